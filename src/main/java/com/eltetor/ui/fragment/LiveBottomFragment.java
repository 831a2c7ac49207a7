/*
 * Bottom bar of a live screen: it inflates the bar, finds its buttons and forwards each click to
 * the OnClick callback set by the host, doing nothing when none is set. The host can switch
 * between a camera and a gift layout with setType and hide or show the button panel. The im_dz
 * button is rate-limited: a click disables it and starts Handler ticks that fill the CompletedView
 * progress until a finish message two seconds later enables it again.
 */
package com.eltetor.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltetor.ui.view.CompletedView;
import com.todaycity.R;

public class LiveBottomFragment extends Fragment implements View.OnClickListener {

    /**
     * setType treats a null ed_talk as a sign that onCreateView has not run yet, since all views
     * are found there.
     */
    public TextView ed_talk;
    private ImageView iv_share, iv_close, iv_camera, im_gift, im_dz;
    private RelativeLayout rl_dz;
    private RelativeLayout button_panel;
    private OnClick onClick;
    private CompletedView completedView;
    /**
     * False from an im_dz click until MSG_FINISH; while it is false, further im_dz clicks are
     * ignored and ticks keep raising progress.
     */
    private boolean isCouldClick = true;
    private final int MSG_TICK = 1;
    private final int MSG_FINISH = 2;
    /**
     * Milliseconds from an im_dz click to MSG_FINISH.
     */
    private final int time = 2000;
    private int progress;
    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setType(boolean isCamera){
        if(ed_talk==null){
            return;
        }
        // Both modes hide rl_dz; camera mode shows only the camera button, the other mode only the
        // gift button.
        if(isCamera){
            rl_dz.setVisibility(View.GONE);
            im_gift.setVisibility(View.GONE);
            iv_camera.setVisibility(View.VISIBLE);

        }else{
            rl_dz.setVisibility(View.GONE);
            iv_camera.setVisibility(View.GONE);
            im_gift.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottombar, container, false);
        ed_talk = view.findViewById(R.id.ed_talk);
        iv_share = view.findViewById(R.id.iv_share);
        iv_close = view.findViewById(R.id.iv_close);
        iv_camera = view.findViewById(R.id.iv_camera);
        im_gift = view.findViewById(R.id.im_gift);
        im_dz = view.findViewById(R.id.im_dz);
        completedView = view.findViewById(R.id.completedView);
        button_panel = view.findViewById(R.id.button_panel);
        rl_dz = view.findViewById(R.id.rl_dz);
        ed_talk.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        iv_camera.setOnClickListener(this);
        im_dz.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        im_gift.setOnClickListener(this);
        return view;
    }

    public void hind() {
        button_panel.setVisibility(View.INVISIBLE);
    }
    public int getHight() {
        // Returns the height set in the panel's layout params, not its measured height.
        return button_panel.getLayoutParams().height;
    }
    public void show() {
        button_panel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending tick and finish messages so none are handled after the fragment is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ed_talk:
                if (onClick != null) {
                    onClick.talk();
                }
                break;
            case R.id.iv_share:
                if (onClick != null) {
                    onClick.share();
                }
                break;
            case R.id.im_gift:
                if (onClick != null) {
                    onClick.showGiftList();
                }
                break;
            case R.id.iv_close:
                if (onClick != null) {
                    onClick.close();
                }
                break;
            case R.id.iv_camera:
                if (onClick != null) {
                    onClick.camera();
                }
                break;
            case R.id.im_dz:
                if (onClick != null && isCouldClick) {
                    isCouldClick = false;
                    onClick.dz();
                    progress=0;
                    // Any queued ticks are removed before the first tick is set for 100 ms and the
                    // finish message for 2000 ms.
                    handler.removeMessages(MSG_TICK);
                    handler.sendEmptyMessageDelayed(MSG_TICK, 100);
                    handler.sendEmptyMessageDelayed(MSG_FINISH, time);

                }
                break;
        }
    }


    /**
     * Created with the fragment, so it is bound to the looper of the thread that constructs it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TICK:
                    if (!isCouldClick) {
                        if (completedView != null) {
                            // Each tick adds 5 every 100 ms, and 95 is pushed to 100, so on about
                            // the 19th tick, near 1.9 s, the bar shows full just before the finish
                            // message resets it.
                            progress += 5;
                            if (progress == 95) {
                                progress = 100;
                            }
                            completedView.setProgress(progress);
                            sendEmptyMessageDelayed(MSG_TICK, 100);

                        }
                    } else {
                        // Once clicks are allowed again, the next tick resets progress to 0 and
                        // does not reschedule, which ends the tick loop.
                        if (completedView != null) {
                            progress = 0;
                            completedView.setProgress(progress);
                        }
                    }
                    break;
                case MSG_FINISH:
                    isCouldClick = true;
                    progress=0;
                    if (completedView != null) {
                        completedView.setProgress(progress);
                    }
                    break;
            }
        }
    };

    /**
     * Host callbacks, one per button; dz is called only when the rate limit allows a click.
     */
    public interface OnClick {
        void talk();

        void share();

        void camera();

        void dz();

        void close();

        void showGiftList();
    }
}
