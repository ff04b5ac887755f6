/*
 * Stand-in for the cloud REST server (an outside service in the real app): the device paths -
 * device/camera pages, device details and settings, adding/deleting devices, shares, messages and a
 * camera's alarm pushed to the app; also the third-party panel maker's push host.
 */
package cloudstandin;

import static cloudstandin.CloudState.list;
import static cloudstandin.CloudState.obj;
import static cloudstandin.CloudState.slice;
import static cloudstandin.CloudState.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import cloudstandin.CloudServer.CloudException;
import cloudstandin.CloudServer.Request;
import cloudstandin.CloudState.Account;
import cloudstandin.CloudState.Share;
import com.videogo.androidpn.AndroidpnUtils;
import unnamed.PyronixController;

/** Device, share and message handlers; every one needs a session. */
final class DeviceRoutes {

    private DeviceRoutes() {
    }

    static void install(CloudServer s, final CloudState st) {
        // ---- device and camera pages (legacy form API)
        s.legacy("/api/device/pagelist", r -> {
            Account a = r.account();
            String filter = r.param("filterType");
            List<String> serials = new ArrayList<String>();
            for (String serial : a.devices) {
                String type = text(st.devices.get(serial), "deviceType");
                if ((filter.isEmpty() || filter.equalsIgnoreCase(type))
                        && (!"pyronix".equals(type) || "1".equals(r.param("pyronix")))) {
                    serials.add(serial);
                }
            }
            return st.page(a, serials, r.intParam("pageStart", 0), r.intParam("pageSize", 10));
        });
        s.legacy("/api/camera/share", r -> {
            Account a = r.account();
            return st.page(a, st.sharedSerials(a), r.intParam("pageStart", 0), r.intParam("pageSize", 10));
        });
        s.legacy("/api/camera/infos", r -> {
            Account a = r.account();
            JsonArray cameras = new JsonArray();
            for (String serial : r.require("serials").split(",")) {
                if (!serial.trim().isEmpty()) {
                    cameras.addAll(st.cameraItems(a, st.device(a, serial.trim(), false)));
                }
            }
            return obj("cameraItemList", cameras, "deviceItemList", new JsonArray(), "isStop", true);
        });
        s.legacy("/api/device/get", r -> st.deviceItem(r.account(), device(st, r, "deviceSerial")));
        s.legacy("/api/device/cameras/analog", r -> st.cameraItems(r.account(), device(st, r, "deviceSerial")));
        s.legacy("/api/device/cameras/digital", r -> {
            device(st, r, "deviceSerial");
            return new JsonArray(); // no device here has sub devices
        });
        s.legacy("/api/device/detectors", r -> list(device(st, r, "deviceSerial"), "detectors").deepCopy());
        s.legacy("/api/device/getStatus", r -> {
            JsonObject d = device(st, r, "deviceSerial");
            return obj("defence", num(d, "defence"), "diskStatus", num(d, "diskStatus"),
                    "onlineStatus", num(d, "status"), "privateStatus", num(d, "privateStatus"),
                    "upgradeStatus", 0, "upgradeProgress", 0);
        });
        s.legacy("/api/device/upgrade/info/get", r -> {
            JsonObject d = device(st, r, "deviceSerial");
            // A device with a newer firmware out has it in "upgrade" {latestVersion, desc}.
            JsonObject upgrade = d.has("upgrade") ? d.getAsJsonObject("upgrade") : null;
            return obj("version", text(d, "version"),
                    "latestVersion", upgrade == null ? text(d, "version") : text(upgrade, "latestVersion"),
                    "desc", text(upgrade, "desc"));
        });
        s.legacy("/api/device/querySwitchStatus", r -> {
            JsonObject d = device(st, r, "deviceSerial");
            JsonObject switches = d.has("switches") ? d.getAsJsonObject("switches") : new JsonObject();
            JsonArray list = new JsonArray();
            for (String type : switches.keySet()) {
                list.add(obj("type", Integer.parseInt(type), "status", switches.get(type).getAsInt()));
            }
            return list;
        });
        s.legacy("/api/device/configLanguage", r -> {
            online(st, r, "deviceSerialNo").getAsJsonObject("settings").addProperty("language", r.require("language"));
            return null;
        });
        s.legacy("/api/device/configTimeZone", r -> {
            JsonObject settings = online(st, r, "deviceSerialNo").getAsJsonObject("settings");
            for (String name : Arrays.asList("timeZoneNo", "timeZone", "daylightSaving", "timeFormat")) {
                settings.addProperty(name, r.param(name));
            }
            return null;
        });
        s.legacy("/api/device/defence/plan2", r -> {
            // The plan {deviceSerial, enable, beginTime, endTime, week} is kept on the device; its
            // enable is the device's defence plan switch (type 6).
            String text = r.require("devTimingPlan");
            JsonObject plan = JsonParser.parseString(text).getAsJsonObject();
            JsonObject d = st.device(r.account(), text(plan, "deviceSerial"), true);
            d.getAsJsonObject("settings").addProperty("timingPlan", text);
            DeviceSettingRoutes.setSwitch(d, "6", num(plan, "enable"));
            return null;
        });
        s.legacy("/api/device/notify/switch", r -> {
            online(st, r, "serial").addProperty("offlineNotify", r.intParam("status", 0));
            return null;
        });
        s.legacy("/api/cloud/files/searchByIds", r -> {
            JsonObject d = device(st, r, "deviceSerial");
            List<String> ids = Arrays.asList(r.param("fileIds").split(","));
            JsonArray files = new JsonArray();
            for (JsonElement f : list(d, "cloudFiles")) {
                if (ids.contains(text(f.getAsJsonObject(), "fileId"))) {
                    files.add(f);
                }
            }
            return files;
        });

        // ---- adding and deleting devices
        s.legacy("/api/device/add", r -> {
            Account a = r.account();
            String serial = r.require("deviceSerial");
            JsonObject d = st.devices.get(serial);
            if (a.devices.contains(serial)) {
                throw CloudException.fail(CloudState.DEVICE_ADDED, "device already added");
            }
            if (d == null || !st.freeDevices.contains(serial)) {
                throw CloudException.fail(CloudState.DEVICE_NOT_EXIST, "device does not exist or is taken");
            }
            if (!text(d, "verifyCode").equalsIgnoreCase(r.param("validateCode"))) {
                throw CloudException.fail(CloudState.WRONG_CODE, "wrong device verification code");
            }
            if (num(d, "status") == 0) {
                throw CloudException.fail(CloudState.DEVICE_OFFLINE, "device is offline");
            }
            st.freeDevices.remove(serial);
            a.devices.add(0, serial);
            d.addProperty("owner", a.userName);
            return obj("cameraItems", st.cameraItems(a, d), "deviceItem", st.deviceItem(a, d));
        });
        s.legacy("/api/device/delete", r -> {
            Account a = r.account();
            String serial = r.require("deviceSerial");
            if (!a.devices.remove(serial)) {
                throw CloudException.fail(CloudState.DEVICE_NOT_EXIST, "device does not exist");
            }
            st.freeDevices.add(serial);
            return null;
        });
        // ---- the device side: /standin/device (deviceSerial, event "online" once the device is on the
        // network after its Wi-Fi set-up, "offline" when it is reset; none only reads); answers its status
        s.rest("/standin/device", r -> {
            JsonObject d = st.devices.get(r.require("deviceSerial"));
            if (d == null) {
                throw CloudException.http(404, "no such device");
            }
            String event = r.param("event");
            if ("online".equals(event) || "offline".equals(event)) {
                d.addProperty("status", "online".equals(event) ? 1 : 0);
            } else if (!event.isEmpty()) {
                throw CloudException.http(400, "unknown event " + event);
            }
            return obj("deviceSerial", text(d, "deviceSerial"), "status", num(d, "status"));
        });

        // ---- third-party panel linked to the account (UserApi)
        for (final String op : new String[] {"add", "delete", "update"}) {
            s.rest("/api/user/pyronix/" + op, r -> {
                Account a = r.account();
                JsonObject d = st.device(a, r.require("deviceSerial"), false);
                if (!"pyronix".equals(text(d, "deviceType"))) {
                    throw CloudException.fail(CloudState.DEVICE_NOT_EXIST, "not a third-party panel");
                }
                String token = "delete".equals(op) ? "" : r.require("accessToken");
                d.getAsJsonObject("settings").addProperty("accessToken", token);
                System.out.println("[cloud] panel " + op + " " + text(d, "deviceSerial") + " token " + token);
                return null;
            });
        }

        // ---- the panel maker's push host, where the panel client (stand-in) is pointed: log out
        // unregisters the phone there
        PyronixController.getInstance().pushRegisterUrl = st.baseUrl + "/pushregister.php";
        s.rest("/pushregister.php", r -> {
            System.out.println("[cloud] panel push " + r.require("regId"));
            return null;
        });

        // ---- a device's key (its verification code), given against a code sent to the owner
        s.legacy("/api/device/encryptkey/code", r -> {
            st.issueCode(keyContact(r.account()), "devicekey");
            return null;
        });
        s.legacy("/api/device/encryptkey/get", r -> {
            Account a = r.account();
            String serial = r.require("deviceSerial");
            if (!a.devices.contains(serial)) {
                throw CloudException.fail(CloudState.DEVICE_NOT_EXIST, "not a device of the account");
            }
            if (!st.checkCode(keyContact(a), "devicekey", r.require("smsCode"), true)) {
                throw CloudException.fail(CloudState.WRONG_CODE, "wrong verification code");
            }
            return obj("encryptKey", text(st.devices.get(serial), "verifyCode"));
        });

        installShares(s, st);
        installMessages(s, st);
    }

