package com.ixrerex.nv.models;

import com.ixrerex.core.data.document.ScanSide;
import com.ixrerex.core.mvp.model.StaticModel;
import com.ixrerex.nv.data.country.Country;

/**
 * The user's choice of country and document, and the parts to scan for it: the document's parts,
 * then the face when a verification is required.
 */
public class SelectionModel implements StaticModel {

    private final boolean verificationRequired;
    private final String faceMethod;
    private Country selectedCountry;
    private Country.Document selectedDocument;
    private UploadModel uploadModel;

    public SelectionModel(boolean verificationRequired, String faceMethod) {
        this.verificationRequired = verificationRequired;
        this.faceMethod = faceMethod;
    }

    public boolean isVerificationRequired() {
        return verificationRequired;
    }

    public Country getSelectedCountry() {
        return selectedCountry;
    }

    public void setSelectedCountry(Country country) {
        this.selectedCountry = country;
    }

    public Country.Document getSelectedDocument() {
        return selectedDocument;
    }

    public void setSelectedDocument(Country.Document document) {
        this.selectedDocument = document;
        uploadModel = new UploadModel();
        int index = 0;
        for (Country.Part part : document.parts) {
            uploadModel.add(new NVScanPartModel(index++, part.side, part.method));
        }
        if (verificationRequired) {
            uploadModel.add(new NVScanPartModel(index, ScanSide.FACE, faceMethod));
        }
    }

    public UploadModel getUploadModel() {
        return uploadModel;
    }
}
