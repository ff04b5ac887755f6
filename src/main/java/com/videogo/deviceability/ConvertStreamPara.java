package com.videogo.deviceability;

/** How the device is to convert a recording stream before sending it: size and conversion type. */
public class ConvertStreamPara {
    /** Width in pixels. */
    public int width;
    /** Height in pixels. */
    public int height;
    /** Conversion type. */
    public int convertType;
}
