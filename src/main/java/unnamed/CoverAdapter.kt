package unnamed

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.iofile.model.bean.PictureInfoBean

/**
 * The cover pictures of the 3MF edit page, in the same cell and grid as the model edit page's
 * [CoverListHelper], opened from an activity: the add sheet asks the page for the camera (603),
 * the album (1604) or the GIF album (1112), and the page opens the album through [pickImages] /
 * [retryPick] once its permission is granted.
 */
class CoverAdapter(
    private val activity: Activity,
    private val fragmentActivity: FragmentActivity,
    private val recyclerView: RecyclerView,
    private val callback: Callback,
    private val maxCount: Int,
    private val singleCover: Boolean
) {
    interface Callback {
        fun onAddClick()
        fun onRemove(position: Int)
        fun onCountChanged(count: Int)
        fun onPickRequested(requestCode: Int)
        fun getPictures(): List<PictureInfoBean>
    }

    private val adapter = coverAdapter()
    private var ready = false
    private var onReady: (() -> Unit)? = null

    fun setup() {
        bindCoverGrid(recyclerView, adapter, singleCover, callback::onRemove)
        updatePictures(callback.getPictures())
        ready = true
        onReady?.invoke()
    }

    /** Called once the grid is set up; at once when it already is. */
    fun setOnReadyListener(listener: () -> Unit) {
        onReady = listener
        if (ready) listener()
    }

    fun updatePictures(pictures: List<PictureInfoBean>?) {
        adapter.setNewData(ArrayList(pictures ?: emptyList()))
        callback.onCountChanged(adapter.data.size)
    }

    /** Camera, album and GIF album; none is offered once the grid holds [maxCount] pictures. */
    fun openPicker() {
        if (callback.getPictures().size >= maxCount) return
        showCoverAddSheet(fragmentActivity, intArrayOf(603, 1604, 1112), callback::onPickRequested)
    }

    fun pickImages(requestCode: Int, count: Int) =
        openCoverAlbum(PickerLauncher.ofActivity(activity), requestCode, count)

    /** The GIF album, for as many pictures as the grid still takes. */
    fun retryPick(requestCode: Int) =
        openCoverGifAlbum(PickerLauncher.ofActivity(activity), requestCode, maxCount - callback.getPictures().size)
}
