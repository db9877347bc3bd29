/*
 * Wraps a reflective method call as a Supplier; each get() invokes it again on the stored receiver
 * and arguments. Invocation errors are rethrown as a RuntimeException.
 */
package support.reflect;

import java.lang.reflect.Method;

public final class MethodSupplier implements androidx.core.util.Supplier<Object> {
    public final Object receiver;
    public final Method method;
    public final Object[] args;

    public MethodSupplier(Object receiver, Method method, Object[] args) {
        this.method = method;
        this.receiver = receiver;
        this.args = args;
    }

    @Override public Object get() {
        try {
            return method.invoke(receiver, args);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
