package com.ixrerex.nv.models;

import com.ixrerex.core.mvp.model.StaticModel;

/**
 * The scan the identity service started for this session.
 */
public class InitiateModel implements StaticModel {

    private final String scanReference;

    public InitiateModel(String scanReference) {
        this.scanReference = scanReference;
    }

    public String getIxrerexScanRef() {
        return scanReference;
    }
}
