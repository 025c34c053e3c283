/*
 * Holds the remembered composable wrapper, keyed 2056625510 and not tracked, around
 * PlaceholderTextLambda's single instance.
 */
package ui.comment;

import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.internal.ComposableLambda;

public abstract class CommentSheetLambdas {

    public static final ComposableLambda lambda_1 = ComposableLambdaKt.composableLambdaInstance(2056625510, false, PlaceholderTextLambda.INSTANCE);
}
