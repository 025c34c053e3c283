/*
 * Reports the byte length of the content at a Uri as a Long. It opens a read-only
 * AssetFileDescriptor through the Context's ContentResolver and reads its length. A null
 * descriptor yields -1, and other failures are rethrown unchanged. invoke builds a copy bound to
 * the caller's continuation and runs invokeSuspend without suspending.
 */
package app.upload;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import kotlin.io.CloseableKt;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class UriFileLengthReader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context $context;
    public final Uri $uri;

    public UriFileLengthReader(Context context, Uri uri, Continuation continuation) {
        super(2, continuation);
        this.$context = context;
        this.$uri = uri;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new UriFileLengthReader(this.$context, this.$uri, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((UriFileLengthReader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            long length;
            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(obj);
            AssetFileDescriptor openAssetFileDescriptor = this.$context.getContentResolver().openAssetFileDescriptor(this.$uri, "r");
            if (openAssetFileDescriptor != null) {
                try {
                    // getLength returns AssetFileDescriptor.UNKNOWN_LENGTH, which is -1, when the
                    // size is not known, so callers cannot tell that case from a missing
                    // descriptor.
                    length = openAssetFileDescriptor.getLength();
                } catch (Throwable th) {
                    CloseableKt.closeFinally(openAssetFileDescriptor, th);
                    throw th;
                }
                // Closes the descriptor on success. On failure, closeFinally above closes it and
                // keeps the read error as the one rethrown.
                CloseableKt.closeFinally(openAssetFileDescriptor, null);
            } else {
                length = -1L;
            }
            return new Long(length);
        } catch (Throwable th) {
            // Passes the throwable through as is, checked or not, so callers see the resolver's
            // own exception.
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
