package app.ui.lambdas

import app.star2936.guava3291.state.PlayerManager

/** The queue position snapshotFlow watches (kind 6: the current index). */
internal class QueueSnapshotSource(private val kind: Int) : () -> Int {
    override fun invoke(): Int = PlayerManager.currentIndex.value
}
