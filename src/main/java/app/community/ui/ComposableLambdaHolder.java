/*
 * Holds one untracked composable lambda, created when the class loads, that wraps the spacer list
 * item.
 */
package app.community.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableLambdaHolder {
    public static final ComposableLambda lambda = ComposableLambdaKt.composableLambdaInstance(1080306726, false, CommunityListItem.SpacerItem);
}
