package com.eltetor.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.ZalvoLix.activity.LActivity;
import com.eltetor.ui.fragment.ReplyMeFragment;
import com.todaycity.R;

/**
 * Message centre of the Mine tab: the notices of replies to the user's comments.
 */
public class NotifyCationActivity extends LActivity {

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_notifycation);
        findViewById(R.id.tv_notify_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (savedInstanceState == null) {
            ReplyMeFragment replies = new ReplyMeFragment();
            // Not in a pager, so nothing else marks it shown; it loads only once it is.
            replies.setUserVisibleHint(true);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_notify_content, replies).commit();
        }
    }
}
