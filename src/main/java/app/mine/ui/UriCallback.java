/*
 * Adapter that forwards a nullable Uri to callback: in every mode a null Uri is dropped, a
 * non-null one is passed on, and Unit is returned either way.
 */
package app.mine.ui;

import android.net.Uri;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class UriCallback implements Function1 {
    public final Function1 callback;
    public final int mode;

    public UriCallback(int mode, Function1 callback) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (mode) {
            case 0:
                Uri uri = (Uri) obj;
                if (uri != null) {
                    callback.invoke(uri);
                }
                return Unit.INSTANCE;
            default:
                Uri uri2 = (Uri) obj;
                if (uri2 != null) {
                    callback.invoke(uri2);
                }
                return Unit.INSTANCE;
        }
    }
}
