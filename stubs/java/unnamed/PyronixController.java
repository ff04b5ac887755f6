/*
 * Stand-in for the third-party alarm panel's protocol client (an outside service in the real app,
 * which talks to the panel through its maker's cloud): it keeps each panel's areas, inputs,
 * outputs, users and history in memory, seeded by the cloud stand-in from the panel of its data
 * file, and answers through the handler given at login as the real client does.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.videogo.pyronix.bean.PyroAreaBean;
import com.videogo.pyronix.bean.PyroHistoryInfo;
import com.videogo.pyronix.bean.PyroInputBean;
import com.videogo.pyronix.bean.PyroOutputInfo;
import com.videogo.pyronix.bean.PyronixInfo;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;

/**
 * Handler messages: what 0 the panel (re)loaded, 1 a text in obj, 2/3 area arg1 armed / arming
 * refused, 4/5 area arg1 disarmed / disarming refused. A user may see and operate only the areas
 * given to it, and sees the history of those areas; an area does not arm while one of its inputs
 * is offline or in fault and not bypassed; an input is bypassed only while none of its areas is
 * armed; a successful output switch sends nothing.
 */
public final class PyronixController {
    private static PyronixController instance;

    /**
     * Where the app posts the push unregistration at log out: the panel maker's push host in the
     * real app. The cloud stand-in points it at itself when it starts; by default it is the
     * stand-in run alone on this machine (README).
     */
    public String pushRegisterUrl = "http://localhost:8088/pushregister.php";

    private final Gson gson = new Gson();
    private final Map<String, Panel> panels = new HashMap<String, Panel>();
    private final Map<String, Handler> handlers = new HashMap<String, Handler>();

    private PyronixController() {
    }

    public static synchronized PyronixController getInstance() {
        if (instance == null) {
            instance = new PyronixController();
        }
        return instance;
    }

    /** Makes a panel known (or resets it) from its JSON: users, areas, inputs, outputs, history. */
    public synchronized void addPanel(String deviceSerial, String json) {
        panels.put(deviceSerial, gson.fromJson(json, Panel.class));
    }

    /** Logs in with a panel user's name and code; what 0 when it matches, else what 1. */
    public synchronized void login(Context context, String deviceSerial, String password, String userName,
                                   Handler handler)
            throws UnsupportedEncodingException, JSONException, URISyntaxException {
        handlers.put(deviceSerial, handler);
        Panel panel = panels.get(deviceSerial);
        if (panel == null) {
            send(deviceSerial, 1, 0, "The panel cannot be reached");
            return;
        }
        panel.user = null;
        for (User user : panel.users) {
            if (user.name.equals(userName) && user.code.equals(password)) {
                panel.user = user;
            }
        }
        if (panel.user == null) {
            send(deviceSerial, 1, 0, "Wrong user name or code");
        } else {
            send(deviceSerial, 0, 0, null);
        }
    }

    /**
     * A copy of the panel as the logged-in user sees it (the user's areas, each with its inputs, and
     * the history of those areas and of the outputs); null before login.
     */
    public synchronized PyronixInfo getPyronixInfo(String deviceSerial) {
        Panel panel = panels.get(deviceSerial);
        if (panel == null || panel.user == null) {
            return null;
        }
        PyronixInfo info = new PyronixInfo();
        for (PyroAreaBean area : panel.areas) {
            if (!panel.user.areas.contains(area.areaId)) {
                continue;
            }
            area.inputs = new ArrayList<PyroInputBean>();
            for (PyroInputBean input : panel.inputs) {
                if (input.areaGroup.areaIds.contains(area.areaId)) {
                    area.inputs.add(input);
                }
            }
            info.areas.add(area);
        }
        info.outputs = panel.outputs;
        for (Entry entry : panel.history) {
            if (entry.areas.isEmpty() || !Collections.disjoint(entry.areas, panel.user.areas)) {
                info.history.add(entry);
            }
        }
        info.recordFilter.armFilter = panel.user.areas;
        info.recordFilter.disarmFilter = panel.user.areas;
        return gson.fromJson(gson.toJson(info), PyronixInfo.class);
    }

