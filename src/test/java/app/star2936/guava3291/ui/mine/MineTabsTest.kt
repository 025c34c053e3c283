package app.star2936.guava3291.ui.mine

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MineTabsTest {
    @Test
    fun preloadedPageKeepsPagingUntilTheTotalIsShown() {
        val partial = createPagedState(45, List(20) { it })
        assertTrue(partial.isLoaded)
        assertTrue(partial.isLoading)
        assertEquals(2, partial.nextPage)
        assertEquals(45, partial.count)
        val whole = createPagedState(3, listOf("a", "b", "c"))
        assertFalse(whole.isLoading)
        assertFalse(whole.isLoadedAndEmpty())
        assertTrue(createPagedState(0, emptyList<Any>()).isLoadedAndEmpty())
    }

    @Test
    fun scrollPositionIsKeptPerTab() = runBlocking {
        val tab = mutableIntStateOf(1)
        val works = mutableStateOf(0 to 0)
        val likes = mutableStateOf(0 to 0)
        val comments = mutableStateOf(0 to 0)
        val saver = ScrollPositionSaver(tab, works, likes, comments, 1)
        saver.emit(7 to 30)
        tab.intValue = 5
        saver.emit(2 to 4)
        assertEquals(0 to 0, works.value)
        assertEquals(7 to 30, likes.value)
        assertEquals(2 to 4, comments.value)
    }
}
