/*
 * Displays the web page passed in the "url" extra, with a title image chosen from the "cityCode"
 * extra. onLCreate reads both extras, initView picks the title image and wires the back button,
 * and loadUrl configures the WebView and starts loading. MyWebViewClient hides the progress bar
 * when a page finishes or fails, and the back key walks the page history before leaving. onDestroy
 * hands the WebView to destroyWebView.
 */
package com.eltetor.ui.activity;

import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ZalvoLix.activity.LActivity;
import com.todaycity.R;

public class SecondBeatsWebActivity extends LActivity implements View.OnClickListener {

    private WebView secondWeb;
    private ImageView back;
    private ImageView titleRecent;
    private String url;
    private ProgressBar pbWeb;
    private String cityCode;
    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_second_beats_web);
        // Both extras come from the caller's Intent, for example clickHandler in
        // SecondBeatsActivity; a missing url reaches loadUrl as null.
        url = getIntent().getStringExtra("url");
        cityCode =  getIntent().getStringExtra("cityCode");

        initView();
        loadUrl(url);
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        titleRecent = (ImageView) findViewById(R.id.title_recent);
        secondWeb = (WebView) findViewById(R.id.second_web);
        pbWeb = (ProgressBar) findViewById(R.id.pb_web);

//        根据传参的值来适配不同的资源图片
        if ("0".equals(cityCode)){
            titleRecent.setImageResource(R.drawable.title);
        }else {
            if (null==cityCode){
                cityCode="0551";
            }
            // getIdentifier returns 0 when no drawable has that name.
            int iconId = getResources().getIdentifier("title_"+cityCode, "drawable", getPackageName());
            titleRecent.setImageResource(iconId);
        }


        back.setOnClickListener(this);



    }
    private void loadUrl(String url) {
        //获取webSettings
        WebSettings webSettings = secondWeb.getSettings();
        //设置相关配置
        webSettings.setJavaScriptEnabled(true);//允许js
        //设置排版方式:单列布局
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //设置视图显示比例 自适应浏览器/PC布局
        webSettings.setUseWideViewPort(true);//自适应屏幕
        webSettings.setLoadWithOverviewMode(true);//自适应PC模式比例调整,窗口尺寸

        //设置存储
        webSettings.setDomStorageEnabled(true);//激活DOM缓存
        //可调试包允许本地调试（谷歌浏览器调试）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
             // Web contents debugging is turned on only in debuggable builds, and only on API 19
             // and above, where this static call exists.
             if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
                 WebView.setWebContentsDebuggingEnabled(true);
            }
        }
        secondWeb.setBackgroundResource(R.color.color_transparent);//还必须在要加载的页面里设置    background-color: transparent;

        secondWeb.setWebViewClient(new MyWebViewClient());
        // Loading starts only after every setting and the client are in place, so the first page
        // already uses them.
        secondWeb.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //网页可回退时先回退网页
        if (keyCode == KeyEvent.KEYCODE_BACK && secondWeb.canGoBack()) {
            // While the page has history, back steps through it and the event is consumed;
            // otherwise the activity handles back as usual.
            secondWeb.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private class MyWebViewClient extends WebViewClient {
        /**
         * 内部跳转
         * 时机与js代码相关: 在页面包含a标签
         *
         * @param view
         * @param url
         * @return
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning the default result leaves link navigation inside this WebView.
            return super.shouldOverrideUrlLoading(view, url);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The page is shown only once it has finished loading; on an error only the progress
            // bar is hidden.
            pbWeb.setVisibility(View.GONE);
            secondWeb.setVisibility(View.VISIBLE);
        }
            @Override
            public void onPageStarted (WebView view, String url, Bitmap favicon){
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError (WebView view,int errorCode, String description, String failingUrl){
                // Hides the spinner so a failed load does not leave it running.
                pbWeb.setVisibility(View.GONE);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        @Override
        public void onClick (View view){
            if (view.getId() == R.id.back) {
                finish();
            }
        }


        @Override
        protected void onDestroy () {
            super.onDestroy();
            // Runs after super.onDestroy and hands the WebView to destroyWebView, inherited from
            // LActivity.
            destroyWebView(secondWeb);
        }

    }
