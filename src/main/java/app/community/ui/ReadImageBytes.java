/*
 * Coroutine body that reads the whole content of a Uri through the Context's ContentResolver into
 * a byte array. It never suspends: invoke makes a fresh copy via create and runs the body at once.
 * The result is the bytes, or null when the resolver returns no stream.
 */
package app.community.ui;

import android.content.Context;
import android.net.Uri;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import kotlin.io.CloseableKt;
import kotlin.ResultKt;
import kotlin.io.ByteStreamsKt;

import java.io.InputStream;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class ReadImageBytes extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final Uri uri;

    public ReadImageBytes(Context context, Uri uri, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.uri = uri;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ReadImageBytes(this.context, this.uri, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((ReadImageBytes) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            byte[] buffer;
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            // Rethrows a failure passed in as the resumed result before any reading starts.
            ResultKt.throwOnFailure(obj);
            InputStream inputStreamOpenInputStream = this.context.getContentResolver().openInputStream(this.uri);
            if (inputStreamOpenInputStream == null) {
                return null;
            }
            try {
                InputStream inputStream = inputStreamOpenInputStream;
                buffer = ByteStreamsKt.readBytes(inputStream);
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    CloseableKt.closeFinally(inputStreamOpenInputStream, th);
                }
            }
            // Normal path: closes the stream after the full read; an empty source yields a
            // zero-length array.
            CloseableKt.closeFinally(inputStreamOpenInputStream, null);
            return buffer;
        } catch (Throwable thrown) {
            // Failures leave here with their original type rather than wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (e.g. from openInputStream) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
