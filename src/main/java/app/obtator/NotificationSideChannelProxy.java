package app.obtator;

import android.os.IBinder;

import androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportCallback;

public final class NotificationSideChannelProxy implements IUnusedAppRestrictionsBackportCallback {

    public IBinder remote;

    @Override
    public IBinder asBinder() {
        // Returns null until remote has been assigned.
        return remote;
    }
}
