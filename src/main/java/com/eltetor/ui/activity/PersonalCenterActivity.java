/*
 * Shows another user's profile page. On start it takes the target user id from the launching
 * intent and requests the profile header. Only when that reply arrives does it build the two
 * content tabs, because their titles carry counts from the reply and their fragments need the
 * nickname and avatar. A two-page top pager shows the avatar, name and constellation on one page
 * and the signature on the other. The header reply is kept in a field so the report action in the
 * settings popup can send the nickname, and a report is refused until it has arrived.
 */
package com.eltetor.ui.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.L;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.BoomEntity;
import com.eltetor.bean.PersonalHeadEntity;
import com.eltetor.common.Common;
import com.eltetor.http.CommonResponse;
import com.eltetor.http.handler.PersonalCenterHandler;
import com.eltetor.http.request.PersonalCenterHeadReq;
import com.eltetor.http.request.PersonalCenterreportUserReq;
import com.eltetor.http.response.PersonalCenterHeadResp;
import com.eltetor.ui.adapter.PersonalCenterAdapter;
import com.eltetor.ui.adapter.PersonalPagerAdapter;
import com.eltetor.ui.custom.nointerceptscrollview.NoInterceptScrollView;
import com.eltetor.ui.custom.nointerceptscrollview.OnScrollTouchListener;
import com.eltetor.ui.custom.nointerceptscrollview.PagerSlidingTabStrip;
import com.eltetor.ui.fragment.PersonalCenterBoomFragment;
import com.eltetor.ui.fragment.PersonalCenterCommentFragment;
import com.eltetor.ui.view.HeadIconView;
import com.eltetor.utils.ConstellationUtil;
import com.eltetor.utils.JsonUtils;
import com.todaycity.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心
 */

public class PersonalCenterActivity extends LActivity {

    private ViewPager content;
    private ViewPager top;
    private ImageView titleTop;
    private com.eltetor.ui.custom.nointerceptscrollview.PagerSlidingTabStrip mTabs;
    private NoInterceptScrollView layoutScroll;
    private View viewTopPerson, viewTopIntroduction;
    private List<View> listTop = new ArrayList<>();
    private ImageButton back;
    private ImageButton setting;
    private PopupWindow popupWindow;
    /**
     * Message codes 1 to 5 are public so other classes can refer to them; nothing in this class
     * reads them.
     */
    public static final int SHOW_COMMENT_VIEW_REBACK = 1; //评论界面回复
    public static final int SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG = 2;//点击图片
    public static final int SKIP_2_DETAIL = 3; //跳转到详情页面
    public static final int COMMENT_SHARE = 4; //评论分享
    public static final int SKIP_2_PERSONCENTER = 5; //跳转到个人中心

    private HeadIconView head;
    private TextView headName;
    private TextView headBirthday;
    private TextView headContent;
    private String uid;
    private ImageView topSelect1, topSelect2;
    /**
     * Header data from the last successful QUERY_HEAD reply; it stays null until then, and dohttp
     * checks it before sending a report.
     */
    private PersonalHeadEntity personalHeadEntity;
    private PersonalCenterHandler personalCenterHandler;
    private List<Fragment> listContent;
    private PersonalCenterAdapter adapter;
    /**
     * Tab titles stay empty until the header reply inserts the two counted titles at positions 0
     * and 1; this same list is handed to the adapter built in initTab.
     */
    private List<String> tabTitles = new ArrayList<String>() {
        {

        }
    };
    private RelativeLayout rlytPersonalCenter;
    /**
     * Preferences holding the current user's id and name, which are read when a report is sent.
     */
    private LSharePreference sp;

