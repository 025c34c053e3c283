/*
 * Handles two chat input actions against a shared ChatState and the text field's MutableState.
 * Kind 0 either stops an active stream or sends the trimmed input. Any other kind resets the
 * controller to an empty new conversation. Both paths return Unit.
 */
package app.chat.ui;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Function0 that calls ChatState methods based on input text.
 */
public final class ChatInputAction implements Function0 {

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (kind) {
            case 0:
                // primary send / stop button action
                if (controller.isStreaming()) {
                    controller.stopStreaming();
                } else {
                    // Input passes through StringsKt.trim first. An empty result is ignored and the
                    // field keeps its text.
                    String stringValue = kotlin.text.StringsKt.trim((String) inputState.getValue()).toString();
                    if (stringValue.length() != 0 && !controller.isStreaming()) {
                        // The field is cleared before sendMessage runs, so it is already empty if
                        // that call throws. For input "  hi " the field becomes "" and "hi" is
                        // sent.
                        inputState.setValue("");
                        controller.sendMessage(stringValue);
                    }
                }
                return Unit.INSTANCE;
            default:
                // new chat
                Boolean falseValue = Boolean.FALSE;
                inputState.setValue(falseValue);

                // Stopping comes first, so the reset below runs with no stream in progress.
                controller.stopStreaming();
                controller.messages.clear();
                controller.conversationId.setValue(null);

                controller.hasConversations.setValue(falseValue);
                controller.errorMessage.setValue(null);

                controller.setStatusText("正在想…");
                controller.bumpRevision();
                return Unit.INSTANCE;
        }
    }

    public final int kind;
    public final MutableState inputState;
    public final ChatState controller;

    public ChatInputAction(ChatState controller, MutableState inputState, int kind) {
        this.kind = kind;
        this.controller = controller;
        this.inputState = inputState;
    }
}
