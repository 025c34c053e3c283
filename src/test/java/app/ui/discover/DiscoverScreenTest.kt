package app.ui.discover

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationManager
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import app.star2936.guava3291.data.Api
import app.star2936.guava3291.state.AppPreloader
import app.star2936.guava3291.state.WeatherContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class DiscoverScreenTest {
    companion object {
        @BeforeClass @JvmStatic fun startServer() {
            System.setProperty(Api.SERVER_SETTING, "http://127.0.0.1:${StubServer.start()}/")
        }
        @AfterClass @JvmStatic fun stopServer() = StubServer.stop()
    }

    private fun track(id: String, created: Double?, recRoute: String? = null) =
        Track(id = id, title = id, created = created, recRoute = recRoute)

    @Test
    fun latestRowIsTheSixNewestLibraryTracksByCreated() {
        val lib = listOf(track("a", 5.0), track("b", null), track("c", 9.0), track("d", 1.0),
            track("e", 7.0), track("f", 3.0), track("g", 8.0), track("h", 2.0))
        AppPreloader.recommended.value = listOf(track("r", 1.0))
        AppPreloader.discoverRecommendedReady.value = true
        var state: LoadState? = null
        var latest: List<Track> = emptyList()
        var recommended: List<Track> = emptyList()
        applyPreloaded(lib, { state = it }, { recommended = it }, { latest = it }, CoroutineScope(Dispatchers.Unconfined))
        assertEquals(LoadState.Loaded, state)
        assertEquals(listOf("c", "g", "e", "a", "f", "h"), latest.map { it.id })
        assertEquals(listOf("r"), recommended.map { it.id })

        applyPreloaded(emptyList(), { state = it }, {}, {}, CoroutineScope(Dispatchers.Unconfined))
        assertEquals(LoadState.Empty, state)
    }

    @Test
    fun onlyTheFirstSixRecommendationsAwaitExposure() {
        val routes = mutableStateOf<List<Pair<String, String>>>(emptyList())
        val recs = (1..8).map { track("t$it", null, if (it == 2) null else "scene") }
        setRecommendRoutes(CoroutineScope(Dispatchers.Unconfined), routes, recs)
        assertEquals((1..6).map { "t$it" }, routes.value.map { it.first })
        assertEquals("", routes.value[1].second)
        // A new batch first flushes the pending exposures, then queues its own.
        setRecommendRoutes(CoroutineScope(Dispatchers.Unconfined), routes, recs.take(2))
        assertEquals(listOf("t1", "t2"), routes.value.map { it.first })
    }

    @Test
    fun weatherCardAndRecommendationsComeFromTheServer() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER,
            Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 31.2; longitude = 121.5 })
        WeatherContext.init(app)
        assertTrue(WeatherContext.refresh(true))
        assertNotNull(WeatherContext.scene.value)
        assertNotNull(WeatherContext.sceneLabel.value)
        assertNotNull(WeatherContext.temperature.value)

        val recs = fetchRecommendations()
        assertTrue(recs.isNotEmpty())
        assertTrue(recs.all { !it.reason.isNullOrEmpty() && !it.recRoute.isNullOrEmpty() })
    }
}
