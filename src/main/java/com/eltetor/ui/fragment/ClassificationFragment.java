/*
 * Shows a paged list of companies for the selected city, filtered by a category pop-up and by an
 * area and business-circle pop-up. Once the activity exists, lazyLoad sends three requests: the
 * category list, the area list and the first company page. onResultHandler stores the category and
 * area responses for the pop-ups and fills or extends the company list. Each filter choice writes
 * cityCategoryId, areaId, businessId or tag, resets page to 1 and up to true, and drops the
 * company adapter so the next result replaces the list instead of appending to it. Pull-up
 * load-more increments page, and a failed later page steps it back. The filter, area and
 * company-detail pop-ups all share the one popUp field, and each opens only while no pop-up is
 * showing.
 */
package com.eltetor.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.AreaListBean;
import com.eltetor.bean.CategoryBean;
import com.eltetor.bean.CategoryDetailBean;
import com.eltetor.common.Common;
import com.eltetor.common.MHandler;
import com.eltetor.http.handler.AreaListHandler;
import com.eltetor.http.handler.CategoryHandler;
import com.eltetor.http.request.AreaListReq;
import com.eltetor.http.request.CategoryCompanyReq;
import com.eltetor.http.request.CategoryReq;
import com.eltetor.http.response.AreaListResp;
import com.eltetor.http.response.CategoryCompanyResp;
import com.eltetor.http.response.CategoryResp;
import com.eltetor.ui.adapter.AreaCategoryLeftAdapter;
import com.eltetor.ui.adapter.AreaCategoryRightAdapter;
import com.eltetor.ui.adapter.CategoryAdapter;
import com.eltetor.ui.adapter.CategoryCompanyAdapter;
import com.eltetor.ui.custom.PromptDialog;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.NetWorkUtil;
import com.eltetor.utils.SpUtil;
import com.todaycity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 日常生活
 */
