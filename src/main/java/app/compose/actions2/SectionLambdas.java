/*
 * Creates one shared ComposableLambda at class load, wrapping ComposableSingletons.OpenSourceIntro
 * with tracking off.
 */
package app.compose.actions2;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class SectionLambdas {
   public static final ComposableLambda sectionLambda = ComposableLambdaKt.composableLambdaInstance(-350525792, false, ComposableSingletons.OpenSourceIntro);
}
