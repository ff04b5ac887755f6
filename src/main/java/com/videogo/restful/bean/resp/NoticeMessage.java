package com.videogo.restful.bean.resp;

/** The cached notice message (kept as JSON in the preferences, read back by NoticeCache). */
public class NoticeMessage {
}
