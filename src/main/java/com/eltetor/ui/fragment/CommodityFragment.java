/*
 * Shows one flash-sale item chosen by the configId extra of the host activity. A details request
 * fills the banner carousel, the texts, a digit-by-digit countdown and a bottom button whose label
 * and action follow the server status. Requests leave through doHttp and come back through
 * onResultHandler, which keeps the response in secondDetailsBean for the click handlers.
 * setSecondDetails sets eight shared digit fields from a millisecond count. The handler then
 * lowers them once a second with ComputeTime and asks for fresh details when they reach zero.
 * Ticks are message 1 and are removed in onPause.
 */
package com.eltetor.ui.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.SecondDetailsBean;
import com.eltetor.common.Common;
import com.eltetor.http.handler.ConfirmOrderHandler;
import com.eltetor.http.handler.SecondDetailsHandler;
import com.eltetor.http.request.ConfirmOrderReq;
import com.eltetor.http.request.SecondDetailsReq;
import com.eltetor.http.response.ConfirmOrderResp;
import com.eltetor.http.response.SecondDetailsResp;
import com.eltetor.ui.activity.AddAddressActivity;
import com.eltetor.ui.activity.BindingPhoneActivity;
import com.eltetor.ui.activity.ConfirmOrderActivity;
import com.eltetor.ui.activity.LoginActivity;
import com.eltetor.ui.activity.OrderActivity;
import com.eltetor.ui.activity.SecondBeatsWebActivity;
import com.eltetor.ui.activity.WinningActivity;
import com.eltetor.ui.adapter.AdViewPagerAdapter;
import com.eltetor.ui.custom.autoScrollViewpager.AutoScrollViewPager;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.ShareUtil;
import com.squareup.picasso.Picasso;
import com.todaycity.R;

import java.util.ArrayList;
import java.util.List;

public class CommodityFragment extends LFragment implements View.OnClickListener {
    private AutoScrollViewPager secondViewPager;
    private LinearLayout secondPageDotLayout;
    private AdViewPagerAdapter viewPagerAdapter;
    /**
     * Dot currently drawn with ic_dot_select; onPageSelected resets it to the normal image before
     * another dot is highlighted.
     */
    private ImageView mCurSelectedImgView; //当前选中的指示点
    /**
     * One image view per banner, in banner order, handed to the pager adapter; it is cleared
     * before each rebuild so a new response does not append to the old pages.
     */
    private List<View> advImg = new ArrayList<>();
    private TextView decadeDay; //天，十位
    private TextView unitDay; //天，个位
    private TextView decadeHour; //时，十位
    private TextView unitHour; //时，个位
    private TextView decadeMinute; //分十位
    private TextView unitMinute; //分，个位
    private TextView decadeSecond; //秒，十位
    private TextView unitSecond; //秒，个位
    private TextView addAddress; //添加收件地址

    private TextView goodsName;
    private TextView priceSymbol;
    private TextView oldPrice;
    private TextView tvMechanism;
    private TextView campaignRule;
    private ImageView openAndStop1; // ic_down  ic_up
    private TextView awardExplain;
    private ImageView openAndStop2; // ic_down  ic_up
    private TextView myOrder;
    private TextView share;
    private TextView tvState;

    private LSharePreference sp;
    /**
     * Read once from the host activity's intent; sent in both request bodies and passed on to
     * ConfirmOrderActivity and WinningActivity.
     */
    private String configId;

    private SecondDetailsHandler secondDetailsHandler;
    private ConfirmOrderHandler confirmOrderHandler;
    /**
     * Null until the first successful details response, so the click cases that read it check for
     * null first.
     */
    private SecondDetailsBean secondDetailsBean;
    /**
     * True means the rule text was last hidden by a tap; it starts false, so the first tap takes
     * the hiding branch. isCheck2 does the same for the award text.
     */
    private boolean isCheck1 = false;
    private boolean isCheck2 = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_commodity, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // The handlers are created with this fragment, whose onResultHandler receives their
        // responses under the request id given to request().
        sp=LSharePreference.getInstance(mActivity);
        configId = mActivity.getIntent().getStringExtra("configId");
        secondDetailsHandler = new SecondDetailsHandler(this);
        confirmOrderHandler = new ConfirmOrderHandler(this);

