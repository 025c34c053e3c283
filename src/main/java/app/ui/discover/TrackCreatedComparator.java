/*
 * Orders tracks by creation time, newest first, with a null time counting as 0.0. For example,
 * times 5.0 and 3.0 give Double.compare(3.0, 5.0) = -1, so 5.0 sorts first.
 */
package app.ui.discover;

import app.star2936.guava3291.data.Track;

import java.util.Comparator;


public final class TrackCreatedComparator implements Comparator {
    // Newest first: the second track's timestamp is compared against the first's.
    @Override
    public final int compare(Object track1, Object track2) {
        Double created2 = ((Track) track2).getCreated();
        Double value2 = created2 != null ? created2.doubleValue() : 0.0;
        Double created1 = ((Track) track1).getCreated();
        double value1 = created1 != null ? created1.doubleValue() : 0.0;
        return Double.compare(value2, value1);
    }
}
