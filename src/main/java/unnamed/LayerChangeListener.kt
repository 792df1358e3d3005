package unnamed

/**
 * Layer arguments may be null, so implementations must handle missing layers.
 */
interface LayerChangeListener {
    fun onIdChanged(oldId: Long, newId: Long)
    fun onLayerChanged(currentLayer: Sticker?, oldLayer: Sticker?)
    fun onLayerUpdated(currentLayer: Sticker?, oldLayer: Sticker?)
    fun onLayerAdded(currentLayer: Sticker?)
    fun onLayerRemoved(currentLayer: Sticker?)
}
