package com.jalvolia.zoom.sdk;

import android.graphics.Bitmap;
import android.util.Base64;

import java.util.ArrayList;
import java.util.List;

/**
 * The face data of a session: the (encrypted) FaceMap and the audit-trail images.
 */
public final class ZoomFaceMetrics {
    private final byte[] faceMap;
    private final List<Bitmap> auditTrail;

    ZoomFaceMetrics(byte[] faceMap, List<Bitmap> auditTrail) {
        this.faceMap = faceMap == null ? new byte[0] : faceMap;
        this.auditTrail = auditTrail == null ? new ArrayList<Bitmap>() : auditTrail;
    }

    public byte[] getFaceMap() {
        return faceMap;
    }

    public String getFaceMapBase64() {
        return Base64.encodeToString(faceMap, Base64.NO_WRAP);
    }

    public List<Bitmap> getAuditTrail() {
        return auditTrail;
    }
}
