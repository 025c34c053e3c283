/*
 * A coroutine body that reads the bytes behind a content Uri through ComposeStateHelper.readBytes
 * and completes with them, or with null on failure.
 */
package app.compose.actions2;

import android.content.Context;
import android.net.Uri;
import helpers.ComposeStateHelper;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class ReadUriBytesAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final Context appContext;
    public final Uri contentUri;

    public ReadUriBytesAction(Context ctx, Uri uri, Continuation continuation) {
        super(2, continuation);
        this.appContext = ctx;
        this.contentUri = uri;
    }

    @Override
    public final Continuation create(Object p1, Continuation p2) {
        // Each start gets a fresh instance bound to the new continuation, with the same context
        // and Uri.
        return new ReadUriBytesAction(appContext, contentUri, p2);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ReadUriBytesAction) this.create((kotlinx.coroutines.CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any read takes place.
        kotlin.ResultKt.throwOnFailure(obj);
        try {
            return ComposeStateHelper.readBytes(appContext, contentUri);
        } catch (Exception e) {
            return null;
        }
    }
}
