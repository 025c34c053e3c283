/*
 * Binder stub that serves IUnusedAppRestrictionsBackportService calls by forwarding to the wrapped
 * service. The constructor attaches this object under the interface descriptor, so a same-process
 * queryLocalInterface gets it back directly. onTransact answers the descriptor query and handles
 * call code 1 by turning the incoming binder into a callback and passing it on. Every other code
 * is left to Binder.
 */
package app.receiver;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.core.content.UnusedAppRestrictionsBackportCallback;
import androidx.core.content.UnusedAppRestrictionsBackportService;

import androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportCallback;
import app.obtator.IUnusedAppRestrictionsBackportService;
import app.obtator.NotificationSideChannelProxy;

public final class UnusedAppRestrictionsStub extends Binder implements IUnusedAppRestrictionsBackportService {
    public final UnusedAppRestrictionsBackportService service;

    public UnusedAppRestrictionsStub(UnusedAppRestrictionsBackportService unusedAppRestrictionsBackportService) {
        super();
        service = unusedAppRestrictionsBackportService;
        attachInterface(this, IUnusedAppRestrictionsBackportService.DESCRIPTOR);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        IUnusedAppRestrictionsBackportCallback callback;
        String str = IUnusedAppRestrictionsBackportService.DESCRIPTOR;
        // Codes 1 through 16777215 must start with this interface's token; enforceInterface throws
        // SecurityException when the caller wrote a different one.
        if (code >= 1 && code <= 16777215) {
            data.enforceInterface(str);
        }
        if (code == 1598968902) {
            reply.writeString(str);
            return true;
        } else if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        } else {
            IBinder readStrongBinder = data.readStrongBinder();
            if (readStrongBinder == null) {
                callback = null;
            } else {
                // A callback living in this process is used as is; a remote one is wrapped in a
                // NotificationSideChannelProxy whose remote field holds the binder.
                IInterface queryLocalInterface = readStrongBinder.queryLocalInterface(IUnusedAppRestrictionsBackportCallback.DESCRIPTOR);
                if (queryLocalInterface != null && queryLocalInterface instanceof IUnusedAppRestrictionsBackportCallback) {
                    callback = (IUnusedAppRestrictionsBackportCallback) queryLocalInterface;
                } else {
                    // Wrap the remote binder in a proxy.
                    NotificationSideChannelProxy proxy = new NotificationSideChannelProxy();
                    proxy.remote = readStrongBinder;
                    callback = proxy;
                }
            }
            // The service answers through the callback.
            if (callback != null) {
                service.a(new UnusedAppRestrictionsBackportCallback(callback));
            }
            // Code 1 reports success even when the binder was null and the service was never
            // called.
            return true;
        }
    }
}
