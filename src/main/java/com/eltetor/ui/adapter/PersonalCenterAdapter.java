/*
 * Feeds a ViewPager with a caller-supplied list of fragments, plus optional tab titles and icons
 * read by PagerSlidingTabStrip. Fragment lists and titles can be swapped through the setters.
 * getItemId and getItemPosition together make such a swap rebuild the pages rather than reuse
 * cached fragments.
 */
package com.eltetor.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.eltetor.ui.custom.nointerceptscrollview.PagerSlidingTabStrip;

import java.util.List;

public class PersonalCenterAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.TitleIconTabProvider {

    private List<Fragment> fragments;
    private List<String> items;
    private FragmentManager fragmentManager;

    private int[] icons = null;


    int mScrollY;

    /**
     * Without titles or icons, getPageTitle returns null, getPositionByTitle returns 0 and
     * getPageIconResId returns -1.
     */
    public PersonalCenterAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
        this.fragmentManager = fm;
    }



    public PersonalCenterAdapter(FragmentManager fm, List<Fragment> fragments, List<String> items, int[] icons) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
        this.items = items;
        this.icons = icons;
    }

    /**
     * Neither setter notifies the pager, so the caller needs to call notifyDataSetChanged
     * afterwards.
     */
    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (items != null && items.size() > 0)
            return items.get(position);
        return null;
    }


    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * FragmentPagerAdapter names each cached fragment by this id; using the instance's identity
     * hash means a new fragment object at the same position gets a new id instead of reviving the
     * old one.
     */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(fragments.get(position));
    }

    /**
     * Reporting every page as gone makes the ViewPager drop and re-create all pages on
     * notifyDataSetChanged.
     */
    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container,position);
    }

    @Override
    public void destroyItem(ViewGroup container,  int position, Object object) {
        super.destroyItem(container,position,object);
    }

    /**
     * Returns 0 for an empty title, when no titles were given or when nothing matches. With
     * duplicate titles the last match wins.
     */
    public int getPositionByTitle(String selectTitle) {
        if(TextUtils.isEmpty(selectTitle) || items == null){
            return 0;
        }
        int index = 0;
        for(int i=0;i<items.size();i++){
            String title = items.get(i);
            if(selectTitle.equals(title)){
                index = i;
            }
        }
        return index;
    }

    @Override
    public int getPageIconResId(int i) {
        if(icons==null || icons.length < fragments.size()){
            return -1;
        }
        return icons[i];
    }

    public void setScrollY(int scrollY){
        this.mScrollY = scrollY;
    }
}
