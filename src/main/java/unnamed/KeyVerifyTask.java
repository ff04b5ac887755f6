package unnamed;

import android.content.Context;

import com.google.gson.JsonObject;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.List;

/**
 * Second step of fetching a device's key: the code the user received is sent with the device
 * serial, and the cloud answers the device's key. A wait dialog shows meanwhile. Execute with the
 * code as the only argument.
 */
public final class KeyVerifyTask extends HikAsyncTask<String, Void, String> {

    /** The screen waiting for the key. */
    public interface Listener {
        void onKeyFetched(String encryptKey);

        void onVerifyError(int errorCode);
    }

    private final DeviceInfoEx deviceInfo;
    private final Listener listener;
    private final LoadingDialog waitDialog;
    private int errorCode;

    public KeyVerifyTask(Context context, DeviceInfoEx deviceInfo, Listener listener) {
        this.deviceInfo = deviceInfo;
        this.listener = listener;
        this.waitDialog = new LoadingDialog(context);
    }

    @Override
    protected void onPreExecute() {
        waitDialog.show();
    }

    @Override
    protected String doInBackground(String... codes) {
        List<NameValuePair> params = ReflectionUtils.toParams(new BaseInfo());
        params.add(new BasicNameValuePair("deviceSerial", deviceInfo.getDeviceSerial()));
        params.add(new BasicNameValuePair("smsCode", codes[0]));
        try {
            JsonObject data = (JsonObject) SdkInitializer.getInstance().request(params,
                    "/api/device/encryptkey/get", new BaseResponse(JsonObject.class) {
                    });
            return data.get("encryptKey").getAsString();
        } catch (VideoGoNetSDKException e) {
            errorCode = e.getErrorCode();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String encryptKey) {
        waitDialog.dismiss();
        if (encryptKey != null) {
            listener.onKeyFetched(encryptKey);
        } else {
            listener.onVerifyError(errorCode);
        }
    }
}
