/*
 * Forwards layer requests to a replaceable Layer2 context and records every layer it hands out, so
 * clearLayers can release them all. setGraphicsContext clears first, so layers go back to the
 * context that created them.
 */
package unnamed

class GraphicsContextDelegate : Layer2 {

    private var layers: MutableIndexedList<ContentPlacement>? = null

    private var graphicsContext: Layer2? = null

    override fun obtainLayer(): ContentPlacement {
        val context = checkNotNull(graphicsContext) { "GraphicsContext not provided" }
        val layer = context.obtainLayer()
        layers.let { value ->
            if (value != null) {
                value.add(layer)
            } else {
                layers = LayerListFactory.create(layer)
            }
        }
        return layer
    }

    override fun releaseLayer(layer: ContentPlacement) {
        graphicsContext?.releaseLayer(layer)
    }

    fun getGraphicsContext(): Layer2? = graphicsContext

    /**
     * releaseLayer does not remove entries; the list is emptied only after every layer has been
     * released.
     */
    fun clearLayers() {
        layers?.let { list ->
            for (i in list.indices) {
                releaseLayer(list[i])
            }

            list.clear()
        }
    }

    fun setGraphicsContext(value: Layer2?) {
        clearLayers()

        graphicsContext = value
    }
}
