/*
 * Click callback whose variant picks the action. Variant 0 opens a mail composer through SENDTO,
 * and variant 1 opens a web page through VIEW. Any other value returns
 * IntentHelper.resolveIntent's result for the stored context.
 */
package app.compose.actions2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.compose.foundation.layout.ColumnScope;

import intents.IntentHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OpenLinkAction implements Function0 {
    public final int variant;
    public final Context context;

    public OpenLinkAction(Context context, int variant) {
        this.variant = variant;
        this.context = context;
    }

    public OpenLinkAction(ColumnScope scope, Context context, int variant) {
        this.variant = variant;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                Context context = this.context;
                try {
                    // Any Throwable from startActivity, such as ActivityNotFoundException when no
                    // app handles the intent, is caught and dropped, so the click just returns
                    // Unit.
                    context.startActivity(new Intent("android.intent.action.SENDTO", Uri.parse("mailto:support@mail.example")));
                } catch (Throwable error) {
                    kotlin.ResultKt.createFailure(error);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Context context = this.context;
                try {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.site.example")));
                } catch (Throwable error) {
                    kotlin.ResultKt.createFailure(error);
                }
                return Unit.INSTANCE;
            }
            case 2:
                // Unlike variants 0 and 1, this returns the helper's value rather than Unit, and
                // no exception is caught here.
                return IntentHelper.resolveIntent(this.context);
            default:
                return IntentHelper.resolveIntent(this.context);
        }
    }
}
