/*
 * Click handler holding one CoroutineScope, a Context and five MutableState slots, with the
 * constructor used fixing arity. Arity 0 launches SubmitNameTask for a non-blank name. Arity 1
 * checks two Boolean states before launching PayCreateAction. Both paths hand the stored states to
 * the launched work and return Unit at once.
 */
package jaldero;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.BuildersKt;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import app.compose.actions2.PayCreateAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

// Two click actions in one class; arity selects which one runs.
public final class ToggleAgreementAction implements Function0<Unit> {
    public final int arity;
    public final CoroutineScope scope;
    public final MutableState inputState;
    public final Context context;
    public final MutableState messageState;
    public final MutableState progressState;
    public final MutableState outputState;
    public final MutableState extraState;

    /**
     * The two constructors take the same types and differ only in where Context sits among the
     * states; that position selects arity 0 here and 1 in the other.
     */
    public ToggleAgreementAction(CoroutineScope scope, MutableState inputState, Context context, MutableState messageState, MutableState progressState, MutableState outputState, MutableState extraState) {
        this.arity = 0;
        this.scope = scope;
        this.inputState = inputState;
        this.context = context;
        this.messageState = messageState;
        this.progressState = progressState;
        this.outputState = outputState;
        this.extraState = extraState;
    }

    public ToggleAgreementAction(CoroutineScope scope, MutableState inputState, MutableState messageState, MutableState progressState, Context context, MutableState outputState, MutableState extraState) {
        this.arity = 1;
        this.scope = scope;
        this.inputState = inputState;
        this.messageState = messageState;
        this.progressState = progressState;
        this.context = context;
        this.outputState = outputState;
        this.extraState = extraState;
    }

    @Override
    public final Unit invoke() {
        switch (arity) {
            case 0:
                // Arity 0 expects a String in inputState. Nothing starts when StringsKt.isBlank holds for it.
                if (!StringsKt.isBlank((String) this.inputState.getValue())) {
                    BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SubmitNameTask(this.context, this.inputState, this.messageState, this.progressState, this.outputState, this.extraState, null));
                }
                return Unit.INSTANCE;
            default:
                // Arity 1 expects Booleans in inputState and progressState. A false inputState
                // only sets the fixed message, and nothing is launched.
                if (!((Boolean) this.inputState.getValue()).booleanValue()) {
                    this.messageState.setValue("请先阅读并同意《会员服务协议》");
                } else if (!((Boolean) this.progressState.getValue()).booleanValue()) {
                    this.progressState.setValue(Boolean.TRUE);
                    BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PayCreateAction(this.context, this.outputState, this.extraState, this.progressState, this.messageState));
                }
                return Unit.INSTANCE;
        }
    }
}
