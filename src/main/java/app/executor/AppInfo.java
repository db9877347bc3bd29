/*
 * Immutable record of an app's store id, bundle, version, name, installer, process name, pid and
 * uid, read and written as numbered tagged fields. withConfig copies the current values into an
 * AppInfoBuilder, overwrites each field whose tag appears in the reader, skips unknown tags, and
 * builds a new record. writeTo emits the same tag numbers that withConfig reads, using zigzag ints
 * for pid and uid. equals and hashCode both cover all eight fields.
 */
package app.executor;

import app.codec.reader.TaggedHolder;
import support.reflect.MessageBuilder;
import support.reflect.ProtoWriter;

import java.util.Objects;

public final class AppInfo implements MessageBuilder {
    public final String storeId;
    public final String bundle;
    public final String version;
    public final String name;
    public final String installerBundle;
    public final String processName;
    public final int pid;
    public final int uid;

    public AppInfo(String storeId, String bundle, String version, String name, String installerBundle, String processName, int pid, int uid) {
        this.storeId = storeId;
        this.bundle = bundle;
        this.version = version;
        this.name = name;
        this.installerBundle = installerBundle;
        this.processName = processName;
        this.pid = pid;
        this.uid = uid;
    }

    @Override
    public final MessageBuilder withConfig(TaggedHolder reader) {
        AppInfoBuilder result = new AppInfoBuilder();
        result.storeId = storeId;
        result.bundle = bundle;
        result.version = version;
        result.name = name;
        result.installerBundle = installerBundle;
        result.processName = processName;
        result.processId = pid;
        result.userId = uid;
        // Sets both bits that cases 501 and 502 set, because processId and userId already hold
        // this instance's values before any tag is read.
        result.initBits = 3;

        // Reads one tag and its value per pass until the payload is used up, so a tag that appears
        // twice keeps its last value and an empty payload returns a copy of this record.
        while (reader.payload.hasRemaining()) {
            switch (reader.readTag()) {
                case 1: /* field 1: string storeId */ {
                    String value = reader.readString();
                    // A null string from the reader aborts the whole merge with an exception; no
                    // partly updated record is returned.
                    if (value == null) {
                        throw new NullPointerException("Null storeId");
                    }
                    result.storeId = value;
                    break;
                }

                case 2: /* field 2: string bundle */ {
                    String value = reader.readString();
                    if (value == null) {
                        throw new NullPointerException("Null bundle");
                    }
                    result.bundle = value;
                    break;
                }

                case 3: /* field 3: string version */ {
                    String value = reader.readString();
                    if (value == null) {
                        throw new NullPointerException("Null version");
                    }
                    result.version = value;
                    break;
                }

                case 4: /* field 4: string name */ {
                    String value = reader.readString();
                    if (value == null) {
                        throw new NullPointerException("Null name");
                    }
                    result.name = value;
                    break;
                }

                // Process fields use tags 500 to 503, and the numbers do not follow declaration
                // order: installerBundle is declared fifth but uses tag 503.
                case 500: /* field 500: string processName */ {
                    String value = reader.readString();
                    if (value == null) {
                        throw new NullPointerException("Null processName");
                    }
                    result.processName = value;
                    break;
                }

                case 501: /* field 501: int pid */ {
                    // The zigzag read pairs with writeSInt32 in writeTo, so negative pids and uids
                    // are kept.
                    result.processId = reader.readZigzagInt();
                    result.initBits = (byte) (result.initBits | 1);
                    break;
                }

                case 502: /* field 502: int uid */ {
                    result.userId = reader.readZigzagInt();
                    result.initBits = (byte) (result.initBits | 2);
                    break;
                }

                case 503: /* field 503: string installerBundle */ {
                    String value = reader.readString();
                    if (value == null) {
                        throw new NullPointerException("Null installerBundle");
                    }
                    result.installerBundle = value;
                    break;
                }

                // Skipping unknown tags lets the loop continue past fields this record does not
                // know.
                default: {
                    reader.skipField();
                    break;
                }
            }
        }

        return result.build();
    }

    @Override
    public final void writeTo(ProtoWriter writer) {
        // Each string field is written without a null check; the constructor stores whatever it is
        // given.
        writer.writeString(1, storeId);
        writer.writeString(2, bundle);
        writer.writeString(3, version);
        writer.writeString(4, name);
        writer.writeString(500, processName);
        writer.writeSInt32(501, pid);
        writer.writeSInt32(502, uid);
        writer.writeString(503, installerBundle);
    }

    @Override
    public final boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false with no separate check.
        if (!(o instanceof AppInfo)) {
            return false;
        }
        AppInfo other = (AppInfo) o;
        return Objects.equals(storeId, other.storeId) &&
                Objects.equals(bundle, other.bundle) &&
                Objects.equals(version, other.version) &&
                Objects.equals(name, other.name) &&
                Objects.equals(installerBundle, other.installerBundle) &&
                Objects.equals(processName, other.processName) &&
                pid == other.pid &&
                uid == other.uid;
    }

    @Override
    public final int hashCode() {
        // The argument order differs from equals, but the same eight fields are hashed, so equal
        // records get equal hashes.
        return Objects.hash(
                storeId,
                bundle,
                version,
                name,
                processName,
                pid,
                uid,
                installerBundle
        );
    }
}
