/*
 * Click handler for an update prompt. It opens the update's download link with an ACTION_VIEW
 * intent, then closes the prompt through the dismiss callback unless the keep-open flag is set.
 */
package app.compose.actions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.star2936.guava3291.data.UpdateCheck;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OpenDownloadUrlAction implements Function0 {
    public final boolean $keepOpen;
    public final Context $context;
    public final Function0 $onDismiss;
    public final UpdateCheck $updateCheck;

    public OpenDownloadUrlAction(Context context, UpdateCheck updateCheck, Function0 function0, boolean z) {
        this.$updateCheck = updateCheck;
        this.$keepOpen = z;
        this.$onDismiss = function0;
        this.$context = context;
    }

    @Override
    public final Object invoke() {
        Context context = this.$context;
        String downloadUrl = this.$updateCheck.getDownloadUrl();
        // Without a URL no intent is sent, but the dismiss step below still runs.
        if (downloadUrl != null) {
            // Any exception from startActivity, such as no app able to handle the link, is
            // swallowed so the handler goes on to the dismiss step.
            try {
                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(downloadUrl)));
            } catch (Exception unused) {
            }
        }
        // With keepOpen true the dismiss callback is never called.
        if (!this.$keepOpen) {
            this.$onDismiss.invoke();
        }
        return Unit.INSTANCE;
    }
}
