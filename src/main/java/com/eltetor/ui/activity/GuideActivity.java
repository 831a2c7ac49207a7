/*
 * Runs the app's startup splash screen: it asks for runtime permissions, and only once the user
 * has answered does it start location, the views, the statistics SDK and the server requests. It
 * first requests a start-page image and falls back to an ad request when that yields nothing. It
 * then goes to MainActivity after a countdown, a skip click, a timeout or a failed request, or to
 * WebViewActivity when the image is clicked. The flags isTurn2Main and isClickAd are shared by
 * every exit path so that the guarded path starts the next screen at most once.
 */
package com.eltetor.ui.activity;

import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.ZalvoLix.activity.BaseActivity;
import com.ZalvoLix.util.LSharePreference;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.eltetor.bean.ChannelItem;
import com.eltetor.bean.NewBaseBean;
import com.eltetor.common.Const;
import com.eltetor.http.AdServiceFactory;
import com.eltetor.http.ServiceFactory;
import com.eltetor.http.response.AllChannelListResp;
import com.eltetor.http.response.StartPageResp;
import com.eltetor.other.advertising.ADBean;
import com.eltetor.other.advertising.AdvertisingUtils;
import com.eltetor.other.advertising.DownLoadEvent;
import com.eltetor.ui.MApplication;
import com.eltetor.ui.dialog.PermissiondDialog;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.GsonTools;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.LocationUtil;
import com.eltetor.utils.PermissionManagement;
import com.eltetor.utils.SpUtil;
import com.eltetor.utils.StringUtil;
import com.facebook.fresco.helper.ImageLoader;
import com.facebook.fresco.helper.listener.IResult;
import com.todaycity.R;
import com.xiaomi.market.sdk.XiaomiUpdateAgent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 启动页
 *
 */