    public synchronized void armArea(String deviceSerial, int areaNo, int type) {
        Panel panel = panels.get(deviceSerial);
        PyroAreaBean area = panel == null ? null : panel.area(areaNo);
        boolean ok = area != null;
        if (ok) {
            for (PyroInputBean input : panel.inputs) {
                if (input.areaGroup.areaIds.contains(areaNo) && input.status != 1 && input.bypassState == 0) {
                    ok = false;
                }
            }
        }
        if (ok) {
            area.armState = type;
            area.statusText = "Armed";
            area.lastArm = panel.record(area.name + " armed", Collections.singletonList(areaNo));
        }
        send(deviceSerial, ok ? 2 : 3, areaNo, null);
    }

    public synchronized void disarmArea(String deviceSerial, int areaNo, int type) {
        Panel panel = panels.get(deviceSerial);
        PyroAreaBean area = panel == null ? null : panel.area(areaNo);
        if (area != null) {
            area.armState = 0;
            area.statusText = "Disarmed";
            area.lastDisarm = panel.record(area.name + " disarmed", Collections.singletonList(areaNo));
        }
        send(deviceSerial, area != null ? 4 : 5, areaNo, null);
    }

    /** Bypasses (type 1) or restores (0) an input, named as the panel lists it; what 0 reloads. */
    public synchronized void bypassInput(String deviceSerial, String inputName, int type) {
        Panel panel = panels.get(deviceSerial);
        PyroInputBean found = null;
        for (int i = 0; panel != null && panel.user != null && i < panel.inputs.size(); i++) {
            PyroInputBean input = panel.inputs.get(i);
            if (input.name.equals(inputName)) {
                found = input;
                for (int areaId : input.areaGroup.areaIds) {
                    if (panel.area(areaId) == null || panel.area(areaId).armState != 0) {
                        found = null;
                    }
                }
            }
        }
        if (found == null) {
            send(deviceSerial, 1, 0, "The input cannot be bypassed");
            return;
        }
        found.bypassState = type;
        panel.record(inputName + (type == 1 ? " bypassed" : " restored"), found.areaGroup.areaIds);
        send(deviceSerial, 0, 0, null);
    }

    /** Switches an output on (1) or off (0); only a refusal is reported (what 1). */
    public synchronized void setOutput(String deviceSerial, int outputNo, int type) {
        Panel panel = panels.get(deviceSerial);
        for (int i = 0; panel != null && panel.user != null && i < panel.outputs.size(); i++) {
            PyroOutputInfo output = panel.outputs.get(i);
            if (output.outputNo == outputNo && output.enabled == 1) {
                output.state = type;
                panel.record("Output " + outputNo + (type == 1 ? " on" : " off"), new ArrayList<Integer>());
                return;
            }
        }
        send(deviceSerial, 1, 0, "The output cannot be set");
    }

    private void send(String deviceSerial, int what, int arg1, String text) {
        Handler handler = handlers.get(deviceSerial);
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(what, arg1, 0, text));
        }
    }

    /** A panel user: its name, code and the areas it may operate and see the records of. */
    private static final class User {
        String name;
        String code;
        List<Integer> areas = new ArrayList<Integer>();
    }

    private static final class Panel {
        List<User> users = new ArrayList<User>();
        List<PyroAreaBean> areas = new ArrayList<PyroAreaBean>();
        List<PyroInputBean> inputs = new ArrayList<PyroInputBean>();
        List<PyroOutputInfo> outputs = new ArrayList<PyroOutputInfo>();
        List<Entry> history = new ArrayList<Entry>();
        transient User user;

        PyroAreaBean area(int areaId) {
            for (PyroAreaBean area : areas) {
                if (area.areaId == areaId && user != null && user.areas.contains(areaId)) {
                    return area;
                }
            }
            return null;
        }

        /**
         * Adds an event of these areas by the logged-in user to the history (newest first) and returns
         * its record.
         */
        PyroAreaBean.Record record(String event, List<Integer> areas) {
            PyroAreaBean.Record record = new PyroAreaBean.Record();
            record.operator = user.name;
            record.time = new SimpleDateFormat("dd/MM/yy HH:mm:ss", Locale.US).format(new Date());
            Entry entry = new Entry();
            entry.areas = areas;
            entry.time = record.time;
            // The panel's entries start with their kind: E for an event.
            entry.content = "E" + event + " by " + user.name;
            history.add(0, entry);
            return record;
        }
    }

    /** A history entry with the areas it tells of (none: an output's). */
    private static final class Entry extends PyroHistoryInfo {
        List<Integer> areas = new ArrayList<Integer>();
    }
}
