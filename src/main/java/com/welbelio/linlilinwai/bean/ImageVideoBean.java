/*
 * Holds the media attached to a report. The video flag chooses which list is meaningful: images
 * when it is false, videos when it is true.
 */
package com.welbelio.linlilinwai.bean;

import java.util.List;

/** What a report carries: pictures, or one video (video true). */
public class ImageVideoBean {
    /**
     * Nothing ties this flag to the lists. Callers set it to match the list they filled, and
     * readers check it before choosing one.
     */
    private boolean video;
    private List<ImageBean> images;
    private List<VideoBean> videos;

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public List<ImageBean> getImages() {
        return images;
    }

    public void setImages(List<ImageBean> images) {
        this.images = images;
    }

    public List<VideoBean> getVideos() {
        return videos;
    }

    public void setVideos(List<VideoBean> videos) {
        this.videos = videos;
    }
}
