package ixrerex.nv.core;

import android.content.Context;
import android.util.Base64;

import com.ixrerex.nv.api.calls.NVCall;
import com.ixrerex.nv.liveness.extraction.LivenessDataModel;
import com.ixrerex.nv.models.CredentialsModel;
import com.ixrerex.nv.models.InitiateModel;
import com.ixrerex.persistence.DataAccess;

import org.json.JSONObject;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Uploads the face SDK's capture (face map, session and frame count) for the face part.
 */
public class LivenessCall extends NVCall {

    private final String side;
    private final LivenessDataModel liveness;

    public LivenessCall(Context context, CredentialsModel credentials, String side, LivenessDataModel liveness) {
        super(context, credentials, null);
        this.side = side;
        this.liveness = liveness;
    }

    @Override
    protected Request.Builder request(HttpUrl base) throws Exception {
        JSONObject body = new JSONObject();
        body.put("sessionId", liveness.getSessionId());
        body.put("faceMap", liveness.getFaceMap() == null ? null : Base64.encodeToString(liveness.getFaceMap(), Base64.NO_WRAP));
        body.put("frames", liveness.getFrames().size());
        String scan = DataAccess.load(context, InitiateModel.class).getIxrerexScanRef();
        return new Request.Builder().url(base.resolve("api/netverify/v2/scans/" + scan + "/liveness/" + side)).post(json(body));
    }

    @Override
    protected Object parse(String body) {
        return body;
    }
}
