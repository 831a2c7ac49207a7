/*
 * Pager adapter that shows a post's full-size images, one page per BoomEntity.Images entry copied
 * in at construction. URLs without a GIF suffix are downloaded to a file by Glide and shown in a
 * SubsamplingScaleImageView that can be zoomed from 1x to 5x and opens at the scale from
 * getInitImageScale. GIF URLs go to a Fresco SimpleDraweeView whose aspect ratio comes from the
 * item's width and height. instantiateItem builds each page and returns the view itself, so
 * isViewFromObject is a plain identity check.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.graphics.PointF;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.eltetor.bean.BoomEntity;
import com.eltetor.ui.MApplication;
import com.eltetor.utils.DpOrSp2PxUtil;
import com.eltetor.utils.FrescoUtils;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.todaycity.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BrowesPicAdapter extends PagerAdapter {
    private List<BoomEntity.Images> datas = new ArrayList<>();
    private Context context;

    public BrowesPicAdapter(Context context, List<BoomEntity.Images> datas) {
        this.context = context;
        // Copies the entries into this adapter's own list, so later changes to the caller's list
        // do not change getCount.
        this.datas.addAll(datas);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // Each page is inflated fresh; destroyItem removes it and nothing is reused.
        View view = initViewpagerItem(position);
        ((ViewPager) container).addView(view);
        return view;
    }

    private View initViewpagerItem(int position) {
        final BoomEntity.Images data = datas.get(position);
        View view = LayoutInflater.from(context).inflate(R.layout.browse_pic_item, null);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pb_big_pic);
        final SubsamplingScaleImageView sdCover = (SubsamplingScaleImageView) view.findViewById(R.id.subsampling_scale_image_view);
        final SimpleDraweeView sdv = (SimpleDraweeView) view.findViewById(R.id.sim);
        final String url = data.getOriginImage();
        // With no original URL the page is returned as inflated, with no image loaded.
        if (TextUtils.isEmpty(url)) {
            return view;
        }
        // Only a ".gif" or ".GIF" suffix counts as animated; any other URL goes to the zoomable
        // view.
        if (!(url.endsWith(".gif") || url.endsWith(".GIF"))) {//不是动图的话
            sdv.setVisibility(View.GONE);
            sdCover.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

            // The custom scale type makes the view use the min scale set next instead of fitting
            // the image itself.
            sdCover.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
            sdCover.setMinScale(1);
            sdCover.setMaxScale(5);
            float initScale = getInitImageScale(data);
            // Copied into a final local so that the anonymous Glide target can capture it.
            final float finalInitScale = initScale;
            Glide.with(context).load(url).downloadOnly(new SimpleTarget<File>() {
                @Override
                public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                    // The image opens at finalInitScale, with the centre point (0, 0) and no
                    // rotation.
                    sdCover.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(finalInitScale, new PointF(0, 0), 0));
                }
            });


        } else {
            // A zero width or height would make the ratio infinite or NaN, so the ratio is then
            // left as the layout gives it.
            if (data.getWidth() != 0 && data.getHeight() != 0) {
                sdv.setAspectRatio((float) data.getWidth() / (float) data.getHeight());
            }
            sdv.setVisibility(View.VISIBLE);
            sdCover.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            FrescoUtils.displayImageFresco(url, sdv, false, true);
        }

        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * 根据原图宽高与屏幕宽高计算初始缩放比例
     */
    public float getInitImageScale(BoomEntity.Images data) {
        // The usable height is the screen height minus 30dp. For a 1080x1920 screen at density 3
        // that is 1920 - 90 = 1830 px.
        int width = MApplication.WIDTH;
        int height = MApplication.HEIGHT - DpOrSp2PxUtil.dp2pxConvertInt(context, 30);
        int imageWidth = data.getOriginWidth();
        int imageHeight = data.getOriginHeight();
        float rateWidth = imageWidth * 1.0f / width;
        float rateHeight = imageHeight * 1.0f / height;
        // When the image is at least as wide and as tall as the screen, a relatively taller image
        // (rateWidth <= rateHeight) is scaled to the screen width. Example on 1080x1830: a
        // 2160x4000 image gives rates 2.0 and about 2.19, so the scale is 1080/2160 = 0.5.
        if (imageWidth >= width) {//图片宽大于等于手机宽
            if (imageHeight >= height) {//图片高大于等于屏幕高
                if (rateWidth <= rateHeight) {
                    return width * 1.0f / imageWidth;
                } else {
                    return height * 1.0f / imageHeight;
                }
            } else {//图片高小于屏幕高
                // A wide but short image is scaled to the usable height, so the result is above 1.
                return height * 1.0f / imageHeight;
            }

        } else {//图片宽小于屏幕宽
            if (imageHeight >= height) {//图片高大于等于屏幕高
                // A narrow but tall image is scaled up to the screen width. For example, 540x3660
                // gives 1080/540 = 2.0.
                return width * 1.0f / imageWidth;
            } else {//宽、高都小于手机屏幕的宽、高
                // Both sides smaller: a relatively taller image is scaled to the height, otherwise
                // to the width. For example, 540x915 gives rates 0.5 and 0.5, so the scale is
                // 1830/915 = 2.0.
                if (rateWidth <= rateHeight) {
                    return height * 1.0f / imageHeight;
                } else {
                    //判断是否是长图
                    int rate = imageWidth / imageHeight;
                    if (rate > 4) {//长图
                        return width * 1.0f / imageWidth;
                    } else {
                        return width * 1.0f / imageWidth;
                    }
                }
            }
        }
    }
}
