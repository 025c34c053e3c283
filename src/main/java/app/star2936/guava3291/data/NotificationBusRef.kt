package app.star2936.guava3291.data

/** 可替换的发送行为，默认返回 false */
object NotificationBusRef {
    /**
     * Any list, even empty, yields false until someone reassigns this.
     */
    var sendBehavior: (List<BehaviorEvent>) -> Boolean = { false }

    /** 默认的发送行为：什么也不发，返回 false。 */
    @JvmStatic
    fun canSend(events: List<BehaviorEvent>): Boolean = false
}
