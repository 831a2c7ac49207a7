/*
 * Runs the broadcaster side of a live video room: a setup form for the room title, type, password
 * or price and cover image, then camera capture pushed through TXLivePusher, a Tencent IM group
 * chat, a viewer list refreshed on a timer, and queued gift animations. Starting follows a chain:
 * the start button asks for camera and microphone permission, uplodingLiveInfo validates the form,
 * and if there is no cover it opens a gallery crop. The crop result is uploaded, and the upload
 * result re-enters uplodingLiveInfo, which sends the preLive request. A successful preLive starts
 * the push, logs into IM and arms the viewer-refresh timer; its response, kept in preLiveBean, is
 * then read by IM login, the viewer list, lookUpdate, closeLive and sharing. Incoming IM messages
 * feed the chat adapter, the viewer counter and the gift queues, which giftHandler drains through
 * two on-screen gift slots and one SVGA player.
 */
package com.eltetor.ui.activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEncode;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.entity.LReqFile;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.GiftList;
import com.eltetor.bean.GiftMessageBean;
import com.eltetor.bean.KickingBean;
import com.eltetor.bean.LiveInfoBean;
import com.eltetor.bean.LookUpdateBean;
import com.eltetor.bean.NewBaseBean;
import com.eltetor.bean.PreLiveBean;
import com.eltetor.bean.TIMCustomBean;
import com.eltetor.bean.UploadImageResult;
import com.eltetor.common.Common;
import com.eltetor.common.Const;
import com.eltetor.http.ServiceFactory;
import com.eltetor.http.handler.UploadImageHandler;
import com.eltetor.ui.MApplication;
import com.eltetor.ui.adapter.ChatRoomAdapter;
import com.eltetor.ui.adapter.LiveInfoAdapter;
import com.eltetor.ui.event.AppStateChangeEvent;
import com.eltetor.ui.event.ClickGiftMessageNameEvent;
import com.eltetor.ui.fragment.LiveBottomFragment;
import com.eltetor.ui.view.BubbleView;
import com.eltetor.ui.view.HeadIconView;
import com.eltetor.ui.view.InputPanel;
import com.eltetor.ui.view.LiveUserItemDecoration;
import com.eltetor.ui.view.TouchTextView;
import com.eltetor.ui.view.dialog.PrivilegeDialog;
import com.eltetor.ui.view.dialog.TalkDialog;
import com.eltetor.ui.view.gift.StrokeTextView;
import com.eltetor.utils.AppUtils;
import com.eltetor.utils.DpOrSp2PxUtil;
import com.eltetor.utils.FrescoUtils;
import com.eltetor.utils.GiftShowUtils;
import com.eltetor.utils.GsonTools;
import com.eltetor.utils.LogUtils;
import com.eltetor.utils.MD5;
import com.eltetor.utils.ShareUtil;
import com.eltetor.utils.StringUtil;
import com.eltetor.utils.TIMUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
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
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.todaycity.R;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;

/**
 * Besides the activity base, it implements five listener roles. It receives push events and
 * network stats from TXLivePusher, and watches the title bar's layout to detect the soft keyboard.
 * It also receives TakePhoto pick and crop results, resolves TakePhoto permission checks through
 * invoke, and handles giftHandler messages in handleMessage.
 */
