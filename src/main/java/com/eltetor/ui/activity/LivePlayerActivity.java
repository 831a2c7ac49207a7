/*
 * Plays a live stream full screen in portrait and runs the room around it: chat, viewer list,
 * likes, gift sending, gift banners and SVGA effects. onCreate reads the intent extras, builds the
 * views and the player, and calls lookUpdate(1); its reply holds a user signature, after which
 * checkRoom picks a password form, a pay panel or direct entry. Each of these paths ends in
 * intoChatRoom and startPlay. The IM login joins the group and sends incoming messages through
 * timMessageListener to the chat adapter, the viewer counter and disposMessage. Gift pacing runs
 * on giftHandler, with this activity as its Handler.Callback, and lookUpdate(0) is the leave
 * request whose reply in most cases finishes the activity.
 */
package com.eltetor.ui.activity;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZalvoLix.activity.BaseActivity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.CheckPayBean;
import com.eltetor.bean.CheckRoomBean;
import com.eltetor.bean.GiftList;
import com.eltetor.bean.GiftListDataBean;
import com.eltetor.bean.GiftMessageBean;
import com.eltetor.bean.KickingBean;
import com.eltetor.bean.LiveInfoBean;
import com.eltetor.bean.LookUpdateBean;
import com.eltetor.bean.NewBaseBean;
import com.eltetor.bean.TIMCustomBean;
import com.eltetor.bean.UserInfoBean;
import com.eltetor.bean.VerificationBean;
import com.eltetor.common.Const;
import com.eltetor.http.ServiceFactory;
import com.eltetor.ui.MApplication;
import com.eltetor.ui.adapter.ChatRoomAdapter;
import com.eltetor.ui.adapter.LiveInfoAdapter;
import com.eltetor.ui.event.ClickGiftMessageNameEvent;
import com.eltetor.ui.event.UpdateCityConeEvent;
import com.eltetor.ui.fragment.LiveBottomFragment;
import com.eltetor.ui.view.BubbleView;
import com.eltetor.ui.view.HeadIconView;
import com.eltetor.ui.view.InputPanel;
import com.eltetor.ui.view.LiveUserItemDecoration;
import com.eltetor.ui.view.TouchTextView;
import com.eltetor.ui.view.dialog.TalkDialog;
import com.eltetor.ui.view.gift.GiftListViewPagerAdapter;
import com.eltetor.ui.view.gift.GiftNumDialog;
import com.eltetor.ui.view.gift.MQTTUtil;
import com.eltetor.ui.view.gift.SetNumDialog;
import com.eltetor.ui.view.gift.StrokeTextView;
import com.eltetor.utils.AppUtils;
import com.eltetor.utils.DpOrSp2PxUtil;
import com.eltetor.utils.FrescoUtils;
import com.eltetor.utils.GiftShowUtils;
import com.eltetor.utils.GsonTools;
import com.eltetor.utils.LogUtils;
import com.eltetor.utils.ShareUtil;
import com.eltetor.utils.TIMUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMGroupEventListener;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupSystemElem;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMLogLevel;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.todaycity.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;

