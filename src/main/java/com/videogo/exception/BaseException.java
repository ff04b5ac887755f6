package com.videogo.exception;

/**
 * Base of the app's checked errors: a message plus the numeric error code that screens turn into
 * a toast or a retry decision.
 */
public class BaseException extends Exception {

    private final int errorCode;

    public BaseException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
