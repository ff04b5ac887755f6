package com.videogo.restful.bean.req;

/** Detectors of an alarm device; sort asks for a sorted list. */
public class GetDetectrosInfo extends BaseDevInfo {
    public boolean sort;
}
