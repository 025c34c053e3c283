/*
 * Turns a single callback plus changed flags into a (Composer, Integer) function that draws the
 * composable of one of fifteen branches, picked by a variant number. Every branch hands the same
 * callback to its composable as the only argument besides the composer and flags. Each branch also
 * passes the stored flags, with the lowest bit set, through updateChangedFlags. Because the
 * variant is a plain int chosen by the caller, adding a screen means adding a case here and
 * constructing with the new number.
 */
package app.community.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.compose.actions2.MemberCenterScreenKt;
import app.compose.actions2.OpenSourceLicensesKt;
import app.compose.actions2.VerifyApplyDialogKt;
import app.compose.helpers.ComposeStateHelper;
import app.compose.retry.ComposeRetryHelper;
import app.compose.state.SidebarContentKt;
import app.search.SearchScreenKt;
import app.star2936.guava3291.ui.settings.AboutScreenKt;
import app.star2936.guava3291.ui.settings.ChangePasswordScreenKt;
import app.star2936.guava3291.ui.settings.ProfileEditScreenKt;
import app.star2936.guava3291.ui.settings.SettingsPagePartsKt;
import app.ui.history.HistoryScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MultiComposableCall implements Function2 {
    /**
     * Selects the branch in invoke; any value outside 0 to 13 reaches SidebarContent.
     */
    public final int variant;
    public final Function0 action;
    /**
     * Compose changed flags captured at construction and reused on every invocation.
     */
    public final int changed;

    /**
     * The argument order is changed, then variant, then callback; for example, new
     * MultiComposableCall(0, 2, cb) shows AboutScreen with cb.
     */
    public MultiComposableCall(int i, int i2, Function0 function0) {
        this.variant = i2;
        this.action = function0;
        this.changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int iUpdateChangedFlags;
        int i = this.variant;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        int i2 = this.changed;
        Function0 function0 = this.action;
        switch (i) {
            // Community top bar, with the callback as its only parameter.
            case 0:
                iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(i2 | 1);
                CommunityScreenKt.CommunityTopBar(function0, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            // Variants 1 and 3 call two different HistoryScreen functions from separate packages.
            // The second is written with its full package name because the simple name is already
            // imported.
            case 1:
                iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(i2 | 1);
                HistoryScreenKt.HistoryScreen(function0, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            case 2:
                iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(i2 | 1);
                AboutScreenKt.AboutScreen(function0, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            case 3:
                iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(i2 | 1);
                app.star2936.guava3291.ui.history.HistoryScreenKt.HistoryScreen(function0, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            case 4:
                iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(i2 | 1);
                ProfileEditScreenKt.ProfileEditScreen(function0, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            case 5:
                iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(i2 | 1);
                ChangePasswordScreenKt.ChangePasswordScreen(function0, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            case 6:
                iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(i2 | 1);
                SearchScreenKt.SearchScreen(function0, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            case 7:
                iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(i2 | 1);
                SearchScreenKt.SearchScreen(function0, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            case 8:
                iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(i2 | 1);
                SettingsPagePartsKt.EmptyBackHeaderPage(function0, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            case 9:
                iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(i2 | 1);
                ComposeRetryHelper.RetryPanel(function0, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            case 10:
                iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(i2 | 1);
                MemberCenterScreenKt.MemberCenterScreen(function0, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            case 11:
                iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(i2 | 1);
                OpenSourceLicensesKt.OpenSourceLicensesScreen(function0, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            case 12:
                iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(i2 | 1);
                ComposeStateHelper.ComposeAction(function0, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            case 13:
                iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(i2 | 1);
                VerifyApplyDialogKt.showVerifyApplyDialog(function0, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            // The default also catches negative variants, so a mistaken number shows the sidebar
            // instead of throwing.
            default:
                iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(i2 | 1);
                SidebarContentKt.SidebarContent(function0, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
        }
    }
}
