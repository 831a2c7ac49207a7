/*
 * Shows coupon detail rows, each with an image and a recommend badge, and keeps a ViewHolder in
 * each view's tag. Each getView applies the theme_mode preference to the image's alpha, loads the
 * thumbnail through FrescoUtils and shows the badge only when isRecommend is 1.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.net.ILNetwork;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.CouponDetailBean;
import com.eltetor.utils.FrescoUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.todaycity.R;

import java.util.List;

/**
 * 优惠券详情页adapter
 */
public class CouponDetailAdapter extends LBaseAdapter<CouponDetailBean> {

    private Context context;

    public CouponDetailAdapter(Context context, List<CouponDetailBean> items) {
        super(context, items);
        this.context = context;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The holder is created and tagged on first inflate. A recycled view gives it back through
        // getTag, so the lookups run once per view.
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.coupon_detail_item, null);
            viewHolder = new ViewHolder();
            viewHolder.coupon_img = (SimpleDraweeView) view.findViewById(R.id.coupon_img);
            viewHolder.imgRecommend = (ImageView) view.findViewById(R.id.img_recommend);
            view.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) view.getTag();
        final CouponDetailBean couponDetailBean = getItem(i);
        // Logs each bound item at error level every time a row is drawn.
        Log.e("CouponDetailAdapter", couponDetailBean.toString());
        changeColor(viewHolder);
        FrescoUtils.displayImageFresco(couponDetailBean.getThumbnail(),viewHolder.coupon_img,false,false);
        // Only the value 1 shows the badge; every other value hides it, which also resets a
        // recycled row.
        if (couponDetailBean.getIsRecommend() == 1) {
            viewHolder.imgRecommend.setVisibility(View.VISIBLE);
        } else {
            viewHolder.imgRecommend.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onException(ILNetwork.LReqResultState reqResultState, int i) {

    }

    /**
     * Mode 0 sets the image fully opaque (255) and mode 1 sets it to 127 of 255. Other values
     * leave the alpha from the recycled view.
     */
    public void changeColor(ViewHolder viewHolder) {
        switch (LSharePreference.getInstance(context).getInt("theme_mode",0)){
            case 0://正常颜色
                viewHolder.coupon_img.setAlpha(255);
                break;
            case 1://夜间颜色
                viewHolder.coupon_img.setAlpha(127);
                break;
            default:
                break;
        }
    }

    static class ViewHolder {
        SimpleDraweeView coupon_img;
        ImageView imgRecommend;
    }
}
