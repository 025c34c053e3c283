/*
 * Two shared ComposableLambda instances are created at class load. One wraps the member center OK
 * button block. The other wraps SettingsComposables variant 0 under key -798702035, the same key
 * that variant passes when tracing.
 */
package app.compose.actions2;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class MainLambdas {
   public static final ComposableLambda primaryLambda = ComposableLambdaKt.composableLambdaInstance(525049318, false, ComposableSingletons.MemberCenterOkButton);
   public static final ComposableLambda hintLambda = ComposableLambdaKt.composableLambdaInstance(-798702035, false, SettingsComposables.memberCenterHintLambda);

   public static ComposableLambda getHintLambda() {
      return hintLambda;
   }
}
