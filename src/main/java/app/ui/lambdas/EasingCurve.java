package app.ui.lambdas;

/**
 * A curve value outside 0 to 6 falls through to the default branch and does not fail.
 */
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
                    // Example: fraction 0.5 gives inverse 0.5 and 1 - 0.125 = 0.875, so most of
                    // the motion happens early. 0 maps to 0 and 1 to 1.
                    return 1.0f - (inverse * inverse * inverse);
                }
            case 1:
                return androidx.compose.animation.core.S_2.a(fraction);
            case 2:
                return androidx.compose.animation.core.S_2.d(fraction);
            case 3:
                return androidx.compose.animation.core.S_2.c(fraction);
            case 4:
                return androidx.compose.animation.core.S_2.b(fraction);
            case 5:
                return androidx.compose.animation.core.S_2.f(fraction);
            case 6:
                return androidx.compose.animation.core.S_2.e(fraction);
            default:
                return androidx.compose.animation.core.T_2.a(fraction);
        }
    }
}
