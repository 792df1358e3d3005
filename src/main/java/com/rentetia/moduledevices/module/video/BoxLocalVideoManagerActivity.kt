/*
 * Shows two local-video lists, one per VideoEnumTab, as pages of a view pager tied to a tab
 * segment. A title-bar edit button follows whichever page is current. initView builds the title
 * bar, wires the segment, fills the fragment list, adds the titles and finally selects the tab
 * named by the intent's "tabIndex" extra. currentTab is the shared index: tab selection and
 * restoreTab write it, and currentFragment, refreshEditButton and the click handler read it.
 */
package com.rentetia.moduledevices.module.video

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.weight.QMUISmoothTagSegment
import com.rentetia.moduledevices.utils.VideoEnumTab
import com.didi.drouter.annotation.Router
import unnamed.BoxVideoManagerBinding
import unnamed.CouponPagerAdapter
import unnamed.DensityUtils2
import unnamed.PagerScrollCallbacks
import unnamed.clickWithTrigger

@Router(path = "/box/video/manager")
class BoxLocalVideoManagerActivity : BaseActivity() {

    val binding by lazy { BoxVideoManagerBinding.inflate(LayoutInflater.from(this)) }
    private var currentTab = 0
    /**
     * tabs and tabTitles are paired by position, so both lists must keep the same order and
     * length.
     */
    private val tabs = arrayListOf(VideoEnumTab.DELAY_VIDEO, VideoEnumTab.PLAY_BACK_GROUP)
    private val tabTitles = arrayListOf(R.string.m_devices_title_video_delay, R.string.m_devices_play_back_video)

    /**
     * Filled in the order of tabs, so a position in this list equals the pager page and the
     * currentTab value.
     */
    private val fragments = arrayListOf<BaseFragment>()

    override fun getLayoutId(): Int = com.rentetia.moduledevices.R.layout.m_devices_activity_box_video_manager

    override fun initView() {

        setupTitleBar()
        setupTabSegment()

        binding.viewPager.offscreenPageLimit = tabs.size
        // The adapter is given this list while it is still empty; it is filled below, and
        // notifyDataSetChanged reports the new pages.
        val pagerAdapter = CouponPagerAdapter(supportFragmentManager, fragments)
        binding.viewPager.adapter = pagerAdapter

        // 创建 Fragments
        fragments.clear()
        // The list is refilled in tabs order, so the first tab, DELAY_VIDEO, becomes page 0.
        tabs.forEach {
            when (it) {
                VideoEnumTab.DELAY_VIDEO -> fragments.add(createFragment(VideoEnumTab.DELAY_VIDEO.tag))
                VideoEnumTab.PLAY_BACK_GROUP -> fragments.add(createFragment(VideoEnumTab.PLAY_BACK_GROUP.tag))
                else -> {}
            }
        }

        pagerAdapter.notifyDataSetChanged()

        // 绑定标签与标题
        tabTitles.forEach { title ->
            binding.tabSegment.addTab(QMUISmoothTagSegment.Tab(getString(title)))
        }
        binding.tabSegment.notifyDataChanged()

        // Runs last so that the pages and the tabs both exist when a tab is selected.
        restoreTab(intent.extras)
    }

    override fun setupContentView() {
        initWindow()
        setContentView(binding.root)
    }

    /**
     * Action "update" with an "updateEdit" key only refreshes the edit button. "update" without
     * that key, or any other non-blank action, goes to postMessage. A null or blank action falls
     * back to default delivery.
     */
    override fun postBundleToFragments(bundle: Bundle) {
        val action = bundle.getString("Action")
        when (action) {
            "update" -> {
                if (bundle.containsKey("updateEdit")) {
                    refreshEditButton()
                } else {
                    super.postMessage(action, bundle)
                }
            }

            else -> {
                if (action.isNullOrBlank()) {
                    super.postBundleToFragments(bundle)
                } else {
                    super.postMessage(action, bundle)
                }
            }
        }
    }

