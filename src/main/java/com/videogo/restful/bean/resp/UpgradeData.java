package com.videogo.restful.bean.resp;

/** Answer of the device upgrade info request. */
public class UpgradeData {
}
