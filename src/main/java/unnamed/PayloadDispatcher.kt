/*
 * Turns an incoming map into an ImBannerPayload, localizes its preview text, drops repeats and
 * opens an IM chat through ActivityTracker and RouteNavigator. show runs these steps in that
 * order. isDuplicate keeps the last key and time in instance fields, so suppression only applies
 * across payloads handled by the same dispatcher.
 */
package unnamed

import android.content.Context

/**
 * 分发器：负责去重与导航
 */
class PayloadDispatcher {

    private var lastKey: String = ""
    private var lastShownTime: Long = 0L
    private val enabled: Boolean = true

    fun reset() {
    }

    /**
     * 执行跳转
     */
    fun show(
        body: Map<String, Any>?,
        context: Context,
    ) {
        if (!enabled || body == null) return

        // 转换 Map 为 View Payload
        val rawPayload = ImBannerPayload.fromMap(body)

        // 本地化预览文案
        // 重新赋值 previewText
        val payload = rawPayload.copy(
            previewText = MessageTypeMapper.map(rawPayload.previewText, context)
        )

        // 去重检查 (基于最终展示内容)
        if (isDuplicate(payload)) return

        // 跳转逻辑
        ActivityTracker.withActivity(payload) { launchPayload(it) }
    }

    // 跳转到 IM 聊天
    fun launchPayload(payload: ImBannerPayload) {
        // The chat target falls back from peerCxyUserId to peerUserId. If both are blank, or no
        // activity is current, nothing opens. A relationship that cannot be parsed becomes 0.
        val targetCxyUserId = payload.peerCxyUserId.ifBlank { payload.peerUserId }
        if (targetCxyUserId.isBlank()) return
        val activity = ActivityTracker.currentActivity ?: return
        val relationship = payload.peerRelationship.toIntOrNull() ?: 0
        RouteNavigator.instance.openImChat(
            activity = activity,
            title = payload.title,
            cxyUserId = targetCxyUserId,
            userFaceUrl = payload.faceUrl,
            targetRelationship = relationship,
        )
    }

    /**
     * 检查是否重复
     */
    fun isDuplicate(payload: ImBannerPayload): Boolean {
        // 优先使用 messageId，如果为空则使用 conversationId_previewText
        val key = if (payload.messageId.isNotBlank()) {
            payload.messageId
        } else {
            "${payload.conversationId}_${payload.previewText}"
        }

        val now = System.currentTimeMillis()
        // A payload is a duplicate only if its key matches the previous key within 1500 ms. For
        // example, the same messageId at 1000 and then at 2200 (1200 ms apart) is suppressed. A
        // duplicate does not refresh lastShownTime, so the window counts from the last payload
        // that was let through.
        val same = key.isNotBlank() && key == lastKey && (now - lastShownTime) < 1_500L
        if (!same) {
            lastKey = key
            lastShownTime = now
        }
        return same
    }
}
