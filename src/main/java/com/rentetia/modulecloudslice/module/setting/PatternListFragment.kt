/*
 * Shows a three-column grid of fill patterns and hands the tapped pattern's key back to the
 * calling activity. onLazyLoad reads the "isSupport", "default" and "rangeBean" arguments, chooses
 * the standard or infill defaults, and adds the built list into patterns. The adapter created in
 * createAdapter holds that same list, so the list is filled in place and then the adapter is
 * notified. buildPatterns lets server-supplied enum options replace the defaults, borrowing local
 * icons by key. A tap updates selectedKey, redraws the old and new rows, sets RESULT_OK with the
 * key under "default" and finishes the activity.
 */
package com.rentetia.modulecloudslice.module.setting

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.module.common.BaseCommonListFragment
import com.rentetia.cloudslice.model.bean.ParamsRangeBean
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.modulecloudslice.R
import com.google.gson.Gson
import unnamed.BasePresenter
import unnamed.ParamsDataHelper

/**
 * 支撑 图案
 */
class PatternListFragment : BaseCommonListFragment() {

    companion object {
        /**
         * Default list for support mode. buildPatterns also looks up local icons by key in this
         * list.
         */
        private val standardPatterns = arrayListOf(
            PatternBean("lines", "Lines", iconId = R.mipmap.m_cs_ic_pattern_lines),
            PatternBean("grid", "Grid", iconId = R.mipmap.m_cs_ic_pattern_grid),
            PatternBean("triangles", "Triangles", iconId = R.mipmap.m_cs_ic_pattern_triangles),
            PatternBean("concentric", "Concentric", iconId = R.mipmap.m_cs_ic_pattern_concentric),
            PatternBean("zigzag", "Zig Zag", iconId = R.mipmap.m_cs_ic_pattern_zag_zig),
            PatternBean("cross", "Cross", iconId = R.mipmap.m_cs_ic_pattern_cross),
            PatternBean("gyroid", "Gyroid", iconId = R.mipmap.m_cs_ic_pattern_gyroid)
        )
        /**
         * Default list for infill mode. Its "lines" entry uses a different icon from the standard
         * list, so the icon borrowed for a key depends on which list is passed in.
         */
        private val infillPatterns = arrayListOf(
            PatternBean("grid", "Grid", iconId = R.mipmap.m_cs_ic_pattern_grid),
            PatternBean("lines", "Lines", iconId = R.mipmap.m_cs_ic_pattern_lines_infill),
            PatternBean("triangles", "Triangles", iconId = R.mipmap.m_cs_ic_pattern_triangles),
            PatternBean("trihexagon", "Tri-hexagon", iconId = R.mipmap.m_cs_ic_pattern_tri_hexagon),
            PatternBean("cubic", "Cubic", iconId = R.mipmap.m_cs_ic_pattern_cubic),
            PatternBean("cubicsubdiv", "Cubic Subdivision", iconId = R.mipmap.m_cs_ic_pattern_cubic_subdivsion),
            PatternBean("tetrahedral", "Octet", iconId = R.mipmap.m_cs_ic_pattern_octet),
            PatternBean("quarter_cubic", "Quarter Cubic", iconId = R.mipmap.m_cs_ic_pattern_quatrter_cubic),
            PatternBean("concentric", "Concentric", iconId = R.mipmap.m_cs_ic_pattern_concentric),
            PatternBean("zigzag", "Zig Zag", iconId = R.mipmap.m_cs_ic_pattern_zag_zig),
            PatternBean("cross", "Cross", iconId = R.mipmap.m_cs_ic_pattern_cross),
            PatternBean("cross_3d", "Cross 3d", iconId = R.mipmap.m_cs_ic_pattern_cross_3d),
            PatternBean("gyroid", "Gyroid", iconId = R.mipmap.m_cs_ic_pattern_gyroid)
        )

        fun buildInfillPatterns(
            rangeBean: ParamsRangeBean? = null,
            loadLocalIcon: Boolean = false
        ): ArrayList<PatternBean> {
            return buildPatterns(rangeBean, infillPatterns, loadLocalIcon)
        }

        /**
         * Builds the list from the range bean's enum options when they are a JSON array,
         * otherwise returns the given default list.
         */
        fun buildPatterns(
            rangeBean: ParamsRangeBean?,
            list: ArrayList<PatternBean>,
            loadLocalIcon: Boolean
        ): ArrayList<PatternBean> {
            // The defaults come back when rangeBean or enumOptions is null or enumOptions is not a
            // JSON array. An empty array yields an empty list, not the defaults.
            if (rangeBean?.enumOptions != null) {
                val enumOptions = rangeBean.enumOptions
                if (enumOptions != null && enumOptions.isJsonArray) {
                    val result = arrayListOf<PatternBean>()
                    for (element in rangeBean.enumOptions!!.asJsonArray) {
                        // Elements that are not objects are skipped. runCatching also silently
                        // drops any element whose asString call throws, for example a "key"
                        // holding a nested object. Missing fields become empty strings.
                        runCatching {
                            if (element.isJsonObject) {
                                val obj = element.asJsonObject
                                val key = if (obj.has("key")) obj.get("key").asString else ""
                                val label = if (obj.has("label")) obj.get("label").asString else ""
                                val iconUrl = if (obj.has("iconUrl")) obj.get("iconUrl").asString else ""
                                var iconId = 0
                                // without a remote icon, reuse the local icon of the matching default pattern
                                if (iconUrl.isBlank() && loadLocalIcon) {
                                    // Example: option {"key":"grid","label":"Grid"} with the
                                    // infill list gives
                                    // PatternBean("grid","Grid","",m_cs_ic_pattern_grid). A key
                                    // absent from the list keeps iconId 0, and convert then shows
                                    // the placeholder.
                                    val bean = list.firstOrNull { it.key == key }
                                    if (bean != null) {
                                        iconId = bean.iconId
                                    }
                                }
                                result.add(PatternBean(key, label, iconUrl, iconId))
                            }
                        }
                    }
                    return result
                }
            }
            return list
        }

        fun buildStandardPatterns(
            rangeBean: ParamsRangeBean? = null,
            loadLocalIcon: Boolean = false
        ): ArrayList<PatternBean> {
            return buildPatterns(rangeBean, standardPatterns, loadLocalIcon)
        }

        /**
         * Declared as a private extension inside the companion so it can use the fragment's
         * selectedKey and activity. The old index is read before selectedKey is overwritten, so
         * both the previously checked row and the tapped row get redrawn.
         */
        private fun PatternListFragment.onPatternClick(
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            val oldIndex = indexOfPattern(adapter.data, selectedKey)
            // A non-PatternBean item leaves selectedKey empty.
            selectedKey = (adapter.getItem(position) as? PatternBean)?.key.orEmpty()
            if (oldIndex != -1) {
                adapter.notifyItemChanged(oldIndex)
            }
            adapter.notifyItemChanged(position)

            // Result contract: the extra "default" carries the chosen key, matching the "default"
            // argument read in onLazyLoad.
            val data = Intent()
            data.putExtra("default", selectedKey)
            activity?.setResult(Activity.RESULT_OK, data)
            activity?.finish()
        }
    }

