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

    private val adapter = object : BaseQuickAdapter<PictureInfoBean, BaseViewHolder>(R.layout.m_model_item_picture) {
        override fun convert(helper: BaseViewHolder, item: PictureInfoBean) {
            helper.getView<ImageView>(R.id.ivPic)?.let { iv ->
                Glide.with(iv).load(item.localUri ?: item.localPath).into(iv)
            }
        }
    }

    fun init() {
        recyclerView.layoutManager = GridLayoutManager(activity, if (singleCover) 1 else 3)
        recyclerView.adapter = adapter
        adapter.setOnItemLongClickListener { _, _, position ->
            callback.onDelete(position)
            true
        }
    }

    /** The cover replaces the one shown; null clears it. */
    fun setCover(picture: PictureInfoBean?) {
        adapter.setNewData(if (picture == null) arrayListOf() else arrayListOf(picture))
        callback.onCountChanged(adapter.data.size)
    }

    fun showAddDialog() {
        val items = arrayListOf(
            LibDialogCommonItemBean(name = activity.getString(com.rentetia.baselibrary.R.string.text_camera)),
            LibDialogCommonItemBean(name = activity.getString(com.rentetia.baselibrary.R.string.text_choose_from_album)),
            LibDialogCommonItemBean(name = activity.getString(R.string.m_model_gif_cover_title))
        )
        BottomListDialog(activity).showItems(items) { dialog, which ->
            dialog.dismiss()
            when (which) {
                0 -> callback.onRequestPermission(612)
                1 -> callback.onRequestPermission(1605)
                2 -> callback.onRequestPermission(1113)
            }
        }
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
