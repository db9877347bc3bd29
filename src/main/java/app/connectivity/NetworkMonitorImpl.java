/*
 * Keeps a per-network record of capabilities and link properties and publishes it into a
 * NetworkSnapshotBuilder. The first successful start takes a one-off snapshot of the active
 * network and registers a default-network callback plus a transport-filtered callback. Those
 * callbacks queue link properties, capabilities and lost networks under the write lock and ask the
 * host to schedule an update. Each later start swaps out the queues, drops lost networks, merges
 * queued data into states and publishes every record with the active network's index. close
 * unregisters and resets, so the next start begins afresh.
 */
package app.connectivity;

import com.google.common.base.MoreObjects;
import com.google.common.base.Strings;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import androidx.core.content.ContextCompat;
import android.content.pm.PackageManager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.ProxyInfo;
import android.net.TransportInfo;
import android.net.wifi.WifiInfo;
import android.os.Build;


import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;


public final class NetworkMonitorImpl implements NetworkMonitor {

    public final ConnectivityModule host;
    /**
     * Guards the three queue fields and activeNetwork against the callbacks, which take the write
     * lock.
     */
    public final ReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Maps each Network to its latest NetworkInfo2; only start and close touch it, so it is used
     * without the lock.
     */
    public final HashMap states = new HashMap();
    /**
     * The queues are replaced with new instances rather than cleared, so start can read the old
     * ones after releasing the lock.
     */
    public HashMap linkProperties = new HashMap();
    public HashSet lostNetworks = new HashSet();
    public HashMap networkCapabilities = new HashMap();
    /**
     * Null until both callbacks register; non-null selects the incremental branch of start.
     */
    public ConnectivityCallback[] callbacks;
    public Network activeNetwork;

    public NetworkMonitorImpl(ConnectivityModule host) {
        // getClass() makes a null host fail here with NullPointerException.
        host.getClass();
        this.host = host;
    }

