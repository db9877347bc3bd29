package app.result;

/**
 * A task of the in-house ad SDK: its work is in onRun, and it can be handed to AppInfo.post or an
 * executor as a plain Runnable.
 */
public interface ActionTask extends Runnable {
    void onRun();

    @Override
    default void run() {
        // Lets an ActionTask go anywhere a Runnable is accepted.
        onRun();
    }
}
