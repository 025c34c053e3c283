/*
 * Restart callback for four different composables; each instance holds the arguments of one call
 * and replays them with a new Composer. kind picks the target: 0 is NotedTrackRow, 1 is
 * CommentRow, 2 is PostItem, and any other value is ActionRow. The meaning and type of each field
 * depend on kind, and invoke casts them to match.
 */
package ui.comment;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.community.ui.CommunityDetailScreenKt;
import app.community.ui.CommunityScreenKt;
import app.compose.actions2.MemberCenterScreenKt;
import app.star2936.guava3291.data.CommunityApi;
import app.star2936.guava3291.data.Track;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.Function;

public final class ScopedComposableAction implements Function2 {
    // Selects which composable is recomposed.
    public final int kind;
    public final Object $item;
    public final Function0 $onClickPlaylist;
    /**
     * Holds a String for kinds 0 and 2, and a Function0 for kind 1 and for ActionRow.
     */
    public final Object $onClickSong;
    public final Function $onReply;
    public final int $$changed;

    public ScopedComposableAction(CommunityApi.Comment item, Function0 onClickPlaylist, Function0 onClickSong, Function1 onReply, int changed) {
        this.kind = 1;
        this.$item = item;
        this.$onClickPlaylist = onClickPlaylist;
        this.$onClickSong = onClickSong;
        this.$onReply = onReply;
        this.$$changed = changed;
    }

    /**
     * Use only for kinds 0 and 2, which read $onClickSong as a String. Kind 1 or ActionRow would
     * cast that String to Function0 and throw ClassCastException.
     */
    public ScopedComposableAction(Object item, String onClickSong, Function0 onClickPlaylist, Function onReply, int changed, int kind) {
        this.kind = kind;
        this.$item = item;
        this.$onClickSong = onClickSong;
        this.$onClickPlaylist = onClickPlaylist;
        this.$onReply = onReply;
        this.$$changed = changed;
    }

    /**
     * Builds kind 3 for ActionRow. invoke passes $onClickPlaylist first and $item second, matching
     * this constructor's parameter order.
     */
    public ScopedComposableAction(Function0 onClickPlaylist, Function0 item, Function0 onClickSong, Function0 onReply, int changed) {
        this.kind = 3;
        this.$onClickPlaylist = onClickPlaylist;
        this.$item = item;
        this.$onClickSong = onClickSong;
        this.$onReply = onReply;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // Bit 0 is set in the captured $$changed before updateChangedFlags, as in every
                // branch, so 4 becomes 5.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                tracks.TrackRowKt.NotedTrackRow((Track) this.$item, (String) this.$onClickSong, this.$onClickPlaylist, (Function1) this.$onReply, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                CommunityDetailScreenKt.CommentRow((CommunityApi.Comment) this.$item, this.$onClickPlaylist, (Function0) this.$onClickSong, (Function1) this.$onReply, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 2: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                CommunityScreenKt.PostItem((CommunityApi.Post) this.$item, (String) this.$onClickSong, this.$onClickPlaylist, (Function0) this.$onReply, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                // Any kind above 2 reaches ActionRow, which needs all four slots to hold a
                // Function0.
                MemberCenterScreenKt.ActionRow(this.$onClickPlaylist, (Function0) this.$item, (Function0) this.$onClickSong, (Function0) this.$onReply, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
