/*
 * Callback that receives a single untyped response value.
 */
package app.athena;

public interface ValueCallback2 {
    void onValue(Object response);
}
