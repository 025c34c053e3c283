/*
 * Result callback for an image picker that starts an upload coroutine in the captured scope. The
 * coroutine is handed the context, the Uri, the loading state and the URL state taken from the
 * fields.
 */
package ui.comment;

import android.content.Context;
import android.net.Uri;

import androidx.compose.runtime.MutableState;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

/**
 * Both kinds launch UploadCommentImageTask. A null Uri
 * launches nothing.
 */
public final class UriPickerCallback implements Function1 {
    // Selects which picked-image handler runs.
    public final int kind;
    public final CoroutineScope $scope;
    public final Context $context;
    public final MutableState $urlState;
    public final MutableState $loadingState;

    /**
     * Builds kind 1. It differs from the other constructor only in parameter order, taking context
     * before urlState.
     */
    public UriPickerCallback(CoroutineScope scope, Context context, MutableState urlState, MutableState loadingState) {
        this.kind = 1;
        this.$scope = scope;
        this.$context = context;
        this.$urlState = urlState;
        this.$loadingState = loadingState;
    }

    /**
     * Builds kind 0, taking urlState before context. Both constructors fill the same fields, so
     * invoke behaves the same for either kind.
     */
    public UriPickerCallback(CoroutineScope scope, MutableState urlState, Context context, MutableState loadingState) {
        this.kind = 0;
        this.$scope = scope;
        this.$urlState = urlState;
        this.$context = context;
        this.$loadingState = loadingState;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                Uri uri = (Uri) obj;
                if (uri != null) {
                    // Arguments go in the order context, uri, loadingState, urlState. The handler
                    // returns at once without waiting for the upload.
                    BuildersKt.launch(this.$scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UploadCommentImageTask(this.$context, uri, this.$loadingState, this.$urlState, null));
                }
                return Unit.INSTANCE;
            }
            default: {
                Uri uri = (Uri) obj;
                if (uri != null) {
                    BuildersKt.launch(this.$scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UploadCommentImageTask(this.$context, uri, this.$loadingState, this.$urlState, null));
                }
                return Unit.INSTANCE;
            }
        }
    }
}
