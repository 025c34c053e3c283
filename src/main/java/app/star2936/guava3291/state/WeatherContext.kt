/*
 * Caches location-based weather. refresh takes the device's last known position, reverse-geocodes
 * it to a city, fetches weather for those coordinates and publishes the results through read-only
 * StateFlows. init must run first, or refresh returns false. Successful fetches are throttled
 * unless forced, and failed attempts leave earlier values in place.
 */
package app.star2936.guava3291.state

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Build

import app.star2936.guava3291.data.Api

import java.util.Calendar
import java.util.Locale

object WeatherContext {
  /**
   * Keeps the last found coordinates, so refresh can still request weather when no provider has a
   * location this time.
   */
  var lat: Double? = null
  var lng: Double? = null; private set
  // Internal mutable state
  private val _scene = MutableStateFlow<String?>(null)
  val scene: StateFlow<String?> = _scene
  private val _sceneLabel = MutableStateFlow<String?>(null)
  val sceneLabel: StateFlow<String?> = _sceneLabel
  private val _temperature = MutableStateFlow<Double?>(null)
  val temperature: StateFlow<Double?> = _temperature
  private val _city = MutableStateFlow<String?>(null)
  val city: StateFlow<String?> = _city
  private var lastSuccessAt = 0L
  private val _isAvailable = MutableStateFlow(false)
  val isAvailable: StateFlow<Boolean> = _isAvailable

  /**
   * Recomputed on every read, so it gives the local hour at the moment refresh calls the API.
   */
  val hour: Int get() = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)

  fun init(ctx: Context) {
    appContext = ctx.applicationContext
  }

  /**
   * Populates city from a Geocoder reverse-geocode result.
   */
  @JvmStatic fun onCityResolved(list: List<Address>) {
    // Prefers locality and falls back to subLocality; an empty list yields a null city.
    _city.value = list.firstOrNull()?.locality ?: list.firstOrNull()?.subLocality
  }

  @SuppressLint("MissingPermission")
  suspend fun refresh(force: Boolean = false): Boolean {
    // Within 1,800,000 ms (30 minutes) of the last success, returns the cached availability
    // without touching location or network. Because lastSuccessAt starts at 0, the first call
    // always proceeds.
    if (!force && System.currentTimeMillis() - lastSuccessAt < 30 * 60 * 1000) return _isAvailable.value
    val ctx = appContext ?: return false
    val lm = ctx.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return false
    val hasFine = ctx.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
    val hasCoarse = ctx.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
    if (!hasFine && !hasCoarse) return false

    // 尝试获取位置：取第一个已启用 provider 的最后已知位置
    val loc: Location? = try {
      // Goes through the enabled providers and takes the first one with a non-null cached fix; any
      // exception means no location.
      lm.getProviders(true).firstNotNullOfOrNull { provider ->
        if (lm.isProviderEnabled(provider)) lm.getLastKnownLocation(provider) else null
      }
    } catch (e: Exception) { null }
    if (loc != null) {
      lat = loc.latitude
      lng = loc.longitude
      // Reverse geocode lat/lng to a city name: async listener on API 33+, blocking call below.
      try {
        val geocoder = Geocoder(ctx, Locale.getDefault())
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
          // On API 33+ the result arrives through this listener, so the city may change after
          // refresh has already returned.
          geocoder.getFromLocation(loc.latitude, loc.longitude, 1) { list -> onCityResolved(list) }
        } else {
          @Suppress("DEPRECATION")
          val addrs = geocoder.getFromLocation(loc.latitude, loc.longitude, 1)
          _city.value = addrs?.firstOrNull()?.locality ?: addrs?.firstOrNull()?.subLocality
        }
      } catch (e: Exception) { /* ignore */ }
    }

    // Returns false only when no coordinates are known, from this call or an earlier one.
    val lt = lat ?: return false
    val ln = lng ?: return false
    val weather = try { Api.fetchWeather(lt, ln, hour) } catch (e: Exception) { null }
    // Only an ok response updates state. On failure, the earlier values and the timestamp stay as
    // they were, so the next call retries.
    if (weather?.ok == true) {
      _scene.value = weather.scene
      _sceneLabel.value = weather.sceneLabel
      _temperature.value = weather.temp
      lastSuccessAt = System.currentTimeMillis()
      _isAvailable.value = true
      return true
    }
    return false
  }

  /**
   * Set by init to the application context, not the caller's context.
   */
  private var appContext: Context? = null
}
