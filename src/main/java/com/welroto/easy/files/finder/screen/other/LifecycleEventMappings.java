/*
 * Translates lifecycle events into small integers so that a switch can branch on them. Each
 * event's ordinal indexes an int array holding 1 to 4 for resume, pause, stop and destroy.
 */
package com.welroto.easy.files.finder.screen.other;

import androidx.lifecycle.Lifecycle;

public abstract class LifecycleEventMappings {
    /**
     * Every other event, such as ON_CREATE, keeps the default 0 and so falls to a switch's default
     * branch.
     */
    public static final int[] $SwitchMap$androidx$lifecycle$Lifecycle$Event;

    // Maps lifecycle events to switch case indexes; constants missing at runtime are skipped
    static {
        // The array has one slot per enum constant, so every ordinal read during lookup stays in
        // bounds.
        int[] mapping = new int[Lifecycle.Event.values().length];
        try {
            // For example, ON_PAUSE's slot gets 2, which a switch reads as its second case.
            mapping[Lifecycle.Event.ON_RESUME.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[Lifecycle.Event.ON_PAUSE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[Lifecycle.Event.ON_STOP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[Lifecycle.Event.ON_DESTROY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$androidx$lifecycle$Lifecycle$Event = mapping;
    }
}
