package unnamed

/**
 * 值提供者接口
 */
fun interface ValueProvider2 {
    /**
     * 提供值
     *
     * @return 提供的值
     */
    fun provide(): Any
}
