/*
 * Callback contract for passing an error along with the object that raised it.
 */
package support.reflect;

public interface ErrorReporter {
    public void reportError(Object sender, Throwable error);
}
