package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.iofile.model.bean.PictureInfoBean
import com.zhihu.matisse.MimeType

/**
 * The home cover of the model edit page (one picture): its cell, and the add sheet that asks the
 * page for the camera (612), the album (1605, cropped by the page) or the GIF album (1113).
 */
class HomeCoverHelper(
    private val fragment: Fragment,
    private val activity: FragmentActivity,
    private val recyclerView: RecyclerView,
    private val callback: Callback,
    private val maxCount: Int,
    private val singleCover: Boolean
) {
    interface Callback {
        fun onDelete(position: Int)
        fun onCountChanged(size: Int)
        fun onAddClick()
        fun onRequestPermission(requestCode: Int)
    }

    private val adapter = coverAdapter()

    fun init() {
        bindCoverGrid(recyclerView, adapter, singleCover, callback::onDelete)
    }

    /** The cover replaces the one shown; null clears it. */
    fun setCover(picture: PictureInfoBean?) {
        adapter.setNewData(if (picture == null) arrayListOf() else arrayListOf(picture))
        callback.onCountChanged(adapter.data.size)
    }

    fun showAddDialog() {
        showCoverAddSheet(activity, intArrayOf(612, 1605, 1113), callback::onRequestPermission)
    }

    fun openAlbum(requestCode: Int, count: Int) {
        PickerLauncher.ofFragment(fragment)
            .choose(MimeType.ofImage())
            .showSingleMediaType(true)
            .maxSelectable(count.coerceAtMost(maxCount))
            .imageEngine(ImageLoaderEngine())
            .forResult(requestCode)
    }

    fun openGifAlbum(requestCode: Int) {
        PickerLauncher.ofFragment(fragment)
            .choose(java.util.EnumSet.of(MimeType.GIF))
            .showSingleMediaType(true)
            .maxSelectable(maxCount)
            .imageEngine(ImageLoaderEngine())
            .forResult(requestCode)
    }
}
