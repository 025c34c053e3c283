/*
 * Emits one line of fixed text as composable content. Each call takes a Composer and a changed
 * mask, then either skips the whole group or draws a Text. When tracing is active, the drawing is
 * bracketed with trace events. The three kinds differ only in key, text and color.
 */
package app.ui.lambdas;

import app.ui.compose.ComposeJavaCalls;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.ComposerKt;

import palette.AppColors;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Fixed text for the add-to-playlist sheet. Kind 0 draws the title in AppColors.textColor(), kind 1
 * the name label and kind 2 the optional description label. The shared instances are wrapped in
 * SheetLambdas with the same keys that traceEventStart uses here.
 */
public final class SheetTextLambda implements Function2 {
    /**
     * Shared instances, one per kind; SheetLambdas wraps these rather than new ones, so the same
     * object backs each use.
     */
    public final static SheetTextLambda titleLambda = new SheetTextLambda(0);
    public final static SheetTextLambda nameLambda = new SheetTextLambda(1);
    public final static SheetTextLambda descriptionLambda = new SheetTextLambda(2);
    /**
     * 0, 1 or 2; any value other than 0 or 1 behaves as kind 2 through the default branch.
     */
    public final int kind;

    public SheetTextLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value, Object changed) {
        switch (kind) {
            case 0:
                {
                    Composer composer = (Composer) value;
                    int changedBits = ((Number) changed).intValue();
                    ComposerImpl impl;
                    // Skips only when the low two bits of changed equal 2 and the composer is
                    // skipping: changed 6 gives 6 & 3 = 2 and may skip, while changed 7 gives 3
                    // and always draws.
                    if ((changedBits & 3) == 2 && (impl = (ComposerImpl) composer).getSkipping()) {
                        // skipToGroupEnd leaves the Text already in the slot table in place
                        // instead of emitting it again.
                        impl.skipToGroupEnd();
                    } else {
                        // Trace start and end are each guarded by isTraceInProgress, so nothing is
                        // recorded when tracing is off.
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(2045842663, changedBits, -1, "app.star2936.guava3291.ui.home.ComposableSingletons$AddToPlaylistSheetKt.lambda-3.<anonymous> (AddToPlaylistSheet.kt:126)");
                        }
                        // Only the title passes an explicit color; the name and description labels
                        // pass 0L in that position.
                        ComposeJavaCalls.Text("新建歌单", null, AppColors.textColor(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 390, 0, 131066);
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    }
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    Composer composer = (Composer) value;
                    int changedBits = ((Number) changed).intValue();
                    ComposerImpl impl;
                    if ((changedBits & 3) == 2 && (impl = (ComposerImpl) composer).getSkipping()) {
                        impl.skipToGroupEnd();
                    } else {
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(-1458261770, changedBits, -1, "app.star2936.guava3291.ui.home.ComposableSingletons$AddToPlaylistSheetKt.lambda-4.<anonymous> (AddToPlaylistSheet.kt:129)");
                        }
                        // Same skip, trace and draw sequence as kind 0, with its own key and text.
                        ComposeJavaCalls.Text("歌单名称", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) value;
                    int changedBits = ((Number) changed).intValue();
                    ComposerImpl impl;
                    if ((changedBits & 3) == 2 && (impl = (ComposerImpl) composer).getSkipping()) {
                        impl.skipToGroupEnd();
                    } else {
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(904390751, changedBits, -1, "app.star2936.guava3291.ui.home.ComposableSingletons$AddToPlaylistSheetKt.lambda-5.<anonymous> (AddToPlaylistSheet.kt:131)");
                        }
                        ComposeJavaCalls.Text("描述（可选）", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    }
                    return Unit.INSTANCE;
                }
        }
    }

}
