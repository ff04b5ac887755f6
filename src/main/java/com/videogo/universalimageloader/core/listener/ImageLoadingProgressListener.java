package com.videogo.universalimageloader.core.listener;

/**
 * Told how much of an image has been downloaded (the library's progress listener under the
 * app's name).
 */
public interface ImageLoadingProgressListener
        extends com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener {
}
