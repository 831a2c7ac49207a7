// Stand-in for fresco-helper's ImageLoader (library not served by any registry): called members
// only, handing on to Fresco's image pipeline and drawee controllers.
package com.facebook.fresco.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.memory.PooledByteBufferInputStream;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.util.UriUtil;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.listener.IDownloadResult;
import com.facebook.fresco.helper.listener.IResult;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Loads images through Fresco: into a SimpleDraweeView, as a Bitmap for a callback, or as the
 * encoded bytes saved to a file.
 */
public class ImageLoader {

    /** Fetches url as a bitmap at its own size; see the sized overload. */
    public static void loadImage(Context context, String url, IResult<Bitmap> result) {
        loadImage(context, url, 0, 0, result);
    }

    /**
     * Fetches url (a network address or a local file path) as a bitmap, resized to reqWidth x
     * reqHeight when both are positive, and hands a copy to result on the UI thread; a failed or
     * empty request hands on null. result may be null, which only warms the cache.
     */
    public static void loadImage(Context context, String url, int reqWidth, int reqHeight, final IResult<Bitmap> result) {
        if (TextUtils.isEmpty(url)) {
            if (result != null) {
                result.onResult(null);
            }
            return;
        }
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(toUri(url));
        if (reqWidth > 0 && reqHeight > 0) {
            builder.setResizeOptions(new ResizeOptions(reqWidth, reqHeight));
        }
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(builder.build(), context);
        dataSource.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
            @Override
            protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> source) {
                if (!source.isFinished()) {
                    return;
                }
                Bitmap copy = null;
                CloseableReference<CloseableImage> ref = source.getResult();
                if (ref != null) {
                    try {
                        if (ref.get() instanceof CloseableBitmap) {
                            Bitmap bitmap = ((CloseableBitmap) ref.get()).getUnderlyingBitmap();
                            if (bitmap != null && !bitmap.isRecycled()) {
                                // the pipeline's bitmap is released with the reference, so hand on a copy
                                copy = bitmap.copy(bitmap.getConfig(), false);
                            }
                        }
                    } finally {
                        ref.close();
                    }
                }
                if (result != null) {
                    result.onResult(copy);
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> source) {
                if (result != null) {
                    result.onResult(null);
                }
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * Shows uri in view, resized to width x height when both are positive, run through processor
     * and reported to listener when given; isSmall puts it in Fresco's small-image disk cache.
     * Animated images play on their own.
     */
    public static void loadImage(SimpleDraweeView view, Uri uri, int width, int height,
                                 BasePostprocessor processor, ControllerListener<ImageInfo> listener,
                                 boolean isSmall) {
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        if (isSmall) {
            builder.setCacheChoice(ImageRequest.CacheChoice.SMALL);
        }
        if (processor != null) {
            builder.setPostprocessor(processor);
        }
        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder()
                .setOldController(view.getController())
                .setImageRequest(builder.build());
        controller.setAutoPlayAnimations(true);
        if (listener != null) {
            controller.setControllerListener(listener);
        }
        view.setController(controller.build());
    }

    /** Shows url (a network address or a local file path) in view, run through processor. */
    public static void loadImage(SimpleDraweeView view, String url, BasePostprocessor processor) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        loadImage(view, toUri(url), 0, 0, processor, null, false);
    }

    /** Shows the drawable resource resId in view, run through processor. */
    public static void loadDrawable(SimpleDraweeView view, int resId, BasePostprocessor processor) {
        loadImage(view, UriUtil.getUriForResourceId(resId), 0, 0, processor, null, false);
    }

    /**
     * Fetches url's encoded bytes through Fresco and writes them to result's file path, reporting
     * progress on the way; result then gets that path, or null when fetching or writing failed.
     * Callbacks come on the thread that delivers the data, not necessarily the UI thread.
     */
    public static void downloadImage(Context context, String url, final IDownloadResult result) {
        if (TextUtils.isEmpty(url) || result == null || TextUtils.isEmpty(result.getFilePath())) {
            if (result != null) {
                result.onResult(null);
            }
            return;
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(toUri(url)).build();
        DataSource<CloseableReference<PooledByteBuffer>> dataSource =
                Fresco.getImagePipeline().fetchEncodedImage(request, context);
        dataSource.subscribe(new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
            @Override
            protected void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> source) {
                if (!source.isFinished()) {
                    return;
                }
                CloseableReference<PooledByteBuffer> ref = source.getResult();
                if (ref == null) {
                    result.onResult(null);
                    return;
                }
                String path = null;
                try {
                    File file = new File(result.getFilePath());
                    File dir = file.getParentFile();
                    if (dir != null && !dir.exists()) {
                        dir.mkdirs();
                    }
                    InputStream in = new PooledByteBufferInputStream(ref.get());
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                    path = file.getAbsolutePath();
                } catch (Exception e) {
                    path = null;
                } finally {
                    ref.close();
                }
                result.onProgress(100);
                result.onResult(path);
            }

            @Override
            public void onProgressUpdate(DataSource<CloseableReference<PooledByteBuffer>> source) {
                result.onProgress((int) (source.getProgress() * 100));
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> source) {
                result.onResult(null);
            }
        }, CallerThreadExecutor.getInstance());
    }

    /** A string without a scheme is taken as a local file path. */
    static Uri toUri(String url) {
        Uri uri = Uri.parse(url.trim());
        if (uri.getScheme() == null) {
            uri = new Uri.Builder().scheme(UriUtil.LOCAL_FILE_SCHEME).path(url.trim()).build();
        }
        return uri;
    }
}
