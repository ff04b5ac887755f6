package com.videogo.pre.model.wish;

/**
 * One wish on the wish list: who wrote it, when (milliseconds) and what.
 */
public class WishInfo {
    private String userName;
    private long createTime;
    private String content;

    public String getUserName() {
        return userName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getContent() {
        return content;
    }
}