    /**
     * Capability bits: 0 validated, 1 internet, 2 MMS, 3 not suspended, 4 not metered; connection
     * type keys: 1 ethernet, 2 Wi-Fi, 3 cellular, 500 VPN, 501 Wi-Fi Aware. A validated, unmetered
     * internet network yields bits 0, 1 and 4, which is 19. The builder must already have
     * capabilities set and connectionTypes present, or the first setter throws.
     */
    @SuppressLint({"InlinedApi"})
    public static void fillCapabilities(NetworkInfoBuilder builder, NetworkCapabilities capabilities) {
        builder.setCapability(1, capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET));
        builder.setCapability(2, capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_MMS));
        boolean supported;
        // Before Android P the not-suspended capability is recorded as false; Wi-Fi Aware is
        // likewise false before O.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            supported = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED);
        } else {
            supported = false;
        }

        builder.setCapability(3, supported);
        builder.setCapability(0, capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED));
        builder.setCapability(4, capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED));
        builder.setConnectionType(3, capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR));
        builder.setConnectionType(1, capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET));
        builder.setConnectionType(2, capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            supported = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE);
        } else {
            supported = false;
        }

        builder.setConnectionType(501, supported);
        builder.setConnectionType(500, capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN));
        // Bandwidth values are written directly and their flags set by hand, as the builder has no
        // setter for them.
        builder.downstreamKbps = capabilities.getLinkDownstreamBandwidthKbps();
        builder.setFlags |= 2;
        builder.upstreamKbps = capabilities.getLinkUpstreamBandwidthKbps();
        builder.setFlags |= 4;
        // Transport info is read only on Android Q and later, and BSSID and MAC are taken only
        // from a WifiInfo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            TransportInfo transportInfo = capabilities.getTransportInfo();
            if (transportInfo instanceof WifiInfo) {
                WifiInfo wifiInfo = (WifiInfo) transportInfo;

                try {
                    String s = wifiInfo.getBSSID();
                    // A null value is treated like the placeholder, and neither is stored, so the
                    // builder keeps its previous BSSID; an exception from the getter has the same
                    // effect, and the MAC below is handled the same way.
                    s = (String) MoreObjects.firstNonNull(s, "02:00:00:00:00:00");

                    if (!s.equals("02:00:00:00:00:00")) {
                        builder.bssid = s;
                    }
                } catch (Throwable e) {
                }

                try {
                    String s = wifiInfo.getMacAddress();
                    s = (String) MoreObjects.firstNonNull(s, "02:00:00:00:00:00");

                    if (!s.equals("02:00:00:00:00:00")) {
                        builder.interfaceAddress = s;
                    }
                } catch (Throwable e) {
                }
            }
        }

    }

    /**
     * Replaces linkNames with the address of every link address; interfaceName and httpProxyHost
     * are overwritten only when the link properties carry a non-empty value, otherwise the
     * builder's previous values stay.
     */
    public static void fillLinkProperties(NetworkInfoBuilder info, LinkProperties properties) {
        List arrayList = new ArrayList();

        List linkAddresses = properties.getLinkAddresses();

        //noinspection unchecked
        linkAddresses = (List) Objects.requireNonNullElse(linkAddresses, Collections.emptyList());

        for (Object o : linkAddresses) {
            LinkAddress linkAddress = (LinkAddress) o;

            arrayList.add(linkAddress.getAddress());
        }

        // An empty result is swapped for the shared immutable empty list.
        if (arrayList.isEmpty()) {
            arrayList = Collections.emptyList();
        }

        if (arrayList == null) {
            throw new NullPointerException("Null linkNames");
        } else {
            info.linkNames = arrayList;
            if (!Strings.isNullOrEmpty(properties.getInterfaceName())) {
                String interfaceName = properties.getInterfaceName();

                if (interfaceName == null) {
                    throw new NullPointerException("Null interfaceName");
                }

                info.interfaceName = interfaceName;
            }

            ProxyInfo proxyInfo = properties.getHttpProxy();

            if (proxyInfo != null && !Strings.isNullOrEmpty(proxyInfo.getHost())) {
                String host = proxyInfo.getHost();

                // The port is appended only when positive: host "proxy" with port 3128 becomes
                // "proxy:3128", while port 0 or -1 leaves just "proxy".
                if (proxyInfo.getPort() > 0) {
                    host = host + ":" + proxyInfo.getPort();
                }

                if (host == null) {
                    throw new NullPointerException("Null httpProxyHost");
                } else {
                    info.httpProxyHost = host;
                }
            }
        }
    }

    @Override
    public final boolean start(NetworkSnapshotBuilder info, Context context) {
        ConnectivityModule host = this.host;

        if (callbacks != null) {
            // Callbacks are registered: apply the changes queued since the last call.
            HashMap linkProperties;
            HashMap networkCapabilities;
            HashSet lostNetworks;

            // While the read lock is held, callbacks, which need the write lock, cannot add to the
            // queues as the three fields are exchanged for empty ones.
            Lock lock = this.lock.readLock();

            lock.lock();
            try {
                linkProperties = this.linkProperties;
                networkCapabilities = this.networkCapabilities;
                lostNetworks = this.lostNetworks;

                this.linkProperties = new HashMap();
                this.networkCapabilities = new HashMap();
                this.lostNetworks = new HashSet();
            } finally {
                lock.unlock();
            }

            HashMap states = this.states;

            // Removals run before the merge, so a network both lost and updated in the same batch
            // is added back by the loop below.
            for (Object o : lostNetworks) {
                Network network = (Network) o;

                states.remove(network);
            }

            ArrayList networks = new ArrayList(linkProperties.size());

            // A network present in both maps is listed twice; the second pass starts from the
            // record the first built and applies the same data again, giving the same result.
            networks.addAll(linkProperties.keySet());
            networks.addAll(networkCapabilities.keySet());

            for (Object o : networks) {
                Network network = (Network) o;

                NetworkInfo2 network2 = (NetworkInfo2) states.get(network);
                // Starting from the stored record keeps the fields this batch does not update.
                final NetworkInfoBuilder builder =
                        network2 == null ? NetworkInfo2.newBuilder()
                                : network2.toBuilder();
                LinkProperties linkProperties2 = (LinkProperties) linkProperties.get(network);
                NetworkCapabilities networkCapabilities2 =
                        (NetworkCapabilities) networkCapabilities.get(network);

                if (linkProperties2 != null) {
                    fillLinkProperties(builder, linkProperties2);
                }

                if (networkCapabilities2 != null) {
                    fillCapabilities(builder, networkCapabilities2);
                }

                // build throws IllegalStateException if a required field is still missing, and
                // that propagates out of start after the queues were already drained.
                network2 = builder.build();
                states.put(network, network2);
            }

            // Records are listed in HashMap iteration order and the active index is the active
            // network's position there: with order B then A and A active, the index is 1; it stays
            // -1 when no network is active or the active one has no record.
            networks = new ArrayList(states.size());
            int activeNetiworkIndex = -1;
            Network network = this.activeNetwork;

            for (Object o : states.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                if (network != null && ((Network) entry.getKey()).equals(network)) {
                    activeNetiworkIndex = networks.size();
                }

                networks.add((NetworkInfo2) entry.getValue());
            }

            info.networks = networks;
            info.setActiveNetworkIndex(activeNetiworkIndex);
        } else {
            // First call: take a one-off snapshot of the active network, then register callbacks.
            final NetworkInfo2 networkInfo;

            // Without ACCESS_NETWORK_STATE the snapshot is empty and the method later returns
            // false without registering anything.
            if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_NETWORK_STATE") == PackageManager.PERMISSION_GRANTED) {
                final ConnectivityManager manager = host.connectivityManager;
                final Network network = manager.getActiveNetwork();

                if (network != null) {
                    final NetworkCapabilities networkCapabilities =
                            manager.getNetworkCapabilities(network);
                    final LinkProperties linkProperties = manager.getLinkProperties(network);

                    if (networkCapabilities != null || linkProperties != null) {
                        final NetworkInfoBuilder builder =
                                NetworkInfo2.newBuilder();

                        if (networkCapabilities != null) {
                            fillCapabilities(builder, networkCapabilities);
                        }

                        if (linkProperties != null) {
                            fillLinkProperties(builder, linkProperties);
                        }

                        networkInfo = builder.build();
                    } else {
                        networkInfo = null;
                    }
                } else {
                    networkInfo = null;
                }
            } else {
                networkInfo = null;
            }

            // Index 0 marks the single record as the active network; -1 with an empty list means
            // none. The one-off record is not put into states, so later calls report only data
            // delivered through callbacks.
            if (networkInfo == null) {
                List networks = Collections.emptyList();

                if (networks == null) {
                    throw new NullPointerException("Null networks");
                } else {
                    info.networks = networks;
                    info.setActiveNetworkIndex(-1);
                }
            } else {
                List networks = Collections.singletonList(networkInfo);

                if (networks == null) {
                    throw new NullPointerException("Null networks");
                } else {
                    info.networks = networks;
                    info.setActiveNetworkIndex(0);
                }
            }

            ConnectivityCallback defaultCallback;
            ConnectivityCallback otherCallback;

            if (!(ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_NETWORK_STATE") == PackageManager.PERMISSION_GRANTED)) {
                return false;
            }

            final ConnectivityManager manager = host.connectivityManager;
            // The location-flagged callbacks are used only on Android S or later with fine
            // location granted; otherwise both register without flags.
            boolean withLocationInfo = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED;

            if (withLocationInfo) {
                defaultCallback = new DefaultNetworkCallback(this);
                otherCallback = new ConnectivityCallback(this);
            } else {
                defaultCallback = new DefaultNetworkCallback(this, 0);
                otherCallback = new ConnectivityCallback(this, 0);
            }

            // If default registration fails, callbacks stays null and the next start repeats this
            // one-off branch.
            try {
                manager.registerDefaultNetworkCallback(defaultCallback);
            } catch (Throwable e) {
                return false;
            }

            try {
                NetworkRequest.Builder builder = new NetworkRequest.Builder();

                // The second callback hears networks with any one of these transports; Wi-Fi Aware
                // is added from O on.
                builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                        .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET).addTransportType(NetworkCapabilities.TRANSPORT_VPN);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI_AWARE);
                }

                final NetworkRequest request = builder.build();

                manager.registerNetworkCallback(request, otherCallback);
            } catch (Throwable e) {
                // Unregistering the default callback keeps the two registrations all-or-nothing.
                manager.unregisterNetworkCallback(defaultCallback);

                return false;
            }

            // Stored only after both registrations succeed, which switches later calls to the
            // incremental branch.
            callbacks = new ConnectivityCallback[]{defaultCallback, otherCallback};
        }

        return true;
    }

    @Override
    public final void close() {
        ConnectivityCallback[] callbacks = this.callbacks;
        // Unregisters each callback, then, even if unregistering throws, drops the registrations,
        // the stored records and the pending queues; the queues are replaced under the write lock
        // like every other writer.
        if (callbacks != null) {
            try {
                int count = callbacks.length;

                for (int index = 0; index < count; ++index) {
                    final ConnectivityCallback callback = callbacks[index];

                    host.connectivityManager.unregisterNetworkCallback(callback);
                }
            } finally {
                this.callbacks = null;
                states.clear();
                Lock lock = this.lock.writeLock();
                lock.lock();
                try {
                    this.linkProperties = new HashMap();
                    this.networkCapabilities = new HashMap();
                    this.lostNetworks = new HashSet();
                } finally {
                    lock.unlock();
                }
            }
        }

        this.callbacks = null;
    }
}
