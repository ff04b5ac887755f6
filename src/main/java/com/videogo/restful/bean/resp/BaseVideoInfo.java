/*
 * Holds the base fields of a shared video and writes them to a Parcel and reads them back.
 * Subclasses add their own fields on top.
 */
package com.videogo.restful.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ApiField;

/** Fields every shared video has: id, title, cover and the owner's avatar. */
public class BaseVideoInfo implements Parcelable {
    @ApiField(value = "videoId")
    public String videoId;
    @ApiField(value = "title")
    public String title;
    @ApiField(value = "videoCoverUrl")
    public String videoCoverUrl;
    @ApiField(value = "ownerAvatar")
    public String ownerAvatar;

    public BaseVideoInfo() {
    }

    /**
     * Reads the four strings in exactly the order writeToParcel writes them. Reordering either
     * side would put values into the wrong fields.
     */
    protected BaseVideoInfo(Parcel in) {
        videoId = in.readString();
        title = in.readString();
        videoCoverUrl = in.readString();
        ownerAvatar = in.readString();
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Subclasses that add fields must call this first and read their own fields after the
     * protected constructor, so the order stays matched.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoId);
        dest.writeString(title);
        dest.writeString(videoCoverUrl);
        dest.writeString(ownerAvatar);
    }
}
