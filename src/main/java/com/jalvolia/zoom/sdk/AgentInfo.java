package com.jalvolia.zoom.sdk;

/**
 * Stand-in for the face engine, which is native code that is not part of this project: it keeps
 * the latest camera frame (for the light check) and finds no face in it, so a session never
 * completes a capture here.
 */
final class AgentInfo {
    static String agentTag;
    static String diagnosticId;
    static String diagnosticSessionId;
    private volatile Frame latestFrame;

    static final class Frame {
        final byte[] data;
        final int width;
        final int height;

        Frame(byte[] data, int width, int height) {
            this.data = data;
            this.width = width;
            this.height = height;
        }
    }

    boolean isReady() {
        return true;
    }

    void processFrame(byte[] nv21, int width, int height, int orientation, Boolean mirrored) {
        latestFrame = new Frame(nv21, width, height);
    }

    Frame getLatestFrame() {
        return latestFrame;
    }
}
