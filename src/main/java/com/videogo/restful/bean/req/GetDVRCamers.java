package com.videogo.restful.bean.req;

/** Analog cameras of a recorder. */
public class GetDVRCamers extends BaseDevInfo {
}