public class ClassificationFragment extends LFragment implements
		XListView.IXListViewListener, MHandler.OnErroListener,
		View.OnClickListener {
	private final HashMap<String, List<CategoryDetailBean>> categoryDetailList = new HashMap<String, List<CategoryDetailBean>>();
	// 用于筛选
	private CategoryHandler categoryHandler;
	private AreaListHandler areaListHandler;
	private CategoryAdapter categoryAdapter;
	private List<CategoryBean> categoryList;
	/**
	 * Stays null until a category list result succeeds. onClick ignores the category filter tap
	 * while it is null, because initFilterPop reads its data.
	 */
	private CategoryResp categoryResp;
	/**
	 * Stays null until an area list result succeeds. The whole-city tap is ignored while it is
	 * null, because initAreaPop reads its data.
	 */
	private AreaListResp areaListResp;
	private List<AreaListBean> areaList;
	/**
	 * The area whose business circles the handler shows in the right-hand list. A left-list click
	 * sets it, or the saved position restores it when the area pop-up reopens.
	 */
	private AreaListBean areaListBean;
	private List<AreaListBean.BusinessAreasBean> businessAreasList = new ArrayList<AreaListBean.BusinessAreasBean>();
	private LSharePreference sp;
	private View popFilter = null;
	private View popArea = null;
	/**
	 * One window shared by all three pop-ups. Each init method replaces it only when it is null or
	 * not showing.
	 */
	private PopupWindow popUp;
	private CategoryCompanyAdapter categoryCompanyAdapter;
	private AreaCategoryLeftAdapter areaListAdapter;
	private AreaCategoryRightAdapter areaCategoryRightAdapter;

	/**
	 * Set only in onActivityCreated. Until then lazyLoad returns at once, because the views and
	 * list listener are not ready.
	 */
	private boolean isPrepared;

	private ImageView ivNewsReload;
	private ProgressBar newsLoading;
	private TextView tvLoading;
	private XListView lvClassification;
	private LinearLayout llytFilter;
	private TextView allFilter;
	private TextView wholeCountry;
	private ImageView imgFilter;
	private ImageView imgCountry;
	private TextView categoryName;
	private TextView circleName;
	private TextView companyCount;
	private ListView areaLeftList;
	private ListView areaRightList;
	private LinearLayout llytCountry;
	private ListView mListView;
	private TextView notifyView;
	private LinearLayout llytFilterPop;
	private TextView areaName;

	private View darkView;
	/**
	 * An empty string stands for the "all" choice. This id goes into both the area request and the
	 * company request, so the area list follows the chosen category.
	 */
	private String cityCategoryId = "";
	/**
	 * An empty string means the whole city. A left-list click sets it to the chosen area's id.
	 */
	private String areaId = "";
	/**
	 * An empty string means the whole area. Choosing a left-list area clears it, and a right-list
	 * circle sets it.
	 */
	private String businessId = "";

	private ImageView detailLoading;
	private View vPopupWindow = null;
	private TextView mDetailName = null;
	private TextView mDetailArea = null;
	private TextView mDetailAddress = null;
	private TextView mDetailInfo = null;
	private ImageView mPopDismiss = null;
	private TextView mDetailTel = null;
	private TextView mDetailPeopleName = null;
	private LinearLayout mCdetailCall = null;
	private ImageView mCdetailPromark = null;
	private View line1, line2, line3;
	private LinearLayout mpopContent;
	/**
	 * Running total that handleMessage builds over the business circles and resets to 0 after each
	 * use.
	 */
	private int allCount = 0;
	private int count;
	/**
	 * The page sent with the company request, counted from 1. Every filter change resets it to 1,
	 * onLoadMore increments it, and a failed later page decrements it.
	 */
	private int page = 1;
	private int tag = 1; // 其他商圈为0,其余为1
	/**
	 * True when the next company result is the first page of a new query. onLoadMore sets it
	 * false. It decides whether a failure hides the list or only rolls back the page.
	 */
	private boolean up = true;

	/**
	 * The handlers are built here, before any view exists, so they are ready when lazyLoad sends
	 * its requests.
	 */
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	};

	private void initData() {
		categoryHandler = new CategoryHandler(this);
		areaListHandler = new AreaListHandler(this);
		sp = LSharePreference.getInstance(mActivity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = LayoutInflater.from(mActivity).inflate(
				R.layout.fragment_classification, null);
		// 遮罩层
		darkView = mView.findViewById(R.id.dark_view);
		// 筛选
		llytFilter = (LinearLayout) mView.findViewById(R.id.llyt_filter);
		// 全部类型
		allFilter = (TextView) mView.findViewById(R.id.all_filter);
		imgFilter = (ImageView) mView.findViewById(R.id.img_filter);
		// 全城
		wholeCountry = (TextView) mView.findViewById(R.id.whole_country);
		imgCountry = (ImageView) mView.findViewById(R.id.img_country);

		detailLoading = (ImageView) mView.findViewById(R.id.detail_loading);
		ivNewsReload = (ImageView) mView.findViewById(R.id.iv_news_reload);
		newsLoading = (ProgressBar) mView.findViewById(R.id.news_loading);
		// 列表
		lvClassification = (XListView) mView
				.findViewById(R.id.lv_classification);
		// 消息提示
		notifyView = (TextView) mView.findViewById(R.id.notify_view);

		line1 = mView.findViewById(R.id.line1);
		line2 = mView.findViewById(R.id.line2);
		line3 = mView.findViewById(R.id.line3);
		// With no network at view creation both filter buttons start disabled. They are also
		// disabled later when their list request fails.
		if (!NetWorkUtil.isNetworkConnected(mActivity)) {
			allFilter.setEnabled(false);
			wholeCountry.setEnabled(false);
		} else {
			allFilter.setEnabled(true);
			wholeCountry.setEnabled(true);
		}

		allFilter.setOnClickListener(this);
		wholeCountry.setOnClickListener(this);
		ivNewsReload.setOnClickListener(this);
		// Opens the detail pop-up for the tapped company, reading the row through the list's own
		// adapter.
		lvClassification
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						CategoryDetailBean categoryDetailsBean = (CategoryDetailBean) parent
								.getAdapter().getItem(position);
						initDetailPop(categoryDetailsBean);
					}
				});
		return mView;
	}

	/**
	 * Builds the JSON body for one request code and sends it through the matching handler. The
	 * city code comes from SpUtil and falls back to its default when none is stored. A code that
	 * matches no case sends nothing.
	 */
	private void doHttp(int reqCode) {
		String jsonObj = "";
		switch (reqCode) {
		// 查询分类
		case CategoryHandler.CATEGORY_LIST:
			CategoryReq categoryReq = new CategoryReq(
					SpUtil.getString("select_city_code", "0551"));
			jsonObj = JsonUtils.toJson(categoryReq).toString();
			categoryHandler.request(new LReqEntity(Common.URL_CATEGORY_LIST,
					null, jsonObj), CategoryHandler.CATEGORY_LIST);
			break;
		// 查询区域
		case AreaListHandler.QUERY_AREA_LIST:
			// The current cityCategoryId scopes this request, so calling it after a category pick
			// refreshes the areas for that category.
			AreaListReq areaListReq = new AreaListReq(SpUtil.getString(
					"select_city_code", "0551"), cityCategoryId, "");
			jsonObj = JsonUtils.toJson(areaListReq).toString();
			areaListHandler.request(new LReqEntity(Common.URL_QUERY_AREA_LIST,
					null, jsonObj), AreaListHandler.QUERY_AREA_LIST);
			break;
		// 城市生活下分类下面的公司列表
		case CategoryHandler.CATEGORY_COMPANY_LIST:
			// Carries every filter field plus page and tag, so reload, load-more and filter
			// changes all reuse this one path.
			CategoryCompanyReq req = new CategoryCompanyReq(SpUtil.getString(
					"select_city_code", "0551"), cityCategoryId, areaId,
					businessId, page, tag);
			jsonObj = JsonUtils.toJson(req).toString();
			categoryHandler.request(new LReqEntity(
					Common.URL_CATEGORY_COMPANY_LIST, null, jsonObj),
					CategoryHandler.CATEGORY_COMPANY_LIST);
			break;
		}
	}

	/**
	 * An arg1 of 0 with a non-null object counts as success. A failed category or area list shows
	 * the reload icon and disables the matching filter button.
	 */
	@Override
	public void onResultHandler(LMessage msg, int reqCode) {
		super.onResultHandler(msg, reqCode);
		switch (reqCode) {
		case AreaListHandler.QUERY_AREA_LIST:
			if (msg != null && msg.getObj() != null) {
				if (msg.getArg1() == 0) {
					parseAreaResult((AreaListResp) msg.getObj());
				} else {
					setReloadVisible(1);
					wholeCountry.setEnabled(false);
				}
			} else {
				setReloadVisible(1);
				wholeCountry.setEnabled(false);
			}

			break;
		case CategoryHandler.CATEGORY_LIST:
			if (msg != null && msg.getObj() != null) {
				if (msg.getArg1() == 0) {
					parseCategoryResult((CategoryResp) msg.getObj());
				} else {
					setReloadVisible(1);
					allFilter.setEnabled(false);
				}
			} else {

				setReloadVisible(1);
				allFilter.setEnabled(false);
			}
			break;

		case CategoryHandler.CATEGORY_COMPANY_LIST:
			if (msg != null && msg.getObj() != null) {
				if (msg.getArg1() == 0) {
					parseCategoryCompanyResult((CategoryCompanyResp) msg
							.getObj());
				} else {
					// The server's "no records" text becomes a friendlier "no matching results"
					// toast. Any other message is shown as it came.
					if ("暂无记录".equals(msg.getStr())) {
						T.ss("没有找到对应结果");
					} else {
						T.ss(msg.getStr());
					}

					// Only a first-page failure hides the list and shows the reload state. Earlier
					// pages stay visible when a later page fails, and the page number steps back.
					if (up) {
						lvClassification.setVisibility(View.GONE);
						setReloadVisible(1);
					} else {
						page--;
					}
				}
			} else {
				// A missing result object gets the same page handling, but a toast only appears
				// when msg itself is non-null.
				if (msg != null && "暂无记录".equals(msg.getStr())) {
					T.ss("没有找到对应结果");
				} else if (msg != null) {
					T.ss(msg.getStr());
				}
				if (up) {
					lvClassification.setVisibility(View.GONE);
					setReloadVisible(1);
				} else {
					page--;
				}

			}

			break;
		}
	}

	/**
	 * Both filter taps highlight the tapped button and open its pop-up only after the matching
	 * list has loaded. The reload icon shows the spinner and re-sends the company request with the
	 * current filters and page.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击全部分类
		case R.id.all_filter:
			if (categoryResp == null) {
				break;
			}
			allFilter.setTextColor(getResources().getColor(
					R.color.normal_red_text));
			imgFilter.setImageResource(R.drawable.ic_filter_arrow_press);
			initFilterPop();
			break;
		// 点击全城
		case R.id.whole_country:
			if (areaListResp == null) {
				break;
			}
			wholeCountry.setTextColor(getResources().getColor(
					R.color.normal_red_text));
			imgCountry.setImageResource(R.drawable.ic_filter_arrow_press);
			initAreaPop();
			break;
		// 点击重新加载
		case R.id.iv_news_reload:
			setReloadVisible(0);
			doHttp(CategoryHandler.CATEGORY_COMPANY_LIST);
			break;
		}
	}

	// 初始化城市生活的分类筛选pop窗口
	@SuppressWarnings("deprecation")
	private void initFilterPop() {
		// A new window and content view are inflated on every opening. Tapping again while the
		// pop-up is showing does nothing.
		if (popUp == null || !popUp.isShowing()) {

			popFilter = mActivity.getLayoutInflater().inflate(
					R.layout.all_classification_pop, null, true);
			popUp = new PopupWindow(popFilter, ViewGroup.LayoutParams.MATCH_PARENT,
					CommonUtil.dip2px(300), true);

			mListView = (ListView) popFilter.findViewById(R.id.mListView);
			llytFilterPop = (LinearLayout) popFilter
					.findViewById(R.id.llyt_filter_pop);

			// popUp里面另一种取得焦点的方式.设置一个半透明的背景色(必须要有一个背景色,否则就无效.)
			// 背景不能设置为透明色,如果有透明的效果,可以这样android:background=@android:color/transparent
			// 通过代码的方式getWindow().setBackgroundDrawable(colorDrawable);
			ColorDrawable cd = new ColorDrawable(0xffeeeeee);
			popFilter.setBackgroundDrawable(cd);

			// 主要是想点击popWindow外面,让popWindow消失,使用的方法
			// 点击popup外面或者按下Back按键时能够使之消失,但必须是在设置了popup背景的情况下
			popUp.setFocusable(true);
			popUp.setOutsideTouchable(true);
			popUp.setBackgroundDrawable(new ColorDrawable()); // 空的背景

			popUp.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			popUp.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {

					darkView.setVisibility(View.GONE);
					allFilter.setTextColor(getResources().getColor(
							R.color.filter_text_normal));
					imgFilter.setImageResource(R.drawable.ic_filter_arrow);
				}
			});

			// A theme_mode of 0 picks the white background and plain divider. Any other value
			// picks the night resources.
			if (LSharePreference.getInstance(mActivity).getInt("theme_mode", 0) == 0) {
				// 设置listview的背景
				mListView.setBackgroundColor(mActivity.getResources().getColor(
						R.color.color_white));
				mListView.setDivider(this.getResources().getDrawable(
						R.drawable.list_filter_item_divider));
				mListView.setDividerHeight(1);
			} else {
				mListView.setBackgroundColor(mActivity.getResources().getColor(
						R.color.listview_bg_night));
				mListView.setDivider(this.getResources().getDrawable(
						R.drawable.list_filter_item_divider_night));
				mListView.setDividerHeight(1);
			}

			// The listener is replaced on every opening, so tapping the filter bar closes
			// whichever pop-up popUp currently holds.
			llytFilter.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					popUp.dismiss();
					allFilter.setTextColor(getResources().getColor(
							R.color.filter_text_normal));
					imgFilter.setImageResource(R.drawable.ic_filter_arrow);

				}
			});
			// 设置第一个分类
			View headView = LayoutInflater.from(mActivity).inflate(
					R.layout.category_item, null);
			categoryName = (TextView) headView
					.findViewById(R.id.tv_category_name);
			categoryName.setText("全部分类");
			// The "all categories" header takes position 0 and shifts every data row down by one.
			// That offset is why the click handler uses position - 1 for the highlight.
			mListView.addHeaderView(headView);

			// The adapter outlives each pop-up and is attached to each new ListView. onDestroyView
			// clears it, so after a view rebuild it is made again from categoryResp.data.
			if (categoryAdapter == null) {
				categoryAdapter = new CategoryAdapter(mActivity,
						categoryResp.data);
				mListView.setAdapter(categoryAdapter);

				// -1 highlights no data row, which matches the header's "all" choice.
				categoryAdapter.setPressedPosition(-1);
			} else {
				categoryAdapter.getAdapter().setList(categoryResp.data);

				mListView.setAdapter(categoryAdapter);
				categoryAdapter.notifyDataSetChanged();
			}

			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Any choice starts a new query from page 1.
					up = true;
					page = 1;

					popUp.dismiss();

					allFilter.setTextColor(getResources().getColor(
							R.color.filter_text_normal));
					imgFilter.setImageResource(R.drawable.ic_filter_arrow);
					categoryAdapter.setPressedPosition(position - 1);
					// The header was added without data, so getItem returns null at position 0.
					// The null-bean branch below then resets the label to all categories.
					CategoryBean categoryBean = (CategoryBean) parent
							.getAdapter().getItem(position);
					if (position == 0) {
						cityCategoryId = "";
					} else {
						cityCategoryId = categoryBean.getId();
					}

					if (categoryBean != null) {
						// Names longer than four characters show their first three plus "...". A
						// six-character name shows three characters and "...", and a
						// four-character name shows whole.
						if (categoryBean.getCategoryName().length() > 4) {
							String str = categoryBean.getCategoryName()
									.substring(0, 3);
							allFilter.setText(str + "...");
						} else {
							allFilter.setText(categoryBean.getCategoryName());
						}

						// Dropping the adapter makes the next company result replace the list. The
						// area list is fetched again because its request carries the new category
						// id.
						categoryCompanyAdapter = null;
						doHttp(AreaListHandler.QUERY_AREA_LIST);
						doHttp(CategoryHandler.CATEGORY_COMPANY_LIST);
					} else {
						categoryCompanyAdapter = null;

						popUp.dismiss();
						allFilter.setTextColor(getResources().getColor(
								R.color.filter_text_normal));
						imgFilter.setImageResource(R.drawable.ic_filter_arrow);
						allFilter.setText("全部分类");
						doHttp(CategoryHandler.CATEGORY_COMPANY_LIST);
					}
				}
			});

			// The dim overlay stays visible until the dismiss listener hides it again.
			darkView.setVisibility(View.VISIBLE);
			popUp.setContentView(popFilter);
			popUp.showAsDropDown(line3);

		}
	}

	/*
	 * 初始化全城的pop
	 */
	@SuppressWarnings({ "deprecation" })
	private void initAreaPop() {
		// Follows the same lifecycle as initFilterPop: a new window is inflated on each opening,
		// and the call does nothing while a pop-up is showing.
		if (popUp == null || !popUp.isShowing()) {

			popArea = mActivity.getLayoutInflater().inflate(
					R.layout.whole_country_pop, null, true);
			popUp = new PopupWindow(popArea, ViewGroup.LayoutParams.MATCH_PARENT,
					CommonUtil.dip2px(300), true);

			llytCountry = (LinearLayout) popArea.findViewById(R.id.llyt_country);
			areaLeftList = (ListView) popArea.findViewById(R.id.area);
			areaRightList = (ListView) popArea.findViewById(R.id.trading_area);

			// popUp里面另一种取得焦点的方式.设置一个半透明的背景色(必须要有一个背景色,否则就无效.)
			// 背景不能设置为透明色,如果有透明的效果,可以这样android:background=@android:color/transparent
			// 通过代码的方式getWindow().setBackgroundDrawable(colorDrawable);
			ColorDrawable cd = new ColorDrawable(0xffeeeeee);
			popArea.setBackgroundDrawable(cd);

			// 主要是想点击popWindow外面,让popWindow消失,使用的方法
			// 点击popup外面或者按下Back按键时能够使之消失,但必须是在设置了popup背景的情况下
			popUp.setFocusable(true);
			popUp.setOutsideTouchable(true);
			popUp.setBackgroundDrawable(new ColorDrawable()); // 空的背景

			popUp.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

			popUp.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {

					darkView.setVisibility(View.GONE);
					wholeCountry.setTextColor(getResources().getColor(
							R.color.filter_text_normal));
					imgCountry.setImageResource(R.drawable.ic_filter_arrow);
				}
			});

			// 设置listview的背景
			if (LSharePreference.getInstance(mActivity).getInt("theme_mode", 0) == 0) {
				// 分割线1个像素
				llytCountry
						.setBackgroundColor(mActivity.getResources().getColor(
								R.color.location_line));

				areaLeftList.setBackgroundColor(mActivity.getResources()
						.getColor(R.color.color_white));
				// 设置listview的分割线的颜色
				areaLeftList.setDivider(this.getResources().getDrawable(
						R.drawable.list_filter_item_divider));
				areaLeftList.setDividerHeight(1);

				areaRightList.setBackgroundColor(mActivity.getResources()
						.getColor(R.color.location_line));
				areaRightList.setDivider(this.getResources().getDrawable(
						R.drawable.list_area_item_divider));
				areaRightList.setDividerHeight(1);
			} else {
				// 分割线1个像素
				llytCountry.setBackgroundColor(mActivity.getResources()
						.getColor(R.color.topic_text));

				areaLeftList.setBackgroundColor(mActivity.getResources()
						.getColor(R.color.listview_bg_night));
				// 设置listview的分割线的颜色
				areaLeftList.setDivider(this.getResources().getDrawable(
						R.drawable.list_filter_item_divider_night));
				areaLeftList.setDividerHeight(1);

				areaRightList.setBackgroundColor(mActivity.getResources()
						.getColor(R.color.location_title_background_night));
				areaRightList.setDivider(this.getResources().getDrawable(
						R.drawable.list_area_item_divider_night));
				areaRightList.setDividerHeight(1);
			}

			// 设置第一个分类
			View headView = LayoutInflater.from(mActivity).inflate(
					R.layout.area_left_item, null);
			areaName = (TextView) headView.findViewById(R.id.tv_area_name);
			areaName.setText("全城");
			// The "whole city" header takes position 0 of the left list, so data rows are offset
			// by one.
			areaLeftList.addHeaderView(headView);

			// Reused across openings just like categoryAdapter. onDestroyView does not clear it.
			if (areaListAdapter == null) {
				areaListAdapter = new AreaCategoryLeftAdapter(mActivity,
						areaListResp.data);
				areaLeftList.setAdapter(areaListAdapter);

				areaListAdapter.setPressedPosition(-1);
			} else {
				areaListAdapter.getAdapter().setList(areaListResp.data);

				areaLeftList.setAdapter(areaListAdapter);
				areaListAdapter.notifyDataSetChanged();
			}

			// 设置第一的area的右侧商圈
			View areaHeadView = LayoutInflater.from(mActivity).inflate(
					R.layout.area_right_item, null);
			circleName = (TextView) areaHeadView.findViewById(R.id.tv_name);
			companyCount = (TextView) areaHeadView
					.findViewById(R.id.coupon_count);
			circleName.setText("全部");
			areaRightList.addHeaderView(areaHeadView);
			// While flag is true the listener is installed without restoring anything, and flag
			// becomes false. Later openings take the else branch, which first restores the
			// remembered area's circles. A left-list click there sets flag true again, so the
			// handler clears the right-hand highlight once.
			if (flag == true) {
				areaLeftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						up = true;
						page = 1;
						areaListAdapter.setPressedPosition(position - 1);
						// Saves the raw list position under "id", header included, so the next
						// opening can restore this area.
						sp.setInt("id", position);

						areaName.setTextColor(getResources()
								.getColor(
										R.color.classification_left_item_text_normal));
						// Position 0 is the data-less header, so areaListBean becomes null there
						// and the whole-city branch below runs.
						areaListBean = (AreaListBean) parent.getAdapter().getItem(
								position);
						// Picking an area always clears any previously chosen circle and sets tag
						// back to 1.
						businessId = "";
						tag = 1;
						if (position == 0) {
							areaId = "";
						} else {
							areaId = areaListBean.getId();
						}

						if (areaListBean != null) {
							if (areaListBean.getBusinessAreas() != null) {

								// The worker thread only posts a message. handleMessage runs on
								// the looper of the thread that created the handler with the
								// fragment, where it fills the right list.
								new Thread(new Runnable() {
									public void run() {
										Message msg = handler.obtainMessage();
										msg.sendToTarget();
									}
								}).start();
							} else {
								// An area with no business circles closes the pop-up and queries
								// the whole area at once.
								popUp.dismiss();
								wholeCountry
										.setTextColor(getResources()
												.getColor(
														R.color.filter_text_normal));
								imgCountry
										.setImageResource(R.drawable.ic_filter_arrow);

								if (areaListBean.getAreaName().length() > 4) {
									String str = areaListBean.getAreaName()
											.substring(0, 3);
									wholeCountry.setText(str + "...");
								} else {
									wholeCountry.setText(areaListBean
											.getAreaName());
								}

								categoryCompanyAdapter = null;
								doHttp(CategoryHandler.CATEGORY_COMPANY_LIST);
							}
						} else {
							categoryCompanyAdapter = null;

							popUp.dismiss();
							wholeCountry.setTextColor(getResources().getColor(
									R.color.filter_text_normal));
							imgCountry.setImageResource(R.drawable.ic_filter_arrow);
							wholeCountry.setText("全城");
							doHttp(CategoryHandler.CATEGORY_COMPANY_LIST);
						}
					}

				});
				flag = false;
			} else {
				// The saved id is the raw list position, where 0 is the "全城" header. Header, or a
				// position past the end of a reloaded list, maps to the first area and any other
				// position n maps to data index n-1, for example id 3 reads data.get(2).
				if (areaListResp.data == null || areaListResp.data.isEmpty()) {
					areaListBean = null;
				} else if (sp.getInt("id") == 0 || sp.getInt("id") > areaListResp.data.size()) {
					areaListBean = areaListResp.data.get(0);
				} else {
					areaListBean = areaListResp.data.get(sp.getInt("id") - 1);
				}
				// The message is queued, not run inline, so the right list fills after this method
				// finishes building the pop-up.
				if (areaListBean != null && areaListBean.getBusinessAreas() != null) {
					handler.obtainMessage().sendToTarget();
				}

				areaLeftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Makes handleMessage reset the right-list highlight for the newly chosen
						// area. If that area has no circles, flag stays true and the next opening
						// takes the first branch.
						flag = true;
						up = true;
						page = 1;
						areaListAdapter.setPressedPosition(position - 1);
						sp.setInt("id", position);

						areaName.setTextColor(getResources()
								.getColor(
										R.color.classification_left_item_text_normal));
						areaListBean = (AreaListBean) parent.getAdapter().getItem(
								position);
						businessId = "";
						tag = 1;
						if (position == 0) {
							areaId = "";
							businessId = "";
						} else {
							areaId = areaListBean.getId();
						}

						if (areaListBean != null) {
							if (areaListBean.getBusinessAreas() != null) {

								new Thread(new Runnable() {
									public void run() {
										Message msg = handler.obtainMessage();
										msg.sendToTarget();
									}
								}).start();
							} else {
								popUp.dismiss();
								wholeCountry
										.setTextColor(getResources()
												.getColor(
														R.color.filter_text_normal));
								imgCountry
										.setImageResource(R.drawable.ic_filter_arrow);
								if (areaListBean.getAreaName().length() > 4) {
									String str = areaListBean.getAreaName()
											.substring(0, 3);
									wholeCountry.setText(str + "...");
								} else {
									wholeCountry.setText(areaListBean
											.getAreaName());
								}

								categoryCompanyAdapter = null;
								doHttp(CategoryHandler.CATEGORY_COMPANY_LIST);
							}
						} else {
							categoryCompanyAdapter = null;

							popUp.dismiss();
							wholeCountry.setTextColor(getResources().getColor(
									R.color.filter_text_normal));
							imgCountry.setImageResource(R.drawable.ic_filter_arrow);
							wholeCountry.setText("全城");
							doHttp(CategoryHandler.CATEGORY_COMPANY_LIST);
						}
					}

				});
			}

			darkView.setVisibility(View.VISIBLE);
			popUp.setContentView(popArea);
			popUp.showAsDropDown(line3);

		}

	}

	/**
	 * Sums getCompanyNum over every business circle of areaListBean for the "all" header. Counts
	 * 3, 5 and 2 show "10". allCount is then zeroed so the next message starts fresh. The right
	 * adapter is reused after first use, and its click listener is installed again on every
	 * message.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			for (int k = 0; k < areaListBean.getBusinessAreas().size(); k++) {
				count = areaListBean.getBusinessAreas().get(k).getCompanyNum();
				allCount += count;
			}
			companyCount.setText("" + allCount);
			allCount = 0;
			if (areaCategoryRightAdapter == null) {
				areaCategoryRightAdapter = new AreaCategoryRightAdapter(
						mActivity, areaListBean.getBusinessAreas());
				areaRightList.setAdapter(areaCategoryRightAdapter);
				areaCategoryRightAdapter.setPressedPosition(-1);
			} else {

				areaCategoryRightAdapter.getAdapter().setList(
						areaListBean.getBusinessAreas());
				areaRightList.setAdapter(areaCategoryRightAdapter);
				if (flag == true) {
					areaCategoryRightAdapter.setPressedPosition(-1);
					flag = false;
				}

				areaCategoryRightAdapter.notifyDataSetChanged();

			}

			areaRightList
					.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							up = true;
							page = 1;
							popUp.dismiss();
							wholeCountry.setTextColor(getResources().getColor(
									R.color.filter_text_normal));
							imgCountry
									.setImageResource(R.drawable.ic_filter_arrow);
							// Subtracts one because the "all" header holds position 0.
							areaCategoryRightAdapter.setPressedPosition(position - 1);
							AreaListBean.BusinessAreasBean businesBean = (AreaListBean.BusinessAreasBean) parent
									.getAdapter().getItem(position);
							// Position 0 returns null from getItem, so the else branch below
							// queries the whole chosen area with an empty businessId and leaves
							// the label unchanged.
							if (position == 0) {
								businessId = "";
							} else {
								businessId = businesBean.getId();
							}

							if (businesBean != null) {
								// A circle named "其他" switches tag to 0 for the company request.
								// Every other circle sets it back to 1.
								if (businesBean.getCircleName().equals("其他")) {
									tag = 0;
								} else {
									tag = 1;
								}
								if (businesBean.getCircleName().length() > 4) {

									String str = businesBean.getCircleName()
											.substring(0, 3);
									wholeCountry.setText(str + "...");

								} else {
									wholeCountry.setText(businesBean
											.getCircleName());
								}

								categoryCompanyAdapter = null;
								doHttp(CategoryHandler.CATEGORY_COMPANY_LIST);
							} else {
								categoryCompanyAdapter = null;
								popUp.dismiss();
								wholeCountry.setTextColor(getResources()
										.getColor(R.color.filter_text_normal));
								imgCountry
										.setImageResource(R.drawable.ic_filter_arrow);
								doHttp(CategoryHandler.CATEGORY_COMPANY_LIST);
							}
						}
					});

		};
	};
	/**
	 * Starts true so the first area pop-up takes the plain branch of initAreaPop. handleMessage
	 * and the left-list listeners switch it.
	 */
	private boolean flag = true;

	/**
	 * Stores the response even when its list is empty. Only a non-empty list hides the spinner,
	 * reload icon and loading image.
	 */
	private void parseAreaResult(AreaListResp areaListResp) {
		this.areaListResp = areaListResp;
		if (this.areaListResp.data == null || this.areaListResp.data.isEmpty()) {

		} else {

			setReloadVisible(2);
			detailLoading.setVisibility(View.GONE);
		}
	}

	/**
	 * Follows the same rule as parseAreaResult: the response is always kept, and only a non-empty
	 * list clears the loading indicators.
	 */
	private void parseCategoryResult(CategoryResp categoryResp) {

		this.categoryResp = categoryResp;
		if (this.categoryResp.data == null || this.categoryResp.data.isEmpty()) {

		} else {

			setReloadVisible(2);
			detailLoading.setVisibility(View.GONE);
		}

	}

	/**
	 * A null adapter means a new query, so the page becomes the whole list. Otherwise the page is
	 * appended to the end. Null data hides the list and shows reload, whatever page it was.
	 */
	private void parseCategoryCompanyResult(CategoryCompanyResp companyResp) {

		if (companyResp.data != null) {
			if (categoryCompanyAdapter == null) {

				categoryCompanyAdapter = new CategoryCompanyAdapter(mActivity,
						companyResp.data);
				lvClassification.setAdapter(categoryCompanyAdapter);
			} else {

				categoryCompanyAdapter.getAdapter().addDatasToLast(
						companyResp.data);
				categoryCompanyAdapter.notifyDataSetChanged();
			}

			lvClassification.setVisibility(View.VISIBLE);
		} else {
			lvClassification.setVisibility(View.GONE);
			setReloadVisible(1);
		}
	}

	/**
	 * 0 shows the spinner and hides the reload icon. 1 hides the spinner and shows the
	 * reload icon. 2 hides both. Other values change nothing.
	 */
	private void setReloadVisible(int stateCode) {
		if (stateCode == 0) {
			newsLoading.setVisibility(View.VISIBLE);
			ivNewsReload.setVisibility(View.GONE);
		}

		if (stateCode == 1) {

			newsLoading.setVisibility(View.GONE);
			ivNewsReload.setVisibility(View.VISIBLE);
		}

		if (stateCode == 2) {
			newsLoading.setVisibility(View.GONE);
			ivNewsReload.setVisibility(View.GONE);
		}

	}

	/**
	 * Shows the spinner first. When offline no request is sent and the spinner stays. The three
	 * results come back independently through onResultHandler.
	 */
	@Override
	protected void lazyLoad() {
		if (!isPrepared) {
			return;
		}
		setReloadVisible(0);

		if (NetWorkUtil.isNetworkConnected(mActivity)) {
			doHttp(CategoryHandler.CATEGORY_LIST);
			doHttp(AreaListHandler.QUERY_AREA_LIST);
			doHttp(CategoryHandler.CATEGORY_COMPANY_LIST);
		}
	}

	/**
	 * Pull-to-load is set up before isPrepared is raised, so the first load already has its
	 * load-more listener.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		addPullLoad2XListView(lvClassification);
		isPrepared = true;
		lazyLoad();
	}

	/**
	 * Reruns the full load with the current filters and page.
	 */
	@Override
	public void reloadData() {

		lazyLoad();
	}

	/**
	 * Any request error, whatever its code, only swaps the spinner for the reload icon.
	 */
	@Override
	public void work4Error(int reqCode) {
		setReloadVisible(1);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The category and company adapters are dropped, so the next filter pop-up and the next
		// company result build them from fresh data.
		this.categoryAdapter = null;
		this.categoryCompanyAdapter = null;
	}

	/**
	 * The views are inflated and wired only when no pop-up is showing. The theme colours and text
	 * fields are refilled from detailsBean on every call.
	 */
	private void initDetailPop(final CategoryDetailBean detailsBean) {
		if (popUp == null || !popUp.isShowing()) {

			vPopupWindow = mActivity.getLayoutInflater().inflate(
					R.layout.pop_classification_company_detail, null, true);
			// The window spans the full screen width and matches its parent's height, so the
			// translucent background covers the list.
			int width = mActivity.getResources().getDisplayMetrics().widthPixels;

			popUp = new PopupWindow(vPopupWindow, width, ViewGroup.LayoutParams.MATCH_PARENT,
					true);

			mDetailName = (TextView) vPopupWindow
					.findViewById(R.id.tv_cdetail_name);
			mDetailArea = (TextView) vPopupWindow
					.findViewById(R.id.tv_cdetail_area);
			mDetailAddress = (TextView) vPopupWindow
					.findViewById(R.id.tv_cdetail_address);
			mDetailInfo = (TextView) vPopupWindow
					.findViewById(R.id.tv_cdetail_info);
			mDetailInfo.setMovementMethod(ScrollingMovementMethod.getInstance());
			mPopDismiss = (ImageView) vPopupWindow
					.findViewById(R.id.iv_cdetail_pop_dismiss);

			mCdetailPromark = (ImageView) vPopupWindow
					.findViewById(R.id.iv_cdetail_promark);
			mDetailTel = (TextView) vPopupWindow.findViewById(R.id.tv_cdetail_tel);
			mDetailPeopleName = (TextView) vPopupWindow
					.findViewById(R.id.tv_cdetail_people_name);
			mCdetailCall = (LinearLayout) vPopupWindow
					.findViewById(R.id.ll_cdetail_call);
			mpopContent = (LinearLayout) vPopupWindow
					.findViewById(R.id.ll_pop_content);

			mPopDismiss.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					popUp.dismiss();
				}
			});

			// A dark, partly transparent backdrop around the content box.
			ColorDrawable cd = new ColorDrawable(0xb0000000);
			vPopupWindow.setBackgroundDrawable(cd);

			popUp.setFocusable(true);
			popUp.setOutsideTouchable(true);
			popUp.setBackgroundDrawable(new ColorDrawable()); // 空的背景

			popUp.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			popUp.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {

				}
			});

			// Tapping the outer container closes the pop-up. The touch listener below keeps taps
			// on the content box from reaching it.
			vPopupWindow.findViewById(R.id.rl_cdetail_pop).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							popUp.dismiss();
						}
					});

			// 拦截内容区域的触摸,避免点击穿透到外层关闭弹窗
			mpopContent.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					return true;
				}
			});

		}

		// A theme_mode of 0 uses the rounded day background and normal title colour. Any other
		// value uses the night ones.
		if (LSharePreference.getInstance(mActivity).getInt("theme_mode", 0) == 0) {

			mpopContent.setBackgroundResource(R.drawable.rounded_corners_bg);

			mDetailName.setTextColor(mActivity.getResources().getColor(
					R.color.item_title_normal));
		} else {

			mpopContent.setBackgroundResource(R.color.divider_night);

			mDetailName.setTextColor(mActivity.getResources().getColor(
					R.color.item_title_normal_night));
		}

		mDetailName.setText(detailsBean.getCompanyName());
		mDetailArea.setText(detailsBean.getAreaName());
		mDetailAddress.setText(" " + detailsBean.getDetailPostion());
		mDetailInfo.setText(detailsBean.getBusinessDesc());

		mDetailTel.setText(detailsBean.getTelNo());
		// The call row asks for confirmation in a dialog before any dialer opens.
		mCdetailCall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				showCallDialog(detailsBean.getTelNo());

			}
		});

		popUp.setContentView(vPopupWindow);
		popUp.showAtLocation(vPopupWindow, Gravity.CENTER_VERTICAL, 0, 0);

	}

	// 打电话的dialog
	private void showCallDialog(final String tel) {

		// The dialog title is the number itself. The second button sends ACTION_DIAL, which opens
		// the dialer with the number filled in rather than placing the call.
		new PromptDialog.Builder(mActivity).setTitle(tel)
				.setButton1("取消", new PromptDialog.OnClickListener() {

					@Override
					public void onClick(Dialog dialog, int which) {

						dialog.dismiss();
					}
				}).setButton2("拨打", new PromptDialog.OnClickListener() {

					@Override
					public void onClick(Dialog dialog, int which) {

						dialog.dismiss();
						Intent phoneIntent = new Intent("android.intent.action.DIAL",
								Uri.parse("tel:" + tel));
						// 启动
						mActivity.startActivity(phoneIntent);

					}
				}).show();
	}

	/**
	 * True applies the night resources and a transparent list background. False restores the white
	 * backgrounds and normal filter colours.
	 */
	@Override
	protected void listviewNotifyDataSetChanged(boolean booChange) {
		super.listviewNotifyDataSetChanged(booChange);

		if (booChange) {
			lvClassification.setBackgroundResource(R.color.color_transparent);

			llytFilter.setBackgroundColor(getResources().getColor(
					R.color.item_title_normal));

			allFilter.setTextColor(getResources().getColor(
					R.color.text_title_night));

			wholeCountry.setTextColor(getResources().getColor(
					R.color.text_title_night));

			line2.setBackgroundColor(getResources().getColor(
					R.color.title_line_night));

			line3.setBackgroundColor(getResources().getColor(
					R.color.title_line_night));

		} else {
			lvClassification.setBackgroundResource(R.color.color_white);

			llytFilter.setBackgroundColor(getResources().getColor(
					R.color.color_white));

			allFilter.setTextColor(getResources().getColor(
					R.color.filter_text_normal));

			wholeCountry.setTextColor(getResources().getColor(
					R.color.filter_text_normal));

			line2.setBackgroundColor(getResources().getColor(
					R.color.classification_left_item_line));

			line3.setBackgroundColor(getResources().getColor(
					R.color.classification_left_item_line));

		}

	}

	/**
	 * Left empty, since addPullLoad2XListView turns pull-to-refresh off.
	 */
	@Override
	public void onRefresh() {

	}

	/**
	 * Page 1 becomes 2, and if page 2 fails onResultHandler steps it back to 1. stopLoadMore runs
	 * right after the request is sent, not when its result arrives.
	 */
	@Override
	public void onLoadMore() {

		up = false;
		page++;
		doHttp(CategoryHandler.CATEGORY_COMPANY_LIST);

		lvClassification.stopLoadMore();
	}

	/**
	 * Only pull-up loading is enabled, and this fragment receives the callbacks.
	 */
	protected void addPullLoad2XListView(XListView mXListView) {
		mXListView.setPullLoadEnable(true);
		mXListView.setPullRefreshEnable(false);
		mXListView.setXListViewListener(this);
	}

	/**
	 * After 500 ms it shows notifyView, with msg when non-empty or otherwise its previous text,
	 * and hides it again 2 seconds later.
	 */
	private void initNotify(final String msg) {

		new Handler().postDelayed(new Runnable() {
			public void run() {

				if (TextUtils.isEmpty(msg)) {
				} else {
					notifyView.setText(msg);
				}

				notifyView.setVisibility(View.VISIBLE);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						notifyView.setVisibility(View.GONE);
					}
				}, 2 * 1000);
			}
		}, 500);
	}

}
