/*
 * Binds prize-winner rows, showing an avatar loaded with Picasso, the goods title and name, the
 * time, and a phone number and user name that are partly replaced by stars. Each inflated row
 * keeps a holder in its tag, and a recycled row reuses it.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.eltetor.bean.WinningBean;
import com.eltetor.ui.custom.CircleImageView;
import com.squareup.picasso.Picasso;
import com.todaycity.R;

import java.util.List;

public class WinningAdapter extends LBaseAdapter<WinningBean> {
    private LayoutInflater inflater;
    private Context context;

    public WinningAdapter(Context context, List<WinningBean> list) {
        super(context, list);
        inflater = LayoutInflater.from(context);
        this.context = context;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_winning, null);
            holder = initViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        WinningBean item = this.getItem(position);
        // When the image URL is null or empty, the default head drawable is loaded instead. That
        // load also replaces any avatar left over from a recycled row.
        if (!TextUtils.isEmpty(item.getUserImage())){
            Picasso.with(context).load(item.getUserImage()).into(holder.winningHead);
        }else {
            Picasso.with(context).load(R.drawable.default_user_head).into(holder.winningHead);
        }
        holder.winningGoodsTitle.setText(item.getGoodsTitle());
        holder.winningGoodsName.setText(item.getGoodsName());
        holder.winningTime.setText(item.getCreateTime());
        StringBuilder sb = new StringBuilder();
        // Characters at indexes 3 through 6 become stars, so "13812345678" becomes "138****5678".
        // A shorter number masks only the positions it has, so "12345" becomes "123**".
        for (int i = 0; i < item.getPhone().length(); i++) {
            char c = item.getPhone().charAt(i);
            if (i >= 3 && i <= 6) {
                sb.append("*");
            } else {
                sb.append(c);
            }
        }
        holder.winningPhone.setText(sb.toString());
        // Name masking always keeps the first character. One character is shown as is, "AB"
        // becomes "A*", and "ABC" becomes "A*C". The fourth branch only sees 4 or more characters
        // and always uses two stars, so "ABCDE" becomes "A**E" and the real length is hidden. An
        // empty name clears the text.
        if (item.getUserName().length()==1){
            holder.winningName.setText(item.getUserName());
        }else if (item.getUserName().length() == 2){
            holder.winningName.setText(item.getUserName().substring(0,1)+"*");
        }else if (item.getUserName().length() == 3){
            holder.winningName.setText(item.getUserName().substring(0,1)+"*"+item.getUserName().substring(item.getUserName().length()-1));
        }else if (item.getUserName().length() > 2){
            holder.winningName.setText(item.getUserName().substring(0,1)+"**"+item.getUserName().substring(item.getUserName().length()-1));
        }else {
            holder.winningName.setText("");
        }

        return convertView;
    }

    /**
     * Runs once for each inflated row view. Later binds reach these child views through the holder
     * instead of searching for them again.
     */
    private ViewHolder initViewHolder(View convertView){
        ViewHolder holder = new ViewHolder();
        holder.winningHead = (CircleImageView) convertView.findViewById(R.id.winning_head);
        holder.winningName = (TextView) convertView.findViewById(R.id.winning_name);
        holder.winningPhone = (TextView) convertView.findViewById(R.id.winning_phone);
        holder.winningGoodsTitle = (TextView) convertView.findViewById(R.id.winning_goods_title);
        holder.winningGoodsName = (TextView) convertView.findViewById(R.id.winning_goods_name);
        holder.winningTime = (TextView) convertView.findViewById(R.id.winning_time);
        return holder;
    }

    /**
     * These are plain references to one row's child views, with no data of their own.
     */
    static class ViewHolder {
        CircleImageView winningHead;
        TextView winningName;
        TextView winningPhone;
        TextView winningGoodsTitle;
        TextView winningGoodsName;
        TextView winningTime;

    }
}
