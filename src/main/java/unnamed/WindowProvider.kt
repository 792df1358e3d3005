package unnamed

import android.view.Window

/**
 * A class is able to provide the window information.
 */
internal interface WindowProvider {

    /**
     * The Window that belongs to the implementing object.
     */
    val window: Window
}
