package app.result;

/** A unit of work the SDKs run on their task executors. */
public interface ActionTask {
    void onRun();
}
