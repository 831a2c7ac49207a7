package com.eltetor.ui.custom;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page transformer of the cover pager: the centred page at full size, its neighbours shrunk and
 * faded as they move away (down to MIN_SCALE and MIN_ALPHA one page off).
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.6f;

    @Override
    public void transformPage(View page, float position) {
        float off = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * off;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * off);
    }
}
