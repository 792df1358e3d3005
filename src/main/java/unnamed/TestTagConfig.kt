package unnamed

/**
 * 测试标签的键。
 */
internal object TestTagConfig {
    // 合并时保留父节点的值
    public val TestTagsAsResourceKey: TestTagKey<Boolean> = TestTagKey(
        "TestTagsAsResourceId",
        false,
        { parentValue, _ -> parentValue }
    )
}
