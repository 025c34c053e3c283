/*
 * Composable content that draws a TextButton whose click action is built once and kept in the
 * composition until one of its keyed inputs changes. Kind 0 builds a SubmitCommentAction from the
 * scope, context, three MutableState fields, a Track and a callback, with
 * SheetLambdas.headerLambda as the label. Kind 1 builds a ToggleAgreementAction from the scope,
 * context and five MutableState objects, with ComposableSingletons.lambda2 as the label. In both
 * kinds, the skip check comes first, then the remember step inside a replace group, then the
 * button.
 */
package app.ui.lambdas;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import app.star2936.guava3291.data.Track;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import jaldero.ComposableSingletons;
import jaldero.ToggleAgreementAction;
import ui.comment.SubmitCommentAction;

public final class TextButtonContent implements Function2 {
    public final int kind;
    public final CoroutineScope scope;
    /**
     * Holds a Track for kind 0 and a MutableState for kind 1; onClick likewise holds a Function0
     * or a MutableState.
     */
    public final Object track;
    public final Object onClick;
    public final Context context;
    public final MutableState nameState;
    public final MutableState countState;
    public final MutableState selectionState;

    public TextButtonContent(CoroutineScope scope, Context context, MutableState nameState, MutableState countState, MutableState selectionState, Track track, Function0 onClick) {
        kind = 0;
        this.scope = scope;
        this.track = track;
        this.onClick = onClick;
        this.context = context;
        this.nameState = nameState;
        this.countState = countState;
        this.selectionState = selectionState;
    }

    public TextButtonContent(CoroutineScope scope, MutableState nameState, Context context, MutableState countState, MutableState selectionState, MutableState track, MutableState onClick) {
        kind = 1;
        this.scope = scope;
        this.nameState = nameState;
        this.context = context;
        this.countState = countState;
        this.selectionState = selectionState;
        this.track = track;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object value, Object changed) {
        switch (kind) {
            case 0:
                {
                    Composer composer = (Composer) value;
                    int changedBits = ((Number) changed).intValue();
                    ComposerImpl impl;
                    // The button is left untouched only when changed & 3 equals 2 and the composer
                    // is skipping.
                    if ((changedBits & 3) == 2 && (impl = (ComposerImpl) composer).getSkipping()) {
                        impl.skipToGroupEnd();
                    } else {
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(985756267, changedBits, -1, "app.star2936.guava3291.ui.home.AddToPlaylistSheet.<anonymous> (AddToPlaylistSheet.kt:135)");
                        }
                        ComposerImpl composerImpl = (ComposerImpl) composer;
                        // The replace group must be closed by endReplaceGroup before the button is
                        // emitted; the remembered slot read below belongs to this group.
                        composerImpl.startReplaceGroup(-830245521);
                        // Uses non-short-circuit | so every changed call runs: each one compares
                        // against and records its own slot, and skipping one would misalign the
                        // following slots. The three MutableState fields are not keys, so
                        // replacing only them keeps the old action.
                        boolean changedAny = composerImpl.changedInstance(this.scope) | composerImpl.changed((Track) this.track) | composerImpl.changed((Function0) this.onClick) | composerImpl.changedInstance(this.context);
                        Object remembered = composerImpl.rememberedValue();
                        // getEmpty() is the value of a slot never written, so the first
                        // composition always builds the action.
                        if (changedAny || remembered == Composer.Companion.getEmpty()) {
                            Function0 onClick = (Function0) this.onClick;
                            Context context = this.context;
                            CoroutineScope scope = this.scope;
                            MutableState nameState = this.nameState;
                            Track track = (Track) this.track;
                            MutableState countState = this.countState;
                            MutableState selectionState = this.selectionState;
                            // The action captures the field values at build time;
                            // updateRememberedValue stores it, so later compositions reuse it
                            // while the keys stay equal.
                            remembered = new SubmitCommentAction(scope, context, nameState, countState, selectionState, track, onClick);
                            composerImpl.updateRememberedValue(remembered);
                        }
                        Function0 function = (Function0) remembered;
                        composerImpl.endReplaceGroup();
                        // The remembered action is the onClick argument, and headerLambda is the
                        // button content.
                        androidx.compose.material3.ButtonKt.TextButton(function, null, false, null, null, null, null, null, null, (kotlin.jvm.functions.Function3) SheetLambdas.headerLambda, composerImpl, 805306368, 510);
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
                            ComposerKt.traceEventStart(258825982, changedBits, -1, "app.star2936.guava3291.ui.playlists.PlaylistsScreen.<anonymous> (PlaylistsScreen.kt:180)");
                        }
                        ComposerImpl composerImpl = (ComposerImpl) composer;
                        composerImpl.startReplaceGroup(-619277457);
                        // Kind 1 keys only on scope and context, so its five MutableState objects
                        // stay as first captured until one of those two changes.
                        boolean changedAny = composerImpl.changedInstance(this.scope) | composerImpl.changedInstance(this.context);
                        Object remembered = composerImpl.rememberedValue();
                        if (changedAny || remembered == Composer.Companion.getEmpty()) {
                            MutableState countState = this.countState;
                            MutableState selectionState = this.selectionState;
                            CoroutineScope scope = this.scope;
                            MutableState nameState = this.nameState;
                            Context context = this.context;
                            MutableState track = (MutableState) this.track;
                            MutableState onClick = (MutableState) this.onClick;
                            // Argument order here is scope, nameState, context, then the four
                            // other states; it must match the ToggleAgreementAction constructor.
                            remembered = new ToggleAgreementAction(scope, nameState, context, countState, selectionState, track, onClick);
                            composerImpl.updateRememberedValue(remembered);
                        }
                        Function0 function = (Function0) remembered;
                        composerImpl.endReplaceGroup();
                        // Label content is ComposableSingletons.lambda2 instead of headerLambda;
                        // the call is otherwise as in kind 0.
                        androidx.compose.material3.ButtonKt.TextButton(function, null, false, null, null, null, null, null, null, (kotlin.jvm.functions.Function3) ComposableSingletons.lambda2, composerImpl, 805306368, 510);
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    }
                    return Unit.INSTANCE;
                }
        }
    }

}
