/*
 * Collects the properties of a NetworkSnapshot and validates them in build before constructing it.
 * initBits records which primitive properties were set: bit 1 for timestampSeconds, bit 2 for
 * activeNetworkIndex and bit 4 for activeSubscriptionIndex. The list and string properties count
 * as set when they are non-null.
 */
package app.connectivity;

import com.google.common.base.Preconditions;


import java.util.List;

public final class NetworkSnapshotBuilder {
    public byte initBits;
    public long timestampSeconds;
    public List networks;
    public int activeNetworkIndex;
    public List subscriptions;
    public int activeSubscriptionIndex;
    public String mmsUserAgent;

    public final void setActiveNetworkIndex(int index) {
        this.activeNetworkIndex = index;
        this.initBits = (byte)(this.initBits | 2);
    }

    /**
     * Unlike the index setters, this sets no bit; build detects a missing list by null instead.
     */
    public final void setSubscriptions(List subscriptions) {
        this.subscriptions = subscriptions;
    }

    public final void setActiveSubscriptionIndex(int index) {
        this.activeSubscriptionIndex = index;
        this.initBits = (byte)(this.initBits | 4);
    }

    /**
     * Checks run in a fixed order: both index bits first, then each index against its list, then
     * completeness. An index of -1 needs no list; any other negative index, or one at or beyond
     * the list size, makes the checkState below throw. Example: networks of size 2 with
     * activeNetworkIndex 2 is rejected, while -1 with networks never set passes this step.
     */
    public final NetworkSnapshot build() {
        if ((this.initBits & 2) == 0) {
            throw new IllegalStateException("Property \"activeNetworkIndex\" has not been set");
        }
        final int networkIndex = this.activeNetworkIndex;
        if ((this.initBits & 4) == 0) {
            throw new IllegalStateException("Property \"activeSubscriptionIndex\" has not been set");
        }
        final int subscriptionIndex = this.activeSubscriptionIndex;

        boolean networkIndexValid = true;
        if (networkIndex != -1) {
            if (networkIndex < 0) {
                networkIndexValid = false;
            } else {
                List networkList = this.networks;
                if (networkList == null) {
                    throw new IllegalStateException("Property \"networks\" has not been set");
                }
                if (networkIndex >= networkList.size()) {
                    networkIndexValid = false;
                }
            }
        }

        boolean subscriptionIndexValid = true;
        // The subscription index is checked only when the network index passed, since a failed
        // network check already makes the checkState throw.
        if (networkIndexValid && subscriptionIndex != -1) {
            if (subscriptionIndex < 0) {
                subscriptionIndexValid = false;
            } else {
                List subscriptionList = this.subscriptions;
                if (subscriptionList == null) {
                    throw new IllegalStateException("Property \"subscriptions\" has not been set");
                }
                if (subscriptionIndex >= subscriptionList.size()) {
                    subscriptionIndexValid = false;
                }
            }
        }

        // each index must be -1 or point into its list
        Preconditions.checkState(networkIndexValid && subscriptionIndexValid);

        // Requires initBits to be exactly 7 and all three references to be non-null; anything else
        // falls through to the exception below.
        if (this.initBits == 7) {
            List networkList = this.networks;
            if (networkList != null) {
                List subscriptionList = this.subscriptions;
                if (subscriptionList != null) {
                    String userAgent = this.mmsUserAgent;
                    if (userAgent != null) {
                        return new NetworkSnapshot(this.timestampSeconds, networkList, this.activeNetworkIndex, subscriptionList, this.activeSubscriptionIndex, userAgent);
                    }
                }
            }
        }
        // Each missing property is appended with a leading space, e.g. " networks mmsUserAgent"
        // when both are null.
        StringBuilder sb = new StringBuilder();
        if ((initBits & 1) == 0) sb.append(" timestampSeconds");
        if (networks == null) sb.append(" networks");
        if ((initBits & 2) == 0) sb.append(" activeNetworkIndex");
        if (subscriptions == null) sb.append(" subscriptions");
        if ((initBits & 4) == 0) sb.append(" activeSubscriptionIndex");
        if (mmsUserAgent == null) sb.append(" mmsUserAgent");
        throw new IllegalStateException("Missing required properties:" + sb);
    }
}