    var rangeBean: ParamsRangeBean? = null
    /**
     * The adapter is built on this exact list, so it must be mutated in place, never reassigned.
     */
    var patterns = arrayListOf<PatternBean>()
    //是否是支撑 支撑使用standardPatterns 底噪使用infillPatterns
    private var supportMode = true
    var selectedKey: String = ""

    override fun onLazyLoad() {
        // Missing arguments fall back to support mode and an empty selectedKey.
        supportMode = arguments?.getBoolean("isSupport", true) ?: true
        selectedKey = arguments?.getString("default").orEmpty()
        val node = arguments?.getString("rangeBean")
        // Gson returns null for a null string, so without the "rangeBean" argument the defaults
        // are used.
        rangeBean = Gson().fromJson(node, ParamsRangeBean::class.java)

        if (supportMode) { //图案
            // 设置标题
            host?.findTitleBar()?.setTitle(com.rentetia.cloudslice.R.string.e_cs_text_support_pattern)
            loadStandardPatterns()
        } else { //底噪
            // 设置标题
            host?.findTitleBar()?.setTitle(R.string.m_cs_text_choose_pattern)
            loadInfillPatterns()
        }
        // addAll bypasses the adapter, so a full refresh is needed to show the rows.
        recyclerView.adapter?.notifyDataSetChanged()
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager = GridLayoutManager(context, 3)

    @Suppress("UNCHECKED_CAST")
    override fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        return object : BaseQuickAdapter<PatternBean, BaseViewHolder>(
            R.layout.m_cs_item_pattern_layout, patterns
        ) {
            /**
             * Called per row. The check mark, icon and click target are all set here.
             */
            override fun convert(helper: BaseViewHolder, item: PatternBean?) {
                if (item == null) return
                helper.setText(R.id.patternNameTv, item.name)
                // The same comparison is used in indexOfPattern, so the checked row and the row
                // found as "old" in onPatternClick agree.
                val checked = ParamsDataHelper.isSameIgnoringSpaces(item.key, selectedKey)
                helper.setGone(R.id.selectIv, checked)
                when {
                    // remote icon first
                    !item.remoteIcon.isNullOrBlank() -> {
                        ImageLoader.display(
                            item.remoteIcon,
                            helper.getView(R.id.patternIv),
                            com.rentetia.baselibrary.R.drawable.bg_model_default
                        )
                    }
                    // local icon fallback
                    item.iconId != 0 -> {
                        // An invalid resource id makes getDrawable throw, and onFailure then shows
                        // the placeholder instead of crashing the bind.
                        runCatching {
                            val drawable = ContextCompat.getDrawable(requireContext(), item.iconId)
                            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                            helper.getView<AppCompatImageView>(R.id.patternIv).setImageDrawable(drawable)
                        }.onFailure {
                            helper.getView<AppCompatImageView>(R.id.patternIv)
                                .setImageResource(com.rentetia.baselibrary.R.drawable.bg_model_default)
                        }
                    }
                    // final fallback
                    else -> {
                        helper.getView<AppCompatImageView>(R.id.patternIv)
                            .setImageResource(com.rentetia.baselibrary.R.drawable.bg_model_default)
                    }
                }
                // Clicks are registered on the patternLayout child, so they reach onPatternClick
                // through setOnItemChildClickListener.
                helper.addOnClickListener(R.id.patternLayout)
            }
        }.also { adapter ->
            adapter.setOnItemChildClickListener { clickedAdapter, view, position ->
                onPatternClick(clickedAdapter, view, position)
            }
        } as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    /**
     * No presenter, because the list is built locally from the arguments.
     */
    override fun getListPresenter(): BasePresenter<*>?  = null

    /**
     * Sets the support title whatever the mode; onLazyLoad sets the title that matches
     * supportMode.
     */
    override fun onViewReady(root: View) {
        super.onViewReady(root)
        // 禁用下拉刷新和上拉加载
        setListRefreshOrLoadMore(false, false)
        // Without an item animator, the two notifyItemChanged calls on a tap redraw immediately,
        // without a change animation.
        recyclerView.itemAnimator = null
        // 设置标题
        host?.findTitleBar()?.setTitle(com.rentetia.cloudslice.R.string.e_cs_text_support_pattern)
    }

    private fun loadStandardPatterns() {
        // Appends to patterns, reusing local icons when options come from rangeBean.
        patterns.addAll(buildStandardPatterns(rangeBean = rangeBean, loadLocalIcon = true))
    }

    private fun loadInfillPatterns() {
        patterns.addAll(buildInfillPatterns(rangeBean = rangeBean, loadLocalIcon = true))
    }

    private fun indexOfPattern(data: MutableList<*>, type: String?): Int {
        // Returns -1 when nothing matches, for example when selectedKey is empty; onPatternClick
        // then skips the old-row refresh.
        return data.indexOfFirst { it is PatternBean && ParamsDataHelper.isSameIgnoringSpaces(type, it.key) }
    }
}
