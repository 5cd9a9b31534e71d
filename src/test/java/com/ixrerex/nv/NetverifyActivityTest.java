package com.ixrerex.nv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixrerex.core.enums.IxrerexDataCenter;
import com.ixrerex.core.exceptions.MissingPermissionException;
import com.ixrerex.nv.view.fragment.LoadingView;
import com.ixrerex.nv.view.fragment.UploadFragment;
import com.ixrerex.sdk.gui.MaterialProgressBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import backend.BackendRule;
import ixrerex.nv.core.ErrorBroadcast;

@RunWith(RobolectricTestRunner.class)
public class NetverifyActivityTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    private NetverifySDK sdk(Activity host) throws Exception {
        return NetverifySDK.create(host, "token", "secret", IxrerexDataCenter.EU);
    }

    @Test
    public void scanNeedsTheCameraPermission() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            sdk(host).getIntent();
            fail("started without the camera permission");
        } catch (MissingPermissionException expected) {
        }
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertEquals(NetverifyActivity.class.getName(), sdk(host).getIntent().getComponent().getClassName());
    }

    @Test
    public void errorBroadcastEndsTheScanWithTheErrorExtras() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = sdk(host).getIntent();
        // restored past the start, so no call to the identity service runs
        ActivityController<NetverifyActivity> scan = Robolectric.buildActivity(NetverifyActivity.class, intent)
                .create(new Bundle()).start().resume();

        LocalBroadcastManager.getInstance(scan.get()).sendBroadcast(new ErrorBroadcast("301300", "The face scan could not be started.", "ref-1"));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(scan.get().isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scan.get()).getResultCode());
        Intent result = shadowOf(scan.get()).getResultIntent();
        assertEquals("301300", result.getStringExtra("com.ixrerex.nv.NetverifySDK.EXTRA_ERROR_CODE"));
        assertEquals("The face scan could not be started.", result.getStringExtra("com.ixrerex.nv.NetverifySDK.EXTRA_ERROR_MESSAGE"));
        assertEquals("ref-1", result.getStringExtra("com.ixrerex.nv.NetverifySDK.EXTRA_SCAN_REFERENCE"));
    }

    @Test
    public void identityServiceRefusesThePlaceholderCredentials() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = NetverifySDK.create(host, "YOUR_IXREREX_API_TOKEN", "YOUR_IXREREX_API_SECRET", IxrerexDataCenter.EU).getIntent();
        NetverifyActivity scan = Robolectric.buildActivity(NetverifyActivity.class, intent).setup().get();

        for (int i = 0; i < 200 && !scan.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(Activity.RESULT_CANCELED, shadowOf(scan).getResultCode());
        Intent result = shadowOf(scan).getResultIntent();
        assertEquals("210401", result.getStringExtra(NetverifySDK.EXTRA_ERROR_CODE));
        assertEquals("The identity service refused this app's credentials.", result.getStringExtra(NetverifySDK.EXTRA_ERROR_MESSAGE));
        assertEquals(null, result.getStringExtra(NetverifySDK.EXTRA_SCAN_REFERENCE));
    }

    @Test
    public void loadingViewRebuiltOnAResultShowsNoSpinner() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        NetverifyActivity scan = Robolectric.buildActivity(NetverifyActivity.class, sdk(host).getIntent())
                .create(new Bundle()).start().resume().get();
        LoadingView loading = scan.getLoadingView(null, LoadingView.ViewState.SUCCESS);
        assertFalse(loading.isShowing());

        UploadFragment upload = new UploadFragment();
        scan.getSupportFragmentManager().beginTransaction().add(upload, "upload").commitNow();
        loading.setLoadingCallback(upload);
        loading.build(true, false);
        loading.build(true, true);

        List<MaterialProgressBar> bars = new ArrayList<>();
        collect(scan.findViewById(R.id.nv_root), bars);
        assertEquals(0f, bars.get(bars.size() - 1).getAlpha(), 0f);
    }

    private static void collect(View view, List<MaterialProgressBar> bars) {
        if (view instanceof MaterialProgressBar) bars.add((MaterialProgressBar) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), bars);
        }
    }
}
