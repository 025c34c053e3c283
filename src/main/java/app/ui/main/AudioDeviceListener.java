/*
 * Listens for audio devices being connected or disconnected. On either event it launches a fresh
 * ResumePlaybackCoroutine in the coroutine scope held by the given MainActivity, so the callback
 * returns at once and the launched work lives only as long as that scope.
 */
package app.ui.main;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;

import app.star2936.guava3291.MainActivity;

public final class AudioDeviceListener extends AudioDeviceCallback {
    public final MainActivity activity;

    public AudioDeviceListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override // android.media.AudioDeviceCallback
    public final void onAudioDevicesAdded(AudioDeviceInfo[] audioDeviceInfoArr) {
        // The array of added devices is not inspected, so every addition starts a new coroutine
        // instance, and overlapping events start independent ones.
        BuildersKt.launch(this.activity.getScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ResumePlaybackCoroutine());
    }

    @Override // android.media.AudioDeviceCallback
    public final void onAudioDevicesRemoved(AudioDeviceInfo[] audioDeviceInfoArr) {
        // Removal takes exactly the same path as addition, so both kinds of routing change end in
        // the same coroutine.
        BuildersKt.launch(this.activity.getScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ResumePlaybackCoroutine());
    }
}
