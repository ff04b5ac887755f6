package com.videogo.pre.http.core;

import android.text.TextUtils;
import android.util.SparseArray;

import com.videogo.pre.http.core.adapter.call.OblatixCallAdapterFactory;

import retrofit2.Retrofit;

import unnamed.AccountManager;
import unnamed.ServerUrlConfig;
import unnamed.DefaultCallAdapterFactory;
import unnamed.ApiClient;
import unnamed.JsonConverterFactory;

/**
 * Caches one Retrofit per combination of client type and base-URL type, built lazily from a single
 * shared builder.
 */
public class RetrofitFactory {
    private static SparseArray<Retrofit> retrofitCache = new SparseArray<>();
    private static AccountManager domainConfig = AccountManager.getInstance();
    private static Retrofit.Builder retrofitBuilder;

    static {
        // Retrofit asks call adapter factories in the order they were added, so
        // OblatixCallAdapterFactory gets first pick and the default factory handles every return
        // type it declines.
        retrofitBuilder = new Retrofit.Builder()
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(OblatixCallAdapterFactory.instance)
                .addCallAdapterFactory(DefaultCallAdapterFactory.create());
    }

    /**
     * Drops the cached clients (logout calls it), so the next request builds them on the server
     * address then in force.
     */
    public static synchronized void init() {
        retrofitCache.clear();
    }

    public static Retrofit getRetrofit() {
        return getCachedRetrofit(0, BaseUrlType.BY_DOMAIN);
    }

    public static Retrofit getRetrofitAlt() {
        return getCachedRetrofit(1, BaseUrlType.BY_DOMAIN);
    }

    private static synchronized Retrofit getCachedRetrofit(int type, BaseUrlType urlType) {
        // CUSTOM is never redirected. Any other type falls back to DEFAULT when domains are
        // disabled, or when the domain is empty or the literal text "null".
        if (urlType != BaseUrlType.CUSTOM) {
            if (!AccountManager.isDomainEnabled()) {
                urlType = BaseUrlType.DEFAULT;
            }
            if (TextUtils.isEmpty(domainConfig.getDomain()) || domainConfig.getDomain().equals("null")) {
                urlType = BaseUrlType.DEFAULT;
            }
        }

        // cache key: client type in the upper bits, url type in the lower three
        int key = (type << 3) | urlType.ordinal();
        // For example, client type 1 with BY_DOMAIN (ordinal 1) gives key 9.
        Retrofit retrofit = retrofitCache.get(key);
        if (retrofit == null) {
            // The builder is shared and mutated below, so the lock keeps each client paired with
            // its own base URL while it is built.
            synchronized (RetrofitFactory.class) {
                String baseUrl = null;
                // Only the low three bits of type are tested, so types 2 and 10 both take the
                // ServerUrlConfig URL.
                if ((type & 0x07) == 2) {
                    baseUrl = ServerUrlConfig.getUrl(ServerUrlConfig.urlType);
                } else {
                    if (urlType != BaseUrlType.CUSTOM) {
                        if (urlType == BaseUrlType.DEFAULT) {
                            // An empty defaultUrl falls back to the built-in host.
                            baseUrl = AccountManager.defaultUrl.equals("") ? "https://api.cloud.example" : AccountManager.defaultUrl;
                        } else {
                            baseUrl = domainConfig.getApiUrl(false);
                        }
                    }
                }
                retrofit = retrofitBuilder
                        .client(ApiClient.getInstance(type).client)
                        .baseUrl(baseUrl)
                        .build();
                retrofitCache.put(key, retrofit);
            }
        }
        return retrofit;
    }

    /**
     * Ordinals fill the low three bits of the cache key, so at most eight constants fit before
     * keys collide with the next client type.
     */
    public enum BaseUrlType {
        DEFAULT,
        BY_DOMAIN,
        CUSTOM
    }
}
