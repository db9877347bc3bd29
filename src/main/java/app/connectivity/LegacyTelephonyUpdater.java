/*
 * Builds the SIM and carrier part of a network snapshot for the connectivity module. start fills a
 * NetworkSnapshotBuilder with one CarrierInfo per active subscription, plus the index of the one
 * carrying mobile data. When the subscription manager is missing or READ_PHONE_STATE is denied, it
 * falls back to at most one record read from the module's TelephonyManager. The first full pass
 * registers a SubscriptionsChangedListener, which close removes again. readCarrierInfo and
 * readSubscriptionInfo do the per-subscription reading and turn platform exceptions into default
 * field values.
 */
package app.connectivity;

import com.google.common.base.Strings;
import androidx.core.content.ContextCompat;
import android.content.pm.PackageManager;
import com.google.common.util.concurrent.Futures;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;


import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Objects;

public class LegacyTelephonyUpdater implements NetworkMonitor {
    /**
     * Null until start first registers a listener, and null again after close. start checks it so
     * that registration happens only once.
     */
    public SubscriptionsChangedListener listener;
    public final ConnectivityModule module;
    /**
     * Null on API 33+ when the device lacks the subscription feature. start then never registers a
     * listener.
     */
    public final SubscriptionManager subscriptionManager;

    /**
     * Reads the CarrierInfo from the provided TelephonyManager.
     * Failures while reading are swallowed, so the returned CarrierInfo may only contain default data.
     *
     * @param context used for the permission checks
     * @param manager the manager to read from
     * @return the carrier info, optionally empty
     */
    public static CarrierInfo readCarrierInfo(Context context, TelephonyManager manager) {
        var builder = CarrierInfo.newBuilder();
        // Stays UNKNOWN unless a phone-state permission is granted and the read succeeds. An
        // UNKNOWN type makes the connection type 0 below.
        int networkType = TelephonyManager.NETWORK_TYPE_UNKNOWN;

        try {
            // Each field is read only at the API level that offers it. Older levels store -1 for
            // the ids and an empty carrier name.
            builder.setNetworkId(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? manager.getSubscriptionId() : -1);
            builder.setCarrierId(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? manager.getSimCarrierId() : -1);
            String carrierName = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                    ? Objects.requireNonNullElse(manager.getSimCarrierIdName(), "").toString()
                    : "";
            builder.setCarrierName(carrierName);
            builder.setSimCountryIso(Objects.requireNonNullElse(manager.getSimCountryIso(), ""));
            if (manager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                // only set when SIM is READY
                builder.setSimOperatorCode(Objects.requireNonNullElse(manager.getSimOperator(), ""));
                builder.setSimOperatorName(Objects.requireNonNullElse(manager.getSimOperatorName(), ""));
            }
        } catch (Throwable ignored) {
            // the remaining SIM fields keep their defaults
        }
        // This is a separate try block, so an exception among the SIM reads above does not skip
        // the network operator and network type reads.
        try {
            builder.setNetworkOperatorCode(Objects.requireNonNullElse(manager.getNetworkOperator(), ""));
            builder.setNetworkOperatorName(Objects.requireNonNullElse(manager.getNetworkOperatorName(), ""));
            builder.setNetworkCountryIso(Objects.requireNonNullElse(manager.getNetworkCountryIso(), ""));
            // Either permission allows the network type read. With neither, networkType stays
            // UNKNOWN.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_BASIC_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                networkType = manager.getDataNetworkType();
                // An UNKNOWN data network type falls back to the deprecated overall network type
                // before giving up.
                if (networkType == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
                    //noinspection deprecation
                    networkType = manager.getNetworkType();
                }
            }
        } catch (Throwable ignored) {
            // keep the network type read so far
        }

