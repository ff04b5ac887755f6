/*
 * Keeps one app-wide pair of lists of unread alarms, with camera alarms and detector alarms kept
 * apart, reached through a singleton that is created on first use.
 */
package unnamed;

import com.videogo.alarm.AlarmLogInfoEx;

import java.util.ArrayList;
import java.util.List;

/**
 * Alarms received but not yet looked at: camera alarms and detector alarms.
 */
public final class AlarmLogManager {
    private static AlarmLogManager instance;

    public final List<AlarmLogInfoEx> alarmList = new ArrayList<AlarmLogInfoEx>();
    public final List<AlarmLogInfoEx> detectorAlarmList = new ArrayList<AlarmLogInfoEx>();

    private AlarmLogManager() {
    }

    /**
     * Synchronized so that two threads calling first cannot each create their own instance.
     */
    public static synchronized AlarmLogManager getInstance() {
        if (instance == null) {
            instance = new AlarmLogManager();
        }
        return instance;
    }
}
