/*
 * Takes a finished face-scan session result, records a status sub-code on the shared
 * ZoomManagedSession and, for a successful scan, posts the face map as JSON to a server endpoint
 * chosen by the session mode: /liveness, /match-3d-3d, or /enrollment through submitEnrollment.
 * Requests go out asynchronously on the session's shared HTTP client, with upload progress
 * forwarded to the result callback. A mode-specific ResponseHandler parses the reply and calls
 * succeed, retry or cancel on that callback. The callback is kept in a field so that the progress
 * listener, network callbacks and handlers, which run later, can reach it. Because statusSubCode
 * and statusMessage are written at several steps, callers see whichever value was written last.
 */
package com.jalvolia.zoom.sdk;

import android.graphics.Bitmap;
import android.util.Base64;

import com.jalvolia.zoom.sdk.ZoomManagedSession.ZoomManagedSessionMode;
import com.jalvolia.zoom.sdk.ZoomManagedSession.ZoomManagedSessionStatusSubCode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One instance keeps its session and preset enrollment identifier for its whole life, and the
 * processor interface hands it each session result together with a fresh callback.
 */
final class FaceMapResultProcessor implements ZoomFaceMapProcessor {

    /**
     * Shared session state: licenseKey and baseUrl are read to build requests, and statusSubCode
     * and statusMessage are written to report the outcome.
     */
    ZoomManagedSession session;
    /**
     * Callback for the result being processed. It is set at the start of each processing call and
     * read later by anonymous classes that run on network threads. The response handlers set it to
     * null once they have reported an outcome.
     */
    ZoomFaceMapResultCallback callback;
    /**
     * In ENROLL and IDENTITY_CHECK it is sent as enrollmentIdentifier. In AUTHENTICATE it is sent
     * as the source enrollment that the new face map is matched against.
     */
    private String presetEnrollmentId;

    FaceMapResultProcessor(final ZoomManagedSession session, final String presetEnrollmentId) {
        this.session = session;
        this.presetEnrollmentId = presetEnrollmentId;
    }

