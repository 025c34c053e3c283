/*
 * Eight shared text lambdas, one for each variant from 0 to 7, each draw a single Text with its
 * own fixed string, color, size and weight. Every branch follows the same order. It skips when the
 * changed bits say so and the composer is skipping. Otherwise it opens a trace event if tracing is
 * running, emits the Text, and closes the trace. The ComposableLambda holders in MainLambdas,
 * SettingsLambdas and VerifyDialogLambdas wrap these instances under keys equal to the ones each
 * branch passes to traceEventStart.
 */
package app.compose.actions2;

import app.ui.compose.ComposeJavaCalls;
import androidx.compose.ui.unit.TextUnitKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.text.font.FontWeight;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import palette.AppColors;


// Text lambdas of the settings, member center and verification screens, chosen by variant
public final class SettingsComposables implements Function2 {
   /**
    * Each field is a separate instance whose variant fixes which branch of invoke runs, and each
    * of the values 0 to 7 appears exactly once.
    */
   public static final SettingsComposables memberCenterHintLambda = new SettingsComposables(0);
   public static final SettingsComposables settingsHintLambda = new SettingsComposables(1);
   public static final SettingsComposables logoutTitleLambda = new SettingsComposables(2);
   public static final SettingsComposables logoutMessageLambda = new SettingsComposables(3);
   public static final SettingsComposables verifyExampleLambda = new SettingsComposables(4);
   public static final SettingsComposables verifyPurposeLambda = new SettingsComposables(5);
   public static final SettingsComposables verifySubmittedLambda = new SettingsComposables(6);
   /**
    * Variant 7 has no case of its own and is served by the default branch.
    */
   public static final SettingsComposables verifyApprovedLambda = new SettingsComposables(7);
   /**
    * Read on every invoke. Being final, it means an instance never changes which text it draws.
    */
   public final int variant;

