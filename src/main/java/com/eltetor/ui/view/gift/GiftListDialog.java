/*
 * Shows a bottom gift picker that splits its gifts into pages of GIFT_SIZE, displays them through
 * GiftListViewPagerAdapter, and marks the current page with a row of dots. onCreate builds the
 * dots first, then the pager and the button handlers; the dot list is shared with the page
 * listener. Tapping the count label opens a small GiftNumDialog placed over the label, and a -1
 * result from it opens SetNumDialog. Either dialog writes its chosen number into the label.
 * destroy closes both child dialogs and then this one.
 */
package com.eltetor.ui.view.gift;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltetor.bean.GiftListDataBean;
import com.eltetor.ui.MApplication;
import com.eltetor.utils.DpOrSp2PxUtil;
import com.eltetor.utils.LogUtils;
import com.todaycity.R;

import java.util.ArrayList;
import java.util.List;

public class GiftListDialog extends Dialog implements View.OnClickListener {

    /**
     * A private list filled by the constructor, so adding to or removing from the caller's list
     * later does not affect the pager.
     */
    private List<GiftListDataBean.DataBean> datas = new ArrayList<>();
    /**
     * 一个vp现实8个gift
     */
    public static int GIFT_SIZE = 8;

    private ViewPager viewPager;
    private Context context;
    private TextView tv_all,tv_num;
    private Button bt_send;
    private Button bt_recharge;
    private ImageView im_close;
    private GiftListViewPagerAdapter adapter;
    private LinearLayout ll_points;
    /**
     * One dot view per page, in page order, kept so the page listener can switch which dot is
     * enabled.
     */
    private List<View> mPoints = new ArrayList<>();

    public GiftListDialog(Context context, int themeResId) {
        super(context, themeResId);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        Window window = getWindow();
        // 去除dialog的padding值
        window.getDecorView().setPadding(0, 0, 0, 0);
        // 设置对话框的出现动画
        window.setWindowAnimations(R.style.DialogBottom);
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        // 中dialog占据屏幕的宽
        lp.width = d.getWidth();
        window.setAttributes(lp);
    }

    private GiftNumDialog giftNumDialog;
    private SetNumDialog setNumDialog;

