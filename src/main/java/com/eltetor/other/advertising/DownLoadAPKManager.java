package com.eltetor.other.advertising;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.ZalvoLix.widget.T;
import com.eltetor.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the APK an ad advertises (its download link, named after the click id) while a
 * progress dialog shows how far it got, then hands the file to the system installer.
 */
public class DownLoadAPKManager {

    private final Context context;
    private final String clickId;
    private final String dstLink;
    private final Handler main = new Handler(Looper.getMainLooper());
    private ProgressDialog dialog;

    public DownLoadAPKManager(Context context, String clickId, String dstLink) {
        this.context = context;
        this.clickId = clickId;
        this.dstLink = dstLink;
    }

    /** Shows the progress dialog and starts the download. */
    public void showDownloadDialog() {
        if (dstLink == null || !dstLink.startsWith("http")) {
            T.ss("下载地址无效");
            return;
        }
        dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMessage("正在下载...");
        dialog.setMax(100);
        dialog.setCancelable(false);
        dialog.show();
        File dir = context.getExternalFilesDir("apk");
        final File file = new File(dir != null ? dir : context.getCacheDir(), "ad_" + clickId + ".apk");
        new OkHttpClient().newCall(new Request.Builder().url(dstLink).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    long total = response.body().contentLength(), done = 0;
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                        done += n;
                        if (total > 0) {
                            final int percent = (int) (done * 100 / total);
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.setProgress(percent);
                                }
                            });
                        }
                    }
                    finish(response.isSuccessful() ? file : null);
                } catch (IOException e) {
                    finish(null);
                }
            }
        });
    }

    private void finish(final File apk) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (apk == null) {
                    T.ss("下载失败");
                    return;
                }
                try {
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(install);
                } catch (Exception e) {
                    LogUtils.e("DownLoadAPKManager", "cannot install " + apk + ": " + e);
                }
            }
        });
    }
}
