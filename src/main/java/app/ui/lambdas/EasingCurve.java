/*
 * Maps an animation fraction to an eased fraction, with curve choosing one of seven fixed shapes
 * and any other value falling back to linear.
 */
package app.ui.lambdas;

public final class EasingCurve implements androidx.compose.animation.core.Easing {
    public final int curve;

    public EasingCurve(int curve) {
        this.curve = curve;
    }

    @Override
    public final float transform(float fraction) {
        switch (curve) {
            case 0:
                {
                    // Cubic ease-out
                    float inverse = 1.0f - fraction;
                    // Starts fast and settles at the end: 0 gives 0, 1 gives 1, and 0.5 gives 1 -
                    // 0.125 = 0.875.
                    return 1.0f - (inverse * inverse * inverse);
                }
            case 1:
                // Cases 1 to 6 delegate to the library's elastic and bounce curves; the elastic
                // ones can leave the 0..1 range.
                return androidx.compose.animation.core.EasingFunctionsKt.getEaseInElastic().transform(fraction);
            case 2:
                return androidx.compose.animation.core.EasingFunctionsKt.getEaseOutBounce().transform(fraction);
            case 3:
                return androidx.compose.animation.core.EasingFunctionsKt.getEaseInOutElastic().transform(fraction);
            case 4:
                return androidx.compose.animation.core.EasingFunctionsKt.getEaseOutElastic().transform(fraction);
            case 5:
                return androidx.compose.animation.core.EasingFunctionsKt.getEaseInOutBounce().transform(fraction);
            case 6:
                return androidx.compose.animation.core.EasingFunctionsKt.getEaseInBounce().transform(fraction);
            default:
                return androidx.compose.animation.core.EasingKt.getLinearEasing().transform(fraction);
        }
    }
}
