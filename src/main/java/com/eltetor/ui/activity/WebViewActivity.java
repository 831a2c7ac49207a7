/*
 * Shows one web page whose URL, title, share flag, zoom flag and job contact details arrive as
 * Intent extras. onLCreate runs initData, initTitleBar, initView and then loadUrl, because the
 * title bar and views read the extras and loadUrl needs the WebView found in initView. Sharing
 * uses either the Intent values or fields that page JavaScript sets through the TodayCity bridge,
 * and webType picks which set is used. The resume bar posts the stored resume to the position
 * through SendResumeHandler, and the answer comes back in onResultHandler. File inputs hand a
 * WebView callback to the system picker and complete it in onActivityResult.
 */
package com.eltetor.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.L;
import com.ZalvoLix.util.LMobileInfo;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.ZalvoLix.widget.ToastCommon;
import com.eltetor.bean.HtmlBean;
import com.eltetor.bean.ShareBean;
import com.eltetor.bean.UserBean;
import com.eltetor.bean.WVAESBean;
import com.eltetor.bean.WebViewBaseBean;
import com.eltetor.common.Common;
import com.eltetor.common.Const;
import com.eltetor.http.handler.SendResumeHandler;
import com.eltetor.http.request.SendResumeReq;
import com.eltetor.http.response.SendResumeResp;
import com.eltetor.http.response.WbAESResp;
import com.eltetor.http.response.WbDeviceInfoResp;
import com.eltetor.http.response.WbUserInfoResp;
import com.eltetor.ui.MApplication;
import com.eltetor.ui.custom.PromptDialog;
import com.eltetor.ui.custom.TitleBar;
import com.eltetor.ui.custom.ZListView.AlertDialog;
import com.eltetor.utils.AESUtils;
import com.eltetor.utils.Base64Utils;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.NetWorkUtil;
import com.eltetor.utils.ShareUtil;
import com.eltetor.utils.SpUtil;
import com.google.gson.Gson;
import com.todaycity.R;

import java.io.UnsupportedEncodingException;
import java.net.HttpCookie;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 网页加载
 */

public class WebViewActivity extends LActivity {
    private WebView webView;
    /**
     * Written in onPageStarted on the UI thread and read by bridge methods, which WebView calls on
     * its own background thread, hence volatile. It is null until the first page starts.
     */
    private volatile String pageUrl; // the page now loading or shown, read by the JS bridge
    private ProgressBar pbWebView;
    private String url;
    /**
     * Optional share link for the title-bar button; when empty, that button shares url instead.
     */
    private String forWardUrl;
    private String telNo;
    private String linkMan;
    private String companyId;
    private String positionId;
    private String resumeId;
    /**
     * Two exact titles change the screen: one makes initView add a share button, and the location
     * city followed by the recruitment suffix makes the page callbacks show the resume bar.
     */
    private String titleStr = "";
    private String isShare = "";

    private String allTitle = "";
    /**
     * Each link navigation and each back step resets this to 0, so share values set by an earlier
     * page are not used until the current page calls setShareParam again.
     */
    private int webType = 0; // webType=0, 点击title分享； =1点击网页中分享时间

    /**
     * Only the value 1 turns zoom on; any other value, including the default 0, turns it off.
     */
    private int isZoom = 0; // 页面是否可以缩放
    /**
     * These four fields are filled by setShareParam from page JavaScript. share() and the
     * title-bar button (when webType is 1) read them, and an empty webShareUrl is replaced by url.
     */
    private String imgUrl = "";
    private String webTitle = "";
    private String webContent = "";
    private String webShareUrl = "";

    private RelativeLayout title;
    private TitleBar titleBar;
    private RelativeLayout llyt;
    private LinearLayout llytResume;
    private TextView telPhone, tvSend;

    /**
     * When this equals Const.SKIP_2_WEBVIEW_TYPE_1, onBackPressed opens MainActivity before the
     * normal back handling.
     */
    private int FROM_TYPE = 0;

    private SendResumeHandler sendResumeHandler;
    private LSharePreference sp;
    private ToastCommon toastCommon;

