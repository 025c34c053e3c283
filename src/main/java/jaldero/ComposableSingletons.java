/*
 * Wraps each lambda body once in a ComposableLambda with a fixed key and tracking off, and stores
 * it in a static final field.
 */
package jaldero;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

// Composable lambda singletons of the playlists screen.
public abstract class ComposableSingletons {
    /**
     * The keys of the four PlaylistComposables entries equal the keys those bodies pass to
     * traceEventStart, so each pair has to change together.
     */
    public static final ComposableLambda addIcon = ComposableLambdaKt.composableLambdaInstance(-880050150, false, PlaylistComposables.LAMBDA_ONE);
    /**
     * The create and cancel bodies come from TextButtonContent getters rather than from
     * PlaylistComposables.
     */
    public static final ComposableLambda createButton = ComposableLambdaKt.composableLambdaInstance(-585607813, false, TextButtonContent.INSTANCE.getCreate());
    // The create button under the name the playlists screen's dialog lambda reads.
    public static final ComposableLambda lambda2 = createButton;
    public static final ComposableLambda cancelButton = ComposableLambdaKt.composableLambdaInstance(-515959939, false, TextButtonContent.INSTANCE.getCancel());
    public static final ComposableLambda newPlaylistTitle = ComposableLambdaKt.composableLambdaInstance(398121730, false, PlaylistComposables.LAMBDA_TWO);
    public static final ComposableLambda playlistNameLabel = ComposableLambdaKt.composableLambdaInstance(-1196912493, false, PlaylistComposables.LAMBDA_THREE);
    public static final ComposableLambda descriptionLabel = ComposableLambdaKt.composableLambdaInstance(-1339706230, false, PlaylistComposables.LAMBDA_FOUR);
}
