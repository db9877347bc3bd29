// Stand-in for the Unity Ads SDK (not served here): counts the signal queries still running and
// runs the notify action once every entered query has left.
package com.unity3d.scar.adapter.common;

public class DispatchGroup {
    private int count;
    private Runnable action;

    public synchronized void enter() {
        count++;
    }

    public synchronized void leave() {
        count--;
        notifyGroup();
    }

    public synchronized void notify(Runnable action) {
        this.action = action;
        notifyGroup();
    }

    private void notifyGroup() {
        if (count <= 0 && action != null) {
            Runnable run = action;
            action = null;
            run.run();
        }
    }
}
