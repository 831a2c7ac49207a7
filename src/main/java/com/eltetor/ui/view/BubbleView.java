package com.eltetor.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.todaycity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The rising hearts of a live room: each call of {@link #startAnimation} sends one heart from
 * the bottom centre up to the top, drifting sideways and fading out.
 */
public class BubbleView extends RelativeLayout {

    private final List<Drawable> drawables = new ArrayList<>();
    private final Random random = new Random();

    public BubbleView(Context context) {
        super(context);
    }

    public BubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Uses the app's heart pictures for the bubbles. */
    public void setDefaultDrawableList() {
        drawables.clear();
        drawables.add(getResources().getDrawable(R.drawable.shape_qipao_dz));
    }

    /**
     * Sends one heart up over the given height.
     *
     * @param duration milliseconds per 100 px of rise (at least 1 s in total)
     * @param height   how far it rises, in px
     */
    public void startAnimation(int duration, int height) {
        if (drawables.isEmpty()) {
            setDefaultDrawableList();
        }
        final ImageView heart = new ImageView(getContext());
        heart.setImageDrawable(drawables.get(random.nextInt(drawables.size())));
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        addView(heart, lp);
        long time = Math.max(1000, (long) duration * Math.max(1, height) / 100);
        float drift = (random.nextFloat() - 0.5f) * getWidth();
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(heart, "translationY", 0, -height),
                ObjectAnimator.ofFloat(heart, "translationX", 0, drift),
                ObjectAnimator.ofFloat(heart, "alpha", 1f, 0f));
        set.setDuration(time);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(heart);
            }
        });
        set.start();
    }
}
