package com.videogo.deviceability;

/** How the device is to convert a recording stream before sending it: size and conversion type. */
public class ConvertStreamPara {
    /** Width in pixels. */
    public int a;
    /** Height in pixels. */
    public int b;
    /** Conversion type. */
    public int c;
}
