package com.videogo.universalimageloader.core;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.videogo.universalimageloader.core.assist.FailReason;
import com.videogo.universalimageloader.core.listener.ImageLoadingListener;
import com.videogo.universalimageloader.core.listener.ImageLoadingProgressListener;

/**
 * The app's image loader: the library's {@link com.nostra13.universalimageloader.core.ImageLoader}
 * with the app's configuration (a second disk cache for decrypted pictures) and display options
 * (encrypted pictures).
 */
public class ImageLoader extends com.nostra13.universalimageloader.core.ImageLoader {

    private static volatile ImageLoader instance;

    private DiskCache decryptDiskCache;

    protected ImageLoader() {
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /** Starts the loader with the configuration; later calls keep the first one. */
    public synchronized void init(ImageLoaderConfiguration configuration) {
        if (!isInited()) {
            decryptDiskCache = configuration.decryptDiskCache;
        }
        super.init(configuration.configuration);
    }

    /** Empties the cache of decrypted pictures. */
    public void clearDecryptDiskCache() {
        if (decryptDiskCache != null) {
            decryptDiskCache.clear();
        }
    }

    /**
     * Loads the image into the view. When an encrypted picture cannot be decoded (a wrong key
     * gives bytes that are no image) the options' decrypt-fail image is shown instead of the
     * fail image.
     */
    public void displayImage(String uri, ImageView imageView, final DisplayImageOptions options,
                             final ImageLoadingListener listener, ImageLoadingProgressListener progressListener) {
        super.displayImage(uri, imageView, options.options,
                new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        if (listener != null) {
                            listener.onLoadingStarted(imageUri, view);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                com.nostra13.universalimageloader.core.assist.FailReason reason) {
                        if (options.needDecrypt && options.imageResOnDecryptFail != 0
                                && reason.getType() == FailReason.FailType.DECODING_ERROR
                                && view instanceof ImageView) {
                            ((ImageView) view).setImageResource(options.imageResOnDecryptFail);
                        }
                        if (listener != null) {
                            listener.onLoadingFailed(imageUri, view, new FailReason(reason.getType(), reason.getCause()));
                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (listener != null) {
                            listener.onLoadingComplete(imageUri, view, loadedImage);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        if (listener != null) {
                            listener.onLoadingCancelled(imageUri, view);
                        }
                    }
                }, progressListener);
    }
}
