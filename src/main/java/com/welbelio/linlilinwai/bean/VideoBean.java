/*
 * Pairs a video address with its thumbnail address; the constructor requires both, and the setters
 * can later replace either without touching the other.
 */
package com.welbelio.linlilinwai.bean;

public class VideoBean {
    private String videoUrl;//视频地址
    private String videoThumbnailUrl;//视频缩略图地址

    public VideoBean(String videoUrl, String videoThumbnailUrl) {
        this.videoUrl = videoUrl;
        this.videoThumbnailUrl = videoThumbnailUrl;
    }

    public String getVideoThumbnailUrl() {
        return videoThumbnailUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoThumbnailUrl(String videoThumbnailUrl) {
        this.videoThumbnailUrl = videoThumbnailUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
