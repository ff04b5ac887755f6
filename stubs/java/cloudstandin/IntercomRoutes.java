/*
 * Stand-in for the cloud REST server (an outside service in the real app): the video intercom (an
 * indoor station, deviceType VIS) that answers the commands handed to it through transmit, and the
 * device side of its calls.
 */
package cloudstandin;

import static cloudstandin.CloudState.obj;
import static cloudstandin.CloudState.text;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import cloudstandin.CloudServer.CloudException;
import com.videogo.androidpn.AndroidpnUtils;

/**
 * An intercom keeps its state under "intercom" in the data file: the current call ("call": idle,
 * ringing, answered, refused or ended), its caller (zone/building/unit/floor, devNo, devType),
 * verFlag (1: the call status carries the caller), the microphone and loudspeaker (chime) volumes
 * and how often its door was unlocked. Answers carry rc: 1 done, 1952 the call was refused
 * already, 1954 answered already, 2 no call in the state the command needs, 3 unknown command or
 * bad value.
 */
final class IntercomRoutes {

    static final int DONE = 1;
    static final int NO_CALL = 2;
    static final int BAD = 3;
    static final int ALREADY_REFUSED = 1952;
    static final int ALREADY_ANSWERED = 1954;

    private IntercomRoutes() {
    }

    /**
     * {@code /standin/intercom} (deviceSerial, event): what happens at the device, as a run without
     * one needs it: "ring" (a visitor calls), "answered" / "refused" (another indoor unit took the
     * call), "end" (the caller hung up; pushed to the app); no event only reads. Answers the intercom's state.
     */
    static void install(CloudServer s, final CloudState st) {
        s.rest("/standin/intercom", r -> {
            JsonObject device = st.devices.get(r.require("deviceSerial"));
            if (device == null || !device.has("intercom")) {
                throw CloudException.http(404, "no such intercom");
            }
            JsonObject ic = device.getAsJsonObject("intercom");
            String event = r.param("event");
            if ("ring".equals(event)) {
                ic.addProperty("call", "ringing");
            } else if ("answered".equals(event) || "refused".equals(event)) {
                ic.addProperty("call", event);
            } else if ("end".equals(event)) {
                ic.addProperty("call", "ended");
                AndroidpnUtils.receiveCallEnded();
            } else if (!event.isEmpty()) {
                throw CloudException.http(400, "unknown event " + event);
            }
            return ic.deepCopy();
        });
    }

    /** Runs one command on the intercom; answers rc and the command's fields. */
    static JsonObject run(JsonObject ic, JsonObject c) {
        String call = text(ic, "call");
        switch (text(c, "cmd")) {
            case "GetCallStatus": {
                JsonObject a = obj("rc", DONE, "callStatus", "ringing".equals(call) ? 2 : "answered".equals(call) ? 3 : 1,
                        "verFlag", num(ic, "verFlag"));
                if (num(ic, "verFlag") == 1) {
                    a.add("callerInfo", ic.getAsJsonObject("caller").deepCopy());
                }
                return a;
            }
            case "GetCallerInfo": {
                if (!"ringing".equals(call) && !"answered".equals(call)) {
                    return obj("rc", NO_CALL);
                }
                JsonObject a = ic.getAsJsonObject("caller").deepCopy();
                a.addProperty("rc", DONE);
                return a;
            }
            case "Call":
                return obj("rc", call(ic, call, num(c, "cmdId")));
            case "Unlock":
                ic.addProperty("unlocks", num(ic, "unlocks") + 1);
                return obj("rc", DONE);
            case "GetBeelVoice":
                return obj("rc", DONE, "micVolume", num(ic, "micVolume"), "speakerVolume", num(ic, "speakerVolume"));
            case "SetBeelVoice": {
                int type = num(c, "type");
                int value = num(c, "value");
                if (type < 0 || type > 1 || value < 0 || value > 100) {
                    return obj("rc", BAD);
                }
                ic.addProperty(type == 0 ? "micVolume" : "speakerVolume", value);
                return obj("rc", DONE);
            }
            default:
                return obj("rc", BAD);
        }
    }

    /** Answer (cmdId 2) or refuse (3) a ringing call, hang up (5) an answered one. */
    private static int call(JsonObject ic, String call, int cmdId) {
        if ((cmdId == 2 || cmdId == 3) && !"ringing".equals(call)) {
            return "refused".equals(call) ? ALREADY_REFUSED : "answered".equals(call) ? ALREADY_ANSWERED : NO_CALL;
        }
        if (cmdId == 2) {
            ic.addProperty("call", "answered");
        } else if (cmdId == 3) {
            ic.addProperty("call", "refused");
        } else if (cmdId == 5 && "answered".equals(call)) {
            ic.addProperty("call", "ended");
        } else {
            return cmdId == 5 ? NO_CALL : BAD;
        }
        return DONE;
    }

    private static int num(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }
}