   public SettingsComposables(int variant) {
      this.variant = variant;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      // The cast fails unless the caller passes a Composer, and the skip path further casts it to
      // ComposerImpl.
      Composer composer = (Composer) composerArg;
      // Read through Number rather than Integer, so any boxed numeric type is accepted.
      int changed = ((Number) changedArg).intValue();
      switch(this.variant) {
      case 0:
         // The skip check applies only when the low two bits equal 2. For example, changed 6 gives
         // 6 & 3 = 2, while changed 7 gives 3 and 0 gives 0, and both of those always draw.
         if((changed & 3) == 2) {
            ComposerImpl composerImpl = (ComposerImpl)composer;
            if(composerImpl.getSkipping()) {
               // Returning here, before traceEventStart, keeps start and end calls paired, because
               // no trace is opened on the skip path.
               composerImpl.skipToGroupEnd();
               return Unit.INSTANCE;
            }
         }

         // Trace calls are made only while a trace is in progress, and this key matches
         // MainLambdas.hintLambda's key.
         if(ComposerKt.isTraceInProgress()) {
            // The trace label is a fixed string per branch, and only changed varies between calls.
            ComposerKt.traceEventStart(-798702035, changed, -1, "app.star2936.guava3291.ui.settings.ComposableSingletons$MemberCenterScreenKt.lambda-2.<anonymous> (MemberCenterScreen.kt:335)");
         }

         // Drawn in the primary text color, with no explicit size or font weight passed.
         ComposeJavaCalls.Text("\u63d0\u793a", null, AppColors.textPrimary(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 390, 0, 131066);
         if(ComposerKt.isTraceInProgress()) {
            // traceEventEnd runs under the same check as the start, after Text returns.
            ComposerKt.traceEventEnd();
         }

         return Unit.INSTANCE;
      case 1:
         if((changed & 3) == 2) {
            ComposerImpl composerImpl = (ComposerImpl)composer;
            if(composerImpl.getSkipping()) {
               composerImpl.skipToGroupEnd();
               return Unit.INSTANCE;
            }
         }

         if(ComposerKt.isTraceInProgress()) {
            // Key 1047252961 matches SettingsLambdas.settingsLambda.
            ComposerKt.traceEventStart(1047252961, changed, -1, "app.star2936.guava3291.ui.settings.ComposableSingletons$SettingsScreenKt.lambda-3.<anonymous> (SettingsScreen.kt:361)");
         }

         // Same escaped string and color as variant 0, but a different mask argument after
         // composer.
         ComposeJavaCalls.Text("\u63d0\u793a", null, AppColors.textPrimary(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131066);
         if(ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }

         return Unit.INSTANCE;
      case 2:
         if((changed & 3) == 2) {
            ComposerImpl composerImpl = (ComposerImpl)composer;
            if(composerImpl.getSkipping()) {
               composerImpl.skipToGroupEnd();
               return Unit.INSTANCE;
            }
         }

         if(ComposerKt.isTraceInProgress()) {
            // Key matches SettingsLambdas.logoutConfirmLambda.
            ComposerKt.traceEventStart(1510383513, changed, -1, "app.star2936.guava3291.ui.settings.ComposableSingletons$SettingsScreenKt.lambda-4.<anonymous> (SettingsScreen.kt:370)");
         }

         // Besides variant 6, this is the only branch that sets a bold font weight.
         ComposeJavaCalls.Text("\u9000\u51fa\u767b\u5f55", null, AppColors.textPrimary(), 0L, null, FontWeight.Companion.getBold(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196614, 0, 131034);
         if(ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }

         return Unit.INSTANCE;
      case 3:
         if((changed & 3) == 2) {
            ComposerImpl composerImpl = (ComposerImpl)composer;
            if(composerImpl.getSkipping()) {
               composerImpl.skipToGroupEnd();
               return Unit.INSTANCE;
            }
         }

         if(ComposerKt.isTraceInProgress()) {
            // Key matches SettingsLambdas.settingsFooterLambda.
            ComposerKt.traceEventStart(1076419832, changed, -1, "app.star2936.guava3291.ui.settings.ComposableSingletons$SettingsScreenKt.lambda-5.<anonymous> (SettingsScreen.kt:371)");
         }

         // Secondary color at 14 sp, the same size and color that variant 7 uses.
         ComposeJavaCalls.Text("\u786e\u5b9a\u8981\u9000\u51fa\u5f53\u524d\u8d26\u53f7\u5417\uff1f", null, AppColors.textSecondary(), TextUnitKt.getSp(14), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3078, 0, 131058);
         if(ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }

         return Unit.INSTANCE;
      case 4:
         if((changed & 3) == 2) {
            ComposerImpl composerImpl = (ComposerImpl)composer;
            if(composerImpl.getSkipping()) {
               composerImpl.skipToGroupEnd();
               return Unit.INSTANCE;
            }
         }

         if(ComposerKt.isTraceInProgress()) {
            // Key matches VerifyDialogLambdas.verifyTitleLambda.
            ComposerKt.traceEventStart(-1337484309, changed, -1, "app.star2936.guava3291.ui.settings.ComposableSingletons$VerifyApplyDialogKt.lambda-1.<anonymous> (VerifyApplyDialog.kt:115)");
         }

         // Hint color at 13 sp, shared with variant 5.
         ComposeJavaCalls.Text("\u4f8b\u5982\uff1a\u6d41\u8424\u97f3\u4e50\u5b98\u65b9\u8d26\u6237", null, AppColors.textHint(), TextUnitKt.getSp(13), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3462, 0, 131058);
         if(ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }

         return Unit.INSTANCE;
      case 5:
         if((changed & 3) == 2) {
            ComposerImpl composerImpl = (ComposerImpl)composer;
            if(composerImpl.getSkipping()) {
               composerImpl.skipToGroupEnd();
               return Unit.INSTANCE;
            }
         }

         if(ComposerKt.isTraceInProgress()) {
            // Key matches VerifyDialogLambdas.verifyExampleLambda.
            ComposerKt.traceEventStart(41319060, changed, -1, "app.star2936.guava3291.ui.settings.ComposableSingletons$VerifyApplyDialogKt.lambda-2.<anonymous> (VerifyApplyDialog.kt:131)");
         }

         ComposeJavaCalls.Text("\u8bf4\u660e\u4f60\u7684\u8eab\u4efd\u4e0e\u8ba4\u8bc1\u7528\u9014", null, AppColors.textHint(), TextUnitKt.getSp(13), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3462, 0, 131058);
         if(ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }

         return Unit.INSTANCE;
      case 6:
         if((changed & 3) == 2) {
            ComposerImpl composerImpl = (ComposerImpl)composer;
            if(composerImpl.getSkipping()) {
               composerImpl.skipToGroupEnd();
               return Unit.INSTANCE;
            }
         }

         if(ComposerKt.isTraceInProgress()) {
            // Key matches VerifyDialogLambdas.verifySubmittedLambda.
            ComposerKt.traceEventStart(722193196, changed, -1, "app.star2936.guava3291.ui.settings.ComposableSingletons$VerifyApplyDialogKt.lambda-3.<anonymous> (VerifyApplyDialog.kt:173)");
         }

         // Bold primary text, like variant 2.
         ComposeJavaCalls.Text("\u7533\u8bf7\u5df2\u63d0\u4ea4", null, AppColors.textPrimary(), 0L, null, FontWeight.Companion.getBold(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196998, 0, 131034);
         if(ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }

         return Unit.INSTANCE;
      // Handles variant 7 and also any value outside 0 to 6, though the shared instances above
      // only use 0 to 7.
      default:
         if((changed & 3) == 2) {
            ComposerImpl composerImpl = (ComposerImpl)composer;
            if(composerImpl.getSkipping()) {
               composerImpl.skipToGroupEnd();
               return Unit.INSTANCE;
            }
         }

         if(ComposerKt.isTraceInProgress()) {
            // Key matches VerifyDialogLambdas.verifyApprovedLambda.
            ComposerKt.traceEventStart(-1087710389, changed, -1, "app.star2936.guava3291.ui.settings.ComposableSingletons$VerifyApplyDialogKt.lambda-4.<anonymous> (VerifyApplyDialog.kt:174)");
         }

         ComposeJavaCalls.Text("\u5ba1\u6838\u901a\u8fc7\u540e\u4f60\u5c06\u83b7\u5f97\u8ba4\u8bc1\u6807\u8bc6\u3002", null, AppColors.textSecondary(), TextUnitKt.getSp(14), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3462, 0, 131058);
         if(ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }

         // Every branch returns Unit, whether it drew or skipped.
         return Unit.INSTANCE;
      }
   }
}
