// Stand-in for TakePhoto (com.jph.takephoto): the library isn't served, and the camera and the
// gallery are a device; taking or picking a photo reports failure.
package com.jph.takephoto.model;

/** Crop output size, aspect ratio and whether the library's own cropper is used. */
public class CropOptions {
    private final int outputX;
    private final int outputY;
    private final int aspectX;
    private final int aspectY;
    private final boolean withOwnCrop;

    private CropOptions(Builder b) {
        outputX = b.outputX;
        outputY = b.outputY;
        aspectX = b.aspectX;
        aspectY = b.aspectY;
        withOwnCrop = b.withOwnCrop;
    }

    /** Builds CropOptions. */
    public static class Builder {
        private int outputX;
        private int outputY;
        private int aspectX;
        private int aspectY;
        private boolean withOwnCrop;

        public Builder setOutputX(int outputX) {
            this.outputX = outputX;
            return this;
        }

        public Builder setOutputY(int outputY) {
            this.outputY = outputY;
            return this;
        }

        public Builder setAspectX(int aspectX) {
            this.aspectX = aspectX;
            return this;
        }

        public Builder setAspectY(int aspectY) {
            this.aspectY = aspectY;
            return this;
        }

        public Builder setWithOwnCrop(boolean withOwnCrop) {
            this.withOwnCrop = withOwnCrop;
            return this;
        }

        public CropOptions create() {
            return new CropOptions(this);
        }
    }
}
