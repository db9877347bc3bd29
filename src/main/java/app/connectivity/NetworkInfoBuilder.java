/*
 * Collects the fields of a NetworkInfo2 and creates it in build, or throws IllegalStateException
 * naming every missing field. Capabilities are kept as bits of one byte and connection types as
 * keys of a SparseBooleanArray. Both mutators require their property to be present already, and
 * NetworkMonitorImpl fills the builder through them and through the public fields.
 */
package app.connectivity;

import android.util.SparseBooleanArray;

import java.util.List;

public final class NetworkInfoBuilder {
    /**
     * Bit 1 marks capabilities as set, bit 2 downstreamKbps and bit 4 upstreamKbps; build needs
     * exactly 7.
     */
    public byte setFlags;
    public byte capabilityFlags;
    public int downstreamKbps;
    public int upstreamKbps;
    public List linkNames;
    public String httpProxyHost;
    public String bssid;
    public String interfaceName;
    public String interfaceAddress;
    public SparseBooleanArray connectionTypes;

    public final void setCapability(int bit, boolean enabled) {
        // Throws unless the capabilities bit is already set, so this only edits existing
        // capabilities. Masking with 0xFF keeps the byte unsigned before shifting: flags 1 with
        // bit 3 enabled becomes 9, and disabling bit 0 of 9 gives 8.
        if ((this.setFlags & 1) == 0) {
            throw new IllegalStateException("Property \"capabilities\" has not been set");
        } else {
            int flags = this.capabilityFlags & 0xFF;
            this.capabilityFlags = (byte)(enabled ? flags | 1 << bit : flags & ~(1 << bit));
            this.setFlags = (byte)(this.setFlags | 1);
        }
    }

    public final void setConnectionType(int type, boolean present) {
        if (this.connectionTypes == null) {
            throw new IllegalStateException("Property \"connectionTypes\" has not been set");
        } else {
            // A present type is stored as true and an absent one is deleted, so the array only
            // ever holds true values.
            if (present) {
                this.connectionTypes.put(type, true);
            } else {
                this.connectionTypes.delete(type);
            }

        }
    }

    public final NetworkInfo2 build() {
        if (this.setFlags == 7 && this.connectionTypes != null && this.linkNames != null && this.httpProxyHost != null && this.bssid != null && this.interfaceName != null && this.interfaceAddress != null) {
            return new NetworkInfo2(this.connectionTypes, this.capabilityFlags, this.downstreamKbps, this.upstreamKbps, this.linkNames, this.httpProxyHost, this.bssid, this.interfaceName, this.interfaceAddress);
        } else {
            StringBuilder missing = new StringBuilder();
            if (this.connectionTypes == null) {
                missing.append(" connectionTypes");
            }

            if ((this.setFlags & 1) == 0) {
                missing.append(" capabilities");
            }

            if ((this.setFlags & 2) == 0) {
                missing.append(" downstreamKbps");
            }

            if ((this.setFlags & 4) == 0) {
                missing.append(" upstreamKbps");
            }

            if (this.linkNames == null) {
                missing.append(" linkNames");
            }

            if (this.httpProxyHost == null) {
                missing.append(" httpProxyHost");
            }

            if (this.bssid == null) {
                missing.append(" bssid");
            }

            if (this.interfaceName == null) {
                missing.append(" interfaceName");
            }

            if (this.interfaceAddress == null) {
                missing.append(" interfaceAddress");
            }

            throw new IllegalStateException("Missing required properties:" + missing);
        }
    }
}
