/*
 * Stand-in for the cloud REST server (an outside service in the real app): its data and shared
 * rules, held in memory and seeded from one data file (stubs/cloud-data.json).
 */
package cloudstandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hikvision.netsdk.HCNetSDK;
import com.oblatix.stream.EZStreamClientManager;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cloudstandin.CloudServer.CloudException;
import unnamed.PyronixController;

/**
 * Accounts, sessions, verification codes, devices with their cameras, shares and messages. Callers
 * hold the lock of this object (CloudServer runs every handler under it).
 */
public final class CloudState {

    // Server result codes; the app shows code c as c + 100000 (1014 -> 101014).
    /** Name, phone or e-mail already registered (the stand-in's own code; no screen reads it yet). */
    static final int USER_EXISTS = 1001;
    static final int WRONG_CODE = 1011;
    static final int USER_NOT_EXIST = 1013;
    static final int WRONG_PASSWORD = 1014;
    /** Too many wrong passwords: the login needs the image code from /checkcodeServlet. */
    static final int IMAGE_CODE_NEEDED = 1015;
    static final int USER_FROZEN = 1016;
    /** No phone or e-mail to send a code to. */
    static final int NO_CONTACT = 1060;
    /** The account has as many bound terminals as allowed. */
    static final int TERMINALS_FULL = 1069;
    static final int DEVICE_NOT_EXIST = 2000;
    static final int DEVICE_OFFLINE = 2003;
    /** The device is already one of the account's. */
    static final int DEVICE_ADDED = 2030;
    /** One-terminal binding is on and this terminal is not bound: verify it by code first. */
    static final int TERMINAL_VERIFY = 6002;
    /** Changing the binding needs a code sent to the account's contact. */
    static final int BIND_VERIFY = 6004;

    static final int MAX_BOUND_TERMINALS = 3;
    static final int WRONG_PASSWORDS_BEFORE_IMAGE_CODE = 3;
    private static final long SESSION_IDLE_MS = 12L * 60 * 60 * 1000;
    private static final long CODE_LIFE_MS = 10L * 60 * 1000;
    /**
     * Device keys that are the server's own, not DeviceItem fields: cameras [{channelNo, cameraName}],
     * lan {user, password} (with localIp/localPort), verifyCode (to add it back), owner, settings
     * (what the app configured), and optional switches {type: status}, cloudFiles, detectors, upgrade
     * (a newer firmware: latestVersion, desc).
     */
    private static final Set<String> INTERNAL = new HashSet<String>(Arrays.asList(
            "cameras", "lan", "verifyCode", "owner", "settings", "switches", "cloudFiles", "detectors", "entraceGuard",
            "upgrade"));

    /** A user account; guests ("weak users") have a token instead of a password. */
    public static final class Account {
        public String userId;
        public String userName = "";
        public String email = "";
        public String areaCode = "";
        public String phone = "";
        String passwordMd5 = "";
        int areaId;
        String areaInfo = "";
        boolean guest;
        boolean frozen;
        boolean invited;
        String weakToken = "";
        int openTerminal;
        int wrongPasswords;
        JsonObject config = new JsonObject();
        final Map<String, Terminal> terminals = new LinkedHashMap<String, Terminal>();
        /** Serials of the devices the account owns, in list order. */
        final List<String> devices = new ArrayList<String>();
        /** Access tokens of third-party sign-ins bound to the account. */
        final Set<String> oauthTokens = new HashSet<String>();

        int boundTerminals() {
            return (int) terminals.values().stream().filter(t -> t.bound).count();
        }
    }

    /** A phone/tablet/computer that signed in (sign = its hardware code). */
    static final class Terminal {
        String sign;
        String name = "";
        boolean bound;
        String time;
    }

    public static final class Session {
        public String id;
        public Account account;
        long lastUsed;
        final List<String> tokens = new ArrayList<String>();
    }

    /** A device offered by its owner to an account; state 0 offered, 1 accepted, 2 rejected. */
    static final class Share {
        String shareId;
        String owner;
        String shareTime;
        String serial;
        String toUserId;
        int state;
        /** Bits of what the owner lets the account do with the cameras (bit 1 playback). */
        int permission;
    }

