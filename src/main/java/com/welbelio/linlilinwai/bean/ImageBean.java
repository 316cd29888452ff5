package com.welbelio.linlilinwai.bean;

/** A picked picture; thumbnailUrl is the local file path of the (compressed) image. */
public class ImageBean {
    private String thumbnailUrl;

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
