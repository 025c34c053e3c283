/*
 * Draws a full-screen player card inside a BoxWithConstraintsScope. It stacks, bottom to top: four
 * gradient layers, an optional spectrum, a square cover sized to the space left above the
 * controls, and a bottom-anchored column holding title, author, follow toggle, lyrics preview,
 * controls and a progress bar. The passed-in mutable holders are read during composition and
 * written by the click and seek callbacks, so the caller sees every change. progressState links
 * the progress bars to the lyrics preview. invoke needs the BoxWithConstraints scope because it
 * uses maxHeight, constraints and align.
 */
package app.ui.lambdas

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.star2936.guava3291.data.Track
import app.star2936.guava3291.state.AppRouter
import app.star2936.guava3291.state.PlayerManager
import app.star2936.guava3291.state.VisualizationSettings

import lyrics.LyricsPreview
import lyrics.NoLyricsPlaceholder
import palette.AppColors
import spectrum.SpectrumVisualizer
import waveform.WaveformProgressBar
import widgets.TitleText
import widgets.TrackCover

/**
 * 播放器卡片：专辑封面 + 频谱（底部半透明融入）+ 歌曲信息（左对齐）+ 进度条。
 */
internal class PlayerCardContent(
    private val gradientColors: Triple<Color, Color, Color>,
    private val isPlaying: Boolean,
    private val bottomPadding: Dp,
    private val headerHeight: Dp,
    private val highlightColorState: MutableState<Color?>,
    private val track: Track,
    private val tracks: List<app.lyric.LyricBlock>,
    private val currentUserId: String?,
    private val userRepository: UserRepository,
    private val isFollowingState: MutableState<Boolean?>,
    private val selectedIndexState: MutableState<Int>,
    private val defaultProgress: Double,
    private val listState: State<Boolean>,
    private val progressState: MutableState<Float?>,
    private val speedState: State<Number>,
    private val moreMenuState: MutableState<Boolean>
) {

    /**
     * scaledDp multiplies a base dp count by the screen scale factor. For example, scale 0.9 and
     * 260 give 234.dp.
     */
    companion object {
        fun scaledDp(s: Float, v: Int): Dp = (v * s).dp
    }

    /**
     * Children of the scope draw in call order, so each later Box overlays the earlier ones. The
     * settings flows read here cause recomposition when they change.
     */
    @Composable
    operator fun invoke(boxScope: BoxWithConstraintsScope) = with(boxScope) {
        val settings = VisualizationSettings

        // ──── 极简渐变背景（3色）────
        Box(
            modifier = Modifier.fillMaxSize().background(
                brush = Brush.verticalGradient(
                    0.0f to gradientColors.first,   // 顶部
                    0.35f to gradientColors.second, // 过渡
                    1.0f to gradientColors.third    // 底部
                )
            )
        )
        // 顶部局部提亮，仅做过渡，不形成独立渐变带
        Box(
            modifier = Modifier.fillMaxSize().background(
                brush = Brush.radialGradient(
                    colors = listOf(Color.White.copy(alpha = 0.07f), Color.Transparent),
                    center = Offset(constraints.maxWidth / 2f, 0.0f),
                    radius = 1600f
                )
            )
        )
        // ==== 沉浸融合：下半部分逐渐压暗 ====
        Box(
            modifier = Modifier.fillMaxSize().background(
                brush = Brush.verticalGradient(
                    0.0f to Color.Transparent,
                    0.45f to Color.Transparent,
                    0.62f to Color.Black.copy(alpha = 0.15f),
                    1.0f to Color.Black.copy(alpha = 0.15f)
                )
            )
        )
        // 顶部压暗
        Box(
            modifier = Modifier.fillMaxSize().background(
                brush = Brush.verticalGradient(
                    0.0f to Color.Black.copy(alpha = 0.22f),
                    0.12f to Color.Transparent
                )
            )
        )

        // — 频谱（仅在开启且正在播放时显示）—
        val spectrumEnabled by settings.audioSpectrumEnabled.collectAsState()
        // The spectrum appears only when the setting is on and isPlaying is true. If no highlight
        // color has been set, AppColors.DefaultHighlight is used instead.
        if (spectrumEnabled && isPlaying) {
            val spectrumC = highlightColorState.value ?: AppColors.DefaultHighlight
            // The spectrum fills the bottom 45% of the box height. The cover and text column are
            // composed after it, so they draw on top.
            SpectrumVisualizer(
                Modifier.fillMaxWidth().height(maxHeight * 0.45f).align(Alignment.BottomCenter),
                spectrumC
            )
        }

        // This width comes from the device configuration, not from the box constraints.
        val screenW = LocalConfiguration.current.screenWidthDp.dp
        // 按屏幕高度缩放，限制在 0.85 ~ 1.15 之间
        val sc = (LocalConfiguration.current.screenHeightDp / 800.0f).coerceIn(0.85f, 1.15f)
        // artH reserves room for the bottom column: 260dp scaled, plus bottomPadding. Traced
        // example: screen height 720 gives sc 0.9, so 234dp; with bottomPadding 40, artH is 274dp;
        // a maxHeight of 800dp leaves artS 526dp.
        val artH = scaledDp(sc, 260) + bottomPadding
        val artW = screenW - 28.dp
        val artS = maxHeight - artH
        // The header height is subtracted, and then 16dp for the gap above the cover. With a 56dp
        // header, lyS is 470dp and coverS is 454dp.
        val lyS = artS - headerHeight
        val coverS = lyS - 16.dp
        // 封面边长：不超过屏宽，也不超过顶部剩余高度
        val minSize = minOf(artW, coverS)
        // The top padding is headerHeight plus 16dp, which matches the two amounts subtracted when
        // computing coverS.
        Box(
            modifier = Modifier.fillMaxWidth().align(Alignment.TopCenter)
                .padding(top = 16.dp + headerHeight),
            contentAlignment = Alignment.TopCenter
        ) {
            // The padding comes after size, so the cover is inset inside the square. A minSize of
            // 372dp leaves a 332dp cover.
            Box(
                modifier = Modifier.size(minSize).padding(20.dp),
            ) {
                TrackCover(track, Modifier.fillMaxSize(), 20.dp, null)
            }
        }
        // The 14dp horizontal padding on each side matches the 28dp taken from the screen width
        // for artW.
        Column(
            modifier = Modifier.fillMaxWidth().align(Alignment.BottomCenter)
                .padding(horizontal = 14.dp).padding(bottom = bottomPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Weight 1f lets the title block take the row width left over by any sibling.
                Column(modifier = Modifier.weight(1f)) {
                    TitleText(
                        track.title,
                        null,
                        TextStyle(
                            color = AppColors.TextPrimary,
                            fontSize = (24.0f * sc).sp,
                            fontWeight = FontWeight.Bold
                        )
                    )
                    Spacer(modifier = Modifier.height(scaledDp(sc, 4)))
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The lambda is remembered per track, so it is rebuilt when the track
                        // changes. With a null userId the click does nothing. The trailing Unit
                        // fixes the lambda's return type.
                        val onAuthorClick = remember(track) { { track.userId?.let { AppRouter.navigateToUserProfile(it) }; Unit } }
                        // weight with fill = false lets a long author name shrink to one line, so
                        // the follow button still fits beside it.
                        Text(
                            text = track.displayAuthor,
                            modifier = Modifier.weight(1f, fill = false).clickable(onClick = onAuthorClick),
                            color = AppColors.TextSecondary,
                            fontSize = (15.0f * sc).sp,
                            maxLines = 1
                        )
                        val tId = track.userId
                        // 仅对他人的作品显示关注按钮
                        if (currentUserId != null && tId != null && tId.isNotEmpty() && tId != currentUserId) {
                            // A null follow state keeps the button hidden; it appears only once
                            // the value is true or false.
                            if (isFollowingState.value != null) {
                                val isFollowing = isFollowingState.value == true
                                Spacer(modifier = Modifier.width(scaledDp(sc, 10)))
                                // RoundedCornerShape(50) is a percentage, which gives a pill
                                // shape. The followed state uses a flat translucent white (the
                                // same color twice), and the unfollowed state uses a blue vertical
                                // gradient.
                                val modifier3 = Modifier.clip(RoundedCornerShape(50)).background(
                                    brush = if (isFollowing) {
                                        Brush.verticalGradient(listOf(Color(0x29FFFFFF), Color(0x29FFFFFF)))
                                    } else {
                                        Brush.verticalGradient(listOf(Color(0xFF3D7BFF), Color(0xFF2A6DF4)))
                                    }
                                )
                                // The lambda reads isFollowingState at click time, not the
                                // isFollowing captured at composition, so each click picks follow
                                // or unfollow from the latest value. This code only calls the
                                // repository and does not write isFollowingState.
                                val onFollowClick = remember(userRepository, isFollowingState, tId) {
                                    {
                                        if (isFollowingState.value == true) {
                                            userRepository.unfollow(tId)
                                        } else {
                                            userRepository.follow(tId)
                                        }
                                    }
                                }
                                // clickable is applied before padding, so the padded area also
                                // responds to taps.
                                Box(
                                    modifier = modifier3.clickable(onClick = onFollowClick)
                                        .padding(horizontal = scaledDp(sc, 14), vertical = scaledDp(sc, 5))
                                ) {
                                    Text(
                                        text = if (isFollowing) "已关注" else "关注",
                                        color = if (isFollowing) Color.White.copy(alpha = 0.65f) else Color.White,
                                        fontSize = (12.0f * sc).sp,
                                        fontWeight = FontWeight.SemiBold
                                    )
                                }
                            }
                        }
                    }
                }
            }

            Spacer(modifier = Modifier.height(scaledDp(sc, 12)))
            // A click sets selectedIndexState to 1 only when lyric blocks exist; with an empty
            // list the click does nothing. The lambda is keyed on tracks.
            val onLyricsClick = remember(tracks) {
                { if (tracks.isNotEmpty()) selectedIndexState.value = 1 }
            }
            // The preview box has a fixed height of 54dp scaled. The zero-radius clip keeps the
            // click ripple inside the box edges.
            Box(
                modifier = Modifier.fillMaxWidth().height(scaledDp(sc, 54))
                    .clip(RoundedCornerShape(0.dp))
                    .clickable(onClick = onLyricsClick)
            ) {
                // Loading is checked first, so the loading placeholder shows even if tracks is
                // empty.
                if (isLyricsLoading(listState)) {
                    LyricsLoadingPlaceholder(track)
                } else if (tracks.isEmpty()) {
                    NoLyricsPlaceholder(track.displayAuthor, null)
                } else {
                    // 拖动进度时按比例换算位置，否则用当前播放位置
                    val fraction = progressState.value
                    // While progressState holds a fraction, the position is speedState's value
                    // times that fraction; for example, 200.0 × 0.25 gives 50.0. When the fraction
                    // is null, defaultProgress is used.
                    val position = if (fraction != null) {
                        speedState.value.toDouble() * fraction
                    } else {
                        defaultProgress
                    }
                    LyricsPreview(tracks, position, null)
                }
            }

            Spacer(modifier = Modifier.height(scaledDp(sc, 12)))
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // PlaybackControls takes the remaining width, which pushes the 34dp scaled more
                // button to the right edge.
                PlaybackControls(track, Modifier.weight(1f))
                // This lambda is remembered with no keys, so it is built once and keeps writing to
                // the same moreMenuState holder.
                val onMoreClick = remember { { moreMenuState.value = true } }
                Box(
                    modifier = Modifier.size(scaledDp(sc, 34))
                        .clip(RoundedCornerShape(scaledDp(sc, 10)))
                        .clickable(onClick = onMoreClick),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "⋮",
                        color = AppColors.TextPrimary,
                        fontSize = (20.0f * sc).sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }

            Spacer(modifier = Modifier.height(scaledDp(sc, 10)))
            // Reading .value of the collected state still recomposes this block whenever the
            // setting changes.
            val waveformEnabled = settings.waveformBarEnabled.collectAsState().value
            if (waveformEnabled) {
                // The plain bar writes its drag preview into progressState, which also drives the
                // lyrics position above; the waveform bar's tap or drag seeks the player.
                val onSeek = remember { { value: Float -> PlayerManager.seekToFraction(value) } }
                // The waveform bar shows the current progressState fraction but does not write it;
                // its seeks go straight to PlayerManager.
                WaveformProgressBar(null, progressState.value, onSeek, isPlaying)
            } else {
                // The plain bar's callback accepts null. A null clears the drag fraction, and the
                // lyrics preview then falls back to defaultProgress.
                val onSeek = remember { { value: Float? -> progressState.value = value } }
                PlayerProgressBar(progressState.value, onSeek, isPlaying)
            }
        }
    }
}
