package unnamed

import android.content.ComponentCallbacks2
import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.graphics.layer.view.DrawChildContainer
import androidx.compose.ui.graphics.layer.view.ViewLayerContainer

/**
 * Creates graphics layers, picking the implementation by API level and falling back on
 * view based layers when the legacy layer cannot be created.
 */
internal class LayerFactory(
    private val ownerView: ViewGroup
) : Layer2 {

    /**
     * Created on first need, then reused for every later container based layer.
     */
    private var containerView: DrawChildContainer? = null

    private val lock = Any()

    private val componentCallback: ComponentCallbacks2? = null

    override fun createLayer(): ContentPlacement {
        // This factory's creations and releases are serialized on one lock, which also guards the
        // container view added on first use.
        return synchronized(lock) {
            // The drawing id is -1 below API 29 and is passed to whichever layer type is built.
            val layer = getDrawingId(ownerView).let {
                if (Build.VERSION.SDK_INT >= 29) {
                    Api29GraphicsLayer(it)
                } else {
                    // The flag lives in the companion object, so one failure switches every
                    // factory in the process to container layers.
                    if (useLegacyLayer) {
                        try {
                            LegacyGraphicsLayer(ownerView, it)
                        } catch (e: Throwable) {
                            // Creating the legacy layer failed; use view based layers from now on
                            useLegacyLayer = false
                            ContainerGraphicsLayer(getLayerContainer(ownerView), it)
                        }
                    } else {
                        ContainerGraphicsLayer(getLayerContainer(ownerView), it)
                    }
                }
            }

            ContentPlacement(layer, null)
        }
    }

    override fun destroyLayer(layer: ContentPlacement) {
        synchronized(lock) {
            layer.release()
        }
    }

    /**
     * Retrieve the unique drawing identifier of the given view on API 29 and higher;
     * returns -1 on previous versions.
     */
    private fun getDrawingId(ownerView: View): Long {
        return if (Build.VERSION.SDK_INT >= 29) {
            UniqueIdHelper.getUniqueDrawingId(ownerView)
        } else {
            -1L
        }
    }

    private fun getLayerContainer(ownerView: ViewGroup): DrawChildContainer {
        // Adds the container to the owner view only once; later calls return the cached instance.
        return containerView?.also { it } ?: ViewLayerContainer(ownerView.context).also {
            ownerView.addView(it)
            containerView = it as DrawChildContainer
        }
    }

    companion object {

        /**
         * Whether the legacy layer is still tried below API 29; cleared once creating one fails.
         */
        private var useLegacyLayer = true
    }

    /**
     * Reads the unique drawing id of a view, which is only available on API 29 and higher.
     */
    internal object UniqueIdHelper {

        /**
         * Retrieve the unique draw identifier for the View.
         */
        @JvmStatic
        fun getUniqueDrawingId(ownerView: View) = ownerView.uniqueDrawingId
    }
}
