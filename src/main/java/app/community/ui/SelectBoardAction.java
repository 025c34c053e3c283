/*
 * Click action bound to one board: invoking it stores that board's id in the shared MutableState
 * that tracks which board is selected.
 */
package app.community.ui;

import androidx.compose.runtime.MutableState;

import app.star2936.guava3291.data.CommunityApi;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SelectBoardAction implements Function0 {
    public final CommunityApi.Board board;
    public final MutableState selectedBoardId;

    public SelectBoardAction(CommunityApi.Board board, MutableState mutableState) {
        this.board = board;
        this.selectedBoardId = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        CommunityApi.Board board = this.board;
        this.selectedBoardId.setValue(board.getId());
        return Unit.INSTANCE;
    }
}
