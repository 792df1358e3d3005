/*
 * Binds a profile list shown in a staggered grid with four row types: model cards, rich HTML text
 * in a WebView, titles and category names. createBaseViewHolder makes the text, title and category
 * rows span every column, and it gives model cards and text rows their own holder classes. convert
 * binds each row by its view type. loadVisibleGifs asks GifLoader to play GIF covers that are
 * mostly on screen. onViewRecycled destroys a text row's WebView and clears its reference, so the
 * next convert of that holder builds a new one through resetWebView.
 */
package com.rentetia.sdprinter.module.izone

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.CommonAdapterItem
import com.rentetia.imagego.core.utils.GifImageBean
import com.rentetia.libutils.LogUtils
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.module.modelstorage.adapter.ModelNormalHolder3
import com.rentetia.modulemodel.weight.ModelDescWebView
import com.rentetia.sdprinter.R
import unnamed.GifLoader
import unnamed.ImageFormatDetector

public class IZoneProfileAdapter(list: List<MultiItemEntity>) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(list) {

    companion object {
        /**
         * These type codes are mapped to layouts in init, and convert chooses the binding by them.
         */
        internal const val TYPE_MODEL = 0
        internal const val TYPE_TEXT = 1
        internal const val TYPE_TITLE = 2
        internal const val TYPE_CATEGORY_NAME = 3
    }

    init {
        addItemType(TYPE_TEXT, R.layout.izone_profile_text_view)
        addItemType(TYPE_MODEL, R.layout.layout_model_card_normal_item)
        addItemType(TYPE_TITLE, R.layout.izone_profile_title)
        addItemType(TYPE_CATEGORY_NAME, R.layout.izone_profile_profile_category_name_item)
    }

    override fun createBaseViewHolder(parent: ViewGroup?, layoutResId: Int): BaseViewHolder {
        val itemView = getItemView(layoutResId, parent)
        return when (layoutResId) {
            R.layout.izone_profile_text_view -> {
                // The cast needs the RecyclerView to use a StaggeredGridLayoutManager; isFullSpan
                // makes the row take up every column.
                val params = itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams
                params.isFullSpan = true
                itemView.layoutParams = params
                WebViewViewHolder(itemView)
            }

            R.layout.layout_model_card_normal_item -> {
                ModelNormalHolder3(itemView)
            }

           R.layout.izone_profile_title -> {
               val params = itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams
               params.isFullSpan = true
               itemView.layoutParams = params
               // The single-argument overload wraps the view that was already inflated in a plain
               // holder.
               createBaseViewHolder(itemView)
            }
            R.layout.izone_profile_profile_category_name_item ->{
                val params = itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams
                params.isFullSpan = true
                itemView.layoutParams = params
                createBaseViewHolder(itemView)
            }
            else -> {
                BaseViewHolder(itemView)
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when (helper.itemViewType) {
            //模型
            TYPE_MODEL -> {
                ((helper as? ModelNormalHolder3) ?: return).apply {
                    bindItem(
                        item as? GroupModelSimpleBean<SimpleUserInfo>,
                        showAuthor = false
                    )
                }
            }

            //富文本
            TYPE_TEXT -> {
                val commonAdapterItem = item as CommonAdapterItem
                LogUtils.d("convert TYPE_TEXT, ${commonAdapterItem.name.length}")
                (helper as WebViewViewHolder).apply {
                    // The WebView is null after onViewRecycled has destroyed it, so a new one is
                    // created and added to the container before the HTML loads.
                    if (webView == null) {
                        resetWebView()
                    }
                    webView?.loadHtmlContent(commonAdapterItem.name,true)
                }
            }

            //title
            TYPE_TITLE -> {
                // Title and category rows both show the item's id as their text.
                val convertItem = item as? CommonAdapterItem ?: return
                helper.bindTitle(convertItem)
            }


            TYPE_CATEGORY_NAME -> {
                val convertItem = item as CommonAdapterItem
                helper.getView<AppCompatTextView>(R.id.category_name).setText(convertItem.id)
            }

            else -> {

            }
        }
    }
    fun BaseViewHolder.bindTitle(item: CommonAdapterItem) {
        getView<AppCompatTextView>(R.id.title).setText(item.id)
    }

    public fun loadVisibleGifs(loadKey: Int, startPosition: Int, endPosition: Int) {
        // A single Rect is reused for every position in the range.
        val oldRect = Rect()
        for (i in startPosition..endPosition) {
            // Stops at the first position past the end of the data, so an endPosition beyond the
            // list size does no harm.
            data.getOrNull(i) ?: break
            // Returns null for positions that are not laid out at present, and those then fail the
            // type check.
            val vh = recyclerView.findViewHolderForAdapterPosition(i)
            //加载gif图片
            if (vh is ModelNormalHolder3) {
                val imageView = vh.getView<AppCompatImageView>(R.id.iv_cover)
                if (imageView != null) {
                    val bean = data[i] as GroupModelSimpleBean<SimpleUserInfo>
                    if (ImageFormatDetector.isGif(bean.getThumbnail(), imageView.context)) {
                        //檢驗它在容器中的可視高度是否大於 60%
                        val result = imageView.getGlobalVisibleRect(oldRect)
                        // The cover must be more than 3/5 visible; for a 300px image, more than
                        // 180px of its global visible rect must be on screen.
                        if (result && oldRect.bottom - oldRect.top > imageView.measuredHeight * 3f / 5f) {
                            GifLoader.getInstance().loadGif(
                                loadKey, GifImageBean(
                                    imageView.hashCode(),
                                    bean.getThumbnail(),
                                    imageView = imageView,
                                    gifTagView = null
                                )
                            )
                        }
                    }
                }

            }
        }
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        if (holder is WebViewViewHolder) {
            // Stops the WebView, blanks it, detaches it from its parent and destroys it, then
            // clears the reference so that convert builds a new one.
            holder.webView?.apply {
                stopLoading()
                loadHtmlContent("", true)
                clearHistory()
                removeAllViews()
                (parent as? ViewGroup)?.removeView(this)
                destroy()
            }
            holder.webView = null
        }
        super.onViewRecycled(holder)
    }

    /**
     * The holder creates its WebView when it is constructed and keeps it in the item_container
     * FrameLayout.
     */
    class WebViewViewHolder(itemView: View) : BaseViewHolder(itemView) {
        private val container: FrameLayout = itemView.findViewById(R.id.item_container)
        var webView: ModelDescWebView? = null

        fun createWebView() {
            val context = itemView.context
            ModelDescWebView(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                container.addView(this)
                webView = this
                //禁止webview获得焦点
                isFocusable = false
                isFocusableInTouchMode = false
                clearFocus()
                isScrollContainer = false
                //不需要预览相关的url
                preViewSupUrlSearch = false

                // The listener consumes move events, so the WebView does not scroll by itself;
                // other touch actions reach it as usual.
                setOnTouchListener { _, event -> event.action == MotionEvent.ACTION_MOVE }
            }
        }

        init {
            createWebView()
        }

        /**
         * Clears and destroys the current WebView, if there is one, and then creates a new one and
         * adds it to the container.
         */
        fun resetWebView() {
            webView?.apply {
                stopLoading()
                loadData("", "text/html", "UTF-8")
                clearHistory()
                removeAllViews()
                destroy()
            }
            createWebView()
        }
    }
}
