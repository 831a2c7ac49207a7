/*
 * Shows one coupon's image full screen: the Coupon passed as the serializable extra "coupon"
 * supplies the image address, ImageLoader fetches it, and the progress bar is shown until a bitmap
 * arrives.
 */
package com.eltetor.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.ZalvoLix.activity.LActivity;
import com.eltetor.bean.CouponListBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.ImageLoader;
import com.facebook.fresco.helper.listener.IResult;
import com.todaycity.R;

/**
 * 活动详情
 */
public class CouponActivity extends LActivity {
   private SimpleDraweeView image;
    private ProgressBar detail_loading_pb;


    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        // The window feature and fullscreen flags are set before setContentView, because Android
        // requires requestWindowFeature to be called before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.coupon_detail);
        initView();
    }

    private void initView(){
        CouponListBean.Coupon topic= (CouponListBean.Coupon) getIntent().getSerializableExtra("coupon");
        image= (SimpleDraweeView) findViewById(R.id.image);
        detail_loading_pb= (ProgressBar) findViewById(R.id.detail_loading_pb);
        ImageLoader.loadImage(this,topic.image,0,0, new IResult<Bitmap>() {
            @Override
            public void onResult(Bitmap result) {
                // A null bitmap leaves the progress bar showing and the image view unchanged.
                if(result!=null){
                    image.setImageBitmap(result);
                    detail_loading_pb.setVisibility(View.GONE);
                    image.setVisibility(View.VISIBLE);
                }
            }
        });
    }

}
