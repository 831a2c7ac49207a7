/*
 * Serves a list of fragments to a ViewPager, with optional tab titles and icons for a
 * PagerSlidingTabStrip. The fragment, title and icon lists are matched by position, and the
 * fragment list's size sets the page count. getItemPosition always answers POSITION_NONE and item
 * IDs come from fragment identity. So after setFragments or setItems swaps a list and the pager is
 * notified, the pager drops and rebuilds every page.
 */
package com.eltetor.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ZalvoLix.activity.fragment.LFragment;
import com.eltetor.ui.custom.nointerceptscrollview.PagerSlidingTabStrip;

import java.util.List;

public class TabFragmentPagerAdapter extends FragmentPagerAdapter implements
		PagerSlidingTabStrip.TitleIconTabProvider {
	private List<LFragment> fragments;
	private FragmentManager supportFragmentManager;
	private List<String> items;

	public TabFragmentPagerAdapter(FragmentManager fm,
			List<LFragment> fragments, List<String> items, int[] icons) {
		super(fm);
		this.supportFragmentManager = fm;
		this.fragments = fragments;
		this.items = items;
		this.icons = icons;
	}
	
	private int[] icons = null;

	public void setFragments(List<LFragment> fragments) {
		this.fragments = fragments;
	}

	public void setItems(List<String> items) {
		this.items = items;
	}

	public TabFragmentPagerAdapter(FragmentManager fm,
			List<LFragment> fragments) {
		super(fm);
		this.fragments = fragments;
		this.supportFragmentManager = fm;

	}

	public int getCount() {
		return fragments.size();
	}

	/**
	 * Titles are optional; with no title list or an empty one, every tab gets a null title.
	 */
	@Override
	public CharSequence getPageTitle(int position) {
		if (items != null && items.size() > 0) {
			return items.get(position);
		} else {
			return null;
		}
	}

    @Override
	public Fragment getItem(int pos) {
		return fragments.get(pos);
	}

	/**
	 * The base class tags each added fragment with this ID and finds fragments by it. Using the
	 * identity hash means a new fragment instance at the same position is added fresh instead of
	 * reusing the old one.
	 */
	@Override
	public long getItemId(int position) {
		return System.identityHashCode(fragments.get(position));
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		return super.instantiateItem(container, position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

	@Override
	public int getItemPosition(Object object) {
		return android.support.v4.view.PagerAdapter.POSITION_NONE;
	}
	
	/**
	 * Returns the last index whose title equals the argument. It returns 0 when the title is
	 * empty, there are no titles, or nothing matches; e.g. titles [a, b, a] and "a" give 2.
	 */
	public int getPositionByTitle(String title){
		if(TextUtils.isEmpty(title) || items == null){
			return 0;
		}else{
			int pos = 0 ;
			for(int i=0;i<items.size();i++){
				if(title.equals(items.get(i))){
					pos = i;
				}
			}
			return pos;
		}
	}

	@Override
	public int getPageIconResId(int index) {
		// Returns -1 when there are no icons or fewer icons than fragments, so a partial icon
		// array is not used at all.
		if(icons==null||icons.length<fragments.size()){
			return -1;
		}else{
			return icons[index];
		}
	}



}
