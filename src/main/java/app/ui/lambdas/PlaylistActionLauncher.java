/*
 * Click handler that starts one of two background jobs in the given scope and returns at once. The
 * first constructor (kind 0) launches AddTrackToPlaylistTask for a playlist and a track. The
 * second (kind 1) launches RadioPlayer for a SceneItem and uses a MutableState holding a String as
 * a busy flag, so a new job starts only while that state is null. onDone is handed on to the
 * launched job, not called here.
 */
package app.ui.lambdas;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineScope;

import androidx.compose.runtime.MutableState;

import app.compose.state.RadioPlayer;
import app.compose.state.SceneItem;
import app.compose.state.SidebarContentKt;
import app.star2936.guava3291.data.Playlist;
import app.star2936.guava3291.data.Track;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PlaylistActionLauncher implements Function0 {
    public final int kind;
    public final CoroutineScope scope;
    /**
     * target and value hold a Playlist and a Track for kind 0, and a SceneItem and a MutableState
     * for kind 1.
     */
    public final Object target;
    public final Object value;
    public final Function0 onDone;

    public PlaylistActionLauncher(CoroutineScope scope, Playlist target, Track value, Function0 onDone) {
        kind = 0;
        this.scope = scope;
        this.target = target;
        this.value = value;
        this.onDone = onDone;
    }

    public PlaylistActionLauncher(SceneItem target, CoroutineScope scope, MutableState value, Function0 onDone) {
        kind = 1;
        this.target = target;
        this.scope = scope;
        this.value = value;
        this.onDone = onDone;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        CoroutineScope scope = this.scope;
        Function0 onDone = this.onDone;
        Object target = this.target;
        Object value = this.value;
        switch (kind) {
            case 0:
                {
                    Track track = (Track) value;
                    Playlist playlist = (Playlist) target;
                    // Launched with no extra context and the default start, so the job runs in the
                    // scope's own context and invoke does not wait for it.
                    BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AddTrackToPlaylistTask(playlist, track, onDone, null));
                    return unit;
                }
            default:
                {
                    List sceneItems = SidebarContentKt.sceneItems;
                    MutableState state = (MutableState) value;
                    // Only start when nothing is in progress yet
                    if (((String) state.getValue()) == null) {
                        SceneItem item = (SceneItem) target;
                        // The title is stored before launching, so a second call arriving while
                        // the job runs finds a non-null value and does nothing; RadioPlayer
                        // receives the same state.
                        state.setValue(item.getTitle());
                        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RadioPlayer(item, onDone, state, null));
                    }
                    return unit;
                }
        }
    }

}
