/*
 * Recycler adapter that lists point-of-interest titles and reports a tapped title through the
 * OnClick callback. addData appends items and notifies the list; refrenshData replaces the
 * contents by clearing and then appending. A tap on the first row reports an empty string instead
 * of its title.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.todaycity.R;

import java.util.ArrayList;
import java.util.List;

public class BoomAddrAoiListAdapter extends RecyclerView.Adapter<BoomAddrAoiListAdapter.MyViewHolder> {
    private Context context;
    private List<PoiItem> datas=new ArrayList<>();
    private OnClick onClick;
    public BoomAddrAoiListAdapter(Context context){
        this.context=context;
    }

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    /**
     * When the list was empty, the whole list is refreshed; otherwise only the new range is
     * announced. For example, with 10 items and 5 added, the inserted range starts at 10 and has 5
     * items. A null list is ignored.
     */
    public void addData(List<PoiItem> data) {
        if(data!=null){
            int size = datas.size();
            datas.addAll(data);
            if(size==0){
                notifyDataSetChanged();
            }else {
                notifyItemRangeInserted(size,data.size());
            }
        }
    }

    /**
     * clear does not notify the list. The refresh relies on addData, which sees a size of 0 and
     * calls notifyDataSetChanged, even when the new list is empty.
     */
    public void refrenshData(List<PoiItem> data) {
        if(data!=null) {
            clear();
            addData(data);
        }
    }
    /**
     * Only empties the backing list; callers using clear alone must notify the RecyclerView
     * themselves.
     */
    public void clear() {
        if(datas.size()!=0) {
            datas.clear();
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // Inflating with the parent and false applies the row's layout params without attaching
        // it; RecyclerView attaches the row itself.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.rc_boom_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final PoiItem poi = datas.get(position);
        holder.tv_addr.setText(poi.getTitle());
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClick!=null){
                    // The position is fixed when the row is bound; row 0 reports "" and every
                    // other row reports the item's title.
                    if(position==0){
                        onClick.onClick("");
                    }else {
                        onClick.onClick(poi.getTitle());
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_addr;
        LinearLayout ll_item;
        public MyViewHolder(View itemView) {
            super(itemView);
            tv_addr= (TextView) itemView.findViewById(R.id.tv_addr);
            ll_item= (LinearLayout) itemView.findViewById(R.id.ll_item);
        }
    }
    public interface OnClick{
        void onClick(String value);
    }
}
