/*
 * Submit handler for two publishing forms, chosen by the constructor used. Variant 0 validates a
 * text post with attachments and a selection, then marks the form busy and launches
 * PublishPostEffect. Variant 1 uploads a file from a Uri for the signed-in user once a title is
 * present, launching UploadFileTask. Validation failures only write a message or show a Toast and
 * launch nothing. The shared MutableState fields carry different types per variant.
 */
package app.community.ui;

import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import kotlinx.coroutines.CoroutineScope;
import kotlin.text.StringsKt;
import app.star2936.guava3291.data.User;
import app.star2936.guava3291.state.AuthManager;
import app.upload.UploadFileTask;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

public final class PublishAction implements Function0 {
    public final int variant;
    public final Object source;
    public final Context context;
    public final CoroutineScope scope;
    public final MutableState textState;
    public final MutableState statusState;
    public final Function0 onDone;
    public final MutableState selectionState;
    public final MutableState busyState;
    public final MutableState resultState;

    /**
     * Post form: source is the attachment list, textState the body, statusState receives String
     * messages, selectionState a required String selection and busyState a Boolean.
     */
    public PublishAction(SnapshotStateList snapshotStateList, CoroutineScope coroutineScope, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, Function0 function0, MutableState mutableState5, Context context) {
        this.variant = 0;
        this.source = snapshotStateList;
        this.scope = coroutineScope;
        this.textState = mutableState;
        this.statusState = mutableState2;
        this.selectionState = mutableState3;
        this.busyState = mutableState4;
        this.onDone = function0;
        this.resultState = mutableState5;
        this.context = context;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // Trimming first means whitespace-only text counts as empty: "  " with no
                // attachments is rejected, while "  " with one attachment passes and is sent as an
                // empty body.
                String strTrim = StringsKt.trim((String) this.textState.getValue()).toString();
                Object obj = this.source;
                MutableState mutableState = this.statusState;
                // Either text or at least one attachment is enough; only the case where both are
                // empty is refused.
                if (strTrim.length() == 0 && ((SnapshotStateList) obj).isEmpty()) {
                    mutableState.setValue("写点什么再发吧");
                } else {
                    String str = (String) this.selectionState.getValue();
                    if (str == null) {
                        mutableState.setValue("先选一个板块");
                    } else {
                        MutableState mutableState2 = this.busyState;
                        // Busy is set before the launch, and the same busyState goes to the
                        // coroutine.
                        mutableState2.setValue(Boolean.TRUE);
                        BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PublishPostEffect((SnapshotStateList) obj, strTrim, str, this.onDone, this.resultState, this.context, mutableState, mutableState2, null));
                    }
                }
                return Unit.INSTANCE;
            default:
                // A missing user or a null Uri returns without any message, unlike the empty-title
                // case.
                User currentUserValue = AuthManager.INSTANCE.getCurrentUserValue();
                if (currentUserValue != null) {
                    Uri uri = (Uri) this.source;
                    if (uri != null) {
                        MutableState mutableState3 = this.textState;
                        if (StringsKt.trim((String) mutableState3.getValue()).toString().length() == 0) {
                            Toast.makeText(this.context, "请填写标题", Toast.LENGTH_SHORT).show();
                        } else {
                            Boolean bool = Boolean.TRUE;
                            MutableState mutableState4 = this.statusState;
                            // In this variant statusState holds a Boolean busy flag rather than a
                            // message.
                            mutableState4.setValue(bool);
                            BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UploadFileTask(this.context, uri, currentUserValue, this.onDone, mutableState4, mutableState3, this.selectionState, this.busyState, this.resultState));
                        }
                    }
                }
                return Unit.INSTANCE;
        }
    }

    /**
     * Upload form: the Uri, context and scope come first, then the title state, the busy-flag
     * state, the completion callback and three further states that are passed straight to
     * UploadFileTask.
     */
    public PublishAction(Uri uri, Context context, CoroutineScope coroutineScope, MutableState mutableState, MutableState mutableState2, Function0 function0, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5) {
        this.variant = 1;
        this.source = uri;
        this.context = context;
        this.scope = coroutineScope;
        this.textState = mutableState;
        this.statusState = mutableState2;
        this.onDone = function0;
        this.selectionState = mutableState3;
        this.busyState = mutableState4;
        this.resultState = mutableState5;
    }
}
