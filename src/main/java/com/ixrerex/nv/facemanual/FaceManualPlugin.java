/*
 * Supplies the face manual step as an extraction plugin: each call builds a new extraction client
 * or overlay from the given Context, and the plugin keeps no state between calls.
 */
package com.ixrerex.nv.facemanual;

import android.content.Context;

import com.ixrerex.core.overlay.Overlay;
import com.ixrerex.core.plugins.ExtractionPlugin;
import com.ixrerex.sdk.extraction.ExtractionClient;

import ixrerex.nv.core.FaceManualExtractionClient;
import ixrerex.nv.core.FaceManualOverlay;

public class FaceManualPlugin implements ExtractionPlugin {

    @Override
    public ExtractionClient getExtractionClient(Context context) {
        return new FaceManualExtractionClient(context);
    }

    @Override
    public Overlay getOverlay(Context context) {
        return new FaceManualOverlay(context);
    }

}
