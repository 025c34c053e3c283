/*
 * Extension form: tops up the queue only while queueRevision equals ver.
 */
package app.star2936.guava3291.state

fun PlayerManager.warmURLOnly(ver: Int) {
    if (queueRevision.value != ver) return
    // 队列版本未变时补足队列
    topUpQueue()
}
