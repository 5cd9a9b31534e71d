/*
 * Hosts the face-scan screen on top of ZoomFragment and records drop-off screens and face-scan
 * time in the persisted ReportingModel as the user moves through help, scan and upload. After a
 * scan is processed, the presenter calls startExtraction to show a loading view. From then on,
 * backend errors become an IxrerexError held in error and shown in that view, whose title,
 * description and button come from the LoadingCallback methods below. The error survives
 * recreation through the saved instance state. Retry and cancel buttons hand control back to
 * FaceScanPresenter, and a finished scan moves on to UploadFragment.
 */
package ixrerex.nv.core;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvolia.zoom.sdk.ZoomRetryReason;
import com.ixrerex.analytics.IxrerexAnalytics;
import com.ixrerex.analytics.MobileEvents;
import com.ixrerex.analytics.Screen;
import com.ixrerex.analytics.UserAction;
import com.ixrerex.commons.utils.DeviceRotationManager;
import com.ixrerex.core.data.document.ScanSide;
import com.ixrerex.core.mvp.presenter.RequiresPresenter;
import com.ixrerex.face.view.fragment.ZoomFragment;
import com.ixrerex.nv.R;
import com.ixrerex.nv.api.calls.NVBackend;
import com.ixrerex.nv.enums.NVErrorCase;
import com.ixrerex.nv.models.ReportingModel;
import com.ixrerex.nv.view.fragment.INetverifyActivityCallback;
import com.ixrerex.nv.view.fragment.INetverifyFragmentCallback;
import com.ixrerex.nv.view.fragment.LoadingView;
import com.ixrerex.nv.view.fragment.UploadFragment;
import com.ixrerex.persistence.DataAccess;
import com.ixrerex.sdk.exception.IxrerexError;

