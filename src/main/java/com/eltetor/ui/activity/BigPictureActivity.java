/*
 * Pages full-screen through a list of images passed as maps that hold each URL under "data", shows
 * a "current/total" counter and can save the current image to the gallery. skipTo packs the list,
 * start index and rotate flag into the intent. onLCreate binds the views before initData, which
 * inflates one page view per image and sets up the pager. GuideAdapter fills those views,
 * resetting a zoomable drawee and loading the URL through Fresco. Saving downloads the current URL
 * to an app path under a random name, then inserts the file into the media store on the UI thread.
 */
package com.eltetor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalvoLix.activity.LActivity;
import com.eltetor.ui.view.ZoomableSimpleDraweeView;
import com.eltetor.utils.AppUtils;
import com.eltetor.utils.FrescoUtils;
import com.eltetor.utils.LogUtils;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.facebook.fresco.helper.ImageLoader;
import com.facebook.fresco.helper.listener.IDownloadResult;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.todaycity.R;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class BigPictureActivity extends LActivity implements View.OnClickListener {
    private static final String INTENT_IMAGE = "images";//图片浏览地址
    private static final String INTENT_CUTTENT = "current";//当前照片所在位置
    private static final String INTENT_ROTATE = "isNeedRotate";//图片是否需要转向
    private ViewPager bp_viewpager;//详细图片
    private TextView tv_number;//当前照片所在数量
    /**
     * Number of images; stays 0 when no list was passed.
     */
    int sum = 0;
    private boolean isNeedRotate = false;//图片转向
    /**
     * One inflated page view per image, filled by GuideAdapter.
     */
    private List<View> mViews = new ArrayList<>();
    private GuideAdapter mAdapter;
    /**
     * Index of the page most recently selected, kept in step by the page-change listener.
     */
    private int currentPosition;
    /**
     * Image list from the intent; each map's "data" value is the image URL.
     */
    ArrayList<HashMap<String, Object>> serializableExtra;
    HashMap<Integer, String> labels;
    private LinearLayout mSaveImgLl;
    private DisplayImageOptions mOption;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_select_pic_gallery);
        // initView runs first because initData writes to the counter and the pager.
        initView();
        initData();
    }

    @SuppressWarnings("unchecked")
    private void initData() {

        serializableExtra = (ArrayList<HashMap<String, Object>>) this.getIntent().getSerializableExtra(INTENT_IMAGE);
        isNeedRotate = getIntent().getBooleanExtra(INTENT_ROTATE, false);
        // Without a list the method returns early, leaving the pager without an adapter and the
        // counter blank.
        if (serializableExtra != null) {
            sum = serializableExtra.size();
        } else {
            return;
        }
        int page = getIntent().getIntExtra(INTENT_CUTTENT, 0);
        currentPosition = page;

        // The counter is 1-based: page 0 of 5 gives "1/5", because page + 1 is summed as ints
        // before string concatenation.
        tv_number.setText(page + 1 + "/" + sum);

        for (int j = 0; j < sum; j++) {
            // Inflated without a parent; the adapter attaches each view to the pager when its page
            // is created.
            View view = LayoutInflater.from(this).inflate(R.layout.browse_pic_item, null);
            mViews.add(view);
        }
        mAdapter = new GuideAdapter(mViews);
        bp_viewpager.setAdapter(mAdapter);
        // The start page is chosen after the adapter is set, so that page exists.
        bp_viewpager.setCurrentItem(page);
        // Keeps one page on each side of the current page alive.
        bp_viewpager.setOffscreenPageLimit(1);
        bp_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                tv_number.setText(position + 1 + "/" + sum);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initView() {
        tv_number = (TextView) findViewById(R.id.tv_number);
        bp_viewpager = (ViewPager) findViewById(R.id.bp_viewpager);
        mSaveImgLl = (LinearLayout) findViewById(R.id.ll_save_img);
        mSaveImgLl.setOnClickListener(this);
    }

    /**
     * Opens the viewer at index current, which should lie within the list; bool becomes the rotate
     * flag.
     */
    public static void skipTo(Context context, ArrayList<HashMap<String, Object>> imgsaddress, int current, boolean bool) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(INTENT_IMAGE, imgsaddress);
        bundle.putInt(INTENT_CUTTENT, current);
        bundle.putBoolean(INTENT_ROTATE, bool);
        context.startActivity(new Intent(context, BigPictureActivity.class).putExtras(bundle));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_save_img:
                // Saves only when the current index lies inside the image list.
                if (serializableExtra != null && bp_viewpager != null && serializableExtra.size() > bp_viewpager.getCurrentItem()) {
                    ImageLoader.downloadImage(this,
                            (String) serializableExtra.get(bp_viewpager.getCurrentItem()).get("data"),
                            new IDownloadResult(AppUtils.getPath(this,
                                    UUID.randomUUID().toString() + ".jpg")) {
                                @Override
                                public void onResult(final String filePath) {
                                    // The toasts and gallery insert are posted to the UI thread
                                    // whatever thread delivers the result.
                                    BigPictureActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // An empty file path is treated as a failed download.
                                            if (!TextUtils.isEmpty(filePath)) {
                                                Toast.makeText(BigPictureActivity.this, "保存成功！", Toast.LENGTH_SHORT).show();
                                                try {
                                                    // Copies the saved file into the media store with an
                                                    // empty title and description; a
                                                    // FileNotFoundException is only logged, after the
                                                    // success toast.
                                                    MediaStore.Images.Media.insertImage(BigPictureActivity.this.getContentResolver(),
                                                            filePath, "", "");
                                                } catch (FileNotFoundException e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                Toast.makeText(BigPictureActivity.this, "保存失败！", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });

                                }

                                @Override
                                public void onProgress(int percent) {
                                    // Download progress is only logged.
                                    LogUtils.d("onProgress", "=====>" + percent);
                                }
                            });
                }
                break;
        }
    }

    /**
     * Pager adapter over the pre-inflated page views; the page count equals the number of views.
     */
    class GuideAdapter extends PagerAdapter {
        private List<View> views;

        public GuideAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            position %= 4;
            container.removeView(mViews.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            int positionf = position % 4;
            View view = mViews.get(positionf);
            final ProgressBar bigPicPb = (ProgressBar) view.findViewById(R.id.pb_big_pic);//加载进度条
            final SubsamplingScaleImageView imageView = (SubsamplingScaleImageView) view.findViewById(R.id.subsampling_scale_image_view);
            ZoomableSimpleDraweeView simpleDraweeView = (ZoomableSimpleDraweeView) view.findViewById(R.id.sim);
            String url = (String) serializableExtra.get(position).get("data");
            // Each shown page resets the zoomable drawee, shows it, and hides the subsampling view
            // and the progress bar before loading the URL for the real position.
            simpleDraweeView.reset();
            simpleDraweeView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            bigPicPb.setVisibility(View.GONE);
            FrescoUtils.displayImageFresco(url, simpleDraweeView, false, true, 1);
            container.addView(view, 0);
            return view;

        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself, so a match is an identity check.
            return arg0 == arg1;
        }
    }

    /**
     * Builds the Universal Image Loader options once on first call: in-sample scaling, memory and
     * disk caching, and ARGB_8888 bitmaps.
     */
    public DisplayImageOptions getImageOptions() {
        if (mOption == null) {
            mOption = new DisplayImageOptions.Builder()
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .displayer(new SimpleBitmapDisplayer()).build();
        }
        return mOption;
    }
}
