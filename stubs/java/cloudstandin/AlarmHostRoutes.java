/*
 * Stand-in for the cloud REST server (an outside service in the real app): the device command
 * pass-through ("transmit") and the alarm host that answers it from its state in the data file.
 */
package cloudstandin;

import static cloudstandin.CloudState.list;
import static cloudstandin.CloudState.obj;
import static cloudstandin.CloudState.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import cloudstandin.CloudServer.CloudException;

/**
 * {@code /api/device/transmit} (Retrofit form: deviceSerial, data): data is one command as JSON,
 * named by its "cmd" field; the device's answer goes back as JSON text in "data". An intercom
 * (deviceType VIS) answers through IntercomRoutes. An alarm host
 * (deviceType SCP) keeps its state under "alarmHost": sub-systems, zones, voice prompt and the type
 * lists. Host error codes (errCode): 1 unknown command, sub-system or zone; 2 bad value;
 * 3 a zone in fault or offline (not bypassed) keeps its sub-system from arming. A door station
 * (deviceType DS-K) is answered by {@link EntraceGuardRoutes}.
 */
final class AlarmHostRoutes {

    static final int UNKNOWN = 1;
    static final int BAD_VALUE = 2;
    static final int ZONE_FAULT = 3;

    private AlarmHostRoutes() {
    }

    static void install(CloudServer s, final CloudState st) {
        s.rest("/api/device/transmit", r -> {
            JsonObject device = st.device(r.account(), r.require("deviceSerial"), true);
            JsonObject command = JsonParser.parseString(r.require("data")).getAsJsonObject();
            System.out.println("[cloud] transmit " + command);
            JsonObject answer;
            if ("SCP".equals(text(device, "deviceType"))) {
                answer = alarmHost(device, device.getAsJsonObject("alarmHost"), command);
            } else if ("DS-K".equals(text(device, "deviceType"))) {
                answer = EntraceGuardRoutes.answer(device, command);
            } else if ("VIS".equals(text(device, "deviceType"))) {
                answer = IntercomRoutes.run(device.getAsJsonObject("intercom"), command);
            } else {
                answer = obj("errCode", UNKNOWN);
            }
            return obj("data", answer.toString());
        });
    }

    /** Runs one command on the host; answers errCode 0 and the command's fields, or the error. */
    private static JsonObject alarmHost(JsonObject device, JsonObject host, JsonObject c) {
        try {
            JsonObject answer = run(device, host, c);
            answer.addProperty("errCode", 0);
            return answer;
        } catch (HostError e) {
            return obj("errCode", e.code);
        }
    }

