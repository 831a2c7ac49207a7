/*
 * Builds the personal-center menu and drives the requests behind it. onCreateView binds the views,
 * shows the cached user name and head from LSharePreference, asks the server whether the live
 * entry may show, registers a receiver on the host activity and starts a one-second polling
 * thread. That thread copies MainActivity.count into the message badge through the changeCount
 * Handler. Clicks open other activities, most of them only when a "user_id" is stored, and send
 * the login page otherwise. Requests go out through handler objects, and onResultHandler branches
 * on the same constants that were passed to request. A camera or album picture is recompressed,
 * written to a file and uploaded, and the upload result then starts a live-room create or
 * appointment request; fields such as dataBean, integralMallBean, thumUrl, count and iviteCode
 * carry state between these paths.
 */
package com.eltetor.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEncode;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.entity.LReqFile;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.CheckTokenBean;
import com.eltetor.bean.IntegralMallBean;
import com.eltetor.bean.NewBaseBean;
import com.eltetor.bean.StartLiveBean;
import com.eltetor.bean.UploadImageResult;
import com.eltetor.bean.VideoBean;
import com.eltetor.common.Common;
import com.eltetor.common.DocumentsHelper;
import com.eltetor.common.MHandler;
import com.eltetor.http.CommonRequest;
import com.eltetor.http.CommonResponse;
import com.eltetor.http.ServiceFactory;
import com.eltetor.http.handler.CheckHandler;
import com.eltetor.http.handler.CloseHandler;
import com.eltetor.http.handler.IntegralMallExhibitionHandler;
import com.eltetor.http.handler.IntegralMallHandler;
import com.eltetor.http.handler.LiveCreatHandler;
import com.eltetor.http.handler.LiveMsgHandler;
import com.eltetor.http.handler.NotifycationHandler;
import com.eltetor.http.handler.UploadImageHandler;
import com.eltetor.http.handler.UserHandler;
import com.eltetor.http.request.CloseLiveReq;
import com.eltetor.http.request.LiveAppointReq;
import com.eltetor.http.request.LiveCreatReq;
import com.eltetor.http.request.LiveMsgReq;
import com.eltetor.http.request.TokenCheckReq;
import com.eltetor.http.request.saveiviteCode;
import com.eltetor.http.response.CheckTokenResp;
import com.eltetor.http.response.IntegralMallExhibitionResp;
import com.eltetor.http.response.IntegralMallResp;
import com.eltetor.http.response.NotifyCountResp;
import com.eltetor.ui.MApplication;
import com.eltetor.ui.activity.AboutActivity;
import com.eltetor.ui.activity.CollectionActivity;
import com.eltetor.ui.activity.ContactUsActivity;
import com.eltetor.ui.activity.EventActivity;
import com.eltetor.ui.activity.LivePublisherActivity;
import com.eltetor.ui.activity.LoginActivity;
import com.eltetor.ui.activity.MainActivity;
import com.eltetor.ui.activity.MoreSettingActivity;
import com.eltetor.ui.activity.MyAccountActivity;
import com.eltetor.ui.activity.NotifyCationActivity;
import com.eltetor.ui.activity.OrderActivity;
import com.eltetor.ui.activity.SettingActivity;
import com.eltetor.ui.activity.TYReadActivity;
import com.eltetor.ui.activity.TaskActivity;
import com.eltetor.ui.activity.TencentWebViewActivity;
import com.eltetor.ui.activity.WebViewActivity;
import com.eltetor.ui.custom.CircleImageView;
import com.eltetor.ui.custom.CustomConfirmDialog;
import com.eltetor.ui.custom.PicOptionsMenus;
import com.eltetor.ui.custom.PromptDialog;
import com.eltetor.update.UpdateUtil;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.DateUtil;
import com.eltetor.utils.GsonTools;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.StringUtil;
import com.squareup.picasso.Picasso;
import com.tencent.smtt.sdk.WebView;
import com.todaycity.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * PERSONAL CENTER
 */
public class PersonalFragment extends LFragment implements View.OnClickListener, MHandler.OnErroListener {
	private RelativeLayout mUserLayout;
	private RelativeLayout menuIntegralMall;
	private ImageView news;
	private TextView mSunModeTv, mNightModeTv;
	private TextView userIntegral;
	private CircleImageView userHead;// user head
	private RelativeLayout mGuessNewsRlyt, event,menuLive, menu_collection, mMsgCenter;
	private RelativeLayout menuSetting, menuFeedback, menuVersionCheck, menuAboutUs;
	private NotifycationHandler mNotifyHandler;
	/**
	 * Passed as clickType in the unread-notice request map and compared again in onResultHandler
	 * to decide which web page opens once the URLs arrive; onResume sends -1, which matches
	 * neither value, so a plain refresh never opens a page.
	 */
	private static final int CLICK_GAME = 0;// game
	private static final int CLICK_GUESS_GAME = 1;// guess
	private TextView mCurrentVerTv, userName;
	/**
	 * Created in registerBroadcast and registered on mActivity rather than on the fragment;
	 * onDestroyView and onDestroy both try to unregister it, and each wraps the call in a try that
	 * ignores the exception thrown when it is no longer registered.
	 */
	private BroadcastReceiver mReceiver;
	/**
	 * Started in onCreateView and interrupted in onDestroyView; each new view creation starts a
	 * fresh thread and overwrites this reference.
	 */
	private Thread countThread;
	private RelativeLayout menuWritecode;
	private RelativeLayout menuTyread;
	private UserHandler userHandler;
	/**
	 * Request codes given to startActivityForResult and matched in onActivityResult; that switch
	 * handles 3, 4 and 5 and ignores any other code.
	 */
	private static final int REQUEST_TAKE_PHOTO = 3; // 拍照
	private static final int REQUEST_ALBUM_PHOTO = 4; // 选择相册
	private static final int PHOTO_PICKED_WITH_DATA = 5; // 剪切
	private static final int REQUEST_LIVE_TAKE_PHOTO = 6; //创建直播间拍照
	private static final int REQUEST_LIVE_ALBUM_PHOTO = 7; //创建直播间选择相册
	private static final int PHOTO_LIVE_PICKED_WITH_DATA = 8; // 创建直播间剪切

	private ImageView imgLeft;
	private TextView mMyTask, mMyOrder, accountManage;
	private TextView menuTvMsg, menuTvIntegral, menuTvEvent, menuTvCode, menuTvSetting, menuTvFeedback ,menuTvTyread;
	private TextView menuTvVersion, menuTvAbout;
	private View line1,line2, line3, line4, line5,line6,line7,line8,line9,line10;

	/**
	 * Action strings the receiver listens for; login success, info update and logout all rerun
	 * initData so the name, head and handlers are rebuilt.
	 */
	public static final String BROADCAST_LOGIN_SUCCESS = "BROADCAST_LOGIN_SUCCESS";
	public static final String BROADCAST_UPDATE_INFO = "BROADCAST_UPDATE_INFO";
	public static final String BROADCAST_LOGIN_OUT = "BROADCAST_LOGIN_OUT";

	private LSharePreference sp;

	/**
	 * Live-stream actions; the receiver turns BROADCAST_CLOSE_LIVE into a close request and the
	 * three message actions into LIVE_MSG requests, each with its own liveCode.
	 */
	public static final String BROADCAST_CLOSE_LIVE = "BROADCAST_CLOSE_LIVE"; //关闭直播
	public static final String BROADCAST_MSG_LIVE = "BROADCAST_MSG_LIVE"; //收到推流消息
	public static final String BROADCAST_LIVE_CUR = "BROADCAST_LIVE_CUR"; //收到直播在线消息
	public static final String BROADCAST_LIVE_EXIT = "BROADCAST_LIVE_EXIT"; //收到退出直播间消息
	public static final String BROADCAST_LIVE_APPOINT = "BROADCAST_LIVE_APPOINT";
	private LiveCreatHandler liveCreatHandler;
	private CheckHandler checkHandler;
	private CloseHandler closeHandler;
	private LiveMsgHandler liveMsgHandler;
	/**
	 * Filled from the invite-code dialog, untrimmed, and read by dohttp(USER_SAVEIVITECODE); a
	 * value that is blank after trim makes that request return without sending anything.
	 */
	private String iviteCode="";
	/**
	 * Bundle key under which onSaveInstanceState stores headIconFile's absolute path and onCreate
	 * reads it back.
	 */
	private static final String HEADIMGPATH = "iconheadImgPath";
	// 保存头像的文件的文件夹在sdcard上的路径
	public static final String HEAD_ICON_DIC = Environment.getExternalStorageDirectory() + File.separator + "TodayCity"
			+ File.separator + "imageIcons";
	// 头像保存在sdcard上的名字
	public static final String CROPPED_ICON_FILE = "icon_cropped_head_icon.jpg";
	/**
	 * Static, so initView reassigns it on every inflation and it always refers to the badge of the
	 * most recently created view; changeCount, onClick and onResultHandler all write to it.
	 */
	public static TextView tips;
	/**
	 * Last MainActivity.count value the polling thread acted on; written inside synchronized
	 * blocks on this fragment, both by the thread and by the message-menu click that resets it to
	 * 0.
	 */
	private int count = 0;
	private CheckTokenBean checkTokenBean;
	private String creatName = "";
	private String uid;
	private String cid;
	private String roomId;
	/**
	 * Sent with every LIVE_MSG request; the receiver sets "1001", "1003" or "1002" just before the
	 * request, depending on which live broadcast arrived, and "1003" is the starting value.
	 */
	private String liveCode= "1003";
	private String imtoken;
	/**
	 * Sent together with cid in the CloseLiveReq built by doHttp(IS_CLOSE).
	 */
	private long closeRoom;
	/**
	 * File that uploadHeadIcon writes bitmapPic into and then uploads; each branch of
	 * onActivityResult points it somewhere before the upload runs, and the camera branch points it
	 * at the captured file itself.
	 */
	private File croppedIconFile = null;
	/**
	 * Camera output file with a timestamped name, created in initHeadIconFile; it is saved and
	 * restored across instance state, so a camera result delivered after the activity is recreated
	 * still finds the file.
	 */
	private File headIconFile;
	/**
	 * First URL returned by the image upload; passed to the live create and appointment requests
	 * and copied to the "thumUrl" preference.
	 */
	private String thumUrl;
	private VideoBean mVideobean = new VideoBean();
	private boolean b = false;
	private String push_url;
	/**
	 * Recompressed picture from the last camera or album result; uploadHeadIcon writes it to
	 * croppedIconFile only when it is non-null.
	 */
	private Bitmap bitmapPic;
	private IntegralMallHandler integralMallHandler;
	private IntegralMallExhibitionHandler integralMallExhibitionHandler;
	/**
	 * Mall page data from the INTEGRATION_MALL result; while it is null, a click on the mall entry
	 * only sends the request, and the user has to tap again once the data has arrived.
	 */
	private IntegralMallBean integralMallBean;
	private PicOptionsMenus oPtionDialog,optionMenus;
	/**
	 * Message text taken from the CHECK_APPOINT_LIVE result.
	 */
	private String checkMsg;
	/**
	 * Appointment time text that doHttp(LIVE_APPOINT) parses with the pattern "yyyy-MM-dd
	 * HH:mm:ss"; an empty value makes that request return without sending.
	 */
	private String appointTime;

