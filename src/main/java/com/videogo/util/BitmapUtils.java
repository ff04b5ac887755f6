package com.videogo.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Decoding and saving of pictures.
 */
public final class BitmapUtils {

    /** Width of the thumbnails written by {@link #saveBitmap}. */
    private static final int THUMBNAIL_WIDTH = 320;
    private static final int JPEG_QUALITY = 90;

    private BitmapUtils() {
    }

    /**
     * The power-of-two sample size for decoding a picture whose bounds are in the options: the
     * smallest one that gives at most maxNumOfPixels pixels, or, when minSideLength is positive,
     * the largest one that keeps the shorter side at least minSideLength if that is larger.
     * A value of 0 or less switches a limit off; unknown bounds give 1.
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int width = options.outWidth;
        int height = options.outHeight;
        if (width <= 0 || height <= 0) {
            return 1;
        }
        int sample = 1;
        if (maxNumOfPixels > 0) {
            while ((long) (width / sample) * (height / sample) > maxNumOfPixels) {
                sample *= 2;
            }
        }
        if (minSideLength > 0) {
            int bySide = 1;
            while (Math.min(width, height) / (bySide * 2) >= minSideLength) {
                bySide *= 2;
            }
            sample = Math.max(sample, bySide);
        }
        return sample;
    }

    /**
     * Decodes the file scaled down to about width x height (a size of 0 or less, as in a
     * wrap/match layout size, only caps the picture at the screen-sized default). Null when the
     * file cannot be decoded.
     */
    public static Bitmap decodeScaled(File file, int width, int height) {
        if (file == null || !file.isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int maxPixels = width > 0 && height > 0 ? width * height : 1920 * 1080;
        options.inSampleSize = computeSampleSize(options, -1, maxPixels);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * Writes the picture as JPEG to path, with the drawable watermarkResId drawn in its
     * bottom-right corner when resources are given and the id is not 0, and, when thumbPath is
     * given, a smaller copy there. Missing folders are made. False when there is no picture or a
     * file cannot be written.
     */
    public static boolean saveBitmap(String path, String thumbPath, Bitmap bitmap, Resources resources, int watermarkResId) {
        if (bitmap == null || path == null) {
            return false;
        }
        Bitmap picture = bitmap;
        if (resources != null && watermarkResId != 0) {
            picture = withWatermark(bitmap, resources, watermarkResId);
        }
        if (!writeJpeg(picture, path)) {
            return false;
        }
        if (thumbPath != null) {
            int thumbWidth = Math.min(THUMBNAIL_WIDTH, picture.getWidth());
            int thumbHeight = Math.max(1, picture.getHeight() * thumbWidth / Math.max(1, picture.getWidth()));
            Bitmap thumb = Bitmap.createScaledBitmap(picture, thumbWidth, thumbHeight, true);
            return writeJpeg(thumb, thumbPath);
        }
        return true;
    }

    private static Bitmap withWatermark(Bitmap bitmap, Resources resources, int watermarkResId) {
        Drawable mark;
        try {
            mark = resources.getDrawable(watermarkResId);
        } catch (Resources.NotFoundException e) {
            return bitmap;
        }
        Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int w = Math.min(mark.getIntrinsicWidth() > 0 ? mark.getIntrinsicWidth() : copy.getWidth() / 5, copy.getWidth());
        int h = Math.min(mark.getIntrinsicHeight() > 0 ? mark.getIntrinsicHeight() : copy.getHeight() / 10, copy.getHeight());
        mark.setBounds(copy.getWidth() - w, copy.getHeight() - h, copy.getWidth(), copy.getHeight());
        mark.draw(new Canvas(copy));
        return copy;
    }

    private static boolean writeJpeg(Bitmap bitmap, String path) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        } catch (IOException e) {
            LogUtil.errorLog("BitmapUtils", "save " + path, e);
            return false;
        } finally {
            IOUtil.closeQuietly(out);
        }
    }
}
