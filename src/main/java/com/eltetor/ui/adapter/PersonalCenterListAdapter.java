/*
 * Serves a fixed list of prebuilt page views to a pager, with a parallel list of page titles.
 * instantiateItem adds the view at a position to the container and returns that same view as the
 * page key. Because of this, isViewFromObject can compare by identity, and destroyItem removes the
 * view again.
 */
package com.eltetor.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class PersonalCenterListAdapter extends PagerAdapter {
    private List<View> contentList = new ArrayList<>();
    private List<String> contentsTitle = new ArrayList<>();

    /**
     * Both lists are kept as the given references, not copies. The title at index i belongs to
     * page i, so the title list needs at least as many entries as there are pages.
     */
    public PersonalCenterListAdapter(List<View> contentList, List<String> contentsTitle) {
        this.contentList = contentList;
        this.contentsTitle = contentsTitle;
    }

    @Override
    public int getCount() {
        return contentList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(contentList.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(contentList.get(position));
        return contentList.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return contentsTitle.get(position);
    }

    @Override
    public float getPageWidth(int position) {
        return super.getPageWidth(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // The inherited result reports every page as unchanged, so notifyDataSetChanged does not
        // rebuild pages that are already shown.
        return super.getItemPosition(object);
    }
}
