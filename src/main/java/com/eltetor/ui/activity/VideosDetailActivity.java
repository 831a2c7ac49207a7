/*
 * Shows one clip, either a news item or a video, with a player on top and details below: title,
 * counts, author, related videos, like and trample, collection, share and a comment popup.
 * onLCreate reads the intent extras. initView fills the views from newsBean (flag "1") or
 * videoBean (flag "2") and sets videoId and id. getvideoDetail then loads the related list, and a
 * delayed handler message calls startPlayRtmp. Player callbacks arrive in onPlayEvent, which
 * drives the seek bar, time labels, spinner and restart overlay, while taps go through doHttp and
 * come back, keyed by request code, to onResultHandler. Picking a related video reruns initView
 * and the same load-and-play path inside this activity.
 */
package com.eltetor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.CommentBean;
import com.eltetor.bean.NewBaseBean;
import com.eltetor.bean.NewsEntity;
import com.eltetor.bean.VideoBean;
import com.eltetor.bean.VideoCommentsBean;
import com.eltetor.bean.VideosDetailEntity;
import com.eltetor.common.Common;
import com.eltetor.http.ServiceFactory;
import com.eltetor.http.handler.CommentHandler;
import com.eltetor.http.handler.IntegrationTaskHandler;
import com.eltetor.http.handler.IsCollectionHandler;
import com.eltetor.http.handler.VideoCollectionHandler;
import com.eltetor.http.handler.VideoDetailHandler;
import com.eltetor.http.handler.VideoPraiseHandler;
import com.eltetor.http.request.CommentReq;
import com.eltetor.http.request.IntegrationTaskReq;
import com.eltetor.http.request.IsCollectionReq;
import com.eltetor.http.request.QueryCommentListReq;
import com.eltetor.http.request.VideoCollectionReq;
import com.eltetor.http.response.CommentListResp;
import com.eltetor.http.response.IntegrationTaskResp;
import com.eltetor.ui.MApplication;
import com.eltetor.ui.adapter.RelatedVideoAdapter;
import com.eltetor.ui.adapter.VideoCommentAdapter;
import com.eltetor.ui.custom.CommentPopupWindow;
import com.eltetor.ui.custom.CommentPopupWindow.OnSendListener;
import com.eltetor.ui.custom.NoScrollListView;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.ui.event.ShowFragmentEvent;
import com.eltetor.ui.fragment.TabLiveFragment;
import com.eltetor.ui.view.HeadIconView;
import com.eltetor.utils.AppUtils;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.FrescoUtils;
import com.eltetor.utils.GsonTools;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.NetWorkUtil;
import com.eltetor.utils.ScreenSwitchUtils;
import com.eltetor.utils.ShareAndCollectionUtil;
import com.eltetor.utils.ShareAndCollectionUtil.IShareCallBack;
import com.eltetor.utils.ShareUtil;
import com.eltetor.utils.StringUtil;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.todaycity.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Also serves as the player's listener and as the listener of both fade animations, so those
 * callbacks land in this class.
 */
