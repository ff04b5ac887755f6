package com.videogo.exception;

/**
 * An error from the stream client (preview, playback, voice talk). {@link #convertErrorCode}
 * turns the client's detail code into the app code the players switch on.
 */
public class EZStreamClientException extends BaseException {

    /** Start of the app's code block for the stream client's own error numbers. */
    private static final int STREAM_CLIENT_BASE = 380000;

    public EZStreamClientException(String message, int errorCode) {
        super(message, errorCode);
    }

    /**
     * 0 (no error) and codes that already are app codes (100000 and up, e.g. 330004 or 260015)
     * are returned as they are; a bare client number n becomes 380000 + n (e.g. 121 gives 380121).
     * Negative numbers are taken by their absolute value.
     */
    public static int convertErrorCode(int detailErrorCode) {
        int code = Math.abs(detailErrorCode);
        if (code == 0 || code >= 100000) {
            return code;
        }
        return STREAM_CLIENT_BASE + code;
    }
}
