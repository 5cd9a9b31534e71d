package ixrerex.nv.core;

import android.content.Context;

import com.ixrerex.core.mvp.model.Subscriber;
import com.ixrerex.nv.api.calls.NVCall;
import com.ixrerex.nv.models.CredentialsModel;
import com.ixrerex.nv.models.MerchantSettingsModel;
import com.ixrerex.nv.models.ServerSettingsModel;
import com.ixrerex.persistence.DataAccess;

import org.json.JSONObject;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Fetches the merchant's settings and stores them as ServerSettingsModel (and the merchant part
 * of MerchantSettingsModel).
 */
public class SettingsCall extends NVCall {

    public SettingsCall(Context context, CredentialsModel credentials, Subscriber subscriber) {
        super(context, credentials, subscriber);
    }

    @Override
    protected Request.Builder request(HttpUrl base) {
        return new Request.Builder().url(base.resolve("api/netverify/v2/settings"));
    }

    @Override
    protected Object parse(String body) throws Exception {
        JSONObject json = new JSONObject(body);
        ServerSettingsModel settings = new ServerSettingsModel(json);
        DataAccess.update(context, ServerSettingsModel.class, settings);
        MerchantSettingsModel merchant = DataAccess.load(context, MerchantSettingsModel.class);
        if (merchant != null) {
            merchant.setDataExtractionOnMobileOnly(json.getBoolean("dataExtractionOnMobileOnly"));
            DataAccess.update(context, MerchantSettingsModel.class, merchant);
        }
        return settings;
    }
}
