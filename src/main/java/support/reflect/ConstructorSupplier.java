/*
 * Wraps a reflective constructor and its arguments as a Supplier; every get() builds a fresh
 * instance, and any reflection failure comes back wrapped in a RuntimeException.
 */
package support.reflect;

import java.lang.reflect.Constructor;

public final class ConstructorSupplier implements androidx.core.util.Supplier<Object> {
    public final Constructor constructor;
    public final Object[] args;

    public ConstructorSupplier(Constructor constructor, Object[] args) {
        this.constructor = constructor;
        this.args = args;
    }

    @Override public Object get() {
        try {
            return constructor.newInstance(args);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
