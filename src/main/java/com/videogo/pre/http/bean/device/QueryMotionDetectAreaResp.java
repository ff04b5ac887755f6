package com.videogo.pre.http.bean.device;

import com.videogo.pre.http.bean.BaseResp;

/** The motion detection area of a channel (its members come with the detection area screen). */
public class QueryMotionDetectAreaResp extends BaseResp {
}
