/*
 * Keeps three on/off visualization switches as observable flows and mirrors them into a private
 * SharedPreferences file. init loads the stored values into the flows. Each setter then updates
 * its flow first and writes to disk with apply, so collectors see the change at once while the
 * write finishes in the background.
 */
package app.star2936.guava3291.state

import kotlinx.coroutines.flow.MutableStateFlow

import android.content.Context
import android.content.SharedPreferences

// 可视化设置状态，持久化到 prefs
object VisualizationSettings {
    /**
     * Starts false and stays false until init reads the stored value, so early collectors see this
     * default first.
     */
    val waveformBarEnabled: MutableStateFlow<Boolean> = MutableStateFlow(false)

    val audioSpectrumEnabled: MutableStateFlow<Boolean> = MutableStateFlow(false)

    val musicDnaEnabled: MutableStateFlow<Boolean> = MutableStateFlow(false)

    private const val PREFS_NAME = "visualization_prefs"
    private const val KEY_WAVEFORM_BAR = "waveform_progress_bar"
    private const val KEY_AUDIO_SPECTRUM = "audio_spectrum_bg"

    /**
     * Assigned only in init, so calling any setter before init throws because this lateinit
     * property is still unset.
     */
    private lateinit var prefs: SharedPreferences

    fun init(context: Context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        waveformBarEnabled.value = prefs.getBoolean(KEY_WAVEFORM_BAR, false)
        audioSpectrumEnabled.value = prefs.getBoolean(KEY_AUDIO_SPECTRUM, false)
        musicDnaEnabled.value = prefs.getBoolean(KEY_MUSIC_DNA, false)
    }

    private const val KEY_MUSIC_DNA = "music_dna_effect"

    fun setWaveformBar(enabled: Boolean) {
        waveformBarEnabled.value = enabled
        prefs.edit().putBoolean(KEY_WAVEFORM_BAR, enabled).apply()
    }

    fun setAudioSpectrum(enabled: Boolean) {
        audioSpectrumEnabled.value = enabled
        prefs.edit().putBoolean(KEY_AUDIO_SPECTRUM, enabled).apply()
    }

    fun setMusicDna(enabled: Boolean) {
        musicDnaEnabled.value = enabled
        prefs.edit().putBoolean(KEY_MUSIC_DNA, enabled).apply()
    }
}
