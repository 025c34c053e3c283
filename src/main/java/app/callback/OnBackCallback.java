/*
 * Forwards each back press to onBack, passing this callback so the handler can disable or remove
 * it.
 */
package app.callback;

import androidx.activity.OnBackPressedCallback;

import kotlin.jvm.functions.Function1;

public final class OnBackCallback extends OnBackPressedCallback {

    public final Function1 onBack;

    public OnBackCallback(boolean enabled, Function1 onBack) {
        super(enabled);
        this.onBack = onBack;
    }

    @Override
    public void handleOnBackPressed() {
        onBack.invoke(this);
    }
}
