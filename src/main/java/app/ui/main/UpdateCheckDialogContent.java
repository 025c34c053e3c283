/*
 * Draws the confirm button of the update-check dialog. It remembers an UpdateDownloadAction of
 * kind 0, keyed on the UpdateCheck and the Context, and hands it to a TextButton labelled by
 * MainActivityLambdas.updateButtonLambda. A click therefore opens the download link and, unless
 * the update is forced, clears the dialog state.
 */
package app.ui.main;

import android.content.Context;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import app.star2936.guava3291.data.UpdateCheck;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class UpdateCheckDialogContent implements Function2 {
    public final UpdateCheck $check;
    public final Context $context;
    /**
     * Dialog visibility state, passed through to the action, which sets it to null to dismiss the
     * dialog.
     */
    public final MutableState $showUpdateDialog$delegate;

    public UpdateCheckDialogContent(UpdateCheck updateCheck, Context context, MutableState mutableState) {
        this.$check = updateCheck;
        this.$context = context;
        this.$showUpdateDialog$delegate = mutableState;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // Skips the whole group when the low two bits of the flags equal 2 and the composer allows
        // skipping.
        if ((intValue & 3) == 2) {
            if (((ComposerImpl) composer).getSkipping()) {
                ((ComposerImpl) composer).skipToGroupEnd();
                return Unit.INSTANCE;
            }
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1246376573, intValue, -1, "app.star2936.guava3291.UpdateCheckDialog.<anonymous>.<anonymous> (MainActivity.kt:308)");
        }
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startReplaceGroup(-1979236771);
        // The two checks are joined with a non-short-circuit |, so both run every time and each
        // keeps its own slot record. The check is compared by equality and the context by
        // identity.
        boolean zChanged = composerImpl.changed(this.$check) | composerImpl.changedInstance(this.$context);
        UpdateCheck updateCheck = this.$check;
        Context context = this.$context;
        MutableState mutableState = this.$showUpdateDialog$delegate;
        Object objRememberedValue = composerImpl.rememberedValue();
        // A new action is built only when a key changed or the slot is still empty. Otherwise the
        // stored instance is reused, which keeps the button's callback stable across
        // recompositions.
        if (zChanged || objRememberedValue == Composer.Companion.getEmpty()) {
            objRememberedValue = new UpdateDownloadAction(updateCheck, context, mutableState, 0);
            composerImpl.updateRememberedValue(objRememberedValue);
        }
        composerImpl.endReplaceGroup();
        ButtonKt.TextButton((Function0) objRememberedValue, null, false, null, null, null, null, null, null, (kotlin.jvm.functions.Function3) MainActivityLambdas.updateButtonLambda, composerImpl, 805306368, 510);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
