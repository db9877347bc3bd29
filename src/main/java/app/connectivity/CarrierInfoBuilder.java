/*
 * Collects the fields of a CarrierInfo through setters and creates it in build once every field is
 * present. The three int fields are tracked by bits in setFlags because an int has no unset value,
 * while the seven strings count as missing while null. build either returns the CarrierInfo or
 * throws IllegalStateException naming every missing field.
 */
package app.connectivity;

public final class CarrierInfoBuilder {
    public String carrierName;
    public String operatorCode;
    public String operatorName;
    public String countryCode;
    public String networkOperatorCode;
    public String networkOperatorName;
    public String networkCountryCode;
    /**
     * Bit 1 marks subscriptionId as set, bit 2 connectionType and bit 4 carrierId, so 7 means all
     * three were set; bits are only ever added, never cleared.
     */
    public byte setFlags;
    public int subscriptionId;
    public int connectionType;
    public int carrierId;

    public final void setNetworkId(int subscriptionId) {
        this.subscriptionId = subscriptionId;
        this.setFlags |= 1;
    }

    public final void setConnectionType(int connectionType) {
        this.connectionType = connectionType;
        this.setFlags |= 2;
    }

    public final void setCarrierId(int carrierId) {
        this.carrierId = carrierId;
        this.setFlags |= 4;
    }

    /**
     * String setters record no flag, so passing null leaves the property counted as missing by
     * build.
     */
    public final void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    public final void setSimOperatorCode(String operatorCode) {
        this.operatorCode = operatorCode;
    }

    public final void setSimOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public final void setSimCountryIso(String countryCode) {
        this.countryCode = countryCode;
    }

    public final void setNetworkOperatorCode(String networkOperatorCode) {
        this.networkOperatorCode = networkOperatorCode;
    }

    public final void setNetworkOperatorName(String networkOperatorName) {
        this.networkOperatorName = networkOperatorName;
    }

    public final void setNetworkCountryIso(String networkCountryCode) {
        this.networkCountryCode = networkCountryCode;
    }

    public final CarrierInfo build() {
        // Succeeds only when setFlags is exactly 7 and no string is null; any other combination
        // falls through to the error report.
        if (this.setFlags == 7 && this.carrierName != null && this.operatorCode != null && this.operatorName != null && this.countryCode != null && this.networkOperatorCode != null && this.networkOperatorName != null && this.networkCountryCode != null) {
            return new CarrierInfo(this.subscriptionId, this.connectionType, this.carrierId, this.carrierName, this.operatorCode, this.operatorName, this.countryCode, this.networkOperatorCode, this.networkOperatorName, this.networkCountryCode);
        } else {
            // Each check appends a space and the property name, so with setCarrierId and
            // setCarrierName skipped the message reads "Missing required properties: carrierId
            // carrierName"; the subscriptionId bit is reported under the name "id".
            StringBuilder missing = new StringBuilder();
            if ((this.setFlags & 1) == 0) {
                missing.append(" id");
            }

            if ((this.setFlags & 2) == 0) {
                missing.append(" connectionType");
            }

            if ((this.setFlags & 4) == 0) {
                missing.append(" carrierId");
            }

            if (this.carrierName == null) {
                missing.append(" carrierName");
            }

            if (this.operatorCode == null) {
                missing.append(" operatorCode");
            }

            if (this.operatorName == null) {
                missing.append(" operatorName");
            }

            if (this.countryCode == null) {
                missing.append(" countryCode");
            }

            if (this.networkOperatorCode == null) {
                missing.append(" networkOperatorCode");
            }

            if (this.networkOperatorName == null) {
                missing.append(" networkOperatorName");
            }

            if (this.networkCountryCode == null) {
                missing.append(" networkCountryCode");
            }

            throw new IllegalStateException("Missing required properties:" + missing);
        }
    }
}
