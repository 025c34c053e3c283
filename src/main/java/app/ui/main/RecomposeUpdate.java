/*
 * Restarts one of several parameterless composables when Compose recomposes it. The instance
 * captures the original changed flags and a kind, and invoke calls the chosen composable again
 * with the Composer it is given. Kinds 0 through 12 each name one function; 13 and any other value
 * reach RetryFooter.
 */
package app.ui.main;

import app.community.ui.CommunityScreenKt;

import app.ui.discover.DiscoverScreenKt;

import app.ui.lambdas.HomeScreenKt;

import helpers.AppHelpers;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.retry.ComposeRetryHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RecomposeUpdate implements Function2 {
    public final int changedFlags;
    public final int kind;

    /**
     * The first constructor parameter is the flags and the second is the kind, the opposite of the
     * order the fields are declared in.
     */
    public RecomposeUpdate(int i, int i2) {
        this.kind = i2;
        this.changedFlags = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The flags come from construction, not from the second argument, which is unboxed and
        // then discarded.
        int i = this.changedFlags;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Each branch makes exactly one call and none falls through.
        switch (this.kind) {
            case 0:
                // Every branch ORs 1 into the captured flags, setting the lowest bit that Compose
                // reads as a forced call, and passes the result through updateChangedFlags. For
                // example, captured flags of 0 become updateChangedFlags(1).
                AppHelpers.UpdateCheckDialog(composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
                break;
            case 1:
                AppHelpers.AppRoot(composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
                break;
            case 2:
                CommunityScreenKt.EmptyCommunity(composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
                break;
            case 3:
                DiscoverScreenKt.DiscoverScreen(composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
                break;
            case 4:
                HomeScreenKt.HomeScreen(composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
                break;
            case 5:
                app.star2936.guava3291.ui.main.MainScreenKt.MainScreen(composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
                break;
            case 6:
                app.ui.lambdas.ProfileHeaderPartsKt.StatDivider(composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
                break;
            case 7:
                app.star2936.guava3291.ui.mine.MinePartsKt.MineLoadingRow(composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
                break;
            case 8:
                ComposeRetryHelper.RetryPanel(composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
                break;
            case 9:
                app.search.SearchPlaceholderTextKt.SearchPlaceholderText(composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
                break;
            case 10:
                ComposeRetryHelper.RetryBanner(composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
                break;
            case 11:
                app.star2936.guava3291.ui.settings.SettingsRowsKt.Divider(composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
                break;
            case 12:
                AppHelpers.SplashScreen(composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
                break;
            default:
                ComposeRetryHelper.RetryFooter(composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
