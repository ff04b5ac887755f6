package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/** Statistics report; carries only the common fields. */
public class DataReport extends BaseInfo {
}
