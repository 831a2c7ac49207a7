/*
 * Splits the gift list into pages of eight and builds each page as a fresh four-column
 * RecyclerView backed by GiftListRvAdapter. It also owns the single selection highlight shared by
 * all pages, and it forwards the selected full-list index to its OnClick.
 */
package com.eltetor.ui.view.gift;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.eltetor.bean.GiftListDataBean;

import java.util.ArrayList;
import java.util.List;

public class GiftListViewPagerAdapter extends PagerAdapter {
    private Context context;
    private List<GiftListDataBean.DataBean> datas;
    private OnClick onClick;
    /**
     * The currently highlighted cell, shared across pages, so selecting a gift on one page clears
     * the highlight left on another.
     */
    private View selectView;
    public GiftListViewPagerAdapter(Context context, OnClick onClick)
    {
        this.context = context;
        this.onClick = onClick;
    }
    public void setDatas(List<GiftListDataBean.DataBean> datas)
    {
        // Keeps the caller's list by reference rather than copying it.
        this.datas = datas;
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        RecyclerView recyclerView = new RecyclerView(context);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);

        List<GiftListDataBean.DataBean> data = new ArrayList<>();
        // With 17 gifts, for example, page 1 has 16 < 17 and takes items 8 to 15, while page 2 has
        // 24 >= 17 and takes item 16 only. When the end equals the size exactly, the else branch
        // yields the same slice.
        if((position + 1) * 8 < datas.size())
        {
            data.addAll(datas.subList(position * 8,(position + 1) * 8));
        }else {
            data.addAll(datas.subList(position * 8,datas.size()));
        }

        GiftListRvAdapter adapter = new GiftListRvAdapter(data, context, position);
        adapter.setOnClick(new GiftListRvAdapter.OnClick() {
            @Override
            public void select(int position, View view) {
                if(view != null)
                {
                    // The previously selected cell is reset to the unselected colour before the
                    // new one is marked.
                    if(selectView != null)
                        selectView.setBackgroundColor(Color.parseColor("#aa000000"));
                    selectView = view;
                    selectView.setBackgroundColor(Color.parseColor("#66ffffff"));
                }
                if(onClick != null)
                    onClick.select(position);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(gridLayoutManager);
        container.addView(recyclerView);
        return recyclerView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged instead of
        // keeping the old ones.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // Returns zero when there is no data, one page for 1 to 7 gifts, and otherwise the count
        // rounded up, so 17 gifts give 3 pages.
        if(datas == null)
            return 0;
        if(datas.size() == 0)
            return 0;
        if(datas.size() >= GiftListDialog.GIFT_SIZE)
            return datas.size() % GiftListDialog.GIFT_SIZE == 0 ? datas.size() / GiftListDialog.GIFT_SIZE : (datas.size() / GiftListDialog.GIFT_SIZE + 1);
        return 1;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
    public interface OnClick{
        void select(int position);
    }
}
