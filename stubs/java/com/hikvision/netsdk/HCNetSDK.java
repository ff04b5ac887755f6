/*
 * Stand-in for the device network SDK (native in the real app): LAN devices are entries of an
 * in-memory registry, filled through registerDevice (the cloud stand-in does this from its data).
 * Logins check the registered user and password; key-frame, PTZ, talk and alarm-output calls
 * succeed for a logged-in user and are remembered on the device entry; a PTZ move towards an
 * end stop the entry has reached fails with a limit error.
 */
package com.hikvision.netsdk;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Device SDK singleton. Methods return false / -1 on failure and leave the reason in {@link #NET_DVR_GetLastError}. */
public final class HCNetSDK {

    /** Size of the per-port array in {@link NET_DVR_ALARMOUTSTATUS_V30}. */
    public static final int MAX_ALARM_OUTPUTS = 64;

    /** Config command: alarm-output configuration of one port. */
    private static final int GET_ALARMOUTCFG = 1026;

    private static final int ERROR_NONE = 0;
    /** Wrong user name or password. */
    private static final int ERROR_PASSWORD = 1;
    private static final int ERROR_NOT_INITIALIZED = 2;
    private static final int ERROR_NOT_LOGGED_IN = 3;
    private static final int ERROR_PARAMETER = 4;
    /** Nothing answers at the given address and port. */
    private static final int ERROR_CONNECT = 5;
    private static final int ERROR_UNSUPPORTED = 6;
    /** A move up at its end stop; down, left and right follow (the codes the app's PTZ results use). */
    private static final int ERROR_PTZ_LIMIT_UP = 380515;

    private static HCNetSDK instance;
    private static final Map<String, DeviceEntry> DEVICES = new HashMap<String, DeviceEntry>();

    private boolean initialized;
    private int connectTimeMillis = 3000;
    private ExceptionCallBack exceptionCallBack;
    private volatile int lastError = ERROR_NONE;
    private int nextUserId = 0;
    private int nextVoiceHandle = 0;
    private int nextRealPlayHandle = 0;
    private final Map<Integer, Thread> realPlays = new HashMap<Integer, Thread>();
    private final Map<Integer, DeviceEntry> sessions = new HashMap<Integer, DeviceEntry>();
    private final Map<Integer, VoiceTalk> voiceTalks = new HashMap<Integer, VoiceTalk>();

    private HCNetSDK() {
    }

    public static synchronized HCNetSDK getInstance() {
        if (instance == null) {
            instance = new HCNetSDK();
        }
        return instance;
    }

    /**
     * Registers (or replaces) the device reachable at ip:port with its login. The returned entry can be
     * adjusted further (serial, channels, alarm outputs) and records the commands sent to the device.
     */
    public static DeviceEntry registerDevice(String ip, int port, String user, String password) {
        DeviceEntry entry = new DeviceEntry(ip, port, user, password);
        synchronized (DEVICES) {
            DEVICES.put(ip + ":" + port, entry);
        }
        return entry;
    }

    public synchronized boolean NET_DVR_Init() {
        initialized = true;
        lastError = ERROR_NONE;
        return true;
    }

    /** Logs every user out and ends all talks. */
    public synchronized boolean NET_DVR_Cleanup() {
        sessions.clear();
        voiceTalks.clear();
        initialized = false;
        return true;
    }

    public synchronized boolean NET_DVR_SetConnectTime(int millis) {
        if (millis <= 0) {
            return fail(ERROR_PARAMETER);
        }
        connectTimeMillis = millis;
        return true;
    }

    public synchronized boolean NET_DVR_SetExceptionCallBack(ExceptionCallBack callBack) {
        exceptionCallBack = callBack;
        return true;
    }

    public int NET_DVR_GetLastError() {
        return lastError;
    }

    /**
     * Logs in to the device registered at ip:port. Returns a user id (0 or more) and fills {@code info},
     * or -1 with the last error set (1 = wrong user or password).
     */
    public synchronized int NET_DVR_Login_V30(String ip, int port, String user, String password, NET_DVR_DEVICEINFO_V30 info) {
        if (!initialized) {
            fail(ERROR_NOT_INITIALIZED);
            return -1;
        }
        DeviceEntry entry;
        synchronized (DEVICES) {
            entry = DEVICES.get(ip + ":" + port);
        }
        if (entry == null) {
            fail(ERROR_CONNECT);
            return -1;
        }
        if (user == null || password == null || !user.equals(entry.user) || !password.equals(entry.password)) {
            fail(ERROR_PASSWORD);
            return -1;
        }
        if (info != null) {
            byte[] serial = entry.serial == null ? new byte[0] : entry.serial.getBytes(Charset.forName("UTF-8"));
            info.sSerialNumber = new byte[48];
            System.arraycopy(serial, 0, info.sSerialNumber, 0, Math.min(serial.length, info.sSerialNumber.length));
            info.byChanNum = (byte) entry.channelCount;
            info.byStartChan = (byte) entry.startChannel;
            info.byAlarmOutPortNum = (byte) entry.alarmOutputCount;
        }
        int userId = nextUserId++;
        sessions.put(userId, entry);
        lastError = ERROR_NONE;
        return userId;
    }

    public synchronized boolean NET_DVR_Logout_V30(int userId) {
        if (sessions.remove(userId) == null) {
            return fail(ERROR_NOT_LOGGED_IN);
        }
        return true;
    }

    /**
     * Starts the live stream of a channel: a worker sends one frame packet every 40 ms to the
     * callback (width and height as two bytes each, then the frame number, then picture bytes).
     * Returns the play handle, or -1 when not logged in.
     */
    public synchronized int NET_DVR_RealPlay_V40(int userId, final int channel, final RealPlayCallBack callBack) {
        if (!sessions.containsKey(userId)) {
            fail(ERROR_NOT_LOGGED_IN);
            return -1;
        }
        final int handle = nextRealPlayHandle++;
        Thread stream = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] packet = new byte[2048];
                packet[0] = 1;
                packet[1] = 64;
                packet[3] = 48;
                for (int frame = 0; !Thread.currentThread().isInterrupted(); frame++) {
                    packet[4] = (byte) frame;
                    callBack.fRealDataCallBack(handle, 2, packet, packet.length);
                    try {
                        Thread.sleep(40);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "RealPlay-" + channel);
        stream.setDaemon(true);
        realPlays.put(handle, stream);
        stream.start();
        return handle;
    }

    public synchronized boolean NET_DVR_StopRealPlay(int realHandle) {
        Thread stream = realPlays.remove(realHandle);
        if (stream == null) {
            return fail(ERROR_PARAMETER);
        }
        stream.interrupt();
        return true;
    }

    public synchronized boolean NET_DVR_MakeKeyFrame(int userId, int channel) {
        return remember(userId, "keyframe main " + channel);
    }

    public synchronized boolean NET_DVR_MakeKeyFrameSub(int userId, int channel) {
        return remember(userId, "keyframe sub " + channel);
    }

    /** PTZ command on a channel; {@code stop} 0 starts the movement, 1 stops it. */
    public synchronized boolean NET_DVR_PTZControl_Other(int userId, int channel, int command, int stop) {
        DeviceEntry entry = session(userId);
        if (entry == null) {
            return false;
        }
        if (!entry.hasChannel(channel)) {
            return fail(ERROR_PARAMETER);
        }
        if (stop == 0 && entry.ptzLimits.contains(command)) {
            return fail(ERROR_PTZ_LIMIT_UP + command);
        }
        entry.record("ptz " + channel + " " + command + (stop == 0 ? " start" : " stop"));
        return true;
    }

    public synchronized boolean NET_DVR_GetCurrentAudioCompress(int userId, NET_DVR_COMPRESSION_AUDIO info) {
        DeviceEntry entry = session(userId);
        if (entry == null) {
            return false;
        }
        if (info == null) {
            return fail(ERROR_PARAMETER);
        }
        info.byAudioEncType = (byte) entry.audioEncType;
        return true;
    }

    public synchronized boolean NET_DVR_GetCurrentAudioCompress_V50(int userId, NET_DVR_AUDIO_CHANNEL channel, NET_DVR_COMPRESSION_AUDIO info) {
        DeviceEntry entry = session(userId);
        if (entry == null) {
            return false;
        }
        if (channel == null || info == null || channel.dwChannelNum < 0) {
            return fail(ERROR_PARAMETER);
        }
        info.byAudioEncType = (byte) entry.audioEncType;
        return true;
    }

    /** Starts a voice talk on a device channel; returns its handle, or -1. */
    public synchronized int NET_DVR_StartVoiceCom_MR_V30(int userId, int channel, VoiceDataCallBack callBack) {
        DeviceEntry entry = session(userId);
        if (entry == null) {
            return -1;
        }
        if (channel < 0) {
            fail(ERROR_PARAMETER);
            return -1;
        }
        int handle = nextVoiceHandle++;
        voiceTalks.put(handle, new VoiceTalk(entry, userId, channel, callBack));
        entry.record("talk " + channel + " start");
        return handle;
    }

    public synchronized boolean NET_DVR_StopVoiceCom(int voiceHandle) {
        VoiceTalk talk = voiceTalks.remove(voiceHandle);
        if (talk == null) {
            return fail(ERROR_PARAMETER);
        }
        // the device ends its own talk, whatever became of the session that started it
        talk.device.record("talk " + talk.channel + " stop");
        return true;
    }

    /** Fills the on/off state of each alarm output port. */
    public synchronized boolean NET_DVR_GetAlarmOut_V30(int userId, NET_DVR_ALARMOUTSTATUS_V30 status) {
        DeviceEntry entry = session(userId);
        if (entry == null) {
            return false;
        }
        if (status == null) {
            return fail(ERROR_PARAMETER);
        }
        if (status.Output == null || status.Output.length < MAX_ALARM_OUTPUTS) {
            status.Output = new byte[MAX_ALARM_OUTPUTS];
        }
        for (int i = 0; i < MAX_ALARM_OUTPUTS; i++) {
            status.Output[i] = (byte) (i < entry.alarmOutputCount && entry.alarmOutputOn[i] ? 1 : 0);
        }
        return true;
    }

    /** Switches one alarm output port (0-based) on (1) or off (0). */
    public synchronized boolean NET_DVR_SetAlarmOut(int userId, int port, int value) {
        DeviceEntry entry = session(userId);
        if (entry == null) {
            return false;
        }
        if (port < 0 || port >= entry.alarmOutputCount) {
            return fail(ERROR_PARAMETER);
        }
        entry.alarmOutputOn[port] = value != 0;
        entry.record("alarmout " + port + " " + (value != 0 ? 1 : 0));
        return true;
    }

    /**
     * Reads a device configuration. Only command 1026 (alarm-output configuration of port
     * {@code channel}, 0-based, into a {@link NET_DVR_ALARMOUTCFG_V30}) is known to the stand-in.
     */
    public synchronized boolean NET_DVR_GetDVRConfig(int userId, int command, int channel, Object config) {
        DeviceEntry entry = session(userId);
        if (entry == null) {
            return false;
        }
        if (command != GET_ALARMOUTCFG || !(config instanceof NET_DVR_ALARMOUTCFG_V30)) {
            return fail(ERROR_UNSUPPORTED);
        }
        if (channel < 0 || channel >= entry.alarmOutputCount) {
            return fail(ERROR_PARAMETER);
        }
        NET_DVR_ALARMOUTCFG_V30 cfg = (NET_DVR_ALARMOUTCFG_V30) config;
        byte[] name = entry.alarmOutputName(channel).getBytes(Charset.forName("UTF-8"));
        cfg.sAlarmOutName = new byte[32];
        System.arraycopy(name, 0, cfg.sAlarmOutName, 0, Math.min(name.length, cfg.sAlarmOutName.length));
        return true;
    }

    private DeviceEntry session(int userId) {
        if (!initialized) {
            fail(ERROR_NOT_INITIALIZED);
            return null;
        }
        DeviceEntry entry = sessions.get(userId);
        if (entry == null) {
            fail(ERROR_NOT_LOGGED_IN);
            return null;
        }
        lastError = ERROR_NONE;
        return entry;
    }

    private boolean remember(int userId, String command) {
        DeviceEntry entry = session(userId);
        if (entry == null) {
            return false;
        }
        entry.record(command);
        return true;
    }

    private boolean fail(int error) {
        lastError = error;
        return false;
    }

    /** A registered LAN device: its login, what a login reports, and the state commands changed. */
    public static final class DeviceEntry {
        public final String ip;
        public final int port;
        public final String user;
        public final String password;
        public String serial = "";
        public int channelCount = 4;
        public int startChannel = 1;
        public int alarmOutputCount = 2;
        /** Names of the alarm outputs; a missing name reads as "Alarm output N" (1-based). */
        public String[] alarmOutputNames;
        /** Talk audio coding: 0 = G.722, 1 = G.711 mu-law, 2 = G.711 A-law. */
        public int audioEncType = 1;
        public final boolean[] alarmOutputOn = new boolean[MAX_ALARM_OUTPUTS];
        /** Commands the device received, oldest first, e.g. "ptz 1 21 start", "alarmout 0 1". */
        public final List<String> commands = Collections.synchronizedList(new ArrayList<String>());
        /** Directions at their end stop (PTZ command 0 up, 1 down, 2 left, 3 right): moves there fail. */
        public final Set<Integer> ptzLimits = Collections.synchronizedSet(new HashSet<Integer>());

        DeviceEntry(String ip, int port, String user, String password) {
            this.ip = ip;
            this.port = port;
            this.user = user;
            this.password = password;
        }

        boolean hasChannel(int channel) {
            return channel >= startChannel && channel < startChannel + channelCount;
        }

        String alarmOutputName(int port) {
            if (alarmOutputNames != null && port < alarmOutputNames.length && alarmOutputNames[port] != null) {
                return alarmOutputNames[port];
            }
            return "Alarm output " + (port + 1);
        }

        void record(String command) {
            commands.add(command);
        }
    }

    private static final class VoiceTalk {
        final DeviceEntry device;
        final int userId;
        final int channel;
        final VoiceDataCallBack callBack;

        VoiceTalk(DeviceEntry device, int userId, int channel, VoiceDataCallBack callBack) {
            this.device = device;
            this.userId = userId;
            this.channel = channel;
            this.callBack = callBack;
        }
    }
}
