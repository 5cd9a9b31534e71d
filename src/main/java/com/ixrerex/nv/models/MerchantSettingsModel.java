package com.ixrerex.nv.models;

import com.ixrerex.core.mvp.model.StaticModel;
import com.ixrerex.nv.data.document.NVDocumentType;

import java.util.ArrayList;
import java.util.List;

/**
 * What the integrating app set on the SDK (preselection, user reference) and the merchant's
 * settings the identity service returns.
 */
public class MerchantSettingsModel implements StaticModel {

    private String preselectedCountry;
    private ArrayList<NVDocumentType> supportedDocumentTypes;
    private String userReference;
    private boolean dataExtractionOnMobileOnly;

    public MerchantSettingsModel(String preselectedCountry, List<NVDocumentType> supportedDocumentTypes, String userReference) {
        this.preselectedCountry = preselectedCountry;
        this.supportedDocumentTypes = supportedDocumentTypes == null ? null : new ArrayList<>(supportedDocumentTypes);
        this.userReference = userReference;
    }

    public String getPreselectedCountry() {
        return preselectedCountry;
    }

    /** The document types the app allows, or null for all. */
    public List<NVDocumentType> getSupportedDocumentTypes() {
        return supportedDocumentTypes;
    }

    public String getUserReference() {
        return userReference;
    }

    public boolean isDataExtractionOnMobileOnly() {
        return dataExtractionOnMobileOnly;
    }

    public void setDataExtractionOnMobileOnly(boolean dataExtractionOnMobileOnly) {
        this.dataExtractionOnMobileOnly = dataExtractionOnMobileOnly;
    }

    /** The document variant (paper or plastic) the app asks for, or null for any; the app sets none. */
    public String getDocumentVariant() {
        return null;
    }
}
