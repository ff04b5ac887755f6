package com.videogo.pyronix.bean;

/**
 * One output (relay) of an alarm panel. When enabled and autoSync are both 1 the app drives it to
 * targetState after login.
 */
public class PyroOutputInfo {
    public int outputNo;
    public int enabled;
    public int autoSync;
    public int state;
    public int targetState;
}
