package com.videogo.pre.http.bean.device;

import com.videogo.pre.http.bean.BaseResp;

/**
 * The motion detection area of a channel: its id, its sensitivity and its corners
 * (x1-y1-x2-y2-x3-y3-x4-y4, each 0-255).
 */
public class QueryMotionDetectAreaResp extends BaseResp {
    public int areaId;
    public int sensiLevel;
    public String detectParam;
}
