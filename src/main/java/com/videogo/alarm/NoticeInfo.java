package com.videogo.alarm;

/**
 * A cached notice or advertisement (kept as JSON in the preferences and read back by
 * NoticeCache through ReflectionUtils).
 */
public class NoticeInfo {
}
