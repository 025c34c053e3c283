@file:JvmName("ComposeRetryHelper")

package app.retry

import androidx.compose.runtime.Composable
import app.star2936.guava3291.ui.mine.MineStatusText

// The no-argument failure rows that the main restart lambda (RecomposeUpdate kinds 8, 10, 13) calls.

@Composable
fun RetryPanel() = MineStatusText("加载失败")

@Composable
fun RetryBanner() = MineStatusText("加载失败")

@Composable
fun RetryFooter() = MineStatusText("加载失败")
