package unnamed;

import com.hikvision.hikconnect.devicelist.TimeZoneData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The time zones devices know: code n is UTC-12:00 plus n half hours, up to UTC+14:00. */
public final class TimeZoneManager {
    private static TimeZoneManager instance;

    private final List<TimeZoneData> zones = new ArrayList<TimeZoneData>();

    private TimeZoneManager() {
        for (int halfHours = -24; halfHours <= 28; halfHours++) {
            int minutes = Math.abs(halfHours) * 30;
            String text = String.format(Locale.US, "UTC%s%02d:%02d", halfHours < 0 ? "-" : "+", minutes / 60, minutes % 60);
            zones.add(new TimeZoneData(zones.size(), text, true));
        }
    }

    public static synchronized TimeZoneManager getInstance() {
        if (instance == null) {
            instance = new TimeZoneManager();
        }
        return instance;
    }

    /** All zones, in code order. */
    public List<TimeZoneData> getTimeZones() {
        return zones;
    }

    /** The zone with this code; an unknown code gives UTC. */
    public TimeZoneData getTimeZone(int tzCode) {
        return tzCode >= 0 && tzCode < zones.size() ? zones.get(tzCode) : zones.get(24);
    }
}
