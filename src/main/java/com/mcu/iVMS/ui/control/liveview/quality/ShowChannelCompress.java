package com.mcu.iVMS.ui.control.liveview.quality;

/**
 * Custom picture quality chosen for a LAN channel: which stream it applies to and the chosen
 * resolution, frame rate and bit rate (indexes into the device's option lists).
 */
public class ShowChannelCompress {
    private final int streamType;
    private final int resolutionIndex;
    private final int frameRateIndex;
    private final int bitrateIndex;

    public ShowChannelCompress(int streamType, int resolutionIndex, int frameRateIndex, int bitrateIndex) {
        this.streamType = streamType;
        this.resolutionIndex = resolutionIndex;
        this.frameRateIndex = frameRateIndex;
        this.bitrateIndex = bitrateIndex;
    }

    public int getStreamType() {
        return streamType;
    }

    public int getResolutionIndex() {
        return resolutionIndex;
    }

    public int getFrameRateIndex() {
        return frameRateIndex;
    }

    public int getBitrateIndex() {
        return bitrateIndex;
    }
}
