/*
 * Shows video comments, each with the author's name, avatar, reply count, time and text. Tapping
 * the avatar opens that user's profile through AppUtils. When a comment answers another user, the
 * text is prefixed with "回复", that user's name and a full-width colon, and the name and colon are
 * made clickable with a UserClickSpan. Night colours are applied when theme_mode is 1.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.CommentBean;
import com.eltetor.ui.custom.UserClickSpan;
import com.eltetor.ui.view.HeadIconView;
import com.eltetor.utils.AppUtils;
import com.eltetor.utils.ViewHolder_U;
import com.todaycity.R;

import java.util.List;

/**
 * 视频评论
 */
public class VideoCommentAdapter extends LBaseAdapter<CommentBean> {

    private Context context;

    public VideoCommentAdapter(Context context, List<CommentBean> lists) {
        super(context, lists, true);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are looked up through ViewHolder_U each time, whether the row is new or recycled.
        if (convertView == null) {
            convertView = LayoutInflater.from(getAdapter().getContext()).inflate(R.layout.video_comment_item, null);
        }
        TextView comment = (TextView) ViewHolder_U.get(convertView, R.id.tv_comment);
        TextView username = (TextView) ViewHolder_U.get(convertView, R.id.user_name);
        HeadIconView userhead = (HeadIconView) ViewHolder_U.get(convertView, R.id.user_head);
        TextView commentTime = (TextView) ViewHolder_U.get(convertView, R.id.item_comment_time);
        TextView recomment = (TextView) ViewHolder_U.get(convertView, R.id.item_recomment);
        View line = ViewHolder_U.get(convertView, R.id.item_line);
        final CommentBean commnet = getItem(position);
        changeColor(username, line);
        username.setText(commnet.getUserName());
        // The reply count is shown followed by "回复".
        recomment.setText(commnet.getNum() + "回复");
        commentTime.setText(commnet.getCreatedTime());
        userhead.setImage(commnet.getUserImage(), commnet.getIsV());
        userhead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.toUserInfoAcivity(context, commnet.getUid(), commnet.getIsV());
            }
        });
        // A null comment is shown as an empty string, so the prefix below still builds.
        String commentStr = commnet.getComment() == null ? "" : commnet.getComment();
        // A target id of "-1" means a plain comment with no reply prefix. Any other id requires a
        // non-null target name, since its length is read.
        if ("-1".equals(commnet.getCommentObjectId())) {
            comment.setText(commentStr);
        } else {
            // The span starts at index 2, right after the two-character "回复". It ends one past the
            // name to include the colon. For a name "Tom", the text is "回复Tom：..." and the span
            // covers 2 to 6, which is "Tom：".
            int sindex = 2;
            int eindex = sindex + commnet.getCommentObjectName().length() + 1;
            SpannableString spanText = new SpannableString("回复" + commnet.getCommentObjectName() + "：" + commentStr);
            // The exclusive-exclusive flag keeps text inserted at either edge outside the
            // clickable span.
            spanText.setSpan(new UserClickSpan(getAdapter().getContext(), commnet.getCommentObjectId(), commnet.getCommentObjectName()),
                    sindex, eindex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            comment.setText(spanText);
        }
        return convertView;
    }

    private void changeColor(TextView mTextView, View line) {
        // Only mode 1 changes the name colour and divider. Other modes leave them as they are.
        if (LSharePreference.getInstance(getAdapter().getContext()).getInt("theme_mode", 0) == 1) {
            mTextView.setTextColor(getAdapter().getContext().getResources().getColor(R.color.item_title_normal_night));
            line.setBackgroundResource(R.color.boom_list_divider_night);
        }
    }

}
