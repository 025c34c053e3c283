/*
 * Runs one library routine chosen by kind and casts target to the type that kind expects, so a
 * kind given the wrong target fails with ClassCastException. Kinds 1-5, 8, 9 and 12 hand target to
 * a single static member. Kind 7 sends lifecycle events based on the owner's fields. Kind 11 calls
 * ComponentActivity.b and tolerates two known exceptions. Any other kind loads emoji metadata
 * through a FontRequestLoader and reports to its callback under the loader's lock.
 */
package app.ui.lambdas

import activity.DeferredAction
import android.os.Trace
import androidx.activity.ComponentActivity
import androidx.compose.material.ripple.z_2
import androidx.compose.ui.contentcapture.d_2
import androidx.compose.ui.platform.A0_2
import androidx.compose.ui.platform.b0_2
import androidx.compose.ui.text.input.r0_2
import androidx.core.graphics.TypefaceCompatUtil
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.media3.exoplayer.video.CompositingVideoSinkProvider
import emoji.FontRequestLoader
import androidx.core.provider.FontsContractCompat
import androidx.emoji2.text.MetadataRepo

/**
 * TaskRunnable's library kinds (1-5, 7-9, 11-13): each
 * calls a private or internal member of its library (compose ripple/content capture/platform/text
 * input runnables, ProcessLifecycleOwner's counters, media3 private lambdas, ComponentActivity's
 * super.onBackPressed fallback, emoji2's FontRequestMetadataLoader), so they cannot compile here.
 */
internal class TaskRunnableLibraryKinds(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        // Kinds 6 and 10 have no branch of their own, so they fall to the else branch along with
        // 13.
        when (kind) {
            1 -> z_2.a(target as z_2)
            2 -> d_2.a(target as d_2)
            3 -> b0_2.b(target as b0_2)
            4 -> A0_2.c(target as A0_2)
            5 -> r0_2.a(target as r0_2)
            7 -> {
                val owner = target as androidx.lifecycle.ProcessLifecycleOwner
                // ON_PAUSE fires only while f is zero, and that branch sets g. ON_STOP then needs
                // e to be zero and g to be set, so when both fields are zero the two events go out
                // in pause-then-stop order within one run.
                if (owner.f == 0) {
                    owner.g = true
                    owner.j.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_PAUSE)
                }
                if (owner.e == 0 && owner.g) {
                    owner.j.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_STOP)
                    owner.h = true
                }
            }
            8 -> DefaultAnalyticsCollector.Q(target as DefaultAnalyticsCollector)
            9 -> CompositingVideoSinkProvider.a(target as CompositingVideoSinkProvider)
            11 -> {
                val activity = target as ComponentActivity
                try {
                    // Only an IllegalStateException or NullPointerException whose message equals
                    // the exact text below is swallowed. Any other exception, or the same type
                    // with a different message, propagates out of run.
                    ComponentActivity.b(activity)
                } catch (e: IllegalStateException) {
                    if (e.message != "Can not perform this action after onSaveInstanceState") {
                        throw e
                    }
                } catch (e2: NullPointerException) {
                    if (e2.message != "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference") {
                        throw e2
                    }
                }
            }
            12 -> DeferredAction.perform(target as DeferredAction)
            else -> {
                val loader = target as FontRequestLoader
                // With no callback registered the task returns at once, before fetching and
                // without calling release.
                synchronized(loader.lock) {
                    if (loader.callback == null) {
                        return
                    }
                }
                try {
                    val fontResult = loader.fetchFonts()
                    val resultCode = fontResult.resultCode
                    if (resultCode == 2) {
                        // Only acquires the lock, nothing else happens for this status
                        synchronized(loader.lock) {}
                    }
                    // Any non-zero result, including 2, lands in the catch below, which reports
                    // onFailed and releases the loader.
                    if (resultCode != 0) {
                        throw RuntimeException("fetchFonts result is not OK. (" + resultCode + ")")
                    }
                    // The two Trace sections nest and each finally ends one, so they stay balanced
                    // even when buildTypeface, mmap or create throws. A null typeface or buffer is
                    // turned into a failure.
                    val repo = try {
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        val typeface = FontsContractCompat.buildTypeface(loader.context, null, arrayOf(fontResult))
                        val buffer = TypefaceCompatUtil.mmap(loader.context, null, fontResult.uri)
                        if (buffer == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            MetadataRepo.create(typeface, buffer)
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }
                    // callback is read again under the lock with ?. because it may have been
                    // cleared since the first check. release follows on both the success and the
                    // failure path.
                    synchronized(loader.lock) {
                        loader.callback?.onLoaded(repo)
                    }
                    loader.release()
                } catch (e: Throwable) {
                    synchronized(loader.lock) {
                        loader.callback?.onFailed(e)
                    }
                    loader.release()
                }
            }
        }
    }
}
