/*
 * Shows a web page in the com.tencent.smtt WebView, set up from the launching Intent's extras, and
 * gives the page a JavaScript bridge named duiba_app. Through the bridge the page can read user
 * and device info, set share parameters, trigger sharing, encrypt or decrypt text and ask for
 * login. onLCreate reads the extras first, then builds the title bar, then configures and loads
 * the WebView, because the share button and the settings both depend on those extras. The bridge,
 * the title-bar share button and the navigation callbacks share the share fields and webType.
 * pageUrl, set when each page starts, decides what getUserInfo returns. File-chooser callbacks
 * wait in fields until onActivityResult completes them once.
 */
package com.eltetor.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.util.L;
import com.ZalvoLix.util.LMobileInfo;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.HtmlBean;
import com.eltetor.bean.ShareBean;
import com.eltetor.bean.UserBean;
import com.eltetor.bean.WVAESBean;
import com.eltetor.bean.WebViewBaseBean;
import com.eltetor.common.Common;
import com.eltetor.common.Const;
import com.eltetor.http.response.WbAESResp;
import com.eltetor.http.response.WbDeviceInfoResp;
import com.eltetor.http.response.WbUserInfoResp;
import com.eltetor.ui.custom.TitleBar;
import com.eltetor.utils.AESUtils;
import com.eltetor.utils.Base64Utils;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.NetWorkUtil;
import com.eltetor.utils.ShareUtil;
import com.eltetor.utils.SpUtil;
import com.google.gson.Gson;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.todaycity.R;

public class TencentWebViewActivity extends LActivity {

    private WebView webView;
    /**
     * volatile because onPageStarted writes it on the UI thread while bridge methods, which the
     * WebView may call on another thread, read it.
     */
    private volatile String pageUrl; // the page now loading or shown, read by the JS bridge
    private String url;//上一个界面传过来的url 主要用于Webview
    private String titleStr = "";//标题字符串
    private String isShare = "";//是否显示 分享按钮
    private String allTitle = "";//所有的Title
    /**
     * web调用分享的参数
     * 0 默认分享值获取方式
     * 1 网页分享值获取的方式
     */
    private int webType = 0;
    private TitleBar titleBar;
    private String imgUrl = "";

    private String webTitle = ""; // 分享的标题
    private String webContent = ""; // 分享的内容
    private String webShareUrl = ""; // 分享的地址

    private LSharePreference sp; // 偏好设置对象

