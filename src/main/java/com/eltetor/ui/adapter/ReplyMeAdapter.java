/*
 * Fills list rows that show replies to the user. Each row has the replier's avatar, name, reply
 * text and time, an optional quoted line with the original commenter and their comment, and the
 * related news summary with a thumbnail. getView reuses or inflates the row and pulls each child
 * through ViewHolder_U. It then copies the bean's text in and calls changeColor, before it toggles
 * the quoted line and loads both images with Picasso. changeColor reads the stored theme_mode each
 * time a row is bound, so a theme change shows on rows bound after it.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.ReplyMeBean;
import com.eltetor.ui.custom.CircleCornerImageView;
import com.eltetor.utils.ViewHolder_U;
import com.squareup.picasso.Picasso;
import com.todaycity.R;

import java.util.List;

public class ReplyMeAdapter extends LBaseAdapter<ReplyMeBean> {

    /**
     * The list is handed to LBaseAdapter, which serves getItem; this class keeps no field of its
     * own for it.
     */
    public ReplyMeAdapter(Context ctx, List<ReplyMeBean> list) {
        super(ctx, list, true);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A row is inflated only when the list offers no recycled view. The inflate passes no
        // parent, so the root's layout parameters are not resolved against the list.
        if (convertView == null) {
            //获取到布局
            LayoutInflater mCenterLayoutInflater = LayoutInflater.from(getAdapter().getContext());
            view = mCenterLayoutInflater.inflate(R.layout.item_reply_me, null);
        }
        //初始化控件
        CircleCornerImageView mIvUserImage = (CircleCornerImageView) ViewHolder_U.get(view, R.id.iv_reply_me_user_head);
        LinearLayout itemLayout = (LinearLayout) ViewHolder_U.get(view, R.id.item_layout);
        View mDivider = ViewHolder_U.get(view, R.id.item_divider);
        RelativeLayout replyLayout = (RelativeLayout) ViewHolder_U.get(view, R.id.reply_rtlt);
        TextView mTVuserName = (TextView) ViewHolder_U.get(view, R.id.iv_reply_me_user_name);
        TextView mTVuserReply = (TextView) ViewHolder_U.get(view, R.id.iv_reply_me_user_comment);
        TextView mTVtime = (TextView) ViewHolder_U.get(view, R.id.item_time);
        ImageView mivImage = (ImageView) ViewHolder_U.get(view, R.id.iv_news_small_img);
        TextView mContent = (TextView) ViewHolder_U.get(view, R.id.item_content);
        TextView mTVuserName1 = (TextView) ViewHolder_U.get(view, R.id.tv_user_name);
        TextView mTVuserReply1 = (TextView) ViewHolder_U.get(view, R.id.tv_user_comment);
        ReplyMeBean bean = getItem(position);
        //赋值
        mTVuserName.setText(bean.getCommenterName());
        mTVuserReply.setText(bean.getComment());
        mTVtime.setText(bean.getDate());
        mContent.setText(bean.getNewsDesc());
        // Colours are applied before the visibility and image steps. With theme_mode 1 every
        // passed view gets night colours; with any other value this call leaves their colours
        // untouched.
        changeColor(mTVuserName, mTVuserReply, mTVtime, mContent, mTVuserName1, mTVuserReply1, itemLayout, mDivider, replyLayout);
        // The quoted line is shown only when the commented content is non-empty; null or "" hides
        // both its name and its comment view.
        if (TextUtils.isEmpty(bean.getCommentedContent())) {
            mTVuserName1.setVisibility(View.GONE);
            mTVuserReply1.setVisibility(View.GONE);
        } else {
            mTVuserName1.setVisibility(View.VISIBLE);
            mTVuserReply1.setVisibility(View.VISIBLE);
        }
        // Text is set even on hidden views, so with a commented content of "" the hidden comment
        // view holds just ":".
        mTVuserName1.setText(bean.getUserName());
        mTVuserReply1.setText(":" + bean.getCommentedContent());
        //图片加载
        if (bean.getHeadImage() != null && !TextUtils.isEmpty(bean.getHeadImage())) {
            Picasso.with(getAdapter().getContext()).load(bean.getHeadImage()).placeholder(R.drawable.boom_header_default).into(mIvUserImage);
        } else {
            Picasso.with(getAdapter().getContext()).cancelRequest(mIvUserImage);
            mIvUserImage.setImageResource(R.drawable.boom_header_default);
        }
        // The news thumbnail follows the same rule but has no placeholder, and a missing URL
        // clears the image entirely.
        if (bean.getImage() != null && !TextUtils.isEmpty(bean.getImage())) {
            Picasso.with(getAdapter().getContext()).load(bean.getImage()).into(mivImage);
        } else {
            Picasso.with(getAdapter().getContext()).cancelRequest(mivImage);
            mivImage.setImageDrawable(null);
        }
        return view;
    }


    /**
     * Takes every view whose colour depends on the theme. The preference is read through
     * LSharePreference on each call and defaults to 0 when unset.
     */
    private void changeColor(TextView username, TextView comment, TextView time, TextView content, TextView tv_username1, TextView tv_comment1, LinearLayout itemLayout, View divider, RelativeLayout rtlt) {
        int themeMode = LSharePreference.getInstance(getAdapter().getContext()).getInt("theme_mode", 0);
        // 1 = night theme
        if (themeMode == 1) {
            username.setTextColor(getAdapter().getContext().getResources().getColor(R.color.edt_textcolor_night));
            comment.setTextColor(getAdapter().getContext().getResources().getColor(R.color.edt_textcolor_night));
            time.setTextColor(getAdapter().getContext().getResources().getColor(R.color.edt_textcolor_night));
            content.setTextColor(getAdapter().getContext().getResources().getColor(R.color.edt_textcolor_night));
            content.setBackgroundResource(R.color.edt_bg_night);
            tv_username1.setTextColor(getAdapter().getContext().getResources().getColor(R.color.edt_textcolor_night));
            tv_comment1.setTextColor(getAdapter().getContext().getResources().getColor(R.color.edt_textcolor_night));

            tv_username1.setBackgroundResource(R.color.corlor_app_bg_night);
            tv_comment1.setBackgroundResource(R.color.corlor_app_bg_night);
            itemLayout.setBackgroundResource(R.color.corlor_app_bg_night);
            divider.setBackgroundResource(R.color.divider_night);
            rtlt.setBackgroundResource(R.color.corlor_app_bg_night);
        }
    }
}
