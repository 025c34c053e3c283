/*
 * Click handler that updates one MutableState with $imgUrl, with kind deciding whether that state
 * holds a list of URLs or a single value.
 */
package ui.comment;

import androidx.compose.runtime.MutableState;

import kotlin.collections.CollectionsKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetStateAction implements Function0 {
    // Selects which state update runs.
    public final int kind;
    public final String $imgUrl;
    public final MutableState $replyImgUrl;

    public SetStateAction(String imgUrl, MutableState replyImgUrl, int kind) {
        this.kind = kind;
        this.$imgUrl = imgUrl;
        this.$replyImgUrl = replyImgUrl;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                MutableState state = this.$replyImgUrl;
                // minus drops only the first equal element and produces a new list, so [a, b, a]
                // minus a gives [b, a].
                state.setValue(CollectionsKt.minus((List) state.getValue(), this.$imgUrl));
                return Unit.INSTANCE;
            }
            case 1:
                this.$replyImgUrl.setValue(this.$imgUrl);
                return Unit.INSTANCE;
            default:
                this.$replyImgUrl.setValue(this.$imgUrl);
                return Unit.INSTANCE;
        }
    }
}