    private static final class Code {
        String value;
        String purpose;
        long expires;
    }

    final String baseUrl;
    final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    /** Every device by serial, with its cameras and the server's own keys. */
    final Map<String, JsonObject> devices = new LinkedHashMap<String, JsonObject>();
    /** Devices deleted from an account; adding one back needs its verification code. */
    final Set<String> freeDevices = new HashSet<String>();
    final List<Share> shares = new ArrayList<Share>();
    final List<JsonObject> alarms = new ArrayList<JsonObject>();
    final List<JsonObject> leaves = new ArrayList<JsonObject>();
    final List<String> reports = new ArrayList<String>();
    private final Map<String, Session> sessions = new HashMap<String, Session>();
    private final Map<String, Code> codes = new HashMap<String, Code>();
    private final Set<String> imageCodes = new HashSet<String>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1;

    CloudState(String baseUrl, Path dataFile) {
        this.baseUrl = baseUrl;
        JsonObject data;
        try {
            data = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8))
                    .getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read cloud data " + dataFile.toAbsolutePath(), e);
        }
        Account account = readAccount(data.getAsJsonObject("account"));
        for (JsonElement e : list(data, "accounts")) {
            readAccount(e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("devices")) {
            addDevice(e.getAsJsonObject(), account.userName);
            account.devices.add(serial(e.getAsJsonObject()));
        }
        for (JsonElement e : list(data, "freeDevices")) {
            addDevice(e.getAsJsonObject(), "");
            freeDevices.add(serial(e.getAsJsonObject()));
        }
        for (JsonElement e : list(data, "shares")) {
            JsonObject s = e.getAsJsonObject();
            Share share = new Share();
            share.shareId = text(s, "shareId");
            share.owner = text(s, "owner");
            share.shareTime = text(s, "shareTime");
            share.serial = serial(s.getAsJsonObject("device"));
            share.toUserId = account.userId;
            share.state = s.has("state") ? s.get("state").getAsInt() : 0;
            share.permission = s.has("permission") ? s.get("permission").getAsInt() : 0;
            addDevice(s.getAsJsonObject("device"), share.owner);
            shares.add(share);
        }
        for (JsonElement e : list(data, "alarms")) {
            alarms.add(e.getAsJsonObject());
        }
        for (JsonElement e : list(data, "leaves")) {
            leaves.add(e.getAsJsonObject());
        }
    }

    /** An account of the data file: the seeded one ("account") or another one ("accounts", owning no devices). */
    private Account readAccount(JsonObject a) {
        Account account = new Account();
        account.userId = text(a, "userId");
        account.userName = text(a, "userName");
        account.email = text(a, "email");
        account.areaCode = digits(text(a, "areaCode"));
        account.phone = digits(text(a, "phone"));
        account.passwordMd5 = md5(text(a, "password"));
        account.areaId = a.has("areaId") ? a.get("areaId").getAsInt() : 0;
        account.areaInfo = text(a, "areaInfo");
        account.frozen = a.has("frozen") && a.get("frozen").getAsBoolean();
        // made by another user's invitation: logs in as InviteLogin until it sets its own password
        account.invited = a.has("invited") && a.get("invited").getAsBoolean();
        account.config = a.has("config") ? a.getAsJsonObject("config") : new JsonObject();
        // optional one-terminal binding state: openTerminal 0/1, terminals [{sign, name, bound, time}]
        account.openTerminal = a.has("openTerminal") ? a.get("openTerminal").getAsInt() : 0;
        for (JsonElement e : list(a, "terminals")) {
            JsonObject t = e.getAsJsonObject();
            Terminal terminal = new Terminal();
            terminal.sign = text(t, "sign");
            terminal.name = text(t, "name");
            terminal.bound = t.has("bound") && t.get("bound").getAsBoolean();
            terminal.time = text(t, "time");
            account.terminals.put(terminal.sign, terminal);
        }
        accounts.put(account.userId, account);
        return account;
    }

    /** Adds a device; one reachable on the LAN is made known to the device SDK stand-in. */
    private void addDevice(JsonObject device, String owner) {
        devices.put(serial(device), device);
        device.addProperty("owner", owner);
        device.add("settings", new JsonObject());
        if (device.has("encryptStatus") && device.get("encryptStatus").getAsInt() == 1) {
            // The device's video is encrypted with its verification code.
            EZStreamClientManager.registerDeviceKey(serial(device), text(device, "verifyCode"));
        }
        if (device.has("lan")) {
            JsonObject lan = device.getAsJsonObject("lan");
            HCNetSDK.DeviceEntry entry = HCNetSDK.registerDevice(text(device, "localIp"),
                    device.get("localPort").getAsInt(), text(lan, "user"), text(lan, "password"));
            entry.serial = serial(device);
            entry.channelCount = list(device, "cameras").size();
        }
        if (device.has("panel")) {
            PyronixController.getInstance().addPanel(serial(device), device.remove("panel").toString());
        }
    }

    // ---------------------------------------------------------------- accounts and sessions

    /** The account whose user name, e-mail or phone (with or without its area code) is the name. */
    Account findAccount(String name) {
        String digits = name.matches("[+0-9 ()-]+") ? digits(name) : "";
        for (Account a : accounts.values()) {
            if (!a.guest && (name.equalsIgnoreCase(a.userName) || (!a.email.isEmpty() && name.equalsIgnoreCase(a.email))
                    || (!digits.isEmpty() && !a.phone.isEmpty()
                    && (digits.equals(a.phone) || digits.equals(a.areaCode + a.phone))))) {
                return a;
            }
        }
        return null;
    }

    /** The account named (1013 when there is none). */
    Account existing(String name) throws CloudException {
        Account a = findAccount(name);
        if (a == null) {
            throw CloudException.fail(USER_NOT_EXIST, "user does not exist");
        }
        return a;
    }

    /** The account named, with its password (MD5 hex) checked: 1013 / 1014 otherwise. */
    Account checkPassword(String name, String passwordMd5) throws CloudException {
        Account a = existing(name);
        if (!a.passwordMd5.equalsIgnoreCase(passwordMd5)) {
            throw CloudException.fail(WRONG_PASSWORD, "wrong password");
        }
        return a;
    }

    Account newAccount(boolean guest) {
        Account a = new Account();
        a.userId = (guest ? "g-" : "u-") + (20000 + nextId++);
        a.guest = guest;
        accounts.put(a.userId, a);
        return a;
    }

    Session openSession(Account account) {
        Session s = new Session();
        s.id = randomHex(16);
        s.account = account;
        s.lastUsed = System.currentTimeMillis();
        sessions.put(s.id, s);
        return s;
    }

    /** The live session with this id (its idle time restarts), or null. */
    Session session(String id) {
        Session s = sessions.get(id);
        long now = System.currentTimeMillis();
        if (s != null && now - s.lastUsed > SESSION_IDLE_MS) {
            sessions.remove(id);
            s = null;
        }
        if (s != null) {
            s.lastUsed = now;
        }
        return s;
    }

    void endSession(Session s) {
        sessions.remove(s.id);
    }

    void endSessions(Account a) {
        sessions.values().removeIf(s -> s.account == a);
    }

    // ---------------------------------------------------------------- verification codes

    /** Issues a 6-digit code for the target (phone or e-mail); it is "sent" to the console. */
    void issueCode(String target, String purpose) {
        Code code = new Code();
        code.value = String.format("%06d", random.nextInt(1000000));
        code.purpose = purpose;
        code.expires = System.currentTimeMillis() + CODE_LIFE_MS;
        codes.put(target.toLowerCase(), code);
        System.out.println("[cloud] code for " + target + ": " + code.value);
    }

    /** Whether value is the live code of the target (any purpose when purpose is null). */
    boolean checkCode(String target, String purpose, String value, boolean consume) {
        Code code = codes.get(target.toLowerCase());
        boolean ok = live(code, purpose, value);
        if (ok && consume) {
            codes.remove(target.toLowerCase());
        }
        return ok;
    }

    /** Whether value is a live code of this purpose for any target. */
    boolean anyCode(String purpose, String value) {
        return codes.values().stream().anyMatch(code -> live(code, purpose, value));
    }

    private static boolean live(Code code, String purpose, String value) {
        return code != null && code.expires > System.currentTimeMillis() && code.value.equals(value)
                && (purpose == null || purpose.equals(code.purpose));
    }

    /** A new 4-digit image code, printed like the other codes. */
    String issueImageCode(String indexCode) {
        String value = String.format("%04d", random.nextInt(10000));
        imageCodes.add(value);
        System.out.println("[cloud] code for image/" + indexCode + ": " + value);
        return value;
    }

    boolean takeImageCode(String value) {
        return imageCodes.remove(value);
    }

    /** Where the account's codes go: its phone (with area code), else its e-mail; 1060 if neither. */
    static String contact(Account a) throws CloudException {
        if (a.phone.isEmpty() && a.email.isEmpty()) {
            throw CloudException.fail(NO_CONTACT, "account has no phone or e-mail");
        }
        return a.phone.isEmpty() ? a.email : "+" + a.areaCode + a.phone;
    }

    /** {type "PHONE"|"EMAIL", fuzzyContact} with the middle of the contact masked. */
    static JsonObject fuzzyContact(Account a) throws CloudException {
        String c = contact(a);
        String masked = a.phone.isEmpty() ? c.charAt(0) + "***" + c.substring(c.indexOf('@'))
                : c.substring(0, Math.max(1, c.length() - 7)) + "****" + c.substring(c.length() - 3);
        return obj("type", a.phone.isEmpty() ? "EMAIL" : "PHONE", "fuzzyContact", masked);
    }

    // ---------------------------------------------------------------- devices

    /** A device the account owns or has accepted as a share (2000 otherwise), online if asked (2003). */
    JsonObject device(Account a, String serial, boolean online) throws CloudException {
        JsonObject device = devices.get(serial);
        if (device == null || !visible(a, serial)) {
            throw CloudException.fail(DEVICE_NOT_EXIST, "device does not exist");
        }
        if (online && device.has("status") && device.get("status").getAsInt() != 1) {
            throw CloudException.fail(DEVICE_OFFLINE, "device is offline");
        }
        return device;
    }

    boolean visible(Account a, String serial) {
        return a.devices.contains(serial) || sharedSerials(a).contains(serial);
    }

    /** The devices shared with the account and accepted, in share order. */
    List<String> sharedSerials(Account a) {
        List<String> serials = new ArrayList<String>();
        for (Share s : shares) {
            if (s.state == 1 && s.toUserId.equals(a.userId)) {
                serials.add(s.serial);
            }
        }
        return serials;
    }

    /** The permission bits of the accepted share of the device to the account (0 for its own). */
    private int sharePermission(Account a, String serial) {
        for (Share s : shares) {
            if (s.state == 1 && s.toUserId.equals(a.userId) && s.serial.equals(serial)) {
                return s.permission;
            }
        }
        return 0;
    }

    /**
     * The DeviceItem the app reads (supportExt as JSON text; supportChannelNum its number of
     * cameras; shareType 1 for a received device).
     */
    JsonObject deviceItem(Account viewer, JsonObject device) {
        JsonObject item = new JsonObject();
        for (Map.Entry<String, JsonElement> e : device.entrySet()) {
            if (!INTERNAL.contains(e.getKey())) {
                item.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        if (device.has("supportExt") && device.get("supportExt").isJsonObject()) {
            item.addProperty("supportExt", device.get("supportExt").toString());
        }
        item.addProperty("supportChannelNum", list(device, "cameras").size());
        // What the app configured on the device (time zone, time format, language, defence plan)
        // comes back with it.
        JsonObject settings = device.has("settings") ? device.getAsJsonObject("settings") : new JsonObject();
        for (String[] name : new String[][] {{"timeZoneNo", "tzCode"}, {"timeFormat", "timeFormat"},
                {"daylightSaving", "daylightSaving"}, {"language", "language"}, {"timingPlan", "timingPlan"}}) {
            if (settings.has(name[0]) && !settings.get(name[0]).isJsonNull()) {
                item.add(name[1], settings.get(name[0]));
            }
        }
        // A door station's lock: state 1 while its door is closed (0) or locked (3).
        if (device.has("doorInfo")) {
            int door = device.getAsJsonObject("doorInfo").get("magneticStatus").getAsInt();
            item.add("lockStatus", obj("state", door == 0 || door == 3 ? 1 : 0));
        }
        if (device.has("upgrade")) {
            item.addProperty("versionStatus", 1);
        }
        item.addProperty("shareType", viewer.devices.contains(serial(device)) ? 0 : 1);
        item.addProperty("ownerName", text(device, "owner"));
        return item;
    }

    /** The CameraItems of a device, one per channel. */
    JsonArray cameraItems(Account viewer, JsonObject device) {
        JsonArray items = new JsonArray();
        String serial = serial(device);
        for (JsonElement e : list(device, "cameras")) {
            JsonObject cam = e.getAsJsonObject();
            int channel = cam.get("channelNo").getAsInt();
            items.add(obj("cameraId", serial + "-" + channel, "cameraName", text(cam, "cameraName"),
                    "deviceSerial", serial, "channelNo", channel,
                    "status", device.has("status") ? device.get("status").getAsInt() : 0,
                    "videoLevel", cam.has("videoLevel") ? cam.get("videoLevel").getAsInt() : 1,
                    "videoLevelInfo", cam.has("videoLevelInfo") ? text(cam, "videoLevelInfo") : "1-1-1",
                    "capability", "",
                    "shareType", viewer.devices.contains(serial) ? 0 : 1,
                    "permission", sharePermission(viewer, serial)));
        }
        return items;
    }

    /** {cameraItemList, deviceItemList, isStop} for one page (0-based) of the serials. */
    JsonObject page(Account viewer, List<String> serials, int pageStart, int pageSize) {
        JsonArray cameraList = new JsonArray();
        JsonArray deviceList = new JsonArray();
        for (String serial : slice(serials, pageStart, pageSize)) {
            deviceList.add(deviceItem(viewer, devices.get(serial)));
            cameraList.addAll(cameraItems(viewer, devices.get(serial)));
        }
        return obj("cameraItemList", cameraList, "deviceItemList", deviceList,
                "isStop", isLastPage(serials, pageStart, pageSize));
    }

    // ---------------------------------------------------------------- helpers

    /** Page (0-based) of a list. */
    static <T> List<T> slice(List<T> all, int page, int pageSize) {
        int size = Math.max(1, pageSize);
        int from = Math.min(all.size(), Math.max(0, page) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    static boolean isLastPage(List<?> all, int page, int pageSize) {
        return (Math.max(0, page) + 1) * Math.max(1, pageSize) >= all.size();
    }

    /** A JSON object from name/value pairs (null values are left out). */
    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            String name = (String) pairs[i];
            Object value = pairs[i + 1];
            if (value instanceof JsonElement) {
                o.add(name, (JsonElement) value);
            } else if (value instanceof Number) {
                o.addProperty(name, (Number) value);
            } else if (value instanceof Boolean) {
                o.addProperty(name, (Boolean) value);
            } else if (value != null) {
                o.addProperty(name, value.toString());
            }
        }
        return o;
    }

    static String text(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static JsonArray list(JsonObject o, String name) {
        return o.has(name) ? o.getAsJsonArray(name) : new JsonArray();
    }

    static String serial(JsonObject device) {
        return text(device, "deviceSerial");
    }

    static String digits(String s) {
        return s.replaceAll("[^0-9]", "");
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return String.format("%0" + (bytes * 2) + "x", new BigInteger(1, b));
    }

    String nextId(String prefix) {
        return prefix + (nextId++);
    }

    /** Lower-case hex MD5, as the app sends passwords. */
    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
