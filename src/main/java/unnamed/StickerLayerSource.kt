/*
 * Supplies layer data as NodeData to a focus-aware modifier.
 */
package unnamed

/**
 * <p>说明：图层提供</p>
 */
interface StickerLayerSource: Modifier2.FocusAwareModifier {
    fun getLayerData(): NodeData
}
