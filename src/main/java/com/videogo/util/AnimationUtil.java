package com.videogo.util;

/**
 * A one-time screen transition: a screen sets the enter/exit animation ids before it starts
 * another one, and the screen being paused applies and clears them.
 */
public final class AnimationUtil {

    /** Animation resource for the screen that comes in; 0 for none. */
    public static int enterAnim;

    /** Animation resource for the screen that goes out; 0 for none. */
    public static int exitAnim;

    private AnimationUtil() {
    }

    /** Forgets the pending transition. */
    public static void clear() {
        enterAnim = 0;
        exitAnim = 0;
    }
}