	/**
	 * Live-stream data decoded from the startLive response; it is null after an error, a
	 * non-success code or an empty payload, and the live menu click then shows a toast instead of
	 * opening the publisher.
	 */
	private StartLiveBean.DataBean dataBean;

	/**
	 * Runs before onCreateView, so sp is ready when initView reads "view_mode" and initData reads
	 * the user fields.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the capture file path saved before the activity was destroyed; without it, a
		// camera result arriving in a new instance would read from a null headIconFile.
		if (savedInstanceState != null) {
			String temp = savedInstanceState.getString(HEADIMGPATH);
			if (temp != null) {
				headIconFile = new File(temp);
			}
		}
		sp = LSharePreference.getInstance(mActivity);
	}

	/**
	 * Saves the capture file only when one has been created, so the key is absent until the camera
	 * has been opened once.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (headIconFile != null) {
			outState.putString(HEADIMGPATH, headIconFile.getAbsolutePath());
		}
	}
	/**
	 * initView must run before initData because initData writes into the views and preferences
	 * that initView binds; the receiver is registered after both so a broadcast never finds
	 * unbound views.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.menu, container, false);
		initView(view);
		initData();
		registerBroadcast();
		// The polling thread runs until the view is destroyed, when it is interrupted. It hands
		// each change over to changeCount on that Handler's thread, so tips
		// is never touched from the polling thread itself.
		countThread = new Thread(new changeCountThread());
		countThread.start();
		return view;
	}

	/**
	 * Runs once on view creation and again on every login, update or logout broadcast; each run
	 * builds new handler objects, repeats the live-permission request and re-reads the cached user
	 * display.
	 */
	public void initData() {
		isHaveLivePermission();
		if(MApplication.getInstance().getIsOpenDebugMode()){
			mCurrentVerTv.setText("当前版本v" + CommonUtil.getPackageInfo().versionName);
		}else{
			mCurrentVerTv.setText("当前版本v" + CommonUtil.getPackageInfo().versionName);
		}

		// Only the notify and user handlers get this fragment as their error listener, so only
		// their failures reach work4Error and dismiss the progress dialog that way.
		mNotifyHandler = new NotifycationHandler(this);
		userHandler = new UserHandler(this);
		mNotifyHandler.setOnErroListener(this);
		userHandler.setOnErroListener(this);

		// These handlers are created here rather than in initView, so a broadcast that reruns
		// initData replaces them with new instances.
		uploadImageHandler = new UploadImageHandler(this);
		liveCreatHandler = new LiveCreatHandler(this);
		checkHandler = new CheckHandler(this);
		closeHandler = new CloseHandler(this);
		liveMsgHandler = new LiveMsgHandler(this);

		// New users get a different name colour; the flag defaults to false when it has never been
		// written.
		boolean isNewUser = sp.getBoolean("sp_newusertag",false);
		// "sp_invitecode" is set to "1" once an invite code has been accepted, or when the server
		// answers with code "1200802"; after that the marker image stays hidden.
		if(sp.getString("sp_invitecode","0").equals("1")){
			news.setVisibility(View.GONE);
		}
		if(isNewUser)
			userName.setTextColor(getResources().getColor(R.color.person_username_first_install));
		// A stored "user_name" counts as logged in for display; an empty one shows the login
		// prompt and the default head.
		if(!TextUtils.isEmpty(sp.getString("user_name"))){
			userName.setText(sp.getString("user_name"));
			String headUrl=sp.getString("user_head_url");
			// The head is loaded only when a URL is stored; otherwise the view keeps whatever
			// image it already shows.
			if(!TextUtils.isEmpty(headUrl)){
				Picasso.with(getActivity())
						.load(headUrl)
						.placeholder(R.drawable.default_user_head)
						.into(userHead);
			}
		}else{
			userName.setText("点击登录");
			userName.setTextSize(16);
			userHead.setImageResource(R.drawable.default_user_head);
		}
	}

