/*
 * Restart lambda that calls one of five composables again, picked by the mode given at
 * construction, each with the same onAction, content, composer and changed mask. The changed value
 * given to invoke is read but not used; the captured flags, with its lowest bit set through
 * updateChangedFlags, is passed instead.
 */
package app.compose.actions;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;

import app.star2936.guava3291.ui.settings.SettingsPagePartsKt;

import helpers.ComposeStateHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposeLambdaWrapper implements Function2{

    public final int mode;
    public final Function0 onAction;
    public final Function2 content;
    /**
     * Changed mask sent, with its lowest bit set, to whichever composable the mode picks.
     */
    public final int flags;

    /**
     * mode is the last argument and is stored unchecked; its value only matters when invoke
     * chooses a branch.
     */
    public ComposeLambdaWrapper(Function0 onAction, Function2 content, int flags, int mode) {
        this.mode = mode;
        this.onAction = onAction;
        this.content = content;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Integer) obj2).intValue();
        switch (mode) {
            case 0:
                // Only mode 0 needs content to be a ComposableLambda; the other modes accept any Function2.
                SettingsPagePartsKt.BackHeaderPage(onAction, (ComposableLambda) content, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                break;

            case 1:
                app.star2936.guava3291.ui.notifications.OfficialMessagesScreenKt.OfficialMessagesScreen(onAction, content, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                break;

            case 2:
                app.star2936.guava3291.ui.playlists.PlaylistsScreenKt.PlaylistsScreen(onAction, content, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                break;

            case 3:
                ComposeStateHelper.wrapContent(onAction, content, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                break;

            // Mode 4 and any other value outside 0 to 3, negative ones included, end up here.
            default:
                ComposeStateHelper.wrapContentAlt(onAction, content, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
