/*
 * Mutable paging state for one list: items start empty and nextPage at 1, and isLoadedAndEmpty is
 * true only once isLoaded is set while items holds nothing.
 */
package app.mine.ui;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class ListUiState {
    public int count;
    public boolean hasError;
    public boolean isLoaded;
    public boolean hasMore;
    public boolean isRefreshing;
    public List items = CollectionsKt.emptyList();
    public int nextPage = 1;

    public final boolean isLoadedAndEmpty() {
        return this.isLoaded && this.items.isEmpty();
    }
}
