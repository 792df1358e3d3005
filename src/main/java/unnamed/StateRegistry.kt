package unnamed

/**
 * 保存状态值的注册表.可用它去恢复之前保存的值
 */
internal interface StateRegistry {
    /**
     * 尝试恢复键的值.
     *
     * @param key 检索值的键.
     * @return 返回以前保存的值或者null
     */
    fun restoreValue(key: String): Any?

    /**
     * 注册一个值提供程序.
     *
     * @param key 与此值关联的键
     * @param valueProvider 返回一个需要保存的状态值
     * @return [Registration]它可用于取消注册值
     */
    fun registerValue(key: String, valueProvider: () -> Any?): Registration?

    /**
     * 获取所有可保存的状态.
     *
     * @return 包含所有可保存状态值的映射
     */
    fun getAllValues(): Map<String, List<Any?>>

    /**
     * 检查对象是否可以被保存到当前注册表
     *
     * @param value 测试的对象
     * @return 返回true，如果可以保存到注册表
     */
    fun canBeSaved(value: Any): Boolean

    /**
     * [registerValue] 返回的注册，可用于取消注册.
     */
    fun interface Registration {

        /**
         * 将对应的值提供程序从当前注册表里删除.
         */
        fun unregister()
    }
}
