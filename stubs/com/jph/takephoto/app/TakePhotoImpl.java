// Stand-in for TakePhoto (com.jph.takephoto): the library isn't served, and the camera and the
// gallery are a device; taking or picking a photo reports failure.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;

/** TakePhoto for an activity. There is no camera or gallery here, so every take reports failure. */
public class TakePhotoImpl implements TakePhoto {
    private final Activity activity;
    private final TakeResultListener listener;
    private CompressConfig compressConfig;
    private boolean showCompressDialog;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** No take is ever in progress, so there is no state to restore or save. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /** No camera or gallery activity is ever started, so no result belongs to this object. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        this.compressConfig = config;
        this.showCompressDialog = showCompressDialog;
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        fail("no camera on this device");
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        fail("no gallery on this device");
    }

    private void fail(final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.takeFail(TResult.of(null), msg);
            }
        });
    }
}
