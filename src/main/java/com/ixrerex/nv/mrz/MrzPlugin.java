/*
 * Supplies MRZ reading as an extraction plugin: each call builds a new MrzExtractionClient or
 * MrzOverlay from the given Context, and nothing is kept between calls.
 */
package com.ixrerex.nv.mrz;

import android.content.Context;

import com.ixrerex.core.overlay.Overlay;
import com.ixrerex.core.plugins.ExtractionPlugin;
import com.ixrerex.sdk.extraction.ExtractionClient;

import ixrerex.nv.mrz.MrzExtractionClient;
import ixrerex.nv.mrz.MrzOverlay;

public class MrzPlugin implements ExtractionPlugin {

    @Override
    public ExtractionClient getExtractionClient(Context context) {
        return new MrzExtractionClient(context);
    }

    @Override
    public Overlay getOverlay(Context context) {
        return new MrzOverlay(context);
    }

}
