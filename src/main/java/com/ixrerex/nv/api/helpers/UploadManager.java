package com.ixrerex.nv.api.helpers;

import android.content.Context;

import com.ixrerex.core.data.document.ScanSide;
import com.ixrerex.nv.api.calls.NVBackend;
import com.ixrerex.nv.liveness.extraction.LivenessDataModel;
import com.ixrerex.nv.models.CredentialsModel;
import com.ixrerex.nv.models.NVScanPartModel;
import com.ixrerex.nv.models.SelectionModel;

/**
 * Queues the uploads of a scan: the face capture of the part it was made for, and every scanned
 * part not uploaded yet.
 */
public class UploadManager {

    private final Context context;
    private final ScanSide side;
    private final CredentialsModel credentials;
    private final boolean verificationRequired;

    public UploadManager(Context context, ScanSide side, CredentialsModel credentials, boolean verificationRequired) {
        this.context = context;
        this.side = side;
        this.credentials = credentials;
        this.verificationRequired = verificationRequired;
    }

    public void startLiveness(LivenessDataModel liveness) {
        NVBackend.liveness(context, credentials, side, liveness);
    }

    public void extractAndStartData(SelectionModel selection) {
        for (NVScanPartModel part : selection.getUploadModel().getParts()) {
            if (part.isScanned() && !part.isUploaded()) {
                NVBackend.addPart(context, credentials, part, verificationRequired, null,
                        part.getScannedImage().getImageData(credentials.getSessionKey()));
            }
        }
    }
}