    /** Where a device-key code goes, as the key screen tells: the account's e-mail, else its contact. */
    private static String keyContact(Account a) throws CloudException {
        return a.email.isEmpty() ? CloudState.contact(a) : a.email;
    }

    // ---------------------------------------------------------------- shares (Retrofit ShareApi, GetDomainApi)

    private static void installShares(CloudServer s, final CloudState st) {
        s.rest("/api/share/receive/list", r -> {
            Account a = r.account();
            List<Share> offered = offered(st, a);
            int page = r.intParam("pageStart", 0);
            int size = r.intParam("pageSize", 10);
            JsonArray infos = new JsonArray();
            for (Share share : slice(offered, page, size)) {
                infos.add(obj("shareId", share.shareId, "deviceSerial", share.serial,
                        "deviceName", text(st.devices.get(share.serial), "name"),
                        "owner", share.owner, "shareTime", share.shareTime));
            }
            return obj("shareInfos", infos, "stop", CloudState.isLastPage(offered, page, size));
        });
        s.rest("/api/share/receive/accept", r -> {
            Account a = r.account();
            Share share = offeredShare(st, a, r.require("shareId"));
            share.state = 1;
            JsonObject d = st.devices.get(share.serial);
            return obj("deviceInfo", st.deviceItem(a, d), "cameraInfos", st.cameraItems(a, d));
        });
        s.rest("/api/share/receive/reject", r -> {
            offeredShare(st, r.account(), r.require("shareId")).state = 2;
            return null;
        });
        s.rest("/api/share/receive/count", r -> obj("count", offered(st, r.account()).size()));
        s.rest("/api/share/device/list", r -> {
            Account a = r.account();
            JsonArray list = new JsonArray();
            for (String serial : slice(st.sharedSerials(a), r.intParam("page", 0), r.intParam("pageSize", 10))) {
                JsonObject d = st.devices.get(serial);
                list.add(obj("deviceSerial", serial, "deviceName", text(d, "name"), "owner", text(d, "owner")));
            }
            return obj("shareDevices", list);
        });
    }

