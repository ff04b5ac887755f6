package com.videogo.eventbus;

/** Posted before the intercom call screen opens, so a running preview can stop first. */
public class StopPreviewEvent {
}
