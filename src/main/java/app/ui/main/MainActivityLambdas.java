/*
 * Holds three process-wide ComposableLambda singletons, each created once with a fixed key and
 * with tracking set to false around a plain Function instance. Other classes pass them as content;
 * for example, updateButtonLambda becomes the label of the update dialog's button.
 */
package app.ui.main;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class MainActivityLambdas {

    public static final ComposableLambda mainActivityLambda = ComposableLambdaKt.composableLambdaInstance(-1154288238, false, MainActivityContent.INSTANCE);

    public static final ComposableLambda updateButtonLambda = ComposableLambdaKt.composableLambdaInstance(-2100440480, false, TextButtonContent.updateButton);

    public static final ComposableLambda secondaryLambda = ComposableLambdaKt.composableLambdaInstance(1441922915, false, TextButtonContent.laterButton);
}
