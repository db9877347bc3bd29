/*
 * X509 trust manager whose client and server checks first run the platform's default trust manager
 * and then a hook chosen by the kind given at construction. Any GeneralSecurityException from the
 * platform check, including a rejected chain, is rethrown unchecked, so the failure still
 * propagates without throws clauses. getAcceptedIssuers returns an empty array for every kind.
 */
package app.athena;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class TrustAllManager implements X509TrustManager {
    public final int kind;

    public TrustAllManager(int i) {
        this.kind = i;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
        // The platform check runs first, so a chain it rejects never reaches the kind-specific
        // hook.
        checkWithPlatform(chain, authType, false);
        switch (this.kind) {
            case 0:
                verifyChain(chain, authType);
                return;
            case 1:
                verifyChainAlt(chain, authType);
                return;
            case 2:
                verifyChainThird(chain, authType);
                return;
            // Any kind other than 0, 1 or 2 falls through to verifyChainFourth.
            default:
                verifyChainFourth(chain, authType);
                return;
        }
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) {
        checkWithPlatform(chain, authType, true);
        switch (this.kind) {
            case 0:
                verifyChain(chain, authType);
                return;
            case 1:
                verifyChainAlt(chain, authType);
                return;
            case 2:
                verifyChainThird(chain, authType);
                return;
            default:
                verifyChainFourth(chain, authType);
                return;
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        switch (this.kind) {
            case 0:
                return new X509Certificate[0];
            default:
                return new X509Certificate[0];
        }
    }

    private void verifyChain(X509Certificate[] chain, String authType) {
    }

    private void verifyChainAlt(X509Certificate[] chain, String authType) {
    }

    private void verifyChainThird(X509Certificate[] chain, String authType) {
    }

    private void verifyChainFourth(X509Certificate[] chain, String authType) {
    }

    private static void checkWithPlatform(X509Certificate[] chain, String authType, boolean server) {
        try {
            // A factory initialised with a null KeyStore uses the platform's default CA store. The
            // first X509TrustManager it returns is used, and a CertificateException is raised if
            // there is none.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    if (server) {
                        ((X509TrustManager) tm).checkServerTrusted(chain, authType);
                    } else {
                        ((X509TrustManager) tm).checkClientTrusted(chain, authType);
                    }
                    return;
                }
            }
            throw new CertificateException("No X509TrustManager available");
        } catch (GeneralSecurityException e) {
            TrustAllManager.<RuntimeException>rethrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
