/*
 * Encodes a Bitmap as JPEG into an in-memory byte array, and returns null if encoding throws.
 * invoke builds a copy bound to the caller's continuation and runs invokeSuspend, which does the
 * work in one pass without suspending.
 */
package app.upload;

import android.graphics.Bitmap;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;

import java.io.ByteArrayOutputStream;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class JpegEncoder extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Bitmap $bitmap;

    public JpegEncoder(Bitmap bitmap, Continuation continuation) {
        super(2, continuation);
        this.$bitmap = bitmap;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new JpegEncoder(this.$bitmap, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((JpegEncoder) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Propagates a failed resume result before encoding starts.
        ResultKt.throwOnFailure(obj);
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Quality is 90 on the 0 to 100 scale. The whole encoded image is buffered in memory
            // before it is returned as one array.
            this.$bitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
            return byteArrayOutputStream.toByteArray();
        } catch (Exception unused) {
            return null;
        }
    }
}
