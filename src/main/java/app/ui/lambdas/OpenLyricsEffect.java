/*
 * Runs as a coroutine body without ever suspending. It starts FullScreenLyricActivity for the
 * captured track, putting the track id in the "trackId" extra and using custom enter and exit
 * animation resources. Any exception from building or starting the intent is caught and dropped,
 * so launching is always reset to false afterwards. create copies the captured context, state and
 * track into a fresh instance for each continuation, and invoke runs that instance at once.
 */
package app.ui.lambdas;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;

import androidx.compose.runtime.MutableState;

import app.star2936.guava3291.FullScreenLyricActivity;
import app.star2936.guava3291.data.Track;

import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class OpenLyricsEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final Track track;
    public final MutableState launching;

    public OpenLyricsEffect(Context context, MutableState launching, Track track, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.track = track;
        this.launching = launching;
    }

    @Override
    public final Continuation create(Object p0, Continuation p1) {
        // Each start of the coroutine gets its own instance, bound to the continuation it was
        // given.
        return new OpenLyricsEffect(this.context, this.launching, this.track, p1);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p0, Object p1) {
        OpenLyricsEffect effect = (OpenLyricsEffect) create((CoroutineScope) p0, (Continuation) p1);
        Unit unit = Unit.INSTANCE;
        // invoke returns Unit instead of the body's result; the two are the same because the body
        // never suspends.
        effect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object p0) {
        Context context = this.context;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result from the continuation is rethrown before any work is done.
        ResultKt.throwOnFailure(p0);
        try {
            Intent intent = new Intent(context, FullScreenLyricActivity.class);
            intent.putExtra("trackId", this.track.getId());
            // custom enter and exit animation resources
            ActivityOptions options = ActivityOptions.makeCustomAnimation(context, 2130771968, 2130771969);
            context.startActivity(intent, options.toBundle());
        } catch (Exception ignored) {
        }
        List items = HomeScreenKt.getEffectOptions();
        // This runs after the try block whether or not the activity started, so the launching flag
        // cannot stay true.
        this.launching.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
