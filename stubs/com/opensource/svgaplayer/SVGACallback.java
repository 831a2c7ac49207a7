// Stand-in for SVGAPlayer (com.opensource.svgaplayer): the library isn't served, and drawing SVGA
// animations is renderer work.
package com.opensource.svgaplayer;

/** Progress of an SVGAImageView's animation. */
public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
