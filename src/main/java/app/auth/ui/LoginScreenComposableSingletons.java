package app.auth.ui;

import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.internal.ComposableLambda;

/**
 * Each key here must match the traceEventStart key used by the same lambda mode.
 */
public abstract class LoginScreenComposableSingletons {

    // Using composableLambdaInstance to create composable lambdas
    public static final ComposableLambda lambda1 = ComposableLambdaKt.composableLambdaInstance(-326205996, false, LoginScreenTextLambda.EMAIL_INSTANCE);

    // Using composableLambdaInstance to create composable lambdas
    public static final ComposableLambda lambda2 = ComposableLambdaKt.composableLambdaInstance(-737240656, false, LoginScreenTextLambda.CODE_INSTANCE);
}
