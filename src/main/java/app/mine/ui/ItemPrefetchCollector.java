/*
 * Watches a stream of item indices for lazyListState and triggers paging near the end of the list.
 * Each emitted value is compared with the list's total item count. Near the end, scrollDirection
 * (0, 1 or 2) picks one of three ListUiState holders, and that holder's prefetch action is
 * launched in scope. emit never waits for the launched action, and scrollDirection values other
 * than 0 to 2 do nothing.
 */
package app.mine.ui;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.lazy.LazyListLayoutInfo;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.FlowCollector;
import app.star2936.guava3291.ui.mine.FirstItemPrefetchAction;
import app.star2936.guava3291.ui.mine.MiddleItemPrefetchAction;
import app.star2936.guava3291.ui.mine.LastItemPrefetchAction;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

public final class ItemPrefetchCollector implements FlowCollector {
    public final LazyListState lazyListState;
    public final CoroutineScope scope;
    public final MutableIntState scrollDirection;
    public final MutableState firstItemState;
    public final MutableState middleItemState;
    public final MutableState lastItemState;

    public ItemPrefetchCollector(LazyListState lazyListState, CoroutineScope scope, MutableIntState scrollDirection, MutableState firstItemState, MutableState middleItemState, MutableState lastItemState) {
        this.lazyListState = lazyListState;
        this.scope = scope;
        this.scrollDirection = scrollDirection;
        this.firstItemState = firstItemState;
        this.middleItemState = middleItemState;
        this.lastItemState = lastItemState;
    }

    // Once the emitted index reaches the last four items, launches the prefetch action of the state chosen by scrollDirection.
    @Override
    public final Object emit(Object obj, Continuation continuation) {
        // Threshold example: totalItemsCount 20 gives 16, so indices 16 to 19 trigger and 15 does
        // not. A count of 0 never triggers. With 3 items the threshold is -1, so every index, -1
        // included, passes.
        int intValue = ((Number) obj).intValue();
        int totalItemsCount = ((LazyListLayoutInfo) this.lazyListState.getLayoutInfo()).getTotalItemsCount();
        if (totalItemsCount > 0 && intValue >= totalItemsCount - 4) {
            int intValue2 = ((MutableIntState) this.scrollDirection).getIntValue();
            if (intValue2 == 0) {
                MutableState mutableState = this.firstItemState;
                // Launches only when the state's current value has both hasMore and isLoaded
                // set.
                if (((ListUiState) mutableState.getValue()).hasMore && ((ListUiState) mutableState.getValue()).isLoaded) {
                    // Launched and not joined, so each qualifying emission starts a new action for
                    // as long as hasMore and isLoaded both stay true on the current value.
                    BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FirstItemPrefetchAction(mutableState, null));
                }
            } else if (intValue2 == 1) {
                // Same check as the branch above, applied to middleItemState and its own action.
                MutableState mutableState2 = this.middleItemState;
                if (((ListUiState) mutableState2.getValue()).hasMore && ((ListUiState) mutableState2.getValue()).isLoaded) {
                    BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MiddleItemPrefetchAction(mutableState2, null));
                }
            } else if (intValue2 == 2) {
                MutableState mutableState3 = this.lastItemState;
                if (((ListUiState) mutableState3.getValue()).hasMore && ((ListUiState) mutableState3.getValue()).isLoaded) {
                    BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LastItemPrefetchAction(mutableState3, null));
                }
            }
        }
        return Unit.INSTANCE;
    }
}
