/*
 * Holds ten composable lambdas, each built once when the class loads by composableLambdaInstance
 * from a fixed integer key, the tracked flag false and one MineItemLambda instance, so callers
 * share the same objects across compositions.
 */
package app.mine.ui;

public abstract class ComposableSingletons {
    /**
     * Mapping to watch when editing: itemLambda1 wraps INSTANCE_0, itemLambda2 to itemLambda9 wrap
     * INSTANCE_2 to INSTANCE_9 in order, and itemLambda10 wraps INSTANCE_1; each field keeps its
     * own fixed key.
     */
    public static final androidx.compose.runtime.internal.ComposableLambda itemLambda1 = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(-1089353609, false, MineItemLambda.INSTANCE_0);
    public static final androidx.compose.runtime.internal.ComposableLambda itemLambda2 = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(-1685597984, false, MineItemLambda.INSTANCE_2);
    public static final androidx.compose.runtime.internal.ComposableLambda itemLambda3 = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(736155775, false, MineItemLambda.INSTANCE_3);
    public static final androidx.compose.runtime.internal.ComposableLambda itemLambda4 = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(-165702304, false, MineItemLambda.INSTANCE_4);
    public static final androidx.compose.runtime.internal.ComposableLambda itemLambda5 = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(-1925896311, false, MineItemLambda.INSTANCE_5);
    public static final androidx.compose.runtime.internal.ComposableLambda itemLambda6 = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(1802158952, false, MineItemLambda.INSTANCE_6);
    public static final androidx.compose.runtime.internal.ComposableLambda itemLambda7 = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(663537280, false, MineItemLambda.INSTANCE_7);
    public static final androidx.compose.runtime.internal.ComposableLambda itemLambda8 = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(126604585, false, MineItemLambda.INSTANCE_8);
    public static final androidx.compose.runtime.internal.ComposableLambda itemLambda9 = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(-9422712, false, MineItemLambda.INSTANCE_9);
    public static final androidx.compose.runtime.internal.ComposableLambda itemLambda10 = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(-264102819, false, MineItemLambda.INSTANCE_1);
}
