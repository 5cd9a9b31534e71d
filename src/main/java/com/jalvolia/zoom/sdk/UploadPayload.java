package com.jalvolia.zoom.sdk;

import java.util.ArrayList;

/**
 * What ApiClient.uploadData sends.
 */
final class UploadPayload {
    String content;
    ArrayList<String> frames;
    String primaryData;
    String secondaryData;
    String extraData;
    String token;
}
