package com.ixrerex.nv;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.ixrerex.core.enums.IxrerexDataCenter;
import com.ixrerex.core.exceptions.MissingPermissionException;
import com.ixrerex.core.exceptions.PlatformNotSupportedException;
import com.ixrerex.nv.api.calls.NVBackend;
import com.ixrerex.nv.data.document.NVDocumentType;
import com.ixrerex.persistence.DataAccess;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point of the identity scan: created with the merchant's API token and secret, configured,
 * then {@link #getIntent()} opens the scan activity, to be started for a result with
 * {@link #REQUEST_CODE}. The result carries the scan reference, or the error code and message.
 */
public class NetverifySDK {

    public static final int REQUEST_CODE = 200;

    public static final String EXTRA_SCAN_REFERENCE = "com.ixrerex.nv.NetverifySDK.EXTRA_SCAN_REFERENCE";
    public static final String EXTRA_ERROR_MESSAGE = "com.ixrerex.nv.NetverifySDK.EXTRA_ERROR_MESSAGE";
    public static final String EXTRA_ERROR_CODE = "com.ixrerex.nv.NetverifySDK.EXTRA_ERROR_CODE";

    static final String EXTRA_API_TOKEN = "com.ixrerex.nv.apiToken";
    static final String EXTRA_API_SECRET = "com.ixrerex.nv.apiSecret";
    static final String EXTRA_DATA_CENTER = "com.ixrerex.nv.dataCenter";
    static final String EXTRA_COUNTRY = "com.ixrerex.nv.preselectedCountry";
    static final String EXTRA_DOCUMENT_TYPES = "com.ixrerex.nv.documentTypes";
    static final String EXTRA_USER_REFERENCE = "com.ixrerex.nv.userReference";

    private final Activity activity;
    private final String apiToken;
    private final String apiSecret;
    private final IxrerexDataCenter dataCenter;
    private String preselectedCountry;
    private ArrayList<NVDocumentType> documentTypes;
    private String userReference;

    private NetverifySDK(Activity activity, String apiToken, String apiSecret, IxrerexDataCenter dataCenter) {
        this.activity = activity;
        this.apiToken = apiToken;
        this.apiSecret = apiSecret;
        this.dataCenter = dataCenter;
    }

    public static NetverifySDK create(Activity activity, String apiToken, String apiSecret, IxrerexDataCenter dataCenter)
            throws PlatformNotSupportedException {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            throw new PlatformNotSupportedException("Android " + Build.VERSION.SDK_INT + " is not supported");
        }
        return new NetverifySDK(activity, apiToken, apiSecret, dataCenter);
    }

    /** The ISO 3166-1 alpha-2 code of the country the document is from. */
    public void setPreselectedCountry(String isoCode) {
        this.preselectedCountry = isoCode;
    }

    /** The document types the user may choose from. */
    public void setPreselectedDocumentTypes(List<NVDocumentType> types) {
        this.documentTypes = new ArrayList<>(types);
    }

    /** The app's own identifier of the user, kept with the scan. */
    public void setUserReference(String userReference) {
        this.userReference = userReference;
    }

    public Intent getIntent() throws MissingPermissionException {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            throw new MissingPermissionException(Manifest.permission.CAMERA);
        }
        Intent intent = new Intent(activity, NetverifyActivity.class);
        intent.putExtra(EXTRA_API_TOKEN, apiToken);
        intent.putExtra(EXTRA_API_SECRET, apiSecret);
        intent.putExtra(EXTRA_DATA_CENTER, dataCenter);
        intent.putExtra(EXTRA_COUNTRY, preselectedCountry);
        intent.putExtra(EXTRA_DOCUMENT_TYPES, documentTypes);
        intent.putExtra(EXTRA_USER_REFERENCE, userReference);
        return intent;
    }

    /** Drops what the last scan left on the device. */
    public void destroy() {
        NVBackend.reset();
        DataAccess.clear(activity);
    }
}
