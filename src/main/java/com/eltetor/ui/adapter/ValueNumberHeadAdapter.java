/*
 * Fills the header strip of ValueNumberAdapter with media account tiles, each showing an avatar
 * and a name, plus one trailing tile that opens the full account list. The item count is always
 * one more than the account list, and the position equal to the list size is that extra tile. So
 * an empty list still shows the extra tile on its own. Account tiles open the account's page on
 * click. Data arrives through refrenshData, which the outer adapter calls when its request
 * succeeds.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltetor.bean.UserMediaListBean;
import com.eltetor.ui.activity.ReleaseActivity;
import com.eltetor.ui.activity.ValueNumberListActivity;
import com.eltetor.ui.view.HeadIconView;
import com.todaycity.R;

import java.util.ArrayList;
import java.util.List;

public class ValueNumberHeadAdapter  extends RecyclerView.Adapter {
   private List<UserMediaListBean.DataBean> datas=new ArrayList<>();
    private Context context;

    public ValueNumberHeadAdapter(Context context) {
        this.context = context;
    }
    /**
     * Null is ignored, and any non-null list, even an empty one, triggers a full refresh.
     */
    public void addData(List<UserMediaListBean.DataBean> data) {
        if (data != null) {
            datas.addAll(data);
            notifyDataSetChanged();
        }
    }
    /**
     * Replaces rather than appends, so a repeated response does not duplicate tiles.
     */
    public void refrenshData(List<UserMediaListBean.DataBean> data) {
        if (data != null) {
            datas.clear();
            addData(data);
        }
    }

    /**
     * Returns the live list, so changes made through it skip the change notification.
     */
    public List<UserMediaListBean.DataBean> getData() {
        return datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MediaHolder(LayoutInflater.from(context).inflate(R.layout.rc_adapter_value_num_head_item_1,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder0, int position) {
        // Binding runs inside a catch-all, so any exception leaves the tile partly bound instead
        // of crashing.
        try{
            if (holder0 instanceof MediaHolder) {
                MediaHolder holder = ((MediaHolder)holder0);
                // the extra last item opens the full list
                if (position==datas.size()){
                    // The icon is loaded from a res-scheme URI built from the drawable's resource
                    // id.
                    holder.sdv_icon.setImageLocal(new Uri.Builder().scheme("res").path(String.valueOf(R.mipmap.valuenumber_more)).build());
                    holder.tv_name.setText("关注更多");
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context,ValueNumberListActivity.class);
                            context.startActivity(intent);
                        }
                    });
            }else {
                    final UserMediaListBean.DataBean bean=datas.get(position);
                    // A null bean leaves the holder as it was last bound, including its click
                    // listener.
                    if (bean!=null){
                        holder.sdv_icon.setImage(bean.getHeadImg(),1);
                        holder.tv_name.setText(bean.getWeMediaName());
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Passes the account's user id and an isV of 1, the same extras
                                // the news rows use to open an author's page.
                                Intent intent = new Intent(context,ReleaseActivity.class);
                                intent.putExtra("uid",bean.getUserId());
                                intent.putExtra("isV",1);
                                context.startActivity(intent);
                            }
                        });
                    }

                }

            }
        }catch (Exception e){

        }
    }

    @Override
    public int getItemCount() {
        // One extra slot holds the more tile; e.g. 4 accounts give 5 items, with position 4 as the
        // more tile.
        return datas.size()+1;
    }

    class MediaHolder extends RecyclerView.ViewHolder{
        HeadIconView sdv_icon;
        TextView tv_name;
        public MediaHolder(View itemView) {
            super(itemView);
            sdv_icon=(HeadIconView)itemView.findViewById(R.id.sdv_icon);
            tv_name=(TextView)itemView.findViewById(R.id.tv_name);


        }
    }
}
