/*
 * Shows a city's local tab: a carousel whose first page is today's weather, followed by one page
 * per banner ad, and below it a list of service categories, each drawn as a title row over a
 * four-column grid. Data comes from RxJava service calls (getLocalServiceList, getWeather,
 * getBanner) and also through handler callbacks routed to onResultHandler. Both paths store into
 * the shared fields lsb, weatherEntity and advList, then rebuild the views from them. onResume
 * fetches the list and the weather while lsb is null, and a city-change event clears that state so
 * the next resume reloads. initView must run before anything else, since every other method uses
 * the views it looks up, and weatherEntity must be set before initAdViewPage runs.
 */
package com.eltetor.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.AdvBean;
import com.eltetor.bean.LocalServiceBean;
import com.eltetor.bean.NewBaseBean;
import com.eltetor.bean.NewsEntity;
import com.eltetor.bean.WeatherEntity;
import com.eltetor.common.Common;
import com.eltetor.common.MHandler;
import com.eltetor.http.ServiceFactory;
import com.eltetor.http.handler.LogHandler;
import com.eltetor.http.handler.NewsHandler;
import com.eltetor.http.request.LocalServiceClickReq;
import com.eltetor.http.request.QueryNewsListReq;
import com.eltetor.http.request.QueryWeatherReq;
import com.eltetor.http.response.AdvListResp;
import com.eltetor.http.response.LocalServiceResp;
import com.eltetor.http.response.WeatherResp;
import com.eltetor.ui.activity.BoomActivity;
import com.eltetor.ui.activity.ChooseCityActivity;
import com.eltetor.ui.activity.LocationTypeActivity;
import com.eltetor.ui.activity.NewsDetailActivity;
import com.eltetor.ui.activity.RecruitmentActivity;
import com.eltetor.ui.activity.SecondBeatsActivity;
import com.eltetor.ui.activity.WebViewActivity;
import com.eltetor.ui.adapter.AdViewPagerAdapter;
import com.eltetor.ui.adapter.LocalServiceAdapter;
import com.eltetor.ui.custom.MeasureGridView;
import com.eltetor.ui.custom.autoScrollViewpager.AutoScrollViewPager;
import com.eltetor.ui.event.RefreshCityNameEvent;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.GsonTools;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.SpUtil;
import com.eltetor.utils.StringUtil;
import com.facebook.fresco.helper.ImageLoader;
import com.facebook.fresco.helper.listener.IResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.todaycity.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Receives error callbacks from its two request handlers through work4Error, and clicks on the
 * title and the weather page's change icon through onClick.
 */
public class TabLocationFragment extends LFragment implements MHandler.OnErroListener, View.OnClickListener {
    private WebView wv_local;
    private TextView mTitleLeft;

    /**
     * 修改标题的广播
     */
    public static final String BROADCAST_LOCATION_CHANNGE_TITLE = "broadcast_location_channge_title";


    private RelativeLayout mRlTitlebar;
    private NewsHandler newsHandler;
    private LogHandler mLogHandler;
    private LSharePreference sp;
    private LocalServiceAdapter lsAdapter;
    /**
     * Categories returned by the service list call, one per title-and-grid block that
     * addLocationView draws into llyt.
     */
    List<LocalServiceBean> lsb;
    private ImageView imgChange;
    private boolean isPrepared = false;

    private AutoScrollViewPager viewPager;
    private LinearLayout mViewDotLayout;
    /**
     * Carousel pages in display order: index 0 is always the inflated weather view and each later
     * index is one ad image. The dots in mViewDotLayout are added in the same order, so a page
     * index is also a dot index.
     */
    private List<View> advImgs = new ArrayList<>();
    /**
     * The dot currently drawn as selected, so the page listener can reset it to the normal icon
     * before highlighting the next one.
     */
    private ImageView mCurSelectedImgView;
    private TextView advPageTitle;
    private RelativeLayout adv_layout;

    private TextView weatherTemperature;
    private TextView weatherName;
    private TextView weatherWind;
    private TextView weatherCity;
    private TextView weatherDate;
    private TextView weatherWeak;
    private ImageView weatherImg;
    /**
     * Read field by field in initAdViewPage and clickHandler, so it has to be non-null before the
     * carousel is built.
     */
    private WeatherEntity weatherEntity;

    /**
     * Banner ads behind carousel pages 1..n. Page i maps to advList.get(i - 1) because page 0 is
     * the weather view.
     */
    private List<AdvBean> advList;
    List<LocalServiceBean.LocalServiceBeanDataList> dataList = new ArrayList<>();


