/*
 * Receives layer events: id changes, selection and edits with the prior layer, one further layer
 * callback, and delete requests.
 */
package unnamed

interface LayerChangeListener {
    fun onIdChanged(oldId: Long, newId: Long)
    fun onLayerSelected(currentLayer: Sticker, oldLayer: Sticker?)
    fun onLayerEdited(currentLayer: Sticker, oldLayer: Sticker?)
    fun onEysLayer(currentLayer: Sticker)
    fun onLayerDeleteRequested(currentLayer: Sticker)
}
