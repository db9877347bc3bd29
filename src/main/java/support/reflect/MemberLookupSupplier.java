/*
 * Supplier that defers a member lookup by descriptor until get() runs, using ReflectionUtil's
 * cache.
 */
package support.reflect;

public final class MemberLookupSupplier implements androidx.core.util.Supplier<Object> {
    public final String key;

    public MemberLookupSupplier(String key) {
        this.key = key;
    }

    @Override public Object get() {
        return ReflectionUtil.getMember(key);
    }
}