    /**
     * Converts dp to pixels by multiplying by the screen density and rounding half up through the
     * added 0.5 before truncation; for 85 dp at density 2.0 that is 170.5, giving 170.
     */
    public int Dp2Px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_personal_center);
        initView();
        initData();
    }

    /**
     * Every result closes the progress dialog before it is dispatched. QUERY_HEAD is the profile header
     * and REPORT_USER is the report; these match the codes passed to dohttp.
     */
    @Override
    public void onResultHandler(LMessage message, int type) {
        super.onResultHandler(message, type);
        // The dialog is closed before the switch, so it goes away for every result code, including
        // codes with no case below.
        dismissProgressDialog();
        switch (type) {
            case PersonalCenterHandler.QUERY_HEAD:
                // Success needs both a payload and an arg1 of 0; any other outcome only shows a
                // retry toast and leaves the tabs unbuilt.
                if (message != null && message.getObj() != null && message.getArg1() == 0) {
                    PersonalCenterHeadResp personalCenterHeadResp = (PersonalCenterHeadResp) message.getObj();
                    personalHeadEntity = personalCenterHeadResp.data;
                    if (personalHeadEntity != null) {
                        head.setImage(personalHeadEntity.getAvatar());
                        headName.setText(personalHeadEntity.getNickname());
                        // Titles are inserted before initTab runs so the adapter and tab strip see
                        // them; for example, a comment count of 12 gives the first tab the label
                        // 动态(12).
                        tabTitles.add(0, "动态(" + String.valueOf(personalHeadEntity.getCommentCnt()) + ")");
                        tabTitles.add(1, "爆料(" + String.valueOf(personalHeadEntity.getTipoffCnt()) + ")");
                        // Tabs are built here rather than at creation because the fragments need
                        // the nickname and avatar from this reply.
                        initTab(personalHeadEntity.getNickname(), personalHeadEntity.getAvatar());

                        if (personalHeadEntity.getBirthday() != null) {
                            // A non-null birthday is turned into a constellation name; a missing
                            // one shows the unknown placeholder.
                            headBirthday.setText(ConstellationUtil.date2Constellation(personalHeadEntity.getBirthday()));
                        } else {
                            headBirthday.setText("未知");
                        }
                        if (personalHeadEntity.getPersonalSignature() != null) {
                            headContent.setText(personalHeadEntity.getPersonalSignature());
                        } else {
                            headContent.setText("这个人很懒，什么都没留下");
                        }
                    }
                } else {
                    T.ss("暂未获取到数据，请稍后再试");
                }
                break;
            case PersonalCenterHandler.REPORT_USER:
                if (message != null && message.getObj() != null) {
                    CommonResponse resp = (CommonResponse) message.getObj();
                    // The server's message is shown as it is, whether or not the report succeeded;
                    // no status code is checked here.
                    T.ss(resp.base.msg);
                }
                break;
        }
    }

    /**
     * Sends one of two requests, tagged with type so onResultHandler can route the reply; loading
     * decides whether a progress dialog is shown first.
     */
    private void dohttp(int type, boolean loading) {
        if (loading)
            showProgressDialog("加载中...");
        switch (type) {
            case PersonalCenterHandler.QUERY_HEAD:
                // The header request body is just the viewed user's uid serialized to JSON.
                String json = JsonUtils.toJson(new PersonalCenterHeadReq(uid)).toString();
                personalCenterHandler.request(new LReqEntity(Common.URL_QUERY_PERSONALCENTER, null, json), type);
                break;
            case PersonalCenterHandler.REPORT_USER:
                // A report needs the nickname from the header reply, so it is refused until that
                // reply has arrived; the dialog is closed here because no request will be sent to
                // close it.
                if (personalHeadEntity == null) {
                    T.ss("暂时未获得用户信息，请稍后再试");
                    dismissProgressDialog();
                } else {
                    // The body pairs the reported user's uid and nickname with the reporting
                    // user's id and name read from preferences.
                    String json1 = JsonUtils.toJson(new PersonalCenterreportUserReq(uid, personalHeadEntity.getNickname(), sp.getString("user_id"), sp.getString("user_name"))).toString();
                    personalCenterHandler.request(new LReqEntity(Common.URL_PERSONALCENTER_REPORT, null, json1), type);
                }
                break;
        }
    }

    /**
     * Creates the comment and tip-off fragments in the same order as tabTitles, so indexes 0 and 1
     * line up, then binds the pager, adapter and tab strip together.
     */
    private void initTab(String nickname, String avatar) {
        listContent = new ArrayList<>();
        listContent.add(new PersonalCenterCommentFragment(uid, nickname, avatar));
        listContent.add(new PersonalCenterBoomFragment(uid, nickname, avatar));
        adapter = new PersonalCenterAdapter(getSupportFragmentManager(), listContent, tabTitles, null);
        // Setting the limit to the page count keeps both fragments alive when the user switches
        // tabs.
        content.setOffscreenPageLimit(listContent.size());
        content.setAdapter(adapter);
        //初始化显示第一个页面
        content.setCurrentItem(0);
        mTabs.setViewPager(content);
        //评论滑动监听
        ((PersonalCenterCommentFragment) listContent.get(0)).listener = new OnScrollTouchListener(this, layoutScroll, top, titleTop);
        ((PersonalCenterBoomFragment) listContent.get(1)).listenerBoom = new OnScrollTouchListener(this, layoutScroll, top, titleTop);
        // Each fragment gets its own touch listener tied to the outer scroll view, the top pager
        // and the title image; the listener is attached to a fragment's list only if that list
        // already exists, and otherwise only the field is set.
        if (((PersonalCenterCommentFragment) listContent.get(0)).mListviewComment != null) {
            ((PersonalCenterCommentFragment) listContent.get(0)).mListviewComment.setOnTouchListener(((PersonalCenterCommentFragment) listContent.get(0)).listener);
        }
        if (((PersonalCenterBoomFragment) listContent.get(1)).mListviewBoom != null) {
            ((PersonalCenterBoomFragment) listContent.get(1)).mListviewBoom.setOnTouchListener(((PersonalCenterBoomFragment) listContent.get(1)).listenerBoom);
        }

        int screenH = getResources().getDisplayMetrics().heightPixels;
        // The pager is sized to the screen height minus the status bar and 85 dp; for example, a
        // 1920 px screen, a 60 px status bar and density 3.0 (85 dp becomes 255 px) give 1605 px,
        // and a failed status bar lookup counts as 0.
        int newH = screenH - getStatusBarHeight() - Dp2Px(this, 85);
        content.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, newH));
    }

    private void initData() {
        BoomEntity boomEntity = new BoomEntity();
        // The serialized boom extra wins when present; the plain uid extra is used only when it is
        // absent.
        boomEntity = (BoomEntity) getIntent().getSerializableExtra("boom");
        if (boomEntity == null) {
            uid = getIntent().getStringExtra("uid");
            // Without a usable uid there is nothing to load, so the screen closes and the return
            // keeps the request from being sent.
            if (uid == null || uid.trim().equals("")) {
                finish();
                return;
            }
        } else {
            uid = boomEntity.getUid();
        }
        // The header request goes out before the top pager is set up, and its reply arrives later
        // through onResultHandler.
        dohttp(PersonalCenterHandler.QUERY_HEAD, true);
        listTop.add(viewTopPerson);
        listTop.add(viewTopIntroduction);
        // The top pager shows the person page first and the introduction page second, the same
        // order the indicator cases below use.
        top.setAdapter(new PersonalPagerAdapter(listTop));
        top.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The two indicator images swap between the cur and default drawables, so their
                // state follows the selected page.
                switch (position) {
                    case 0:
                        topSelect1.setImageDrawable(getResources().getDrawable(R.drawable.ic_ipage_doit_default));
                        topSelect2.setImageDrawable(getResources().getDrawable(R.drawable.ic_ipage_doit_cur));
                        break;
                    case 1:
                        topSelect1.setImageDrawable(getResources().getDrawable(R.drawable.ic_ipage_doit_cur));
                        topSelect2.setImageDrawable(getResources().getDrawable(R.drawable.ic_ipage_doit_default));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    private void initView() {
        content = (ViewPager) findViewById(R.id.personal_content);
        top = (ViewPager) findViewById(R.id.personal_top);
        mTabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        titleTop = (ImageView) findViewById(R.id.iv_top);
        back = (ImageButton) findViewById(R.id.ib_title_left);
        setting = (ImageButton) findViewById(R.id.title_right);
        topSelect1 = (ImageView) findViewById(R.id.top_select1);
        topSelect2 = (ImageView) findViewById(R.id.top_select2);
        layoutScroll = (NoInterceptScrollView) findViewById(R.id.layout_scroll);

        // Both top pages are inflated without a parent and handed to the top pager's adapter in
        // initData.
        viewTopPerson = LayoutInflater.from(this).inflate(R.layout.personal_top1, null, false);
        viewTopIntroduction = LayoutInflater.from(this).inflate(R.layout.personal_top2, null, false);
        topSelect1 = (ImageView) findViewById(R.id.top_select1);
        topSelect2 = (ImageView) findViewById(R.id.top_select2);
        rlytPersonalCenter = (RelativeLayout) findViewById(R.id.rlyt_personalcenter);

        // The header fields live inside the inflated top pages, not in the activity layout, so
        // they are looked up on those views.
        head = (HeadIconView) viewTopPerson.findViewById(R.id.head_iv);
        headName = (TextView) viewTopPerson.findViewById(R.id.head_name);
        headBirthday = (TextView) viewTopPerson.findViewById(R.id.head_birthday);
        headContent = (TextView) viewTopIntroduction.findViewById(R.id.head_content);
        // The title image starts fully transparent; setAlpha exists only from API 11, which is why
        // the version is checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            titleTop.setAlpha(0);
        }
        // The handler and preferences are created here, before initData sends the first request.
        personalCenterHandler = new PersonalCenterHandler(this);
        sp = LSharePreference.getInstance(this);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPersonalCenterPopUp(v);
            }
        });
    }

    /**
     * Each tap builds a new popup and stores it in the field, which the report item's click
     * handler uses to dismiss it.
     */
    private void showPersonalCenterPopUp(View v) {
        View popView = LayoutInflater.from(this).inflate(R.layout.personalpop, null);
        TextView reportUser = (TextView) popView.findViewById(R.id.report_user);
        reportUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dohttp(PersonalCenterHandler.REPORT_USER, true);
                popupWindow.dismiss();
            }
        });
        // The popup is focusable and outside-touchable and gets a transparent background, so a tap
        // outside it closes it.
        popupWindow = new PopupWindow(popView, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT,true);
        popupWindow.setTouchable(true);
        popupWindow.setContentView(popView);
        popupWindow.setWidth(RelativeLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        ColorDrawable dw = new ColorDrawable(0x00);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setAnimationStyle(R.style.AnimationPreview);
        // The popup is shown anchored below the settings button that was tapped.
        popupWindow.showAsDropDown(v);
    }

    @Override
    protected void changeRbColor(boolean isNight) {
        super.changeRbColor(isNight);
        // Only the night colors are applied here; when isNight is false, this method does nothing
        // beyond the superclass call.
        if (isNight) {
            rlytPersonalCenter.setBackgroundResource(R.color.corlor_app_bg_night);
            mTabs.setBackgroundResource(R.color.boom_tab_bg_night);
            mTabs.setTextColorResource(R.color.boom_tab_textcolor_normal_night);
            content.setBackgroundResource(R.color.corlor_app_bg_night);
            titleTop.setBackgroundResource(R.color.divider_night);
        }
    }

    /**
     * Reads the platform's internal status_bar_height dimension id by reflection and resolves it
     * to pixels; any failure is logged and the height falls back to 0.
     */
    private int getStatusBarHeight() {
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            result = getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            L.d(e1.getMessage());
        }
        return result;
    }

}
