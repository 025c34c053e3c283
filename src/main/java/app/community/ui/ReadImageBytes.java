package app.community.ui;

import android.content.Context;
import android.net.Uri;

import app.coroutine.internal.ContinuationImpl;
import app.coroutine.intrinsics.CoroutineSingletons;
import app.coroutines.CoroutineScope;
import helpers.AppHelpers;
import app.util.ResultKt;

import java.io.InputStream;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * Reads the whole content at uri into memory. If the resolver returns a null stream, the result is
 * null, not an error.
 */
public final class ReadImageBytes extends ContinuationImpl implements Function2 {
    public final Context context;
    public final Uri uri;

    public ReadImageBytes(Context context, Uri uri, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.uri = uri;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Builds a fresh instance for each start, carrying the same context and uri.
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
            ResultKt.callChecked(obj);
            InputStream inputStreamOpenInputStream = this.context.getContentResolver().openInputStream(this.uri);
            if (inputStreamOpenInputStream == null) {
                // A null stream ends the read here, with nothing to close.
                return null;
            }
            try {
                InputStream inputStream = inputStreamOpenInputStream;
                // Loads the full stream at once, so memory use grows with the file size.
                buffer = ResultKt.readBytes(inputStream);
            } catch (Throwable th) {
                // On failure the stream is still closed, and the failure is passed to
                // closeFinally.
                try {
                    throw th;
                } finally {
                    AppHelpers.closeFinally(inputStreamOpenInputStream, th);
                }
            }
            // On success the stream is closed with no failure recorded.
            AppHelpers.closeFinally(inputStreamOpenInputStream, null);
            return buffer;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (e.g. from openInputStream) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
