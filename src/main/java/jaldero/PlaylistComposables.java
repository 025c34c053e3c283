/*
 * Supplies four small composable bodies for the playlists screen from one Function2 class: an add
 * icon and three text labels with fixed wording and colors taken from AppColors. Each constant
 * instance stores a selector in arity. invoke casts its two arguments to a Composer and the
 * changed flags, then decides whether to run or skip. When tracing is active, it wraps the body in
 * trace begin and end calls.
 */
package jaldero;

import app.ui.compose.ComposeJavaCalls;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.AddKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import palette.AppColors;

// Composable lambda bodies of the playlists screen; arity selects the body.
public final class PlaylistComposables implements Function2 {
    public static final PlaylistComposables LAMBDA_ONE = new PlaylistComposables(0);
    public static final PlaylistComposables LAMBDA_TWO = new PlaylistComposables(1);
    public static final PlaylistComposables LAMBDA_THREE = new PlaylistComposables(2);
    public static final PlaylistComposables LAMBDA_FOUR = new PlaylistComposables(3);
    /**
     * Selects the body in invoke: 0 the add icon, and 1 to 3 the three text labels. Any value
     * above 3 falls into default, the same as 3.
     */
    public final int arity;

    public PlaylistComposables(int i) {
        this.arity = i;
    }

    /**
     * changedArg must be a Number; only its low two bits affect whether the body runs.
     */
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (arity) {
            case 0: {
                Composer composer = (Composer) composerArg;
                int changed = ((Number) changedArg).intValue();
                // The body is skipped only when the low two bits of changed equal 2 and the
                // composer allows skipping. For example, changed 6 (6 & 3 = 2) while skipping
                // jumps to the group end, whereas changed 1 always runs the body.
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    // Start and end are each guarded by isTraceInProgress, so an event is ended
                    // only when tracing is active. The key matches this lambda's key in
                    // ComposableSingletons.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-880050150, changed, -1, "app.star2936.guava3291.ui.playlists.ComposableSingletons$PlaylistsScreenKt.lambda-1.<anonymous> (PlaylistsScreen.kt:87)");
                    }
                    // The content description is the same string as the case 1 title, and the
                    // numeric arguments pass to ComposeJavaCalls.Icon unchanged.
                    ComposeJavaCalls.Icon(AddKt.getAdd(Icons.INSTANCE.getDefault()), "新建歌单", null, AppColors.iconColor(), composer, 3120, 4);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) composerArg;
                int changed = ((Number) changedArg).intValue();
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(398121730, changed, -1, "app.star2936.guava3291.ui.playlists.ComposableSingletons$PlaylistsScreenKt.lambda-4.<anonymous> (PlaylistsScreen.kt:141)");
                    }
                    // Only the text and color differ between the three label cases; every other
                    // Text argument, including the trailing flag values, is identical.
                    ComposeJavaCalls.Text("新建歌单", null, AppColors.titleColor(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 390, 0, 131066);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 2: {
                Composer composer = (Composer) composerArg;
                int changed = ((Number) changedArg).intValue();
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1196912493, changed, -1, "app.star2936.guava3291.ui.playlists.ComposableSingletons$PlaylistsScreenKt.lambda-5.<anonymous> (PlaylistsScreen.kt:147)");
                    }
                    ComposeJavaCalls.Text("歌单名称", null, AppColors.labelColor(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 390, 0, 131066);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) composerArg;
                int changed = ((Number) changedArg).intValue();
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1339706230, changed, -1, "app.star2936.guava3291.ui.playlists.ComposableSingletons$PlaylistsScreenKt.lambda-6.<anonymous> (PlaylistsScreen.kt:164)");
                    }
                    ComposeJavaCalls.Text("描述（可选）", null, AppColors.labelColor(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 390, 0, 131066);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
