/*
 * Holds two composable lambdas built once when the class loads, wrapping the loading-more and
 * end-of-list list items, each created untracked with its own fixed key.
 */
package app.community.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ButtonComposables {
    public static final ComposableLambda firstLambda = ComposableLambdaKt.composableLambdaInstance(-686932133, false, CommunityListItem.LoadingMoreItem);
    public static final ComposableLambda secondLambda = ComposableLambdaKt.composableLambdaInstance(-1091383086, false, CommunityListItem.EndOfListItem);
}
