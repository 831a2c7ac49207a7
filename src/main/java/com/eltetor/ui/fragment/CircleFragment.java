/*
 * Shows a pull-to-refresh, load-more list of tipoff entries fetched from getTipoffList, scoped
 * either nationwide or to one city by the type field. A refresh resets the sequence cursor and
 * replaces the list; refreshes come from a pull, an auto-refresh 200 ms after setup, the reload
 * button, a scope or city change, and events. A load-more sends the last row's sequence and
 * appends. Each successful response also posts a delayed banner message to the handler. When
 * ShowFragmentEvent names another fragment, the rows and scroll position are cached and the
 * adapter is emptied; they are restored when this fragment is named again.
 */
package com.eltetor.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZalvoLix.activity.fragment.BaseFragment;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.NewBaseBean;
import com.eltetor.bean.QueryTipoffListBean;
import com.eltetor.http.ServiceFactory;
import com.eltetor.ui.activity.PublishTipoffActivity;
import com.eltetor.ui.adapter.CircleAdapter;
import com.eltetor.ui.event.CircleRefreshItemEvent;
import com.eltetor.ui.event.LoginEvent;
import com.eltetor.ui.event.RefreshCircleDateEvent;
import com.eltetor.ui.event.RefreshCityNameEvent;
import com.eltetor.ui.event.ShowFragmentEvent;
import com.eltetor.ui.view.LoadMoreRecyclerView;
import com.eltetor.utils.AppUtils;
import com.eltetor.utils.DpOrSp2PxUtil;
import com.eltetor.utils.GsonTools;
import com.eltetor.utils.SpUtil;
import com.eltetor.utils.StringUtil;
import com.todaycity.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;

public class CircleFragment extends BaseFragment {

	@Bind(R.id.im_changecity)
	ImageView imChangecity;
	@Bind(R.id.tv_title)
	TextView tvTitle;
	@Bind(R.id.im_release)
	ImageView imRelease;
	@Bind(R.id.recycleview)
	LoadMoreRecyclerView recycleview;
	@Bind(R.id.ptr)
	PtrClassicFrameLayout ptr;
	/**
	 * Paging cursor, sent as lastRecordDate. It is 0 on a refresh; otherwise it holds the seqence
	 * of the last row of the previous successful page.
	 */
	private long sequence;
	@Bind(R.id.iv_videos_reload)
	ImageView videosReload;
	/**
	 * Set before each initData call: true asks for a replacement first page (action 1), false for
	 * the next page (action 0).
	 */
	private boolean isRefresh;
	private GridLayoutManager manager;
	@Bind(R.id.notify_view)
	TextView notifyView;

	private LSharePreference sp;
	private int type = 0;//0代表全国 4代表同城
	/**
	 * Drives the update banner. Message 0 shows the count from arg1, or the no-more text when it
	 * is 0, then schedules message 1 two seconds later to hide it. For example, a page of 10 rows
	 * shows the banner 500 ms after the response and hides it 2 s after that.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Skips the message once the views have been unbound and notifyView is null.
			if (notifyView == null) {
				return;
			}
			switch (msg.what) {
				case 0:
					if (msg.arg1 != 0) {
						notifyView.setText(String.format("发现%1$d条更新", msg.arg1));
					} else {
						notifyView.setText("亲，已经没有更多记录了，待会再来看看吧");
					}
					notifyView.setVisibility(View.VISIBLE);
					Message message = Message.obtain();
					message.what = 1;
					handler.sendMessageDelayed(message, 2000);
					break;
				case 1:
					notifyView.setVisibility(View.GONE);
					break;
				default:
					break;
			}
		}
	};
	/**
	 * Holds a copy of the adapter's rows while this fragment is hidden; show moves them back into
	 * the adapter.
	 */
	private List<QueryTipoffListBean.DataBean.TipoffListBean> tiopDatas = new ArrayList<>();

