/*
 * Holds an app id, type and version, and prints all three in braces, or type and version joined by
 * a hyphen, such as 2-15.
 */
package app.athena;

public final class AppVersion {
    public int appId;
    public int type;
    public long version;

    @Override
    public final String toString() {
        return "{appId=" + this.appId + ", type=" + this.type + ", version=" + this.version + "}";
    }

    public final String typeVersion() {
        return this.type + "-" + this.version;
    }
}