    /**
     * The elements are appended to this dialog's own list rather than stored by reference; passing
     * a null list throws from addAll.
     */
    public GiftListDialog(Context context, List<GiftListDataBean.DataBean> datas) {
        this(context, R.style.GiftDialog);
        this.context = context;
        this.datas.addAll(datas);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gift_list);
        initPoints();
        initView();
    }

    /**
     * 添加点点 vp里是8个gift
     */
    private void initPoints() {
        // The dot container is looked up once and then cached in the field.
        if (ll_points == null)
            ll_points = (LinearLayout) findViewById(R.id.ll_points);
        // Stays -1 for fewer than GIFT_SIZE gifts, so the loop below adds no dots. Otherwise it is
        // the page count rounded up: 17 gifts give 17 / 8 = 2 plus 1 for the remainder, so 3 dots,
        // while 16 gifts give exactly 2.
        int pointCounts = -1;
        if (datas.size() >= GIFT_SIZE) {
            pointCounts = datas.size() % GIFT_SIZE == 0 ? datas.size() / GIFT_SIZE : (datas.size() / GIFT_SIZE + 1);
        }
        mPoints.clear();
        // Each dot is a 5dp square converted to pixels, while the left margin of 15 is in raw
        // pixels.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DpOrSp2PxUtil.dp2pxConvertInt(MApplication.mContext, 5), DpOrSp2PxUtil.dp2pxConvertInt(MApplication.mContext, 5));
        lp.leftMargin = 15;
        for (int i = 0; i < pointCounts; i++) {
            View point = new View(getContext());
            // Only the first dot starts enabled, matching the pager's first page.
            if (i == 0)
                point.setEnabled(true);
            else
                point.setEnabled(false);
            point.setBackgroundResource(R.drawable.select_point_bg);
            point.setLayoutParams(lp);
            mPoints.add(point);
            ll_points.addView(point);
        }
    }

    private void initView() {
        bt_recharge = (Button) findViewById(R.id.bt_recharge);
        im_close = (ImageView) findViewById(R.id.im_close);
        viewPager = (ViewPager) findViewById(R.id.giftListViewPager);
        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_num = (TextView) findViewById(R.id.tv_num);
        bt_send = (Button) findViewById(R.id.bt_send);
        adapter = new GiftListViewPagerAdapter(context, new GiftListViewPagerAdapter.OnClick() {
            @Override
            public void select(int position) {
            }
        });
        adapter.setDatas(datas);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Every dot is cleared, then the one at the reported page index is enabled; during
                // a drag, that index is the leftmost page currently visible.
                int length = mPoints.size();
                for (int i = 0; i < length; i++) {
                    mPoints.get(i).setEnabled(false);
                }
                // fewer than GIFT_SIZE gifts means no points were added
                if (position < length) {
                    mPoints.get(position).setEnabled(true);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setAdapter(adapter);
        tv_num.setOnClickListener(this);
        bt_recharge.setOnClickListener(this);
        bt_send.setOnClickListener(this);
        im_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_recharge:
                break;
            case R.id.bt_send:
                break;
            case R.id.im_close://关闭当前dialog
                dismiss();
                break;
            case R.id.tv_num://显示出送多少个礼物的dialog
                showNumDialog(v);
                break;
        }
    }

    /**
     * 设置送礼物的个数dialog
     *
     * @param view
     */
    private void showNumDialog(View view) {


        // Created once and reused, so its callback and window settings persist between taps.
        if (giftNumDialog == null) {
            giftNumDialog = new GiftNumDialog(context, new GiftNumDialog.OnClick() {
                @Override
                public void onDis(int num) {
                    // A num of -1 opens SetNumDialog instead of being shown; any other value is
                    // written straight to the label.
                    if (num == -1) {
                        showSetNumDialog();
                    } else {
                        tv_num.setText(num + "");
                    }
                }
            });
        }
        if (!giftNumDialog.isShowing()) {
            // context must be an Activity, because it is cast to one here and again below.
            Rect outRect = new Rect();
            ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
            int[] location = new int[2];
            view.getLocationOnScreen(location);


            Window window = giftNumDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // LEFT|TOP gravity makes lp.x and lp.y offsets from the top-left corner of the screen
            // rather than from its centre.
            window.setGravity(Gravity.LEFT | Gravity.TOP);
            // Centres a 140dp span over the tapped view. For example, with the view at x = 300 px
            // and 100 px wide, and 140dp = 280 px, lp.x = 300 - (280 - 100) / 2 = 210. The popup's
            // top is set to the view's top on screen.
            lp.x = location[0] - (DpOrSp2PxUtil.dp2pxConvertInt(context, 140) - view.getWidth()) / 2;
            lp.y = location[1];
            LogUtils.d("location====", "lp.x=" + lp.x + ",lp.y=" + lp.y);
            window.setAttributes(lp);
        }
        // Skips showing while the host Activity is finishing.
        if (!giftNumDialog.isShowing())
            if (!((Activity) context).isFinishing())
                giftNumDialog.show();
    }

    /**
     * 设置送礼物的个数的dialog
     */
    private void showSetNumDialog() {
        // Created lazily once, like giftNumDialog; every result it reports replaces the label
        // text.
        if (setNumDialog == null) {
            setNumDialog = new SetNumDialog(context, 0, new SetNumDialog.OnClick() {
                @Override
                public void onDis(int num) {
                    tv_num.setText(num + "");
                }
            });
        }
        if (!setNumDialog.isShowing())
            if (!((Activity) context).isFinishing())
                setNumDialog.show();
    }

    /**
     * Calls SetNumDialog.destroy before dismissing it, then closes the count popup and finally
     * this dialog; any child that was never opened is skipped.
     */
    public void destroy() {
        if (setNumDialog != null) {
            setNumDialog.destroy();
            setNumDialog.dismiss();
        }
        if (giftNumDialog != null) {
            giftNumDialog.dismiss();
        }
        dismiss();
    }
}
