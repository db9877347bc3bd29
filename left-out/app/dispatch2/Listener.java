/*
 * Callback through which a finished Task is handed to its observers.
 */
package app.dispatch2;

public interface Listener
{
	public abstract void onResult(Task result);
}
