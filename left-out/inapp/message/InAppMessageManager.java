/*
 * The contract for controlling in-app messages. It covers a pause flag, a set of global string
 * key/value triggers, and registration of click and lifecycle listeners. Triggers can be added or
 * removed one at a time or in bulk, or cleared all at once.
 */
package inapp.message;

import java.util.Collection;
import java.util.Map;

public interface InAppMessageManager {
    /** Determines whether the [TaldeZo] module is paused or not */
    boolean getPaused();

    void setPaused(boolean paused);

    /* ----------- -----------
     *  Global Triggers
     * ----------- ----------- */

    void addTrigger(String key, String value);

    /**
     * The bulk form of addTrigger, where each map entry is one key/value trigger.
     */
    void addTriggers(Map<String, String> triggers);

    void removeTrigger(String key);

    void removeTriggers(Collection<String> keys);

    void clearTriggers();

    void addClickListener(InAppMessageClickListener listener);

    void removeClickListener(InAppMessageClickListener listener);

    void addLifecycleListener(InAppMessageLifecycleListener listener);

    void removeLifecycleListener(InAppMessageLifecycleListener listener);

}
