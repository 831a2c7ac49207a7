/*
 * Main screen host for five bottom tabs, whose fragments it swaps inside one container, with the
 * push, location and download features around them. onLCreate runs the setup in a fixed order:
 * location start, view lookup, fragment list, push registration upload, crash log upload, a
 * short-video request that decides the live badge, and push tag setup. Device location is mapped
 * to a city code from an XML asset. The city is then either stored silently or offered to the
 * user; a change rebuilds tab slot 3. EventBus events drive badge hiding, download dialogs, tag
 * refresh after login and city changes.
 */
package com.eltetor.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Xml;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.net.ILNetwork;
import com.ZalvoLix.net.ILNetworkCallback;
import com.ZalvoLix.util.LMobileInfo;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.eltetor.bean.CityBean;
import com.eltetor.bean.JPMessageLiveBean;
import com.eltetor.bean.NewBaseBean;
import com.eltetor.bean.ShortVideoBean;
import com.eltetor.bean.UserInfoBean;
import com.eltetor.common.Common;
import com.eltetor.common.Const;
import com.eltetor.common.MHandler;
import com.eltetor.common.MNetwork;
import com.eltetor.http.CommonResponse;
import com.eltetor.http.ServiceFactory;
import com.eltetor.http.handler.LogHandler;
import com.eltetor.http.request.ExceptionReq;
import com.eltetor.http.request.JpushRegistrationIdReq;
import com.eltetor.other.advertising.AdvertisingUtils;
import com.eltetor.other.advertising.DownLoadAPKManager;
import com.eltetor.other.advertising.DownLoadEvent;
import com.eltetor.ui.MApplication;
import com.eltetor.ui.custom.PromptDialog;
import com.eltetor.ui.custom.ResizeLayout;
import com.eltetor.ui.event.LiveLableShowBean;
import com.eltetor.ui.event.LoginEvent;
import com.eltetor.ui.event.RefreshCityNameEvent;
import com.eltetor.ui.event.RefreshNewsEvent;
import com.eltetor.ui.event.RefreshServiceEvent;
import com.eltetor.ui.event.RefreshVideoEvent;
import com.eltetor.ui.event.ShowFragmentEvent;
import com.eltetor.ui.fragment.CircleFragment;
import com.eltetor.ui.fragment.HomeNewsFragment;
import com.eltetor.ui.fragment.QingYangFragment;
import com.eltetor.ui.fragment.TabLiveFragment;
import com.eltetor.ui.fragment.TabLocationFragment;
import com.eltetor.ui.fragment.TabMineFragment;
import com.eltetor.ui.view.TouchTextView;
import com.eltetor.update.UpdateUtil;
import com.eltetor.utils.AppUtils;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.GsonTools;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.LocationUtil;
import com.eltetor.utils.LogUtils;
import com.eltetor.utils.SpUtil;
import com.eltetor.utils.StringUtil;
import com.google.gson.Gson;
import com.todaycity.R;
import com.xiaomi.mipush.sdk.MiPushClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.xmlpull.v1.XmlPullParser;

/**
 * Funtion: 主界面
 */
public class MainActivity extends LActivity implements OnClickListener, AMapLocationListener, MHandler.OnErroListener {

    public final static String BOTTOM_RB_STATE_GONE_ACTION = "bottom_rb_state_gone_action";
    public final static String BOTTOM_RB_STATE_VISIBLE_ACTION = "bottom_rb_state_visible_action";
    public final static String EXTRA_FROM_UPLOAD_NOTIFY = "extra_from_upload_notify";
    public static int count;
    /**
     * Set true in onResume and false in onPause; being static, other classes can read whether this
     * screen is in front.
     */
    public static boolean isForeground = false;
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Container of the bottom tab bar; it is hidden while the soft keyboard is up and recoloured
     * for night mode.
     */
    private RelativeLayout buttomRlyt;

    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 at start, so the
     * first press always shows the toast.
     */
    private long mExitTime;

    private RadioGroup mRgMain;

    private View mRgTopLine;

    private LinearLayout mLlMainRoot;