    private static List<Share> offered(CloudState st, Account a) {
        List<Share> offered = new ArrayList<Share>();
        for (Share share : st.shares) {
            if (share.state == 0 && share.toUserId.equals(a.userId)) {
                offered.add(share);
            }
        }
        return offered;
    }

    private static Share offeredShare(CloudState st, Account a, String shareId) throws CloudException {
        for (Share share : offered(st, a)) {
            if (share.shareId.equals(shareId)) {
                return share;
            }
        }
        throw CloudException.fail(CloudState.DEVICE_NOT_EXIST, "no such share");
    }

    // ---------------------------------------------------------------- alarm and leave messages

    private static void installMessages(CloudServer s, final CloudState st) {
        s.legacy("/api/message/alarms/get", r -> {
            Account a = r.account();
            JsonArray items = new JsonArray();
            for (JsonObject alarm : newestFirst(st, a, st.alarms, "alarmTime", r.param("lastTime"))) {
                if (items.size() < Math.max(1, r.intParam("pageSize", 15))) {
                    items.add(withDeviceName(st, alarm));
                }
            }
            return obj("alarmItems", items);
        });
        s.legacy("/api/message/unreadCount", r -> {
            Account a = r.account();
            int alarms = 0;
            for (JsonObject alarm : newestFirst(st, a, st.alarms, "alarmTime", "")) {
                alarms += num(alarm, "readStatus") == 0 ? 1 : 0;
            }
            int leaves = 0;
            for (JsonObject leave : newestFirst(st, a, st.leaves, "createTime", "")) {
                leaves += num(leave, "status") == 0 ? 1 : 0;
            }
            return obj("alarmCount", alarms, "leaveCount", leaves, "totalCount", alarms + leaves);
        });
        s.legacy("/api/message/alarms/delete", r -> remove(st, r.account(), st.alarms, "alarmLogId", r.require("alarmIds")));
        // What happens at a camera, as a run without one needs it: it raises an alarm (deviceSerial, channelNo,
        // alarmType as AlarmType maps it, customTypeName), kept as an unread alarm message and pushed to the app.
        s.rest("/standin/alarm", r -> {
            String serial = r.require("deviceSerial");
            if (!st.devices.containsKey(serial)) {
                throw CloudException.http(404, "no such device");
            }
            String time = CloudState.now();
            JsonObject alarm = obj("alarmLogId", st.nextId("alarm-raised-"), "deviceSerial", serial,
                    "channelNo", r.intParam("channelNo", 1), "alarmStartTime", time, "alarmTime", time,
                    "alarmType", r.intParam("alarmType", 0), "customTypeName", r.param("customTypeName"), "readStatus", 0);
            st.alarms.add(alarm);
            JsonObject pushed = withDeviceName(st, alarm);
            AndroidpnUtils.receiveAlarm(pushed.toString());
            return pushed;
        });
        s.legacy("/api/message/leaves/get", r -> {
            Account a = r.account();
            // senderType 0 (or none): messages of every sender; else those of that sender type only.
            int senderType = r.intParam("senderType", 0);
            JsonArray items = new JsonArray();
            for (JsonObject leave : newestFirst(st, a, st.leaves, "createTime", r.param("lastTime"))) {
                if ((senderType == 0 || num(leave, "senderType") == senderType)
                        && items.size() < Math.max(1, r.intParam("pageSize", 15))) {
                    items.add(withDeviceName(st, leave));
                }
            }
            return obj("leaveItems", items);
        });
        s.legacy("/api/message/leave/read", r -> {
            Account a = r.account();
            for (JsonObject leave : st.leaves) {
                if (visible(st, a, leave) && text(leave, "messageId").equals(r.require("messageId"))) {
                    leave.addProperty("status", 1);
                }
            }
            return null;
        });
        s.legacy("/api/message/leave/save", r -> {
            Account a = r.account();
            JsonObject d = st.device(a, r.require("deviceSerial"), false);
            String time = CloudState.now();
            st.leaves.add(obj("messageId", st.nextId("leave-"), "deviceSerial", CloudState.serial(d),
                    "contentType", r.intParam("contentType", 0),
                    "createTime", time, "updateTime", time, "duration", r.intParam("duration", 0),
                    "strRev", r.param("messageId"), "msgDirection", 1, "senderName", r.param("senderName"),
                    "senderType", r.intParam("senderType", 0), "status", 1));
            return null;
        });
        s.legacy("/api/message/leave/delete", r -> remove(st, r.account(), st.leaves, "messageId", r.require("messageId")));
    }

