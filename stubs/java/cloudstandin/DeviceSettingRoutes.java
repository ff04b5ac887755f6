/*
 * Stand-in for the cloud REST server (an outside service in the real app): the device settings
 * paths that DeviceRoutes does not serve - encryption on/off, the device's switches (infrared,
 * sound collection), the device name, the domain mapping of a LAN device and the motion detection
 * area.
 */
package cloudstandin;

import static cloudstandin.CloudState.text;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.oblatix.stream.EZStreamClientManager;

import cloudstandin.CloudServer.CloudException;

/** Device settings handlers; every one needs a session and an online device of the account. */
final class DeviceSettingRoutes {
    /** The domain name is used by another device. */
    static final int DOMAIN_TAKEN = 2025;

    private DeviceSettingRoutes() {
    }

    static void install(CloudServer s, final CloudState st) {
        s.legacy("/api/device/encrypt/switch", r -> {
            JsonObject d = st.device(r.account(), r.require("deviceSerial"), true);
            int encrypt = r.intParam("isEncrypt", 0);
            // Turning it off takes the device's verification code (its key); turning it on checks
            // the key when one is given (none: the phone already holds it).
            String code = r.param("validateCode");
            if ((encrypt == 0 || !code.isEmpty()) && !text(d, "verifyCode").equalsIgnoreCase(code)) {
                throw CloudException.fail(CloudState.WRONG_CODE, "wrong device verification code");
            }
            d.addProperty("encryptStatus", encrypt);
            EZStreamClientManager.registerDeviceKey(r.param("deviceSerial"), encrypt == 1 ? text(d, "verifyCode") : null);
            return null;
        });
        s.legacy("/api/device/switchStatus/set", r -> {
            setSwitch(st.device(r.account(), r.require("deviceSerial"), true), r.require("type"),
                    r.intParam("enable", 0));
            return null;
        });
        s.rest("/api/device/name/batchUpdate", r -> {
            JsonObject d = st.device(r.account(), r.require("deviceSerial"), false);
            d.addProperty("name", r.require("deviceName"));
            return null;
        });
        s.rest("/api/device/hiddns/set", r -> {
            String serial = r.require("deviceSerial");
            JsonObject d = st.device(r.account(), serial, true);
            String domain = r.require("domainName");
            for (JsonObject other : st.devices.values()) {
                JsonElement info = other.get("hiddnsInfo");
                if (other != d && info != null && domain.equalsIgnoreCase(text(info.getAsJsonObject(), "domainName"))) {
                    throw CloudException.fail(DOMAIN_TAKEN, "domain name is taken");
                }
            }
            JsonObject info = d.has("hiddnsInfo") ? d.getAsJsonObject("hiddnsInfo") : new JsonObject();
            int mode = r.intParam("mappingMode", 0);
            info.addProperty("mappingMode", mode);
            info.addProperty("domainName", domain);
            info.addProperty(mode == 1 ? "manualServerPort" : "serverPort", r.intParam("serverPort", 0));
            info.addProperty(mode == 1 ? "manualHttpPort" : "httpPort", r.intParam("httpPort", 0));
            d.add("hiddnsInfo", info);
            return null;
        });
        s.rest("/api/device/motionDetect/area/get", r -> motionDetect(st, r).deepCopy());
        s.rest("/api/device/motionDetect/area/set", r -> {
            JsonObject area = motionDetect(st, r);
            area.addProperty("areaId", r.intParam("areaId", 0));
            area.addProperty("sensiLevel", r.intParam("sensiLevel", 0));
            area.addProperty("detectParam", r.require("detectParam"));
            return null;
        });
    }

    /**
     * The device's motion detection area {areaId, sensiLevel, detectParam} (one per device; a device
     * with none set has the whole picture at the middle sensitivity, as it comes from the factory).
     */
    private static JsonObject motionDetect(CloudState st, CloudServer.Request r) throws CloudException {
        JsonObject d = st.device(r.account(), r.require("deviceSerial"), true);
        if (!d.has("motionDetect")) {
            d.add("motionDetect", CloudState.obj("areaId", 1, "sensiLevel", 3, "detectParam", "0-0-255-0-255-255-0-255"));
        }
        return d.getAsJsonObject("motionDetect");
    }

    /** Sets one of the device's switches (its type as text) to the status. */
    static void setSwitch(JsonObject device, String type, int status) {
        if (!device.has("switches")) {
            device.add("switches", new JsonObject());
        }
        device.getAsJsonObject("switches").addProperty(type, status);
    }
}