	private CircleAdapter mAdapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootview = inflater.inflate(R.layout.fragment_circle, container, false);
		rootView = rootview.findViewById(R.id.rootView);
		// Binding must happen before initView, which dereferences the bound views.
		ButterKnife.bind(this, rootview);
		initView();
		return rootview;
	}

	@Subscribe
	public void show(ShowFragmentEvent event) {
		// Only this fragment's own name restores the list; any other name is treated as this
		// fragment being hidden.
		if (CircleFragment.class.getSimpleName().equals(event.getName()) && mAdapter != null && manager != null) {
			if (tiopDatas != null && tiopDatas.size() > 0) {
				mAdapter.addData(tiopDatas);
				// Scrolls back only when the cached list is longer than the saved position. For
				// example, 20 rows with saved position 5 and top 0 scrolls to row 5 with offset 1.
				if (tiopDatas.size() > visibleItemCount && recycleview != null) {
					if (offset == 0) {
						offset = 1;
					}
					manager.scrollToPositionWithOffset(visibleItemCount, offset);
				}
			} else {
				// Nothing is cached, so page 1 is loaded as a refresh.
				isRefresh = true;
				sequence = 0;
				initData();
			}
		} else {
			if (recycleview != null && mAdapter != null && mAdapter.getDatas().size() > 0) {
				if (manager != null) {
					tiopDatas.clear();
					for (QueryTipoffListBean.DataBean.TipoffListBean d : mAdapter.getDatas()) {
						tiopDatas.add(d);
					}
					// Saves the adapter position and top of the second attached child as the
					// restore point. With fewer than two children it falls back to the first
					// visible position and offset 0.
					View v = manager.getChildAt(1);
					if (v != null) {
						offset = v.getTop();
						visibleItemCount = manager.getPosition(v);
					} else {
						offset = 0;
						visibleItemCount = manager.findFirstVisibleItemPosition();
					}
					// Empties the adapter so the hidden list holds no rows until it is restored.
					mAdapter.clearData();
				}
			}
		}
	}

	private void initView() {
		// Restores the last chosen scope from preferences, or 0 when none has been saved.
		type = SpUtil.getInt("circleType", 0);
		if(type == 0){
			tvTitle.setText("全国");
		}else{
			tvTitle.setText(SpUtil.getString("location_city", "合肥"));
		}
		sp = LSharePreference.getInstance(getContext());
		manager = new GridLayoutManager(getContext(), 1);
		recycleview.setLayoutManager(manager);
		recycleview.setFocusableInTouchMode(false);

		mAdapter = new CircleAdapter(getContext());
		recycleview.setAdapter(mAdapter);
		ptr.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// A pull-down only starts when the list is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, recycleview, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				refresh();
			}
		});
		ptr.disableWhenHorizontalMove(true);
		// Starts the first load after 200 ms through autoRefresh, which ends in refresh via
		// onRefreshBegin. The null check covers views unbound within that delay.
		ptr.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (ptr != null) {
					ptr.autoRefresh();
				}
			}
		}, 200);
		//添加加载更多监听器
		recycleview.setOnLoadMoreListener(new LoadMoreRecyclerView.onLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// A pending refresh reloads page 1; its completion clears the load-more state.
				if (ptr.isRefreshing()) {
					return;
				}
				// sequence still holds the cursor from the last page, so this request fetches the
				// page after it.
				isRefresh = false;
				initData();
			}
		});
	}

	@Override
	public void refresh() {
		isRefresh = true;
		sequence = 0;
		initData();
	}

	@Subscribe
	public void refreshItemData(CircleRefreshItemEvent event) {
		try {
			if (mAdapter == null) {
				return;
			}
			// Positions past the end of the list are ignored. Otherwise the row's praise count,
			// comment count and status are overwritten from the event, and only that row is
			// redrawn.
			if (event.getPos() < mAdapter.getDatas().size()) {
				QueryTipoffListBean.DataBean.TipoffListBean listBean = mAdapter.getDatas().get(event.getPos());
				listBean.setPraiseNum(event.getDzs());
				listBean.setCommentCnt(event.getComments());
				listBean.setStatus(event.isDZ());
				mAdapter.notifyItemChanged(event.getPos());
			}
		} catch (Exception e) {
		}
	}

	@Subscribe
	public void refreshChannelCity(RefreshCityNameEvent event) {
		try {
			// Only the city scope shows and requests by the city, so only that scope reloads.
			if (type == 4) {
				tvTitle.setText(SpUtil.getString("location_city", "合肥"));
				refresh();
			}
		} catch (Exception e) {
		}
	}

	@Subscribe
	public void loginSusses(LoginEvent event) {
	}

	@Subscribe
	public void refreshData(RefreshCircleDateEvent event) {
		try {
			// Skips the reload while the views are unbound.
			if (recycleview != null) {
				refresh();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Scroll restore point saved by show: the pixel top of the saved row and its adapter position.
	 */
	private int offset;
	private int visibleItemCount;

	private void initData() {
		//网络请求
		HashMap<String, Object> m = new HashMap<>();
		// Action 1 replaces the list and action 0 appends to it. The flag is captured here so the
		// success branch uses the value this request was sent with.
		final boolean refreshing = isRefresh;
		m.put("action", refreshing ? 1 : 0);
		// The city code is read from preferences on every request, so a city change made elsewhere
		// applies to the next load.
		m.put("cityCode", SpUtil.getString("select_city_code", "0551"));
		m.put("hotType", 2);
		m.put("lastRecordDate", sequence);
		m.put("type", type);
		RequestBody body = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(m, 0));
		ServiceFactory.getApis().getTipoffList(body)
				.compose(this.<NewBaseBean>bindToLifecycle())
				.subscribeOn(Schedulers.io())
				.unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new DisposableObserver<NewBaseBean>() {

					@Override
					public void onError(@NonNull Throwable e) {
						// Error and completion do the same cleanup: end any pull spinner, clear
						// the load-more state, and show the reload button only when no rows are
						// shown.
						if (ptr != null && recycleview != null) {
							if (ptr.isRefreshing()) {
								ptr.refreshComplete();
							}
							recycleview.setLoadMore(false);
						}
						if (mAdapter != null) {
							if (mAdapter.getDatas().size() == 0) {
								videosReload.setVisibility(View.VISIBLE);
							} else {
								videosReload.setVisibility(View.GONE);
							}
						}
						T.ss("网络请求失败");
					}

					@Override
					public void onComplete() {
						if (ptr != null && recycleview != null) {
							if (ptr.isRefreshing()) {
								ptr.refreshComplete();
							}
							recycleview.setLoadMore(false);
						}
						if (mAdapter != null) {
							if (mAdapter.getDatas().size() == 0) {
								videosReload.setVisibility(View.VISIBLE);
							} else {
								videosReload.setVisibility(View.GONE);
							}
						}
					}

					@Override
					public void onNext(@NonNull final NewBaseBean msg) {
						// Only the code 000000 counts as success; any other code shows the
						// server's message.
						if (msg != null && "000000".equals(msg.getBase().getCode())) {
							int size = 0;
							if (msg.getData() != null) {
								// The data payload is decrypted and then parsed into
								// QueryTipoffListBean before use.
								QueryTipoffListBean tipoffListBean = GsonTools.changeGsonToBean(StringUtil.decrypt(msg.getData()), QueryTipoffListBean.class);
								if (tipoffListBean != null && tipoffListBean.getData() != null) {
									size = tipoffListBean.getData().getTipoffList().size();
									if (size > 0) {
										// The last row's seqence becomes the cursor for the next
										// load-more; an empty page leaves the cursor unchanged.
										sequence = tipoffListBean.getData().getTipoffList().get(size - 1).getSeqence();
									}
									Message message = Message.obtain();
									message.what = 0;
									message.arg1 = size;
									// The banner is posted even for an empty page, where arg1 of 0
									// shows the no-more text.
									handler.sendMessageDelayed(message, 500);
									if (refreshing) {
										mAdapter.refrenshData(tipoffListBean.getData().getTipoffList());
									} else {
										mAdapter.addData(tipoffListBean.getData().getTipoffList());
									}
								}
							}
						} else {
							T.ss(msg.getBase().getMsg());
						}
					}
				});
	}

	@Override
	public void onDestroyView() {
		// Unbinding nulls the view fields; pending banner messages are then dropped so none runs
		// after the view is gone.
		super.onDestroyView();
		ButterKnife.unbind(this);
		handler.removeCallbacksAndMessages(null);
	}

	@OnClick({R.id.im_changecity, R.id.iv_videos_reload,  R.id.im_release})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.im_changecity:
				showLoadType(view);
				break;

			case R.id.iv_videos_reload:
				refresh();
				break;
			case R.id.im_release:
				// Opens PublishTipoffActivity only when AppUtils.isLoginNew returns true.
				if (AppUtils.isLoginNew(getContext(), true)) {
							Intent _Intent = new Intent(getContext(), PublishTipoffActivity.class);
							startActivity(_Intent);
				}
				break;
		}
	}



	/**
	 * Shows a full-width popup below the clicked view offering two scopes; choosing one persists
	 * it, updates the title and reloads.
	 */
	private void showLoadType(View v) {
		// 加载popupWindow的布局文件
		View contentView = LayoutInflater.from(getContext()).inflate(
				R.layout.circle_changecity_window, null);
		LinearLayout camera = (LinearLayout) contentView
				.findViewById(R.id.ll_camera);
		LinearLayout photo = (LinearLayout) contentView
				.findViewById(R.id.ll_photo);
		LinearLayout ll_item = (LinearLayout) contentView.findViewById(R.id.ll_item);
		// The popup height comes from ll_item's declared layout height, because the inflated view
		// is not measured yet. The cast needs ll_item's parent in that layout to be a
		// RelativeLayout.
		RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) ll_item.getLayoutParams();
		final PopupWindow window = new PopupWindow(contentView,
				LinearLayout.LayoutParams.MATCH_PARENT, linearParams.height);

		window.setAnimationStyle(R.style.popup_window_anim);// 设置动画
		window.setFocusable(true);
		window.setOutsideTouchable(true);

		// Dims the activity window to alpha 0.7 while the popup is open; onDismiss restores full
		// opacity.
		setBackgroundAlpha(0.7f);
		window.update();
		window.setBackgroundDrawable(new BitmapDrawable());// 使点击PopupWindow之外的其他地方，PopupWindow消失

		int[] location = new int[2];
		v.getLocationOnScreen(location);
		// Places the popup at the left screen edge, 25 dp below the top of the clicked view.
		window.showAtLocation(v, Gravity.NO_GRAVITY,
				0, //x坐标
				location[1] + DpOrSp2PxUtil.dp2pxConvertInt(getContext(), 25));//y坐标

		window.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				setBackgroundAlpha(1.0f);

			}
		});

		camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Persisting the scope lets initView restore it the next time the view is created.
				SpUtil.setInt("circleType", 0);
				type = 0;
				tvTitle.setText("全国");
				refresh();
				window.dismiss();
			}
		});

		photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Picks the city scope, titled with the stored city name, and reloads page 1 for
				// it.
				SpUtil.setInt("circleType", 4);
				type = 4;
				tvTitle.setText(SpUtil.getString("location_city", "合肥"));
				refresh();
				window.dismiss();
			}
		});
	}

	/**
	 * 设置添加屏幕的背景透明度
	 */
	public void setBackgroundAlpha(float bgAlpha) {
		// Requires the fragment's context to be an Activity; the alpha applies to the whole
		// window, not only the fragment.
		WindowManager.LayoutParams lp = ((Activity) getContext()).getWindow().getAttributes();
		lp.alpha = bgAlpha;
		((Activity) getContext()).getWindow().setAttributes(lp);
	}
}