    private static JsonObject run(JsonObject device, JsonObject host, JsonObject c) throws HostError {
        String cmd = text(c, "cmd");
        switch (cmd) {
            case "GetSubSystem":
                return subSystem(host, num(c, "subsysIdx"));
            case "SetSubSystemStatus": {
                JsonObject sys = sys(host, num(c, "subsysIdx"));
                int operate = range(num(c, "operate"), 0, 1);
                if (operate == 1) {
                    for (JsonObject z : zones(host, num(sys, "subsysIdx"))) {
                        int alarm = num(z, "alarm");
                        if ((alarm == 3 || alarm == 4) && num(z, "bypass") == 0) {
                            throw new HostError(ZONE_FAULT);
                        }
                    }
                }
                sys.addProperty("guardType", operate);
                for (JsonObject z : zones(host, num(sys, "subsysIdx"))) {
                    z.addProperty("guard", operate);
                }
                return obj("armType", operate);
            }
            case "SubSystemDelAlarm":
                for (JsonObject z : zones(host, num(sys(host, num(c, "subsysIdx")), "subsysIdx"))) {
                    if (num(z, "alarm") == 1) {
                        z.addProperty("alarm", 0);
                    }
                }
                return new JsonObject();
            case "SetDefendGuard": {
                int guard = range(num(c, "guardeType"), 0, 1);
                zone(host, num(c, "zoneIdx")).addProperty("guard", guard);
                return obj("armType", guard);
            }
            case "GetDefendAreaDetail": {
                JsonObject z = zone(host, num(c, "zoneIdx"));
                return obj("zoneIdx", num(z, "zoneIdx"), "zoneName", text(z, "zoneName"),
                        "subsysIdx", num(z, "subsysIdx"), "zoneType", text(z, "zoneType"),
                        "detecType", text(z, "detecType"), "serialNum", text(z, "serialNum"),
                        "inDelayTime", num(z, "inDelayTime"), "outDelayTime", num(z, "outDelayTime"),
                        "bypass", num(z, "bypass"), "chanSerialNo", text(z, "chanSerialNo"),
                        "chanIdx", num(z, "chanIdx"));
            }
            case "SetByPassState":
                zone(host, num(c, "zoneIdx")).addProperty("bypass", range(num(c, "operate"), 0, 1));
                return new JsonObject();
            case "SetDefendName":
                zone(host, num(c, "zoneIdx")).addProperty("zoneName", nonEmpty(text(c, "zoneName")));
                return new JsonObject();
            case "GetDefendAreaTypeList":
                return obj("zoneTypeList", list(host, "zoneTypes").deepCopy());
            case "SetDefendAreaType":
                zone(host, num(c, "zoneIdx")).addProperty("zoneType", listed(host, "zoneTypes", text(c, "zoneType")));
                return new JsonObject();
            case "GetDetectorTypeList":
                return obj("detecTypeList", list(host, "detectorTypes").deepCopy());
            case "SetDetectorType":
                zone(host, num(c, "zoneIdx")).addProperty("detecType", listed(host, "detectorTypes", text(c, "detecType")));
                return new JsonObject();
            case "SetInDelayTime":
                zone(host, num(c, "zoneIdx")).addProperty("inDelayTime", range(num(c, "inDelayTime"), 0, num(host, "maxDelayTime")));
                return new JsonObject();
            case "SetOutDelayTime":
                zone(host, num(c, "zoneIdx")).addProperty("outDelayTime", range(num(c, "outDelayTime"), 0, num(host, "maxDelayTime")));
                return new JsonObject();
            case "SetSystemDelay": {
                JsonObject sys = sys(host, num(c, "subsysIdx"));
                int max = num(host, "maxDelayTime");
                int enter = range(num(c, "enterDelay"), 1, max);
                int exit = range(num(c, "exitDelay"), 1, max);
                sys.addProperty("inDelayTime", enter);
                sys.addProperty("outDelayTime", exit);
                return new JsonObject();
            }
            case "AddDefendArea": {
                JsonObject sys = sys(host, num(c, "subsysIdx"));
                String detector = nonEmpty(text(c, "serialNum"));
                int next = 1;
                for (JsonElement e : list(host, "zones")) {
                    JsonObject z = e.getAsJsonObject();
                    if (detector.equals(text(z, "serialNum"))) {
                        throw new HostError(BAD_VALUE);
                    }
                    next = Math.max(next, num(z, "zoneIdx") + 1);
                }
                host.getAsJsonArray("zones").add(obj("zoneIdx", next, "subsysIdx", num(sys, "subsysIdx"),
                        "zoneName", "Zone " + next, "serialNum", detector,
                        "zoneType", text(list(host, "zoneTypes").get(0).getAsJsonObject(), "name"),
                        "detecType", text(list(host, "detectorTypes").get(0).getAsJsonObject(), "name"),
                        "guard", num(sys, "guardType"), "alarm", 0, "power", 0, "bypass", 0,
                        "inDelayTime", 0, "outDelayTime", 0, "chanSerialNo", "", "chanIdx", 0));
                return obj("zoneIdx", next);
            }
            case "DeleteDefendArea": {
                JsonObject z = zone(host, num(c, "zoneIdx"));
                if (!text(device, "deviceSerial").equals(text(c, "serialNum"))) {
                    throw new HostError(BAD_VALUE);
                }
                host.getAsJsonArray("zones").remove(z);
                return new JsonObject();
            }
            case "AddDefendIpc": {
                JsonObject z = zone(host, num(c, "zoneIdx"));
                z.addProperty("chanSerialNo", text(c, "chanSerialNum"));
                z.addProperty("chanIdx", num(c, "chanIdx"));
                return new JsonObject();
            }
            case "GetVoiceState":
            case "GetVoicePromot": {
                JsonObject voice = host.getAsJsonObject("voice");
                return obj("soundEnable", num(voice, "soundEnable"), "soundStatus", num(voice, "soundStatus"));
            }
            case "SetVoiceState":
            case "SetVoicePromot": {
                JsonObject voice = host.getAsJsonObject("voice");
                if (num(voice, "soundEnable") == 0) {
                    throw new HostError(UNKNOWN);
                }
                voice.addProperty("soundStatus", range(num(c, "operate"), 0, 1));
                return new JsonObject();
            }
            default:
                throw new HostError(UNKNOWN);
        }
    }