        secondViewPager = (AutoScrollViewPager) view.findViewById(R.id.second_view_page);
        secondPageDotLayout = (LinearLayout) view.findViewById(R.id.second_page_dot_layout);
        decadeDay = (TextView) view.findViewById(R.id.decade_day);
        unitDay = (TextView) view.findViewById(R.id.unit_day);
        decadeHour = (TextView) view.findViewById(R.id.decade_hour);
        unitHour = (TextView) view.findViewById(R.id.unit_hour);
        decadeMinute = (TextView) view.findViewById(R.id.decade_minute);
        unitMinute = (TextView) view.findViewById(R.id.unit_minute);
        decadeSecond = (TextView) view.findViewById(R.id.decade_second);
        unitSecond = (TextView) view.findViewById(R.id.unit_second);
        addAddress = (TextView) view.findViewById(R.id.add_address);

        goodsName = (TextView) view.findViewById(R.id.goods_name);
        priceSymbol = (TextView) view.findViewById(R.id.price_symbol);
        oldPrice = (TextView) view.findViewById(R.id.old_price);
        tvMechanism = (TextView) view.findViewById(R.id.tv_mechanism);
        campaignRule = (TextView) view.findViewById(R.id.campaign_rule);
        openAndStop1 = (ImageView) view.findViewById(R.id.open_and_stop1);
        awardExplain = (TextView) view.findViewById(R.id.award_explain);
        openAndStop2 = (ImageView) view.findViewById(R.id.open_and_stop2);
        myOrder = (TextView) view.findViewById(R.id.my_order);
        share = (TextView) view.findViewById(R.id.share);
        tvState = (TextView) view.findViewById(R.id.tv_state);

        addAddress.setOnClickListener(this);
        goodsName.setOnClickListener(this);
        priceSymbol.setOnClickListener(this);
        oldPrice.setOnClickListener(this);
        tvMechanism.setOnClickListener(this);
        openAndStop1.setOnClickListener(this);
        openAndStop2.setOnClickListener(this);
        myOrder.setOnClickListener(this);
        share.setOnClickListener(this);
        tvState.setOnClickListener(this);

        // The first tick is posted one second later. If the details have not arrived by then,
        // every digit field is still 0, so that tick shows zeros and requests the details again
        // instead of rescheduling itself.
        getSecondBeatsDetails();

