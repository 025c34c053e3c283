/*
 * Stores one string and a changed mask. When invoked with a Composer, it renders the string
 * through one of seven single-text composables picked by kind: the AI thinking row, three result
 * views, a mine status text, a retry view or a search empty hint. Each branch passes the stored
 * changedFlags with bit 0 set through updateChangedFlags, and the incoming mask is only cast.
 */
package app.chat.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.search.SearchScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import result.ResultKt;
import retry.ComposeRetryHelper;

/**
 * Composable function wrapper that forwards parameters to another composable.
 */
public final class ScreenComposable implements Function2 {

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object changed) {
        // Every target takes the captured text, then composer and flags.
        switch (kind) {
            case 0:
                ((Integer) changed).intValue();
                // With a stored changedFlags of 2, this branch and every other one hands
                // updateChangedFlags the value 3.
                AiChatScreenKt.ThinkingRow(
                    this.text,
                    (Composer) composer,
                    RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1)
                );
                return Unit.INSTANCE;
            case 1:
                ((Integer) changed).intValue();
                ResultKt.showPlaceholder(
                    this.text,
                    (Composer) composer,
                    RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1)
                );
                return Unit.INSTANCE;
            case 2:
                ((Integer) changed).intValue();
                ResultKt.showDetail(
                    this.text,
                    (Composer) composer,
                    RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1)
                );
                return Unit.INSTANCE;
            case 3:
                ((Integer) changed).intValue();
                app.star2936.guava3291.ui.mine.MinePartsKt.MineStatusText(
                    this.text,
                    (Composer) composer,
                    RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1)
                );
                return Unit.INSTANCE;
            case 4:
                ((Integer) changed).intValue();
                ComposeRetryHelper.retry(
                    this.text,
                    (Composer) composer,
                    RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1)
                );
                return Unit.INSTANCE;
            case 5:
                // Unlike the other branches, kind 5 computes its flags before checking the
                // incoming value, and checks it with getClass instead of unboxing. Either way, a
                // null argument throws a NullPointerException before EmptyHint runs.
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ((Integer) changed).getClass();
                SearchScreenKt.EmptyHint(this.text, (Composer) composer, flags);
                return Unit.INSTANCE;
            // Kind 6 and any value outside 0 to 5 reach showNotice.
            default:
                ((Integer) changed).intValue();
                ResultKt.showNotice(
                    this.text,
                    (Composer) composer,
                    RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1)
                );
                return Unit.INSTANCE;
        }
    }

    public final int kind;
    public final String text;
    public final int changedFlags;

    /**
     * Neither kind nor text is checked. The text goes unchanged to whichever target kind selects.
     */
    public ScreenComposable(String text, int changedFlags, int kind) {
        this.kind = kind;
        this.text = text;
        this.changedFlags = changedFlags;
    }
}
