/*
 * Restart lambda for two composables: the constructor used fixes the mode, and invoke calls the
 * matching composable again with the captured values and the composer it is given. The changed
 * value passed to invoke is read but not forwarded; the captured mask, with its lowest bit set
 * through updateChangedFlags, is sent instead.
 */
package app.auth.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.ui.compose.ControlsKt;

import kotlin.Function;
import result.ResultScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposeCallWrapper implements Function2{

    public final int mode;
    public final Function content;
    public final Function0 onAction;
    public final int flags;
    public final int onRetry;

    public ComposeCallWrapper(Function0 onAction, Function2 content, int flags, int onRetry) {
        this.mode = 0;
        this.onAction = onAction;
        this.content = content;
        this.flags = flags;
        this.onRetry = onRetry;
    }

    public ComposeCallWrapper(int flags, int onRetry, Function0 onAction, Function1 content) {
        this.mode = 1;
        this.flags = flags;
        this.content = content;
        this.onAction = onAction;
        this.onRetry = onRetry;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        Composer c = (Composer) obj;
        int changed = ((Integer) obj2).intValue();

        switch (mode) {
            case 0:
                // In mode 0 flags is the changed mask, and onRetry goes in as the last argument.
                ResultScreenKt.ResultContent(onAction, (Function2) content, c, RecomposeScopeImplKt.updateChangedFlags(flags | 1), onRetry);
                break;

            default:
                // In mode 1 the roles swap: flags is the first argument and onRetry supplies the
                // changed mask.
                ControlsKt.NumberedChoicesRow(flags, (Function1) content, onAction, c, RecomposeScopeImplKt.updateChangedFlags(onRetry | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
