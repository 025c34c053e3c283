/*
 * Fetches the splash ad and turns any failure into null, so callers never see an exception.
 */
package app.star2936.guava3291.state

import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.SplashAd

/** 开屏广告。 */
object AdManager {
    /** 拉取开屏广告；没有广告或请求失败时返回 null。 */
    suspend fun loadSplashAd(): SplashAd? = try {
        Api.splashAd()
    } catch (e: Exception) {
        null
    }
}
