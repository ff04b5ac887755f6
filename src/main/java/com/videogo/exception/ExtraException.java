package com.videogo.exception;

/**
 * An error found by a local check before anything is sent, e.g. a password rule (codes 410xxx).
 */
public class ExtraException extends BaseException {

    public ExtraException(String message, int errorCode) {
        super(message, errorCode);
    }
}
