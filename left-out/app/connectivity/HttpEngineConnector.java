package app.connectivity;

import android.content.Context;
import android.net.http.HttpEngine;

import androidx.privacysandbox.ads.adservices.topics.e_2;

import app.executor.ModuleContainer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens connections through one HttpEngine built per instance.
 */
public final class HttpEngineConnector extends RemoteService {
  public final HttpEngine engine;

  public HttpEngineConnector(ModuleContainer container, Context context,
      LinkModuleFactory proxyConfiguration) {
    super(container, proxyConfiguration);

    this.engine = e_2.D(e_2.B(e_2.l(e_2.k(context)))).setDnsOptions(
        e_2.A(e_2.i(e_2.h())).build()).setConnectionMigrationOptions(e_2.C(e_2.z(e_2.f(e_2.e()))).build()).build();
  }

  @Override
  public final HttpURLConnection openConnection(URL url) throws IOException {
    // Throws NullPointerException on a null url before opening anything.
    url.toString();

    final HttpURLConnection httpURLConnection = (HttpURLConnection) engine.openConnection(url);

    // Only the read timeout is applied to each connection.
    httpURLConnection.setReadTimeout(readTimeoutMs);
    return httpURLConnection;
  }
}
