/*
 * Shows the app's user agreement, a page bundled in the assets, inside a WebView under a title bar
 * whose left button closes the screen. onLCreate sets the layout first, then builds the title bar,
 * looks up the WebView and loads the page, and onDestroy hands the WebView to the inherited
 * destroyWebView.
 */
package com.eltetor.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ZalvoLix.activity.LActivity;
import com.eltetor.ui.custom.TitleBar;
import com.todaycity.R;

public class UserProtocolActivity extends LActivity {

    private WebView mUserProtocol;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_userprotocol);
        initTitleBar();
        initView();
        initData();
    }

    private void initData() {
        mUserProtocol.loadUrl("file:///android_asset/user.html");
    }
    private void initView() {
        mUserProtocol = (WebView) findViewById(R.id.wv_user_protocol);
    }

    private void initTitleBar() {
        ViewGroup contentParent = (ViewGroup) findViewById(android.R.id.content);
        // The title bar wraps the first child of the content frame, which is the root of the
        // layout just set, so initTitleBar must run after setContentView.
        TitleBar bar = new TitleBar(this, contentParent.getChildAt(0));
        bar.setTitle("用户协议");
        bar.initLeftBtn(null, R.drawable.login_close_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyWebView(mUserProtocol);
    }
}
