package com.eltetor.ui.custom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.eltetor.ui.activity.PersonalCenterActivity;

/**
 * @desc 点击用户名打开该用户的个人主页
 */
public class UserClickSpan extends ClickableSpan {
    /**
     * Static, so it holds the time of the last click on any instance; list rows use it to drop
     * the row click that follows a tap on a name.
     */
    public static long clickTime;
    public Context context;
    public String userId;
    public String userName;
    private String color = "#0d78ca";

    public UserClickSpan(Context context, String userId, String userName) {
        this.context = context;
        this.userId = userId;
        this.userName = userName;
    }

    @Override
    public void onClick(View widget) {
        clickTime = System.currentTimeMillis();
        // PersonalCenterActivity closes itself when the uid is blank.
        Intent intent = new Intent(context, PersonalCenterActivity.class);
        intent.putExtra("uid", userId);
        context.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.parseColor(color));
        ds.setUnderlineText(false);
    }
}
