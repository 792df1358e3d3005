package unnamed

/**
 * 订阅对象
 *
 * @property observer     关联的 [Observer2], 不会被保存, 读取时始终为 null
 * @property root         是否是根订阅
 *
 */
class Subscription(
    @Suppress("UNUSED_PARAMETER") observer: Observer2? = null,
    var root: Boolean = false
) {
    /**
     * The getter always returns null and the setter discards the value; the constructor argument
     * is never stored.
     */
    var observer: Observer2?
        get() = null
        set(value) {}
}
