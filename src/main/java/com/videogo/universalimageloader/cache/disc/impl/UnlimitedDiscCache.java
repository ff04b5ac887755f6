package com.videogo.universalimageloader.cache.disc.impl;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

import java.io.File;

/**
 * The app's name for the image loader's size-unlimited disk cache (the library's
 * {@link UnlimitedDiskCache}).
 */
public class UnlimitedDiscCache extends UnlimitedDiskCache {

    /**
     * @param cacheDir          folder of the cached files
     * @param reserveCacheDir   folder used when cacheDir cannot be written, or null
     * @param fileNameGenerator names the cached file of an image URI
     */
    public UnlimitedDiscCache(File cacheDir, File reserveCacheDir, FileNameGenerator fileNameGenerator) {
        super(cacheDir, reserveCacheDir, fileNameGenerator);
    }
}
