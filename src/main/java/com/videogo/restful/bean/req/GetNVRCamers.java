package com.videogo.restful.bean.req;

/** Digital (IP) channels of a recorder. */
public class GetNVRCamers extends BaseDevInfo {
}
