package com.ixrerex.face.view.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrerex.commons.utils.DeviceRotationManager;
import com.ixrerex.core.mvp.presenter.PresenterFragment;
import com.ixrerex.face.presentation.ZoomPresenter;
import com.ixrerex.face.view.interactors.ZoomView;
import com.ixrerex.nv.R;
import com.ixrerex.nv.models.CredentialsModel;
import com.ixrerex.persistence.DataAccess;
import com.jalvolia.zoom.sdk.ZoomRetryReason;

/**
 * The face step's screen: help on how to take the face scan, and a button that opens the face
 * SDK's session; the session itself runs in the face SDK's own screen.
 */
public abstract class ZoomFragment<P extends ZoomPresenter, C> extends PresenterFragment<P> implements ZoomView {

    protected int actionBarTitleId;
    protected int fragmentContainerId;
    protected int toolbarContainerId;
    protected C callback;
    private TextView help;
    private ZoomRetryReason helpReason;
    private boolean helpShown;
    private long shownAt;

    protected abstract DeviceRotationManager getRotationManager();

    @Override
    @SuppressWarnings("unchecked")
    public void onAttach(Context context) {
        super.onAttach(context);
        callback = (C) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nv_fragment_face, container, false);
        help = view.findViewById(R.id.nv_face_help);
        view.findViewById(R.id.nv_face_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().startZoom();
            }
        });
        if (helpShown) {
            displayHelpView(helpReason);
        }
        shownAt = System.currentTimeMillis();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(actionBarTitleId);
        getActivity().findViewById(toolbarContainerId).setVisibility(View.VISIBLE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onLayoutRotated(getRotationManager().isLandscapePossible(), getRotationManager().isLandscapeActive(), true);
    }

    /** The screen was turned; the help screen lays itself out again. */
    protected void onLayoutRotated(boolean landscapePossible, boolean landscapeActive, boolean animate) {
        if (getView() != null) {
            getView().requestLayout();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        getPresenter().cancel(getPresenter().errorOf(throwable));
    }

    public boolean onHomeButtonPressed() {
        return false;
    }

    @Override
    public void displayHelpView(ZoomRetryReason reason) {
        helpShown = true;
        helpReason = reason;
        if (help != null) {
            help.setText(reason == ZoomRetryReason.FACE_ANGLE ? R.string.netverify_face_help_angle
                    : reason == ZoomRetryReason.BAD_LIGHTING || reason == ZoomRetryReason.BAD_LIGHTING_FAILURE_TO_ACQUIRE
                    ? R.string.netverify_face_help_light : reason == null ? R.string.netverify_face_help : R.string.netverify_face_help_again);
        }
    }

    @Override
    public void startZoom() {
        getPresenter().launchSession();
    }

    @Override
    public CredentialsModel getCredentialsModel() {
        return DataAccess.load(getContext(), CredentialsModel.class);
    }

    protected void setStatusBarColor(int color) {
        if (getActivity() != null) {
            getActivity().getWindow().setStatusBarColor(color);
        }
    }

    /** Milliseconds since the screen was shown. */
    protected int getDuration() {
        return (int) (System.currentTimeMillis() - shownAt);
    }

    public abstract void userClickBack();
}