    private boolean isChangeCity = false;


    /**
     * Replaced with a new adapter each time initAdViewPage rebuilds the carousel.
     */
    AdViewPagerAdapter viewPagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets refreshCityNameEvent receive city changes. It is paired with
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView runs first because initData writes into mTitleLeft, which initView looks up.
        View view = inflater.inflate(R.layout.tab_fragmet_location, container, false);
        initView(view);
        initData();
        lazyLoad();
        registerReceiver();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Container for the category blocks. addLocationView empties it before refilling it, so
     * repeated calls do not stack duplicate blocks.
     */
    private LinearLayout llyt;

    /**
     * Creates the two request handlers, with this fragment as their error listener, then sets the
     * title from the stored city name.
     */
    private void initData() {
        newsHandler = new NewsHandler(this);
        newsHandler.setOnErroListener(this);
        mLogHandler = new LogHandler(this);
        mLogHandler.setOnErroListener(this);
        sp = LSharePreference.getInstance(mActivity);
        // When no city is stored, the fixed default name is used, so the empty branch below runs
        // only if an empty string was saved.
        String cityName = SpUtil.getString("location_city", "合肥");
        if (!TextUtils.isEmpty(cityName)) {
            if (cityName.endsWith("市")) {
                // Drops one trailing 市, e.g. "合肥市" becomes "合肥", which is then shown as "合肥服务".
                cityName = cityName.substring(0, cityName.length() - 1);
            }
            mTitleLeft.setText(cityName + "服务");
        } else {
            mTitleLeft.setText("本地服务");
        }
    }

