/*
 * Coroutine body that reads the whole content at a Uri into a byte array through the Context's
 * ContentResolver. invoke builds a fresh copy with create and runs it at once. The body has no
 * suspension point, so it returns the bytes, or null, in one step.
 */
package ui.comment;

import android.content.Context;
import android.net.Uri;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlinx.coroutines.CoroutineScope;

import kotlin.io.CloseableKt;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import java.io.Closeable;
import java.io.InputStream;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;
import kotlin.io.ByteStreamsKt;

public final class ReadImageBytes extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context $context;
    public final Uri $uri;

    public ReadImageBytes(Context context, Uri uri, Continuation continuation) {
        super(2, continuation);
        this.$context = context;
        this.$uri = uri;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Each copy keeps the same context and uri, so every run reads the same Uri afresh.
        return new ReadImageBytes(this.$context, this.$uri, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ReadImageBytes) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            CoroutineSingletons suspendedFlag = CoroutineSingletons.COROUTINE_SUSPENDED;
            // Resuming with a failure result rethrows it here, before any stream is opened.
            ResultKt.throwOnFailure(obj);
            InputStream stream = this.$context.getContentResolver().openInputStream(this.$uri);
            // A null stream from the resolver yields a null result rather than an exception.
            if (stream == null) {
                return null;
            }
            Closeable closeableField = (Closeable) stream;
            Throwable throwable = null;
            try {
                byte[] bytes = ByteStreamsKt.readBytes((InputStream) closeableField);
                return bytes;
            } catch (Throwable e) {
                throwable = e;
                throw e;
            } finally {
                // Closes the stream on both paths. When reading threw, a failure in close is
                // attached to that exception instead of replacing it.
                CloseableKt.closeFinally(closeableField, throwable);
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
