/*
 * Builds and keeps one OkHttpClient per flags value. Each client gets the common-params
 * interceptor, the hostname whitelist, a socket factory that trusts only the two bundled CA
 * certificates, and the shared disk cache. The private constructor reads the flags bit by bit:
 * bits 0–2 pick the interceptor mode, bit 3 swaps in a socket factory built on the platform's
 * default trust store with a plain browser-compatible hostname check, and bit 4 picks 15 s or 2 s
 * timeouts. Each socket-factory builder writes the static trustManager, and the sslSocketFactory
 * call that follows reads it, so the two must stay paired.
 */
package unnamed;

import android.content.Context;
import android.util.SparseArray;

import com.videogo.util.IOUtil;
import com.videogo.util.LogUtil;

import java.io.Closeable;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.apache.http.conn.ssl.AllowAllHostnameVerifier;
import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;

public class ApiClient {
    private static final String TAG = ApiClient.class.getSimpleName();

    /**
     * Keyed by the whole flags int, so flags 0x10 and 0x11 get separate clients even though they
     * differ only in interceptor mode.
     */
    private static SparseArray<ApiClient> instances = new SparseArray<ApiClient>(4);

    public OkHttpClient client;

    /** The trust manager of the last socket factory made; okhttp takes the two together. */
    private static X509TrustManager trustManager;

    /**
     * Read once, when the class loads; getInstance hands this to the constructor, so AppManager
     * must be set up before ApiClient is first touched.
     */
    private static Context context = AppManager.getInstance().context;

    /** One disk cache shared by all clients, since they all use the same directory. */
    private static ApiCache apiCache;

    private ApiClient(Context context, int flags) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new CommonParamsInterceptor(flags & 0x07)); //common params (netparams headers)

        // 启用认证检查
        builder.hostnameVerifier(new WhitelistHostnameVerifier(new BrowserCompatHostnameVerifier()))
                .sslSocketFactory(createSslSocketFactory(context), trustManager);
        //apicache
        if (apiCache == null) {
            apiCache = new ApiCache(context);
        }
        builder.cache(apiCache.cache);

        //system default trust
        switch ((flags >> 3) & 0x01) {
            case 0x01: /*System Default*/
                builder.sslSocketFactory(createTrustAllSslSocketFactory(), trustManager)
                        .hostnameVerifier(new BrowserCompatHostnameVerifier());
                break;
        }

        //timeout
        switch ((flags >> 4) & 0x01) {
            case 0x00: /*Normal*/
                builder.connectTimeout(15000, TimeUnit.MILLISECONDS)
                        .writeTimeout(15000, TimeUnit.MILLISECONDS)
                        .readTimeout(15000, TimeUnit.MILLISECONDS);
                break;
            case 0x01: /*Realtime*/
                builder.connectTimeout(2000, TimeUnit.MILLISECONDS)
                        .writeTimeout(2000, TimeUnit.MILLISECONDS)
                        .readTimeout(2000, TimeUnit.MILLISECONDS);
                break;
        }

        client = builder.build();
    }

    public static synchronized ApiClient getInstance(int flags) {
        // The whole lookup runs under the class lock, since SparseArray is not thread-safe; this
        // also keeps two threads from building separate clients for the same flags.
        ApiClient instance = instances.get(flags);
        if (instance == null) {
            synchronized (ApiClient.class) {
                instance = instances.get(flags);
                if (instance == null) {
                    instances.put(flags, instance = new ApiClient(context, flags));
                }
            }
        }
        return instance;
    }

    /**
     * 生成一个使用指定证书的SSLSocketFactory
     * @param context Context
     * @return SSLSocketFactory
     */
    private static SSLSocketFactory createSslSocketFactory(Context context) {
        // Stays null if any step throws, because the exception is only logged.
        SSLSocketFactory ret = null;

        InputStream[] certStreams = new InputStream[] {
            null,
            null
        };
        try {
            certStreams[0] = context.getAssets().open("entrust_ca.cer");
            certStreams[1] = context.getAssets().open("entrust_2048_ca.cer");
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            // Create an empty keystore
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null sets up an empty keystore, so the two bundled certificates become
            // the only trust anchors.
            keyStore.load(null);
            // Import certificates
            for(int i=0;i<2;i++)
            {
                InputStream certificate = certStreams[i];
                Certificate x509Certificate = cf.generateCertificate(certificate);
                String alias = Integer.toString(i);
                keyStore.setCertificateEntry(alias, x509Certificate);
                // Each stream is closed and its slot nulled as soon as it is read, so the finally
                // loop closes only streams an exception left open, such as when the second asset
                // fails to open.
                IOUtil.closeQuietly((Closeable) certificate);
                certStreams[i] = null;
            }
            SSLContext sslContext = SSLContext.getInstance("TLS");
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            // Kept alongside the factory because okhttp's sslSocketFactory(factory, trustManager)
            // takes both.
            trustManager = (X509TrustManager) tmf.getTrustManagers()[0];
            sslContext.init(null, tmf.getTrustManagers(), new SecureRandom());
            ret = sslContext.getSocketFactory();
        } catch (Exception e) {
            LogUtil.errorLog(TAG, e.getMessage(), e);
        }finally{
            for(int i=0;i<2;i++)
            {
                InputStream certStream = certStreams[i];
                IOUtil.closeQuietly((Closeable) certStream);
            }
        }

        return ret;
    }

    private SSLSocketFactory createTrustAllSslSocketFactory()  {
        SSLSocketFactory trustall = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // 使用系统默认的证书库进行验证
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            // A null keystore makes the factory use the platform's default trust store.
            tmf.init((KeyStore) null);
            TrustManager[] trustAllCerts = tmf.getTrustManagers();
            trustManager = (X509TrustManager) trustAllCerts[0];

            //用上面的TrustManager初始化一个SSLContext
            sc.init(null, trustAllCerts, new SecureRandom());
            trustall = sc.getSocketFactory();
        } catch (Exception e) {
            LogUtil.errorLog(TAG, e.getMessage(), e);
        }
        return trustall;
    }

    public final Call newCall(Request request) {
        return client.newCall(request);
    }
}
