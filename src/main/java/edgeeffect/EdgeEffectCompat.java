package edgeeffect;

import android.widget.EdgeEffect;

/**
 * Forwards a pull with its touch displacement to an {@link EdgeEffect}.
 */
public abstract class EdgeEffectCompat {
    public static void applyPull(EdgeEffect effect, float deltaDistance, float displacement) {
        // Displacement is the touch position along the edge, from 0 to 1.
        effect.onPull(deltaDistance, displacement);
    }
}
