/*
 * Plays one short video whose URL comes in the launching Intent, loops it, and lets the viewer
 * praise it, comment, share, open the uploader's profile or open the comment list. onCreate reads
 * the extras, starts TXVodPlayer on the bound video view, fills the comment and praise badges, and
 * asks the server for the current praise state. The field type holds that state and praiseCnt the
 * count: isCollection sets type from the server, videoCollection changes both only after a
 * successful request, and setImage mirrors type onto the icon. Every request sends a JSON body
 * built from a map, runs on the io scheduler, delivers on the main thread and is composed with
 * bindToLifecycle.
 */
package com.eltetor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZalvoLix.activity.BaseActivity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.CollectBean;
import com.eltetor.bean.DoCommentBean;
import com.eltetor.bean.NewBaseBean;
import com.eltetor.http.ServiceFactory;
import com.eltetor.ui.view.HeadIconView;
import com.eltetor.ui.view.InputPanel;
import com.eltetor.ui.view.dialog.TalkDialog;
import com.eltetor.utils.AppUtils;
import com.eltetor.utils.GsonTools;
import com.eltetor.utils.LogUtils;
import com.eltetor.utils.ShareUtil;
import com.eltetor.utils.StringUtil;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.todaycity.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 视频播放
 */
public class GreatVideoActivity extends BaseActivity implements ITXVodPlayListener {

