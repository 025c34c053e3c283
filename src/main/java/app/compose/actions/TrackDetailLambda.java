/*
 * Restart lambda for three composables that share six Function0 callbacks. The first constructor
 * takes a ScrollState and lets the caller choose mode 0 or 1; the second fixes mode 2 with a Track
 * and a String. The fields track and content are typed Object so both shapes fit, and invoke casts
 * them back to the types its branch needs. Every branch forwards the six callbacks in declared
 * order, plus the captured flags with its lowest bit set.
 */
package app.compose.actions;


import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.star2936.guava3291.data.Track;
import app.ui.lambdas.TrackMenuSheetKt;
import result.ResultScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TrackDetailLambda implements Function2 {

    public final Object track;
    public final Object content;
    public final Function0 onPlay;
    public final Function0 onPause;
    public final Function0 onNext;
    public final Function0 onPrevious;
    public final Function0 onSeek;
    public final Function0 onClose;
    public final int flags;
    public final int mode;

    /**
     * Only modes 0 and 1 work with this constructor: any other value reaches the default branch,
     * where casting the ScrollState to Track throws ClassCastException.
     */
    public TrackDetailLambda(ScrollState track, Function0 onPlay,  Function0 onPause, Function0 onNext, Function0 onPrevious, Function0 onSeek, Function0 onClose, Function2 content, int flags, int mode) {
        this.mode = mode;
        this.track = track;
        this.onPlay = onPlay;
        this.onPause = onPause;
        this.onNext = onNext;
        this.onPrevious = onPrevious;
        this.onSeek = onSeek;
        this.onClose = onClose;
        this.content = content;
        this.flags = flags;
    }

    public TrackDetailLambda(Track track, String content, Function0 onPlay, Function0 onPause, Function0 onNext, Function0 onPrevious, Function0 onSeek, Function0 onClose, int flags) {
        this.mode = 2;
        this.track = track;
        this.content = content;
        this.onPlay = onPlay;
        this.onPause = onPause;
        this.onNext = onNext;
        this.onPrevious = onPrevious;
        this.onSeek = onSeek;
        this.onClose = onClose;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object a, Object b) {
        Composer c = (Composer) a;
        int changed = ((Integer) b).intValue();
        switch (mode) {
            case 0:
                // For modes 0 and 1 the field named track holds the ScrollState, and content holds
                // the Function2.
                app.star2936.guava3291.ui.settings.SettingsScreenKt.SettingsScreen((ScrollState) track, onPlay, onPause, onNext, onPrevious, onSeek, onClose, (Function2) content, c, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                break;

            case 1:
                ResultScreenKt.TrackDetailContent((ScrollState) track, onPlay, onPause, onNext, onPrevious, onSeek, onClose, (Function2) content, c, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                break;

            default:
                // Reached through the second constructor, or through an out-of-range mode given to
                // the first.
                TrackMenuSheetKt.trackMenuSheet((Track) track, (String) content, onPlay, onPause, onNext, onPrevious, onSeek, onClose, c, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
