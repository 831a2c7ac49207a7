/*
 * Shows one paged list for a user (comments, circle posts, videos or articles), picked by the
 * "type" argument, with pull-to-refresh, load-more and a reload image. A pull or a reload tap sets
 * isRefresh and resets the sequence cursor to 0, while load-more keeps the cursor; initData then
 * sends the request to the fetcher for the type. Each fetcher posts uid and the cursor as JSON,
 * decrypts and parses the payload on the main thread, moves the cursor to the last item's
 * sequence, and replaces or appends the adapter's items. Completion and error both end the pull,
 * reset load-more and show the reload image when the list is empty. In the comment list, tapping
 * an item fetches its detail and opens the matching screen.
 */
package com.eltetor.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZalvoLix.activity.fragment.BaseFragment;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.ListUserCommentBean;
import com.eltetor.bean.MyArticleListBean;
import com.eltetor.bean.MyVideoCommentBean;
import com.eltetor.bean.MyVideoListBean;
import com.eltetor.bean.NewBaseBean;
import com.eltetor.bean.NewsEntity;
import com.eltetor.bean.QueryTipoffListBean;
import com.eltetor.http.ServiceFactory;
import com.eltetor.ui.activity.CircleDetillActivity;
import com.eltetor.ui.activity.GreatVideoActivity;
import com.eltetor.ui.activity.NewsDetailActivity;
import com.eltetor.ui.activity.VideosDetailActivity;
import com.eltetor.ui.adapter.MyArticleListAdapter;
import com.eltetor.ui.adapter.MyCircleAdapter;
import com.eltetor.ui.adapter.MyCommentListAdapter;
import com.eltetor.ui.adapter.MyVideoListAdapter;
import com.eltetor.ui.view.LoadMoreRecyclerView;
import com.eltetor.utils.GsonTools;
import com.eltetor.utils.StringUtil;
import com.todaycity.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Expects the arguments uid, type (0 to 3), isV and isUserSelf before its view is created.
 */
public class ReleaseItemFragment extends BaseFragment {
    /**
     * The three views are assigned by the generated binder in onCreateView and set back to null in
     * onDestroyView; the null checks in the response callbacks rely on that.
     */
    @Bind(R.id.recycleview)
    LoadMoreRecyclerView recycleview;
    @Bind(R.id.ptr)
    PtrClassicFrameLayout ptr;
    @Bind(R.id.iv_videos_reload)
    ImageView videosReload;

