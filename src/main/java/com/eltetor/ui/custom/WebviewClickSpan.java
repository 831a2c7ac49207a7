/*
 * A clickable text span that opens WebViewActivity with its URL and records the click time in a
 * field shared by all instances.
 */
package com.eltetor.ui.custom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.eltetor.ui.activity.WebViewActivity;

/**
 * @desc 点击后在应用内网页中打开链接
 */
public class WebviewClickSpan extends ClickableSpan {
    public static long clickTime;
    public Context context;
    public String url;
    private String color = "#0d78ca";

    public WebviewClickSpan(Context context,String url) {
        this.context = context;
        this.url = url;
    }

    public WebviewClickSpan(Context context,String color,String url) {
        this.context = context;
        this.color = color;
        this.url = url;
    }
    @Override
    public void onClick(View widget) {
        clickTime = System.currentTimeMillis();
        Intent intent = new Intent(context, WebViewActivity.class);
        if(url.indexOf("http://")==-1 && url.indexOf("https://")==-1){
            url="http://"+url;
        }
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
    @Override
    public void updateDrawState(TextPaint ds) {
        // The colour string is parsed on every draw, so a string that cannot be read throws here.
        ds.setColor(Color.parseColor(color));
        ds.setUnderlineText(false);
    }
}
