/*
 * Click handler that starts one coroutine in the captured scope, chosen by kind. Kind 0 launches
 * PostCommentTask, 1 launches ListRefresher, 2 launches PlaylistCreator, and any other kind
 * launches LoadingScope. Each constructor fixes which kinds it can serve, because invoke casts
 * $song, $replyingTo$delegate and $context to different types per kind.
 */
package ui.comment;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.MutableIntState;

import app.notification.actions.LoadingScope;
import kotlin.text.StringsKt;
import app.star2936.guava3291.data.Track;
import app.star2936.guava3291.data.User;
import app.star2936.guava3291.state.AuthManager;
import app.star2936.guava3291.state.Library;
import app.ui.discover.ListRefresher;
import app.ui.lambdas.PlaylistCreator;

import kotlinx.coroutines.CoroutineScope;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

public final class SubmitCommentAction implements Function0 {
    // Selects which action runs.
    public final int kind;
    public final CoroutineScope $scope;
    public final MutableState $commentText$delegate;
    /**
     * Holds a Track for kinds 0 and 2, a State for kind 1, and a MutableIntState for the default
     * branch.
     */
    public final Object $song;
    public final Object $replyingTo$delegate;
    public final Object $context;
    public final MutableState $selectedImageUrls;
    public final MutableState $isSubmitting;

    /**
     * Builds kind 2. $replyingTo$delegate holds a Function0 and $context a Context, which are the
     * types PlaylistCreator is given.
     */
    public SubmitCommentAction(CoroutineScope scope, Context context, MutableState state, MutableState selectedImageUrls, MutableState state$2, Track track, Function0 state$3) {
        this.kind = 2;
        this.$scope = scope;
        this.$commentText$delegate = state;
        this.$song = track;
        this.$replyingTo$delegate = state$3;
        this.$context = context;
        this.$selectedImageUrls = selectedImageUrls;
        this.$isSubmitting = state$2;
    }

    /**
     * Kind 3: the song slot holds a MutableIntState, and the context slot holds a MutableState.
     */
    public SubmitCommentAction(CoroutineScope scope, MutableState state, MutableState selectedImageUrls, MutableState state$2, MutableState state$3, MutableIntState song, MutableState context) {
        this.kind = 3;
        this.$scope = scope;
        this.$commentText$delegate = state;
        this.$selectedImageUrls = selectedImageUrls;
        this.$isSubmitting = state$2;
        this.$replyingTo$delegate = state$3;
        this.$song = song;
        this.$context = context;
    }

    /**
     * Used for kinds 0 and 1, whose branches read $replyingTo$delegate and $context as
     * MutableState.
     */
    public SubmitCommentAction(CoroutineScope scope, MutableState state, MutableState selectedImageUrls, MutableState state$2, Object song, MutableState state$3, MutableState context, int kind) {
        this.kind = kind;
        this.$scope = scope;
        this.$commentText$delegate = state;
        this.$selectedImageUrls = selectedImageUrls;
        this.$isSubmitting = state$2;
        this.$song = song;
        this.$replyingTo$delegate = state$3;
        this.$context = context;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                // Without a signed-in user nothing happens and isSubmitting stays unchanged.
                User user = AuthManager.INSTANCE.getCurrentUserValue();
                if (user != null) {
                    MutableState state = this.$commentText$delegate;
                    // Submission needs non-blank trimmed text or at least one selected image. Text
                    // of two spaces with an empty list does nothing, while the same text with one
                    // image URL goes ahead.
                    if (StringsKt.trim((String) state.getValue()).toString().length() != 0 || !((List) this.$selectedImageUrls.getValue()).isEmpty()) {
                        // isSubmitting is set to true before the launch, so it is already true
                        // when the handler returns.
                        this.$isSubmitting.setValue(Boolean.TRUE);
                        PostCommentTask task = new PostCommentTask((Track) this.$song, user, state, this.$selectedImageUrls, (MutableState) this.$replyingTo$delegate, (MutableState) this.$context, this.$isSubmitting, null);
                        // EmptyCoroutineContext adds nothing to the scope's context, and
                        // CoroutineStart.DEFAULT schedules the coroutine right away. The handler
                        // returns without waiting for it.
                        BuildersKt.launch(this.$scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, task);
                    }
                }
                return Unit.INSTANCE;
            }
            case 1: {
                MutableState loading = this.$commentText$delegate;
                // In this branch $commentText$delegate serves as a loading flag. It is set to true
                // before the synchronous Library.INSTANCE.load(true) call and the launch.
                loading.setValue(Boolean.TRUE);
                Library.INSTANCE.load(true);
                CoroutineScope scope = this.$scope;
                ListRefresher refresher = new ListRefresher(scope, this.$selectedImageUrls, this.$isSubmitting, (State) this.$song, (MutableState) this.$replyingTo$delegate, (MutableState) this.$context, loading, null);
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, refresher);
                return Unit.INSTANCE;
            }
            case 2: {
                MutableState text = this.$commentText$delegate;
                // Unlike kind 0, this checks only that the text is not blank. Images play no part,
                // and this branch does not touch isSubmitting itself.
                if (!StringsKt.isBlank((String) text.getValue())) {
                    PlaylistCreator creator = new PlaylistCreator((Track) this.$song, (Function0) this.$replyingTo$delegate, (Context) this.$context, text, this.$selectedImageUrls, this.$isSubmitting, null);
                    BuildersKt.launch(this.$scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, creator);
                }
                return Unit.INSTANCE;
            }
            default: {
                CoroutineScope scope = this.$scope;
                // Every kind other than 0 to 2 lands here and casts $song to MutableIntState. So
                // only the kind-3 constructor, or the general one given a MutableIntState, fits
                // this branch.
                LoadingScope loadingScope = new LoadingScope(this.$commentText$delegate, scope, this.$selectedImageUrls, this.$isSubmitting, (MutableState) this.$replyingTo$delegate, (MutableIntState) this.$song, (MutableState) this.$context, null);
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, loadingScope);
                return Unit.INSTANCE;
            }
        }
    }
}
