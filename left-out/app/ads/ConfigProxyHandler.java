/*
 * Forwards each call made on a dynamic proxy to the wrapped ListenerOptions object. It loads the
 * called method's declaring class again through the ListenerOptions class loader, finds the method
 * with the same name and parameter types, and invokes it on target.
 */
package app.ads;

import listener.ListenerOptions;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ConfigProxyHandler implements InvocationHandler {

    public final ListenerOptions target;

    public ConfigProxyHandler(ListenerOptions target) {
        this.target = target;
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        ListenerOptions options = this.target;
        ClassLoader classLoader = ListenerOptions.class.getClassLoader();

        try {
            Class cls = Class.forName(method.getDeclaringClass().getName(), true, classLoader);
            return cls.getDeclaredMethod(method.getName(), method.getParameterTypes()).invoke(options, args);
        } catch (InvocationTargetException e2) {
            // Unwrapping means proxy callers see the target's own exception rather than
            // InvocationTargetException.
            throw e2.getTargetException();
        } catch (ReflectiveOperationException e3) {
            throw new RuntimeException("Reflection failed for method " + method, e3);
        }
    }
}
