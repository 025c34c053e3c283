/*
 * Saves the text, modifier, style, font size, color and two flag words of one
 * ComposeStateHelper.Text call. invoke replays that call on the Composer it receives. A kind field
 * routes invoke through a switch, though both branches pass the same arguments.
 */
package app.ui.compose;

import components.ComposeStateHelper;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TextComposable implements Function2 {
    /**
     * Kind 0 and any other value reach identical Text calls, so changing it does not change the
     * call made.
     */
    public final int kind;
    public final TextStyle style;
    public final String text;
    public final int changedFlags;
    public final int changedFlags1;
    public final float fontSize;
    public final long color;
    public final Modifier modifier;

    public TextComposable(String text, Modifier modifier, TextStyle style,
            float fontSize, long color, int changedFlags, int changedFlags1, int kind) {
        this.kind = kind;
        this.text = text;
        this.modifier = modifier;
        this.style = style;
        this.fontSize = fontSize;
        this.color = color;
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
    }

    @Override
    public final Object invoke(Object composer, Object integer) {
        switch (kind) {
        case 0: {
            Composer c = (Composer) composer;
            ((Integer) integer).intValue();
            // changedFlags gains bit 0 and goes through updateChangedFlags; changedFlags1 is
            // passed as stored, right after it.
            ComposeStateHelper.Text(text, modifier, style, fontSize, color, c,
                    RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1), changedFlags1);
            return Unit.INSTANCE;
        }
        default: {
            Composer c = (Composer) composer;
            ((Integer) integer).intValue();
            ComposeStateHelper.Text(text, modifier, style, fontSize, color, c,
                    RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1), changedFlags1);
            return Unit.INSTANCE;
        }
        }
    }
}