        // 0 when no network type could be read, 3 for a type not listed below
        int connectionType = 0;
        // For example, LTE gives 6, NR gives 7, HSPA gives 5 and EDGE gives 4. A known but
        // unlisted type such as IWLAN gives 3.
        if (networkType != TelephonyManager.NETWORK_TYPE_UNKNOWN) {
            switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    connectionType = 4;
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    connectionType = 5;
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    connectionType = 6;
                    break;
                case TelephonyManager.NETWORK_TYPE_NR:
                    connectionType = 7;
                    break;
                default:
                    connectionType = 3;
                    break;
            }
        }
        builder.setConnectionType(connectionType);
        return builder.build();
    }

    /**
     * Reads one subscription through a TelephonyManager bound to its id. If that throws, the
     * active data subscription is reread from the unbound manager instead. Any other subscription
     * gets a record built from the SubscriptionInfo alone, with connection type 3 and its id as
     * network id.
     */
    public static CarrierInfo readSubscriptionInfo(TelephonyManager tm, SubscriptionInfo info, boolean isActive, Context context) {
        try {
            var subscriptionTm = tm.createForSubscriptionId(info.getSubscriptionId());
            return readCarrierInfo(context, subscriptionTm);
        } catch (Throwable e) {
            if (isActive) return readCarrierInfo(context, tm);
            var builder = CarrierInfo.newBuilder();
            builder.setNetworkId(info.getSubscriptionId());
            builder.setConnectionType(3);
            builder.setSimCountryIso(Objects.requireNonNullElse(info.getCountryIso(), ""));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                var mcc = Objects.requireNonNullElse(info.getMccString(), "");
                var mnc = Objects.requireNonNullElse(info.getMncString(), "");
                String operatorCode;
                // Both parts empty give an empty code. Otherwise they are joined: mcc "123" with
                // mnc "45" gives "12345", and mcc "123" with an empty mnc gives "123".
                if (mcc.isEmpty() && mnc.isEmpty()) {
                    operatorCode = "";
                } else {
                    operatorCode = Strings.nullToEmpty(mcc) + Strings.nullToEmpty(mnc);
                }
                builder.setSimOperatorCode(operatorCode);
                builder.setCarrierId(info.getCarrierId());
                var carrierName = Objects.requireNonNullElse(info.getCarrierName(), "").toString();
                builder.setCarrierName(carrierName);
            } else {
                // Below API 29 the numeric codes are clamped to at least 0 and zero-padded to
                // three digits each. For example, mcc 1 and mnc 45 give "001045". When both are 0
                // or negative, the operator code is left unset.
                var mcc = Math.max(info.getMcc(), 0);
                var mnc = Math.max(info.getMnc(), 0);
                if (mcc > 0 || mnc > 0) {
                    builder.setSimOperatorCode(String.format(Locale.ROOT, "%03d%03d", mcc, mnc));
                }
            }
            return builder.build();
        }
    }

    /**
     * Returns false on every path. TelephonyUpdater derives its own result and ignores this one.
     */
    @Override
    public boolean start(NetworkSnapshotBuilder builder, Context context) {
        var sm = subscriptionManager;
        // Without a subscription manager or READ_PHONE_STATE, no listener is registered and only
        // the module's default TelephonyManager is read.
        if (sm == null || !(ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            var carrierInfo = readCarrierInfo(context, module.telephonyManager);
            var initial = CarrierInfo.newBuilder().build();
            // A record equal to a fresh builder's output means nothing could be read, so the list
            // is left empty. Otherwise the single record counts as the active one only when its
            // network type was known, meaning its connection type is not 0.
            if (carrierInfo.equals(initial)) {
                builder.setSubscriptions(Collections.emptyList());
                builder.setActiveSubscriptionIndex(-1);
            } else {
                builder.setSubscriptions(Collections.singletonList(carrierInfo));
                builder.setActiveSubscriptionIndex(carrierInfo.connectionType == 0
                        ? -1
                        : 0);
            }
            return false;
        }
        var l = listener;
        if (l == null) {
            // On API 35+ the listener is built on the calling thread. Below that, getUnchecked
            // blocks this call until the executor has built it, and rethrows a failure as an
            // unchecked exception.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                l = new SubscriptionsChangedListener(this);
            } else {
                // the listener is created on the module's executor
                var future = module.executors.executorService.submit(() -> {
                    return new SubscriptionsChangedListener(this);
                });
                l = Futures.getUnchecked(future);
            }
            // From API 30 the listener's callbacks run on the module's callback executor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                sm.addOnSubscriptionsChangedListener(module.executors.callbackExecutor, l);
            } else {
                //noinspection deprecation
                sm.addOnSubscriptionsChangedListener(l);
            }
            // Stored only after registration succeeded, so a later start skips this whole block.
            listener = l;
        }
        TelephonyManager tm = module.telephonyManager;
        var list = new ArrayList<CarrierInfo>();
        var activeIndex = -1;

        int activeDataSubId;
        // getActiveDataSubscriptionId exists only from API 30. Earlier levels go straight to the
        // default data subscription.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activeDataSubId = SubscriptionManager.getActiveDataSubscriptionId();
        } else {
            activeDataSubId = SubscriptionManager.INVALID_SUBSCRIPTION_ID;
        }
        if (activeDataSubId == SubscriptionManager.INVALID_SUBSCRIPTION_ID) {
            // fall back to the default data subscription, which may be INVALID as well
            activeDataSubId = SubscriptionManager.getDefaultDataSubscriptionId();
        }

        for (var subInfo : Objects.requireNonNullElse(sm.getActiveSubscriptionInfoList(), Collections.<SubscriptionInfo>emptyList())) {
            // A subscription is active only when its id equals a valid data subscription id.
            // activeIndex takes the position the record is about to be added at, e.g. 1 for the
            // second subscription.
            boolean isActive = activeDataSubId != SubscriptionManager.INVALID_SUBSCRIPTION_ID && activeDataSubId == subInfo.getSubscriptionId();
            if (isActive) activeIndex = list.size();

            list.add(readSubscriptionInfo(tm, subInfo, isActive, context));
        }
        // A valid data subscription missing from the active list is looked up directly and
        // appended as the last entry. If that lookup returns null, readSubscriptionInfo catches
        // the resulting exception and, since isActive is true, still appends a record read from
        // the default TelephonyManager.
        if (activeIndex == -1 && activeDataSubId != SubscriptionManager.INVALID_SUBSCRIPTION_ID) {
            try {
                list.add(readSubscriptionInfo(tm,
                        sm.getActiveSubscriptionInfo(activeDataSubId),
                        true, context));
                activeIndex = list.size() - 1;
            } catch (Throwable ignored) {
                // the active data subscription stays unknown
            }
        }
        builder.setSubscriptions(list);
        builder.setActiveSubscriptionIndex(activeIndex);
        return false;
    }

    /**
     * On API 33+ the manager is null when the device lacks the subscription feature, and start
     * then takes the single-record path.
     */
    public LegacyTelephonyUpdater(ConnectivityModule module, Context context) {
        // A null module fails here, at construction, rather than later in start or close.
        this.module = Objects.requireNonNull(module);
        this.subscriptionManager = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && !context.getPackageManager().hasSystemFeature("android.hardware.telephony.subscription")
                ? null
                : (SubscriptionManager) ContextCompat.getSystemService(context, SubscriptionManager.class);
    }

    @Override
    public void close() {
        var sm = subscriptionManager;
        var l = listener;
        // Does nothing when no listener is registered, and clearing listener afterwards makes a
        // second close have no effect.
        if (sm != null && l != null) {
            sm.removeOnSubscriptionsChangedListener(l);
            listener = null;
        }
    }
}
