/*
 * Keeps one flag, starting true, that toggle flips and mirrors into the screen: the first toggle
 * sets it false, selects the switch image and hides funContainer, and the next toggle undoes all
 * three.
 */
package unnamed

import android.app.Activity
import android.view.View
import com.rentetia.imagemodel.ImageModelController

/** Shows or hides the direction previews of the photo-modelling screen. */
class PreviewController(
    private val activity: Activity,
    private val filterViewModel: ImageModelController,
    private val binding: ImageModelBinding
) {
    private var running = true

    fun isRunning() = running

    fun toggle() {
        running = !running
        binding.previewSwitchImage.isSelected = !running
        binding.funContainer.visibility = if (running) View.VISIBLE else View.GONE
    }
}
