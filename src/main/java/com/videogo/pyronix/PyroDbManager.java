package com.videogo.pyronix;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.videogo.pyronix.bean.PyroMsgInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Local store of the alarm panel messages. They are kept as a JSON list in the app's
 * preferences.
 */
public class PyroDbManager {
    private static final String PREFS = "pyronix_messages";
    private static final String KEY_MESSAGES = "messages";
    private static final PyroDbManager INSTANCE = new PyroDbManager();

    private final Gson gson = new Gson();

    private PyroDbManager() {
    }

    public static PyroDbManager getInstance() {
        return INSTANCE;
    }

    /**
     * All stored messages, oldest first; an empty list when none are stored.
     */
    public synchronized List<PyroMsgInfo> getMsgList(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String json = prefs.getString(KEY_MESSAGES, null);
        List<PyroMsgInfo> list = null;
        if (json != null) {
            list = gson.fromJson(json, new TypeToken<List<PyroMsgInfo>>() { }.getType());
        }
        return list != null ? list : new ArrayList<PyroMsgInfo>();
    }
}
