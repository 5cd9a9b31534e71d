/*
 * Hook through which the app handles an ID scan result and answers through the given callback.
 */
package com.jalvolia.zoom.sdk;

public interface ZoomIDScanProcessor {
    void processZoomIDScanResultWhileZoomWaits(ZoomIDScanResult zoomIDScanResult, ZoomIDScanResultCallback zoomIDScanResultCallback);
}