    /** Messages of the account's visible devices older than lastTime (all when empty), newest first. */
    private static List<JsonObject> newestFirst(CloudState st, Account a, List<JsonObject> all, String timeKey,
                                                String lastTime) {
        List<JsonObject> result = new ArrayList<JsonObject>();
        for (JsonObject m : all) {
            if (visible(st, a, m) && (lastTime.isEmpty() || text(m, timeKey).compareTo(lastTime) < 0)) {
                result.add(m);
            }
        }
        result.sort((x, y) -> text(y, timeKey).compareTo(text(x, timeKey)));
        return result;
    }

    /** A copy of the message carrying its device's current name. */
    private static JsonObject withDeviceName(CloudState st, JsonObject message) {
        JsonObject item = message.deepCopy();
        item.addProperty("deviceName", text(st.devices.get(text(message, "deviceSerial")), "name"));
        return item;
    }

    /** Removes the account's messages whose idKey is among the comma-separated ids. */
    private static Object remove(CloudState st, Account a, List<JsonObject> all, String idKey, String ids) {
        List<String> wanted = Arrays.asList(ids.split(","));
        for (Iterator<JsonObject> it = all.iterator(); it.hasNext(); ) {
            JsonObject m = it.next();
            if (visible(st, a, m) && wanted.contains(text(m, idKey))) {
                it.remove();
            }
        }
        return null;
    }

    /** Whether the message belongs to a device the account owns or has accepted as a share. */
    private static boolean visible(CloudState st, Account a, JsonObject message) {
        return st.visible(a, text(message, "deviceSerial"));
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject device(CloudState st, Request r, String param) throws CloudException {
        return st.device(r.account(), r.require(param), false);
    }

    private static JsonObject online(CloudState st, Request r, String param) throws CloudException {
        return st.device(r.account(), r.require(param), true);
    }

    private static int num(JsonObject o, String name) {
        return o != null && o.has(name) ? o.get(name).getAsInt() : 0;
    }
}
