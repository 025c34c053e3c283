package app.ui.main;

import A2.E_2;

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
        // Added and removed devices launch the same coroutine, a fresh one per callback, so any
        // output change is handled alike.
        E_2.t(this.activity.scope, null, null, new ResumePlaybackCoroutine(2, null), 3);
    }

    @Override // android.media.AudioDeviceCallback
    public final void onAudioDevicesRemoved(AudioDeviceInfo[] audioDeviceInfoArr) {
        E_2.t(this.activity.scope, null, null, new ResumePlaybackCoroutine(2, null), 3);
    }
}
