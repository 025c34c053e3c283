/*
 * Back-press callback that fetches the Function0 held in the onBack State at each press and
 * invokes it, so swapping the State's value changes the action without re-registering.
 */
package app.host;

import androidx.activity.OnBackPressedCallback;
import androidx.compose.runtime.State;

import kotlin.jvm.functions.Function0;

public final class ComposeBackCallback extends OnBackPressedCallback {
    public final State onBack;

    public ComposeBackCallback(boolean enabled, State onBack) {
        super(enabled);
        this.onBack = onBack;
    }

    @Override
    public final void handleOnBackPressed() {
        ((Function0) onBack.getValue()).invoke();
    }
}
