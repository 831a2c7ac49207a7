/*
 * Builds a row of video category tabs above a ViewPager that holds one VideoFragment per category,
 * and keeps the tab highlight and the page in step in both directions. The tabs and pages are
 * built first from the category list cached in shared preferences. The full list is then requested
 * from the server, and a good response replaces the list, is cached when non-empty and rebuilds
 * both rows. A BROADCAST_CHANGE_VIDEO broadcast asks the page at currentPostion to reload. Night
 * mode swaps the backgrounds, the shade images, the search icon and the tab text colors.
 */
package com.eltetor.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.VideoCategoryBean;
import com.eltetor.common.Common;
import com.eltetor.http.CommonRequest;
import com.eltetor.http.handler.ChannelHandler;
import com.eltetor.http.response.VideoCategoryResp;
import com.eltetor.ui.activity.SearchVideoActivity;
import com.eltetor.ui.adapter.NewsFragmentPagerAdapter;
import com.eltetor.ui.custom.ColumnHorizontalScrollView;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.JsonUtils;
import com.todaycity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频中心Tab
 */
public class TabVideoFragment extends LFragment implements View.OnClickListener {

	private RelativeLayout columnLayout;
	private LinearLayout llVideo;
	private ImageView serachColumn;
	/** 自定义HorizontalScrollView */
	private ColumnHorizontalScrollView columnScrollView;
	/** 视频分类列表 */
	private List<VideoCategoryBean> channelList = new ArrayList<VideoCategoryBean>();
	/**
	 * Source of every tab and page, in the same order. initColumnData replaces it with a new list
	 * whenever a cache exists, and a server response clears and refills it.
	 */
	private List<VideoCategoryBean> userChannelList = new ArrayList<VideoCategoryBean>();
	/** 当前选中的栏目 */
	private int columnSelectIndex = 0;
	/** 左阴影部分 */
	public ImageView shade_left;
	/** 右阴影部分 */
	public ImageView shade_right;
	/** 屏幕宽度 */
	private int mScreenWidth = 0;
	/** Item宽度 */
	private int mItemWidth = 0;
	/**
	 * Created in onCreate, before onCreateView, because initColumnData reads the cached list
	 * through it during initView.
	 */
	private LSharePreference sp;
	private ViewPager mViewPager;
	private NewsFragmentPagerAdapter pageAdapeter;
	private LinearLayout columnContentLayout;
	/**
	 * Pages in tab order, so a tab's index, its child index in columnContentLayout and
	 * currentPostion all address the same entry here.
	 */
	private List<Fragment> fragments = new ArrayList<>();
	private View mCategoryLine;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp = LSharePreference.getInstance(mActivity);
		initParam();
	}

	private void initParam() {
		mScreenWidth = CommonUtil.getDisWidth();
		// One sixth of the display width, for example 1080 / 6 = 180.
		mItemWidth = mScreenWidth / 6;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent; the returned view is attached by the fragment framework.
		View v = inflater.inflate(R.layout.fragment_video_item, null);
		initView(v);
		// The receiver registered here is removed in onDestroy.
		registerReceiver();
		// Runs after initView, so the cached tabs show at once and the response later rebuilds
		// them with server data.
		doHttp();
		return v;
	}

	private void doHttp() {
		ChannelHandler handler = new ChannelHandler(this);
		CommonRequest request = new CommonRequest();
		String json = JsonUtils.toJson(request);
		LReqEntity entity = new LReqEntity(Common.URL_QUERY_ALL_VIDEO_LIST, null, json);
		// VIDEO_CATEGORY is the request id; onResultHandler acts only when the id matches.
		handler.request(entity, ChannelHandler.VIDEO_CATEGORY);
	}

	private void initView(View v) {
		columnScrollView = (ColumnHorizontalScrollView) v.findViewById(R.id.column_scrollView);
		serachColumn = (ImageView) v.findViewById(R.id.sousuo);
		mViewPager = (ViewPager) v.findViewById(R.id.mViewPager);
		columnContentLayout = (LinearLayout) v.findViewById(R.id.column_content_ll);
		shade_left = (ImageView) v.findViewById(R.id.shade_left);
		shade_right = (ImageView) v.findViewById(R.id.shade_right);
		llVideo = (LinearLayout) v.findViewById(R.id.ll_video);
		mCategoryLine = v.findViewById(R.id.category_line);
		serachColumn.setOnClickListener(this);
		setChangelView();
	}

	/**
	 * 设置频道栏目中的数据
	 */
	private void setChangelView() {
		// Both indices go back to the first tab, because the rebuilt pager starts at page 0 and
		// the receiver indexes fragments with currentPostion.
		columnSelectIndex = 0;
		currentPostion = 0;
		// Each rebuild creates a new adapter, so pages from the previous list are not reused.
		pageAdapeter = new NewsFragmentPagerAdapter(getChildFragmentManager());
		// This fills channelList and userChannelList from the cache; the tabs and pages below are
		// built from userChannelList.
		initColumnData();
		initTabColumn();
		initFragment();
	}

	/**
	 * 初始fragment
	 */
	private void initFragment() {
		fragments.clear();// 清空
		int count = userChannelList.size();
		for (int i = 0; i < count; i++) {
			Bundle data = new Bundle();
			// The "channel" argument carries the category id that the VideoFragment reads.
			data.putSerializable("channel", userChannelList.get(i).getId());
			VideoFragment fragment = new VideoFragment();
			fragment.setArguments(data);
			fragments.add(fragment);
		}
		pageAdapeter.setFragments(fragments);
		mViewPager.setAdapter(pageAdapeter);
		// A limit equal to the page count keeps all pages created, so switching tabs does not
		// recreate them.
		mViewPager.setOffscreenPageLimit(fragments.size());
		mViewPager.setOnPageChangeListener(pageListener);
	}

	/**
	 * 初始化Column栏目项
	 */
	private void initTabColumn() {
		// Clears the old tabs so a rebuild after the server response does not append a second set.
		columnContentLayout.removeAllViews();
		int count = userChannelList.size();
		columnScrollView.setParam(mActivity, mScreenWidth, columnContentLayout, shade_left, shade_right, serachColumn,
				columnLayout);
		for (int i = 0; i < count; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = 1;
			TextView columnTextView = new TextView(mActivity);
			columnTextView.setGravity(Gravity.CENTER);
			columnTextView.setPadding(CommonUtil.dip2px(10), 5, CommonUtil.dip2px(10), 5);
			// Each tab's view id equals its index, 0 to count - 1.
			columnTextView.setId(i);
			columnTextView.setText(userChannelList.get(i).getCategory());
			columnTextView.setTextColor(getTextColor(R.drawable.top_channel_text_color));
			columnTextView.setTextSize(17);
			if (columnSelectIndex == i) {
				columnTextView.setSelected(true);
			}
			columnTextView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Marks only the tapped child as selected and moves the pager to its index;
					// the resulting onPageSelected then recenters the row through selectTab.
					for (int k = 0; k < columnContentLayout.getChildCount(); k++) {
						View child = columnContentLayout.getChildAt(k);
						if (child != v) {
							child.setSelected(false);
						} else {
							child.setSelected(true);
							mViewPager.setCurrentItem(k);
						}
					}

				}
			});
			columnContentLayout.addView(columnTextView, i, params);
		}
	}

	/**
	 * Loads a ColorStateList from a drawable resource id, so the text color follows each tab's
	 * selected state.
	 */
	private ColorStateList getTextColor(int order) {
		return getResources().getColorStateList(order);
	}

	@Override
	public void onResultHandler(LMessage msg, int id) {
		super.onResultHandler(msg, id);
		if (id == ChannelHandler.VIDEO_CATEGORY) {
			// A null message, a null payload or a nonzero arg1 counts as failure; the toast is
			// shown and the tabs built from the cache stay as they are.
			if (msg == null || msg.getObj() == null || msg.getArg1() != 0) {
				T.ss("获取频道信息失败，待会再来试试吧");
				return;
			}
			VideoCategoryResp resp = (VideoCategoryResp) msg.getObj();
			if (resp.data != null) {
				// A null data field leaves the current list untouched; otherwise each bean is
				// copied with only its id and category.
				userChannelList.clear();
				for(VideoCategoryBean bean : resp.data){
					userChannelList.add(new VideoCategoryBean(bean.getId(),bean.getCategory()));
				}
			}
			// Caching must come before setChangelView, because initColumnData inside it reassigns
			// userChannelList from the cache. An empty response is not cached, so the rebuild then
			// shows the older cached list, or nothing when no cache exists.
			cacheChannel(resp);
			setChangelView();
		}
	}

	/**
	 * 从缓存中读取 频道
	 */
	private void initColumnData() {
		// The cache key adds the stored user id to a fixed prefix, for example user "42" gives
		// "channel_video42", so each user keeps a separate list.
		String json = sp.getString("channel_video" + sp.getString("user_id", ""));
		if (!TextUtils.isEmpty(json)) {
			VideoCategoryResp r = JsonUtils.fromJson(json, VideoCategoryResp.class);
			channelList = r.data;
			// A separate copy, so clearing userChannelList in onResultHandler does not empty
			// channelList.
			userChannelList = new ArrayList<VideoCategoryBean>(channelList);
		}
	}

	/**
	 * 缓存频道列表
	 * @param r
	 */
	private void cacheChannel(VideoCategoryResp r) {
		if(r != null && r.data != null){
			// Only a non-empty list is written, so an empty response never overwrites an earlier
			// cached list.
			if(r.data != null && !r.data.isEmpty()){
				String json = JsonUtils.toJson(r);
				sp.setString("channel_video"+sp.getString("user_id", ""), json);
			}
		}
	}

	/**
	 * 当栏目项发生变化时候调用
	 */
	private void selectTab(int tab_postion) {
		columnSelectIndex = tab_postion;
		for (int i = 0; i < columnContentLayout.getChildCount(); i++) {
			// Scrolls so that the middle of the selected tab sits at the middle of the screen. For
			// example, left 600, width 120 and screen 1080 give 600 + 60 - 540 = 120.
			View visibleView = columnContentLayout.getChildAt(tab_postion);
			int itemWidth = visibleView.getMeasuredWidth();
			// 计算选中项居中时横向滚动view 的位置
			int scrollPos = visibleView.getLeft() + itemWidth / 2 - mScreenWidth / 2;
			columnScrollView.smoothScrollTo(scrollPos, 0);
		}
		// Exactly one tab, the one at tab_postion, ends up selected.
		for (int j = 0; j < columnContentLayout.getChildCount(); j++) {
			View checkView = columnContentLayout.getChildAt(j);
			boolean ischeck;
			if (j == tab_postion) {
				ischeck = true;
			} else {
				ischeck = false;
			}
			checkView.setSelected(ischeck);
		}
	}

	/**
	 * 当点击Column栏目时，切换fragment显示内容
	 */
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Kept so the broadcast receiver knows which page to reload.
			currentPostion = position;
			mViewPager.setCurrentItem(position);
			selectTab(position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	/**
	 * Index of the visible page. It is reset to 0 on each rebuild and updated by onPageSelected.
	 */
	public int currentPostion = 0;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Only the search icon registers this fragment as its click listener; it opens the video
		// search screen.
		if (id == R.id.sousuo) {
			Intent intent = new Intent(getActivity(), SearchVideoActivity.class);
			startActivity(intent);
		}

	}

	@Override
	protected void lazyLoad() {

	}

	@Override
	protected void listviewNotifyDataSetChanged(boolean isNight) {
		// Every tab's text is recolored in place, so tabs built before the mode changed also
		// switch colors.
		if (isNight) {
			llVideo.setBackgroundResource(R.color.corlor_app_bg_night);
			mCategoryLine.setBackgroundResource(R.color.normal_line_night2);
			changeNewsChannelTextColor(R.drawable.top_category_scroll_text_color_night);
			shade_left.setBackgroundResource(R.drawable.channel_leftblock_n);
			shade_right.setBackgroundResource(R.drawable.channel_rightblock_n);
			serachColumn.setImageResource(R.drawable.ic_sousuo_night);
		} else {
			// The day branch also makes the right shade visible.
			shade_right.setVisibility(View.VISIBLE);
			llVideo.setBackgroundResource(R.color.normal_layout);
			changeNewsChannelTextColor(R.drawable.top_channel_text_color);
			mCategoryLine.setBackgroundResource(R.color.normal_line);
			shade_left.setBackgroundResource(R.drawable.channel_leftblock);
			shade_right.setBackgroundResource(R.drawable.channel_rightblock);
			serachColumn.setImageResource(R.drawable.ic_sousuo);
		}
	}

	/**
	 * 改变栏目的颜色
	 * 
	 * @param resId
	 */
	private void changeNewsChannelTextColor(int resId) {
		// Does nothing while the tab container has not been created yet.
		if (columnContentLayout != null) {
			for (int i = 0; i < columnContentLayout.getChildCount(); i++) {
				View view = columnContentLayout.getChildAt(i);
				if (view instanceof TextView) {
					((TextView) view).setTextColor(getResources().getColorStateList(resId));
				}
			}
		}

	}

	@Override
	public void reloadData() {

	}

	public static final String BROADCAST_CHANGE_VIDEO = "broadcast_change_video";

	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BROADCAST_CHANGE_VIDEO);
		// Registered on the host activity rather than the fragment, so it is removed through
		// mActivity in onDestroy.
		mActivity.registerReceiver(receiver, filter);
	}

	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (BROADCAST_CHANGE_VIDEO.equals(intent.getAction())) {
				// Reloads only the page at currentPostion, and only after the pages have been
				// built.
				if (fragments != null && fragments.size() > 0) {
					((LFragment) fragments.get(currentPostion)).reloadData();
				}
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Any exception from unregistering is ignored, for example the IllegalArgumentException
		// thrown when the receiver is not registered.
		try {
			mActivity.unregisterReceiver(receiver);
		} catch (Exception e) {
		}
	}

}
