package app.ui.discover;

import A2.B_2;

import androidx.compose.runtime.N3;
import androidx.compose.runtime.i1_2;

import java.util.List;

import common.UiSupport;
import app.chat.ui.StateSetter;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine body that, when the playlist is non-empty, hands it to applyPreloaded together with
 * setters for the three list states.
 */
public final class PlaylistCollector extends i2.h_2 implements Function2 {
    public final B_2 scope;
    public final N3 playlistState;
    public final i1_2 tracksState;
    public final i1_2 albumsState;
    public final i1_2 artistsState;

    public PlaylistCollector(B_2 scope, N3 playlistState,
            i1_2 tracksState, i1_2 albumsState,
            i1_2 artistsState, Continuation continuation) {
        super(2, continuation);
        this.scope = scope;
        this.playlistState = playlistState;
        this.tracksState = tracksState;
        this.albumsState = albumsState;
        this.artistsState = artistsState;
    }

    @Override
    public final Continuation create(Object coroutineScope, Continuation continuation) {
        // Every launch gets a fresh instance holding the same captured states.
        return new PlaylistCollector(scope, playlistState, tracksState,
                albumsState, artistsState, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // Runs the body synchronously; the body never suspends, so Unit is returned.
        PlaylistCollector collector = (PlaylistCollector) create(
                (B_2) coroutineScope, (Continuation) continuation);
        Unit unit = Unit.a;
        collector.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        h2.a_2 suspended = h2.a_2.COROUTINE_SUSPENDED;
        UiSupport.checkFailure(result);
        // An empty playlist does nothing. A null value throws in isEmpty, and a value that is not
        // a List fails the cast.
        if (!((List) playlistState.getValue()).isEmpty()) {
            List playlist = (List) playlistState.getValue();
            List tracks = (List) tracksState.getValue();
            List albums = (List) albumsState.getValue();
            DiscoverMode mode = (DiscoverMode) artistsState.getValue();
            // Setter codes 11, 12 and 13 are bound to artistsState, tracksState and albumsState in
            // that order, so keep each code with its state.
            DiscoverScreenKt.applyPreloaded(
                    playlist,
                    new StateSetter(artistsState, 11),
                    new StateSetter(tracksState, 12),
                    new StateSetter(albumsState, 13),
                    scope);
        }
        return Unit.a;
    }
}
