package com.eltetor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture helpers: compressing a picked photo before upload, the app's photo folders, and a box
 * blur for header backgrounds.
 */
public class PictureUtils {

    /** Longest side of a compressed picture, in pixels. */
    private static final int MAX_SIDE = 1280;

    /** Folder of compressed photos waiting for upload. */
    public static File getTakePhotoDir(Context context) {
        return dir(context, "takephoto");
    }

    /** Folder of cropped head pictures. */
    public static File getTakeHeadPhotoDir(Context context) {
        return dir(context, "takeheadphoto");
    }

    private static File dir(Context context, String name) {
        File root = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(root, name);
        dir.mkdirs();
        return dir;
    }

    /**
     * Scales the picture down to at most MAX_SIDE and writes it as a JPEG into the photo folder;
     * returns the new file's path, or the given path when it can't be read.
     */
    public static String compressImageFromFile(Context context, String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int side = Math.max(opts.outWidth, opts.outHeight);
        if (side <= 0) {
            return path;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = 1;
        while (side / opts.inSampleSize > MAX_SIDE) {
            opts.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) {
            return path;
        }
        File out = new File(getTakePhotoDir(context), System.currentTimeMillis() + "_" + new File(path).getName() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            return out.getAbsolutePath();
        } catch (IOException e) {
            return path;
        } finally {
            bitmap.recycle();
        }
    }

    /** Deletes a file, or a folder's contents and the folder itself. */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /** A blurred copy of the bitmap (a box blur, radius 10, run twice) as a drawable. */
    public static Drawable BoxBlurFilter(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] in = new int[w * h], out = new int[w * h];
        bitmap.getPixels(in, 0, w, 0, 0, w, h);
        for (int i = 0; i < 2; i++) {
            blur(in, out, w, h, 10);
            blur(out, in, h, w, 10);
        }
        Bitmap blurred = Bitmap.createBitmap(in, w, h, Bitmap.Config.ARGB_8888);
        return new BitmapDrawable(blurred);
    }

    /** One horizontal box-blur pass of in into out, written transposed. */
    private static void blur(int[] in, int[] out, int width, int height, int radius) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, x - radius); k <= Math.min(width - 1, x + radius); k++) {
                    int p = in[y * width + k];
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                out[x * height + y] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