    /**
     * These fields are filled by the matching ViewBinder during ButterKnife.bind and set back to
     * null by its unbind.
     */
    @Bind(R.id.video_view)
    TXCloudVideoView videoView;
    @Bind(R.id.progress)
    ProgressBar progressBar;
    @Bind(R.id.iv_close)
    ImageView ivClose;
    @Bind(R.id.iv_attention)
    ImageView ivAttention;
    @Bind(R.id.iv_share)
    ImageView ivShare;
    @Bind(R.id.ci_icon)
    HeadIconView ciIcon;
    @Bind(R.id.ed_talk)
    TextView edTalk;
    @Bind(R.id.iv_talk)
    ImageView ivTalk;
    @Bind(R.id.tv_num)
    TextView tvNum;
    /**
     * Created once in initPlayerLive and driven by the lifecycle callbacks; onResume and onPause
     * assume it already exists.
     */
    private TXVodPlayer mVodPlayer;
    private TXVodPlayConfig mConfig;
    private String playUrl, videoId, userId;
    private TalkDialog talkDialog;
    /**
     * Time of the last tap on the video view, in milliseconds; 0 means no tap has been seen yet.
     */
    private long startTime;
    //是否收藏1收藏
    private int type = 0;
    /**
     * Keeps one decimal for counts above 9999, which are shown in units of 10000 with the 万
     * suffix.
     */
    private DecimalFormat df1 = new DecimalFormat("#.0");
    /**
     * Starts from the praiseCnt extra and is then moved by one after each successful praise
     * request.
     */
    private int praiseCnt;
    private LSharePreference sp;
    @Bind(R.id.tv_attention)
    TextView tvAttentionNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_great_video);
        // Binding has to come before initPlayerLive, because the player is attached to videoView.
        ButterKnife.bind(this);
        playUrl = getIntent().getStringExtra("playUrl");
        userId=getIntent().getStringExtra("userId");
        sp = LSharePreference.getInstance(this);
        videoId = getIntent().getStringExtra("videoId");
        // Initial praise state from the caller; isCollection below replaces it once the server
        // answers.
        type = getIntent().getIntExtra("isCollection", 0);
        initPlayerLive();
        initView();
        isCollection();
    }

    private void initView() {
        ciIcon.setImage(getIntent().getStringExtra("pic"), getIntent().getIntExtra("isV", 0));
        int commentCount = getIntent().getIntExtra("commentCount", 0);
        // A zero count hides the badge rather than showing 0.
        if (commentCount == 0) {
            tvNum.setText("0");
            if (tvNum.getVisibility() == View.VISIBLE) {
                tvNum.setVisibility(View.GONE);
            }
        } else {
            // Counts up to 99 use the circle background, larger ones the other bubble shape.
            if (commentCount <= 99) {
                tvNum.setBackgroundResource(R.drawable.shape_qipao_circle);
            } else {
                tvNum.setBackgroundResource(R.drawable.shape_qipao_dz);
            }
            if (commentCount <= 9999) {
                tvNum.setText(commentCount + "");
            } else {
                // For example 15000 gives 1.5 and is shown as 1.5万; 12345 gives 1.2345, shown as
                // 1.2万.
                tvNum.setText(df1.format(1.0 * commentCount / 10000) + "万");
            }
            tvNum.setVisibility(View.VISIBLE);
        }
        praiseCnt = getIntent().getIntExtra("praiseCnt", 0);
        if (praiseCnt <= 99) {
            tvAttentionNum.setBackgroundResource(R.drawable.shape_qipao_circle);
        } else {
            tvAttentionNum.setBackgroundResource(R.drawable.shape_qipao_dz);
        }
        if (praiseCnt <= 9999) {
            tvAttentionNum.setText(praiseCnt + "");
        } else {
            tvAttentionNum.setText(df1.format(1.0 * praiseCnt / 10000) + "万");
        }
        // The praise badge is always written first and then hidden when the count is 0, so a later
        // increment only needs to make it visible.
        if (praiseCnt == 0) {
            tvAttentionNum.setVisibility(View.GONE);
        } else {
            tvAttentionNum.setVisibility(View.VISIBLE);
        }

        // The video view has no single-tap action; two taps close together count as a double tap
        // that sends a praise request.
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (startTime == 0) {
                    startTime = System.currentTimeMillis();
                } else {
                    long currentTime = System.currentTimeMillis();
                    long cha = currentTime - startTime;
                    // Taps 250 ms apart give a difference of 250, under the 300 ms limit, so a
                    // logged-in user triggers videoCollection.
                    if (cha < 300) {
                        //双击
                        if (AppUtils.isLoginNew(GreatVideoActivity.this, true)) {
                            videoCollection();
                        }
                    }
                    // Each tap becomes the reference for the next one, so a third quick tap is
                    // measured against the second, not the first.
                    startTime = currentTime;
                }
            }
        });
    }

    /**
     * 设置收藏图片
     *
     * @param type
     */
    private void setImage(int type) {
        // Any value other than 0 shows the praised icon.
        if (type == 0) {
            ivAttention.setImageResource(R.mipmap.video_unattention);
        } else {
            ivAttention.setImageResource(R.mipmap.video_attention);
        }
    }

    private void initPlayerLive() {
        mConfig = new TXVodPlayConfig();
        // The player caches video data in a folder under the external storage path and keeps at
        // most 10 cached items.
        mConfig.setCacheFolderPath(Environment.getExternalStorageDirectory().getPath() + "/txcache");
        mConfig.setMaxCacheItems(10);
        mVodPlayer = new TXVodPlayer(this);
        mVodPlayer.setConfig(mConfig);
        mVodPlayer.setPlayerView(videoView);
        mVodPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
        mVodPlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
        mVodPlayer.setVodListener(this);
        // Playback starts as soon as the player is configured, before initView fills in the
        // badges.
        mVodPlayer.startPlay(playUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVodPlayer.resume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen asks the server again, so the icon follows any praise change
        // made elsewhere.
        isCollection();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVodPlayer.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback is stopped before the video view is destroyed, so the player no longer renders
        // into it.
        mVodPlayer.stopPlay(true);
        videoView.onDestroy();
    }

    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
        // param is read without a null check, so every event is expected to carry a Bundle.
        LogUtils.d("Player", "receive event: " + event + ", " + param.getString("EVT_MSG"));
        switch (event) {
            case TXLiveConstants.PLAY_EVT_PLAY_BEGIN:
                break;
            case TXLiveConstants.PLAY_EVT_PLAY_END:
                // 播放结束，重新播放
                progressBar.setProgress(100);
                mVodPlayer.startPlay(playUrl);
                break;
            case TXLiveConstants.PLAY_ERR_NET_DISCONNECT:
                // 网络情况不好
                T.ss("播放失败,请重新观看");
                break;
            case TXLiveConstants.PLAY_EVT_PLAY_LOADING:
                break;
            case TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME:
                //第一帧准备完成
                break;
            case TXLiveConstants.PLAY_EVT_CHANGE_RESOLUTION:
                break;
            case TXLiveConstants.PLAY_EVT_CHANGE_ROTATION:
                //暂时忽略
                break;
        }
        // Any negative event code is also shown as a toast with its EVT_MSG, in addition to what
        // the switch above did.
        if (event < 0) {
            Toast.makeText(getApplicationContext(), param.getString("EVT_MSG"), Toast.LENGTH_SHORT).show();
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
            // 播放进度
            int progress = param.getInt("EVT_PLAY_PROGRESS_MS");
            int allTime = param.getInt("EVT_PLAY_DURATION_MS");
            LogUtils.d("PROGRESS", "now=" + progress + ",all=" + allTime);
            // Multiplying by 1.0 avoids integer division: 30000 ms of 120000 ms gives 0.25, so the
            // bar shows 25.
            progressBar.setProgress((int) (1.0 * progress / allTime * 100));
        }
    }

    @Override
    public void onNetStatus(TXVodPlayer player, Bundle status) {
        LogUtils.d("Player", "Current status, CPU:" + status.getString("CPU_USAGE") +
                ", RES:" + status.getInt("VIDEO_WIDTH") + "*" + status.getInt("VIDEO_HEIGHT") +
                ", SPD:" + status.getInt("NET_SPEED") + "Kbps" +
                ", FPS:" + status.getInt("VIDEO_FPS") +
                ", ARA:" + status.getInt("AUDIO_BITRATE") + "Kbps" +
                ", VRA:" + status.getInt("VIDEO_BITRATE") + "Kbps");
    }

    /**
     * The same handler serves all six tappable views, both through this annotation and through the
     * listeners the binder sets; the view id picks the action.
     */
    @OnClick({R.id.iv_close, R.id.iv_attention, R.id.iv_share, R.id.ci_icon, R.id.ed_talk, R.id.iv_talk})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_attention:
                //收藏
                if (AppUtils.isLoginNew(this, true)) {
                    videoCollection();
                }
                break;
            case R.id.iv_share:
                //分享
                ShareUtil.getInstance(this).showShare(getIntent().getStringExtra("title"),
                        getIntent().getStringExtra("title"),
                        getIntent().getStringExtra("link"), getIntent().getStringExtra("thumbnail"));
                break;
            case R.id.ci_icon:
                // Opens the profile of the userId extra, passing the isV flag along.
                AppUtils.toUserInfoAcivity(this, userId, getIntent().getIntExtra("isV", 0));
                break;
            case R.id.ed_talk:
                //跳出输入楼
                if (AppUtils.isLoginNew(this, true)) {
                    showTalk();
                }
                break;
            case R.id.iv_talk:
                //跳出评论页
                Intent intent = new Intent(GreatVideoActivity.this, CommentListActivity.class);
                intent.putExtra("videoId", videoId);
                intent.putExtra("id", getIntent().getStringExtra("id"));
                intent.putExtra("commentObjectName", getIntent().getStringExtra("name"));
                intent.putExtra("isFirstComment", true);
                intent.putExtra("type", 20);
                startActivity(intent);
                break;

        }
    }

    /**
     * 弹出说几句
     */
    private void showTalk() {
        // The dialog is built once and reused; a repeat show is skipped while the activity is
        // finishing.
        if (talkDialog != null) {
            if (!isFinishing()) {
                talkDialog.show();
            }
        } else {
            // Sending posts the text through doComment and closes the dialog straight away,
            // without waiting for the server reply.
            talkDialog = new TalkDialog(this, new InputPanel.InputPanelListener() {
                @Override
                public void onSendClick(String text) {
                    doComment(text);
                    talkDialog.dismiss();
                }
            });
            talkDialog.show();
        }
    }

    /**
     * 短视频点赞
     */
    private void videoCollection() {
        // When type is already 1 no request is made, so from here the state only moves from 0 to 1
        // and actionType below is always 0.
        if (type == 1) {
            return;
        }
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("actionType", type == 1 ? 1 : 0);
        //收藏|点赞对象ID
        paramMap.put("objectId", getIntent().getStringExtra("id"));
        paramMap.put("type", 20);
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json"), StringUtil.
                        toRequestBody(paramMap, 0));
        ServiceFactory.getApis().praiseOrTramp(requestBody)
                .compose(this.<NewBaseBean>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {
                    @Override
                    public void onNext(NewBaseBean simpleBean) {
                        // Only a non-null reply whose base code equals that string counts as
                        // success; any other reply leaves type and praiseCnt unchanged and shows a
                        // failure toast.
                        if (simpleBean != null && ("000000").equals(simpleBean.getBase().getCode())) {
                            // type flips only after the server agrees, and praiseCnt moves one
                            // step in the same direction, then the badge is redrawn with the same
                            // thresholds as initView.
                            type = type == 0 ? 1 : 0;
                            if (type == 1) {
                                praiseCnt += 1;
                            } else {
                                praiseCnt -= 1;
                            }

                            if (praiseCnt <= 99) {
                                tvAttentionNum.setBackgroundResource(R.drawable.shape_qipao_circle);
                            } else {
                                tvAttentionNum.setBackgroundResource(R.drawable.shape_qipao_dz);
                            }
                            if (praiseCnt <= 9999) {
                                tvAttentionNum.setText(praiseCnt + "");
                            } else {
                                tvAttentionNum.setText(df1.format(1.0 * praiseCnt / 10000) + "万");
                            }
                            if (praiseCnt == 0) {
                                tvAttentionNum.setVisibility(View.GONE);
                            } else {
                                tvAttentionNum.setVisibility(View.VISIBLE);
                            }
                            setImage(type);
                        } else {
                            T.ss("操作失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or parsing error leaves the state untouched and shows the
                        // network error string.
                        T.ss(getString(R.string.net_err));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 是否已经收藏
     */
    private void isCollection() {
        // Sends the id extra under the key videoId, with type 21.
        HashMap<String, Object> paramMap = new HashMap<>();
        //收藏|点赞对象ID
        paramMap.put("videoId", getIntent().getStringExtra("id"));
        paramMap.put("type", 21);
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json"), StringUtil.
                        toRequestBody(paramMap, 0));
        ServiceFactory.getApis().isCollect(requestBody)
                .compose(this.<NewBaseBean>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(NewBaseBean simpleBean) {
                        if (simpleBean != null && ("000000").equals(simpleBean.getBase().getCode())) {
                            // The payload is decrypted with StringUtil.decrypt and then parsed; a
                            // null result is treated as not praised.
                            CollectBean bean = GsonTools.changeGsonToBean(StringUtil.decrypt(simpleBean.getData()), CollectBean.class);
                            if (bean != null) {
                                if (bean.isData()) {
                                    type = 1;
                                } else {
                                    type = 0;
                                }
                            } else {
                                type = 0;
                            }
                        } else {
                            // Any non-success reply resets the state to 0, while onError above
                            // leaves the previous state and icon as they were.
                            type = 0;
                        }
                        setImage(type);
                    }
                });
    }

    /**
     * 说几句
     *
     * @param content
     */
    private void doComment(String content) {
        // The commenter's avatar and name come from the stored preferences, not from the Intent.
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("content", content);
        paramMap.put("userImage", sp.getString("user_head_url"));
        paramMap.put("userName", sp.getString("user_name"));
        //评论目标对象ID
        paramMap.put("id", getIntent().getStringExtra("id"));
        paramMap.put("type", 20);
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json"), StringUtil.
                        toRequestBody(paramMap, 0));
        ServiceFactory.getApis().doComment(requestBody)
                .compose(this.<NewBaseBean>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onNext(@NonNull NewBaseBean simpleBean) {
                        // On success the badge changes only when the reply carries a comment count
                        // above 0; otherwise tvNum keeps its old value and visibility.
                        if (simpleBean != null && ("000000").equals(simpleBean.getBase().getCode())) {
                            if (simpleBean.getData() != null) {
                                DoCommentBean doCommentBean = GsonTools.changeGsonToBean(StringUtil.decrypt(simpleBean.getData()), DoCommentBean.class);
                                if (doCommentBean != null) {
                                    if (doCommentBean.getData() != null) {
                                        if (doCommentBean.getData().getCommentCount() != 0) {
                                            int num = doCommentBean.getData().getCommentCount();
                                            if (num > 0) {
                                                if (num <= 99) {
                                                    tvNum.setBackgroundResource(R.drawable.shape_qipao_circle);
                                                } else {
                                                    tvNum.setBackgroundResource(R.drawable.shape_qipao_dz);
                                                }
                                                if (num <= 9999) {
                                                    tvNum.setText(num + "");
                                                } else {
                                                    tvNum.setText(df1.format(1.0 * num / 10000) + "万");
                                                }
                                                // The badge is made visible here because initView
                                                // hides it when the starting count is 0.
                                                tvNum.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // A non-success reply shows the server's own message.
                            T.ss(simpleBean.getBase().getMsg());
                        }
                    }
                });
    }
}
