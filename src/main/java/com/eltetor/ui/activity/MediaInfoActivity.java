/*
 * Shows one media source's page: a header with its logo, blurred background, name, type and intro,
 * then a paged news list in which rows can play video inline through a TXLivePlayer. onLCreate
 * reads the intent extras, creates the player, binds the views, adds the header and pull
 * listeners, then sends the media-info and news requests. Answers come back through
 * onResultHandler, keyed by request index. News results are merged into newsList, and a message to
 * handler then pushes the list to the adapter. PlayHandler is handed to the adapter and receives
 * PLAYVIDEO messages carrying a row's views; the activity adopts those views for playback, and
 * onPlayEvent keeps their progress and controller state in step.
 */
package com.eltetor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.NewsEntity;
import com.eltetor.bean.PlayVideoBean;
import com.eltetor.common.Common;
import com.eltetor.common.MHandler.OnErroListener;
import com.eltetor.http.handler.MediaAttentionHandler;
import com.eltetor.http.handler.MediaInfoHandler;
import com.eltetor.http.handler.MediaNewsHandler;
import com.eltetor.http.request.MediaAttationReq;
import com.eltetor.http.request.MediaInfoReq;
import com.eltetor.http.request.MediaNewsReq;
import com.eltetor.http.response.MediaNewsResp;
import com.eltetor.ui.adapter.MediaInfoAdapter;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.ui.custom.XListView.XListView.IXListViewListener;
import com.eltetor.ui.view.HeadIconView;
import com.eltetor.utils.FrescoUtils;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.NetWorkUtil;
import com.eltetor.utils.SpUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.todaycity.R;

import java.util.LinkedList;
import java.util.List;

public class MediaInfoActivity extends LActivity implements OnClickListener,IXListViewListener ,ITXLivePlayListener,OnErroListener {
	
	private String mediaName;
	private String mediaId;
	private String mediaIntr;
	private String mediaLogo;
	private String parentId;
	private String parentName;
	private int theme;
	private HeadIconView mediaIcon;

	private TextView tvMeida;
	private ImageButton buttonBack;
	private ImageView mNewsReload;
	private TextView tvTitle,tvTop,tvType,tvIntro,tvName;

	private MediaInfoHandler mediaInfoHandler;
	private MediaNewsHandler mediaNewsHandler;
	private MediaAttentionHandler mediaAttentionHandler;
	private LSharePreference sp;

	private TextView endTime;
	private TextView startTime;
	private ImageView imgPasue;
	/**
	 * 0 means load more, so results are appended; 1 means refresh or reload, so results are put in
	 * front. Sent in the news request and read again when the answer arrives.
	 */
	private int newsAction = 0;
	/**
	 * Sequence value of the first item (on refresh) or last item (on load more), sent with the
	 * next news request; stays 0 until the list has items.
	 */
	private long squence = 0;//id
	private int notifNum = 0;
	/**
	 * Paging offset for the news request: 0 on refresh and reload, the current list size on load
	 * more.
	 */
	private int offset = 0;
	private ImageButton imgSbig;
	/**
	 * Follow request type chosen in onClick: 1 to follow, 0 to cancel; onResultHandler reads it to
	 * pick the success message and broadcast.
	 */
	private int action;
	private boolean attation;
	private SimpleDraweeView sdv_bg;

	private LinearLayout linearLayout;
	private View mListHeaderView;
	private XListView mListView;
	private String videoUrl;
	private ImageView mLoadingView;
	private TXLivePlayer mLivePlayer = null;
	private TXLivePlayConfig mPlayConfig;
	private int mCurrentRenderMode;
	private int mCurrentRenderRotation;

	public static final int PLAYVIDEO = 18;

	private ProgressBar news_loading;
	private boolean mVideoPause = false;
	private boolean mVideoPlay = false;
	private int mPlayType = TXLivePlayer.PLAY_TYPE_VOD_MP4; // 如有需要修改播放类型,可以在此更改
	private TXCloudVideoView mPlayerView = null;

