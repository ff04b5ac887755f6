package unnamed;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Hands out HTTP calls on the shared {@link ApiClient} of the given flags (see ApiClient for the
 * meaning of the flag bits).
 */
public final class HttpClientFactory {
    private final int flags;

    private HttpClientFactory(int flags) {
        this.flags = flags;
    }

    public static HttpClientFactory getInstance(int flags) {
        return new HttpClientFactory(flags);
    }

    public Call newCall(Request request) {
        return ApiClient.getInstance(flags).newCall(request);
    }
}
