/*
 * Stand-in for TakePhoto's TakePhotoOptions (org.devio.takephoto.model): the picker settings, kept as given.
 */
package org.devio.takephoto.model;

public class TakePhotoOptions {
    private boolean withOwnGallery;
    private boolean correctImage;

    public static class Builder {
        private final TakePhotoOptions options = new TakePhotoOptions();

        /**
         * Never read: picks use the system picker, never TakePhoto's own album.
         */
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
