/*
 * Creates two composable lambdas once, at class load. They wrap the header and latest blocks of
 * DiscoverItemLambda.INSTANCE, each with a fixed key and tracking turned off.
 */
package app.ui.discover;

/**
 * Holds singleton composable lambdas.
 */
public abstract class ComposableSingletons {
    public static final androidx.compose.runtime.internal.ComposableLambda primaryContent =
            androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(-591519094, false,
                    DiscoverItemLambda.INSTANCE.getHeader());

    public static final androidx.compose.runtime.internal.ComposableLambda secondaryContent =
            androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(-1075481480, false,
                    DiscoverItemLambda.INSTANCE.getLatest());

}
