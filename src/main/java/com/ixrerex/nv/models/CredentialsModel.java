package com.ixrerex.nv.models;

import com.ixrerex.core.enums.IxrerexDataCenter;
import com.ixrerex.core.mvp.model.StaticModel;

import java.security.NoSuchAlgorithmException;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * The API token and secret the SDK was created with, its data center, and the session key that
 * encrypts the images a scan stores on the device.
 */
public class CredentialsModel implements StaticModel {

    private final String apiToken;
    private final String apiSecret;
    private final IxrerexDataCenter dataCenter;
    private final SecretKey sessionKey;

    public CredentialsModel(String apiToken, String apiSecret, IxrerexDataCenter dataCenter) {
        this.apiToken = apiToken;
        this.apiSecret = apiSecret;
        this.dataCenter = dataCenter;
        try {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(256);
            this.sessionKey = generator.generateKey();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getApiToken() {
        return apiToken;
    }

    public String getApiSecret() {
        return apiSecret;
    }

    public IxrerexDataCenter getDataCenter() {
        return dataCenter;
    }

    public SecretKey getSessionKey() {
        return sessionKey;
    }
}
