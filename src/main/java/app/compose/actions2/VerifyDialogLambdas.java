/*
 * Four shared ComposableLambda holders are created at class load with tracking off. They wrap
 * SettingsComposables variants 4, 5, 6 and 7 in that order, each keyed by the number that variant
 * passes to traceEventStart.
 */
package app.compose.actions2;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class VerifyDialogLambdas {
   public static final ComposableLambda verifyTitleLambda = ComposableLambdaKt.composableLambdaInstance(-1337484309, false, SettingsComposables.verifyExampleLambda);
   public static final ComposableLambda verifyExampleLambda = ComposableLambdaKt.composableLambdaInstance(41319060, false, SettingsComposables.verifyPurposeLambda);
   public static final ComposableLambda verifySubmittedLambda = ComposableLambdaKt.composableLambdaInstance(722193196, false, SettingsComposables.verifySubmittedLambda);
   /**
    * Variant 7 is drawn by the default branch of SettingsComposables.invoke.
    */
   public static final ComposableLambda verifyApprovedLambda = ComposableLambdaKt.composableLambdaInstance(-1087710389, false, SettingsComposables.verifyApprovedLambda);
}
