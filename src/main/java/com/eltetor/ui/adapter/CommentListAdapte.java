/*
 * Lists comments in a RecyclerView, each with an avatar, name, time and text. A reply shows its
 * own text, then a highlighted "//name:" prefix, then the quoted original. The isFirstComment flag
 * given at construction decides how rows behave: top-level rows show a reply count and open
 * CommentListActivity for that comment, while reply rows pass the tapped comment to the OnClick
 * listener. The type value is only passed along to that activity. Data arrives through addData or
 * refrenshData, and getDatas exposes the live list.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltetor.bean.FirstCommentListBean;
import com.eltetor.ui.activity.CommentListActivity;
import com.eltetor.ui.view.HeadIconView;
import com.eltetor.utils.AppUtils;
import com.eltetor.utils.TimeUtils;
import com.todaycity.R;

import java.util.ArrayList;
import java.util.List;

public class CommentListAdapte extends RecyclerView.Adapter<CommentListAdapte.ItemViewHolder> {
    /**
     * Backing list for every row; getDatas returns it directly, so outside changes skip the notify
     * calls.
     */
    private List<FirstCommentListBean.DataBean> datas = new ArrayList();

    public List<FirstCommentListBean.DataBean> getDatas() {
        return datas;
    }

    private Context context;
    private boolean isFirstComment;
    /**
     * Passed unchanged as the "type" extra when a top-level row opens its replies.
     */
    private int type;
    /**
     * Used only by reply rows; it may be null, and a tap checks for that before calling it.
     */
    private OnClick onClick;

    public CommentListAdapte(Context context, boolean isFirstComment, int type) {
        this.context = context;
        this.isFirstComment = isFirstComment;
        this.type = type;
    }

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    /**
     * Sends a full refresh when the list was empty before, otherwise an insert from the old size.
     * For example, 20 rows plus 10 new ones notify positions 20 to 29. A null list changes
     * nothing.
     */
    public void addData(List<FirstCommentListBean.DataBean> list) {
        if (list != null) {
            int originalSize = datas.size();
            datas.addAll(list);
            if (0 == originalSize) {
                notifyDataSetChanged();
            } else {
                notifyItemRangeInserted(originalSize, list.size());
            }
        }
    }

    /**
     * Clearing first makes addData take its full-refresh branch. A null list keeps the old rows.
     */
    public void refrenshData(List<FirstCommentListBean.DataBean> list) {
        if (list != null) {
            datas.clear();
            addData(list);
        }
    }

    @Override
    public CommentListAdapte.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the RecyclerView supplies no layout params for the row's
        // root.
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.rc_adapter_commentlist_item, null, false));
    }

    @Override
    public void onBindViewHolder(final CommentListAdapte.ItemViewHolder viewHolder, int i) {
        // A null value anywhere below stops binding at that point without error. Views set before
        // it keep their values, and the row and avatar lose their tap handlers.
        try {
            final FirstCommentListBean.DataBean dataBean = datas.get(i);
            viewHolder.iv_icon.setImage(dataBean.getUserImage(), dataBean.getIsV());
            viewHolder.tv_name.setText(dataBean.getUserName());
            if (dataBean.isReply()) {
                // Builds comment + prefix + quoted text and colours only the prefix orange. For
                // comment "ok" and object name "X", the prefix "//X:" spans characters 2 to 6. A
                // null comment is treated as empty, so the span then starts at 0.
                String replyPrefix = "//" + dataBean.getCommentObjectName() + ":";
                String commentedContent = dataBean.getCommentedContent();
                SpannableString spannable;
                String comment = dataBean.getComment() == null ? "" : dataBean.getComment();
                spannable = new SpannableString(comment + replyPrefix + commentedContent);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#f27303"));
                // INCLUSIVE_EXCLUSIVE keeps the colour on text inserted at the span's start but
                // not at its end.
                spannable.setSpan(colorSpan, comment.length(), comment.length() + replyPrefix.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                viewHolder.tv_content.setText(spannable);
            } else {
                viewHolder.tv_content.setText(dataBean.getComment());
            }
            viewHolder.tv_time.setText(TimeUtils.longToString(dataBean.getSeqence()));
            if (isFirstComment) {
                // A count of zero hides the reply bar. Otherwise the count is shown with the fixed
                // suffix and the bar is made visible again, which a recycled row may need.
                if (dataBean.getNum() == 0) {
                    viewHolder.rl_comment.setVisibility(View.GONE);
                } else {
                    viewHolder.tv_commentNum.setText(dataBean.getNum() + "回复>");
                    viewHolder.rl_comment.setVisibility(View.VISIBLE);
                }
                viewHolder.rl_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the comment's id under "videoId" and the object id under "id",
                        // with isFirstComment false and the commenter's uid, name and text.
                        Intent intent = new Intent(context, CommentListActivity.class);
                        intent.putExtra("videoId", dataBean.getCommentId());
                        intent.putExtra("id", dataBean.getObjectId());
                        intent.putExtra("isFirstComment", false);
                        intent.putExtra("commentObjectName", dataBean.getUserName());
                        intent.putExtra("commentedContent", dataBean.getComment());
                        intent.putExtra("userId", dataBean.getUid());
                        intent.putExtra("type", type);
                        context.startActivity(intent);
                    }
                });
            } else {
                // Reply rows always hide the count bar, because only top-level rows show reply
                // counts.
                viewHolder.rl_comment.setVisibility(View.GONE);
                viewHolder.rl_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClick != null) {
                            onClick.onClick(dataBean);
                        }
                    }
                });
            }
            viewHolder.iv_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the commenter's profile through AppUtils, using the uid and the isV
                    // flag.
                    AppUtils.toUserInfoAcivity(context, dataBean.getUid(), dataBean.getIsV());
                }
            });

        } catch (NullPointerException e) {
            viewHolder.rl_item.setOnClickListener(null);
            viewHolder.iv_icon.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        HeadIconView iv_icon;
        TextView tv_name, tv_time, tv_commentNum, tv_content;
        RelativeLayout rl_comment, rl_item;

        public ItemViewHolder(View itemView) {
            super(itemView);
            iv_icon = (HeadIconView) itemView.findViewById(R.id.iv_icon);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_commentNum = (TextView) itemView.findViewById(R.id.tv_commentNum);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            rl_comment = (RelativeLayout) itemView.findViewById(R.id.rl_comment);
            rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
        }
    }

    /**
     * Receives the tapped comment from reply rows, when isFirstComment is false.
     */
    public interface OnClick {
        void onClick(FirstCommentListBean.DataBean dataBean);
    }
}
