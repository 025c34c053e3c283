/*
 * Binder-backed proxy whose asBinder returns the remote field, null until assigned.
 */
package app.obtator;

import android.os.IBinder;

public final class NotificationSideChannelProxy implements RestrictionsInterface {

    public IBinder remote;

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
