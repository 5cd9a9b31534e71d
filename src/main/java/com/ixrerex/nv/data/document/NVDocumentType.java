package com.ixrerex.nv.data.document;

/**
 * The identity document types a scan can be made of.
 */
public enum NVDocumentType {
    PASSPORT, DRIVER_LICENSE, VISA
}
