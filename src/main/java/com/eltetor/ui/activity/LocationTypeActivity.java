/*
 * Shows one of two list fragments in a single container, chosen by the "type" extra of the
 * launching intent, under a title bar whose text comes from the "title" extra. onLCreate looks up
 * the views, then reads the intent and runs the fragment transaction, then builds the title bar.
 * The title bar must come after initData because it reads the title field that initData fills.
 * changeRbColor switches the title bar and root layout between night and day backgrounds.
 */
package com.eltetor.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ZalvoLix.activity.LActivity;
import com.eltetor.ui.custom.TitleBar;
import com.eltetor.ui.fragment.ClassificationFragment;
import com.eltetor.ui.fragment.CouponFragment;
import com.todaycity.R;

public class LocationTypeActivity extends LActivity {
    private FrameLayout ification;
    private TitleBar titleBar;
    private String title = "";
    private LinearLayout llyt;
    private Drawable llytDayBg;
    private String content = "";

    @Override
    protected void onLCreate(Bundle bundle) {
        setContentView(R.layout.activity_classification);
        initView();
        initData();
        initTitleBar();
    }

    private void initView() {
        ification = (FrameLayout) findViewById(R.id.flyt_classinication);
        llyt = (LinearLayout) findViewById(R.id.llyt);
        // Captured before any night color is applied, so changeRbColor(false) can put back the
        // layout's own background instead of a flat color.
        llytDayBg = llyt.getBackground();
    }

    private void initTitleBar() {
        // The title bar wraps the first child of the content frame, which is the root view
        // inflated from activity_classification.
        titleBar = new TitleBar(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        titleBar.setTitle(title);
        titleBar.setTitleColor(getResources().getColor(R.color.left_menu_item_text_normal));
        titleBar.initLeftBtn(null, R.drawable.btn_back_detail, null);
    }

    private void initData() {
        Intent intent = getIntent();
        // This is null when the extra is absent, and it then reaches titleBar.setTitle unchanged.
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("type");
        // Defaulting to empty lets the equals checks below run without a null check. A missing or
        // unknown type commits an empty transaction, which leaves the container blank.
        if (content == null)
            content = "";
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (content.equals("classification")) {
            transaction.replace(R.id.flyt_classinication, new ClassificationFragment());
        } else if (content.equals("coupon")) {
            transaction.replace(R.id.flyt_classinication, new CouponFragment());
        }

        transaction.commit();
    }

    @Override
    protected void changeRbColor(boolean b) {
        // When b is true, night colors go on both the title bar and llyt. When false, the title bar
        // gets the day color and llyt gets back its original background.
        if (b) {
            titleBar.setBackgroundResource(R.color.normal_web_title_bg_night);
            llyt.setBackgroundResource(R.color.corlor_app_bg_night);
        } else {
            titleBar.setBackgroundResource(R.color.normal_web_title_bg_day);
            llyt.setBackgroundDrawable(llytDayBg);
        }
    }
}
