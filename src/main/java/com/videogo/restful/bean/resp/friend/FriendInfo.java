/*
 * Holds one friend or friend-request record and derives display data from it. The three name
 * setters each refresh a cached upper-case initial taken from getShowName, which picks the remark,
 * then the nickname, then the name. getFriendType lazily maps the state letter and inviteType onto
 * FriendType, and setFriendType writes that mapping back the other way. compareTo sorts records by
 * the pinyin of their show names. Parcelling carries the sixteen ApiField fields in one fixed
 * order; friendType and firstLetter are not written, so an unparcelled copy rebuilds both on first
 * use.
 */
package com.videogo.restful.bean.resp.friend;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.videogo.util.PinyinUtil;

import unnamed.AccountManager;
import unnamed.ApiField;

@ApiField
public class FriendInfo implements Parcelable, Comparable<FriendInfo> {
    public static final int PEOPLE_UNREGISTED = 0;         //未注册用户
    public static final int PEOPLE_REGISTED = 1;           //已注册用户

    /**
     * 好友类型.
     * BE_INVITED 标识的是 别人发的添加好友申请
     * INVITE 标识的是 自己发出的添加好友的申请
     */
    public enum FriendType {
        /**
         * FRIEND_STRANGE is what getFriendType yields for any state other than A, R, D or I,
         * including null.
         */
        FRIEND_STRANGE,
        FRIEND_ACCEPT,
        FRIEND_REJECT,
        FRIEND_INVITE,
        FRIEND_BE_INVITED,
        FRIEND_DELETE
    }

    /*------------------------------- api返回字段 -------------------------------*/
    //shareFriendId  int  分享好友Id
    @ApiField(value = "shareFriendId") private int shareFriendId;
    //friendMobile  string  好友手机号码
    @ApiField(value = "friendMobile") private String friendMobile;
    //friendRemark  string  好友备注
    @ApiField(value = "friendRemark") private String friendRemark;
    //friendId  string  好友【用户】Id
    @ApiField(value = "friendId") private String friendId;
    //friendName  string  好友姓名
    @ApiField(value = "friendName") private String friendName;
    //friendAvatar  string  好友头像
    @ApiField(value = "friendAvatar") private String friendAvatar;
    //requestDesc  string  请求描述
    @ApiField(value = "requestDesc") private String requestDesc;
    //inviteTime  time  请求日期时间
    @ApiField(value = "inviteTime") private String inviteTime;
    //isFriend  int  是否好友
    @ApiField(value = "isFriend") private int isFriend;
    //state  string  状态[A:允许;R:拒绝;I:邀请;D:删除]
    @ApiField(value = "state") private String state;
    //shareInfo  string  分享信息
    @ApiField(value = "shareInfo") private String shareInfo;
    //userId  string  用户【邀请方】Id
    @ApiField(value = "userId") private String userId;
    //acceptTime  time  接受邀请日期时间
    @ApiField(value = "acceptTime") private String acceptTime;
    //isRegisted  int  是否已注册用户[0:否;1:已注册]
    @ApiField(value = "isRegisted") private int isRegisted;
    //inviteType  int[1-被邀请;2-主动邀请] 好友来源类型：
    @ApiField(value = "inviteType") private int inviteType;
    // friendNickname string 好友昵称
    @ApiField(value = "friendNickname") private String friendNickname;

    public int getShareFriendId() {
        return shareFriendId;
    }

    public void setShareFriendId(int shareFriendId) {
        this.shareFriendId = shareFriendId;
    }

    public String getFriendMobile() {
        return friendMobile;
    }

    public void setFriendMobile(String friendMobile) {
        this.friendMobile = friendMobile;
    }

    public String getFriendRemark() {
        return friendRemark;
    }

    public void setFriendRemark(String friendRemark) {
        this.friendRemark = friendRemark;
        // Any of the three name fields can change the show name, so the cached initial is
        // recomputed here; direct field assignment, as in the Parcel constructor, skips this step.
        updateFirstLetter();
    }

