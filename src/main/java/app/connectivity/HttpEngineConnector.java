/*
 * Remote service that opens HTTP connections through the platform HttpEngine rather than the
 * default URL handler, applying the inherited read timeout to each connection it returns.
 */
package app.connectivity;

import android.content.Context;
import android.net.http.HttpEngine;

import android.net.http.ConnectionMigrationOptions;
import android.net.http.DnsOptions;

import app.executor.ModuleContainer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpEngineConnector extends RemoteService {
  public final HttpEngine engine;

  public HttpEngineConnector(ModuleContainer container, Context context,
      LinkModuleFactory proxyConfiguration) {
    super(container, proxyConfiguration);

    // One engine is built per connector, with HTTP/2, QUIC and Brotli enabled, the stack's own DNS
    // resolver with stale entries allowed, and connection migration on default-network change, on
    // path degradation and onto non-default networks.
    this.engine = new HttpEngine.Builder(context).setEnableHttp2(true).setEnableQuic(true).setEnableBrotli(true).setDnsOptions(
        new DnsOptions.Builder().setUseHttpStackDnsResolver(DnsOptions.DNS_OPTION_ENABLED).setStaleDns(DnsOptions.DNS_OPTION_ENABLED).build()).setConnectionMigrationOptions(new ConnectionMigrationOptions.Builder().setDefaultNetworkMigration(ConnectionMigrationOptions.MIGRATION_OPTION_ENABLED).setPathDegradationMigration(ConnectionMigrationOptions.MIGRATION_OPTION_ENABLED).setAllowNonDefaultNetworkUsage(ConnectionMigrationOptions.MIGRATION_OPTION_ENABLED).build()).build();
  }

  @Override
  public final HttpURLConnection openConnection(URL url) throws IOException {
    url.toString();

    final HttpURLConnection httpURLConnection = (HttpURLConnection) engine.openConnection(url);

    httpURLConnection.setReadTimeout(readTimeoutMs);
    return httpURLConnection;
  }
}
