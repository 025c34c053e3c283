/*
 * Builds a lookup from Lifecycle.Event ordinals to small case numbers once, when the class loads,
 * so switch code can branch on ON_START (1) and ON_STOP (2); every other event maps to 0.
 */
package app.ui.main;

import androidx.lifecycle.Lifecycle;

// Maps lifecycle events to the case numbers used by switch statements.
public abstract class LifecycleEvents {
    public static final int[] $SwitchMap$androidx$lifecycle$Lifecycle$Event;

    static {
        int[] ordinals = new int[Lifecycle.Event.values().length];
        try {
            // Each entry is guarded on its own: if the runtime enum lacks a constant, the
            // NoSuchFieldError is swallowed and only that entry stays 0.
            ordinals[Lifecycle.Event.ON_START.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[Lifecycle.Event.ON_STOP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$androidx$lifecycle$Lifecycle$Event = ordinals;
    }
}
