package com.videogo.cameralist;

import android.graphics.Bitmap;
import android.util.LruCache;

import unnamed.ChannelInfo;

/**
 * Memory cache of the channels' cover pictures (the last frame shown), keyed by the cover file
 * path or by device and channel. Its size is bounded by the bitmaps' bytes.
 */
public enum CaptureImageCache {
    INSTANCE;

    private final LruCache<String, Bitmap> cache =
            new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 16, Integer.MAX_VALUE)) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    return bitmap.getByteCount();
                }
            };

    /** Keeps the cover loaded from (or written to) this file. A null bitmap is ignored. */
    public void cacheCoverBitmap(String path, Bitmap bitmap) {
        if (path != null && bitmap != null) {
            cache.put(path, bitmap);
        }
    }

    /** Keeps the cover of a channel. A null channel or bitmap is ignored. */
    public void cacheCoverBitmap(ChannelInfo channel, Bitmap bitmap) {
        if (channel != null && bitmap != null) {
            cache.put(channel.getDeviceSerial() + "_" + channel.getChannelNo(), bitmap);
        }
    }
}
