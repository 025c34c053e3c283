/*
 * Re-invokes LyricsPreview with the captured lyric list, progress and modifier whenever Compose
 * restarts the scope it belongs to. The kind 0 branch and the default branch make the same call,
 * so kind does not change the result.
 */
package app.ui.lambdas;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import lyrics.LyricsPreviewKt;

public final class ComposeRedrawAction implements Function2 {
    public final int kind;
    public final List items;
    public final double progress;
    public final androidx.compose.ui.Modifier modifier;
    /**
     * The changed mask captured from the first call; it is reused on every restart in place of the
     * value Compose passes in.
     */
    public final int changedBits;

    public ComposeRedrawAction(List items, double progress, androidx.compose.ui.Modifier modifier, int changedBits, int kind) {
        this.kind = kind;
        this.items = items;
        this.progress = progress;
        this.modifier = modifier;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object value, Object changed) {
        switch (this.kind) {
            case 0:
                {
                    Composer composer = (Composer) value;
                    ((Integer) changed).getClass();
                    // The passed changed value is only checked for null; ORing 1 into changedBits
                    // before updateChangedFlags sets the lowest bit of the mask handed to
                    // LyricsPreview.
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                    double d = this.progress;
                    androidx.compose.ui.Modifier modifier = this.modifier;
                    LyricsPreviewKt.LyricsPreview(this.items, d, modifier, composer, updateChangedFlags);
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) value;
                    ((Integer) changed).getClass();
                    int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                    double d2 = this.progress;
                    androidx.compose.ui.Modifier modifier2 = this.modifier;
                    LyricsPreviewKt.LyricsPreview(this.items, d2, modifier2, composer, updateChangedFlags2);
                    return Unit.INSTANCE;
                }
        }
    }

}
