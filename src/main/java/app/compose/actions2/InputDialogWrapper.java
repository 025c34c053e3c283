/*
 * Composable content lambda that holds an input dialog's title, text, visibility flag, and confirm
 * and dismiss callbacks. On each invocation it hands them to ComposeRetryHelper.InputDialog with
 * the supplied composer.
 */
package app.compose.actions2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import dialogs.ComposeRetryHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class InputDialogWrapper implements Function2 {
    public final String title;
    public final String text;
    public final boolean visible;
    /**
     * The confirm callback takes one argument, while onDismiss takes none.
     */
    public final Function1 onConfirm;
    public final Function0 onDismiss;
    public final int changed;

    public InputDialogWrapper(String title, String text, boolean visible, Function1 onConfirm, Function0 onDismiss, int changed) {
        this.title = title;
        this.text = text;
        this.visible = visible;
        this.onConfirm = onConfirm;
        this.onDismiss = onDismiss;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // The stored mask gets bit 0 set before updateChangedFlags, so 0 becomes 1.
        ComposeRetryHelper.InputDialog(this.title, this.text, this.visible, this.onConfirm, this.onDismiss, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
