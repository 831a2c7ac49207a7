/*
 * Shows a user's profile page: a header with avatar, name and per-category counts, and a tabbed
 * pager of ReleaseItemFragment lists. onCreate takes the target uid from the intent, or the
 * logged-in user's id when it is empty, then starts an asynchronous user-detail request. When the
 * detail response parses, the server's isV value replaces the intent's, the tabs are built and the
 * header is filled. For isV 1 it also queries the follow state, which sets the shared action flag
 * read by the follow button's click handler to call subscribeMedia. Failed responses reset the
 * header to default images and zero counts without building any tabs.
 */
package com.eltetor.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZalvoLix.activity.BaseActivity;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.NewBaseBean;
import com.eltetor.bean.UserDetileBean;
import com.eltetor.http.ServiceFactory;
import com.eltetor.ui.MApplication;
import com.eltetor.ui.fragment.ReleaseItemFragment;
import com.eltetor.ui.view.HeadIconView;
import com.eltetor.utils.AppUtils;
import com.eltetor.utils.FrescoUtils;
import com.eltetor.utils.GsonTools;
import com.eltetor.utils.StringUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.tablayout.SlidingTabLayout;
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

/**
 * 发布人界面
 */
public class ReleaseActivity extends BaseActivity {
    /**
     * These fields are filled by the generated binder when ButterKnife.bind runs in onCreate, so
     * they are null before that.
     */
    @Bind(R.id.sdv_icon)
    HeadIconView sdvIcon;
    @Bind(R.id.sdv_bg)
    SimpleDraweeView sdvBg;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.ll_new)
    LinearLayout ll_new;
    @Bind(R.id.tv_artacle)
    TextView tv_artacle;
    @Bind(R.id.tv_attaction)
    TextView tvAttaction;
    @Bind(R.id.tv_commentNum)
    TextView tvCommentNum;
    @Bind(R.id.tv_activity)
    TextView tvActivity;
    @Bind(R.id.tv_video)
    TextView tvVideo;
    @Bind(R.id.stl_tab)
    SlidingTabLayout stlTab;
    @Bind(R.id.viewPage)
    ViewPager viewPage;
    /**
     * Id of the profile owner; it is sent in every request and passed to each tab fragment.
     */
    private String uid;
    private MyPagerAdapter pageAdapeter;
    /**
     * mTitles and types are parallel arrays indexed by tab position; initFragment replaces both.
     */
    private String[] mTitles = {"评论", "动态", "视频"};
    private int[] types = {0, 1, 2};
    private List<ReleaseItemFragment> fragments = new ArrayList<>();
    /**
     * 1 when the current user follows this profile, 0 otherwise; the follow button sends the
     * opposite value.
     */
    private int action;//是否已经关注
    /**
     * Passed to every fragment so each list knows whether it shows the viewer's own content.
     */
    private boolean isUserSelf;
    /**
     * Starts from the intent (0 if absent) and is overwritten by the server's value once user
     * details arrive.
     */
    private int isV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release);
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        setStateBar();
        uid = getIntent().getStringExtra("uid");
        isV = getIntent().getIntExtra("isV", 0);
        // An empty or missing uid means the viewer opened their own page.
        if (TextUtils.isEmpty(uid)) {
            isUserSelf = true;
            uid = MApplication.getUserInfo().getUserId();
        } else {
            if (uid.equals(MApplication.getUserInfo().getUserId())) {
                isUserSelf = true;
            } else {
                isUserSelf = false;
            }
        }
        // initData only starts the request, so initView runs first using the intent's isV; the
        // header is corrected when the response arrives.
        initData();
        initView();
    }

    private void initFragment() {
        // Clearing first keeps the list from growing if this is called again.
        fragments.clear();
        if (isV == 1) {
            // For isV 1 four tabs are built; position 0 gets type 3, and positions 1 to 3 get
            // types 0 to 2.
            mTitles = new String[]{"文章", "评论", "动态", "视频"};
            types = new int[]{3, 0, 1, 2};
            for (int i = 0; i < mTitles.length; i++) {
                ReleaseItemFragment releaseItemFragment = new ReleaseItemFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("type", types[i]);
                bundle.putInt("isV", isV);
                bundle.putString("uid", uid);
                bundle.putBoolean("isUserSelf", isUserSelf);
                releaseItemFragment.setArguments(bundle);
                fragments.add(releaseItemFragment);
            }
        } else {
            mTitles = new String[]{"评论", "动态", "视频"};
            types = new int[]{0, 1, 2};
            for (int i = 0; i < mTitles.length; i++) {
                ReleaseItemFragment releaseItemFragment = new ReleaseItemFragment();
                Bundle bundle = new Bundle();
                // Here the type is the loop index, which matches types[i] because types is {0, 1,
                // 2}.
                bundle.putInt("type", i);
                bundle.putInt("isV", isV);
                bundle.putString("uid", uid);
                bundle.putBoolean("isUserSelf", isUserSelf);
                releaseItemFragment.setArguments(bundle);
                fragments.add(releaseItemFragment);
            }
        }
        pageAdapeter = new MyPagerAdapter(getSupportFragmentManager());
        viewPage.setAdapter(pageAdapeter);
        // Keeping as many offscreen pages as there are tabs (3 or 4) retains every fragment
        // instead of recreating them on swipe.
        viewPage.setOffscreenPageLimit(mTitles.length);
        // The tab strip reads its titles from the pager's adapter, so the adapter must be set
        // before this call.
        stlTab.setViewPager(viewPage);
        stlTab.setCurrentTab(0);
    }

    private void initData() {
        // The dialog is closed in onComplete or onError, not in onNext.
        showProgressDialog("获取用户信息");
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        // The uid is serialized into a JSON request body by StringUtil.toRequestBody.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(params, 0));
        // The request runs on the IO scheduler, results are delivered on the main thread, and
        // bindToLifecycle ties the subscription to the activity's lifecycle.
        ServiceFactory.getApis().getUserDtail(
                body
        ).compose(this.<NewBaseBean>bindToLifecycle())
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
                        T.ss(getString(R.string.net_err));
                    }

                    @Override
                    public void onNext(@NonNull NewBaseBean result) {
                        if (result != null) {
                            // "000000" is the success code; any other code shows the server's
                            // message and falls back to the default header.
                            if ("000000".equals(result.getBase().getCode())) {
                                // The data field is decrypted by StringUtil.decryptNew before Gson
                                // maps it to UserDetileBean.
                                UserDetileBean userDetileBean = GsonTools.changeGsonToBean(StringUtil.decryptNew(result.getData()), UserDetileBean.class);
                                if (userDetileBean != null) {
                                    if (isV != userDetileBean.getIsV()) {
                                        isV = userDetileBean.getIsV();
                                    }
                                    // Follow state is only queried for isV 1 profiles; for others
                                    // the follow button stays hidden by initView.
                                    if (isV == 1) {
                                        isSubscribeMedia(uid);
                                    }
                                    // Tabs are built before the header is filled, and only on this
                                    // successful path.
                                    initFragment();
                                    initUser(userDetileBean);
                                } else {
                                    T.ss(result.getBase().getMsg());
                                    initUser();
                                }
                            } else {
                                T.ss(result.getBase().getMsg());
                                initUser();
                            }
                        } else {
                            T.ss(getString(R.string.data_err));
                            initUser();
                        }
                    }
                });

    }

    private void initView() {
        // For isV 1 the follow button's visibility is left to isSubscribeMedia, which decides it
        // once the follow state is known.
        if (isV == 1) {
            ll_new.setVisibility(View.VISIBLE);
        } else {
            tvAttaction.setVisibility(View.GONE);
            ll_new.setVisibility(View.GONE);
        }
    }

    private void initUser(UserDetileBean userDetileBean) {
        // Both images come from the avatar URL; an empty avatar leaves them as they were.
        if (!TextUtils.isEmpty(userDetileBean.getAvatar())) {
            FrescoUtils.displayImageFresco(userDetileBean.getAvatar(), sdvBg, false,false);
            sdvIcon.setImage(userDetileBean.getAvatar(), isV);
        }
        if (isV == 1) {
            ll_new.setVisibility(View.VISIBLE);
            // Counts are appended to the label, so a news count of 12 shows as "文章12".
            tv_artacle.setText("文章" + userDetileBean.getNewsCnt());
        } else {
            ll_new.setVisibility(View.GONE);
        }
        tvName.setText(userDetileBean.getNickname());
        tvCommentNum.setText("评论" + userDetileBean.getCommentCnt());
        tvActivity.setText("动态" + userDetileBean.getTipoffCnt());
        tvVideo.setText("视频" + userDetileBean.getVideoCnt());
    }

    private void initUser() {
        // A "res" URI whose path is the drawable's numeric id lets the image views load a bundled
        // resource as a default.
        sdvIcon.setImageLocal(new Uri.Builder().scheme("res").path(String.valueOf(R.mipmap.mine_user_default_image)).build(), isV);
        sdvBg.setImageURI(new Uri.Builder().scheme("res").path(String.valueOf(R.mipmap.circle_nomal_pic)).build());
        tvName.setText("");
        if (isV == 1) {
            ll_new.setVisibility(View.VISIBLE);
        } else {
            ll_new.setVisibility(View.GONE);
        }
        // The fallback header shows zero for every count and an empty name.
        tvCommentNum.setText("评论0");
        tvActivity.setText("动态0");
        tvVideo.setText("视频0");
    }

    @OnClick(R.id.im_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Reads the activity's fragments and mTitles directly, so a page's title and fragment share
     * the same index.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Returns the current list size, so the pager shows 3 or 4 pages depending on the
            // branch taken in initFragment.
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles == null ? "" : mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments == null ? new Fragment() : fragments.get(position);
        }
    }

    /**
     * 关注或取消关注，ac为1时关注，否则取消
     */
    private void subscribeMedia(final String id, final int ac) {
        // The server receives the profile id and the requested action in one JSON body.
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("action", ac);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(params, 0));
        ServiceFactory.getApis().subscribeMedia(
                body
        ).compose(this.<NewBaseBean>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {
                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A failure to show the toast is caught so a network error cannot also
                        // crash the screen.
                        try {
                            Toast.makeText(ReleaseActivity.this, getString(R.string.net_err), Toast.LENGTH_SHORT).show();
                        } catch (Exception exception) {
                            // 提示失败时忽略
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(@NonNull NewBaseBean result) {
                        if (result != null) {
                            if ("000000".equals(result.getBase().getCode())) {
                                // The button and action flag follow the requested ac, not any
                                // value returned in the response: ac 1 sets action 1 and shows
                                // "已关注".
                                if (ac == 1) {//请求关注
                                    action = 1;
                                    tvAttaction.setText("已关注");
                                    tvAttaction.setBackgroundResource(R.drawable.shape_attaction_text_bg_yes);
                                } else {
                                    action = 0;
                                    tvAttaction.setText("+ 关注");
                                    tvAttaction.setBackgroundResource(R.drawable.shape_attaction_text_bg_no);
                                }
                                // The server's message is shown on success as well as on a failed
                                // code.
                                Toast.makeText(ReleaseActivity.this, result.getBase().getMsg(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(ReleaseActivity.this, result.getBase().getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ReleaseActivity.this, result.getBase().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 是否订阅
     */
    private void isSubscribeMedia(final String id) {
        // Asks whether the current user follows this profile and configures the follow button
        // accordingly.
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(params, 0));
        ServiceFactory.getApis().isSubscribeMedia(
                body
        ).compose(this.<NewBaseBean>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {
                    @Override
                    public void onError(@NonNull Throwable e) {
                        try {
                            Toast.makeText(ReleaseActivity.this, getString(R.string.net_err), Toast.LENGTH_SHORT).show();
                        } catch (Exception exception) {
                            // 提示失败时忽略
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(@NonNull NewBaseBean result) {
                        if (result != null) {
                            if ("000000".equals(result.getBase().getCode())) {
                                // Only the exact decrypted text "true" counts as followed; any
                                // other value is treated as not followed.
                                boolean isSubscribe = "true".equals(StringUtil.decryptNew(result.getData()));
                                if (isSubscribe) {
                                    //已经订阅了当前的自媒体号，点击按钮取消订阅
                                    action = 1;
                                    tvAttaction.setText("已关注");
                                    tvAttaction.setBackgroundResource(R.drawable.shape_attaction_text_bg_yes);
                                } else {
                                    //还没有订阅当前自媒体号，点击按钮订阅
                                    action = 0;
                                    tvAttaction.setText("+ 关注");
                                    tvAttaction.setBackgroundResource(R.drawable.shape_attaction_text_bg_no);
                                }
                                // The button is shown first and then hidden again when the
                                // logged-in user is viewing their own page.
                                tvAttaction.setVisibility(View.VISIBLE);
                                //自己的主页不显示关注按钮
                                if (AppUtils.isLoginNew(ReleaseActivity.this, false) && MApplication.getUserInfo().getUserId().equals(id)) {
                                    tvAttaction.setVisibility(View.GONE);
                                }
                                // The listener is set only after a successful follow-state
                                // response, so the button does nothing until then.
                                tvAttaction.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The click proceeds only when isLoginNew returns true for
                                        // the current context.
                                        if (AppUtils.isLoginNew(ReleaseActivity.this, true)) {
                                            // Toggles from the shared flag: action 1 sends 0 to
                                            // unfollow, otherwise sends 1 to follow.
                                            if (action == 1) {
                                                subscribeMedia(uid, 0);
                                            } else {
                                                subscribeMedia(uid, 1);
                                            }
                                        }
                                    }
                                });
                            } else {
                                Toast.makeText(ReleaseActivity.this, result.getBase().getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ReleaseActivity.this, result.getBase().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

}
