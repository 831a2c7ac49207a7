/*
 * Builds the recording screen in code, without a layout file: a black FrameLayout holding a
 * full-size TXCloudVideoView, with a "关闭" label over its top end corner that finishes the activity
 * when tapped.
 */
package com.eltetor.ui.shortvideo;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Short-video recording screen: the camera preview fills the screen, with a close button at
 * the top.
 */
public class VideoRecordActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        // -1 is MATCH_PARENT for both width and height, so the preview fills the whole frame.
        root.addView(new TXCloudVideoView(this), new FrameLayout.LayoutParams(-1, -1));
        TextView close = new TextView(this);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setPadding(30, 30, 30, 30);
        close.setOnClickListener(v -> finish());
        // -2 is WRAP_CONTENT. The label is added after the preview, so it is drawn on top of it.
        root.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        setContentView(root);
    }
}
