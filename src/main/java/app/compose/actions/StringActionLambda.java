/*
 * Restart lambda that calls one of three composables again with the captured title, subtitle and
 * onClick: mode 0 the playlist detail screen, mode 1 the retry item, and any other value the web
 * view screen. The changed value given to invoke is read but not used; the captured flags, with
 * its lowest bit set through updateChangedFlags, is passed instead.
 */
package app.compose.actions;


import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import retry.ComposeRetryHelper;
import ui.web.WebViewScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class StringActionLambda implements Function2 {

    public final String title;
    public final String subtitle;
    public final int mode;
    public final Function0 onClick;
    public final int flags;

    /**
     * The two strings are passed by position to whichever target runs, so their meaning is set by
     * that target, not by the field names.
     */
    public StringActionLambda(String title, String subtitle, Function0 onClick, int flags, int mode) {
        this.mode = mode;
        this.title = title;
        this.subtitle = subtitle;
        this.onClick = onClick;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object a, Object b) {
        Composer composer = (Composer) a;
        int changed = ((Integer) b).intValue();

        switch (mode) {
            case 0:
                app.star2936.guava3291.ui.playlists.PlaylistDetailScreenKt.PlaylistDetailScreen(title, subtitle, onClick, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                break;

            case 1:
                ComposeRetryHelper.retryItem(title, subtitle, onClick, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                break;

            default:
                WebViewScreenKt.WebViewScreen(title, subtitle, onClick, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                break;
        }

        return Unit.INSTANCE;
    }
}
