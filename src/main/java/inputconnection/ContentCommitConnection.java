package inputconnection;

import android.os.Bundle;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import androidx.compose.foundation.text.input.internal.S0_2;
import androidx.compose.foundation.text.input.internal.c1_2;

import loader.WebLoaderConfig;

/**
 * Wraps an input connection so content committed by the keyboard is offered to the target first.
 */
public final class ContentCommitConnection extends InputConnectionWrapper {
    public final S0_2 target;

    public ContentCommitConnection(c1_2 connection, S0_2 target) {
        // false makes the wrapper immutable, so setTarget cannot replace the wrapped connection
        // later.
        super(connection, false);
        this.target = target;
    }

    @Override
    public final boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle bundle) {
        InputContentHolder inputContentHolder;
        // A null info reaches the target as a null holder.
        if (inputContentInfo == null) {
            inputContentHolder = null;
        } else {
            WebLoaderConfig config = new WebLoaderConfig();
            config.info = inputContentInfo;
            inputContentHolder = new InputContentHolder(config);
        }
        // The wrapped connection sees the content only when the target does not consume it.
        return !this.target.onCommitContent(inputContentHolder, flags, bundle) ? super.commitContent(inputContentInfo, flags, bundle) : true;
    }
}
