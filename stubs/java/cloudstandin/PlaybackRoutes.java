/*
 * Stand-in for the cloud REST server (an outside service in the real app): the search of a
 * camera's recordings (held on the device's card), by time range and by month.
 */
package cloudstandin;

import static cloudstandin.CloudState.list;
import static cloudstandin.CloudState.obj;
import static cloudstandin.CloudState.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.oblatix.stream.EZStreamClientManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import cloudstandin.CloudServer.CloudException;

/**
 * A camera keeps its recordings under "recordings" (daysAgo, start and stop time of day). A
 * device whose video is encrypted records encrypted files whose key checksum is MD5(MD5(key)).
 * The spans are also handed to the player stand-in, which plays a device recording to its end.
 */
final class PlaybackRoutes {
    private static final String TIME = "yyyy-MM-dd'T'HH:mm:ss";

    private PlaybackRoutes() {
    }

    static void install(CloudServer s, final CloudState st) {
        for (JsonObject d : st.devices.values()) {
            for (JsonElement c : list(d, "cameras")) {
                int channel = c.getAsJsonObject().get("channelNo").getAsInt();
                List<long[]> spans = spans(c.getAsJsonObject());
                EZStreamClientManager.registerRecordings(text(d, "deviceSerial"), channel, spans);
            }
        }
        // Recordings overlapping [startTime, stopTime].
        s.legacy("/api/device/playback/search", r -> {
            JsonObject d = st.device(r.account(), r.require("deviceSerial"), true);
            int channel = r.intParam("channelNo", 1);
            long from = parse(r.require("startTime"));
            long to = parse(r.require("stopTime"));
            boolean encrypted = d.has("encryptStatus") && d.get("encryptStatus").getAsInt() == 1;
            SimpleDateFormat format = new SimpleDateFormat(TIME, Locale.US);
            JsonArray files = new JsonArray();
            for (long[] span : spans(camera(d, channel))) {
                if (span[0] < to && span[1] > from) {
                    files.add(obj("fileId", text(d, "deviceSerial") + "-" + channel + "-" + span[0],
                            "serial", text(d, "deviceSerial"), "channelNo", channel,
                            "startTime", format.format(span[0]), "stopTime", format.format(span[1]),
                            "crypt", encrypted ? 1 : 0,
                            "keyChecksum", encrypted ? CloudState.md5(CloudState.md5(text(d, "verifyCode"))) : null));
                }
            }
            return files;
        });
        // Days (1-31) of the month ("yyyy-MM") that hold a recording.
        s.legacy("/api/device/playback/days", r -> {
            JsonObject d = st.device(r.account(), r.require("deviceSerial"), true);
            String month = r.require("month");
            TreeSet<Integer> days = new TreeSet<Integer>();
            Calendar c = Calendar.getInstance();
            for (long[] span : spans(camera(d, r.intParam("channelNo", 1)))) {
                c.setTimeInMillis(span[0]);
                if (month.equals(new SimpleDateFormat("yyyy-MM", Locale.US).format(c.getTime()))) {
                    days.add(c.get(Calendar.DAY_OF_MONTH));
                }
            }
            JsonArray answer = new JsonArray();
            for (int day : days) {
                answer.add(day);
            }
            return answer;
        });
    }

    private static JsonObject camera(JsonObject device, int channel) throws CloudException {
        for (JsonElement c : list(device, "cameras")) {
            if (c.getAsJsonObject().get("channelNo").getAsInt() == channel) {
                return c.getAsJsonObject();
            }
        }
        throw CloudException.fail(CloudState.DEVICE_NOT_EXIST, "no such channel");
    }

    /** The camera's recordings as [start, stop] in ms, oldest first. */
    static List<long[]> spans(JsonObject camera) {
        List<long[]> spans = new ArrayList<long[]>();
        for (JsonElement e : list(camera, "recordings")) {
            JsonObject rec = e.getAsJsonObject();
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, -rec.get("daysAgo").getAsInt());
            String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
            try {
                spans.add(new long[] {parse(date + "T" + text(rec, "start")), parse(date + "T" + text(rec, "stop"))});
            } catch (CloudException ignored) {
                // a malformed entry of the data file is skipped
            }
        }
        spans.sort((a, b) -> Long.compare(a[0], b[0]));
        return spans;
    }

    private static long parse(String time) throws CloudException {
        try {
            return new SimpleDateFormat(TIME, Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            throw CloudException.http(400, "bad time " + time);
        }
    }
}
