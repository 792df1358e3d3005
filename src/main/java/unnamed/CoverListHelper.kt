package unnamed

import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.iofile.model.bean.PictureInfoBean
import com.rentetia.libdialog.bean.LibDialogCommonItemBean
import com.rentetia.modulemodel.R
import com.zhihu.matisse.MimeType

/**
 * The cover pictures of the model edit page: the picked pictures in a grid, and the add sheet that
 * asks the page for the camera (603), the album (1604) or the GIF album (1112). The page opens the
 * album through [openAlbum] / [openGifAlbum] once its permission is granted.
 */
class CoverListHelper(
    private val fragment: Fragment,
    private val activity: FragmentActivity,
    private val recyclerView: RecyclerView,
    private val callback: Callback,
    private val maxCount: Int,
    private val singleCover: Boolean
) {
    interface Callback {
        fun onDelete(position: Int)
        fun getPictures(): List<PictureInfoBean>
        fun onCountChanged(size: Int)
        fun onAddClick()
        fun onRequestPermission(requestCode: Int)
    }

    private var itemClick: ((Int) -> Unit)? = null

    private val adapter = coverAdapter()

    fun init() {
        bindCoverGrid(recyclerView, adapter, singleCover, callback::onDelete)
        adapter.setOnItemClickListener { _, _, position -> itemClick?.invoke(position) }
        setPictures(callback.getPictures())
    }

    fun setOnItemClick(click: (Int) -> Unit) {
        itemClick = click
    }

    fun setPictures(pictures: List<PictureInfoBean>?) {
        adapter.setNewData(ArrayList(pictures ?: emptyList()))
        callback.onCountChanged(adapter.data.size)
    }

    /** Camera, album and GIF album; none is offered once the grid holds [maxCount] pictures. */
    fun showAddDialog() {
        if (callback.getPictures().size >= maxCount) return
        showCoverAddSheet(activity, intArrayOf(603, 1604, 1112), callback::onRequestPermission)
    }

    fun openAlbum(requestCode: Int, count: Int) =
        openCoverAlbum(PickerLauncher.ofFragment(fragment), requestCode, count)

    fun openGifAlbum(requestCode: Int) =
        openCoverGifAlbum(PickerLauncher.ofFragment(fragment), requestCode, maxCount - callback.getPictures().size)
}

/** The album for up to [count] pictures; nothing opens when none fits. */
internal fun openCoverAlbum(launcher: PickerLauncher, requestCode: Int, count: Int) {
    if (count <= 0) return
    launcher.choose(MimeType.ofImage())
        .showSingleMediaType(true)
        .countable(true)
        .maxSelectable(count)
        .imageEngine(ImageLoaderEngine())
        .forResult(requestCode)
}

/** The GIF album, for as many pictures as the grid still takes ([free], at least one). */
internal fun openCoverGifAlbum(launcher: PickerLauncher, requestCode: Int, free: Int) {
    launcher.choose(java.util.EnumSet.of(MimeType.GIF))
        .showSingleMediaType(true)
        .maxSelectable(free.coerceAtLeast(1))
        .imageEngine(ImageLoaderEngine())
        .forResult(requestCode)
}

/** The picture cell of the edit page's cover grids. */
internal fun coverAdapter() =
    object : BaseQuickAdapter<PictureInfoBean, BaseViewHolder>(R.layout.m_model_item_picture) {
        override fun convert(helper: BaseViewHolder, item: PictureInfoBean) {
            helper.getView<ImageView>(R.id.ivPic)?.let { iv ->
                Glide.with(iv).load(item.localUri ?: item.localPath).into(iv)
            }
        }
    }

/** One column for a single cover, else three; a long press deletes the picture. */
internal fun bindCoverGrid(
    recyclerView: RecyclerView,
    adapter: BaseQuickAdapter<PictureInfoBean, BaseViewHolder>,
    singleCover: Boolean,
    onDelete: (Int) -> Unit
) {
    recyclerView.layoutManager = GridLayoutManager(recyclerView.context, if (singleCover) 1 else 3)
    recyclerView.adapter = adapter
    adapter.setOnItemLongClickListener { _, _, position ->
        onDelete(position)
        true
    }
}

/** The add sheet: camera, album and GIF album, each asking the page for its permission under its request code. */
internal fun showCoverAddSheet(activity: FragmentActivity, requestCodes: IntArray, request: (Int) -> Unit) {
    val items = arrayListOf(
        LibDialogCommonItemBean(name = activity.getString(com.rentetia.baselibrary.R.string.text_camera)),
        LibDialogCommonItemBean(name = activity.getString(com.rentetia.baselibrary.R.string.text_choose_from_album)),
        LibDialogCommonItemBean(name = activity.getString(R.string.m_model_gif_cover_title))
    )
    BottomListDialog(activity).showItems(items) { dialog, which ->
        dialog.dismiss()
        requestCodes.getOrNull(which)?.let(request)
    }
}