    /**
     * Created on the first successful page and kept on the fragment, so it outlives a rebuilt
     * view. Its concrete class follows type: comment, circle, video or article adapter.
     */
    private RecyclerView.Adapter adapter;
    private String uid;
    /**
     * Paging cursor sent as lastRecordDate. 0 asks for the first page; otherwise it holds the last
     * received item's sequence. Example: a page whose last item has sequence 1234 makes the next
     * load-more send 1234.
     */
    private long sequence;
    /**
     * True means replace the adapter's items (pull or reload tap) and false means append them
     * (load-more). Each fetcher copies it when the request is made.
     */
    private boolean isRefresh;
    /**
     * Passed to the comment, circle and video adapters.
     */
    private boolean isUserSelf;
    private int type = -1;//0评论列表     1圈子列表    2视频列表    3文章列表
    /**
     * Read from the arguments with default 0, then passed to the comment and video adapters and to
     * the player intent.
     */
    private int isV;//是否已v认证

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_release_item, container, false);
        rootView = view.findViewById(R.id.rootView);
        ButterKnife.bind(this, view);
        // getArguments() is used without a null check, so the fragment must be created with an
        // arguments Bundle.
        uid = getArguments().getString("uid");
        type = getArguments().getInt("type", -1);
        isV = getArguments().getInt("isV", 0);
        isUserSelf = getArguments().getBoolean("isUserSelf", false);
        // A missing type leaves the list uninitialised: no pull handler, no automatic first load
        // and no load-more listener.
        if (type == -1) {
            T.ss("数据错误");
        } else {
            initView();
        }
        return view;
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Two columns for the video list (type 2) and one column for the other lists.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.getContext(), type != 2 ? 1 : 2);
        recycleview.setLayoutManager(gridLayoutManager);
        ptr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull may start only when the RecyclerView itself cannot scroll further up,
                // that is, when it shows its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recycleview, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Same reset as a reload tap: the first page, in replace mode.
                isRefresh = true;
                sequence = 0;
                initData();
            }
        });
        // Drags that are mostly horizontal are not treated as pulls.
        ptr.disableWhenHorizontalMove(true);
        // The first page is loaded by triggering the pull 200 ms after setup, which runs
        // onRefreshBegin. The null check covers a view destroyed during that delay, since unbind
        // clears ptr.
        ptr.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (ptr != null)
                    ptr.autoRefresh();
            }
        }, 200);
        recycleview.setOnLoadMoreListener(new LoadMoreRecyclerView.onLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A pending refresh reloads page 1; its completion clears the load-more state.
                if (ptr.isRefreshing()) {
                    return;
                }
                // Load-more keeps the current sequence, so the server returns the page after the
                // last item shown.
                isRefresh = false;
                initData();
            }
        });
    }

    /**
     * 请求数据
     */
    private void initData() {
        // Each type maps to exactly one list endpoint; any other value sends no request.
        if (type == 0) {
            getListUserComment();
        } else if (type == 1) {
            getListUserTipoffV3();
        } else if (type == 2) {
            getListMyVideo();
        } else if (type == 3) {
            getMyArticleList();
        }

    }

    /**
     * 获取我的文章列表
     */
    private void getMyArticleList() {
        // The mode is captured now because a later pull, load-more or reload tap can change
        // isRefresh before this response arrives.
        final boolean refresh = isRefresh;
        HashMap<String, Object> map = new HashMap<>();
        // The cursor and uid are serialised by StringUtil.toRequestBody and sent as
        // application/json. The comment, circle and video fetchers send the same shape.
        map.put("lastRecordDate", sequence);
        map.put("uid", uid);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(map, 0));
        // The request runs on the io scheduler and the callbacks run on the main thread, because
        // they change views.
        ServiceFactory.getApis().getMyArticleList(body)
                .compose(this.<NewBaseBean>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {
                    @Override
                    public void onComplete() {
                        // After onDestroyView the binder has nulled these views, so a late
                        // response changes no UI.
                        if (ptr == null || recycleview == null)
                            return;
                        // refreshComplete is called only while a pull is showing; load-more and
                        // reload taps never start one.
                        if (ptr.isRefreshing())
                            ptr.refreshComplete();
                        // Resets the RecyclerView's load-more state after every request, whether
                        // it succeeded or not.
                        recycleview.setLoadMore(false);
                        // The reload image shows when no adapter exists yet or the adapter holds
                        // zero items, and hides otherwise. Example: a first request that fails
                        // leaves adapter null, so the image appears for a retry.
                        if (adapter != null) {
                            if (adapter.getItemCount() == 0) {
                                videosReload.setVisibility(View.VISIBLE);
                            } else {
                                videosReload.setVisibility(View.GONE);
                            }
                        } else {
                            videosReload.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Here a destroyed view also skips the network-error toast below.
                        if (ptr == null || recycleview == null)
                            return;
                        if (ptr.isRefreshing())
                            ptr.refreshComplete();
                        recycleview.setLoadMore(false);
                        if (adapter != null) {
                            if (adapter.getItemCount() == 0) {
                                videosReload.setVisibility(View.VISIBLE);
                            } else {
                                videosReload.setVisibility(View.GONE);
                            }
                        } else {
                            videosReload.setVisibility(View.VISIBLE);
                        }
                        T.ss(getString(R.string.net_err));
                    }

                    @Override
                    public void onNext(NewBaseBean bean) {
                        if (bean != null) {
                            // Only the code "000000" is parsed; any other code shows the server's
                            // msg instead.
                            if ("000000".equals(bean.getBase().getCode())) {
                                if (bean.getData() != null) {
                                    // The data string is decrypted with StringUtil.decrypt before
                                    // Gson parsing. A null bean, null data or a list that fails to
                                    // parse is ignored without a message.
                                    MyArticleListBean list = GsonTools.changeGsonToBean(StringUtil.decrypt(bean.getData()), MyArticleListBean.class);
                                    if (list != null && list.getData() != null) {
                                        // The cursor becomes the last article's sequence; an empty
                                        // page leaves it unchanged.
                                        if (list.getData().size() > 0)
                                            sequence = list.getData().get(list.getData().size() - 1).getSeqence();
                                        // The first successful page creates the article adapter
                                        // and attaches it.
                                        if (adapter == null) {
                                            adapter = new MyArticleListAdapter(getContext());
                                            recycleview.setAdapter(adapter);
                                        }
                                        // Covers a rebuilt view: the adapter field survives on the
                                        // fragment, but a newly inflated RecyclerView starts
                                        // without an adapter.
                                        if (recycleview.getAdapter() == null)
                                            recycleview.setAdapter(adapter);
                                        // Replace on refresh and append on load-more, using the
                                        // mode captured before the request.
                                        if (refresh) {
                                            ((MyArticleListAdapter) adapter).refrenshData(list.getData());
                                        } else {
                                            ((MyArticleListAdapter) adapter).addData(list.getData());
                                        }
                                    }
                                }
                            } else {//提示接口请求错误
                                T.ss(bean.getBase().getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * 获取用户评论列表
     */
    private void getListUserComment() {
        // Same flow as the article fetcher; the adapter created here also carries the item click
        // handling.
        final boolean refresh = isRefresh;
        HashMap<String, Object> map = new HashMap<>();
        map.put("lastRecordDate", sequence);
        map.put("uid", uid);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(map, 0));
        ServiceFactory.getApis().getListUserComment(body)
                .compose(this.<NewBaseBean>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {
                    // Same view-state handling as in the article fetcher.
                    @Override
                    public void onComplete() {
                        if (ptr == null || recycleview == null)
                            return;
                        if (ptr.isRefreshing())
                            ptr.refreshComplete();
                        recycleview.setLoadMore(false);
                        if (adapter != null) {
                            if (adapter.getItemCount() == 0) {
                                videosReload.setVisibility(View.VISIBLE);
                            } else {
                                videosReload.setVisibility(View.GONE);
                            }
                        } else {
                            videosReload.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (ptr == null || recycleview == null)
                            return;
                        if (ptr.isRefreshing())
                            ptr.refreshComplete();
                        recycleview.setLoadMore(false);
                        if (adapter != null) {
                            if (adapter.getItemCount() == 0) {
                                videosReload.setVisibility(View.VISIBLE);
                            } else {
                                videosReload.setVisibility(View.GONE);
                            }
                        } else {
                            videosReload.setVisibility(View.VISIBLE);
                        }
                        T.ss(getString(R.string.net_err));
                    }

                    @Override
                    public void onNext(NewBaseBean bean) {
                        if (bean != null) {
                            if ("000000".equals(bean.getBase().getCode())) {
                                // Parsed without checking data for null. A null bean shows
                                // data_err, and an unparsed list or a list with null data shows
                                // the server's msg.
                                ListUserCommentBean list = GsonTools.changeGsonToBean(StringUtil.decrypt(bean.getData()), ListUserCommentBean.class);
                                if (list != null && list.getData() != null) {
                                    if (list.getData().size() > 0)
                                        sequence = list.getData().get(list.getData().size() - 1).getSeqence();
                                    if (adapter == null) {
                                        // The click handler is attached once, when the adapter is
                                        // created, and branches on the tapped item's objectType.
                                        adapter = new MyCommentListAdapter(getContext(), isUserSelf, isV);
                                        ((MyCommentListAdapter) adapter).setOnClick(new MyCommentListAdapter.OnClick() {
                                            @Override
                                            public void onClick(ListUserCommentBean.DataBean data) {
                                                // objectType 5 fetches a news detail, 6 a circle
                                                // detail and 20 a video detail; 21 opens
                                                // GreatVideoActivity at once from the item's own
                                                // fields. Any other objectType does nothing.
                                                if (data.getObjectType() == 5) {
                                                    getNewsDetail(data.getObjectId());
                                                } else if (data.getObjectType() == 6) {
                                                    getTipoffDetail(data.getObjectId());
                                                } else if (data.getObjectType() == 20) {
                                                    getvideoDetail(data.getObjectId());
                                                } else if (data.getObjectType() == 21) {
                                                    // No request is made for this case. groupId is sent
                                                    // empty, isCollection and praiseCnt are fixed at 0,
                                                    // and thumbnail comes from the item's objectImage
                                                    // url.
                                                    Intent firstIntent = new Intent(getActivity(),
                                                            GreatVideoActivity.class);
                                                    firstIntent.putExtra("playUrl", data.getPlayUrl());
                                                    firstIntent.putExtra("groupId", "");
                                                    firstIntent.putExtra("userId", data.getUid());
                                                    firstIntent.putExtra("id", data.getObjectId());
                                                    firstIntent.putExtra("name",
                                                            data.getUserName());
                                                    firstIntent.putExtra("pic",
                                                            data.getUserImage());
                                                    firstIntent.putExtra("videoId",
                                                            data.getObjectId());
                                                    firstIntent.putExtra("title",
                                                            data.getObjectTitle());
                                                    firstIntent.putExtra("isCollection", 0);
                                                    firstIntent.putExtra("link", data.getLink());
                                                    firstIntent.putExtra("commentCount", data.getCommentCount());
                                                    firstIntent.putExtra("praiseCnt", 0);
                                                    firstIntent.putExtra("thumbnail", data.getObjectImage().getUrl());
                                                    firstIntent.putExtra("isV", isV);
                                                    getContext().startActivity(firstIntent);
                                                }
                                            }
                                        });
                                        recycleview.setAdapter(adapter);
                                    }
                                    // Re-attaches the kept adapter to a rebuilt RecyclerView, as
                                    // in the article fetcher.
                                    if (recycleview.getAdapter() == null)
                                        recycleview.setAdapter(adapter);
                                    if (refresh) {
                                        ((MyCommentListAdapter) adapter).refrenshData(list.getData());
                                    } else {
                                        ((MyCommentListAdapter) adapter).addData(list.getData());
                                    }
                                } else {
                                    T.ss(bean.getBase().getMsg());
                                }
                            } else {//提示接口请求错误
                                T.ss(bean.getBase().getMsg());
                            }
                        } else {
                            T.ss(getString(R.string.data_err));
                        }
                    }
                });
    }


    /**
     * 获取圈子列表
     */
    private void getListUserTipoffV3() {
        // Same paging flow; the circle payload has a different shape and decryption.
        final boolean refresh = isRefresh;
        HashMap<String, Object> map = new HashMap<>();
        map.put("lastRecordDate", sequence);
        map.put("uid", uid);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(map, 0));
        // The request and threading are the same as in the other list fetchers.
        ServiceFactory.getApis().getListUserTipoffV3(body)
                .compose(this.<NewBaseBean>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {
                    @Override
                    public void onComplete() {
                        if (ptr == null || recycleview == null)
                            return;
                        if (ptr.isRefreshing())
                            ptr.refreshComplete();
                        recycleview.setLoadMore(false);
                        if (adapter != null) {
                            if (adapter.getItemCount() == 0) {
                                videosReload.setVisibility(View.VISIBLE);
                            } else {
                                videosReload.setVisibility(View.GONE);
                            }
                        } else {
                            videosReload.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Here a destroyed view skips only the view updates; the network-error
                        // toast still shows.
                        if (ptr != null && recycleview != null) {
                            if (ptr.isRefreshing())
                                ptr.refreshComplete();
                            recycleview.setLoadMore(false);
                            if (adapter != null) {
                                if (adapter.getItemCount() == 0) {
                                    videosReload.setVisibility(View.VISIBLE);
                                } else {
                                    videosReload.setVisibility(View.GONE);
                                }
                            } else {
                                videosReload.setVisibility(View.VISIBLE);
                            }
                        }
                        T.ss(getString(R.string.net_err));
                    }

                    @Override
                    public void onNext(NewBaseBean bean) {
                        if (bean != null) {
                            if ("000000".equals(bean.getBase().getCode())) {
                                // Decrypted with decryptNew and parsed straight into the inner
                                // DataBean, whose items are in tipoffList.
                                QueryTipoffListBean.DataBean list = GsonTools.changeGsonToBean(StringUtil.decryptNew(bean.getData()), QueryTipoffListBean.DataBean.class);
                                if (list != null) {
                                    // The cursor comes from the last circle item's sequence; an
                                    // empty page leaves it unchanged.
                                    if (list.getTipoffList().size() > 0)
                                        sequence = list.getTipoffList().get(list.getTipoffList().size() - 1).getSeqence();
                                    if (adapter == null) {
                                        adapter = new MyCircleAdapter(getContext(), isUserSelf);
                                        recycleview.setAdapter(adapter);
                                    }
                                    if (recycleview.getAdapter() == null)
                                        recycleview.setAdapter(adapter);
                                    // Items are applied only while both the attached adapter and
                                    // the field are MyCircleAdapter, which the type-based creation
                                    // above provides.
                                    if (recycleview.getAdapter() instanceof MyCircleAdapter) {
                                        if (adapter != null && adapter instanceof MyCircleAdapter) {
                                            if (refresh) {
                                                ((MyCircleAdapter) adapter).refrenshData(list.getTipoffList());
                                            } else {
                                                ((MyCircleAdapter) adapter).addData(list.getTipoffList());
                                            }
                                        }
                                    }
                                } else {
                                    // A payload that fails to parse shows the server's msg even
                                    // though the code was "000000".
                                    T.ss(bean.getBase().getMsg());
                                }
                            } else {//提示接口请求错误
                                T.ss(bean.getBase().getMsg());
                            }
                        } else {
                            T.ss(getString(R.string.data_err));
                        }
                    }
                });
    }

    /**
     * 获取我的视频列表
     */
    private void getListMyVideo() {
        // Same paging flow for the two-column video grid.
        final boolean refresh = isRefresh;
        HashMap<String, Object> map = new HashMap<>();
        map.put("lastRecordDate", sequence);
        map.put("uid", uid);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(map, 0));
        ServiceFactory.getApis().getListMyVideo(body)
                .compose(this.<NewBaseBean>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {
                    // Same view-state handling as in the other list fetchers.
                    @Override
                    public void onComplete() {
                        if (ptr == null || recycleview == null)
                            return;
                        if (ptr.isRefreshing())
                            ptr.refreshComplete();
                        recycleview.setLoadMore(false);
                        if (adapter != null) {
                            if (adapter.getItemCount() == 0) {
                                videosReload.setVisibility(View.VISIBLE);
                            } else {
                                videosReload.setVisibility(View.GONE);
                            }
                        } else {
                            videosReload.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // As in the circle fetcher, the error toast still shows after the view is
                        // destroyed.
                        if (ptr != null && recycleview != null) {
                            if (ptr.isRefreshing())
                                ptr.refreshComplete();
                            recycleview.setLoadMore(false);
                            if (adapter != null) {
                                if (adapter.getItemCount() == 0) {
                                    videosReload.setVisibility(View.VISIBLE);
                                } else {
                                    videosReload.setVisibility(View.GONE);
                                }
                            } else {
                                videosReload.setVisibility(View.VISIBLE);
                            }
                        }
                        T.ss(getString(R.string.net_err));
                    }

                    @Override
                    public void onNext(NewBaseBean bean) {
                        if (bean != null) {
                            if ("000000".equals(bean.getBase().getCode())) {
                                // Video items expose getSequence rather than getSeqence; otherwise
                                // the cursor step matches the other lists.
                                MyVideoListBean list = GsonTools.changeGsonToBean(StringUtil.decrypt(bean.getData()), MyVideoListBean.class);
                                if (list != null) {
                                    if (list.getData().size() > 0)
                                        sequence = list.getData().get(list.getData().size() - 1).getSequence();
                                    if (adapter == null) {
                                        adapter = new MyVideoListAdapter(getContext(), isUserSelf, isV);
                                        recycleview.setAdapter(adapter);
                                    }
                                    if (recycleview.getAdapter() == null)
                                        recycleview.setAdapter(adapter);
                                    // As in the circle fetcher, items are applied only when both
                                    // adapters are MyVideoListAdapter.
                                    if (recycleview.getAdapter() instanceof MyVideoListAdapter) {
                                        if (adapter != null && adapter instanceof MyVideoListAdapter) {
                                            if (refresh) {
                                                ((MyVideoListAdapter) adapter).refrenshData(list.getData());
                                            } else {
                                                ((MyVideoListAdapter) adapter).addData(list.getData());
                                            }
                                        }
                                    }
                                } else {
                                    T.ss(bean.getBase().getMsg());
                                }
                            } else {//提示接口请求错误
                                T.ss(bean.getBase().getMsg());
                            }
                        } else {
                            T.ss(getString(R.string.data_err));
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs the binder's unbind, nulling the three views; responses still in flight then see
        // null views and skip their UI work.
        ButterKnife.unbind(this);
    }

    /**
     * Each detail lookup shows a progress dialog first; onComplete or onError dismisses it, and a
     * successful parse opens the detail screen.
     */
    private void getNewsDetail(String id) {
        showProgressDialog("正在获取详情");
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(map, 0));
        // Uses decryptNew, like the circle list and the other two detail lookups.
        ServiceFactory.getApis().getNewsDetail(body)
                .compose(ReleaseItemFragment.this.<NewBaseBean>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {
                    @Override
                    public void onComplete() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgressDialog();
                        T.ss(getString(R.string.net_err));
                    }

                    @Override
                    public void onNext(NewBaseBean bean) {
                        if (bean != null) {
                            if ("000000".equals(bean.getBase().getCode())) {
                                if (bean.getData() != null) {
                                    NewsEntity news = GsonTools.changeGsonToBean(StringUtil.decryptNew(bean.getData()), NewsEntity.class);
                                    if (news != null) {
                                        Intent intent1 = new Intent(getContext(), NewsDetailActivity.class);
                                        // The requested id is set on the parsed entity before it
                                        // goes to NewsDetailActivity as the "news" extra.
                                        news.setId(id);
                                        intent1.putExtra("news", news);
                                        getContext().startActivity(intent1);
                                    }
                                }
                            } else {
                                // A code other than "000000" shows the server's msg; a null bean
                                // or null data does nothing beyond dismissing the dialog.
                                T.ss(bean.getBase().getMsg());
                            }
                        }

                    }
                });
    }

    // 这是获取视频详情
    private void getvideoDetail(String id) {
        showProgressDialog("正在获取详情");
        HashMap<String, Object> map = new HashMap<>();
        // The video endpoint keys the id as videoId; the news and circle lookups use id.
        map.put("videoId", id);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(map, 0));
        ServiceFactory.getApis().getvideoDetail(body)
                .compose(ReleaseItemFragment.this.<NewBaseBean>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {
                    @Override
                    public void onComplete() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgressDialog();
                        T.ss(getString(R.string.net_err));
                    }

                    @Override
                    public void onNext(NewBaseBean bean) {
                        if (bean != null) {
                            if ("000000".equals(bean.getBase().getCode())) {
                                if (bean.getData() != null) {
                                    MyVideoCommentBean videoCommentBean = GsonTools.changeGsonToBean(StringUtil.decryptNew(bean.getData()), MyVideoCommentBean.class);
                                    // VideosDetailActivity opens only when the parsed response
                                    // contains a video; flag is passed as the string "2".
                                    if (videoCommentBean != null && videoCommentBean.getVideo() != null) {
                                        Intent intent1 = new Intent(getContext(),
                                                VideosDetailActivity.class);
                                        intent1.putExtra("video", videoCommentBean.getVideo());
                                        intent1.putExtra("flag","2");
                                        getContext().startActivity(intent1);
                                    }

                                }
                            } else {
                                T.ss(bean.getBase().getMsg());
                            }
                        }

                    }
                });
    }

    // 圈子详情
    private void getTipoffDetail(String id) {
        // Same dialog and request flow as the news lookup, for a circle item.
        showProgressDialog("正在获取详情");
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(map, 0));
        ServiceFactory.getApis().getTipoffDetail(body)
                .compose(ReleaseItemFragment.this.<NewBaseBean>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {
                    @Override
                    public void onComplete() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgressDialog();
                        T.ss(getString(R.string.net_err));
                    }

                    @Override
                    public void onNext(NewBaseBean bean) {
                        if (bean != null) {
                            if ("000000".equals(bean.getBase().getCode())) {
                                if (bean.getData() != null) {
                                    // The response parses into a single circle item, the same type
                                    // the circle list shows, and CircleDetillActivity receives it
                                    // with comment false and pos 0.
                                    QueryTipoffListBean.DataBean.TipoffListBean entity = GsonTools.changeGsonToBean(StringUtil.decryptNew(bean.getData()), QueryTipoffListBean.DataBean.TipoffListBean.class);
                                    if (entity != null) {
                                        Intent circleIntent = new Intent(getContext(), CircleDetillActivity.class);
                                        circleIntent.putExtra("data", entity);
                                        circleIntent.putExtra("comment", false);
                                        circleIntent.putExtra("pos", 0);
                                        getContext().startActivity(circleIntent);
                                    }

                                }
                            } else {
                                T.ss(bean.getBase().getMsg());
                            }
                        }

                    }
                });
    }

    /**
     * Bound through the generated binder's debounced listener on the reload image.
     */
    @OnClick(R.id.iv_videos_reload)
    public void onViewClicked() {
        // Same reset as a pull, but no pull animation starts, so ptr is not refreshing and
        // load-more is not blocked while this request runs.
        isRefresh = true;
        sequence = 0;
        initData();
    }
}
