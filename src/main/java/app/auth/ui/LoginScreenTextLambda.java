/*
 * Draws one fixed 15sp label in the app text color for the login screen, with the two shared
 * instances picking either the email-address prompt or the verification-code label. invoke follows
 * the composable lambda protocol: it may skip the group, and it wraps the Text call in optional
 * trace events keyed by the same ids used when the instances are turned into composable lambdas.
 */
package app.auth.ui;

import app.ui.compose.ComposeJavaCalls;
import palette.AppColors;
import androidx.compose.ui.unit.TextUnitKt;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/* compiled from: LoginScreen.kt */
public final class LoginScreenTextLambda implements Function2 {

    /**
     * Mode 0 renders the email prompt; every other mode renders the code label.
     */
    public static final LoginScreenTextLambda EMAIL_INSTANCE = new LoginScreenTextLambda(0);
    public static final LoginScreenTextLambda CODE_INSTANCE = new LoginScreenTextLambda(1);
    public final int mode;

    public LoginScreenTextLambda(int mode) {
        this.mode = mode;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        Composer c = (Composer) obj;
        int changed = ((Number) obj2).intValue();

        switch (mode) {
            case 0:
                // Skips only when the low two bits of changed equal 2 and the composer allows
                // skipping: changed 2 can skip, while changed 3 has the lowest bit set and always
                // redraws.
                if ((changed & 3) == 2 && c.getSkipping()) {
                    c.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart((int) -326205996, changed, -1, "app.star2936.guava3291.ui.login.ComposableSingletons$LoginScreenKt.lambda-1.<anonymous> (LoginScreen.kt:103)");
                    }
                    // Both branches pass the same masks, so the label string is the only
                    // difference between them.
                    ComposeJavaCalls.Text("请输入邮箱地址", null, AppColors.textColor(), TextUnitKt.getSp(15), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, c, 3462, 0, 131058);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;

            default:
                if ((changed & 3) == 2 && c.getSkipping()) {
                    c.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart((int) -737240656, changed, -1, "app.star2936.guava3291.ui.login.ComposableSingletons$LoginScreenKt.lambda-2.<anonymous> (LoginScreen.kt:129)");
                    }
                    ComposeJavaCalls.Text("验证码", null, AppColors.textColor(), TextUnitKt.getSp(15), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, c, 3462, 0, 131058);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
