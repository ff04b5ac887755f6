package com.videogo.restful.model.other;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.io.ByteArrayInputStream;

/**
 * Answer of the captcha request: the image itself, as an InputStream. A JSON body is an error
 * answer and is read as such.
 */
public class GetImageCodeResp extends BaseResponse {
    public GetImageCodeResp() {
        super(null);
    }

    @Override
    public Object parse(byte[] body) throws VideoGoNetSDKException {
        if (body.length > 0 && body[0] == '{') {
            super.parse(body);
        }
        return new ByteArrayInputStream(body);
    }
}
