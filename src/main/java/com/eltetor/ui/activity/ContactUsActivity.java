/*
 * Shows a two-tab contact screen: a ViewPager holds an online customer service fragment at index 0
 * and a feedback fragment at index 1, and two text tabs above it switch pages when tapped.
 * onLCreate inflates the layout and then calls initView, initData and initTitleBar in that order;
 * initView must come first because it finds the viewPager and reads themeFlag, which initData and
 * onPageSelected use. Each page change recolors the tab texts and swaps the visible underline,
 * choosing night or non-night colors from themeFlag. changeRbColor repaints the backgrounds and
 * the current tab when night mode is switched on.
 */
package com.eltetor.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.ui.adapter.MyPagerAdapter;
import com.eltetor.ui.custom.TitleBar;
import com.eltetor.ui.fragment.FeedbackFragment;
import com.eltetor.ui.fragment.OnlineCustomerServiceFragment;
import com.todaycity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈页面
 */
public class ContactUsActivity extends LActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * The pager's current item decides which tab is highlighted: index 0 is customer service and
     * index 1 is feedback.
     */
    private ViewPager viewPager;
    private MyPagerAdapter adapter;
    /**
     * The order of this list fixes the page indexes that onClick, onPageSelected and changeRbColor
     * rely on.
     */
    private List<LFragment> fragments;
    private TextView feedBack;
    private TextView customerService;
    /**
     * line1 and line3 are the selection underlines under the customer service and feedback tabs;
     * line2 and line4 are only recolored, in changeRbColor.
     */
    private View line1,line2,line3,line4;
    /**
     * Read once in initView from the stored theme_mode value and not read again in this class; 0
     * selects the non-night tab colors and any other value selects the night colors.
     */
    private int themeFlag;

    private RelativeLayout motifycation_rtlt;
    private RelativeLayout title;
    private LinearLayout llytTabs;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_contact);
        initView();
        initData();
        initTitleBar();
    }

    /**
     * 初始化view
     */
    private void initView(){
        motifycation_rtlt= (RelativeLayout) findViewById(R.id.motifycation_rtlt);
        title= (RelativeLayout) findViewById(R.id.title_bar);
        llytTabs = (LinearLayout) findViewById(R.id.llyt_tabs);
        customerService = (TextView) findViewById(R.id.customer_service);
        line1 = findViewById(R.id.line1);
        line2= findViewById(R.id.line2);
        feedBack = (TextView) findViewById(R.id.feedback);
        line3 = findViewById(R.id.line3);
        line4= findViewById(R.id.line4);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        themeFlag = LSharePreference.getInstance(this).getInt("theme_mode");

        customerService.setOnClickListener(this);
        feedBack.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData(){
        fragments = new ArrayList<>();
        // Adding order sets the page indexes: this fragment is page 0 and FeedbackFragment is page
        // 1.
        fragments.add(new OnlineCustomerServiceFragment());
        fragments.add(new FeedbackFragment());
        adapter = new MyPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // Registering here means onPageSelected restyles the tabs after both swipes and tab taps.
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Branches on the pager's current item, highlights the selected tab's text and underline,
        // and dims the other tab; for example, page 1 with themeFlag 0 hides line1, shows line3 in
        // pstsIndicatorColor and sets customerService to topic_text.
        switch (viewPager.getCurrentItem()){
            case 0:
                if(themeFlag==0) {
                    customerService.setTextColor(getResources().getColor(R.color.pstsIndicatorColor));
                    line1.setVisibility(View.VISIBLE);
                    line1.setBackgroundColor(getResources().getColor(R.color.pstsIndicatorColor));
                    feedBack.setTextColor(getResources().getColor(R.color.topic_text));
                    line3.setVisibility(View.GONE);
                }else{
                    customerService.setTextColor(getResources().getColor(R.color.btn_bg_night));
                    line1.setVisibility(View.VISIBLE);
                    line1.setBackgroundColor(getResources().getColor(R.color.btn_bg_night));
                    feedBack.setTextColor(getResources().getColor(R.color.location_title_text_night));
                    line3.setVisibility(View.GONE);
                }
                break;
            case 1:
                if(themeFlag==0) {
                    customerService.setTextColor(getResources().getColor(R.color.topic_text));
                    line1.setVisibility(View.GONE);
                    feedBack.setTextColor(getResources().getColor(R.color.pstsIndicatorColor));
                    line3.setVisibility(View.VISIBLE);
                    line3.setBackgroundColor(getResources().getColor(R.color.pstsIndicatorColor));
                }else{
                    customerService.setTextColor(getResources().getColor(R.color.location_title_text_night));
                    line1.setVisibility(View.GONE);
                    feedBack.setTextColor(getResources().getColor(R.color.btn_bg_night));
                    line3.setVisibility(View.VISIBLE);
                    line3.setBackgroundColor(getResources().getColor(R.color.btn_bg_night));
                }
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void initTitleBar() {
        TitleBar titleBar = new TitleBar(this, findViewById(R.id.title_bar));
        titleBar.setTitle("意见反馈");
        // No text, the back arrow drawable, and a click that finishes the activity.
        titleBar.initLeftBtn(null, R.drawable.back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only moves the pager; the tab styling follows through onPageSelected.
        switch (v.getId()) {
            case R.id.customer_service:
                viewPager.setCurrentItem(0);
                break;
            case R.id.feedback:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    protected void changeRbColor(boolean result) {
        super.changeRbColor(result);
        // Only a true result is handled here: backgrounds switch to night colors, and the tab
        // already on screen is restyled with the same night colors that onPageSelected uses for a
        // nonzero themeFlag, so it matches without waiting for a page change.
        if (result){
            motifycation_rtlt.setBackgroundResource(R.color.corlor_app_bg_night);
            title.setBackgroundResource(R.color.title_bar_color_night);
            llytTabs.setBackgroundResource(R.color.corlor_app_bg_night);
            viewPager.setBackgroundResource(R.color.corlor_app_bg_night);
            line2.setBackgroundColor(getResources().getColor(R.color.login_line_night));
            line4.setBackgroundColor(getResources().getColor(R.color.login_line_night));
            if(viewPager.getCurrentItem()==0) {
                customerService.setTextColor(getResources().getColor(R.color.btn_bg_night));
                line1.setVisibility(View.VISIBLE);
                line1.setBackgroundColor(getResources().getColor(R.color.btn_bg_night));
                feedBack.setTextColor(getResources().getColor(R.color.location_title_text_night));
                line3.setVisibility(View.GONE);
            }
            if(viewPager.getCurrentItem()==1){
                customerService.setTextColor(getResources().getColor(R.color.location_title_text_night));
                line1.setVisibility(View.GONE);
                feedBack.setTextColor(getResources().getColor(R.color.btn_bg_night));
                line3.setVisibility(View.VISIBLE);
                line3.setBackgroundColor(getResources().getColor(R.color.btn_bg_night));
            }
        }
    }
}
