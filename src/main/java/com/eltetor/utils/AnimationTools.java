package com.eltetor.utils;

import android.view.View;
import android.view.animation.ScaleAnimation;

/**
 * The short "pop" played on a praise or tread button.
 */
public class AnimationTools {

    /** Scales the view up to 1.5 times around its centre and back. */
    public static void scaleAnimation(View view) {
        ScaleAnimation animation = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        animation.setRepeatCount(1);
        animation.setRepeatMode(ScaleAnimation.REVERSE);
        view.startAnimation(animation);
    }
}
