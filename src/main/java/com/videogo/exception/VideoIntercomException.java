package com.videogo.exception;

/**
 * An intercom device answered a transmitted command with a non-zero result code.
 */
public class VideoIntercomException extends BaseException {

    public VideoIntercomException(int errorCode) {
        super("video intercom error " + errorCode, errorCode);
    }
}
