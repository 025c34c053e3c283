/*
 * Holds five shared ComposableLambda instances, each wrapping a fixed TextButtonLambda or
 * SheetTextLambda body under a fixed key with tracking off, created once when the class loads.
 */
package app.ui.lambdas;

import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class SheetLambdas {

    /**
     * headerLambda is passed as the label content of the kind 0 TextButton in TextButtonContent.
     */
    public static final androidx.compose.runtime.internal.ComposableLambda headerLambda = ComposableLambdaKt.composableLambdaInstance(-566405874, false, TextButtonLambda.createLabelLambda);
    public static final androidx.compose.runtime.internal.ComposableLambda footerLambda = ComposableLambdaKt.composableLambdaInstance(2111120972, false, TextButtonLambda.cancelLabelLambda);
    public static final androidx.compose.runtime.internal.ComposableLambda sheetTitleLambda = ComposableLambdaKt.composableLambdaInstance(2045842663, false, SheetTextLambda.titleLambda);
    public static final androidx.compose.runtime.internal.ComposableLambda nameLabelLambda = ComposableLambdaKt.composableLambdaInstance(-1458261770, false, SheetTextLambda.nameLambda);
    public static final androidx.compose.runtime.internal.ComposableLambda descriptionLambda = ComposableLambdaKt.composableLambdaInstance(904390751, false, SheetTextLambda.descriptionLambda);
}
