package ixrerex.nv.core;

import android.content.Context;

import com.ixrerex.analytics.IxrerexAnalytics;
import com.ixrerex.core.mvp.model.Subscriber;
import com.ixrerex.nv.api.calls.NVCall;
import com.ixrerex.nv.models.CredentialsModel;
import com.ixrerex.nv.models.InitiateModel;
import com.ixrerex.nv.models.ReportingModel;
import com.ixrerex.persistence.DataAccess;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Closes the scan once its parts are uploaded, sending the session's analytics and report; the
 * answer is the scan reference. It runs only when no earlier call of the scan failed.
 */
public class FinalizeCall extends NVCall {

    public FinalizeCall(Context context, CredentialsModel credentials, Subscriber subscriber) {
        super(context, credentials, subscriber);
    }

    @Override
    protected boolean needsEarlierCalls() {
        return true;
    }

    @Override
    protected Request.Builder request(HttpUrl base) throws Exception {
        JSONObject body = new JSONObject();
        body.put("analytics", new JSONArray(IxrerexAnalytics.drain()));
        ReportingModel reporting = DataAccess.load(context, ReportingModel.class);
        body.put("reporting", reporting == null ? null : new JSONObject(reporting.getMap()));
        String scan = DataAccess.load(context, InitiateModel.class).getIxrerexScanRef();
        return new Request.Builder().url(base.resolve("api/netverify/v2/scans/" + scan + "/finalize")).post(json(body));
    }

    @Override
    protected Object parse(String body) {
        return DataAccess.load(context, InitiateModel.class).getIxrerexScanRef();
    }
}
