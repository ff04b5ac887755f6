package com.videogo.eventbus;

/**
 * Posted after a successful login. Type 0 is a login made by the user (or the automatic login at
 * start); it makes the main tab screen run the post-login work.
 */
public class LoginEvent {
    public final int type;

    public LoginEvent(int type) {
        this.type = type;
    }
}
