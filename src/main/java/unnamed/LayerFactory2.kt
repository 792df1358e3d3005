/*
 * Exposes a Java-static factory that wraps a container ViewGroup as a Layer2.
 */
package unnamed

import android.view.ViewGroup

object LayerFactory2 {
    @JvmStatic
    fun createLayer(layerContainer: ViewGroup): Layer2 {
        return LayerFactory(layerContainer)
    }

}
