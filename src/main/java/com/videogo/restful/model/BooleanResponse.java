package com.videogo.restful.model;

/** Answer without data: {@code Boolean.TRUE} when the server reports success. */
public class BooleanResponse extends BaseResponse {
    public BooleanResponse() {
        super(null);
    }
}