    private Button title_right;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.web_view_activity);
        initData();
        initTitleBar();
        initView();
        // Must come after initView, since loadUrl configures the webView field that initView
        // assigns.
        loadUrl(url);
        registerReceiver();
    }

    // 初始化数据
    private void initData() {
        sendResumeHandler = new SendResumeHandler(this);

        url = getIntent().getStringExtra("url");
        forWardUrl = getIntent().getStringExtra("forWardUrl");
        companyId = getIntent().getStringExtra("companyId");
        positionId = getIntent().getStringExtra("positionId");
        telNo = getIntent().getStringExtra("telNo");
        linkMan = getIntent().getStringExtra("linkMan");
        titleStr = getIntent().getStringExtra("title");
        isZoom = getIntent().getIntExtra("isZoom", 0);
        FROM_TYPE = getIntent().getIntExtra("fromType", 0);

        // Only a non-null extra replaces the "" default, so the later isShare.equals("1") call
        // never runs on null.
        if (null != getIntent().getStringExtra("allTitle"))
            allTitle = getIntent().getStringExtra("allTitle");

        if (null != getIntent().getStringExtra("isShare"))
            isShare = getIntent().getStringExtra("isShare");

        sp = LSharePreference.getInstance(this);
        // A first read only; doHttp reads ResumeId again before each request, so a resume created
        // after this screen opened is still found.
        resumeId = sp.getString("ResumeId");
        toastCommon = ToastCommon.createToastConfig();

    }

    // 初始化标题栏
    private void initTitleBar() {
        titleBar = new TitleBar(this,
                findViewById(R.id.webview_title));
        titleBar.setTitle(titleStr);
        titleBar.setTitleColor(getResources().getColor(
                R.color.left_menu_item_text_normal));
        titleBar.initLeftBtn(null, R.drawable.btn_back_detail,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Steps back through the WebView history first. onBackPressed runs only
                        // when there is no earlier page, so the screen is left only from the first
                        // page.
                        if (webView.canGoBack()) {
                            webView.goBack();
                        } else {
                            onBackPressed();
                        }
                    }
                });
        titleBar.setLeftBack(R.color.color_transparent);

        // The share button is created only when the isShare extra is exactly "1".
        if (isShare.equals("1")) {
            titleBar.initRightBtn(null, R.drawable.ic_nzhuanfa_detail_night,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With webType 0, allTitle is shared with forWardUrl, or url if that
                            // is empty. With 1, the page-supplied title, description, link and
                            // image are shared.
                            if (webType == 0) {
                                ShareUtil.getInstance(WebViewActivity.this).showShare(
                                        allTitle, TextUtils.isEmpty(forWardUrl) ? url : forWardUrl, null);
                            } else {
                                ShareUtil.getInstance(WebViewActivity.this).showShare(webTitle,
                                        webContent, TextUtils.isEmpty(webShareUrl) ? url
                                                : webShareUrl, imgUrl);
                            }

                        }
                    });
            titleBar.setRightBack(R.color.color_transparent);
        }

    }

    // 初始化
    private void initView() {
        webView = (WebView) findViewById(R.id.service_use_browser_webview);
        pbWebView = (ProgressBar) findViewById(R.id.pb_webview);

        // This button appears only for that exact title. It always shares url, using the pic extra
        // as the image.
        if ("活动".equals(titleStr)) {
            title_right = (Button) findViewById(R.id.title_right);
            title_right.setVisibility(View.VISIBLE);
            title_right.setText("分享");
            title_right.setTextColor(Color.BLACK);
            title_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareUtil.getInstance(WebViewActivity.this).showShare(
                            "活动", url,
                            getIntent().getStringExtra("pic"));

                }
            });
        }

        title = (RelativeLayout) findViewById(R.id.webview_title);
        llytResume = (LinearLayout) findViewById(R.id.llyt_resume);
        telPhone = (TextView) findViewById(R.id.tel_phone);
        telPhone.setText(telNo + "(" + linkMan + ")");
        tvSend = (TextView) findViewById(R.id.send_resume);
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no stored user_id the tap opens login. A logged-in user with no ResumeId
                // gets the create-resume dialog, and any other user's resume is sent.
                if (TextUtils.isEmpty(LSharePreference.getInstance(
                        WebViewActivity.this).getString("user_id"))) {
                    Intent intent = new Intent(WebViewActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {

                    if (sp.getString("ResumeId") == null) {
                        showDialog();
                    } else {
                        getData();
                    }
                }
            }
        });
        telPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCallDialog(telNo);
            }
        });
        llyt = (RelativeLayout) findViewById(R.id.webview_llyt);
    }

    /**
     * Offers to create a resume. The write button opens ResumeActivity with companyId and
     * positionId, so the new resume can be linked to this position. Each button dismisses the
     * dialog.
     */
    public void showDialog() {
        final AlertDialog ad = new AlertDialog(this);
        ad.setTitle("标题");
        ad.setMessage("您还未创建简历，赶紧创建一份哦!");
        ad.setPositiveButton("cancel", new View.OnClickListener() {
            public void onClick(View v) {
                ad.dismiss();
            }

        });
        ad.setNegativeButton("写简历", new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(WebViewActivity.this, ResumeActivity.class);
                intent.putExtra("companyId", companyId);
                intent.putExtra("positionId", positionId);
                startActivity(intent);
                ad.dismiss();
            }

        });
    }

    /**
     * Checks connectivity first, so an offline tap only shows a toast and sends no request.
     */
    public void getData() {
        if (NetWorkUtil.isNetworkConnected(this)) {
            doHttp(SendResumeHandler.URL_QUERY_USER_PUT);
        } else {
            T.ss("网络异常");
        }
    }

    /**
     * Serialises resume, company and position ids into a SendResumeReq JSON body. It posts to
     * Common.URL_QUERY_USER_PUT under the request code that onResultHandler switches on.
     */
    public void doHttp(int what) {
        resumeId = sp.getString("ResumeId");
        String jsonStr = JsonUtils.toJson(
                new SendResumeReq(resumeId, companyId, positionId))
                .toString();
        sendResumeHandler.request(new LReqEntity(Common.URL_QUERY_USER_PUT, null,
                jsonStr), SendResumeHandler.URL_QUERY_USER_PUT);
    }

    private String qcdq = "https://h5.qichedaquan.com/?utm_source=jinrichengshi";

    private boolean isQZ() {
        if (qcdq.equals(url)) {
            return true;
        } else {
            return false;
        }
    }



    /**
     * All settings, the bridge and the clients must be in place before webView.loadUrl at the end,
     * or the first page would load without them.
     */
    @SuppressLint("JavascriptInterface")
    private void loadUrl(String url) {

        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);//设置支持JS
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//设置单列

        webSettings.setUseWideViewPort(true);//设置适应屏幕大小
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        // Every page is fetched from the network and never served from the WebView cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        //HTTPS 页面以兼容模式加载 HTTP 内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // The default user agent is extended below with app version, network type, user id, device
        // id, user name and avatar URL, so each page request carries them. Null profile fields
        // become empty strings.
        String u = webSettings.getUserAgentString();
        String userName = "";
        try {
            // URL-encoding keeps spaces and non-ASCII characters in the name from breaking the
            // header. If encoding threw, userName would stay "".
            userName = URLEncoder.encode(MApplication.getUserInfo().getUserName() == null ? "" : MApplication.getUserInfo().getUserName(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        webSettings.setUserAgentString(u + "; todaycity/" + CommonUtil.getPackageInfo().versionName + " nettype/" + NetWorkUtil.getAPN() + " userid/" + (MApplication.getUserInfo().getUserId() == null ? "" : MApplication.getUserInfo().getUserId()) + " deviceid/" + LMobileInfo.getDeviceUniqueId() + " username/" + userName + " userhead/" + (MApplication.getUserInfo().getFaceImg() == null ? "" : MApplication.getUserInfo().getFaceImg()));

        if (isZoom == 1) {
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
        } else {
            webSettings.setSupportZoom(false);
            webSettings.setBuiltInZoomControls(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ApplicationInfo appInfo = WebViewActivity.this.getApplicationInfo();
            // Remote inspection of page content is enabled only when the app is built with
            // FLAG_DEBUGGABLE set.
            if ((0 != (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE))) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        // Page scripts reach JavaScriptInterface as the global object TodayCity. From API 17 on,
        // only methods marked @JavascriptInterface are callable.
        webView.addJavascriptInterface(new JavaScriptInterface(), "TodayCity");
        webView.setBackgroundResource(R.color.color_transparent);
        webView.setWebChromeClient(new MyWebChromeClient());//设置WebChromeClient
        webView.setWebViewClient(new MyWebViewClient());
        // Downloads are not handled in place; MyDownLoad passes them to another app.
        webView.setDownloadListener(new MyDownLoad());

        isQZ();
        webView.loadUrl(url);
    }

    private void syncCookie() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(this);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);//允许接受 cookie
        int rand = new Random().nextInt(10);
        if (rand > 5){
            Toast.makeText(this,"清除",Toast.LENGTH_SHORT).show();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.removeAllCookie();//移除
            } else {
                cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
                    @Override
                    public void onReceiveValue(Boolean value) {
                    }
                });
            }
        }else {
            Toast.makeText(this,"保留",Toast.LENGTH_SHORT).show();
        }


        //同步或强制刷新 cookie
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            cookieManager.flush();
        }
    }

    private String getDomain() {
        String domain = url.replace("http://", "").replace("https://", "");
        if (domain.contains("/")) {
            int firstSplash = domain.indexOf('/');
            domain = domain.substring(0, firstSplash);
        }
        return domain;
    }

    public List<HttpCookie> getCookies() {
        List<HttpCookie> cookies = new ArrayList<>();
        String cookiesStr = SpUtil.getString("qcdq");

        if (!TextUtils.isEmpty(cookiesStr)) {

            String[] splitArray = cookiesStr.split(";");
            for (int i = 0; i < splitArray.length; i++) {
                int firstEq = splitArray[i].indexOf("=");
                String name = splitArray[i].substring(0, firstEq);
                String content = splitArray[i].substring(firstEq + 1);
                cookies.add(new HttpCookie(name, content));
            }
        }
        return cookies;
    }

    /**
     * Sends each download URL to whatever app handles ACTION_VIEW for it. If no app does, the
     * exception is only logged and nothing else happens.
     */
    private class MyDownLoad implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    // 让标签拥有类似于a标签拨打电话功能
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // This is reset on every link navigation, so the title button falls back to the Intent
            // share values.
            webType = 0;
            // tel: and sms: links open the dialer or messaging app. Returning true keeps the
            // WebView from trying to load them; other URLs keep the default handling, which loads
            // them in place.
            if (url.startsWith("tel:") || url.startsWith("sms:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            sendHand();

            // The progress bar is hidden and the WebView shown once loading ends.
            pbWebView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);

            // The resume bar shows only when titleStr equals the stored location_city plus the
            // recruitment suffix; for an empty stored city, the title must be the suffix alone.
            if ((SpUtil.getString("location_city", "") + "招聘").equals(titleStr)) {
                llytResume.setVisibility(View.VISIBLE);
                telPhone.setVisibility(View.VISIBLE);
                tvSend.setVisibility(View.VISIBLE);
            } else {
                llytResume.setVisibility(View.GONE);
                telPhone.setVisibility(View.GONE);
                tvSend.setVisibility(View.GONE);

            }

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Set at page start, so a bridge call made while a new page loads is checked against
            // that page and not the one before it.
            pageUrl = url;
        }

        /**
         * Applies the same resume-bar rule as onPageFinished and hides the progress bar, but
         * leaves the WebView's visibility unchanged.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            pbWebView.setVisibility(View.GONE);
            if ((SpUtil.getString("location_city", "") + "招聘").equals(titleStr)) {
                llytResume.setVisibility(View.VISIBLE);
                telPhone.setVisibility(View.VISIBLE);
                tvSend.setVisibility(View.VISIBLE);
            } else {
                llytResume.setVisibility(View.GONE);
                telPhone.setVisibility(View.GONE);
                tvSend.setVisibility(View.GONE);

            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    private void sendHand() {
    }

    /**
     * Methods that page JavaScript can call. All results go back as JSON strings, each wrapping a
     * WebViewBaseBean status code and message.
     */
    final class JavaScriptInterface {
        @JavascriptInterface
        public String getUserInfo() {
            UserBean userBean = null;
            // Only pages of the app's own server get the user's token and profile.
            if (TextUtils.isEmpty(sp.getString("user_id")) || pageUrl == null || !pageUrl.startsWith(Common.SERVER)) {
                // A logged-out user, an unknown page or a page outside Common.SERVER gets status
                // 0001 and only the city codes; city_code falls back to the literal 0551.
                userBean = new UserBean(SpUtil.getString("city_code", "0551"),
                        SpUtil.getString("select_city_code", ""));
                WbUserInfoResp wr = new WbUserInfoResp();
                wr.setRet(new WebViewBaseBean("0001", "用户未登陆"));
                wr.data = userBean;
                return JsonUtils.toJson(wr);
            } else {
                // The logged-in reply carries the stored profile fields, both city codes and
                // user_token, with status 0000.
                userBean = new UserBean(sp.getString("user_id", ""), sp.getString("user_name", ""),
                        sp.getString("user_head_url", ""), sp.getString("sex", ""), sp.getString("experience", ""),
                        sp.getString("personal_signature", ""), sp.getString("birthday", ""),
                        SpUtil.getString("city_code", "0551"),
                        SpUtil.getString("select_city_code", ""), "", sp.getString("user_token", ""));
                WbUserInfoResp wr = new WbUserInfoResp();
                wr.setRet(new WebViewBaseBean("0000", "成功"));
                wr.data = userBean;
                return JsonUtils.toJson(wr);
            }
        }

        @JavascriptInterface
        public String getDeviceInfo() {
            // Returns a freshly built WbDeviceInfoResp serialised to JSON.
            return JsonUtils.toJson(new WbDeviceInfoResp());
        }

        @JavascriptInterface
        public void setShareParam(String data) {
            // Gson gives null for empty input, so nothing changes then; invalid JSON makes
            // fromJson throw. A parsed bean switches sharing to the page values by setting webType
            // to 1.
            ShareBean bean = new Gson().fromJson(data, ShareBean.class);
            if (bean != null) {
                webType = 1;
                webContent = bean.getDesc();
                webShareUrl = bean.getLink();
                imgUrl = bean.getImgUrl();
                webTitle = bean.getTitle();
            }
        }

        @JavascriptInterface
        public void share() {
            // Shares the page-supplied fields whatever webType is, using url when no link was set.
            ShareUtil.getInstance(WebViewActivity.this).showShare(webTitle,
                    webContent, TextUtils.isEmpty(webShareUrl) ? url
                            : webShareUrl, imgUrl);
        }


        @JavascriptInterface
        public void todayCityShareSucess(String goldNum) {

        }

        @JavascriptInterface
        public String encrypt(String data) {
            WbAESResp wr = new WbAESResp();
            try {
                String aes = Base64Utils.encode(AESUtils.encrypt(data.getBytes(), AESUtils.getSecretKey()));
                wr.setResult(new WVAESBean(aes));
                wr.setRet(new WebViewBaseBean("0000", "成功"));
                return JsonUtils.toJson(wr);
            } catch (Exception e) {
                e.printStackTrace();
                wr.setRet(new WebViewBaseBean("0001", "加密失败"));
                return JsonUtils.toJson(wr);
            }

        }

        @JavascriptInterface
        public String decrypt(String data) {
            WbAESResp wr = new WbAESResp();
            try {
                String sourceStr = new String(AESUtils.decrypt(Base64Utils.decode(data), ""));
                wr.setResult(new WVAESBean(sourceStr));
                wr.setRet(new WebViewBaseBean("0000", "成功"));
                return JsonUtils.toJson(wr);
            } catch (Exception e) {
                e.printStackTrace();
                wr.setRet(new WebViewBaseBean("0001", "解密失败"));
                return JsonUtils.toJson(wr);
            }
        }

    }


    /**
     * 设置WebChromeClient
     */
    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            super.onProgressChanged(view, newProgress);

        }

        /**
         * Entry point for file inputs from Lollipop on. Returning true tells the WebView that its
         * callback will be answered, which uploadImgFromSysPhotos does.
         */
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            mValueCallback = filePathCallback;
            openFileChooser_();
            return true;
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            openFileChooser_();
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            mUploadMessage = valueCallback;
            openFileChooser_();
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            openFileChooser_();
        }


        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Page alerts are never shown; their text is read as a possible share command.
            // result.cancel() releases the page's blocked alert() call, and returning true marks
            // the alert as handled.
            parseHtmlMsg(message);
            result.cancel();
            return true;
        }

    }

    /**
     * Opens a chooser for any openable file type. The answer comes back to onActivityResult with
     * FILECHOOSER_RESULTCODE.
     */
    private void openFileChooser_() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        WebViewActivity.this.startActivityForResult( Intent.createChooser( i, "File Chooser" ), FILECHOOSER_RESULTCODE );
    }

    /**
     * 识别网页正确字符串
     */
    private void parseHtmlMsg(String htmlMsg) {
        // Alert text is parsed as HtmlBean JSON, and only type 20 starts a share with its title,
        // URL and image. Text that is not JSON, or a null bean, ends in the catch and is only
        // logged.
        try {
            HtmlBean bean = JsonUtils.fromJson(htmlMsg, HtmlBean.class);
            if (bean.getType() == 20) { // 分享
                ShareUtil.getInstance(this).showShare(bean.getShareTitle(),
                        bean.getShareURL(), bean.getShareImg());
            }
        } catch (Exception e) {
            L.d("点击网页获取数据失败");
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Pauses the WebView together with the activity; onResume undoes it.
            webView.onPause();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onResume();
        }
    }

    private static final int FILECHOOSER_RESULTCODE = 1;
    /**
     * Only one of these two callbacks is set per file request, depending on which chooser entry
     * point the WebView called. Each is cleared after its single answer.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mValueCallback;
    private int selectImgMax = 1;
    private int photosType = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only answers to the file chooser are handled here; other request codes are ignored.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            uploadImgFromSysPhotos(resultCode, data);
        }

    }

    private void uploadImgFromSysPhotos(int resultCode, Intent data) {

        Uri result = null;
        // The single-Uri callback gets data.getData() on RESULT_OK and null on cancel or missing
        // data. It is always called, so the page's file request is completed.
        if (mUploadMessage != null) {
            if (data != null && resultCode == RESULT_OK)
                result = data.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if (mValueCallback != null) {
            // A cancelled pick answers null. On RESULT_OK, a picked content Uri x is sent as the
            // array {x}, and a null Uri is sent as null, not as an array holding null.
            if(resultCode != RESULT_OK){
                mValueCallback.onReceiveValue(null);
            }else{
                result = data == null || resultCode != RESULT_OK ? null
                        : data.getData();
                Uri[] uris = new Uri[]{result};
                mValueCallback.onReceiveValue(uris[0] != null ? uris : null);
            }
            // Cleared so a later result cannot be delivered to a callback that was already
            // answered.
            mValueCallback = null;

        }
    }

    /**
     * 改变主题
     */
    @Override
    protected void changeRbColor(boolean isNight) {
        // Night mode recolours both the title bar and the page container; day mode resets only the
        // title bar.
        if (isNight) {
            title.setBackgroundResource(R.color.normal_web_title_bg_night);
            llyt.setBackgroundResource(R.color.corlor_app_bg_night);
        } else {
            title.setBackgroundResource(R.color.normal_web_title_bg_day);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key also walks the web history first, resetting webType the same way
        // link navigation does.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webType = 0;
            webView.goBack();// 返回前一个页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is released through destroyWebView after the superclass teardown.
        destroyWebView(webView);
    }

    @Override
    public void onBackPressed() {

        // For this entry type, MainActivity is started before the screen finishes.
        if (FROM_TYPE == Const.SKIP_2_WEBVIEW_TYPE_1) {
            startActivity(new Intent(this, MainActivity.class));

        }

        super.onBackPressed();
    }

    @Override
    public void onResultHandler(LMessage msg, int requestCode) {
        super.onResultHandler(msg, requestCode);
        switch (requestCode) {
            case SendResumeHandler.URL_QUERY_USER_PUT:
                // Only a message with an object and an arg1 of 0 reaches pareResume; anything else
                // is ignored without feedback.
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    pareResume((SendResumeResp) msg.getObj());
                }
                break;
            default:
                break;
        }
    }

    public void pareResume(SendResumeResp resp) {

        // A true data flag shows the custom success toast and false a failure toast. A base code
        // of 000002 adds a parameter toast on top, so that case can show two toasts.
        if (resp.data) {
            toastCommon.toastShow(this, (ViewGroup) findViewById(R.id.toast_layout), "简历投递成功！",
                    R.drawable.resume_success);
        } else {
            T.ss("投递失败");
        }

        if (resp.base.code.equals("000002")) {
            T.ss("参数不正确");
        }

    }

    /**
     * Asks before dialling. The second button opens the dialer with tel: plus the number through
     * ACTION_VIEW, which shows the number without placing the call.
     */
    private void showCallDialog(final String tel) {
        new PromptDialog.Builder(this).setTitle(tel)
                .setButton1("取消", new PromptDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        dialog.dismiss();
                    }
                }).setButton2("拨打", new PromptDialog.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + tel));
                startActivity(intent);
            }
        }).show();
    }

    private void registerReceiver() {
    }

}
