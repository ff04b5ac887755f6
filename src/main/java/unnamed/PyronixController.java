package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.videogo.pyronix.bean.PyronixInfo;
import com.videogo.util.LogUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client of third-party alarm panels, reached through the app's cloud server. Requests are
 * forms posted to {@code <api url>/api/pyronix/...}; answers are JSON
 * {@code {"resultCode":0, "resultDes":..., "info":{panel}}}. Results go to the handler given at
 * login: what 0 panel loaded, 1 text in obj, 2/3 area arg1 armed / arming failed,
 * 4/5 area arg1 disarmed / disarming failed.
 */
public final class PyronixController {
    private static final String TAG = "PyronixController";
    private static PyronixController instance;

    private final Gson gson = new Gson();
    private final Map<String, PyronixInfo> panels = new HashMap<String, PyronixInfo>();
    private final Map<String, Handler> handlers = new HashMap<String, Handler>();

    private PyronixController() {
    }

    public static synchronized PyronixController getInstance() {
        if (instance == null) {
            instance = new PyronixController();
        }
        return instance;
    }

    /** Logs in to the panel with its password and user name and loads its areas and outputs. */
    public void login(Context context, String deviceSerial, String password, String userName, Handler handler)
            throws UnsupportedEncodingException, JSONException, URISyntaxException {
        synchronized (this) {
            handlers.put(deviceSerial, handler);
        }
        FormBody body = new FormBody.Builder()
                .add("deviceSerial", deviceSerial)
                .add("password", password == null ? "" : password)
                .add("userName", userName == null ? "" : userName)
                .build();
        post("/api/pyronix/login", body, new LoginReply(deviceSerial));
    }

    /** The panel loaded by the last login, null before. */
    public synchronized PyronixInfo getPyronixInfo(String deviceSerial) {
        return panels.get(deviceSerial);
    }

    public void armArea(String deviceSerial, int areaNo, int type) {
        areaCommand("/api/pyronix/arm", deviceSerial, areaNo, type, 2, 3);
    }

    public void disarmArea(String deviceSerial, int areaNo, int type) {
        areaCommand("/api/pyronix/disarm", deviceSerial, areaNo, type, 4, 5);
    }

    /** Switches an output; only a failure is reported (as text). */
    public void setOutput(String deviceSerial, int outputNo, int type) {
        FormBody body = new FormBody.Builder()
                .add("deviceSerial", deviceSerial)
                .add("outputNo", String.valueOf(outputNo))
                .add("type", String.valueOf(type))
                .build();
        post("/api/pyronix/output", body, new AreaReply(deviceSerial, 0, -1, 1));
    }

    private void areaCommand(String path, String deviceSerial, int areaNo, int type,
                             int okWhat, int failWhat) {
        FormBody body = new FormBody.Builder()
                .add("deviceSerial", deviceSerial)
                .add("areaNo", String.valueOf(areaNo))
                .add("type", String.valueOf(type))
                .build();
        post(path, body, new AreaReply(deviceSerial, areaNo, okWhat, failWhat));
    }

    private void post(String path, FormBody body, Reply reply) {
        String url = AccountManager.getInstance().getApiUrl(false);
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        Request request;
        try {
            request = new Request.Builder().url(new URI(url + path).toString()).post(body).build();
        } catch (URISyntaxException | IllegalArgumentException e) {
            reply.onFailure("bad server address");
            return;
        }
        HttpClientFactory.getInstance(0).newCall(request).enqueue(new JsonCallback(reply));
    }

    private void send(String deviceSerial, int what, int arg1, String text) {
        Handler handler;
        synchronized (this) {
            handler = handlers.get(deviceSerial);
        }
        if (handler != null) {
            Message msg = handler.obtainMessage(what, arg1, 0, text);
            handler.sendMessage(msg);
        }
    }

    private interface Reply {
        void onSuccess(JSONObject json);

        void onFailure(String message);
    }

    // The callbacks below are named classes: the name PyronixController$1 belongs to the
    // top-level push-unregister callback, so this class must not get numbered anonymous classes.

    /** Stores the panel of a login answer and reports it (what 0), or the failure text (what 1). */
    private final class LoginReply implements Reply {
        private final String deviceSerial;

        LoginReply(String deviceSerial) {
            this.deviceSerial = deviceSerial;
        }

        @Override
        public void onSuccess(JSONObject json) {
            JSONObject info = json.optJSONObject("info");
            if (info == null) {
                send(deviceSerial, 1, 0, "no panel data");
                return;
            }
            PyronixInfo panel = gson.fromJson(info.toString(), PyronixInfo.class);
            synchronized (PyronixController.this) {
                panels.put(deviceSerial, panel);
            }
            send(deviceSerial, 0, 0, null);
        }

        @Override
        public void onFailure(String message) {
            send(deviceSerial, 1, 0, message);
        }
    }

    /**
     * Reports an area (or output) command: okWhat with the area on success (nothing when okWhat
     * is negative), failWhat on failure (what 1 carries the text, others the area).
     */
    private final class AreaReply implements Reply {
        private final String deviceSerial;
        private final int areaNo;
        private final int okWhat;
        private final int failWhat;

        AreaReply(String deviceSerial, int areaNo, int okWhat, int failWhat) {
            this.deviceSerial = deviceSerial;
            this.areaNo = areaNo;
            this.okWhat = okWhat;
            this.failWhat = failWhat;
        }

        @Override
        public void onSuccess(JSONObject json) {
            if (okWhat >= 0) {
                send(deviceSerial, okWhat, areaNo, null);
            }
        }

        @Override
        public void onFailure(String message) {
            if (failWhat == 1) {
                send(deviceSerial, 1, 0, message);
            } else {
                LogUtil.infoLog(TAG, "area " + areaNo + ": " + message);
                send(deviceSerial, failWhat, areaNo, null);
            }
        }
    }

    /** Turns the HTTP answer into a reply: resultCode 0 is success, anything else a failure. */
    private static final class JsonCallback implements Callback {
        private final Reply reply;

        JsonCallback(Reply reply) {
            this.reply = reply;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            reply.onFailure(e.getMessage());
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            String text = response.body().string();
            if (!response.isSuccessful()) {
                reply.onFailure("HTTP " + response.code());
                return;
            }
            try {
                JSONObject json = new JSONObject(text);
                if (json.optInt("resultCode", -1) == 0) {
                    reply.onSuccess(json);
                } else {
                    reply.onFailure(json.optString("resultDes", "error " + json.optString("resultCode")));
                }
            } catch (JSONException e) {
                reply.onFailure("bad answer");
            }
        }
    }
}
