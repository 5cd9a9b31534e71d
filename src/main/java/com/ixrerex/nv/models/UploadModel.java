package com.ixrerex.nv.models;

import com.ixrerex.core.data.document.ScanSide;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The parts of the chosen document (and the face) in scan order.
 */
public class UploadModel implements Serializable {

    private final ArrayList<NVScanPartModel> parts = new ArrayList<>();

    public void add(NVScanPartModel part) {
        parts.add(part);
    }

    public List<NVScanPartModel> getParts() {
        return parts;
    }

    /** The first part not scanned yet, or null when all are. */
    public NVScanPartModel getActivePart() {
        for (NVScanPartModel part : parts) {
            if (!part.isScanned()) {
                return part;
            }
        }
        return null;
    }

    public void replace(ScanSide side, NVScanPartModel part) {
        for (int i = 0; i < parts.size(); i++) {
            if (parts.get(i).getSideToScan() == side) {
                parts.set(i, part);
            }
        }
    }

    public boolean allPartsScanned() {
        return getActivePart() == null;
    }
}
