package jaldero;

import androidx.compose.runtime.internal.a_2;
import androidx.compose.runtime.internal.u_2;

// Composable lambda singletons of the playlists screen.
public abstract class ComposableSingletons {
    /**
     * Each key here must equal the traceEventStart key inside its lambda. The two buttons use
     * TextButtonContent and the rest use PlaylistComposables by index.
     */
    public static final a_2 addIcon = u_2.composableLambdaInstance(-880050150, false, PlaylistComposables.LAMBDA_ONE);
    public static final a_2 createButton = u_2.composableLambdaInstance(-585607813, false, TextButtonContent.createButtonContent);
    public static final a_2 cancelButton = u_2.composableLambdaInstance(-515959939, false, TextButtonContent.cancelButtonContent);
    public static final a_2 newPlaylistTitle = u_2.composableLambdaInstance(398121730, false, PlaylistComposables.LAMBDA_TWO);
    public static final a_2 playlistNameLabel = u_2.composableLambdaInstance(-1196912493, false, PlaylistComposables.LAMBDA_THREE);
    public static final a_2 descriptionLabel = u_2.composableLambdaInstance(-1339706230, false, PlaylistComposables.LAMBDA_FOUR);
}
