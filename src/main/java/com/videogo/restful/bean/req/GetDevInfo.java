package com.videogo.restful.bean.req;

/** Details (or upgrade info) of one device. */
public class GetDevInfo extends BaseDevInfo {
}
