package com.cloud.hisavana.net;

/**
 * The ad server group the SDK talks to: abTestEnable is the cloud config's A/B switch, on only for
 * the SDK's own API hosts.
 */
public final class NetGroup {
    public static final NetGroup INSTANCE = new NetGroup();
    /**
     * Volatile, so a change on one thread is seen by the others.
     */
    public static volatile boolean abTestEnable;

    private NetGroup() {
    }
}
