package app.mine.ui;

import androidx.compose.foundation.lazy.E0_2;
import androidx.compose.foundation.lazy.e0_2;
import androidx.compose.runtime.f1_2;
import androidx.compose.runtime.g3;
import androidx.compose.runtime.i1_2;

import coroutines.CoroutineExtensions;
import coroutines.CoroutineScope;
import flow.FlowCollector;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Watches emitted item indexes and starts the prefetch action for one of three list states as the
 * index nears the end.
 */
public final class ItemPrefetchCollector implements FlowCollector {
    public final E0_2 lazyListState;
    public final CoroutineScope scope;
    public final f1_2 scrollDirection;
    public final i1_2 firstItemState;
    public final i1_2 middleItemState;
    public final i1_2 lastItemState;

    public ItemPrefetchCollector(E0_2 lazyListState, CoroutineScope scope, f1_2 scrollDirection, i1_2 firstItemState, i1_2 middleItemState, i1_2 lastItemState) {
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
        // The emitted value must be a Number, or the cast throws.
        int intValue = ((Number) obj).intValue();
        int totalItemsCount = ((e0_2) this.lazyListState.getLayoutInfo()).getTotalItemsCount();
        // An empty list never triggers. With 20 items, indexes 16 to 19 trigger; with 3 items, any
        // index does, because 3 - 4 is -1.
        if (totalItemsCount > 0 && intValue >= totalItemsCount - 4) {
            // 0, 1 and 2 pick the first, middle and last state; any other value does nothing.
            int intValue2 = ((g3) this.scrollDirection).getIntValue();
            if (intValue2 == 0) {
                i1_2 mutableState = this.firstItemState;
                // Launches only when the state's current value has both isLoading and isLoaded
                // set.
                if (((ListUiState) mutableState.getValue()).isLoading && ((ListUiState) mutableState.getValue()).isLoaded) {
                    CoroutineExtensions.launch(this.scope, null, null, new FirstItemPrefetchAction(mutableState, null), 3);
                }
            } else if (intValue2 == 1) {
                i1_2 mutableState2 = this.middleItemState;
                if (((ListUiState) mutableState2.getValue()).isLoading && ((ListUiState) mutableState2.getValue()).isLoaded) {
                    CoroutineExtensions.launch(this.scope, null, null, new MiddleItemPrefetchAction(mutableState2, null), 3);
                }
            } else if (intValue2 == 2) {
                i1_2 mutableState3 = this.lastItemState;
                if (((ListUiState) mutableState3.getValue()).isLoading && ((ListUiState) mutableState3.getValue()).isLoaded) {
                    CoroutineExtensions.launch(this.scope, null, null, new LastItemPrefetchAction(mutableState3, null), 3);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
