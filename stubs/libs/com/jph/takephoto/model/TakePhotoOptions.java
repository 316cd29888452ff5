/* Stand-in for the TakePhoto library's TakePhotoOptions (own gallery, EXIF rotation correction). */
package com.jph.takephoto.model;

public class TakePhotoOptions {
    /**
     * Unread here: the stub lacks the library's isWithOwnGallery and isCorrectImage getters.
     */
    private boolean withOwnGallery;
    private boolean correctImage;

    public static class Builder {
        private final TakePhotoOptions options = new TakePhotoOptions();

        public Builder setWithOwnGallery(boolean withOwnGallery) {
            options.withOwnGallery = withOwnGallery;
            return this;
        }

        public Builder setCorrectImage(boolean correctImage) {
            options.correctImage = correctImage;
            return this;
        }

        public TakePhotoOptions create() {
            return options;
        }
    }
}
