/*
 * Hosts two GCodeListV2Fragment pages in a view pager, switched by a tab strip placed in the title
 * bar. The binding and the tab strip are both built lazily, and building the strip reads the
 * binding, so the binding is always inflated first. onAfterCreate connects the pager to the strip
 * and creates one fragment for each entry of tabTitleIds, tagged with its TAB tag. It then adds
 * the matching tab titles and selects the tab whose TAB value equals the "tabIndex" extra. tabs
 * and tabTitleIds must stay in the same order, because positions are looked up in tabs while pages
 * and titles follow tabTitleIds.
 */
package com.rentetia.modulecloudslice.module.gocde.list

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import com.rentetia.baselibrary.R.drawable
import com.rentetia.baselibrary.base.BaseConfigActivity
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.weight.QMUISmoothTagSegment
import com.rentetia.modulecloudslice.R
import com.rentetia.modulecloudslice.module.gocde.list.model.GCodeListV2Fragment
import com.rentetia.ui.R.color
import com.didi.drouter.annotation.Router
import unnamed.ActivityModelGcodeStorageBinding
import unnamed.CouponPagerAdapter
import unnamed.DensityUtils
import unnamed.ScreenUtils

@Router(path = "/model/slice/gcode/storage")
class ModelGCodeStorageActivity : BaseConfigActivity() {

    private val bindingLazy = lazy {
        createBinding(this)
    }
    val binding: ActivityModelGcodeStorageBinding
        get() = bindingLazy.value

    /**
     * Filled in onAfterCreate; the pager adapter receives this list while it is still empty.
     */
    val fragments = arrayListOf<BaseFragment>()

    /**
     * This order sets page positions, and findTabPosition returns an index into this list.
     */
    val tabs = arrayListOf(TAB.AUTHOR, TAB.MY_SLICE)
    val tabTitleIds = arrayListOf(R.string.m_cs_author_slice, com.rentetia.baselibrary.R.string.text_my_slice)
    private val segmentLazy = lazy {
        createTabSegment(this)
    }
    val tabSegment: QMUISmoothTagSegment
        get() = segmentLazy.value

    override fun setupContentView() {
        setContentView(binding.root)
    }

    override fun getLayoutId(): Int = R.layout.m_cs_activity_model_gcode_storage

    override fun initView() {
        initTitleBar()
        titleBar?.contentLayout?.apply {
            addView(tabSegment)
            visibility = View.VISIBLE
        }
    }

    override fun onAfterCreate() {
        // A limit equal to the tab count (2) keeps both pages alive while switching.
        binding.viewPager.offscreenPageLimit = tabs.size
        binding.viewPager.setNoScroll(false)
        tabSegment.setupWithViewPager(binding.viewPager, false)
        val pagerAdapter = CouponPagerAdapter(supportFragmentManager, fragments)
        binding.viewPager.adapter = pagerAdapter
        // Emptied first so the list ends with exactly one fragment for each title id.
        fragments.clear()
        for (it in tabTitleIds) {
            when (it) {
                R.string.m_cs_author_slice -> {
                    fragments.add(GCodeListV2Fragment().apply {
                        // Each page gets the launch extras, or an empty Bundle if there are none,
                        // plus "type" set to its tab tag; this is the only difference between the
                        // two fragments.
                        arguments = (intent.extras ?: Bundle()).apply {
                            putString("type", TAB.AUTHOR.tag)
                        }
                    })
                }
                com.rentetia.baselibrary.R.string.text_my_slice -> {
                    fragments.add(GCodeListV2Fragment().apply {
                        arguments = (intent.extras ?: Bundle()).apply {
                            putString("type", TAB.MY_SLICE.tag)
                        }
                    })
                }
            }
        }
        // Tells the adapter about the fragments added after it was attached to the pager.
        pagerAdapter.notifyDataSetChanged()
        tabTitleIds.forEach {
            tabSegment.addTab(QMUISmoothTagSegment.Tab(resources.getString(it)))
        }
        tabSegment.notifyDataChanged()
        selectInitialTab(intent.extras)
    }

    private fun selectInitialTab(arguments: Bundle?) {
        // A missing Bundle and a missing "tabIndex" both fall back to
        // GCodeStorageActivity.defaultTabValue().
        val index = arguments?.getInt("tabIndex", GCodeStorageActivity.defaultTabValue())
            ?: GCodeStorageActivity.defaultTabValue()
        tabSegment.selectTab(findTabPosition(index))
    }

    /**
     * Maps a TAB value to its position in tabs: 1 gives 0 (AUTHOR) and 2 gives 1 (MY_SLICE). Any
     * value that matches no tab falls back to 0.
     */
    private fun findTabPosition(indexV: Int): Int {
        tabs.forEachIndexed { index, tab ->
            if (tab.v == indexV) return index
        }
        return 0
    }

    /**
     * v is the number callers pass as "tabIndex", and tag is the "type" argument given to the
     * page.
     */
    enum class TAB(
        val v: Int,
        val tag: String,
    ) {
        AUTHOR(1, "author"),
        MY_SLICE(2, "mySlice")
    }

    companion object {
        @JvmStatic
        fun createBinding(activity: ModelGCodeStorageActivity): ActivityModelGcodeStorageBinding {
            return ActivityModelGcodeStorageBinding.inflate(LayoutInflater.from(activity))
        }

        @JvmStatic
        fun createTabSegment(activity: ModelGCodeStorageActivity): QMUISmoothTagSegment {
            return QMUISmoothTagSegment(activity).apply {
                setupWithViewPager(activity.binding.viewPager, false)
                setHasIndicator(true)
                setIndicatorDrawable(ContextCompat.getDrawable(context, drawable.bg_indicator_fliter))
                mode = 1
                // tab padding scaled from a 375-wide design
                val padding = (ScreenUtils.getScreenWidth() / 375f * 70).toInt()
                setPadding(padding, 0, padding, 0)
                setIndicatorBottomOffset(DensityUtils.dp2px(12f))
                setTabTextSize(DensityUtils.dp2px(18f))
                setDefaultNormalColor(ContextCompat.getColor(context, color.textEmptyColor))
                setDefaultSelectedColor(ContextCompat.getColor(context, color.textNormalColor))
                // Keeps the default typeface (null) and bolds only the selected tab's title.
                setTypefaceProvider(object : QMUISmoothTagSegment.TypefaceProvider {
                    override fun getTypeface(): Typeface? {
                        return null
                    }

                    override fun isNormalTabBold(): Boolean {
                        return false
                    }

                    override fun isSelectedTabBold(): Boolean {
                        return true
                    }

                })
            }
        }
    }
}
