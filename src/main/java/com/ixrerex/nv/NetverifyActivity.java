package com.ixrerex.nv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixrerex.analytics.IxrerexAnalytics;
import com.ixrerex.commons.utils.DeviceRotationManager;
import com.ixrerex.core.data.document.ScanSide;
import com.ixrerex.core.enums.IxrerexDataCenter;
import com.ixrerex.core.mvp.model.InvokeOnUiThread;
import com.ixrerex.core.mvp.model.Subscriber;
import com.ixrerex.core.plugins.ExtractionPlugin;
import com.ixrerex.core.plugins.FragmentPlugin;
import com.ixrerex.nv.api.calls.NVBackend;
import com.ixrerex.nv.api.helpers.UploadManager;
import com.ixrerex.nv.data.document.NVDocumentType;
import com.ixrerex.nv.enums.NVErrorCase;
import com.ixrerex.nv.facemanual.FaceManualPlugin;
import com.ixrerex.nv.liveness.LivenessPlugin;
import com.ixrerex.nv.models.CredentialsModel;
import com.ixrerex.nv.models.InitiateModel;
import com.ixrerex.nv.models.MerchantSettingsModel;
import com.ixrerex.nv.models.NVScanPartModel;
import com.ixrerex.nv.models.ReportingModel;
import com.ixrerex.nv.models.SelectionModel;
import com.ixrerex.nv.models.ServerSettingsModel;
import com.ixrerex.nv.mrz.MrzPlugin;
import com.ixrerex.nv.view.fragment.CountryListFragment;
import com.ixrerex.nv.view.fragment.INetverifyActivityCallback;
import com.ixrerex.nv.view.fragment.INetverifyFragmentCallback;
import com.ixrerex.nv.view.fragment.LoadingView;
import com.ixrerex.nv.view.fragment.ScanFragment;
import com.ixrerex.nv.view.fragment.UploadFragment;
import com.ixrerex.persistence.DataAccess;
import com.ixrerex.sdk.exception.IxrerexError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ixrerex.nv.core.ErrorBroadcast;
import ixrerex.nv.core.InitiateCall;
import ixrerex.nv.core.SettingsCall;

/**
 * The scan activity that NetverifySDK.getIntent() opens. It fetches the merchant's settings and
 * starts a scan with the identity service using the API token and secret, then leads through the
 * scan. It always finishes with a result intent: RESULT_OK with the scan reference, or
 * RESULT_CANCELED with the error code and message (an ErrorBroadcast, a refused call or the user
 * leaving). The parts are scanned with the plugin their method names.
 */
public class NetverifyActivity extends AppCompatActivity implements INetverifyFragmentCallback {

    /** The SDK's plugins by the scan method they serve. */
    private static final Map<String, Object> PLUGINS = new HashMap<>();

    static {
        PLUGINS.put("MRZ", new MrzPlugin());
        PLUGINS.put("FACE_MANUAL", new FaceManualPlugin());
        PLUGINS.put("LIVENESS", new LivenessPlugin());
    }

