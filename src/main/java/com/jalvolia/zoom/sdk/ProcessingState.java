/*
 * Processing states; isComplete is true only for success or failure, not for timed-out or
 * still-computing results.
 */
package com.jalvolia.zoom.sdk;

enum ProcessingState {
    ZOOM_CLOSE,
    ZOOM_FAR,
    PROCESSING_COMPLETE_TIMED_OUT,
    PROCESSING_COMPLETE_SUCCESS,
    PROCESSING_COMPLETE_FAILURE,
    PROCESSING_COMPLETE_STILL_COMPUTING;

    final boolean isComplete() {
        return this == PROCESSING_COMPLETE_SUCCESS || this == PROCESSING_COMPLETE_FAILURE;
    }
}
