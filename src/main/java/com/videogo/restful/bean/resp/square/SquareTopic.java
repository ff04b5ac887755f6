package com.videogo.restful.bean.resp.square;

import unnamed.ApiField;

/**
 * Plain topic holder. It does not implement Parcelable, and createTime is a long, unlike the
 * string times used elsewhere.
 */
public class SquareTopic {
    //topicId 话题id
    @ApiField(value = "topicId")public int topicId;
    //topicName	string	话题名称
    @ApiField(value = "topicName")public String topicName;
    //topicDes	string	描述
    @ApiField(value = "topicDes")public String topicDes;
    //topicUrl	string	链接
    @ApiField(value = "topicUrl")public String topicUrl;
    //topicImg	string	图片
    @ApiField(value = "topicImg")public String topicImg;
    //createTime	创建时间
    @ApiField(value = "createTime")public long createTime;

}