    /** The sub-system list with the details of the one asked for (the first when unknown). */
    private static JsonObject subSystem(JsonObject host, int subsysIdx) throws HostError {
        JsonArray systems = list(host, "subSystems");
        JsonArray enable = new JsonArray();
        JsonObject asked = null;
        for (JsonElement e : systems) {
            JsonObject sys = e.getAsJsonObject();
            enable.add(num(sys, "enable"));
            if (num(sys, "subsysIdx") == subsysIdx || asked == null && num(sys, "subsysIdx") == 1) {
                asked = sys;
            }
        }
        if (asked == null) {
            throw new HostError(UNKNOWN);
        }
        JsonArray zoneStatus = new JsonArray();
        for (JsonObject z : zones(host, num(asked, "subsysIdx"))) {
            zoneStatus.add(obj("zoneIdx", num(z, "zoneIdx"), "zoneName", text(z, "zoneName"),
                    "chanSerialNo", text(z, "chanSerialNo"), "chanIdx", num(z, "chanIdx"),
                    "zoneAlarm", num(z, "bypass") == 1 ? 2 : num(z, "alarm"),
                    "zonePower", num(z, "power"), "zoneGuardType", num(z, "guard")));
        }
        return obj("subsysIdx", num(asked, "subsysIdx"), "subsysNum", systems.size(), "enableArray", enable,
                "guardType", num(asked, "guardType"), "zoneAddEnable", num(asked, "zoneAddEnable"),
                "singleZoneEnable", num(asked, "singleZoneEnable"), "zoneStatus", zoneStatus,
                "inDelayTime", num(asked, "inDelayTime"), "outDelayTime", num(asked, "outDelayTime"),
                "maxDelayTime", num(host, "maxDelayTime"));
    }

    private static JsonObject sys(JsonObject host, int subsysIdx) throws HostError {
        for (JsonElement e : list(host, "subSystems")) {
            if (num(e.getAsJsonObject(), "subsysIdx") == subsysIdx) {
                return e.getAsJsonObject();
            }
        }
        throw new HostError(UNKNOWN);
    }

    private static JsonObject zone(JsonObject host, int zoneIdx) throws HostError {
        for (JsonElement e : list(host, "zones")) {
            if (num(e.getAsJsonObject(), "zoneIdx") == zoneIdx) {
                return e.getAsJsonObject();
            }
        }
        throw new HostError(UNKNOWN);
    }

    private static java.util.List<JsonObject> zones(JsonObject host, int subsysIdx) {
        java.util.List<JsonObject> zones = new java.util.ArrayList<JsonObject>();
        for (JsonElement e : list(host, "zones")) {
            if (num(e.getAsJsonObject(), "subsysIdx") == subsysIdx) {
                zones.add(e.getAsJsonObject());
            }
        }
        return zones;
    }

    /** A name from the host's list of that kind (zoneTypes / detectorTypes). */
    private static String listed(JsonObject host, String listName, String name) throws HostError {
        for (JsonElement e : list(host, listName)) {
            if (text(e.getAsJsonObject(), "name").equals(name)) {
                return name;
            }
        }
        throw new HostError(BAD_VALUE);
    }

    private static String nonEmpty(String value) throws HostError {
        if (value.trim().isEmpty()) {
            throw new HostError(BAD_VALUE);
        }
        return value;
    }

    private static int range(int value, int min, int max) throws HostError {
        if (value < min || value > max) {
            throw new HostError(BAD_VALUE);
        }
        return value;
    }

    private static int num(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    /** The host refused a command. */
    private static final class HostError extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;

        HostError(int code) {
            super("alarm host error " + code);
            this.code = code;
        }
    }
}
