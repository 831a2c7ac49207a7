/*
 * Runs a news keyword search screen: a query typed, tapped from a history chip, or passed in the
 * words intent extra is posted as JSON to the newsSearch API, and the returned pages fill a
 * pull-to-refresh, load-more list. Search history lives in shared preferences under history_search
 * as a comma-joined string with the newest term first. initData reads that string once into
 * historyList and draws one chip per entry. onRefresh resets pageNum to 0 and calls doHttp, whose
 * observer replaces the adapter data on page 0 and appends otherwise, then switches between the
 * result list, the empty image and the history panel. initView must run before initData, and
 * initData sets sp, which every listener that saves history uses.
 */
package com.eltetor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.NewBaseBean;
import com.eltetor.bean.NewsEntity;
import com.eltetor.http.ServiceFactory;
import com.eltetor.http.response.NewsListResp;
import com.eltetor.ui.adapter.ItemHotSearchAdapter;
import com.eltetor.ui.adapter.NewsItemAdapter;
import com.eltetor.ui.custom.ClearEditText;
import com.eltetor.ui.custom.TitleBar;
import com.eltetor.ui.custom.flowLayout.FlowLayout;
import com.eltetor.ui.view.LoadMoreRecyclerView;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.GsonTools;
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
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SearchActivity extends LActivity implements OnClickListener {
	private LinearLayout llyt_search;
	private ImageButton searchBtn;
	private ClearEditText searchInfo;

	/**
	 * Terms parsed from preferences at startup; later searches are written to preferences but not
	 * added here, so the contains checks before saving only see terms loaded when the screen
	 * opened.
	 */
	private List<String> historyList = new ArrayList<String>();

	private LinearLayout searchResult;
	private FlowLayout hotSearch;
	private String historyData;
	private LSharePreference sp;
	private ItemHotSearchAdapter mHotSearchAdapter;
	private TextView tv_history;
	private TextView tv_result;
	private RelativeLayout search_input;
	private TitleBar titleBar;
	private String words;

	private List<NewsEntity> searchList = new ArrayList<NewsEntity>();

	private RelativeLayout mRlytSearchHistory;

	private ImageView im_empty;

	private LoadMoreRecyclerView recycleview;

	private NewsItemAdapter mAdapter;

	/**
	 * Next page index sent as pageNo; 0 makes onNext replace the list, and it grows by one per
	 * non-empty page received.
	 */
	private int pageNum = 0;
	private int pageSize = 30;
	private TextView mClearHistory;

	private long searchIndex = 0;
	private PtrClassicFrameLayout ptr;

	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.search);
		words = getIntent().getStringExtra("words");
		initTitleBar();
		initView();
		initData(1);
		// A non-empty words extra runs a search at once with pageNum still 0; unlike the button
		// and Enter paths, it neither saves history nor shows the progress dialog.
		if (!TextUtils.isEmpty(words)) {
			searchInfo.setText(words);
			doHttp();
		}
	}

	private void initTitleBar() {
		// The title bar wraps the root view of the layout just set, which is the first child of
		// the content frame.
		titleBar = new TitleBar(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
		titleBar.initLeftBtn(null, R.drawable.login_close_arrow, new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		titleBar.setTitle("搜索新闻");

	}

	private void initView() {
		mRlytSearchHistory = (RelativeLayout) findViewById(R.id.rlyt_search_history);
		im_empty = (ImageView) findViewById(R.id.im_empty);
		ptr = (PtrClassicFrameLayout) findViewById(R.id.ptr);
		mClearHistory = (TextView) findViewById(R.id.tv_clear_search_history);
		recycleview = (LoadMoreRecyclerView) findViewById(R.id.recycleview);
		searchResult = (LinearLayout) findViewById(R.id.search_result);
		searchInfo = (ClearEditText) findViewById(R.id.search_info);
		searchBtn = (ImageButton) findViewById(R.id.search_btn);
		hotSearch = (FlowLayout) findViewById(R.id.hot_search);
		searchBtn.setOnClickListener(this);

		llyt_search = (LinearLayout) findViewById(R.id.llyt_search);
		tv_history = (TextView) findViewById(R.id.search_tv_history);
		tv_result = (TextView) findViewById(R.id.search_tv_result);
		search_input = (RelativeLayout) findViewById(R.id.search_input);
		mClearHistory.setOnClickListener(this);
		searchInfo.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down half of Enter is handled, so one press searches once;
				// returning false still lets the edit text process the key.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					String keyword = searchInfo.getText().toString().trim();
					if (!TextUtils.isEmpty(keyword)) {
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
						// New terms are prepended, so the stored string reads newest first, e.g.
						// searching c over "b,a" stores "c,b,a"; the very first term stores "c,"
						// whose trailing empty piece split drops.
						if (!historyList.contains(keyword)) {
							historyData = keyword + "," + sp.getString("history_search", "");
							sp.setString("history_search", historyData);
						}
						showProgressDialog("正在搜索。。。");
						onRefresh();
					} else {
						T.ss("请输入要搜索的热词~");
					}
				}
				return false;
			}
		});
		searchInfo.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// When the box is cleared, the history panel comes back only if it has child
				// views.
				if (TextUtils.isEmpty(s.toString())) {
					if (mRlytSearchHistory.getChildCount() > 0) {
						mRlytSearchHistory.setVisibility(View.VISIBLE);
					} else {
						mRlytSearchHistory.setVisibility(View.GONE);

					}
				}
			}
		});

		// One span makes the grid a single-column list.
		GridLayoutManager mgr = new GridLayoutManager(this, 1);
		recycleview.setLayoutManager(mgr);
		mAdapter = new NewsItemAdapter(this, true, "", "", 0);
		mAdapter.setHaveBanner(false);
		mAdapter.setOnClick(new NewsItemAdapter.OnClick() {

			@Override
			public void onClick(int position, View v) {
				try {

					NewsEntity e = mAdapter.getDatas().get(position);
					if (e == null) {
						return;
					}
					final NewsEntity entity = e;

					if (entity != null) {
						// Marking the item read and redrawing just this row happens before any
						// screen opens, including for content type 2, which then returns.
						entity.setRead(true);
						mAdapter.notifyItemChanged(position);

						// Content type 6 opens AtlasActivity with the whole entity; otherwise type
						// 3 opens SubjectActivity by id, type 4 opens WebViewActivity on the news
						// URL, and the rest open NewsDetailActivity for result with request code 1
						// and the list position.
						if (entity.getContentType() == 6) {
							Intent it = new Intent(SearchActivity.this, AtlasActivity.class);
							it.putExtra("news", entity);
							startActivity(it);

						} else if (entity.getContentType() == 2) {
							// video items are not opened from the search list
							return;
						} else {
							if (entity.getType() == 3) {
								Intent it = new Intent(SearchActivity.this, SubjectActivity.class);
								it.putExtra("newsId", entity.getId());
								startActivity(it);
							} else if (entity.getType() == 4) {
								Intent it = new Intent(SearchActivity.this, WebViewActivity.class);
								it.putExtra("url", entity.getNewsUrl());
								startActivity(it);
							} else {
								Intent it = new Intent(SearchActivity.this, NewsDetailActivity.class);
								it.putExtra("news", entity);
								it.putExtra("position", position);
								startActivityForResult(it, 1);
							}
						}
					}
				} catch (Exception e) {

				}
			}
		});
		recycleview.setAdapter(mAdapter);
		recycleview.setOnLoadMoreListener(new LoadMoreRecyclerView.onLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// Load-more keeps pageNum as left by the last non-empty page, so it requests the
				// following page without resetting.
				doHttp();

			}
		});

		ptr.setPtrHandler(new PtrHandler() {

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Pull-down is allowed only when the recycler view itself is scrolled to its top,
				// whatever content view the frame passes in.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, recycleview, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				onRefresh();
			}
		});
		// Horizontal drags are not taken as pull-to-refresh gestures.
		ptr.disableWhenHorizontalMove(true);

	}

	private void onRefresh() {
		// The check uses the untrimmed text, so spaces alone pass here, although doHttp sends the
		// trimmed key.
		if (TextUtils.isEmpty(searchInfo.getText().toString())) {
			Toast.makeText(SearchActivity.this, "请输入搜索内容！", Toast.LENGTH_SHORT).show();
			return;
		}
		// Resetting to 0 makes the next onNext replace the adapter data instead of appending.
		pageNum = 0;
		doHttp();
	}

	private void initData(int searchIndex) {

		if (sp == null) {
			sp = LSharePreference.getInstance(this);
		}
		historyData = sp.getString("history_search");
		if (!TextUtils.isEmpty(historyData)) {
			mRlytSearchHistory.setVisibility(View.VISIBLE);
			String[] array = historyData.split(",");
			for (int i = 0; i < array.length; i++) {
				// At most the first eight stored pieces are read, i from 0 to 7, and empty ones
				// are skipped; e.g. "b,a,b" gives b, a, b, which getNoRepeat reduces to b, a, so
				// fewer than eight chips can show.
				if (i > 7) {
					break;
				}
				if (!TextUtils.isEmpty(array[i])) {
					historyList.add(array[i]);
				}
			}
			historyList = getNoRepeat(historyList);
			initSearchItem();

		} else {
			mRlytSearchHistory.setVisibility(View.GONE);
		}

	}

	/**
	 * 功能描述：去除重复的元素
	 *
	 */
	public List<String> getNoRepeat(List<String> list) {
		// Keeps the first occurrence of each string in original order using a linear contains
		// check, so the cost grows with the square of the list size; the input list is left
		// unchanged.
		List<String> result = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			String temp = list.get(i);
			if (!result.contains(temp))
				result.add(temp);
		}

		return result;
	}

	/**
	 * 热搜初始化
	 */
	private void initSearchItem() {
		List<Map<String, Object>> itemsList = new ArrayList<Map<String, Object>>();
		for (int index = 0; index < historyList.size(); index++) {
			Map<String, Object> itemsMap = new HashMap<String, Object>();
			itemsMap.put("name", historyList.get(index));
			itemsList.add(itemsMap);
		}
		// Existing chips are removed first, so calling this again redraws them instead of
		// duplicating them.
		hotSearch.removeAllViews();
		for (int itemPos = 0; itemPos < historyList.size(); itemPos++) {
			initHotItem(historyList.get(itemPos));
		}
	}

	/**
	 * 功能描述：初始化热点条目
	 */
	private void initHotItem(final String str) {
		TextView tv_keywords = new TextView(this);
		// theme_mode 1 selects the edt_bg_night colour pair; any other value, including the
		// default 0, uses search_item_bg.
		if (LSharePreference.getInstance(SearchActivity.this).getInt("theme_mode", 0) != 1) {
			tv_keywords.setBackgroundResource(R.drawable.search_item_bg);
			tv_keywords.setTextColor(getResources().getColor((R.color.left_menu_item_text_normal)));
		} else {
			tv_keywords.setBackgroundResource(R.color.edt_bg_night);
			tv_keywords.setTextColor(getResources().getColor((R.color.edt_textcolor_night)));
		}

		tv_keywords.setGravity(Gravity.CENTER);
		tv_keywords.setPadding(10, 10, 10, 10);

		// The label and tag are trimmed, but the click below writes the untrimmed str into the box
		// and the history.
		tv_keywords.setText(str.trim());
		tv_keywords.setTag(str.trim());
		tv_keywords.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				searchInfo.setText(str);
				// Tapping a chip always prepends the term with no contains check, so the stored
				// string can hold repeats that initData later collapses.
				historyData = str + "," + sp.getString("history_search", "");
				sp.setString("history_search", historyData);
				onRefresh();

			}
		});
		hotSearch.addView(tv_keywords);
		// Margins are set after addView because a new TextView has no layout params until addView
		// gives it the parent's defaults.
		CommonUtil.setMargins(tv_keywords, 10, 10, 10, 10);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_btn:
			// 搜索
			String keywords = searchInfo.getText().toString().trim();
			if (!TextUtils.isEmpty(keywords)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchInfo.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				// Same flow as the Enter key: hide the keyboard, save the term if it was not
				// loaded, show the progress dialog, then refresh.
				if (!historyList.contains(keywords)) {
					historyData = keywords + "," + sp.getString("history_search", "");
					sp.setString("history_search", historyData);
				}
				showProgressDialog("正在搜索。。。");
				onRefresh();

			} else {
				T.ss("请输入要搜索的热词~");
			}
			break;
		case R.id.changehotitem:

			break;
		case R.id.tv_clear_search_history:
			// 清除历史
			clearHistory();

			break;

		default:
			break;
		}

	}

	private void clearHistory() {
		// Clears the chips, the in-memory list and the stored string; the panel's visibility is
		// left as it is.
		hotSearch.removeAllViews();
		historyList.clear();
		sp.setString("history_search", "");

	}

	@Override
	protected void changeRbColor(boolean isChange) {

	}

	/**
	 * 新闻搜索接口
	 */
	private void doHttp() {
		// The body carries the trimmed key with pageNo and pageSize (30), serialized by
		// StringUtil.toRequestBody.
		HashMap map = new HashMap<String, Object>();
		map.put("key", searchInfo.getText().toString().trim());
		map.put("pageNo", pageNum);
		map.put("pageSize", pageSize);
		RequestBody body = RequestBody.create(MediaType.parse("application/json"),
				StringUtil.toRequestBody(map, 0));
		// bindToLifecycle ties the call to the activity lifecycle; network work runs on the io
		// scheduler and callbacks on the main thread, which the view updates need.
		ServiceFactory.getApis().newsSearch(body).compose(this.<NewBaseBean>bindToLifecycle())
				.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new DisposableObserver<NewBaseBean>() {
					@Override
					public void onComplete() {
						// Closes the dialog and refresh header, calls setLoadMore(false), then
						// shows the empty image and history if the adapter holds nothing, or the
						// results otherwise.
						if (ptr != null && recycleview != null) {
							dismissProgressDialog();
							if (ptr.isRefreshing())
								ptr.refreshComplete();
							recycleview.setLoadMore(false);
							if (mAdapter.getDatas().size() <= 0) {
								im_empty.setVisibility(View.VISIBLE);
								mRlytSearchHistory.setVisibility(View.VISIBLE);
								searchResult.setVisibility(View.GONE);
							} else {
								mRlytSearchHistory.setVisibility(View.GONE);
								searchResult.setVisibility(View.VISIBLE);
								im_empty.setVisibility(View.GONE);
							}
						}
					}

					@Override
					public void onError(@NonNull Throwable e) {
						// Same reset as onComplete, plus a network error toast; data already
						// loaded stays shown.
						if (ptr != null && recycleview != null) {
							dismissProgressDialog();
							if (ptr.isRefreshing())
								ptr.refreshComplete();
							recycleview.setLoadMore(false);
							if (mAdapter.getDatas().size() <= 0) {
								im_empty.setVisibility(View.VISIBLE);
								mRlytSearchHistory.setVisibility(View.VISIBLE);
								searchResult.setVisibility(View.GONE);
							} else {
								mRlytSearchHistory.setVisibility(View.GONE);
								searchResult.setVisibility(View.VISIBLE);
								im_empty.setVisibility(View.GONE);
							}
							Toast.makeText(SearchActivity.this, getString(R.string.net_err), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onNext(@NonNull NewBaseBean bean) {
						if (bean != null) {
							// Data is used only when the base code equals "000000"; any other
							// code, or missing data, just toasts the server message and leaves the
							// list and pageNum as they were.
							if ("000000".equals(bean.getBase().getCode())) {
								if (bean.getData() != null) {
									// The data string goes through StringUtil.decrypt before Gson
									// parses it into NewsListResp.
									NewsListResp resp = GsonTools.changeGsonToBean(StringUtil.decrypt(bean.getData()),
											NewsListResp.class);
									if (resp == null || resp.data == null) {
										Toast.makeText(SearchActivity.this, bean.getBase().getMsg(), Toast.LENGTH_SHORT).show();
										return;
									}
									List<NewsEntity> list = resp.data;
									if (pageNum == 0) {
										mAdapter.refrenshData(list);
									} else {
										mAdapter.addData(list);
									}
									// pageNum advances only on a non-empty page; e.g. page 0 with
									// 30 items makes it 1, so load-more asks for pageNo 1, while
									// an empty page keeps it and the same page is asked for again.
									if (list.size() > 0) {
										pageNum++;
									}
								} else {
									Toast.makeText(SearchActivity.this, bean.getBase().getMsg(), Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(SearchActivity.this, bean.getBase().getMsg(), Toast.LENGTH_SHORT).show();
							}
						}
					}
				});

	}
}
