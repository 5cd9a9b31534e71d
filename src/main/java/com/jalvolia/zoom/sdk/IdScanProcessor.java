/*
 * Handles the result of an ID scan by recording it in the managed session and then deciding
 * whether to check it against the server. Non-success statuses, or a result with no metrics or
 * scan data, are mapped to a session sub-code and the callback is cancelled. Otherwise a JSON body
 * holding the enrollment identifier, the base64 scan and the session id is POSTed to the session's
 * base URL plus "/id-check", with upload progress reported as a fraction. The response JSON then
 * leads to succeed, a front-side retry, or cancel. The resultCallback field is shared between the
 * synchronous method and the asynchronous network and response handlers.
 */
package com.jalvolia.zoom.sdk;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

final class IdScanProcessor implements ZoomIDScanProcessor {
    /**
     * Kept in a field so the asynchronous handlers can reach it; it is set to null after a parsed
     * response is handled.
     */
    ZoomIDScanResultCallback resultCallback;
    ZoomManagedSession session;

    private String enrollmentIdentifier;

    IdScanProcessor(ZoomManagedSession session, String enrollmentIdentifier){
        this.enrollmentIdentifier = enrollmentIdentifier;
        this.session = session;
    }

    @Override
    public final void processZoomIDScanResultWhileZoomWaits(final ZoomIDScanResult zoomIDScanResult, final ZoomIDScanResultCallback zoomIDScanResultCallback) {

        // Recorded before any status check, so failed scans are stored as well.
        session.recordIdScanResult(zoomIDScanResult);

        this.resultCallback = zoomIDScanResultCallback;

        // Statuses other than the four mapped below leave statusSubCode unchanged but still
        // cancel.
        if (zoomIDScanResult.getZoomIDScanStatus() != ZoomIDScanStatus.SUCCESS) {
            if(zoomIDScanResult.getZoomIDScanStatus() == ZoomIDScanStatus.CONTEXT_SWITCH) {
                session.statusSubCode = ZoomManagedSession.ZoomManagedSessionStatusSubCode.CONTEXT_SWITCH;
            }
            else if(zoomIDScanResult.getZoomIDScanStatus() == ZoomIDScanStatus.TIMED_OUT) {
                session.statusSubCode = ZoomManagedSession.ZoomManagedSessionStatusSubCode.TIMEOUT;
            }
            else if(zoomIDScanResult.getZoomIDScanStatus() == ZoomIDScanStatus.USER_CANCELED) {
                session.statusSubCode = ZoomManagedSession.ZoomManagedSessionStatusSubCode.USER_CANCELED;
            }
            else if(zoomIDScanResult.getZoomIDScanStatus() == ZoomIDScanStatus.UNSUCCESS) {
                session.statusSubCode = ZoomManagedSession.ZoomManagedSessionStatusSubCode.INTERNAL_UNSUCCESS;
            }

            zoomIDScanResultCallback.cancel();
            this.resultCallback = null;
            return;
        }
        // Default outcome before the request; a retry or an unparseable response leaves it as
        // TIMEOUT.
        session.statusSubCode = ZoomManagedSession.ZoomManagedSessionStatusSubCode.TIMEOUT;

        // A missing metrics object or missing scan data cannot be sent, so either one cancels with
        // INTERNAL_UNSUCCESS.
        if (zoomIDScanResult.getIDScanMetrics() == null)
        {
            session.statusSubCode = ZoomManagedSession.ZoomManagedSessionStatusSubCode.INTERNAL_UNSUCCESS;
            zoomIDScanResultCallback.cancel();
            this.resultCallback = null;
            return;
        }
        if (zoomIDScanResult.getIDScanMetrics().getIDScan() == null)
        {
            session.statusSubCode = ZoomManagedSession.ZoomManagedSessionStatusSubCode.INTERNAL_UNSUCCESS;
            zoomIDScanResultCallback.cancel();
            this.resultCallback = null;
            return;
        }

        ResponseHandler responseHandler = new ResponseHandler() {
            @Override
            public void handleResponse(JSONObject responseJSON)
            {
                // Set before parsing, so it is in place whichever branch is taken.
                ZoomCustomization.overrideResultScreenSuccessMessage = "Your 3D Face Matched Your ID!";
                try
                {
                    // Success needs meta.ok true, livenessStatus 0 and a nonzero matchLevel; for
                    // example {"meta":{"ok":true},"data":{"livenessStatus":0,"matchLevel":2}}
                    // succeeds. getJSONObject throws JSONException on a missing "data", which
                    // lands in the catch and cancels.
                    if (responseJSON.has("meta") && responseJSON.getJSONObject("meta").getBoolean("ok") && responseJSON.getJSONObject("data").getInt("livenessStatus") == 0 && responseJSON.getJSONObject("data").has("matchLevel") && responseJSON.getJSONObject("data").getInt("matchLevel") != 0)
                    {
                        session.statusSubCode = ZoomManagedSession.ZoomManagedSessionStatusSubCode.COMPLETED_SUCCESSFULLY;
                        resultCallback.succeed();
                    }
                    else if (responseJSON.has("data") && responseJSON.getJSONObject("data").has("matchLevel") && (responseJSON.getJSONObject("data").getInt("livenessStatus") != 0 || (responseJSON.getJSONObject("data").getInt("matchLevel")) == 0))
                    {
                        resultCallback.retry(ZoomIDScanRetryMode.FRONT);
                    }
                    else
                    {
                        // Only a non-200 meta code that comes with a message gets copied into
                        // statusMessage; any other unmatched response is INTERNAL_UNSUCCESS.
                        if (responseJSON.has("meta") && responseJSON.getJSONObject("meta").getInt("code") != 200 && responseJSON.getJSONObject("meta").has("message")) {
                            session.statusSubCode = ZoomManagedSession.ZoomManagedSessionStatusSubCode.CHECK_LATEST_JALVOLIA_API_RESPONSE_STRING;
                            session.statusMessage = responseJSON.getJSONObject("meta").getString("message");
                        }
                        else
                            session.statusSubCode = ZoomManagedSession.ZoomManagedSessionStatusSubCode.INTERNAL_UNSUCCESS;
                        resultCallback.cancel();
                    }
                    resultCallback = null;
                }
                catch (JSONException ex)
                {
                    ex.printStackTrace();
                    resultCallback.cancel();
                    resultCallback = null;
                }

            }
        };



        final String idscanBase64 = zoomIDScanResult.getIDScanMetrics().getIDScanBase64();
        final String sessionId = zoomIDScanResult.getIDScanMetrics().getSessionId();


        JSONObject requestBodyJSON = new JSONObject();
        try {
            requestBodyJSON.put("enrollmentIdentifier", enrollmentIdentifier);
            requestBodyJSON.put("idScan", idscanBase64);
            requestBodyJSON.put("sessionId", sessionId);
        }
        catch(JSONException e) {
            e.printStackTrace();
            zoomIDScanResultCallback.cancel();
        }

        RequestBody requestBody = RequestBody.create(requestBodyJSON.toString(), MediaType.parse("application/json; charset=utf-8"));

        // reports upload progress of the request body to the callback
        ProgressRequestBody progressRequestBody = new ProgressRequestBody(requestBody, new ProgressRequestBody.ProgressListener() {
            @Override
            public void onProgress(long bytesWrittenToServer, long totalSize) {
                // Sends the fraction of the body written so far; for example, 512 of 2048 bytes
                // reports 0.25.
                resultCallback.uploadProgress(bytesWrittenToServer/(float)totalSize);
            }
        });

        // Carries the session's license key and a user agent built from this scan's session id.
        Request request = (new Request.Builder())
                .header("Content-Type", "application/json")
                .header("X-Device-License-Key", session.licenseKey)
                .header("User-Agent", ZoomSDK.createZoomAPIUserAgentString(sessionId))
                .url(session.baseUrl + "/id-check")
                .post(progressRequestBody)
                .build();

        // Cleared so that only a server error message, set in the response handler, is left in it.
        session.statusMessage = "";
        ZoomManagedSession.getHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException ex) {
                ex.printStackTrace();
                // Transport failures end as NETWORK_ERROR and cancel.
                session.statusSubCode = ZoomManagedSession.ZoomManagedSessionStatusSubCode.NETWORK_ERROR;
                resultCallback.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read into a string before parsing, and the body is then
                // closed.
                String responseBody = response.body().string();
                response.body().close();
                try
                {
                    // A body that is not valid JSON cancels without changing the sub-code, so it
                    // stays TIMEOUT.
                    JSONObject responseJSON = new JSONObject(responseBody);
                    responseHandler.handleResponse(responseJSON);
                }
                catch (JSONException ex)
                {
                    ex.printStackTrace();
                    resultCallback.cancel();
                }
            }
        });
    }

   /**
    * Base for the inline handler above; its constructor binds owner to the enclosing processor.
    */
   abstract class ResponseHandler
   {
       private IdScanProcessor owner;
       public abstract void handleResponse(JSONObject responseJSON);
       ResponseHandler() {
            owner = IdScanProcessor.this;
       }
   }
}
