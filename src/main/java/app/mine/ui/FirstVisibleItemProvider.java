/*
 * Reads scroll facts from a LazyListState on each invoke, with mode choosing the result: mode 0
 * gives a Pair of the first visible item's index and its scroll offset, and any other mode gives
 * the index of the last visible item, or -1 when no item is visible.
 */
package app.mine.ui;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.lazy.LazyListLayoutInfo;
import androidx.compose.foundation.lazy.LazyListItemInfo;

import kotlin.collections.CollectionsKt;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;

public final class FirstVisibleItemProvider implements Function0 {
    public final int mode;
    public final LazyListState lazyListState;

    public FirstVisibleItemProvider(LazyListState lazyListState, int mode) {
        this.mode = mode;
        this.lazyListState = lazyListState;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                LazyListState listState = lazyListState;
                Integer firstVisibleItemIndex = listState.getFirstVisibleItemIndex();
                Integer firstVisibleItemScrollOffset = listState.getFirstVisibleItemScrollOffset();
                return new Pair(firstVisibleItemIndex, firstVisibleItemScrollOffset);
            default:
                // Example: with items 3 to 7 on screen, lastOrNull picks item 7's info and 7 is
                // returned; an empty visible list yields null and so -1.
                androidx.compose.foundation.lazy.LazyListItemInfo itemInfo = (androidx.compose.foundation.lazy.LazyListItemInfo) CollectionsKt.lastOrNull(((LazyListLayoutInfo) lazyListState.getLayoutInfo()).getVisibleItemsInfo());
                return itemInfo != null ? ((LazyListItemInfo) itemInfo).getIndex() : -1;
        }
    }
}