    private final BroadcastReceiver errorReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finishWith(RESULT_CANCELED, intent.getStringExtra(ErrorBroadcast.EXTRA_SCAN_REFERENCE),
                    intent.getStringExtra(ErrorBroadcast.EXTRA_CODE), intent.getStringExtra(ErrorBroadcast.EXTRA_MESSAGE));
        }
    };

    private CredentialsModel credentials;
    private DeviceRotationManager rotationManager;
    private INetverifyActivityCallback activityCallback;

    /** The extraction plugin of a scan method, or null when the part is a plain photo. */
    public static ExtractionPlugin extractionPlugin(String method) {
        Object plugin = PLUGINS.get(method);
        return plugin instanceof ExtractionPlugin ? (ExtractionPlugin) plugin : null;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nv_activity_netverify);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        rotationManager = new DeviceRotationManager(this);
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
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (activityCallback == null || !activityCallback.onHomeButtonPressed()) {
                onBackPressed();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (activityCallback != null && activityCallback.onBackButtonPressed()) {
            return;
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            cancel(new IxrerexError(NVErrorCase.CANCEL_TYPE_USER));
        }
    }

    /** Ends the scan with the error, through the same broadcast as the flow's own errors. */
    public void cancel(IxrerexError error) {
        InitiateModel initiate = DataAccess.load(this, InitiateModel.class);
        LocalBroadcastManager.getInstance(this).sendBroadcast(new ErrorBroadcast(error.getErrorCode(),
                error.getLocalizedError(this), initiate == null ? null : initiate.getIxrerexScanRef()));
    }

    /** Scans the next part with its plugin; once all are scanned, uploads them and closes the scan. */
    public void startNextStep() {
        SelectionModel selection = DataAccess.load(this, SelectionModel.class);
        NVScanPartModel part = selection.getUploadModel().getActivePart();
        if (part == null) {
            new UploadManager(this, ScanSide.FACE, credentials, selection.isVerificationRequired()).extractAndStartData(selection);
            NVBackend.finalizeCall(this, credentials, null);
            startFragment(new UploadFragment(), false, 0, R.animator.nv_fade_out);
            return;
        }
        DataAccess.update(this, NVScanPartModel.class, part);
        Object plugin = PLUGINS.get(part.getMethod());
        startFragment(plugin instanceof FragmentPlugin ? ((FragmentPlugin) plugin).getFragment(new Bundle()) : new ScanFragment(),
                false, 0, R.animator.nv_fade_out);
    }

    public void finishWithScan(String scanReference) {
        finishWith(RESULT_OK, scanReference, null, null);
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

    @Override
    public DeviceRotationManager getRotationManager() {
        return rotationManager;
    }

    @Override
    public void registerActivityCallback(INetverifyActivityCallback callback) {
        activityCallback = callback;
    }

    @Override
    public void animateActionbar(boolean show, boolean animate, String title, String subtitle, Integer color) {
        View bar = findViewById(R.id.toolbarContainer);
        bar.animate().alpha(show ? 1f : 0f).setDuration(animate ? 200 : 0);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (title != null) {
            toolbar.setTitle(title);
        }
        if (subtitle != null) {
            toolbar.setSubtitle(subtitle);
        }
        if (color != null) {
            toolbar.setBackgroundColor(color);
        }
    }

    @Override
    public void setUiAutomationString(String automationString) {
        findViewById(R.id.root_container).setContentDescription(automationString);
    }

    @Override
    public void setUiAutomationId(int stringId) {
        setUiAutomationString(getString(stringId));
    }

    @Override
    public LoadingView getLoadingView(LoadingView.LoadingCallback callback, LoadingView.ViewState viewState) {
        LoadingView loadingView = new LoadingView(findViewById(R.id.nv_root),
                findViewById(R.id.toolbarContainer), viewState);
        loadingView.setLoadingCallback(callback);
        return loadingView;
    }

    @Override
    public boolean isRunningTest() {
        return "robolectric".equals(Build.FINGERPRINT);
    }

    @Override
    public void startFragment(final Fragment fragment, final boolean addToBackStack, final int enterAnimation, final int exitAnimation) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                findViewById(R.id.nv_progress).setVisibility(View.GONE);
                activityCallback = null;
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(enterAnimation, exitAnimation)
                        .replace(R.id.root_container, fragment);
                if (addToBackStack) {
                    transaction.addToBackStack(null);
                }
                transaction.commitAllowingStateLoss();
            }
        });
    }

    /** Settings in hand, the scan is started with the identity service. */
    class SettingsSubscriber implements Subscriber {
        @Override
        @InvokeOnUiThread
        public void onResult(Object result) {
            ServerSettingsModel settings = (ServerSettingsModel) result;
            DataAccess.update(NetverifyActivity.this, SelectionModel.class,
                    new SelectionModel(settings.isVerificationRequired(), settings.getFaceMethod()));
            if (PLUGINS.get(settings.getFaceMethod()) instanceof FragmentPlugin) {
                ((FragmentPlugin) PLUGINS.get(settings.getFaceMethod())).preload(NetverifyActivity.this);
            }
            NVBackend.initiate(NetverifyActivity.this, credentials, new InitiateSubscriber());
            startFragment(new CountryListFragment(), false, 0, 0);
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
