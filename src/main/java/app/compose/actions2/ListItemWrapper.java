/*
 * Composable content lambda that captures a plan segment's title, subtitle, item list, selection
 * flag, modifier and click handler. It renders them through MemberCenterScreenKt.PlanSegment each
 * time Compose invokes it.
 */
package app.compose.actions2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ListItemWrapper implements Function2 {
    public final String title;
    public final String subtitle;
    /**
     * Stored as the same reference the constructor received, not a copy.
     */
    public final List items;
    public final boolean selected;
    public final Modifier modifier;
    public final Function0 onClick;
    public final int changed;

    public ListItemWrapper(String title, String subtitle, List items, boolean selected, Modifier modifier, Function0 onClick, int changed) {
        this.title = title;
        this.subtitle = subtitle;
        this.items = items;
        this.selected = selected;
        this.modifier = modifier;
        this.onClick = onClick;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // The modifier is passed through as stored. changed has bit 0 ORed in before
        // updateChangedFlags, so 2 becomes 3.
        MemberCenterScreenKt.PlanSegment(this.title, this.subtitle, this.items, this.selected, this.modifier, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
