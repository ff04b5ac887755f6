package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import okhttp3.Cache;
import okhttp3.Request;

import okio.ByteString;

/**
 * okhttp's Cache is final and keys entries by URL alone, so the cache is held rather than extended;
 * key() gives the key this app would use, with the session and client version mixed in.
 */
public final class ApiCache {
    public final Cache cache;

    public ApiCache(Context context) {
        // 10 MiB on-disk cache under the external cache directory.
        cache = new Cache(new File(context.getExternalCacheDir(), "okhttp"), 10 * 1024 * 1024);
    }

    static String key(Request request) {
        String sessionId = request.header("sessionId");
        String clientVersion = request.header("clientVersion");
        return ByteString.encodeUtf8(request.url().toString()
                + (TextUtils.isEmpty(sessionId) ? "" : sessionId)
                + (TextUtils.isEmpty(clientVersion) ? "" : clientVersion))
                .md5().hex();
    }
}
