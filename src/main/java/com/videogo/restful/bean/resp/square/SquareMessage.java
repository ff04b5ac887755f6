/*
 * Holds one square notification message in public fields, parcelled field by field with an
 * optional SquareVideoInfo at the end.
 */
package com.videogo.restful.bean.resp.square;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ApiField;

public class SquareMessage implements Parcelable {
	//	主键ID
	@ApiField(value = "id")		public String id;
	//	视频ID
	@ApiField(value = "squareId")		public int squareId;
	//	通知目标id
	@ApiField(value = "targetId")		public String targetId;
	//	通知目标类型
	@ApiField(value = "targetStatus")		public int targetStatus;
	//	通知消息类型
	@ApiField(value = "msgType")		public int msgType;
	//	通知目标内容类型
	@ApiField(value = "msgSubType")		public int msgSubType;
	//	通知消息创建时间
	@ApiField(value = "creatTime")		public String creatTime;
	//	标题
	@ApiField(value = "title")		public String title;
	//	内容
	@ApiField(value = "content")		public String content;
	//	图片
	@ApiField(value = "coverUrl")		public String coverUrl;
	//	视频信息
	public SquareVideoInfo video;

	public SquareMessage(){}

	/**
	 * Reads follow writeToParcel's order exactly: the ten plain fields first, then the video.
	 */
	protected SquareMessage(Parcel in) {
		id=in.readString();
		squareId=in.readInt();
		targetId=in.readString();
		targetStatus=in.readInt();
		msgType=in.readInt();
		msgSubType=in.readInt();
		creatTime=in.readString();
		title=in.readString();
		content=in.readString();
		coverUrl=in.readString();
		// readValue pairs with writeValue, which stores a type tag, so a null video comes back as
		// null; SquareVideoInfo's class loader is passed so the nested Parcelable type can be
		// resolved.
		video = (SquareVideoInfo) in.readValue(SquareVideoInfo.class.getClassLoader());
	}

	public static final Creator<SquareMessage> CREATOR = new Creator<SquareMessage>() {
		@Override
		public SquareMessage createFromParcel(Parcel in) {
			return new SquareMessage(in);
		}

		@Override
		public SquareMessage[] newArray(int size) {
			return new SquareMessage[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(id);
		parcel.writeInt(squareId);
		parcel.writeString(targetId);
		parcel.writeInt(targetStatus);
		parcel.writeInt(msgType);
		parcel.writeInt(msgSubType);
		parcel.writeString(creatTime);
		parcel.writeString(title);
		parcel.writeString(content);
		parcel.writeString(coverUrl);
		parcel.writeValue(video);
	}
}
