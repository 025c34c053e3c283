/*
 * Tops up the queue only while the revision still equals ver.
 */
package app.star2936.guava3291.state

fun warmUrlOnly2(ver: Int) {
    if (PlayerManager.queueRevision.value != ver) return
    // 队列版本未变时补足队列
    PlayerManager.topUpQueue()
}
