package ui.comment;

import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.internal.a_2;

public abstract class CommentSheetLambdas {

    /**
     * The key matches the trace key in PlaceholderTextLambda, and false marks the lambda as
     * untracked.
     */
    public static final a_2 lambda_1 = ComposableLambdaKt.composableLambdaInstance(2056625510, false, PlaceholderTextLambda.INSTANCE);
}