    private RelativeLayout title; // 条幅
    /**
     * Compared with Const.SKIP_2_WEBVIEW_TYPE_1 in onBackPressed to decide whether MainActivity is
     * started on exit.
     */
    private int FROM_TYPE = 0; // 0 默认
    private String forWardUrl; // 默认分享时优先使用的地址
    /**
     * Only the value 1 enables zoom; 0, a missing extra or any other number disables it.
     */
    private int isZoom = 0; // 默认不可缩放

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        // Order matters: initTitleBar reads isShare and titleStr from initData, and loadUrl needs
        // the webView found by initView.
        setContentView(R.layout.activity_tencent_webview);
        initData();
        initTitleBar();
        initView();
        loadUrl(url);
    }

    private void initData() {
        url = getIntent().getStringExtra("url");
        forWardUrl = getIntent().getStringExtra("forWardUrl");
        titleStr = getIntent().getStringExtra("title");
        imgUrl = getIntent().getStringExtra("imgUrl");
        isZoom = getIntent().getIntExtra("isZoom", 0);
        FROM_TYPE = getIntent().getIntExtra("fromType", 0);
        // These two are assigned only when the extra is present, so they keep their "" defaults
        // instead of becoming null; initTitleBar calls isShare.equals, which relies on this.
        // titleStr, imgUrl, url and forWardUrl may still be null.
        if (getIntent().getStringExtra("allTitle") != null) {
            allTitle = getIntent().getStringExtra("allTitle");
        }
        if (getIntent().getStringExtra("isShare") != null) {
            isShare = getIntent().getStringExtra("isShare");
        }

        sp = LSharePreference.getInstance(this);
    }

    private void initTitleBar() {
        titleBar = new TitleBar(this, findViewById(R.id.web_title));
        titleBar.setTitle(titleStr);
        titleBar.setTitleColor(getResources().getColor(R.color.left_menu_item_text_normal));
        titleBar.initLeftBtn(null, R.drawable.btn_back_detail, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleBar.setLeftBack(R.color.color_transparent);

        // The share button exists only when the extra is exactly "1"; any other value, including a
        // missing extra, shows no right button.
        if (isShare.equals("1")) {
            titleBar.initRightBtn(null, R.drawable.ic_nzhuanfa_detail_night, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // webType 0 shares the Intent's allTitle and forWardUrl, or url if forWardUrl
                    // is empty. webType 1 shares what the page passed to setShareParam, falling
                    // back to url when no link was given.
                    if (webType == 0) {
                        ShareUtil.getInstance(TencentWebViewActivity.this)
                                .showShare(allTitle, TextUtils.isEmpty(forWardUrl) ? url : forWardUrl, imgUrl);
                    } else {
                        ShareUtil.getInstance(TencentWebViewActivity.this).showShare(webTitle,
                                webContent,
                                TextUtils.isEmpty(webShareUrl) ? url : webShareUrl,
                                imgUrl);
                    }
                }
            });
            titleBar.setRightBack(R.color.color_transparent);
        }
    }

    private void initView() {
        webView = (WebView) findViewById(R.id.tencent_webView);
        title = (RelativeLayout) findViewById(R.id.web_title);
    }

    private void loadUrl(final String url) {

        WebSettings webSettings = webView.getSettings();
        // 设置支持Js
        webSettings.setJavaScriptEnabled(true);
        // 设置WebView的页面布局 （调用大屏 单列布局进行展现）
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);//开启dom
        String ua = webSettings.getUserAgentString();
        // Produces "<base UA>; todaycity/<versionName> nettype/<APN> userid/<id> deviceid/<device
        // id>". The user id is written as an empty string when the preference is null, so the
        // request header never contains the text "null".
        webSettings.setUserAgentString(ua + "; " + "todaycity/" + CommonUtil.getPackageInfo().versionName
                                                   + " nettype/" + NetWorkUtil.getAPN()
                                                   + " userid/"
                                                   + (sp.getString("user_id") == null ? "" : sp.getString(
                "user_id")) + " deviceid/"+ LMobileInfo.getDeviceUniqueId());

        // Both zoom support and the built-in controls are set together, so pinch zoom and the
        // buttons are either both on or both off.
        if (isZoom == 1) {
            // 设置是否支持缩放
            webSettings.setSupportZoom(true);
            // 显示缩放按钮
            webSettings.setBuiltInZoomControls(true);
        } else {
            // 设置是否支持缩放
            webSettings.setSupportZoom(false);
            webSettings.setBuiltInZoomControls(false);
        }

        //4.4以后也可以WebView加载进行调试了
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of page contents is enabled only on API 19+ and only for builds
            // whose manifest is debuggable.
            if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        // 供H5调用的js接口名 duiba_app
        webView.addJavascriptInterface(new JavaScriptInterface(), "duiba_app");
        webView.setBackgroundResource(R.color.color_transparent); // 设置web页面的背景
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setWebViewClient(new MyWebViewClient());
        webView.setDownloadListener(new MyDownLoad());
        // The bridge, clients and download listener are registered before loadUrl, so the first
        // page already has them.
        webView.loadUrl(url);
    }

    /**
     * 与H5交互的js代码
     */
    final class JavaScriptInterface {

        /**
         * Does nothing unless the static creditsListener has been set. The work is posted to the
         * WebView's thread because bridge calls may arrive on another thread. The listener gets
         * the current URL, and then this activity closes.
         */
        @JavascriptInterface
        public void login() {
            if (creditsListener != null) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        creditsListener.onLoginClick(webView, webView.getUrl());
                        finish();
                    }
                });
            }
        }

        /**
         * 获取用户信息方法
         */
        @JavascriptInterface
        public String getUserInfo() {
            // Only pages of the app's own server get the user's token and profile.
            if (TextUtils.isEmpty(sp.getString("user_id")) || pageUrl == null || !pageUrl.startsWith(Common.SERVER)) {
                // Not logged in, or the current page is not under Common.SERVER: the reply carries
                // code "0001" and only the two city codes, never the token or profile.
                UserBean user = new UserBean(SpUtil.getString("city_code", "0551"),
                        SpUtil.getString("select_city_code", ""));

                WbUserInfoResp resp = new WbUserInfoResp();
                resp.setRet(new WebViewBaseBean("0001", "用户未登陆"));
                resp.data = user;
                return JsonUtils.toJson(resp);

            } else {

                // Logged in on a page of Common.SERVER: the full profile plus user_token is
                // returned with code "0000". Missing preferences become "" and city_code falls
                // back to the shown default.
                UserBean user = new UserBean(sp.getString("user_id", ""),
                        sp.getString("user_name", ""),
                        sp.getString("user_head_url", ""),
                        sp.getString("sex", ""),
                        sp.getString("experience", ""),
                        sp.getString("personal_signature", ""),
                        sp.getString("birthday", ""),
                        SpUtil.getString("city_code", "0551"),
                        SpUtil.getString("select_city_code", ""),
                        "",
                        sp.getString("user_token", ""));

                WbUserInfoResp resp = new WbUserInfoResp();
                resp.setRet(new WebViewBaseBean("0000", "成功"));
                resp.data = user;
                return JsonUtils.toJson(resp);
            }

        }

        /**
         * 获取设备信息方法
         */
        @JavascriptInterface
        public String getDeviceInfo() {
            return JsonUtils.toJson(new WbDeviceInfoResp());
        }

        /**
         * web设置分享的方法
         */
        @JavascriptInterface
        public void setShareParam(String shareParam) {

            // Gson returns null for null or empty input, and the share state is then left
            // unchanged.
            ShareBean bean = new Gson().fromJson(shareParam, ShareBean.class);
            if (bean != null) {
                // From now on the title-bar button shares these page values, until the next
                // overridden navigation or back step resets webType to 0.
                webType = 1;
                webContent = bean.getDesc();
                webShareUrl = bean.getLink();
                imgUrl = bean.getImgUrl();
                webTitle = bean.getTitle();
            }

        }

        /**
         * 用于H5中调用分享功能
         */
        @JavascriptInterface
        public void share() {

            // Always uses the page-supplied values, whatever webType is. If setShareParam was
            // never called, title and content are "" and the link falls back to url.
            ShareUtil.getInstance(TencentWebViewActivity.this).showShare(webTitle,
                    webContent,
                    TextUtils.isEmpty(webShareUrl) ? url : webShareUrl,
                    imgUrl);
        }

        /**
         * AES 对明文加密
         */
        @JavascriptInterface
        public String encrypt(String plaintext) {
            WbAESResp resp = new WbAESResp();
            try {
                // getBytes uses the platform default charset. The AES output is Base64-encoded
                // into the result. Any exception, including a null plaintext, ends in the "0001"
                // reply below.
                byte[] encryptBytes = AESUtils.encrypt(plaintext.getBytes(), AESUtils.getSecretKey());
                String encrypttext = Base64Utils.encode(encryptBytes);
                resp.setResult(new WVAESBean(encrypttext));
                resp.setRet(new WebViewBaseBean("0000", "成功"));
                return JsonUtils.toJson(resp);
            } catch (Exception e) {
                e.printStackTrace();
            }
            resp.setRet(new WebViewBaseBean("0001", "加密失败"));
            return JsonUtils.toJson(resp);
        }

        /**
         * AES 对密文解密
         */
        @JavascriptInterface
        public String decrypt(String encrypttext) {
            WbAESResp resp = new WbAESResp();
            try {
                byte[] encryptedBytes = Base64Utils.decode(encrypttext);
                // The bytes are Base64-decoded, decrypted, and then turned into a String with the
                // default charset. A malformed input or a failed decryption throws and gives the
                // "0001" reply.
                String plaintext = new String(AESUtils.decrypt(encryptedBytes, ""));
                resp.setResult(new WVAESBean(plaintext));
                resp.setRet(new WebViewBaseBean("0000", "成功"));
                return JsonUtils.toJson(resp);
            } catch (Exception e) {
                e.printStackTrace();
            }
            resp.setRet(new WebViewBaseBean("0001", "解密失败"));
            return JsonUtils.toJson(resp);
        }
    }

    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView webView, int i) {
            super.onProgressChanged(webView, i);
        }

        @Override
        public boolean onShowFileChooser(
                WebView webView, ValueCallback<Uri[]> filePathCallback,
                WebChromeClient.FileChooserParams fileChooserParams) {
            // The callback is kept until onActivityResult. Returning true tells the WebView that
            // the app will deliver the result through that callback.
            mValueCallback = filePathCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            return true;
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
        }

        /**
         * Unlike the other chooser entry points, this overload accepts any MIME type.
         */
        public void openFileChooser(ValueCallback valueCallback, String s) {
            mUploadMessage = valueCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            startActivityForResult(
                    Intent.createChooser(i, "File Browser"),
                    FILECHOOSER_RESULTCODE);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
        }

        @Override
        public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
            // Alerts are treated as JSON commands and are never shown. Cancelling the JsResult
            // lets the page's alert() call return without a dialog.
            parseHtmlMsg(s1);
            jsResult.cancel();
            return true;
        }
    }

    private void parseHtmlMsg(String s1) {
        try {
            // Only type 20 triggers a share, using the alert's own title, URL and image; other
            // types are ignored. Malformed JSON or a null bean is caught and only logged.
            HtmlBean htmlBean = JsonUtils.fromJson(s1, HtmlBean.class);
            int type = htmlBean.getType();
            if (type == 20) {
                ShareUtil.getInstance(TencentWebViewActivity.this)
                        .showShare(htmlBean.getShareTitle(), htmlBean.getShareURL(), htmlBean.getShareImg());
            }
        } catch (Exception e) {
            L.d("点击网页获取数据失败");
        }

    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            // Each URL routed through here resets sharing to the Intent defaults, so page-set
            // share values last only until navigation.
            webType = 0; // 恢复成默认的分享方式
            // tel: and sms: links go to a system app through ACTION_VIEW. Returning true keeps the
            // WebView from loading them, and a missing handler is only logged.
            if (s.startsWith("tel:") || s.startsWith("sms:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            } else {
                return super.shouldOverrideUrlLoading(webView, s);
            }
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            TencentWebViewActivity.this.webView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
            // Set when a page starts, before its scripts run, so getUserInfo checks the page that
            // is loading now and not the previous one.
            pageUrl = s;

        }

        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
            super.onReceivedError(webView, i, s, s1);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mValueCallback;
    private final static int FILECHOOSER_RESULTCODE = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with any other request code are ignored here.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            uploadImgFromSysPhotos(resultCode, data);//系统相册
        }
    }

    /**
     * 统一处理选择文件的结果
     *
     * @param resultCode Activity.RESULT_OK ? -1 : 0
     * @param data
     */
    private void uploadImgFromSysPhotos(int resultCode, Intent data) {
        if (null != mUploadMessage) {
            // For the single-Uri callback, a cancel (resultCode != RESULT_OK) or a null Intent
            // delivers null. The field is cleared so the callback is completed only once.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;

        } else if (null != mValueCallback) {
            Uri[] result = new Uri[]{data == null || resultCode != RESULT_OK ? null : data.getData()};
            // A cancelled pick makes result[0] null, and the callback then gets null instead of an
            // array holding null.
            mValueCallback.onReceiveValue(null != result[0] ? result : null);
            mValueCallback = null;
        }
    }

    @Override
    protected void changeRbColor(boolean isNight) {
        // Switches the title strip background between the night and day colors.
        if (isNight) {
            title.setBackgroundResource(R.color.normal_web_title_bg_night);
        } else {
            title.setBackgroundResource(R.color.normal_web_title_bg_day);
        }
    }

    private class MyDownLoad implements DownloadListener {
        @Override
        public void onDownloadStart(
                String s, String s1, String s2, String s3,
                long l) {
            // Downloads are not handled in-app. The URL is handed to whatever app handles
            // ACTION_VIEW, and the other arguments are unused.
            Uri uri = Uri.parse(s);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first steps back through page history and resets sharing to the defaults.
        // Only when there is no history does it fall through to the default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webType = 0; // 恢复成默认的分享方式
            webView.goBack(); //返回网页上一页
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // 来源为 SKIP_2_WEBVIEW_TYPE_1 时返回到MainActivity
        if (FROM_TYPE == Const.SKIP_2_WEBVIEW_TYPE_1) {
            // When opened from this source, MainActivity is started before this activity finishes,
            // so the user returns there.
            startActivity(new Intent(this, MainActivity.class));
        }
        super.onBackPressed();
    }

    /**
     * Static and set from outside this class. While it is null, the login bridge call does
     * nothing.
     */
    public static CreditsListener creditsListener;

    /**
     * H5 请求登录时的回调
     */
    public interface CreditsListener {

        void onLoginClick(WebView webView, String url);

    }
}
