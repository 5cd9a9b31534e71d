package com.ixrerex.nv.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.ixrerex.core.mvp.model.InvokeOnUiThread;
import com.ixrerex.core.mvp.model.Subscriber;
import com.ixrerex.nv.NetverifyActivity;
import com.ixrerex.nv.R;
import com.ixrerex.nv.api.calls.NVBackend;
import com.ixrerex.sdk.exception.IxrerexError;

import ixrerex.nv.core.FinalizeCall;

/**
 * Shows the uploads of the scan until the service has closed it, then returns the scan reference
 * to the app; a failed upload can be retried, or ends the scan when it cannot be.
 */
public class UploadFragment extends Fragment implements LoadingView.LoadingCallback {

    private INetverifyFragmentCallback callback;
    private LoadingView loadingView;
    private IxrerexError error;
    private final Subscriber finalizeSubscriber = new Subscriber() {
        @Override
        @InvokeOnUiThread
        public void onResult(final Object scanReference) {
            if (loadingView == null) {
                return;
            }
            error = null;
            loadingView.update(LoadingView.ViewState.SUCCESS);
            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((NetverifyActivity) getActivity()).finishWithScan((String) scanReference);
                }
            }, 1500);
        }

        @Override
        @InvokeOnUiThread
        public void onError(Throwable throwable) {
            if (loadingView == null) {
                return;
            }
            error = NVBackend.errorFromThrowable(getContext(), throwable, FinalizeCall.class);
            loadingView.update(LoadingView.ViewState.ERROR);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callback = (INetverifyFragmentCallback) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingView = callback.getLoadingView(this, LoadingView.ViewState.WAIT);
        loadingView.build(true, false);
        loadingView.show(true, null);
        NVBackend.registerForUpdates(getContext(), FinalizeCall.class, finalizeSubscriber);
    }

    @Override
    public void onDestroyView() {
        NVBackend.unregisterFromUpdates(FinalizeCall.class, finalizeSubscriber);
        loadingView = null;
        super.onDestroyView();
    }

    @Override
    public void setStatusbarColor(int color) {
        if (getActivity() != null) {
            getActivity().getWindow().setStatusBarColor(color);
        }
    }

    @Override
    public View.OnClickListener getRetryButtonOnClickListener() {
        final IxrerexError failed = error;
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (failed.isRetryable()) {
                    loadingView.update(LoadingView.ViewState.WAIT);
                    NVBackend.forceRetry();
                } else {
                    ((NetverifyActivity) getActivity()).cancel(failed);
                }
            }
        };
    }

    @Override
    public String getTitle(LoadingView.ViewState viewState) {
        return getString(viewState == LoadingView.ViewState.ERROR ? R.string.netverify_upload_error
                : viewState == LoadingView.ViewState.SUCCESS ? R.string.netverify_upload_success : R.string.netverify_upload_title);
    }

    @Override
    public String getDescription(LoadingView.ViewState viewState) {
        return viewState == LoadingView.ViewState.ERROR ? error.getLocalizedError(getContext())
                : getString(viewState == LoadingView.ViewState.SUCCESS ? R.string.netverify_upload_success_description : R.string.netverify_upload_wait);
    }

    @Override
    public int getRetryButtonTitle() {
        return error != null && error.isRetryable() ? R.string.ixrerex_button_retry : R.string.ixrerex_button_cancel;
    }

    @Override
    public boolean isRunningTest() {
        return callback.isRunningTest();
    }
}
