/*
 * Extends BaseVideoInfo with device, schedule and social fields for a square video, and derives
 * URLs from them. Fields used but not declared here, such as videoId, title, videoCoverUrl and
 * ownerAvatar, come from BaseVideoInfo. getSquareRtspUrl appends device and playback parameters to
 * videoFileUrl, while getCoverFullUrl and getOwnerAvatarFullUrl resolve stored paths against the
 * API base URL from AccountManager. Parcelling writes the base class fields first and then this
 * class's twenty fields, and the Parcel constructor reads them back in that same sequence.
 */
package com.videogo.restful.bean.resp.square;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.videogo.restful.bean.resp.BaseVideoInfo;

import unnamed.AccountManager;
import unnamed.ApiField;

public class SquareVideoInfo extends BaseVideoInfo {
	//设备序列号
	@ApiField(value = "md5Serial")
	public String md5Serial;
	//视频类型区分
	@ApiField(value = "category")
	public int category;
	//视频所在地理位置
	@ApiField(value = "address")
	public String address;
	//视频分享给好友使用url地址
	@ApiField(value = "videoFileUrl")
	public String videoFileUrl;
	//设备在线状态
	@ApiField(value = "deviceStatus")
	public int deviceStatus;
	//设备子序列号
	@ApiField(value = "deviceSubSerail")
	public String deviceSubSerail;
	//设备通道号
	@ApiField(value = "deviceChannelNo")
	public int deviceChannelNo;
	//设备上传码流
	@ApiField(value = "deviceStreamType")
	public int deviceStreamType;
	//设备否开启声音
	@ApiField(value = "deviceIsOpenSound")
	public int deviceIsOpenSound;
	//转码类型
	@ApiField(value = "transcodeType")
	public String transcodeType;
	//开始时间
	@ApiField(value = "startDate")
	public long startDate;
	//结束时间
	@ApiField(value = "endDate")
	public long endDate;
	//是否热门
	@ApiField(value = "focusHot")
	public int focusHot;
	/**
	 * prevue is parcelled as a byte, 1 for true and 0 for false, and appended to the play URL as
	 * the text true or false.
	 */
	@ApiField(value = "prevue")
	public boolean prevue;
	//收藏
	@ApiField(value = "favoritesId")
	public String favoriteId;
	//发布时间
	@ApiField(value = "uploadTime")
	public long uploadTime;
	@ApiField(value = "userId")
	public String userId;
	//点赞数
	@ApiField(value = "statFavour")
	public int statFavour;
	@ApiField(value = "account")
	public String account;
	@ApiField(value = "picCommentEnable")
	public int picCommentEnable;
	
	public SquareVideoInfo(){}
	
	/**
	 * Inherited videoId, title and videoCoverUrl feed three of the appended parameters.
	 */
	public String getSquareRtspUrl() {
		// videoFileUrl must not be null, or the StringBuilder constructor throws. Each parameter
		// is added with "&" and only the title is encoded, so the base URL is expected to have a query already.
		// Null fields appear as "null". Example tail: "&prevue=false&pStartTime=0".
		StringBuilder sbUrl = new StringBuilder(videoFileUrl);
		sbUrl.append("&subserial=").append(deviceSubSerail)
				.append("&channelno=").append(deviceChannelNo)
				.append("&squareid=").append(videoId)
				.append("&soundtype=").append(deviceIsOpenSound)
				.append("&cameraname=").append(Uri.encode(title))
				.append("&md5Serial=").append(md5Serial)
				.append("&videoCoverUrl=").append(videoCoverUrl)
				.append("&prevue=").append(prevue)
				.append("&pStartTime=").append(startDate);

		// favoriteId is the only optional parameter: null or empty leaves it out entirely rather
		// than appending an empty value.
		if (!TextUtils.isEmpty(favoriteId)) {
			sbUrl.append("&favoriteId=").append(favoriteId);
		}

		return sbUrl.toString();
	}
	/**
	 * A non-empty videoCoverUrl is returned unchanged; otherwise the base URL is joined to
	 * md5Serial, so base "B/" and md5Serial "abc" give "B/abc".
	 */
	public String getCoverFullUrl() {
		return TextUtils.isEmpty(videoCoverUrl) ? AccountManager.getInstance()
				.getApiUrl(false) + md5Serial : videoCoverUrl;
	}
	/**
	 * Unlike the cover, the avatar has no fallback: a null or empty ownerAvatar yields null, and a
	 * non-empty one gets the base URL prefixed.
	 */
	public String getOwnerAvatarFullUrl() {
		return !TextUtils.isEmpty(ownerAvatar) ? AccountManager.getInstance()
				.getApiUrl(false) + ownerAvatar : null;
	}
	
	/*--------------- Parcelable --------------*/
	public static final Parcelable.Creator<SquareVideoInfo> CREATOR = new Parcelable.Creator<SquareVideoInfo>() {
		// Declared here so unmarshalling yields SquareVideoInfo rather than the base type.
		@Override
		public SquareVideoInfo createFromParcel(Parcel in) {
			return new SquareVideoInfo(in);
		}

		@Override
		public SquareVideoInfo[] newArray(int size) {
			return new SquareVideoInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The base class writes its fields first and the constructor calls super(in) first, so
		// both sides stay aligned; this class's fields follow in declaration order.
		super.writeToParcel(dest, flags);

		dest.writeString(md5Serial);
		dest.writeInt(category);
		dest.writeString(address);
		dest.writeString(videoFileUrl);
		dest.writeInt(deviceStatus);
		dest.writeString(deviceSubSerail);
		dest.writeInt(deviceChannelNo);
		dest.writeInt(deviceStreamType);
		dest.writeInt(deviceIsOpenSound);
		dest.writeString(transcodeType);
		dest.writeLong(startDate);
		dest.writeLong(endDate);
		dest.writeInt(focusHot);
		dest.writeByte((byte) (prevue ? 1 : 0));
		dest.writeString(favoriteId);
		dest.writeLong(uploadTime);
		dest.writeString(userId);
		dest.writeInt(statFavour);
		dest.writeString(account);
		dest.writeInt(picCommentEnable);
	}

	protected SquareVideoInfo(Parcel in) {
		// super(in) must consume exactly what super.writeToParcel wrote before this class reads
		// its own fields.
		super(in);

		md5Serial = in.readString();
		category = in.readInt();
		address = in.readString();
		videoFileUrl = in.readString();
		deviceStatus = in.readInt();
		deviceSubSerail = in.readString();
		deviceChannelNo = in.readInt();
		deviceStreamType = in.readInt();
		deviceIsOpenSound = in.readInt();
		transcodeType = in.readString();
		startDate = in.readLong();
		endDate = in.readLong();
		focusHot = in.readInt();
		prevue = in.readByte() != 0;
		favoriteId = in.readString();
		uploadTime = in.readLong();
		userId = in.readString();
		statFavour = in.readInt();
		account = in.readString();
		picCommentEnable = in.readInt();
	}
}
