package app.mine.ui;

import androidx.compose.foundation.lazy.E0_2;
import androidx.compose.foundation.lazy.e0_2;
import androidx.compose.foundation.lazy.f0_2;

import collections.ListUtils;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;

public final class FirstVisibleItemProvider implements Function0 {
    public final int mode;
    public final E0_2 lazyListState;

    public FirstVisibleItemProvider(E0_2 lazyListState, int mode) {
        this.mode = mode;
        this.lazyListState = lazyListState;
    }

    @Override
    public final Object invoke() {
        // Mode 0 returns a pair of first visible index and scroll offset. Any other mode returns
        // the last visible item's index.
        switch (mode) {
            case 0:
                E0_2 listState = lazyListState;
                Integer firstVisibleItemIndex = listState.getFirstVisibleItemIndex();
                Integer firstVisibleItemScrollOffset = listState.getFirstVisibleItemScrollOffset();
                return new Pair(firstVisibleItemIndex, firstVisibleItemScrollOffset);
            default:
                androidx.compose.foundation.lazy.L_2 itemInfo = (androidx.compose.foundation.lazy.L_2) ListUtils.lastOrNull(((e0_2) lazyListState.getLayoutInfo()).getVisibleItemsInfo());
                // -1 means no item is currently visible, for example when the list is empty.
                return itemInfo != null ? ((f0_2) itemInfo).getIndex() : -1;
        }
    }
}