public class VideosDetailActivity extends LActivity implements
		View.OnClickListener, ITXLivePlayListener, AnimationListener {
	/**
	 * Reconfigured on every startPlayRtmp call with an auto-adjusting cache of 1 to 5 seconds,
	 * then handed to the player.
	 */
	private TXLivePlayConfig mPlayConfig;
	private int mCurrentRenderMode;
	private int mCurrentRenderRotation;
	private LinearLayout llytDetail;

	private RelativeLayout rlytTitle; // 标题栏
	private Intent intent;
	private ImageButton imgSbig;
	private TXCloudVideoView mPlayerView;
	private TextView tvName, videoCount, endTime;
	private TextView tvActionCommentCount;
	private String scrUrl;
	private RelativeLayout reStart, playController;
	private RelativeLayout playVideo, videoDetailMain, relComent;
	private VideosDetailEntity videosDetailEntity;
	Animation animFadeIn, animFadeOut;
	private SeekBar mSeekBar;
	private SimpleDraweeView imageBaground;
	private ScreenSwitchUtils instance;
	ScrollView scrollView;
	private HeadIconView imgAuthor;
	private ImageView imageDel;
	private TextView tvRelated;
	LinearLayout ll_bottom;
	private TextView startTime, videoAuthor;
	private NoScrollListView relatedListview;
	private ImageView imgCollection, mLoadingView, imgLike, imgRelated, imgShare,
			imgNolike;
	private CommentHandler commentHandler;
	private ImageView comment;
	private TextView title, tvCount, tvInfo, tvLike, tvNolike, tvSeed;
	private Button etDetail;
	private ImageView imgPasue, icBack, icMore;
	private int img_shoucang, img_press_shoucang;
	private LinearLayout llRelated, llLike, llNoLike;
	private HeadIconView userIcon;
	private View line1, line2, line4;
	/**
	 * Both start empty and are set by initView from the bean chosen by flag; playNewVideo then
	 * overwrites both with the related video's getId(). getvideoDetail and LIVE_ISCOLLECTION send
	 * id, while praise, collection and the local like and trample lists use videoId.
	 */
	private String videoId = "", id = "";
	private VideoCollectionHandler videoCollectionHandler;
	private VideoDetailHandler videoDetailHandler;
	private VideoPraiseHandler videoPraiseHandler;
	private IsCollectionHandler isCollectionHandler;
	private IntegrationTaskHandler integrationTaskHandler;
	private XListView comentListView;
	private NewsEntity newsBean;
	private VideoBean videoBean;
	private RelatedVideoAdapter relatedVideoAdapter;
	private String videoUrl = "";
	private TXLivePlayer mLivePlayer = null;
	/**
	 * True after the user paused with the play/pause control; onResume then leaves the player
	 * paused. Cleared when playback ends.
	 */
	private boolean mVideoPause = false;
	private boolean mVideoPlay = false;
	private boolean mHWDecode = true;
	PopupWindow popUp;
	private long mStartPlayTS = 0;// 开始播放的时间戳
	private boolean controllerflg = true; // 控制面板是否处于隐藏状态
	private boolean mStartSeek = false;
	/**
	 * Time of the last seek-bar release or the last applied progress update; onPlayEvent ignores
	 * progress events within 500 ms of it.
	 */
	private long mTrackingTouchTS = 0;
	/**
	 * Stamped when the controls are shown by a tap, so onPlayEvent can hide them 3 seconds later.
	 */
	private long mChangView = 0;
	/**
	 * True while the player uses the 210dp portrait layout, so the full-screen button next goes
	 * landscape; false after it went full screen.
	 */
	private boolean fullScr = true;
	/**
	 * "1" makes newsBean the data source and "2" makes videoBean the source, in initView, sharing
	 * and the author tap. Any other value leaves the detail views unfilled and both ids empty.
	 */
	private String flag;
	private LSharePreference sp;
	/**
	 * True while the description tvInfo is collapsed by a tap on the title bar.
	 */
	private boolean isCheck = false;
	/**
	 * -1 until the first vote. Then 1 for a like, 0 for a trample. doHttp(VIDEO_PRAISE) sends it.
	 */
	private int praiseType = -1;
	/**
	 * -1 until the first toggle. Then 1 to collect, 0 to un-collect. Sent by VIDEO_COLLECTION and
	 * 80001.
	 */
	private int collectionType = -1;
	private CommentPopupWindow popupWindow;
	private TextView tvEmpty;
	private boolean isChange = false;
	private VideoCommentAdapter adapter;
	private String info, time, year, mouth, day, commentContent;
	/**
	 * 0 when not collected. The collection button flips it between 0 and 1 and picks the icon from
	 * it.
	 */
	private int isCollection;
	private int commentCount;
	/**
	 * Limits onNetStatus to one network-error toast per disconnection; it becomes true again once
	 * a connection is seen.
	 */
	private boolean netWrokDis = true;
	private boolean isPortrait = true;
	/**
	 * Paging cursor for QUERY_COMMENT_LIST_NEW. "0" asks for the first page; any other value is
	 * the seqence of the last comment received. It is reset to "0" when the popup closes and
	 * before a reload after a post.
	 */
	private String lastRecord = "0";
	/**
	 * The one list object shared with the comment adapter; setData hands this same instance over
	 * on every update.
	 */
	List<CommentBean> commentList = new LinkedList<>();
	/**
	 * When true, parseCommentList removes existing entries whose ids match incoming ones before
	 * appending the next page. It is cleared once used.
	 */
	private boolean isCommented = false;
	/**
	 * Set by the button that opened the popup: true for et_detail, false for the comment icon. A
	 * successful post reloads the comment list only when this is false.
	 */
	private boolean isBottomcomment = true;
	/**
	 * Sent as comment_type to ToComentDetailActivity; replaced by the videoType intent extra,
	 * whose default is also 20.
	 */
	private int videoType=20;
	/**
	 * From the liveType extra. A value of 2 sends collection toggles to URL_VIDEO_COLLECTION; any
	 * other value sends them to URL_LIVE_COLLECTION via code 80001. It is also part of the
	 * IsCollectionReq body.
	 */
	private int liveType=2;
	
	/**
	 * Extras must be read before initView, which picks newsBean or videoBean by flag and sets id.
	 * initTx must run before the delayed message reaches startPlayRtmp, which uses mLivePlayer.
	 * When offline, the author and related sections are hidden, but the detail request is still
	 * sent.
	 */
	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_videos_detailstx);
		sp = LSharePreference.getInstance(this);
		instance = ScreenSwitchUtils.init(getApplicationContext());
		videoBean = (VideoBean) getIntent().getSerializableExtra("video");
		videoType = getIntent().getIntExtra("videoType", 20);
		liveType = getIntent().getIntExtra("liveType",2);
		flag = getIntent().getStringExtra("flag");
		newsBean = (NewsEntity) getIntent().getSerializableExtra("news");
		initView();
		initTx();
		if (!NetWorkUtil.isNetworkConnected(VideosDetailActivity.this)) {
			line1.setVisibility(View.GONE);
			imgAuthor.setVisibility(View.GONE);
			videoAuthor.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
			line4.setVisibility(View.GONE);
			llRelated.setVisibility(View.GONE);
		}
		getvideoDetail(id);
		// Playback starts half a second later through handler, unless the activity is finishing by
		// then.
		handler.sendEmptyMessageDelayed(1, 500);
	}

	/**
	 * Creates the player only when none exists, so playNewVideo, which skips this method, reuses
	 * the same mLivePlayer. Render mode and rotation are stored here and applied in startPlayRtmp.
	 */
	public void initTx() {
		mCurrentRenderMode = TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION;
		mCurrentRenderRotation = TXLiveConstants.RENDER_ROTATION_PORTRAIT;
		mPlayConfig = new TXLivePlayConfig();
		if (mLivePlayer == null) {
			mLivePlayer = new TXLivePlayer(this);
		}
	}

	private boolean checkPlayUrl(final String playUrl) {
		if (TextUtils.isEmpty(playUrl)
				|| (!playUrl.startsWith("http://")
						&& !playUrl.startsWith("https://") && !playUrl
						.startsWith("rtmp://"))) {
			Toast.makeText(getApplicationContext(),
					"播放地址不合法，目前仅支持rtmp,flv,hls,mp4播放方式!", Toast.LENGTH_SHORT)
					.show();
			return false;
		}
		return true;
	}

	/**
	 * Assigned only here, so startPlay always receives PLAY_TYPE_VOD_MP4.
	 */
	private int mPlayType = TXLivePlayer.PLAY_TYPE_VOD_MP4;

	/**
	 * Plays videoUrl with the stored settings: it keeps the screen on, re-attaches the view and
	 * listener, and applies hardware decoding, rotation, render mode and a 1 to 5 second adaptive
	 * cache. It returns false only when checkPlayUrl rejects the URL. A startPlay result of -2
	 * adds a toast, but the spinner still starts and true is returned. mStartPlayTS feeds the
	 * first-render cost log in onPlayEvent.
	 */
	private boolean startPlayRtmp() {
		String playUrl = videoUrl;
		if (!checkPlayUrl(playUrl)) {
			return false;
		}
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mLivePlayer.setPlayerView(mPlayerView);
		mLivePlayer.setPlayListener(this);
		mLivePlayer.enableHardwareDecode(mHWDecode);
		mLivePlayer.setRenderRotation(mCurrentRenderRotation);
		mLivePlayer.setRenderMode(mCurrentRenderMode);
		mPlayConfig.setAutoAdjustCacheTime(true);
		mPlayConfig.setMinAutoAdjustCacheTime(1.0f);
		mPlayConfig.setMaxAutoAdjustCacheTime(5.0f);
		mLivePlayer.setConfig(mPlayConfig);
		int result = mLivePlayer.startPlay(playUrl, mPlayType);
		if (result == -2) {
			Toast.makeText(getApplicationContext(), "非腾讯云链接地址，若要放开限制，请联系腾讯云商务团队",
					Toast.LENGTH_SHORT).show();
		}
		startLoadingAnimation();
		mStartPlayTS = System.currentTimeMillis();
		return true;
	}

	/**
	 * Switches to a related video in place. flag becomes "2" so initView reads the new bean; then
	 * id and videoId are overwritten with getId(), and the detail request and a start 100 ms later
	 * follow. Focus moves to the scroll view and away from the related list.
	 */
	private void playNewVideo(VideoBean videoBean) {
		this.videoBean = videoBean;
		flag = "2";
		initView();
		relatedListview.setFocusable(false);
		scrollView.setFocusable(true);
		scrollView.setFocusableInTouchMode(true);
		scrollView.requestFocus();
		id = videoBean.getId();
		videoId = videoBean.getId();
		getvideoDetail(id);
		handler.sendEmptyMessageDelayed(1, 100);
	}

	/**
	 * Runs from onLCreate and again from playNewVideo, so each call finds the views again, creates
	 * new handlers and replaces every listener. The bean for the chosen flag and its getUser()
	 * must be non-null, or a NullPointerException follows.
	 */
	private void initView() {
		commentHandler = new CommentHandler(this);
		// For flag "1", scrUrl is never set here, so the blurred background falls back to the
		// local drawable below.
		if ("1".equals(flag)) {
			videoUrl = newsBean.getVideoUrl();
		} else if ("2".equals(flag)) {
			videoUrl = videoBean.getVideoUrl();
			scrUrl = videoBean.getThumbnail();
		}
		mPlayerView = (TXCloudVideoView) findViewById(R.id.video_view);
		playController = (RelativeLayout) findViewById(R.id.play_controller_tx);
		playVideo = (RelativeLayout) findViewById(R.id.videos_view);
		playVideo.setOnClickListener(this);
		startTime = (TextView) findViewById(R.id.current_time);
		endTime = (TextView) findViewById(R.id.total_time);
		relComent = (RelativeLayout) findViewById(R.id.rel_comment);
		relComent.setOnClickListener(this);
		videoCount = (TextView) findViewById(R.id.video_count);
		animFadeIn = AnimationUtils.loadAnimation(
				VideosDetailActivity.this.getApplicationContext(),
				R.anim.fade_in);
		animFadeOut = AnimationUtils.loadAnimation(
				VideosDetailActivity.this.getApplicationContext(),
				R.anim.fade_out);
		animFadeIn.setAnimationListener(this);
		animFadeOut.setAnimationListener(this);

		mSeekBar = (SeekBar) findViewById(R.id.sb_detail_play_progress);
		// onProgressChanged shows the position as minutes and seconds: 125 gives "02:05". While
		// the user drags, mStartSeek blocks player updates. On release, the player seeks to the
		// bar's value and mTrackingTouchTS holds off the next update for 500 ms, so the thumb
		// doesn't jump back to a stale position.
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				startTime.setText(String.format("%02d:%02d", progress / 60,
						progress % 60));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				mStartSeek = true;
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (mLivePlayer != null) {
					mLivePlayer.seek(seekBar.getProgress());
				}
				mTrackingTouchTS = System.currentTimeMillis();
				mStartSeek = false;
			}
		});
		mLoadingView = (ImageView) findViewById(R.id.loadingImageView);
		imgSbig = (ImageButton) findViewById(R.id.ib_detail_play_full);
		imgSbig.setOnClickListener(this);
		imgPasue = (ImageView) findViewById(R.id.ib_detail_play_control);
		imgPasue.setOnClickListener(this);
		tvName = (TextView) findViewById(R.id.tv_name);
		reStart = (RelativeLayout) findViewById(R.id.videos_restart);
		reStart.setOnClickListener(this);
		// News fills both ids from getId(); videos fill them from getVideoId().
		if ("1".equals(flag)) {
			videoId = newsBean.getId();
			id = newsBean.getId();
		} else if ("2".equals(flag)) {
			videoId = videoBean.getVideoId();
			id = videoBean.getVideoId();
		}
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		imageBaground = (SimpleDraweeView) findViewById(R.id.image_details);
		if (!TextUtils.isEmpty(scrUrl)) {
			FrescoUtils.loadImageBlur(imageBaground, scrUrl);
		} else {
			FrescoUtils.loadImageBlur(imageBaground,
					R.drawable.ic_local_weather_bg1);

		}
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		title = (TextView) findViewById(R.id.title);
		tvCount = (TextView) findViewById(R.id.tv_count);
		tvInfo = (TextView) findViewById(R.id.tv_info);
		tvLike = (TextView) findViewById(R.id.tv_like);
		tvNolike = (TextView) findViewById(R.id.tv_nolike);

		imgAuthor = (HeadIconView) findViewById(R.id.img_author);
		videoAuthor = (TextView) findViewById(R.id.video_author);
		relatedListview = (NoScrollListView) findViewById(R.id.related_listview);
		imgLike = (ImageView) findViewById(R.id.img_like);
		imgNolike = (ImageView) findViewById(R.id.img_nolike);
		llLike = (LinearLayout) findViewById(R.id.ll_like);
		llNoLike = (LinearLayout) findViewById(R.id.ll_no_like);
		tvRelated = (TextView) findViewById(R.id.tv_related);

		etDetail = (Button) findViewById(R.id.et_detail);
		icMore = (ImageView) findViewById(R.id.ic_more);
		icBack = (ImageView) findViewById(R.id.ic_back);
		videoDetailMain = (RelativeLayout) findViewById(R.id.video_detail_main);
		line1 = (View) findViewById(R.id.line1);
		line2 = (View) findViewById(R.id.line2);
		line4 = (View) findViewById(R.id.line4);
		imgRelated = (ImageView) findViewById(R.id.img_related);
		llRelated = (LinearLayout) findViewById(R.id.ll_related);
		comment = (ImageView) findViewById(R.id.comment);
		imgCollection = (ImageView) findViewById(R.id.img_collection);
		imgShare = (ImageView) findViewById(R.id.img_share);
		rlytTitle = (RelativeLayout) findViewById(R.id.rlyt_title);
		llytDetail = (LinearLayout) findViewById(R.id.llyt_detail);
		tvActionCommentCount = (TextView) findViewById(R.id.action_comment_count);
		// Opens the author's profile from the active bean. News passes 0 where videos pass
		// getIsV().
		imgAuthor.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if("2".equals(flag)&&videoBean != null) {
					AppUtils.toUserInfoAcivity(VideosDetailActivity.this,videoBean.getUser().getId(),videoBean.getIsV());
				}else if("1".equals(flag)&&newsBean!=null){
					AppUtils.toUserInfoAcivity(VideosDetailActivity.this,newsBean.getUser().getId(),0);
					
				}
			}
		});
		// Counts of 100000 or more show as whole ten-thousands, a dot, the remainder padded to four
		// digits and "W". Example: 123456 gives "12.3456W" and 120050 gives "12.0050W". Zero hides
		// the badge; other counts show it.
		if ("1".equals(flag)) {
			commentCount = newsBean.getCommentCnt();
			if (commentCount == 0) {
				tvActionCommentCount.setVisibility(View.GONE);
			} else {
				tvActionCommentCount.setVisibility(View.VISIBLE);
			}
			if (commentCount >= 100000) {
				int commentint = commentCount / 10000;
				int commentres = commentCount % 10000;
				tvActionCommentCount.setText(commentint + "." + String.format("%04d", commentres)
						+ "W");
			} else {
				tvActionCommentCount.setText(commentCount + "");
			}
			title.setText(newsBean.getTitle());
			tvCount.setText(newsBean.getLookCnt() + "次观看");
			if (!TextUtils.isEmpty(newsBean.getDescription())) {
				info = newsBean.getDescription();
			} else {
				info = "";
			}
			tvLike.setText(newsBean.getPraiseCnt() + "");
			tvNolike.setText(newsBean.getTrampleCnt() + "");
			if (!TextUtils.isEmpty(newsBean.getPublished())) {
				time = newsBean.getPublished();
				// published needs at least ten characters, with the year at positions 0–3, the
				// month at 5–6 and the day at 8–9. A shorter value throws
				// StringIndexOutOfBoundsException. An empty value shows the description alone.
				year = time.substring(0, 4);
				mouth = time.substring(5, 7);
				day = time.substring(8, 10);
			} else {
				time = "";
			}

			tvInfo.setText(TextUtils.isEmpty(time) ? info : year + "年" + mouth + "月" + day + "日发布" + "\t\t" + info);
			isCollection = newsBean.getIsCollection();
			// img_shoucang and img_press_shoucang are resource ids assigned only in changeRbColor;
			// before that they hold 0.
			if (isCollection == 0) {
				imgCollection.setImageResource(img_shoucang);
			} else {
				imgCollection.setImageResource(img_press_shoucang);
			}
			String image = newsBean.getUser().getImage();
			if (image != null && !TextUtils.isEmpty(image)) {
				imgAuthor.setImage(image);
			} else {
				imgAuthor.setImageLocal(new Uri.Builder()
						.scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
						.path(String.valueOf(R.mipmap.mine_user_default_image))
						.build());
			}
			videoAuthor.setText(newsBean.getUser().getName());
			// Without a publish time, the title bar can't collapse the description and the arrow
			// is hidden.
			if (TextUtils.isEmpty(newsBean.getPublished())) {
				rlytTitle.setEnabled(false);
				icMore.setVisibility(View.GONE);
			} else {
				rlytTitle.setOnClickListener(this);
			}
		} else if ("2".equals(flag)) {
			// getCommentCount returns a string here. A value that isn't a decimal integer throws
			// NumberFormatException.
			commentCount = Integer.parseInt(videoBean.getCommentCount());
			if (commentCount == 0) {
				tvActionCommentCount.setVisibility(View.GONE);
			} else {
				tvActionCommentCount.setVisibility(View.VISIBLE);
			}
			if (commentCount >= 100000) {
				int commentint = commentCount / 10000;
				int commentres = commentCount % 10000;
				tvActionCommentCount.setText(commentint + "." + String.format("%04d", commentres)
						+ "W");
			} else {
				tvActionCommentCount.setText(commentCount + "");
			}
			title.setText(videoBean.getTitle());
			tvCount.setText(videoBean.getViewCount() + "次观看");
			if (!TextUtils.isEmpty(videoBean.getDescription())) {
				info = videoBean.getDescription();
			} else {
				info = "";
			}
			tvLike.setText(videoBean.getPraiseCnt() + "");
			tvNolike.setText(videoBean.getTrampleCnt() + "");
			if (!TextUtils.isEmpty(videoBean.getPublished())) {
				time = videoBean.getPublished();
				year = time.substring(0, 4);
				mouth = time.substring(5, 7);
				day = time.substring(8, 10);
			} else {
				time = "";
			}
			tvInfo.setText(TextUtils.isEmpty(time) ? info : year + "年" + mouth + "月" + day + "日发布" + "\t\t" + info);
			isCollection = videoBean.getIsCollection();
			if (isCollection == 0) {
				imgCollection.setImageResource(img_shoucang);
			} else {
				imgCollection.setImageResource(img_press_shoucang);
			}
			if (!TextUtils.isEmpty(videoBean.getUser().getImage())) {
				
				String image = videoBean.getUser().getImage();
				if (image != null && !TextUtils.isEmpty(image)) {
					imgAuthor.setImage(image,videoBean.getIsV());
				} else {
					imgAuthor.setImageLocal(new Uri.Builder()
							.scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
							.path(String.valueOf(R.mipmap.mine_user_default_image))
							.build(),videoBean.getIsV());
				}
			}
			videoAuthor.setText(videoBean.getUser().getName());

			if (TextUtils.isEmpty(videoBean.getPublished())) {
				rlytTitle.setEnabled(false);
				icMore.setVisibility(View.GONE);
			} else {
				rlytTitle.setOnClickListener(this);
			}
		}

		// The handlers report back to onResultHandler, whose switch matches each result by the
		// request code given in doHttp.
		videoDetailHandler = new VideoDetailHandler(this);
		videoPraiseHandler = new VideoPraiseHandler(this);
		videoCollectionHandler = new VideoCollectionHandler(this);
		integrationTaskHandler = new IntegrationTaskHandler(this);
		isCollectionHandler = new IsCollectionHandler(this);
		// Plays the tapped related video in this activity. A missing entity, list or item is
		// ignored, and a NullPointerException raised inside the handler is swallowed.
		relatedListview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					if (videosDetailEntity != null
							&& videosDetailEntity.getRelatedVideos() != null
							&& videosDetailEntity.getRelatedVideos().get(
									position) != null) {
						playNewVideo(videosDetailEntity.getRelatedVideos().get(
								position));
					}
				} catch (NullPointerException e) {
				}
			}
		});

		icBack.setOnClickListener(this);
		llRelated.setOnClickListener(this);
		etDetail.setOnClickListener(this);
		comment.setOnClickListener(this);
		imgShare.setOnClickListener(this);
		// Icons start pressed when videoId is already in the "like" or "no_like" list kept in
		// LSharePreference, so votes persist across visits.
		imgLike.setImageResource(sp.getStringList("like").contains(videoId) ? R.drawable.ic_like_press_detail : R.drawable.ic_like_detail);
		if ("1".equals(flag)) {
			tvLike.setText(newsBean.getPraiseCnt() + "");
			llLike.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// A clip can get one vote from this app: an id in either list blocks both
					// buttons with a toast. The vote is recorded locally right after the request
					// is sent, whatever the server answers.
					if(sp.getStringList("like").contains(videoId)){
						 Toast.makeText(VideosDetailActivity.this, "你已赞过", Toast.LENGTH_SHORT).show();
						 return;
					 }
					if(sp.getStringList("no_like").contains(videoId)){
						 Toast.makeText(VideosDetailActivity.this, "你已踩过", Toast.LENGTH_SHORT).show();
						 return;
					 }
					 // praiseType must be set before doHttp(VIDEO_PRAISE), which reads the field when
					 // building the request.
					 praiseType = 1;
					 imgLike.setImageResource(R.drawable.ic_like_press_detail);
					 doHttp(VideoPraiseHandler.VIDEO_PRAISE);
					 sp.setString2List("like", videoId);
					 sp.setString2List("like_zanshi", videoId);
					 // Only the label shows the +1; the bean keeps the old count. INTEGRATION_TASK
					 // then reports integration task 18.
					 int	 praiseCount = newsBean.getPraiseCnt()+1;
					 tvLike.setText(praiseCount + "");
					 doHttp(IntegrationTaskHandler.INTEGRATION_TASK);
					
				}
			});
		} else if ("2".equals(flag)) {
			// Same flow as the news branch, with counts taken from videoBean.
			tvLike.setText(videoBean.getPraiseCnt() + "");
			llLike.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 if(sp.getStringList("like").contains(videoId)){
						 Toast.makeText(VideosDetailActivity.this, "你已赞过", Toast.LENGTH_SHORT).show();
						 return;
					 }
					 if(sp.getStringList("no_like").contains(videoId)){
						 Toast.makeText(VideosDetailActivity.this, "你已踩过", Toast.LENGTH_SHORT).show();
						 return;
					 }
					 praiseType = 1;
					 imgLike.setImageResource(R.drawable.ic_like_press_detail);
					 doHttp(VideoPraiseHandler.VIDEO_PRAISE);
					 sp.setString2List("like", videoId);
					 sp.setString2List("like_zanshi", videoId);
					 int	 praiseCount = videoBean.getPraiseCnt()+1;
					 tvLike.setText(praiseCount + "");
					 doHttp(IntegrationTaskHandler.INTEGRATION_TASK);
				}
			});
		}
		imgNolike.setImageResource(sp.getStringList("no_like").contains(videoId) ? R.drawable.ic_nlike_press_detail : R.drawable.ic_nolike_detail);
		if ("1".equals(flag)) {
			tvNolike.setText(newsBean.getTrampleCnt() + "");
			llNoLike.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 if(sp.getStringList("like").contains(videoId)){
						 Toast.makeText(VideosDetailActivity.this, "你已赞过", Toast.LENGTH_SHORT).show();
						 return;
					 }
					 if(sp.getStringList("no_like").contains(videoId)){
						 Toast.makeText(VideosDetailActivity.this, "你已踩过", Toast.LENGTH_SHORT).show();
						 return;
					 }
					 praiseType = 0;
					 imgNolike.setImageResource(R.drawable.ic_nlike_press_detail);
					 doHttp(VideoPraiseHandler.VIDEO_PRAISE);
					 sp.setString2List("no_like", videoId);
					 sp.setString2List("nolike_zanshi", videoId);
					 int	 praiseCount = newsBean.getTrampleCnt()+1;
					 tvNolike.setText(praiseCount + "");
					 doHttp(IntegrationTaskHandler.INTEGRATION_TASK);
				}
			});
		} else if ("2".equals(flag)) {
			imgNolike.setImageResource(sp.getStringList("no_like").contains(videoId) ? R.drawable.ic_nlike_press_detail : R.drawable.ic_nolike_detail);
			tvNolike.setText(videoBean.getTrampleCnt() + "");
			llNoLike.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 if(sp.getStringList("like").contains(videoId)){
						 Toast.makeText(VideosDetailActivity.this, "你已赞过", Toast.LENGTH_SHORT).show();
						 return;
					 }
					 if(sp.getStringList("no_like").contains(videoId)){
						 Toast.makeText(VideosDetailActivity.this, "你已踩过", Toast.LENGTH_SHORT).show();
						 return;
					 }
					 praiseType = 0;
					 imgNolike.setImageResource(R.drawable.ic_nlike_press_detail);
					 doHttp(VideoPraiseHandler.VIDEO_PRAISE);
					 sp.setString2List("no_like", videoId);
					 sp.setString2List("nolike_zanshi", videoId);
					 int	 praiseCount = videoBean.getTrampleCnt()+1;
					 tvNolike.setText(praiseCount + "");
					 doHttp(IntegrationTaskHandler.INTEGRATION_TASK);
				}
			});
		}
		// Requires a stored user_id; otherwise it opens login. It flips isCollection and the icon
		// at once, before any reply, and sets collectionType, which doHttp reads; liveType picks
		// the video or live endpoint. On collect the id joins "shoucang_zanshi". On un-collect it
		// leaves that list and joins "quxiaoshoucang_zanshi".
		imgCollection.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(sp.getString("user_id"))) {
					intent = new Intent(VideosDetailActivity.this,
							LoginActivity.class);
					startActivity(intent);
				} else {
					if (isCollection == 0) {
						isCollection = 1;
						imgCollection.setImageResource(img_press_shoucang);
						collectionType = 1;
						if(liveType==2){
							doHttp(VideoCollectionHandler.VIDEO_COLLECTION);
						}else{
							doHttp(80001);
						}
						sp.setString2List("shoucang_zanshi", videoId);
						T.ss("收藏成功");
					} else {
						isCollection = 0;
						imgCollection.setImageResource(img_shoucang);
						collectionType = 0;
						if(liveType==2){
						doHttp(VideoCollectionHandler.VIDEO_COLLECTION);
						}else{
							doHttp(80001);
						}
						sp.setString2List("quxiaoshoucang_zanshi", videoId);
						sp.removeString4List("shoucang_zanshi", videoId);
						T.ss("取消收藏");
					}
				}
			}
		});

	}

	/**
	 * 设置窗口背景透明度
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Dims the whole activity window. initPop sets 0.5 while comments show, and
		// popupDismissListener restores 1.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}

	/**
	 * Builds the comment popup when none exists or the previous one isn't showing, then shows it
	 * and requests a page with the current lastRecord. Its height is the screen height minus
	 * 230dp. It is focusable and outside-touchable with a background drawable set, so a tap
	 * outside dismisses it and runs popupDismissListener.
	 */
	private void initPop() {
		if (popUp == null || !popUp.isShowing()) {
			View popView = getLayoutInflater().inflate(
					R.layout.pop_video_comment, null, false);
			int widthPixels = getResources().getDisplayMetrics().widthPixels;
			int heightPixels = getResources().getDisplayMetrics().heightPixels;
			popUp = new PopupWindow(popView, widthPixels, heightPixels
					- CommonUtil.dip2px(230), true);
			popUp.setAnimationStyle(R.style.pop_menu_animation);
			popUp.setContentView(popView);
			popUp.setFocusable(true);
			popUp.setOutsideTouchable(true);
			popUp.setBackgroundDrawable(new BitmapDrawable());
			backgroundAlpha(0.5f);
			popUp.setOnDismissListener(new popupDismissListener());
			imageDel = (ImageView) popView.findViewById(R.id.image_del);
			userIcon = (HeadIconView) popView
					.findViewById(R.id.iv_user_head_icon);
			comentListView = ((XListView) popView
					.findViewById(R.id.mListView));
			comentListView
					.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// Opens ToComentDetailActivity with the comment and videoBean's id. A
							// toast blocks the reply only when getNum() is 0 and the comment's uid
							// equals the stored user_id.
							CommentBean comentBean = (CommentBean) parent
									.getAdapter().getItem(position);
							if (comentBean.getNum() != 0
									|| !comentBean.getUid().equals(
											sp.getString("user_id", ""))) {
								Intent in = new Intent();
								in.putExtra("boomid", videoBean.getId());
								in.putExtra("comment", comentBean.getComment());
								in.putExtra("commentuser",
										comentBean.getUid());
								in.putExtra("comentBean", comentBean);
								in.putExtra("comment_type", videoType+"");
								in.putExtra("comment_id", comentBean.get_id());
								in.setClass(VideosDetailActivity.this,
										ToComentDetailActivity.class);
								startActivity(in);
							} else {
								T.ss("自己不能回复自己");
							}
						}
					});

			// The popup's avatar shows the logged-in user's face image; when nobody is logged in,
			// it gets an empty image.
			if(AppUtils.isLoginNew(this, false)){
				userIcon.setImage(MApplication.getUserInfo().getFaceImg(), MApplication.getUserInfo().getIsV());
			}else{
				userIcon.setImage("",0);
			}
			tvEmpty = (TextView) popView.findViewById(R.id.tv_empty);
			tvSeed = (TextView) popView.findViewById(R.id.tv_seed);
			// Sending requires a stored user_id; with none, login opens instead of the editor.
			tvSeed.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (TextUtils
							.isEmpty(sp.getString("user_id", ""))) {
						intent = new Intent(
								VideosDetailActivity.this,
								LoginActivity.class);
						startActivity(intent);
					} else {
						showCommentEditPopupWindow();
					}
				}
			});
			// Closing resets the cursor so the next open starts from the first page.
			imageDel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					popUp.dismiss();
					lastRecord = "0";
				}
			});
			// 处理调试webview
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
					WebView.setWebContentsDebuggingEnabled(true);
				}
			}
		}
		// Shown on every call, even if the popup was already up. The query asks for the page after
		// lastRecord, which is "0" after any dismiss.
		popUp.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		doHttp(CommentHandler.QUERY_COMMENT_LIST_NEW);
	}

	/**
	 * Sends the videoId parameter as an application/json body built by StringUtil.toRequestBody,
	 * bound to this activity's lifecycle. The call runs on an io thread and results arrive on the
	 * main thread. With code "000000" and data present, the payload goes through
	 * StringUtil.decryptNew, is parsed into VideosDetailEntity and fills the related list. Other
	 * codes toast the server's message, and stream errors toast net_err.
	 */
	private void getvideoDetail(String videoIds) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("videoId", videoIds);
		RequestBody requestBody = RequestBody.create(
				MediaType.parse("application/json"),
				StringUtil.toRequestBody(params, 0));
		ServiceFactory.getApis().getvideoDetail(requestBody)
				.compose(this.<NewBaseBean>bindToLifecycle())
				.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new DisposableObserver<NewBaseBean>() {

					@Override
					public void onComplete() {

					}

					@Override
					public void onError(@NonNull Throwable e) {
						Toast.makeText(VideosDetailActivity.this,getString(R.string.net_err),Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onNext(@NonNull NewBaseBean newBaseBean) {
						if (newBaseBean != null
								&& "000000".equals(newBaseBean.getBase()
										.getCode())) {
							if (newBaseBean.getData() != null) {
								videosDetailEntity = GsonTools.changeGsonToBean(
										StringUtil.decryptNew(newBaseBean.getData()),
										VideosDetailEntity.class);
								setRelatedVideoAdapter();
							}
						} else {
							T.ss(newBaseBean.getBase().getMsg());
						}
					}
				});
	}

	/**
	 * Builds the JSON body for a request code and hands it to the matching handler. The fields it
	 * reads (praiseType, collectionType, commentContent, lastRecord, videoBean, id, liveType) must
	 * be set before the call. A code with no case sends nothing.
	 */
	private void doHttp(int code) {
		switch (code) {
		case VideoPraiseHandler.VIDEO_PRAISE:
			String reqJson = JsonUtils.toJson(
					new VideoCollectionReq(videoId, praiseType))
					.toString();
			videoPraiseHandler.request(new LReqEntity(
					Common.URL_VIDEO_PRAISE, null, reqJson), code);
			break;
		case VideoCollectionHandler.VIDEO_COLLECTION:
			String reqJson1 = JsonUtils.toJson(
					new VideoCollectionReq(videoId, collectionType)).toString();
			videoCollectionHandler.request(new LReqEntity(
					Common.URL_VIDEO_COLLECTION, null, reqJson1), code);
			break;
		// Sends the same body as VIDEO_COLLECTION, through the same handler, but to the live
		// collection endpoint.
		case 80001:
			String reqJson2 = JsonUtils.toJson(
					new VideoCollectionReq(videoId, collectionType)).toString();
			videoCollectionHandler.request(new LReqEntity(
					Common.URL_LIVE_COLLECTION, null, reqJson2), code);
			break;
		case IsCollectionHandler.LIVE_ISCOLLECTION:
			String reqJson3 = JsonUtils.toJson(
					new IsCollectionReq(liveType,id)).toString();
			isCollectionHandler.request(new LReqEntity(
					Common.URL_LIVE_ISCOLLECTION, null, reqJson3), code);
			break;
		case IntegrationTaskHandler.INTEGRATION_TASK:
			String reqJson4 = JsonUtils.toJson(
					new IntegrationTaskReq(18)).toString();
			integrationTaskHandler.request(new LReqEntity(
					Common.URL_INTEGRATION_TASK, null, reqJson4), code);
			break;
		case CommentHandler.COMMENT:
			// Comments are posted against videoBean.getId() with type "21". QUERY_COMMENT_LIST_NEW
			// and COMMENT both need videoBean set, whatever the flag.
			String request = JsonUtils.toJson(new CommentReq(videoBean.getId(),"21",commentContent)).toString();
			commentHandler.request(new LReqEntity(Common.URL_COMMENT, null,request),code);
			break;
		case CommentHandler.QUERY_COMMENT_LIST_NEW:
			String reqJson6 = JsonUtils.toJson(new QueryCommentListReq(videoBean.getId(),"21","1",lastRecord)).toString();
			commentHandler.request(new LReqEntity(Common.URL_QUERY_COMMENT_LIST,
					null, reqJson6), code);
			break;
		}
	}

	/**
	 * arg1 0 marks success. Only INTEGRATION_TASK, COMMENT and QUERY_COMMENT_LIST_NEW change
	 * anything on screen.
	 */
	@Override
	public void onResultHandler(LMessage msg, int requestCode) {
		switch (requestCode) {
		case VideoPraiseHandler.VIDEO_PRAISE:
			if (msg != null
					&& null != msg.getObj()) {
						if (msg.getArg1() == 0) {
						}
					}
			break;
		case IsCollectionHandler.LIVE_ISCOLLECTION:
			if(msg!=null&&null != msg.getObj()) {
				if(msg.getArg1() == 0){
					
				}
			}
			
			break;
		case 80001:
			if (msg != null && null != msg.getObj()) {
			}
			break;
		case IntegrationTaskHandler.INTEGRATION_TASK:
			if (msg != null && null != msg.getObj()) {
				if (msg.getArg1() == 0) {
					IntegrationTaskResp resp = (IntegrationTaskResp) msg
							.getObj();
					pareTask(resp);
				}
			}
			break;
		case VideoCollectionHandler.VIDEO_COLLECTION:
			if (msg != null && null != msg.getObj()) {
				if (msg.getArg1() == 0) {
				}
			}
			break;
		case CommentHandler.COMMENT:
			// A post counts as successful on arg1 0. A reload from the first page follows only
			// when the popup was opened from the comment icon; a failure toasts the handler's
			// message string.
			if (msg != null && msg.getArg1() == 0) {
				T.ss("评论成功");
				if(!isBottomcomment){
					lastRecord = "0";
					doHttp(CommentHandler.QUERY_COMMENT_LIST_NEW);
				}
			} else {
				T.ss(msg.getStr());
			}
			break;
		case CommentHandler.QUERY_COMMENT_LIST_NEW:
			if (msg != null && null != msg.getObj()) {
				if (msg.getArg1() == 0) {
					CommentListResp listResp = (CommentListResp) msg.getObj();
					// A non-empty page goes to parseCommentList. An empty one only sets the footer
					// text and leaves lastRecord and the list as they were.
					if (listResp.data != null && !listResp.data.isEmpty()) {
						parseCommentList(listResp.data);
					}else
					{ comentListView.setFootText("已经没有更多记录了"); }
				}
			}
			break;
		}
	}
	
	/**
	 * Callers pass only non-empty pages. With lastRecord "0", it replaces the list and drops the
	 * adapter so setData builds a new one; otherwise it appends. The empty-state text and the list
	 * then swap visibility. Finally, lastRecord becomes the last comment's seqence: a page ending
	 * with seqence 57 makes the next request send "57". A null seqence keeps the old cursor.
	 */
	private void parseCommentList(List<CommentBean> data) {
		if("0".equals(lastRecord)){
			adapter = null;
			commentList.clear();
			commentList.addAll(data);
		}else {
			// Each incoming comment removes at most one existing entry whose commentId or _id
			// equals its _id. The break right after remove keeps the for-each from throwing
			// ConcurrentModificationException.
			if(isCommented){
				isCommented = false;
				for(CommentBean response : data){
					for(CommentBean commentBean : commentList){
						if(response.get_id() != null){
							if(commentBean.getCommentId()!=null && response.get_id().equals(commentBean.getCommentId())){
								commentList.remove(commentBean);
								break;
							}else if(commentBean.get_id() != null && response.get_id().equals(commentBean.get_id())){
								commentList.remove(commentBean);
								break;
							}
						}
					}
				}
			}
			commentList.addAll(data);
		}
		if(commentList.isEmpty()){
			tvEmpty.setVisibility(View.VISIBLE);
			comentListView.setVisibility(View.GONE);
		}else{
			tvEmpty.setVisibility(View.GONE);
			comentListView.setVisibility(View.VISIBLE);
		}
		setData(commentList);
		Long seqence = data.get(data.size() - 1).getSeqence();
		if(seqence!=null){
			lastRecord = seqence.toString();	
		}
	}
	
	/**
	 * Creates the adapter on first use; otherwise it sets the list on the adapter's inner adapter
	 * and notifies. Both paths receive the same commentList object.
	 */
	private void setData(List<CommentBean> commentList2) {
		if(adapter == null){
			adapter = new VideoCommentAdapter(this, commentList2);
			comentListView.setAdapter(adapter);
		}else{
			adapter.getAdapter().setList(commentList2);
			adapter.notifyDataSetChanged();
		}
	
	}
	

	private void pareTask(IntegrationTaskResp integrationTaskResp) {
		Boolean data = integrationTaskResp.data;
		if (data) {
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Stops playback, destroys the video view and drops pending handler messages, so a delayed
	 * start can't reach startPlayRtmp after destruction.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != mLivePlayer) {
			mLivePlayer.stopPlay(true);
		}
		mPlayerView.onDestroy();
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	/**
	 * Starts the screen-switch helper whose isPortrait() onConfigurationChanged reads, then posts
	 * a ShowFragmentEvent named after this activity. onStop stops the helper.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		instance.start(this);
		EventBus.getDefault().post(
				new ShowFragmentEvent(VideosDetailActivity.class.getSimpleName()));
	}

	/**
	 * Pauses the player without touching mVideoPause, so onResume resumes it.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		instance.stop();
		mLivePlayer.pause();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mLivePlayer.pause();
	}

	/**
	 * Resumes playback unless the user paused it, and moves focus to the scroll view. Comments
	 * stored as JSON under "comment_json" go to the front of the entity's comment list. The key is
	 * then emptied, so each batch is used once; if the detail hasn't loaded, the batch is dropped.
	 * The posted event names TabLiveFragment and comes after onStart's event.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		EventBus.getDefault().post(
				new ShowFragmentEvent(TabLiveFragment.class.getSimpleName()));
		if (null != mLivePlayer && !mVideoPause) {
			startLoadingAnimation();
			mLivePlayer.resume();
		}
		if (null != mPlayerView) {
			mPlayerView.onResume();
		}
		relatedListview.setFocusable(false);
		scrollView.setFocusable(true);
		scrollView.setFocusableInTouchMode(true);
		scrollView.requestFocus();
		String jsonCommentList = LSharePreference.getInstance(this).getString(
				"comment_json");
		if (jsonCommentList != null && !jsonCommentList.equals("")) {
			Gson gson = new Gson();
			List<VideoCommentsBean> commentList = gson.fromJson(jsonCommentList,
					new TypeToken<List<VideoCommentsBean>>() {
					}.getType());
			if (null != videosDetailEntity) {
				videosDetailEntity.getVideoComments().addAll(0, commentList);
			}
		}
		LSharePreference.getInstance(this).setString("comment_json", "");
	}

	/**
	 * Detaches the listener before stopping, so no later event from this session reaches
	 * onPlayEvent. It also lets the screen turn off and hides the spinner and the restart overlay.
	 */
	private void stopPlayRtmp() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		stopLoadingAnimation();
		if (mLivePlayer != null) {
			mLivePlayer.setPlayListener(null);
			mLivePlayer.stopPlay(true);
		}
	}

	/**
	 * Handles player events: the first frame hides the spinner and logs the time since
	 * startPlayRtmp; progress updates the bar and labels; the end of playback resets the UI and
	 * shows the restart overlay; loading shows the spinner; a network disconnect pauses. Any
	 * negative event code also toasts the player's message.
	 */
	@Override
	public void onPlayEvent(int event, Bundle param) {
		if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
			stopLoadingAnimation();
			Log.d("AutoMonitor",
					"PlayFirstRender,cost="
							+ (System.currentTimeMillis() - mStartPlayTS));
		} else if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
			stopLoadingAnimation();

			// 避免滑动进度条松开的瞬间可能出现滑动条瞬间跳到上一个位置
			if (mStartSeek) {
				return;
			}
			// progress and duration are treated as seconds. The labels split them into minutes and
			// seconds, and the seek bar's max and seek value use the same unit, so 250 gives
			// "04:10".
			int progress = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);
			int duration = param.getInt(TXLiveConstants.EVT_PLAY_DURATION);
			long curTS = System.currentTimeMillis();
			// 控制面板显示超过3秒后自动隐藏
			if (controllerflg == false) {
				if (Math.abs(curTS - mChangView) >= 3000) {
					playController.setVisibility(View.INVISIBLE);
					controllerflg = true;
				}
			}
			// Applies at most one update per 500 ms. The timestamp is shared with the seek-bar
			// release, so a fresh seek also delays the next update.
			if (Math.abs(curTS - mTrackingTouchTS) < 500) {
				return;
			}
			mTrackingTouchTS = curTS;
			if (mSeekBar != null) {
				mSeekBar.setProgress(progress);
			}

			if (startTime != null) {
				startTime.setText(String.format("%02d:%02d", progress / 60,
						progress % 60));
			}
			if (endTime != null) {
				endTime.setText(String.format("%02d:%02d", duration / 60,
						duration % 60));
			}
			if (mSeekBar != null) {
				mSeekBar.setMax(duration);
			}
		} else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
			stopPlayRtmp();
			// The overlay must be shown after stopPlayRtmp, because its stopLoadingAnimation hides
			// the overlay.
			restartLoadingAnimation();
			mVideoPlay = false;
			mVideoPause = false;
			if (startTime != null) {
				startTime.setText("00:00");
			}
			if (mSeekBar != null) {
				mSeekBar.setProgress(0);
			}
		} else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {
			startLoadingAnimation();
		} else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
			mLivePlayer.pause();
		}

		String msg = param.getString(TXLiveConstants.EVT_MSG);
		if (event < 0) {
			Toast.makeText(getApplicationContext(),
					param.getString(TXLiveConstants.EVT_MSG), Toast.LENGTH_SHORT)
					.show();
		} else if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
			stopLoadingAnimation();
		}
	}

	/**
	 * The loading image's drawable must be an AnimationDrawable, or the cast throws
	 * ClassCastException; tvName is shown alongside it.
	 */
	private void startLoadingAnimation() {
		if (mLoadingView != null) {
			mLoadingView.setVisibility(View.VISIBLE);
			tvName.setVisibility(View.VISIBLE);
			((AnimationDrawable) mLoadingView.getDrawable()).start();
		}
	}

	/**
	 * Also hides the restart overlay, so the first frame or any progress event clears it.
	 */
	private void stopLoadingAnimation() {
		reStart.setVisibility(View.GONE);
		if (mLoadingView != null) {
			mLoadingView.setVisibility(View.GONE);
			tvName.setVisibility(View.GONE);
			((AnimationDrawable) mLoadingView.getDrawable()).stop();
		}
	}

	private void restartLoadingAnimation() {
		reStart.setVisibility(View.VISIBLE);
	}

	/**
	 * With related videos, it shows the count (5 entries give "5个相关视频") and binds them. Otherwise
	 * it hides llRelated and binds an empty adapter, so a previous video's list doesn't stay on
	 * screen.
	 */
	private void setRelatedVideoAdapter() {
		if (videosDetailEntity != null
				&& videosDetailEntity.getRelatedVideos() != null
				&& videosDetailEntity.getRelatedVideos().size() > 0) {
			videoCount.setText(videosDetailEntity.getRelatedVideos().size()
					+ "个相关视频");
			relatedVideoAdapter = new RelatedVideoAdapter(this,
					videosDetailEntity.getRelatedVideos());
			relatedListview.setAdapter(relatedVideoAdapter);
			relatedVideoAdapter.notifyDataSetChanged();
		} else {
			llRelated.setVisibility(View.GONE);
			relatedVideoAdapter = new RelatedVideoAdapter(this,
					new ArrayList<VideoBean>());
			relatedListview.setAdapter(relatedVideoAdapter);
			relatedVideoAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * When the helper reports portrait while fullScr is false, it forces landscape, fills the
	 * screen with the player and sets fullScr back to true. Otherwise portrait gets the 210dp
	 * player with the details and bottom bar visible. Any non-portrait report fills the screen and
	 * hides the details without changing fullScr.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (instance.isPortrait()) {
			isPortrait = true;

			if (!fullScr) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				// 横屏
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				playVideo.setLayoutParams(layoutParams);
				RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				playController.setLayoutParams(layoutParams2);
				scrollView.setVisibility(View.GONE);
				ll_bottom.setVisibility(View.GONE);
				fullScr = true;
			} else {
				// 竖屏
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						CommonUtil.dip2px(210));
				playVideo.setLayoutParams(layoutParams);
				RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						CommonUtil.dip2px(210));
				playController.setLayoutParams(layoutParams2);
				scrollView.setVisibility(View.VISIBLE);
				ll_bottom.setVisibility(View.VISIBLE);

			}
		} else {
			// 切换为横屏
			isPortrait = false;
			// 横屏
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			playVideo.setLayoutParams(layoutParams);
			RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			playController.setLayoutParams(layoutParams2);
			scrollView.setVisibility(View.GONE);
			ll_bottom.setVisibility(View.GONE);

		}
	}

	@Override
	public void onClick(View v) {
		String userID = sp.getString("user_id");
		switch (v.getId()) {
		// Both comment buttons require a login and open the same popup; they differ only in
		// isBottomcomment.
		case R.id.comment:
			isBottomcomment = false;
			if (TextUtils
					.isEmpty(sp.getString("user_id", ""))) {
				startActivity(new Intent(VideosDetailActivity.this,LoginActivity.class));
			} else {
				initPop();
			}
			break;
		case R.id.et_detail:
			isBottomcomment = true;
			if (TextUtils
					.isEmpty(userID)) {
				intent = new Intent(VideosDetailActivity.this,
						LoginActivity.class);
				startActivity(intent);
			} else {
				initPop();
			}
			break;
		// Tapping the video toggles the controls. Showing them stamps mChangView for the 3-second
		// auto-hide in onPlayEvent.
		case R.id.videos_view:
			if (controllerflg) {
				playController.setVisibility(View.VISIBLE);
				controllerflg = false;
				mChangView = System.currentTimeMillis();
			} else {
				playController.setVisibility(View.INVISIBLE);
				controllerflg = true;
			}
			break;
		// Plays videoUrl again through the full startPlayRtmp setup after playback ended.
		case R.id.videos_restart:
			reStart.setVisibility(View.GONE);
			startPlayRtmp();
			break;
		// Does nothing without a player. It switches between forced landscape with a full-window
		// player and forced portrait with the 210dp player, keeping fullScr in step so
		// onConfigurationChanged sees the same state.
		case R.id.ib_detail_play_full:
			if (mLivePlayer == null) {
				return;
			}
			if (fullScr) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				// 横屏
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				playVideo.setLayoutParams(layoutParams);
				RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				playController.setLayoutParams(layoutParams2);
				scrollView.setVisibility(View.GONE);
				ll_bottom.setVisibility(View.GONE);
				fullScr = false;
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				// 竖屏
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						CommonUtil.dip2px(210));
				playVideo.setLayoutParams(layoutParams);
				RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						CommonUtil.dip2px(210));
				playController.setLayoutParams(layoutParams2);
				scrollView.setVisibility(View.VISIBLE);
				ll_bottom.setVisibility(View.VISIBLE);
				fullScr = true;
			}
			break;
		case R.id.ib_detail_play_control:
			if (mPlayType == TXLivePlayer.PLAY_TYPE_VOD_FLV
					|| mPlayType == TXLivePlayer.PLAY_TYPE_VOD_HLS
					|| mPlayType == TXLivePlayer.PLAY_TYPE_VOD_MP4) {
				// mVideoPause records the user's choice; resuming keeps the screen on again, and
				// pausing lets it turn off.
				if (mVideoPause) {
					mLivePlayer.resume();
					imgPasue.setBackgroundResource(R.drawable.ic_zanting);
					getWindow().addFlags(
							WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				} else {
					mLivePlayer.pause();
					imgPasue.setBackgroundResource(R.drawable.ic_baofang);
					getWindow()
							.clearFlags(
									WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}
				mVideoPause = !mVideoPause;
			} else {
				stopPlayRtmp();
				mVideoPlay = !mVideoPlay;
			}
			break;
		// Stops the player and stores "videosflag" true before finishing.
		case R.id.ic_back:
			if (null != mLivePlayer) {
				mLivePlayer.stopPlay(true);
			}
			sp.setBoolean("videosflag", true);
			finish();
			break;
		// Passes 16 to the related adapter's showCount and hides the expand row in both cases.
		case R.id.ll_related:
			if (relatedVideoAdapter == null) {
				llRelated.setVisibility(View.GONE);
			} else {
				relatedVideoAdapter.showCount(16);
				llRelated.setVisibility(View.GONE);
			}
			break;
		// Toggles the description. isCheck true means collapsed, with the display arrow shown.
		case R.id.rlyt_title:
			if (isCheck) {
				tvInfo.setVisibility(View.VISIBLE);
				icMore.setImageResource(R.drawable.stop);
				isCheck = false;
			} else {
				tvInfo.setVisibility(View.GONE);
				icMore.setImageResource(R.drawable.display);
				isCheck = true;
			}
			break;
		case R.id.rel_comment:
			break;
		case R.id.img_share:
			share2OtherApp();
			break;
		}
	}

	// 发表评论
		private void showCommentEditPopupWindow() {
			if (popupWindow == null) {
				popupWindow = new CommentPopupWindow(VideosDetailActivity.this,
						new OnSendListener() {
							@Override
							public void onSend(String commentStr) {
								if (!TextUtils.isEmpty(commentStr)) {
									commentContent = commentStr;
									if (!TextUtils.isEmpty(commentContent)) {
										doHttp(CommentHandler.COMMENT);
									} else {
										T.ss("请输入评论内容");
									}
								} else {
									T.ss("请输入评论内容");
								}
							}

						});
			}
			CommonUtil.showSoftInputFromWindow(VideosDetailActivity.this);
			popupWindow.checkChangeColor();
			popupWindow.showAtLocation(
					(View) findViewById(R.id.video_detail_main),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			InputMethodManager imm = (InputMethodManager) getApplicationContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(1000,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	
	/**
	 * Applies night or day colors to the input, background, lines, icons and divider. Both modes
	 * set the same pair of collection icon ids used by initView and the collection button.
	 */
	@Override
	protected void changeRbColor(boolean night) {
		if (night) {
			etDetail
					.setBackgroundColor(getResources().getColor(
							R.color.text_night));
			etDetail.setBackgroundResource(R.drawable.edit_bg_detail_shape_night);
			etDetail.setTextColor(getResources().getColor(
					R.color.text_night));
			videoDetailMain.setBackgroundColor(getResources().getColor(
					R.color.location_gridview_item_night));
			line1.setBackgroundColor(getResources().getColor(
					R.color.line_bg_night));
			line2.setBackgroundColor(getResources().getColor(
					R.color.line_bg_night));
			line4.setBackgroundColor(getResources().getColor(
					R.color.line_bg_night));
			comment.setImageResource(R.drawable.ic_npinglun_detail_night);
			imgShare.setImageResource(R.drawable.ic_nzhuanfa_detail_night);
			imgRelated.setImageResource(R.drawable.ic_nback_detail);
			relatedListview.setDivider(this.getResources().getDrawable(
					R.drawable.list_item_divider_night));
			relatedListview.setDividerHeight(1); // 设置分割线高度
			img_shoucang = R.drawable.ic_shoucang_detail;
			img_press_shoucang = R.drawable.ic_shoucang_press_detail;
			doHttp(13016);

		} else {
			etDetail.setBackgroundColor(getResources().getColor(
					R.color.topic_text));
			etDetail.setTextColor(getResources().getColor(
					R.color.topic_text));
			etDetail.setBackgroundResource(R.drawable.edit_bg_detail_shape);
			videoDetailMain.setBackgroundColor(getResources().getColor(
					R.color.corlor_app_bg));
			line1.setBackgroundColor(getResources().getColor(
					R.color.local_news_split_bg));
			line2.setBackgroundColor(getResources().getColor(
					R.color.local_news_split_bg));
			line4.setBackgroundColor(getResources().getColor(
					R.color.local_news_split_bg));
			comment.setImageResource(R.drawable.ic_pinglun_detail);
			imgShare.setImageResource(R.drawable.ic_nzhuanfa_detail_night);
			imgRelated.setImageResource(R.drawable.ic_back_detail);
			relatedListview.setDivider(this.getResources().getDrawable(
					R.drawable.list_item_divider));// 设置分割线的颜色
			relatedListview.setDividerHeight(1); // 设置分割线高度
			img_shoucang = R.drawable.ic_shoucang_detail;
			img_press_shoucang = R.drawable.ic_shoucang_press_detail;
			doHttp(13016);
		}
	}
	
	/**
	 * News uses ShareUtil with the title, link and thumbnail. Videos use ShareAndCollectionUtil,
	 * whose callback updates videoBean's like count, trample count and collection flag locally. A
	 * missing thumbnail is passed as null.
	 */
	private void share2OtherApp() {
		IShareCallBack callBack = new IShareCallBack() {
			
			@Override
			public void zan() {
				videoBean.setPraiseCnt(videoBean.getPraiseCnt()+1);
			}
			
			@Override
			public void shoucang() {
				videoBean.setIsCollection(videoBean.getIsCollection()==0?1:0);
			}
			
			@Override
			public void cai() {
				videoBean.setTrampleCnt(videoBean.getTrampleCnt()+1);
			}
		};
		if ("1".equals(flag)) {
			if (newsBean.getThumbnail() != null
					&& !TextUtils.isEmpty(newsBean.getThumbnail())) {
			
				ShareUtil.getInstance(VideosDetailActivity.this).showShare(newsBean.getTitle(), newsBean.getLink(), newsBean.getThumbnail());
			} else {
				
				ShareUtil.getInstance(VideosDetailActivity.this).showShare(newsBean.getTitle(), newsBean.getLink(), null);
			}
		} else if ("2".equals(flag)) {
			if (videoBean.getThumbnail() != null
					&& !TextUtils.isEmpty(videoBean.getThumbnail())) {
				ShareAndCollectionUtil.getInstance(this, videoBean,callBack).showShare(videoBean.getTitle(), videoBean.getLink(), videoBean.getThumbnail());
			} else {
				ShareAndCollectionUtil.getInstance(this, videoBean,callBack).showShare(videoBean.getTitle(), videoBean.getLink(), null);
			}
		}
	}
	
	/**
	 * Formats ten player network fields into three rows of three padded columns, with the server
	 * address alone on a fourth row, e.g. "SPD:800Kbps" and "QUE:3|1200".
	 */
	protected String getNetStatusString(Bundle status) {
		String str = String.format(
				"%-14s %-14s %-12s\n%-14s %-14s %-12s\n%-14s %-14s %-12s\n%-14s",
				"CPU:" + status.getString(TXLiveConstants.NET_STATUS_CPU_USAGE),
				"RES:"
						+ status.getInt(TXLiveConstants.NET_STATUS_VIDEO_WIDTH)
						+ "*"
						+ status.getInt(TXLiveConstants.NET_STATUS_VIDEO_HEIGHT),
				"SPD:" + status.getInt(TXLiveConstants.NET_STATUS_NET_SPEED)
						+ "Kbps",
				"JIT:" + status.getInt(TXLiveConstants.NET_STATUS_NET_JITTER),
				"FPS:" + status.getInt(TXLiveConstants.NET_STATUS_VIDEO_FPS),
				"ARA:" + status.getInt(TXLiveConstants.NET_STATUS_AUDIO_BITRATE)
						+ "Kbps",
				"QUE:"
						+ status.getInt(TXLiveConstants.NET_STATUS_CODEC_CACHE)
						+ "|"
						+ status.getInt(TXLiveConstants.NET_STATUS_CACHE_SIZE),
				"DRP:"
						+ status.getInt(TXLiveConstants.NET_STATUS_CODEC_DROP_CNT)
						+ "|"
						+ status.getInt(TXLiveConstants.NET_STATUS_DROP_SIZE),
				"VRA:" + status.getInt(TXLiveConstants.NET_STATUS_VIDEO_BITRATE)
						+ "Kbps",
				"SVR:" + status.getString(TXLiveConstants.NET_STATUS_SERVER_IP));
		return str;
	}

	/**
	 * Toasts a network error once when the connection drops; netWrokDis re-arms it after a
	 * connected status is seen.
	 */
	@Override
	public void onNetStatus(Bundle status) {
		String str = getNetStatusString(status);
		if (!NetWorkUtil.isNetworkConnected(this) && netWrokDis) {
			T.ss("网络异常");
			netWrokDis = false;
		}
		if (NetWorkUtil.isNetworkConnected(this)) {
			netWrokDis = true;
		}
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public void onAnimationStart(Animation arg0) {
	}

	/**
	 * The fade-out hides relComent when it ends, and the fade-in shows it.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		if (animation == animFadeOut) {
			relComent.setVisibility(View.GONE);
		}
		if (animation == animFadeIn) {
			relComent.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Any message starts playback unless the activity is finishing. onLCreate posts one after 500
	 * ms and playNewVideo after 100 ms; onDestroy clears pending ones.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (!VideosDetailActivity.this.isFinishing()) {
				startPlayRtmp();
			}
		}
	};
	
	/**
	 * Resets the comment cursor and restores full window brightness, however the popup was
	 * dismissed.
	 */
	class popupDismissListener implements PopupWindow.OnDismissListener {
	    @Override
	    public void onDismiss() {
	    	lastRecord = "0";
	        backgroundAlpha(1f);//0.0-1.0
	    }
	}
	

}
