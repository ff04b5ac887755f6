package com.videogo.exception;

/**
 * An error reported by the player library.
 */
public class PlaySDKException extends BaseException {

    public PlaySDKException(String message, int errorCode) {
        super(message, errorCode);
    }
}
