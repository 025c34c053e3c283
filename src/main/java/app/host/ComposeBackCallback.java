package app.host;

import androidx.compose.runtime.N3;

import callback.BaseBackCallback;

import kotlin.jvm.functions.Function0;

public final class ComposeBackCallback extends BaseBackCallback {
    public final N3 onBack;

    public ComposeBackCallback(boolean enabled, N3 onBack) {
        super(enabled);
        this.onBack = onBack;
    }

    /**
     * Reads onBack's value on each back press, so the latest stored function runs.
     */
    @Override
    public final void handleBack() {
        ((Function0) onBack.getValue()).invoke();
    }
}
