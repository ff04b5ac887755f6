package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

import org.apache.http.NameValuePair;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Client of the legacy form API: posts form parameters to the cloud server (the account's domain,
 * else {@link AccountManager#defaultUrl}) plus the request path, and hands the answer to a parser.
 */
public final class SdkInitializer {
    private static final String TAG = "SdkInitializer";

    private static SdkInitializer instance;

    private final OkHttpClient client;

    private SdkInitializer() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();
    }

    /** Creates the shared client at app start. */
    public static void init(Context context) {
        getInstance();
    }

    public static synchronized SdkInitializer getInstance() {
        if (instance == null) {
            instance = new SdkInitializer();
        }
        return instance;
    }

    /** Posts a request bean (its value fields become the form). */
    public Object request(BaseInfo info, String path, BaseResponse parser) throws VideoGoNetSDKException {
        return request(ReflectionUtils.toParams(info), path, parser);
    }

    /**
     * Posts the form to {@code server + path} and returns what the parser reads from the answer.
     * The client's OS version, area and language are added when the form lacks them.
     * Errors: HTTP 400 -> 99994, 401 -> 99997, 403 -> 99990, other HTTP -> 99995, network -> 99991,
     * answer the parser cannot read -> 99993, server result codes as mapped by the parser.
     */
    public Object request(List<NameValuePair> params, String path, BaseResponse parser) throws VideoGoNetSDKException {
        FormBody.Builder form = new FormBody.Builder();
        Set<String> names = new HashSet<String>();
        for (NameValuePair pair : params) {
            names.add(pair.getName());
            form.add(pair.getName(), pair.getValue() == null ? "" : pair.getValue());
        }
        AppInfo appInfo = AppInfo.getInstance();
        addMissing(form, names, "osVersion", appInfo.osVersion);
        addMissing(form, names, "areaId", String.valueOf(appInfo.getAreaId()));
        addMissing(form, names, "lang", String.valueOf(Utils.getLanguageCode()));

        Request request = new Request.Builder().url(serverUrl() + path).post(form.build()).build();
        Response response;
        byte[] body;
        try {
            response = client.newCall(request).execute();
            body = response.body().bytes();
        } catch (IOException e) {
            LogUtil.debugLog(TAG, path + " failed: " + e);
            throw new VideoGoNetSDKException("Server Exception", 99991);
        }
        if (!response.isSuccessful()) {
            LogUtil.debugLog(TAG, path + " HTTP " + response.code());
            throw new VideoGoNetSDKException("Server Exception", httpErrorCode(response.code()));
        }
        return parser.parse(body);
    }

    private static void addMissing(FormBody.Builder form, Set<String> names, String name, String value) {
        if (!names.contains(name)) {
            form.add(name, value == null ? "" : value);
        }
    }

    private static int httpErrorCode(int httpCode) {
        switch (httpCode) {
            case 400:
                return 99994;
            case 401:
                return 99997;
            case 403:
                return 99990;
            default:
                return 99995;
        }
    }

    /** Base URL of the cloud server (the area domain or the default address). */
    private static String serverUrl() {
        String url = AccountManager.getInstance().getApiUrl(false);
        if (TextUtils.isEmpty(url)) {
            url = "https://api.cloud.example";
        }
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }
}
