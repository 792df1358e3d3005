package unnamed

/**
 * Resolves channel types from special channel names.
 */
public object ChannelTypeResolver {

    /**
     * Resolves channel type from specialChannel.
     */
    public fun getChannelType(specialChannel: String): Int {
        // The lottery prefix wins even over a numeric prefix.
        if (specialChannel.startsWith("lottery_")) {
            return 3
        }
        // e.g. "2_abc" gives 2, "abc_x" or "abc" gives 1.
        val index = specialChannel.indexOf("_")
        if (index != -1) {
            val channelType = specialChannel.substring(0, index)
            channelType.toIntOrNull()?.let { return it }
        }
        return 1
    }
}