        Message message = handler.obtainMessage(1);     // Message
        handler.sendMessageDelayed(message,1000);
    }

    /**
     * 请求数据
     */
    private void doHttp(int request_id) {
        // Each case serialises its request object, built from configId, to JSON and posts it
        // through its own handler; an id matching neither case does nothing.
        switch (request_id) {
            case SecondDetailsHandler.URL_SECOND_BEATS_GOODS_DETAILS:
                String secondBeatsDetailsJson = JsonUtils.toJson(new SecondDetailsReq(configId)).toString();
                secondDetailsHandler.request(new LReqEntity(Common.URL_SECOND_BEATS_DETAILS, null, secondBeatsDetailsJson), SecondDetailsHandler.URL_SECOND_BEATS_GOODS_DETAILS);
                break;
            case ConfirmOrderHandler.CONFIRM_ORDER_ROB:
                String confirmOrderJson = JsonUtils.toJson(new ConfirmOrderReq(configId)).toString();
                confirmOrderHandler.request(new LReqEntity(Common.URL_CONFIRM_ORDER_ROB, null, confirmOrderJson), ConfirmOrderHandler.CONFIRM_ORDER_ROB);
                break;
        }
    }

    @Override
    public void reloadData() {

    }


    @Override
    public void onResultHandler(LMessage message, int num) {
        super.onResultHandler(message, num);
        // A failed or empty details response is ignored and the screen keeps its old content; a
        // failed order request shows the message text as a toast.
        switch (num) {
            case SecondDetailsHandler.URL_SECOND_BEATS_GOODS_DETAILS:
                if (message != null && message.getObj() != null && message.getArg1() == 0) {
                    SecondDetailsResp resp = (SecondDetailsResp) message.getObj();
                    if (resp.data != null) {
                        secondDetailsBean = resp.data;
                        setSecondDetails(secondDetailsBean);
                    }
                }
                break;
            case ConfirmOrderHandler.CONFIRM_ORDER_ROB:
                if (message != null && message.getObj() != null && message.getArg1() == 0) {
                    ConfirmOrderResp orderResp = (ConfirmOrderResp) message.getObj();
                    setConfirmOrder(orderResp);
                } else {
                    T.ss(message.getStr());
                }
                break;
        }
    }

    /**
     * 确认抢单
     * @param orderResp
     */
    private void setConfirmOrder(ConfirmOrderResp orderResp){
        // Only code "000000" opens the order confirmation screen; any other code returns without
        // feedback.
        if(orderResp.base.code.equals("000000")){
            Intent intent=new Intent(mActivity,ConfirmOrderActivity.class);
            intent.putExtra("configId",configId);
            startActivity(intent);
        }
    }

    /**
     * 设置抢单详情
     * @param secondDetailsBean
     */
    private void setSecondDetails(SecondDetailsBean secondDetailsBean){
        // Banners are rebuilt only when the list is present; a null list keeps the previous
        // carousel.
        if(secondDetailsBean.getBanners()!=null){
            advImg.clear();
            initAdViewPage();
        }
        goodsName.setText(secondDetailsBean.getName());
        priceSymbol.setText(secondDetailsBean.getPrice());
        oldPrice.setText("原价："+secondDetailsBean.getOriginalPrice());
        // Strike-through is added to the paint flags already set.
        oldPrice.getPaint().setFlags(oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        tvMechanism.setText(secondDetailsBean.getOrganizationName());
        // The rule and award texts go through Html.fromHtml, so tags in them are rendered as
        // formatting rather than shown literally.
        campaignRule.setText(Html.fromHtml(secondDetailsBean.getActivityDesc())); //活动规则
        awardExplain.setText(Html.fromHtml(secondDetailsBean.getAwardDesc())); //奖品说明

        // Each unit is split into tens and ones digits. Example: 90061000 ms / 86400000 = 1 day,
        // giving digits 0 and 1; the remainder 3661000 / 3600000 = 1 hour; 61000 ms within the
        // hour is 1 minute; 1000 ms within the minute is 1 second. With 100 days or more,
        // dayDecade exceeds 9.
        time = secondDetailsBean.getCountDown(); //倒计时的毫秒数
        dayDecade=time/(24*60*60*1000)/10; //天，十位
        dayUnit=time/(24*60*60*1000)%10; //天，个位
        hourDecade=time%(24*60*60*1000)/(60*60*1000)/10; //时，十位
        hourUnit=time%(24*60*60*1000)/(60*60*1000)%10; //时，个位
        minuteDecade=time%(60*60*1000)/(60*1000)/10; //分，十位
        minuteUnit=time%(60*60*1000)/(60*1000)%10; //分，个位
        secondDecade=time%(60*1000)/1000/10; //秒，十位
        secondUnit=time%(60*1000)/1000%10; //秒，个位
        days=time/(24*60*60*1000); //天
        hours=time%(24*60*60*1000)/(60*60*1000); //时
        minutes=time%(60*60*1000)/(60*1000); //分
        seconds=time%(60*1000)/1000; //秒
        // Removing pending ticks first keeps a single once-per-second chain. For 0 or less nothing
        // new is posted; a tick already queued still fires, finds no positive digit and requests
        // the details once more.
        if(time>0){ //重新开始倒计时
            handler.removeMessages(1);
            handler.sendMessageDelayed(handler.obtainMessage(1),1000);
        }


        // Statuses 0, 3 and 5 set no background, so the button keeps the colour an earlier
        // response gave it; a status outside 0 to 5 leaves label and enabled state unchanged.
        if(secondDetailsBean.getStatus()==0){ //0：未登录 显示请先登录
            tvState.setEnabled(true);
            tvState.setText("请先登录");
        }else if(secondDetailsBean.getStatus()==1){ //1：显示即将开始
            tvState.setEnabled(false);
            tvState.setText("即将开始");
            tvState.setBackgroundColor(getResources().getColor(R.color.soon_start_bg)); //置灰
        }else if(secondDetailsBean.getStatus()==2){ //2：显示立即开抢
            tvState.setEnabled(true);
            tvState.setText("立即开抢");
            tvState.setBackgroundColor(getResources().getColor(R.color.normal_red_text_night)); //红色
        }else if(secondDetailsBean.getStatus()==3){ // 3：显示幸运名单 并可点击跳转幸运名单页面
            tvState.setEnabled(true);
            tvState.setText("幸运名单");
        }else if(secondDetailsBean.getStatus()==4){ //4：已结束 显示已抢光
            tvState.setEnabled(false);
            tvState.setText("已抢光");
            tvState.setBackgroundColor(getResources().getColor(R.color.soon_start_bg)); //置灰
        }else if(secondDetailsBean.getStatus()==5){ //5：未绑定 显示请绑定手机号  可点击操作跳转到绑定手机号
            tvState.setEnabled(true);
            tvState.setText("请绑定手机号");
        }
    }

    /**
     * Countdown digits written by setSecondDetails and lowered by ComputeTime; the tick handler
     * stops once none of them is above zero.
     */
    long minuteDecade; //分十位
    long minuteUnit; //分，个位
    long secondDecade; //秒，十位
    long secondUnit; //秒，个位
    long time;
    long dayDecade; //天，十位
    long dayUnit; //天，个位
    long hourDecade; //时，十位
    long hourUnit; //时，个位
    /**
     * Handles message 1. While any digit is positive it subtracts a second, posts the next tick
     * and shows the new digits. Once every digit is 0 or less it shows them, posts nothing and
     * re-requests the details, whose response may start a new countdown.
     */
    Handler handler =new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (dayDecade <= 0 && dayUnit <= 0 && hourDecade <= 0 && hourUnit <= 0 && minuteDecade <= 0 && minuteUnit <= 0 && secondDecade <= 0 && secondUnit <= 0) {
                    decadeDay.setText(String.valueOf(dayDecade));
                    unitDay.setText(String.valueOf(dayUnit));
                    decadeHour.setText(String.valueOf(hourDecade));
                    unitHour.setText(String.valueOf(hourUnit));
                    decadeMinute.setText(String.valueOf(minuteDecade));
                    unitMinute.setText(String.valueOf(minuteUnit));
                    decadeSecond.setText(String.valueOf(secondDecade));
                    unitSecond.setText(String.valueOf(secondUnit));
                    // 倒计时结束，重新请求详情
                    doHttp(SecondDetailsHandler.URL_SECOND_BEATS_GOODS_DETAILS);
                } else {
                    Message message = handler.obtainMessage(1);     // Message
                    ComputeTime();
                    handler.sendMessageDelayed(message, 1000);      // send message
                    decadeDay.setText(String.valueOf(dayDecade));
                    unitDay.setText(String.valueOf(dayUnit));
                    decadeHour.setText(String.valueOf(hourDecade));
                    unitHour.setText(String.valueOf(hourUnit));
                    decadeMinute.setText(String.valueOf(minuteDecade));
                    unitMinute.setText(String.valueOf(minuteUnit));
                    decadeSecond.setText(String.valueOf(secondDecade));
                    unitSecond.setText(String.valueOf(secondUnit));
                }
            }
        }
    };

    long days; //天
    long hours; //时
    long minutes; //分
    long seconds; //秒

    /**
     * 倒计时减一秒
     */
    private void ComputeTime() {
        // Subtracts one second by lowering the ones digit of seconds and borrowing leftwards:
        // seconds and minutes wrap to 59, hours to 23 (digits 2 and 3), and each day ones digit
        // wraps to 9. Example: 00:01:00 makes secondUnit -1, which borrows from secondDecade. That
        // digit goes to -1 and borrows from minuteUnit, leaving 00:00:59.
        secondUnit--;
        if (secondUnit < 0) {
            secondDecade--;
            secondUnit = 9;
            if (secondDecade < 0) {
                minuteUnit--;
                secondDecade = 5;
                secondUnit = 9;
                if (minuteUnit < 0) {
                    minuteDecade--;
                    minuteUnit = 9;
                    if (minuteDecade < 0) {
                        hourUnit--;
                        minuteDecade = 5;
                        minuteUnit = 9;
                        if (hourUnit < 0) {
                            hourDecade--;
                            hourUnit = 9;
                            if (hourDecade < 0) {
                                dayUnit--;
                                hourDecade = 2;
                                hourUnit = 3;
                                if (dayUnit < 0) {
                                    dayDecade--;
                                    dayUnit = 9;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 初始化轮播图
     */
    private void initAdViewPage() {
        // Old dots are removed, then one dot and one page view are added per banner. Dot index i
        // therefore matches page i, which lets setViewDotSelected find a dot by page index.
        secondPageDotLayout.removeAllViews();
        for (int i = 0; i < secondDetailsBean.getBanners().size(); i++) {
            ImageView imageView = new ImageView(mActivity);
            imageView.setPadding(6, 6, 6, 6);
            imageView.setImageResource(R.drawable.ic_dot_normal);
            secondPageDotLayout.addView(imageView);
            advImg.add(createImageViewWithUrl(secondDetailsBean.getBanners().get(i))); //轮播图片
        }
        viewPagerAdapter = new AdViewPagerAdapter(advImg, clickHandler);
        secondViewPager.setAdapter(viewPagerAdapter);
        secondViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        secondViewPager.setCurrentItem(0);

        // Auto-scroll runs every 3000 ms only with two or more banners; a single banner stays
        // still.
        if (secondDetailsBean.getBanners().size() > 1) {
            secondViewPager.setInterval(3000);
            secondViewPager.startAutoScroll();
        }
        setViewDotSelected(0);
    }

    /**
     * 设置指示点
     */
    private void setViewDotSelected(int position) {
        // getChildAt returns null for an index beyond the dots; then nothing is highlighted and
        // the previous reference is kept.
        ImageView mCurImgView = (ImageView) secondPageDotLayout.getChildAt(position);
        if (mCurImgView != null) {
            mCurImgView.setImageResource(R.drawable.ic_dot_select);
            mCurSelectedImgView = mCurImgView;
        }
    }

    /**
     * 加载网络图片
     * @param url
     * @return
     */
    private ImageView createImageViewWithUrl(String url) {
        ImageView imageView = new ImageView(mActivity);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Picasso loads the banner asynchronously into the returned view; FIT_XY stretches it to
        // fill the page whatever its aspect ratio.
        Picasso.with(mActivity).load(url).into(imageView);
        return imageView;
    }

    /**
     * 轮播图页面点击处理事件
     */
    private final Handler clickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int selectedId = msg.what;
        }
    };

    /**
     * 轮播图的监控器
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
            // The position is reduced modulo the banner count, so any pager position maps to a
            // dot: with 3 banners, position 7 highlights dot 1. The size check avoids a division
            // by zero when the list is empty.
            if (mCurSelectedImgView != null) {
                mCurSelectedImgView.setImageResource(R.drawable.ic_dot_normal);
            }
            if (secondDetailsBean.getBanners().size() > 0) {
                setViewDotSelected(position % secondDetailsBean.getBanners().size());
            }
        }
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Details are requested on every resume. On first display this follows the request made in
        // initView, so two detail requests go out.
        doHttp(SecondDetailsHandler.URL_SECOND_BEATS_GOODS_DETAILS);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the countdown while paused; the details response after the next resume posts a
        // fresh tick if time remains.
        handler.removeMessages(1);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.add_address: //添加收货地址
                // An empty or missing user_id preference counts as logged out.
                if(TextUtils.isEmpty(sp.getString("user_id"))){ //未登录
                    startActivity(new Intent(mActivity,LoginActivity.class));
                }else { //已登录
                    startActivity(new Intent(mActivity,AddAddressActivity.class));
                }
                break;
            case R.id.tv_mechanism: { //合作机构 跳转机构页面
                if(secondDetailsBean==null) break;
                Intent webIntent=new Intent(mActivity,SecondBeatsWebActivity.class);
                webIntent.putExtra("url",secondDetailsBean.getOrganizationUrl());
                webIntent.putExtra("cityCode","0");
                startActivity(webIntent);
                break;
            }
            case R.id.open_and_stop1: //活动规则  折叠展开键
                if(isCheck1==true){ //展开
                    campaignRule.setVisibility(View.VISIBLE);
                    openAndStop1.setImageResource(R.drawable.ic_up);
                    isCheck1=false;
                }else { //折叠
                    campaignRule.setVisibility(View.GONE);
                    openAndStop1.setImageResource(R.drawable.ic_down);
                    isCheck1=true;
                }
                break;
            case R.id.open_and_stop2: //奖品说明  折叠展开键
                if(isCheck2==true){ //展开
                    awardExplain.setVisibility(View.VISIBLE);
                    openAndStop2.setImageResource(R.drawable.ic_up);
                    isCheck2=false;
                }else { //折叠
                    awardExplain.setVisibility(View.GONE);
                    openAndStop2.setImageResource(R.drawable.ic_down);
                    isCheck2=true;
                }
                break;
            case R.id.my_order: //查看我的订单
                startActivity(new Intent(mActivity,OrderActivity.class));
                break;
            case R.id.share: //分享

                // Sharing needs loaded details with at least one banner; the first banner URL is
                // passed along with the name and share URL.
                if(secondDetailsBean!=null && secondDetailsBean.getBanners()!=null && secondDetailsBean.getBanners().size()>0){
                    ShareUtil.getInstance(mActivity).showShare(secondDetailsBean.getName(),secondDetailsBean.getShareUrl(),secondDetailsBean.getBanners().get(0));
                }
                break;
            case R.id.tv_state: //抢单详情底部状态
                if(secondDetailsBean==null) break;
                // Statuses 1 and 4 do nothing here, matching the disabled state setSecondDetails
                // gives the button for them.
                if(secondDetailsBean.getStatus()==0){ // 0：未登录 跳转登录
                    startActivity(new Intent(mActivity,LoginActivity.class));
                }else if(secondDetailsBean.getStatus()==1){ //1：即将开始 不可点击
                }else if(secondDetailsBean.getStatus()==2){ //2：立即开抢 请求确认下单
                    // Only sends the order request; ConfirmOrderActivity opens later in
                    // setConfirmOrder, and only if the response code is 000000.
                    doHttp(ConfirmOrderHandler.CONFIRM_ORDER_ROB);
                }else if(secondDetailsBean.getStatus()==3){ //3：跳转幸运名单
                    Intent intent=new Intent(mActivity,WinningActivity.class);
                    intent.putExtra("configId",configId);
                    startActivity(intent);
                }else if(secondDetailsBean.getStatus()==4){ //4：已结束（已抢光）

                }else if(secondDetailsBean.getStatus()==5){ // 5：未绑定手机号  跳转绑定手机号
                    startActivity(new Intent(mActivity,BindingPhoneActivity.class));
                }
                break;
        }
    }

    /**
     * 抢单详情
     */
    public void getSecondBeatsDetails(){
        // Public way to refresh the details; the result arrives through onResultHandler and
        // redraws the screen.
        doHttp(SecondDetailsHandler.URL_SECOND_BEATS_GOODS_DETAILS);
    }
}
