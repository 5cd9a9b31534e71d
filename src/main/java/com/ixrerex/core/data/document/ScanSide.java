package com.ixrerex.core.data.document;

/**
 * The side of a document a scan part shows, or the user's face.
 */
public enum ScanSide {
    FRONT, BACK, FACE
}
