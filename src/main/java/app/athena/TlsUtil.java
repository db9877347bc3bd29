/*
 * Keeps a shared hostname verifier wrapping HttpsURLConnection's default. It builds a TLS
 * SSLContext with default key and trust managers and a fresh SecureRandom, returning null instead
 * of throwing when setup fails.
 */
package app.athena;

import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public abstract class TlsUtil {
    public static final DelegatingHostnameVerifier defaultHostnameVerifier;

    static {
        DelegatingHostnameVerifier verifier = new DelegatingHostnameVerifier(0);
        verifier.delegate = HttpsURLConnection.getDefaultHostnameVerifier();
        defaultHostnameVerifier = verifier;
    }

    public static SSLContext createSslContext() {
        SSLContext sslCtx;
        try {
            sslCtx = SSLContext.getInstance("TLS");
            // null trust managers select the platform's default certificate validation
            sslCtx.init(null, null, new SecureRandom());
        } catch (Exception e) {
            sslCtx = null;
        }
        return sslCtx;
    }
}
