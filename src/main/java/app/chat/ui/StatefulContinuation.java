/*
 * Keeps three MutableState references, a result callback and the resume value, and resumes
 * AiChatScreenKt.loadMemory by calling it again with this continuation.
 */
package app.chat.ui;

import androidx.compose.runtime.MutableState;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Coroutine continuation for {@code AiChatScreenKt.loadMemory}.
 */
public final class StatefulContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public MutableState firstState;

    public MutableState secondState;

    public MutableState thirdState;

    public Function1 onResult;

    public Object result;

    public int label;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= Integer.MIN_VALUE;
        // All four regular arguments are null; the continuation passed last is the only thing
        // handed over.
        return AiChatScreenKt.loadMemory(null, null, null, null, this);
    }

    public StatefulContinuation(Continuation continuation) {
        super(continuation);
    }
}
