/*
 * Shows a channel-management screen with two grids: the user's subscribed channels in a draggable
 * DragGrid and the remaining channels in an OtherGridView, both filled from one encrypted server
 * response in initData. A single tap moves a channel to the other grid under a floating bitmap
 * animation. A double tap on a type-10 channel asks to delete it, through ChannelHandler when it
 * has an id and locally when it has none. Reorders reported by DragAdapter schedule a delayed sort
 * upload through the shared handler, and backUp flushes any pending upload and caches both lists
 * in LSharePreference before leaving. Custom channels typed into a popup are added to the user
 * grid after duplicate checks against both lists.
 */
package com.eltetor.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.ChannelItem;
import com.eltetor.bean.NewBaseBean;
import com.eltetor.common.Common;
import com.eltetor.http.ServiceFactory;
import com.eltetor.http.handler.ChannelHandler;
import com.eltetor.http.request.DelCustomChannelReq;
import com.eltetor.http.request.SortChannelListReq;
import com.eltetor.http.response.AllChannelListResp;
import com.eltetor.ui.adapter.DragAdapter;
import com.eltetor.ui.adapter.OtherAdapter;
import com.eltetor.ui.custom.DragGrid;
import com.eltetor.ui.custom.OtherGridView;
import com.eltetor.ui.custom.PromptDialog;
import com.eltetor.ui.custom.TitleBar;
import com.eltetor.ui.event.RefreshChannelEvent;
import com.eltetor.utils.GsonTools;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.StringUtil;
import com.todaycity.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles taps on both grids and clicks on the add-channel row and popup submit button itself;
 * server replies arrive in onResultHandler keyed by ChannelHandler action ids.
 */
