/*
 * Five shared ComposableLambda holders are built at class load with tracking off. Two wrap
 * ComposableSingletons blocks, and three wrap SettingsComposables variants 1, 2 and 3. Each of
 * those three uses the same key that its variant passes to traceEventStart.
 */
package app.compose.actions2;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class SettingsLambdas {
   public static final ComposableLambda loginPromptLambda = ComposableLambdaKt.composableLambdaInstance(-708230302, false, ComposableSingletons.SettingsWaveformSection);
   public static final ComposableLambda logoutLambda = ComposableLambdaKt.composableLambdaInstance(-151916326, false, ComposableSingletons.SettingsOkButton);
   /**
    * Variant 1 draws with key 1047252961, the same number passed here.
    */
   public static final ComposableLambda settingsLambda = ComposableLambdaKt.composableLambdaInstance(1047252961, false, SettingsComposables.settingsHintLambda);
   public static final ComposableLambda logoutConfirmLambda = ComposableLambdaKt.composableLambdaInstance(1510383513, false, SettingsComposables.logoutTitleLambda);
   public static final ComposableLambda settingsFooterLambda = ComposableLambdaKt.composableLambdaInstance(1076419832, false, SettingsComposables.logoutMessageLambda);
}
