/*
 * Stand-in for the cloud REST server (an outside service in the real app): the account paths -
 * login/logout, registration, passwords, terminal binding, guest ("weak") users, tokens, server
 * info and the server domain.
 */
package cloudstandin;

import static cloudstandin.CloudState.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;

import javax.imageio.ImageIO;

import cloudstandin.CloudServer.CloudException;
import cloudstandin.CloudServer.Request;
import cloudstandin.CloudState.Account;
import cloudstandin.CloudState.Terminal;

/**
 * Account handlers. Passwords travel as lower-case MD5 hex, as the app sends them. Verification
 * codes are printed on the console ({@code [cloud] code for <target>: <code>}).
 */
final class AccountRoutes {

    private AccountRoutes() {
    }

    static void install(CloudServer s, final CloudState st) {
        // legacy form API (paths as written in the app)
        s.legacy("/api/user/login", r -> login(st, r));
        s.legacy("/api/user/logout", r -> {
            st.endSession(r.session());
            return null;
        });
        s.legacy("/api/user/password/modify", r -> {
            Account a = r.account();
            if (!a.passwordMd5.equalsIgnoreCase(r.param("oldPassword"))) {
                throw CloudException.fail(CloudState.WRONG_PASSWORD, "wrong password");
            }
            a.passwordMd5 = r.require("newPassword").toLowerCase();
            a.invited = false;
            return null;
        });
        s.legacy("/api/user/sms/check", r -> {
            Account a = st.existing(r.require("account"));
            if (!st.checkCode(CloudState.contact(a), null, r.require("smsCode"), false)) {
                throw CloudException.fail(CloudState.WRONG_CODE, "wrong verification code");
            }
            return null;
        });
        s.legacy("/api/social/oauth/bind", r -> {
            Account a = st.checkPassword(r.require("userName"), r.param("password"));
            a.oauthTokens.add(r.require("oAuthAccToken"));
            return null;
        });
        s.legacy("/api/user/token/get", r -> {
            CloudState.Session session = r.session();
            int count = Math.max(1, Math.min(100, r.intParam("count", 30)));
            JsonArray tokens = new JsonArray();
            session.tokens.clear();
            for (int i = 0; i < count; i++) {
                String token = st.randomHex(16);
                session.tokens.add(token);
                tokens.add(token);
            }
            return tokens;
        });
        s.legacy("/api/server/info/get", r -> {
            r.session();
            URI uri = URI.create(st.baseUrl);
            return obj("dcLogAddr", uri.getHost(), "dcLogPort", uri.getPort());
        });
        s.legacy("/checkcodeServlet", r -> codeImage(st.issueImageCode(r.param("indexCode"))));
        for (String path : new String[] {"/api/other/data/report", "/api/other/data/client/report",
                "/api/report/videoStat"}) {
            s.legacy(path, r -> {
                st.reports.add(r.account().userId + " " + r.path + " " + r.param("reportData"));
                return null;
            });
        }

        // Retrofit API: guest users, user config, domain (paths as chosen in the interfaces)
        s.rest("/api/user/weak/open", r -> {
            Account guest = st.newAccount(true);
            guest.userName = guest.userId;
            guest.weakToken = st.randomHex(16);
            return obj("weakUserAvailable", 1, "weakUserToken", guest.weakToken);
        });
        s.rest("/api/user/weak/validate", r -> {
            String token = r.require("weakUserToken");
            for (Account a : st.accounts.values()) {
                if (a.guest && a.weakToken.equals(token)) {
                    return obj("sessionId", st.openSession(a).id);
                }
            }
            throw CloudException.fail(CloudState.USER_NOT_EXIST, "unknown guest token");
        });
        s.rest("/api/user/config/get", r -> obj("evaluation", false, "config", r.account().config.deepCopy(),
                "interval", 300));
        s.rest("/api/domain/get", r -> {
            r.intParam("countryId", 0); // every country is served here
            return obj("domain", st.baseUrl);
        });

        installTerminals(s, st);
        installRegister(s, st);
    }

    // ---------------------------------------------------------------- login

