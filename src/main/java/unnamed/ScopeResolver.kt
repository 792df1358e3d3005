package unnamed

/**
 * 作用域解析器
 */
interface ScopeResolver {
    /**
     * 获取 [current] 的当前值
     */
    fun <T> resolve(current: DefaultFactoryHolder<T>): T
}