public class ChannelActivity extends LActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    public static String TAG = "ChannelActivity";
    private DragGrid userGridView;                        //用户栏目的GRIDVIEW
    private OtherGridView otherGridView;                //其它栏目的GRIDVIEW
    DragAdapter userAdapter;                            //用户栏目对应的适配器，可以拖动
    OtherAdapter otherAdapter;                            //其它栏目对应的适配器
    /**
     * Both lists start empty and are replaced by the server lists in initData, which also hands
     * them to the adapters.
     */
    List<ChannelItem> otherChannelList = new LinkedList<>();            //其它栏目对应的数据源
    List<ChannelItem> userChannelList = new LinkedList<>();
    /**
     * Set true when a move animation starts and false when it ends; onItemClick drops every tap
     * while it is true, so only one channel is in flight at a time.
     */
    boolean isMove = false;                                //是否在移动
    /**
     * Sends the sort and delete requests; each reply comes back to onResultHandler with the action
     * id used here.
     */
    private ChannelHandler channelHandler;
    private ScrollView scrollView;
    private RelativeLayout mRlytChannelTop;
    private RelativeLayout mRlytMoreChannel;
    private TextView mMoreCategoryText;
    private TextView mAutoChannelText;
    private TextView mCategoryText;
    private TextView mCategoryTipText;
    private LinearLayout mSubscribeMainLayout;
    private RelativeLayout mRootView;
    private TitleBar titleBar;
    /**
     * Built lazily on the first initPop call and reused afterwards, together with its EditText and
     * submit button.
     */
    private PopupWindow popUp;
    private EditText div_channel_info;
    private TextView div_channel_submit;
    private LinearLayout div_channel;
    private LSharePreference sp;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up views and before initTitleBar reads the
        // content root's first child.
        setContentView(R.layout.channel);
        sp = LSharePreference.getInstance(this);
        channelHandler = new ChannelHandler(this);
        initView();
        initTitleBar();
        // Runs last because its callback sets adapters and click listeners on the grids that
        // initView looked up.
        initData();
    }

    private void initData() {
        HashMap<String, Object> hashMap = new HashMap<>();
        // The request body is an empty map serialized by StringUtil.toRequestBody with flag 0 and
        // sent as JSON.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(hashMap, 0));
        // bindToLifecycle ties the call to the activity lifecycle; the request runs on the io
        // scheduler and the result is delivered on the main thread, where the adapters can be
        // attached.
        ServiceFactory.getApis().queryAllChannelList(body).compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {
                    @Override
                    public void onError(@NonNull Throwable e) {
                        // On a network or parse error only a toast is shown; the grids keep no
                        // adapter, so nothing can be tapped or reordered.
                        Toast.makeText(ChannelActivity.this, getString(R.string.net_err), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(@NonNull NewBaseBean newBaseBean) {
                        if (newBaseBean != null) {
                            // Only the code "000000" leads to parsing; any other code shows the
                            // server's own message.
                            if ("000000".equals(newBaseBean.getBase().getCode())) {
                                // The data field is decrypted with StringUtil.decrypt before Gson
                                // maps it onto AllChannelListResp.
                                AllChannelListResp data = GsonTools.changeGsonToBean(StringUtil.decrypt(newBaseBean.getData()), AllChannelListResp.class);
                                if (data != null && data.getData() != null) {
                                    userChannelList = data.data.subscrbed;
                                    otherChannelList = data.data.left;
                                    // A missing list is replaced by an empty one so each adapter
                                    // is always given a list.
                                    if (null == userChannelList) {
                                        userChannelList = new LinkedList<>();
                                    }
                                    if (null == otherChannelList) {
                                        otherChannelList = new LinkedList<>();
                                    }
                                    userAdapter = new DragAdapter(ChannelActivity.this, userChannelList);
                                    // Every change reported by DragAdapter restarts a 3-second
                                    // timer: the pending message 111 is removed and re-posted, so
                                    // a burst of drags ends in one sort upload 3 s after the last
                                    // drag, and isSend tells backUp that an upload is still
                                    // pending.
                                    userAdapter.setOnChange(new DragAdapter.OnChange() {
                                        @Override
                                        public void change() {
                                            handler.removeMessages(111);
                                            handler.sendEmptyMessageDelayed(111, 3 * 1000);
                                            isSend = true;
                                        }
                                    });
                                    userGridView.setAdapter(userAdapter);
                                    otherAdapter = new OtherAdapter(ChannelActivity.this, otherChannelList);
                                    otherGridView.setAdapter(otherAdapter);

                                    //设置GRIDVIEW的ITEM的点击监听
                                    otherGridView.setOnItemClickListener(ChannelActivity.this);
                                    // Listeners are attached only after both adapters exist, since
                                    // onItemClick uses both.
                                    userGridView.setOnItemClickListener(ChannelActivity.this);
                                } else {
                                    // Shown when the success code arrives but the decrypted body
                                    // has no channel data.
                                    T.ss("获取频道信息失败，待会再来试试吧");
                                }
                            } else {
                                T.ss(newBaseBean.getBase().getMsg());
                            }
                        } else {
                            T.ss(newBaseBean.getBase().getMsg());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending message 111 so no sort upload is queued after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    private void initView() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        mRlytChannelTop = (RelativeLayout) findViewById(R.id.rlyt_channel_top);
        mRlytMoreChannel = (RelativeLayout) findViewById(R.id.rlyt_more_channel);
        mMoreCategoryText = (TextView) findViewById(R.id.more_category_text);
        mAutoChannelText = (TextView) findViewById(R.id.tv_subscribe_manager_category_info);
        mCategoryText = (TextView) findViewById(R.id.my_category_text);
        mCategoryTipText = (TextView) findViewById(R.id.my_category_tip_text);
        mSubscribeMainLayout = (LinearLayout) findViewById(R.id.subscribe_main_layout);
        mRootView = (RelativeLayout) findViewById(R.id.root_view);
        userGridView = (DragGrid) findViewById(R.id.userGridView);
        otherGridView = (OtherGridView) findViewById(R.id.otherGridView);
        div_channel = (LinearLayout) findViewById(R.id.div_channel);
        // Only the add-channel row gets its listener here; the popup's submit button gets it in
        // initPop.
        div_channel.setOnClickListener(this);
    }

    private void initTitleBar() {
        // The title bar is built on the first child of the content view, the root inflated from
        // R.layout.channel.
        titleBar = new TitleBar(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        titleBar.setTitle("频道管理");
        // The back arrow goes through backUp like the system back key, so both save the lists and
        // flush the pending sort.
        titleBar.initLeftBtn(null, R.drawable.back_arrow_image, v -> backUp());
    }

    private void initPop() {
        if (popUp == null) {
            View conentView = getLayoutInflater().inflate(R.layout.add_channel_pop, null, false);
            int w = getResources().getDisplayMetrics().widthPixels;
            // The popup spans the screen width with -1 (MATCH_PARENT) height, and the true flag
            // makes it focusable so its EditText can receive typing.
            popUp = new PopupWindow(conentView, w, -1, true);
            popUp.setAnimationStyle(R.style.pop_menu_animation);
            popUp.setContentView(conentView);
            popUp.setFocusable(true);
            popUp.setOutsideTouchable(true);
            // A translucent dark backdrop dims the screen behind the input area.
            popUp.setBackgroundDrawable(new ColorDrawable(0xaf000000));
            // A touch that reaches the popup's root view closes it and hides the keyboard;
            // returning false leaves the event unconsumed.
            conentView.setOnTouchListener((v, event) -> {
                popUp.dismiss();
                closeKeyBoard();
                return false;
            });
            div_channel_info = (EditText) conentView.findViewById(R.id.div_channel_info);
            div_channel_submit = (TextView) conentView.findViewById(R.id.div_channel_submit);
            div_channel_submit.setOnClickListener(this);
        }
        // Shown anchored below the title bar on every call, whether the popup was just built or
        // reused.
        popUp.showAsDropDown(findViewById(R.id.title_bar));
    }

    /**
     * GRIDVIEW对应的ITEM点击监听接口
     */
    private int lastClickPosition;
    /**
     * Together with lastClickPosition, detects a double tap: the same position tapped again within
     * 300 ms.
     */
    private long lastClickTime;
    /**
     * Read by the delayed single-tap runnable, which does nothing once a second tap has set this
     * flag.
     */
    boolean isDoubleClick = false;
    Handler mhandler = new Handler();

    /**
     * Separates single from double taps. The first tap records position and time and posts the
     * single-tap action 300 ms later; a second tap on that position within 300 ms sets
     * isDoubleClick, cancelling it. Example: tap position 3 at t=1000 ms, again at t=1200 ms, 200
     * < 300, so it is a double tap; a tap on position 4 at t=1200 ms is simply ignored.
     */
    public void onItemClick(final AdapterView<?> parent, final View view, int position, long id) {
        // 如果点击的时候，之前动画还没结束，那么就让点击事件无效
        if (isMove)
            return;
        final int position2 = position;
        final ChannelItem channel = ((ChannelItem) parent.getItemAtPosition(position));
        if (position == lastClickPosition && Math.abs(lastClickTime - System.currentTimeMillis()) < 300) {
            isDoubleClick = true;
            // Only channels whose getType4Int is 10 can be deleted; a double tap on any other
            // channel just returns, and the single-tap move is still cancelled.
            if(channel.getType4Int()==10){
                //删除子栏目
                new PromptDialog.Builder(ChannelActivity.this).setTitle("确定删除【" + channel.getChannelName() + "】频道?").setButton1
                        ("确定",
                         new PromptDialog.OnClickListener() {
                             @Override
                             public void onClick(Dialog dialog, int which) {
                                 dialog.dismiss();
                                 // Channels with an id are deleted on the server first and leave
                                 // the grid only after a successful reply in onResultHandler;
                                 // channels without an id leave the grid at once.
                                 if (!TextUtils.isEmpty(channel.getId())) {
                                     List<DelCustomChannelReq.ParamEntity> idsChannelList = new
                                             ArrayList<>();
                                     idsChannelList.add(new DelCustomChannelReq.ParamEntity
                                                                (channel.getId()));
                                     // The grid's view id travels with the request so the reply
                                     // knows which adapter to remove from.
                                     doDelChannelHttp(position2, parent.getId(), idsChannelList);
                                 } else {
                                     //用户自定义添加的栏目没有id，直接删除
                                     if (parent.getId() == R.id.userGridView) {
                                         // setRemove marks the position and remove() drops the
                                         // marked item; every removal in this screen uses this
                                         // pair in this order.
                                         userAdapter.setRemove(position2);
                                         userAdapter.remove();
                                     } else {
                                         otherAdapter.setRemove(position2);
                                         otherAdapter.remove();
                                     }
                                 }

                             }
                         }).setButton2("取消", new PromptDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }else{
                return;
            }
        } else {
            // A tap on another position within 300 ms of the last recorded tap is discarded and
            // does not restart the timer.
            if (Math.abs(lastClickTime - System.currentTimeMillis()) < 300) {
                return;
            }

            isDoubleClick = false;
            // Recording position and time here makes this tap the reference for the next
            // double-tap check.
            lastClickPosition = position;
            lastClickTime = System.currentTimeMillis();
            // The move is deferred 300 ms, long enough for a second tap to arrive and set
            // isDoubleClick first.
            mhandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isDoubleClick) {
                        return;
                    }
                    //单击的时候监听
                    if (isMove)
                        return;
                    // The grid that was tapped decides the direction: my channels move to the
                    // other list, other channels move to mine.
                    switch (parent.getId()) {
                        //点击“我的频道”GridView的回掉监听
                        case R.id.userGridView:
                            // A channel with isFixed equal to 1 stays in my channels; the tap does
                            // nothing.
                            if (channel.isFixed == 1) {//固定频道不可变
                            } else {
                                // getView snapshots the tapped cell into a bitmap ImageView that
                                // flies between the grids while the real cells stay in place.
                                final ImageView moveImageView = getView(view);
                                if (moveImageView != null) {
                                    TextView newTextView = (TextView) view.findViewById(R.id.text_item);
                                    final int[] startLocation = new int[2];
                                    // The start point is the window position of the cell's text.
                                    newTextView.getLocationInWindow(startLocation);
                                    // The channel is appended to the other list but hidden until
                                    // the animation ends, so it appears only when the snapshot
                                    // lands.
                                    otherAdapter.setVisible(false);
                                    //添加到最后一个
                                    otherAdapter.addItem(channel);
                                    // The 50 ms delay lets the grid lay out the new last cell
                                    // before its window position is read as the end point.
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            try {
                                                int[] endLocation = new int[2];
                                                // 获取终点的坐标
                                                otherGridView.getChildAt(otherGridView
                                                                                 .getLastVisiblePosition()).getLocationInWindow(
                                                        endLocation);
                                                MoveAnim(moveImageView, startLocation, endLocation, channel,
                                                         userGridView);
                                                // The source item is only marked here; MoveAnim's
                                                // end listener removes it, so it stays visible
                                                // during the flight.
                                                userAdapter.setRemove(position2);
                                            } catch (Exception e) {
                                            }
                                        }
                                    }, 50L);
                                }
                            }

                            break;
                        //点击“推荐频道”GridView的回掉监听
                        case R.id.otherGridView:
                            // Mirror of the case above: the tapped channel is appended hidden to
                            // my channels and marked for removal from the other list.
                            final ImageView moveImageView2 = getView(view);
                            if (moveImageView2 != null) {
                                TextView newTextView = (TextView) view
                                        .findViewById(R.id.text_item);
                                final int[] startLocation = new int[2];
                                newTextView.getLocationInWindow(startLocation);
                                userAdapter.setVisible(false);
                                userAdapter.addItem(channel);
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        try {
                                            int[] endLocation = new int[2];
                                            // 获取终点的坐标
                                            userGridView.getChildAt(
                                                    userGridView.getLastVisiblePosition())
                                                    .getLocationInWindow(endLocation);
                                            MoveAnim(moveImageView2, startLocation, endLocation,
                                                     channel, otherGridView);
                                            otherAdapter.setRemove(position2);
                                        } catch (Exception e) {
                                        }
                                    }
                                }, 50L);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }, 300);
        }

    }

    /**
     * 点击ITEM移动动画
     *
     * @param clickGridView 当前点击的GRIDVIEW
     */
    private void MoveAnim(View moveView, int[] startLocation, int[] endLocation, final ChannelItem moveChannel,
                          final GridView clickGridView) {
        // The snapshot's window position becomes its margins inside the overlay created next.
        int[] initLocation = new int[2];
        //获取传递过来的VIEW的坐标
        moveView.getLocationInWindow(initLocation);
        //得到要移动的VIEW,并放入对应的容器中
        final ViewGroup moveViewGroup = getMoveViewGroup();
        // The snapshot is placed in an overlay added to the decor view, so it can travel above
        // both grids and the scroll view.
        final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
        //创建移动动画
        TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0], endLocation[0], startLocation[1],
                                                                  endLocation[1]);
        // The translation runs from the start point to the end point in 300 ms; e.g. start (100,
        // 400) and end (300, 900) slide the snapshot 200 px right and 500 px down.
        moveAnimation.setDuration(300L);//动画时间
        //动画配置
        AnimationSet moveAnimationSet = new AnimationSet(true);
        // With fillAfter false the snapshot does not stay at the end point; the overlay is removed
        // when the animation ends anyway.
        moveAnimationSet.setFillAfter(false);//动画效果执行完毕后，View对象不保留在终止的位置
        moveAnimationSet.addAnimation(moveAnimation);
        mMoveView.startAnimation(moveAnimationSet);
        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Blocks onItemClick until onAnimationEnd clears the flag.
                isMove = true;
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                // The snapshot and its overlay are taken out of the decor view, leaving nothing
                // behind in the window.
                moveViewGroup.removeView(mMoveView);
                ((ViewGroup) getWindow().getDecorView()).removeView(moveViewGroup);
                // instanceof 方法判断2边实例是不是一样，判断点击的是DragGrid还是OtherGridView
                if (clickGridView instanceof DragGrid) {
                    otherAdapter.setVisible(true);
                    otherAdapter.notifyDataSetChanged();
                    userAdapter.remove();
                } else {
                    userAdapter.setVisible(true);
                    userAdapter.notifyDataSetChanged();
                    otherAdapter.remove();

                }
                isMove = false;
            }
        });
    }

    /**
     * 获取移动的VIEW，放入对应ViewGroup布局容器
     */
    private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
        // Places the view at the given window coordinates by using them as left and top margins
        // inside the overlay's LinearLayout.
        int x = initLocation[0];
        int y = initLocation[1];
        // The view must have no parent yet; getView returns a fresh ImageView that meets this.
        viewGroup.addView(view);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        view.setLayoutParams(mLayoutParams);
        return view;
    }

    /**
     * Appends a full-size LinearLayout to the decor view and returns it; MoveAnim's end listener
     * removes it again.
     */
    private ViewGroup getMoveViewGroup() {
        //window中最顶层的view
        ViewGroup moveViewGroup = (ViewGroup) getWindow().getDecorView();
        LinearLayout moveLinearLayout = new LinearLayout(this);
        moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                                       LinearLayout.LayoutParams.MATCH_PARENT));
        moveViewGroup.addView(moveLinearLayout);
        return moveLinearLayout;
    }

    /**
     * 获取点击的Item的对应View
     */
    private ImageView getView(View view) {
        // The old cache is dropped first so the snapshot reflects the cell as drawn now; the
        // bitmap is copied before the drawing cache is disabled.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView iv = new ImageView(this);
        iv.setImageBitmap(cache);
        return iv;
    }

    /**
     * Stores both current lists as one JSON object in preferences under "channel_cached" followed
     * by the stored user id, so each user keeps a separate cache.
     */
    private void saveChannel() {

        AllChannelListResp addChannels = new AllChannelListResp();

        if (userAdapter != null) {
            addChannels.data.subscrbed = userAdapter.getChannnelLst();
        }

        if (otherAdapter != null) {
            addChannels.data.left = otherAdapter.getChannnelLst();
        }

        sp.setString("channel_cached" + sp.getString("user_id", ""), JsonUtils.toJson
                (addChannels));
    }

    @Override
    public void onBackPressed() {
        backUp();
    }

    private boolean isSend;
    /**
     * Every message it receives uploads the current order of my channels (only message 111 is ever
     * posted), unless the activity is already finishing.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            try {
                if (isFinishing()) {
                    return;
                }

                if (userAdapter != null) {
                    doHttp4Sort();
                }
            } catch (Exception e) {
            }
        }
    };

    private void doHttp4Sort() {
        // The whole current order of my channels is sent; the reply arrives as SORT_CHANNEL_LIST.
        String params = JsonUtils.toJson(new SortChannelListReq(userAdapter.getChannnelLst())).toString();
        channelHandler.request(new LReqEntity(Common.URL_SORT_CHANNEL_LIST, null, params), ChannelHandler.SORT_CHANNEL_LIST);

        // The flag is cleared as soon as the request is queued, not when the reply comes back.
        isSend = false;
    }

    /**
     * Saves both lists first. If my channels changed and an upload is pending, the timer is
     * cancelled and the order sent now before finish(); e.g. a drag at 0 s and back at 1 s sends
     * at 1 s instead of 3 s. An unchanged list takes the default back handling.
     */
    private void backUp() {
        saveChannel();
        if (userAdapter != null) {
            if (userAdapter.isListChanged()) {
                if (isSend) {
                    handler.removeMessages(111);
                    doHttp4Sort();//如果有需要发送的消息 马上发送
                }
                finish();
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Without a stored user id the user is sent to LoginActivity and no popup opens.
            case R.id.div_channel://点击添加频道
                if (TextUtils.isEmpty(sp.getString("user_id"))) { //跳转去登陆界面
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    initPop();
                    // The keyboard is requested after a short delay, once the popup and its
                    // EditText are on screen.
                    showKeyBoard();
                }
                break;
            case R.id.div_channel_submit://确认添加栏目
                // Input is trimmed, so a name of only spaces counts as empty.
                String info = div_channel_info.getText().toString().trim();
                if (TextUtils.isEmpty(info)) {
                    T.ss("请输入栏目名称");
                } else {
                    if (null != userAdapter) {
                        List<ChannelItem> channnelLst = userAdapter.getChannnelLst();
                        // Names are compared exactly and case-sensitively against my channels
                        // first, then against the other list; the first match stops the add.
                        for (ChannelItem cb : channnelLst) {
                            if (cb.getChannelName().equals(info)) {
                                T.ss("我的频道中已有此频道哦~");
                                return;
                            }
                        }
                    }

                    if (null != otherAdapter) {
                        List<ChannelItem> channnelLst = otherAdapter.getChannnelLst();
                        for (ChannelItem cb : channnelLst) {
                            if (cb.getChannelName().equals(info)) {
                                T.ss("更多频道中已有此频道哦~");
                                return;
                            }
                        }
                    }

                    // The user adapter is still null when the channel list never loaded, so there
                    // is nowhere to add the item.
                    if (null == userAdapter) {
                        Toast.makeText(ChannelActivity.this, "数据错误", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The new channel is appended to my channels with a sort value one past the
                    // current count, e.g. 8 existing channels give 9.
                    userAdapter.addItem(new ChannelItem("", info, 0, StringUtil.StringToInt("10"), userAdapter.getChannnelLst()
                            .size() + 1, 1));
                    // The field is cleared so a reused popup opens empty next time.
                    div_channel_info.setText("");
                    if (null != popUp && popUp.isShowing()) {
                        popUp.dismiss();
                    }

                    //关闭输入法
                    closeKeyBoard();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示输入法
     */
    private void showKeyBoard() {
        // The 100 ms delay gives the popup time to show before the keyboard is requested for its
        // EditText.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(div_channel_info, 0);
            }
        }, 100);
    }

    /**
     * 关闭输入法
     */
    private void closeKeyBoard() {
        // Hides the keyboard from whichever view holds focus after 100 ms; with no focused view
        // nothing happens.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View focus = getCurrentFocus();
                if (focus != null) {
                    imm.hideSoftInputFromWindow(focus.getWindowToken(),
                                                InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }, 100);
    }

    @Override
    protected void changeRbColor(boolean dayNight) {
        super.changeRbColor(dayNight);
        // Only the night case changes colours here; a false flag leaves these views as they are.
        if (dayNight) {//夜晚
            scrollView.setBackgroundResource(R.color.corlor_app_bg_night);
            mRootView.setBackgroundResource(R.color.corlor_app_bg_night);
            titleBar.setBackgroundResource(R.color.title_bar_color_night);
            mRlytChannelTop.setBackgroundResource(R.color.my_channel_line_bg);
            mRlytMoreChannel.setBackgroundResource(R.color.my_channel_line_bg);
            mCategoryText.setTextColor(getResources().getColor(R.color.item_title_normal_night));
            mCategoryTipText.setTextColor(getResources().getColor(R.color.item_title_normal_night));
            mMoreCategoryText.setTextColor(getResources().getColor(R.color.item_title_normal_night));
            mAutoChannelText.setTextColor(getResources().getColor(R.color.item_title_normal_night));
            userGridView.setBackgroundResource(R.color.corlor_app_bg_night);
            div_channel.setBackgroundResource(R.drawable.add_new_channel_shape_night);
        }
    }

    /**
     * Sends the delete request with the position and grid id in a map that comes back as
     * msg.getMap() in onResultHandler; the key "postion" must match the one read there.
     */
    public void doDelChannelHttp(final int position, final int id, List<DelCustomChannelReq
            .ParamEntity> idsChannelList) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("postion", position);
        hashMap.put("id", id);
        String params = JsonUtils.toJson(new DelCustomChannelReq(idsChannelList)).toString();
        channelHandler.request(new LReqEntity(Common.URL_DEL_CUSTOM_CHANNEL, params, hashMap),
                               ChannelHandler.DEL_CUSTOM_CHANNEL);
    }

    @Override
    public void onResultHandler(LMessage msg, int actionId) {
        super.onResultHandler(msg, actionId);
        switch (actionId) {
            // A reply counts as success only when msg and its object are non-null and arg1 is 0;
            // anything else keeps the channel and shows a failure toast.
            case ChannelHandler.DEL_CUSTOM_CHANNEL:
                if (null == msg || null == msg.getObj() || msg.getArg1() != 0) {
                    T.ss("删除失败~");
                } else {
                    T.ss("删除成功~");
                    Map map = msg.getMap();
                    // Both values were stored as boxed ints by doDelChannelHttp, so the casts
                    // unbox them back.
                    int position = (int) map.get("postion");
                    int id = (int) map.get("id");
                    if (id == R.id.userGridView) {
                        userAdapter.setRemove(position);
                        userAdapter.remove();
                    } else {
                        otherAdapter.setRemove(position);
                        otherAdapter.remove();
                    }
                }
                break;
            case ChannelHandler.SORT_CHANNEL_LIST:
                if (null != msg && null != msg.getObj() && msg.getArg1() == 0) {
                    AllChannelListResp resp = (AllChannelListResp) msg.getObj();
                    // A successful sort posts RefreshChannelEvent on the default EventBus so its
                    // subscribers can reload their channels.
                    EventBus.getDefault().post(new RefreshChannelEvent());
                }

                break;
            default:
                break;
        }
    }

    /**
     * Writes to the same per-user preference key as saveChannel, but only when the response has a
     * non-empty subscribed list.
     */
    private void cacheChannel(AllChannelListResp resp) {
        if (resp != null && resp.data != null && resp.data.subscrbed != null && !resp.data.subscrbed.isEmpty
                ()) {
            sp.setString("channel_cached" + sp.getString("user_id", ""), JsonUtils.toJson
                    (resp));
        }
    }
}
