package unnamed;

import android.content.Context;

import com.videogo.common.HikAsyncTask;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BooleanResponse;
import com.videogo.util.ConnectionDetector;

/**
 * First step of fetching a device's key: the cloud sends a verification code to the account's
 * phone or e-mail. When it is sent the screen starts its resend countdown; a failure reports the
 * error code (99991 when there is no network).
 */
public final class KeyFetchTask extends HikAsyncTask<Void, Void, Integer> {

    /** The screen waiting for the code. */
    public interface Listener {
        /** The code is on its way: the resend countdown starts. */
        void onCountdownStart();

        void onKeyFetchError(int errorCode);
    }

    private final Context context;
    private final Listener listener;

    public KeyFetchTask(Context context, Listener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    /** Returns 0 when the code was sent, else the error code. */
    @Override
    protected Integer doInBackground(Void... params) {
        if (!ConnectionDetector.isNetworkAvailable(context)) {
            return 99991;
        }
        try {
            SdkInitializer.getInstance().request(new BaseInfo(), "/api/device/encryptkey/code", new BooleanResponse());
            return 0;
        } catch (VideoGoNetSDKException e) {
            return e.getErrorCode();
        }
    }

    @Override
    protected void onPostExecute(Integer errorCode) {
        if (errorCode == 0) {
            listener.onCountdownStart();
        } else {
            listener.onKeyFetchError(errorCode);
        }
    }
}
