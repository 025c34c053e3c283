/*
 * Composable lambdas that draw a 22 dp tab icon tinted by selection state. Kind 0 draws the
 * Explore icon, with the tint's flag true when the page is 0. Any other kind draws the GridView
 * icon, with the flag true when the page is 3. Each checks the Compose changed flags first and
 * skips the whole group when nothing changed and the composer is skipping. Tracing calls bracket
 * the body only while a trace is in progress.
 */
package app.compose.actions;

import app.ui.compose.ComposeJavaCalls;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.ExploreKt;
import androidx.compose.material.icons.filled.GridViewKt;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;



import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TabIconLambda implements Function2 {
    /**
     * Page index passed to tabTint and compared with 0 or 3 to build its boolean argument.
     */
    public final int $initialPage$inlined;
    /**
     * Selection state that tabTint reads to pick the colour.
     */
    public final State $tabSelectedState;
    public final int kind;

    public TabIconLambda(int i, State n3, int i2) {
        this.kind = i2;
        this.$initialPage$inlined = i;
        this.$tabSelectedState = n3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Composer composer = (Composer) obj;
        // Compose changed flags for this call; only the low two bits decide skipping.
        int intValue = ((Number) obj2).intValue();
        switch (i) {
            case 0:
                // The body is skipped only when the low two bits are exactly 2 and the composer is
                // skipping; for example flags of 2 while skipping jump to the group end, while
                // flags of 3 draw the icon.
                if ((intValue & 3) != 2 || !((ComposerImpl) composer).getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        // Trace start and end are paired inside the same branch, so a skipped
                        // group records no trace event.
                        ComposerKt.traceEventStart(2103101697, intValue, -1, "app.star2936.guava3291.ui.main.AppTabBar.<anonymous>.<anonymous>.<anonymous> (MainScreen.kt:517)");
                    }
                    // For a page index of 0 the third argument is true; for any other index it is
                    // false.
                    long selectIndicatorColor = app.star2936.guava3291.ui.main.MainNavigationKt.tabTint(this.$initialPage$inlined, this.$tabSelectedState, this.$initialPage$inlined == 0);
                    int i2 = 432;
                    ImageVector imageVector = ExploreKt.getExplore(Icons.Filled.INSTANCE);
                    Modifier modifier = ComposeJavaCalls.size(Modifier.Companion, ComposeJavaCalls.dp((float) 22));
                    int i3 = i2;
                    int i4 = 0;
                    // The null content description gives the icon no accessibility label.
                    ComposeJavaCalls.Icon(imageVector, (String) null, modifier, selectIndicatorColor, composer, i3, i4);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    ((ComposerImpl) composer).skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                if ((intValue & 3) != 2 || !((ComposerImpl) composer).getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1531171862, intValue, -1, "app.star2936.guava3291.ui.main.AppTabBar.<anonymous>.<anonymous>.<anonymous> (MainScreen.kt:526)");
                    }
                    // Same as kind 0 but with the GridView icon, and the flag is true only for a
                    // page index of 3.
                    long selectIndicatorColor = app.star2936.guava3291.ui.main.MainNavigationKt.tabTint(this.$initialPage$inlined, this.$tabSelectedState, this.$initialPage$inlined == 3);
                    int i5 = 432;
                    ImageVector imageVector = GridViewKt.getGridView(Icons.Filled.INSTANCE);
                    Modifier modifier = ComposeJavaCalls.size(Modifier.Companion, ComposeJavaCalls.dp((float) 22));
                    int i6 = i5;
                    int i7 = 0;
                    ComposeJavaCalls.Icon(imageVector, (String) null, modifier, selectIndicatorColor, composer, i6, i7);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    ((ComposerImpl) composer).skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
