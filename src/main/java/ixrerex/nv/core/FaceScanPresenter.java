/*
 * Drives the face-liveness step. On create it checks the server settings and the ZoomSDK version,
 * installs the facemap encryption key and either shows help or starts capture. When the base class
 * accepts a result, zoomProcessed saves the face image, frames and facemap into the persisted
 * scan-part, liveness and selection models and calls retry. retry waits for the initiate call if
 * needed, then sends the part with addPartSync. PartSyncSubscriber reads the liveness verdict from
 * the response and either hands the data to UploadManager and moves the view on, or counts a retry
 * and shows help with a reason.
 */
package ixrerex.nv.core;

import android.graphics.Bitmap;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jalvolia.zoom.sdk.ZoomDevicePartialLivenessResult;
import com.jalvolia.zoom.sdk.ZoomRetryReason;
import com.jalvolia.zoom.sdk.ZoomSDK;
import com.jalvolia.zoom.sdk.ZoomVerificationResult;
import com.ixrerex.analytics.IxrerexAnalytics;
import com.ixrerex.analytics.MetaInfo;
import com.ixrerex.analytics.MobileEvents;
import com.ixrerex.commons.camera.CameraUtils;
import com.ixrerex.commons.camera.ImageData;
import com.ixrerex.commons.camera.Size;
import com.ixrerex.commons.enums.ScreenAngle;
import com.ixrerex.commons.log.Log;
import com.ixrerex.core.environment.Environment;
import com.ixrerex.core.exceptions.MockException;
import com.ixrerex.core.mvp.model.InvokeOnUiThread;
import com.ixrerex.core.mvp.model.Subscriber;
import com.ixrerex.core.network.ErrorMock;
import com.ixrerex.face.presentation.ZoomPresenter;
import com.ixrerex.face.view.interactors.ZoomView;
import com.ixrerex.nv.api.calls.NVBackend;
import com.ixrerex.nv.api.helpers.UploadManager;
import com.ixrerex.nv.enums.NVErrorCase;
import com.ixrerex.nv.liveness.extraction.LivenessDataModel;
import com.ixrerex.nv.models.InitiateModel;
import com.ixrerex.nv.models.NVScanPartModel;
import com.ixrerex.nv.models.SelectionModel;
import com.ixrerex.nv.models.ServerSettingsModel;
import com.ixrerex.nv.utils.NetverifyLogUtils;
import com.ixrerex.persistence.DataAccess;
import com.ixrerex.sdk.exception.IxrerexError;
import com.ixrerex.sdk.exception.IxrerexErrorCase;