    private fun setupTabSegment() {
        binding.viewPager.setNoScroll(false)
        binding.tabSegment.run {
            this.setupWithViewPager(binding.viewPager, false)
            setHasIndicator(true)
            setMode(0)
            setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.bg_indicator_fliter))
            setIndicatorBottomOffset(DensityUtils2.dp2px(12F))
            setItemSpaceInScrollMode(DensityUtils2.dp2px(40F))
            setTabTextSize(DensityUtils2.dp2px(16F))
            setTabSelectTextSize(DensityUtils2.dp2px(16F))
            setPadding(DensityUtils2.dp2px(15F), 0, DensityUtils2.dp2px(15F), 0)
            setDefaultNormalColor(
                ContextCompat.getColor(
                    this@BoxLocalVideoManagerActivity,
                    com.rentetia.ui.R.color.textEmptyColor
                )
            )
            setDefaultSelectedColor(
                ContextCompat.getColor(
                    this@BoxLocalVideoManagerActivity,
                    com.rentetia.ui.R.color.textNormalColor
                )
            )
            setTypefaceProvider(TypefaceProvider())
            addOnTabSelectedListener(object : QMUISmoothTagSegment.OnTabSelectedListener {
                override fun onDoubleTap(index: Int) {}

                override fun onTabReselected(index: Int) {}

                // currentTab must be updated before refreshEditButton, which reads the fragment at
                // that index.
                override fun onTabSelected(index: Int) {
                    currentTab = index
                    refreshEditButton()
                }

                override fun onTabUnselected(index: Int) {}
            })
        }
    }

    private fun setupTitleBar() {

        initTitleBar()
        // Throws if initTitleBar did not create a title bar.
        val titleBar = getTitleBar()!!

        titleBar.setTitle(com.rentetia.moduledevices.R.string.m_devices_high_space_video)
        titleBar.rightBtnText.isVisible = true
        // Calls onScrollStopped on the current page if it implements PagerScrollCallbacks, then
        // re-reads its state so that the label switches between edit and finish.
        titleBar.rightBtnText.clickWithTrigger {
            currentFragment()?.run {
                (this as? PagerScrollCallbacks)?.onScrollStopped()
            }
            refreshEditButton()
        }
        titleBar.rightBtnText.setTextColor(
            ContextCompat.getColor(
                titleBar.context,
                com.rentetia.ui.R.color.textNormalColor
            )
        )
        // No fragment exists yet, so the button starts hidden.
        refreshEditButton()
    }

    /**
     * The button is visible only when canScrollBackward returns true; a null page, or one that
     * does not implement the callbacks, hides it. When canScrollForward is true the button shows
     * finish_text in c00C651; otherwise it shows text_edit in textNormalColor.
     */
    private fun refreshEditButton() {
        val scrollAble = currentFragment() as? PagerScrollCallbacks
        getTitleBar()?.rightBtnText?.isVisible = scrollAble?.canScrollBackward() ?: false
        getTitleBar()?.rightBtnText?.run {
            text = getString(
                if (scrollAble?.canScrollForward() == true) {
                    R.string.finish_text
                } else R.string.text_edit
            )
            setTextColor(
                ContextCompat.getColor(
                    this@BoxLocalVideoManagerActivity,
                    if (scrollAble?.canScrollForward() == true) {
                        com.rentetia.ui.R.color.c00C651
                    } else com.rentetia.ui.R.color.textNormalColor
                )
            )
        }
    }

    private class TypefaceProvider : QMUISmoothTagSegment.TypefaceProvider {
        /**
         * A null typeface keeps the default font; only the selected tab is bold.
         */
        override fun getTypeface(): Typeface? = null
        override fun isNormalTabBold(): Boolean = false
        override fun isSelectedTabBold(): Boolean = true
    }

    /**
     * "tabIndex" holds a VideoEnumTab v value, not a position. A missing bundle or key uses
     * DELAY_VIDEO.v.
     */
    private fun restoreTab(bundle: Bundle?) {
        currentTab = indexOfTab(
            bundle?.getInt("tabIndex", VideoEnumTab.DELAY_VIDEO.v)
                ?: VideoEnumTab.DELAY_VIDEO.v
        )
        binding.tabSegment.selectTab(currentTab)
    }

    /**
     * Returns the position of the first tab whose v equals i; an unknown value gives 0.
     */
    private fun indexOfTab(i: Int): Int {
        tabs.forEachIndexed { index, tab ->
            if (i == tab.v) {
                return index
            }
        }
        return 0
    }

    private fun initWindow() {
    }

    private fun currentFragment(): BaseFragment? {
        // Returns null instead of throwing when currentTab lies past the list, for example before
        // the list is filled.
        return if (currentTab < fragments.size) fragments[currentTab] else null
    }

    private fun createFragment(tag: String): BaseFragment {
        // A fragment already registered under this tag is reused. Otherwise a new list fragment
        // gets the intent extras, or an empty bundle, with "tab" set to the tag.
        val fragment = supportFragmentManager.findFragmentByTag(tag)
        return if (fragment == null) {
            val args = this@BoxLocalVideoManagerActivity.intent.extras ?: Bundle()
            args.putString("tab", tag)
            BoxLocalVideoListFragment.newInstance(args)
        } else {
            fragment as BaseFragment
        }
    }
}
