package com.videogo.exception;

/**
 * An alarm host or door station answered a transmitted command with a non-zero error code.
 */
public class AlarmHostException extends BaseException {

    public AlarmHostException(int errorCode) {
        super("alarm host error " + errorCode, errorCode);
    }
}
