// Stand-in for SVGAPlayer (com.opensource.svgaplayer): the library isn't served, and drawing SVGA
// animations is renderer work.
package com.opensource.svgaplayer;

/** A parsed animation; the stand-in parser makes none. */
public class SVGAVideoEntity {
    SVGAVideoEntity() {
    }
}