public class GuideActivity extends BaseActivity implements AMapLocationListener {
	/**
	 * Shows the start-page or ad image and is also the click or touch target for it.
	 */
	private ImageView guideImg;
	/**
	 * Serves as the Message.what that identifies the startup deadline; the delay itself is the
	 * 2000 ms passed in initData.
	 */
	private final int TIMEOUT = 1000;
	/**
	 * A 3-second countdown that ends in turnToMainPage; onDestroy cancels it.
	 */
	private CountDownTimer countDownTimer;
	private TextView mTvGuideTime;
	private RelativeLayout mRlytGuideImg;
	private String startPageImage = "";
	/**
	 * turnToMainPage checks this and sets it, and the TIMEOUT handler sets it without checking.
	 */
	private boolean isTurn2Main = false;// 判断是否已经跳转
	/**
	 * Once true, turnToMainPage does nothing, so a finishing countdown cannot override the web
	 * page opened by the click.
	 */
	private boolean isClickAd = false;// 判断是否已经点击了广告
	/**
	 * Press coordinates are recorded on ACTION_DOWN and later passed to hongChangeUrl together
	 * with the release coordinates.
	 */
	private float downX;
	private float downY;
	/**
	 * Read only in getStartPage's onError, where false lets the bundled XML channel list be
	 * cached.
	 */
	private boolean isGetChannelSuccess = false;
	private LocationUtil locationUtil;
	private LinearLayout mTvSkipGuide;
	/**
	 * Assigned in initData; the channel cache, onLocationChanged and the request error path all
	 * read or write through it.
	 */
	private LSharePreference sp;
	/**
	 * Starts as the stored "location_city" value with a default, may be overwritten by a location
	 * fix, and is sent with the start-page request.
	 */
	private String city;
	private List<ChannelItem> channelItems;
	private final int BASIC_PERMISSION_REQUEST_CODE = 110;
	private PermissiondDialog permissiondDialog;
	/**
	 * Set when the user is sent to system settings from the dialog, so that onStart resumes
	 * startup when they come back.
	 */
	private boolean isTo;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, because Android rejects
		// window features once content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.guide);
		// Startup goes no further here; it continues from the permission callbacks.
		getPermission();
	}

	/**
	 * Reached from each permission outcome, from the dialog buttons and from onStart after
	 * settings. The location request starts before the views and data are set up.
	 */
	private void goTo() {
		location();
		initView();
		initBD();
		initData();
	}

	private void getPermission() {
		AndPermission.with(this)
				.permission("android.permission.READ_PHONE_STATE", "android.permission.ACCESS_FINE_LOCATION",
						"android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE")
				.onGranted(new Action() {
					@Override
					public void onAction(List<String> permissions) {
						goTo();
					}
				}).onDenied(new Action() {
			@Override
			public void onAction(List<String> permissions) {
				// A permanent denial may show the tip dialog. Any other denial continues startup
				// without the permissions.
				if (AndPermission.hasAlwaysDeniedPermission(GuideActivity.this, permissions)) {
					// "reminding" is saved by the dialog's second button; once it is set,
					// permanent denials skip the dialog and startup goes on.
					if (!SpUtil.getBoolean("reminding")) {
						showNoPermissionTip(Permission.transformText(GuideActivity.this, permissions).toString());
					} else {
						goTo();
					}
				} else {
					goTo();
				}
			}
		}).start();
	}

	/**
	 * Shows a toast naming the missing permissions, then a dialog built only once. Its first
	 * button opens settings, its second saves "reminding" and continues, and cancelling continues
	 * too.
	 */
	private void showNoPermissionTip(String permissionName) {
		Toast.makeText(this, "缺少" + permissionName + "权限", Toast.LENGTH_LONG).show();
		if (null == permissiondDialog) {
			permissiondDialog = new PermissiondDialog(this, "帮助",
					getResources().getString(R.string.guide_2), "不再提醒", "授权",
					new PermissiondDialog.OnClickListener() {
						@Override
						public void clickOk() {
							permissiondDialog.dismiss();
							PermissionManagement.GoToSetting(GuideActivity.this);
							// Startup is not resumed here but in onStart, when the activity
							// becomes visible again after settings.
							isTo = true;
						}

						@Override
						public void clickNo() {
							permissiondDialog.dismiss();
							SpUtil.saveBoolean("reminding", true);
							goTo();
						}
					});
			permissiondDialog.setOnCancleListener(new PermissiondDialog.OnCancleListener() {
				@Override
				public void onCancle() {
					permissiondDialog.dismiss();
					goTo();
				}
			});
		}
		// Avoids showing the dialog on a closing activity and avoids showing it twice.
		if (!isFinishing() && !permissiondDialog.isShowing()) {
			permissiondDialog.show();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Clearing the flag first keeps later onStart calls from running startup again.
		if (isTo) {
			isTo = false;
			goTo();
		}
	}

	/**
	 * Configures Baidu Mobile Stats with channel "test", a session timeout of 10 and time-interval
	 * log sending with interval 1.
	 */
	private void initBD() {
		StatService.setAppChannel(this, "test", true);
		StatService.setSessionTimeOut(10);
		StatService.setLogSenderDelayed(1);
		StatService.setSendLogStrategy(this, SendStrategyEnum.SET_TIME_INTERVAL, 1, false);
		// 调试百度统计SDK的Log开关，可以在Wifi环境下查看SDK的Debug日志, 发布时去掉此行代码
		StatService.setDebugOn(false);
	}

	@Override
	public void setStateBar() {

	}

	/**
	 * Starts the update check, then posts the deadline message before the start-page request, so a
	 * slow reply cannot hold the splash screen.
	 */
	public void initData() {
		sp = LSharePreference.getInstance(this);
		// Falls back to a fixed default city when no city has been stored.
		city = SpUtil.getString("location_city", "合肥");
		// Any exception from the update SDK is swallowed so that startup continues.
		try {
			XiaomiUpdateAgent.setCheckUpdateOnlyWifi(true);
			XiaomiUpdateAgent.setUpdateAutoPopup(false);
			XiaomiUpdateAgent.update(this);
		} catch (Exception e) {
			//异常空处理
		}

		// If neither start-page callback has removed it within 2000 ms, the handler opens
		// MainActivity.
		mHandler.sendEmptyMessageDelayed(TIMEOUT, 2000);
		getStartPage();
	}

	/**
	 * Binds the views; the skip button takes the guarded path to MainActivity.
	 */
	public void initView() {
		guideImg = (ImageView) findViewById(R.id.guide_img);
		mRlytGuideImg = (RelativeLayout) findViewById(R.id.rlyt_guide_img);
		mTvGuideTime = (TextView) findViewById(R.id.tv_skip_guide_time);
		mTvSkipGuide = (LinearLayout) findViewById(R.id.tv_skip_guide_img);

		mTvSkipGuide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				turnToMainPage();
			}
		});
	}

	/**
	 * Pending handler messages are removed so that the delayed TIMEOUT cannot start MainActivity a
	 * second time after this one.
	 */
	private void turnToMainPage() {
		if (!isTurn2Main && !isClickAd) {
			isTurn2Main = true;
			Intent intent = new Intent(GuideActivity.this, MainActivity.class);
			startActivity(intent);
			mHandler.removeCallbacksAndMessages(null);
			finish();
		}
	}

	@Override
	protected void onPause() {
		// JPush pause and resume reporting is skipped on MIUI, the same way in onResume.
		if (!CommonUtil.isMIUI()) {
			JPushInterface.onPause(this);
		}
		super.onPause();
	}

	/**
	 * 显示启动页
	 */
	private void showStartUpPage(final StartPageResp resp) {
		//倒计时
		showCountDown();

		// Only the first image is shown; the caller makes sure the list is not empty.
		String startImg = resp.data.images.get(0);
		if (!TextUtils.isEmpty(startImg)) {
			ImageLoader.loadImage(this, startImg, new IResult<Bitmap>() {
				@Override
				public void onResult(Bitmap obj) {
					// A null bitmap, which means the load failed, leaves the view as it is.
					if (obj != null) {
						guideImg.setImageBitmap(obj);
					}
				}
			});
			// The image becomes clickable only when isClick is 1 and a URL is present.
			if (resp.data.isClick == 1 && !TextUtils.isEmpty(resp.data.url)) {
				guideImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A click after the main page has been chosen is ignored. Otherwise
						// isClickAd is set first, so the countdown's turnToMainPage becomes a
						// no-op.
						if (isTurn2Main) {
							return;
						}
						isClickAd = true;
						skip2WebView(resp);
					}
				});
			}
		}
	}

	/**
	 * Passes the URL, the title and the source type, then finishes so that Back does not return to
	 * the splash screen.
	 */
	private void skip2WebView(StartPageResp resp) {
		Intent i = new Intent(GuideActivity.this, WebViewActivity.class);
		i.putExtra("url", resp.data.url);
		i.putExtra("title", resp.data.title);
		i.putExtra("fromType", Const.SKIP_2_WEBVIEW_TYPE_1);
		startActivity(i);
		finish();
	}

	private void showCountDown() {
		// Runs for 3000 ms with 1000 ms ticks, and the label uses integer division; for example
		// 2500 ms left shows "2".
		countDownTimer = new CountDownTimer(3000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				mTvGuideTime.setText(millisUntilFinished / 1000 + "");
			}

			@Override
			public void onFinish() {
				// The guard in turnToMainPage makes this a no-op if navigation already happened or
				// the ad was clicked.
				mTvGuideTime.setText(0 + "");
				turnToMainPage();
			}
		};
		countDownTimer.start();
	}

	private void location() {
		// 定位用户坐标
		locationUtil = new LocationUtil(this);
		locationUtil.start();
	}

	@Override
	protected void onResume() {
		if (!CommonUtil.isMIUI()) {
			JPushInterface.onResume(this);
		}
		super.onResume();
	}

	/**
	 * 缓存频道
	 */
	private void cacheChannel(AllChannelListResp resp) {
		// Only a non-empty subscribed list is stored, under "channel_cached" plus the current user
		// id, so each user keeps a separate cache.
		if (resp == null || resp.data == null || resp.data.subscrbed == null || resp.data.subscrbed.isEmpty()) {
			return;
		}
		sp.setString("channel_cached" + sp.getString("user_id", ""), JsonUtils.toJson(resp));
	}

	private String getChannelFromLocal() {
		// Reads the same per-user key that cacheChannel and the request error path write.
		return sp.getString("channel_cached" + sp.getString("user_id", ""));
	}

	/**
	 * Turns every channel start tag in R.xml.channel into a ChannelItem. isFixed goes through
	 * Integer.parseInt, so a missing or non-numeric value throws a NumberFormatException that
	 * these catches do not handle.
	 */
	private AllChannelListResp getChannelFromXml() {
		XmlResourceParser parser = getResources().getXml(R.xml.channel);
		channelItems = new ArrayList<>();
		int event;
		try {
			event = parser.getEventType();        //产生第一个事件
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
					case XmlPullParser.START_TAG:
						if (parser.getName().equals("channel")) {
							ChannelItem item = new ChannelItem();
							item.setId(parser.getAttributeValue(null, "id"));
							item.setChannelName(parser.getAttributeValue(null, "channelName"));
							item.setIsFixed(Integer.parseInt(parser.getAttributeValue(null, "isFixed")));
							item.setType(StringUtil.StringToInt(parser.getAttributeValue(null, "type")));
							channelItems.add(item);
						}
						break;
					default:
						break;
				}
				// Advances to the next parse event; the loop ends at END_DOCUMENT.
				event = parser.next();
			}
		} catch (XmlPullParserException e) {
			//异常空处理
		} catch (IOException e) {
			//异常空处理
		}
		// Reached even after a parse exception, since the catches swallow it; items parsed up to
		// that point are kept.
		parser.close();
		AllChannelListResp resp = new AllChannelListResp();
		resp.getData().setSubscrbed(channelItems);
		return resp;
	}

	/**
	 * 超时后直接跳转首页
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == TIMEOUT) {
				isTurn2Main = true;
				Intent intent = new Intent(GuideActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
			} else {
				turnToMainPage();
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer and clearing the handler keeps onFinish and the delayed TIMEOUT
		// from starting activities after destruction.
		if (null != channelItems) {
			channelItems.clear();
			channelItems = null;
		}
		if (locationUtil != null) {
			locationUtil.stop();
			locationUtil.removeListener();
		}
		if (null != countDownTimer) {// 资源不要时，请释放
			countDownTimer.cancel();
		}
		if (null != guideImg) {
			guideImg.setOnTouchListener(null);
			guideImg.setImageBitmap(null);//onDestroy的时候，清空内存里的图片
		}
		mHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Longitude and latitude are stored only when a city name is present, and a trailing "市" is
	 * stripped, so "合肥市" becomes "合肥". Location stops after the first callback, even when it is
	 * null.
	 */
	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		if (null != aMapLocation) {
			city = aMapLocation.getCity();
			if (!TextUtils.isEmpty(city)) {
				sp.setString("location_valong", String.valueOf(aMapLocation.getLongitude()));
				sp.setString("location_valat", String.valueOf(aMapLocation.getLatitude()));
				if (city.endsWith("市")) {
					city = city.substring(0, city.length() - 1);
				}
			}
		}
		locationUtil.stop();
	}

	/**
	 * Builds the request map from getRqHM(4) plus the city, which falls back to the default when
	 * empty, and posts it as JSON.
	 */
	private void getStartPage() {
		HashMap<String, Object> rqMap = AdvertisingUtils.getRqHM(4);
		if (TextUtils.isEmpty(city)) {
			city = "合肥";
		}
		rqMap.put("city", city);
		RequestBody body = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(rqMap, 0));
		ServiceFactory.getApis().getStartPage(body)
				.compose(this.<NewBaseBean>bindToLifecycle())
				.subscribeOn(Schedulers.io())
				.unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new DisposableObserver<NewBaseBean>() {
					@Override
					public void onNext(@NonNull NewBaseBean bean) {
						// The reply has arrived, so the 2-second deadline is dropped and the
						// countdown, skip or ad flow decides navigation instead.
						mHandler.removeMessages(TIMEOUT);
						// Only code "000000" with data counts as success; the data is decrypted
						// and parsed, and a non-empty image list shows the start page, while every
						// other case requests an ad.
						if (bean != null && "000000".equals(bean.getBase().getCode())) {
							if (bean.getData() != null) {
								StartPageResp resp = GsonTools.changeGsonToBean(StringUtil.decrypt(bean.getData()), StartPageResp.class);
								if (resp != null && resp.data != null && resp.data.images != null && resp.data.images.size() > 0) {
									showStartUpPage(resp);
								} else {
									getAdvertising();
								}
							} else {
								getAdvertising();
							}
						} else {
							getAdvertising();
						}
					}

					@Override
					public void onError(@NonNull Throwable e) {
						mHandler.removeMessages(TIMEOUT);
						// When no channel list is cached for the current user, one is built from
						// the bundled XML and stored under the cache key before falling back to
						// the ad.
						if (!isGetChannelSuccess && TextUtils.isEmpty(sp.getString("channel_cached" + sp.getString("user_id", "")))) {
							AllChannelListResp resp = getChannelFromXml();
							sp.setString("channel_cached" + sp.getString("user_id", ""), JsonUtils.toJson(resp));
						}
						getAdvertising();
					}

					@Override
					public void onComplete() {

					}
				});
	}

	/**
	 * No deadline covers this request; an empty result or an error takes the guarded path to
	 * MainActivity, and a non-success code opens it directly.
	 */
	private void getAdvertising() {
		RequestBody body = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(AdvertisingUtils.getRqHM(4), 0));
		ServiceFactory.getApis().getAd(body)
				.compose(this.<NewBaseBean>bindToLifecycle())
				.subscribeOn(Schedulers.io())//subscribeOn()  决定 observable 在哪执行 的; 多次设置,只有第一次有效
				.unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())//observeOn()  决定 observer(subscriber) 在哪执行 的; 多次设置, 每次有效;
				.subscribe(new DisposableObserver<NewBaseBean>() {
					@Override
					public void onNext(@NonNull NewBaseBean bean) {
						if (bean != null && "000000".equals(bean.getBase().getCode())) {
							if (bean.getData() != null) {
								ADBean resp = GsonTools.changeGsonToBean(StringUtil.decrypt(bean.getData()), ADBean.class);
								if (resp != null && resp.getData() != null && resp.getData().size() > 0) {
									// Impression URLs of the first ad are requested before the ad
									// is shown.
									if (resp.getData().get(0).getImpress_notice_urls() != null && resp.getData().get(0).getImpress_notice_urls().size() > 0) {
										for (String url : resp.getData().get(0).getImpress_notice_urls()) {
											AdServiceFactory.get(url);
										}
									}
									showAd(resp.getData().get(0));
									ADBean.DataBean dataBean = resp.getData().get(0);
									if (dataBean != null) {
										// Reports the exposure of the ad that was shown.
										countAd(dataBean.getAdid(), dataBean.getAd_type(), dataBean.getCreative_type(), dataBean.getAc_type());
									}
								} else {
									turnToMainPage();
								}
							} else {
								turnToMainPage();
							}
						} else {//其它错误
							// This branch starts MainActivity without the isTurn2Main check.
							Intent intent = new Intent(GuideActivity.this, MainActivity.class);
							startActivity(intent);
							finish();
						}
					}

					@Override
					public void onError(@NonNull Throwable e) {
						turnToMainPage();
					}

					@Override
					public void onComplete() {

					}
				});
	}

	/**
	 * 曝光
	 */
	private void countAd(String adid, int ad_type, int creative_type, String ac_type) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("adid", adid);
		params.put("ad_type", ad_type);
		params.put("creative_type", creative_type);
		params.put("ac_type", ac_type);
		RequestBody body = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(params, 0));
		ServiceFactory.getApis().countAd(body)
				.compose(this.<NewBaseBean>bindToLifecycle())
				.subscribeOn(Schedulers.io())//subscribeOn()  决定 observable 在哪执行 的; 多次设置,只有第一次有效
				.unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())//observeOn()  决定 observer(subscriber) 在哪执行 的; 多次设置, 每次有效;
				.subscribe(new DisposableObserver<NewBaseBean>() {
					@Override
					public void onNext(@NonNull NewBaseBean bean) {
						if (bean != null && "000000".equals(bean.getBase().getCode())) {
							bean.getData();
						}
					}

					@Override
					public void onError(@NonNull Throwable e) {

					}

					@Override
					public void onComplete() {

					}
				});
	}

	/**
	 * An empty image URL goes straight to MainActivity; otherwise it starts the countdown,
	 * installs the touch handling and loads the image.
	 */
	private void showAd(final ADBean.DataBean bean) {
		if (TextUtils.isEmpty(bean.getImg_url())) {
			startActivity(new Intent(GuideActivity.this, MainActivity.class));
			finish();
		} else {
			showCountDown();
			guideImg.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						downX = event.getX();
						downY = event.getY();
					}
					if (event.getAction() == MotionEvent.ACTION_UP) {
						// On release, each click-notice URL is requested; when click_position is 1
						// it is first rewritten with the ad size, view size, press and release
						// coordinates.
						if (bean.getClick_notice_urls() != null && bean.getClick_notice_urls().size() > 0) {
							for (String url : bean.getClick_notice_urls()) {
								if (bean.getClick_position() == 1) {
									url = AdvertisingUtils.hongChangeUrl(url,
											bean.getWidth() + "", bean.getHeight() + "",
											guideImg.getWidth() + "", guideImg.getHeight() + "",
											downX + "", downY + "",
											event.getX() + "", event.getY() + "");
								}
								AdServiceFactory.get(url);
							}
						}
						// Type "4" stores the bean in MApplication and requests the click URL with
						// a second argument of 1. Type "2" opens the URL in a web page. Any other
						// type only sends the notices, and the countdown keeps running.
						if ("4".equals(bean.getAc_type())) {
							MApplication.ADBean = bean;
							if (bean.getClick_position() == 1) {
								AdServiceFactory.get(AdvertisingUtils.hongChangeUrl(bean.getClick_url(),
										bean.getWidth() + "", bean.getHeight() + "",
										guideImg.getWidth() + "", guideImg.getHeight() + "",
										downX + "", downY + "",
										event.getX() + "", event.getY() + ""), 1);
							} else {
								AdServiceFactory.get(bean.getClick_url(), 1);
							}
						} else if ("2".equals(bean.getAc_type())) {
							String url = bean.getClick_position() == 1 ?
									AdvertisingUtils.hongChangeUrl(bean.getClick_url(),
											bean.getWidth() + "", bean.getHeight() + "",
											guideImg.getWidth() + "", guideImg.getHeight() + "",
											downX + "", downY + "",
											event.getX() + "", event.getY() + "")
									: bean.getClick_url();
							Intent intent = new Intent(GuideActivity.this, WebViewActivity.class);
							intent.putExtra("url", url);
							intent.putExtra("title", "");
							intent.putExtra("fromType", Const.SKIP_2_WEBVIEW_TYPE_1);
							startActivity(intent);
							finish();
						}
					}
					// Consuming ACTION_DOWN is what keeps the rest of the gesture, including
					// ACTION_UP, coming to this listener.
					return true;
				}
			});
			ImageLoader.loadImage(this, bean.getImg_url(), new IResult<Bitmap>() {
				@Override
				public void onResult(Bitmap obj) {
					if (obj != null) {
						guideImg.setImageBitmap(obj);
					}
				}
			});
		}
	}

	/**
	 * EventBus subscriber that acts only on events whose class name matches this activity; it
	 * forwards the click id and destination link to MainActivity.
	 */
	@Subscribe
	public void downLoad(DownLoadEvent downLoadEvent) {
		if (downLoadEvent != null && GuideActivity.class.getName().equals(downLoadEvent.getClassName())) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("clickId", downLoadEvent.getBean().getClickid());
			intent.putExtra("dstLink", downLoadEvent.getBean().getDstlink());
			startActivity(intent);
			finish();
		}
	}
}
