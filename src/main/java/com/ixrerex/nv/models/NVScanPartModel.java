package com.ixrerex.nv.models;

import com.ixrerex.commons.camera.ImageData;
import com.ixrerex.core.data.document.ScanSide;
import com.ixrerex.core.mvp.model.StaticModel;

import java.util.HashMap;
import java.util.Map;

/**
 * One part of a scan: a document side or the face, how it is captured, the image taken and the
 * data read from it.
 */
public class NVScanPartModel implements StaticModel {

    private final int partIndex;
    private final ScanSide side;
    private final String method;
    private final ImageData scannedImage = new ImageData();
    private HashMap<String, String> extractedData = new HashMap<>();
    private boolean uploaded;

    public NVScanPartModel(int partIndex, ScanSide side, String method) {
        this.partIndex = partIndex;
        this.side = side;
        this.method = method;
    }

    public int getPartIndex() {
        return partIndex;
    }

    public ScanSide getSideToScan() {
        return side;
    }

    /** MRZ, MANUAL (a plain photo), FACE_MANUAL or LIVENESS. */
    public String getMethod() {
        return method;
    }

    public ImageData getScannedImage() {
        return scannedImage;
    }

    public boolean isScanned() {
        return scannedImage.hasImage();
    }

    public Map<String, String> getExtractedData() {
        return extractedData;
    }

    public void setExtractedData(Map<String, String> data) {
        extractedData = data == null ? new HashMap<String, String>() : new HashMap<>(data);
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }
}
