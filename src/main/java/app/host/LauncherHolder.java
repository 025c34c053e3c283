/*
 * Late-bound slot for an AppHelpers launcher: launch forwards its input once launcher is assigned
 * and throws IllegalStateException while launcher is still null, so assignment must come first.
 */
package app.host;

import kotlin.Unit;

import helpers.AppHelpers;

public final class LauncherHolder {
    public AppHelpers launcher;

    public final void launch(Object input) {
        AppHelpers helper = launcher;
        Unit unit;
        if (helper != null) {
            helper.launch(input);
            unit = Unit.INSTANCE;
        } else {
            unit = null;
        }
        if (unit == null) {
            throw new IllegalStateException("Launcher has not been initialized".toString());
        }
    }
}
