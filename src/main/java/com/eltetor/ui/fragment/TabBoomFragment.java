/*
 * Hosts a three-page screen (newest, hot, my) backed by a ViewPager of BoomFragment pages, with a
 * title bar whose tab buttons switch pages, plus search and publish buttons. onCreateView finds
 * the views, builds the three pages and starts a task that fills the static boomGoods map. Tapping
 * Hot, or the first visit to the Hot page, opens a popup whose radio choice becomes a time filter
 * (0, 1 or 2) passed to the Hot page. listviewNotifyDataSetChanged applies the night or day
 * colours and installs the page-change listener, which restyles the tabs on each page change and
 * reports shown/hidden changes to the pages once scrolling stops. Publishing and the My tab need a
 * non-empty stored "user_id"; without one, LoginActivity is opened instead.
 */
package com.eltetor.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.db.BoomCacheManager;
import com.eltetor.ui.activity.LoginActivity;
import com.eltetor.ui.activity.PublishTipoffActivity;
import com.eltetor.ui.activity.TopicAllActivity;
import com.eltetor.ui.adapter.MyPagerAdapter;
import com.eltetor.utils.AsyncManager;
import com.todaycity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Tab host fragment; it also acts as click listener for its own title-bar views and is passed to
 * each BoomFragment it creates.
 */
public class TabBoomFragment extends LFragment implements View.OnClickListener {

	private LinearLayout llytTabs;
	private TextView tvNewest;
	private View line1;
	private TextView tvHot;
	private View line2;
	private TextView tvMy;
	private MyPagerAdapter adapter;
	private List<LFragment> fragments;
	private ViewPager viewPager;
	private int	 themeFlag;
	private TextView topRelease;
	private ImageView topSearch;

	// 0 -> new 1->hot 2->my
	private int mCurrentPage;
	/**
	 * Page index held before the latest selection; together with mCurrentPage it picks which page
	 * to mark hidden once the pager settles.
	 */
	private int mPreviousPage;
	/**
	 * Set by onPageSelected and cleared at the next idle scroll state, so the hidden/shown
	 * notification fires once per page change rather than on every idle.
	 */
	private boolean isNewPage;

	private LSharePreference sp;

