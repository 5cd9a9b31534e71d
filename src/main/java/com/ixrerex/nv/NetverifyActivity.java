package com.ixrerex.nv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixrerex.analytics.IxrerexAnalytics;
import com.ixrerex.core.enums.IxrerexDataCenter;
import com.ixrerex.core.mvp.model.InvokeOnUiThread;
import com.ixrerex.core.mvp.model.Subscriber;
import com.ixrerex.nv.api.calls.NVBackend;
import com.ixrerex.nv.data.document.NVDocumentType;
import com.ixrerex.nv.enums.NVErrorCase;
import com.ixrerex.nv.models.CredentialsModel;
import com.ixrerex.nv.models.InitiateModel;
import com.ixrerex.nv.models.MerchantSettingsModel;
import com.ixrerex.nv.models.ReportingModel;
import com.ixrerex.persistence.DataAccess;
import com.ixrerex.sdk.exception.IxrerexError;

import java.util.ArrayList;

import ixrerex.nv.core.ErrorBroadcast;
import ixrerex.nv.core.InitiateCall;
import ixrerex.nv.core.SettingsCall;

/**
 * The scan activity that NetverifySDK.getIntent() opens. It fetches the merchant's settings and
 * starts a scan with the identity service using the API token and secret, then leads through the
 * scan. It always finishes with a result intent: RESULT_OK with the scan reference, or
 * RESULT_CANCELED with the error code and message (an ErrorBroadcast, a refused call or the user
 * leaving).
 */
public class NetverifyActivity extends AppCompatActivity {

    private final BroadcastReceiver errorReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finishWith(RESULT_CANCELED, intent.getStringExtra(ErrorBroadcast.EXTRA_SCAN_REFERENCE),
                    intent.getStringExtra(ErrorBroadcast.EXTRA_CODE), intent.getStringExtra(ErrorBroadcast.EXTRA_MESSAGE));
        }
    };

    private CredentialsModel credentials;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nv_activity_netverify);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        LocalBroadcastManager.getInstance(this).registerReceiver(errorReceiver, new IntentFilter(ErrorBroadcast.ACTION));
        if (savedInstanceState != null) {
            credentials = DataAccess.load(this, CredentialsModel.class);
            return;
        }
        Intent intent = getIntent();
        DataAccess.clear(this);
        credentials = new CredentialsModel(intent.getStringExtra(NetverifySDK.EXTRA_API_TOKEN),
                intent.getStringExtra(NetverifySDK.EXTRA_API_SECRET),
                (IxrerexDataCenter) intent.getSerializableExtra(NetverifySDK.EXTRA_DATA_CENTER));
        DataAccess.update(this, CredentialsModel.class, credentials);
        DataAccess.update(this, MerchantSettingsModel.class, new MerchantSettingsModel(
                intent.getStringExtra(NetverifySDK.EXTRA_COUNTRY),
                (ArrayList<NVDocumentType>) intent.getSerializableExtra(NetverifySDK.EXTRA_DOCUMENT_TYPES),
                intent.getStringExtra(NetverifySDK.EXTRA_USER_REFERENCE)));
        ReportingModel reporting = new ReportingModel();
        reporting.setSdkStartTimestamp(System.currentTimeMillis());
        DataAccess.update(this, ReportingModel.class, reporting);
        IxrerexAnalytics.start();
        NVBackend.reset();
        NVBackend.settings(this, credentials, new SettingsSubscriber());
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(errorReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            cancel(new IxrerexError(NVErrorCase.CANCEL_TYPE_USER));
        }
    }

    /** Ends the scan with the error, through the same broadcast as the flow's own errors. */
    void cancel(IxrerexError error) {
        InitiateModel initiate = DataAccess.load(this, InitiateModel.class);
        LocalBroadcastManager.getInstance(this).sendBroadcast(new ErrorBroadcast(error.getErrorCode(),
                error.getLocalizedError(this), initiate == null ? null : initiate.getIxrerexScanRef()));
    }

    void finishWith(int resultCode, String scanReference, String errorCode, String errorMessage) {
        if (isFinishing()) {
            return;
        }
        NVBackend.cancelAllPending();
        Intent data = new Intent();
        data.putExtra(NetverifySDK.EXTRA_SCAN_REFERENCE, scanReference);
        if (errorCode != null) {
            data.putExtra(NetverifySDK.EXTRA_ERROR_CODE, errorCode);
            data.putExtra(NetverifySDK.EXTRA_ERROR_MESSAGE, errorMessage);
        }
        setResult(resultCode, data);
        finish();
    }

    /** Settings in hand, the scan is started with the identity service. */
    class SettingsSubscriber implements Subscriber {
        @Override
        @InvokeOnUiThread
        public void onResult(Object result) {
            NVBackend.initiate(NetverifyActivity.this, credentials, new InitiateSubscriber());
        }

        @Override
        @InvokeOnUiThread
        public void onError(Throwable throwable) {
            cancel(NVBackend.errorFromThrowable(NetverifyActivity.this, throwable, SettingsCall.class));
        }
    }

    class InitiateSubscriber implements Subscriber {
        @Override
        @InvokeOnUiThread
        public void onResult(Object result) {
        }

        @Override
        @InvokeOnUiThread
        public void onError(Throwable throwable) {
            cancel(NVBackend.errorFromThrowable(NetverifyActivity.this, throwable, InitiateCall.class));
        }
    }
}
