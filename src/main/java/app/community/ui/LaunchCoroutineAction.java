/*
 * Click handler that starts a list-loading coroutine in the given scope, sharing the same list,
 * scroll state and status MutableStates with the screen. Variant 0 always launches a refresh.
 * Variant 1 acts as a retry and runs only while an error message is present. The two coroutines
 * take the same states in different constructor orders, so each launch lists the fields in the
 * order its coroutine expects.
 */
package app.community.ui;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

public final class LaunchCoroutineAction implements Function0 {
    public final int variant;
    public final CoroutineScope scope;
    public final SnapshotStateList items;
    public final LazyListState listState;
    public final MutableState errorMessage;
    public final MutableState loading;
    public final MutableState refreshing;
    public final MutableState endReached;
    public final MutableState page;

    /**
     * Retry constructor: errorMessage comes first, before the list. The two constructors differ
     * only in that position and in the variant they set.
     */
    public LaunchCoroutineAction(CoroutineScope coroutineScope, MutableState mutableState, SnapshotStateList snapshotStateList, LazyListState lazyListState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5) {
        this.variant = 1;
        this.scope = coroutineScope;
        this.errorMessage = mutableState;
        this.items = snapshotStateList;
        this.listState = lazyListState;
        this.loading = mutableState2;
        this.refreshing = mutableState3;
        this.endReached = mutableState4;
        this.page = mutableState5;
    }

    /**
     * Refresh constructor: the list and scroll state come first, then errorMessage.
     */
    public LaunchCoroutineAction(CoroutineScope coroutineScope, SnapshotStateList snapshotStateList, LazyListState lazyListState, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5) {
        this.variant = 0;
        this.scope = coroutineScope;
        this.items = snapshotStateList;
        this.listState = lazyListState;
        this.errorMessage = mutableState;
        this.loading = mutableState2;
        this.refreshing = mutableState3;
        this.endReached = mutableState4;
        this.page = mutableState5;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // The trailing null is the completion continuation; launch supplies the real one
                // when it starts the coroutine.
                BoardRefreshCoroutine boardRefreshCoroutine = new BoardRefreshCoroutine(this.items, this.listState, this.errorMessage, this.loading, this.refreshing, this.endReached, this.page, null);
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, boardRefreshCoroutine);
                return Unit.INSTANCE;
            default:
                MutableState mutableState = this.errorMessage;
                // A null message means no failure is showing, so the tap does nothing.
                if (((String) mutableState.getValue()) != null) {
                    // Clearing the error before launching means a second tap made before the
                    // coroutine sets a new error finds null and starts no duplicate load.
                    mutableState.setValue(null);
                    CommunityDataCoroutine communityDataCoroutine = new CommunityDataCoroutine(this.items, this.listState, this.loading, this.refreshing, this.errorMessage, this.endReached, this.page, null);
                    BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, communityDataCoroutine);
                }
                return Unit.INSTANCE;
        }
    }
}
