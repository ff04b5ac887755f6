package com.mcu.iVMS.entity.channel;

import java.util.HashMap;
import java.util.Map;

/**
 * Compression settings of a LAN channel per stream type (0 main, 1 sub): resolution, frame rate
 * and bit rate, each an index into the device's option list. getX(type) reads the setting,
 * setX(type, index) changes it.
 */
public class ChannelCompress {
    private final Map<Integer, CompressItem> resolutions = new HashMap<>();
    private final Map<Integer, CompressItem> frameRates = new HashMap<>();
    private final Map<Integer, CompressItem> bitrates = new HashMap<>();

    /** One setting: the chosen option index. */
    public static class CompressItem {
        private int index;

        public int getIndex() {
            return index;
        }
    }

    public CompressItem getResolution(int streamType) {
        return item(resolutions, streamType);
    }

    public void setResolution(int streamType, int index) {
        item(resolutions, streamType).index = index;
    }

    public CompressItem getFrameRate(int streamType) {
        return item(frameRates, streamType);
    }

    public void setFrameRate(int streamType, int index) {
        item(frameRates, streamType).index = index;
    }

    public CompressItem getBitrate(int streamType) {
        return item(bitrates, streamType);
    }

    public void setBitrate(int streamType, int index) {
        item(bitrates, streamType).index = index;
    }

    private static CompressItem item(Map<Integer, CompressItem> items, int streamType) {
        CompressItem item = items.get(streamType);
        if (item == null) {
            item = new CompressItem();
            items.put(streamType, item);
        }
        return item;
    }
}
