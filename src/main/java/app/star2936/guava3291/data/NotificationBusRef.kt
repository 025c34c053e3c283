package app.star2936.guava3291.data

/** 可替换的发送行为，默认返回 false */
object NotificationBusRef {
    /**
     * Any list, even empty, yields false until someone reassigns this.
     */
    var sendBehavior: (List<String>) -> Boolean = { false }
}
