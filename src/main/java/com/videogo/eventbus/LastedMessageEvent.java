package com.videogo.eventbus;

/**
 * Posted after the unread counts were refreshed, so screens showing the latest messages reload them.
 */
public class LastedMessageEvent {
}