    private TextView tvLive;// 现场
    private RadioButton rbNews, rbVideo, rbLocal, rbBoom, rbPersonal;

    private LSharePreference sp;
    private ResizeLayout tab_content;

    FrameLayout pull_video;
    /**
     * Tab fragments by fixed index: 0 news, 1 live, 2 circle, 3 a city-dependent fragment, 4 mine.
     * The switch in initFragments and the cast in getData rely on this order, and
     * refreshChannelCity replaces index 3 in place.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private int currentPostion = 0;


    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_main);
        // Registration comes before any posting, so events sent during the rest of setup, such as
        // RefreshCityNameEvent, can reach this activity's subscribers.
        EventBus.getDefault().register(this);
        sp = LSharePreference.getInstance(this);
        updateApk();
        location();
        // initView must run before initFragments and getData, which use the radio buttons, the
        // radio group and tvLive found here.
        initView();
        initFragments();
        // On MIUI devices the registration id comes from MiPush, elsewhere from JPush; both paths
        // share the same cached id and upload flag.
        if (!CommonUtil.isMIUI()) {
            checkRegisterid();
        } else {
            checkRegId();
        }
        initReceiver();
        doHttp4Exception();
        WindowManager manager = this.getWindowManager();
        // Screen size is stored in static application fields for use by other screens.
        MApplication.WIDTH = manager.getDefaultDisplay().getWidth();
        MApplication.HEIGHT = manager.getDefaultDisplay().getHeight();
        getData();
        setAlias();
        upUserInfo();
        //升级广告
        if (!TextUtils.isEmpty(getIntent().getStringExtra("clickId"))) {
            todownLoad(1, getIntent().getStringExtra("clickId"), getIntent().getStringExtra("dstLink"));
        }
    }

    /**
     * Requests the user info; the callback given here does nothing with the result.
     */
    private void upUserInfo() {
        AppUtils.getUserInfo(this, new AppUtils.UserInfoCallBack() {
            @Override
            public void callBack(UserInfoBean userInfoBean) {

            }
        });
    }