import java.io.File;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class FaceScanPresenter extends ZoomPresenter {

    /**
     * Loaded in zoomProcessed and reused by retry, so retry needs zoomProcessed to have run first.
     */
    private NVScanPartModel scanPart;
    /**
     * Created on the first processed scan and kept across retries; PartSyncSubscriber uses it to
     * start the uploads.
     */
    private UploadManager uploadManager;
    /**
     * Kept so onStop can unregister it, and reused by repeated retries.
     */
    private InitiateUpdateSubscriber subscriber;
    private ServerSettingsModel serverSettings;

    public FaceScanPresenter() {
        layoutReady(true);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        serverSettings = DataAccess.load(getView().getContext(), ServerSettingsModel.class);
        // Each setup failure reports OCR_LOADING_FAILED; the extra numeric arguments tell the
        // failure cases apart.
        if (serverSettings == null) {
            getView().onError(new IxrerexError(NVErrorCase.OCR_LOADING_FAILED));
        } else if (!"7.0.14".equals(ZoomSDK.version())) {
            getView().onError(new IxrerexError(NVErrorCase.OCR_LOADING_FAILED, 0,
                    1300));
        } else {
            maxAttempts = serverSettings.getZoomMaxAttempts();
            try {
                // If checking or installing the key throws, the error is reported and onCreate
                // returns without starting capture.
                checkPublicKey(serverSettings.getZoomPublicKey());
                ZoomSDK.setFacemapEncryptionKey(serverSettings.getZoomPublicKey());
            } catch (Exception e) {
                getView().onError(new IxrerexError(NVErrorCase.OCR_LOADING_FAILED, 0,
                        1210));
                return;
            }
            if (getKey() == null || getToken() == null) {
                // Analytics failures are caught and logged, so they cannot stop the error report
                // that follows.
                try {
                    // collect analytics
                    IxrerexAnalytics.add(
                            MobileEvents.customAlert(IxrerexAnalytics.getSessionId(), "zoomConfigInvalid", null));
                } catch (Exception e) {
                    Log.printStackTrace(e);
                }
                getView().onError(new IxrerexError(NVErrorCase.OCR_LOADING_FAILED, 0,
                        1301));
            }
            // A server setting decides whether the help view is shown first or capture starts
            // directly.
            if (serverSettings.isZoomUpfrontHelp()) {
                getView().displayHelpView(null);
            } else {
                startZoom();
            }
        }
    }

    @Override
    protected void onStop() {
        // Unregisters the waiting initiate subscriber so it cannot call retry after the presenter
        // stops; clearing it makes a later retry register a fresh one.
        if (null != subscriber) {
            NVBackend.unregisterFromUpdates(InitiateCall.class, subscriber);
            subscriber = null;
        }
        super.onStop();
    }

    @Override
    protected boolean zoomProcessed(ZoomVerificationResult result, int attempt) {
        // Returns false when the base class rejects the result or when the selection model cannot
        // be loaded; otherwise returns true.
        if (!super.zoomProcessed(result, attempt))
            return false;

        //updating the UI
        getView().startExtraction();

        //getting the required models
        SelectionModel selection = DataAccess.load(getView().getContext(), SelectionModel.class);
        if (null != selection) {
            if (null == uploadManager) {
                //lazily create the upload manager
                uploadManager = new UploadManager(getView().getContext(), selection.getUploadModel().getActivePart().getSideToScan(), getView().getCredentialsModel(), selection.isVerificationRequired());
            }
            //collecting analytics
            MetaInfo metaInfo = new MetaInfo();
            // The liveness event carries "true" or "false" depending on whether the device-side
            // partial liveness check succeeded, along with its score.
            metaInfo.put("score", partialLivenessResultScore);
            IxrerexAnalytics.add(MobileEvents.liveness(IxrerexAnalytics.getSessionId(),
                    String.valueOf(partialLivenessResult == ZoomDevicePartialLivenessResult.PARTIAL_LIVENESS_SUCCESS),
                    metaInfo));
            //restoring the scanpart and setting the image properties
            scanPart = DataAccess.load(getView().getContext(), NVScanPartModel.class);
            ImageData imageData = scanPart.getScannedImage();
            // Describes a front-camera portrait capture without flash, with focus confidence set
            // to 0.
            imageData.setCameraPosition(ImageData.CameraPosition.FRONT);
            imageData.setOrientationMode(ScreenAngle.PORTRAIT);
            imageData.setFlashMode(false);
            imageData.setFocusConfidence(0f);
            imageData.setImageSize(new Size(faceImage.getWidth(), faceImage.getHeight()));
            //if logging level is set to debug then dump the image, frames and facemap
            if (Log.isLogEnabledForLevel(Log.LogLevel.DEBUG)) {
                String tag = getClass().getSimpleName();
                // The debug dump writes JPEG at quality 80 into a subfolder named after the part
                // index.
                NetverifyLogUtils.dumpImageInSubfolder(faceImage, tag, Bitmap.CompressFormat.JPEG, 80, String.valueOf(scanPart.getPartIndex()));
                int i = 0;
                for (String frame : frames) {
                    // Frames are numbered from 0, as frame_0.jpg, frame_1.jpg and so on;
                    // Locale.ENGLISH keeps the digits ASCII whatever the device locale.
                    NetverifyLogUtils.copyFile(frame, tag, String.format(Locale.ENGLISH, "frame_%d.jpg", i++));
                }
                NetverifyLogUtils.dumpDataInSubfolder(faceMap, tag, "facemap.bin");
            }
            //saving the image to temporary file
            File faceImageFile = new File(Environment.getDataDirectory(getView().getContext()), String.format(Locale.ENGLISH, "tmp_%d", System.currentTimeMillis()));
            // A recycled bitmap is not saved, but its path is still stored below.
            if (!faceImage.isRecycled()) {
                // Saved as WEBP at quality 75; retry later passes the same session key to
                // getImageData to read the image back.
                CameraUtils.saveBitmap(faceImage, faceImageFile, Bitmap.CompressFormat.WEBP, 75, getView().getCredentialsModel().getSessionKey());
            }
            //storing path in the scan part for later retrieval
            scanPart.getScannedImage().setImagePath(faceImageFile.getAbsolutePath());
            //persisting Zoom data
            LivenessDataModel livenessModel = new LivenessDataModel();
            livenessModel.setFaceMap(faceMap);
            livenessModel.setSessionId(sessionId);
            livenessModel.setFrames(frames);
            // Persisted for PartSyncSubscriber, which reloads it before starting the liveness
            // upload.
            DataAccess.update(getView().getContext(), LivenessDataModel.class, livenessModel);
            //saving the scan part and the selection model
            selection.getUploadModel().replace(
                    scanPart.getSideToScan(),
                    scanPart);
            DataAccess.update(getView().getContext(),
                    SelectionModel.class,
                    selection);
            DataAccess.update(getView().getContext(), NVScanPartModel.class, scanPart);
            //start upload
            retry();
        } else {
            return false;
        }
        return true;
    }

    public void retry() {
        // Does nothing unless a view with a context is attached.
        if (getView() == null || getView().getContext() == null)
            return;

        InitiateModel initiateModel = DataAccess.load(getView().getContext(), InitiateModel.class);
        // Without an initiate result, it registers for the initiate update and forces a backend
        // retry; InitiateUpdateSubscriber then calls retry again and reaches addPartSync once the
        // model is stored.
        if (null == initiateModel) {
            if (null == subscriber) {
                subscriber = new InitiateUpdateSubscriber();
            }
            NVBackend.registerForUpdates(getView().getContext(), InitiateCall.class, subscriber);
            NVBackend.forceRetry();
            return;
        }
        // Sends the part with its image bytes, read using the session key; a new
        // PartSyncSubscriber receives the outcome.
        NVBackend.addPartSync(getView().getContext(), getView().getCredentialsModel(), scanPart, new PartSyncSubscriber(), scanPart.getScannedImage().getImageData(getView().getCredentialsModel().getSessionKey()));
    }

    public void cancel(IxrerexError error) {
        if (getView() == null || getView().getContext() == null)
            return;

        InitiateModel initiateModel = DataAccess.load(getView().getContext(), InitiateModel.class);
        // A null error sends nothing; otherwise the broadcast carries the code, the localized
        // message and the scan reference when an initiate model exists.
        if (null != error) {
            ErrorBroadcast broadcast = new ErrorBroadcast(
                    error.getErrorCode(),
                    error.getLocalizedError(getView().getContext()),
                    null != initiateModel
                            ? initiateModel.getIxrerexScanRef()
                            : null
            );
            LocalBroadcastManager.getInstance(getView().getContext()).sendBroadcast(broadcast);
        }
    }

    protected String getToken() {
        return serverSettings.getZoomToken();
    }

    protected String getKey() {
        return serverSettings.getZoomKey();
    }

    protected IxrerexErrorCase getOcrLoadingFailed() {
        return NVErrorCase.OCR_LOADING_FAILED;
    }

    class PartSyncSubscriber implements Subscriber {

        @Override
        public void onResult(Object result) {
            // The result is treated as the response body string and parsed as JSON.
            handleLivenessResult((String)result);
        }

        @Override
        public void onError(Throwable throwable) {
            if (!hasView())
                return;
            getView().onError(NVBackend.errorFromThrowable(getView().getContext(), throwable, AddPartCall.class));
        }

        public void handleLivenessResult(String body) {
            // These defaults remain when the body is not valid JSON or lacks the keys, and
            // NOT_PERFORMED counts as a pass below.
            String livenessResult = "NOT_PERFORMED", livenessReason = "RETRY_REASON_GENERIC";
            try {
                // A MockException marks the result INVALID, with its message as the reason, which
                // leads to the retry branch unless attempts are used up.
                ErrorMock.onLivenessResultMock();
                JSONObject json = new JSONObject(body);
                livenessResult = json.optString("livenessResult", "NOT_PERFORMED");
                livenessReason = json.optString("livenessResultReason", "RETRY_REASON_GENERIC");
            } catch (JSONException e) {
                Log.printStackTrace(e);
            } catch (MockException e) {
                livenessResult = "INVALID";
                livenessReason = e.getMessage();
            }

            if (!hasView())
                return;

            // Proceeds on VALID, on NOT_PERFORMED or when attempts are used up; with maxAttempts 3
            // and zoomRetryCount 2, 2 >= 2 holds, so even an invalid third result moves on to
            // upload.
            if ("VALID".equals(livenessResult) || "NOT_PERFORMED".equals(livenessResult) || zoomRetryCount >= (maxAttempts - 1)) {
                //start the uploading manager, we have all information to start uploading
                SelectionModel selection = DataAccess.load(getView().getContext(), SelectionModel.class);
                LivenessDataModel liveness = DataAccess.load(getView().getContext(), LivenessDataModel.class);
                // Nothing further happens if either model fails to load.
                if (null != selection && null != liveness) {
                    uploadManager.startLiveness(liveness);
                    //finalize once all parts are scanned
                    if (null != selection.getUploadModel() && selection.getUploadModel().allPartsScanned()) {
                        uploadManager.extractAndStartData(selection);
                        NVBackend.finalizeCall(getView().getContext(), getView().getCredentialsModel(), null);
                    }
                    //switch view
                    getView().scanComplete(null != selection.getUploadModel() && selection.getUploadModel().allPartsScanned());
                }

            } else {
                // Counts the failed attempt before showing help, so the next result is compared
                // against the new count.
                zoomRetryCount++;

                // Reason strings not matched below fall back to GENERIC.
                ZoomRetryReason reason = ZoomRetryReason.GENERIC;
                if ("RETRY_REASON_FACE_ANGLE".equals(livenessReason)) {
                    reason = ZoomRetryReason.FACE_ANGLE;
                } else if ("RETRY_REASON_BAD_LIGHTING".equals(livenessReason)) {
                    reason = ZoomRetryReason.BAD_LIGHTING;
                } else if ("RETRY_REASON_BAD_LIGHTING_FAILURE_TO_ACQUIRE".equals(livenessReason)) {
                    reason = ZoomRetryReason.BAD_LIGHTING_FAILURE_TO_ACQUIRE;
                }
                getView().displayHelpView(reason);
            }
        }
    }

    class InitiateUpdateSubscriber implements Subscriber {

        @Override
        @InvokeOnUiThread
        public void onResult(Object result) {
            // The update triggers retry again, which proceeds to addPartSync if the initiate model
            // is now stored.
            resumeAfterUpdate((String)result);
        }

        @InvokeOnUiThread
        public void resumeAfterUpdate(String body) {
            if (!hasView())
                return;

            //re-issue retry
            retry();
        }

        @Override
        @InvokeOnUiThread
        public void onError(Throwable throwable) {
            if (!hasView())
                return;
            // Errors here are attributed to InitiateCall rather than AddPartCall.
            getView().onError(NVBackend.errorFromThrowable(getView().getContext(), throwable, InitiateCall.class));
        }
    }
}
