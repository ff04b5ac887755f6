/*
 * Stand-in for the stream SDK's client (native in the real app): holds the stream tokens the app
 * fetched from the cloud and the set of serials being played. It streams only "through the server"
 * (the stand-in player draws its own frames), so there is no P2P or direct-connect state.
 */
package com.oblatix.stream;

import android.content.Context;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EZStreamClientManager {

    /** Key set the client is created with. */
    public enum EZ_NETSDK_KEY_PROJECT {
        EZ_NETSDK_KEY_DEFAULT
    }

    /** Client-wide events (pre-connect results and statistics). */
    public interface OnGlobalListener {
        void onP2PPreConnectStatistics(String devSerial, String info);

        void onDirectPreConnectStatistics(String devSerial, String info);

        void onP2PPreconnectStatus(String devSerial, int p2pStatus);

        void onData(int type);

        void onPreconnectResult(String devSerial, int clientType, boolean isSuccess);

        void onGlobalEventStatistics(int eventType, String info);
    }

    /** Stream keys of the encrypted devices (by serial), as the cloud stand-in registers them. */
    private static final Map<String, String> DEVICE_KEYS = new HashMap<String, String>();

    /** Makes the device's streams encrypted with this key (the cloud stand-in does this from its data). */
    public static void registerDeviceKey(String serial, String key) {
        synchronized (DEVICE_KEYS) {
            DEVICE_KEYS.put(serial, key);
        }
    }

    /** Whether the key opens the device's stream (any key opens a stream that is not encrypted). */
    public static boolean keyOpens(String serial, String key) {
        synchronized (DEVICE_KEYS) {
            String expected = DEVICE_KEYS.get(serial);
            return expected == null || expected.equals(key);
        }
    }

    /** Recordings on the devices' cards, "serial/channel" -> [start, stop] ms, as the cloud stand-in registers them. */
    private static final Map<String, List<long[]>> RECORDINGS = new HashMap<String, List<long[]>>();

    /** Sets the recordings a device channel holds. */
    public static void registerRecordings(String serial, int channel, List<long[]> spans) {
        synchronized (RECORDINGS) {
            RECORDINGS.put(serial + "/" + channel, new ArrayList<long[]>(spans));
        }
    }

    /** End of the device channel's recording playing at this time (0 when none holds it). */
    public static long recordingEnd(String serial, int channel, long at) {
        synchronized (RECORDINGS) {
            List<long[]> spans = RECORDINGS.get(serial + "/" + channel);
            if (spans != null) {
                for (long[] span : spans) {
                    if (span[0] <= at && at < span[1]) {
                        return span[1];
                    }
                }
            }
            return 0;
        }
    }

    private final Context context;
    private final String configPath;
    private final EZ_NETSDK_KEY_PROJECT project;
    private final Deque<String> tokens = new ArrayDeque<String>();
    private final Map<String, Integer> playingSerials = new HashMap<String, Integer>();
    private OnGlobalListener globalListener;
    private boolean optimizeTimeout;
    private boolean logPrintEnable;
    private int p2pPublicParam;
    private boolean reverseServerStarted;
    private boolean released;

    private EZStreamClientManager(Context context, String configPath, EZ_NETSDK_KEY_PROJECT project) {
        this.context = context;
        this.configPath = configPath;
        this.project = project;
    }

    public static EZStreamClientManager create(Context context, String configPath, EZ_NETSDK_KEY_PROJECT project) {
        return new EZStreamClientManager(context, configPath, project);
    }

    public String getVersion() {
        return "stand-in 1.0";
    }

    public synchronized void setOptimizeTimeout(boolean optimize) {
        optimizeTimeout = optimize;
    }

    public synchronized void setLogPrintEnable(boolean enable) {
        logPrintEnable = enable;
    }

    public synchronized void setGlobalListener(OnGlobalListener listener) {
        globalListener = listener;
    }

    public synchronized void setP2PPublicParam(int param) {
        p2pPublicParam = param;
    }

    /** Starts the listener for reverse direct connections; returns 0. */
    public synchronized int startServerOfReverseDirect(String address, int port, int flag) {
        reverseServerStarted = true;
        return 0;
    }

    /** Replaces the tokens; each cloud stream or talk start uses one. */
    public synchronized void setTokens(String[] newTokens) {
        tokens.clear();
        if (newTokens != null) {
            for (String token : newTokens) {
                if (token != null && token.length() > 0) {
                    tokens.add(token);
                }
            }
        }
    }

    /** True while a player started by this client plays the serial. */
    public synchronized boolean isPlayingWithPreconnect(String devSerial) {
        Integer count = playingSerials.get(devSerial);
        return count != null && count > 0;
    }

    /** Forgets pre-connect results for the serial; the stand-in keeps none, so there is nothing to clear. */
    public synchronized void clearPreconnectInfo(String devSerial) {
    }

    /** The stand-in never streams over P2P. */
    public synchronized boolean isP2PPreviewing(String devSerial, int channelNo) {
        return false;
    }

    public synchronized void release() {
        tokens.clear();
        playingSerials.clear();
        released = true;
    }

    public synchronized void finiLib() {
        release();
    }

    /** Takes one token, or null when none is left (used by the stand-in player and talk). */
    public synchronized String takeToken() {
        return tokens.poll();
    }

    /** Tokens left (used by the stand-in player and talk). */
    public synchronized int tokenCount() {
        return tokens.size();
    }

    /** Counts a player of the serial in or out (used by the stand-in player). */
    public synchronized void playing(String devSerial, boolean started) {
        if (devSerial == null) {
            return;
        }
        Integer count = playingSerials.get(devSerial);
        int next = (count == null ? 0 : count) + (started ? 1 : -1);
        if (next > 0) {
            playingSerials.put(devSerial, next);
        } else {
            playingSerials.remove(devSerial);
        }
    }
}
