/*
 * Identifies a record by group, key, kind and sequence. Equality and hashCode compare only the
 * joined string from toKeyString, so two keys that differ only in flags or persistent are equal.
 */
package app.athena;

import android.text.TextUtils;

public final class RecordKey {
    public final String group;
    public final String key;
    public final int sequence;
    public final int kind;
    public final int flags;
    public final boolean persistent;

    public RecordKey(final int sequence, final int kind, final int flags, final String group, final String key, final boolean persistent) {
        this.group = group;
        this.key = key;
        this.sequence = sequence;
        this.kind = kind;
        this.flags = flags;
        this.persistent = persistent;
    }

    /**
     * For example, group "g", key "k", kind 2 and sequence 5 give "g-k-2-5".
     */
    public final String toKeyString() {
        return this.group + "-" + this.key + "-" + this.kind + "-" + this.sequence;
    }

    @Override
    public final boolean equals(final Object obj) {
        return this == obj || ((obj instanceof RecordKey) && TextUtils.equals(this.toKeyString(), ((RecordKey) obj).toKeyString()));
    }

    @Override
    public final int hashCode() {
        return this.toKeyString().hashCode();
    }
}
