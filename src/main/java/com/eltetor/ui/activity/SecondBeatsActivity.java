/*
 * Shows a category screen for the selected city: an auto-scrolling ad banner with dot indicators,
 * a zoom-out carousel of category icons, and a fragment pager with one page per category kept in
 * step with the carousel. onLCreate wires the views and sends the banner and category requests.
 * onResultHandler routes each reply by its request code to initAdViewPage or initData, which
 * rebuild their views from the response lists. Banner taps reach clickHandler and open the banner
 * URL in SecondBeatsWebActivity, while dispatchTouchEvent watches every gesture to hide or show
 * the banner area.
 */
package com.eltetor.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.SecondBeatsBannerBean;
import com.eltetor.bean.SecondBeatsClassificationBean;
import com.eltetor.common.Common;
import com.eltetor.http.handler.SecondBeatsBannerHandler;
import com.eltetor.http.handler.SecondBeatsClassificationHandler;
import com.eltetor.http.request.SecondBeatsBannerReq;
import com.eltetor.http.request.SecondBeatsClassificationReq;
import com.eltetor.http.response.SecondBeatsBannerResp;
import com.eltetor.http.response.SecondBeatsClassificationResp;
import com.eltetor.ui.adapter.AdViewPagerAdapter;
import com.eltetor.ui.custom.CustomViewPager;
import com.eltetor.ui.custom.FixedSpeedScroller;
import com.eltetor.ui.custom.ZoomOutPageTransformer;
import com.eltetor.ui.custom.autoScrollViewpager.AutoScrollViewPager;
import com.eltetor.ui.fragment.SecondBeatsFragment;
import com.eltetor.ui.view.HeadIconView;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.SpUtil;
import com.facebook.fresco.helper.ImageLoader;
import com.facebook.fresco.helper.listener.IResult;
import com.todaycity.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SecondBeatsActivity extends LActivity implements View.OnClickListener{



    private LSharePreference sp;
    /**
     * Categories from the last successful classification reply. initData only runs with non-empty
     * data, so this list's size n is at least 1 wherever the code takes a value modulo n.
     */
    private List<SecondBeatsClassificationBean> beanList = new ArrayList<>();
    private RelativeLayout ryContainer;
    private int mPosition;

    /**
     * Carousel of category icons; its adapter repeats the n categories 8 times so it can be swiped
     * far in both directions.
     */
    private CustomViewPager customViewPager;
    //设置viewpager滑动速度的一个对象
    private FixedSpeedScroller scroller;

    /**
     * Holds one SecondBeatsFragment per category, and page i matches category i in beanList.
     */
    private ViewPager viewPager;
    private ImageView secondBack;
    //banner广告条数据
    private SecondBeatsBannerHandler secondBeatsBannerHandler;

    private AutoScrollViewPager secondViewPager;
    private LinearLayout secondPageDotLayout;
    //广告图片
    private List<View> advImg = new ArrayList<>();
    /**
     * Banner entries from the last reply; their indexes match advImg and the dot views, which
     * clickHandler and the dot listener rely on.
     */
    private List<SecondBeatsBannerBean> secondAdv ;
    private AdViewPagerAdapter viewPagerAdapter;
    /**
     * The dot currently drawn as selected, kept so the next page change can reset it to normal.
     */
    private ImageView mCurSelectedImgView;
    //    分类数据
    private SecondBeatsClassificationHandler secondBeatsClassificationHandler;
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Touch coordinates from ACTION_DOWN (x1, y1) and ACTION_UP (x2, y2), compared in
     * dispatchTouchEvent.
     */
    private float x1 = 0;
    private float x2 = 0;
    private float y1 = 0;
    private float y2 = 0;

    @SuppressLint("HandlerLeak")
    private final Handler clickHandler = new Handler(){//處理 点击事件
        @Override
        public void handleMessage(Message msg) {
            // Expects what 0 with the banner's index in arg1, from the adapter given this handler
            // in initAdViewPage; a banner with no URL is ignored rather than opening an empty
            // page.
            if(msg.what==0){
                int position = msg.arg1;
                SecondBeatsBannerBean beatsBanner = secondAdv.get(position);
                if (beatsBanner.getUrl()==null|| beatsBanner.getUrl().isEmpty()){
                    return;
                }
                Intent intent = new Intent(SecondBeatsActivity.this,SecondBeatsWebActivity.class);
                intent.putExtra("url",beatsBanner.getUrl());
                // The city code falls back to "0551" when none is stored, the same default the
                // requests use.
                intent.putExtra("cityCode",SpUtil.getString("select_city_code", "0551"));
                startActivity(intent);
            }
        }
    };
    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_second_beats);
        initView();
        // Both requests run at creation and answer through onResultHandler; their replies may
        // arrive in either order, since each builds a separate part of the screen.
        doHttp(SecondBeatsBannerHandler.URL_SECOND_BEATS_BANNER);
        doHttp(SecondBeatsClassificationHandler.URL_SECOND_BEATS_CLASSIFICATION);
    }

    private void initView() {
        sp = LSharePreference.getInstance(SecondBeatsActivity.this);

        secondBeatsBannerHandler = new SecondBeatsBannerHandler(this);
        secondBeatsClassificationHandler = new SecondBeatsClassificationHandler(this);
        FindById();
        secondBack.setOnClickListener(this);


    }

    private void FindById() {
        rlytBanner = (RelativeLayout) findViewById(R.id.rlyt_banner);
        secondBack = (ImageView) findViewById(R.id.second_back);
        secondViewPager = (AutoScrollViewPager) findViewById(R.id.second_view_page);
        secondPageDotLayout = (LinearLayout) findViewById(R.id.second_page_dot_layout);
        ryContainer = (RelativeLayout) findViewById(R.id.ry_container);
        customViewPager = (CustomViewPager) findViewById(R.id.cvp);
        viewPager = (ViewPager) findViewById(R.id.vp);
    }

    /**
     * 请求二趴接口数据
     *
     * @param what
     */
    private void doHttp(int what) {
        // URL_SECOND_BEATS_BANNER loads the banner and URL_SECOND_BEATS_CLASSIFICATION loads the
        // categories, both for the selected city; any other code sends nothing.
        switch (what) {
            case SecondBeatsBannerHandler.URL_SECOND_BEATS_BANNER:
                // The stored select_city_code, or "0551" if absent, goes into the JSON body; the
                // same request code is passed to the handler so the reply returns to the matching
                // case in onResultHandler.
                SecondBeatsBannerReq secondBeatsBannerReq = new SecondBeatsBannerReq(SpUtil.getString("select_city_code", "0551"));
                String hongbao = JsonUtils.toJson(secondBeatsBannerReq).toString();
                LReqEntity reqEntity = new LReqEntity(Common.URL_SECOND_BEATS_BANNER, null, hongbao);
                secondBeatsBannerHandler.request(reqEntity, SecondBeatsBannerHandler.URL_SECOND_BEATS_BANNER);
                break;
            case SecondBeatsClassificationHandler.URL_SECOND_BEATS_CLASSIFICATION:
                SecondBeatsClassificationReq classificationReq= new SecondBeatsClassificationReq(SpUtil.getString("select_city_code", "0551"));
                String json = JsonUtils.toJson(classificationReq).toString();
                LReqEntity reqEntity1 = new LReqEntity(Common.URL_SECOND_BEATS_CLASSIFICATION, null, json);
                secondBeatsClassificationHandler.request(reqEntity1, SecondBeatsClassificationHandler.URL_SECOND_BEATS_CLASSIFICATION);
                break;

        }
    }

    @Override
    public void onResultHandler(LMessage msg, int what) {
        super.onResultHandler(msg, what);
        switch (what) {
            case SecondBeatsBannerHandler.URL_SECOND_BEATS_BANNER:
                // arg1 of 0 marks a successful reply; on failure or an empty list the banner
                // already shown stays as it is.
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    SecondBeatsBannerResp secondBeatsBannerResp = (SecondBeatsBannerResp) msg.getObj();
                    if (secondBeatsBannerResp.data != null && !secondBeatsBannerResp.data.isEmpty()) {
                        // On a later successful reply the old image views are dropped, so advImg
                        // is rebuilt from the new list only instead of growing.
                        if (null!= secondAdv){
                            advImg.clear();
                        }
                        secondAdv = secondBeatsBannerResp.data;
                        initAdViewPage();
                    }
                }
                break;
            case SecondBeatsClassificationHandler.URL_SECOND_BEATS_CLASSIFICATION:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    SecondBeatsClassificationResp secondBeatsClassificationResp = (SecondBeatsClassificationResp) msg.getObj();
                    if (secondBeatsClassificationResp.data != null && !secondBeatsClassificationResp.data.isEmpty()){
                        initData(secondBeatsClassificationResp);
                    }
                }
                break;

        }


        }


    /**
     * Copies each category's id, name and image into beanList, builds matching fragments, then
     * sets up both pagers and starts on category 0. Example with n = 5: the carousel has 40 pages
     * and opens on page 20, and the fragment pager opens on page 0.
     */
    private void initData(SecondBeatsClassificationResp classificationResp) {
        beanList.clear();
        for (int i = 0; i < classificationResp.data.size(); i++) {
            SecondBeatsClassificationBean classificationBean = new SecondBeatsClassificationBean(classificationResp.data.get(i).getId(), classificationResp.data.get(i).getName(), classificationResp.data.get(i).getImage());
            beanList.add(classificationBean);
        }

        // Fragment k is created with category k's id as a string, so fragment order equals
        // beanList order.
        fragments.clear();
        for (SecondBeatsClassificationBean beatsClassificationBean : beanList) {
            int id = beatsClassificationBean.getId();
            Fragment fragment = SecondBeatsFragment.newInstance(String.valueOf(id));
            fragments.add(fragment);
        }

        // Forwarding the container's touches to the carousel lets swipes outside the carousel's
        // own bounds move it too.
        ryContainer.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 在ViewPager外围的 ry_container 上把触摸事件转交给 customViewPager
                return customViewPager.dispatchTouchEvent(event);
            }
        });

        // This adapter reads beanList directly, so beanList must be filled before this point.
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter();
        customViewPager.setAdapter(viewPagerAdapter);
        //设置ViewPager预加载
        customViewPager.setOffscreenPageLimit(beanList.size() * 8);
        //设置ViewPager的左右间距
        customViewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.view_pager_margin));
        //设置ViewPager的动画
        customViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        //设置ViewPager的监听
        customViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mPosition = position;
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the carousel near its middle: once the selection leaves pages 3n to 5n, it
                // jumps without animation to the same category in copy 4. Example with n = 4:
                // selecting page 11 (below 12) jumps to 16 + 11 % 4 = 19, and that jump fires this
                // callback again with 19, which is in range.
                if (position < beanList.size() * 3 || position > beanList.size() * 5) {
                    customViewPager.setCurrentItem(beanList.size() * 4 + position % beanList.size(), false);
                }
                // Shows the fragment of the selected category, position modulo n.
                viewPager.setCurrentItem(position % beanList.size(), false);


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Swaps the carousel's scroller so its animated page changes use this duration.
        setViewPagerSpeed(250);
        // The adapter keeps a reference to the fragments list it is given, so that list must be
        // filled before this call.
        SectionsPagerAdapter pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(), fragments);

        viewPager.setAdapter(pagerAdapter);

        // 设置ViewPager预定义页面
        viewPager.setOffscreenPageLimit(fragments.size());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mPosition = position;
            }

            @Override
            public void onPageSelected(int position) {
                // Positions here run from 0 to n-1 and are always below 3n, so selecting a
                // fragment page always moves the carousel to that category's middle copy. For
                // example, n = 4 and page 2 give carousel page 18; the next line then targets the
                // page already selected.
                if (position < beanList.size() * 3 || position > beanList.size() * 5) {
                    customViewPager.setCurrentItem(beanList.size() * 4 + position % beanList.size(), false);
                }

                viewPager.setCurrentItem(position % beanList.size(), false);


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // Start at category 0: carousel page 4n and fragment page 0.
        setCustomItem(0);
    }


    /**
     * Carousel adapter: page p shows category p % n, so each of the 8n pages repeats one
     * category's icon and name.
     */
    class ViewPagerAdapter extends PagerAdapter {


        @Override
        public int getCount() {
            // Eight copies of the list; with the jump in onPageSelected the user does not reach
            // either end.
            return beanList.size() * 8;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page inflates a fresh view with no recycling, and destroyItem removes it from
            // the container again.
            SecondBeatsClassificationBean item = beanList.get(position % beanList.size());
            View view = LayoutInflater.from(SecondBeatsActivity.this).inflate(R.layout.item_fancycoverflow, null);
            TextView bookName = (TextView) view.findViewById(R.id.name);
            HeadIconView cover = (HeadIconView) view.findViewById(R.id.profile_image);
            cover.setImage(item.getImage());
            bookName.setText(item.getName());

            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }



    /**
     * Fragment adapter over a list held by reference; positions map one to one onto that list.
     */
    public static class SectionsPagerAdapter extends FragmentPagerAdapter {
        List<Fragment> fragmentList = new ArrayList<>();

        public SectionsPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);

            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }


    /**
     * Rebuilds the dots and image views from secondAdv. This method only appends to advImg, so on
     * a refresh the caller must clear advImg first.
     */
    private void initAdViewPage() {
//        设置广告轮播
        secondPageDotLayout.removeAllViews();
        // One dot and one image view per banner, in the same order, so dot i and page i refer to
        // the same entry.
        for (SecondBeatsBannerBean advBean : secondAdv) {
            ImageView imageView = new ImageView(SecondBeatsActivity.this);
            imageView.setPadding(6, 6, 6, 6);
            imageView.setImageResource(R.drawable.ic_dot_normal);
            secondPageDotLayout.addView(imageView);
            advImg.add(createImageViewWithUrl(advBean.getImage()));
        }

        viewPagerAdapter = new AdViewPagerAdapter(advImg, clickHandler);//设置适配器，传递图片和点击事件
        secondViewPager.setAdapter(viewPagerAdapter);

        secondViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        secondViewPager.setCurrentItem(0);//初始化为 第一个图片为显示项
        // A single banner stays still; auto-scroll every 3000 ms starts only with two or more.
        if (secondAdv.size() > 1){//如果是 1 长度 则不轮播
            secondViewPager.setInterval(3000);//每三秒 自动滑动
            secondViewPager.startAutoScroll();
        }

        setViewDotSelected(0);//第一个point 高亮
    }


    /**
     * Returns the view at once. The bitmap is loaded asynchronously and set when it arrives, and a
     * null result leaves the view empty.
     */
    private ImageView createImageViewWithUrl(String url) {
        ImageView imageView = new ImageView(SecondBeatsActivity.this);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);//调整图片的大小

        //        显示图片的配置
        ImageLoader.loadImage(this, url, new IResult<Bitmap>() {
            @Override
            public void onResult(Bitmap bitmap) {
                if (bitmap!=null){
                    imageView.setImageBitmap(bitmap);
                }
            }
        });
        return imageView;
    }

    /**
     * getChildAt gives null for an index with no dot; in that case nothing is highlighted and the
     * previously recorded dot is kept.
     */
    private void setViewDotSelected(int position) {
        ImageView childAt = (ImageView) secondPageDotLayout.getChildAt(position);
        if (childAt != null) {
            childAt.setImageResource(R.drawable.ic_dot_select);//设置 选中 的图片
            mCurSelectedImgView = childAt;
        }

    }

    /**
     * 定义广告页面左右切换时变化小圆点位置的监听类
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {


        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (null!=mCurSelectedImgView){
                mCurSelectedImgView.setImageResource(R.drawable.ic_dot_normal);
            }
            // The old dot is reset first. The position is then reduced modulo the banner count so
            // any page index maps onto a dot; for example, with 3 banners page 7 lights dot 1.
            if (secondAdv.size()>0){
                setViewDotSelected(position % secondAdv.size());

            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    @Override
    public void onClick(View view) {
        // Only the back image is handled, and it closes the screen.
        switch (view.getId()) {
            case R.id.second_back:
                finish();

                break;
        }
    }


    //使用CustomViewPager实现不同zoomout的效果
    private void setCustomItem(int position) {
        // Places the carousel in its middle copy. For example, n = 6 and position 2 give carousel
        // page 26.
        customViewPager.setCurrentItem(beanList.size() * 4 + position, false);
        viewPager.setCurrentItem(position, false);
    }

    /**
     * 设置ViewPager的滑动动画时间
     *
     * @param time
     */
    private void setViewPagerSpeed(int time) {
        try {
            // Reads ViewPager's private mScroller by reflection and replaces it on the carousel
            // with a FixedSpeedScroller that uses an accelerating interpolator. If the field is
            // missing or inaccessible, the stack trace is printed and the default scroller stays.
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            //AccelerateInterpolator在动画开始的地方速率改变比较慢，然后开始加速
            Interpolator interpolator = new AccelerateInterpolator();
            scroller = new FixedSpeedScroller(SecondBeatsActivity.this, interpolator);
            mField.set(customViewPager, scroller);
            scroller.setmDuration(time);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
    /**
     * Banner container, hidden or shown by the swipe checks in dispatchTouchEvent.
     */
    public RelativeLayout rlytBanner;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The activity sees every touch before any child view, so a gesture is measured wherever
        // it happens on the screen.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            x1 = ev.getX();
            y1 = ev.getY();
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            x2 = ev.getX();
            y2 = ev.getY();
            // Vertical moves are checked first: a finger moving up more than 200 px hides the
            // banner, and moving down more than 200 px shows it. Otherwise a horizontal move over
            // 50 px either way hides it. Example: down at y 900 and up at y 600 gives 300, so the
            // banner hides.
            if (y1 - y2 > 200) {
                rlytBanner.setVisibility(View.GONE);
            } else if (y2 - y1 > 200) {
                rlytBanner.setVisibility(View.VISIBLE);
            } else if (x1 - x2 > 50) {
//                向左滑动
                rlytBanner.setVisibility(View.GONE);
            } else if (x2 - x1 > 50) {
//            向右滑动
                rlytBanner.setVisibility(View.GONE);
            }
        }
        // The event is always passed on, so the pagers and buttons still receive it.
        return super.dispatchTouchEvent(ev);
    }
}
