// Stand-in for TakePhoto (com.jph.takephoto): the library isn't served, and the camera and the
// gallery are a device; taking or picking a photo reports failure.
package com.jph.takephoto.compress;

/** Compression limits: bytes and longest side in pixels. */
public class CompressConfig {
    private final int maxSize;
    private final int maxPixel;

    private CompressConfig(int maxSize, int maxPixel) {
        this.maxSize = maxSize;
        this.maxPixel = maxPixel;
    }

    /** Builds a CompressConfig. */
    public static class Builder {
        private int maxSize;
        private int maxPixel;

        public Builder setMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public Builder setMaxPixel(int maxPixel) {
            this.maxPixel = maxPixel;
            return this;
        }

        public CompressConfig create() {
            return new CompressConfig(maxSize, maxPixel);
        }
    }
}
