package unnamed

import android.graphics.Bitmap
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.rentetia.sdprinter.imageprint.ImagePrint3DActivity
import com.rentetia.sdprinter.imageprint.R
import com.rentetia.sdprinter.imageprint.view.ImageBaseInfoBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 裁剪Panel: shows the chosen image in the crop view with the horizontal/vertical switch; clear()
 * cuts every chosen image to the crop rectangle and hands the results to the listener.
 */
class ImageCropPanel(
    private val activity: ImagePrint3DActivity,
    private val container: ViewGroup
) : ImageCropController(activity, container) {

    private var listener: ImagePrintListener? = null
    private var horizontalChangeListener: ((Boolean) -> Unit)? = null
    private val contents = ArrayList<Any>()
    private var imageInfo: ImageBaseInfoBean? = null
    private val switchView: View = LayoutInflater.from(activity).inflate(R.layout.m_3dprint_image_crop, container, false)

    init {
        switchView.findViewById<View>(R.id.horIv)?.setOnClickListener { horizontalChangeListener?.invoke(true) }
        switchView.findViewById<View>(R.id.verIv)?.setOnClickListener { horizontalChangeListener?.invoke(false) }
    }

    fun setListener(listener: ImagePrintListener?) {
        this.listener = listener
    }

    fun setOnHorizontalChangeListener(listener: ((Boolean) -> Unit)?) {
        horizontalChangeListener = listener
    }

    /** The size of the cut image once clear() has run; null before any image is shown. */
    fun getImageInfo(): ImageBaseInfoBean? = imageInfo

    /** Several images, one a plane: the crop rectangle takes the aspect of the frame's mask. */
    fun setImageUris(uris: List<Uri>) {
        contents.clear()
        contents.addAll(uris)
        loadImageAndReport { info ->
            imageInfo = info
            showFirst()
        }
    }

    /** One image; [type] names the frame. The crop rectangle is square. */
    fun setData(any: Any?, type: String?) {
        contents.clear()
        any?.let { contents.add(it) }
        imageInfo = ImageBaseInfoBean(name = type ?: "", scaleX = 1f, scaleY = 1f)
        showFirst()
    }

    private fun showFirst() {
        if (contents.isEmpty()) return
        showCropView(contents[0], 0, imageInfo)
        (switchView.parent as? ViewGroup)?.removeView(switchView)
        container.addView(switchView)
    }

    /**
     * Cuts the images, reports them, and takes the crop views away: the one shown is cut as framed in its crop view;
     * a further picked file, never shown, off the main thread, as its loader requires.
     */
    fun clear() {
        activity.lifecycleScope.launch {
            val bitmaps = contents.toList().mapIndexedNotNull { index, content ->
                if (content is Uri && index > 0) withContext(Dispatchers.IO) { cropBitmapFromUri(content) } else cropCurrentView()
            }
            bitmaps.firstOrNull()?.let {
                imageInfo?.imageWidth = it.width
                imageInfo?.imageHeight = it.height
            }
            container.removeAllViews()
            listener?.showBitmaps(bitmaps)
        }
    }

    fun release() {
        contents.clear()
        container.removeAllViews()
        listener = null
        horizontalChangeListener = null
    }
}
