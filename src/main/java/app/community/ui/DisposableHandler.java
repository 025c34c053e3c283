/*
 * Cleanup that runs when a disposable effect leaves composition, releasing one of three resources
 * chosen by a variant fixed at construction.
 */
package app.community.ui;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.media3.exoplayer.ExoPlayer;

import helpers.AppHelpers;
import app.host.ComposeBackCallback;
import app.host.LauncherHolder;

import kotlin.Unit;

public final class DisposableHandler implements DisposableEffectResult {
    public final int variant;
    public final Object target;

    /**
     * The target is cast according to the variant: 0 means an ExoPlayer, 1 a LauncherHolder, and
     * anything else a ComposeBackCallback.
     */
    public DisposableHandler(Object obj, int i) {
        this.variant = i;
        this.target = obj;
    }

    @Override // androidx.compose.runtime.DisposableEffectResult
    public final void dispose() {
        int i = this.variant;
        Object obj = this.target;
        switch (i) {
            case 0:
                ((ExoPlayer) obj).release();
                break;
            case 1:
                // A null launcher leaves unit null and ends in IllegalStateException, so disposing
                // before the launcher is set fails loudly rather than being skipped.
                AppHelpers appHelpers = ((LauncherHolder) obj).launcher;
                Unit unit;
                if (appHelpers != null) {
                    appHelpers.unregister();
                    unit = Unit.INSTANCE;
                } else {
                    unit = null;
                }
                if (unit == null) {
                    throw new IllegalStateException("Launcher has not been initialized".toString());
                }
                break;
            default:
                // remove() cancels every cancellable the callback was registered with.
                ((ComposeBackCallback) obj).remove();
                break;
        }
    }
}
