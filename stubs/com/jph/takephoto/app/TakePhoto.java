// Stand-in for TakePhoto (com.jph.takephoto): the library isn't served, and the camera and the
// gallery are a device; taking or picking a photo reports failure.
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;

/** Takes a photo with the camera or picks one from the gallery, optionally cropped and compressed. */
public interface TakePhoto {
    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options);

    void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options);

    /** Outcome of a take or pick, on the main thread. */
    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
