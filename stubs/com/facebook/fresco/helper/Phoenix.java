// Stand-in for fresco-helper's Phoenix (library not served by any registry): called members only,
// handing on to Fresco.
package com.facebook.fresco.helper;

import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Entry point for loading an image into a SimpleDraweeView with a fluent request
 * (with(view).setWidth(w).setHeight(h).load(url)), and for clearing Fresco's caches.
 */
public class Phoenix {

    /** Empties Fresco's memory and disk caches; nothing to do before Fresco is set up. */
    public static void clearCaches() {
        if (Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().clearCaches();
        }
    }

    public static Builder with(SimpleDraweeView view) {
        return new Builder(view);
    }

    /**
     * One request for one view: the image is resized to width x height when both are set.
     */
    public static class Builder {
        private final SimpleDraweeView view;
        private int width;
        private int height;

        Builder(SimpleDraweeView view) {
            this.view = view;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        /** Shows url, a network address or a local file path, in the view. */
        public void load(String url) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            ImageLoader.loadImage(view, ImageLoader.toUri(url), width, height, null, null, false);
        }
    }
}
