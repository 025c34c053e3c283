/*
 * Captures all of CommentItem's arguments at construction. invoke passes them back unchanged along
 * with the Composer it receives, so each call renders the same comment row from the same values.
 */
package ui.comment;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.star2936.guava3291.data.Comment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Restart callback that re-invokes CommentItem with the captured comment row arguments.
 */
public final class CommentSheetContent implements Function2 {
    public final Comment $comment;
    public final boolean $isReply;
    public final Function0 $onDelete;
    public final Function1 $onReply;
    public final Function0 $onLike;
    public final boolean $isLiked;
    public final int $index;
    public final int $$changed;

    public CommentSheetContent(Comment comment, boolean isReply, Function0 onDelete, Function1 onReply, Function0 onLike, boolean isLiked, int index, int changed) {
        this.$comment = comment;
        this.$isReply = isReply;
        this.$onDelete = onDelete;
        this.$onReply = onReply;
        this.$onLike = onLike;
        this.$isLiked = isLiked;
        this.$index = index;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // Bit 0 is set in the captured $$changed before it goes through updateChangedFlags, so a
        // captured value of 6 becomes 7.
        app.star2936.guava3291.ui.comment.CommentSheetKt.CommentItem(this.$comment, this.$isReply, this.$onDelete, this.$onReply, this.$onLike, this.$isLiked, this.$index, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
        return Unit.INSTANCE;
    }
}
