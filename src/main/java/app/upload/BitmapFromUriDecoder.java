/*
 * Decodes the content at a Uri into a Bitmap using the Context's ContentResolver, and returns null
 * on any exception. As a coroutine body, invoke builds a fresh copy bound to the caller's
 * continuation and runs invokeSuspend, which reads and decodes in one blocking pass.
 */
package app.upload;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class BitmapFromUriDecoder extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context $context;
    public final Uri $uri;

    public BitmapFromUriDecoder(Context context, Uri uri, Continuation continuation) {
        super(2, continuation);
        this.$context = context;
        this.$uri = uri;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new BitmapFromUriDecoder(this.$context, this.$uri, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((BitmapFromUriDecoder) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result propagates from here, outside the try, rather than becoming null.
        ResultKt.throwOnFailure(obj);
        // try-with-resources closes the stream after decoding or on an exception. Failures to
        // open, decode or close all end in null.
        try (InputStream stream = this.$context.getContentResolver().openInputStream(this.$uri)) {
            return BitmapFactory.decodeStream(stream);
        } catch (Exception unused) {
            return null;
        }
    }
}