public class LivePlayerActivity extends BaseActivity implements ITXLivePlayListener, Handler.Callback, View.OnLayoutChangeListener {
    // 即时通信 SDK AppID
    private static final int TIM_SDK_APP_ID = 0;
    /**
     * Leave-confirmation dialog built by toClose. Once it exists, the back key shows this same
     * instance again instead of building a new one.
     */
    private Dialog builder;
    private Button bt_send;
    private Button bt_recharge;
    private ImageView im_close;
    /**
     * Chat auto-follow flag. While true, goBottom scrolls to each new message. A drag that starts
     * away from the end clears it, and new messages then raise the unread counter instead of
     * scrolling.
     */
    private boolean isGD;
    public static int GIFT_SIZE = 8;//每页礼品的个数
    @Bind(R.id.video_view)
    TXCloudVideoView videoView;
    private TXLivePlayer mLivePlayer;
    private String playUrl;
    private int action = 1;
    private long sequence = 0;
    /**
     * Set only by checkPlayUrl, to the RTMP or FLV play type, and passed to startPlay. It holds a
     * usable value only after checkPlayUrl has returned true.
     */
    private int mPlayType = 0;//类型
    private LSharePreference sp;
    /**
     * Count of messages that arrived while auto-follow was off. It is cleared when the list
     * reaches its end, when the badge is tapped, and when goBottom scrolls with auto-follow on.
     */
    private int unReadMessage = 0;
    /**
     * Epoch seconds of the successful IM login. onNewMessages drops any message stamped earlier,
     * so only traffic from the login second onward reaches the chat.
     */
    private long loginTime;
    /**
     * Retry counter for joinGroup, capped at 5 retries and reset to 0 on a successful join.
     */
    private int joinNum = 0;
    /**
     * Automatic retries left for lookUpdate(1) after network errors. The first attempt plus these
     * five gives at most six requests.
     */
    private int connectCount = 5;
    @Bind(R.id.tv_unReadMessage)
    TextView tvUnReadMessage;
    private TIMConversation conversation;
    /**
     * Guard in toLive, so a second paid reply cannot start the IM login or the player twice.
     */
    private boolean isInLive;
    /**
     * Set when intoChatRoom starts the IM login. From then on, lookUpdate(1) network errors no
     * longer retry.
     */
    private boolean isConnectRM;
    /**
     * In-flight guard shared by both request types. A lookUpdate call made while another is
     * pending is dropped, so a leave request sent during the entry request is lost.
     */
    private boolean isLookUpdate;
    /**
     * Grows viewGiftList's height up to screenHeight and is used as the gift panel's hide step;
     * showAnim reverses it. Both stay null until handler message 1 runs, and changeGiftListState
     * does nothing before then.
     */
    private ValueAnimator hideAnim;
    /**
     * Layout anchor whose on-screen top, minus the status bar, becomes screenHeight, the base
     * height for the gift-panel animators and the input spacer.
     */
    @Bind(R.id.v_height)
    View v_height;
    private int screenHeight;
    /**
     * Raw x of the previous touch event, so each ACTION_MOVE shifts rlTitle by the difference.
     * firstX keeps the ACTION_DOWN position so ACTION_UP can measure the whole swipe.
     */
    private int lastX;
    private int firstX;
    @Bind(R.id.rl_title)
    RelativeLayout rlTitle;
    /**
     * True while rlTitle is parked at x = screenWidth after a swipe. It decides which swipe
     * direction ACTION_UP reacts to, and while set, changeGiftListState leaves the bottom views
     * alone.
     */
    private boolean isQP = false;
    /**
     * Set by onScrolled whenever the chat list sits at its end. onScrollStateChanged reads it to
     * decide whether a new drag turns auto-follow off.
     */
    private boolean isBottom;
    /**
     * Time of the last like sent by a double tap. Double taps within 5 s of it animate nothing and
     * send nothing.
     */
    private long sendTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //防锁屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_live_player);
        // Binding must come before initView and initGift, which touch the bound views. The extras
        // must be read before initGift builds GiftShowUtils with groupId and before lookUpdate(1)
        // sends it.
        ButterKnife.bind(this);
        setStateBar();
        Phoenix.clearCaches();
        playUrl = getIntent().getStringExtra("playUrl");
        groupId = getIntent().getStringExtra("groupId");
        sp = LSharePreference.getInstance(this);
        anchorId = getIntent().getStringExtra("id");
        initView();
        initGift();
        initPlayerLive();
        // Starts the entry chain. Its reply supplies the signature that checkRoom, the IM login
        // and playback all depend on, and mLivePlayer already exists by then.
        lookUpdate(1);
    }

    /**
     * Main-thread handler for one-off layout work. initView posts message 1 with a 400 ms delay so
     * v_height has been laid out before its screen position is read.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    getNavigationBarHeight();
                    int screenTotalHeight = MApplication.HEIGHT;
                    getStatusBarHeight();
                    int[] location = new int[2];
                    v_height.getLocationOnScreen(location);
                    // Example: if v_height's top is at 1900 px and the status bar is 75 px tall,
                    // screenHeight is 1825, a height measured from below the status bar.
                    screenHeight = location[1] - getStatusBarHeight();
                    // The hide range ends at screenHeight and starts 341 dp lower. At density 3
                    // that is 1023 px, so with screenHeight 1825 the height runs from 802 to 1825.
                    // It runs once here for 100 ms, collapsing the panel shortly after the room
                    // opens.
                    hideAnim = ValueAnimator.ofInt(screenHeight - DpOrSp2PxUtil.dp2pxConvertInt(MApplication.mContext, 341), screenHeight);
                    // Both animators share this one LayoutParams object and set it again on every
                    // frame, so the view re-lays out at each animated height.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewGiftList.getLayoutParams();
                    hideAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int currentValue = (Integer) animation.getAnimatedValue();
                            layoutParams.height = currentValue;
                            viewGiftList.setLayoutParams(layoutParams);
                        }
                    });
                    hideAnim.setDuration(100);
                    hideAnim.start();
                    // Reverse of hideAnim, from 1825 back to 802 in the example above. It is only
                    // built here and is started later by changeGiftListState.
                    showAnim = ValueAnimator.ofInt(screenHeight, screenHeight - DpOrSp2PxUtil.dp2pxConvertInt(MApplication.mContext, 341));
                    showAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int currentValue = (Integer) animation.getAnimatedValue();
                            layoutParams.height = currentValue;
                            viewGiftList.setLayoutParams(layoutParams);
                        }
                    });
                    showAnim.setDuration(300);
                    // Set directly rather than through changeGiftListState, so the first collapse
                    // does not change the visibility of the bottom bar, chat list or bubbles.
                    isShowGiftList = false;
                    break;
            }
        }
    };

    /**
     * Reads the platform dimension by name. If the resource were absent, getIdentifier would
     * return 0 and getDimensionPixelSize would throw Resources.NotFoundException.
     */
    private int getStatusBarHeight() {
        Resources resources = this.getResources();
        int resourceId = resources.getIdentifier("status_bar_height",
                "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }

    private int getNavigationBarHeight() {
        Resources resources = this.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }

    private boolean checkPlayUrl(String playUrl) {
        if (TextUtils.isEmpty(playUrl) || (!playUrl.startsWith("http://") && !playUrl.startsWith("https://") && !playUrl.startsWith("rtmp://") && !playUrl.startsWith("/"))) {
            Toast.makeText(getApplicationContext(), "播放地址不合法，直播目前仅支持rtmp,flv播放方式!", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (playUrl.startsWith("rtmp://")) {
            mPlayType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
        } else if ((playUrl.startsWith("http://") || playUrl.startsWith("https://")) && playUrl.contains(".flv")) {
            mPlayType = TXLivePlayer.PLAY_TYPE_LIVE_FLV;
        } else {
            Toast.makeText(getApplicationContext(), "播放地址不合法，直播目前仅支持rtmp,flv播放方式!", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Creates the single player and binds it to the video view without starting playback; playback
     * waits for checkRoom, pwToService or toLive. userState 2 is a global flag that onDestroy
     * resets to 0.
     */
    private void initPlayerLive() {
        mLivePlayer = new TXLivePlayer(this);
        mLivePlayer.setPlayerView(videoView);
        mLivePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
        mLivePlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
        mLivePlayer.setPlayListener(this);
        MApplication.userState = 2;
    }

    /**
     * Wires every UI callback. The delayed message 1 is queued first, so the gift animators exist
     * about 400 ms after this runs, and taps on the gift button before then do nothing.
     */
    private void initView() {
        handler.sendEmptyMessageDelayed(1, 400);
        ciIcon.setImage(getIntent().getStringExtra("pic"), getIntent().getIntExtra("isV", 0));
        lodinImage.setImageURI(getIntent().getStringExtra("Thumbnail"));
        tvNickname.setText(getIntent().getStringExtra("name") + "");
        bubbleView.setDefaultDrawableList();
        bottomBar = (LiveBottomFragment) getSupportFragmentManager().findFragmentById(R.id.bottom_bar);
        bottomBar.setType(false);
        bottomBar.setOnClick(new LiveBottomFragment.OnClick() {
            @Override
            public void talk() {
                // The isFinishing check keeps the dialog from being shown on a window that is
                // already closing.
                if (!isFinishing()) {
                    if (talkDialog != null && !talkDialog.isShowing())
                        talkDialog.show();
                }

            }

            @Override
            public void showGiftList() {
                // An empty gift list means the earlier fetch failed or returned nothing, so the
                // tap fetches again instead of opening an empty panel. With data, the panel
                // toggles and the balance label is refreshed from a fresh user-info fetch.
                if (giftList.size() > 0) {
                    // With false as the first argument, changeGiftListState toggles the panel and
                    // ignores the second argument.
                    changeGiftListState(false, true);
                    AppUtils.getUserInfo(LivePlayerActivity.this, new AppUtils.UserInfoCallBack() {
                        @Override
                        public void callBack(UserInfoBean bean) {
                            if (bean != null) {
                                tv_all.setText(bean.getCityCone() + "");
                            }
                        }
                    });
                } else {
                    initGiftListData();
                }

            }

            @Override
            public void camera() {

            }

            @Override
            public void dz() {

            }

            @Override
            public void close() {
                toClose();
            }

            @Override
            public void share() {
                ShareUtil.getInstance(LivePlayerActivity.this).showShare("星河直播", getIntent().getStringExtra("title"), getIntent().getStringExtra("link"), getIntent().getStringExtra("pic"));
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcUserIconList.setLayoutManager(linearLayoutManager);
        liveInfoAdapter = new LiveInfoAdapter(this, new LiveInfoAdapter.OnClick() {
            @Override
            public void onClick(String uid, int isV) {
                goToUserInfo(uid, isV);
            }

        });
        rcUserIconList.addItemDecoration(new LiveUserItemDecoration(-30));
        rcUserIconList.setAdapter(liveInfoAdapter);
        rcUserIconList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any non-idle state counts as scrolling. While it lasts, join and leave events
                // set userListIsNeedUpdata instead of being counted, and the next state change,
                // usually back to idle, performs the deferred refresh.
                if (newState != 0) {
                    userListIsRool = true;
                } else {
                    userListIsRool = false;
                }
                if (userListIsNeedUpdata) {
                    getUserList();
                    userListIsNeedUpdata = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        rcUserIconList.setAdapter(liveInfoAdapter);


        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        rcChatRoom.setLayoutManager(linearLayoutManager1);
        chatRoomAdapter = new ChatRoomAdapter(this, false);
        rcChatRoom.setAdapter(chatRoomAdapter);
        rcChatRoom.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A drag or fling that begins away from the end turns auto-follow off. One that
                // begins at the end keeps it, so movement at the bottom does not stop following.
                if (newState != 0 && !isBottom) {
                    isGD = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // End test: visible extent plus scroll offset reaching the total range, e.g.
                // extent 800 + offset 1200 ≥ range 2000. Reaching it turns auto-follow back on and
                // clears the badge.
                if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()) {
                    isBottom = true;
                    isGD = true;
                    if (tvUnReadMessage.getVisibility() == View.VISIBLE) {
                        rcChatRoom.smoothScrollToPosition(chatRoomAdapter.getItemCount());
                        unReadMessage = 0;
                        tvUnReadMessage.setText("");
                        tvUnReadMessage.setVisibility(View.GONE);
                    }
                } else {
                    isBottom = false;
                }
            }
        });
        tvUnReadMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //回到底部
                rcChatRoom.smoothScrollToPosition(chatRoomAdapter.getItemCount());
                if (tvUnReadMessage.getVisibility() == View.VISIBLE) {
                    unReadMessage = 0;
                    tvUnReadMessage.setText("");
                    tvUnReadMessage.setVisibility(View.GONE);
                }
            }
        });
        talkDialog = new TalkDialog(this, new InputPanel.InputPanelListener() {
            @Override
            public void onSendClick(String text) {
                // Sends only once the group conversation exists; before that the tap does nothing.
                // On success the message is appended locally, auto-follow is forced on, and
                // goBottom(-1) scrolls without counting it as unread.
                if (conversation != null) {
                    TIMMessage timMessage = TIMUtils.getMessage(Const.CMD_CUSTOM_TEXT_MSG, text, sp);
                    if (timMessage == null) {
                        T.ss("发送消息失败");
                        return;
                    }
                    conversation.sendMessage(timMessage, new TIMValueCallBack<TIMMessage>() {
                        @Override
                        public void onError(int i, String s) {

                        }

                        @Override
                        public void onSuccess(TIMMessage timMessage) {
                            List<TIMMessage> tims = new ArrayList<>();
                            tims.add(timMessage);
                            chatRoomAdapter.addMessage(tims);
                            isGD = true;
                            goBottom(-1);
                            talkDialog.dismiss();
                            bottomBar.show();
                        }
                    });
                }
            }
        });
        talkDialog.setOnLayoutChange(new TalkDialog.OnLayoutChange() {
            @Override
            public void onLayoutChange(int bottom) {
                // Space left below the dialog's bottom edge. With screenHeight 1825, status bar
                // 75, bottom 1100 and a navigation bar of 0, vTalk animates to 800 px. Negative
                // results are clamped to 0.
                int talkHeight = screenHeight + getStatusBarHeight() - bottom - AppUtils.getNavigationBarHeight(LivePlayerActivity.this);
                talkHeight = talkHeight < 0 ? 0 : talkHeight;
                statTalkAnim(talkHeight);
            }
        });
        talkDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismissal by any route shrinks the spacer back to 0. Only cancellation also
                // shows the bottom bar again, through the listener below.
                statTalkAnim(0);
            }
        });

        talkDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                bottomBar.show();
            }
        });
        // Routes rlTitle's layout changes to this activity's onLayoutChange, which reacts only to
        // large shifts of its bottom edge.
        rlTitle.addOnLayoutChangeListener(this);
        screenWidth = MApplication.WIDTH;
        // Handles three gestures on the background: closing the gift panel, double-tap likes and
        // horizontal swipes of the title. It returns false so the view's own click handling,
        // onViewClicked for rl_bg, still runs.
        rlBg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //记录按下的时候手指相对手机屏幕的坐标
                        firstX = (int) event.getRawX();
                        lastX = (int) event.getRawX();
                        // While the gift panel is open, a tap only closes it and does not count
                        // toward a double tap.
                        if (isShowGiftList) {
                            changeGiftListState(true, false);
                        } else {
                            // Two downs within 300 ms form a double tap. clickTime is updated on
                            // every down, so taps at 0, 200 and 400 ms make two double taps. Only
                            // the first sends a like, because the second falls inside the 5 s
                            // window started by sendTime.
                            if (clickTime == 0) {
                                clickTime = System.currentTimeMillis();
                            } else {
                                long time = System.currentTimeMillis();
                                if (time - clickTime < 300) {
                                    if ((time - sendTime) > 5 * 1000) {
                                        dz();
                                        sendTime = time;
                                    }
                                }
                                clickTime = time;
                            }
                        }

                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 记录移动位置
                        int dx = (int) event.getRawX() - lastX;
                        //判断如果宽度可以移动到对应宽度,再移动,防止遮挡后面的操作
                        if (rlTitle.getX() + dx >= 0) {
                            // Steps that would move the left edge below 0 are skipped, so the
                            // title can only slide right of its resting place.
                            rlTitle.setX(rlTitle.getX() + dx);
                        }
                        lastX = (int) event.getRawX();

                        break;
                    case MotionEvent.ACTION_UP:
                        // x is the total horizontal travel. With the title in place, a right swipe
                        // over 100 px parks it at screenWidth and a shorter one snaps it back to
                        // 0. When parked, a left swipe longer than 100 px restores it, e.g. x =
                        // -150 sets x to 0 and clears isQP. A swipe in the other direction stays
                        // where ACTION_MOVE left it.
                        int x = (int) (event.getRawX() - firstX);
                        if (x > 0 && !isQP) {
                            if (x > (100)) {
                                rlTitle.setX(screenWidth);
                                isQP = true;
                            } else {
                                rlTitle.setX(0);
                                isQP = false;
                            }
                        } else if (x < 0 && isQP) {
                            if (x > (-100)) {
                                rlTitle.setX(screenWidth);
                                isQP = true;
                            } else {
                                rlTitle.setX(0);
                                isQP = false;
                            }
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Animates vTalk's height from its current layout height to talkHeight over 100 ms. A running
     * animation is cancelled first, so two animators never write the same LayoutParams, and the
     * new one starts from wherever the old one stopped.
     */
    private void statTalkAnim(int talkHeight) {

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vTalk.getLayoutParams();
        if (talkAnim != null && talkAnim.isRunning()) {
            talkAnim.cancel();
        }
        talkAnim = ValueAnimator.ofInt(layoutParams.height, talkHeight);
        talkAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (Integer) animation.getAnimatedValue();
                layoutParams.height = currentValue;
                vTalk.setLayoutParams(layoutParams);
            }
        });
        talkAnim.setDuration(100);
        talkAnim.start();
    }

    /**
     * Parked x position for rlTitle, taken from the application-wide width.
     */
    private int screenWidth;
    /**
     * True while the viewer avatar list is scrolling; join and leave events are then deferred
     * instead of counted.
     */
    private boolean userListIsRool;
    /**
     * Set when a join or leave event arrives during scrolling. The next scroll-state change
     * performs the deferred getUserList and clears it.
     */
    private boolean userListIsNeedUpdata;
    private ValueAnimator talkAnim;

    /**
     * Only jumps of more than a third of the display height count, and a first layout with 0
     * values is skipped. With a 1920 px display the threshold is 640, so a bottom edge that moves
     * up by 700 hides the bubbles. One that moves down by 700 closes the input dialog, shows the
     * bottom bar and shows the bubbles again.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        LogUtils.d("onLayoutChange", oldLeft + " " + oldTop + " " + oldRight + " " + oldBottom);
        LogUtils.d("onLayoutChange", left + " " + top + " " + right + " " + bottom);
        LogUtils.d("onLayoutChange", "dx=" + (bottom - oldBottom > getWindowManager().getDefaultDisplay().getHeight() / 3));
        if (oldBottom != 0 && bottom != 0 && oldBottom - bottom > getWindowManager().getDefaultDisplay().getHeight() / 3) {
            bubbleView.setVisibility(View.GONE);
        } else if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > getWindowManager().getDefaultDisplay().getHeight() / 3) {
            talkDialog.dismiss();
            bottomBar.show();
            bubbleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * In-flight guard for getUserList. Calls made while a request is pending are dropped, not
     * queued.
     */
    private boolean isRqLiveInfo;

    /**
     * Fetches the viewer count and avatar list for groupId. The reply payload is decrypted with
     * StringUtil.decrypt before Gson parsing, and the counter and adapter change only when both
     * parse steps give data.
     */
    private void getUserList() {
        if (isRqLiveInfo) {
            return;
        }
        isRqLiveInfo = true;
        HashMap<String, Object> params = new HashMap<>();
        params.put("groupId", groupId);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), com.eltetor.utils.StringUtil.toRequestBody(params, 0));
        ServiceFactory.getApis().liveInfo(requestBody)
                .compose(this.<NewBaseBean>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {
                    @Override
                    public void onComplete() {
                        isRqLiveInfo = false;
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        isRqLiveInfo = false;
                    }

                    @Override
                    public void onNext(@NonNull NewBaseBean s) {
                        // The pattern used by every request here: only a base code of "000000"
                        // leads to parsing, and any other code shows the server's message text.
                        if (s != null && "000000".equals(s.getBase().getCode())) {
                            if (s.getData() != null) {
                                LiveInfoBean liveInfoBean = GsonTools.changeGsonToBean(com.eltetor.utils.StringUtil.decrypt(s.getData()), LiveInfoBean.class);
                                if (liveInfoBean != null && liveInfoBean.getData() != null) {
                                    tvNumber.setText(liveInfoBean.getData().getCount() + "");
                                    liveInfoAdapter.refreshData(liveInfoBean.getData().getUsers());
                                }
                            }
                        } else {
                            T.ss(s.getBase().getMsg());
                        }
                    }
                });
    }

    /**
     * type 1 asks for the IM user signature and continues to checkRoom. Any other type serves as
     * the leave request: its success reply, its server error or its network error finishes the
     * activity. A type 1 network error retries instead, up to connectCount times, until the IM
     * login has started.
     */
    private void lookUpdate(int type) {
        if (!isLookUpdate) {
            isLookUpdate = true;
            LogUtils.d("聊天室", "请求数据");
            HashMap<String, Object> params = new HashMap<>();
            params.put("type", type);
            params.put("uid", MApplication.getUserInfo().getUserId());
            params.put("groupId", groupId);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), com.eltetor.utils.StringUtil.toRequestBody(params, 0));
            ServiceFactory.getApis().lookUpdate(requestBody)
                    .compose(this.<NewBaseBean>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableObserver<NewBaseBean>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onComplete() {
                            isLookUpdate = false;
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            isLookUpdate = false;
                            // Once connectCount reaches 0, a type 1 network error neither finishes
                            // nor retries, and the loading overlay stays until the user closes it.
                            if (type != 1) {
                                finish();
                            }
                            // isLookUpdate was cleared just above, so this recursive call passes
                            // the guard at the top.
                            if (type == 1 && !isConnectRM && connectCount > 0) {
                                connectCount--;
                                lookUpdate(1);
                            }
                        }

                        @Override
                        public void onNext(@NonNull NewBaseBean s) {
                            LogUtils.d("OkHttpClient===>", "onNext" + s);
                            if (s != null && "000000".equals(s.getBase().getCode())) {
                                if (s.getData() != null) {
                                    if (type == 1) {
                                        LookUpdateBean lookUpdateBean = GsonTools.changeGsonToBean(com.eltetor.utils.StringUtil.decrypt(s.getData()), LookUpdateBean.class);
                                        if (lookUpdateBean != null && lookUpdateBean.getData() != null && !TextUtils.isEmpty(lookUpdateBean.getData().getUserSig()))
                                        {
                                            // Kept for intoChatRoom, which may run later from
                                            // pwToService or toLive rather than straight from
                                            // checkRoom.
                                            userSig = lookUpdateBean.getData().getUserSig();
                                            checkRoom();
                                        } else {
                                            Toast.makeText(LivePlayerActivity.this, "获取签名失败", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        // isHind is set before finishing so any late goBottom call
                                        // hides the badge instead of counting.
                                        isHind = true;
                                        finish();
                                    }
                                }
                            } else {
                                // Code "100102" is first handed to AppUtils.isLoginNew. After
                                // that, any code other than "000000" shows the message and
                                // finishes, even for the type 1 entry request.
                                if (s != null && "100102".equals(s.getBase().getCode()))
                                    AppUtils.isLoginNew(LivePlayerActivity.this, true);
                                T.ss(s.getBase().getMsg());
                                isHind = true;
                                finish();
                            }
                        }
                    });
        }
    }

    private String userSig;
    /**
     * Batches viewer-list refreshes. The tenth counted event fetches the list at once and pushes
     * the periodic RSUSERLISE tick back to a full 10 s, e.g. a tenth event at t = 4 s refreshes
     * then and moves the next tick to t = 14 s. Fewer events wait for that tick.
     */
    private void addCurrentNum() {
        currentIntoRoomNum++;
        if (currentIntoRoomNum >= 10) {
            currentIntoRoomNum = 0;
            giftHandler.removeMessages(RSUSERLISE);
            giftHandler.sendEmptyMessageDelayed(RSUSERLISE, 10 * 1000);
            getUserList();
        }
    }

    /**
     * Configures and initialises the IM SDK, then logs in with the stored user id and the
     * server-issued signature. The listeners set in this config only log or do nothing.
     * getUserList runs right away, without waiting for the login result.
     */
    private void loginIM(String userSig) {
        TIMUserConfig userConfig = new TIMUserConfig()
                .setUserStatusListener(new TIMUserStatusListener() {
                    @Override
                    public void onForceOffline() {
                        LogUtils.d("聊天室", "请求数据");
                    }

                    @Override
                    public void onUserSigExpired() {
                        LogUtils.d("聊天室", "请求数据");
                    }
                })
                .setConnectionListener(new TIMConnListener() {
                    @Override
                    public void onConnected() {
                        LogUtils.d("TIMSDK", "onConnected");
                    }

                    @Override
                    public void onDisconnected(int i, String s) {

                    }

                    @Override
                    public void onWifiNeedAuth(String s) {

                    }
                })
                .setGroupEventListener(new TIMGroupEventListener() {
                    @Override
                    public void onGroupTipsEvent(TIMGroupTipsElem elem) {

                    }
                });
        TIMManager.getInstance().setUserConfig(userConfig);
        // Removing before adding keeps the listener registered once even if loginIM runs again.
        TIMManager.getInstance().removeMessageListener(timMessageListener);
        TIMManager.getInstance().addMessageListener(timMessageListener);
        TIMSdkConfig config = new TIMSdkConfig(TIM_SDK_APP_ID)
                .enableCrashReport(false) //关闭崩溃上报
                .enableLogPrint(true)
                .setLogLevel(TIMLogLevel.DEBUG)
                .setLogPath(Environment.getExternalStorageDirectory().getPath() + "/justfortest/");
        TIMManager.getInstance().init(getApplicationContext(), config);
        // The notice is added only to an empty chat list, which makes it item 0. goBottom depends
        // on this when it ignores a list of exactly one item.
        if (chatRoomAdapter.getItemCount() == 0)
            chatRoomAdapter.addNoticeMesage();
        // loginTime is stamped and the group joined only after login succeeds. A failed login
        // shows a toast and leaves conversation null, so later chat sends do nothing and gift
        // sends call lookUpdate(1).
        TIMManager.getInstance().login(sp.getString("user_id"), userSig, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                T.ss("聊天室登录失败");
            }

            @Override
            public void onSuccess() {
                // Stored in seconds; onNewMessages compares it with each message's timestamp.
                loginTime = System.currentTimeMillis() / 1000;
                joinGroup();
            }
        });
        getUserList();
    }

    /**
     * Joins the room's group and gets its conversation. Error 10013 still gets the conversation
     * but sends no entry message, and 10007 stops without a toast. Any other error retries at
     * once, up to 5 retries, then shows a toast. Success resets the counter and announces the
     * entry.
     */
    private void joinGroup() {
        TIMGroupManager.getInstance().applyJoinGroup(getIntent().getStringExtra("groupId"), "", new TIMCallBack() {
            @Override
            public void onError(int i, String s) {

                if (i == 10013) {
                    conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, getIntent().getStringExtra("groupId"));
                } else if (i != 10007) {
                    if (joinNum < 5) {
                        joinNum++;
                        joinGroup();
                    } else {
                        T.ss("加入聊天室失败");
                    }
                }
            }

            @Override
            public void onSuccess() {
                joinNum = 0;
                conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, getIntent().getStringExtra("groupId"));
                sendIntoRoomMsg();
            }
        });
    }

    /**
     * Logout is attempted only if leaving the group succeeds; a failed quit leaves the IM session
     * logged in.
     */
    private void quitGroup() {
        TIMGroupManager.getInstance().quitGroup(getIntent().getStringExtra("groupId"), new TIMCallBack() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess() {
                logout();
            }
        });
    }

    /**
     * Sends the entry message of type CUSTOMSYSTEMMSG and, on success, appends it locally.
     * goBottom(-1) scrolls only if auto-follow is on and never adds it to the unread count.
     */
    private void sendIntoRoomMsg() {
        if (conversation == null) {
            return;
        }
        TIMMessage timMessage = TIMUtils.getMessage(Const.CUSTOMSYSTEMMSG, "", sp);
        conversation.sendMessage(timMessage, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                List<TIMMessage> tims = new ArrayList<>();
                tims.add(timMessage);
                chatRoomAdapter.addMessage(tims);
                goBottom(-1);
            }
        });
    }

    /**
     * Sorts each batch by conversation type, collects the messages to display and appends them in
     * one addMessage call. goBottom then gets the batch size, so messages that arrive while
     * scrolled up add to the badge. Returning false does not mark the messages as consumed.
     */
    private TIMMessageListener timMessageListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> list) {
            try {
                List<TIMMessage> tims = new ArrayList<>();
                for (TIMMessage msg : list) {
                    // loginTime is in whole seconds, so a message from the same second as the
                    // login is kept.
                    if (loginTime > msg.timestamp()) {
                        continue;
                    }
                    if (msg.getConversation().getType() == TIMConversationType.System) {
                        //系统消息
                        for (int j = 0; j < msg.getElementCount(); ++j) {
                            TIMElem elem = msg.getElement(j);
                            if (elem.getType() == TIMElemType.GroupSystem) {
                                TIMGroupSystemElem e = (TIMGroupSystemElem) elem;
                                // The system element's user data is JSON text. KickingBean gives
                                // systemType and uid, and for type 105 the same text is parsed
                                // again as GiftMessageBean.
                                String system = new String(e.getUserData());
                                KickingBean kickingBean = GsonTools.changeGsonToBean(system, KickingBean.class);
                                if (kickingBean != null) {
                                    // Types 101 and 103 only count viewers. 102 counts too and,
                                    // when its uid is this user, sends lookUpdate(0), which
                                    // finishes the activity. 104 always sends lookUpdate(0), and
                                    // 105 is a gift result. Other values are ignored.
                                    switch (kickingBean.getSystemType()) {
                                        case 101:
                                            if (userListIsRool) {
                                                userListIsNeedUpdata = true;
                                            } else {
                                                // 增加人数
                                                addCurrentNum();
                                            }
                                            break;
                                        case 102:
                                            if (kickingBean.getUid().equals(MApplication.getUserInfo().getUserId())) {
                                                lookUpdate(0);
                                            }
                                            if (userListIsRool) {
                                                userListIsNeedUpdata = true;
                                            } else {
                                                // 增加人数
                                                addCurrentNum();
                                            }
                                            break;
                                        case 103:
                                            if (userListIsRool) {
                                                userListIsNeedUpdata = true;
                                            } else {
                                                // 增加人数
                                                addCurrentNum();
                                            }
                                            break;
                                        case 104:
                                            lookUpdate(0);
                                            break;
                                        case 105:
                                            GiftMessageBean giftMessageBean = GsonTools.changeGsonToBean(system, GiftMessageBean.class);
                                            if (giftMessageBean != null && giftMessageBean.getState() != null && giftMessageBean.getUserInfo() != null && giftMessageBean.getGiftInfo() != null) {
                                                // State "0" is the case that is shown. If the sender
                                                // is this user, the balance label is updated, and
                                                // the gift always goes to the banner and effect
                                                // queues. The message also joins the chat batch. Any
                                                // other state only shows its message, and only to
                                                // the sender.
                                                if ("0".equals(giftMessageBean.getState().getState())) {
                                                    long nowTime = System.currentTimeMillis();
                                                    LogUtils.d("giftMsgTime", "======>allTime:"+(nowTime - giftMessageBean.getTimestamp())+"===>endTime:" +(nowTime - giftMessageBean.getEndtime()));
                                                    if (MApplication.getUserInfo().getUserId().equals(giftMessageBean.getUserInfo().getId()))
                                                        tv_all.setText(giftMessageBean.getUserInfo().getCityCone() + "");
                                                    disposMessage(giftMessageBean);
                                                    tims.add(msg);
                                                } else {
                                                    if (giftMessageBean.getUserInfo() != null && MApplication.getUserInfo().getUserId().equals(giftMessageBean.getUserInfo().getId())) {
                                                        Toast.makeText(LivePlayerActivity.this, giftMessageBean.getState().getMessage() + "", Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            }
                                            break;
                                    }
                                }
                            }
                        }
                    } else if (msg.getConversation().getType() == TIMConversationType.Group) {
                        // 信息处理
                        boolean isFirst = false;
                        // isFirst adds a message with several elements at most once. Custom
                        // exit-room messages are never shown, and likes only start the bubble
                        // animation. Other custom commands are dropped, text shows only when
                        // non-empty, and any other element type, including GroupSystem, shows the
                        // message.
                        for (int j = 0; j < msg.getElementCount(); ++j) {
                            TIMElem elem = msg.getElement(j);
                            TIMElemType elemType = elem.getType();
                            if (elemType == TIMElemType.GroupSystem) {
                                TIMGroupSystemElem e = (TIMGroupSystemElem) elem;
                            }
                            if (elemType == TIMElemType.Custom) {
                                TIMCustomElem e = (TIMCustomElem) elem;
                                String custom = new String(e.getData());
                                TIMCustomBean timCustomBean = GsonTools.changeGsonToBean(custom, TIMCustomBean.class);
                                if (timCustomBean != null && !Const.CUSTOMEXITROOMMSG.equals(timCustomBean.getCmd())) {
                                    if (Const.CUSTOMSYSTEMMSG.equals(timCustomBean.getCmd())) {
                                        if (!isFirst) {
                                            tims.add(msg);
                                            isFirst = true;
                                        }
                                    } else if (Const.CMD_CUSTOM_PRISE_MSG.equals(timCustomBean.getCmd())) {
                                        bubbleView.startAnimation(100, bubbleView.getHeight());
                                    }

                                }

                            } else if (elemType == TIMElemType.Text) {
                                TIMTextElem tel = (TIMTextElem) elem;
                                if (!isFirst && !TextUtils.isEmpty(tel.getText())) {
                                    tims.add(msg);
                                    isFirst = true;
                                }

                            } else {
                                if (!isFirst) {
                                    tims.add(msg);
                                    isFirst = true;
                                }
                            }
                        }
                    }
                }
                // Called even for an empty batch; goBottom(0) then only scrolls if auto-follow is
                // on.
                chatRoomAdapter.addMessage(tims);
                goBottom(tims.size());
            } catch (Exception e) {

            }
            return false;
        }
    };

    /**
     * The chat list's adapter. Its item 0 is the notice added in loginIM, and goBottom and the
     * scroll helpers read its item count.
     */
    private ChatRoomAdapter chatRoomAdapter;
    /**
     * Set by lookUpdate just before finish(). It makes goBottom hide the badge instead of updating
     * it.
     */
    private boolean isHind;

    /**
     * tipSize is the number of new messages to count. -1 marks the user's own messages, which
     * scroll but never count. Example: scrolled up with 2 unread, a batch of 3 makes the badge
     * show 5.
     */
    private void goBottom(int tipSize) {
        // A count of one means only the notice item, so there is nothing to scroll to or count.
        if (chatRoomAdapter.getItemCount() == 1) {
            return;
        }
        if (!isHind) {
            if (isGD) {
                rcChatRoom.smoothScrollToPosition(chatRoomAdapter.getItemCount());
                if (tvUnReadMessage.getVisibility() == View.VISIBLE) {
                    unReadMessage = 0;
                    tvUnReadMessage.setText("");
                    tvUnReadMessage.setVisibility(View.GONE);
                }
            } else {
                if (tipSize > 0) {
                    unReadMessage += tipSize;
                    tvUnReadMessage.setText(unReadMessage + "条新消息");
                    // The badge copies the chat list's visibility, so it stays hidden while the
                    // gift panel has made the list INVISIBLE.
                    tvUnReadMessage.setVisibility(rcChatRoom.getVisibility());
                }
            }
        } else {
            tvUnReadMessage.setVisibility(View.GONE);
        }
    }

    private LiveInfoAdapter liveInfoAdapter;
    LiveBottomFragment bottomBar;

    private void logout() {
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess() {

            }

        });
    }

    /**
     * Player pause and resume follow the activity's visibility; the IM session and gift handlers
     * keep running while paused.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mLivePlayer != null) {
            mLivePlayer.resume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mLivePlayer != null) {
            mLivePlayer.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Stops the player and clears its last frame, closes the dialogs and the MQTT client, and
     * cancels the animators so no frame update writes to released views. It then leaves the IM
     * group, with logout only after a successful quit, and removes the listener. Clearing both
     * handlers last stops queued gift, user-list and layout messages from running after
     * destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mLivePlayer.stopPlay(true); // true 代表清除最后一帧画面
        videoView.onDestroy();
        if (giftNumDialog != null) {
            giftNumDialog.dismiss();
        }
        if (setNumDialog != null) {
            setNumDialog.dismiss();
        }
        if (mqttUtil != null) {
            mqttUtil.quit();
            mqttUtil.clear();
        }
        if(hideAnim!=null){
            hideAnim.cancel();
            hideAnim = null;
        }
        if(showAnim!=null){
            showAnim.cancel();
            showAnim = null;
        }
        if(talkAnim!=null){
            talkAnim.cancel();
            talkAnim = null;
        }
        quitGroup();
        TIMManager.getInstance().removeMessageListener(timMessageListener);
        MApplication.userState = 0;
        handler.removeCallbacksAndMessages(null);
        giftHandler.removeCallbacksAndMessages(null);
    }

    private String anchorId;

    /**
     * PLAY_BEGIN removes the loading overlay once and starts the RSUSERLISE cycle. Rotation
     * changes return before the error toast. A network disconnect shows a toast and sends
     * lookUpdate(0), which closes the room.
     */
    @Override
    public void onPlayEvent(int event, Bundle bundle) {
        LogUtils.d("Player", "receive event: " + event + ", " + bundle.getString(TXLiveConstants.EVT_MSG));
        if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            if (rlLoding.getVisibility() == View.VISIBLE) {
                rlLoding.setVisibility(View.GONE);
                rlLoding.removeAllViews();
            }
            // Each RSUSERLISE tick posts the next one, so this starts a 10 s cycle that runs until
            // onDestroy clears giftHandler.
            giftHandler.sendEmptyMessageDelayed(RSUSERLISE, 10 * 1000);
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {

        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {

        } else if (event == TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME) {

        } else if (event == TXLiveConstants.PLAY_EVT_CHANGE_RESOLUTION) {

        } else if (event == TXLiveConstants.PLAY_EVT_CHANGE_ROTATION) {
            return;
        } else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
            T.ss("播放失败,请重新观看");
            lookUpdate(0);
        }
        // Negative event codes are error events; the SDK's own message text is shown for each of
        // them.
        if (event < 0) {
            Toast.makeText(getApplicationContext(), bundle.getString(TXLiveConstants.EVT_MSG), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onNetStatus(Bundle status) {
        LogUtils.d("Player", "Current status, CPU:" + status.getString(TXLiveConstants.NET_STATUS_CPU_USAGE) +
                ", RES:" + status.getInt(TXLiveConstants.NET_STATUS_VIDEO_WIDTH) + "*" + status.getInt(TXLiveConstants.NET_STATUS_VIDEO_HEIGHT) +
                ", SPD:" + status.getInt(TXLiveConstants.NET_STATUS_NET_SPEED) + "Kbps" +
                ", FPS:" + status.getInt(TXLiveConstants.NET_STATUS_VIDEO_FPS) +
                ", ARA:" + status.getInt(TXLiveConstants.NET_STATUS_AUDIO_BITRATE) + "Kbps" +
                ", VRA:" + status.getInt(TXLiveConstants.NET_STATUS_VIDEO_BITRATE) + "Kbps");
    }

    /**
     * EventBus subscriber for taps on a sender name in a gift chat entry; it opens that user's
     * profile with isV 0.
     */
    @Subscribe
    public void clickGiftMessageNameEvent(ClickGiftMessageNameEvent clickGiftMessageNameEvent) {
        if (clickGiftMessageNameEvent != null && !TextUtils.isEmpty(clickGiftMessageNameEvent.getId())) {
            goToUserInfo(clickGiftMessageNameEvent.getId(), 0);
        }
    }

    private void goToUserInfo(String id, int isV) {
        AppUtils.toUserInfoAcivity(this, id, isV);

    }

    /**
     * Plays the local bubble animation at once, then sends a like message. Incoming like messages
     * run the same animation in onNewMessages. With no conversation yet, the animation still plays
     * but nothing is sent.
     */
    private void dz() {
        bubbleView.startAnimation(100, bubbleView.getHeight());
        TIMMessage timMessage = TIMUtils.getMessage(Const.CMD_CUSTOM_PRISE_MSG, "", sp);
        if (conversation != null) {
            conversation.sendMessage(timMessage, new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int i, String s) {

                }

                @Override
                public void onSuccess(TIMMessage timMessage) {

                }
            });

        }
    }

    /**
     * Asks the server what kind of room this is and decrypts the payload with decryptNew rather
     * than decrypt. A network error only shows a toast, and the loading screen stays.
     */
    private void checkRoom() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("uid", MApplication.getUserInfo().getUserId());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), com.eltetor.utils.StringUtil.toRequestBody(params, 0));
        ServiceFactory.getApis().checkRoom(requestBody)
                .compose(this.<NewBaseBean>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {
                    @Override
                    public void onError(@NonNull Throwable e) {
                        Toast.makeText(LivePlayerActivity.this, "用户鉴权失败！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(@NonNull NewBaseBean s) {
                        if (s != null && "000000".equals(s.getBase().getCode())) {
                            if (s.getData() != null) {
                                CheckRoomBean bean = GsonTools.changeGsonToBean(com.eltetor.utils.StringUtil.decryptNew(s.getData()), CheckRoomBean.class);
                                // roomType 3 shows the password form. 4 enters at once if already
                                // paid, otherwise it stores the price and starts the pay flow. Any
                                // other value joins the chat and starts playback.
                                if (bean != null) {
                                    // 进行房间权限判断显示输入框还是直接进入直播间
                                    if (bean.getRoomType() == 3) {
                                        btStart.setVisibility(View.VISIBLE);
                                        edPw.setVisibility(View.VISIBLE);
                                    } else if (bean.getRoomType() == 4) {
                                        if (bean.isPay()) {
                                            toLive();
                                        } else {
                                            roomPrice = bean.getDeduction();
                                            initPay();
                                        }
                                    } else {
                                        intoChatRoom();
                                        // intoChatRoom runs even when the URL is rejected, so the
                                        // chat can connect without video. startPlay is skipped if
                                        // the player is already playing.
                                        if (checkPlayUrl(playUrl) && !mLivePlayer.isPlaying()) {
                                            mLivePlayer.startPlay(playUrl, mPlayType);
                                        }
                                    }
                                } else {
                                    T.ss(s.getBase().getMsg());
                                }
                            } else {
                                T.ss(s.getBase().getMsg());
                            }
                        } else {
                            T.ss(s.getBase().getMsg());
                        }
                    }
                });
    }

    /**
     * Does nothing without the signature from lookUpdate(1). Setting isConnectRM first stops
     * further lookUpdate(1) retries.
     */
    private void intoChatRoom() {
        if (!TextUtils.isEmpty(userSig)) {
            isConnectRM = true;
            LogUtils.d("聊天室", "连接聊天室");
            loginIM(userSig);
        }
    }

    /**
     * Checks the room password. The trimmed input is MD5-hashed and sent with the anchor id as
     * cid, and the progress dialog is dismissed on completion or error.
     */
    private void pwToService() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("passWord", com.eltetor.utils.MD5.computeOnce(edPw.getText().toString().trim()));
        params.put("cid", anchorId);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), com.eltetor.utils.StringUtil.toRequestBody(params, 0));
        ServiceFactory.getApis().verification(requestBody)
                .compose(this.<NewBaseBean>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {
                    @Override
                    public void onComplete() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        dismissProgressDialog();
                        T.ss("网络请求错误");
                    }

                    @Override
                    public void onNext(@NonNull NewBaseBean s) {
                        if (s != null && "000000".equals(s.getBase().getCode())) {
                            if (s.getData() != null) {
                                VerificationBean verificationBean = GsonTools.changeGsonToBean(com.eltetor.utils.StringUtil.decrypt(s.getData()), VerificationBean.class);
                                if (verificationBean != null) {
                                    // A true result with a valid URL starts chat and playback. It
                                    // does not go through toLive, so isInLive stays false. A false
                                    // result asks for the password again and leaves the form
                                    // visible.
                                    if (verificationBean.isData()) {
                                        if (checkPlayUrl(playUrl)) {
                                            intoChatRoom();
                                            if (!mLivePlayer.isPlaying())
                                                mLivePlayer.startPlay(playUrl, mPlayType);
                                        }
                                    } else {
                                        Toast.makeText(LivePlayerActivity.this, "密码错误，请重新输入", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(LivePlayerActivity.this, "密码验证失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            T.ss(s.getBase().getMsg());
                        }
                    }
                });
    }

    /**
     * Reacts to a balance change posted elsewhere. The pay panel's left button is recomputed from
     * the global user info, and the gift panel shows the event's amount. While roomPrice is still
     * -1, the button gets the recharge label whatever the balance.
     */
    @Subscribe
    public void updateCityConeEvent(UpdateCityConeEvent updateCityConeEvent) {
        if (updateCityConeEvent != null) {
            if (roomPrice != -1 && MApplication.getUserInfo().getCityCone() >= roomPrice) {
                btLeft.setText("关闭");
            } else {
                btLeft.setText("充值");
            }
            if (tv_all != null)
                tv_all.setText(updateCityConeEvent.getCone() + "");
        }
    }

    /**
     * The left button's label decides its action in onViewClicked: "关闭" finishes, "充值" opens
     * RechargeActivity. Example: balance 30 and price 50 give "充值". The price is shown, then
     * checkPay(0) asks whether the room is already paid.
     */
    private void initPay() {
        if (MApplication.getUserInfo().getCityCone() >= roomPrice) {
            btLeft.setText("关闭");
        } else {
            btLeft.setText("充值");
        }
        tvPrice.setText(roomPrice + "");
        checkPay(0);
    }

    /**
     * Single entry point for paid rooms. isInLive is set only after the URL passes, so a rejected
     * URL allows another attempt on the next paid reply.
     */
    private void toLive() {
        if (!isInLive) {
            if (checkPlayUrl(playUrl)) {
                isInLive = true;
                intoChatRoom();
                mLivePlayer.startPlay(playUrl, mPlayType);
            }
        }
    }

    /**
     * i is sent as the deduction field and also picks the error handling. With 0, network errors
     * retry up to 5 times through checkCount and then stop silently. With 1, from the pay button,
     * an error shows the panel and a network toast.
     */
    private void checkPay(int i) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("deduction", i);
        params.put("uid", MApplication.getUserInfo().getUserId());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), com.eltetor.utils.StringUtil.toRequestBody(params, 0));
        ServiceFactory.getApis().checkPay(requestBody)
                .compose(this.<NewBaseBean>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {
                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (i == 0) {
                            if (checkCount < 5) {
                                checkCount++;
                                checkPay(0);
                            }
                        } else {
                            rlPay.setVisibility(View.VISIBLE);
                            Toast.makeText(LivePlayerActivity.this, getString(R.string.net_err), Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(@NonNull NewBaseBean s) {
                        if (s != null && "000000".equals(s.getBase().getCode())) {
                            if (s.getData() != null) {
                                CheckPayBean bean = GsonTools.changeGsonToBean(com.eltetor.utils.StringUtil.decryptNew(s.getData()), CheckPayBean.class);
                                if (bean != null) {
                                    // A paid reply enters through toLive. A not-paid reply shows a
                                    // failure toast for the pay button (1) and reveals the pay
                                    // panel for the first check (0).
                                    if (bean.isPay()) {
                                        toLive();
                                    } else {
                                        if (i == 1) {
                                            Toast.makeText(LivePlayerActivity.this, "缴费失败", Toast.LENGTH_SHORT).show();
                                        } else {
                                            rlPay.setVisibility(View.VISIBLE);
                                        }

                                    }
                                }
                            }
                        } else {
                            T.ss(s.getBase().getMsg());
                        }
                    }
                });
    }

    /**
     * Shrinks viewGiftList back by 341 dp to show the panel. It is built only in handler message 1
     * and started only by changeGiftListState.
     */
    private ValueAnimator showAnim;
    /**
     * Join and leave events counted since the last viewer-list refresh. addCurrentNum and the
     * RSUSERLISE tick both reset it when they refresh.
     */
    private int currentIntoRoomNum;
    /**
     * Starts true so the first collapse in handler message 1 matches the state. It then tracks the
     * target of the last animation started, not whether that animation has finished.
     */
    private boolean isShowGiftList = true;

    /**
     * With isActivity true, the panel is set to showGiftList. With false, it toggles and the
     * second argument is ignored. Requests made before the animators exist, or while either one
     * runs, are dropped. The bottom views are then shown exactly when the panel is hidden, unless
     * the title is parked.
     */
    private void changeGiftListState(boolean isActivity, boolean showGiftList) {
        if (hideAnim == null || showAnim == null)
            return;
        if (!hideAnim.isRunning() && !showAnim.isRunning()) {
            if (isActivity) {
                if (showGiftList) {
                    if (!isShowGiftList) {
                        showAnim.start();
                        isShowGiftList = showGiftList;
                    }
                } else {
                    if (isShowGiftList) {
                        // From now on hiding takes 300 ms; only the automatic collapse in handler
                        // message 1 uses the initial 100 ms.
                        int duration = 300;
                        if (hideAnim.getDuration() != duration)
                            hideAnim.setDuration(duration);
                        hideAnim.start();
                        isShowGiftList = showGiftList;
                    }
                }
            } else {
                if (isShowGiftList) {
                    int duration = 300;
                    if (hideAnim.getDuration() != duration)
                        hideAnim.setDuration(duration);
                    hideAnim.start();
                    isShowGiftList = false;
                } else {
                    // Only toggle mode makes an INVISIBLE rlGift visible before showing the panel;
                    // the isActivity path shows it without this check.
                    if (rlGift.getVisibility() == View.INVISIBLE) {
                        rlGift.setVisibility(View.VISIBLE);
                    }
                    showAnim.start();
                    isShowGiftList = true;
                }
            }
        }
        if (!isQP)
            changeBottomViewState(!isShowGiftList);
    }

    /**
     * INVISIBLE rather than GONE keeps the chat list and bubbles in the layout, so nothing around
     * them shifts while the gift panel is up.
     */
    private void changeBottomViewState(boolean show) {
        int visible;
        if (show) {
            visible = View.VISIBLE;
            bottomBar.show();
        } else {
            visible = View.INVISIBLE;
            bottomBar.hind();
        }
        rcChatRoom.setVisibility(visible);
        bubbleView.setVisibility(visible);
    }

    /**
     * What values for giftHandler. GIFT1 and GIFT2 also serve as slot ids passed to
     * startScaleIconAnimation, which posts them back to drive each slot's counting.
     */
    private final int GIFT1 = 100;
    private final int GIFT2 = 101;
    private final int SHOWGIFT = 102;
    private final int SENDGIFTSTATE = 103;
    private final int PLAYGIFTANIM = 104;
    private final int RSUSERLISE = 105;
    private final int SENDGIFTTEST = 106;

    /**
     * GIFT1 and GIFT2 act as per-slot clocks. Each setLWDH step schedules the next through
     * startScaleIconAnimation until index reaches count. The banner then slides left by its own
     * width over 1000 ms, and the slot is freed when the slide ends.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case GIFT1:
                if (giftList1.getIndex() < giftList1.getCount()) {
                    setLWDH(giftList1, tvGiftCount01, sdGiftPic01, GIFT1);
                } else {
                    TranslateAnimation mHiddenAction = new TranslateAnimation(0, -llGiftShow01.getWidth(), 0, 0);
                    mHiddenAction.setInterpolator(new OvershootInterpolator());
                    mHiddenAction.setDuration(1000);
                    llGiftShow01.clearAnimation();
                    llGiftShow01.setAnimation(mHiddenAction);
                    mHiddenAction.setFillAfter(true);
                    mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            llGiftShow01.setVisibility(View.INVISIBLE);
                            llGiftShow01.clearAnimation();
                            tvGiftCount01.clearAnimation();
                            sdGiftIcon01.setOnClickListener(null);
                            // A fully counted copy goes to the "old" list, so the same sender repeating
                            // the same gift within 20 s continues from this count instead of starting
                            // over (see disposMessage); one whose count grew during the slide-out goes
                            // back to the queue.
                            giftShowUtils.retireGift(giftList1);
                            // Freeing the slot lets a queued banner take it; the SHOWGIFT post
                            // below fills it at once when the queue is not empty.
                            giftList1 = null;
                            if (giftShowUtils.getGiftLists().size() > 0)
                                giftHandler.sendEmptyMessage(SHOWGIFT);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    mHiddenAction.start();

                }
                break;
            case GIFT2:

                if (giftList2.getIndex() < giftList2.getCount()) {
                    setLWDH(giftList2, tvGiftCount02, sdGiftPic02, GIFT2);
                } else {
                    TranslateAnimation mHiddenAction = new TranslateAnimation(0, -llGiftShow02.getWidth(), 0, 0);
                    mHiddenAction.setInterpolator(new OvershootInterpolator());
                    mHiddenAction.setDuration(1000);
                    llGiftShow02.clearAnimation();
                    llGiftShow02.setAnimation(mHiddenAction);
                    mHiddenAction.setFillAfter(true);
                    mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            llGiftShow02.setVisibility(View.INVISIBLE);
                            tvGiftCount02.clearAnimation();
                            llGiftShow02.clearAnimation();
                            sdGiftIcon02.setOnClickListener(null);
                            giftShowUtils.retireGift(giftList2);
                            giftList2 = null;
                            if (giftShowUtils.getGiftLists().size() > 0)
                                giftHandler.sendEmptyMessage(SHOWGIFT);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    mHiddenAction.start();


                }
                break;
            // Copies the queue head into the first free slot and removes it from the queue, with
            // slot 1 tried first. With both slots busy the message does nothing, and the next slot
            // to free up posts SHOWGIFT again.
            case SHOWGIFT:
                if (giftShowUtils.getGiftLists().size() > 0) {
                    GiftList giftList = giftShowUtils.getGiftLists().get(0);
                    if (giftList1 == null) {
                        llGiftShow01.setVisibility(View.VISIBLE);
                        giftList1 = new GiftList(giftList.getId(), giftList.getName(), giftList.getPic(), giftList.getCityCone(), giftList.getNum(), giftList.getCount(), giftList.getIndex(), giftList.getAddTime(), giftList.getGiftId(), giftList.getGiftName(), giftList.getGiftPic());
                        giftShowUtils.removeGift(0);
                        showGiftLayout(1);
                        startTranslateAnimation(llGiftShow01);
                    } else if (giftList2 == null) {
                        llGiftShow02.setVisibility(View.VISIBLE);
                        giftList2 = new GiftList(giftList.getId(), giftList.getName(), giftList.getPic(), giftList.getCityCone(), giftList.getNum(), giftList.getCount(), giftList.getIndex(), giftList.getAddTime(), giftList.getGiftId(), giftList.getGiftName(), giftList.getGiftPic());
                        giftList2.setIndex(giftList.getIndex());
                        giftShowUtils.removeGift(0);
                        showGiftLayout(2);
                        startTranslateAnimation(llGiftShow02);
                    }
                }
                break;
            // arg1 == 1 enables gift sending and any other value disables it. sendGift passes
            // giftHandler to MQTTUtil, so such messages can come from it.
            case SENDGIFTSTATE:
                if (msg.arg1 == 1)
                    isCouldSendGift = true;
                else
                    isCouldSendGift = false;
                break;
            // Plays one queued effect at a time. While one is loading or running the message is
            // ignored, and the SVGA onFinished callback posts this message again to start the next.
            case PLAYGIFTANIM:
                if (isLoadingSvga)
                    break;
                if (bigGifts.size() > 0) {
                    if (!svga.isAnimating()) {
                        playSvgaAnimation(bigGifts.get(0).getSvga(), bigGifts.get(0).getNum());
                        bigGifts.remove(0);
                    }
                } else {
                    String s = "clean.svga";
                    if (!s.equals(currentSvgaName))
                        playSvgaAnimation(s, 1);
                }
                break;
            // Periodic viewer-list refresh. It fetches only when events were counted since the
            // last refresh, removes any other pending tick, and always posts the next one 10 s
            // later, so one cycle is kept.
            case RSUSERLISE:
                if (currentIntoRoomNum > 0) {
                    getUserList();
                    currentIntoRoomNum = 0;
                    giftHandler.removeMessages(RSUSERLISE);
                }
                giftHandler.sendEmptyMessageDelayed(RSUSERLISE, 10 * 1000);
                break;
        }
        return false;
    }

    /**
     * num is the loop count, so a gift sent ×3 plays its effect three times. If the same file was
     * the last one loaded, the loaded entity is reused and only the loop count changes. A
     * different name, or none yet, goes through loadingSvga.
     */
    private void playSvgaAnimation(String name, int num) {
        if (TextUtils.isEmpty(currentSvgaName)) {
            loadingSvga(name, num);
        } else {
            if (currentSvgaName.equals(name)) {
                svga.setLoops(num);
                svga.startAnimation();
            } else {
                loadingSvga(name, num);
            }
        }

    }

    /**
     * Parses the named SVGA file asynchronously; isLoadingSvga blocks PLAYGIFTANIM while it runs.
     * On success the name becomes currentSvgaName, so a repeat request skips parsing. On failure
     * or an exception, the flag is cleared and PLAYGIFTANIM is posted so the queue moves on. The
     * failed gift was already removed from bigGifts.
     */
    private void loadingSvga(String name, int num) {
        try {
            isLoadingSvga = true;
            parser.parse(name, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                    isLoadingSvga = false;
                    currentSvgaName = name;
                    svga.setLoops(num);
                    svga.setVideoItem(svgaVideoEntity);
                    svga.startAnimation();
                }

                @Override
                public void onError() {
                    isLoadingSvga = false;
                    giftHandler.sendEmptyMessageDelayed(PLAYGIFTANIM, 0);
                }
            });
        } catch (Exception e) {
            System.out.print(true);
            LogUtils.d("svga=======", e.getMessage());
            isLoadingSvga = false;
            giftHandler.sendEmptyMessageDelayed(PLAYGIFTANIM, 0);
        }

    }

    /**
     * Name of the last successfully parsed file. It starts empty, which sends the first request
     * through loadingSvga.
     */
    private String currentSvgaName = "";
    private boolean isLoadingSvga;

    /**
     * The step size and delay grow with the count already shown. Below 100 it steps by 1 every 300
     * ms, below 200 by 1 every 250 ms, below 1000 by 5, below 3000 by 10, and above that by 100,
     * each every 200 ms. Example with count 1003: index 995 goes to 1000, then to 1003 instead of
     * 1010, and the next tick slides the banner out.
     */
    private void setLWDH(GiftList list, TextView textView, ImageView imageView, int id) {

        int index = list.getIndex();
        int d = 1;
        int time = 200;
        if (index < 100) {
            d = 1;
            time = 300;
        } else if (index < 200) {
            d = 1;
            time = 250;
        } else if (index < 1000) {
            d = 5;
        } else if (index < 3000) {
            d = 10;
        } else {
            d = 100;
        }

        // Clamping makes the last step land exactly on count, so the index < count test in
        // handleMessage ends the loop.
        if (list.getIndex() + d > list.getCount()) {
            list.setIndex(list.getCount());
        } else {
            list.setIndex(list.getIndex() + d);
        }

        textView.setText(" X " + list.getIndex());
        // Both animations last `time` ms. The icon animation posts the slot's message id when it
        // ends, which sets the pause between counts.
        startScaleAnimation(textView, false, time);
        startScaleIconAnimation(imageView, false, id, time);
    }

    /**
     * Slides the banner in from one full width to the left, settling at its place over 600 ms with
     * overshoot. fillAfter keeps the final position.
     */
    private void startTranslateAnimation(LinearLayout linearLayout) {
        TranslateAnimation mHiddenAction = new TranslateAnimation(-linearLayout.getWidth(), 0, 0, 0);
        mHiddenAction.setInterpolator(new OvershootInterpolator());
        mHiddenAction.setDuration(600);
        linearLayout.clearAnimation();
        linearLayout.setAnimation(mHiddenAction);
        mHiddenAction.setFillAfter(true);
        mHiddenAction.start();
    }

    /**
     * Fills the slot's banner and shows the first count. index goes up by 1 before display, so a
     * new entry (index 0) shows ×1 and a revived one continues after its last count. The 1000 ms
     * icon animation then posts the slot's message, which starts the counting loop.
     */
    private void showGiftLayout(int showID) {
        switch (showID) {
            case 1:
                tvGiftSendName01.setText(giftList1.getName());
                tvGiftName01.setText(getString(R.string.zbj_30) + giftList1.getGiftName());
                sdGiftIcon01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads giftList1 when clicked. The slide-out end clears this listener
                        // before nulling the slot, so a click after that does not reach this code.
                        goToUserInfo(giftList1.getId(), 0);
                    }
                });
                sdGiftIcon01.setVisibility(View.VISIBLE);
                FrescoUtils.displayImageFresco(giftList1.getPic(), sdGiftIcon01, true, true);
                FrescoUtils.displayImageFresco(giftList1.getGiftPic(), sdGiftPic01, true, -1);
                giftList1.setIndex(giftList1.getIndex() + 1);
                tvGiftCount01.setText(" X " + giftList1.getIndex());
                startScaleAnimation(tvGiftCount01, true, 1000);
                startScaleIconAnimation(sdGiftPic01, true, GIFT1, 1000);
                break;
            case 2:
                tvGiftSendName02.setText(giftList2.getName());
                tvGiftName02.setText(getString(R.string.zbj_30) + giftList2.getGiftName());
                sdGiftIcon02.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToUserInfo(giftList2.getId(), 0);
                    }
                });
                FrescoUtils.displayImageFresco(giftList2.getPic(), sdGiftIcon02, true, true);
                FrescoUtils.displayImageFresco(giftList2.getGiftPic(), sdGiftPic02, true, -1);
                giftList2.setIndex(giftList2.getIndex() + 1);
                tvGiftCount02.setText(" X " + giftList2.getIndex());
                startScaleAnimation(tvGiftCount02, true, 1000);
                startScaleIconAnimation(sdGiftPic02, true, GIFT2, 1000);
                break;
        }
    }

    /**
     * Pulses the gift picture from 0.8 to 1.2 around its centre. With either value of state, it
     * posts message id after `time` ms, and that post is what moves the counting loop forward.
     */
    private void startScaleIconAnimation(ImageView imageView, boolean state, int id, int time) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1.2f, 0.8f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        if (state) {
            scaleAnimation.setDuration(time);
            scaleAnimation.setFillAfter(true);
            giftHandler.sendEmptyMessageDelayed(id, time);
        } else {
            scaleAnimation.setFillAfter(true);
            scaleAnimation.setDuration(time);
            giftHandler.sendEmptyMessageDelayed(id, time);
        }
        imageView.setAnimation(scaleAnimation);
        scaleAnimation.start();
    }

    private void startScaleAnimation(TextView textView, boolean state, int time) {
        SpannableString spannableString = new SpannableString(textView.getText());
        // The text is always " X " followed by the count, so characters 0–1 are a space and "X"
        // and get the smaller size. The rest, from the second space through the digits, gets the
        // larger one. AbsoluteSizeSpan takes pixels here, which is why the dp values are converted
        // first.
        spannableString.setSpan(new AbsoluteSizeSpan(DpOrSp2PxUtil.dp2pxConvertInt(MApplication.mContext, 12)), 0, 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(DpOrSp2PxUtil.dp2pxConvertInt(MApplication.mContext, 18)), 2, textView.getText().toString().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(spannableString);
        // Grows the count to double size with the pivot left of centre and low. fillAfter keeps it
        // enlarged until the next step replaces the animation.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 2.0f, 1.0f, 2.0f, Animation.RELATIVE_TO_SELF, 0.3f, Animation.RELATIVE_TO_SELF, 0.7f);
        if (state) {
            scaleAnimation.setDuration(time);
            scaleAnimation.setFillAfter(true);
        } else {
            scaleAnimation.setFillAfter(true);
            scaleAnimation.setDuration(time);
        }
        textView.setAnimation(scaleAnimation);
        scaleAnimation.start();
    }

    /**
     * Holds the banner queue and the "old" list of retired banners, which disposMessage searches
     * to continue a recent combo.
     */
    private GiftShowUtils giftShowUtils;
    /**
     * FIFO of gifts that carry an SVGA effect. PLAYGIFTANIM takes the head only when nothing is
     * loading or playing.
     */
    private List<GiftList> bigGifts = new ArrayList<>();
    /**
     * Created with this activity as its callback, so all gift, effect and user-list messages run
     * in handleMessage on the thread that built the activity.
     */
    private Handler giftHandler = new Handler(this);
    /**
     * -1 until checkRoom reports a paid room. updateCityConeEvent treats -1 as "no price" and
     * shows the recharge label.
     */
    private int roomPrice = -1;
    /**
     * Counts automatic retries of checkPay(0) after network errors, at most 5; it is never reset.
     */
    private int checkCount;

    /**
     * 选中的礼物下标
     */
    private int giftIndex = -1;
    private boolean isCouldSendGift = false;

    /**
     * The two banner slots. null means free, and SHOWGIFT fills slot 1 before slot 2; each is a
     * copy, not the queue's own object.
     */
    private GiftList giftList1 = null;
    private GiftList giftList2 = null;
    /**
     * Sends the selected gift as a JSON-like string through MQTT, not through the IM conversation.
     * The result comes back later as a type 105 system message and is shown through disposMessage.
     */
    private void sendGift() {
        // Taps closer than 300 ms to the last accepted one are ignored. The very first tap only
        // records its time and goes on.
        if (sendGiftTime == 0) {
            sendGiftTime = System.currentTimeMillis();
        } else {
            long time = System.currentTimeMillis();
            if (time - sendGiftTime < 300) {
                return;
            }
            sendGiftTime = time;
        }
        try {
            if (conversation != null) {
                // With nothing selected giftIndex is -1. The list lookup then throws, and the
                // catch below shows the failure toast.
                GiftListDataBean.DataBean data = giftList.get(giftIndex);
                int b = com.eltetor.utils.StringUtil.StringToInt(tv_all.getText() + "");
                int a = com.eltetor.utils.StringUtil.StringToInt(tv_num.getText() + "");
                // Cost check from the displayed numbers: balance label 50, quantity 3 and price 20
                // give 60 > 50, so the recharge toast shows and nothing is sent.
                int c = (a * data.getPrice());
                if (b < c) {
                    Toast.makeText(LivePlayerActivity.this, "您的城市币不足，请充值", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The MQTT helper is created on the first send and reused. Delivery completion
                // re-enables sending; the connection-lost and message-arrived callbacks do
                // nothing.
                if (mqttUtil == null) {
                    mqttUtil = MQTTUtil.getInstens(new MQTTUtil.CallBack() {
                        @Override
                        public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {
                            isCouldSendGift = true;
                        }

                        @Override
                        public void connectionLost(Throwable throwable) {

                        }

                        @Override
                        public void messageArrived(String s, MqttMessage mqttMessage) {

                        }
                    }, giftHandler);
                }
                // Payload fields as read by the keys: anchor, gift id, quantity re-read from the
                // label, sender, room, isgift 1 and a millisecond timestamp.
                HashMap<String, Object> params = new HashMap<>();
                params.put("anchorId", anchorId);//主播id
                params.put("giftId", data.getId());//礼物id
                params.put("num", com.eltetor.utils.StringUtil.StringToInt(tv_num.getText() + ""));//数量
                params.put("text", "");
                params.put("userId", MApplication.getUserInfo().getUserId());//用户id
                params.put("groupId", groupId);//房间id
                params.put("isgift", 1);//0为直播，1为礼物
                params.put("time", System.currentTimeMillis());
                mqttUtil.sendMessage(com.eltetor.utils.StringUtil.hashToStr(params));
            } else {
                Toast.makeText(LivePlayerActivity.this, "与聊天室断开,重新连接中...", Toast.LENGTH_SHORT).show();
                lookUpdate(1);
            }
        } catch (Exception e) {
            Toast.makeText(LivePlayerActivity.this, "送礼失败", Toast.LENGTH_SHORT).show();
        }
    }

    private ViewPager viewPager;
    private GiftListViewPagerAdapter adapter;
    private TextView tv_num;
    private TextView tv_all;
    private GiftNumDialog giftNumDialog;
    private SetNumDialog setNumDialog;

    private List<View> mPoints = new ArrayList<>(); //小圆点图片的集合

    private List<GiftListDataBean.DataBean> giftList = new ArrayList<>();

    /**
     * parser and giftShowUtils must exist before any gift message can reach disposMessage or
     * PLAYGIFTANIM. onCreate runs this before lookUpdate(1), so that holds before the IM login.
     */
    private void initGift() {
        parser = new SVGAParser(this);
        giftShowUtils = new GiftShowUtils(groupId);
        bt_recharge = (Button) findViewById(R.id.bt_recharge);
        im_close = (ImageView) findViewById(R.id.im_close);
        viewPager = (ViewPager) findViewById(R.id.giftListViewPager);
        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_num = (TextView) findViewById(R.id.tv_num);
        bt_send = (Button) findViewById(R.id.bt_send);
        adapter = new GiftListViewPagerAdapter(LivePlayerActivity.this, new GiftListViewPagerAdapter.OnClick() {
            @Override
            public void select(int id) {

                // Choosing a different gift resets the quantity to 1; tapping the same one again
                // keeps the chosen quantity.
                if (giftIndex != id) {
                    giftIndex = id;
                    tv_num.setText("1");
                }
            }
        });
        //设置ViewPager的滑动监听，主要是设置点点的背景颜色的改变
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // During scrolling, every dot is disabled and then the one for the leftmost visible
            // page i is enabled. The bound check skips pages without a dot, as when fewer than
            // GIFT_SIZE gifts create none.
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                int size = mPoints.size();
                for (int j = 0; j < size; j++) {
                    mPoints.get(j).setEnabled(false);
                }
                if (i < size)
                    mPoints.get(i).setEnabled(true);
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        viewPager.setAdapter(adapter);
        initSvgaListener();
        initGiftListData();
    }

    private void initSvgaListener() {
        svga.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                // Each finished effect posts PLAYGIFTANIM again, which starts the next queued gift
                // or the "clean.svga" file when the queue is empty.
                giftHandler.sendEmptyMessageDelayed(PLAYGIFTANIM, 0);
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int i, double v) {

            }
        });
    }

    /**
     * Fetches the gift catalogue with an empty parameter map. On data it replaces giftList,
     * rebuilds the page dots and feeds the pager. An empty list shows the server's message, and
     * the earlier list stays.
     */
    private void initGiftListData() {
        HashMap<String, Object> params = new HashMap<>();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), com.eltetor.utils.StringUtil.toRequestBody(params, 0));
        ServiceFactory.getApis().getGiftList(requestBody)
                .compose(this.<NewBaseBean>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {
                    @Override
                    public void onError(@NonNull Throwable e) {
                        Toast.makeText(LivePlayerActivity.this, "获取礼物列表错误", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(@NonNull NewBaseBean s) {
                        if (s != null && "000000".equals(s.getBase().getCode())) {
                            if (s.getData() != null) {
                                GiftListDataBean listBean = GsonTools.changeGsonToBean(com.eltetor.utils.StringUtil.decrypt(s.getData()), GiftListDataBean.class);
                                // Only a non-empty list replaces giftList; showGiftList's retry
                                // relies on an empty list meaning the fetch has not yet worked.
                                if (listBean != null && listBean.getData() != null && listBean.getData().size() > 0) {
                                    giftList = listBean.getData();
                                    initPoints();
                                    adapter.setDatas(giftList);
                                } else {
                                    Toast.makeText(LivePlayerActivity.this, s.getBase().getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            T.ss(s.getBase().getMsg());
                        }
                    }
                });
    }

    /**
     * Built in initGift before any effect can be queued; loadingSvga uses it for every parse.
     */
    private SVGAParser parser = null;

    /**
     * One dot per pager page, pages = ceil(size / GIFT_SIZE). 8 gifts make 1 dot and 17 make 3.
     * Under 8 gifts the count stays -1 and the loop adds none. The first dot starts enabled, and
     * dots are 5 dp square with a 15 px left margin.
     */
    private void initPoints() {
        if (ll_points == null)
            ll_points = (LinearLayout) findViewById(R.id.ll_points);
        View v = null;
        int wgPageNum = -1;
        if (giftList.size() >= GIFT_SIZE) {
            wgPageNum = (giftList.size() % GIFT_SIZE == 0) ? (giftList.size() / GIFT_SIZE) : (giftList.size() / GIFT_SIZE + 1);
        } else {
            wgPageNum = -1;
        }
        mPoints.clear();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DpOrSp2PxUtil.dp2pxConvertInt(MApplication.mContext, 5), DpOrSp2PxUtil.dp2pxConvertInt(MApplication.mContext, 5));
        layoutParams.leftMargin = 15;
        for (int i = 0; i < wgPageNum; i++) {
            v = new View(this);
            if (i == 0) {
                v.setEnabled(true);
            } else {
                v.setEnabled(false);
            }
            v.setBackgroundResource(R.drawable.select_point_bg);
            v.setLayoutParams(layoutParams);
            mPoints.add(v);
            ll_points.addView(v);
        }
    }

    /**
     * Opens the quantity picker centred horizontally over the tapped view, with its top edge at
     * the view's top. A -1 result opens the free-entry dialog instead of setting the quantity.
     */
    private void showNumDialog(View v) {
        if (giftNumDialog == null) {
            giftNumDialog = new GiftNumDialog(this, new GiftNumDialog.OnClick() {
                @Override
                public void onDis(int data) {
                    if (data == -1)
                        showSetNumDialog();
                    else
                        tv_num.setText(data + "");
                }
            });
        }
        if (!giftNumDialog.isShowing()) {
            Rect r = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            final Window window = giftNumDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.LEFT | Gravity.TOP);
            // Centres a 140 dp wide window over the view. With the view at x = 600 and 120 px
            // wide, and 140 dp = 420 px, lp.x = 600 - 150 = 450.
            lp.x = location[0] - (DpOrSp2PxUtil.dp2pxConvertInt(this, 140) - v.getWidth()) / 2;
            lp.y = location[1];
            LogUtils.d("location====", "lp.x=" + lp.x + ",lp.y=" + lp.y);
            window.setAttributes(lp);
        }
        if (!giftNumDialog.isShowing() && !isFinishing())
            giftNumDialog.show();
    }

    /**
     * Created once and reused; whatever number it returns becomes the quantity label text.
     */
    private void showSetNumDialog() {
        if (setNumDialog == null) {
            setNumDialog = new SetNumDialog(this, 0, new SetNumDialog.OnClick() {
                @Override
                public void onDis(int data) {
                    tv_num.setText(data + "");
                }
            });
        }
        if (!setNumDialog.isShowing() && !isFinishing())
            setNumDialog.show();

    }

    /**
     * Created by the first sendGift and closed in onDestroy with quit then clear.
     */
    private MQTTUtil mqttUtil;
    /**
     * Time of the last accepted gift tap, 0 before the first one.
     */
    private long sendGiftTime;

    /**
     * Merges a gift result into the banners so repeats from the same sender and gift add to one
     * combo. The search order is the two live slots, then the retired list, then the queue; an
     * SVGA effect is queued separately.
     */
    private void disposMessage(GiftMessageBean giftMessageBean) {
        try {
            boolean isFind = false;
            long addTime = System.currentTimeMillis();
            // A live slot with the same sender and gift just has its count raised. Its counting
            // loop is still running, so it keeps going up to the new total.
            if (giftList1 != null || giftList2 != null) {
                if (giftList1 != null && giftList1.getId().equals(giftMessageBean.getUserInfo().getId()) && giftList1.getGiftId() == giftMessageBean.getGiftInfo().getGiftId()) {
                    giftList1.setCount(giftList1.getCount() + giftMessageBean.getGiftInfo().getNum());
                    giftList1.setAddTime(addTime);
                    isFind = true;
                } else if (giftList2 != null && giftList2.getId().equals(giftMessageBean.getUserInfo().getId()) && giftList2.getGiftId() == giftMessageBean.getGiftInfo().getGiftId()) {
                    giftList2.setCount(giftList2.getCount() + giftMessageBean.getGiftInfo().getNum());
                    giftList2.setAddTime(addTime);
                    isFind = true;
                }
            }
            if (!isFind) {
                // A retired banner from the same sender and gift, last touched under 20 s ago,
                // goes back to the queue with its index intact. Example: retired at count 10, then
                // 5 more 8 s later; the queue step below raises count to 15, and the banner shows
                // ×11 up to ×15.
                for (int i = 0; i < giftShowUtils.getOldGiftLists().size(); i++) {
                    GiftList list = giftShowUtils.getOldGiftLists().get(i);
                    if (giftMessageBean.getUserInfo().getId().equals(list.getId())) {
                        if (giftMessageBean.getGiftInfo().getGiftId() == list.getGiftId()) {
                            long time = (addTime - list.getAddTime());
                            if (time < 20 * 1000) {
                                list.setAddTime(addTime);
                                giftShowUtils.addGift(list);
                                giftShowUtils.removeOldGift(i);
                                isFind = true;
                                break;
                            }
                        }
                    }
                }
                // Runs after a revival too, and matches the entry just revived because its addTime
                // was refreshed. Otherwise a queued entry from the same sender and gift within 20
                // s absorbs the new quantity, or a new entry starts at index 0 with count equal to
                // the quantity.
                if (giftShowUtils.getGiftLists().size() == 0) {
                    GiftList gift = new GiftList(giftMessageBean.getUserInfo().getId(), giftMessageBean.getUserInfo().getNickName(),
                            giftMessageBean.getUserInfo().getHeadImage(), 0, giftMessageBean.getGiftInfo().getNum(),
                            giftMessageBean.getGiftInfo().getNum(), 0, addTime, giftMessageBean.getGiftInfo().getGiftId(),
                            giftMessageBean.getGiftInfo().getGiftName(), giftMessageBean.getGiftInfo().getGiftPic());
                    giftShowUtils.addGift(gift);
                } else {
                    boolean isFir = false;
                    for (int i = 0; i < giftShowUtils.getGiftLists().size(); i++) {
                        GiftList list = giftShowUtils.getGiftLists().get(i);
                        if (list.getId().equals(giftMessageBean.getUserInfo().getId())) {
                            if (list.getGiftId() == giftMessageBean.getGiftInfo().getGiftId()) {
                                long time = addTime - list.getAddTime();
                                if (time < 20 * 1000) {
                                    list.setAddTime(addTime);
                                    list.setCount(list.getCount() + giftMessageBean.getGiftInfo().getNum());
                                    isFir = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (!isFir) {
                        GiftList gift = new GiftList(giftMessageBean.getUserInfo().getId(), giftMessageBean.getUserInfo().getNickName(),
                                giftMessageBean.getUserInfo().getHeadImage(), 0, giftMessageBean.getGiftInfo().getNum(),
                                giftMessageBean.getGiftInfo().getNum(), 0, addTime, giftMessageBean.getGiftInfo().getGiftId(),
                                giftMessageBean.getGiftInfo().getGiftName(), giftMessageBean.getGiftInfo().getGiftPic());
                        giftShowUtils.addGift(gift);
                    }
                }
            }
            // Posted after every merge. It only has an effect when a slot is free, and busy slots
            // post it again when they free.
            if (giftShowUtils.getGiftLists().size() > 0)
                giftHandler.sendEmptyMessage(SHOWGIFT);
            // Queued whenever the gift names an effect, even when the banner merged into an
            // existing combo, so each send plays its own effect.
            if (!TextUtils.isEmpty(giftMessageBean.getGiftInfo().getSvga())) {
                GiftList gift = new GiftList(giftMessageBean.getUserInfo().getId(), giftMessageBean.getUserInfo().getNickName(),
                        giftMessageBean.getUserInfo().getHeadImage(), 0, giftMessageBean.getGiftInfo().getNum(),
                        giftMessageBean.getGiftInfo().getNum(), 0, addTime, giftMessageBean.getGiftInfo().getGiftId(),
                        giftMessageBean.getGiftInfo().getGiftName(), giftMessageBean.getGiftInfo().getGiftPic(), giftMessageBean.getGiftInfo().getSvga());
                bigGifts.add(gift);
                giftHandler.sendEmptyMessage(PLAYGIFTANIM);
            }
        } catch (Exception e) {
            LogUtils.d("getUserData", "disposMessage  err");
        }
    }

    private LinearLayout ll_points;
    /**
     * Time of the previous background touch-down, used for the 300 ms double-tap test; 0 before
     * the first tap.
     */
    private long clickTime;


    /**
     * Click routing for the bound views. rl_bg also receives the touch listener's events first,
     * because that listener returns false.
     */
    @OnClick({R.id.ci_icon, R.id.rl_bg, R.id.iv_loding_close, R.id.bt_start, R.id.tv_num, R.id.bt_recharge, R.id.bt_send, R.id.im_close, R.id.bt_left, R.id.bt_right})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.tv_num:
                showNumDialog(v);
                break;
            case R.id.rl_bg:
                if (talkDialog != null)
                    talkDialog.dismiss();
                bottomBar.show();
                break;
            case R.id.bt_recharge:
                startActivity(new Intent(LivePlayerActivity.this, RechargeActivity.class));
                break;
            case R.id.im_close:
                changeGiftListState(true, false);
                break;
            case R.id.bt_send:
                sendGift();
                break;
            case R.id.bt_left:
                // The action follows the label text set by initPay and updateCityConeEvent rather
                // than a separate flag.
                if ("关闭".equals(btLeft.getText().toString())) {
                    finish();
                } else if ("充值".equals(btLeft.getText().toString())) {
                    startActivity(new Intent(LivePlayerActivity.this, RechargeActivity.class));
                }
                break;
            // Pays with deduction 1. A reply that says paid enters through toLive; anything else
            // shows a toast and the panel stays.
            case R.id.bt_right:
                checkPay(1);
                break;
            // Empty input is refused locally before any request is made.
            case R.id.bt_start:
                if (TextUtils.isEmpty(edPw.getText().toString().trim())) {
                    Toast.makeText(LivePlayerActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    pwToService();
                }
                break;
            case R.id.ci_icon:
                goToUserInfo(anchorId, getIntent().getIntExtra("isV", 0));
                break;
            case R.id.iv_loding_close:
                finish();
                break;
        }

    }

    /**
     * Room group id from the intent, sent with every room request. joinGroup and quitGroup read
     * the same extra again instead of this field.
     */
    private String groupId;
    @Bind(R.id.ci_icon)
    HeadIconView ciIcon;
    @Bind(R.id.tv_nickname)
    TextView tvNickname;
    @Bind(R.id.tv_number)
    TextView tvNumber;
    @Bind(R.id.lodin_image)
    SimpleDraweeView lodinImage;
    @Bind(R.id.rl_loding)
    RelativeLayout rlLoding;
    @Bind(R.id.iv_loding_close)
    ImageView ivLodingClose;
    @Bind(R.id.rc_chatRoom)
    RecyclerView rcChatRoom;
    @Bind(R.id.rc_userIconList)
    RecyclerView rcUserIconList;
    private TalkDialog talkDialog;
    @Bind(R.id.ll_gift)
    LinearLayout llGift;
    @Bind(R.id.rl_gift)
    RelativeLayout rlGift;
    @Bind(R.id.ed_pw)
    EditText edPw;
    @Bind(R.id.bt_start)
    Button btStart;
    @Bind(R.id.view_giftList)
    View viewGiftList;
    @Bind(R.id.rl_bg)
    LinearLayout rlBg;
    @Bind(R.id.rl_pay)
    RelativeLayout rlPay;
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.bt_left)
    Button btLeft;
    @Bind(R.id.bt_right)
    Button btRight;
    @Bind(R.id.ll_gift_show01)
    LinearLayout llGiftShow01;
    @Bind(R.id.ll_gift_show02)
    LinearLayout llGiftShow02;
    @Bind(R.id.tv_gift_send_name01)
    TextView tvGiftSendName01;
    @Bind(R.id.tv_gift_name01)
    TextView tvGiftName01;
    @Bind(R.id.tv_gift_send_name02)
    TextView tvGiftSendName02;
    @Bind(R.id.tv_gift_name02)
    TextView tvGiftName02;
    @Bind(R.id.sd_gift_icon01)
    SimpleDraweeView sdGiftIcon01;
    @Bind(R.id.sd_gift_icon02)
    SimpleDraweeView sdGiftIcon02;
    @Bind(R.id.sd_gift_pic01)
    SimpleDraweeView sdGiftPic01;
    @Bind(R.id.sd_gift_pic02)
    SimpleDraweeView sdGiftPic02;
    @Bind(R.id.tv_gift_count01)
    StrokeTextView tvGiftCount01;
    @Bind(R.id.tv_gift_count02)
    StrokeTextView tvGiftCount02;
    @Bind(R.id.svga)
    SVGAImageView svga;
    @Bind(R.id.vTalk)
    View vTalk;
    @Bind(R.id.bubbleView)
    BubbleView bubbleView;

    /**
     * @param keyCode 点击的key值
     * @param event   KeyEvent
     * @Description: 设置返回键页面行为
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the gift panel and consumes the key. Otherwise it closes the input
        // dialog, and the key still goes on to the default handling, or it opens the leave
        // confirmation and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isShowGiftList) {
                changeGiftListState(true, false);
                return true;
            } else {
                if (talkDialog != null && talkDialog.isShowing()) {
                    talkDialog.dismiss();
                } else {
                    // builder is set by the first toClose call, so later back presses reuse that
                    // dialog instead of inflating a new one.
                    if (builder != null) {
                        if (!isFinishing() && !builder.isShowing()) builder.show();
                    } else {
                        toClose();
                    }
                    return true;
                }
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds a new confirmation dialog on each call and keeps it in builder. Confirming sends
     * lookUpdate(0), whose reply finishes the activity; cancelling only dismisses.
     */
    private void toClose() {
        View inflate = View.inflate(this, R.layout.dialog_close_room, null);
        TouchTextView tv_quxiao = (TouchTextView) inflate.findViewById(R.id.tv_quxiao);
        TouchTextView tv_queren = (TouchTextView) inflate.findViewById(R.id.tv_queren);
        builder = new Dialog(this, R.style.CustomDialog);
        builder.setContentView(inflate);
        //获取dialog的window窗口
        Window window = builder.getWindow();
        //设置dialog在屏幕中的位置
        window.setGravity(Gravity.CENTER);
        tv_queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes right away, but the activity stays until the leave request's
                // reply arrives. If another lookUpdate is still pending, this call is dropped.
                lookUpdate(0);
                builder.dismiss();
            }
        });
        tv_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        if (!isFinishing()) builder.show();
    }
}
