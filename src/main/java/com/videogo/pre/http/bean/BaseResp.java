package com.videogo.pre.http.bean;

/**
 * Common answer of the form API: resultCode 0 means success, anything else is an error
 * described by resultDes.
 */
public class BaseResp {
    public int resultCode;
    public String resultDes;
}
