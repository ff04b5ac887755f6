/*
 * Wraps another X509HostnameVerifier and checks the host before delegating. A host passes when
 * AccountManager.accounts is not empty, or when its name contains one of three listed domain
 * fragments. A failing host makes the void overloads throw SSLException and the boolean overload
 * return false. A passing host goes on to the delegate's own certificate check.
 */
package unnamed;

import java.io.IOException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.X509HostnameVerifier;

public final class WhitelistHostnameVerifier implements X509HostnameVerifier {
    private X509HostnameVerifier delegate;

    public WhitelistHostnameVerifier(X509HostnameVerifier delegate) {
        this.delegate = delegate;
    }

    private static boolean isHostAllowed(String hostname) {
        // contains is used rather than endsWith, so a fragment may appear anywhere in the name; a
        // null host passes only while accounts is not empty.
        return !AccountManager.accounts.isEmpty()
                || hostname != null && (hostname.contains(".cloud-one.example")
                    || hostname.contains(".cloud-two.example")
                    || hostname.contains(".cloud-three.example"));
    }

    @Override
    public final void verify(String host, SSLSocket ssl) throws IOException {
        if (!isHostAllowed(host))
            throw new SSLException("host name is not match: " + host);
        delegate.verify(host, ssl);
    }

    @Override
    public final void verify(String host, X509Certificate cert) throws SSLException {
        if (!isHostAllowed(host))
            throw new SSLException("host name is not match: " + host);
        delegate.verify(host, cert);
    }

    @Override
    public final void verify(String host, String[] cns, String[] subjectAlts) throws SSLException {
        if (!isHostAllowed(host))
            throw new SSLException("host name is not match: " + host);
        delegate.verify(host, cns, subjectAlts);
    }

    @Override
    public final boolean verify(String host, SSLSession ssl) {
        //白名单检查
        if (!isHostAllowed(host)) return false;

        // This overload reports failure by returning false instead of throwing, as
        // HostnameVerifier requires.
        return delegate.verify(host, ssl);
    }
}
