/*
 * Stand-in for the cloud REST server (an outside service in the real app): the door station that
 * answers the device commands coming through "transmit", from its state in the data file.
 */
package cloudstandin;

import static cloudstandin.CloudState.list;
import static cloudstandin.CloudState.obj;
import static cloudstandin.CloudState.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A door station (deviceType DS-K) keeps its door in "doorInfo" (magneticStatus 0 closed, 1 open,
 * 2 kept open, 3 locked), its open duration in "entraceGuardConfig", whether its door password is
 * on in "entraceGuardInfo" (these three reach the app with the device) and, under "entraceGuard",
 * the password, when the door was opened and the alarm log (seeded as daysAgo and secondsAgo, kept as logTime).
 * Answers errCode 1 on success (GetDoorStatus: errorCode 0); 2 bad value or wrong password check,
 * 3 wrong door password.
 */
final class EntraceGuardRoutes {

    static final int OK = 1;
    static final int BAD_VALUE = 2;
    static final int WRONG_PASSWORD = 3;
    private static final String TIME = "yyyy-MM-dd'T'HH:mm:ss";

    private EntraceGuardRoutes() {
    }

    /** Runs one command on the door station and gives its answer. */
    static synchronized JsonObject answer(JsonObject device, JsonObject c) {
        JsonObject door = device.getAsJsonObject("doorInfo");
        JsonObject config = device.getAsJsonObject("entraceGuardConfig");
        JsonObject info = device.getAsJsonObject("entraceGuardInfo");
        JsonObject guard = device.getAsJsonObject("entraceGuard");
        long now = System.currentTimeMillis();
        // An opened door closes again once its open duration has passed.
        if (num(door, "magneticStatus") == 1
                && now >= guard.get("openedAt").getAsLong() + num(config, "openDuration") * 1000L) {
            door.addProperty("magneticStatus", 0);
            log(guard, guard.get("openedAt").getAsLong() + num(config, "openDuration") * 1000L, 5, 2);
        }
        String password = text(guard, "password");
        switch (text(c, "cmd")) {
            case "GetDoorStatus":
                return obj("errorCode", 0, "magneticStatus", num(door, "magneticStatus"));
            case "DoorControl": {
                int operate = num(c, "operate");
                if (operate < 1 || operate > 4) {
                    return obj("errCode", BAD_VALUE);
                }
                if (num(info, "pwdStatus") == 1 && !password.equals(text(c, "password"))) {
                    return obj("errCode", WRONG_PASSWORD);
                }
                // 1 open, 2 close, 3 keep open, 4 lock.
                door.addProperty("magneticStatus", new int[] {1, 0, 2, 3}[operate - 1]);
                guard.addProperty("openedAt", now);
                log(guard, now, 3, operate);
                return obj("errCode", OK);
            }
            case "DoorTimeOperate": {
                int seconds = num(c, "doorOpenTime");
                if (num(c, "operate") != 1 || seconds < 1 || seconds > 255) {
                    return obj("errCode", BAD_VALUE);
                }
                config.addProperty("openDuration", seconds);
                return obj("errCode", OK);
            }
            case "PasswordOperate": {
                if (!password.equals(text(c, "veriCode"))) {
                    return obj("errCode", BAD_VALUE);
                }
                if (num(c, "operate") == 1) {
                    // An empty new password turns the door password off.
                    String next = text(c, "password");
                    guard.addProperty("password", next);
                    info.addProperty("pwdStatus", next.isEmpty() ? 0 : 1);
                }
                return obj("errCode", OK);
            }
            case "GetDoorAlarmList":
                return obj("logInfo", search(guard, c.getAsJsonObject("searchCondition")));
            default:
                return obj("errCode", BAD_VALUE);
        }
    }

    /** One page of the log, newest first, in the time range and of the event type (0 = all). */
    private static JsonObject search(JsonObject guard, JsonObject sc) {
        if (sc == null) {
            return obj("responseStatus", "false");
        }
        String start = text(sc, "startTime");
        String end = text(sc, "endTime");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : entries(guard)) {
            JsonObject entry = e.getAsJsonObject();
            String time = text(entry, "logTime");
            if (time.compareTo(start) >= 0 && time.compareTo(end) <= 0
                    && (num(sc, "logMajor") == 0 || num(sc, "logMajor") == num(entry, "logMajor"))
                    && (num(sc, "logMinor") == 0 || num(sc, "logMinor") == num(entry, "logMinor"))) {
                found.add(entry);
            }
        }
        found.sort((a, b) -> text(b, "logTime").compareTo(text(a, "logTime")));
        int from = Math.min(Math.max(0, num(sc, "searchResultPosition")), found.size());
        int to = Math.min(from + Math.max(0, num(sc, "maxResults")), found.size());
        JsonArray page = new JsonArray();
        for (JsonObject entry : found.subList(from, to)) {
            page.add(entry.deepCopy());
        }
        return obj("responseStatus", "true", "listEndPage", to >= found.size(),
                "totalMatches", found.size(), "logDataList", page);
    }

    /**
     * The log, its seeded entries given their time on first use: secondsAgo before now (not before midnight)
     * today, or with daysAgo, secondsAgo before the end of that day.
     */
    private static JsonArray entries(JsonObject guard) {
        JsonArray log = list(guard, "log");
        for (JsonElement e : log) {
            JsonObject entry = e.getAsJsonObject();
            if (entry.has("secondsAgo")) {
                Calendar day = Calendar.getInstance();
                long now = day.getTimeInMillis();
                int daysAgo = entry.has("daysAgo") ? entry.remove("daysAgo").getAsInt() : 0;
                day.add(Calendar.DAY_OF_YEAR, -daysAgo);
                day.set(Calendar.HOUR_OF_DAY, daysAgo == 0 ? 0 : 23);
                day.set(Calendar.MINUTE, daysAgo == 0 ? 0 : 59);
                day.set(Calendar.SECOND, daysAgo == 0 ? 0 : 59);
                long ago = entry.remove("secondsAgo").getAsLong() * 1000L;
                long at = daysAgo == 0 ? Math.max(day.getTimeInMillis(), now - ago) : day.getTimeInMillis() - ago;
                entry.addProperty("logTime", new SimpleDateFormat(TIME, Locale.US).format(new Date(at)));
            }
        }
        guard.add("log", log);
        return log;
    }

    private static void log(JsonObject guard, long at, int major, int minor) {
        entries(guard).add(obj("logTime", new SimpleDateFormat(TIME, Locale.US).format(new Date(at)),
                "logMajor", major, "logMinor", minor));
    }

    private static int num(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }
}
