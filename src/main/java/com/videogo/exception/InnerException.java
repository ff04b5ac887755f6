package com.videogo.exception;

/**
 * An error raised by the app itself (wrong state, missing player or surface), codes 400xxx.
 */
public class InnerException extends BaseException {

    public InnerException(String message, int errorCode) {
        super(message, errorCode);
    }
}
