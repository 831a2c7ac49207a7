package com.ZalvoLix.activity.fragment;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.util.ObserverManager;

/**
 * Fragment of the request framework, loading lazily: when a pager shows or hides it,
 * isVisible follows and lazyLoad or onInvisible is called; subclasses set isPrepared once their
 * view is ready and load only when both hold. Results of the fragment's handlers come to
 * onResultHandler; day/night restyling to listviewNotifyDataSetChanged.
 */
public abstract class LFragment extends BaseFragment implements ObserverManager.NightModeObserver {

    /** The host screen, set on attach. */
    protected FragmentActivity mActivity;
    /** Whether the fragment is the one shown (set through setUserVisibleHint). */
    protected boolean isVisible;
    /** Set by subclasses once their views are ready. */
    protected boolean isPrepared;

    private boolean nightApplied;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        ObserverManager.getInstance().register(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        lazyLoad();
    }

    /** Loads the data when the fragment is prepared and visible. */
    protected abstract void lazyLoad();

    protected void onInvisible() {
    }

    /** Loads the data again (a refresh asked for from outside). */
    public abstract void reloadData();

    /** Result of a request made by one of this fragment's handlers, on the main thread. */
    public void onResultHandler(LMessage msg, int requestId) {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mActivity != null) {
            onNightModeChanged(LSharePreference.getInstance(mActivity).getInt("theme_mode", 0) == 1);
        }
    }

    @Override
    public void onNightModeChanged(boolean isNight) {
        if (isNight != nightApplied && getView() != null) {
            nightApplied = isNight;
            listviewNotifyDataSetChanged(isNight);
        }
    }

    /** Restyles the fragment's views and lists for night (true) or day (false). */
    protected void listviewNotifyDataSetChanged(boolean isNight) {
    }

    @Override
    public void onDetach() {
        ObserverManager.getInstance().unregister(this);
        super.onDetach();
    }
}
