package com.videogo.restful.exception;

/**
 * Error of a cloud request. The error code is the app-wide one: server result codes are mapped
 * into the 100000+/1000000+ range, client-side failures use 999xx (99991 network, 99993 bad answer,
 * 99997 session expired).
 */
public class VideoGoNetSDKException extends Exception {

    private final int errorCode;
    private final String resultDes;
    private final Object object;

    public VideoGoNetSDKException(String message, int errorCode) {
        this(message, errorCode, null, 0, null);
    }

    public VideoGoNetSDKException(String message, int errorCode, String resultDes) {
        this(message, errorCode, resultDes, 0, null);
    }

    /**
     * @param objectType kind of the attached body (1 = the parsed server answer)
     * @param object     the server answer that carried the error
     */
    public VideoGoNetSDKException(String message, int errorCode, String resultDes, int objectType, Object object) {
        super(message);
        this.errorCode = errorCode;
        this.resultDes = resultDes;
        this.object = object;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** The server's description of the error, or null. */
    public String getResultDes() {
        return resultDes;
    }

    /** The server answer that carried the error, or null. */
    public Object getObject() {
        return object;
    }

    @Override
    public String toString() {
        return super.toString() + " [errorCode=" + errorCode + ", resultDes=" + resultDes + "]";
    }
}
