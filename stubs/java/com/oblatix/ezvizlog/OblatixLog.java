/* Stand-in for the analytics-log SDK (the real one uploads to a log server): settings are kept, nothing is sent. */
package com.oblatix.ezvizlog;

import android.content.Context;

/** Analytics log. Configuration and the signed-in user are kept in memory; events are dropped. */
public final class OblatixLog {

    private static boolean enabled;
    private static Options options = new Options(new Builder());
    private static String clientId;
    private static String logServer;
    private static String userId;
    private static String sessionId;

    private OblatixLog() {
    }

    public static synchronized void enable(boolean enable) {
        enabled = enable;
    }

    public static synchronized void onCreate(Context context, String clientId, Options options) {
        OblatixLog.clientId = clientId;
        if (options != null) {
            OblatixLog.options = options;
        }
    }

    public static synchronized void setOptions(Options options) {
        if (options != null) {
            OblatixLog.options = options;
        }
    }

    public static synchronized void setLogServer(String address) {
        logServer = address;
    }

    public static synchronized void login(String userId, String sessionId) {
        OblatixLog.userId = userId;
        OblatixLog.sessionId = sessionId;
    }

    public static synchronized void logout() {
        userId = null;
        sessionId = null;
    }

    /** Accepts an event object or a String[] of preformatted lines; nothing leaves the device. */
    public static void log(Object event) {
    }

    /** Accepts a grouped statistics record; nothing leaves the device. */
    public static void group(String record) {
    }

    public static Builder optionsBuilder() {
        return new Builder();
    }

    /** Log settings made by {@link Builder}. */
    public static final class Options {
        final boolean printLog;
        final String blacklist;
        final int clientType;
        final boolean clientTypeFixed;
        final long timerInterval;

        Options(Builder b) {
            this.printLog = b.printLog;
            this.blacklist = b.blacklist;
            this.clientType = b.clientType;
            this.clientTypeFixed = b.clientTypeFixed;
            this.timerInterval = b.timerInterval;
        }
    }

    public static final class Builder {
        private boolean printLog;
        private String blacklist;
        private int clientType;
        private boolean clientTypeFixed;
        private long timerInterval;

        public Builder log(boolean printLog) {
            this.printLog = printLog;
            return this;
        }

        public Builder blacklist(String blacklist) {
            this.blacklist = blacklist;
            return this;
        }

        public Builder clientType(int clientType, boolean fixed) {
            this.clientType = clientType;
            this.clientTypeFixed = fixed;
            return this;
        }

        public Builder timerInterval(long intervalMillis) {
            this.timerInterval = intervalMillis;
            return this;
        }

        public Options build() {
            return new Options(this);
        }
    }
}
