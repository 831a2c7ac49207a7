// Stand-in for SVGAPlayer (com.opensource.svgaplayer): the library isn't served, and drawing SVGA
// animations is renderer work.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Parses SVGA files; there is no decoder here, so every parse reports an error. */
public class SVGAParser {
    /** Outcome of a parse, on the main thread. */
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private final Context context;

    public SVGAParser(Context context) {
        this.context = context;
    }

    /** Parses the asset named name; reports onError. */
    public void parse(String name, final ParseCompletion callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError();
            }
        });
    }
}
