/*
 * Holds composable lambdas that are built once and stored in fields, so screens reuse the same
 * instances instead of creating new ones. Each lambda's receiver scope limits where it fits:
 * button labels go in rows, the open-source intro goes in a lazy list item, and the waveform
 * settings go in a column. The settings switches take their state from VisualizationSettings
 * rather than holding it locally.
 */
package app.compose.actions2

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.star2936.guava3291.state.VisualizationSettings
import app.star2936.guava3291.ui.settings.SettingsDivider
import app.star2936.guava3291.ui.settings.SettingsSwitchItem
import palette.AppColors
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material.icons.filled.GraphicEq

internal object ComposableSingletons {
    @JvmField val MemberCenterOkButton: @Composable RowScope.() -> Unit = {
        Text("好的", color = AppColors.Accent)
    }

    @JvmField val OpenSourceIntro: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = "本 App 使用以下开源组件，遵守其对应开源许可。完整许可文本以各项目官方发布为准。",
            color = AppColors.TextTertiary,
            fontSize = 13.sp,
            lineHeight = 19.sp,
            modifier = Modifier.padding(vertical = 8.dp)
        )
    }

    @JvmField val TakePhotoButton: @Composable RowScope.() -> Unit = {
        Text("拍照", color = AppColors.TextPrimary, fontSize = 15.sp)
    }

    @JvmField val PickFromAlbumButton: @Composable RowScope.() -> Unit = {
        Text("从相册选择", color = AppColors.TextPrimary, fontSize = 15.sp)
    }

    /**
     * The cancel label uses the secondary text color, so it looks muted next to the photo and
     * album labels.
     */
    @JvmField val CancelButton: @Composable RowScope.() -> Unit = {
        Text("取消", color = AppColors.TextSecondary, fontSize = 15.sp)
    }

    /**
     * Each switch reads its checked value by collecting a VisualizationSettings state flow, so it
     * recomposes when the setting changes. Toggling calls the setter instead of writing local
     * state, so the switch only moves once the flow holds the new value.
     */
    @JvmField val SettingsWaveformSection: @Composable ColumnScope.() -> Unit = {
        SettingsSwitchItem(
            icon = Icons.Filled.BarChart,
            iconColor = AppColors.WaveformIconTint,
            title = "波形进度条",
            subtitle = "用波形样式替换普通进度条",
            checked = VisualizationSettings.waveformBarEnabled.collectAsState().value,
            onCheckedChange = { VisualizationSettings.setWaveformBar(it) }
        )
        SettingsDivider()
        SettingsSwitchItem(
            icon = Icons.Filled.GraphicEq,
            iconColor = AppColors.SpectrumIconTint,
            title = "音频频谱背景",
            subtitle = "播放页显示动态频谱波动效果",
            checked = VisualizationSettings.audioSpectrumEnabled.collectAsState().value,
            onCheckedChange = { VisualizationSettings.setAudioSpectrum(it) }
        )
    }

    @JvmField val SettingsOkButton: @Composable RowScope.() -> Unit = {
        Text("好的", color = AppColors.Accent)
    }
}
