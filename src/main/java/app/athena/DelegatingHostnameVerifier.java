/*
 * Forwards every hostname check to delegate, which must be set before verify runs; both branches
 * of the kind switch call it.
 */
package app.athena;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public final class DelegatingHostnameVerifier implements HostnameVerifier {
    public final int kind;
    public HostnameVerifier delegate;

    public DelegatingHostnameVerifier(int i) {
        this.kind = i;
    }

    @Override
    public boolean verify(String host, SSLSession session) {
        switch (this.kind) {
            case 0:
                return this.delegate.verify(host, session);
            default:
                return this.delegate.verify(host, session);
        }
    }
}
