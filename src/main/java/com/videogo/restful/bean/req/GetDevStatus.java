package com.videogo.restful.bean.req;

/** Current status of one device. */
public class GetDevStatus extends BaseDevInfo {
}
