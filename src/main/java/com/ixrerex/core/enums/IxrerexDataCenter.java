package com.ixrerex.core.enums;

/**
 * The data center whose identity service a scan talks to.
 */
public enum IxrerexDataCenter {
    EU("netverify-eu.ixrerex.example");

    private final String host;

    IxrerexDataCenter(String host) {
        this.host = host;
    }

    public String getBaseUrl() {
        return "https://" + host + "/";
    }
}
