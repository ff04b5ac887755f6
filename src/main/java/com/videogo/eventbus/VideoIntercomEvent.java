package com.videogo.eventbus;

/** An intercom call event; type 2: the call was ended on the device side. */
public class VideoIntercomEvent {
    public int type;
}