	private RelativeLayout titleBar;
	/**
	 * Built lazily by the first initPop call and reused for every later show.
	 */
	private PopupWindow popUp;
	/**
	 * Static, so it is shared by every instance; it stays null until the task started in
	 * initBoomGood has run onExecut.
	 */
	public static HashMap<String, Integer> boomGoods;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.tab_fragment_boom, container, false);

		// initView must come first because initData sets the adapter on the viewPager found there.
		initView(view);
		initData();

		initBoomGood();
		return view;
	}

	private void initView(View mView) {

		sp = LSharePreference.getInstance(mActivity);
		titleBar = (RelativeLayout) mView.findViewById(R.id.title_bar);
		topSearch=(ImageView) mView.findViewById(R.id.top_search);
		llytTabs = (LinearLayout) mView.findViewById(R.id.llyt_tabs);
		topRelease = (TextView) mView.findViewById(R.id.top_release);
		tvNewest = (TextView) mView.findViewById(R.id.tv_newest);
		line1 = mView.findViewById(R.id.line1);
		tvHot = (TextView) mView.findViewById(R.id.tv_hot);
		line2 = mView.findViewById(R.id.line2);
		tvMy = (TextView) mView.findViewById(R.id.tv_my);
		viewPager = (ViewPager) mView.findViewById(R.id.viewPager);

		topSearch.setOnClickListener(this);
		topRelease.setOnClickListener(this);
		tvNewest.setOnClickListener(this);
		tvHot.setOnClickListener(this);
		tvMy.setOnClickListener(this);

	}

	private void initData() {

		fragments = new ArrayList<>();
		// List order fixes the page indices 0 newest, 1 hot, 2 my; onClick, the radio handler
		// (fragments.get(1)) and all restyling branches rely on this order.
		fragments.add(new BoomFragment(BoomFragment.LAST_BOOM,this));
		fragments.add(new BoomFragment(BoomFragment.HOT_BOOM,this));
		fragments.add(new BoomFragment(BoomFragment.MY_BOOM,this));

		adapter = new MyPagerAdapter(mActivity.getSupportFragmentManager(), fragments);

		viewPager.setAdapter(adapter);
		// A limit equal to the page count (3) keeps every page retained while the user switches
		// tabs.
		viewPager.setOffscreenPageLimit(fragments.size());
		viewPager.setCurrentItem(0);

	}

	private void initBoomGood(){
		// The map is read inside onExecut; onOK is empty, so nothing on screen reacts when the map
		// becomes available.
		AsyncManager.executTask(new AsyncManager.DbTask() {
			@Override
			public void onExecut() {
				boomGoods = BoomCacheManager.getInstance().getBoomGoodMap();
			}

			@Override
			public void onOK() {
			}
		});
	}

	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			case R.id.top_search:
				Intent intent = new Intent(mActivity,TopicAllActivity.class);
				startActivity(intent);
				break;
			case R.id.top_release:
				writeBoom();
				break;
			case R.id.tv_newest:
					viewPager.setCurrentItem(0);
				break;

			case R.id.tv_hot:
				// Captured before setCurrentItem(1), because that call can trigger onPageSelected,
				// which may itself open the popup on a first visit and would make the check see it
				// as already showing.
				boolean wasShowing = popUp !=null && popUp.isShowing();
				viewPager.setCurrentItem(1);

				// With the popup already open, a tap on Hot only restores the down arrow and does
				// not reopen it.
				if(wasShowing) {
					Drawable drawable_normal = getResources().getDrawable(R.drawable.ic_tipoff_arrow_b);
					drawable_normal.setBounds(0, 0, drawable_normal.getMinimumWidth(), drawable_normal.getMinimumHeight());
					tvHot.setCompoundDrawables(null, null, drawable_normal, null);
					break;
				}
				// Otherwise switch to the up arrow and show the popup, building it on first use.
				Drawable drawable_t = getResources().getDrawable(R.drawable.ic_tipoff_arrow_t);
				drawable_t.setBounds(0, 0, drawable_t.getMinimumWidth(), drawable_t.getMinimumHeight());
				tvHot.setCompoundDrawables(null, null, drawable_t, null);
				initPop();
				break;
			case R.id.tv_my:


				// An empty or missing stored user id counts as not logged in, so the login screen
				// opens and the page does not change.
				if (TextUtils.isEmpty(sp.getString("user_id"))){
					startActivity(new Intent(mActivity,LoginActivity.class));
				}else {
					viewPager.setCurrentItem(2);
				}
				break;
		}
	}

	/**
	 * Creates the popup only when popUp is null, then shows it on every call; it spans the screen
	 * width in pixels and matches the parent's height, and is focusable.
	 */
	private void initPop() {
		if (popUp== null) {
			View layout = LayoutInflater.from(mActivity).inflate(R.layout.hot_boom_pop, null, false);
			DisplayMetrics dm = getResources().getDisplayMetrics();
			int width = dm.widthPixels;
			popUp = new PopupWindow(layout, width, ViewGroup.LayoutParams.MATCH_PARENT, true);

			popUp.setAnimationStyle(R.style.pop_menu_animation);
			popUp.setContentView(layout);
			popUp.setFocusable(true);
			popUp.setOutsideTouchable(true);
			// Runs however the popup closes, so the Hot tab arrow is always reset to the down
			// icon.
			popUp.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					Drawable drawable_normal = mActivity.getResources().getDrawable(R.drawable.ic_tipoff_arrow_b);
					drawable_normal.setBounds(0, 0, drawable_normal.getMinimumWidth(), drawable_normal.getMinimumHeight());
					tvHot.setCompoundDrawables(null, null, drawable_normal, null);
				}
			});
			// A touch that reaches the popup's root layout closes it; returning false leaves the
			// event unconsumed by this listener.
			layout.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					popUp.dismiss();
					Drawable drawable_normal = getResources().getDrawable(R.drawable.ic_tipoff_arrow_b);
					drawable_normal.setBounds(0, 0, drawable_normal.getMinimumWidth(), drawable_normal.getMinimumHeight());
					tvHot.setCompoundDrawables(null, null, drawable_normal, null);
					return false;
				}
			});

			final RadioGroup radio_gp = (RadioGroup) layout.findViewById(R.id.rg_hot_boom);

			radio_gp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// Maps the checked button to a filter type: rb_hot_boom_pop_7 gives 1,
					// rb_hot_boom_pop_30 gives 2, any other id gives 0. For example, checking the
					// 30 button dismisses the popup and passes 2 to the page at index 1.
					int type;
					switch (checkedId) {
						case R.id.rb_hot_boom_pop_7:
							type = 1;
							break;
						case R.id.rb_hot_boom_pop_30:
							type = 2;
							break;
						default:
							type = 0;
					}

					popUp.dismiss();
					if (fragments != null) {
						((BoomFragment)fragments.get(1)).setHotTimeType(type);
					}
				}
			});
		}
		// Anchored directly below the title bar.
		popUp.showAsDropDown(titleBar);
	}

	/**
	 * 跳转到 发布爆米花界面
	 */
	public void writeBoom() {
		// Same login rule as the My tab; request code 1 is the one matched in onActivityResult.
		if (TextUtils.isEmpty(sp.getString("user_id"))) {
			startActivity(new Intent(mActivity, LoginActivity.class));
		}else{
			startActivityForResult(new Intent(mActivity, PublishTipoffActivity.class), 1);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1, from writeBoom, is handled.
		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				data.getBooleanExtra("reward",false);
			}
			break;
		}
	}

	/**
	 * 重新加载数据
	 */
	@Override
	public void reloadData() {

	}

	@Override
	protected void lazyLoad() {

	}

	/**
	 * Restyles the title bar and tabs for the given theme: the current page's tab gets the "check"
	 * background, and Hot gets right padding 15 plus the down arrow when selected, or left padding
	 * 15 and no arrow otherwise. Each call also replaces the pager's page-change listener, so tab
	 * restyling and page tracking on swipes only start once this has run.
	 */
	@Override
	protected void listviewNotifyDataSetChanged(boolean isNightModel) {
		super.listviewNotifyDataSetChanged(isNightModel);
		if (isNightModel) {
			titleBar.setBackgroundResource(R.color.title_bar_color_night);
			llytTabs.setBackgroundResource(R.drawable.llyt_bg_night);
			topRelease.setTextColor(mActivity.getResources().getColor(R.color.boom_top_text_night));
			line1.setBackgroundResource(R.color.line_vertical_night);
			line2.setBackgroundResource(R.color.line_vertical_night);
			// The three checks are mutually exclusive; exactly one matches while the pager index
			// is 0, 1 or 2.
			if(viewPager.getCurrentItem() == 0){
				tvNewest.setTextColor(mActivity.getResources().getColor(R.color.boom_top_text_night));
				tvNewest.setBackgroundResource(R.drawable.bg_title_left_check_night);
				tvHot.setTextColor(mActivity.getResources().getColor(R.color.boom_top_text_night));
				tvHot.setPadding(15, 0, 0, 0);
				tvHot.setBackgroundResource(R.drawable.bg_title_in_normal_night);
				tvHot.setCompoundDrawables(null,null, null, null);
				tvMy.setTextColor(mActivity.getResources().getColor(R.color.boom_top_text_night));
				tvMy.setBackgroundResource(R.drawable.bg_title_right_normal_night);
			}
			if(viewPager.getCurrentItem() == 1){
				tvNewest.setTextColor(mActivity.getResources().getColor(R.color.boom_top_text_night));
				tvNewest.setBackgroundResource(R.drawable.bg_title_left_normal_night);
				tvHot.setTextColor(mActivity.getResources().getColor(R.color.boom_top_text_night));
				tvHot.setBackgroundResource(R.drawable.bg_title_in_check_night);
				tvHot.setPadding(0, 0, 15, 0);
				Drawable drawableNight = getResources().getDrawable(R.drawable.ic_tipoff_arrow_b);
				drawableNight.setBounds(0, 0, drawableNight.getMinimumWidth(), drawableNight.getMinimumHeight());
				tvHot.setCompoundDrawables(null, null, drawableNight, null);
				tvMy.setTextColor(mActivity.getResources().getColor(R.color.boom_top_text_night));
				tvMy.setBackgroundResource(R.drawable.bg_title_right_normal_night);
			}
			if(viewPager.getCurrentItem() == 2){
				tvNewest.setTextColor(mActivity.getResources().getColor(R.color.boom_top_text_night));
				tvNewest.setBackgroundResource(R.drawable.bg_title_left_normal_night);
				tvHot.setTextColor(mActivity.getResources().getColor(R.color.boom_top_text_night));
				tvHot.setPadding(15, 0, 0, 0);
				tvHot.setBackgroundResource(R.drawable.bg_title_in_normal_night);
				tvHot.setCompoundDrawables(null,null, null, null);
				tvMy.setTextColor(mActivity.getResources().getColor(R.color.boom_top_text_night));
				tvMy.setBackgroundResource(R.drawable.bg_title_right_check_night);
			}
			// Night-theme listener; its branches repeat the night resources used above so swipes
			// keep the theme.
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int arg0) {
					isNewPage=true;
					// Records the transition; for example, a swipe from 0 to 1 leaves previous 0
					// and current 1 until the pager goes idle.
					mPreviousPage=mCurrentPage;
					mCurrentPage=arg0;
					switch (viewPager.getCurrentItem()) {
						case 0:
							tvNewest.setTextColor(mActivity.getResources().getColor(R.color.boom_top_text_night));
							tvNewest.setBackgroundResource(R.drawable.bg_title_left_check_night);
							tvHot.setTextColor(mActivity.getResources().getColor(R.color.boom_top_text_night));
							tvHot.setPadding(15, 0, 0, 0);
							tvHot.setBackgroundResource(R.drawable.bg_title_in_normal_night);
							tvHot.setCompoundDrawables(null,null, null, null);
							tvMy.setTextColor(mActivity.getResources().getColor(R.color.boom_top_text_night));
							tvMy.setBackgroundResource(R.drawable.bg_title_right_normal_night);
							break;
						case 1:
							tvNewest.setTextColor(mActivity.getResources().getColor(R.color.boom_top_text_night));
							tvNewest.setBackgroundResource(R.drawable.bg_title_left_normal_night);
							tvHot.setTextColor(mActivity.getResources().getColor(R.color.boom_top_text_night));
							tvHot.setBackgroundResource(R.drawable.bg_title_in_check_night);
							tvHot.setPadding(0, 0, 15, 0);
							Drawable drawableNight = getResources().getDrawable(R.drawable.ic_tipoff_arrow_b);
							drawableNight.setBounds(0, 0, drawableNight.getMinimumWidth(), drawableNight.getMinimumHeight());
							tvHot.setCompoundDrawables(null, null, drawableNight, null);
							tvMy.setTextColor(mActivity.getResources().getColor(R.color.boom_top_text_night));
							tvMy.setBackgroundResource(R.drawable.bg_title_right_normal_night);

							// The first arrival on Hot opens the popup automatically unless it is
							// already showing or the stored "sp_first_in_hot_boom" flag is true;
							// returning here skips the auto-show.
							if((popUp != null && popUp.isShowing())
									|| sp.getBoolean("sp_first_in_hot_boom",false)) {
								return ;
							}

							initPop();
							Drawable drawable_t = getResources().getDrawable(R.drawable.ic_tipoff_arrow_t);
							drawable_t.setBounds(0, 0, drawable_t.getMinimumWidth(), drawable_t.getMinimumHeight());
							tvHot.setCompoundDrawables(null, null, drawable_t, null);
							// Storing the flag limits the automatic popup to one time for as long
							// as the preference is kept.
							sp.setBoolean("sp_first_in_hot_boom",true);

							// Closes the automatic popup after 2000 ms; the isShowing check covers
							// the user having closed it already.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
										if(popUp!=null && popUp.isShowing()){
											popUp.dismiss();
										}
								}
							}, 2000);

							break;
						case 2:
							tvNewest.setTextColor(mActivity.getResources().getColor(R.color.boom_top_text_night));
							tvNewest.setBackgroundResource(R.drawable.bg_title_left_normal_night);
							tvHot.setTextColor(mActivity.getResources().getColor(R.color.boom_top_text_night));
							tvHot.setBackgroundResource(R.drawable.bg_title_in_normal_night);
							tvHot.setPadding(15, 0, 0, 0);
							tvHot.setCompoundDrawables(null,null, null, null);
							tvMy.setTextColor(mActivity.getResources().getColor(R.color.boom_top_text_night));
							tvMy.setBackgroundResource(R.drawable.bg_title_right_check_night);
							break;
					}
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
					// No activity means the fragment is detached, so the page callbacks are
					// skipped.
					if (getActivity() == null)
						return;
					switch (arg0) {
						case ViewPager.SCROLL_STATE_IDLE:
							// Notification waits for the idle state so pages learn of the change
							// only after the swipe settles; with previous 0 and current 1, page 0
							// gets onHiddenChanged(true) and page 1 gets onHiddenChanged(false).
							if(isNewPage){
								isNewPage=false;
								fragments.get(mPreviousPage).onHiddenChanged(true);
								fragments.get(mCurrentPage).onHiddenChanged(false);
							}
							break;
					}
				}
			});
		}else{
			// Day theme mirrors the night branch using the day colours and "check"/"normal"
			// backgrounds.
			titleBar.setBackgroundResource(R.color.normal_red_text);
			llytTabs.setBackgroundResource(R.drawable.llyt_bg_day);
			topRelease.setTextColor(mActivity.getResources().getColor(R.color.color_white));
			line1.setBackgroundResource(R.color.line_vertical);
			line2.setBackgroundResource(R.color.line_vertical);
			if(viewPager.getCurrentItem() == 0){
				tvNewest.setTextColor(mActivity.getResources().getColor(R.color.color_white));
				tvNewest.setBackgroundResource(R.drawable.bg_title_left_check);
				tvHot.setTextColor(mActivity.getResources().getColor(R.color.color_white));
				tvHot.setPadding(15, 0, 0, 0);
				tvHot.setBackgroundResource(R.drawable.bg_title_in_normal);
				tvHot.setCompoundDrawables(null,null, null, null);
				tvMy.setTextColor(mActivity.getResources().getColor(R.color.color_white));
				tvMy.setBackgroundResource(R.drawable.bg_title_right_normal);
			}
			if(viewPager.getCurrentItem() == 1){
				tvNewest.setTextColor(mActivity.getResources().getColor(R.color.color_white));
				tvNewest.setBackgroundResource(R.drawable.bg_title_left_normal);
				tvHot.setTextColor(getResources().getColor(R.color.color_white));
				tvHot.setBackgroundResource(R.drawable.bg_title_in_check);
				tvHot.setPadding(0, 0, 15, 0);
				Drawable drawableNormal = getResources().getDrawable(R.drawable.ic_tipoff_arrow_b);
				drawableNormal.setBounds(0, 0, drawableNormal.getMinimumWidth(), drawableNormal.getMinimumHeight());
				tvHot.setCompoundDrawables(null, null, drawableNormal, null);
				tvMy.setTextColor(mActivity.getResources().getColor(R.color.color_white));
				tvMy.setBackgroundResource(R.drawable.bg_title_right_normal);
			}
			if(viewPager.getCurrentItem() == 2){
				tvNewest.setTextColor(mActivity.getResources().getColor(R.color.color_white));
				tvNewest.setBackgroundResource(R.drawable.bg_title_left_normal);
				tvHot.setTextColor(mActivity.getResources().getColor(R.color.color_white));
				tvHot.setPadding(15, 0, 0, 0);
				tvHot.setBackgroundResource(R.drawable.bg_title_in_normal);
				tvHot.setCompoundDrawables(null,null, null, null);
				tvMy.setTextColor(mActivity.getResources().getColor(R.color.color_white));
				tvMy.setBackgroundResource(R.drawable.bg_title_right_check);
			}
			// Day-theme listener with the same page tracking and first-visit popup logic as the
			// night one.
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int arg0) {

					isNewPage=true;
					mPreviousPage=mCurrentPage;
					mCurrentPage=arg0;

					switch (viewPager.getCurrentItem()) {
						case 0:
							tvNewest.setTextColor(getResources().getColor(R.color.color_white));
							tvNewest.setBackgroundResource(R.drawable.bg_title_left_check);
							tvHot.setTextColor(getResources().getColor(R.color.color_white));
							tvHot.setBackgroundResource(R.drawable.bg_title_in_normal);
							tvHot.setPadding(15, 0, 0, 0);
							tvHot.setCompoundDrawables(null,null, null, null);
							tvMy.setTextColor(getResources().getColor(R.color.color_white));
							tvMy.setBackgroundResource(R.drawable.bg_title_right_normal);
							break;

						case 1:

							tvNewest.setTextColor(getResources().getColor(R.color.color_white));
							tvNewest.setBackgroundResource(R.drawable.bg_title_left_normal);
							tvHot.setTextColor(getResources().getColor(R.color.color_white));
							tvHot.setBackgroundResource(R.drawable.bg_title_in_check);
							tvHot.setPadding(0, 0, 15, 0);
							Drawable drawableNormal = getResources().getDrawable(R.drawable.ic_tipoff_arrow_b);
							drawableNormal.setBounds(0, 0, drawableNormal.getMinimumWidth(), drawableNormal.getMinimumHeight());
							tvHot.setCompoundDrawables(null, null, drawableNormal, null);
							tvMy.setTextColor(getResources().getColor(R.color.color_white));
							tvMy.setBackgroundResource(R.drawable.bg_title_right_normal);

							// Same first-visit rule as the night listener: skip if the popup is
							// showing or the stored flag is set.
							if((popUp != null && popUp.isShowing())
									|| sp.getBoolean("sp_first_in_hot_boom",false)) {
								return ;
							}

							initPop();
							Drawable drawable_t = getResources().getDrawable(R.drawable.ic_tipoff_arrow_t);
							drawable_t.setBounds(0, 0, drawable_t.getMinimumWidth(), drawable_t.getMinimumHeight());
							tvHot.setCompoundDrawables(null, null, drawable_t, null);
							sp.setBoolean("sp_first_in_hot_boom",true);

							// Same delayed 2000 ms dismissal as the night listener, guarded in
							// case the popup is already closed.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									if(popUp!=null && popUp.isShowing()){
										popUp.dismiss();
									}
								}
							}, 2000);

							break;

						case 2:
							tvNewest.setTextColor(getResources().getColor(R.color.color_white));
							tvNewest.setBackgroundResource(R.drawable.bg_title_left_normal);
							tvHot.setTextColor(getResources().getColor(R.color.color_white));
							tvHot.setBackgroundResource(R.drawable.bg_title_in_normal);
							tvHot.setPadding(15, 0, 0, 0);
							tvHot.setCompoundDrawables(null,null, null, null);
							tvMy.setTextColor(getResources().getColor(R.color.color_white));
							tvMy.setBackgroundResource(R.drawable.bg_title_right_check);

							break;
					}
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
					if (getActivity() == null)
						return;
					switch (arg0) {
						case ViewPager.SCROLL_STATE_IDLE:
							if(isNewPage){
								isNewPage = false;
								// Uses the indices recorded in onPageSelected; the order of the
								// two calls hides the old page before showing the new one.
								fragments.get(mPreviousPage).onHiddenChanged(true);
								fragments.get(mCurrentPage).onHiddenChanged(false);
							}
							break;
					}
				}
			});
		}
	}

}
