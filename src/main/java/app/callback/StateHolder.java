/*
 * Mutable single-slot holder for a StateModel, null until something assigns it.
 */
package app.callback;

import model.StateModel;

public final class StateHolder {
    public StateModel state;
}
