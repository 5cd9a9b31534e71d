package com.ixrerex.nv.liveness.extraction;

import com.ixrerex.core.mvp.model.StaticModel;

import java.util.ArrayList;
import java.util.List;

/**
 * What the face SDK captured for the liveness check: the face map, its session and the frames.
 */
public class LivenessDataModel implements StaticModel {

    private byte[] faceMap;
    private String sessionId;
    private ArrayList<String> frames = new ArrayList<>();

    public byte[] getFaceMap() {
        return faceMap;
    }

    public void setFaceMap(byte[] faceMap) {
        this.faceMap = faceMap;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public List<String> getFrames() {
        return frames;
    }

    public void setFrames(Iterable<String> frames) {
        this.frames = new ArrayList<>();
        for (String frame : frames) {
            this.frames.add(frame);
        }
    }
}
