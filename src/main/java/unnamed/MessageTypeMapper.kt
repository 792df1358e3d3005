/*
 * Turns raw message text into display text using localized labels. The text is either a bare type
 * word or a bracketed type prefix followed by more text. resolveMessageText drives the flow:
 * toTypeKey maps an English or Chinese word to a fixed key, and labelFor maps that key to a string
 * resource. Both return an empty string for anything unknown, which serves as the no-match signal.
 */
package unnamed

import android.content.Context

/**
 * 将消息类型字符串（可能含 [类型] 前缀）映射为类型键，并取得对应的本地化文案。
 */
object MessageTypeMapper {

    /**
     * 将类型字符串解析为类型键（image, video, file, location, voice, emoji, model, new_message, custom, chat_history），
     * 无法识别时返回空串。
     */
    fun toTypeKey(rawType: String): String {
        // Trimming and lowercasing make the English words match regardless of case, e.g. " Image "
        // becomes "image".
        val t = rawType.trim().lowercase()
        return when (t) {
            "image", "图片", "圖片" -> "image"
            "video", "视频", "視頻" -> "video"
            "file", "文件" -> "file"
            "位置", "location" -> "location"
            "voice", "audio", "语音", "語音" -> "voice"
            "emoji", "表情", "动画表情", "動畫表情", "sticker" -> "emoji"
            "model", "模型" -> "model"
            "new message", "新消息" -> "new_message"
            "custom", "自定义消息", "自定義消息", "custom message" -> "custom"
            "聊天记录", "聊天記錄", "chat history" -> "chat_history"
            else -> ""
        }
    }

    /**
     * 根据类型键返回本地化的类型文案，未知类型返回空串。
     */
    fun labelFor(context: Context, typeKey: String): String {
        return when (typeKey) {
            "image" -> context.getString(R.string.chat_history_image)
            "video" -> context.getString(R.string.chat_history_video)
            "file" -> context.getString(R.string.chat_history_file)
            "location" -> context.getString(R.string.chat_history_location)
            "voice" -> context.getString(R.string.chat_history_voice)
            "emoji" -> context.getString(R.string.chat_history_emoji)
            "model" -> context.getString(R.string.chat_history_model)
            "new_message" -> context.getString(R.string.chat_history_new_message)
            "custom" -> context.getString(R.string.chat_history_custom)
            "chat_history" -> context.getString(R.string.chat_history_record)
            else -> ""
        }
    }

    /**
     * 将消息正文解析为展示用文案：若为 [类型] 前缀则用本地化类型名替换，否则按类型键返回本地化文案，
     * 无法识别时原样返回去除首尾空白后的正文。
     */
    fun resolveMessageText(rawText: String, context: Context): String {
        val trimmed = rawText.trim()
        if (trimmed.isEmpty()) return trimmed
        if (trimmed.startsWith("[")) {
            val close = trimmed.indexOf(']', 0)
            // close > 1 requires at least one character between the brackets, so "[]" falls
            // through to whole-text matching.
            if (close > 1) {
                val label = trimmed.substring(1, close)
                val key = toTypeKey(label)
                if (key.isNotEmpty()) {
                    val localized = labelFor(context, key)
                    val after = trimmed.substring(close + 1).trim()
                    // E.g. "[图片] hello" gives the localized image label, a space, then "hello";
                    // "[图片]" alone gives just the label.
                    return if (after.isEmpty()) localized else "$localized $after"
                }
            }
        }
        // Text with an unrecognised bracket label, such as "[abc] x", is matched whole here and so
        // comes back trimmed.
        val key = toTypeKey(trimmed)
        if (key.isNotEmpty()) return labelFor(context, key)
        return trimmed
    }
}
