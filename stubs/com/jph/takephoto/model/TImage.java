// Stand-in for TakePhoto (com.jph.takephoto): the library isn't served, and the camera and the
// gallery are a device; taking or picking a photo reports failure.
package com.jph.takephoto.model;

/** A taken or picked image, by its file path. */
public class TImage {
    private final String originalPath;

    public TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
