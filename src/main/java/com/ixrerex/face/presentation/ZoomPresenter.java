package com.ixrerex.face.presentation;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import com.ixrerex.core.environment.Environment;
import com.ixrerex.core.mvp.presenter.Presenter;
import com.ixrerex.face.view.interactors.ZoomView;
import com.ixrerex.nv.models.ServerSettingsModel;
import com.ixrerex.persistence.DataAccess;
import com.ixrerex.sdk.exception.IxrerexError;
import com.ixrerex.sdk.exception.IxrerexErrorCase;
import com.jalvolia.zoom.sdk.ZoomDevicePartialLivenessResult;
import com.jalvolia.zoom.sdk.ZoomManagedSession;
import com.jalvolia.zoom.sdk.ZoomRetryReason;
import com.jalvolia.zoom.sdk.ZoomSDK;
import com.jalvolia.zoom.sdk.ZoomSessionStatus;
import com.jalvolia.zoom.sdk.ZoomVerificationResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The face step's logic on the face SDK: starts a session with the licence key and token the
 * subclass gives, takes its result apart (face image, face map, audit frames, the device's
 * liveness check) and asks for another try until the attempts are used up.
 */
public abstract class ZoomPresenter extends Presenter<ZoomView> implements ZoomManagedSession.ZoomManagedSessionListener {

    protected int maxAttempts;
    protected int zoomRetryCount;
    protected float partialLivenessResultScore;
    protected ZoomDevicePartialLivenessResult partialLivenessResult;
    protected Bitmap faceImage;
    protected byte[] faceMap;
    protected List<String> frames = new ArrayList<>();
    protected String sessionId;
    private boolean layoutReady;
    private int attempt;

    /** Prepares the face step's working directory before the step starts. */
    public static void preload(Context context) {
        Environment.getDataDirectory(context);
    }

    /** The face service's app token (a null one fails the step's configuration check). */
    protected abstract String getToken();

    protected abstract String getKey();

    protected abstract IxrerexErrorCase getOcrLoadingFailed();

    public abstract void cancel(IxrerexError error);

    /** Whether the screen is laid out, so a session may start. */
    protected void layoutReady(boolean ready) {
        layoutReady = ready;
    }

    @Override
    protected void onStart() {
    }

    @Override
    protected void onStop() {
    }

    /** The public key must be an X.509 RSA key, PEM or plain Base64. */
    protected void checkPublicKey(String publicKey) throws Exception {
        String base64 = publicKey.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64, Base64.DEFAULT)));
    }

    public void startZoom() {
        if (layoutReady && hasView()) {
            getView().startZoom();
        }
    }

    /** Opens the face session with the licence key; it reports to the face service the settings name. */
    public void launchSession() {
        ServerSettingsModel settings = DataAccess.load(getView().getContext(), ServerSettingsModel.class);
        ZoomSDK.startManagedSession(getView().getActivity(), this, getKey(), settings == null ? null : settings.getZoomBaseUrl(),
                ZoomManagedSession.ZoomManagedSessionMode.LIVENESS, null);
    }

    @Override
    public void onZoomManagedSessionComplete(ZoomManagedSession session) {
        if (!hasView()) {
            return;
        }
        if (session.getStatusSubCode() == ZoomManagedSession.ZoomManagedSessionStatusSubCode.USER_CANCELED) {
            getView().userCanceled();
        } else if (!zoomProcessed(session.getLatestZoomSessionResult(), ++attempt)) {
            if (++zoomRetryCount >= maxAttempts) {
                getView().onError(new IxrerexError(getOcrLoadingFailed(), 0, 1400));
            } else {
                getView().displayHelpView(ZoomRetryReason.GENERIC);
            }
        }
    }

    /** Takes a completed session's result apart; false when it holds no face. */
    protected boolean zoomProcessed(ZoomVerificationResult result, int attempt) {
        if (result == null || result.getStatus() != ZoomSessionStatus.SESSION_COMPLETED_SUCCESSFULLY
                || result.getFaceMetrics() == null || result.getFaceMetrics().getAuditTrail().isEmpty()) {
            return false;
        }
        sessionId = result.getSessionId();
        faceMap = result.getFaceMetrics().getFaceMap();
        partialLivenessResult = result.getDevicePartialLivenessResult();
        partialLivenessResultScore = result.getDevicePartialLivenessScore();
        List<Bitmap> trail = result.getFaceMetrics().getAuditTrail();
        faceImage = trail.get(0);
        frames = new ArrayList<>();
        for (int i = 1; i < trail.size(); i++) {
            File file = new File(Environment.getDataDirectory(getView().getContext()), String.format(Locale.ENGLISH, "frame_%d_%d.jpg", attempt, i));
            try (FileOutputStream out = new FileOutputStream(file)) {
                trail.get(i).compress(Bitmap.CompressFormat.JPEG, 80, out);
                frames.add(file.getAbsolutePath());
            } catch (IOException e) {
                return false;
            }
        }
        return true;
    }

    /** The error to end the step with. */
    public IxrerexError errorOf(Throwable throwable) {
        return throwable instanceof IxrerexError ? (IxrerexError) throwable : new IxrerexError(getOcrLoadingFailed());
    }
}