    @Override
    public final void processZoomSessionResultWhileZoomWaits(final ZoomSessionResult zoomSessionResult, final ZoomFaceMapResultCallback zoomFaceMapResultCallback) {
        // The session is given the raw result before any status mapping or network work starts.
        session.handleResult(zoomSessionResult);

        callback = zoomFaceMapResultCallback;

        // Cancel if unsuccessful.
        if (zoomSessionResult.getStatus() != ZoomSessionStatus.SESSION_COMPLETED_SUCCESSFULLY) {
            // Maps each failure status to a session sub-code. Both camera statuses map to
            // CAMERA_ERROR, both orientation statuses to PORTRAIT_MODE_REQUIRED, and both cancel
            // statuses to USER_CANCELED. NON_PRODUCTION_MODE_LICENSE_INVALID reports
            // NETWORK_ERROR. A status not listed here leaves the sub-code as it was.
            if (zoomSessionResult.getStatus() == ZoomSessionStatus.UNKNOWN_INTERNAL_ERROR) {
                session.statusSubCode = ZoomManagedSessionStatusSubCode.INTERNAL_UNSUCCESS;
            }
            else if (zoomSessionResult.getStatus() == ZoomSessionStatus.TIMEOUT) {
                session.statusSubCode = ZoomManagedSessionStatusSubCode.TIMEOUT;
            }
            else if (zoomSessionResult.getStatus() == ZoomSessionStatus.NON_PRODUCTION_MODE_LICENSE_INVALID) {
                session.statusSubCode = ZoomManagedSessionStatusSubCode.NETWORK_ERROR;
            }
            else if (zoomSessionResult.getStatus() == ZoomSessionStatus.LOCKED_OUT) {
                session.statusSubCode = ZoomManagedSessionStatusSubCode.LOCKED_OUT;
            }
            else if (zoomSessionResult.getStatus() == ZoomSessionStatus.MISSING_GUIDANCE_IMAGES) {
                session.statusSubCode = ZoomManagedSessionStatusSubCode.MISSING_GUIDANCE_IMAGES;
            }
            else if (zoomSessionResult.getStatus() == ZoomSessionStatus.CONTEXT_SWITCH) {
                session.statusSubCode = ZoomManagedSessionStatusSubCode.CONTEXT_SWITCH;
            }
            else if(zoomSessionResult.getStatus() == ZoomSessionStatus.CAMERA_INITIALIZATION_ISSUE || zoomSessionResult.getStatus() == ZoomSessionStatus.CAMERA_PERMISSION_DENIED){
                session.statusSubCode = ZoomManagedSessionStatusSubCode.CAMERA_ERROR;
            }
            else if (zoomSessionResult.getStatus() == ZoomSessionStatus.LANDSCAPE_MODE_NOT_ALLOWED || zoomSessionResult.getStatus() == ZoomSessionStatus.REVERSE_PORTRAIT_NOT_ALLOWED) {
                session.statusSubCode = ZoomManagedSessionStatusSubCode.PORTRAIT_MODE_REQUIRED;
            }
            else if (zoomSessionResult.getStatus() == ZoomSessionStatus.USER_CANCELLED || zoomSessionResult.getStatus() == ZoomSessionStatus.USER_CANCELLED_VIA_HARDWARE_BUTTON) {
                session.statusSubCode = ZoomManagedSessionStatusSubCode.USER_CANCELED;
            }

            // Each failure status ends here: the callback is cancelled and cleared, and no request
            // is made.
            zoomFaceMapResultCallback.cancel();
            callback = null;
            return;
        }
        // On the success path the sub-code is TIMEOUT while the server call is pending. It stays
        // TIMEOUT unless a handler or onFailure overwrites it, for example after a retry outcome
        // or a reply that cannot be parsed.
        session.statusSubCode = ZoomManagedSessionStatusSubCode.TIMEOUT;

        // Exactly one of the four mode branches runs. LIVENESS and AUTHENTICATE build their
        // request inline, and ENROLL and IDENTITY_CHECK share submitEnrollment.
        if (session.getMode() == ZoomManagedSessionMode.LIVENESS) {
            ResponseHandler handler = new ResponseHandler() {
                public final void handleResponse(JSONObject responseJSON) {
                    // The success message is overridden before the outcome is known, so it is set
                    // even when the result is retry or cancel.
                    ZoomCustomization.overrideResultScreenSuccessMessage = "Liveness Confirmed!";

                    try {
                        // livenessStatus 0 succeeds and 1 retries. Any other value, or a reply
                        // without data, cancels. If data has no livenessStatus, getInt throws
                        // JSONException and the catch cancels.
                        if (responseJSON.has("data") && responseJSON.getJSONObject("data").getInt("livenessStatus") == 0) {
                            session.statusSubCode = ZoomManagedSessionStatusSubCode.COMPLETED_SUCCESSFULLY;
                            callback.succeed();
                        } else if (responseJSON.has("data") && responseJSON.getJSONObject("data").getInt("livenessStatus") == 1) {
                            callback.retry();
                        } else {
                            callback.cancel();
                        }
                        callback = null;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.cancel();
                        callback = null;
                    }
                }
            };

            // An empty face map ends the call with INTERNAL_UNSUCCESS and a cancel, before any
            // request is built.
            String base64FaceMap = zoomSessionResult.getFaceMetrics().getFaceMapBase64();

            if (base64FaceMap.isEmpty()) {
                session.statusSubCode = ZoomManagedSessionStatusSubCode.INTERNAL_UNSUCCESS;
                callback.cancel();
                return;
            }
            session.statusSubCode = ZoomManagedSessionStatusSubCode.TIMEOUT;

            // The liveness body carries only faceMap and sessionId.
            JSONObject bodyJSON = new JSONObject();
            try {
                bodyJSON.put("faceMap", base64FaceMap);
                bodyJSON.put("sessionId", zoomSessionResult.getSessionId());
            } catch (JSONException e) {
                e.printStackTrace();
                callback.cancel();
            }

            // The JSON text is sent as the request body with a UTF-8 JSON media type.
            RequestBody body = RequestBody.create(bodyJSON.toString(), MediaType.parse("application/json; charset=utf-8"));

            // Wraps the body so that byte counts reach the callback as a fraction. For example,
            // 512 bytes written of 2048 reports 0.25.
            ProgressRequestBody countingBody = new ProgressRequestBody(body, new ProgressRequestBody.ProgressListener() {
                @Override
                public final void onProgress(long current, long max) {
                    callback.uploadProgress(((float) current) / ((float) max));
                }
            });

            // The license key comes from the session, and the User-Agent is built from this
            // result's session id. The URL is the session baseUrl followed by /liveness.
            Request request = new Request.Builder()
                    .header("Content-Type", "application/json")
                    .header("X-Device-License-Key", session.licenseKey)
                    .header("User-Agent", ZoomSDK.createZoomAPIUserAgentString(zoomSessionResult.getSessionId()))
                    .url(session.baseUrl + "/liveness")
                    .post(countingBody)
                    .build();

            // Cleared before sending, so a message read later can only come from this call's
            // reply.
            session.statusMessage = "";

            // enqueue returns at once. onFailure and onResponse run later on the HTTP client's
            // worker thread, which is why they go through the callback field.
            ZoomManagedSession.getHttpClient().newCall(request).enqueue(new Callback() {
                public final void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    // A transport failure reports NETWORK_ERROR and cancels.
                    session.statusSubCode = ZoomManagedSessionStatusSubCode.NETWORK_ERROR;
                    callback.cancel();
                }

                public final void onResponse(Call call, Response response) throws IOException {
                    // The whole body is read into a string before it is parsed.
                    String responseBody = response.body().string();
                    response.body().close();

                    try {
                        JSONObject responseJSON = new JSONObject(responseBody);
                        handler.handleResponse(responseJSON);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.cancel();
                    }
                }
            });
        } else if (session.getMode() == ZoomManagedSessionMode.ENROLL) {
            // ENROLL posts to /enrollment through submitEnrollment and hands over this handler to
            // judge the reply.
            this.submitEnrollment(presetEnrollmentId, zoomSessionResult, new ResponseHandler() {
                public final void handleResponse(JSONObject responseJSON) {
                    ZoomCustomization.overrideResultScreenSuccessMessage = "Liveness Confirmed!";

                    try {
                        // Success needs meta.code 200, data.isEnrolled true and
                        // data.livenessStatus 0. For example, code 200 with isEnrolled true but
                        // livenessStatus 1 matches neither branch, so it falls to the else branch,
                        // gets INTERNAL_UNSUCCESS because the code is 200, and cancels.
                        if (responseJSON.has("meta") && responseJSON.getJSONObject("meta").getInt("code") == 200 && responseJSON.has("data") && responseJSON.getJSONObject("data").getBoolean("isEnrolled") && responseJSON.getJSONObject("data").getInt("livenessStatus") == 0) {
                            session.statusSubCode = ZoomManagedSessionStatusSubCode.COMPLETED_SUCCESSFULLY;
                            callback.succeed();
                        } else if (responseJSON.has("meta") && responseJSON.getJSONObject("meta").getInt("code") == 200 && responseJSON.has("data") && !responseJSON.getJSONObject("data").getBoolean("isEnrolled")) {
                            callback.retry();
                        } else {
                            // The server message is kept only for a non-200 code that carries one.
                            // Callers then read it from statusMessage.
                            if (responseJSON.has("meta") && responseJSON.getJSONObject("meta").getInt("code") != 200 && responseJSON.getJSONObject("meta").has("message")) {
                                session.statusSubCode = ZoomManagedSessionStatusSubCode.CHECK_LATEST_JALVOLIA_API_RESPONSE_STRING;
                                session.statusMessage = responseJSON.getJSONObject("meta").getString("message");
                            } else {
                                session.statusSubCode = ZoomManagedSessionStatusSubCode.INTERNAL_UNSUCCESS;
                            }

                            callback.cancel();
                        }
                        callback = null;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.cancel();
                        callback = null;
                    }
                }
            });
        } else if (session.getMode() == ZoomManagedSessionMode.AUTHENTICATE) {
            // Captured into a final local so the anonymous handler can place it in the request
            // body.
            final String presetEnrollmentIdentifier = presetEnrollmentId;

            ResponseHandler handler = new ResponseHandler() {
                public final void handleResponse(JSONObject responseJSON) {
                    ZoomCustomization.overrideResultScreenSuccessMessage = "Authenticated Successfully";

                    try {
                        // Success needs matchLevel exactly 10 and livenessStatus 0 in both
                        // targetFaceMap and sourceFaceMap.
                        if (responseJSON.has("data") && responseJSON.getJSONObject("data").getInt("matchLevel") == 10 && responseJSON.getJSONObject("data").has("targetFaceMap") && responseJSON.getJSONObject("data").getJSONObject("targetFaceMap").getInt("livenessStatus") == 0 && responseJSON.getJSONObject("data").has("sourceFaceMap") && responseJSON.getJSONObject("data").getJSONObject("sourceFaceMap").getInt("livenessStatus") == 0) {
                            session.statusSubCode = ZoomManagedSessionStatusSubCode.COMPLETED_SUCCESSFULLY;
                            callback.succeed();
                        } else if (responseJSON.has("data") && ((responseJSON.has("data") && responseJSON.getJSONObject("data").has("targetFaceMap") && responseJSON.getJSONObject("data").has("sourceFaceMap") && responseJSON.getJSONObject("data").getInt("matchLevel") != 10) || responseJSON.getJSONObject("data").getJSONObject("targetFaceMap").getInt("livenessStatus") != 0 || responseJSON.getJSONObject("data").getJSONObject("sourceFaceMap").getInt("livenessStatus") != 0)) {
                            callback.retry();
                        } else {
                            // The server text is kept only for a non-200 meta code that carries a
                            // message, and callers then see
                            // CHECK_LATEST_JALVOLIA_API_RESPONSE_STRING. Every other failure
                            // reports INTERNAL_UNSUCCESS.
                            if (responseJSON.has("meta") && responseJSON.getJSONObject("meta").getInt("code") != 200 && responseJSON.getJSONObject("meta").has("message")) {
                                session.statusSubCode = ZoomManagedSessionStatusSubCode.CHECK_LATEST_JALVOLIA_API_RESPONSE_STRING;
                                session.statusMessage = responseJSON.getJSONObject("meta").getString("message");
                            } else {
                                session.statusSubCode = ZoomManagedSessionStatusSubCode.INTERNAL_UNSUCCESS;
                            }

                            callback.cancel();
                        }
                        callback = null;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.cancel();
                        callback = null;
                    }
                }
            };

            String base64FaceMap = zoomSessionResult.getFaceMetrics().getFaceMapBase64();

            // An empty face map ends the call the same way as in the liveness branch.
            if (base64FaceMap.isEmpty()) {
                session.statusSubCode = ZoomManagedSessionStatusSubCode.INTERNAL_UNSUCCESS;
                callback.cancel();
                return;
            }

            session.statusSubCode = ZoomManagedSessionStatusSubCode.TIMEOUT;

            // The body nests the new face map under target and the stored enrollment identifier
            // under source. It also sets performContinuousLearning to true and adds sessionId.
            JSONObject bodyJSON = new JSONObject();
            JSONObject sourceJSON = new JSONObject();
            JSONObject targetJSON = new JSONObject();
            try {
                targetJSON.put("faceMap", base64FaceMap);
                sourceJSON.put("enrollmentIdentifier", presetEnrollmentIdentifier);
                bodyJSON.put("performContinuousLearning", true);
                bodyJSON.put("target", targetJSON);
                bodyJSON.put("source", sourceJSON);
                bodyJSON.put("sessionId", zoomSessionResult.getSessionId());
            } catch (JSONException e) {
                e.printStackTrace();
                callback.cancel();
            }

            RequestBody body = RequestBody.create(bodyJSON.toString(), MediaType.parse("application/json; charset=utf-8"));

            ProgressRequestBody countingBody = new ProgressRequestBody(body, new ProgressRequestBody.ProgressListener() {
                @Override
                public final void onProgress(long current, long max) {
                    callback.uploadProgress(((float) current) / ((float) max));
                }
            });

            // Built the same way as the liveness request, but sent to /match-3d-3d.
            Request request = new Request.Builder()
                    .header("Content-Type", "application/json")
                    .header("X-Device-License-Key", session.licenseKey)
                    .header("User-Agent", ZoomSDK.createZoomAPIUserAgentString(zoomSessionResult.getSessionId()))
                    .url(session.baseUrl + "/match-3d-3d")
                    .post(countingBody)
                    .build();

            session.statusMessage = "";

            ZoomManagedSession.getHttpClient().newCall(request).enqueue(new Callback() {
                public final void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    session.statusSubCode = ZoomManagedSessionStatusSubCode.NETWORK_ERROR;
                    callback.cancel();
                }

                public final void onResponse(Call call, Response response) throws IOException {
                    String responseBody = response.body().string();
                    response.body().close();

                    try {
                        JSONObject responseJSON = new JSONObject(responseBody);
                        // The handler runs on the HTTP worker thread and decides succeed, retry or
                        // cancel.
                        handler.handleResponse(responseJSON);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.cancel();
                    }
                }
            });
        } else if (session.getMode() == ZoomManagedSessionMode.IDENTITY_CHECK) {
            // IDENTITY_CHECK sends the same /enrollment request as ENROLL and applies the same
            // success, retry and message rules, with the same success message.
            this.submitEnrollment(presetEnrollmentId, zoomSessionResult, new ResponseHandler() {
                public final void handleResponse(JSONObject responseJSON) {
                    ZoomCustomization.overrideResultScreenSuccessMessage = "Liveness Confirmed!";

                    try {
                        if (responseJSON.has("meta") && responseJSON.getJSONObject("meta").getInt("code") == 200 && responseJSON.has("data") && responseJSON.getJSONObject("data").getBoolean("isEnrolled") && responseJSON.getJSONObject("data").getInt("livenessStatus") == 0) {
                            session.statusSubCode = ZoomManagedSessionStatusSubCode.COMPLETED_SUCCESSFULLY;
                            callback.succeed();
                        } else if (responseJSON.has("meta") && responseJSON.getJSONObject("meta").getInt("code") == 200 && responseJSON.has("data") && !responseJSON.getJSONObject("data").getBoolean("isEnrolled")) {
                            callback.retry();
                        } else {
                            if (responseJSON.has("meta") && responseJSON.getJSONObject("meta").getInt("code") != 200 && responseJSON.getJSONObject("meta").has("message")) {
                                session.statusSubCode = ZoomManagedSessionStatusSubCode.CHECK_LATEST_JALVOLIA_API_RESPONSE_STRING;
                                session.statusMessage = responseJSON.getJSONObject("meta").getString("message");
                            } else {
                                session.statusSubCode = ZoomManagedSessionStatusSubCode.INTERNAL_UNSUCCESS;
                            }

                            callback.cancel();
                        }
                        callback = null;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.cancel();
                        callback = null;
                    }
                }
            });
        }
    }

    /**
     * Builds and sends the /enrollment request for a result. On a reply it hands the parsed JSON
     * to handler. When the face map is empty, the network call fails or the reply cannot be
     * parsed, it cancels the callback itself.
     */
    private void submitEnrollment(String inputEnrollmentIdentifier, ZoomSessionResult zoomSessionResult, ResponseHandler handler) {
        String base64FaceMap = zoomSessionResult.getFaceMetrics().getFaceMapBase64();

        if (base64FaceMap.isEmpty()) {
            session.statusSubCode = ZoomManagedSessionStatusSubCode.INTERNAL_UNSUCCESS;
            callback.cancel();
            return;
        }

        // The sub-code is TIMEOUT while the request is pending, as in the inline branches.
        session.statusSubCode = ZoomManagedSessionStatusSubCode.TIMEOUT;

        JSONObject bodyJSON = new JSONObject();
        try {
            bodyJSON.put("enrollmentIdentifier", inputEnrollmentIdentifier);
            bodyJSON.put("faceMap", base64FaceMap);
            bodyJSON.put("sessionId", zoomSessionResult.getSessionId());

            // When the audit trail has at least one image, the first is added as auditTrailImage:
            // it is PNG-compressed, where the quality argument has no effect because PNG is
            // lossless, and then Base64-encoded with DEFAULT flags, which insert line breaks.
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            if(zoomSessionResult.getFaceMetrics().getAuditTrail().size()>0) {
                zoomSessionResult.getFaceMetrics().getAuditTrail().get(0).compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                bodyJSON.put("auditTrailImage", Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.cancel();
        }

        RequestBody body = RequestBody.create(bodyJSON.toString(), MediaType.parse("application/json; charset=utf-8"));

        // The anonymous classes below read owner.callback when they run, so they see the field's
        // value at that time rather than a copy.
        FaceMapResultProcessor owner = this;

        // Progress is reported as bytes written divided by total bytes, as in the other branches.
        ProgressRequestBody countingBody = new ProgressRequestBody(body, new ProgressRequestBody.ProgressListener() {
            @Override
            public final void onProgress(long current, long max) {
                owner.callback.uploadProgress(((float) current) / ((float) max));
            }
        });

        // Uses the same headers as the other requests, with the URL being baseUrl followed by
        // /enrollment.
        Request request = new Request.Builder()
                .header("Content-Type", "application/json")
                .header("X-Device-License-Key", session.licenseKey)
                .header("User-Agent", ZoomSDK.createZoomAPIUserAgentString(zoomSessionResult.getSessionId()))
                .url(session.baseUrl + "/enrollment")
                .post(countingBody)
                .build();

        session.statusMessage = "";

        // Asynchronous as well: the method returns before the server replies, and the outcome
        // arrives through handler or the cancels below.
        ZoomManagedSession.getHttpClient().newCall(request).enqueue(new Callback() {
            public final void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // A transport failure reports NETWORK_ERROR and cancels without calling handler.
                session.statusSubCode = ZoomManagedSessionStatusSubCode.NETWORK_ERROR;
                owner.callback.cancel();
            }

            public final void onResponse(Call call, Response response) throws IOException {
                String responseBody = response.body().string();
                response.body().close();

                try {
                    JSONObject responseJSON = new JSONObject(responseBody);
                    handler.handleResponse(responseJSON);
                } catch (JSONException e) {
                    e.printStackTrace();
                    owner.callback.cancel();
                }
            }
        });
    }


    // Handles the parsed JSON answer of a server call.
    abstract class ResponseHandler {
        /**
         * It is called from onResponse on the HTTP worker thread with the parsed reply.
         * Implementations set the sub-code, choose the callback outcome and then clear the
         * callback field.
         */
        public abstract void handleResponse(JSONObject response);
    }
}