    //升级广告
    @Subscribe
    public void downLoad(final DownLoadEvent evt) {
        if (!isFinishing()) {
            if (evt != null && MainActivity.class.getName().equals(evt.getClassName())) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        todownLoad(1, evt.getBean().getClickid(), evt.getBean().getDstlink());
                    }
                });

            }
        }
    }

    /**
     * 登录后重新设置推送标签
     */
    @Subscribe
    public void loginSusses(LoginEvent evt) {
        setAlias();
    }

    //升级广告dialog
    private void todownLoad(final int type, final String clickId, final String dstLink) {
        View contentView = View.inflate(this, R.layout.dialog_close_room, null);
        TextView tv_content = (TextView) contentView.findViewById(R.id.tv_content);
        if (type == 1) {
            tv_content.setText("您确定下载此应用吗？");
        } else {
            tv_content.setText("您当前网络处于非 Wi-Fi 状态，请问继续下载此应用吗？");
        }
        TouchTextView tv_quxiao = (TouchTextView) contentView.findViewById(R.id.tv_quxiao);
        TouchTextView tv_queren = (TouchTextView) contentView.findViewById(R.id.tv_queren);
        final Dialog dialog = new Dialog(this, R.style.CustomDialog);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);

        tv_queren.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (type == 1) {
                    if (AdvertisingUtils.getCurrentNetworkType() == 1) {
                        new DownLoadAPKManager(MainActivity.this, clickId, dstLink).showDownloadDialog();
                    } else {
                        todownLoad(2, clickId, dstLink);
                    }
                } else {
                    new DownLoadAPKManager(MainActivity.this, clickId, dstLink)
                            .showDownloadDialog();
                }
                // The recursive call has already built and shown a separate Dialog, so dismissing
                // this one leaves the type 2 dialog on screen.
                dialog.dismiss();
            }
        });
        tv_quxiao.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // A dialog must not be shown for a finishing activity, whose window token may already be
        // gone.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    //刷新直播标签
    @Subscribe
    public void liveLable(LiveLableShowBean evt) {
        if (!isFinishing()) {
            if (tvLive != null) {
                if (!evt.isShow()) {
                    tvLive.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cleanup stops location updates, stops EventBus delivery to this instance and drops any
        // queued tag message, so no callback touches the destroyed activity.
        super.onDestroy();
        if (locationUtil != null) {
            locationUtil.removeListener();
            locationUtil.stop();
        }
        EventBus.getDefault().unregister(this);
        jpHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Uploads the MiPush registration id, or the id cached under "sp_registrationid" if MiPush has
     * none yet. The upload is skipped when "sp_save_registrationid" is already true; dohttp sets
     * that flag from the server reply.
     */
    private void checkRegId() {
        String registrationid = MiPushClient.getRegId(this);
        if (TextUtils.isEmpty(registrationid)) {
            registrationid = LSharePreference.getInstance(this).getString("sp_registrationid");
        }
        boolean issave = LSharePreference.getInstance(this).getBoolean("sp_save_registrationid", false);
        if (!TextUtils.isEmpty(registrationid) && !issave) {
            dohttp(this, registrationid, 12004);
        }
    }

    /**
     * Same flow as checkRegId, with the id taken from JPush instead of MiPush.
     */
    private void checkRegisterid() {
        String registrationid = JPushInterface.getRegistrationID(this);
        if (TextUtils.isEmpty(registrationid)) {
            registrationid = LSharePreference.getInstance(this).getString("sp_registrationid");
        }
        boolean issave = LSharePreference.getInstance(this).getBoolean("sp_save_registrationid", false);
        if (!TextUtils.isEmpty(registrationid) && !issave) {
            dohttp(this, registrationid, 12004);
        }
    }

    private void initView() {
        tab_content = (ResizeLayout) findViewById(R.id.tab_content);
        mRgMain = (RadioGroup) findViewById(R.id.rgMain);
        mLlMainRoot = (LinearLayout) findViewById(R.id.ll_main_root);
        mRgTopLine = findViewById(R.id.v_rg_top_line);
        buttomRlyt = (RelativeLayout) findViewById(R.id.rlyt_rg);//底部
        pull_video = (FrameLayout) findViewById(R.id.pull_video);
        rbNews = (RadioButton) findViewById(R.id.rbNews);
        rbVideo = (RadioButton) findViewById(R.id.rbVideo);
        rbLocal = (RadioButton) findViewById(R.id.rbLocal);
        rbBoom = (RadioButton) findViewById(R.id.rbBoom);
        rbPersonal = (RadioButton) findViewById(R.id.rbPersonal);
        // Click listeners are set on three buttons only. Tab switching itself goes through the
        // RadioGroup listener; these clicks also fire when an already checked tab is tapped again,
        // which onClick uses to post refresh events.
        rbNews.setOnClickListener(this);
        rbVideo.setOnClickListener(this);
        rbLocal.setOnClickListener(this);

        tvLive = (TextView) findViewById(R.id.tv_live);

    }

    /**
     * Hides the bottom tab bar while the soft keyboard is shown; the height argument is not read.
     */
    protected void onSoftInputMethVis(int keyHegith) {
        buttomRlyt.setVisibility(View.GONE);
    }

    /**
     * Shows the bottom tab bar again once the soft keyboard is gone.
     */
    protected void onSoftInputMethInvis(int keyHegith) {
        buttomRlyt.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the five tab fragments in index order without attaching them; each one is added to
     * R.id.tab_content only the first time its tab is selected. Slot 3 depends on the stored
     * "location_city": exactly "青阳" gives QingYangFragment, anything else, including the default
     * "合肥", gives TabLocationFragment.
     */
    private void initFragments() {
        HomeNewsFragment homeNewsFragment = new HomeNewsFragment();
        fragments.add(homeNewsFragment);
        TabLiveFragment tabLiveFragment = new TabLiveFragment();
        fragments.add(tabLiveFragment);
        CircleFragment tabSeviceFragment = new CircleFragment();
        fragments.add(tabSeviceFragment);
        if ("青阳".equals(SpUtil.getString("location_city", "合肥"))) {
            QingYangFragment tabSeviceFragment2 = new QingYangFragment();
            fragments.add(tabSeviceFragment2);
        } else {
            TabLocationFragment tabSeviceFragment2 = new TabLocationFragment();
            fragments.add(tabSeviceFragment2);
        }
        TabMineFragment tabMineFragment = new TabMineFragment();
        fragments.add(tabMineFragment);

        // Each check change uses one transaction: it hides every fragment already added, then adds
        // the selected one if needed and shows it. It also posts a ShowFragmentEvent naming the
        // tab, so fragments can tell when they are shown.
        mRgMain.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {

                final FragmentTransaction commitTransaction = getSupportFragmentManager().beginTransaction();
                for (int i = 0; i < fragments.size(); i++) {
                    if (fragments.get(i) != null && fragments.get(i).isAdded()) {
                        commitTransaction.hide(fragments.get(i));
                    }
                }
                switch (checkId) {
                    case R.id.rbNews:
                        // The isChecked test makes sure the fragment is shown only when the button
                        // is really checked at the moment the callback runs.
                        if (rbNews.isChecked()) {
                            if (!fragments.get(0).isAdded()) {
                                commitTransaction.add(R.id.tab_content, fragments.get(0));
                            }
                            EventBus.getDefault().post(new ShowFragmentEvent(HomeNewsFragment.class.getSimpleName()));
                            commitTransaction.show(fragments.get(0));
                        }
                        break;

                    case R.id.rbVideo:
                        if (rbVideo.isChecked()) {
                            if (!fragments.get(1).isAdded()) {
                                commitTransaction.add(R.id.tab_content, fragments.get(1));
                            }
                            EventBus.getDefault().post(new ShowFragmentEvent(TabLiveFragment.class.getSimpleName()));
                            commitTransaction.show(fragments.get(1));
                        }
                        break;

                    case R.id.rbBoom:
                        if (rbBoom.isChecked()) {
                            if (!fragments.get(2).isAdded()) {
                                commitTransaction.add(R.id.tab_content, fragments.get(2));
                            }
                            EventBus.getDefault().post(new ShowFragmentEvent(CircleFragment.class.getSimpleName()));
                            commitTransaction.show(fragments.get(2));
                        }
                        break;

                    case R.id.rbLocal:
                        if (rbLocal.isChecked()) {
                            if (!fragments.get(3).isAdded()) {
                                commitTransaction.add(R.id.tab_content, fragments.get(3));
                            }
                            // Slot 3 can hold either of two fragment classes, so its event uses
                            // the fixed name "Service" instead of a class name.
                            EventBus.getDefault().post(new ShowFragmentEvent("Service"));
                            commitTransaction.show(fragments.get(3));
                        }
                        break;

                    case R.id.rbPersonal:
                        if (rbPersonal.isChecked()) {
                            // A fragment added in this transaction is visible by default, so show
                            // is only needed when it was already added and has just been hidden
                            // above.
                            if (!fragments.get(4).isAdded()) {
                                commitTransaction.add(R.id.tab_content, fragments.get(4));
                            } else {
                                commitTransaction.show(fragments.get(4));
                            }
                            EventBus.getDefault().post(new ShowFragmentEvent(TabMineFragment.class.getSimpleName()));
                        }
                        break;

                    default:
                        break;
                }
                // commitAllowingStateLoss avoids the exception a plain commit throws after
                // onSaveInstanceState, at the cost of losing this change if the state is restored.
                commitTransaction.commitAllowingStateLoss();
            }
        });
        // Checking the news button fires the listener registered just above, which adds and shows
        // fragment 0; the listener must be set first or the first screen would stay empty.
        rbNews.setChecked(true);

    }

    /**
     * Created and started in location(), stopped after the first handled fix and in onPause, and
     * released in onDestroy.
     */
    private LocationUtil locationUtil;

    private void location() {
        locationUtil = new LocationUtil(this);
        locationUtil.start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Loop flag for geyLocationCity: the scan goes on while it is true and stops once a matching
     * city is found.
     */
    boolean isOk = true;

    /**
     * Streams the asset citycode.xml with a pull parser and looks for a <city> element whose
     * "name" attribute equals the given city exactly. For input "X", an element <city name="X"
     * citycode="C"> gives a CityBean with name X and code C. It returns null when nothing matches,
     * when parsing fails, or when isOk is already false on entry.
     */
    private CityBean geyLocationCity(String city) {
        XmlPullParser parser = Xml.newPullParser();    //由android.util.Xml创建一个XmlPullParser实例
        CityBean cityBean = null;
        InputStream in_s = null;
        try {

            in_s = getAssets().open("citycode.xml");    //根据xml的文件路径创建InputStream对象
            parser.setInput(in_s, "utf-8");        //将InputStream对象传入parser

            int eventType = parser.getEventType();    //产生第一个事件

            // Ending the scan at the first match avoids parsing the rest of the file.
            while (eventType != XmlPullParser.END_DOCUMENT && isOk) {    //如果事件不是文档结束事件，也就是解析没有结束
                switch (eventType) {
                    case XmlPullParser.START_TAG:    //判断当前事件是否是标签元素开始事件
                        String tag = parser.getName(); //如果是，则获取当前标签的名称
                        if ("city".equals(tag)) {
                            String city_name = parser.getAttributeValue(null, "name");
                            if (city.equals(city_name)) {
                                cityBean = new CityBean();
                                cityBean.setCityName(city_name);
                                cityBean.setCityCode(parser.getAttributeValue(null, "citycode"));
                                isOk = false;
                            }
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            LogUtils.d("locationUtil=", e.getMessage());
        } finally {
            // The asset stream is closed on every path, and an error while closing is only logged.
            if (in_s != null) {
                try {
                    in_s.close();
                } catch (Exception e) {
                    LogUtils.d("locationUtil=", e.getMessage());
                }
            }
        }
        return cityBean;
    }

    /**
     * 处理定位的城市
     *
     * @param city
     */
    protected void changeCity(final CityBean city) {
        new PromptDialog.Builder(this).setTitle("提示").setMessage("系统检测到您当前的城市是" + city.getCityName() + ",是否需要切换城市?").setButton2("确定", new PromptDialog.OnClickListener() {

            @Override
            public void onClick(Dialog dialog, int which) {
                dialog.dismiss();
                clearLocalData(city.getCityName(), city.getCityCode()); // 切换城市，需要重置普工栏的缓存

            }
        }).setButton1("取消", new PromptDialog.OnClickListener() {

            @Override
            public void onClick(Dialog dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * 切换本地城市
     *
     * @param locationName
     * @param cityCode
     */
    private void clearLocalData(String locationName, String cityCode) {
        // Both values are required, so nothing is stored if either the name or the code is empty.
        if (TextUtils.isEmpty(locationName) || TextUtils.isEmpty(cityCode)) {
            return;
        }

        // These keys are the ones read by initFragments, refreshChannelCity and onLocationChanged,
        // so writing them here changes which fragment fills slot 3.
        SpUtil.setString("location_city", locationName);
        SpUtil.setString("select_city_code", cityCode);
        // 清理普工栏的缓存
        sp.setString("coupon_cached", "");
        sp.setString("classification_cached", "");
        // refreshChannelCity in this class receives this event and rebuilds tab slot 3 for the new
        // city.
        EventBus.getDefault().post(new RefreshCityNameEvent());
        setResult(Activity.RESULT_OK);

    }

    private void updateApk() {

        // Checks the server version with toasts turned off.
        new UpdateUtil(this).setShowToast(false).setNewsUserTag(true).getServerVerCode();

    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        String type = intent.getStringExtra("flag");
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("home")) {
                JPMessageLiveBean jpoushbean = (JPMessageLiveBean) intent.getSerializableExtra("data");
                if (jpoushbean != null) {
                    Intent intent2 = new Intent(this, LivePlayerActivity.class);
                    intent2.putExtra("playUrl", jpoushbean.getPlayUrl());
                    intent2.putExtra("groupId", jpoushbean.getGroupId());
                    intent2.putExtra("id", jpoushbean.getUid());
                    intent2.putExtra("name", jpoushbean.getUserName());
                    intent2.putExtra("pic", jpoushbean.getAvatar());
                    intent2.putExtra("Thumbnail", jpoushbean.getAvatar());
                    intent2.putExtra("link", jpoushbean.getLink());
                    intent2.putExtra("title", jpoushbean.getLinkTitle());
                    intent2.putExtra("liveType", jpoushbean.getNewsType());
                    intent2.putExtra("cityCone", jpoushbean.getCityCone());
                    startActivity(intent2);
                }
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Exit needs two back presses no more than 2000 ms apart. Example: a press at t=10000
            // with mExitTime 0 gives a gap of 10000, so it shows the toast and sets mExitTime to
            // 10000. A press at 11500 gives 1500, so the app finishes and the process exits. A
            // press at 12500 instead would give 2500 and show the toast again.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                T.ss("再按一次退出程序");
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
                System.gc();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rbNews:
                EventBus.getDefault().post(new RefreshNewsEvent());
                break;
            case R.id.rbVideo:
                EventBus.getDefault().post(new LiveLableShowBean(false));
                EventBus.getDefault().post(new RefreshVideoEvent());
                break;
            case R.id.rbLocal:
                EventBus.getDefault().post(new RefreshServiceEvent());
                break;
            default:
                break;
        }
    }


    /**
     * 上传缓存的崩溃异常信息
     */
    private void doHttp4Exception() {
        // A crash report saved under "crash_exception" is sent to the exception log URL at
        // start-up.
        final String exceptionInfo = sp.getString("crash_exception", "");
        if (!TextUtils.isEmpty(exceptionInfo)) {
            LogHandler handler = new LogHandler(this);
            ExceptionReq req = new ExceptionReq(1, exceptionInfo);
            String json = JsonUtils.toJson(req).toString();
            LReqEntity entity = new LReqEntity(Common.URL_EXCETION_LOG, null, json);
            handler.request(entity, LogHandler.EXCETION_LOG);
            // The saved report is deleted as soon as the request is issued, not when a reply
            // arrives, so each report is sent once whatever the outcome.
            sp.delContent("crash_exception");
        }
    }

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        // Location updates stop whenever the screen goes to the background; locationUtil is set in
        // onLCreate, so it is not null here.
        locationUtil.stop();
        super.onPause();
    }

    @Override
    public void work4Error(int msgWhat) {
        dismissProgressDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 夜间模式切换底部大按钮的颜色
     */
    @Override
    public void changeRbColor(boolean isNightMode) {
        if (isNightMode) {
            mLlMainRoot.setBackgroundResource(R.color.corlor_app_bg_night);
            mRgTopLine.setBackgroundResource(R.color.normal_line_night);
            mRgMain.setBackgroundResource(R.color.main_bottom_bg_night);
        } else {
            mLlMainRoot.setBackgroundResource(R.color.corlor_app_bg);
            mRgTopLine.setBackgroundResource(R.color.normal_line);
            mRgMain.setBackgroundResource(R.color.color_white);
        }
        buttomRlyt.setBackgroundResource(isNightMode ? R.color.main_bottom_bg_night : R.color.color_white);
    }

    /**
     * Message code that jpHandler maps to setting the push tags.
     */
    private static final int MSG_SET_ALIAS = 1001;

    /**
     * Caches a non-empty registration id under "sp_registrationid" so the check methods can fall
     * back to it. For code 12004 it posts the id to the server. "sp_save_registrationid" becomes
     * true only when the reply's base code equals "000000"; any other code or a request exception
     * sets it to false, so the check methods send the id again on the next start.
     */
    private void dohttp(Context context, String registrationid, int code) {

        if (!TextUtils.isEmpty(registrationid)) {
            LSharePreference.getInstance(context).setString("sp_registrationid", registrationid);
        }
        if (code == 12004) {
            LReqEntity entity = new LReqEntity(Common.URL_SHOW_REGISTRATIONID, null,
                    JsonUtils.toJson(new JpushRegistrationIdReq(registrationid)));
            new MNetwork().request(entity, 12004, new ILNetworkCallback() {

                @Override
                public LMessage onParse(String str, int requestCode) throws LLoginException, JSONException, Exception {
                    LMessage msg = new LMessage();
                    CommonResponse<String> response = JsonUtils.fromJson(str, CommonResponse.class);
                    if ("000000".equals(response.base.code)) {
                        LSharePreference.getInstance(context).setBoolean("sp_save_registrationid", true);
                    } else {
                        LSharePreference.getInstance(context).setBoolean("sp_save_registrationid", false);
                    }

                    return msg;
                }

                @Override
                public void onProgress(int code, int currentProgress, int totalProgress) {

                }

                @Override
                public void onHandlerUI(LMessage message, int code) {

                }


                @Override
                public void onException(ILNetwork.LReqResultState state, int code) {
                    LSharePreference.getInstance(context).setBoolean("sp_save_registrationid", false);
                }

            });


        }

    }

    private void getData() {
        Map<String, Object> params = new HashMap<>();
        params.put("action", 1);
        params.put("sequence", 0);
        // The body is the JSON string built by StringUtil from action 1 and sequence 0.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(params, 0));

        // The request runs on the IO scheduler and the result is delivered on the main thread, so
        // the observer can change tvLive directly.
        ServiceFactory.getApis().shortVideo(requestBody)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {
                    @Override
                    public void onError(@NonNull Throwable e) {
                        tvLive.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(@NonNull NewBaseBean newBaseBean) {
                        if (newBaseBean != null) {
                            if ("000000".equals(newBaseBean.getBase().getCode())) {
                                if (newBaseBean.getData() != null) {
                                    // The data field is a string that is decrypted before Gson
                                    // turns it into a ShortVideoBean.
                                    ShortVideoBean allBean = GsonTools.changeGsonToBean(StringUtil.decrypt(newBaseBean.getData()), ShortVideoBean.class);
                                    if (allBean != null) {
                                        if (allBean.getData() != null) {
                                            if (allBean.getData().size() != 0) {
                                                // The first item whose newsType is not 1 makes the
                                                // badge visible and sets liveIsShow on the live tab
                                                // fragment; the cast works because initFragments
                                                // always places a TabLiveFragment at index 1. If
                                                // every item has newsType 1, the badge's visibility
                                                // is left as it was.
                                                for (ShortVideoBean.DataBean bean : allBean.getData()) {
                                                    if (bean.getNewsType() != 1) {
                                                        tvLive.setVisibility(View.VISIBLE);
                                                        ((TabLiveFragment)fragments.get(1)).liveIsShow = true;
                                                        break;
                                                    }
                                                }

                                            } else {
                                                tvLive.setVisibility(View.GONE);
                                            }
                                        } else {
                                            tvLive.setVisibility(View.GONE);
                                        }
                                    } else {
                                        tvLive.setVisibility(View.GONE);
                                    }
                                } else {
                                    tvLive.setVisibility(View.GONE);
                                }

                            } else {
                                tvLive.setVisibility(View.GONE);
                            }
                        } else {
                            tvLive.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        LogUtils.d("locationUtil ==>", "city=" + SpUtil.getString("location_city", "合肥"));
        if (amapLocation != null) {
            String location = amapLocation.getCity();
            String district = amapLocation.getDistrict();
            if (!TextUtils.isEmpty(location)) {
                // Longitude and latitude are stored as strings whenever the fix includes a city
                // name.
                sp.setString("location_valong", String.valueOf(amapLocation.getLongitude()));
                sp.setString("location_valat", String.valueOf(amapLocation.getLatitude()));
                // 区县
                if (!TextUtils.isEmpty(district) && district.equals("青阳县")) {
                    location = district.substring(0, district.length() - 1);
                } else {// 城市
                    if (location.endsWith("市")) {
                        location = location.substring(0, location.length() - 1);
                    }
                }
                CityBean cityBean = geyLocationCity(location);
                Gson gson = new Gson();
                if (cityBean == null) {
                    return;
                }
                // With no city code stored yet, the detected city becomes the selection without
                // asking, and RefreshCityNameEvent rebuilds tab slot 3.
                if (TextUtils.isEmpty(SpUtil.getString("city_code", ""))) {
                    SpUtil.setString("location_city", location);
                    if (cityBean != null) {
                        SpUtil.setString("city_code", cityBean.getCityCode());
                    }
                    SpUtil.setString("select_city_code", cityBean.getCityCode());
                    EventBus.getDefault().post(new RefreshCityNameEvent());
                } else {
                    if (!SpUtil.getString("select_city_code", "").equals(cityBean.getCityCode())) {

                        changeCity(cityBean);
                    }
                }
            }
        }
        // Updates stop after the first fix that reaches this line.
        locationUtil.stop();

    }

    /**
     * 通过 Handler 设置推送标签
     */
    private void setAlias() {
        // The tag setup is passed to jpHandler as a message; handlers queued there are cleared in
        // onDestroy.
        jpHandler.sendMessage(jpHandler.obtainMessage(MSG_SET_ALIAS, ""));

    }

    /**
     * Created without a Looper while the activity is built on the main thread, so its messages run
     * on the main thread. For MSG_SET_ALIAS it collects the debug tag, app tag, city name, city
     * code, user id and device id into a HashSet, skipping empty values and dropping duplicates.
     * The set is passed to JPushInterface.setTags, and the callback only logs the result.
     */
    private final Handler jpHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Set<String> tagSet = new HashSet<>();

                    if (Const.DEBUG) {
                        tagSet.add("todayCityTest");
                    }

                    if (!TextUtils.isEmpty(MApplication.get().jpushTag)) {
                        tagSet.add(MApplication.get().jpushTag);
                    }

                    if (!TextUtils.isEmpty(MApplication.get().cityName)) {
                        tagSet.add(MApplication.get().cityName);
                    }
                    if (!TextUtils.isEmpty(SpUtil.getString("city_code"))) {
                        tagSet.add(SpUtil.getString("city_code"));
                    }
                    if(!TextUtils.isEmpty(MApplication.getUserInfo().getUserId())){
                        tagSet.add(MApplication.getUserInfo().getUserId());
                    }
                    if (!TextUtils.isEmpty(LMobileInfo.getDeviceUniqueId())) {
                        tagSet.add(LMobileInfo.getDeviceUniqueId());
                    }
                    // 调用JPush API设置Tag
                    JPushInterface.setTags(MainActivity.this, tagSet, new TagAliasCallback() {

                        @Override
                        public void gotResult(int arg0, String arg1, Set<String> arg2) {
                            LogUtils.d("JPUSH", "gotResult===>" + "arg0=" + arg0 + ",arg1=" + arg1 + ",arg2=" + arg2.toString());
                        }
                    });
                    LogUtils.d("JPUSH", "===>" + JPushInterface.getRegistrationID(MainActivity.this));

                    break;
                default:
                    LogUtils.d("JPUSH", "Unhandled msg - " + msg.what);
            }
        }
    };

    /**
     * 切换城市
     */
    @Subscribe
    public void refreshChannelCity(RefreshCityNameEvent event) {
        try {
            final FragmentTransaction commitTransaction = getSupportFragmentManager().beginTransaction();
            commitTransaction.remove(fragments.get(3));
            commitTransaction.commitAllowingStateLoss();
            if ("青阳".equals(SpUtil.getString("location_city", "合肥"))) {
                QingYangFragment tabSeviceFragment2 = new QingYangFragment();
                fragments.set(3, tabSeviceFragment2);
            } else {
                TabLocationFragment tabSeviceFragment2 = new TabLocationFragment();
                fragments.set(3, tabSeviceFragment2);
            }
            if (rbLocal.isChecked()) {
                // 已提交的事务不能再次提交，需新建事务显示新页面
                final FragmentTransaction showTransaction = getSupportFragmentManager().beginTransaction();
                if (!fragments.get(3).isAdded()) {
                    showTransaction.add(R.id.tab_content, fragments.get(3));
                }
                showTransaction.show(fragments.get(3));
                showTransaction.commitAllowingStateLoss();
            }
        }catch (Exception e){
        }
    }

    private void initReceiver() {
    }

}
