package com.videogo.constant;

/**
 * App-wide constants.
 */
public final class Constant {

    /** Image loader threads per loader slot. */
    public static final int THREAD_FACTOR = 2;

    /** Loader slots; the image loader runs THREAD_FACTOR * THREAD_COUNT threads. */
    public static final int THREAD_COUNT = 3;

    private Constant() {
    }
}
