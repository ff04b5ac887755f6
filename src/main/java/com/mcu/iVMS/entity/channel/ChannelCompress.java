package com.mcu.iVMS.entity.channel;

import java.util.HashMap;
import java.util.Map;

/**
 * Compression settings of a LAN channel per stream type (0 main, 1 sub): a() resolution, b()
 * frame rate, c() bit rate, each an index into the device's option list. a/b/c(type) read the
 * setting, a/b/c(type, index) change it.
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

    public CompressItem a(int streamType) {
        return item(resolutions, streamType);
    }

    public void a(int streamType, int index) {
        item(resolutions, streamType).index = index;
    }

    public CompressItem b(int streamType) {
        return item(frameRates, streamType);
    }

    public void b(int streamType, int index) {
        item(frameRates, streamType).index = index;
    }

    public CompressItem c(int streamType) {
        return item(bitrates, streamType);
    }

    public void c(int streamType, int index) {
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
