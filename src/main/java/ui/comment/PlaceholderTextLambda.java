/*
 * Composable body that shows a fixed hint text at 14 sp in AppColors.hintText(), and skips
 * emitting when Compose reports that nothing changed.
 */
package ui.comment;

import app.ui.compose.ComposeJavaCalls;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import palette.AppColors;

import androidx.compose.ui.unit.TextUnitKt;

public final class PlaceholderTextLambda implements Function2 {
    public static final PlaceholderTextLambda INSTANCE = new PlaceholderTextLambda();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        Composer composerImpl;
        // When the low two bits of changed equal 2 and the composer is skipping, the body skips to
        // the group end instead of emitting. For example, changed 6 has low bits 2 and may skip,
        // while changed 7 has low bits 3 and always emits.
        if ((changed & 3) != 2 || !(composerImpl = composer).getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2056625510, changed, -1, "app.star2936.guava3291.ui.comment.ComposableSingletons$CommentSheetKt.lambda-1.<anonymous> (CommentSheet.kt:242)");
            }
            ComposeJavaCalls.Text("发条友善的评论…", null, AppColors.hintText(), TextUnitKt.getSp(14), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3462, 0, 131058);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            return Unit.INSTANCE;
        }
        composerImpl.skipToGroupEnd();
        return Unit.INSTANCE;
    }
}
