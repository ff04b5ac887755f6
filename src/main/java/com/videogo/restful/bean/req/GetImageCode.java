/*
 * Form request for a login captcha. A null indexCode is sent as an empty string.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/** Captcha image for a login. */
public class GetImageCode extends BaseInfo {
    private String indexCode;

    public void setIndexCode(String indexCode) {
        this.indexCode = indexCode;
    }
}