    /**
     * Appends one category header to llyt: a horizontal row holding a 5 px wide coloured bar
     * followed by the title text. The row's height is the display height divided by 24.
     */
    private void addLocationTitle(String title) {
        LinearLayout layout3 = new LinearLayout(mActivity);
        View view = new View(mActivity);
        TextView textView = new TextView(mActivity);
        // Row height comes from the display height, e.g. a 1920 px value gives an 80 px row.
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtil.getDisHight() / 24);
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(5, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout3.setOrientation(LinearLayout.HORIZONTAL);
        layout3.setLayoutParams(layoutParams3);
        layoutParams4.leftMargin = 30;
        layoutParams4.gravity = Gravity.CENTER;
        view.setLayoutParams(layoutParams4);
        layoutParams5.leftMargin = CommonUtil.dip2px(10);
        textView.setText(title);
        textView.setLayoutParams(layoutParams5);
        textView.setTextSize(15);
        // The params object is already attached to textView, so setting gravity after
        // setLayoutParams still takes effect on the next layout.
        layoutParams5.gravity = Gravity.CENTER_VERTICAL;

        // A theme_mode of 0 selects the normal text colour and 1 the night colour. Any other value
        // leaves the TextView's default colour.
        int t = LSharePreference.getInstance(mActivity).getInt("theme_mode", 0);
        layout3.setBackgroundColor(Color.WHITE);
        view.setBackgroundResource(R.color.normal_red_text);
        switch (t) {
            case 0:
                // getResources on a fragment that is not attached throws IllegalStateException,
                // hence the isAdded guard.
                if (isAdded()) {
                    textView.setTextColor(getResources().getColor(R.color.edt_textcolor));
                }
                break;

            case 1:
                if (isAdded()) {
                    textView.setTextColor(getResources().getColor(R.color.location_title_text_night));

                }
                break;

            default:
                break;
        }
        llyt.addView(layout3);
        layout3.addView(view);
        layout3.addView(textView);

        final TextView finalTextView = textView;
        final View finalView = view;
        // The bar height can only be known after the text has been laid out. It is set from the
        // text height minus 15 px on each global layout pass until the text has a height, e.g. 45 px
        // text gives a 30 px bar; then the listener removes itself.
        finalTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (finalTextView.getHeight() > 0) {
                    // The height is still applied on the pass that removes the listener, because
                    // removal does not return early.
                    finalTextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                // 竖条高度跟随文字高度
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) finalView.getLayoutParams();
                params.height = finalTextView.getHeight() - 15;
                finalView.setLayoutParams(params);
            }
        });
    }

    /**
     * Appends a four-column grid for one category plus a 1 px divider below it. A tapped item is
     * first reported to the server, then routed by its type.
     */
    private void addLocationGridView(List<LocalServiceBean.LocalServiceBeanDataList> dataList) {
        MeasureGridView gv = new MeasureGridView(mActivity);
        gv.setNumColumns(4);
        gv.setVerticalScrollBarEnabled(true);
        lsAdapter = new LocalServiceAdapter(mActivity, dataList);
        gv.setAdapter(lsAdapter);
        gv.setVerticalSpacing(0);
        gv.setHorizontalSpacing(0);

        View lv = new View(mActivity);
        LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        lv.setLayoutParams(layoutParams6);
        // The divider colour follows the same theme_mode values as the title: 0 for normal, 1 for
        // night, anything else leaves no background.
        int t = LSharePreference.getInstance(mActivity).getInt("theme_mode", 0);
        switch (t) {
            case 0:
                lv.setBackgroundResource(R.color.location_line);
                break;

            case 1:
                lv.setBackgroundResource(R.color.location_gridview_line_night);
                break;

            default:
                break;
        }
        llyt.addView(gv);
        llyt.addView(lv);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LocalServiceBean.LocalServiceBeanDataList item = (LocalServiceBean.LocalServiceBeanDataList) parent.getAdapter().getItem(position);
                if (item != null) {
                    // The click report is sent before navigating, for every item type.
                    doHttp(REQ_LOCAL_SERVICE_CLICK, item);
                    // Types 1 to 5 open fixed screens, with 3 and 4 sharing LocationTypeActivity
                    // and differing only in their title and type extras. Every other type opens
                    // the item's own URL in a web view.
                    if (item.getType() == 1) {
                        if (isAdded()) {
                            startActivity(new Intent(mActivity, BoomActivity.class));
                        }
                    } else if (item.getType() == 2) {
                        if (isAdded()) {
                            startActivity(new Intent(mActivity, RecruitmentActivity.class));
                        }
                    } else if (item.getType() == 3) {
                        Intent intent = new Intent(mActivity, LocationTypeActivity.class);
                        intent.putExtra("title", "分类");
                        intent.putExtra("type", "classification");
                        if (isAdded()) {
                            startActivity(intent);
                        }
                    } else if (item.getType() == 4) {
                        Intent intent = new Intent(mActivity, LocationTypeActivity.class);
                        intent.putExtra("title", "优惠券");
                        intent.putExtra("type", "coupon");
                        if (isAdded()) {
                            startActivity(intent);
                        }
                    } else if(item.getType() == 5){
                        Intent intent = new Intent(mActivity, SecondBeatsActivity.class);
                        if (isAdded()) {
                            startActivity(intent);
                        }
                    }else {
                        Intent intent = new Intent(mActivity, WebViewActivity.class);
                        intent.putExtra("url", item.getUrl());
                        intent.putExtra("title", item.getName());
                        if (isAdded()) {
                            startActivity(intent);
                        }
                    }
                }
            }
        });
    }


    /**
     * Looks up the fixed views from the inflated layout. Only the title gets its click listener
     * here; imgChange gets one in initAdViewPage once the weather view exists.
     */
    private void initView(View view) {
        mRlTitlebar = view.findViewById(R.id.title_bar);
        mTitleLeft = view.findViewById(R.id.title_left);
        viewPager = view.findViewById(R.id.adv_view_page);
        mViewDotLayout = view.findViewById(R.id.adv_page_dot_layout);
        advPageTitle = view.findViewById(R.id.adv_page_title);
        adv_layout = view.findViewById(R.id.adv_layout);
        mTitleLeft.setOnClickListener(this);
        llyt = view.findViewById(R.id.llyt_scrv);
    }

    /**
     * Builds the carousel: inflates the weather page, fills it from weatherEntity and the current
     * date, then appends one image page and one dot per ad. advImgs is appended to rather than
     * reset here, so callers that rebuild clear it first.
     */
    private void initAdViewPage() {
        // nextInt(6) yields 0..5, one index for each of the six entries in layoutBg.
        int numbers = new Random().nextInt(6);

        View view = LayoutInflater.from(mActivity).inflate(R.layout.weather_item, null);
        weatherTemperature = view.findViewById(R.id.weather_temperature);
        weatherName = view.findViewById(R.id.weather_name);
        weatherWind = view.findViewById(R.id.weather_wind);
        weatherCity = view.findViewById(R.id.weather_city);
        weatherDate = view.findViewById(R.id.weather_date);
        weatherWeak = view.findViewById(R.id.weather_weak);
        weatherImg = view.findViewById(R.id.weather_img);
        imgChange = view.findViewById(R.id.img_change);
        Calendar calendar = Calendar.getInstance();
        // The month, day and weekday below are read in the GMT+8 zone, whatever the device's own
        // zone is.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        // Calendar.MONTH is zero-based, so March is 2 and is shown as 3.
        String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and the chain below maps it to a
        // Chinese numeral, e.g. 4 (Wednesday) becomes "三" and is shown as "星期三". Sunday maps to
        // "天".
        String week = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
        weatherTemperature.setText(weatherEntity.getMin() + "°/" + weatherEntity.getMax() + "°");
        weatherName.setText(weatherEntity.getDescription());
        weatherWind.setText(weatherEntity.getDirection() + weatherEntity.getStrength() + "级");
        // The stored city name is shown unchanged here, including any trailing 市 that initData
        // strips.
        weatherCity.setText(SpUtil.getString("location_city", "合肥"));
        weatherDate.setText(month + "月" + day + "日");
        if ("1".equals(week)) {
            week = "天";
        } else if ("2".equals(week)) {
            week = "一";
        } else if ("3".equals(week)) {
            week = "二";
        } else if ("4".equals(week)) {
            week = "三";
        } else if ("5".equals(week)) {
            week = "四";
        } else if ("6".equals(week)) {
            week = "五";
        } else if ("7".equals(week)) {
            week = "六";
        }
        weatherWeak.setText("星期" + week);
        if (isAdded()) {
            // The icon is looked up by name at runtime, e.g. a weather code of 1 resolves the
            // drawable named w_1 in this app's package.
            weatherImg.setImageResource(getResources().getIdentifier("w_" + weatherEntity.getCode(), "drawable", getActivity().getPackageName()));
        }
        // Dots are rebuilt from scratch: first one for the weather page, then one per ad, so the
        // dot count always equals the pages added in this call.
        mViewDotLayout.removeAllViews();
        ImageView dotView = new ImageView(mActivity);
        dotView.setPadding(4, 4, 4, 4);
        dotView.setImageResource(R.drawable.icon_dot_nor);
        mViewDotLayout.addView(dotView);
        view.setBackgroundResource(layoutBg[numbers]);
        advImgs.add(view);
        if (advList != null && !advList.isEmpty()) {

            for (AdvBean item : advList) {
                //设置指示圆点
                ImageView dotView2 = new ImageView(mActivity);
                dotView2.setPadding(4, 4, 4, 4);
                dotView2.setImageResource(R.drawable.icon_dot_nor);
                mViewDotLayout.addView(dotView2);
                advImgs.add(createImageViewWithUrl(item.getImageUrl()));
            }

        }
        // Passing clickHandler lets page taps arrive as messages carrying the page index.
        viewPagerAdapter = new AdViewPagerAdapter(advImgs, clickHandler);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        viewPager.setCurrentItem(0);
        // Auto-scroll starts only when there is more than the weather page, switching pages every
        // 3000 ms.
        if (advImgs.size() > 1) {
            viewPager.setInterval(3000);
            viewPager.startAutoScroll();
        }

        setViewDotSelected(0);
        imgChange.setOnClickListener(this);
    }

    /**
     * Returns the ImageView at once and fills it when Fresco's loader delivers the bitmap. A null
     * bitmap leaves the view empty.
     */
    private ImageView createImageViewWithUrl(String url) {

        final ImageView imageView = new ImageView(mActivity);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.loadImage(getContext(), url, 0, 0, new IResult<Bitmap>() {
            @Override
            public void onResult(Bitmap bitmap) {
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        });
        return imageView;
    }

    /**
     * 轮播图点击跳转
     */
    private final Handler clickHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                final int index = msg.arg1;
                if (index == 0) {
                    Intent intent = new Intent(mActivity, WebViewActivity.class);
                    intent.putExtra("title", SpUtil.getString("location_city", "合肥") + "天气");
                    intent.putExtra("url", weatherEntity.getWeatherUrl());
                    if (isAdded()) {
                        startActivity(intent);
                    }
                } else {
                    // Ads can be cleared by changeLoaction while old pages are still shown, so
                    // with no ads nothing is opened.
                    if (advList == null || advList.isEmpty()) {
                        return;
                    }
                    // Page index is offset by the weather page, e.g. tapping page 3 opens
                    // advList.get(2).
                    AdvBean bean = advList.get(index - 1);
                    // Type 1 opens a news detail built from the ad's id and link, type 2 opens the
                    // link in a shareable web view, and type 3 opens SecondBeatsActivity. Other
                    // types do nothing.
                    switch (bean.type) {
                        //新闻
                        case 1:
                            Intent intent = new Intent(mActivity, NewsDetailActivity.class);
                            NewsEntity entity = new NewsEntity();
                            entity.setId(bean.getNewsId());
                            entity.setDisplayUrl(bean.getLinkUrl());
                            entity.setNewsUrl(bean.getLinkUrl());
                            intent.putExtra("news", entity);
                            if (isAdded()) {
                                startActivity(intent);
                            }
                            break;
                        //链接
                        case 2:
                            Intent intent2 = new Intent(mActivity, WebViewActivity.class);
                            intent2.putExtra("url", bean.getLinkUrl());
                            String title = bean.getTitle();
                            // Long titles are cut for the title bar, e.g. a 20-character title
                            // becomes its first 14 characters plus "...". The full title still
                            // goes in allTitle.
                            if (title.length() > 15) {
                                title = title.substring(0, 14) + "...";
                            }
                            intent2.putExtra("allTitle", bean.getTitle());
                            intent2.putExtra("title", title);
                            intent2.putExtra("isShare", "1");
                            if (isAdded()) {
                                startActivity(intent2);
                            }
                            break;
                        //现场脉动
                        case 3:
                            Intent intent3 = new Intent(mActivity, SecondBeatsActivity.class);
                            if (isAdded()) {
                                startActivity(intent3);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    };

    /**
     * Highlights the dot at the given index and sets the caption: the weather caption for page 0,
     * otherwise the matching ad's title. It does nothing while the carousel is hidden.
     */
    private void setViewDotSelected(int selected) {

        if (adv_layout == null || adv_layout.getVisibility() == View.GONE) {
            return;
        }

        ImageView imageView = (ImageView) mViewDotLayout.getChildAt(selected);
        if (imageView != null) {
            imageView.setImageResource(R.drawable.icon_dot_sel);
            mCurSelectedImgView = imageView;
        }
        // Skips the caption when the index is beyond the built pages.
        if (advImgs.size() > selected) {
            if (selected == 0) {
                String cityName = SpUtil.getString("location_city", "合肥");
                advPageTitle.setText("今日" + cityName + "天气");
            } else {
                if (advList != null && !advList.isEmpty()) {
                    // Same offset as clickHandler, e.g. selecting page 2 shows advList.get(1)'s
                    // title.
                    advPageTitle.setText(advList.get(selected - 1).getTitle());
                }
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // lsb stays null until a service list has been received, and is cleared again when the
        // city changes. While it is null the list and weather are fetched on every resume.
        if (lsb == null) {
            getLocalServiceList();
            getWeather();
        }
    }

    /**
     * Restores banner ads from preferences under a key made of a prefix plus the city code, e.g.
     * code 0551 gives "sp_local_channel_banner0551". An empty or missing value hides the carousel
     * and clears advList.
     */
    private void getAdvInfo() {
        String advStr = sp.getString("sp_local_channel_banner" + SpUtil.getString("select_city_code", "0551"));
        if (!TextUtils.isEmpty(advStr)) {
            Gson gson = new Gson();
            Type objectType = new TypeToken<List<AdvBean>>() {
            }.getType();
            // A TypeToken is needed so Gson can deserialize into a generic List of AdvBean rather
            // than a raw list.
            advList = gson.fromJson(advStr, objectType);
            adv_layout.setVisibility(View.VISIBLE);
            initAdViewPage();

        } else {
            adv_layout.setVisibility(View.GONE);
            advList = null;
        }
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
    }

    @Override
    public void reloadData() {

    }

    /**
     * These request codes are the switch keys both in doHttp, when sending, and in
     * onResultHandler, when a result comes back.
     */
    private final static int REQ_LOCAL_NEW_CATE = 11001;//本地频道

    private final static int REQ_LOCAL_SERVICE_CLICK = 11002;//本地频道点击

    private final static int REQ_AD_BANNER = 5002;//轮播
    private final static int REQ_WEATHER = 12007;//天气

    /**
     * Sends one query through newsHandler, tagged with the given request code.
     */
    private void doHttp(int requestCode) {
        switch (requestCode) {
            case REQ_AD_BANNER:
                // The banner and local-category queries build the same body from the stored city
                // code, channel id and channel type, and differ only in the target URL.
                QueryNewsListReq req = new QueryNewsListReq(0, 0L, SpUtil.getString("select_city_code", "0551"), sp.getString("local_channel_id", ""), "", StringUtil.StringToInt(sp.getString("local_channel_type", "")));
                String adJson = JsonUtils.toJson(req).toString();
                LReqEntity entityad = new LReqEntity(Common.URL_QUERY_BANNER, null, adJson);
                newsHandler.request(entityad, REQ_AD_BANNER);
                break;
            case REQ_LOCAL_NEW_CATE:
                QueryNewsListReq hhreq = new QueryNewsListReq(0, 0L, SpUtil.getString("select_city_code", "0551"), sp.getString("local_channel_id", ""), "", StringUtil.StringToInt(sp.getString("local_channel_type", "")));
                String hhadJson = JsonUtils.toJson(hhreq).toString();
                LReqEntity hhentityad = new LReqEntity(Common.URL_QUERY_LOCAL_SERVICE, null, hhadJson);
                newsHandler.request(hhentityad, REQ_LOCAL_NEW_CATE);
                break;
            case REQ_WEATHER:
                QueryWeatherReq weatherReq = new QueryWeatherReq();
                String weatherJson = JsonUtils.toJson(weatherReq).toString();
                LReqEntity weatherEntity = new LReqEntity(Common.URL_QUERY_LOCAL_WEATHER, null, weatherJson);
                newsHandler.request(weatherEntity, REQ_WEATHER);
            default:
                break;
        }
    }

    /**
     * 点击本地分类埋点
     */
    private void doHttp(int requestCode, Object obj) {
        switch (requestCode) {
            case REQ_LOCAL_SERVICE_CLICK:
                // obj must be a LocalServiceBeanDataList, or the cast throws.
                LocalServiceBean.LocalServiceBeanDataList item = (LocalServiceBean.LocalServiceBeanDataList) obj;
                LocalServiceClickReq hhreq = new LocalServiceClickReq(
                        item.getName(), item.getUrl());
                String hhadJson = JsonUtils.toJson(hhreq).toString();
                LReqEntity hhentityad = new LReqEntity(Common.URL_LOCAL_SERVICE_CLICK, null, hhadJson);
                mLogHandler.request(hhentityad, REQ_LOCAL_SERVICE_CLICK);
                break;
            default:
                break;
        }

    }

    /**
     * 获取广告轮播
     */
    private void getBanner() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("action", 0);
        param.put("lastRecordDate", 0L);
        param.put("type", StringUtil.StringToInt(sp.getString("local_channel_type", "")));
        param.put("channelId", sp.getString("local_channel_id", ""));
        param.put("channelName", "");
        param.put("cityCode", SpUtil.getString("select_city_code", "0551"));
        // Both the banner and service-list calls send the same six fields, serialised by
        // StringUtil.toRequestBody into a JSON body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(param, 0));
        // The request runs on the io scheduler and results are observed on the Android main
        // thread, so the view updates in onNext happen on the UI thread.
        ServiceFactory.getApis().getListMyVideo(body)
                .compose(this.<NewBaseBean>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {
                    @Override
                    public void onNext(NewBaseBean bean) {
                        if (bean != null) {
                            // Only responses whose base code equals this literal are decrypted and
                            // parsed. Any other code passes the server's message to T.ss.
                            if ("000000".equals(bean.getBase().getCode())) {
                                AdvListResp advListResp = GsonTools.changeGsonToBean(StringUtil.decrypt(bean.getData()), AdvListResp.class);
                                if (advListResp != null) {
                                    if (advListResp.data != null && !advListResp.data.isEmpty()) {
                                        // advImgs is cleared only when ads were already loaded
                                        // before this response.
                                        if (advList != null) {
                                            advImgs.clear();
                                        }
                                        advList = advListResp.data;
                                        sp.setString("sp_local_channel_banner"
                                                        + sp.getString("select_city_code", "0551"),
                                                JsonUtils.toJson(advListResp.data));
                                        adv_layout.setVisibility(View.VISIBLE);
                                        initAdViewPage();

                                    } else {
                                        // An empty string is stored so that getAdvInfo's isEmpty
                                        // check later hides the carousel for this city.
                                        sp.setString("sp_local_channel_banner" + sp.getString("select_city_code", "0551"), "");
                                        adv_layout.setVisibility(View.GONE);
                                    }
                                } else {
                                    adv_layout.setVisibility(View.GONE);
                                }

                                // The refresh time is recorded for any success-code response,
                                // including one with no ads.
                                saveRefreshTime("sp_local_channel_banner_time" + sp.getString("select_city_code", "0551"));

                            } else {
                                T.ss(bean.getBase().getMsg());
                            }
                        } else {
                            T.ss(getString(R.string.data_err));
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        T.ss(getString(R.string.net_err));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 获取本地频道列表
     */
    private void getLocalServiceList() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("action", 0);
        param.put("lastRecordDate", 0L);
        param.put("type", StringUtil.StringToInt(sp.getString("local_channel_type", "")));
        param.put("channelId", sp.getString("local_channel_id", ""));
        param.put("channelName", "");
        param.put("cityCode", SpUtil.getString("select_city_code", "0551"));
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(param, 0));
        ServiceFactory.getApis().getLocalServiceList(body)
                .compose(this.<NewBaseBean>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {
                    @Override
                    public void onNext(NewBaseBean bean) {
                        if (bean != null) {
                            if ("000000".equals(bean.getBase().getCode())) {
                                LocalServiceResp localServiceResp = GsonTools.changeGsonToBean(StringUtil.decrypt(bean.getData()), LocalServiceResp.class);
                                if (localServiceResp != null) {
                                    // When the list comes back empty, lsb keeps its previous
                                    // value, so a null lsb leads to another fetch on the next
                                    // resume.
                                    if (localServiceResp.data != null && localServiceResp.data.size() > 0) {
                                        lsb = localServiceResp.data;
                                        if (lsb != null && !lsb.isEmpty()) {
                                            addLocationView();
                                            llyt.setVisibility(View.VISIBLE);
                                        } else {
                                            llyt.setVisibility(View.GONE);
                                        }
                                    }
                                }
                                // The refresh time is saved per city code for any success-code
                                // response.
                                saveRefreshTime("sp_local_new_cate_time" + SpUtil.getString("select_city_code", "0551"));
                            } else {
                                T.ss(bean.getBase().getMsg());
                            }
                        } else {
                            T.ss(getString(R.string.data_err));
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        T.ss(getString(R.string.net_err));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 获取今日天气
     */
    private void getWeather() {
        HashMap<String, Object> param = new HashMap<>();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(param, 0));
        ServiceFactory.getApis().getWeather(body)
                .compose(this.<NewBaseBean>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {
                    @Override
                    public void onNext(NewBaseBean bean) {
                        if (bean != null) {
                            if ("000000".equals(bean.getBase().getCode())) {
                                WeatherResp weatherResp = GsonTools.changeGsonToBean(StringUtil.decrypt(bean.getData()), WeatherResp.class);
                                if (weatherResp != null) {
                                    if (weatherResp.data != null) {
                                        weatherEntity = weatherResp.data;
                                        // initAdViewPage appends to advImgs, so the old pages are
                                        // cleared first, or the weather page would be duplicated.
                                        advImgs.clear();
                                        initAdViewPage();
                                        sp.setString("sp_local_weather",
                                                JsonUtils.toJson(weatherEntity));

                                        adv_layout.setVisibility(View.VISIBLE);
                                    } else {
                                        adv_layout.setVisibility(View.GONE);
                                    }
                                } else {
                                    adv_layout.setVisibility(View.GONE);
                                }

                            } else {
                                T.ss(bean.getBase().getMsg());
                            }
                        } else {
                            T.ss(getString(R.string.data_err));
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        T.ss(getString(R.string.net_err));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * No thread mode is given, so EventBus calls this on the posting thread. changeLoaction
     * touches views, so the event must be posted from the main thread.
     */
    @Subscribe
    public void refreshCityNameEvent(RefreshCityNameEvent event) {
        changeLoaction();

    }

    /**
     * Handles results from the request handlers by request code, mirroring the service-list and
     * weather calls. A result counts only when msg, its object and an arg1 of 0 are all present.
     */
    @Override
    public void onResultHandler(LMessage msg, int requestCode) {
        super.onResultHandler(msg, requestCode);
        dismissProgressDialog();
        switch (requestCode) {
            case REQ_LOCAL_NEW_CATE:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    LocalServiceResp localServiceResp = (LocalServiceResp) msg.getObj();
                    lsb = localServiceResp.data;
                    if (lsb != null && !lsb.isEmpty()) {
                        addLocationView();
                        llyt.setVisibility(View.VISIBLE);
                    } else {
                        llyt.setVisibility(View.GONE);
                    }
                }
                // Unlike the RxJava path, the refresh time is saved here even when the result was
                // missing or failed.
                saveRefreshTime("sp_local_new_cate_time" + SpUtil.getString("select_city_code", "0551"));
                break;
            case REQ_AD_BANNER:
                break;
            case REQ_WEATHER:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    WeatherResp weatherResp = (WeatherResp) msg.getObj();
                    if (weatherResp.data != null) {
                        weatherEntity = weatherResp.data;
                        advImgs.clear();
                        initAdViewPage();
                        sp.setString("sp_local_weather",
                                JsonUtils.toJson(weatherEntity));

                        adv_layout.setVisibility(View.VISIBLE);
                    } else {
                        adv_layout.setVisibility(View.GONE);
                    }
                } else {
                    // A missing or failed weather result hides the whole carousel.
                    adv_layout.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    private void changeWeather() {
        WeatherEntity weatherEntity = this.weatherEntity;
        if (weatherEntity == null) {
            return;
        }
    }

    /**
     * Redraws every category from lsb as a header followed by its grid, in list order. It runs
     * both when new data arrives and on theme changes.
     */
    private void addLocationView() {
        llyt.removeAllViews();
        if (lsb != null) {
            for (int i = 0; i < lsb.size(); i++) {
                addLocationTitle(lsb.get(i).getCategory());
                addLocationGridView(lsb.get(i).getDataList());
            }
        }
    }

    /**
     * 网络请求出错
     */
    @Override
    public void work4Error(int requestCode) {
        dismissProgressDialog();
    }

    /**
     * Both the city title and the weather page's change icon open the city chooser.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.title_left:
                if (isAdded()) {
                    startActivity(new Intent(mActivity, ChooseCityActivity.class));
                }
                break;
            case R.id.img_change:
                if (isAdded()) {
                    startActivity(new Intent(mActivity, ChooseCityActivity.class));
                }
            default:
                break;
        }
    }

    /**
     * Resets state after a city change: the title shows the new city with "生活", the category list
     * is hidden and the ads are dropped.
     */
    public void changeLoaction() {
        mTitleLeft.setText(SpUtil.getString("location_city") + "生活");
        llyt.setVisibility(View.GONE);
        advList = null;
        // With lsb cleared, the next onResume fetches the new city's list and weather.
        lsb = null;
    }

    /**
     * Pending click messages are removed so none are handled after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        clickHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Stores the current time in milliseconds under the given per-city key.
     */
    private void saveRefreshTime(String key) {
        sp.setLong(key, System.currentTimeMillis());
    }

    private long getRefreshTime(String key) {
        return sp.getLong(key);
    }

    /**
     * Returns true when more than 30 whole minutes have passed since the saved time, e.g.
     * 1,860,000 ms is 31 minutes and gives true, while exactly 30 minutes gives false.
     */
    private boolean isNeedRefresh(String key) {
        //刷新间隔30分钟
        long min = Math.round((System.currentTimeMillis() - getRefreshTime(key)) / (1000 * 60));
        if (min > 30) {
            return true;
        }
        return false;
    }


    /**
     * Rebuilding the category views makes the title and divider colours be read again from
     * theme_mode.
     */
    @Override
    protected void listviewNotifyDataSetChanged(boolean isNight) {
        super.listviewNotifyDataSetChanged(isNight);
        addLocationView();
    }

    private void registerReceiver() {
    }

    /**
     * Six weather-page backgrounds, one of which initAdViewPage picks at random on each rebuild.
     */
    private int[] layoutBg = new int[]{
            R.drawable.ic_local_weather_bg1,
            R.drawable.ic_local_weather_bg2,
            R.drawable.ic_local_weather_bg3,
            R.drawable.ic_local_weather_bg4,
            R.drawable.ic_local_weather_bg5,
            R.drawable.ic_local_weather_bg6
    };

    /**
     * Keeps the dots and caption in step with the visible page. It does nothing while the carousel
     * is hidden.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {

            if (adv_layout == null || adv_layout.getVisibility() == View.GONE) {
                return;
            }

            // The previous dot is reset first, so only one dot is ever drawn as selected.
            if (mCurSelectedImgView != null) {
                mCurSelectedImgView.setImageResource(R.drawable.icon_dot_nor);
            }

            if (advImgs.size() > 0) {
                // The modulo keeps the index within the built pages, e.g. a reported position of 7
                // with 3 pages selects dot 1.
                setViewDotSelected(position % advImgs.size());
            }


        }
    }


}