    private static JsonObject login(CloudState st, Request r) throws CloudException {
        Account a = st.existing(r.require("account"));
        if (a.frozen) {
            throw CloudException.fail(CloudState.USER_FROZEN, "user is frozen");
        }
        String oAuth = r.param("oAuth");
        if (!oAuth.isEmpty()) {
            // third-party sign-in: the access token must have been bound to this account
            if (!a.oauthTokens.contains(oAuth)) {
                throw CloudException.fail(CloudState.USER_NOT_EXIST, "sign-in not bound to an account");
            }
        } else {
            String imageCode = r.param("imageCode");
            if (a.wrongPasswords >= CloudState.WRONG_PASSWORDS_BEFORE_IMAGE_CODE && !st.takeImageCode(imageCode)) {
                throw imageCode.isEmpty() ? CloudException.fail(CloudState.IMAGE_CODE_NEEDED, "image code needed")
                        : CloudException.fail(CloudState.WRONG_CODE, "wrong image code");
            }
            if (!a.passwordMd5.equalsIgnoreCase(r.param("password"))) {
                a.wrongPasswords++;
                throw CloudException.fail(CloudState.WRONG_PASSWORD, "wrong password");
            }
        }
        a.wrongPasswords = 0;
        String sign = r.param("featureCode");
        Terminal terminal = null;
        if (!sign.isEmpty()) {
            terminal = a.terminals.get(sign);
            if (a.openTerminal == 1 && (terminal == null || !terminal.bound)) {
                // one-terminal binding: a new terminal signs in with the code sent to the contact;
                // with the most terminals bound already, it is first told so (1069, with the bound
                // terminals to delete). The code proves the owner, so a terminal signing in with it
                // is bound even then: the app deletes the terminals picked right after.
                String code = r.param("smCode");
                if (code.isEmpty()) {
                    if (a.boundTerminals() >= CloudState.MAX_BOUND_TERMINALS) {
                        throw overMax(a);
                    }
                    throw CloudException.fail(CloudState.TERMINAL_VERIFY, "terminal needs verification");
                }
                bindTerminal(st, a, sign, r.param("cuName"), code, false);
                terminal = a.terminals.get(sign);
            } else if (terminal == null) {
                terminal = newTerminal(a, sign, r.param("cuName"));
            }
            terminal.time = CloudState.now();
        }
        CloudState.Session session = st.openSession(a);
        JsonArray bindList = new JsonArray();
        for (Terminal t : a.terminals.values()) {
            bindList.add(terminalJson(t));
        }
        JsonObject user = obj("indexCode", a.userName, "email", a.email,
                "phone", a.phone.isEmpty() ? "" : a.areaCode + a.phone, "contact", a.userName,
                "fixedPhone", "", "location", a.areaInfo, "companyAddress", "", "category", 0,
                "homeTitle", a.userName, "avatarPath", "", "userType", 0, "areaId", a.areaId,
                "areaInfo", a.areaInfo);
        return obj("sessionId", session.id, "userId", a.userId, "userInfo", user,
                "areaDomain", st.baseUrl, "httpDomain", st.baseUrl, "cloudserviceShield", 0,
                "authType", a.invited ? "InviteLogin" : "",
                "bindTerminalList", bindList,
                "userBindType", (a.phone.isEmpty() ? 0 : 1) | (a.email.isEmpty() ? 0 : 2), // 1 phone, 2 e-mail on file
                "bindTerminal", terminal != null && terminal.bound ? 1 : 0, "openTerminal", a.openTerminal);
    }

    // ---------------------------------------------------------------- terminal binding

