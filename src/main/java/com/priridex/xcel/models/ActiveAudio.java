package com.priridex.xcel.models;

/**
 * The audio track that is playing, kept by DataManager.saveCurrentAudio for the media player.
 */
public class ActiveAudio {
    private String media;
    private String title;

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
