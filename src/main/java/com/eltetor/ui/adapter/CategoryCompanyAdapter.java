/*
 * List adapter for the companies in a category: the name with a recommend icon, area and business
 * district, phone number and a call button. Rows keep their views in a ViewHolder stored as the
 * view's tag. Each bind stores the row's bean in categoryDetailBean, and changeColor reads it for
 * the night icon, so the bean must be set before the colours are applied. Tapping the call button
 * opens a PromptDialog titled with the number, and its second button opens the number with
 * ACTION_VIEW on a tel: URI.
 */
package com.eltetor.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.CategoryDetailBean;
import com.eltetor.ui.custom.PromptDialog;
import com.todaycity.R;

import java.util.List;

/**
 * 分类页右侧列表
 */

public class CategoryCompanyAdapter extends LBaseAdapter<CategoryDetailBean> {
    private Context context;
    private LayoutInflater inflater = null;
    private int currentPosition;
    /**
     * Holds the bean of the row currently being bound; it is only meaningful during getView.
     */
    private CategoryDetailBean categoryDetailBean;

    public CategoryCompanyAdapter(Context context, List<CategoryDetailBean> list) {
        super(context, list);
        this.context = context;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.category_company_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
            viewHolder.tvTel = (TextView) convertView.findViewById(R.id.tv_tel);
            viewHolder.imgCall = (ImageView) convertView.findViewById(R.id.iv_call);
            viewHolder.line1 = (View) convertView.findViewById(R.id.line1);
            viewHolder.line2 = (View) convertView.findViewById(R.id.line2);
            // Storing the holder as the tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // This must run before changeColor, which reads this field.
        categoryDetailBean = getItem(position);
        changeColor(viewHolder);
        // A value of 1 marks a recommended company; any other value clears the left icon so that a
        // recycled row loses it.
        if (categoryDetailBean.getIsRecommend() == 1) {
            viewHolder.tvName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_list_recommend, 0, 0, 0);
        } else {
            viewHolder.tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        viewHolder.tvName.setText(categoryDetailBean.getCompanyName());
        // An empty business name shows the area alone. For example, area "A" with business "B"
        // gives "A-B", and with no business just "A".
        if (!categoryDetailBean.getBusinessName().isEmpty()) {
            viewHolder.tvAddress.setText(categoryDetailBean.getAreaName() + "-" + categoryDetailBean.getBusinessName());
        } else {
            viewHolder.tvAddress.setText(categoryDetailBean.getAreaName());
        }
        viewHolder.tvTel.setText(categoryDetailBean.getTelNo());
        // 绑定时记下本行号码，点击时不受后续行影响
        final String tel = categoryDetailBean.getTelNo();
        viewHolder.imgCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCallDialog(tel);
            }
        });
        return convertView;
    }

    /**
     * Mode 0 sets the day colours and mode 1 the night colours; any other value leaves the
     * holder's views unchanged.
     */
    public void changeColor(ViewHolder viewHolder) {
        int mode = LSharePreference.getInstance(context).getInt("theme_mode", 0);
        switch (mode) {
            case 0:
                viewHolder.tvName.setTextColor(context.getResources().getColor(R.color.filter_text_normal));
                viewHolder.tvAddress.setTextColor(context.getResources().getColor(R.color.item_title_disabled));
                viewHolder.tvTel.setTextColor(context.getResources().getColor(R.color.item_title_disabled));
                viewHolder.imgCall.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.classification_item_tel_selector));
                viewHolder.line1.setBackgroundColor(context.getResources().getColor(R.color.image_loading_bg));
                viewHolder.line2.setBackgroundColor(context.getResources().getColor(R.color.classification_left_item_line));
                break;
            case 1:
                viewHolder.tvName.setTextColor(context.getResources().getColor(R.color.text_night_bg));
                // Uses the bean stored by getView for the row being bound.
                if (categoryDetailBean.getIsRecommend() == 1) {
                    viewHolder.tvName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_list_recommend_moon, 0, 0, 0);
                } else {
                    viewHolder.tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }

                viewHolder.tvAddress.setTextColor(context.getResources().getColor(R.color.text_bg));
                viewHolder.tvTel.setTextColor(context.getResources().getColor(R.color.text_bg));
                viewHolder.imgCall.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.category_item_tel_selector_night));
                viewHolder.line1.setBackgroundColor(context.getResources().getColor(R.color.list_divider_night));
                viewHolder.line2.setBackgroundColor(context.getResources().getColor(R.color.list_divider_night));
                break;
        }
    }

    /**
     * Caches one row's views; it is created once per inflated row and reused through the tag.
     */
    static class ViewHolder {
        TextView tvName;
        TextView tvAddress;
        TextView tvTel;
        ImageView imgCall;
        View line1, line2;
    }

    /**
     * The first button only closes the dialog. The second closes it and hands the tel: URI to
     * ACTION_VIEW, which opens the number rather than placing the call directly.
     */
    private void showCallDialog(final String tel) {
        new PromptDialog.Builder(context)
                .setTitle(tel)
                .setButton1("取消", new PromptDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        dialog.dismiss();
                    }
                }).setButton2("拨打", new PromptDialog.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + tel));
                context.startActivity(intent);
            }
        }).show();
    }

}