	private boolean mHWDecode = true;
	private long mStartPlayTS = 0;
	private SeekBar mSeekBar;
	private RelativeLayout reStart;
	private RelativeLayout playVideo;
	/**
	 * True while the play controller is hidden, so the next tap on the player shows it;
	 * onPlayEvent sets it back to true after hiding the controller.
	 */
	private boolean controllerflg = true;
	/**
	 * Set while the user drags the seek bar, so progress events do not move the bar under the
	 * finger.
	 */
	private boolean mStartSeek = false;
	/**
	 * Time of the last seek-bar release or progress update; progress events within 500 ms of it
	 * are skipped.
	 */
	private long mTrackingTouchTS = 0;
	/**
	 * Time the controller was last shown, used for the 3-second auto-hide in onPlayEvent.
	 */
	private long mChangView = 0;
	private TextView notify_view;
	/**
	 * Lets onNetStatus show the network toast once per disconnection instead of on every status
	 * callback.
	 */
	private boolean netWrokDis = true;
	private View view_div;
	private RelativeLayout title_bar;
	private View title_bar_divider;
	private RelativeLayout playController;
	private PlayVideoBean playVideoBean;
	private String vid;
	/**
	 * List position of the row now playing, or -1 when no row plays; the scroll listener compares
	 * it with the visible range.
	 */
	private int PLAYER_POSITION = -1;
	private int mediaSubscribed;
	private int mediaType;
	
	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		// Order matters: initView must bind mListView before initHeadView adds the header to it
		// and before addPullLoad2XListView attaches the listeners. Both requests are sent together
		// and answer independently.
		setContentView(R.layout.activity_mediainfo);
		initData();
		initTx();
		initView();
		this.initHeadView();
		this.addPullLoad2XListView(mListView);
		doHttp(MediaInfoHandler.URL_QUERY_MEDIA_INFO);
		doHttp(MediaNewsHandler.URL_QUERY_MEDIA_NEWS);
	}


	/**
	 * Cover view of the row now playing, set from the PlayVideoBean together with mPlayerView;
	 * removeVideoView and the end-of-play event show it again when playback stops.
	 */
	public static RelativeLayout rlytYoukuPlayerView;



	public void initData() {
		sp = LSharePreference.getInstance(this);
		theme = LSharePreference.getInstance(this).getInt("theme_mode", 0);
		mediaInfoHandler = new MediaInfoHandler(this);
		mediaNewsHandler = new MediaNewsHandler(this);
		mediaNewsHandler.setOnErroListener(this);
		mediaAttentionHandler = new MediaAttentionHandler(this);
		
		mediaName = getIntent().getStringExtra("mediaName");
		mediaId = getIntent().getStringExtra("mediaID");
		mediaIntr = getIntent().getStringExtra("mediaIntr");
		mediaLogo = getIntent().getStringExtra("mediaLogo");
		// Media type defaults to 1001 and subscription state to 0 (not followed) when the extras
		// are absent.
		mediaType = getIntent().getIntExtra("mediaType", 1001);
		mediaSubscribed = getIntent().getIntExtra("isSubscribed", 0);
		parentId = getIntent().getStringExtra("parentId");
		parentName = getIntent().getStringExtra("parentName");
	}

	/**初始化腾讯云*/
	public void initTx(){     
				mCurrentRenderMode = TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN;//设置图像的呈现模式
				mCurrentRenderRotation = TXLiveConstants.RENDER_ROTATION_PORTRAIT;//设置图像的渲染角度  此为正常模式 正常显示
				mPlayConfig = new TXLivePlayConfig ();
			// The player is created only once, so calling this again keeps the existing player and
			// only resets the render settings and config.
			if(mLivePlayer==null){
				mLivePlayer = new TXLivePlayer(MediaInfoActivity.this);	
			}
	}
	
	/**初始化头部信息*/
	public void initHeadView() {
		// Inflated with mListView as parent but not attached, so the list's layout params apply
		// and the view can then be added as a header.
		mListHeaderView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.media_list_info, mListView,false);
		mediaIcon = (HeadIconView) mListHeaderView.findViewById(R.id.media_icon);
		sdv_bg = (SimpleDraweeView) mListHeaderView.findViewById(R.id.sdv_bg);
		tvTop = (TextView) mListHeaderView.findViewById(R.id.tv_top_title);
		tvType = (TextView) mListHeaderView.findViewById(R.id.tv_type);
		view_div = (View) mListHeaderView.findViewById(R.id.view_head);
		mediaIcon.setImage(mediaLogo, 0);
		// With no logo URL, a local placeholder is blurred for the background instead.
		if(TextUtils.isEmpty(mediaLogo)){
			FrescoUtils.loadImageBlur(sdv_bg,R.drawable.personc_bg);
		}else{
			FrescoUtils.loadImageBlur(sdv_bg,mediaLogo);
		}
		
		tvIntro = (TextView) mListHeaderView.findViewById(R.id.tv_intr);
		tvIntro.setText(mediaIntr);
		tvTop.setText("#"+mediaName+"#");
		tvType.setText(parentName);
		// The header takes list position 0, so later list positions include it; the scroll check
		// in PlayHandler shifts visible positions by one.
		mListView.addHeaderView(mListHeaderView);
	}

	protected void addPullLoad2XListView(XListView mXListView) {
		 mXListView.setPullLoadEnable(true);
		 mXListView.setPullRefreshEnable(true);
		 mXListView.setXListViewListener(this);
	}

	public void initView() {
		tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setText(mediaName);
		buttonBack = (ImageButton) findViewById(R.id.back);
		buttonBack.setOnClickListener(this);
		tvMeida = (TextView) findViewById(R.id.tv_media);
		title_bar = (RelativeLayout) findViewById(R.id.title_bar);
		title_bar_divider = (View) findViewById(R.id.title_bar_divider);
		// Initial follow state comes from the isSubscribed extra; onResultHandler later updates
		// attation and the label after each follow request.
		if(mediaSubscribed==0){//未关注
			attation = false;
			tvMeida.setText("关  注");
		}else{//已关注
			attation= true;
			tvMeida.setText("已关注");
		}
		tvMeida.setTextColor(getResources().getColor(R.color.color_white));
		tvMeida.setOnClickListener(this);

		mListView = (XListView) findViewById(R.id.mListView);
		notify_view = (TextView) findViewById(R.id.notify_view);
		news_loading = (ProgressBar) findViewById(R.id.news_loading);

		mNewsReload = (ImageView) findViewById(R.id.iv_news_reload);
		mNewsReload.setOnClickListener(this);
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {//新闻点击
				// The item comes from the list's own adapter, so the position includes the header;
				// a null item, such as the header, is ignored.
				NewsEntity news = (NewsEntity) parent.getAdapter().getItem(position);
				if (news != null) {
					news.setRead(true);
					// Routing by content: type 6 opens the atlas screen, type 2 does nothing here,
					// and the rest go by news type: 4 opens the news URL in a web view, 3 opens
					// the subject screen, and any other type opens the detail screen for a result
					// with request code 1.
					if (news.getContentType() == 6) {
						Intent atlasIntent = new Intent(MediaInfoActivity.this, AtlasActivity.class);
						atlasIntent.putExtra("news", news);
						startActivity(atlasIntent);
					} else if (news.getContentType() == 2) {

					} else {
						Intent intent = new Intent(MediaInfoActivity.this, NewsDetailActivity.class);
						if(news.getType()!=3 && news.getType()!=4){
								intent.putExtra("news", news);
								intent.putExtra("position", position);
								startActivityForResult(intent,1);
						}else{
							if(news.getType() == 4){
								Intent intent1 = new Intent(MediaInfoActivity.this,WebViewActivity.class);
								intent1.putExtra("url", news.getNewsUrl());
								startActivity(intent1);
							}else{
								Intent intent1 = new Intent(MediaInfoActivity.this, SubjectActivity.class);
								intent1.putExtra("newsId", news.getId());
								startActivity(intent1);
							}
						}
						
					}
				}
			}
		});
	}

	public void doHttp(int index) {
		switch (index) {
		case MediaInfoHandler.URL_QUERY_MEDIA_INFO://媒体相关信息
			MediaInfoReq mediaInfo = new MediaInfoReq(mediaId);
			String mediaInfoStr = JsonUtils.toJson(mediaInfo);
			this.mediaInfoHandler.request(new LReqEntity(Common.URL_MEDIA_INFO, null, mediaInfoStr), MediaInfoHandler.URL_QUERY_MEDIA_INFO);
			break;
		case MediaNewsHandler.URL_QUERY_MEDIA_NEWS:
			// City code falls back to "0551" when none is stored. The request carries the current
			// newsAction, offset and squence, so these must be set before each call.
			String cityCode = SpUtil.getString("city_code", "0551");
			MediaNewsReq mediaNews = new MediaNewsReq(cityCode,mediaId,mediaName, mediaType, newsAction, offset, squence);
			String mediaNewsStr = JsonUtils.toJson(mediaNews);
			Log.e("URL_MEDIA_NEWSLIST",mediaNewsStr+" URL_MEDIA_NEWSLIST="+Common.URL_MEDIA_NEWSLIST);
			this.mediaNewsHandler.request(new LReqEntity(Common.URL_MEDIA_NEWSLIST, null, mediaNewsStr), MediaNewsHandler.URL_QUERY_MEDIA_NEWS);
			break;

		default:
			break;
		}
	}

	/**列表加载*/
	@Override
	public void onResultHandler(LMessage msg,int index) {
		super.onResultHandler(msg, index);
		switch (index) {
		case MediaInfoHandler.URL_QUERY_MEDIA_INFO:
			// A successful media-info answer only logs; the header is filled from the intent
			// extras instead.
			if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
				Log.e("URL_QUERY_MEDIA_INFO","URL_QUERY_MEDIA_INFO");
			}
			break;
		case MediaNewsHandler.URL_QUERY_MEDIA_NEWS:
			if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
				// 响应成功
				MediaNewsResp newF = (MediaNewsResp) msg.getObj();
				List<NewsEntity> entity = newF.data;
				// An empty page shows the no-more-records notice and leaves newsList untouched,
				// but still saves the refresh time and rebinds the list below.
				if (entity == null || entity.isEmpty()) {
					Log.e("SP_REFRESH_NUMBER", "dfkfjffjj");
					initNotify("亲，已经没有更多记录了，待会再来看看吧");
				} else {
					for (NewsEntity newsEntity : entity) {
						// Each item gets the current time plus one millisecond as its created
						// time, replacing whatever the server sent.
						newsEntity.setCreatedTime(System.currentTimeMillis()+1);
					}
					notifNum = entity.size();
					sp.setInt("SP_REFRESH_NUMBER", notifNum);
					// Load more appends. Refresh and reload put the new items first by appending
					// the old list to the response list and copying it back. Example: newsList
					// [A,B] and a refresh answer [X] give [X,A,B].
					if(newsAction==0){
						newsList.addAll(entity);
					}else{
						entity.addAll(newsList);
						newsList.clear();
						newsList.addAll(entity);
					}
					
					initNotify(null);
				}
				saveRefreshTime("sp_channel_data_time");
				// Rebinding happens in handler, which also stops the refresh and load-more
				// indicators.
				handler.obtainMessage(0, "media").sendToTarget();
			} else {
				// Failure path: show the server message and stop the indicators here; the reload
				// icon and an adapter bind appear only when the list is still empty.
				Log.e("SP_REFRESH_NUMBER", " msg.getArg1="+msg.getArg1()+" msg.getStr()="+msg.getStr());
				initNotify(msg.getStr());
				mListView.stopRefresh();
				mListView.stopLoadMore();
				news_loading.setVisibility(View.GONE);
				if(newsList==null || newsList.size()==0){
					mNewsReload.setVisibility(View.VISIBLE);
					setCityAdapter(newsList);
				}
			}
			break;
		case MediaAttentionHandler.URL_QUERY_MEDIA_ATTATION:
			if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
				// action still holds the value set at the tap, so the answer is read as a follow
				// (1) or a cancel (0), and the matching broadcast is sent.
				if (action == 1) {
					T.ss("关注成功");
					attation = true;
					tvMeida.setText("已关注");
					Intent intentMedia = new Intent("BROADCAST_MEDIA_STATUE");
					sendBroadcast(intentMedia);
				} else {
					T.ss("取消成功");
					tvMeida.setText("关   注");
					attation = false;
					Intent intentMedia = new Intent("BROADCAST_MEDIA_CANCLE");
					sendBroadcast(intentMedia);
				}
			} else {
				T.ss(msg.getStr());
			}
			break;
		default:
			break;
		}
	}
	
	/*** 刷新提示View */
	private void initNotify(final String msg) {
		// Waits 500 ms, shows the text, then hides it 2000 ms later. A non-empty msg is shown as
		// is; otherwise notifNum picks the no-more text (0) or an update count, for example 5
		// gives "发现5条更新".
		Handler handlerninv = new Handler();
		handlerninv.postDelayed(new Runnable() {
			public void run() {
				if (TextUtils.isEmpty(msg)) {
					if (notifNum == 0) {
						notify_view.setText("亲，已经没有更多记录了，待会再来看看吧");
					} else {
						notify_view.setText(String.format("发现%1$d条更新", notifNum));
					}
				} else {
					notify_view.setText(msg);
				}
				notify_view.setVisibility(View.VISIBLE);
				Handler handlerninv = new Handler();
				handlerninv.postDelayed(new Runnable() {
					public void run() {
						notify_view.setVisibility(View.GONE);
					}
				}, 2000);
			}
		}, 500);
	}
	
	private void saveRefreshTime(String dbKeyPre) {
		long time = System.currentTimeMillis();
		// Key is the prefix joined with the media id, so each media source keeps its own last
		// refresh time.
		sp.setLong(dbKeyPre + mediaId, time);
	}

	private MediaInfoAdapter mediaInfoAdapter;
	private List<NewsEntity> newsList = new LinkedList<NewsEntity>();

	/**
	 * The first call creates the adapter and hands it PlayHandler so rows can request playback;
	 * later calls pass the list to the adapter's inner adapter and notify it.
	 */
	public void setCityAdapter(List<NewsEntity> newsEntity) {//list列表条目刷新
		if(mediaInfoAdapter==null){
			mediaInfoAdapter = new MediaInfoAdapter(this, newsEntity, mListView);
			mediaInfoAdapter.setHandler(PlayHandler);
			mListView.setAdapter(mediaInfoAdapter);
		}else{
			mediaInfoAdapter.getAdapter().setList(newsEntity);
			mediaInfoAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Runs on the main thread after each successful news answer: stops both pull indicators, hides
	 * the spinner, shows the reload icon only when the list is empty, and rebinds the list.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			mListView.stopLoadMore();
			mListView.stopRefresh();
			news_loading.setVisibility(View.GONE);
			if(newsList==null || newsList.size()==0){
				mNewsReload.setVisibility(View.VISIBLE);
				
			}else{
				mNewsReload.setVisibility(View.GONE);
			}
			
			setCityAdapter(newsList);
			super.handleMessage(msg);
		};
	};
	
	/**开始视屏加载动画*/
    private void startLoadingAnimation() {
        // Does nothing until randTxVoide has bound the loading views from a PlayVideoBean. The
        // drawable must be an AnimationDrawable for the cast to succeed.
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            tvName.setVisibility(View.VISIBLE);
            ((AnimationDrawable) mLoadingView.getDrawable()).start();
        }
    }
    
    private boolean startPlayRtmp() {//核心代码
        if (!checkPlayUrl(videoUrl)) return false;
        // The view, listener and render settings are applied on every start because each played
        // row supplies its own player view.
        mLivePlayer.setPlayerView(mPlayerView);
        mLivePlayer.setPlayListener(this);
        mLivePlayer.enableHardwareDecode(mHWDecode);
        mLivePlayer.setRenderRotation(mCurrentRenderRotation);
        mLivePlayer.setRenderMode(mCurrentRenderMode);
        mLivePlayer.setConfig(mPlayConfig);

        int result = mLivePlayer.startPlay(videoUrl, mPlayType);
        // A result of -2 shows a toast, but the method still returns true and records the start
        // time.
        if (result == -2) {
            T.ss("非腾讯云链接地址，若要放开限制，请联系腾讯云商务团队");
        }
        mStartPlayTS = System.currentTimeMillis();
        return true;
    }
    
    private boolean checkPlayUrl(final String playUrl) {
        if (TextUtils.isEmpty(playUrl) || (!playUrl.startsWith("http://") && !playUrl.startsWith("https://") && !playUrl.startsWith("rtmp://"))) {
            Toast.makeText(getApplicationContext(), "播放地址不合法，目前仅支持rtmp,flv,hls,mp4播放方式!", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
    
   public void  removeVideoView(){
	   // Hides the current row's player view, shows its cover again and stops the player; nothing
	   // happens before the first play, when mPlayerView is still null.
	   if(mPlayerView!=null){
		   mPlayerView.setVisibility(View.GONE);
		   rlytYoukuPlayerView.setVisibility(View.VISIBLE);
		   if(mLivePlayer!=null){
		   mLivePlayer.stopPlay(true);//释放播放
		 }
	   }
   }
    public   Handler PlayHandler = new Handler(){
		 @Override
			public void handleMessage(Message msg) {//接收消息 执行 handleMessage
			 super.handleMessage(msg);
			 // removeVideoView runs before the fields are replaced, so the previous row gets its
			 // cover back before the new row's views are adopted.
			 if(msg.what == PLAYVIDEO){
				 playVideoBean = (PlayVideoBean) msg.obj;
				 removeVideoView();
				 mVideoPause = false;
				 vid = playVideoBean.getVid();
				 videoUrl = playVideoBean.getVideoUrl();//地址
				 PLAYER_POSITION = playVideoBean.getPosition();
				 rlytYoukuPlayerView = playVideoBean.getView();
				 mPlayerView = playVideoBean.getTxPlayerView();
				 mPlayerView.setVisibility(View.VISIBLE);
				 rlytYoukuPlayerView.setVisibility(View.GONE);
				 startLoadingAnimation();//视屏加载动画
				 startPlayRtmp();
				 randTxVoide();//视屏播放控制界面
				 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				 // The listener is replaced on each play. Once the playing row leaves the visible
				 // range it stops playback, and PLAYER_POSITION is reset first so later scroll
				 // callbacks skip the check.
				 mListView.setOnScrollListener(new OnScrollListener() {
						@Override
						public void onScrollStateChanged(AbsListView view,
								int scrollState) {
						}

						@Override
						public void onScroll(AbsListView view, int firstVisibleItem,
								int visibleItemCount, int totalItemCount) {
							// Example: first visible 3 and last visible 8 give the range 2..7;
							// PLAYER_POSITION 1 or 9 stops playback, and 5 keeps it.
							if((PLAYER_POSITION < mListView.getFirstVisiblePosition()-1 || PLAYER_POSITION > mListView.getLastVisiblePosition()-1)&& PLAYER_POSITION!=-1){
								
								if(mPlayerView!=null){
									 PLAYER_POSITION = -1;
									removeVideoView();
								}
							
							}
						}
					});				 
			 }
		}
    };
    
    /**视频播放控制面板*/
    public void randTxVoide(){
    	// Binds the control views from the current PlayVideoBean; it must run after mPlayerView is
    	// set, because it attaches the tap listener to that view.
    	playController=playVideoBean.getPlayCollerView();
    	startTime = playVideoBean.getStartTime();
    	endTime = playVideoBean.getEndTime();
    	mLoadingView = playVideoBean.getLoadingView();
    	tvName = playVideoBean.getCompanyView();
    	imgSbig = playVideoBean.getImageButton();
    	linearLayout = playVideoBean.getLinearLayout();
    	mSeekBar = playVideoBean.getSeekBar();
    	mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				 // Progress is in seconds and shown as mm:ss; for example 125 gives "02:05".
				 startTime.setText(String.format("%02d:%02d", progress / 60, progress % 60));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				mStartSeek = true;
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (mLivePlayer != null) {
					// Seeks to the released position and stamps mTrackingTouchTS, so progress
					// events in the next 500 ms cannot pull the bar back.
					mLivePlayer.seek(seekBar.getProgress());
				}
				mTrackingTouchTS = System.currentTimeMillis();
				mStartSeek = false;
			}
		});
    	
    	mPlayerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
		 		// Showing the controller records the time so onPlayEvent hides it after 3 seconds;
		 		// tapping again hides it at once.
		 		if(controllerflg){
		 			playController.setVisibility(View.VISIBLE);
		 			controllerflg=false;
		 			mChangView = System.currentTimeMillis();
		 		}else{
		 			playController.setVisibility(View.INVISIBLE);
		 			controllerflg=true;
		 		}
			}
		});
      imgPasue = playVideoBean.getImageView();
		imgPasue.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			   // The default play type is a VOD type, so the button toggles pause and resume and
			   // swaps its icon; other types stop playback instead.
			   if(mPlayType==TXLivePlayer.PLAY_TYPE_VOD_FLV || mPlayType==TXLivePlayer.PLAY_TYPE_VOD_HLS || mPlayType==TXLivePlayer.PLAY_TYPE_VOD_MP4){
					if (mVideoPause) {
						mLivePlayer.resume();
						imgPasue.setBackgroundResource(R.drawable.ic_zanting);
					} else {
						mLivePlayer.pause();
						imgPasue.setBackgroundResource(R.drawable.ic_baofang);
					}
					mVideoPause = !mVideoPause;
				} else {
					stopPlayRtmp();
					mVideoPlay = !mVideoPlay;
				}
			}
		});
    }
    
    private void stopPlayRtmp() {
        stopLoadingAnimation();

        if (mLivePlayer != null) {
            // The listener is removed before stopping, so the stop produces no further onPlayEvent
            // calls.
            mLivePlayer.setPlayListener(null);
            mLivePlayer.stopPlay(true);
        }
    }
    
    private void stopLoadingAnimation() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
            tvName.setVisibility(View.GONE);
            ((AnimationDrawable) mLoadingView.getDrawable()).stop();
        }
    }
    
    
    
    
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			this.finish();
			break;

		// attation picks the request: already followed sends a cancel (0), otherwise a follow (1).
		case R.id.tv_media:
			if (attation) {
				action = 0;
			} else {
				action = 1;
			}
			this.mediaStatue();
			break;

		case R.id.iv_news_reload:
			mNewsReload.setVisibility(View.GONE);
			news_loading.setVisibility(View.VISIBLE);
			// Reload uses the refresh mode with offset 0 and keeps the last squence.
			newsAction = 1;
			offset=0;
			doHttp(MediaNewsHandler.URL_QUERY_MEDIA_NEWS);
			break;
		default:
			break;
		}
	}

	public void mediaStatue() {//关注 取消
		MediaAttationReq mediaL = new MediaAttationReq(mediaId, mediaName, parentId, action);
		String mediaStr = JsonUtils.toJson(mediaL);
		mediaAttentionHandler.request(new LReqEntity(Common.URL_MEDIA_CANNEL, null, mediaStr), MediaAttentionHandler.URL_QUERY_MEDIA_ATTATION);
	}

	@Override
	public void onRefresh() {//刷新
		newsAction = 1;
		offset = 0;
		if(newsList.size()>0){
			// The first item's sequence is sent so the server can return items newer than it.
			squence = newsList.get(0).getSeqence();
		}
		doHttp(MediaNewsHandler.URL_QUERY_MEDIA_NEWS);
	}

	@Override
	public void onLoadMore() {//加载
		newsAction = 0;
		// Example: with 20 items loaded, offset becomes 20 and squence takes the 20th item's
		// sequence.
		offset = newsList.size();
		if(newsList.size()>0){
			squence = newsList.get(newsList.size()-1).getSeqence();
		}
		doHttp(MediaNewsHandler.URL_QUERY_MEDIA_NEWS);
	}
	
	
	@Override
	protected void onDestroy() {
		// Detaches the listener and stops the player before the activity goes away.
		if (mLivePlayer != null) {
			mLivePlayer.setPlayListener(null);
			mLivePlayer.stopPlay(true);
		}
		super.onDestroy();
	}

	@Override
	public void onPlayEvent(int event, Bundle param) {//视屏播放事件处理
		if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            stopLoadingAnimation();
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
           
            stopLoadingAnimation();

            // While the user drags, progress events are ignored so the bar stays under the finger.
            if (mStartSeek) {
                return;
            }
            int progress = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);
            int duration = param.getInt(TXLiveConstants.EVT_PLAY_DURATION);

            long curTS = System.currentTimeMillis();
            
            if(!controllerflg){//播放控制的显示  3000 毫秒隐藏
            	System.currentTimeMillis();
                // Hides the controller once at least 3000 ms have passed since it was shown.
                if (Math.abs(curTS - mChangView) >= 3000) {
                	playController.setVisibility(View.INVISIBLE);
                	controllerflg=true;
                }
            }
            
            // 避免滑动进度条松开的瞬间可能出现滑动条瞬间跳到上一个位置
            if (Math.abs(curTS - mTrackingTouchTS) < 500) {
                return;
            }
            // Stamping here limits bar and time updates to about one per 500 ms.
            mTrackingTouchTS = curTS;

            if (mSeekBar != null) {
            	mSeekBar.setProgress(progress);
            }
            if (startTime != null) {
            	 startTime.setText(String.format("%02d:%02d", progress / 60, progress % 60));
            }
            if (endTime != null) {
            	 endTime.setText(String.format("%02d:%02d", duration / 60, duration % 60));
            }
            
            if(mSeekBar!=null){
            	   // The max is set from the duration in seconds, matching the seconds used for
            	   // progress.
            	   mSeekBar.setMax(duration);
				}
            // Returns early, so progress events never reach the toast handling at the end.
            return;
        } else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT || event == TXLiveConstants.PLAY_EVT_PLAY_END) {
           
            // On network disconnect or end of play, stops the player, shows the row's cover again
            // and resets the time and bar to zero.
            stopPlayRtmp();
            rlytYoukuPlayerView.setVisibility(View.VISIBLE);
            mVideoPlay = false;
            mVideoPause = false;
            if (startTime != null) {
            	 startTime.setText("00:00");
            }
            if(mSeekBar!=null){
            	   mSeekBar.setProgress(0);
				}
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {
            startLoadingAnimation();
        }

        String msgText = param.getString(TXLiveConstants.EVT_MSG);

        // Negative event codes are errors, and their message is shown as a toast.
        if (event < 0) {
            Toast.makeText(getApplicationContext(), param.getString(TXLiveConstants.EVT_MSG), Toast.LENGTH_SHORT).show();
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            stopLoadingAnimation();
        }
	}
	

	
	
	
	/**改变夜间模式*/
	@Override
	protected void changeRbColor(boolean mode) {
		super.changeRbColor(mode);
		// true selects the night palette and false the day one; the button text colour is the same
		// in both.
		if(mode){//夜间

			title_bar_divider.setBackgroundResource(R.color.divider_night);
			mListView.setBackgroundResource(R.color.corlor_app_bg_night);
			view_div.setBackgroundResource(R.color.divider_night);
			title_bar.setBackgroundResource(R.color.divider_night);
			tvMeida.setTextColor(getResources().getColor(R.color.news_detail_titlebar_bg));
		}else{//白天
			title_bar_divider.setBackgroundResource(R.color.detail_divider_day);
			title_bar.setBackgroundResource(R.color.color_toumiang);
			mListView.setBackgroundResource(R.color.normal_layout);
			view_div.setBackgroundResource(R.color.choose_city_activity_bg);
			tvMeida.setTextColor(getResources().getColor(R.color.news_detail_titlebar_bg));
		}
	}

	@Override
	public void onNetStatus(Bundle status) {
		// Toasts only on the first callback after connectivity is lost; netWrokDis is re-armed
		// when a connection returns.
		if (!NetWorkUtil.isNetworkConnected(MediaInfoActivity.this)&& netWrokDis) {
			T.ss("网络异常");
			netWrokDis = false;
		}
		if (NetWorkUtil.isNetworkConnected(MediaInfoActivity.this)) {
			netWrokDis = true;
		}
	}
	
	@Override
	public void work4Error(int index) {
		news_loading.setVisibility(View.GONE);
		if(newsList==null || newsList.size()==0){
			mNewsReload.setVisibility(View.VISIBLE);
		}
		mListView.stopRefresh();
		mListView.stopLoadMore();
		setCityAdapter(newsList);
		
	}
	
	
	
}
