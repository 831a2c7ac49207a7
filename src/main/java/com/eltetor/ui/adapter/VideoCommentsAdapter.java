/*
 * Lists video comments, each showing the author's avatar and name, the time, the text and the
 * praise count. The list is capped at 20 rows unless the adapter's context is a CommentActivity.
 * Each inflated row caches its views in a ViewHolder tag and is recoloured on each bind from the
 * stored theme_mode.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.VideoCommentsBean;
import com.eltetor.ui.activity.CommentActivity;
import com.eltetor.ui.view.HeadIconView;
import com.todaycity.R;

import java.util.List;

public class VideoCommentsAdapter extends LBaseAdapter<VideoCommentsBean> {
    private LayoutInflater inflater = null;
    private Context context;

    public VideoCommentsAdapter(Context context, List<VideoCommentsBean> comments) {
        super(context, comments);
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        // Inside CommentActivity every comment is shown. Elsewhere the count is capped: 35
        // comments show 20 rows, and 12 show 12.
        if (context instanceof CommentActivity) {
            return super.getCount();
        } else {
            return super.getCount() >= 20 ? 20 : super.getCount();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // New rows are inflated and tagged with their ViewHolder. Recycled rows reuse the stored
        // holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.video_comments_item, null);
            holder = initViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final VideoCommentsBean comments = getItem(position);
        // Colours are reset on each bind, so a recycled row never keeps the previous theme. A
        // theme_mode other than 0 or 1 leaves the colours unchanged.
        changeColor(holder);
        holder.tvUser.setText(comments.getUserName());
        holder.tvTime.setText(comments.getCreatedTime());
        holder.tvComment.setText(comments.getComment());
        // The praise count is converted to text. Passing the int alone to setText would be read as
        // a resource id.
        holder.tvLike.setText(comments.getPraiseCnt() + "");
        holder.imgUser.setImage(comments.getUserImage(), comments.getIsV());
        return convertView;
    }

    private void changeColor(VideoCommentsAdapter.ViewHolder holder) {
        switch (LSharePreference.getInstance(context).getInt("theme_mode", 0)) {
            case 0:
                holder.tvUser.setTextColor(context.getResources().getColor(R.color.boom_commentname));
                holder.tvTime.setTextColor(context.getResources().getColor(R.color.topic_text));
                holder.tvComment.setTextColor(context.getResources().getColor(R.color.topic_text));
                break;
            case 1:
                holder.tvUser.setTextColor(context.getResources().getColor(R.color.comment_text_night));
                holder.tvTime.setTextColor(context.getResources().getColor(R.color.text_night));
                holder.tvComment.setTextColor(context.getResources().getColor(R.color.text_night));
                break;
        }
    }

    /**
     * Each id must exist in video_comments_item with the type cast here.
     */
    private ViewHolder initViewHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.imgUser = (HeadIconView) convertView.findViewById(R.id.img_user);
        holder.tvUser = (TextView) convertView.findViewById(R.id.tv_user);
        holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
        holder.tvComment = (TextView) convertView.findViewById(R.id.tv_comment);
        holder.tvLike = (TextView) convertView.findViewById(R.id.tv_like);
        return holder;
    }

    static class ViewHolder {
        HeadIconView imgUser;
        TextView tvUser;
        TextView tvTime;
        TextView tvComment;
        TextView tvLike;
    }

}
