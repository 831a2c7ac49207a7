/*
 * Full-screen image browser. The intent supplies a BoomEntity under "data", whose image list backs
 * a ViewPager, plus a starting "index". A counter shows the 1-based page over the total and
 * follows page changes. Tapping the save area downloads the current page's original image to a
 * file with a random name, then registers that file in the media store on the UI thread. Views are
 * bound in onLCreate and must be bound before initView reads them.
 */
package com.eltetor.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZalvoLix.activity.LActivity;
import com.eltetor.bean.BoomEntity;
import com.eltetor.ui.adapter.BrowesPicAdapter;
import com.eltetor.utils.AppUtils;
import com.eltetor.utils.LogUtils;
import com.facebook.fresco.helper.ImageLoader;
import com.facebook.fresco.helper.listener.IDownloadResult;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.todaycity.R;

import java.io.FileNotFoundException;
import java.util.UUID;

public class BrowsePicActivity extends LActivity {

    @Bind(R.id.bp_viewpager)
    ViewPager bpViewpager;
    @Bind(R.id.tv_number)
    TextView tvNumber;
    private BrowesPicAdapter adapter;
    private BoomEntity entity;

    /**
     * Starting page from the intent, default 0. The all field holds the image count and stays 0
     * when index is out of range.
     */
    private int index;
    private int all;
    private DisplayImageOptions mOption;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        initView();

    }
    private void initView(){

        entity = (BoomEntity) getIntent().getSerializableExtra("data");
        index=getIntent().getIntExtra("index",0);
        // With a null entity or image list, the pager gets no adapter and the counter keeps its
        // layout text.
        if(entity!=null&&entity.getImages()!=null) {
            adapter=new  BrowesPicAdapter(this,entity.getImages());
            bpViewpager.setAdapter(adapter);

                // Example: with 3 images, index 1 gives "2/3" and page 1. Index 5 skips this
                // block, so all stays 0 and the page listener never updates the counter.
                if(index<entity.getImages().size()) {
                    all=entity.getImages().size();
                    tvNumber.setText(index+1 + "/" + all);
                    bpViewpager.setCurrentItem(index);
                }

        }
        bpViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Ignores positions beyond the recorded count; with all at 0, this test never
                // passes.
                if(position<all)
                tvNumber.setText(position+1+"/"+all);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_browse_pic);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.ll_save_img)
    public void onViewClicked() {
        //下载图片保存到相册
        if(entity!=null&&entity.getImages()!=null) {
            downLoad();
        }
    }

    private void downLoad(){
        // The size check keeps getCurrentItem a valid index into images.
        if(entity!=null&&entity.images!=null&&bpViewpager!=null&&entity.images.size()> bpViewpager.getCurrentItem()) {
            // Each save writes a new file named by a random UUID under AppUtils.getPath, so saving
            // the same image twice gives two separate files.
            ImageLoader.downloadImage(this,entity.images.get(bpViewpager.getCurrentItem()).getOriginImage(), new IDownloadResult(AppUtils.getPath(this, UUID.randomUUID().toString()+".jpg")){

                @Override
                public void onResult(final String filePath) {
                    // onResult is moved to the UI thread before any toast is shown; an empty path
                    // counts as failure.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(filePath)) {
                                Toast.makeText(BrowsePicActivity.this, "保存成功！", Toast.LENGTH_SHORT).show();

                                try {
                                    // Adds the saved file to the system image store with an empty
                                    // title and description. If the file is missing, the stack
                                    // trace is printed after the success toast.
                                    MediaStore.Images.Media.insertImage(BrowsePicActivity.this.getContentResolver(), filePath, "", "");
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                Toast.makeText(BrowsePicActivity.this, "保存失败！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                }

                @Override
                public void onProgress(int progress) {
                    LogUtils.d("onProgress", "=====>" + progress);
                }
            });
        }
    }




    /**
     * Builds the Universal Image Loader options once and returns the cached instance on later
     * calls: memory and disk caching, ARGB_8888 bitmaps and integer sample-size scaling.
     */
    public DisplayImageOptions getImageOptions() {
        if (mOption == null) {
            mOption = new DisplayImageOptions.Builder()
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .displayer(new SimpleBitmapDisplayer())
                    .build();
        }

        return mOption;
    }


}
