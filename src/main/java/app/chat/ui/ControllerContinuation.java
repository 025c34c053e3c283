/*
 * Saves the resume value and re-enters ChatState.loadConversations with itself as the
 * continuation. The receiver is kept so the call resumes on the same controller.
 */
package app.chat.ui;

import kotlin.coroutines.Continuation;

/**
 * Coroutine continuation for {@code ChatState.loadConversations}.
 */
public final class ControllerContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final ChatState receiver;

    public ChatState controller;

    public Object result;

    public int label;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label while keeping its lower bits.
        label |= Integer.MIN_VALUE;
        return receiver.loadConversations(this);
    }

    public ControllerContinuation(ChatState chatState, Continuation continuation) {
        super(continuation);
        this.receiver = chatState;
    }
}
