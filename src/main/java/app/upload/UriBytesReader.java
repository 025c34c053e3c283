/*
 * Reads the entire content at a Uri into a byte array through the Context's ContentResolver. It
 * returns null only when the resolver yields no stream, and every other failure, checked or not,
 * is rethrown unchanged. invoke builds a copy bound to the caller's continuation and runs
 * invokeSuspend in one blocking pass.
 */
package app.upload;

import android.content.Context;
import android.net.Uri;

import kotlin.io.CloseableKt;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.ResultKt;
import kotlin.io.ByteStreamsKt;

import kotlinx.coroutines.CoroutineScope;

import java.io.InputStream;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class UriBytesReader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context $context;
    public final Uri $uri;

    public UriBytesReader(Context context, Uri uri, Continuation continuation) {
        super(2, continuation);
        this.$context = context;
        this.$uri = uri;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new UriBytesReader(this.$context, this.$uri, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((UriBytesReader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(obj);
            InputStream openInputStream = this.$context.getContentResolver().openInputStream(this.$uri);
            byte[] bytes = null;
            if (openInputStream != null) {
                try {
                    bytes = ByteStreamsKt.readBytes(openInputStream);
                } catch (Throwable th) {
                    // closeFinally closes the stream and attaches any close failure to the
                    // original throwable as suppressed, so the read error is the one rethrown.
                    CloseableKt.closeFinally(openInputStream, th);
                    throw th;
                }
                CloseableKt.closeFinally(openInputStream, null);
            }
            return bytes;
        } catch (Throwable th) {
            // The throw keyword marks this path as ending for Java's flow analysis. sneakyThrow
            // always throws first, so no RuntimeException is ever returned from it.
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
