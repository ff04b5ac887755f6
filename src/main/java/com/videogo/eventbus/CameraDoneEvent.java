package com.videogo.eventbus;

/**
 * Posted when both device lists are loaded and no device waits for its camera list any more; the
 * camera list screens then start their previews.
 */
public class CameraDoneEvent {
    /** The code given by the poster (0 after a normal load). */
    public final byte code;

    public CameraDoneEvent(byte code) {
        this.code = code;
    }
}
