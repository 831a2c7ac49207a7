/*
 * Shows one article's detail page. It fetches the article by the id passed in the intent, decodes
 * the response into the bean field, fills placeholder tokens in an asset HTML template and loads
 * the result into a WebView. Page scripts call back through a JavaScript object named TodayCity,
 * which reads the bean, opens image and video viewers and toggles following the author. A follow
 * change goes through subscribeMedia, which updates the bean's follow flag and re-renders the
 * whole template with initHtml. bean stays null until the detail request succeeds, and the
 * head-image and follow callbacks check for that.
 */
package com.eltetor.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZalvoLix.activity.BaseActivity;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.HtmlBean;
import com.eltetor.bean.NewBaseBean;
import com.eltetor.bean.NewsDetilBean;
import com.eltetor.http.ServiceFactory;
import com.eltetor.utils.GsonTools;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.LogUtils;
import com.eltetor.utils.StringUtil;
import com.todaycity.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ValueNumberDetilAtivity extends BaseActivity {

    private String url = "file:///android_asset/newsDetailClientAuthor.html";

    @Bind(R.id.webView)
    WebView webView;
    @Bind(R.id.tv_title)
    TextView tvTitle;

    private String newsId = "";
    /**
     * Holds the decoded article. It is null until getNewsDetail's onNext succeeds, and its follow
     * flag is changed in place after a confirmed follow request.
     */
    private NewsDetilBean bean;
    private WebSettings settings;

    private String data;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_value_number_detil_ativity);
        // Binding after setContentView lets the view binder find webView, tvTitle and the back
        // button in the inflated layout.
        ButterKnife.bind(this);
        setStateBar();
        // newsId must be read before getNewsDetail, which sends it as the request id and later
        // copies it into the bean.
        newsId = getIntent().getStringExtra("newsId");
        initView();
        getNewsDetail();

    }

    private void initView() {
        tvTitle.setText(getIntent().getStringExtra("title"));
        tvTitle.getPaint().setFakeBoldText(true);
        tvTitle.setTextColor(Color.GRAY);

        settings = webView.getSettings();

        // 是否支持javascript脚本
        settings.setJavaScriptEnabled(true);

        // 不支持缩放
        settings.setSupportZoom(false);

        //不显示webview缩放按钮
        settings.setBuiltInZoomControls(false);

        // 将图片调整到适合webview的大小
        settings.setUseWideViewPort(true);

        // 支持内容重新布局
        settings.setLoadWithOverviewMode(true);

        // 支持DOM Storage 功能
        settings.setDomStorageEnabled(true);

        // 设置缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Network images stay blocked while the page loads and are unblocked in onPageFinished, so
        // the text renders before any images are fetched.
        webView.getSettings().setBlockNetworkImage(true);
        webView.setBackgroundResource(R.color.color_transparent);
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setWebViewClient(new MyWebViewClient());

        // Pages in this WebView reach the JavaScriptInterface methods through a global object
        // named TodayCity. Android runs those calls on a background thread, not the UI thread.
        webView.addJavascriptInterface(new JavaScriptInterface(), "TodayCity");
    }

    /**
     * 获取新信详情
     */
    private void getNewsDetail() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("id", newsId);
        // The id is sent as a JSON body whose text StringUtil.toRequestBody builds from the map.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(map, 0));

        Observable<NewBaseBean> observer = ServiceFactory.getApis().getNewsDetail(body);
        // The request runs on an io thread and its results arrive on the main thread, which
        // initHtml needs because it touches the WebView.
        observer.compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {
                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        T.ss(getString(R.string.net_err));

                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull NewBaseBean bean) {
                        // The payload is decoded only when the base code equals "000000"; any
                        // other code passes the server message to T.ss.
                        if (bean != null && "000000".equals(bean.getBase().getCode())) {
                            if (bean.getData() != null) {
                                String dataStr = bean.getData();
                                // Clearing data before serializing makes the JSON end with the
                                // empty value and closing brace, e.g. ...,"data":""}. Dropping the
                                // last three characters leaves ...,"data": so that decryptNoData's
                                // output can be appended as the field's value. This works only if
                                // data is the last field Gson writes.
                                bean.setData("");
                                String json = GsonTools.changeGsonToJson(bean);
                                json = json.substring(0, json.length() - 3);

                                // The data field keeps the decryptNew form of the payload, while
                                // the decryptNoData form is what gets spliced into the JSON.
                                data = StringUtil.decryptNew(dataStr);
                                dataStr = StringUtil.decryptNoData(dataStr);
                                json = json + dataStr;
                                ValueNumberDetilAtivity.this.bean = GsonTools.changeGsonToBean(json, NewsDetilBean.class);
                                if (ValueNumberDetilAtivity.this.bean != null && ValueNumberDetilAtivity.this.bean.getData() != null) {
                                    // Setting the id from the intent and theme mode 0 after
                                    // parsing puts both into the JSON that getNewsInfo later hands
                                    // to the page.
                                    ValueNumberDetilAtivity.this.bean.getData().setId(newsId);
                                    ValueNumberDetilAtivity.this.bean.getData().setThemeMode(0);
                                    initHtml();
                                }
                            }
                        } else {
                            T.ss(bean.getBase().getMsg());
                        }
                    }

                    @Override
                    public void onComplete() {


                    }
                });
    }

    /**
     * Re-reads the template from assets on every call and fills its tokens from bean, so calling
     * it again after a follow change rebuilds the whole page. If the asset read fails, getHtml
     * returns an empty string and nothing is loaded.
     */
    private void initHtml() {
        String content = getHtml();
        if (!TextUtils.isEmpty(content) && bean != null) {
            // The avatar URL is HTML-escaped for the markup, then passed through quoteReplacement
            // because replaceAll treats $ and \ in a replacement as group references and escapes.
            // When there is no user, the token becomes empty.
            String image = bean.getData().getUser() != null ? TextUtils.htmlEncode(bean.getData().getUser().getImage()) : "";
            content = content.replaceAll("作者头像", Matcher.quoteReplacement(image));
            // A sourceType of 1 turns the second token into show and any other value into ==.
            // Below, a follow value of 1 maps the third token to follow and every other value maps
            // it to already.
            if(bean.getData().sourceType == 1){
                content = content.replaceAll("价值号","show");
            }else{
                content = content.replaceAll("价值号","==");
            }

            int follow = bean.getData().getFollow() ;
            if(follow == 1){
                content = content.replaceAll("关注","follow");

            }else{
                content = content.replaceAll("关注","already");
            }

            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
    }

    /**
     * Reads the whole template asset into memory in 1024-byte chunks and decodes it with the
     * platform default charset. htmlStr is assigned only after the loop completes, so any
     * exception leaves it empty. The finally block closes both streams whether or not reading
     * succeeded.
     */
    private String getHtml() {
        InputStream openFileInput = null;
        ByteArrayOutputStream arrayOutputStream = null;
        String htmlStr = "";
        try {

            openFileInput = this.getAssets().open("newsDetailClientAuthor.html");

            arrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = -1;
            while ((len = openFileInput.read(buffer)) != -1) {
                arrayOutputStream.write(buffer, 0, len);
            }
            openFileInput.close();
            htmlStr = arrayOutputStream.toString();
        } catch (Exception e) {

        } finally {
            if (openFileInput != null) {
                try {
                    openFileInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (arrayOutputStream != null) {
                try {
                    arrayOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return htmlStr;
    }

    /**
     * WebViewClient就是要让 WebView由自己来进行网页处理，而不是打开系统浏览器。
     */
    private class MyWebViewClient extends WebViewClient {

        /**
         * http and https links go to whatever app handles ACTION_VIEW, and true is returned so the
         * WebView does not navigate itself. If no app can open the link, the exception is logged
         * and the tap does nothing. Other schemes fall through to the default handling.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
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
            // Lifts the image block set in initView and shows the WebView again, which
            // onReceivedError or parseHtmlMsg may have hidden.
            webView.getSettings().setBlockNetworkImage(false);
            webView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);


        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // A load error hides the whole WebView, and only a later onPageFinished makes it
            // visible again.
            webView.setVisibility(View.GONE);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    final class JavaScriptInterface {

        @android.webkit.JavascriptInterface
        public void log(String message) {
            LogUtils.d("###########", message);
        }

        /**
         * 获取新闻数据
         *
         * @return
         */
        @android.webkit.JavascriptInterface
        public String getNewsInfo() {
            GsonTools.changeGsonToJson(bean);
            // Returns the bean as JSON for the page, including the id and theme mode set in
            // onNext. Before the detail request succeeds, bean is still null.
            return GsonTools.changeGsonToJson(bean);
        }

        /**
         * 显示图片
         * position  显示图片索引
         * images 图片地址列表
         */
        @android.webkit.JavascriptInterface
        public void showImages(String position, String[] images) {
            // position arrives as a string and is parsed as a decimal int index into images; a
            // null or empty array opens nothing.
            if (null != images && images.length > 0) {
                skipTo(ValueNumberDetilAtivity.this, images, Integer.parseInt(position));
            }
        }

        /**
         * 点击了视频
         */
        @android.webkit.JavascriptInterface
        public void showVedio(String videoPath) {
            Intent intent = new Intent(ValueNumberDetilAtivity.this, VideoPlayerActivity.class);
            // The path is trimmed before it is passed as the path extra to the video player.
            intent.putExtra("path", videoPath.trim());
            Log.d("dfkdf", videoPath.trim());
            startActivity(intent);
        }

        /**
         * js调用此方法弹出提示框
         */
        @android.webkit.JavascriptInterface
        public void alert(int type, String content) {
            // type is ignored, and content is shown as a short toast.
            Toast.makeText(ValueNumberDetilAtivity.this, content, Toast.LENGTH_SHORT).show();
        }

        /**
         * 是否显示图片
         */
        @android.webkit.JavascriptInterface
        public int isShowImages() {
            return 1;
        }

        // 页面调用，不做处理
        @android.webkit.JavascriptInterface
        public void toPage(String type, String subTyp) {

        }

        // 页面调用，不做处理
        @android.webkit.JavascriptInterface
        public void praise(String content, String type, String newsId) {
        }


        /**
         * 点击头像获取当前的用户uid，就跳转到当前的用户个人界面
         */
        @android.webkit.JavascriptInterface
        public void clickheadImage() {
            if (bean != null && bean.getData() != null && bean.getData().getUser() != null) {
                Intent intent = new Intent(ValueNumberDetilAtivity.this, ReleaseActivity.class);
                intent.putExtra("uid", bean.getData().getUser().getId());
                intent.putExtra("isV", 1);
                startActivity(intent);
            }
        }

        /**
         * 点击关注,判断当前的关注状态
         */
        @android.webkit.JavascriptInterface
        public void clickFollow() {

            if (bean != null && bean.getData() != null && bean.getData().getUser() != null) {
                // A current follow value of 1 sends action 0 and any other value sends action 1.
                // The bean's flag changes only after the server confirms, in subscribeMedia's
                // onNext.
                int follow = bean.getData().getFollow();
                if (follow == 1) {
                    //0 取消
                    subscribeMedia(bean.getData().getUser().getId(), 0);
                } else {
                    //1 加关注
                    subscribeMedia(bean.getData().getUser().getId(), 1);
                }
            }
        }

    }

    /**
     * Wraps each image URL in its own map under the key data, keeping the page's order, so poi
     * indexes the same entry in the list passed to BigPictureActivity.
     */
    private void skipTo(Context context, String[] images, int poi) {
        Bundle bundle = new Bundle();
        ArrayList<HashMap<String, Object>> arrayList = new ArrayList<>();
        for (int i = 0; i < images.length; i++) {
            HashMap<String, Object> stringHashMap = new HashMap<>();
            stringHashMap.put("data", images[i]);
            arrayList.add(stringHashMap);
        }
        bundle.putSerializable("data", arrayList);
        BigPictureActivity.skipTo(context, arrayList, poi, false);
    }


    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // message is expected to be JSON such as {"type":1,"content":""}. Cancelling the
            // result and returning true ends the script's alert call without the WebView showing
            // its own dialog.
            parseHtmlMsg(message);
            //注意：必须调用此方法，否则上面的alert()方法不起作用
            result.cancel();
            return true;
        }

        private void parseHtmlMsg(String message) {
            /**
             * 后台发送的数据格式，例如：{"type":1,"content":""}
             *
             * content：弹出提示框显示的内容
             * type: 消息类型
             */
            try {
                HtmlBean html = JsonUtils.fromJson(message, HtmlBean.class);
                if (html == null)
                    return;
                // Only type 10 has an effect, passing content to T.ss; types 1 and 20 and any
                // unknown type are ignored. A null result just returns, while an exception during
                // parsing or handling hides the WebView.
                int type = html.getType();
                switch (type) {
                    case 10:
                        T.ss(html.getContent());
                        break;

                    case 1:
                    case 20:
                    default:
                        break;
                }
            } catch (Exception e) {
                L.e("点击网页获取数据失败");
                webView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
        }

    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyWebView(webView);
    }

    /**
     * 关注用户
     *
     * @param id     媒体或者用户的id
     * @param action 0 取消，1加关注
     */
    private void subscribeMedia(final String id, final int action) {
        // Sends the target id and the action as a JSON body. Results arrive on the main thread, so
        // the callbacks can update bean and reload the page.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("id", id);
        map.put("action", action);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(map, 0));

        Observable<NewBaseBean> observer = ServiceFactory.getApis().subscribeMedia(body);
        observer.compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {
                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {

                        try {
                            // Showing the toast is wrapped in try, so any exception it throws is
                            // swallowed.
                            Toast.makeText(ValueNumberDetilAtivity.this, getString(R.string.net_err), Toast.LENGTH_SHORT).show();
                        } catch (Exception e1) {
                        }
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull NewBaseBean bean) {
                        if (bean != null) {
                            // On success the local follow flag is set to the requested action, and
                            // initHtml re-renders the page so the follow token matches it. For
                            // example, with follow 1 a click sends action 0, sets follow to 0, and
                            // the third token becomes already.
                            if ("000000".equals(bean.getBase().getCode())) {
                                if (ValueNumberDetilAtivity.this.bean != null && ValueNumberDetilAtivity.this.bean.getData() != null) {
                                    if (action == 1) {
                                        ValueNumberDetilAtivity.this.bean.getData().setFollow(1);

                                    } else {
                                        ValueNumberDetilAtivity.this.bean.getData().setFollow(0);

                                    }
                                    initHtml();
                                }

                            } else {
                                // Any other code passes the server message to T.ss and leaves the
                                // follow flag unchanged.
                                T.ss(bean.getBase().getMsg());
                            }
                        } else {
                            T.ss(bean.getBase().getMsg());
                        }

                    }

                    @Override
                    public void onComplete() {


                    }
                });
    }


}
