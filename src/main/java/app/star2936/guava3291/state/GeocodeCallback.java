/*
 * Geocoder listener that forwards the resolved address list to WeatherContext.onCityResolved.
 */
package app.star2936.guava3291.state;

import android.location.Geocoder;

import java.util.List;

public final class GeocodeCallback implements Geocoder.GeocodeListener {
    @Override
    public final void onGeocode(List addresses) {
        WeatherContext.onCityResolved(addresses);
    }
}
