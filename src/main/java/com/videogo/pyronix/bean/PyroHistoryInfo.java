package com.videogo.pyronix.bean;

/**
 * One entry of an alarm panel's history.
 */
public class PyroHistoryInfo {
    /** "dd/MM/yy HH:mm:ss". */
    public String time;
    /** The entry's kind (one character), then its text. */
    public String content;
}