    private static void installTerminals(CloudServer s, final CloudState st) {
        s.rest("/api/user/terminal/status", r -> {
            Account a = r.account();
            Terminal t = a.terminals.get(r.param("sign"));
            return obj("isBindTerminal", t != null && t.bound ? 1 : 0, "isOpenTerminal", a.openTerminal);
        });
        s.rest("/api/user/terminal/enable", r -> {
            Account a = r.account();
            int enable = r.intParam("enable", -1);
            if (enable != 0 && enable != 1) {
                throw CloudException.http(400, "enable must be 0 or 1");
            }
            Terminal t = a.terminals.get(r.param("sign"));
            if (a.openTerminal != enable && (t == null || !t.bound)) {
                throw verifyFirst(a);
            }
            a.openTerminal = enable;
            return null;
        });
        s.rest("/api/user/terminal/list", r -> {
            JsonArray list = new JsonArray();
            for (Terminal t : r.account().terminals.values()) {
                list.add(terminalJson(t));
            }
            return obj("terminalList", list);
        });
        s.rest("/api/user/terminal/delete", r -> {
            Account a = byPasswordOrSession(st, r);
            Terminal current = a.terminals.get(r.param("currentSign"));
            if (a.openTerminal == 1 && (current == null || !current.bound)) {
                throw verifyFirst(a);
            }
            for (String sign : r.require("signs").split(",")) {
                a.terminals.remove(sign.trim());
            }
            return null;
        });
        s.rest("/api/user/terminal/code/send", r -> {
            Account a = byPasswordOrSession(st, r);
            st.issueCode(CloudState.contact(a), "terminal");
            return null;
        });
        s.rest("/api/user/terminal/bind", r -> {
            Account a = r.account();
            bindTerminal(st, a, r.require("sign"), r.param("name"), r.require("validateCode"), true);
            // binding a terminal by code is how the one-terminal binding is switched on
            a.openTerminal = 1;
            return null;
        });
    }

    /**
     * Binds the terminal with the code sent to the account's contact (1011 wrong code; 1069 when
     * limited and the most terminals are bound already).
     */
    private static void bindTerminal(CloudState st, Account a, String sign, String name, String code,
            boolean limited) throws CloudException {
        String contact = CloudState.contact(a);
        if (!st.checkCode(contact, "terminal", code, false)) {
            throw CloudException.fail(CloudState.WRONG_CODE, "wrong verification code");
        }
        Terminal t = a.terminals.get(sign);
        if (limited && (t == null || !t.bound) && a.boundTerminals() >= CloudState.MAX_BOUND_TERMINALS) {
            throw overMax(a);
        }
        st.checkCode(contact, "terminal", code, true);
        if (t == null) {
            t = newTerminal(a, sign, name);
        }
        t.bound = true;
        t.time = CloudState.now();
    }

    private static Terminal newTerminal(Account a, String sign, String name) {
        Terminal t = new Terminal();
        t.sign = sign;
        t.name = name;
        t.time = CloudState.now();
        a.terminals.put(sign, t);
        return t;
    }

    private static JsonObject terminalJson(Terminal t) {
        return obj("sign", t.sign, "signType", t.bound ? "Bind" : "Login", "name", t.name, "type", 1,
                "lastModifytime", t.time);
    }

    /** 1069 with the contact the code can go to and the bound terminals (TerminalBIndOverMaxResp). */
    private static CloudException overMax(Account a) throws CloudException {
        JsonArray list = new JsonArray();
        for (Terminal t : a.terminals.values()) {
            if (t.bound) {
                list.add(terminalJson(t));
            }
        }
        return CloudException.fail(CloudState.TERMINALS_FULL, "too many bound terminals",
                obj("contact", CloudState.fuzzyContact(a), "terminalObject", obj("terminalList", list)));
    }

    /** 6004 with the contact the code can go to (TerminalBindUserInfoResp.contact). */
    private static CloudException verifyFirst(Account a) throws CloudException {
        return CloudException.fail(CloudState.BIND_VERIFY, "verify by code first",
                obj("contact", CloudState.fuzzyContact(a)));
    }

    /** The account named by account + password (MD5) when given, else the session's. */
    private static Account byPasswordOrSession(CloudState st, Request r) throws CloudException {
        if (!r.param("account").isEmpty()) {
            return st.checkPassword(r.param("account"), r.param("password"));
        }
        return r.account();
    }

    // ---------------------------------------------------------------- registration, password reset

