/*
 * Binds each CommentBean to a comment row with the author's name, time, avatar and comment text,
 * reusing the recycled row view when one is given. A comment that answers another user gets the
 * two-character prefix, that user's name and a full-width colon, and the name range carries a
 * UserClickSpan. Tapping the avatar opens the author's profile through AppUtils. Night colours
 * come from the "theme_mode" preference and are applied before the texts are set.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.CommentBean;
import com.eltetor.ui.custom.CircleImageView;
import com.eltetor.ui.custom.UserClickSpan;
import com.eltetor.utils.AppUtils;
import com.eltetor.utils.ViewHolder_U;
import com.squareup.picasso.Picasso;
import com.todaycity.R;

import java.util.List;

/**
 * 匿名评论adapter
 */
public class BoomDetailCommentAdapter extends LBaseAdapter<CommentBean> {
    /**
     * Kept for the avatar click, which needs a Context after getView has returned.
     */
    private Context context;

    public BoomDetailCommentAdapter(Context context, List<CommentBean> list) {
        super(context, list, true);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (convertView == null) {
            // Inflated only when there is no recycled row, so every view below may still hold data
            // from an earlier comment and must be set again.
            rowView = LayoutInflater.from(this.getAdapter().getContext()).inflate(R.layout.boom_detail_comment_item, null);
        }
        TextView contentView = ViewHolder_U.get(rowView, R.id.tv_comment);
        TextView userName = ViewHolder_U.get(rowView, R.id.user_name);
        CircleImageView header = ViewHolder_U.get(rowView, R.id.user_head);
        TextView timeText = ViewHolder_U.get(rowView, R.id.item_comment_time);
        TextView title_internal = (TextView) ViewHolder_U.get(rowView, R.id.item_recomment);
        View lintView = ViewHolder_U.get(rowView, R.id.item_line);
        final CommentBean commnet = this.getItem(position);
        // Only mode 1 changes colours here; other modes leave the row's colours as they are.
        changeColor(userName, lintView);
        userName.setText(commnet.getUserName());
        timeText.setText(commnet.getCreatedTime());
        // An empty or null image URL skips loading, so the header shows the default picture.
        if (!TextUtils.isEmpty(commnet.getUserImage())) {
            Picasso.with(this.getAdapter().getContext()).load(commnet.getUserImage()).placeholder(R.drawable.boom_header_default).into(header);
        } else {
            // Cancelling matters on a recycled row, where a pending load for the previous author
            // could finish later and cover the default picture.
            Picasso.with(this.getAdapter().getContext()).cancelRequest(header);
            header.setImageResource(R.drawable.boom_header_default);
        }
        // A new listener is set on each bind so it captures this row's comment rather than the one
        // the recycled view showed before.
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.toUserInfoAcivity(context, commnet.getUid());
            }
        });
        // A null comment becomes an empty string so that the reply text below never contains the
        // word "null".
        String pinglun = "";
        if (commnet.getComment() == null) {
            pinglun = "";
        } else {
            pinglun = commnet.getComment();
        }
        // The id "-1" marks a comment that answers no one, so it is shown as plain text.
        if ("-1".equals(commnet.getCommentObjectId())) {
            contentView.setText(pinglun);
        } else {
            int index = 1 + 1;
            // The span runs from index 2 (after the prefix) to the end of the name plus the colon.
            // For the name "Tom", endLen = 2 + 3 + 1 = 6, so [2, 6) covers "Tom：".
            int endLen = index + commnet.getCommentObjectName().length() + 1;
            SpannableString contentStr = new SpannableString("回复" + commnet.getCommentObjectName() + "：" + pinglun);
            contentStr.setSpan(new UserClickSpan(this.getAdapter().getContext(), commnet.getCommentObjectId(), commnet.getCommentObjectName()), 2, endLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentView.setText(contentStr);
        }

        return rowView;
    }


    /**
     * Reads the preference on every call, with 0 as the default when nothing is stored.
     */
    private void changeColor(TextView user_name, View item_line) {
        int mode = LSharePreference.getInstance(getAdapter().getContext()).getInt("theme_mode", 0);
        switch (mode) {
            case 1:
                user_name.setTextColor(getAdapter().getContext().getResources().getColor(R.color.item_title_normal_night));
                item_line.setBackgroundResource(R.color.boom_list_divider_night);
                break;
        }
    }
}
