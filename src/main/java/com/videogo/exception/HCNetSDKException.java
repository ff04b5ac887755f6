package com.videogo.exception;

/**
 * An error reported by the device network library (login, device commands); the code is the
 * app code made from the library's error number.
 */
public class HCNetSDKException extends BaseException {

    public HCNetSDKException(String message, int errorCode) {
        super(message, errorCode);
    }
}
