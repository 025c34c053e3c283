/*
 * Downloads an image by URL with the shared Api HTTP client, decodes it to a Bitmap and returns
 * the dominant color from ColorExtractor, or null. It runs as a coroutine body: invoke makes a
 * copy bound to the given continuation through create, then runs invokeSuspend, which executes the
 * request synchronously and does not suspend.
 */
package app.lyric;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.compose.ui.graphics.Color;

import app.star2936.guava3291.data.Api;

import kotlin.io.CloseableKt;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;

import java.io.InputStream;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class BitmapFromUrlFetcher extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $url;

    public BitmapFromUrlFetcher(String str, Continuation continuation) {
        super(2, continuation);
        this.$url = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new BitmapFromUrlFetcher(this.$url, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((BitmapFromUrlFetcher) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any network work starts.
        ResultKt.throwOnFailure(obj);
        Response response;
        try {
            Request build = new Request.Builder().url(this.$url).build();
            // execute blocks the calling thread. A failure to build the request or connect returns
            // null before there is a response to close.
            response = Api.INSTANCE.getHttp().newCall(build).execute();
        } catch (Exception unused) {
            return null;
        }
        Color color = null;
        try {
            // A non-2xx status, a missing body or undecodable bytes leave color null, and the
            // response is still closed below.
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                if (body != null) {
                    InputStream byteStream = body.byteStream();
                    if (byteStream != null) {
                        Bitmap decodeStream = BitmapFactory.decodeStream(byteStream);
                        if (decodeStream != null) {
                            ColorExtractor colorExtractor = ColorExtractor.INSTANCE;
                            color = ColorExtractor.dominantColor(decodeStream);
                        }
                    }
                }
            }
        } catch (Throwable th) {
            // Close the response and rethrow; any exception ends in a null result.
            try {
                CloseableKt.closeFinally(response, th);
                throw th;
            } catch (Exception unused) {
                return null;
            }
        }
        try {
            // Closes the response on the success path. An exception from closing discards a
            // computed color and yields null.
            CloseableKt.closeFinally(response, null);
        } catch (Exception unused) {
            return null;
        }
        return color;
    }
}
