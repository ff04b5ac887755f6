/*
 * Holds one channel record in public fields and moves it between Android components as a
 * Parcelable. Code reads and writes the fields directly, since there are no accessors. The Parcel
 * constructor and writeToParcel carry all twenty-one fields in declared order, strings and ints
 * interleaved exactly as in the class body.
 */
package com.videogo.restful.bean.resp.square;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ApiField;

public class SquareChannel implements Parcelable {
    //channelCode	string	频道编码（唯一）
    @ApiField(value = "channelCode") public String channelCode;
    //channelName	string	频道名称
    @ApiField(value = "channelName") public String channelName;
    // channelLevel	int	频道层级
    @ApiField(value = "channelLevel") public int channelLevel;
    //parentId	int	一级频道id
    @ApiField(value = "parentId")public int parentId;
    //showFlag	int	一级频道下二级频道，是否展示在母频道下
    @ApiField(value = "showFlag")public int showFlag;
    //channelImage	string	频道图标
    @ApiField(value = "channelImage")public String channelImage;
    //channelNameColor	string	频道名称在图标中的颜色值(RGB)
    @ApiField(value = "channelNameColor")public String channelNameColor;
    //channelShow	string	频道展示值
    @ApiField(value = "channelShow")public String channelShow;
    //hotShow	int	热点频道展示
    @ApiField(value = "hotShow")public int hotShow;
    //hotSort	int	热点频道展示排序值
    @ApiField(value = "hotSort")public int hotSort;
    //cityShow	int	同城频道展示
    @ApiField(value = "cityShow")public int cityShow;
    //citySort	int	同城频道展示排序值
    @ApiField(value = "citySort")public int citySort;
    //cityIcon	string	同城频道icon（文件名称）
    @ApiField(value = "cityIcon")public String cityIcon;
    //cityNameColor	string	频道在同城中的颜色值(RGB)
    @ApiField(value = "cityNameColor")public String cityNameColor;
    //displayStyle	string	频道图文展示
    @ApiField(value = "displayStyle")public String displayStyle;
    //rightDescription	string	右边文字说明（二级）
    @ApiField(value = "rightDescription")public String rightDescription;
    //nativeBimg	string	原生 背景大图
    @ApiField(value = "nativeBimg") public String nativeBimg;
    //nativeSimg	string	原生 背景小图
    @ApiField(value = "nativeSimg") public String nativeSimg;
    //bindStore	string	绑定频道
    @ApiField(value = "bindStore") public String bindStore;
    //shareUrl	string	分享url
    @ApiField(value = "shareUrl") public String shareUrl;
    //videoCount	int	视频数量
    @ApiField(value = "videoCount") public int videoCount;

    /**
     * Leaves strings null and numbers zero until the fields are assigned.
     */
    public SquareChannel(){}

    /**
     * Each read must use the same type and position as the matching write in writeToParcel;
     * reading an int where a string was written would misalign every later field. A new field has
     * to be added at the same place in both methods.
     */
    protected SquareChannel(Parcel in) {
        channelCode=in.readString();
        channelName=in.readString();
        channelLevel=in.readInt();
        parentId=in.readInt();
        showFlag=in.readInt();
        channelImage=in.readString();
        channelNameColor=in.readString();
        channelShow=in.readString();
        hotShow=in.readInt();
        hotSort=in.readInt();
        cityShow=in.readInt();
        citySort=in.readInt();
        cityIcon=in.readString();
        cityNameColor=in.readString();
        displayStyle=in.readString();
        rightDescription=in.readString();
        nativeBimg=in.readString();
        nativeSimg=in.readString();
        bindStore=in.readString();
        shareUrl=in.readString();
        videoCount=in.readInt();
    }

    /**
     * Android looks up this static CREATOR to unmarshal SquareChannel instances; newArray serves
     * typed array creation.
     */
    public static final Creator<SquareChannel> CREATOR = new Creator<SquareChannel>() {
        @Override
        public SquareChannel createFromParcel(Parcel in) {
            return new SquareChannel(in);
        }

        @Override
        public SquareChannel[] newArray(int size) {
            return new SquareChannel[size];
        }
    };

    /**
     * Zero because no file descriptors are parcelled.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here defines the parcel layout the protected constructor reads back; the flags
     * argument is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(channelCode);
        parcel.writeString(channelName);
        parcel.writeInt(channelLevel);
        parcel.writeInt(parentId);
        parcel.writeInt(showFlag);
        parcel.writeString(channelImage);
        parcel.writeString(channelNameColor);
        parcel.writeString(channelShow);
        parcel.writeInt(hotShow);
        parcel.writeInt(hotSort);
        parcel.writeInt(cityShow);
        parcel.writeInt(citySort);
        parcel.writeString(cityIcon);
        parcel.writeString(cityNameColor);
        parcel.writeString(displayStyle);
        parcel.writeString(rightDescription);
        parcel.writeString(nativeBimg);
        parcel.writeString(nativeSimg);
        parcel.writeString(bindStore);
        parcel.writeString(shareUrl);
        parcel.writeInt(videoCount);
    }
}
