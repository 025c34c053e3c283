package app.ui.discover

import android.Manifest
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.star2936.guava3291.AppStart.Companion.click
import app.star2936.guava3291.AppStart.Companion.loggedIn
import app.star2936.guava3291.AppStart.Companion.nodes
import app.star2936.guava3291.AppStart.Companion.swipe
import app.star2936.guava3291.AppStart.Companion.waitFor
import app.star2936.guava3291.data.Api
import app.star2936.guava3291.state.AuthManager
import app.star2936.guava3291.state.PlayerManager
import app.star2936.guava3291.state.WeatherContext
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import stubserver.MusicRoutes
import stubserver.StubServer
import java.util.Locale

/** Robolectric's geocoder finds no address: this one names the city of any position. */
@Implements(Geocoder::class)
class CityGeocoder {
    @Implementation
    fun getFromLocation(lat: Double, lng: Double, max: Int, listener: Geocoder.GeocodeListener) =
        listener.onGeocode(listOf(Address(Locale.CHINA).apply { locality = "上海" }))
}

/** Discover from the app's start: the weather card, recommendations with their exposure reports, server events. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [CityGeocoder::class])
class DiscoverScreenTest {

    @Test
    fun weatherRecommendationsExposuresAndAnUploadOnDiscover() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        val lm = app.getSystemService(LocationManager::class.java)
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER,
            Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 31.2; longitude = 121.5 })
        val activity = loggedIn("discover@x")
        click(activity, "发现")
        // The location permission is granted: the card shows the server's weather for the position and the city.
        val weather = MusicRoutes.weather(31.2, 121.5, WeatherContext.hour)
        waitFor(activity) { "今日心情 · ${weather["sceneLabel"]}" in it && " · 上海" in it && "大家都在听" in it }
        // Once the recommendations are shown, a pull reports the six shown recommendations and fetches a new batch (the refresh spinner goes).
        val me = AuthManager.currentUser.value!!.id
        swipe(activity, 0.2f, 0.86f)
        waitFor(activity) { StubServer.store.exposed[me]?.size == 6 &&
            nodes(activity).none { n -> n.config.getOrNull(SemanticsProperties.ProgressBarRangeInfo) == ProgressBarRangeInfo.Indeterminate } }
        // Tapping a recommendation card (each track also has a newest-row card before it) plays the recommended
        // list and reports its shown cards, less the one tapped.
        val tapped = StubServer.store.tracks.values.last()
        click(activity, tapped.title)
        waitFor(activity) { (StubServer.store.exposed[me]?.size ?: 0) >= 11 }
        assertTrue(tapped.id !in StubServer.store.exposed.getValue(me).drop(6))
        assertTrue(PlayerManager.queue.value.let { q -> q.any { it.id == tapped.id } && q.all { it.recRoute != null } })
        // An upload's track-list event puts the new track first in the newest row.
        val title = "新歌${System.nanoTime() % 100000}"
        runBlocking { Api.upload(ByteArray(4000), "new.mp3", title, "我", "", me, null) }
        waitFor(activity) { title in it }
    }
}
