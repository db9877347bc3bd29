package app.executor;

/**
 * Builder for AppInfo. Bits 1 and 2 of initBits mark processId and userId as set, since ints
 * can't be null. build() needs both bits plus every string non-null.
 */
public final class AppInfoBuilder {
    public String storeId;
    public String bundle;
    public String version;
    public String name;
    public String installerBundle;
    public String processName;
    public int processId;
    public int userId;
    public byte initBits;

    public AppInfo build() {
        // 3 is bits 1 and 2 together: pid and uid both set.
        if (initBits == 3 && storeId != null && bundle != null && version != null && name != null
                && installerBundle != null && processName != null) {
            return new AppInfo(storeId, bundle, version, name, installerBundle, processName, processId, userId);
        }
        // Lists every gap at once, e.g. "Missing required properties: bundle uid", so one failure
        // shows all of them.
        StringBuilder missing = new StringBuilder();
        if (storeId == null) missing.append(" storeId");
        if (bundle == null) missing.append(" bundle");
        if (version == null) missing.append(" version");
        if (name == null) missing.append(" name");
        if (installerBundle == null) missing.append(" installerBundle");
        if (processName == null) missing.append(" processName");
        if ((initBits & 1) == 0) missing.append(" pid");
        if ((initBits & 2) == 0) missing.append(" uid");
        throw new IllegalStateException("Missing required properties:" + missing);
    }
}
