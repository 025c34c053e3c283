/*
 * Stores the resume value and re-enters ChatState.loadMessages on the captured receiver, passing
 * null as the first argument and this continuation as the second.
 */
package app.chat.ui;

import kotlin.coroutines.Continuation;

/**
 * Coroutine continuation for {@code ChatState.loadMessages}.
 */
public final class TextContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final ChatState receiver;

    public ChatState controller;

    public String text;

    public Object result;

    public int label;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only the sign bit of label is set; the lower bits stay as they were.
        label |= Integer.MIN_VALUE;
        return receiver.loadMessages(null, this);
    }

    public TextContinuation(ChatState chatState, Continuation continuation) {
        super(continuation);
        this.receiver = chatState;
    }
}
