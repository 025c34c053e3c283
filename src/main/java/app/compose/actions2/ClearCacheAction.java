/*
 * Suspend block that empties the in-memory lyric and cover maps, then Coil's memory and disk image
 * caches, and then shows a short toast. invoke builds a fresh instance bound to the given scope
 * and runs invokeSuspend once. No step suspends, so the whole clear finishes inside that single
 * call.
 */
package app.compose.actions2;

import android.content.Context;
import android.widget.Toast;

import coil.memory.MemoryCache;
import app.lyric.LyricCache;
import app.star2936.guava3291.state.CoverCache;

import coil.RealImageLoader;
import coil.Coil;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import coil.disk.DiskCache;

public final class ClearCacheAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Receives the coroutine scope handed to create.
     */
    public Object scope;
    public final Context context;

    public ClearCacheAction(Context context, Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        ClearCacheAction clearCacheAction = new ClearCacheAction(this.context, continuation);
        clearCacheAction.scope = value;
        return clearCacheAction;
    }

    @Override
    public final Object invoke(Object scopeArg, Object continuationArg) {
        // Each call runs on a new copy from create, and Unit is returned without looking at what
        // invokeSuspend produced.
        ClearCacheAction clearCacheAction = (ClearCacheAction) create((kotlinx.coroutines.CoroutineScope) scopeArg, (Continuation) continuationArg);
        Unit unit = Unit.INSTANCE;
        clearCacheAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Context context = this.context;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed value is a failed Result, before any cache is touched.
        kotlin.ResultKt.throwOnFailure(result);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.scope;
        LyricCache lyricCache = LyricCache.INSTANCE;
        // Both app-side maps are cleared outside the try, so they are emptied even when the
        // image-loader step below fails.
        LyricCache.lyricMap.clear();
        CoverCache.INSTANCE.getMap().clear();
        try {
            // The casts to RealImageLoader sit inside the try. If Coil's loader is another type,
            // the ClassCastException is caught and neither image cache is cleared.
            MemoryCache cachePair = (MemoryCache)((RealImageLoader)Coil.imageLoader(context)).getMemoryCacheLazy().getValue();
            // Either lazy may hold null; a null cache is skipped.
            if (cachePair != null) {
                cachePair.clear();
            }
            DiskCache sizedCacheStore = (DiskCache)((RealImageLoader)Coil.imageLoader(context)).getDiskCacheLazy().getValue();
            if (sizedCacheStore != null) {
                sizedCacheStore.clear();
            }
        } catch (Throwable throwable) {
            // Any failure from the image caches is caught and dropped, so control still reaches
            // the toast.
            kotlin.ResultKt.createFailure(throwable);
        }
        // The toast is shown after every run, whether or not the image caches were cleared.
        Toast.makeText(context, "\u7f13\u5b58\u5df2\u6e05\u7406", Toast.LENGTH_SHORT).show();
        return Unit.INSTANCE;
    }
}
