/*
 * Supplies a list of prebuilt views to a ViewPager as pages and, when a Handler is given, reports
 * a tap on a page to it as a Message carrying the page's list index. instantiateItem maps the
 * pager position into the list, wires the click, and re-parents the view into the pager container;
 * destroyItem detaches it again.
 */
package com.eltetor.ui.adapter;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 广告图片Adapter
 */
public class AdViewPagerAdapter extends PagerAdapter {

	private List<View> mListViews;
	private Handler handler = null;

	public AdViewPagerAdapter(List<View> mListViews, Handler handler) {
		this.mListViews = mListViews;
		this.handler = handler;
	}
	
	public void setmListViews(List<View> mListViews) {
		this.mListViews = mListViews;
	}
	
	@Override
	public int getCount() {
		return mListViews.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager drop and re-instantiate every page on
		// notifyDataSetChanged, so a list swapped in by setmListViews is shown.
		return POSITION_NONE;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// Maps the position into the list range; e.g. position -1 with 3 views gives -1 % 3 = -1,
		// then -1 + 3 = 2.
		int pos = position % mListViews.size();
		if (pos < 0) {
			pos = pos + mListViews.size();
		}
		View view = mListViews.get(pos);
		if (handler != null) {
			clickMethod(view, pos);  //添加点击事件
		}
		// The view is removed from the container first so that adding it does not fail when it is
		// already a child there.
		container.removeView(view);  
		container.addView(mListViews.get(pos));
		return mListViews.get(pos);
	}

	/**
	 * 添加点击事件
	 * @param view
	 * @param position
	 */
	private void clickMethod(View view, final int position) {
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Message message = Message.obtain();
				// The receiving Handler gets the list index in arg1, with what always 0.
				message.arg1 = position;
				message.what = 0;
				handler.sendMessage(message);
				
			}
		});

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
