/*
 * Decodes image files from disk off the main thread and shows the result in an ImageView on the
 * main thread, falling back to a placeholder. A caller builds an ImageRequest and runs an
 * ImageDecodeTask, for example on threadManager. The task posts the request to the main-looper
 * handler, whose callback sets the bitmap only if the view still exists and its path tag still
 * matches. Each bitmap that decodes also goes into CaptureImageCache.
 */
package com.hikvision.hikconnect.cameralist;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.hikvision.hikconnect.R;
import com.videogo.cameralist.CaptureImageCache;
import com.videogo.util.BitmapUtils;
import com.videogo.util.ThreadManager;

import java.io.File;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

public class DiskFileImageLoader implements Handler.Callback {

    /**
     * Lazily created single instance. getInstance checks it again inside the class lock so that
     * two first callers do not each build one.
     */
    private static DiskFileImageLoader instance;

    public ThreadManager.ThreadPoolProxy threadManager = ThreadManager.getBackgroundPool();

    /**
     * Bound to the main looper, so handleMessage and every view change it makes run on the UI
     * thread whichever thread sent the message.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), this);

    public static DiskFileImageLoader getInstance() {
        if (instance == null) {
            synchronized (DiskFileImageLoader.class) {
                if (instance == null) {
                    instance = new DiskFileImageLoader();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // msg.obj holds the request attached by ImageDecodeTask. Every branch returns false, which
        // lets the plain Handler's own empty handleMessage run as well.
        DiskFileImageLoader.ImageRequest request = (DiskFileImageLoader.ImageRequest) msg.obj;
        if (request == null) {
            return false;
        } else {
            //判断要解码后的图片bitmap是否和ImageView有正确的绑定（因为可能列表滑动，ImageView显示了新的图片），如果没对上就不显示
            if (request.viewRef.get() == null) {
                return false;
            } else {
                ImageView imageView = request.viewRef.get();
                if (imageView.getTag(R.id.tag_key_path) == null
                        || !imageView.getTag(R.id.tag_key_path).equals(request.path)) {
                    return false;
                } else {
                    // The soft reference is empty when the file was missing, the decode failed, or
                    // memory pressure cleared it before this ran. In each case the placeholder is
                    // shown.
                    if (request.bitmapRef != null && request.bitmapRef.get() != null) {
                        imageView.setImageBitmap(request.bitmapRef.get());
                    } else {
                        imageView.setImageResource(request.placeholderResId);
                    }
                    return false;
                }
            }
        }
    }

    public final class ImageRequest {
        /**
         * Weak so that a pending decode does not keep a scrolled-away or destroyed view alive.
         */
        WeakReference<ImageView> viewRef;
        String path;
        SoftReference<Bitmap> bitmapRef;
        int placeholderResId;

        public ImageRequest(ImageView imageView, String path) {
            this.viewRef = new WeakReference<ImageView>(imageView);
            this.path = path;
            // Every request starts with the same cover drawable as its placeholder. The field is
            // package-private, so it can be changed before the task runs.
            this.placeholderResId = R.drawable.my_cover620;
        }
    }

    /**
     * Inner class because it posts through the enclosing loader's handler.
     */
    public final class ImageDecodeTask implements Runnable {
        private DiskFileImageLoader.ImageRequest request;

        public ImageDecodeTask(DiskFileImageLoader.ImageRequest request) {
            this.request = request;
        }

        @Override
        public final void run() {
            String path = request.path;
            File file = new File(path);
            // The message is obtained up front and sent in every case, so a missing file or a
            // failed decode still reaches the main thread and shows the placeholder.
            Message message = DiskFileImageLoader.this.handler.obtainMessage();
            if (file.exists() && file.isFile()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // This first pass only reads the image dimensions into options, without allocating
                // pixels, so the sample size can be chosen before the real decode.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(request.path, options);
                options.inSampleSize = BitmapUtils.computeSampleSize(options, -1, 16384);
                // Must be reset, or the second decodeFile call would again fill in bounds only and
                // return no bitmap.
                options.inJustDecodeBounds = false;

                try {
                    Bitmap bitmap = BitmapFactory.decodeFile(request.path, options);
                    // Stored even when decodeFile returns null; handleMessage then finds an empty
                    // reference and uses the placeholder.
                    request.bitmapRef = new SoftReference<>(bitmap);
                    if (bitmap != null) {
                        CaptureImageCache.INSTANCE.cacheCoverBitmap(path, bitmap);
                    }
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            message.obj = request;
            message.sendToTarget();
        }
    }
}
