package com.ixrerex.nv.models;

import com.ixrerex.core.data.document.ScanSide;
import com.ixrerex.core.mvp.model.StaticModel;
import com.ixrerex.nv.data.country.Country;
import com.ixrerex.nv.data.country.CountryModel;
import com.ixrerex.nv.data.document.NVDocumentType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The identity service's settings for this merchant: the countries and documents it accepts,
 * whether a face verification is required and how the face is captured, and the face SDK's
 * configuration.
 */
public class ServerSettingsModel implements StaticModel {

    private final CountryModel countryModel;
    private final boolean verificationRequired;
    private final String faceMethod;
    private final int zoomMaxAttempts;
    private final String zoomPublicKey;
    private final String zoomToken;
    private final String zoomKey;
    private final String zoomBaseUrl;
    private final boolean zoomUpfrontHelp;

    /** Reads the settings call's answer. */
    public ServerSettingsModel(JSONObject json) throws JSONException {
        verificationRequired = json.getBoolean("verificationRequired");
        faceMethod = json.getString("faceMethod");
        JSONObject zoom = json.optJSONObject("zoom");
        zoomMaxAttempts = zoom == null ? 0 : zoom.getInt("maxAttempts");
        zoomPublicKey = zoom == null ? null : zoom.optString("publicKey", null);
        zoomToken = zoom == null ? null : zoom.optString("token", null);
        zoomKey = zoom == null ? null : zoom.optString("key", null);
        zoomBaseUrl = zoom == null ? null : zoom.optString("baseUrl", null);
        zoomUpfrontHelp = zoom != null && zoom.optBoolean("upfrontHelp");
        List<Country> countries = new ArrayList<>();
        JSONArray list = json.getJSONArray("countries");
        for (int i = 0; i < list.length(); i++) {
            JSONObject c = list.getJSONObject(i);
            List<Country.Document> documents = new ArrayList<>();
            JSONArray docs = c.getJSONArray("documents");
            for (int j = 0; j < docs.length(); j++) {
                JSONObject d = docs.getJSONObject(j);
                List<String> variants = new ArrayList<>();
                JSONArray v = d.getJSONArray("variants");
                for (int k = 0; k < v.length(); k++) {
                    variants.add(v.getString(k));
                }
                Country.Document document = new Country.Document(NVDocumentType.valueOf(d.getString("type")),
                        d.getBoolean("verification"), d.getBoolean("mobileExtraction"), variants);
                JSONArray parts = d.getJSONArray("parts");
                for (int k = 0; k < parts.length(); k++) {
                    JSONObject p = parts.getJSONObject(k);
                    document.parts.add(new Country.Part(ScanSide.valueOf(p.getString("side")), p.getString("method")));
                }
                documents.add(document);
            }
            countries.add(new Country(c.getString("isoCode"), c.getString("name"), documents));
        }
        countryModel = new CountryModel(countries);
    }

    public CountryModel getCountryModel() {
        return countryModel;
    }

    public boolean isVerificationRequired() {
        return verificationRequired;
    }

    /** How the face part is captured: LIVENESS (the face SDK) or FACE_MANUAL. */
    public String getFaceMethod() {
        return faceMethod;
    }

    public int getZoomMaxAttempts() {
        return zoomMaxAttempts;
    }

    public String getZoomPublicKey() {
        return zoomPublicKey;
    }

    public String getZoomToken() {
        return zoomToken;
    }

    public String getZoomKey() {
        return zoomKey;
    }

    /** The face service the face SDK's sessions report to. */
    public String getZoomBaseUrl() {
        return zoomBaseUrl;
    }

    public boolean isZoomUpfrontHelp() {
        return zoomUpfrontHelp;
    }
}
