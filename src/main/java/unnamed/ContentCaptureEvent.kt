package unnamed

/**
 * 内容捕获事件数据。
 */
data class ContentCaptureEvent(
    val id: Int,
    val timestamp: Long,
    val type: ViewLifecycleEvent,
    val structureCompat: ViewStructureWrapper?
)
