/*
 * Handles clicks for two update-dialog buttons, selected by kind. Both try to open the update's
 * download URL in an external viewer through an ACTION_VIEW intent, and both hide the dialog
 * through the captured state. They differ in the order of those steps, in the value they write,
 * and in whether the check may be null.
 */
package app.ui.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.compose.runtime.MutableState;

import app.star2936.guava3291.data.UpdateCheck;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UpdateDownloadAction implements Function0 {
    public final int kind;
    public final UpdateCheck check;
    public final Context context;
    public final MutableState state;

    public UpdateDownloadAction(UpdateCheck updateCheck, Context context, MutableState mutableState, int i) {
        this.kind = i;
        this.check = updateCheck;
        this.context = context;
        this.state = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        String downloadUrl;
        switch (this.kind) {
            case 0:
                try {
                    // Kind 0 dereferences check directly, so it needs a non-null UpdateCheck. A
                    // null URL becomes empty and then nothing is opened.
                    String downloadUrl2 = this.check.getDownloadUrl();
                    String str = downloadUrl2;
                    if (downloadUrl2 == null) {
                        str = "";
                    }
                    if (str.length() > 0) {
                        Uri uri = Uri.parse(str);
                        Intent intentFlags = new Intent("android.intent.action.VIEW", uri);
                        // FLAG_ACTIVITY_NEW_TASK is needed when the Context is not an Activity.
                        intentFlags.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        this.context.startActivity(intentFlags);
                    }
                } catch (Exception unused) {
                }
                Integer forceUpdate = this.check.getForceUpdate();
                // A forced update (forceUpdate exactly 1) keeps the dialog shown after the link
                // opens; null or any other value clears the state to null.
                if (forceUpdate == null || forceUpdate.intValue() != 1) {
                    this.state.setValue(null);
                }
                break;
            default:
                // The default path hides the dialog first, writing false rather than null, and
                // only then tries the link. The check may be null here, which simply skips
                // opening.
                this.state.setValue(Boolean.FALSE);
                UpdateCheck updateCheck = this.check;
                if (updateCheck != null) {
                    downloadUrl = updateCheck.getDownloadUrl();
                } else {
                    downloadUrl = null;
                }
                if (downloadUrl != null && downloadUrl.length() != 0) {
                    try {
                        // Failures to start the viewer are swallowed; the dialog is already hidden
                        // either way.
                        this.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(downloadUrl)));
                    } catch (Exception unused2) {
                    }
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
