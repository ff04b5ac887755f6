package com.videogo.restful.bean.resp.square;

import unnamed.ApiField;

/**
 * squareIds is kept as the single string received, not split into ids.
 */
public class SquareRecommend {
    //devType	string	设备类型
    @ApiField(value = "devType")public String devType;
    //recommendUrl	string	图片链接
    @ApiField(value = "recommendUrl")	public String recommendUrl;
    //recommendImg	string	图片地址
    @ApiField(value = "recommendImg")public String recommendImg;
    //squareIds	string	广场推荐视频id
    @ApiField(value = "squareIds")public String squareIds;

}
