/*
 * Stand-in for the third-party alarm panel's protocol client (an outside service in the real app):
 * its answer to the push unregistration that the app posts at log out.
 */
package unnamed;

import com.videogo.util.LogUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Answer of the panel push unregistration sent at logout; the outcome is only logged, logout goes
 * on either way.
 */
public final class PyronixController$1 implements Callback {
    final PyronixController controller;

    public PyronixController$1(PyronixController controller) {
        this.controller = controller;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        LogUtil.infoLog("PyroClientHelper", "unRegisterGcmPyro failed: " + e.getMessage());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            LogUtil.infoLog("PyroClientHelper", "unRegisterGcmPyro answer " + response.code() + ": " + response.body().string());
        } finally {
            response.close();
        }
    }
}
