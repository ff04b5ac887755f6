/*
 * Carries one banner entry as plain data: image and link URLs for the app and for the web, a video
 * name, description, sub-image and play URL, and an update time kept as text. Every field but
 * squareVideoInfo carries an ApiField key equal to its own name, and each getter and setter passes
 * the value through with no check or conversion.
 */
package com.videogo.restful.bean.resp.square;

import unnamed.ApiField;

public class HotBannerItem {
    /**
     * id is text while refId is an int, so the two cannot be compared without conversion.
     */
    @ApiField(value = "id")private String id;
    //type 类型
    @ApiField(value = "type")private int type;
    //refId 引用id
    @ApiField(value = "refId")private int refId;
    /**
     * Banner URLs are returned exactly as stored; unlike FriendInfo's avatar, no base URL is
     * prefixed.
     */
    @ApiField(value = "bannerImgUrl")private String bannerImgUrl;
    @ApiField(value = "bannerLinkUrl")private String bannerLinkUrl;
    /**
     * The update time stays a String; nothing here parses it.
     */
    @ApiField(value = "utime")private String utime;
    //bannerImgUrlWeb1 WEB图片1
    @ApiField(value = "bannerImgUrlWeb1")private String bannerImgUrlWeb1;
    //bannerImgUrlWeb2 WEB图片2
    @ApiField(value = "bannerImgUrlWeb2")private String bannerImgUrlWeb2;
    //bannerLinkUrlWeb WEB超链接
    @ApiField(value = "bannerLinkUrlWeb")private String bannerLinkUrlWeb;
    @ApiField(value = "videoName")private String videoName;
    @ApiField(value = "description")private String description;
    @ApiField(value = "imgUrlSub")private String imgUrlSub;
    @ApiField(value = "video")private String video;
    @ApiField(value = "videoPlayUrl")private String videoPlayUrl;

    /**
     * Has no ApiField key, unlike the other fields, and nothing in this class builds it from video
     * or videoPlayUrl; it holds whatever setSquareVideoInfo last stored, or null.
     */
    private SquareVideoInfo squareVideoInfo;

    public SquareVideoInfo getSquareVideoInfo() {
        return squareVideoInfo;
    }

    public void setSquareVideoInfo(SquareVideoInfo squareVideoInfo) {
        this.squareVideoInfo = squareVideoInfo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * type is a plain int; no constant set in this class limits its values.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRefId() {
        return refId;
    }

    public void setRefId(int refId) {
        this.refId = refId;
    }

    public String getBannerImgUrl() {
        return bannerImgUrl;
    }

    public void setBannerImgUrl(String bannerImgUrl) {
        this.bannerImgUrl = bannerImgUrl;
    }

    public String getBannerLinkUrl() {
        return bannerLinkUrl;
    }

    public void setBannerLinkUrl(String bannerLinkUrl) {
        this.bannerLinkUrl = bannerLinkUrl;
    }

    public String getUtime() {
        return utime;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }

    public String getBannerImgUrlWeb1() {
        return bannerImgUrlWeb1;
    }

    public void setBannerImgUrlWeb1(String bannerImgUrlWeb1) {
        this.bannerImgUrlWeb1 = bannerImgUrlWeb1;
    }

    public String getBannerImgUrlWeb2() {
        return bannerImgUrlWeb2;
    }

    public void setBannerImgUrlWeb2(String bannerImgUrlWeb2) {
        this.bannerImgUrlWeb2 = bannerImgUrlWeb2;
    }

    public String getBannerLinkUrlWeb() {
        return bannerLinkUrlWeb;
    }

    public void setBannerLinkUrlWeb(String bannerLinkUrlWeb) {
        this.bannerLinkUrlWeb = bannerLinkUrlWeb;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImgUrlSub() {
        return imgUrlSub;
    }

    public void setImgUrlSub(String imgUrlSub) {
        this.imgUrlSub = imgUrlSub;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideoPlayUrl() {
        return videoPlayUrl;
    }

    public void setVideoPlayUrl(String videoPlayUrl) {
        this.videoPlayUrl = videoPlayUrl;
    }
}