	/**
	 * 是否含有开通直播权限
	 */
	private void isHaveLivePermission(){
		// Posts an empty map as the JSON body; the call runs on an IO thread and its callbacks are
		// delivered on the main thread, which lets onNext change menuLive's visibility directly.
		HashMap<String,Object> sendMap=new HashMap<>();
		RequestBody body = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(sendMap, 0));
		ServiceFactory.getApis().startLive(body)
				.compose(bindToLifecycle())
				.subscribeOn(Schedulers.io())
				.unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new DisposableObserver<NewBaseBean>() {
					@Override
					public void onComplete() {

					}

					@Override
					public void onError(Throwable e) {
						// An error clears dataBean but leaves menuLive's visibility as it was, so
						// an entry that was shown earlier stays visible and a click then shows the
						// failure toast.
						dataBean= null;
					}

					@Override
					public void onNext(NewBaseBean bean) {
						if (bean != null) {
							// A base code of "000000" shows the live entry even when the payload
							// is missing or cannot be parsed, so the entry can be visible while
							// dataBean is null.
							if ("000000".equals(bean.getBase().getCode())) {
								if(bean.getData()!=null){
									// The data field is decrypted first and then parsed as JSON
									// into StartLiveBean; only its nested data object is kept.
									StartLiveBean startLiveBean = GsonTools.changeGsonToBean(StringUtil.decrypt(bean.getData()), StartLiveBean.class);
									if(startLiveBean!=null&&startLiveBean.getData()!=null){
										dataBean = startLiveBean.getData();
									}else {
										dataBean = null;
									}
								}else {
									dataBean = null;
								}
								menuLive.setVisibility(View.VISIBLE);
							} else {
								dataBean = null;
								menuLive.setVisibility(View.GONE);
							}
						}else {
							dataBean = null;
							menuLive.setVisibility(View.GONE);
						}
					}
				});
	}

	/**
	 * Besides binding views, builds the two mall handlers, sets the day or night toggle from the
	 * stored "view_mode" and attaches this fragment as the click listener for every menu entry.
	 */
	private void initView(View view) {
		integralMallExhibitionHandler = new IntegralMallExhibitionHandler(this);
		integralMallHandler = new IntegralMallHandler(this);
		line1 = view.findViewById(R.id.personal_line1);
		line2 = view.findViewById(R.id.personal_line2);
		line3 = view.findViewById(R.id.personal_line3);
		line4 = view.findViewById(R.id.personal_line4);
		line5 = view.findViewById(R.id.personal_line5);
		line6 = view.findViewById(R.id.personal_line6);
		line7 = view.findViewById(R.id.personal_line7);
		line8 = view.findViewById(R.id.personal_line8);
		line9 = view.findViewById(R.id.personal_line9);
		line10 = view.findViewById(R.id.personal_line10);
		accountManage = (TextView) view.findViewById(R.id.account_manage);
		imgLeft = (ImageView) view.findViewById(R.id.img_left);

		menuTvMsg = (TextView) view.findViewById(R.id.menu_tv_msg);
		menuTvIntegral = (TextView) view.findViewById(R.id.menu_tv_integral);
		menuTvEvent = (TextView) view.findViewById(R.id.menu_tv_event);
		menuTvCode = (TextView) view.findViewById(R.id.menu_tv_code);
		menuTvSetting = (TextView) view.findViewById(R.id.menu_tv_setting);
		menuTvFeedback = (TextView) view.findViewById(R.id.menu_tv_feedback);
		menuIntegralMall = (RelativeLayout) view.findViewById(R.id.menu_integral_mall);
		menuTvVersion = (TextView) view.findViewById(R.id.menu_tv_version);
		menuTvAbout = (TextView) view.findViewById(R.id.menu_tv_about);
		event = (RelativeLayout) view.findViewById(R.id.menu_event);

		//猜猜
		mGuessNewsRlyt = (RelativeLayout) view.findViewById(R.id.menu_guess_news);

		mUserLayout = (RelativeLayout) view.findViewById(R.id.menu_user_layout);
		mMsgCenter = (RelativeLayout) view.findViewById(R.id.menu_msg);
		mMyOrder = (TextView) view.findViewById(R.id.tv_my_order);
		mMyTask = (TextView) view.findViewById(R.id.tv_my_task);
		userHead = (CircleImageView) view.findViewById(R.id.menu_user_head);
		// Overwrites the static reference each time a view is inflated.
		tips = (TextView) view.findViewById(R.id.iv_msg_tips);
		userName = (TextView) view.findViewById(R.id.menu_user_name);
		userIntegral = (TextView) view.findViewById(R.id.menu_user_integral);
		mCurrentVerTv = (TextView) view.findViewById(R.id.tv_mine_ver);

		news = (ImageView) view.findViewById(R.id.menu_new);

		menuFeedback = (RelativeLayout) view.findViewById(R.id.menu_onlineCustomerServices);
		menuSetting = (RelativeLayout) view.findViewById(R.id.menu_setting);
		mSunModeTv = (TextView) view.findViewById(R.id.tv_sun_mode);
		mNightModeTv = (TextView) view.findViewById(R.id.tv_night_mode);

		menuWritecode = (RelativeLayout) view.findViewById(R.id.menu_writecode);
		menuTyread = (RelativeLayout) view.findViewById(R.id.menu_tyread);
		menuTvTyread = (TextView) view.findViewById(R.id.menu_tv_tyread);
		menuVersionCheck = (RelativeLayout) view.findViewById(R.id.menu_version_check);
		menuAboutUs = (RelativeLayout) view.findViewById(R.id.menu_about_us);
		//我的收藏
		menu_collection = (RelativeLayout) view.findViewById(R.id.menu_collection);
		// The live entry gets its listener here, but its visibility is set later by the response
		// handled in isHaveLivePermission.
		menuLive = (RelativeLayout) view.findViewById(R.id.menu_live);
		menuLive.setOnClickListener(this);

		// "view_mode" defaults to 1; 0 styles the toggles for night and any other stored value
		// styles them for day, matching what the sun and moon clicks write.
		if (sp.getInt("view_mode", 1) == 0) {
			setDayOrNightModeBg(0);
		} else {
			setDayOrNightModeBg(1);
		}

		menuIntegralMall.setOnClickListener(this);
		menu_collection.setOnClickListener(this);
		mMyOrder.setOnClickListener(this);
		mMyTask.setOnClickListener(this);
		mMsgCenter.setOnClickListener(this);
		mSunModeTv.setOnClickListener(this);
		mNightModeTv.setOnClickListener(this);
		userHead.setOnClickListener(this);
		userName.setOnClickListener(this);
		menuFeedback.setOnClickListener(this);
		menuSetting.setOnClickListener(this);
		menuVersionCheck.setOnClickListener(this);
		menuAboutUs.setOnClickListener(this);
		event.setOnClickListener(this);
		menuWritecode.setOnClickListener(this);
		mGuessNewsRlyt.setOnClickListener(this);
		accountManage.setOnClickListener(this);
		menuTyread.setOnClickListener(this);
	}

	/**
	 * Created in initData and used by uploadHeadIcon; onResultHandler receives its result under
	 * UPLOAD_IMAGE_HANDLER.
	 */
	private UploadImageHandler uploadImageHandler;
	/**
	 * get picture from camera
	 */
	private void getPicFromCapture() {
		// Without mounted external storage, the method only logs and the camera is not opened.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// Must run before the intent is built, so that EXTRA_OUTPUT and the later
			// REQUEST_TAKE_PHOTO branch both refer to the same newly named headIconFile.
			initHeadIconFile();
			Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(headIconFile));
			Log.e("TodayCity", "调用系统的拍照功能");
			startActivityForResult(intentFromCapture, REQUEST_TAKE_PHOTO);
		} else {
			Log.e("TodayCity", "没有发现sd卡，请检查sd卡安装是否正确");
		}

	}

	/**
	 * Uses headIconFile first as the directory to create, then replaces it with a file inside that
	 * directory whose name carries the current milliseconds, for example
	 * TodayCity_photo_icon1700000000000.jpg.
	 */
	public void initHeadIconFile() {
		headIconFile = new File(HEAD_ICON_DIC);
		if (!headIconFile.exists())
			headIconFile.mkdirs();
		headIconFile = new File(HEAD_ICON_DIC, "TodayCity_photo_icon" + System.currentTimeMillis() + ".jpg");
		// The new file has not been written yet, so File.length() returns 0 and "0" is stored
		// under "FileAuth".
		sp.setString("FileAuth", headIconFile.length()+"");

	}

	/**
	 * Only RESULT_OK is acted on; a cancelled camera or picker leaves every field unchanged and
	 * nothing is uploaded.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				// Camera branch: the old cropped file is deleted, then croppedIconFile is pointed
				// at the captured headIconFile, so uploadHeadIcon overwrites the captured photo
				// with the recompressed JPEG before sending it.
				case REQUEST_TAKE_PHOTO:
					try {

						croppedIconFile = new File(HEAD_ICON_DIC, CROPPED_ICON_FILE);
						if (croppedIconFile.exists()) {
							croppedIconFile.delete();
						}
						croppedIconFile = new File(HEAD_ICON_DIC, CROPPED_ICON_FILE);

						croppedIconFile = new File(headIconFile.getPath());
						FileInputStream fis = new FileInputStream(croppedIconFile);
						// BitmapFactory returns null for data it cannot decode; compressImage then
						// throws on the null bitmap, and the catch below logs it and shows the
						// upload failure toast.
						Bitmap	originBitmap = BitmapFactory.decodeStream(fis);
						fis.close();
						bitmapPic=compressImage(originBitmap);
						uploadHeadIcon();
					} catch (Exception e) {
						Log.e("Exception", e.toString());
						com.ZalvoLix.widget.T.ss("上传封面失败失败");
					}
					break;
				// Album branch: resolves the chosen Uri to a file path, decodes and recompresses
				// that file, and uploads the result through the fixed cropped file.
				case REQUEST_ALBUM_PHOTO:
					try {
						croppedIconFile = new File(HEAD_ICON_DIC, CROPPED_ICON_FILE);
						if (croppedIconFile.exists()) {
							croppedIconFile.delete();
						}
						String filePath = "";
						// A null Intent here throws, and the surrounding catch turns that into the
						// failure toast.
						Uri fileUri = data.getData();
						if (fileUri != null) {
							filePath = DocumentsHelper.getPath(mActivity, fileUri);
						}
						if (TextUtils.isEmpty(filePath)) {
							filePath = data.getDataString();
							if (!TextUtils.isEmpty(filePath) && filePath.startsWith("file:///")) {
								filePath = filePath.replace("file://", "");
								try {
									filePath = URLDecoder.decode(filePath, "UTF-8");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
							}
						}
						// With no usable path the method returns before any upload and before the
						// progress dialog is shown.
						if (TextUtils.isEmpty(filePath)){
							com.ZalvoLix.widget.T.ss("剪裁图片失败+++++++++++");
							return;
						}
						File albumFile = new File(filePath);
						// Creates HEAD_ICON_DIC if needed, because uploadHeadIcon writes
						// croppedIconFile into that directory.
						croppedIconFile.getParentFile().mkdirs();

						Log.e("filePath", filePath);
						FileInputStream fis = new FileInputStream(albumFile);
						Bitmap originBitmap = BitmapFactory.decodeStream(fis);
						fis.close();
						bitmapPic=compressImage(originBitmap);
						uploadHeadIcon();
					} catch (Exception e) {
						Log.e("Exception", e.toString());
						com.ZalvoLix.widget.T.ss("上传封面失败失败");
					}
					break;
				// Reads the fixed cropped file; when it is absent, FileInputStream throws
				// FileNotFoundException and the catch shows the failure toast instead of
				// uploading.
				case PHOTO_PICKED_WITH_DATA:
					try {
						croppedIconFile = new File(HEAD_ICON_DIC, CROPPED_ICON_FILE);
						FileInputStream fis = new FileInputStream(croppedIconFile);
						BitmapFactory.decodeStream(fis);
						fis.close();
						// The decoded bitmap above is not stored; uploadHeadIcon writes bitmapPic
						// into this file first only if bitmapPic is non-null, then sends the file.
						uploadHeadIcon();
					} catch (Exception e) {
						Log.e("Exception", e.toString());
						com.ZalvoLix.widget.T.ss("上传封面失败失败");
					}
					break;
				default:
					break;
			}
		}
	}




	/**
	 * 上传头像图片
	 */
	private void uploadHeadIcon() {
		// The dialog shown here is closed by the dismissProgressDialog call at the top of
		// onResultHandler, or by work4Error.
		showProgressDialog("请求中...");
		// Writes bitmapPic as a quality-30 JPEG over croppedIconFile; write errors are only
		// printed, and the upload below still sends the file as it is on disk.
		if(bitmapPic!=null) {

			try {
				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(croppedIconFile));
				bitmapPic.compress(Bitmap.CompressFormat.JPEG, 30, bos);
				bos.flush();
				bos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}


		// croppedIconFile must be non-null at this point; every onActivityResult branch that calls
		// this method assigns it first.
		Log.e("headIConFile", croppedIconFile.getName());
		List<LReqFile> alFiles = new ArrayList<LReqFile>();
		// The multipart part uses the file's own name and the image/jpeg type, and the stored
		// "user_id" goes along as the "uid" form field.
		LReqFile reFile = new LReqFile(croppedIconFile.getName(), croppedIconFile, "image/jpeg");
		Map<String, String> parmas = new HashMap<String, String>();
		parmas.put("uid", sp.getString("user_id"));
		alFiles.add(reFile);

		LReqEntity entity = new LReqEntity(Common.APP_UPLOAD_IMAGE_URL, parmas, null, alFiles, LReqEncode.UTF8);

		// The upload result comes back to onResultHandler under UPLOAD_IMAGE_HANDLER, which then
		// starts the live create or appointment request.
		uploadImageHandler.request(entity, UploadImageHandler.UPLOAD_IMAGE_HANDLER);
	}

	/**
	 * Round-trips the bitmap through an in-memory JPEG at quality 30: pixel dimensions stay the
	 * same, detail is lost, and the returned Bitmap takes as much memory as the original;
	 * uploadHeadIcon later compresses it again at quality 30.
	 */
	private  Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 30, baos);//质量压缩，把压缩后的数据存放到baos中
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
		return BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
	}

	/**
	 * Dispatches on the clicked view's id; the entries that need an account check "user_id" first,
	 * and the rest open their pages directly.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_user_name:
			enterloginOrSettingPage();
			break;
			//我的直播
			case R.id.menu_live:
				// dataBean is filled only by a successful startLive response, so until it arrives,
				// or after it fails, this click only shows the toast.
				if(dataBean == null){
					com.ZalvoLix.widget.T.ss("直播流信息获取失败");
					return;
				}

				// 传递参数跳转至发布直播页面
				Intent intent = new Intent(mActivity, LivePublisherActivity.class);
				// The publisher screen receives the stream fields under these extra keys; they are
				// also logged under the "Live" tag.
				intent.putExtra("cid", dataBean.getCid());
				intent.putExtra("upstream_address", dataBean.getUpstream_address());
				intent.putExtra("rtmp_downstream_address", dataBean.getRtmp_downstream_address());
				intent.putExtra("enableNearestIP", dataBean.getEnableNearestIP());
				intent.putExtra("type", dataBean.getType());

				Log.d("Live", "cid=" + dataBean.getCid());
				Log.d("Live", "upstream_address=" +dataBean.getUpstream_address());
				Log.d("Live", "rtmp_downstream_address=" +dataBean.getRtmp_downstream_address());
				Log.d("Live", "enableNearestIP=" + dataBean.getEnableNearestIP());
				Log.d("Live", "type=" +dataBean.getType());

				startActivity(intent);
				break;
		case R.id.menu_user_head:
			enterloginOrSettingPage();
			break;
		case R.id.menu_about_us://关于我们
			startActivity(new Intent(mActivity, AboutActivity.class));
			mActivity.overridePendingTransition(R.anim.push_bottom_in, R.anim.fade_out);
			break;
		case R.id.menu_collection://我的收藏
			enterloginOrCollect();
			break;
		case R.id.menu_version_check://检查更新
			new UpdateUtil(mActivity).getServerVerCode();
			break;
		case R.id.menu_writecode:
			openWritecode();
			break;
		case R.id.menu_tyread:
			startActivity(new Intent(getContext(), TYReadActivity.class));
			break;
		case R.id.menu_setting:// 更多设置
			enterloginOrMoreSettingPage();
			break;
		case R.id.menu_onlineCustomerServices://在线客服
			startActivity(new Intent(mActivity, ContactUsActivity.class));
			break;
		// Writes view_mode 1, the value that initView treats as day mode on the next view
		// creation.
		case R.id.tv_sun_mode:
			setDayOrNightModeBg(1);
			CommonUtil.makeScreenNormal(mActivity);
			sp.setInt("view_mode", 1);
			break;
		// Writes view_mode 0, which initView treats as night mode on the next view creation.
		case R.id.tv_night_mode:
			setDayOrNightModeBg(0);
			CommonUtil.makeScreenTranslucent(mActivity);
			sp.setInt("view_mode", 0);
			break;
		case R.id.menu_msg:
			// Hides the badge and clears both counters before opening the message page.
			tips.setVisibility(View.GONE);
			// Takes the same lock as the polling thread so the reset cannot be interleaved with a
			// compare-and-copy; afterwards the badge reappears only when MainActivity.count turns
			// positive again, for example 5, reset to 0, then a new value of 2 shows "您有新的2个消息".
			synchronized (this) {
				MainActivity.count = 0;
				count =0;
			}
			// Sends what=153 to MainActivity's static handler before navigating.
			MainActivity.handler.sendEmptyMessage(153);
			enterloginOrMsgPage();
			break;
		case R.id.tv_my_order:
			enterOrder();
			break;
		case R.id.menu_integral_mall:
			// Without mall data this click only sends the request; the mall opens on a later click
			// after onResultHandler has stored integralMallBean.
			if (integralMallBean == null) {
				doHttp(IntegralMallHandler.INTEGRATION_MALL);
				break;
			}
			// title and allTitle are both given the mall title, and isShare is passed as the
			// string "1".
			Intent inteLavalitMall = new Intent(mActivity, TencentWebViewActivity.class);
			inteLavalitMall.putExtra("title", integralMallBean.getTitle());
			inteLavalitMall.putExtra("url", integralMallBean.getUrl());
			inteLavalitMall.putExtra("allTitle", integralMallBean.getTitle());
			inteLavalitMall.putExtra("forWardUrl", integralMallBean.getFowardUrl());
			inteLavalitMall.putExtra("imgUrl", integralMallBean.getImageUrl());
			inteLavalitMall.putExtra("isShare", "1");
			startActivity(inteLavalitMall);
			// Sets a static callback on TencentWebViewActivity after the mall has been started, so
			// a login click inside the web page opens LoginActivity through this fragment.
			TencentWebViewActivity.creditsListener = new TencentWebViewActivity.CreditsListener() {
				@Override
				public void onLoginClick(WebView webview, String url) {
					startActivity(new Intent(mActivity, LoginActivity.class));
				}
			};
			break;
		case R.id.tv_my_task:
			//判断用户是否登陆
			if (TextUtils.isEmpty(sp.getString("user_id"))) {
				startActivity(new Intent(mActivity, LoginActivity.class));
			} else {
				Intent intent1 = new Intent(mActivity, TaskActivity.class);
				// The integral text has the form "积分:" plus the value, so substring(3) drops the
				// three-character prefix, for example "积分:120" gives "120"; text of three
				// characters or fewer sends no integral extra.
				String integral = userIntegral.getText().toString();
				if (integral.length() > 3) {
					intent1.putExtra("integral", integral.substring(3));
				}
				startActivity(intent1);
			}
			break;
		case R.id.menu_event:
			startActivity(new Intent(mActivity, EventActivity.class));
			break;
		case R.id.menu_guess_news:
			enterGuessNewsPage();
			break;
		case R.id.account_manage:
			if (TextUtils.isEmpty(sp.getString("user_id"))) {
				startActivity(new Intent(mActivity, LoginActivity.class));
			} else {
				startActivity(new Intent(mActivity, MyAccountActivity.class));
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Every resume re-requests the mall data and, for a logged-in user, the unread notice count
	 * with clickType -1; a logged-out user instead sees the login prompt in the integral field.
	 */
	@Override
	public void onResume() {
		super.onResume();
		doHttp(IntegralMallHandler.INTEGRATION_MALL);
		if (Build.VERSION.SDK_INT >= 9) {
			//初始化个人积分
			if (!TextUtils.isEmpty(sp.getString("user_id"))){
				dohttp(NotifycationHandler.QUERY_UNREAD_NOTICE_COUNT,-1);//通知数
			}else{
				userIntegral.setText("登录有积分");
			}
		}
	}

	/**
	 * 收藏登录
	 */
	private void enterloginOrCollect(){
		//判断用户是否登陆
		if (TextUtils.isEmpty(sp.getString("user_id"))) {
			// Without a stored user id the login page opens in place of the collection page.
			startActivity(new Intent(mActivity, LoginActivity.class));
		} else {
			startActivity(new Intent(mActivity, CollectionActivity.class));
		}
	}

	/**
	 * 写邀请码
	 */
	private void openWritecode(){
		// Builds the input field for the invite-code dialog.
		final EditText edt = new EditText(getActivity());
		edt.setSingleLine();
		// Input is capped at 30 characters, and the key listener below accepts only the characters
		// listed in R.string.only_nume_input.
		edt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
		edt.setHint("请输入邀请码");
		edt.setText("");
		// getInputType returns the password variation flag alone, which sets the keyboard type the
		// field asks for.
		edt.setKeyListener(new DigitsKeyListener() {
			@Override
			protected char[] getAcceptedChars() {
				return getString(R.string.only_nume_input).toCharArray();
			}

			@Override
			public int getInputType() {
				return InputType.TYPE_TEXT_VARIATION_PASSWORD;
			}
		});

		// The cancel button only dismisses the dialog; the confirm button validates the input
		// first.
		new PromptDialog.Builder(getActivity())
				.setTitle(R.string.writecode).setView(edt)
				.setButton1("取消", new PromptDialog.OnClickListener() {

					@Override
					public void onClick(Dialog dialog, int which) {
						dialog.dismiss();
					}
				}).setButton2("确定", new PromptDialog.OnClickListener() {

			@Override
			public void onClick(Dialog dialog, int which) {
				// A blank entry keeps the dialog open with a toast; otherwise the raw text is
				// stored and sent, and dohttp checks it for blankness once more.
				if(edt.getText().toString().trim().equals("")){
					com.ZalvoLix.widget.T.ss("请输入邀请码后点击确定");
				}else{
					iviteCode=edt.getText().toString();
					dohttp(UserHandler.USER_SAVEIVITECODE,  -1);
					dialog.dismiss();
				}

			}
		}).show();
	}

	/**
	 * 猜猜看
	 */
	private void enterGuessNewsPage(){
		// Uses the URL cached by an earlier unread-notice result when there is one.
		String url = sp.getString("sp_newsguessurl");
		if(TextUtils.isEmpty(url)){
			showProgressDialog("正在加载。。");
			// Without a cached URL, the notice request carries CLICK_GUESS_GAME, and
			// onResultHandler opens the page once the response brings the URL; the progress dialog
			// shown here closes when that result arrives.
			dohttp(NotifycationHandler.QUERY_UNREAD_NOTICE_COUNT, CLICK_GUESS_GAME);
		}else{
			Intent intent = new Intent(mActivity, WebViewActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("title", "新闻猜猜猜");
			startActivity(intent);
		}
	}
	// 设置白天和夜间模式的背景
	private void setDayOrNightModeBg(int mode) {
		// Mode 0 highlights the moon toggle and 1 the sun toggle; any other value leaves both
		// unchanged.
		switch (mode) {
			case 0:
				mSunModeTv.setTextColor(getResources().getColor(R.color.item_title_disabled));
				mSunModeTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_sun, 0, 0);
				mSunModeTv.setBackgroundColor(getResources().getColor(R.color.left_menu_item_bg_normal));

				mNightModeTv.setBackgroundColor(getResources().getColor(R.color.color_white));
				mNightModeTv.setTextColor(getResources().getColor(R.color.left_menu_item_bottom_text_moon_pressed));
				mNightModeTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_moon_press, 0, 0);
				break;
			case 1:
				mSunModeTv.setTextColor(getResources().getColor(R.color.left_menu_item_bottom_text_sun_pressed));
				mSunModeTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_sun_press, 0, 0);
				mSunModeTv.setBackgroundColor(getResources().getColor(R.color.color_white));

				mNightModeTv.setBackgroundColor(getResources().getColor(R.color.left_menu_item_bg_normal));
				mNightModeTv.setTextColor(getResources().getColor(R.color.item_title_disabled));
				mNightModeTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_moon, 0, 0);
				break;
		}
	}

	/**
	 * Sends the requests that need no click type; the cases mix constants from several handler
	 * classes, so those constants must all differ, or this switch will not compile.
	 */
	private void doHttp(int arg) {
		switch (arg) {
			/************************直播api**************************/
			case LiveCreatHandler.LIVE_CREAT: //创建直播间
				showProgressDialog("正在创建直播室。。。");
				// The body is the JSON of LiveCreatReq built from creatName, thumUrl and the
				// boolean field b.
				LiveCreatReq liveCreatReq = new LiveCreatReq(creatName, 0, thumUrl, b);
				String creatReq = JsonUtils.toJson(liveCreatReq).toString();
				liveCreatHandler.request(new LReqEntity(Common.URL_LIVE_CREAT, null, creatReq), LiveCreatHandler.LIVE_CREAT);
				break;

			case LiveCreatHandler.LIVE_APPOINT: //创建直播间预约
				// The appointment is skipped when no time is set; the time string is parsed with
				// the pattern below before the request is built.
				if(TextUtils.isEmpty(appointTime)){
					return;
				}
				long totalSeconds = DateUtil.getLongTimeByDate(appointTime,"yyyy-MM-dd HH:mm:ss");
				LiveAppointReq liveAppointReq = new LiveAppointReq(creatName, totalSeconds, thumUrl);
				String appointReq = JsonUtils.toJson(liveAppointReq).toString();
				Log.e("LIVE_APPOINT",appointReq);
				liveCreatHandler.request(new LReqEntity(Common.URL_LIVE_APPOINT, null, appointReq), LiveCreatHandler.LIVE_APPOINT);
				break;

			case CheckHandler.IS_CHECK_LIVE: //是否带有直播权限
				// The permission check and the room token check send the same TokenCheckReq(0)
				// body to the same URL; only the result code differs, and it decides how
				// onResultHandler reacts.
				TokenCheckReq tokenCheckReq = new TokenCheckReq(0);
				String checkReq = JsonUtils.toJson(tokenCheckReq).toString();
				checkHandler.request(new LReqEntity(Common.URL_TOKEN_CHECK, null, checkReq), CheckHandler.IS_CHECK_LIVE);
				break;

			case CheckHandler.CHECK_APPOINT_LIVE: //直播间token校验
				TokenCheckReq tokenZbjReq = new TokenCheckReq(0);
				String tokenZbjCheckReq = JsonUtils.toJson(tokenZbjReq).toString();
				checkHandler.request(new LReqEntity(Common.URL_TOKEN_CHECK, null, tokenZbjCheckReq), CheckHandler.CHECK_APPOINT_LIVE);
				break;

			case CloseHandler.IS_CLOSE: // 关闭直播
				// Closes the room identified by cid and closeRoom, as triggered by
				// BROADCAST_CLOSE_LIVE.
				CloseLiveReq closeLiveReq = new CloseLiveReq(cid, closeRoom);
				String closeReq = JsonUtils.toJson(closeLiveReq).toString();
				closeHandler.request(new LReqEntity(Common.URL_LIVE_CLOSE, null, closeReq), CloseHandler.IS_CLOSE);
				break;

			case LiveMsgHandler.LIVE_MSG: //推流消息
				// roomId must hold a decimal number; a null or non-numeric value makes
				// Long.parseLong throw NumberFormatException before any request is sent.
				LiveMsgReq liveMsgReq = new LiveMsgReq(uid,liveCode,Long.parseLong(roomId),cid);
				String liveMsgReqs = JsonUtils.toJson(liveMsgReq).toString();
				liveMsgHandler.request(new LReqEntity(Common.URL_LIVE_ROOMMSG, null, liveMsgReqs), LiveMsgHandler.LIVE_MSG);
				break;

			case IntegralMallHandler.INTEGRATION_MALL: //积分商城
				// Both mall requests send an empty CommonRequest as their JSON body.
				String request = JsonUtils.toJson(new CommonRequest()).toString();
				integralMallHandler.request(new LReqEntity(Common.URL_INTEGRATION_MALL, null, request), IntegralMallHandler.INTEGRATION_MALL);
				break;
			case IntegralMallExhibitionHandler.INTEGRATION_MALL_EXHIBITION: //积分商城是否展示
				String reque = JsonUtils.toJson(new CommonRequest()).toString();
				integralMallExhibitionHandler.request(new LReqEntity(Common.URL_INTEGRATION_MALL_EXHIBITION, null, reque), IntegralMallExhibitionHandler.INTEGRATION_MALL_EXHIBITION);
				break;
			default:
				break;
		}
	}

	/**
	 * Sends the requests that carry a click type; for the notice count, clickType travels in the
	 * map and onResultHandler reads it back through l.getMap().
	 */
	private void dohttp(int arg, int clickType) {
		switch (arg) {
			case NotifycationHandler.QUERY_UNREAD_NOTICE_COUNT: //未读通知数
				String jsonStr2 = JsonUtils.toJson(new CommonRequest()).toString();
				HashMap<String,Object> sendMap=new HashMap<>();
				// Boxed as an Integer, which onResultHandler casts back to decide which page to
				// open.
				sendMap.put("clickType", clickType);
				mNotifyHandler.request(new LReqEntity(Common.URL_QUERY_UNREAD_NOTICE_COUNT, jsonStr2, sendMap), NotifycationHandler.QUERY_UNREAD_NOTICE_COUNT);
				break;
			case UserHandler.USER_SAVEIVITECODE: //邀请码
				// Guards against a blank code reaching the server even when this method is called
				// without the dialog's own check.
				if(iviteCode.trim().equals("")){
					return;
				}
				saveiviteCode inviteReq = new saveiviteCode(iviteCode);
				String reuqestStr = JsonUtils.toJson(inviteReq).toString();
				userHandler.request(new LReqEntity(Common.URL_USER_SAVEIVITECODE, null, reuqestStr), UserHandler.USER_SAVEIVITECODE);
				break;
		}
	}

	/**
	 * 登陆或者跳转到设置界面
	 */
	private void enterloginOrSettingPage() {
		// 判断用户是否登陆
		if (TextUtils.isEmpty(sp.getString("user_id"))) {
			// A stored user id sends the user to settings; otherwise the login page opens.
			startActivity(new Intent(mActivity, LoginActivity.class));
		} else {
			startActivity(new Intent(mActivity, SettingActivity.class));
		}
	}

	/**
	 * 更多设置
	 */
	private void enterloginOrMoreSettingPage() {
		// Opens the settings page without any login check, unlike the account-gated entries.
		startActivity(new Intent(mActivity, MoreSettingActivity.class));
	}

	/**
	 * 消息页
	 */
	private void enterloginOrMsgPage(){
		//判断用户是否登陆
		if (TextUtils.isEmpty(sp.getString("user_id"))) {
			// The message page needs a logged-in user; without one the login page opens.
			startActivity(new Intent(mActivity, LoginActivity.class));
		} else {
			startActivity(new Intent(mActivity, NotifyCationActivity.class));
		}
	}
	/**
	 * 跳转至订单页面
	 */
	private void enterOrder(){
		// Orders need a logged-in user; without one the login page opens.
		if (TextUtils.isEmpty(sp.getString("user_id"))) {
			startActivity(new Intent(mActivity, LoginActivity.class));
		} else {
			startActivity(new Intent(mActivity, OrderActivity.class));
		}
	}

	/**
	 * Builds one receiver for every action the fragment reacts to; it runs on the main thread of
	 * the host activity, where it calls initData and doHttp directly.
	 */
	protected void registerBroadcast() {
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// The non-short-circuit | evaluates all three comparisons, but the outcome is the
				// same as with ||: any of the three account actions reruns initData.
				if (action.equals(BROADCAST_LOGIN_SUCCESS) | action.equals(BROADCAST_UPDATE_INFO) | action.equals(BROADCAST_LOGIN_OUT)) {
					initData();
				} else if (action.equals(BROADCAST_CLOSE_LIVE)){
					// A close request is sent with whatever cid and closeRoom currently hold.
					doHttp(CloseHandler.IS_CLOSE);//关闭直播
				} else if (action.equals(BROADCAST_MSG_LIVE)){
					// Each live action sets liveCode before the shared LIVE_MSG request reads it:
					// message "1001", current "1003", exit "1002".
					liveCode = "1001";
					doHttp(LiveMsgHandler.LIVE_MSG);//推流
				} else if (action.equals(BROADCAST_LIVE_CUR)){
					liveCode = "1003";
					doHttp(LiveMsgHandler.LIVE_MSG);//直播
				}else if (action.equals(BROADCAST_LIVE_EXIT)){
					liveCode = "1002";
					doHttp(LiveMsgHandler.LIVE_MSG);//退出
				}
			}
		};
		// The filter lists exactly the seven actions the receiver's if-chain checks, so no other
		// broadcast reaches it.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BROADCAST_LOGIN_SUCCESS);
		intentFilter.addAction(BROADCAST_UPDATE_INFO);
		intentFilter.addAction(BROADCAST_LOGIN_OUT);
		intentFilter.addAction(BROADCAST_CLOSE_LIVE);
		intentFilter.addAction(BROADCAST_MSG_LIVE);
		intentFilter.addAction(BROADCAST_LIVE_CUR);
		intentFilter.addAction(BROADCAST_LIVE_EXIT);
		// The receiver is registered on the host activity, not the fragment. It is unregistered in
		// onDestroyView.
		mActivity.registerReceiver(mReceiver, intentFilter);
	}

	/**
	 * Polls MainActivity.count once a second and posts a message to changeCount whenever a
	 * positive value differs from the last one seen.
	 */
	public class changeCountThread implements Runnable {
		@Override
		public void run() {
			// The loop ends only when sleep throws InterruptedException; an interrupt that arrives
			// while the thread is awake leaves the flag set, so the next sleep throws at once and
			// the loop still ends within one pass.
			while (true) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
					break;
				}
				// The lock is the fragment itself, the same one the message-menu click takes when
				// it resets both counters.
				synchronized (PersonalFragment.this) {
					// Only positive counts are posted, so a drop to 0 in MainActivity.count never
					// hides the badge from here; the message-menu click and the notice result hide
					// it instead.
					if (MainActivity.count > 0) {
						if (count != MainActivity.count) {
							count = MainActivity.count;
							Message msg = new Message();
							msg.what = 258;
							changeCount.sendMessage(msg);
						}

					}
				}

			}
		}

	}
	/**
	 * Created without a Looper argument, so it binds to the looper of the thread that constructs
	 * the fragment, and handleMessage runs there rather than on the polling thread.
	 */
	Handler changeCount = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 258:
					// Shows the latest count, for example 3 becomes "您有新的3个消息"; a count of 0 or
					// less hides the badge.
					if(count >0) {
						tips.setText("您有新的" + count + "个消息");
						tips.setVisibility(View.VISIBLE);
					}else{
						tips.setVisibility(View.GONE);
					}
					break;

			}
		}
	};

	/**
	 * Interrupting here ends the polling loop, so no messages are posted for a view that has been
	 * destroyed.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (countThread != null) {
			countThread.interrupt();
		}
		// Unregisters the receiver; onDestroy attempts this again, and the exception from that
		// second attempt is caught and ignored.
		try {
			mActivity.unregisterReceiver(mReceiver);
		} catch (Exception e) {
		}
	}

	/**
	 * Repeats the unregister for the case where onDestroyView did not run or did not succeed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			mActivity.unregisterReceiver(mReceiver);
		} catch (Exception e) {
		}
	}

	/**
	 * Reached only from the handlers given this fragment as their error listener; it closes any
	 * open progress dialog.
	 */
	@Override
	public void work4Error(int which) {
		dismissProgressDialog();
	}

	/**
	 * Every result closes the progress dialog first, whichever request it belongs to, and then
	 * branches on the request constant.
	 */
	@Override
	public void onResultHandler(LMessage l, int what) {
		super.onResultHandler(l, what);
		dismissProgressDialog();

		switch (what) {
			case IntegralMallHandler.INTEGRATION_MALL:
				Log.d("djmg", "kd");
				// A non-null object with arg1 equal to 0 is the success test that most branches
				// here use.
				if (l != null && l.getObj() != null && l.getArg1() == 0) {
					integralMallBean = ((IntegralMallResp) l.getObj()).data;
				}
				break;
			case IntegralMallExhibitionHandler.INTEGRATION_MALL_EXHIBITION:
				if (l != null && l.getObj() != null && l.getArg1() == 0) {
					IntegralMallExhibitionResp data = (IntegralMallExhibitionResp) l.getObj();
					parseExhibition(data);
				}
				break;
			case UploadImageHandler.UPLOAD_IMAGE_HANDLER://直播封面上传
				if (l != null && l.getObj() != null && l.getArg1() == 0) {
					UploadImageResult uploadImageResult = (UploadImageResult) l.getObj();
					// Only the first returned URL is used; an empty one keeps the previous
					// thumUrl, which is still written to preferences.
					if(uploadImageResult.urls!=null&&uploadImageResult.urls.size()>0){
						String  vodurl = uploadImageResult.urls.get(0);
						if (!TextUtils.isEmpty(vodurl)){
							thumUrl = vodurl;
						}
						sp.setString("thumUrl",thumUrl);
						//判断是否有预约的直播
						if(!TextUtils.isEmpty(sp.getString("appoint_live"))&& sp.getString("appoint_live").equals("appoint_live")){
							doHttp(LiveCreatHandler.LIVE_APPOINT); //直播预约
							sp.delContent("appoint_live");
						}else {
							doHttp(LiveCreatHandler.LIVE_CREAT); //直播
						}
					}else{
						// An empty URL list and a failed upload both show the same failure toast.
						dismissProgressDialog();
						com.ZalvoLix.widget.T.ss("图片上传失败");
					}
				}else {
					dismissProgressDialog();
					com.ZalvoLix.widget.T.ss("图片上传失败");
				}
				break;
			// Only a successful appointment shows the confirmation dialog; a failure gives no
			// message here.
			case LiveCreatHandler.LIVE_APPOINT: // 创建直播预约
				if (l != null && l.getObj() != null && l.getArg1() == 0) {
					showAppointSuccessDialog();
				}
				break;
			case UserHandler.USER_SAVEIVITECODE:
				// Unlike the other branches, this one does not look at arg1 and decides on the
				// response's base code alone.
				if(l != null && l.getObj() != null){
					CommonResponse commonResponse = (CommonResponse) l.getObj();
					if(commonResponse.base.code.equals("000000")){
						new PromptDialog.Builder(getActivity())
								.setTitle("恭喜您，邀请码填写成功")
								.setButton1("确定", new PromptDialog.OnClickListener() {

									@Override
									public void onClick(Dialog dialog, int which) {
										// On "000000" the accepted state is recorded only when the
										// user presses the dialog button.
										sp.setString("sp_invitecode","1");
										news.setVisibility(View.GONE);
										dialog.dismiss();
									}
								}).show();

					}else{
						new PromptDialog.Builder(getActivity())
								.setTitle(commonResponse.base.msg)
								.setButton1("确定", new PromptDialog.OnClickListener() {

									@Override
									public void onClick(Dialog dialog, int which) {
										dialog.dismiss();
									}
								}).show();
						// With code "1200802", the server message is shown and the invite code is
						// also marked as done, which hides the marker.
						if(commonResponse.base.code.equals("1200802")){
							sp.setString("sp_invitecode","1");
							news.setVisibility(View.GONE);
						}
					}
				}

				break;
			// Caches the game, guess and order URLs and the experience text in preferences, so
			// that enterGuessNewsPage can skip the request next time.
			case NotifycationHandler.QUERY_UNREAD_NOTICE_COUNT:
				if (l != null && l.getObj() != null && l.getArg1() == 0) {
					NotifyCountResp notifyCountResp = (NotifyCountResp) l.getObj();
					sp.setString("sp_gameurl", notifyCountResp.data.getGameUrl());
					sp.setString("sp_newsguessurl", notifyCountResp.data.getNewsGuessUrl());
					sp.setString("experience", notifyCountResp.data.experience);
					sp.setString("order_url", notifyCountResp.data.orderUrl);
					if (notifyCountResp != null) {
						// -1 is the default, used when the response carries no map.
						int clickType = -1;
						if(l.getMap()!=null){
							// Without a map, clickType stays -1, which matches neither CLICK_GAME (0)
							// nor CLICK_GUESS_GAME (1), so no page opens.
							clickType = (Integer) l.getMap().get("clickType");

						}
						// Shows the experience as "积分:" plus the value, the format that the task
						// click strips with substring(3).
						if(!TextUtils.isEmpty(notifyCountResp.data.getExperience())){
							userIntegral.setText("积分:" + notifyCountResp.data.getExperience());
						}else{
							userIntegral.setText("登录有积分");
						}


						// The badge shows self plus sys, for example 2 and 3 give "您有新的5个消息"; this
						// does not change the count field the polling thread compares against.
						if(notifyCountResp.data.getSelf()>0 || notifyCountResp.data.getSys()>0){
							int tipsCount = notifyCountResp.data.getSelf()+notifyCountResp.data.getSys();
							tips.setText("您有新的"+tipsCount+"个消息");
							tips.setVisibility(View.VISIBLE);
						}else{
							tips.setVisibility(View.GONE);
						}


						// CLICK_GAME opens the game URL from this response; an empty URL shows an
						// error toast.
						if (clickType == CLICK_GAME) {// game
							if(TextUtils.isEmpty(notifyCountResp.data.getGameUrl())){
								com.ZalvoLix.widget.T.ss("数据有误！~");
							}else {
								Intent intent = new Intent(mActivity, WebViewActivity.class);
								intent.putExtra("url", notifyCountResp.data.getGameUrl());
								intent.putExtra("title", "游戏");
								startActivity(intent);
							}

						}
						// CLICK_GUESS_GAME opens the news-guess page from this response; an empty
						// URL shows an error toast.
						if (clickType == CLICK_GUESS_GAME) {// 猜猜看
							if(TextUtils.isEmpty(notifyCountResp.data.getNewsGuessUrl())){
								com.ZalvoLix.widget.T.ss("数据有误！~");
							}else {
								//新闻
								Intent intent = new Intent(mActivity, WebViewActivity.class);
								intent.putExtra("url", notifyCountResp.data.getNewsGuessUrl());
								intent.putExtra("title", "新闻猜猜猜");
								startActivity(intent);
							}
						}
					}
				}
				break;
			// The returned token is kept in imtoken either way, but it is saved as "user_token"
			// only when permission is granted; otherwise a no-permission toast is shown.
			case CheckHandler.IS_CHECK_LIVE:// 是否带有直播权限
				if (l != null && l.getObj() != null && l.getArg1() == 0) {
					checkTokenBean = ((CheckTokenResp) l.getObj()).data;
					imtoken = checkTokenBean.getToken();
					boolean permission = checkTokenBean.getPermission();
					// On failure the handler's message string from l.getStr() is shown as the
					// toast.
					if (permission){
						sp.setString("user_token",checkTokenBean.getToken());
					}else{
						com.ZalvoLix.widget.T.ss("暂无权限");
					}
				} else {
					String str = l.getStr();
					com.ZalvoLix.widget.T.ss(str);
				}
				break;
			// Same success test as the permission check; with permission, a null message stores
			// the token, and a non-null message calls showAppointDialog instead.
			case CheckHandler.CHECK_APPOINT_LIVE: //直播间token校验
				if (l != null && l.getObj() != null && l.getArg1() == 0) {
					CheckTokenResp obj = (CheckTokenResp) l.getObj();
					checkMsg = obj.data.getMsg();
					checkTokenBean = obj.data;
					imtoken = checkTokenBean.getToken();
					boolean permission = checkTokenBean.getPermission();
					// checkMsg and checkTokenBean are updated before the permission test, so they
					// hold the latest response even when permission is denied.
					if (permission){
						if(obj.data.getMsg()==null){
							sp.setString("user_token",checkTokenBean.getToken());
						}else {
							showAppointDialog();
						}
					}else{
						com.ZalvoLix.widget.T.ss("暂无权限");
					}
				} else {
					String str = l.getStr();
					com.ZalvoLix.widget.T.ss(str);
				}
				break;
		}
	}

	/**
	 * Shown after a successful LIVE_APPOINT result; its single button only dismisses it.
	 */
	private void showAppointSuccessDialog() {//温馨提示
		CustomConfirmDialog.Builder builder = new CustomConfirmDialog.Builder(getActivity());
		builder.setTitle("温馨提示");
		builder.setMessage("创建直播预约成功，您可在直播-正在直播中查看到最新预约信息。也可在我要直播中一键开始直播。");
		builder.setNegativeButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Only ever makes the mall entry visible; a false value leaves its current visibility
	 * unchanged.
	 */
	private void parseExhibition(IntegralMallExhibitionResp data) {
		if (data.data) {
			menuIntegralMall.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void lazyLoad() {

	}

	@Override
	public void reloadData() {

	}

	/**
	 * Restyles the header, menu rows, icons and divider lines for night or day; the base-class
	 * call runs first.
	 */
	@Override
	protected void listviewNotifyDataSetChanged(boolean isNight) {
		super.listviewNotifyDataSetChanged(isNight);
		// Night mode gives every row the same night background and every divider the same night
		// colour.
		if (isNight) {
			mUserLayout.setBackgroundResource(R.drawable.top_tu_night);
			userName.setTextColor(getResources().getColor(R.color.task_tv_night));
			userIntegral.setTextColor(getResources().getColor(R.color.task_tv_night));
			userIntegral.setBackgroundResource(R.drawable.me_text_bg_night);
			accountManage.setTextColor(getResources().getColor(R.color.task_tv_night));

			imgLeft.setImageResource(R.drawable.zhuanghu_night);

			Drawable drawable_collection= getResources().getDrawable(R.drawable.shoucang_night);
			drawable_collection.setBounds(0,0, drawable_collection.getMinimumWidth(), drawable_collection.getMinimumHeight());

			mMyOrder.setTextColor(getResources().getColor(R.color.task_line_tv_night));
			// setCompoundDrawables does not size a drawable by itself, so each drawable gets its
			// minimum width and height as bounds first; otherwise the icon would not be drawn.
			Drawable drawable_order= getResources().getDrawable(R.drawable.dingdan_night);
			drawable_order.setBounds(0,0, drawable_order.getMinimumWidth(), drawable_order.getMinimumHeight());
			mMyOrder.setCompoundDrawables(null,drawable_order,null,null);
			mMyTask.setTextColor(getResources().getColor(R.color.task_line_tv_night));
			Drawable drawable_task= getResources().getDrawable(R.drawable.task_night);
			drawable_task.setBounds(0,0, drawable_task.getMinimumWidth(), drawable_task.getMinimumHeight());
			mMyTask.setCompoundDrawables(null,drawable_task,null,null);
			menuTvMsg.setTextColor(getResources().getColor(R.color.task_line_tv_night));
			Drawable drawable_msg= getResources().getDrawable(R.drawable.xiaoxi_night);
			drawable_msg.setBounds(0,0, drawable_msg.getMinimumWidth(), drawable_msg.getMinimumHeight());
			menuTvMsg.setCompoundDrawables(drawable_msg,null,null,null);
			menuTvIntegral.setTextColor(getResources().getColor(R.color.task_line_tv_night));
			Drawable drawable_integral= getResources().getDrawable(R.drawable.jifenshangc_night);
			drawable_integral.setBounds(0,0, drawable_integral.getMinimumWidth(), drawable_integral.getMinimumHeight());
			menuTvIntegral.setCompoundDrawables(drawable_integral,null,null,null);
			menuTvEvent.setTextColor(getResources().getColor(R.color.task_line_tv_night));
			Drawable drawable_event= getResources().getDrawable(R.drawable.guangchang_night);
			drawable_event.setBounds(0,0, drawable_event.getMinimumWidth(), drawable_event.getMinimumHeight());
			menuTvEvent.setCompoundDrawables(drawable_event,null,null,null);
			menuTvCode.setTextColor(getResources().getColor(R.color.task_line_tv_night));
			Drawable drawable_code= getResources().getDrawable(R.drawable.yaoqing_night);
			drawable_code.setBounds(0,0, drawable_code.getMinimumWidth(), drawable_code.getMinimumHeight());
			menuTvCode.setCompoundDrawables(drawable_code,null,null,null);
			menuTvSetting.setTextColor(getResources().getColor(R.color.task_line_tv_night));
			Drawable drawable_setting= getResources().getDrawable(R.drawable.shezhi_night);
			drawable_setting.setBounds(0,0, drawable_setting.getMinimumWidth(), drawable_setting.getMinimumHeight());
			menuTvSetting.setCompoundDrawables(drawable_setting,null,null,null);
			menuTvFeedback.setTextColor(getResources().getColor(R.color.task_line_tv_night));
			Drawable drawable_feedback= getResources().getDrawable(R.drawable.fankui_night);
			drawable_feedback.setBounds(0,0, drawable_feedback.getMinimumWidth(), drawable_feedback.getMinimumHeight());
			menuTvFeedback.setCompoundDrawables(drawable_feedback,null,null,null);
			menuTvAbout.setTextColor(getResources().getColor(R.color.task_line_tv_night));
			Drawable drawable_about= getResources().getDrawable(R.drawable.ic_about_night);
			drawable_about.setBounds(0,0, drawable_about.getMinimumWidth(), drawable_about.getMinimumHeight());
			menuTvAbout.setCompoundDrawables(drawable_about,null,null,null);

			mMyOrder.setBackgroundColor(getResources().getColor(R.color.listview_bg_night));
			mMyTask.setBackgroundColor(getResources().getColor(R.color.listview_bg_night));
			mMsgCenter.setBackgroundColor(getResources().getColor(R.color.listview_bg_night));
			menuIntegralMall.setBackgroundColor(getResources().getColor(R.color.listview_bg_night));
			event.setBackgroundColor(getResources().getColor(R.color.listview_bg_night));
			mGuessNewsRlyt.setBackgroundColor(getResources().getColor(R.color.listview_bg_night));
			menuWritecode.setBackgroundColor(getResources().getColor(R.color.listview_bg_night));
			menuSetting.setBackgroundColor(getResources().getColor(R.color.listview_bg_night));
			menuFeedback.setBackgroundColor(getResources().getColor(R.color.listview_bg_night));
			menuVersionCheck.setBackgroundColor(getResources().getColor(R.color.listview_bg_night));
			menuAboutUs.setBackgroundColor(getResources().getColor(R.color.listview_bg_night));
			menuTvVersion.setTextColor(getResources().getColor(R.color.task_line_tv_night));
			line1.setBackgroundResource(R.color.divider_night);
			line2.setBackgroundResource(R.color.divider_night);
			line3.setBackgroundResource(R.color.divider_night);
			line4.setBackgroundResource(R.color.divider_night);
			line5.setBackgroundResource(R.color.divider_night);
			line6.setBackgroundResource(R.color.divider_night);
			line7.setBackgroundResource(R.color.divider_night);
			line8.setBackgroundResource(R.color.divider_night);
			line9.setBackgroundResource(R.color.divider_night);
			line10.setBackgroundResource(R.color.divider_night);
		} else {
			// Day mode restores the white header text and the normal row backgrounds.
			mUserLayout.setBackgroundResource(R.drawable.tu);
			userName.setTextColor(getResources().getColor(R.color.color_white));
			userIntegral.setTextColor(getResources().getColor(R.color.color_white));
			userIntegral.setBackgroundResource(R.drawable.me_text_bg);
			accountManage.setTextColor(getResources().getColor(R.color.color_white));

			imgLeft.setImageResource(R.drawable.ic_left_me);

			Drawable drawable_collection= getResources().getDrawable(R.drawable.shoucang);
			drawable_collection.setBounds(0,0, drawable_collection.getMinimumWidth(), drawable_collection.getMinimumHeight());

			mMyOrder.setTextColor(getResources().getColor(R.color.topic_text));
			Drawable drawable_order= getResources().getDrawable(R.drawable.dingdan);
			drawable_order.setBounds(0,0, drawable_order.getMinimumWidth(), drawable_order.getMinimumHeight());
			mMyOrder.setCompoundDrawables(null,drawable_order,null,null);
			mMyTask.setTextColor(getResources().getColor(R.color.topic_text));
			Drawable drawable_task= getResources().getDrawable(R.drawable.task);
			drawable_task.setBounds(0,0, drawable_task.getMinimumWidth(), drawable_task.getMinimumHeight());
			mMyTask.setCompoundDrawables(null,drawable_task,null,null);
			menuTvMsg.setTextColor(getResources().getColor(R.color.topic_text));
			Drawable drawable_msg= getResources().getDrawable(R.drawable.xiaoxi);
			drawable_msg.setBounds(0,0, drawable_msg.getMinimumWidth(), drawable_msg.getMinimumHeight());
			menuTvMsg.setCompoundDrawables(drawable_msg,null,null,null);
			menuTvIntegral.setTextColor(getResources().getColor(R.color.topic_text));
			Drawable drawable_integral= getResources().getDrawable(R.drawable.jifenshangc);
			drawable_integral.setBounds(0,0, drawable_integral.getMinimumWidth(), drawable_integral.getMinimumHeight());
			menuTvIntegral.setCompoundDrawables(drawable_integral,null,null,null);
			menuTvEvent.setTextColor(getResources().getColor(R.color.topic_text));
			Drawable drawable_event= getResources().getDrawable(R.drawable.guangchang);
			drawable_event.setBounds(0,0, drawable_event.getMinimumWidth(), drawable_event.getMinimumHeight());
			menuTvEvent.setCompoundDrawables(drawable_event,null,null,null);
			menuTvCode.setTextColor(getResources().getColor(R.color.topic_text));
			Drawable drawable_code= getResources().getDrawable(R.drawable.yaoqqingma);
			drawable_code.setBounds(0,0, drawable_code.getMinimumWidth(), drawable_code.getMinimumHeight());
			menuTvCode.setCompoundDrawables(drawable_code,null,null,null);
			menuTvSetting.setTextColor(getResources().getColor(R.color.topic_text));
			Drawable drawable_setting= getResources().getDrawable(R.drawable.shezhi);
			drawable_setting.setBounds(0,0, drawable_setting.getMinimumWidth(), drawable_setting.getMinimumHeight());
			menuTvSetting.setCompoundDrawables(drawable_setting,null,null,null);
			menuTvFeedback.setTextColor(getResources().getColor(R.color.topic_text));
			Drawable drawable_feedback= getResources().getDrawable(R.drawable.fankui);
			drawable_feedback.setBounds(0,0, drawable_feedback.getMinimumWidth(), drawable_feedback.getMinimumHeight());
			menuTvFeedback.setCompoundDrawables(drawable_feedback,null,null,null);
			menuTvAbout.setTextColor(getResources().getColor(R.color.topic_text));
			Drawable drawable_about= getResources().getDrawable(R.drawable.ic_about);
			drawable_about.setBounds(0,0, drawable_about.getMinimumWidth(), drawable_about.getMinimumHeight());
			menuTvAbout.setCompoundDrawables(drawable_about,null,null,null);

			mMyOrder.setBackgroundColor(getResources().getColor(R.color.mine_bg));
			mMyTask.setBackgroundColor(getResources().getColor(R.color.mine_bg));
			mMsgCenter.setBackgroundColor(getResources().getColor(R.color.mine_bg));
			menuIntegralMall.setBackgroundColor(getResources().getColor(R.color.mine_bg));
			event.setBackgroundColor(getResources().getColor(R.color.mine_bg));
			mGuessNewsRlyt.setBackgroundColor(getResources().getColor(R.color.mine_bg));
			menuWritecode.setBackgroundColor(getResources().getColor(R.color.mine_bg));
			menuSetting.setBackgroundColor(getResources().getColor(R.color.mine_bg));
			menuFeedback.setBackgroundColor(getResources().getColor(R.color.mine_bg));
			menuVersionCheck.setBackgroundColor(getResources().getColor(R.color.mine_bg));
			menuAboutUs.setBackgroundColor(getResources().getColor(R.color.mine_bg));
			menuTvVersion.setTextColor(getResources().getColor(R.color.topic_text));
			// Day dividers alternate between normal_line2 and normal_line3 line by line, while
			// night mode uses a single colour for all ten.
			line1.setBackgroundResource(R.color.normal_line2);
			line2.setBackgroundResource(R.color.normal_line2);
			line3.setBackgroundResource(R.color.normal_line3);
			line4.setBackgroundResource(R.color.normal_line2);
			line5.setBackgroundResource(R.color.normal_line3);
			line6.setBackgroundResource(R.color.normal_line2);
			line7.setBackgroundResource(R.color.normal_line3);
			line8.setBackgroundResource(R.color.normal_line2);
			line9.setBackgroundResource(R.color.normal_line2);
			line10.setBackgroundResource(R.color.normal_line2);

			// Sets the header background back to full opacity, 255 on the 0 to 255 alpha scale.
			mUserLayout.getBackground().setAlpha(255);// 不透明
		}
	}

	private void showLiveDialog() {
	}


	private  void showAppointDialog(){
	}

}
