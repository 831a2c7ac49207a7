/*
 * Shows one of three agreement pages bundled with the app in a WebView, with a matching bold
 * title, chosen by the "agreementType" int extra. ButterKnife fills the title and web view fields
 * once the layout is set, and the back area finishes the screen. When the activity is destroyed,
 * destroyWebView tears down the web view and clears cookies.
 */
package com.eltetor.ui.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZalvoLix.activity.BaseActivity;
import com.tencent.smtt.sdk.CookieManager;
import com.todaycity.R;

public class AgreementActivity extends BaseActivity {


    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.webView)
    WebView webView;

    private int agreementType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        // bind has to come after setContentView, because the bound views only exist once the
        // layout is inflated.
        ButterKnife.bind(this);
        setStateBar();
        // If the extra is missing the value is 0, so the live-streaming agreement is shown.
        agreementType = getIntent().getIntExtra("agreementType",0);
        initView();
    }

    private void initView() {
        String url="";
        tvTitle.getPaint().setFakeBoldText(true);
        switch (agreementType){
            case 0://本地直播签约公约
                url="file:///android_asset/anchor.html";
                tvTitle.setText("今日城市直播协议");
                break;
            case 1:
                url="file:///android_asset/recharge.html";
                tvTitle.setText("城市币充值服务协议");
                break;
                // Any value other than 0 or 1, negatives included, shows the gift-exchange
                // agreement.
                default :
                    url="file:///android_asset/withdraw.html";
                    tvTitle.setText("礼物兑换协议");
        }
        webView.loadUrl(url);
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown runs after the superclass has handled destruction; the null check inside covers
        // a view that was never bound.
        destroyWebView();
    }
    /**
     * 安全销毁WebView
     */
    public void destroyWebView() {
        if (webView != null) {
            webView.clearCache(true);
            webView.clearHistory();
            webView.removeAllViews();
            // The web view is removed from its parent before it is destroyed.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            CookieSyncManager.createInstance(this);
            // removeAllCookie clears every cookie held by this cookie manager, not only the ones
            // set by the agreement page.
            CookieManager.getInstance().removeAllCookie();
            // Any Throwable from destroy is swallowed, so a failure here cannot crash onDestroy.
            try {
                webView.destroy();
            } catch (Throwable ex) {
            }
        }
    }
}
