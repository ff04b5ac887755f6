package com.videogo.pre.http.bean;

/**
 * Common answer of the v3 API: meta.code 200 means success. httpCode is not sent; the call
 * adapter copies the HTTP status into it.
 */
public class BaseRespV3 {
    public Meta meta;
    public transient int httpCode;

    /** Result part of a v3 answer. */
    public static class Meta {
        public int code;
        public String message;
    }
}
