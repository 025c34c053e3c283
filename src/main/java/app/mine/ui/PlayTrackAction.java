/*
 * Click action that starts playback of track through the PlayerManager singleton, with mode
 * picking both the call and how listState is read.
 */
package app.mine.ui;

import androidx.compose.runtime.MutableState;

import app.star2936.guava3291.data.Track;
import app.star2936.guava3291.state.PlayerManager;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PlayTrackAction implements Function0 {
    public final int mode;
    public final Track track;
    public final MutableState listState;

    public PlayTrackAction(Track track, MutableState listState, int mode) {
        this.mode = mode;
        this.track = track;
        this.listState = listState;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            // Modes 0 and 1 expect listState to hold a ListUiState and pass its items. Mode 2 and
            // every other mode expect the value itself to be a List, so a holder of the other kind
            // makes the cast throw ClassCastException.
            case 0:
                PlayerManager playerManager = PlayerManager.INSTANCE;
                List items = ((ListUiState) listState.getValue()).items;
                Track track = this.track;
                playerManager.playWorksTrack(track, items);
                break;
            case 1:
                PlayerManager playerManager2 = PlayerManager.INSTANCE;
                List items2 = ((ListUiState) listState.getValue()).items;
                Track track2 = this.track;
                playerManager2.playLikedTrack(track2, items2);
                break;
            case 2:
                PlayerManager playerManager3 = PlayerManager.INSTANCE;
                // Mode 2 uses applyFiniteList, while any mode other than 0, 1 or 2 falls to play
                // with the same track and list.
                List list = (List) listState.getValue();
                Track track3 = this.track;
                playerManager3.applyFiniteList(track3, list);
                break;
            default:
                PlayerManager playerManager4 = PlayerManager.INSTANCE;
                List list2 = (List) listState.getValue();
                playerManager4.play(this.track, list2);
                break;
        }
        return Unit.INSTANCE;
    }
}