@RequiresPresenter(FaceScanPresenter.class)
public class FaceScanFragment extends ZoomFragment<FaceScanPresenter, INetverifyFragmentCallback>
        implements INetverifyActivityCallback, LoadingView.LoadingCallback {

    /**
     * Null until startExtraction runs; several methods use this null check to tell whether
     * processing has started.
     */
    private LoadingView loadingView;
    /**
     * Last backend error shown in the loading view; null counts as not retryable, so the button
     * then offers cancel.
     */
    private IxrerexError error;

    public static FaceScanFragment newInstance(Bundle extras) {
        FaceScanFragment fragment = new FaceScanFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    public FaceScanFragment() {
        actionBarTitleId = R.string.netverify_scanview_title_face;
        fragmentContainerId = R.id.root_container;
        toolbarContainerId = R.id.toolbarContainer;
    }

    protected DeviceRotationManager getRotationManager() {
        return callback.getRotationManager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers this fragment with the host as its INetverifyActivityCallback.
        callback.registerActivityCallback(this);
        // The instanceof check also rejects a missing key, because getSerializable then returns
        // null and null is an instance of no type.
        if (savedInstanceState != null && savedInstanceState.getSerializable("IxrerexError") instanceof IxrerexError) {
            error = (IxrerexError) savedInstanceState.getSerializable("IxrerexError");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ReportingModel reporting = DataAccess.load(getContext(), ReportingModel.class);
        if (reporting != null) {
            // Marks the scan-options screen as the current drop-off point for the face side; this
            // is skipped if no ReportingModel is stored.
            reporting.setDropOff(Screen.SCAN_OPTIONS, ScanSide.FACE);
            DataAccess.update(getContext(), ReportingModel.class, reporting);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Adds the elapsed scan duration to the report's face time when the view is destroyed.
        recordFaceDuration();
    }

    @Override
    public boolean onHomeButtonPressed() {
        recordFaceDuration();

        return super.onHomeButtonPressed();
    }

    @Override
    public void onError(Throwable throwable) {
        if (null != loadingView) {
            // Once the loading view exists, errors are shown inside it in the ERROR state instead
            // of going to the base handler, and they are attributed to AddPartCall.
            error = NVBackend.errorFromThrowable(getView() != null ? getView().getContext() : null, throwable, AddPartCall.class);
            loadingView.update(LoadingView.ViewState.ERROR);
        } else {
            super.onError(throwable);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stored even when null; on restore, onCreate accepts it only if it is an IxrerexError.
        outState.putSerializable("IxrerexError", error);
    }

    @Override
    public boolean onBackButtonPressed() {
        if (null != loadingView) {
            // During processing, back cancels pending backend calls, restores the theme's
            // colorPrimaryDark status bar color and hides the loading view; the method returns
            // false in every case.
            NVBackend.cancelAllPending();

            if (getContext() != null && getContext().getTheme() != null) {
                TypedValue typedValue = new TypedValue();
                getContext().getTheme().resolveAttribute(R.attr.colorPrimaryDark, typedValue, true);
                setStatusBarColor(typedValue.data);
            }
            loadingView.show(false, null);
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        callback.animateActionbar(true, false, null, null, null);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Appends "face" to the scan automation label so this screen can be told apart from the
        // other scan screens.
        callback.setUiAutomationString(getResources().getString(R.string.netverify_automation_scan) + "face");
    }

    public void startExtraction() {
        // Requests the loading view in the WAIT state, for which getTitle supplies the
        // analyzing-biometrics text.
        loadingView = callback.getLoadingView(this, LoadingView.ViewState.WAIT);
        loadingView.build(true, false);
        loadingView.show(true, null);
    }

    @Override
    public void displayHelpView(ZoomRetryReason reason) {
        if (null != loadingView) {
            // Hides the loading view before help is shown, for example when the presenter asks for
            // another attempt after a failed liveness result.
            loadingView.show(false, null);
        }
        //adding display for report
        ReportingModel reporting = DataAccess.load(getContext(), ReportingModel.class);
        if (reporting != null) {
            reporting.setDropOff(Screen.HELP, ScanSide.FACE);
            DataAccess.update(getContext(), ReportingModel.class, reporting);
        }
        super.displayHelpView(reason);
    }

    @Override
    public void startZoom() {
        //adding report info
        ReportingModel reporting = DataAccess.load(getContext(), ReportingModel.class);
        if (reporting != null) {
            reporting.setDropOff(Screen.SCAN, ScanSide.FACE);
            DataAccess.update(getContext(), ReportingModel.class, reporting);
        }
        super.startZoom();

    }

    @Override
    protected void onLayoutRotated(boolean landscapePossible, boolean landscapeActive, boolean animate) {
        // Rotation is animated only while no loading view is showing; a visible loading view is
        // rebuilt for the new orientation instead.
        super.onLayoutRotated(landscapePossible, landscapeActive, null == loadingView || !loadingView.isShowing());
        if (null != loadingView && loadingView.isShowing()) {
            loadingView.build(landscapePossible, landscapeActive);
        }
    }

    public void scanComplete(boolean isVerification) {
        // Every completed scan moves to UploadFragment with the nv_fade_out animation.
        callback.startFragment(new UploadFragment(), true, 0, R.animator.nv_fade_out);
    }

    public void userCanceled() {
        recordFaceDuration();

        //collect analytics
        IxrerexAnalytics.add(
                MobileEvents.userAction(
                        IxrerexAnalytics.getSessionId(),
                        null,
                        UserAction.CLOSE
                )
        );
        //cancel through the presenter
        getPresenter().cancel(new IxrerexError(NVErrorCase.CANCEL_TYPE_USER));
    }

    public void userClickBack() {
        if (null != getActivity()) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public boolean isRunningTest() {
        return callback.isRunningTest();
    }

    @Override
    public String getTitle(LoadingView.ViewState mode) {
        // Any state other than WAIT or ERROR yields an empty title.
        String title = "";
        if (mode.equals(LoadingView.ViewState.WAIT)) {
            title = getString(R.string.netverify_scanview_analyzing_biometrics);
        } else if (mode.equals(LoadingView.ViewState.ERROR)) {
            title = getString(R.string.netverify_upload_error);
            // Building the ERROR title also switches the automation id as a side effect.
            callback.setUiAutomationId(R.string.netverify_automation_error);
        }
        return title;
    }

    @Override
    public String getDescription(LoadingView.ViewState mode) {
        String description = "";
        // The description stays empty unless the state is ERROR, an error is stored and a context
        // is attached.
        if (mode.equals(LoadingView.ViewState.ERROR) && null != error && null != getContext()) {
            description = error.getLocalizedError(getContext());
        }
        return description;
    }

    @Override
    public int getRetryButtonTitle() {
        if (null != error && error.isRetryable()) {
            return R.string.ixrerex_button_retry;
        } else {
            return R.string.ixrerex_button_cancel;
        }
    }

    @Override
    public View.OnClickListener getRetryButtonOnClickListener() {
        // Uses the same test as getRetryButtonTitle, so the button text and its action always
        // match; a null or non-retryable error gets CancelClickListener.
        if (null != error && error.isRetryable()) {
            return new RetryClickListener();
        }

        // The listener captures the current error, so clearing or replacing the field later does
        // not change what is cancelled.
        return new CancelClickListener(error);
    }

    @Override
    public void setStatusbarColor(int color) {
        super.setStatusBarColor(color);
    }

    private void recordFaceDuration() {
        ReportingModel reporting = DataAccess.load(getContext(), ReportingModel.class);
        if (reporting != null) {
            reporting.addFaceMs(getDuration());
            DataAccess.update(getContext(), ReportingModel.class, reporting);
        }
    }

    /**
     * Records face time, then cancels with the error captured when the listener was built.
     */
    private class CancelClickListener implements View.OnClickListener {

        private IxrerexError error;

        CancelClickListener(IxrerexError error) {
            this.error = error;
        }

        @Override
        public void onClick(View v) {
            recordFaceDuration();
            getPresenter().cancel(error);
        }
    }

    private class RetryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            view.setEnabled(false); // Deactivate button after click to avoid concurrent calls

            // Logs the retry with the failing error code and clears the error, so the next ERROR
            // state shows only what a new onError stores.
            if (null != error) {
                IxrerexAnalytics.add(MobileEvents.userAction(IxrerexAnalytics.getSessionId(), Screen.ERROR, UserAction.RETRY, error.getErrorCode()));
                error = null;
            }
            ReportingModel reporting = DataAccess.load(getContext(), ReportingModel.class);
            if (reporting != null) {
                // Resets the drop-off to the scan screen because the retry returns to processing.
                reporting.setDropOff(Screen.SCAN, ScanSide.FACE);
                DataAccess.update(getContext(), ReportingModel.class, reporting);
            }
            // The presenter resends the part, and the view then goes back to WAIT until the next
            // result or error arrives.
            getPresenter().retry();
            loadingView.update(LoadingView.ViewState.WAIT);
            view.setEnabled(true); // Re-activate button once the retry was issued
        }
    }
}