public class LivePublisherActivity extends LActivity implements ITXLivePushListener, View.OnLayoutChangeListener, TakePhoto.TakeResultListener, InvokeListener, Handler.Callback {
    //腾讯 IM SDKAppID，需替换为实际值
    private static final int IM_SDK_APP_ID = 0;
    private String TAG = "Live";
    @Bind(R.id.video_view)
    TXCloudVideoView mCaptureView;
    @Bind(R.id.bt_start)
    Button btStart;
    @Bind(R.id.rl_title)
    RelativeLayout rlTitle;
    @Bind(R.id.rl_roomName)
    RelativeLayout rlRoomName;
    @Bind(R.id.ci_icon)
    HeadIconView ciIcon;
    @Bind(R.id.tv_nickname)
    TextView tvNickname;
    @Bind(R.id.tv_number)
    TextView tvNumber;
    @Bind(R.id.rc_userIconList)
    RecyclerView rcUserIconList;
    @Bind(R.id.rc_chatRoom)
    RecyclerView rcChatRoom;
    @Bind(R.id.tv_unReadMessage)
    TextView tvUnReadMessage;
    @Bind(R.id.bubbleView)
    BubbleView bubbleView;
    @Bind(R.id.vTalk)
    View vTalk;
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.rl_pay)
    RelativeLayout rlPay;
    @Bind(R.id.stl_tab)
    SegmentTabLayout stlTab;
    @Bind(R.id.ed_roomName)
    EditText edRoomName;
    @Bind(R.id.ed_pw)
    EditText edPw;
    @Bind(R.id.cb_userOld)
    CheckBox cbUserOld;
    @Bind(R.id.ed_price)
    EditText edPrice;
    @Bind(R.id.svga)
    SVGAImageView svga;
    @Bind(R.id.ll_gift_show01)
    LinearLayout llGiftShow01;
    @Bind(R.id.sd_gift_icon01)
    SimpleDraweeView sdGiftIcon01;
    @Bind(R.id.tv_gift_send_name01)
    TextView tvGiftSendName01;
    @Bind(R.id.tv_gift_name01)
    TextView tvGiftName01;
    @Bind(R.id.tv_gift_count01)
    StrokeTextView tvGiftCount01;
    @Bind(R.id.sd_gift_pic01)
    SimpleDraweeView sdGiftPic01;
    @Bind(R.id.ll_gift_show02)
    LinearLayout llGiftShow02;
    @Bind(R.id.sd_gift_icon02)
    SimpleDraweeView sdGiftIcon02;
    @Bind(R.id.tv_gift_send_name02)
    TextView tvGiftSendName02;
    @Bind(R.id.tv_gift_name02)
    TextView tvGiftName02;
    @Bind(R.id.tv_gift_count02)
    StrokeTextView tvGiftCount02;
    @Bind(R.id.sd_gift_pic02)
    SimpleDraweeView sdGiftPic02;
    @Bind(R.id.checkbox)
    CheckBox checkbox;
    @Bind(R.id.tv_xy)
    TextView tvXy;
    private TXLivePusher mLivePusher;
    private TXLivePushConfig mLivePushConfig;
    /**
     * Incremented once per push event 1101 and only written to the log.
     */
    private int mNetBusyCount = 0;
    /**
     * These three values are passed to setBeautyFilter once in initLive. Changing them later has
     * no effect unless the config is applied to the pusher again.
     */
    private int mBeautyLevel = 9;
    private int mWhiteningLevel = 9;
    private int mRuddyLevel = 9;
    private boolean mVideoPublish;
    private ChatRoomAdapter chatRoomAdapter;
    LiveBottomFragment bottomBar;
    private LiveInfoAdapter liveInfoAdapter;
    private TalkDialog talkDialog;
    private ValueAnimator talkAnim;
    /**
     * Set just before finish() when leaving through lookUpdate type 0. While it is set, goBottom
     * hides the unread badge instead of scrolling.
     */
    private boolean isHind;
    /**
     * True while the viewer avatar list is being scrolled. Viewer system events that arrive during
     * a scroll only set userListIsNeedUpdata, and the avatar list's scroll listener runs the
     * deferred refresh at its next state change.
     */
    private boolean userListIsRool;
    private int unReadMessage = 0;
    private LSharePreference sp;
    /**
     * Counts viewer system events since the last list refresh. It starts at 1 so the first
     * RSUSERLISE tick, 3 s after the broadcast starts, refreshes unconditionally.
     */
    private int currentIntoRoomNum = 1;
    private boolean userListIsNeedUpdata;
    private PrivilegeDialog privilegeDialog;
    /**
     * The array index is the liveType value sent to the server: 0 plain, 1 password-protected, 2
     * paid.
     */
    private String[] mTitles = {"普通直播", "加密直播", "付费直播"};
    private int liveType;
    /**
     * Formats the price preview with two decimals; for example, an entered 15 is divided by 10 and
     * shown as 1.50.
     */
    private DecimalFormat df = new DecimalFormat("#.00");
    /**
     * Time of the successful IM login in whole seconds. Messages whose timestamp() is earlier are
     * skipped, so history delivered after login does not reach the chat list.
     */
    private long loginTime;
    /**
     * isBottom records whether the chat list is scrolled to its end. isGD means new messages
     * should auto-scroll. Dragging the list while it is not at the bottom clears isGD, and
     * reaching the bottom sets both.
     */
    private boolean isBottom;
    private boolean isGD;
    private TakePhoto takePhoto;
    private InvokeParam invokeParam;
    private CropOptions cropOptions;
    private CompressConfig compressConfig;
    private Uri imageUri;
    /**
     * Empty means the start flow must first pick a cover image. After a pick it briefly holds the
     * local file path, and after a successful upload it holds the first URL the server returned.
     */
    private String cover;
    private UploadImageHandler uploadImageHandler;
    /**
     * Ensures the camera preview is restarted only on the first permission grant, even though the
     * start button can be tapped repeatedly.
     */
    private boolean isHavePermission;
    private PreLiveBean preLiveBean;
    /**
     * In-flight flag for getUserList, so overlapping refresh triggers collapse into one request.
     */
    private boolean isRqLiveInfo;
    /**
     * Stays null until joinGroup runs after the IM login. Until then, the talk dialog's send
     * callback does nothing.
     */
    private TIMConversation conversation;
    private SVGAParser parser;
    private GiftShowUtils giftShowUtils;

    /**
     * Order matters here. ButterKnife must bind the views first. initLive must create mLivePusher
     * before initView calls startCameraPreview on it, and initSvgaListener creates the parser and
     * GiftShowUtils that disposMessage and handleMessage use. The EventBus registration here is
     * matched by the unregister in onDestroy.
     */
    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        // Keeps the display awake for the whole capture session so the screen does not time out
        // during a broadcast.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_live_publisher);
        ButterKnife.bind(this);
        Phoenix.clearCaches();
        EventBus.getDefault().register(this);
        mCaptureView.setLogMargin(12, 12, 110, 60);
        initLive();
        initView();
        initStartLive();
        initSvgaListener();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TakePhoto needs the saved state to restore a pick or crop in progress if the activity
        // was recreated. initTakePhoto then sets the crop and compression options used by
        // uplodingLiveInfo.
        getTakePhoto().onCreate(savedInstanceState);
        initTakePhoto();
    }

    /**
     * Wires the chat list, viewer avatars, talk dialog and bottom bar callbacks, and starts the
     * camera preview so the setup form is shown over a live camera image.
     */
    private void initView() {
        bubbleView.setDefaultDrawableList();
        bottomBar = (LiveBottomFragment) getSupportFragmentManager().findFragmentById(R.id.bottom_bar);
        bottomBar.setType(true);
        sp = LSharePreference.getInstance(this);
        mLivePusher.startCameraPreview(mCaptureView);
        ciIcon.setImage(MApplication.getUserInfo().getFaceImg(), MApplication.getUserInfo().getIsV());
        tvNickname.setText(sp.getString("user_name"));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcUserIconList.setLayoutManager(linearLayoutManager);
        rcUserIconList.addItemDecoration(new LiveUserItemDecoration(-20));
        liveInfoAdapter = new LiveInfoAdapter(this, new LiveInfoAdapter.OnClick() {
            @Override
            public void onClick(String id, int isV) {
                goToUserInfo(id, isV);
            }
        });
        rcUserIconList.setAdapter(liveInfoAdapter);
        // Any scroll-state change first updates userListIsRool. It then runs, once, a refresh that
        // viewer events postponed while the list was moving.
        rcUserIconList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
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
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rcChatRoom.setLayoutManager(layoutManager);
        chatRoomAdapter = new ChatRoomAdapter(this, true);
        // Tapping a chat sender other than yourself opens the PrivilegeDialog. The dialog is
        // created once and reused, with setId switching the target user. Confirming calls
        // lookUpdate(2, uid) for that user, and tapping your own name is rejected.
        chatRoomAdapter.setOnClick(new ChatRoomAdapter.OnClick() {
            @Override
            public void onClick(String id) {
                if (!id.equals(sp.getString("user_id"))) {
                    if (privilegeDialog == null) {
                        privilegeDialog = new PrivilegeDialog(LivePublisherActivity.this, new PrivilegeDialog.OnClick() {
                            @Override
                            public void onClick(String uid) {
                                lookUpdate(2, uid);
                                privilegeDialog.dismiss();
                            }
                        }, id);
                        // Showing a dialog on a finishing activity would fail on a dead window
                        // token, so every show in this class is guarded by isFinishing.
                        if (!isFinishing()) {
                            privilegeDialog.show();
                        }
                    } else {
                        privilegeDialog.setId(id);
                        if (!isFinishing() && !privilegeDialog.isShowing()) {
                            privilegeDialog.show();
                        }
                    }
                } else {
                    T.ss("不能对自己操作");
                }
            }
        });
        rcChatRoom.setAdapter(chatRoomAdapter);
        // Auto-follow is cleared when the user starts dragging the chat while not already at the
        // bottom, so new messages then increase the unread badge instead of pulling the view down.
        rcChatRoom.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    if (!isBottom) {
                        isGD = false;
                    }

                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The list is at its end when the visible extent plus the scroll offset reaches
                // the full range. For example, an extent of 800, an offset of 1200 and a range of
                // 2000 counts as the bottom.
                if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()) {
                    isBottom = true;
                    isGD = true;
                    if (tvUnReadMessage.getVisibility() == View.VISIBLE) {
                        // When the user scrolls back to the end while the badge is showing, the
                        // list snaps to the last item and the unread count is reset.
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
            public void onClick(View v) {
                // The badge jumps to the newest message and is cleared together with its count.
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
            public void onSendClick(String message) {
                // The message is shown locally only in onSuccess. On a send error nothing is
                // added, and the dialog stays open with its text.
                if (conversation != null) {
                    TIMMessage timMessage = TIMUtils.getMessage(Const.CMD_CUSTOM_TEXT_MSG, message, sp);
                    if (timMessage != null) {
                        conversation.sendMessage(timMessage, new TIMValueCallBack<TIMMessage>() {
                            @Override
                            public void onError(int i, String s) {

                            }

                            @Override
                            public void onSuccess(TIMMessage timMessage) {
                                List<TIMMessage> messages = new ArrayList<>();
                                messages.add(timMessage);
                                chatRoomAdapter.addMessage(messages);
                                isGD = true;
                                // Auto-follow is forced on so your own message scrolls into view.
                                // The size of -1 adds nothing to the unread count.
                                goBottom(-1);
                                talkDialog.dismiss();
                                bottomBar.show();
                            }
                        });
                    } else {
                        T.ss("发送消息失败");
                    }
                }
            }
        });
        talkDialog.setOnLayoutChange(new TalkDialog.OnLayoutChange() {
            @Override
            public void onLayoutChange(int _h) {
                // Sizes the vTalk spacer so the chat sits above the input panel. For example, with
                // HEIGHT 1920, a reported height of 1100 and a 120 px navigation bar, the spacer
                // animates to 700 px. Any negative result is clamped to 0.
                int y = MApplication.HEIGHT - _h - AppUtils.getNavigationBarHeight(LivePublisherActivity.this);
                if (y < 0) {
                    y = 0;
                }
                statTalkAnim(y);
            }
        });
        talkDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Any dismissal, whether after a send, a title-bar tap or the back key, animates
                // the spacer back to zero height.
                statTalkAnim(0);
            }
        });
        talkDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // A cancel, such as the back key closing the dialog, restores the bottom bar.
                // After a successful send, onSuccess restores it instead.
                bottomBar.show();
            }
        });
        bottomBar.setOnClick(new LiveBottomFragment.OnClick() {
            @Override
            public void talk() {
                if (!isFinishing() && talkDialog != null && !talkDialog.isShowing()) {
                    talkDialog.show();
                    bottomBar.hind();
                }
            }

            @Override
            public void camera() {
                if (mLivePusher != null) {
                    mLivePusher.switchCamera();
                }
            }

            @Override
            public void close() {
                toClose();
            }

            @Override
            public void dz() {

            }

            @Override
            public void share() {
                // Sharing needs the link from the preLive response, so it fails until a broadcast
                // has started successfully.
                if (preLiveBean != null && preLiveBean.getData() != null) {
                    ShareUtil.getInstance(LivePublisherActivity.this).showShare("今日城市", edRoomName.getText().toString().trim(), preLiveBean.getData().getLink(), sp.getString("user_head_url"));
                } else {
                    T.ss("分享失败");
                }
            }

            @Override
            public void showGiftList() {

            }
        });
        rlTitle.addOnLayoutChangeListener(this);
    }

    /**
     * Each tab sets liveType and shows only the field that type needs: the password for type 1,
     * the price row for type 2. liveType keeps its default 0 until a tab is chosen, which matches
     * tab 0.
     */
    private void initStartLive() {
        stlTab.setTabData(mTitles);
        stlTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                liveType = position;
                switch (position) {
                    case 0://普通直播
                        rlPay.setVisibility(View.GONE);
                        edPw.setVisibility(View.GONE);
                        break;
                    case 1://加密直播
                        rlPay.setVisibility(View.GONE);
                        edPw.setVisibility(View.VISIBLE);
                        break;
                    case 2://付费直播
                        rlPay.setVisibility(View.VISIBLE);
                        edPw.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        edPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the entered integer divided by 10, plus the 元 suffix, as a price preview.
                // For example, 25 becomes 2.50元.
                tvPrice.setText(df.format(StringUtil.StringToInt(edPrice.getText().toString()) * 1.0 / 10.0) + "元");
            }
        });
        stlTab.setCurrentTab(0);
    }

    /**
     * Animates the spacer height from its current value to y over 100 ms. A running animation is
     * cancelled first, so rapid keyboard changes do not leave two animators writing the same
     * layoutParams object.
     */
    private void statTalkAnim(int y) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vTalk.getLayoutParams();
        if (talkAnim != null && talkAnim.isRunning()) {
            talkAnim.cancel();
        }
        talkAnim = ValueAnimator.ofInt(layoutParams.height, y);
        talkAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int h = (int) animation.getAnimatedValue();
                layoutParams.height = h;
                vTalk.setLayoutParams(layoutParams);
            }
        });
        talkAnim.setDuration(100);
        talkAnim.start();
    }

    private void getPermission() {
        // Each grant calls uplodingLiveInfo, so every tap of the start button with permissions
        // granted retries the whole start chain. The preview starts only the first time.
        AndPermission.with(this).permission(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA).onGranted(new Action() {
            @Override
            public void onAction(List<String> permissions) {
                if (!isHavePermission) {
                    isHavePermission = true;
                    mLivePusher.startCameraPreview(mCaptureView);
                }
                uplodingLiveInfo();
            }

        }).onDenied(new Action() {
            @Override
            public void onAction(List<String> permissions) {
                T.ss("权限不足，开播失败");
            }
        }).start();
    }

    @OnClick({R.id.bt_start, R.id.ci_icon, R.id.rl_title,R.id.tv_xy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_start:
                // The agreement checkbox must be ticked before any permission request or server
                // call is made.
                if (checkbox.isChecked()) {
                    getPermission();
                } else {
                    Toast.makeText(this, "您还未阅读并同意协议", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ci_icon:
                goToUserInfo(sp.getString("user_id"), MApplication.getUserInfo().getIsV());
                break;
            case R.id.rl_title:
                // Tapping the title bar closes the chat input and brings back the bottom bar.
                if (talkDialog != null) {
                    talkDialog.dismiss();
                }
                bottomBar.show();
                break;
            case R.id.tv_xy:
                Intent intent = new Intent(this, AgreementActivity.class);
                intent.putExtra("agreementType", 0);
                startActivity(intent);
                break;
        }
    }

    /**
     * Tapping a sender name in a gift message opens that sender's profile, always with isV 0 since
     * the event carries no such flag.
     */
    @Subscribe
    public void clickGiftMessageNameEvent(ClickGiftMessageNameEvent event) {
        if (event != null && !TextUtils.isEmpty(event.getId())) {
            goToUserInfo(event.getId(), 0);
        }
    }

    private void goToUserInfo(String uid, int isV) {
        AppUtils.toUserInfoAcivity(this, uid, isV);
    }

    /**
     * Shows a confirm dialog. Confirming calls closeLive, which finishes the activity only when
     * the server reports success, and the dialog is dismissed in either case.
     */
    private void toClose() {
        View view = View.inflate(this, R.layout.dialog_close_room, null);
        TouchTextView tvQuxiao = (TouchTextView) view.findViewById(R.id.tv_quxiao);
        TouchTextView tvQueren = (TouchTextView) view.findViewById(R.id.tv_queren);
        Dialog dialog = new Dialog(this, R.style.CustomDialog);
        dialog.setContentView(view);
        dialog.getWindow().setGravity(Gravity.CENTER);
        tvQueren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeLive();
                dialog.dismiss();
            }
        });
        tvQuxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if (!isFinishing()) {
            dialog.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first closes an open chat input. While the broadcast UI is showing, which
        // happens after a successful preLive, it asks for confirmation instead of leaving. On the
        // setup form the default handling applies.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (talkDialog != null && talkDialog.isShowing()) {
                talkDialog.dismiss();
                return true;
            } else if (rlTitle.getVisibility() == View.VISIBLE) {
                toClose();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds the push config once. setConfig is applied after all options are set, because later
     * changes to mLivePushConfig only take effect when setConfig is called again, as the 1103
     * branch of onPushEvent does. The pause image is what the pusher sends while pausePusher is in
     * effect.
     */
    private void initLive() {
        mLivePusher = new TXLivePusher(this);
        mLivePushConfig = new TXLivePushConfig();
        mLivePushConfig.setPauseImg(300, 5);
        mLivePushConfig.setPauseImg(BitmapFactory.decodeResource(this.getResources(), R.drawable.pause_publish));
        mLivePushConfig.setVideoEncodeGop(5);
        mLivePushConfig.setBeautyFilter(mBeautyLevel, mWhiteningLevel, mRuddyLevel);
        // Nearest-IP selection is enabled only when the launching intent carries the extra
        // enableNearestIP with the exact text YES.
        boolean isNearestIPEnable = "YES".equals(this.getIntent().getStringExtra("enableNearestIP"));
        mLivePushConfig.enableNearestIP(isNearestIPEnable);
        mLivePusher.setConfig(mLivePushConfig);
        mLivePusher.setPushListener(this);
    }

    @Override
    public void onPushEvent(int event, Bundle param) {
        LogUtils.d("Live", "receive event: " + event + ", " + param.getString("EVT_MSG"));
        // Every negative event is shown as a toast with its EVT_MSG text. The codes -1301, -1302,
        // -1307, -1308 and -1309 also stop publishing, and positive codes are handled by the chain
        // below.
        if (event < 0) {
            Toast.makeText(this.getApplicationContext(), param.getString("EVT_MSG"), Toast.LENGTH_SHORT).show();
            if (event == -1301 || event == -1302) {
                stopPublishRtmp();
            }
        }
        if (event == -1307) {
            stopPublishRtmp();
        } else if (event == 1103) {
            Toast.makeText(this.getApplicationContext(), param.getString("EVT_MSG"), Toast.LENGTH_SHORT).show();
            // Hardware acceleration is set to 0 and the config is re-applied so the pusher picks
            // up the change.
            mLivePushConfig.setHardwareAcceleration(0);
            mLivePusher.setConfig(mLivePushConfig);
        } else if (event == -1309) {
            stopPublishRtmp();
        } else if (event == -1308) {
            stopPublishRtmp();
        } else if (event == 1005) {
            LogUtils.d(TAG, "change resolution to " + param.getInt("EVT_PARAM2") + ", bitrate to" + param.getInt("EVT_PARAM1"));
        } else if (event == 1006) {
            LogUtils.d(TAG, "change bitrate to" + param.getInt("EVT_PARAM1"));
        } else if (event == 1101) {
            ++mNetBusyCount;
            LogUtils.d(TAG, "net busy. count=" + mNetBusyCount);
            showNetBusyTips();
        } else if (event == 1008) {
            param.getInt("EVT_PARAM1");
        }
    }

    private void showNetBusyTips() {
    }

    @Override
    public void onNetStatus(Bundle status) {
        LogUtils.d("Live", "Current status, CPU:" + status.getString("CPU_USAGE") +
                ", RES:" + status.getInt("VIDEO_WIDTH") + "*" + status.getInt("VIDEO_HEIGHT") +
                ", SPD:" + status.getInt("NET_SPEED") + "Kbps" +
                ", FPS:" + status.getInt("VIDEO_FPS") +
                ", ARA:" + status.getInt("AUDIO_BITRATE") + "Kbps" +
                ", VRA:" + status.getInt("VIDEO_BITRATE") + "Kbps");
    }

    /**
     * Tears down capture and pushing, and hides the video view. The push listener is detached
     * before stopPusher, so events raised while stopping no longer reach onPushEvent. This runs
     * from error events as well as from onDestroy, so it can run twice for one broadcast.
     */
    private void stopPublishRtmp() {
        mVideoPublish = false;
        mLivePusher.stopBGM();
        mLivePusher.stopCameraPreview(true);
        mLivePusher.stopScreenCapture();
        mLivePusher.setPushListener(null);
        mLivePusher.stopPusher();
        mCaptureView.setVisibility(View.GONE);
        if (mLivePushConfig != null) {
            mLivePushConfig.setPauseImg(null);
        }
    }

    @Subscribe
    public void appStateChangeEvent(AppStateChangeEvent event) {
        try {
            if (!isFinishing() && event.getState() == 0) {
                if (mLivePusher != null) {
                    mLivePusher.pausePusher();
                    mLivePusher.pauseBGM();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Configures the IM user listeners and adds timMessageListener before init and login, so no
     * group message is missed after login. It reads the uid, user signature and group id from
     * preLiveBean, so it is called only after a successful preLive. On login success the login
     * time is recorded and joinGroup follows.
     */
    private void loginIM() {
        TIMUserConfig userConfig = new TIMUserConfig();
        userConfig.setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                //被其他终端踢下线
                LogUtils.d(TAG, "receive force offline message");
            }

            @Override
            public void onUserSigExpired() {
                //票据过期，需要重新登录
            }
        }).setConnectionListener(new TIMConnListener() {
            @Override
            public void onConnected() {
                LogUtils.d("TIMSDK", "onConnected");
            }

            @Override
            public void onDisconnected(int code, String desc) {

            }

            @Override
            public void onWifiNeedAuth(String name) {

            }
        }).setGroupEventListener(new TIMGroupEventListener() {
            @Override
            public void onGroupTipsEvent(TIMGroupTipsElem elem) {
            }
        });
        TIMManager.getInstance().setUserConfig(userConfig);
        TIMManager.getInstance().addMessageListener(timMessageListener);
        TIMSdkConfig config = new TIMSdkConfig(IM_SDK_APP_ID).enableCrashReport(false).enableLogPrint(true).setLogLevel(TIMLogLevel.DEBUG)
                .setLogPath(Environment.getExternalStorageDirectory().getPath() + "/justfortest/");
        TIMManager.getInstance().init(getApplicationContext(), config);
        TIMManager.getInstance().login(preLiveBean.getData().getUid(), preLiveBean.getData().getUserSig(), new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                T.ss("聊天室登录失败");
            }

            @Override
            public void onSuccess() {
                // Stored in seconds, to match the scale of TIMMessage.timestamp() used in the
                // filter.
                loginTime = System.currentTimeMillis() / 1000;
                joinGroup();
            }
        });
    }

    private void logout() {
        // The logout result is not acted on; it runs from onDestroy.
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
     * Each batch is filtered and sorted into the chat list, the viewer counter and the gift
     * queues. Messages chosen for display are appended in one addMessage call, and goBottom then
     * handles scrolling or the badge. Any exception abandons the rest of the batch, including
     * messages already collected.
     */
    private TIMMessageListener timMessageListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> list) {//消息监听
            try {
                List<TIMMessage> messages = new ArrayList<>();
                for (TIMMessage timMessage : list) {
                    if (loginTime > timMessage.timestamp()) {
                        continue;
                    }
                    // System-conversation messages carry JSON user data in their group system
                    // elements. This is parsed into KickingBean and dispatched on systemType.
                    if (timMessage.getConversation().getType() == TIMConversationType.System) {
                        for (int i = 0; i < timMessage.getElementCount(); i++) {
                            TIMElem timElem = timMessage.getElement(i);
                            if (timElem.getType() == TIMElemType.GroupSystem) {
                                TIMGroupSystemElem timGroupSystemElem = (TIMGroupSystemElem) timElem;
                                String userData = new String(timGroupSystemElem.getUserData());
                                KickingBean data = GsonTools.changeGsonToBean(new String(timGroupSystemElem.getUserData()), KickingBean.class);
                                if (data != null) {
                                    // Types 101, 102 and 103 count toward the viewer refresh, or
                                    // are deferred while the avatar list scrolls. Type 102 also
                                    // closes the live when its uid equals the stored user id. Type
                                    // 104 leaves through lookUpdate(0, "").
                                    switch (data.getSystemType()) {
                                        case 101:
                                            if (userListIsRool) {
                                                userListIsNeedUpdata = true;
                                            } else {
                                                addCurrentNum();
                                            }
                                            break;
                                        case 102:
                                            if (data.getUid().equals(sp.getString("user_id"))) {
                                                closeLive();
                                            }
                                            if (userListIsRool) {
                                                userListIsNeedUpdata = true;
                                            } else {
                                                addCurrentNum();
                                            }
                                            break;
                                        case 103:
                                            if (userListIsRool) {
                                                userListIsNeedUpdata = true;
                                            } else {
                                                addCurrentNum();
                                            }
                                            break;
                                        case 104:
                                            lookUpdate(0, "");
                                            break;
                                        case 105://礼物
                                            // For a 105 gift, state 0 means it is shown: it is
                                            // queued for display and its message joins the chat.
                                            // Any other state only shows the server's message, and
                                            // only when the gift's sender is the current user.
                                            GiftMessageBean giftMessageBean = GsonTools.changeGsonToBean(userData, GiftMessageBean.class);
                                            if (giftMessageBean != null && giftMessageBean.getState() != null
                                                    && giftMessageBean.getUserInfo() != null && giftMessageBean.getGiftInfo() != null) {
                                                if ("0".equals(giftMessageBean.getState().getState())) {
                                                    disposMessage(giftMessageBean);
                                                    messages.add(timMessage);
                                                } else {
                                                    if (MApplication.getUserInfo().getUserId().equals(giftMessageBean.getUserInfo().getId())) {
                                                        Toast.makeText(LivePublisherActivity.this, "" + giftMessageBean.getState().getMessage(), Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            }
                                            break;
                                    }
                                }
                            }
                        }
                    } else if (timMessage.getConversation().getType() == TIMConversationType.Group) {
                        // A group message can hold several elements. add ensures one message is
                        // appended to the chat at most once.
                        boolean add = false;
                        for (int i = 0; i < timMessage.getElementCount(); i++) {
                            TIMElem timElem = timMessage.getElement(i);
                            TIMElemType timElemType = timElem.getType();
                            if (timElemType == TIMElemType.GroupSystem) {
                                //群系统消息在此忽略
                            } else if (timElemType == TIMElemType.Custom) {
                                TIMCustomElem timCustomElem = (TIMCustomElem) timElem;
                                TIMCustomBean item = GsonTools.changeGsonToBean(new String(timCustomElem.getData()), TIMCustomBean.class);
                                // Unparsable custom data and the exit-room command are dropped.
                                // The like command only animates the bubble view, and a gift
                                // command goes to the gift queue instead of the chat.
                                if (item == null || Const.CUSTOMEXITROOMMSG.equals(item.getCmd())) {
                                    //忽略
                                } else if (Const.CUSTOMSYSTEMMSG.equals(item.getCmd())) {//系统提示
                                    if (!add) {
                                        messages.add(timMessage);
                                        add = true;
                                    }
                                } else if (Const.CMD_CUSTOM_PRISE_MSG.equals(item.getCmd())) {
                                    bubbleView.startAnimation(100, bubbleView.getHeight());
                                } else if (Const.CMD_CUSTOM_GIFT_MSG.equals(item.getCmd())) {//礼物

                                    GiftMessageBean giftMessageBean = GsonTools.changeGsonToBean(item.getText(), GiftMessageBean.class);
                                    if (giftMessageBean != null) {
                                        disposMessage(giftMessageBean);
                                    }
                                    // This break leaves the element loop, so elements after a gift
                                    // element in the same message are not examined.
                                    break;
                                }
                            } else if (timElemType == TIMElemType.Text) {
                                TIMTextElem timTextElem = (TIMTextElem) timElem;
                                if (!add && !TextUtils.isEmpty(timTextElem.getText())) {
                                    messages.add(timMessage);
                                    add = true;
                                }
                            } else {
                                if (!add) {
                                    messages.add(timMessage);
                                    add = true;
                                }
                            }
                        }
                    }
                }
                chatRoomAdapter.addMessage(messages);
                goBottom(messages.size());
            } catch (Exception e) {
            }
            return false;
        }
    };

    /**
     * Decides between following new messages and counting them. A list holding a single item, such
     * as the notice added in joinGroup, needs no scrolling. With auto-follow on, it scrolls and
     * clears the badge. Otherwise a positive size is added to the count; for example, 3 unread
     * plus a batch of 2 shows 5条新消息. The badge copies the chat list's visibility.
     */
    private void goBottom(int size) {
        if (chatRoomAdapter.getItemCount() == 1) {
            return;
        }
        if (!isHind) {
            if (isGD) {//滚到底
                rcChatRoom.smoothScrollToPosition(chatRoomAdapter.getItemCount());
                if (tvUnReadMessage.getVisibility() == View.VISIBLE) {
                    unReadMessage = 0;
                    tvUnReadMessage.setText("");
                    tvUnReadMessage.setVisibility(View.GONE);
                }
            } else {//没滚到底
                if (size > 0) {
                    unReadMessage = unReadMessage + size;
                    tvUnReadMessage.setText(unReadMessage + "条新消息");
                    tvUnReadMessage.setVisibility(rcChatRoom.getVisibility());
                }
            }
        } else {
            tvUnReadMessage.setVisibility(View.GONE);
        }
    }

    private void joinGroup() {
        // Adds the room notice to the chat, then gets the group conversation for the preLive group
        // id. The talk dialog needs that conversation to send.
        chatRoomAdapter.addNoticeMesage();
        conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, preLiveBean.getData().getGroupId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mCaptureView != null) {
            mCaptureView.onResume();
        }
        if (mLivePusher != null) {
            // Undoes the pausePusher from appStateChangeEvent when the activity returns to the
            // foreground.
            mLivePusher.resumePusher();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mCaptureView != null) {
            // The video view is paused in onStop and resumed in onResume, so the preview stops
            // rendering while the activity is not visible.
            mCaptureView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // giftHandler messages are cleared so delayed gift steps and the 10 s viewer timer do not
        // fire after destruction. Pushing is then stopped and IM is left. The message listener
        // removal matches its addition in loginIM, and userState returns to 0 from the 1 set at
        // broadcast start.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mCaptureView != null) {
            mCaptureView.onDestroy();
        }
        if (talkAnim != null) {
            talkAnim.cancel();
            talkAnim = null;
        }
        giftHandler.removeCallbacksAndMessages(null);
        stopPublishRtmp();
        logout();
        TIMManager.getInstance().removeMessageListener(timMessageListener);
        MApplication.userState = 0;
    }

    /**
     * Fetches the viewer count and avatar list for the current group. Only one request runs at a
     * time, and the flag is released in onError or onComplete. The response data is decrypted
     * before parsing, and a code of 000000 is treated as success. bindToLifecycle ties the
     * subscription to this activity's lifecycle.
     */
    private void getUserList() {
        if (isRqLiveInfo) {
            return;
        }
        isRqLiveInfo = true;
        HashMap<String, Object> map = new HashMap<>();
        map.put("groupId", preLiveBean.getData().getGroupId());
        RequestBody postBody = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(map, 0));
        ServiceFactory.getApis().liveInfo(postBody).compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {

                    @Override
                    public void onNext(@NonNull NewBaseBean baseBean) {
                        if (baseBean != null && "000000".equals(baseBean.getBase().getCode())) {
                            if (baseBean.getData() != null) {
                                LiveInfoBean liveInfoBean = GsonTools.changeGsonToBean(StringUtil.decrypt(baseBean.getData()), LiveInfoBean.class);
                                if (liveInfoBean != null && liveInfoBean.getData() != null) {
                                    tvNumber.setText("" + liveInfoBean.getData().getCount());
                                    liveInfoAdapter.refreshData(liveInfoBean.getData().getUsers());
                                }
                            }
                        } else {
                            T.ss(baseBean.getBase().getMsg());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        isRqLiveInfo = false;
                    }

                    @Override
                    public void onComplete() {
                        isRqLiveInfo = false;
                    }

                });
    }

    /**
     * Type 2 targets the given uid, the user picked in the PrivilegeDialog; types 0 and 1 send the
     * current user's id. Type 0 is sent when leaving and finishes the activity on failure, on a
     * network error, or on success with data. Type 1 parses the result, and type 2 closes the
     * dialog on success.
     */
    private void lookUpdate(int type, String uid) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", type);
        if (type == 2) {
            map.put("uid", uid);
        } else {
            map.put("uid", sp.getString("user_id"));
        }
        map.put("groupId", preLiveBean.getData().getGroupId());
        RequestBody postBody = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(map, 0));
        ServiceFactory.getApis().lookUpdate(postBody).compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {

                    @Override
                    public void onNext(@NonNull NewBaseBean baseBean) {
                        if (baseBean != null && "000000".equals(baseBean.getBase().getCode())) {
                            if (baseBean.getData() != null) {
                                if (type == 1) {
                                    LookUpdateBean lookUpdateResult = GsonTools.changeGsonToBean(StringUtil.decrypt(baseBean.getData()), LookUpdateBean.class);
                                    if (lookUpdateResult != null) {
                                        lookUpdateResult.getData();
                                    }
                                } else if (type == 0) {
                                    isHind = true;
                                    finish();
                                } else if (privilegeDialog != null && privilegeDialog.isShowing()) {
                                    privilegeDialog.dismiss();
                                }
                            }
                        } else {
                            T.ss(baseBean.getBase().getMsg());
                            if (type == 0) {
                                isHind = true;
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        T.ss("网络请求错误");
                        if (type == 0) {
                            isHind = true;
                            finish();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Counts viewer events and forces an early refresh after 10 of them. The counter is then reset
     * and the pending timer is replaced by a new 10 s one, so a busy room does not refresh again
     * right away on the regular tick.
     */
    private void addCurrentNum() {
        ++currentIntoRoomNum;
        if (currentIntoRoomNum >= 10) {
            currentIntoRoomNum = 0;
            giftHandler.removeMessages(RSUSERLISE);
            giftHandler.sendEmptyMessageDelayed(RSUSERLISE, 1000 * 10);
            getUserList();
        }
    }

    /**
     * Ends the broadcast on the server. The activity finishes only on a success code with data; on
     * any failure it stays open, and closing is retried through the close dialog.
     */
    private void closeLive() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("cid", getIntent().getStringExtra("cid"));
        map.put("groupId", preLiveBean.getData().getGroupId());
        RequestBody postBody = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(map, 0));
        ServiceFactory.getApis().closeLive(postBody).compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {

                    @Override
                    public void onNext(@NonNull NewBaseBean baseBean) {
                        if (baseBean != null && "000000".equals(baseBean.getBase().getCode())) {
                            if (baseBean.getData() != null) {
                                finish();
                            }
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
     * Watches the title bar's bottom edge to detect the soft keyboard. With a 1920 px display, the
     * threshold is 640 px. If the bottom rises by more than that, for example from 1800 to 1000,
     * the bubble view hides. If it drops by more than that, the keyboard is taken as closed: the
     * input is dismissed and the bar and bubbles return. Zero values from the first layout are
     * ignored.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        LogUtils.d("onLayoutChange", oldLeft + " " + oldTop + " " + oldRight + " " + oldBottom);
        LogUtils.d("onLayoutChange", left + " " + top + " " + right + " " + bottom);
        int dx = bottom - oldBottom;
        LogUtils.d("onLayoutChange", "dx=" + (dx > (getWindowManager().getDefaultDisplay().getHeight() / 3)));
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > (getWindowManager().getDefaultDisplay().getHeight() / 3)) {
            bubbleView.setVisibility(View.GONE);
        } else if (oldBottom != 0 && bottom != 0 && (dx > (getWindowManager().getDefaultDisplay().getHeight() / 3))) {
            talkDialog.dismiss();
            bottomBar.show();
            bubbleView.setVisibility(View.VISIBLE);
        }
    }

    private void uplodingLiveInfo() {

        // Checks run in order, and only the first failure is reported. The title must be
        // non-empty, type 1 needs a password, and type 2 needs a price above zero.
        if (TextUtils.isEmpty(edRoomName.getText().toString().trim())) {
            T.ss("房间名称不能为空");
            return;
        } else if (liveType == 1) {
            if (TextUtils.isEmpty(edPw.getText().toString().trim())) {
                T.ss("请输入房间密码");
                return;
            }
        } else if (liveType == 2) {
            int price_int = StringUtil.StringToInt(edPrice.getText().toString().trim());
            if (price_int <= 0) {
                Toast.makeText(LivePublisherActivity.this, "请输入房间价格！", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Without a cover, this call only opens the gallery with a square crop. takeSuccess
        // uploads the image, and onResultHandler calls this method again with the uploaded URL to
        // continue.
        if (TextUtils.isEmpty(cover)) {
            imageUri = getImageCropUri();
            takePhoto.onPickFromGalleryWithCrop(imageUri, cropOptions);
        } else {
            HashMap<String, Object> map = new HashMap<>();
            map.put("liveTitle", edRoomName.getText().toString().trim());
            map.put("cover", cover);
            if (liveType == 1) {
                // The password is sent as an MD5 hash, not as entered text.
                map.put("passWord", MD5.computeOnce(edPw.getText().toString().trim()));
            } else if (liveType == 2) {
                map.put("cityCone", StringUtil.StringToInt(edPrice.getText().toString().trim()));
                // For paid rooms, the entered integer is sent as cityCone, and isUpdate is 0 when
                // cbUserOld is ticked and 1 otherwise.
                map.put("isUpdate", cbUserOld.isChecked() ? 0 : 1);
            }
            map.put("cid", getIntent().getStringExtra("cid"));
            RequestBody postBody = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(map, 0));
            ServiceFactory.getApis().preLive(postBody).compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableObserver<NewBaseBean>() {

                        @Override
                        public void onNext(@NonNull NewBaseBean baseBean) {
                            if (baseBean != null && "000000".equals(baseBean.getBase().getCode())) {
                                if (baseBean.getData() != null) {
                                    preLiveBean = GsonTools.changeGsonToBean(StringUtil.decrypt(baseBean.getData()), PreLiveBean.class);
                                    if (preLiveBean != null && preLiveBean.getData() != null) {
                                        if (mLivePusher != null) {
                                            // Pushing starts to the address in the launching
                                            // intent's upstream_address extra. The form is then
                                            // swapped for the live title bar, and the IM login,
                                            // first viewer fetch and 3 s viewer timer follow.
                                            mLivePusher.startPusher(getIntent().getStringExtra("upstream_address"));
                                            rlRoomName.setVisibility(View.GONE);
                                            rlTitle.setVisibility(View.VISIBLE);
                                            lookUpdate(1, "");
                                            loginIM();
                                            getUserList();
                                            MApplication.userState = 1;
                                            giftHandler.sendEmptyMessageDelayed(RSUSERLISE, 1000 * 3);
                                        }
                                    }
                                }
                            } else {
                                T.ss(baseBean.getBase().getMsg());
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            // The progress dialog dismissed here is the one opened by
                            // uploadHeadIcon, which stays visible until preLive ends.
                            dismissProgressDialog();
                            T.ss("网络请求错误");
                        }

                        @Override
                        public void onComplete() {
                            dismissProgressDialog();
                        }

                    });
        }
    }

    /**
     * Uploads the picked cover as multipart form data. The MIME type comes from the file
     * extension: .gif or .GIF gives gif, .png or .PNG gives png, and anything else defaults to
     * jpeg. The result arrives in onResultHandler under UPLOAD_IMAGE_HANDLER.
     */
    private void uploadHeadIcon(File file) {
        showProgressDialog("图片上传中...");
        Map<String, String> map = new HashMap<>();
        map.put("type", "image");
        List<LReqFile> files = new ArrayList<>();
        String fileType = "image/jpeg";
        String fileName = file.getName();
        if (fileName.endsWith(".GIF") || fileName.endsWith(".gif")) {
            fileType = "image/gif";
        } else if (fileName.endsWith(".PNG") || fileName.endsWith(".png")) {
            fileType = "image/png";
        }
        files.add(new LReqFile(file.getName(), file, fileType));
        LReqEntity reqEntity = new LReqEntity(Common.APP_UPLOAD_IMAGE_URL, map, null, files, LReqEncode.UTF8);
        uploadImageHandler = new UploadImageHandler(this);
        uploadImageHandler.request(reqEntity, UploadImageHandler.UPLOAD_IMAGE_HANDLER);
    }

    @Override
    public void onResultHandler(LMessage msg, int requestType) {
        super.onResultHandler(msg, requestType);
        // The same request type that uploadHeadIcon passes.
        if (requestType == UploadImageHandler.UPLOAD_IMAGE_HANDLER) {
            // Success requires a result object, arg1 equal to 0 and at least one URL. The first
            // URL becomes the cover, and the start chain continues. The progress dialog stays open
            // until preLive finishes.
            if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                UploadImageResult result = (UploadImageResult) msg.getObj();
                if (result.urls != null && result.urls.size() > 0) {
                    cover = result.urls.get(0);
                    uplodingLiveInfo();
                    return;
                }
            }
            //上传失败时不保留本地路径作为封面
            cover = null;
            dismissProgressDialog();
            T.ss("图片上传失败");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // TakePhoto stores its pending pick or crop state before the activity's own state is
        // saved.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarding the result lets TakePhoto finish the gallery pick and crop, and then call
        // takeSuccess, takeFail or takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Created lazily, and wrapped by TakePhotoInvocationHandler so its calls pass through invoke
     * for permission checks. Both onCreate and initTakePhoto go through this method, so one
     * instance is shared.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
        // cover briefly holds the local path, so a second start tap during the upload sends
        // preLive with that path. onResultHandler replaces it with the URL, or clears it on
        // failure.
        cover = result.getImage().getOriginalPath();
        uploadHeadIcon(new File(cover));
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // On a failed pick the cover stays unchanged, so the next start tap opens the gallery
        // again.
        Toast.makeText(this, "Error:" + msg, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void takeCancel() {

    }

    private void initTakePhoto() {
        takePhoto = getTakePhoto();
        // Crops to a 600 by 600 square using TakePhoto's own cropper. Compression limits the
        // result to 50 * 1024 = 51200 bytes and 800 px.
        cropOptions = new CropOptions.Builder().setOutputX(600).setOutputY(600).setAspectX(1).setAspectY(1).setWithOwnCrop(true).create();
        //压缩
        compressConfig = new CompressConfig.Builder().setMaxSize(50 * 1024).setMaxPixel(800).create();
        takePhoto.onEnableCompress(compressConfig, true);
    }

    private Uri getImageCropUri() {
        // Every pick writes to the same temp/crop.jpg on external storage, overwriting the
        // previous crop. The parent folder is created when it is missing.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + "crop.jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        return Uri.fromFile(file);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the stored invokeParam back to PermissionManager, so a TakePhoto call that waited
        // for a permission can resume.
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            // A WAIT result means a permission request is pending. The call is kept so
            // onRequestPermissionsResult can replay it.
            this.invokeParam = invokeParam;
        }
        return type;
    }


    /**
     * These are the giftHandler message codes. GIFT1 and GIFT2 step the counts in the two gift
     * slots, and SHOWGIFT moves the next queued gift into a free slot. PLAYGIFTANIM starts the
     * next SVGA animation, and RSUSERLISE is the periodic viewer-list refresh.
     */
    private final int GIFT1 = 100;
    private final int GIFT2 = 101;
    private final int SHOWGIFT = 102;
    private final int PLAYGIFTANIM = 104;
    private final int RSUSERLISE = 105;

    /**
     * Each slot's gift, or null while the slot is free. bigGifts is the first-in-first-out queue
     * of gifts that also carry an SVGA animation.
     */
    private GiftList giftList1 = null;
    private GiftList giftList2 = null;
    private List<GiftList> bigGifts = new ArrayList<>();
    /**
     * Built during field initialisation with this activity as its callback, so all gift and
     * refresh steps run in handleMessage on the thread that created the activity.
     */
    private Handler giftHandler = new Handler(this);
    /**
     * The name of the last parsed animation. A repeat of the same name replays the loaded item
     * without parsing it again.
     */
    private String currentSvgaName = "";
    private boolean isSvgaLoading;

    private void initSvgaListener() {
        parser = new SVGAParser(this);
        giftShowUtils = new GiftShowUtils("123");
        svga.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                // Each finished animation posts PLAYGIFTANIM, so queued big gifts play one after
                // another.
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
     * 处理礼物消息
     *
     * @param giftMessageBean
     */
    private void disposMessage(GiftMessageBean giftMessageBean) {
        // Merges an incoming gift into what is already on screen or queued. A match needs the same
        // sender and gift id: first an active slot, whose count grows while it is showing, then
        // the old-gift list within 20 s, then the queue within 20 s, and otherwise a new entry is
        // appended. For example, a sender whose 3 roses were retired sends 2 more within 20 s. The
        // old entry moves back to the queue, the queue loop adds 2 so its count becomes 5, and the
        // display resumes at 4.
        long currentTime = System.currentTimeMillis();
        boolean isToBig = false;
        // Adding to a slot's count is enough to extend it, because the GIFT1 and GIFT2 steps keep
        // running while index is below count.
        if (giftList1 != null || giftList2 != null) {
            if (giftList1 != null && giftList1.getId().equals(giftMessageBean.getUserInfo().getId()) && giftList1.getGiftId() == giftMessageBean.getGiftInfo().getGiftId()) {
                isToBig = true;
                giftList1.setCount(giftList1.getCount() + giftMessageBean.getGiftInfo().getNum());
                giftList1.setAddTime(currentTime);
            } else if (giftList2 != null && giftList2.getId().equals(giftMessageBean.getUserInfo().getId()) && giftList2.getGiftId() == giftMessageBean.getGiftInfo().getGiftId()) {
                isToBig = true;
                giftList2.setCount(giftList2.getCount() + giftMessageBean.getGiftInfo().getNum());
                giftList2.setAddTime(currentTime);
            }
        }
        boolean isNeedShowGift02 = false;
        if (!isToBig) {
            for (int i = 0; i < giftShowUtils.getOldGiftLists().size(); i++) {
                GiftList giftList = giftShowUtils.getOldGiftLists().get(i);
                if (giftMessageBean.getUserInfo().getId().equals(giftList.getId())
                        && giftMessageBean.getGiftInfo().getGiftId() == giftList.getGiftId()
                        && (currentTime - giftList.getAddTime()) < 20000) {
                    giftList.setAddTime(currentTime);
                    giftShowUtils.addGift(giftList);
                    giftShowUtils.removeOldGift(i);
                    break;
                }
            }
            if (giftShowUtils.getGiftLists().size() == 0) {
                // A new entry starts with index 0 and with num and count both set to the gift's
                // num, so the first showGiftLayout shows X 1.
                GiftList giftList = new GiftList(giftMessageBean.getUserInfo().getId(),
                        giftMessageBean.getUserInfo().getNickName(), giftMessageBean.getUserInfo().getHeadImage(),
                        0, giftMessageBean.getGiftInfo().getNum(), giftMessageBean.getGiftInfo().getNum(), 0, currentTime,
                        giftMessageBean.getGiftInfo().getGiftId(), giftMessageBean.getGiftInfo().getGiftName(), giftMessageBean.getGiftInfo().getGiftPic());
                giftShowUtils.addGift(giftList);
            } else {
                for (int i = 0; i < giftShowUtils.getGiftLists().size(); i++) {
                    GiftList giftList = giftShowUtils.getGiftLists().get(i);
                    if (giftList.getId().equals(giftMessageBean.getUserInfo().getId())
                            && giftList.getGiftId() == giftMessageBean.getGiftInfo().getGiftId()
                            && (currentTime - giftList.getAddTime()) < 20000) {
                        giftList.setAddTime(currentTime);
                        giftList.setCount(giftList.getCount() + giftMessageBean.getGiftInfo().getNum());
                        isNeedShowGift02 = true;
                        break;
                    }
                }
                if (!isNeedShowGift02) {
                    GiftList giftList = new GiftList(giftMessageBean.getUserInfo().getId(),
                            giftMessageBean.getUserInfo().getNickName(), giftMessageBean.getUserInfo().getHeadImage(),
                            0, giftMessageBean.getGiftInfo().getNum(), giftMessageBean.getGiftInfo().getNum(), 0, currentTime, giftMessageBean.getGiftInfo()
                            .getGiftId(), giftMessageBean.getGiftInfo().getGiftName(), giftMessageBean.getGiftInfo().getGiftPic());
                    giftShowUtils.addGift(giftList);
                }
            }
        }
        if (giftShowUtils.getGiftLists().size() > 0) {
            // SHOWGIFT is posted whenever the queue is non-empty. If both slots are busy it does
            // nothing, and the queue drains as slots retire.
            giftHandler.sendEmptyMessage(SHOWGIFT);
        }
        // Gifts with an SVGA name are also queued for the full-screen animation, in addition to
        // the slot display, using their num as the loop count.
        if (!TextUtils.isEmpty(giftMessageBean.getGiftInfo().getSvga())) {
            GiftList giftList = new GiftList(giftMessageBean.getUserInfo().getId(), giftMessageBean.getUserInfo().getNickName(),
                    giftMessageBean.getUserInfo().getHeadImage(), 0, giftMessageBean.getGiftInfo().getNum(), giftMessageBean.getGiftInfo().getNum(), 0,
                    currentTime, giftMessageBean.getGiftInfo().getGiftId(), giftMessageBean.getGiftInfo().getGiftName(), giftMessageBean.getGiftInfo().getGiftPic(), giftMessageBean.getGiftInfo().getSvga());
            bigGifts.add(giftList);
            giftHandler.sendEmptyMessage(PLAYGIFTANIM);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case GIFT1:
                // While the shown number is below the total, setLWDH advances it and schedules the
                // next GIFT1. When the total is reached, the slot slides left by its own width
                // over 1000 ms.
                if (giftList1.getIndex() < giftList1.getCount()) {
                    setLWDH(giftList1, tvGiftCount01, sdGiftPic01, GIFT1);
                } else {
                    TranslateAnimation animation = new TranslateAnimation(0, -llGiftShow01.getWidth(), 0, 0);
                    animation.setInterpolator(new OvershootInterpolator());
                    animation.setDuration(1000);
                    llGiftShow01.clearAnimation();
                    llGiftShow01.setAnimation(animation);
                    animation.setFillAfter(true);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Runs only after the slide-out ends, so the slot stays occupied until
                            // then. A fully counted copy is kept in the old-gift list with its
                            // reached index; one whose count grew during the slide-out goes back
                            // to the queue. A
                            // repeat of the same gift from the same sender within 20 s resumes
                            // from that number instead of restarting at 1. The freed slot then
                            // pulls the next queued gift through SHOWGIFT.
                            llGiftShow01.setVisibility(View.INVISIBLE);
                            llGiftShow01.clearAnimation();
                            tvGiftCount01.clearAnimation();
                            sdGiftIcon01.setOnClickListener(null);
                            giftShowUtils.retireGift(giftList1);
                            giftList1 = null;
                            if (giftShowUtils.getGiftLists().size() > 0) {
                                giftHandler.sendEmptyMessage(SHOWGIFT);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    animation.start();
                }
                break;
            case GIFT2:
                if (giftList2.getIndex() < giftList2.getCount()) {
                    setLWDH(giftList2, tvGiftCount02, sdGiftPic02, GIFT2);
                } else {
                    TranslateAnimation animation = new TranslateAnimation(0, -llGiftShow02.getWidth(), 0, 0);
                    animation.setInterpolator(new OvershootInterpolator());
                    animation.setDuration(1000);
                    llGiftShow02.clearAnimation();
                    llGiftShow02.setAnimation(animation);
                    animation.setFillAfter(true);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // INVISIBLE, unlike GONE, keeps the slot's space in the layout, so the
                            // other slot does not move while this one is empty.
                            llGiftShow02.setVisibility(View.INVISIBLE);
                            tvGiftCount02.clearAnimation();
                            llGiftShow02.clearAnimation();
                            sdGiftIcon02.setOnClickListener(null);
                            giftShowUtils.retireGift(giftList2);
                            giftList2 = null;
                            if (giftShowUtils.getGiftLists().size() > 0) {
                                giftHandler.sendEmptyMessage(SHOWGIFT);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    animation.start();
                }
                break;
            case SHOWGIFT:
                // The head of the queue is copied into slot 1 if it is free, otherwise into slot
                // 2, and removed from the queue. Because it is copied, later merges in
                // disposMessage update the slot object, not the queued one.
                if (giftShowUtils.getGiftLists().size() > 0) {
                    GiftList list = giftShowUtils.getGiftLists().get(0);
                    if (giftList1 == null) {
                        llGiftShow01.setVisibility(View.VISIBLE);
                        giftList1 = new GiftList(list.getId(), list.getName(), list.getPic(), list.getCityCone(), list.getNum(), list.getCount(),
                                list.getIndex(), list.getAddTime(), list.getGiftId(), list.getGiftName(), list.getGiftPic());
                        giftShowUtils.removeGift(0);
                        showGiftLayout(1);
                        startTranslateAnimation(llGiftShow01);
                    } else if (giftList2 == null) {
                        llGiftShow02.setVisibility(View.VISIBLE);
                        giftList2 = new GiftList(list.getId(), list.getName(), list.getPic(), list.getCityCone(), list.getNum(), list.getCount(),
                                list.getIndex(), list.getAddTime(), list.getGiftId(), list.getGiftName(), list.getGiftPic());
                        giftList2.setIndex(list.getIndex());
                        giftShowUtils.removeGift(0);
                        showGiftLayout(2);
                        startTranslateAnimation(llGiftShow02);
                    }
                }
                break;
            case PLAYGIFTANIM:
                // An animation starts only when the player is idle and no parse is pending.
                // Otherwise the gift stays queued until onFinished or a parse error posts
                // PLAYGIFTANIM again.
                if (bigGifts.size() > 0) {
                    if (!svga.isAnimating() && !isSvgaLoading) {
                        playSvgaAnimation(bigGifts.get(0).getSvga(), bigGifts.get(0).getNum());
                        bigGifts.remove(0);
                    }
                }
                break;
            case RSUSERLISE:
                // A refresh happens only if viewer events were counted since the last one. The
                // timer re-arms every 10 s, regardless of whether it refreshed.
                if (currentIntoRoomNum > 0) {
                    getUserList();
                    currentIntoRoomNum = 0;
                    giftHandler.removeMessages(RSUSERLISE);
                }
                giftHandler.sendEmptyMessageDelayed(RSUSERLISE, 1000 * 10);
                break;
        }
        return false;
    }

    /**
     * The loop argument is the gift's num, so a gift sent 3 times plays its animation 3 times.
     */
    private void playSvgaAnimation(String svgaName, int loop) {
        if (TextUtils.isEmpty(currentSvgaName)) {
            loadingSvga(svgaName, loop);
        } else if (currentSvgaName.equals(svgaName)) {
            svga.setLoops(loop);
            svga.startAnimation();
        } else {
            loadingSvga(svgaName, loop);
        }
    }

    /**
     * isSvgaLoading blocks new starts until parsing ends. On a parse error or exception the flag
     * is cleared and PLAYGIFTANIM is posted, so the queue moves on to the next gift.
     */
    private void loadingSvga(String animName, int loop) {
        try {
            isSvgaLoading = true;
            parser.parse(animName, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                    isSvgaLoading = false;
                    currentSvgaName = animName;
                    svga.setLoops(loop);
                    svga.setVideoItem(svgaVideoEntity);
                    svga.startAnimation();
                }

                @Override
                public void onError() {
                    isSvgaLoading = false;
                    giftHandler.sendEmptyMessageDelayed(PLAYGIFTANIM, 0);
                }
            });
        } catch (Exception e) {
            System.out.print(true);
            isSvgaLoading = false;
            giftHandler.sendEmptyMessageDelayed(PLAYGIFTANIM, 0);
        }
    }

    /**
     * The step size and delay depend on the current number. Below 100 the count rises by 1 every
     * 300 ms, below 200 by 1 every 250 ms, below 1000 by 5, below 3000 by 10, and otherwise by
     * 100, each every 200 ms. The result is capped at the count. For example, 995 of 1002 steps to
     * 1000, and the next step of 10 is capped at 1002, after which GIFT1 slides the slot out.
     */
    private void setLWDH(GiftList giftList, TextView tvGiftCount, ImageView sdGiftPic, int what) {
        int time = 200;
        int index = giftList.getIndex();
        int lwdh = 1;
        if (index < 100) {
            time = 300;
        } else if (index < 200) {
            time = 250;
        } else if (index < 1000) {
            time = 200;
            lwdh = 5;
        } else if (index < 3000) {
            time = 200;
            lwdh = 10;
        } else {
            time = 200;
            lwdh = 100;
        }
        giftList.setIndex(giftList.getIndex() + lwdh > giftList.getCount() ? giftList.getCount() : giftList.getIndex() + lwdh);
        tvGiftCount.setText(" X " + giftList.getIndex());
        // The scale animation's duration is the step delay, because startScaleIconAnimation posts
        // the next GIFT message after exactly that time.
        startScaleAnimation(tvGiftCount, false, time);
        startScaleIconAnimation(sdGiftPic, false, what, time);
    }

    private void startTranslateAnimation(LinearLayout llGiftShow) {
        // Slides the slot in from one width off the left edge over 600 ms. setFillAfter keeps it
        // at its final position after the animation ends.
        TranslateAnimation animation = new TranslateAnimation(-llGiftShow.getWidth(), 0, 0, 0);
        animation.setInterpolator(new OvershootInterpolator());
        animation.setDuration(600);
        llGiftShow.clearAnimation();
        llGiftShow.setAnimation(animation);
        animation.setFillAfter(true);
        animation.start();
    }

    /**
     * Fills a freshly assigned slot with its sender, gift name and images, and makes the sender
     * icon open that sender's profile. It then advances the number by one for display. For
     * example, a new entry shows X 1, and one resumed at index 3 shows X 4. A 1000 ms pop precedes
     * the first counting step.
     */
    private void showGiftLayout(int index) {
        switch (index) {
            case 1:
                tvGiftSendName01.setText(giftList1.getName());
                tvGiftName01.setText(getString(R.string.zbj_30) + giftList1.getGiftName());
                sdGiftIcon01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToUserInfo(giftList1.getId(), 0);
                    }
                });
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
     * Pops the gift picture from 0.8 to 1.2 around its centre. Both branches set the same options.
     * The delayed lastWhat message it posts after time is what drives the next counting step for
     * that slot.
     */
    private void startScaleIconAnimation(ImageView iocn, boolean isNew, int lastWhat, int time) {
        ScaleAnimation animation = new ScaleAnimation(0.8f, 1.2f, 0.8f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        if (isNew) {
            animation.setDuration(time);
            animation.setFillAfter(true);
            giftHandler.sendEmptyMessageDelayed(lastWhat, time);
        } else {
            animation.setFillAfter(true);
            animation.setDuration(time);
            giftHandler.sendEmptyMessageDelayed(lastWhat, time);
        }
        iocn.setAnimation(animation);
        animation.start();
    }

    /**
     * Renders the first two characters, the space and X of " X 5", at 12 dp and the rest at 18 dp.
     * The text is then scaled to double size around a point 30% across and 70% down.
     */
    private void startScaleAnimation(TextView countTv, boolean isNew, int time) {
        SpannableString spannableString = new SpannableString(countTv.getText());
        spannableString.setSpan(new AbsoluteSizeSpan(DpOrSp2PxUtil.dp2pxConvertInt(MApplication.mContext, 12)), 0, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(DpOrSp2PxUtil.dp2pxConvertInt(MApplication.mContext, 18)), 2, countTv.getText().toString().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        countTv.setText(spannableString);
        ScaleAnimation animation = new ScaleAnimation(1.0f, 2.0f, 1.0f, 2.0f, Animation.RELATIVE_TO_SELF, 0.3f, Animation.RELATIVE_TO_SELF, 0.7f);
        if (isNew) {
            animation.setDuration(time);
            animation.setFillAfter(true);
        } else {
            animation.setFillAfter(true);
            animation.setDuration(time);
        }
        countTv.setAnimation(animation);
        animation.start();
    }
}