    /* Paths and fields of the app's RegisterApi / PasswordApi. */
    private static void installRegister(CloudServer s, final CloudState st) {
        for (final String kind : new String[] {"email", "phone"}) {
            s.rest("/api/user/register/code/" + kind, r -> {
                String target = r.require(kind);
                notRegistered(st, target);
                st.issueCode(target, "register");
                return null;
            });
        }
        s.rest("/api/user/register/code/check", r -> checkCode(st, r, "register",
                r.param("phone").isEmpty() ? r.param("email") : r.param("phone")));
        s.rest("/api/user/register", r -> {
            String email = r.param("email");
            String phone = r.param("phone");
            String target = phone.isEmpty() ? r.require("email") : phone;
            String password = r.require("password");
            notRegistered(st, target);
            if (!st.checkCode(target, "register", r.require("verCode"), true)) {
                throw CloudException.fail(CloudState.WRONG_CODE, "wrong verification code");
            }
            Account a = st.newAccount(false);
            a.userName = target;
            a.email = email;
            a.phone = CloudState.digits(phone);
            a.areaCode = r.intParam("phoneAreaCode", 0) > 0 ? r.param("phoneAreaCode") : "";
            a.areaInfo = r.param("areaName");
            a.passwordMd5 = password.toLowerCase();
            return null;
        });
        s.rest("/api/user/area/save", r -> {
            r.account().areaInfo = r.require("areaName");
            return null;
        });
        s.rest("/api/user/phone/bind", r -> {
            Account a = st.checkPassword(r.require("account"), r.param("password"));
            String phone = r.require("phone");
            notRegistered(st, phone);
            if (!st.checkCode(phone, "register", r.require("verCode"), true)) {
                throw CloudException.fail(CloudState.WRONG_CODE, "wrong verification code");
            }
            a.phone = CloudState.digits(phone);
            a.areaCode = CloudState.digits(r.param("areaName"));
            return null;
        });
        s.rest("/api/user/password/reset/code", r -> {
            String sendId = r.require("sendId");
            st.existing(sendId);
            st.issueCode(sendId, "reset");
            return null;
        });
        s.rest("/api/user/password/reset/check", r -> checkCode(st, r, "reset", r.param("sendId")));
        s.rest("/api/user/password/reset", r -> {
            String sendId = r.require("sendId");
            Account a = st.existing(sendId);
            String password = r.require("newPwd");
            if (!st.checkCode(sendId, "reset", r.require("token"), true)) {
                throw CloudException.fail(CloudState.WRONG_CODE, "wrong verification code");
            }
            a.passwordMd5 = password.toLowerCase();
            a.invited = false;
            a.wrongPasswords = 0;
            st.endSessions(a);
            return null;
        });
    }

    private static void notRegistered(CloudState st, String name) throws CloudException {
        if (st.findAccount(name) != null) {
            throw CloudException.fail(CloudState.USER_EXISTS, "already registered");
        }
    }

    /** verCode checked for the target when one is given, else against every live code of the purpose. */
    private static JsonObject checkCode(CloudState st, Request r, String purpose, String target)
            throws CloudException {
        String code = r.require("verCode");
        boolean ok = target.isEmpty() ? st.anyCode(purpose, code) : st.checkCode(target, purpose, code, false);
        if (!ok) {
            throw CloudException.fail(CloudState.WRONG_CODE, "wrong verification code");
        }
        return null;
    }

    // ---------------------------------------------------------------- image code

    /** Segments a-g of the digits 0-9 (bit 0 = a ... bit 6 = g). */
    private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
    /** x, y, width, height of segments a-g in a 17x29 cell. */
    private static final int[][] BARS = {{2, 0, 12, 3}, {14, 2, 3, 12}, {14, 15, 3, 12}, {2, 26, 12, 3},
            {0, 15, 3, 12}, {0, 2, 3, 12}, {2, 13, 12, 3}};

    /** A PNG showing the digits as seven-segment figures (drawn without fonts). */
    private static byte[] codeImage(String digits) {
        BufferedImage img = new BufferedImage(20 + digits.length() * 24, 41, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(Color.DARK_GRAY);
        for (int i = 0; i < digits.length(); i++) {
            int mask = SEGMENTS[digits.charAt(i) - '0'];
            for (int b = 0; b < BARS.length; b++) {
                if ((mask & (1 << b)) != 0) {
                    g.fillRect(10 + i * 24 + BARS[b][0], 6 + BARS[b][1], BARS[b][2], BARS[b][3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
