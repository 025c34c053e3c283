package app.ui.discover

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.core.app.ActivityOptionsCompat
import androidx.test.core.app.ApplicationProvider
import app.compose.actions.DataEventHandler
import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.StubSession
import app.star2936.guava3291.state.AppPreloader
import app.star2936.guava3291.state.Library
import app.star2936.guava3291.state.LocalPlayHistory
import app.star2936.guava3291.state.NotificationBus
import app.star2936.guava3291.state.PlayerManager
import app.star2936.guava3291.state.PlayerSession
import app.star2936.guava3291.state.WeatherContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import android.os.Looper
import org.junit.After
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import stubserver.StubServer
import java.util.Locale

/** Robolectric's geocoder finds no address: this one names the city of any position. */
@Implements(Geocoder::class)
class CityGeocoder {
    @Implementation
    fun getFromLocation(lat: Double, lng: Double, max: Int, listener: Geocoder.GeocodeListener) =
        listener.onGeocode(listOf(Address(Locale.CHINA).apply { locality = "上海" }))
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp", shadows = [CityGeocoder::class])
class DiscoverScreenTest {
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = StubSession.around(compose)

    /** Answers the screen's location-permission request with "granted", as the system dialog would. */
    private val granting = object : ActivityResultRegistryOwner {
        override val activityResultRegistry = object : ActivityResultRegistry() {
            override fun <I, O> onLaunch(requestCode: Int, contract: ActivityResultContract<I, O>, input: I, options: ActivityOptionsCompat?) {
                dispatchResult(requestCode, true)
            }
        }
    }

    /** A signed-in user with a live push socket, the player ready and the library loaded: the state the app's start leaves. */
    private fun signedIn(email: String): String = runBlocking {
        val me = StubSession.loginByCode(email)
        val app = ApplicationProvider.getApplicationContext<Application>()
        PlayerSession::class.java.getDeclaredField("prefs").apply { isAccessible = true }
            .set(PlayerSession, app.getSharedPreferences("player_session_discover", Context.MODE_PRIVATE))
        LocalPlayHistory.init(app)
        PlayerManager.init(app)
        NotificationBus.stop()
        NotificationBus.startIfNeeded()
        StubSession.waitFor { StubServer.online(me.id) }
        Library.tracks.value = Api.tracks(me.id)
        AppPreloader.preload(true)
        while (!AppPreloader.discoverRecommendedReady.value) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        me.id
    }

    @After
    fun stopPlayer() {
        StubSession.stopPlayer()
    }

    private fun showDiscover() = compose.setContent {
        CompositionLocalProvider(LocalActivityResultRegistryOwner provides granting) {
            // The main screen applies server data events while the tabs show (DataEventHandler).
            val event = NotificationBus.lastDataEvent.collectAsState()
            LaunchedEffect(event.value) { DataEventHandler(event, null).invokeSuspend(Unit) }
            DiscoverScreen()
        }
    }

    private fun waitForText(text: String, substring: Boolean = false) =
        compose.waitUntil(10_000) { compose.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }

    /** The first recommendation card with the server's default reason (the subtitle can read the same: it isn't clickable). */
    private fun firstCard() = compose.onAllNodes(hasText("大家都在听") and hasClickAction())[0]

    private fun track(id: String, created: Double?, recRoute: String? = null) =
        Track(id = id, title = id, created = created, recRoute = recRoute)

    @Test
    fun weatherCardShowsTheServersWeatherAndTheCity() {
        signedIn("discover-weather@x")
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER,
            Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 31.2; longitude = 121.5 })
        WeatherContext.init(app)
        val weather = runBlocking { Api.fetchWeather(31.2, 121.5, WeatherContext.hour) }
        showDiscover()
        waitForText("今日心情 · ${weather.sceneLabel}")
        waitForText(" · 上海")
        waitForText("${weather.temp!!.toInt()}°C")
    }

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
    fun pullToRefreshReportsTheSixShownAndFetchesANewBatch() {
        val me = signedIn("discover-refresh@x")
        showDiscover()
        // The server gives each recommendation a reason; the card shows it as a badge.
        waitForText("大家都在听")
        assertEquals(null, StubServer.store.exposed[me])
        compose.onRoot().performTouchInput { swipeDown(startY = centerY * 0.3f, endY = centerY * 1.6f) }
        compose.waitUntil(10_000) { (StubServer.store.exposed[me]?.size ?: 0) == 6 }
        // The new batch is queued in turn: a tap reports its shown cards, less the one tapped.
        // The tapped card's track by its title: the player may be past it when the report lands.
        val texts = firstCard().fetchSemanticsNode().config[SemanticsProperties.Text].map { it.text }
        val tapped = StubServer.store.tracks.values.first { it.title in texts }.id
        firstCard().performClick()
        compose.waitUntil(15000) { (StubServer.store.exposed[me]?.size ?: 0) >= 11 }
        assertTrue(tapped !in StubServer.store.exposed.getValue(me).drop(6).take(5))
    }

    @Test
    fun tappingARecommendationPlaysItWithTheRecommendedList() {
        signedIn("discover-play@x")
        showDiscover()
        waitForText("大家都在听")
        firstCard().performClick()
        compose.waitForIdle()
        val queue = PlayerManager.queue.value
        assertTrue(queue.size > 1 && queue.all { it.recRoute != null })
        assertEquals("大家都在听", queue[PlayerManager.currentIndex.value].reason)
    }

    @Test
    fun anUploadShowsInTheLatestRowThroughTheServersTrackListEvent() {
        signedIn("discover-upload@x")
        showDiscover()
        waitForText("大家都在听")
        val title = "新歌${System.nanoTime() % 100000}"
        runBlocking { Api.upload(ByteArray(4000), "new.mp3", title, "我", "", "me", null) }
        waitForText(title)
    }
}
