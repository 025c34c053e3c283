/*
 * Composable lambda that draws the tab row: called with a Composer and an Int, it drops the Int
 * and calls MineTabsRow with the four captured ints and content. The flags value is ORed with 1,
 * passed through updateChangedFlags and given as the flags argument.
 */
package app.mine.ui;

import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ParamsComposable implements Function2 {
    public final int first;
    public final int second;
    public final int third;
    public final int fourth;
    public final Function1 content;
    public final int flags;

    public ParamsComposable(int first, int second, int third, int fourth, Function1 content, int flags) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.content = content;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Integer) obj2).intValue();
        app.star2936.guava3291.ui.mine.MinePartsKt.MineTabsRow(first, second, third, fourth, content, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
        return Unit.INSTANCE;
    }
}
