/*
 * Wraps an InputConnection so that committed rich content is offered to a listener first. The
 * content reaches the wrapped connection only if the listener declines it.
 */
package inputconnection;

import android.os.Bundle;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputContentInfo;

import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

public final class ContentCommitConnection extends InputConnectionWrapper {
    public final InputConnectionCompat.OnCommitContentListener target;

    public ContentCommitConnection(InputConnection connection, InputConnectionCompat.OnCommitContentListener target) {
        // Passing false makes the wrapped target fixed, so InputConnectionWrapper rejects later
        // setTarget calls.
        super(connection, false);
        this.target = target;
    }

    @Override
    public final boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle bundle) {
        InputContentInfoCompat inputContentHolder;
        if (inputContentInfo == null) {
            inputContentHolder = null;
        } else {
            inputContentHolder = InputContentInfoCompat.wrap(inputContentInfo);
        }
        // A true from the listener consumes the content. On false, the original platform object,
        // not the compat wrapper, goes to the wrapped connection.
        return !this.target.onCommitContent(inputContentHolder, flags, bundle) ? super.commitContent(inputContentInfo, flags, bundle) : true;
    }
}
