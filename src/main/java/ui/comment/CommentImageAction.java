/*
 * Click handler whose behavior and field types depend on kind. Kind 0 treats $item as a Comment
 * and stores its image URL in the MutableState held by $selectedImageUrl$delegate. Any other kind
 * treats that same field as a Playlist and passes the playlist's id and name to the Function2 held
 * in $item. Both return Unit.
 */
package ui.comment;

import androidx.compose.runtime.MutableState;

import app.star2936.guava3291.data.Comment;
import app.star2936.guava3291.data.Playlist;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class CommentImageAction implements Function0 {
    // Selects which action runs.
    public final int kind;
    public final Object $item;
    public final Object $selectedImageUrl$delegate;

    public CommentImageAction(Object item, Object state, int kind) {
        this.kind = kind;
        this.$item = item;
        this.$selectedImageUrl$delegate = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                String commentImageURL = ((Comment) this.$item).getCommentImageURL();
                ((MutableState) this.$selectedImageUrl$delegate).setValue(commentImageURL);
                return Unit.INSTANCE;
            }
            default: {
                Playlist playlist = (Playlist) this.$selectedImageUrl$delegate;
                String id = playlist.getId();
                String name = playlist.getName();
                ((Function2) this.$item).invoke(id, name);
                return Unit.INSTANCE;
            }
        }
    }
}
