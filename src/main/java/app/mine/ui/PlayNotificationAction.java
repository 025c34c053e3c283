/*
 * Click action that plays the track a comment points to. A non-empty trackId becomes a Track with
 * the comment's title, or a fixed fallback title when that is null; every other Track field is
 * left null. The Track is passed to playNotificationTrack, and an empty trackId does nothing.
 */
package app.mine.ui;

import app.star2936.guava3291.data.MyComment;
import app.star2936.guava3291.data.Track;
import app.star2936.guava3291.state.PlayerManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PlayNotificationAction implements Function0 {
    public final MyComment comment;

    public PlayNotificationAction(MyComment comment) {
        this.comment = comment;
    }

    @Override
    public final Object invoke() {
        MyComment comment = this.comment;
        if (comment.getTrackId().length() != 0) {
            String str = comment.getTitle();
            if (str == null) {
                str = "未知歌曲";
            }
            Track track = new Track(comment.getTrackId(), str, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null);
            PlayerManager.INSTANCE.playNotificationTrack(track);
        }
        return Unit.INSTANCE;
    }
}
