/*
 * Shows one tipoff passed in through the intent, with its author, time, origin, full text, image
 * grid, counters and a paged list of comments fetched from the server. From the screen the user
 * can also comment, praise, share, or open BoomPolicemanActivity. onCreate reads the extras and
 * finishes if the tipoff is missing; otherwise initView fills the header and calls refresh.
 * refresh resets the sequence cursor and calls initData, and each load-more calls initData again
 * with isRefresh false. After a successful comment or praise, the counters in data are updated in
 * place and a CircleRefreshItemEvent carrying the "pos" extra is posted so another screen can
 * update its item.
 */
package com.eltetor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZalvoLix.activity.BaseActivity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.DoCommentBean;
import com.eltetor.bean.FirstCommentListBean;
import com.eltetor.bean.NewBaseBean;
import com.eltetor.bean.QueryTipoffListBean;
import com.eltetor.http.ServiceFactory;
import com.eltetor.ui.MApplication;
import com.eltetor.ui.adapter.CircleAdapterItemAdapter;
import com.eltetor.ui.adapter.CommentListAdapte;
import com.eltetor.ui.custom.EllipsizingTextView;
import com.eltetor.ui.event.CircleRefreshItemEvent;
import com.eltetor.ui.view.FullLinearLayoutManager;
import com.eltetor.ui.view.HeadIconView;
import com.eltetor.ui.view.LoadMoreRecyclerView;
import com.eltetor.utils.AppUtils;
import com.eltetor.utils.DpOrSp2PxUtil;
import com.eltetor.utils.GsonTools;
import com.eltetor.utils.ShareUtil;
import com.eltetor.utils.StringUtil;
import com.eltetor.utils.TimeUtils;
import com.todaycity.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class CircleDetillActivity extends BaseActivity {


    @Bind(R.id.iv_icon)
    HeadIconView iv_icon;

    @Bind(R.id.tv_name)
    TextView tv_name;

    @Bind(R.id.tv_time)
    TextView tv_time;

    @Bind(R.id.tv_from)
    TextView tv_from;

    @Bind(R.id.im_jb)
    ImageView im_jb;

    @Bind(R.id.item_content)
    EllipsizingTextView item_content;

    @Bind(R.id.recyclerView_item)
    RecyclerView recyclerView_item;

    @Bind(R.id.ll_share)
    LinearLayout ll_share;

    @Bind(R.id.tv_comment)
    TextView tv_comment;

    @Bind(R.id.ll_comment)
    LinearLayout ll_comment;

    @Bind(R.id.im_dz)
    ImageView im_dz;

    @Bind(R.id.tv_dz)
    TextView tv_dz;

    @Bind(R.id.ll_dz)
    LinearLayout ll_dz;

    @Bind(R.id.recycleview)
    LoadMoreRecyclerView recycleview;

    @Bind(R.id.rl_empty)
    RelativeLayout rlEmpty;

    @Bind(R.id.comment_info)
    EditText commentInfo;

    @Bind(R.id.comment_send)
    Button commentSend;

    @Bind(R.id.rl_talk)
    RelativeLayout rlTalk;

    @Bind(R.id.ll_1)
    LinearLayout ll_1;

    /**
     * Set from the "comment" extra; when true, the input panel is opened as soon as the screen is
     * built.
     */
    private boolean isComment;
    /**
     * Source of the user's head image URL and name sent with each new comment.
     */
    private LSharePreference sp;

    /**
     * The tipoff being shown; its comment and praise counts are changed in place after successful
     * requests and then sent out in events.
     */
    private QueryTipoffListBean.DataBean.TipoffListBean data;
    private CommentListAdapte mAdapter;
    /**
     * True for a request that should replace the comment list, false for one that appends a page;
     * each request captures it when sent.
     */
    private boolean isRefresh;
    /**
     * Paging cursor: 0 asks for the first page, otherwise it holds the seqence of the last comment
     * loaded so far.
     */
    private long sequence;
    /**
     * Set only after a successful praise on this screen; together with data.isStatus() it blocks
     * another praise.
     */
    private boolean isPraised;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_detill);
        ButterKnife.bind(this);
        setStateBar();


        // Both extras are read before the null check because initView depends on them, and sp is
        // needed later by doComment.
        data = (QueryTipoffListBean.DataBean.TipoffListBean) getIntent().getSerializableExtra("data");
        isComment = getIntent().getBooleanExtra("comment", false);
        sp = LSharePreference.getInstance(this);

        // initView and every request dereference data, so without a tipoff the screen finishes
        // instead of building.
        if (data == null) {
            T.ss("获取详情失败！");
            finish();
        } else {
            initView();
        }
    }

    private void initView() {
        //是否加载评论视图
        if(isComment){
            rlTalk.setVisibility(View.VISIBLE);
            AppUtils.show(commentInfo);
        }

        iv_icon.setImage(data.getHeadImage(), data.getIsV());
        tv_name.setText(data.getUserName());

        // The tipoff's seqence is also its timestamp here, formatted for display.
        tv_time.setText(TimeUtils.longToString(data.getSeqence()));

        if (TextUtils.isEmpty(data.getAddress())) {
            tv_from.setText("");
        } else {
            tv_from.setText("来自 " + data.getAddress());
        }

        // The report icon im_jb is hidden only when a logged-in user is the tipoff's author;
        // logged-out users always see it.
        if (AppUtils.isLoginNew(this, false)) {
            if (MApplication.getUserInfo().getUserId().equals(data.getUid())) { //如果是同一个人就隐藏,否则显示
                im_jb.setVisibility(View.GONE);
            } else {
                im_jb.setVisibility(View.VISIBLE);
            }
        } else {
            im_jb.setVisibility(View.VISIBLE);
        }


        // Concatenating with an empty string makes the counts text, avoiding the setText overload
        // that takes a resource id.
        tv_comment.setText("" + data.getCommentCnt());
        tv_dz.setText("" + data.getPraiseNum());
        //是否点赞
        if (data.isStatus()) {
            im_dz.setImageResource(R.mipmap.circle_adapter_item_dz);
        } else {
            im_dz.setImageResource(R.mipmap.circle_adapter_item_dz_nomal);
        }

        // Removing the line limit shows the whole content on the detail screen.
        item_content.setMaxLines(Integer.MAX_VALUE);
        item_content.setText(data.getContent());

        if (data.getImages() == null || data.getImages().size() == 0) {
            recyclerView_item.setVisibility(View.GONE);
        } else {
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) recyclerView_item.getLayoutParams();
            recyclerView_item.setVisibility(View.VISIBLE);

            // Columns and grid height depend on the image count. 1 image gives 1 column at 200dp.
            // 2 images give 2 columns at WIDTH/2, and 3 give 3 columns at WIDTH/3. 4 images give 2
            // columns at WIDTH + 10dp, i.e. two rows of WIDTH/2. 5 or 6 keep 3 columns at two
            // thirds of WIDTH + 10dp. 7 or more use WIDTH + 20dp. For example, with WIDTH 1080 and
            // 5 images the height is 720px plus 10dp.
            int spanCount = 3;
            int size = data.getImages().size();
            if (size == 1) {
                spanCount = 1;
                linearParams.height = (int) DpOrSp2PxUtil.dp2px(this, 200);
            } else if (size <= 4) {
                if (size == 3) {
                    spanCount = 3;
                    linearParams.height = MApplication.WIDTH / 3;
                } else if (size == 2) {
                    spanCount = 2;
                    linearParams.height = MApplication.WIDTH / 2;
                } else {
                    spanCount = 2;
                    linearParams.height = MApplication.WIDTH + DpOrSp2PxUtil.dp2pxConvertInt(this, 10);
                }
            } else if (size <= 6) { //五到六张
                linearParams.height = MApplication.WIDTH * 2 / 3 + DpOrSp2PxUtil.dp2pxConvertInt(this, 10);
            } else {
                linearParams.height = MApplication.WIDTH + DpOrSp2PxUtil.dp2pxConvertInt(this, 20);
            }


            // The adapter gets the same span count as the layout manager, so both use the same
            // column count.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, spanCount);
            recyclerView_item.setLayoutManager(gridLayoutManager);

            CircleAdapterItemAdapter circleAdapterItemAdapter = new CircleAdapterItemAdapter(this, spanCount);
            circleAdapterItemAdapter.refrenshData(data.getImages());
            recyclerView_item.setAdapter(circleAdapterItemAdapter);
        }


        FullLinearLayoutManager linearLayoutManager = new FullLinearLayoutManager(this);

        recycleview.setLayoutManager(linearLayoutManager);

        // The 6 passed here matches the "type" value sent with the comment list and new-comment
        // requests.
        mAdapter = new CommentListAdapte(this, true, 6);
        recycleview.setAdapter(mAdapter);

        // Loading more keeps the current sequence, so the next request continues after the last
        // comment already shown.
        recycleview.setOnLoadMoreListener(new LoadMoreRecyclerView.onLoadMoreListener() {
            @Override
            public void onLoadMore() {
                isRefresh = false;
                initData();
            }
        });

        // The first page is requested only after the adapter is attached, because the response
        // writes into mAdapter.
        refresh();

    }

    /**
     * Used for the first load and after a successful comment; resetting sequence to 0 restarts
     * paging so the new comment can appear.
     */
    private void refresh() {
        isRefresh = true;
        sequence = 0;
        initData();
    }


    /**
     * Handles every click bound by the view binder; each branch picks its action from the view id.
     */
    @OnClick({R.id.ll_dz, R.id.ll_share, R.id.ll_comment, R.id.comment_send, R.id.iv_icon, R.id.im_jb, R.id.view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_icon:
                AppUtils.toUserInfoAcivity(this, data.getUid(), data.getIsV());
                break;
            case R.id.comment_send:
                // The trimmed text must be non-empty; only then is it sent, also trimmed, through
                // doComment.
                if (TextUtils.isEmpty(commentInfo.getText().toString().trim())) {
                    T.ss("请输入评论内容");
                } else {
                    doComment(commentInfo.getText().toString().trim());
                }

                break;
            case R.id.ll_comment:
                // Opening the input panel requires login; the panel is only shown here and is
                // hidden again by the view case or after a successful send.
                if (AppUtils.isLoginNew(this, true)) {
                    if (rlTalk.getVisibility() == View.GONE) {
                        rlTalk.setVisibility(View.VISIBLE);
                    }

                }

                break;
            case R.id.ll_dz:
                if (AppUtils.isLogin(this, true)) {
                    // A tipoff already praised in the delivered data or on this screen cannot be
                    // praised again from here.
                    if (data.isStatus() || isPraised) { //点赞了,就不能点了
                        return;
                    } else {
                        praise();
                    }
                }

                break;
            case R.id.ll_share:
                // Shares the tipoff's share URL, id, content and cover; the leading 11 is passed
                // through unchanged.
                ShareUtil.getInstance(this).showShare(11, data.getTipoffShareUrl(), data.getTipoffId(), data.getContent(), data.getCover());
                break;
            case R.id.im_jb:
                // Opens BoomPolicemanActivity with only the tipoff id.
                Intent intent = new Intent(this, BoomPolicemanActivity.class);
                intent.putExtra("tipoffId",data.getTipoffId());
                startActivity(intent);
                break;
            case R.id.view:
                // Tapping this view collapses an open comment panel and does nothing when it is
                // already hidden.
                if(rlTalk.getVisibility()==View.VISIBLE){ //收起评论输入框
                    rlTalk.setVisibility(View.GONE);
                }
                break;

        }
    }


    private void initData() {
        // Copies isRefresh at send time, since a later refresh() or load-more may change the field
        // before this response arrives.
        final boolean refresh = isRefresh;
        HashMap<String, Object> map = new HashMap<>();
        map.put("commentType", 1);
        // lastRecordDate carries the paging cursor; 0 on a refresh asks for the newest page.
        map.put("lastRecordDate", sequence);
        map.put("objectId", data.getTipoffId());
        map.put("type", 6);

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(map, 0));

        // The call is tied to the activity lifecycle, runs on the io scheduler and delivers
        // results on the main thread, where the views and the adapter can be touched.
        ServiceFactory.getApis().getCommentList(body).
                compose(this.<NewBaseBean>bindToLifecycle())
                .subscribeOn(Schedulers.io())//请求网络 在调度者的io线程
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//回调 在主线程
                .subscribe(new DisposableObserver<NewBaseBean>() {

                    @Override
                    public void onNext(NewBaseBean newBaseBean) {
                        // Any code other than "000000" shows the server message and leaves the
                        // list and cursor unchanged.
                        if (newBaseBean == null || !"000000".equals(newBaseBean.getBase().getCode())) {
                            T.ss(newBaseBean.getBase().getMsg());
                            return;
                        }
                        if (newBaseBean.getData() != null) {
                            // The payload is decrypted before it is parsed into the comment list
                            // bean.
                            FirstCommentListBean bean = GsonTools.changeGsonToBean(StringUtil.decrypt(newBaseBean.getData()), FirstCommentListBean.class);

                            if (bean != null && bean.getData() != null) {
                                // The flag is the one this request was sent with.
                                if (refresh) {
                                    mAdapter.refrenshData(bean.getData());
                                } else {
                                    mAdapter.addData(bean.getData());
                                }

                                // An empty page leaves the cursor as it was. Otherwise it moves to
                                // the last item: if the page ends with seqence 1700, the next
                                // load-more sends lastRecordDate 1700.
                                if (bean.getData().size() > 0) {
                                    sequence = bean.getData().get(bean.getData().size() - 1).getSeqence();
                                }
                            }

                        }

                    }

                    // After each successful load, the empty view is shown only when the adapter
                    // holds no comments at all, counting all pages appended so far.
                    @Override
                    public void onComplete() {
                        if (rlEmpty != null && mAdapter != null) {
                            if (mAdapter.getDatas().size() > 0) {
                                rlEmpty.setVisibility(View.GONE);
                            } else {
                                rlEmpty.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    // On failure, the list keeps whatever it already showed, the empty view
                    // follows the same rule as in onComplete, and the network error string is
                    // displayed.
                    @Override
                    public void onError(Throwable e) {
                        if (rlEmpty != null && mAdapter != null) {
                            if (mAdapter.getDatas().size() > 0) {
                                rlEmpty.setVisibility(View.GONE);
                            } else {
                                rlEmpty.setVisibility(View.VISIBLE);
                            }
                            T.ss(getString(R.string.net_err));
                        }
                    }


                });




    }




    /**
     * Sends a new comment on this tipoff, tagged with the user name and head image saved in
     * preferences. On success it reloads comments from the first page and bumps the local count.
     */
    private void doComment(String content) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("content", content);
        map.put("userImage", sp.getString("user_head_url"));
        map.put("userName", sp.getString("user_name"));
        map.put("id", data.getTipoffId());
        map.put("type", 6);

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(map, 0));

        ServiceFactory.getApis().doComment(body).
                compose(this.<NewBaseBean>bindToLifecycle())
                .subscribeOn(Schedulers.io())//请求网络 在调度者的io线程
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//回调 在主线程
                .subscribe(new DisposableObserver<NewBaseBean>() {


                               @Override
                               public void onComplete() {

                               }

                               @Override
                               public void onError(Throwable e) {
                                   T.ss(getString(R.string.net_err));
                               }

                               @Override
                               public void onNext(NewBaseBean newBaseBean) {
                                   if (newBaseBean == null || !"000000".equals(newBaseBean.getBase().getCode())) {
                                       T.ss(newBaseBean.getBase().getMsg());
                                       return;
                                   }

                                   if (newBaseBean.getData() != null) {
                                       DoCommentBean bean = GsonTools.changeGsonToBean(StringUtil.decrypt(newBaseBean.getData()), DoCommentBean.class);
                                       // The comment list is reloaded before the count is raised,
                                       // and the count is raised before the event is built, so the
                                       // event carries the new total. The input is cleared and the
                                       // panel hidden only after the server accepts the comment.
                                       if (bean != null && bean.getData() != null) {
                                           //刷新数据
                                           refresh();
                                           //数据更新
                                           data.setCommentCnt(data.getCommentCnt() + 1);
                                           tv_comment.setText("" + data.getCommentCnt());
                                           commentInfo.setText("");
                                           AppUtils.hind(commentInfo);
                                           rlTalk.setVisibility(View.GONE);

                                           //刷新父界面数据
                                           CircleRefreshItemEvent circleRefreshItemEvent = new CircleRefreshItemEvent(getIntent().getIntExtra("pos", 0), data.getCommentCnt(), data.getPraiseNum(), false);
                                           // "pos" defaults to 0 when the caller gave no position;
                                           // the final false marks this as a comment update, where
                                           // praise() passes true.
                                           EventBus.getDefault().post(circleRefreshItemEvent);
                                       }
                                   }
                               }

                           }

                );
    }

    /**
     * 点赞
     */
    private void praise() {
        // Sends one praise for the tipoff. Only a success code changes any state: isPraised, the
        // icon, the count, and an event for the item at "pos".
        try {


            HashMap<String, Object> map = new HashMap<>();

            map.put("actionType", 0);
            map.put("objectId", data.getTipoffId());
            map.put("type", 1);

            RequestBody body = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(map, 0));

            ServiceFactory.getApis().praiseOrTramp(body).compose(this.<NewBaseBean>bindToLifecycle())
                    .subscribeOn(Schedulers.io())//请求网络 在调度者的io线程
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())//回调 在主线程
                    .subscribe(new DisposableObserver<NewBaseBean>() {
                        @Override
                        public void onNext(@NonNull NewBaseBean newBaseBean) {

                            if (newBaseBean == null || !"000000".equals(newBaseBean.getBase().getCode())) {
                                T.ss("操作失败");
                                return;
                            }

                            // Setting isPraised first makes further taps on ll_dz return early, so
                            // the count shown here rises at most once per screen.
                            isPraised = true;
                            im_dz.setImageResource(R.mipmap.circle_adapter_item_dz);
                            data.setPraiseNum(data.getPraiseNum() + 1);
                            tv_dz.setText("" + data.getPraiseNum());
                            //刷新父界面数据
                            CircleRefreshItemEvent circleRefreshItemEvent = new CircleRefreshItemEvent(getIntent().getIntExtra("pos", 0), data.getCommentCnt(), data.getPraiseNum(), true);
                            // The praise count in the event is the incremented one; the true flag
                            // distinguishes it from the comment update sent by doComment.
                            EventBus.getDefault().post(circleRefreshItemEvent);


                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(@NonNull Throwable e) {

                        }
                    });
        } catch (Exception e) {

        }
    }
}
