package app.star2936.guava3291.ui.mine

import android.net.Uri
import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.performClick
import androidx.core.app.ActivityOptionsCompat
import app.star2936.guava3291.data.StubSession
import app.star2936.guava3291.state.AppRouter
import app.star2936.guava3291.ui.main.MainScreen
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MineUploadEntryTest {
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = StubSession.around(compose)

    @Test
    fun theUploadEntryOpensTheUploadScreenWithThePickedSong() {
        runBlocking { StubSession.loginByCode("y2-upload@x") }
        val picked = Uri.parse("content://media/audio/y2-song.mp3")
        val asked = mutableListOf<Any?>()
        // the system picker stands in: answers the GetContent request with one song
        val registry = object : ActivityResultRegistry() {
            override fun <I, O> onLaunch(requestCode: Int, contract: ActivityResultContract<I, O>, input: I, options: ActivityOptionsCompat?) {
                asked += input
                dispatchResult(requestCode, picked)
            }
        }
        AppRouter.selectedTab.value = 3
        compose.setContent {
            CompositionLocalProvider(LocalActivityResultRegistryOwner provides object : ActivityResultRegistryOwner {
                override val activityResultRegistry = registry
            }) { MainScreen() }
        }
        compose.waitUntil(15000) { compose.onAllNodes(hasContentDescription("上传歌曲")).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(hasContentDescription("上传歌曲"))[0].performClick()
        compose.waitUntil(15000) { compose.onAllNodes(hasText("y2-song.mp3")).fetchSemanticsNodes().isNotEmpty() }
        assertEquals(listOf<Any?>("audio/*"), asked)
    }
}
