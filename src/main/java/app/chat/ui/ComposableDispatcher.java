/*
 * Holds three untyped arguments and a changed mask, then forwards them to one of six composables
 * when invoked with a Composer: the chat empty state, an inline community video, the community
 * detail screen, styled text, a track card or the search history view. The single constructor
 * accepts any kind, so the caller must supply para1 to para3 with the types the chosen branch
 * casts to. A mismatch only shows up as a ClassCastException at composition time. Every branch
 * passes the stored mask with bit 0 set through updateChangedFlags.
 */
package app.chat.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;

import app.community.ui.CommunityDetailScreenKt;
import app.search.SearchScreenKt;
import app.star2936.guava3291.data.AiChatApi;
import app.star2936.guava3291.data.Track;

import components.ComposeStateHelper;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Composable function wrapper that captures parameters and forwards them.
 */
public final class ComposableDispatcher implements Function2 {

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object changed) {
        int stableFlags;
        Composer comp = (Composer) composer;
        ((Integer) changed).intValue();
        switch (kind) {
            case 0:
                stableFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                AiChatScreenKt.EmptyState(
                    (AiChatApi.Profile) para1,
                    (Function0) para2,
                    (Function1) para3,
                    comp,
                    stableFlags
                );
                return Unit.INSTANCE;
            case 1:
                stableFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                // Here para3 is a Modifier, and in case 3 para2 is one too, so a given slot does
                // not hold the same type across kinds.
                CommunityDetailScreenKt.CommunityInlineVideo(
                    (String) para1,
                    (String) para2,
                    (Modifier) para3,
                    comp,
                    stableFlags
                );
                return Unit.INSTANCE;
            case 2:
                stableFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                CommunityDetailScreenKt.CommunityDetailScreen(
                    (String) para1,
                    (Function0) para2,
                    (Function1) para3,
                    comp,
                    stableFlags
                );
                return Unit.INSTANCE;
            case 3:
                stableFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                ComposeStateHelper.StyledText(
                    (String) para1,
                    (Modifier) para2,
                    (TextStyle) para3,
                    comp,
                    stableFlags
                );
                return Unit.INSTANCE;
            case 4:
                stableFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                // The third argument is a two-argument function, unlike the Function1 the other
                // callback-taking branches expect.
                ComposeStateHelper.TrackCard(
                    (Track) para1,
                    (Function0) para2,
                    (Function2) para3,
                    comp,
                    stableFlags
                );
                return Unit.INSTANCE;
            // Any kind other than 0 to 4, including negatives, lands here and expects a List as
            // para1.
            default:
                stableFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                SearchScreenKt.SearchHistoryView(
                    (List) para1,
                    (Function0) para2,
                    (Function1) para3,
                    comp,
                    stableFlags
                );
                return Unit.INSTANCE;
        }
    }

    public final int kind; // 0 = AiChatScreenKt.EmptyState
    public final Object para1;
    public final Object para2;
    public final Object para3;
    public final int changedFlags; // stored changed flags

    /**
     * changedFlags and kind come before the payload in the argument order. Nothing is validated
     * here.
     */
    public ComposableDispatcher(int changedFlags, int kind, Object para1, Object para2, Object para3) {
        this.kind = kind;
        this.para1 = para1;
        this.para2 = para2;
        this.para3 = para3;
        this.changedFlags = changedFlags;
    }
}
