package app.ui.discover

import app.star2936.guava3291.data.Api

private suspend fun RecommendFetcher(onLoaded: (List<Track>) -> Unit) {
    try {
        val list = Api.recommend()
        // Only the first six items reach onLoaded. Shorter lists pass through whole.
        onLoaded(list.take(6))
    } catch (e: Exception) {
        // Failures are ignored; onLoaded is simply not called.
    }
}
