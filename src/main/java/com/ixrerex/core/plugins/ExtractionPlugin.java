package com.ixrerex.core.plugins;

import android.content.Context;

import com.ixrerex.core.overlay.Overlay;
import com.ixrerex.sdk.extraction.ExtractionClient;

/**
 * A way of scanning a part inside the SDK's scan screen: its extraction client and overlay.
 */
public interface ExtractionPlugin {
    ExtractionClient getExtractionClient(Context context);

    Overlay getOverlay(Context context);
}
