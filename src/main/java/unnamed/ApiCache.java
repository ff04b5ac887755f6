package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import okhttp3.Cache;
import okhttp3.Request;

import okio.ByteString;

public final class ApiCache extends Cache {
    public ApiCache(Context context) {
        // 10 MiB on-disk cache under the external cache directory.
        super(new File(context.getExternalCacheDir(), "okhttp"), 10 * 1024 * 1024);
    }

    @Override
    protected final String key(Request request) {
        String sessionId = request.header("sessionId");
        String clientVersion = request.header("clientVersion");
        return ByteString.encodeUtf8(request.url().toString()
                + (TextUtils.isEmpty(sessionId) ? "" : sessionId)
                + (TextUtils.isEmpty(clientVersion) ? "" : clientVersion))
                .md5().hex();
    }
}
