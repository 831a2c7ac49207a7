/*
 * Fills the rows of a list of comments by one user. Every row shows the same name and avatar,
 * which the constructor takes, plus the item's date, text, target title and an optional image.
 * getView inflates a row only when it gets no recycled view, keeps the row's child views in a
 * ViewHolder stored as the view's tag, applies the night colours and then binds the item. Images
 * load through Picasso with the memory-cache lookup skipped.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.PersonalUserCommentEntity;
import com.eltetor.ui.custom.CircleImageView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.todaycity.R;

import java.util.List;

public class PersonalCenterCommentAdapter extends LBaseAdapter<PersonalUserCommentEntity> {
    private Context mContext;
    private LayoutInflater inflater = null;

    /**
     * Both values stay fixed for the adapter's lifetime and go into every row, so all rows share
     * one author's name and avatar.
     */
    private String userName;
    private String userImage;
    private ViewHolder mHolder;

    public PersonalCenterCommentAdapter(Context context, List<PersonalUserCommentEntity> datas, String userName, String userImage) {
        super(context, datas);
        this.mContext = context;
        this.userName = userName;
        this.userImage = userImage;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder = null;
        // A recycled view already carries its holder as its tag, so the findViewById lookups run
        // once per inflated row rather than on every bind.
        if (convertView == null) {
            convertView = inflater
                    .inflate(R.layout.adapter_pc_comment, null);
            mHolder = new ViewHolder();
            initHolder(position, convertView, mHolder);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // Colours are applied before the null-item check, so a row left unbound still follows the
        // theme.
        changeColor(mHolder);
        PersonalUserCommentEntity bean = getItem(position);
        // When there is no item at this position, the row is returned without any texts or images
        // being set in this call.
        if (bean == null) {
            return convertView;
        }
        // The placeholder shows until the avatar arrives, and NO_CACHE makes Picasso skip its
        // memory-cache lookup, so each bind loads the avatar again.
        Picasso.with(mContext).load(userImage).placeholder(R.drawable.default_user_head).memoryPolicy(MemoryPolicy.NO_CACHE).into(mHolder.head);
        // The comment image is only loaded when the item has one; otherwise any pending load is
        // cancelled and the row's image is cleared.
        if (bean.getObjectImage() != null)
            Picasso.with(mContext).load(bean.getObjectImage().getUrl()).memoryPolicy(MemoryPolicy.NO_CACHE).into(mHolder.commentIv);
        else {
            // A recycled row may still have a load running for its previous item, and that image
            // would land here later if the load were not cancelled.
            Picasso.with(mContext).cancelRequest(mHolder.commentIv);
            mHolder.commentIv.setImageDrawable(null);
        }
        mHolder.name.setText(userName);
        mHolder.date.setText(bean.getCreatedTime());
        mHolder.comment.setText(bean.getComment());
        mHolder.commentTitle.setText(bean.getObjectTitle());

        return convertView;
    }

    private void changeColor(ViewHolder holder) {
        // Reads the saved "theme_mode" preference, which defaults to 0 when unset; only the value
        // 1 changes any colours.
        int theme_mode = LSharePreference.getInstance(mContext).getInt("theme_mode", 0);
        // 1 = night mode
        if (theme_mode == 1) {
            holder.name.setTextColor(mContext.getResources().getColor(R.color.edt_textcolor_night));
            holder.date.setTextColor(mContext.getResources().getColor(R.color.edt_textcolor_night));
            holder.comment.setTextColor(mContext.getResources().getColor(R.color.edt_textcolor_night));
            holder.commentTitle.setTextColor(mContext.getResources().getColor(R.color.edt_textcolor_night));
            holder.line.setBackgroundResource(R.color.divider_night);
            holder.llyt.setBackgroundResource(R.color.comment_layout_bg_night);
        }
    }

    /**
     * Looks up each child view by id once per inflated row; the CENTER_CROP scale type is set
     * here, so it is fixed when the row is inflated rather than on each bind.
     */
    private void initHolder(int position, View convertView, ViewHolder mHolder2) {
        mHolder2.head = (CircleImageView) convertView
                .findViewById(R.id.comment_head);
        mHolder2.name = (TextView) convertView.findViewById(R.id.comment_name);
        mHolder2.date = (TextView) convertView.findViewById(R.id.comment_date);
        mHolder2.comment = (TextView) convertView
                .findViewById(R.id.comment_comment);
        mHolder2.commentIv = (ImageView) convertView
                .findViewById(R.id.comment_iv);
        mHolder2.commentTitle = (TextView) convertView
                .findViewById(R.id.comment_title);
        mHolder2.llyt = (LinearLayout) convertView.findViewById(R.id.comment_llyt);
        mHolder2.commentIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mHolder2.line = convertView.findViewById(R.id.line);
    }

    /**
     * Static, so a holder keeps no reference to the adapter; initHolder fills its fields, and
     * getView reads them afterwards.
     */
    static class ViewHolder {
        private CircleImageView head;
        private TextView name;
        private TextView date;
        private TextView comment;
        private ImageView commentIv;
        private LinearLayout llyt;
        private TextView commentTitle;
        private View line;
    }

}
