package com.ZalvoLix.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;

import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.util.ObserverManager;

/**
 * Screen of the request framework. Subclasses build themselves in onLCreate, receive the
 * results of their handlers' requests in onResultHandler, restyle for day or night in
 * changeRbColor, and hear of the soft keyboard through onSoftInputMethVis/Invis.
 */
public abstract class LActivity extends BaseActivity implements ObserverManager.NightModeObserver {

    /** The mode the screen is styled for; layouts start in day mode. */
    private boolean nightApplied;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ObserverManager.getInstance().register(this);
        onLCreate(savedInstanceState);
    }

    /** Builds the screen (called from onCreate). */
    protected abstract void onLCreate(Bundle savedInstanceState);

    @Override
    protected void onResume() {
        super.onResume();
        boolean night = LSharePreference.getInstance(this).getInt("theme_mode", 0) == 1;
        onNightModeChanged(night);
    }

    @Override
    public void onNightModeChanged(boolean isNight) {
        if (isNight != nightApplied) {
            nightApplied = isNight;
            changeRbColor(isNight);
        }
    }

    /** Restyles the screen for night (true) or day (false). */
    protected void changeRbColor(boolean isNight) {
    }

    /** Result of a request made by one of this screen's handlers, on the main thread. */
    public void onResultHandler(LMessage msg, int requestId) {
    }

    /**
     * Called by ResizeLayout when its height changes from oldh to h (and it has no listener of
     * its own). A change of at least 80 dp and at most 70% of the screen height counts as the
     * soft keyboard opening (shrinking) or closing (growing).
     */
    public void onSoftInputResize(int h, int oldh) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int diff = Math.abs(h - oldh);
        if (oldh == 0 || diff > dm.heightPixels * 0.7f || diff < 80 * dm.density) {
            return;
        }
        if (h < oldh) {
            onSoftInputMethVis(diff);
        } else {
            onSoftInputMethInvis(diff);
        }
    }

    /** The soft keyboard opened; heightDiff is how much the layout shrank. */
    protected void onSoftInputMethVis(int heightDiff) {
    }

    /** The soft keyboard closed; heightDiff is how much the layout grew. */
    protected void onSoftInputMethInvis(int heightDiff) {
    }

    @Override
    protected void onDestroy() {
        ObserverManager.getInstance().unregister(this);
        super.onDestroy();
    }
}
