/*
 * Hosts a two-page pager (an AllLiveFragment and a NewVideoFragment) under two tab labels, and
 * keeps the label colours and the pager's page in step whether the user taps a label or swipes.
 * initView finds the views and then calls initFragment, so the pager must be found before the
 * pages are attached. The video button sends a user with no stored user_id to login, and otherwise
 * opens a popup offering to record a video or choose one. While the popup is shown the window is
 * dimmed, and it is restored when the popup is dismissed. The public liveIsShow flag decides
 * tvLive's visibility when the view is built, and every tab change clears it.
 */
package com.eltetor.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.ui.activity.LoginActivity;
import com.eltetor.ui.adapter.NewsFragmentPagerAdapter;
import com.eltetor.ui.shortvideo.VideoRecordActivity;
import com.eltetor.ui.shortvideo.videoupload.choose.TCVideoChooseActivity;
import com.eltetor.utils.DpOrSp2PxUtil;
import com.todaycity.R;

import java.util.ArrayList;
import java.util.List;

public class TabLiveFragment extends LFragment implements View.OnClickListener
{
    /**
     * Reused across view rebuilds; initFragment clears it before adding pages so recreating the
     * view does not stack duplicate pages.
     */
    private List<Fragment> lfragments = new ArrayList();
    protected LActivity mActivity;
    private NewsFragmentPagerAdapter pageAdapeter;
    private TextView tvLiving, tvGood;
    private ViewPager viewPager;
    public boolean liveIsShow;
    private TextView tvLive;
    private AllLiveFragment allLiveFragment;
    private ImageView btVideo;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The host must be an LActivity; any other activity makes this cast throw
        // ClassCastException.
        mActivity = (LActivity) activity;
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // Inflated with a null parent, so the container argument is ignored and root layout params
        // that need a parent are not applied.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_tab_live, null);
        initView(view);
        return view;
    }

    public void onDestroy()
    {
        super.onDestroy();
    }


    private void initView(View v)
    {
        tvLiving = (TextView) v.findViewById(R.id.tv_living);
        tvLiving.setOnClickListener(this);
        tvGood = (TextView) v.findViewById(R.id.tv_good);
        tvLive = (TextView) v.findViewById(R.id.tv_live);
        btVideo = (ImageView) v.findViewById(R.id.bt_video);
        tvGood.setOnClickListener(this);
        btVideo.setOnClickListener(this);
        viewPager = (ViewPager) v.findViewById(R.id.viewPage);

        // Runs after viewPager is assigned above, because initFragment sets the adapter on it.
        initFragment();

        if (liveIsShow)
        {
            tvLive.setVisibility(View.VISIBLE);
        } else
        {
            tvLive.setVisibility(View.GONE);
        }

    }

    private void initFragment()
    {

        lfragments.clear();
        allLiveFragment = new AllLiveFragment();
        lfragments.add(allLiveFragment);
        lfragments.add(new NewVideoFragment());
        // The child fragment manager nests the pages in this fragment's lifecycle instead of the
        // activity's.
        pageAdapeter = new NewsFragmentPagerAdapter(getChildFragmentManager(), lfragments);
        viewPager.setAdapter(pageAdapeter);
        // The limit equals the page count (2), so neither page is destroyed and recreated when the
        // user swipes between them.
        viewPager.setOffscreenPageLimit(lfragments.size());
        viewPager.setOnPageChangeListener(pageListener);
        viewPager.setCurrentItem(0);

    }

    private ViewPager.OnPageChangeListener pageListener
            = new ViewPager.OnPageChangeListener()
    {
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels)
        {
        }

        @Override
        public void onPageSelected(int position)
        {
            // Position 0 highlights tvLiving and position 1 highlights tvGood; both cases hide
            // tvLive, so no other position exists to handle.
            if (position == 0)
            {
                chenggeTextColor(tvLiving, tvGood);
                liveIsShow = false;
                tvLive.setVisibility(View.GONE);

            } else if (position == 1)
            {
                chenggeTextColor(tvGood, tvLiving);
                liveIsShow = false;
                tvLive.setVisibility(View.GONE);

            }
            viewPager.setCurrentItem(position);
        }

        @Override
        public void onPageScrollStateChanged(int arg0)
        {

        }
    };

    /**
     * The first view gets the pressed colour and the second gets the default colour, so swapping
     * the arguments swaps which tab looks selected.
     */
    public void chenggeTextColor(TextView one, TextView two)
    {
        one.setTextColor(getResources().getColor(
                R.color.main_bottom_textcolor_press));
        two.setTextColor(getResources().getColor(
                R.color.main_bottom_textcolor_default));

    }



    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onResultHandler(LMessage message, int requestCode)
    {
        super.onResultHandler(message, requestCode);
    }

    @Override
    public void reloadData()
    {
    }

    @Override
    protected void lazyLoad()
    {

    }

    @Override
    protected void onInvisible()
    {
        super.onInvisible();
    }

    /**
     * 设置屏幕背景透明效果
     *
     * @param bgAolpha
     */
    public void setBackgroundAlpha(float bgAolpha)
    {
        // Window alpha ranges from 0 (transparent) to 1 (opaque); callers pass 0.7 to dim and 1 to
        // restore.
        WindowManager.LayoutParams lp = ((Activity) getContext()).getWindow().getAttributes();
        lp.alpha = bgAolpha;
        ((Activity) getContext()).getWindow().setAttributes(lp);
    }

    private void showLoadType(View view)
    {
        View conentView = LayoutInflater.from(getContext()).inflate(R.layout.anchor_tool_window, null);
        LinearLayout ll_camera = (LinearLayout) conentView.findViewById(R.id.ll_camera);
        LinearLayout ll_photo = (LinearLayout) conentView.findViewById(R.id.ll_photo);
        LinearLayout ll_view = (LinearLayout) conentView.findViewById(R.id.ll_item);

        //设置它的布局参数
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_view.getLayoutParams();
        // The width fills the screen and the height is read from ll_item's XML layout params; the
        // cast requires ll_item's parent to be a RelativeLayout.
        final PopupWindow window = new PopupWindow(conentView, RelativeLayout.LayoutParams.MATCH_PARENT, layoutParams.height);
        // 设置popWindow的显示和消失动画
        window.setAnimationStyle(R.style.popup_window_anim);

        // Focus, outside touch and the background drawable set below together let a back press or
        // an outside tap dismiss the popup.
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        //设置屏幕背景透明效果
        setBackgroundAlpha(0.7f);
        window.update();
        window.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Anchored at x 0 and 25dp below the button's top edge; for example, a button at y 300px
        // on a 3x-density screen places the popup at y 375px.
        window.showAtLocation(view, Gravity.NO_GRAVITY,
                0, location[1] + DpOrSp2PxUtil.dp2pxConvertInt(getContext(), 25.0f));
        // 当popWindow消失时，设置背景为正常颜色
        window.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                // Every dismissal path, including the two item clicks below, passes through here
                // and undims the window.
                setBackgroundAlpha(1f);
            }
        });
        ll_camera.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getContext().startActivity(new Intent(getContext(), VideoRecordActivity.class));
                // Dismissing after the launch also fires the listener above, which restores full
                // brightness.
                window.dismiss();
            }
        });
        ll_photo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(getContext(), TCVideoChooseActivity.class);
                intent.putExtra("CHOOSE_TYPE", 2);
                getContext().startActivity(intent);
                window.dismiss();
            }
        });


    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.tv_living:

                chenggeTextColor(tvLiving, tvGood);
                // When the page actually changes, this also fires onPageSelected, which repeats
                // the colour and visibility update.
                viewPager.setCurrentItem(0);
                liveIsShow = false;
                tvLive.setVisibility(View.GONE);
                break;
            case R.id.tv_good:
                chenggeTextColor(tvGood, tvLiving);
                // liveIsShow is not cleared here; onPageSelected clears it only if page 1 was not
                // already showing.
                viewPager.setCurrentItem(1);
                break;
            case R.id.bt_video:
                // A missing or empty user_id counts as logged out.
                if (TextUtils.isEmpty(LSharePreference.getInstance(mActivity).getString("user_id")))
                {
                    startActivity(new Intent(mActivity, LoginActivity.class));
                } else
                {
                    // The tapped button is passed on as the anchor whose screen position places
                    // the popup.
                    showLoadType(view);
                }
                break;
        }
    }
}
