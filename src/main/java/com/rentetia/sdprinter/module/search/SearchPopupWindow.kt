/*
 * Builds a dropdown popup listing the search result tabs (model, post and user) and reports the
 * picked tab's id back to the caller. The constructor runs initView, which builds the three rows
 * in createItems and renders them with an inline BaseQuickAdapter inside an inflated RecyclerView
 * layout, then sets that layout as the content view and applies the window settings. A tap on a
 * row passes the click check, hands the row's id to pickListener, and dismisses the popup. The
 * window itself wraps its content, so the width set on the RecyclerView decides how wide the popup
 * is.
 */
package com.rentetia.sdprinter.module.search

import android.app.Activity
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.sdprinter.R
import com.rentetia.sdprinter.module.search.model.bean.SearchResultTab
import unnamed.ClickUtils
import unnamed.DensityUtils
import unnamed.LanguageHelper
import unnamed.SearchAdapterPopBinding

/**
 * pickListener may be null, in which case a pick only dismisses the popup.
 */
class SearchPopupWindow(
    private val activity: Activity,
    private val pickListener: ((Int) -> Unit)?
) : PopupWindow(activity, null, 0) {

    init {
        initView()
    }

    private fun initView() {
        val popData = createItems()
        // Resolved once and reused as both the icon tint and the text colour of every row.
        val popColor = ContextCompat.getColor(activity, R.color.colorGray100)
        val myAdapter = object :
            BaseQuickAdapter<PopAdapterItem, BaseViewHolder>(R.layout.search_adapter_pop, popData) {
            override fun convert(helper: BaseViewHolder, item: PopAdapterItem?) {
                item?.let {
                    val llp = helper.getView<View>(R.id.item_id)
                        .layoutParams as ConstraintLayout.LayoutParams
                    // Only whether a margin is present matters: any non-null value, including the
                    // 0 passed in createItems, applies a fixed 10dp.
                    it.bottomMargin?.let {
                        llp.bottomMargin = DensityUtils.dp2px(10F)
                    }
                    it.topMargin?.let {
                        llp.topMargin = DensityUtils.dp2px(10F)
                    }
                    helper.setGone(R.id.tv_line, item.hasLine)
                    helper.getView<AppCompatImageView>(R.id.item_id).apply {
                        setImageResource(it.iconId)
                        imageTintList = ColorStateList.valueOf(popColor)
                        setImageResource(it.iconId)
                    }
                    helper.getView<AppCompatTextView>(R.id.item_name_id).apply {
                        setText(item.nameId)
                        setTextColor(popColor)
                        setText(item.nameId)
                    }
                }
            }
        }
        myAdapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, _view, position ->
                val item = adapter.getItem(position) as PopAdapterItem? ?: return@OnItemClickListener
                // The click check runs before the listener, so a blocked tap leaves the popup
                // open.
                if (!ClickUtils.isClickAllowed()) {
                    return@OnItemClickListener
                }
                // The id is the SearchResultTab index the row was built with.
                pickListener?.invoke(item.id)
                dismiss()
            }
        var binding: SearchAdapterPopBinding = SearchAdapterPopBinding.inflate(LayoutInflater.from(activity))
        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        binding.recyclerView.adapter = myAdapter
        // Because the window width is WRAP_CONTENT, this width sets the popup's visible width.
        binding.recyclerView.layoutParams.width =getPopupWidth()
        contentView = binding.root
        // Runs after contentView is set, and the animation style is applied last.
        configureWindow()
        animationStyle = R.style.TransparentPop
    }

    private fun configureWindow() {
        isOutsideTouchable = true
        // With focusable and outside-touchable both on, a touch outside the popup dismisses it.
        isFocusable = true
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        width = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    /**
     * Compact languages get 133dp, all others 163dp.
     */
    private fun getPopupWidth() =
        if (LanguageHelper.isCompactLanguage()) DensityUtils.dp2px(133.0f) else DensityUtils.dp2px(163.0f)

    /**
     * The first row gets only a bottom margin, the middle row both, the last only a top margin, so
     * the list is padded 10dp at its outer edges and between rows.
     */
    private fun createItems() = arrayListOf(
        PopAdapterItem(SearchResultTab.TAB_INDEX_MODEL.v, R.drawable.icon_search_tab_model,
            R.string.thingi10_String_08_000211, bottomMargin = 0),
        PopAdapterItem(SearchResultTab.TAB_INDEX_POST.v, R.drawable.icon_search_tab_post,
            R.string.thingi10_String_08_000270, topMargin = 0, bottomMargin = 0),
        PopAdapterItem(SearchResultTab.TAB_INDEX_USER.v, R.drawable.icon_search_tab_user,
            R.string.thingi10_String_08_000518, topMargin = 0),
    )

}
