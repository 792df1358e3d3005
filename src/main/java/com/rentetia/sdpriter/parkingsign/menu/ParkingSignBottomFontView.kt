/*
 * Shows a six-column grid of downloadable fonts in a bottom panel and hands the chosen Typeface to
 * a listener. Lists from the repository pass through setTextures, which fills in the local path
 * for fonts already in MoonFileStore and puts a built-in default entry at index 0. A tap goes from
 * onItemChildClick to selectTexture, which either builds a Typeface from the local file or, when
 * no file exists yet, starts a download. The download's TextureDownloadListener writes progress
 * and the local path back into that same bean and refreshes MyAdapter. The adapter's selected
 * position and each bean's progress and local fields are the state read whenever cells are drawn.
 */
package com.rentetia.sdpriter.parkingsign.menu

import android.app.Activity
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.baselibrary.common.WidgetTypeIndex
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.baselibrary.model.bean.MoonTextureBean
import com.rentetia.baselibrary.model.bean.TextureType
import com.rentetia.iofile.helper.SmallFileDownloader
import com.rentetia.libutils.LogUtils
import com.rentetia.sdpriter.parkingsign.R
import com.rentetia.ui.CircularProgressView
import java.io.File
import unnamed.BottomRecyclerPanel
import unnamed.DensityUtils
import unnamed.DownloadListener
import unnamed.LanguageHelper
import unnamed.ListCallback
import unnamed.MoonFileStore
import unnamed.Throttle
import unnamed.WidgetMaterialRepository

class ParkingSignBottomFontView(context: Activity, parentView: ViewGroup) : BottomRecyclerPanel(context, parentView) {
    private val repository: WidgetMaterialRepository = WidgetMaterialRepository()
    private var choose: ((Typeface) -> Unit)? = null
    val textures = arrayListOf<MoonTextureBean>()

    lateinit var adapter: MyAdapter

    init {
        // The adapter is handed the textures list itself, so the clear and add calls in
        // setTextures change what it shows once it is notified.
        adapter.setNewData(textures)
        // The list first holds only the default entry, then is refilled from the cached and fresh
        // results.
        loadTextures()
    }

    /**
     * Only acts when the item at index is currently bound to a view holder, so an item that is off
     * screen starts no download. Progress then arrives through a TextureDownloadListener that
     * edits the texture bean and refreshes the whole adapter.
     */
    fun startDownload(index: Int, texture: MoonTextureBean) {
        val holder = recyclerView?.findViewHolderForAdapterPosition(index)
        val progressBarId: Int = R.id.progressBar
        if (holder is BaseViewHolder) {
            val pb = holder.getView<CircularProgressView>(progressBarId)
            val listener = TextureDownloadListener(texture, adapter)
            // The font is requested by its URL and expected size, with the texture name and the
            // TXT type passed along.
            SmallFileDownloader.getInstance().downloadTypedFile(texture.originalUrl, texture.originalSize, listener, texture.name, TextureType.TXT.v)
        }
    }

    fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
        // A tap that Throttle refuses within the 500 window is ignored.
        if (!Throttle.tryAcquire(500)) return
        val id: Int = view.id
        val pictureLayout: Int = R.id.pictureLayout
        if (id == pictureLayout) {
            // Tapping the item that is already selected does nothing, so the same typeface is not
            // rebuilt.
            if (this.adapter.getSelectedPosition() == position) {
                return
            }

            // The bean is read from the adapter given by the click callback; a missing item or one
            // of another type ends the handler.
            val texture = adapter?.getItem(position) as? MoonTextureBean ?: return
            // Only idle (-1) or fully downloaded (100) fonts can be selected
            if (texture.progress ==-1||texture.progress ==100) {
                selectTexture(position, texture)
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.m_ps_create_font_bottom
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // Six columns, so 12 entries fill two rows; updateListHeight caps the height only beyond
        // that.
        return GridLayoutManager(activity, 6)
    }

    @Suppress("UNCHECKED_CAST")
    override fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        adapter = MyAdapter()
        adapter.setOnItemChildClickListener { adapter, view, position ->
            onItemChildClick(adapter, view, position)
        }
        return adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    fun updateListHeight() {
        // With 13 or more entries, that is more than two full rows of six, the list is fixed at
        // 184 dp; with 12 or fewer its layout height is left unchanged.
        if (adapter.data.size > 12) {
            val params: ViewGroup.LayoutParams ? = recyclerView?.layoutParams
            if (params != null) {
                params.height = DensityUtils.dpToPx(184)
            }
            recyclerView?.layoutParams = params
        }

    }

    /**
     * A remote font with no local path is first looked up in MoonFileStore. If it is not stored, a
     * download is scheduled and the method returns without selecting anything, so the font is
     * applied only on a later tap after the download completes. Once a path is known, a Typeface
     * is built, the selection moves and choose is called.
     */
    fun selectTexture(position: Int, textureBean: MoonTextureBean) {
        var textureBean = textureBean
        // Entries without a URL, or with a local path already recorded, skip the lookup and go
        // straight to building the typeface.
        if (textureBean.originalUrl.isNotEmpty() && textureBean.local.isBlank()) {
            val file: File? = MoonFileStore.getFontFile(textureBean.name, textureBean.originalSize)
            val absolutePath = file?.absolutePath
            if (file == null || absolutePath.isNullOrEmpty()) {
                // Not cached yet: start the download once the item view is laid out
                recyclerView?.postDelayed({
                    startDownload(position, textureBean)
                }, 50)
                return
            } else {
                // The found path is stored in the bean, so later taps and the adapter's download
                // icon treat the font as local.
                textureBean.local = absolutePath?:""
            }
        }


        var typeface: Typeface?
        if (position == 0) {
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
        } else {
            try {
                // createFromFile throws on a missing or unreadable file; the exception becomes a
                // null typeface here.
                typeface = Typeface.createFromFile(textureBean.local)
            } catch (e: Exception) {
                e.printStackTrace()
                typeface = null
            }
        }

        // When the font cannot be loaded, its local path is cleared, so the cell shows as not
        // downloaded and the next tap goes back through the lookup and download step. The
        // selection and listener stay unchanged.
        if (typeface == null) {
            textureBean.local = ""
            adapter.notifyDataSetChanged()
            return
        }

        // The highlight moves before the listener receives the new typeface.
        this.updateSelection(position)
        choose?.invoke(typeface)
    }

    /**
     * Requests the park widget's TXT materials. A cached result and a fresh result each replace
     * the whole list through setTextures, and an error resets it to only the default entry.
     */
    fun loadTextures() {
        setTextures(null)
        this.repository.loadMaterialList(WidgetTypeIndex.PARK.type, TextureType.TXT.v, object :
            ListCallback<CommonListBean<MoonTextureBean>> {
            override fun onCache(data: CommonListBean<MoonTextureBean>?) {
                setTextures(data?.list)

            }

            override fun onSuccess(data: CommonListBean<MoonTextureBean>?) {
                setTextures(data?.list)

            }

            override fun onError(code: Int, msg: String?, t: Throwable?) {
                setTextures(null)

            }

        })
    }

    /**
     * A full refresh is needed so both the previously selected cell and the new one redraw.
     */
    fun updateSelection(selection: Int) {
        adapter.setSelectedPosition(selection)
        adapter.notifyDataSetChanged()
    }

    fun setChooseListener(choose: (Typeface) -> Unit) {
        this.choose = choose
    }

    @Synchronized
    fun setTextures(list: ArrayList<MoonTextureBean>?) {
        textures.clear()
        if (list != null) {
            for (bean in list) {
                val file: File? = MoonFileStore.getFontFile(bean.name, bean.originalSize)
                val absolutePath = file?.absolutePath
                if (file != null && absolutePath.isNullOrEmpty().not()) {
                    bean.local = absolutePath?:""
                }
            }
            // The caller's bean objects themselves are added, so the local paths set above stay on
            // the objects the adapter draws.
            textures.addAll(list)
        }
        // Index 0 is the built-in default font
        val defaultTexture: MoonTextureBean = MoonTextureBean(TextureType.TXT.v, "", "", "", 0, "", "0", 0)
        textures.add(0, defaultTexture)
        // Every reload, including the later network result, selects the default font again and
        // drops any earlier choice.
        updateSelection(0)
        updateListHeight()
    }

    /**
     * Records download state in the bean's progress field: 0 on start, the integer percent while
     * running, 100 on completion, and -1 on error or cancel. The adapter reads this to show or
     * hide the progress ring, and onItemChildClick allows selection only at -1 or 100.
     */
    internal class TextureDownloadListener(val texture: MoonTextureBean?, val adapter: MyAdapter?) :
        DownloadListener {
        override fun onStart(taskId: Int, tag: String) {
            texture?.progress = 0
            adapter?.notifyDataSetChanged()
            LogUtils.d("SUN", "down__$taskId")
        }

        override fun onProgress(taskId: Int, tag: String, progress: Float, totalLength: Long, speed: Int) {
            LogUtils.d("SUN", "down__$progress")
            val p = progress.toInt()
            // 100 is never written here, so the selectable finished state comes only from
            // onCompleted.
            if (p != 100) {
                texture?.progress = p
                adapter?.notifyDataSetChanged()
            }
        }

        override fun onPaused(taskId: Int, tag: String) {
        }

        override fun onError(taskId: Int, tag: String, e: Exception) {
            texture?.progress = -1
            adapter?.notifyDataSetChanged()
            LogUtils.d("SUN", "down__error__$taskId")
        }

        override fun onCompleted(taskId: Int, tag: String, file: File?, fileName: String?) {
            LogUtils.d("SUN", "down__completed__${taskId}__${file?.absolutePath}")
            texture?.progress = 100
            // With a null file, progress becomes 100 but local keeps its old value and no refresh
            // is made.
            if (file != null) {
                texture?.local = file.absolutePath
                adapter?.notifyDataSetChanged()
            }
        }

        override fun onCanceled(taskId: Int, tag: String) {
            texture?.progress = -1
            adapter?.notifyDataSetChanged()
            LogUtils.d("SUN", "down__canceled__$taskId")
        }
    }

    /**
     * Draws each font cell from its bean: the selection frame and check mark, the title, the
     * progress ring, the download icon and the cover image. selectedPosition starts at -1 and is
     * changed only through setSelectedPosition.
     */
    inner class MyAdapter :
        BaseQuickAdapter<MoonTextureBean, BaseViewHolder>(R.layout.m_ps_item_fout) {
        private var selectedPosition = -1

        override fun convert(helper: BaseViewHolder, item: MoonTextureBean) {
            // An IMG-type item is never drawn as selected, even at the selected position.
            val selected = selectedPosition == helper.adapterPosition && item.playType != TextureType.IMG.v

            val image: Int = R.id.image
            val imageDown: Int = R.id.imageDown
            val imageSelect: AppCompatImageView = helper.getView(R.id.imageSelect)
            imageSelect.visibility = if (selected) View.VISIBLE else View.GONE
            val imageView: AppCompatImageView = helper.getView(image)
            imageView.setBackgroundResource(if (selected) BaseR.drawable.m_laser_create_effect_se_selector else BaseR.drawable.m_laser_create_efftct_select)
            val titleId: Int = R.id.titleTv
            helper.getView<AppCompatTextView>(titleId).text = item.name

            val progressBarId: Int = R.id.progressBar
            helper.getView<CircularProgressView>(progressBarId)?.apply {
                // -1 means idle and 100 means done, and both hide the ring; any other value shows
                // it at that percent.
                when (item.progress) {
                    -1 -> visibility = View.GONE
                    100 -> visibility = View.GONE
                    else -> {
                        this.visibility = View.VISIBLE
                        setProgress(item.progress)
                    }
                }
            }

            // The download icon's visibility depends on whether the font has a URL but no local
            // path yet.
            helper.setGone(imageDown, item.local.isEmpty() && item.originalUrl.isNotEmpty())
            helper.getView<AppCompatImageView>(imageDown).setImageResource(BaseR.mipmap.m_laser_font_down)
            // The default cell shows a picture chosen by language: a Chinese one, an English one,
            // or the French one for any other language.
            if (helper.adapterPosition == 0) {
                val res: Int =
                    if (LanguageHelper.isChinese()) BaseR.mipmap.icon_text_def_zh else if (LanguageHelper.isEnglish()) BaseR.mipmap.icon_text_def_en else BaseR.mipmap.icon_text_def_fr
                helper.getView<AppCompatImageView>(image).setImageResource(res)
            } else {
                helper.getView<AppCompatImageView>(image).scaleType = ImageView.ScaleType.CENTER
                Glide.with(this@ParkingSignBottomFontView.activity).load(item.coverUrl).into(helper.getView<AppCompatImageView>(image)!!)
            }

            helper.setGone(titleId, false)
            // Registering pictureLayout as a child click view sends taps on it to
            // onItemChildClick.
            helper.addOnClickListener(R.id.pictureLayout)
        }

        fun getSelectedPosition(): Int = selectedPosition

        fun setSelectedPosition(value: Int) {
            selectedPosition = value
        }
    }
}
