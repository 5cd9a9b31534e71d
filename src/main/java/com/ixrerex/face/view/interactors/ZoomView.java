package com.ixrerex.face.view.interactors;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.ixrerex.nv.models.CredentialsModel;
import com.jalvolia.zoom.sdk.ZoomRetryReason;

/**
 * The face step's screen.
 */
public interface ZoomView {
    Context getContext();

    FragmentActivity getActivity();

    void onError(Throwable throwable);

    /** Explains how to do the face scan better (reason null: before the first try). */
    void displayHelpView(ZoomRetryReason reason);

    /** Opens the face SDK's session screen. */
    void startZoom();

    /** The face was taken: shows that it is being checked. */
    void startExtraction();

    void scanComplete(boolean isVerification);

    void userCanceled();

    CredentialsModel getCredentialsModel();
}
