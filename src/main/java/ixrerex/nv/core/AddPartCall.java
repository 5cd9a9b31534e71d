package ixrerex.nv.core;

import android.content.Context;
import android.util.Base64;

import com.ixrerex.core.mvp.model.Subscriber;
import com.ixrerex.nv.api.calls.NVCall;
import com.ixrerex.nv.models.CredentialsModel;
import com.ixrerex.nv.models.InitiateModel;
import com.ixrerex.nv.models.NVScanPartModel;
import com.ixrerex.nv.models.SelectionModel;
import com.ixrerex.persistence.DataAccess;

import org.json.JSONObject;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Uploads one scanned part (its image and the data read from it) to the scan; the answer is the
 * service's JSON (for the face: the liveness result), and the part is marked uploaded.
 */
public class AddPartCall extends NVCall {

    private final NVScanPartModel part;
    private final byte[] image;
    private final boolean verificationRequired;

    public AddPartCall(Context context, CredentialsModel credentials, NVScanPartModel part, byte[] image,
                       boolean verificationRequired, Subscriber subscriber) {
        super(context, credentials, subscriber);
        this.part = part;
        this.image = image;
        this.verificationRequired = verificationRequired;
    }

    @Override
    protected Request.Builder request(HttpUrl base) throws Exception {
        SelectionModel selection = DataAccess.load(context, SelectionModel.class);
        JSONObject body = new JSONObject();
        body.put("partIndex", part.getPartIndex());
        body.put("method", part.getMethod());
        body.put("country", selection.getSelectedCountry().getIsoCode());
        body.put("documentType", selection.getSelectedDocument().type.name());
        body.put("verificationRequired", verificationRequired);
        body.put("image", image == null ? null : Base64.encodeToString(image, Base64.NO_WRAP));
        body.put("data", new JSONObject(part.getExtractedData()));
        String scan = DataAccess.load(context, InitiateModel.class).getIxrerexScanRef();
        return new Request.Builder().url(base.resolve("api/netverify/v2/scans/" + scan + "/parts/" + part.getSideToScan()))
                .post(json(body));
    }

    @Override
    protected Object parse(String body) {
        SelectionModel selection = DataAccess.load(context, SelectionModel.class);
        part.setUploaded(true);
        selection.getUploadModel().replace(part.getSideToScan(), part);
        DataAccess.update(context, SelectionModel.class, selection);
        return body;
    }
}
