/*
 * No-argument action that passes its stored Track to a one-argument callback.
 */
package app.ui.discover;

import app.star2936.guava3291.data.Track;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class TrackClickAction implements Function0 {
    public final int kind;
    public final Function1 callback;
    public final Track track;

    public TrackClickAction(Function1 callback, Track track, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.track = track;
    }

    @Override
    public final Object invoke() {
        // All four branches, default included, make the same call, so kind does not affect the
        // result. The callback's own return value is discarded and Unit is returned.
        switch (kind) {
        case 0:
            callback.invoke(track);
            return Unit.INSTANCE;
        case 1:
            callback.invoke(track);
            return Unit.INSTANCE;
        case 2:
            callback.invoke(track);
            return Unit.INSTANCE;
        default:
            callback.invoke(track);
            return Unit.INSTANCE;
        }
    }
}
