/*
 * Supplies the body of two Compose content lambdas, chosen by kind: kind 0 shows the full-screen
 * lyric screen for a Track, and any other kind shows a text button. Both follow one pattern: skip
 * when nothing changed; otherwise remember a callback keyed on a captured object inside a replace
 * group and pass it to the child. The callback object is therefore reused across recompositions
 * until its key changes. primary and secondary carry different types depending on the kind.
 */
package app.ui.main;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import app.compose.actions2.MainLambdas;
import app.search.SearchAction;
import app.star2936.guava3291.FullScreenLyricActivity;
import app.star2936.guava3291.data.Track;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.CoroutineScope;

public final class SwitchingComposable implements Function2 {
    public final int kind;

    /**
     * For kind 0 this is the Track and secondary is the FullScreenLyricActivity; for other kinds
     * it is a CoroutineScope and secondary is a MutableState.
     */
    public final Object primary;

    public final Object secondary;

    public SwitchingComposable(Object obj, Object obj2, int i) {
        this.kind = i;
        this.primary = obj;
        this.secondary = obj2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                // When the low two bits equal 2 and the composer is skipping, the inputs are
                // unchanged, so the group is skipped and no child is called.
                if ((intValue & 3) == 2 && ((ComposerImpl) composer).getSkipping()) {
                    ((ComposerImpl) composer).skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-440136144, intValue, -1, "app.star2936.guava3291.FullScreenLyricActivity.onCreate.<anonymous> (FullScreenLyricActivity.kt:26)");
                    }
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    // The remembered slot must be read and written between startReplaceGroup and
                    // endReplaceGroup so that it keeps its position inside this group.
                    composerImpl.startReplaceGroup(10857503);
                    // changed compares the activity by equality. If the activity differs or the
                    // slot is empty, a new DispatchingAction of kind 0 replaces the remembered
                    // one; otherwise the stored one is reused.
                    boolean changed = composerImpl.changed((FullScreenLyricActivity) this.secondary);
                    Object objRememberedValue = composerImpl.rememberedValue();
                    if (changed || objRememberedValue == Composer.Companion.getEmpty()) {
                        objRememberedValue = new DispatchingAction((FullScreenLyricActivity) this.secondary, 0);
                        composerImpl.updateRememberedValue(objRememberedValue);
                    }
                    composerImpl.endReplaceGroup();
                    // The lyric screen gets the Track and the remembered callback, with 0 as its
                    // changed flags.
                    app.star2936.guava3291.FullScreenLyricScreenKt.FullScreenLyricScreen((Track) this.primary, (Function0) objRememberedValue, composerImpl, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                int intValue2 = ((Number) obj2).intValue();
                if ((intValue2 & 3) == 2 && ((ComposerImpl) composer2).getSkipping()) {
                    ((ComposerImpl) composer2).skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-837784279, intValue2, -1, "app.star2936.guava3291.ui.settings.MemberCenterScreen.<anonymous>.<anonymous> (MemberCenterScreen.kt:330)");
                    }
                    ComposerImpl composerImpl2 = (ComposerImpl) composer2;
                    composerImpl2.startReplaceGroup(-1225740639);
                    // Here the key is compared by identity with changedInstance, so only a
                    // different scope object rebuilds the SearchAction. The MutableState is
                    // captured but is not part of the key.
                    boolean changedInstance = composerImpl2.changedInstance((CoroutineScope) this.primary);
                    Object objRememberedValue2 = composerImpl2.rememberedValue();
                    if (changedInstance || objRememberedValue2 == Composer.Companion.getEmpty()) {
                        objRememberedValue2 = new SearchAction((CoroutineScope) this.primary, (MutableState) this.secondary, 1);
                        composerImpl2.updateRememberedValue(objRememberedValue2);
                    }
                    composerImpl2.endReplaceGroup();
                    // The button's click handler is the remembered SearchAction and its content is
                    // MainLambdas.primaryLambda; the other parameters are passed as null or false.
                    ButtonKt.TextButton((Function0) objRememberedValue2, null, false, null, null, null, null, null, null, (Function3) MainLambdas.primaryLambda, composerImpl2, 805306368, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
