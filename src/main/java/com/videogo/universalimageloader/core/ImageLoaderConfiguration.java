/*
 * Collects the image loader set-up in two parts. The Builder passes each library setting straight
 * to the library's own builder, but keeps the decrypt disk cache in a field of its own. build()
 * turns the library builder into its configuration and pairs it with that cache. ImageLoader.init
 * then hands the first part to the library and keeps the second.
 */
package com.videogo.universalimageloader.core;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

/**
 * The image loader set-up: the library's {@link com.nostra13.universalimageloader.core.ImageLoaderConfiguration}
 * plus a second disk cache for decrypted pictures.
 */
public final class ImageLoaderConfiguration {

    final com.nostra13.universalimageloader.core.ImageLoaderConfiguration configuration;
    /**
     * Null when decryptDiskCache was never called on the builder;
     * ImageLoader.clearDecryptDiskCache then does nothing.
     */
    final DiskCache decryptDiskCache;

    private ImageLoaderConfiguration(Builder builder) {
        // Each build() call builds a fresh library configuration from the same library builder.
        this.configuration = builder.builder.build();
        this.decryptDiskCache = builder.decryptDiskCache;
    }

    public static class Builder {
        private final com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder builder;
        private DiskCache decryptDiskCache;

        public Builder(Context context) {
            builder = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(context);
        }

        public Builder threadPoolSize(int threadPoolSize) {
            builder.threadPoolSize(threadPoolSize);
            return this;
        }

        public Builder denyCacheImageMultipleSizesInMemory() {
            builder.denyCacheImageMultipleSizesInMemory();
            return this;
        }

        public Builder diskCache(DiskCache diskCache) {
            builder.diskCache(diskCache);
            return this;
        }

        /** The cache that holds decrypted pictures. */
        public Builder decryptDiskCache(DiskCache diskCache) {
            // Never passed to the library builder, so the library's diskCache and this cache stay
            // apart.
            this.decryptDiskCache = diskCache;
            return this;
        }

        public Builder imageDownloader(ImageDownloader imageDownloader) {
            builder.imageDownloader(imageDownloader);
            return this;
        }

        public ImageLoaderConfiguration build() {
            return new ImageLoaderConfiguration(this);
        }
    }
}
