/*
 * Builds a banner payload of plain strings from a loosely typed map, reading each value as trimmed
 * text so missing keys become empty strings, while two flag-like fields fall back to fixed
 * defaults.
 */
package unnamed

data class ImBannerPayload(
    val messageId: String = "",
    val conversationId: String = "",
    val title: String = "",
    val previewText: String = "",
    val faceUrl: String = "",
    val peerCxyUserId: String = "",
    val peerUserId: String = "",
    val peerRelationship: String = "0",
    val enableNoFollowTextLimit: String = "true"
) {
    companion object {
        fun fromMap(map: Map<String, Any?>): ImBannerPayload {
            return ImBannerPayload(
                messageId = map.getTrimmedString("messageId"),
                conversationId = map.getTrimmedString("conversationId"),
                title = map.getTrimmedString("title"),
                previewText = map.getTrimmedString("previewText"),
                faceUrl = map.getTrimmedString("faceUrl"),
                peerCxyUserId = map.getTrimmedString("peerCxyUserId"),
                peerUserId = map.getTrimmedString("peerUserId"),
                peerRelationship = map.getTrimmedString("peerRelationship").ifBlank { "0" },
                enableNoFollowTextLimit = map.getTrimmedString("enableNoFollowTextLimit").ifBlank { "true" }
            )
        }
    }
}

private fun Map<String, Any?>.getTrimmedString(key: String): String {
    // Non-string values pass through toString, so 5 becomes "5", and null or absent keys yield "".
    return this[key]?.toString()?.trim().orEmpty()
}
