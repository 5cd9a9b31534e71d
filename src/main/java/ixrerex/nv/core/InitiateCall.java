package ixrerex.nv.core;

import android.content.Context;

import com.ixrerex.core.mvp.model.Subscriber;
import com.ixrerex.nv.api.calls.NVCall;
import com.ixrerex.nv.models.CredentialsModel;
import com.ixrerex.nv.models.InitiateModel;
import com.ixrerex.nv.models.MerchantSettingsModel;
import com.ixrerex.persistence.DataAccess;

import org.json.JSONObject;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Starts a scan with the identity service for the app's user reference and stores the scan
 * reference it gives as InitiateModel; its subscribers get the service's answer as it came.
 */
public class InitiateCall extends NVCall {

    public InitiateCall(Context context, CredentialsModel credentials, Subscriber subscriber) {
        super(context, credentials, subscriber);
    }

    @Override
    protected Request.Builder request(HttpUrl base) throws Exception {
        MerchantSettingsModel merchant = DataAccess.load(context, MerchantSettingsModel.class);
        JSONObject body = new JSONObject();
        if (merchant != null) {
            body.put("userReference", merchant.getUserReference());
            body.put("country", merchant.getPreselectedCountry());
        }
        return new Request.Builder().url(base.resolve("api/netverify/v2/initiate")).post(json(body));
    }

    @Override
    protected Object parse(String body) throws Exception {
        InitiateModel initiate = new InitiateModel(new JSONObject(body).getString("scanReference"));
        DataAccess.update(context, InitiateModel.class, initiate);
        return body;
    }
}
