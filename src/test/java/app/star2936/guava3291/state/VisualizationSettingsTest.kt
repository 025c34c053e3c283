package app.star2936.guava3291.state

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VisualizationSettingsTest {
    @Test
    fun togglesSurviveARestart() {
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        VisualizationSettings.init(ctx)
        assertFalse(VisualizationSettings.waveformBarEnabled.value)
        VisualizationSettings.setWaveformBar(true)
        VisualizationSettings.setMusicDna(true)
        VisualizationSettings.waveformBarEnabled.value = false
        VisualizationSettings.musicDnaEnabled.value = false
        VisualizationSettings.init(ctx)
        assertTrue(VisualizationSettings.waveformBarEnabled.value)
        assertTrue(VisualizationSettings.musicDnaEnabled.value)
        assertFalse(VisualizationSettings.audioSpectrumEnabled.value)
    }
}
