/*
 * Shows images through Fresco in SimpleDraweeViews, and also fetches decoded Bitmaps for callers
 * that want the pixels. The display overloads first set the hierarchy's placeholder and scale
 * type. An empty url gets a res: URI fallback; any other url is loaded from a Runnable posted to
 * the view, so that it can read the view's size, and it goes either to the helper ImageLoader or
 * to loadImageUnGIF. loadImageUnGIF builds an ImageRequest that forces a static decode and
 * attaches a new controller that reuses the view's old one. The Bitmap fetchers subscribe to
 * pipeline data sources, hand a bitmap built from the decoded one to a callback, and close their
 * references in finally blocks.
 */
package com.eltetor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.util.UriUtil;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.ImageLoader;
import com.facebook.fresco.helper.blur.BitmapBlurHelper;
import com.facebook.fresco.helper.listener.IResult;
import com.facebook.imagepipeline.animated.base.AnimatedImageResult;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.CloseableAnimatedImage;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.todaycity.R;

import java.lang.ref.SoftReference;

/**
 * 这是使用的fresco工具类
 */
public class FrescoUtils {

    public static void clearMeary() {
    }

    /**
     * 加载网络图片呈现到SimpleDraweeView上
     *
     * @param url         图片链接
     * @param imgView，要呈现的位置
     */
    public static void displayImageFresco(String url, final SimpleDraweeView imgView, boolean isCache, boolean isGif) {
        // A null url returns before the hierarchy is touched, while an empty string goes on to the
        // res: fallback below.
        if (url == null) return;

        // isCache decides three things here: the placeholder, the fallback shown for an empty url,
        // and, through loadImageUnGIF's isSmall, whether the SMALL disk cache is used.
        final GenericDraweeHierarchy hierarchy = imgView.getHierarchy();
        if (isCache) {
            hierarchy.setPlaceholderImage(R.drawable.default_user_head);
        } else {
            hierarchy.setPlaceholderImage(R.mipmap.circle_nomal_pic);
        }
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        // This only catches exceptions thrown while the call is being set up; anything thrown
        // inside the posted Runnable happens later on the UI thread and is not caught here.
        try {
            if (TextUtils.isEmpty(url)) {
                if (isCache) {
                    // The res: URI carries the resource id in decimal as its path, and Fresco's
                    // res scheme resolves that id to the drawable.
                    imgView.setImageURI(new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.default_user_head)).build());
                } else {
                    imgView.setImageURI(new Uri.Builder().scheme("res").path(String.valueOf(R.mipmap.circle_nomal_pic)).build());
                }
            } else {
                // The load runs later from the view's message queue, usually after a layout pass
                // has given the view its size; if width or height is still 0, loadImageUnGIF
                // requests no resize.
                imgView.post(new Runnable() {

                    @Override
                    public void run() {
                        int width = imgView.getWidth();
                        int height = imgView.getHeight();
                        // GIF urls go through the helper ImageLoader; all others go through
                        // loadImageUnGIF, which forces a static decode.
                        if (isGif) {
                            ImageLoader.loadImage(imgView, Uri.parse(url.trim()), width, height, null, null, isCache);
                        } else {
                            loadImageUnGIF(imgView, Uri.parse(url.trim()), width, height, null, null, isCache);
                        }
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * There is no null check here, but TextUtils.isEmpty treats null as empty, so a null url shows
     * the res: fallback; the placeholder is left as the hierarchy already has it.
     */
    public static void displayImageFresco(String url, final SimpleDraweeView imgView, boolean isCache, boolean isGif, int scaleType) {
        final GenericDraweeHierarchy hierarchy = imgView.getHierarchy();
        // scaleType 1 selects FIT_CENTER and any other value selects CENTER_CROP, so for example 0
        // or 2 both crop.
        if (scaleType == 1) {
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        } else {
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        }
        try {
            if (TextUtils.isEmpty(url)) {
                if (isCache) {
                    imgView.setImageURI(new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.default_user_head)).build());
                } else {
                    imgView.setImageURI(new Uri.Builder().scheme("res").path(String.valueOf(R.mipmap.circle_nomal_pic)).build());
                }
            } else {
                imgView.post(new Runnable() {

                    @Override
                    public void run() {
                        int width = imgView.getWidth();
                        int height = imgView.getHeight();
                        if (isGif) {
                            ImageLoader.loadImage(imgView, Uri.parse(url.trim()), width, height, null, null, isCache);
                        } else {
                            loadImageUnGIF(imgView, Uri.parse(url.trim()), width, height, null, null, isCache);
                        }
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * 加载网络图片呈现到SimpleDraweeView上
     */
    public static void displayImageFresco(String url, final SimpleDraweeView imgView, boolean isCache, int loadFailRes) {
        // A null url returns at once, while an empty one shows the res: fallback chosen by
        // isCache.
        if (url == null) return;
        final GenericDraweeHierarchy hierarchy = imgView.getHierarchy();
        // loadFailRes is applied as the placeholder image, not as a failure image; a value of 0 or
        // less keeps the hierarchy's current placeholder.
        if (loadFailRes > 0) {
            hierarchy.setPlaceholderImage(loadFailRes);
        }
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        try {
            if (TextUtils.isEmpty(url)) {
                if (isCache) {
                    imgView.setImageURI(new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.default_user_head)).build());
                } else {
                    imgView.setImageURI(new Uri.Builder().scheme("res").path(String.valueOf(R.mipmap.circle_nomal_pic)).build());
                }
            } else {
                imgView.post(new Runnable() {

                    @Override
                    public void run() {
                        int width = imgView.getWidth();
                        int height = imgView.getHeight();
                        // This overload has no GIF switch and always loads through the helper
                        // ImageLoader.
                        ImageLoader.loadImage(imgView, Uri.parse(url.trim()), width, height, null, null, isCache);
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * isSmall only chooses the SMALL cache; the display methods pass their isCache flag into it.
     */
    public static void loadImageUnGIF(SimpleDraweeView view,
                                 Uri uri,
                                 final int width,
                                 final int height,
                                 final BasePostprocessor processor,
                                 final ControllerListener<ImageInfo> listener,
                                      boolean isSmall) {
        // setForceStaticImage decodes animated formats as one still image, so a GIF shown through
        // here does not animate even though auto-play is enabled below.
        ImageDecodeOptions options = ImageDecodeOptions.newBuilder()
                .setForceStaticImage(true)
                .setDecodePreviewFrame(true)
                .build();

        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
        builder.setImageDecodeOptions(options);
        builder.setRotationOptions(RotationOptions.autoRotate());
        builder.setProgressiveRenderingEnabled(false);
        if (isSmall) builder.setCacheChoice(ImageRequest.CacheChoice.SMALL);
        // A resize is requested only when both sizes are positive; for a 0x0 unmeasured view the
        // image is decoded at full size.
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        // For file URIs the pipeline may show a local thumbnail first.
        if (UriUtil.isLocalFileUri(uri)) {
            builder.setLocalThumbnailPreviewsEnabled(true);
        }
        if (processor != null) {
            builder.setPostprocessor(processor);
        }

        ImageRequest request = builder.build();
        final PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
        // Passing the view's current controller lets Fresco reuse it instead of allocating a new
        // one.
        controllerBuilder.setOldController(view.getController());
        controllerBuilder.setImageRequest(request);
        if (listener != null) {
            controllerBuilder.setControllerListener(listener);
        }
        // With tap-to-retry on, the user can tap the view after a failed load to start it again.
        controllerBuilder.setTapToRetryEnabled(true);
        controllerBuilder.setAutoPlayAnimations(true);
        view.setController(controllerBuilder.build());
    }

    /**
     * Callback for a loadImage
     */
    public interface ImageLoadingListener {
        /**
         * Called when loaded failed
         */
        void onFailure();

        /**
         * Called when loaded success
         * success bitmap
         */
        void onSuccess(Bitmap bitmap);
    }

    /**
     * Returns without calling loadImageResult when uri is empty, and also on failure; a callback
     * comes only after a successful decode.
     */
    public static void loadImage(Context context,
                                 String uri,
                                 final int width,
                                 final int height,
                                 final IResult<Bitmap> loadImageResult) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        Uri uriRaw = Uri.parse(uri.trim());
        if (uriRaw.getScheme() == null) {
            uriRaw = (new Uri.Builder())
                    .scheme(UriUtil.LOCAL_FILE_SCHEME)
                    .path(uri.trim()).build();
        }

        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uriRaw);
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        ImageRequest request = builder.build();

        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline
                .fetchDecodedImage(request, context);
        // The subscriber runs on the UI-thread executor, so loadImageResult.onResult is called on
        // the main thread.
        dataSource.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
            @Override
            public void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // Only the finished result is handled; intermediate results of a progressive load
                // are skipped.
                if (!dataSource.isFinished()) {
                    return;
                }
                CloseableReference<CloseableImage> ref = dataSource.getResult();
                if (ref != null) {
                    // The clone and the reference from getResult are separate references, and the
                    // finally block closes both of them.
                    CloseableReference<CloseableImage> imageRef = ref.clone();
                    try {
                        CloseableImage image = imageRef.get();
                        if (image instanceof CloseableBitmap) {
                            Bitmap bitmap = ((CloseableBitmap) image).getUnderlyingBitmap();
                            if (bitmap != null && !bitmap.isRecycled()) {
                                // A copy is handed out so that the bitmap stays usable after the
                                // pipeline's references are closed in finally; copy with false
                                // gives an immutable bitmap.
                                bitmap = bitmap.copy(bitmap.getConfig(), false);
                                if (loadImageResult != null) {
                                    loadImageResult.onResult(bitmap);
                                }
                            }
                        } else if (image instanceof CloseableAnimatedImage) {
                            // Render the first frame of an animated image into a bitmap
                            AnimatedImageResult animatedImageResult = ((CloseableAnimatedImage) image).getImageResult();
                            if (animatedImageResult != null && animatedImageResult.getImage() != null) {
                                int width = animatedImageResult.getImage().getWidth();
                                int height = animatedImageResult.getImage().getHeight();
                                // The first frame is drawn into a new ARGB_8888 bitmap at the
                                // animated image's own width and height, which the inner locals
                                // take over from the method's parameters.
                                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                                animatedImageResult.getImage().getFrame(0).renderFrame(width, height, bitmap);
                                if (loadImageResult != null) {
                                    loadImageResult.onResult(bitmap);
                                }
                            }
                        }
                    } finally {
                        if (ref != null) {
                            ref.close();
                        }
                        imageRef.close();
                    }
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                // On failure the cause is only logged and loadImageResult is not called.
                Throwable throwable = dataSource.getFailureCause();
                if (throwable != null) {
                    LogUtils.e("ImageLoader", "onFailureImpl = " + throwable.toString());
                }
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * 模糊处理
     *
     * @param imgUri
     */
    public static void loadImageBlur(SimpleDraweeView simpleDraweeView, String imgUri) {
        // The postprocessor runs on the decoded bitmap before it is shown, blurring it with radius
        // 25.
        ImageLoader.loadImage(simpleDraweeView, imgUri.trim(), new BasePostprocessor() {
            @Override
            public void process(Bitmap bitmap) {
                BitmapBlurHelper.blur(bitmap, 25);
            }

            @Override
            public String getName() {
                return "blurPostprocessor";
            }
        });
    }

    /**
     * This variant loads a drawable resource instead of a url and blurs it with radius 20.
     */
    public static void loadImageBlur(SimpleDraweeView simpleDraweeView, int resId) {
        ImageLoader.loadDrawable(simpleDraweeView, resId, new BasePostprocessor() {
            @Override
            public void process(Bitmap bitmap) {
                BitmapBlurHelper.blur(bitmap, 20);
            }

            @Override
            public String getName() {
                return "blurPostprocessor";
            }
        });
    }

    /**
     * With a null listener the method does nothing; a blank uri reports onFailure right away,
     * before any request is made.
     */
    public static void loadImage(Context context,
                                 final String imageUri,
                                 final ImageSize targetImageSize,
                                 final ImageLoadingListener listener) {
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(imageUri.trim())) {
            listener.onFailure();
            return;
        }
        ImageRequestBuilder builder = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(imageUri.trim()))
                .setProgressiveRenderingEnabled(false);//如果是渐进式加载，会加载多次调用DataSubscriber
        if (targetImageSize != null) {
            // Only the ImageSize's width and height are used, as the pipeline's resize target.
            builder.setResizeOptions(new ResizeOptions(targetImageSize.getWidth(),
                    targetImageSize.getHeight()));
        }
        ImageRequest request = builder.build();
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(request, context);
        dataSource.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
            @Override
            public void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (!dataSource.isFinished()) {
                    return;
                }
                CloseableReference<CloseableImage> imageReference = dataSource.getResult();
                // A finished source with a null result returns without calling either listener
                // method.
                if (imageReference == null) {
                    return;
                }
                Bitmap cloneBitmap = null;
                try {
                    if (imageReference.get() instanceof CloseableBitmap) {
                        CloseableBitmap closeableBitmap = (CloseableBitmap) imageReference.get();
                        Bitmap bitmap = closeableBitmap.getUnderlyingBitmap();
                        if (bitmap != null && !bitmap.isRecycled()) {
                            // The listener receives the bitmap from Bitmap.createBitmap, not a
                            // call on the pipeline's CloseableBitmap, before the reference is
                            // closed in finally.
                            cloneBitmap = Bitmap.createBitmap(bitmap);
                            // cloneBitmap still holds the bitmap strongly, so get() on the soft
                            // reference returns it here.
                            SoftReference<Bitmap> bitmapSoftReference = new SoftReference<Bitmap>(cloneBitmap);
                            listener.onSuccess(bitmapSoftReference.get());
                        }
                    }
                } finally {
                    // Closing both the image reference and the data source releases the pipeline's
                    // hold as soon as the listener returns.
                    imageReference.close();
                    dataSource.close();
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                // The failure path also closes the data source so that its resources are released.
                listener.onFailure();
                dataSource.close();
            }
        }, CallerThreadExecutor.getInstance());
    }

    /**
     * Same flow as the ImageLoadingListener loadImage, but the uri is trimmed only when it is not
     * null, and the listener gets the top-left crop made below.
     */
    public static void getImageThumbnail(Context context, String uriStr, final ImageSize imageSize, final ImageLoadingListener listener) {
        if (listener == null) {
            return;
        }
        if (uriStr != null) uriStr = uriStr.trim();
        if (TextUtils.isEmpty(uriStr)) {
            listener.onFailure();
            return;
        }

        ImageRequestBuilder builder = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(uriStr))
                .setProgressiveRenderingEnabled(false);
        if (imageSize != null) {
            builder.setResizeOptions(new ResizeOptions(imageSize.getWidth(),
                    imageSize.getHeight()));
        }

        ImageRequest request = builder.build();
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(request, context);
        dataSource.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
            @Override
            public void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (!dataSource.isFinished()) {
                    return;
                }
                CloseableReference<CloseableImage> imageReference = dataSource.getResult();
                if (imageReference == null) {
                    return;
                }
                Bitmap cloneBitmap = null;
                try {
                    if (imageReference.get() instanceof CloseableBitmap) {
                        CloseableBitmap closeableBitmap = (CloseableBitmap) imageReference.get();
                        Bitmap bitmap = closeableBitmap.getUnderlyingBitmap();
                        if (bitmap != null && !bitmap.isRecycled()) {
                            // This crops the top-left pixels, at most 100x100; it does not scale.
                            // A decoded bitmap smaller than 100 in either dimension gives a
                            // correspondingly smaller crop.
                            cloneBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                                    Math.min(100, bitmap.getWidth()), Math.min(100, bitmap.getHeight()));
                            SoftReference<Bitmap> bitmapSoftReference = new SoftReference<Bitmap>(cloneBitmap);
                            listener.onSuccess(bitmapSoftReference.get());
                        }
                    }
                } finally {
                    imageReference.close();
                    dataSource.close();
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                listener.onFailure();
                dataSource.close();
            }
        }, CallerThreadExecutor.getInstance());
    }

    /**
     * The size is read at call time, so an unmeasured view gives no resize. The returned
     * controller is not attached to the view; the caller has to set it.
     */
    public static DraweeController getDraweeController(DraweeView mDraweeView, String url) {
        Uri uri = Uri.parse(url);
        int width = mDraweeView.getWidth();
        int height = mDraweeView.getHeight();
        ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(uri);
        if (width > 0 && height > 0) {
            requestBuilder.setResizeOptions(new ResizeOptions(width, height));
        }
        ImageRequest build = requestBuilder.build();

        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                .setOldController(mDraweeView.getController())
                .setImageRequest(build);
        // The uri is also passed as the caller context of the request.
        builder.setCallerContext(uri);
        return builder.build();
    }
}