    public void setFriendNickname(String friendNickname) {
        this.friendNickname = friendNickname;
        updateFirstLetter();
    }

    public String getFriendNickname(){
        return friendNickname;
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getFriendName() {
        return friendName;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
        updateFirstLetter();
    }

    public String getFriendAvatar() {
        // The stored avatar is prefixed with the AccountManager base URL on each read; null stays
        // null, but an empty value yields the base URL alone. writeToParcel writes the raw field,
        // so a parcel round trip never prefixes twice.
        return friendAvatar == null ? null : AccountManager.getInstance().getApiUrl(false) + friendAvatar;
    }

    public void setFriendAvatar(String friendAvatar) {
        this.friendAvatar = friendAvatar;
    }

    public String getRequestDesc() {
        return requestDesc;
    }

    public void setRequestDesc(String requestDesc) {
        this.requestDesc = requestDesc;
    }

    public String getInviteTime() {
        return inviteTime;
    }

    public void setInviteTime(String inviteTime) {
        this.inviteTime = inviteTime;
    }

    public int getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }

    public String getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(String shareInfo) {
        this.shareInfo = shareInfo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAcceptTime() {
        return acceptTime;
    }

    public void setAcceptTime(String acceptTime) {
        this.acceptTime = acceptTime;
    }

    public int getIsRegisted() {
        return isRegisted;
    }

    public void setIsRegisted(int isRegisted) {
        this.isRegisted = isRegisted;
    }

    public int getInviteType() {
        return inviteType;
    }

    public void setInviteType(int inviteType) {
        this.inviteType = inviteType;
    }

    /**
     * Remark and nickname are skipped when null or empty, but an empty name is returned as is, and
     * a null name becomes "". Example: remark "", nickname "Tom", name "Thomas" gives "Tom".
     */
    public String getShowName() {
        return (!TextUtils.isEmpty(friendRemark)) ? friendRemark :
                (!TextUtils.isEmpty(friendNickname)) ? friendNickname : (friendName != null) ? friendName : "";
    }

    private void updateFirstLetter() {
        // String.valueOf turns whatever PinyinUtil returns into text before upper-casing, so an
        // initial returned as "z" is stored as "Z".
        firstLetter = String.valueOf(PinyinUtil.getFirstLetter(getShowName()))
                .toUpperCase();
    }

    public String getFirstLetter() {

        // A null or empty cache, as left by either constructor, is filled on first read.
        if (TextUtils.isEmpty(firstLetter)) {
            updateFirstLetter();
        }
        return firstLetter;
    }


    /**
     * Cache for getFriendType, or the value given to setFriendType; once non-null it is returned
     * even if state or inviteType later change through their setters.
     */
    private FriendType friendType;

    /**
     * Upper-cased initial of getShowName, kept in step by the name setters and rebuilt lazily by
     * getFirstLetter.
     */
    private String firstLetter;

    public void setFriendType(FriendType type) {
        friendType = type;
        // inviteType is cleared first so only the two invite cases leave it non-zero;
        // FRIEND_STRANGE matches no case, so it clears inviteType but leaves state untouched.
        inviteType = 0;
        switch (type) {
            case FRIEND_ACCEPT:
                state = "A";
                break;
            case FRIEND_REJECT:
                state = "R";
                break;
            case FRIEND_INVITE:
                state = "I";
                inviteType = 2;
                break;
            case FRIEND_BE_INVITED:
                state = "I";
                inviteType = 1;
                break;
            case FRIEND_DELETE:
                state = "D";
                break;
        }
    }

    /**
     * 根据 state 和 inviteType 推导好友类型
     */
    public FriendType getFriendType() {
        // Computed once and cached. Example: state "I" with inviteType 1 gives FRIEND_BE_INVITED,
        // while "I" with 2, 0 or any other value gives FRIEND_INVITE. Each type other than
        // FRIEND_STRANGE survives a write through setFriendType followed by derivation here.
        if (friendType == null) {
            if ("A".equals(state)) {
                friendType = FriendType.FRIEND_ACCEPT;
            } else if ("R".equals(state)) {
                friendType = FriendType.FRIEND_REJECT;
            } else if ("D".equals(state)) {
                friendType = FriendType.FRIEND_DELETE;
            } else if ("I".equals(state)) {
                if (inviteType == 1) {
                    friendType = FriendType.FRIEND_BE_INVITED;
                } else {
                    friendType = FriendType.FRIEND_INVITE;
                }
            } else {
                friendType = FriendType.FRIEND_STRANGE;
            }
        }
        return friendType;
    }

    @Override
    public int compareTo(FriendInfo another) {
        // Records with an empty show name sort before all others and tie with each other;
        // getShowName never returns null, so isEmpty only catches empty text.
        if (TextUtils.isEmpty(this.getShowName())) {
            return TextUtils.isEmpty(another.getShowName()) ? 0 : -1;
        }
        if (TextUtils.isEmpty(another.getShowName())) {
            return 1;
        }
        // 转为拼音
        String str1 = PinyinUtil.toPinyin(this.getShowName());
        String str2 = PinyinUtil.toPinyin(another.getShowName());
        str1 = str1.toLowerCase();
        str2 = str2.toLowerCase();
        char[] char1 = str1.toCharArray();
        char[] char2 = str2.toCharArray();

        // 把非字母开头的放在最后
        if (char1.length > 0 && (char1[0] < 'a' || char1[0] > 'z')) {
            char1[0] = '\u007f';
        }
        if (char2.length > 0 && (char2[0] < 'a' || char2[0] > 'z')) {
            char2[0] = '\u007f';
        }

        // Characters are compared by char value up to the shorter length; when one string is a
        // prefix of the other the shorter sorts first, so "ab" against "abc" returns -1.
        for (int i = 0; i < Math.min(char1.length, char2.length); i++) {
            if (char1[i] != char2[i]) {
                return char1[i] - char2[i];
            }
        }
        return char1.length - char2.length;
    }

    /**
     * Android uses this static CREATOR to rebuild instances; it delegates to the Parcel
     * constructor.
     */
    public static final Creator<FriendInfo> CREATOR = new Creator<FriendInfo>() {
        @Override
        public FriendInfo createFromParcel(Parcel in) {
            return new FriendInfo(in);
        }

        @Override
        public FriendInfo[] newArray(int size) {
            return new FriendInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the reads in the Parcel constructor one for one; inserting or
        // reordering a field here without the same change there shifts every later value.
        dest.writeInt(shareFriendId);
        dest.writeString(friendMobile);
        dest.writeString(friendRemark);
        dest.writeString(friendId);
        dest.writeString(friendName);
        dest.writeString(friendAvatar);
        dest.writeString(requestDesc);
        dest.writeString(inviteTime);
        dest.writeInt(isFriend);
        dest.writeString(state);
        dest.writeString(shareInfo);
        dest.writeString(userId);
        dest.writeString(acceptTime);
        dest.writeInt(isRegisted);
        dest.writeInt(inviteType);
        dest.writeString(friendNickname);
    }

    public FriendInfo() {
    }

    /**
     * Assigns fields directly, so no cache refresh runs; firstLetter and friendType stay null
     * until their getters compute them.
     */
    protected FriendInfo(Parcel in) {
        shareFriendId = in.readInt();
        friendMobile = in.readString();
        friendRemark = in.readString();
        friendId = in.readString();
        friendName = in.readString();
        friendAvatar = in.readString();
        requestDesc = in.readString();
        inviteTime = in.readString();
        isFriend = in.readInt();
        state = in.readString();
        shareInfo = in.readString();
        userId = in.readString();
        acceptTime = in.readString();
        isRegisted = in.readInt();
        inviteType = in.readInt();
        friendNickname = in.readString();
    }
}
