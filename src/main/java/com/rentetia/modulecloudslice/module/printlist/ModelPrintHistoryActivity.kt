/*
 * Hosts a tabbed print-history screen whose pager shows a printed-job list and one or two routed
 * video lists, with the last tab offered only before a fixed deadline. initView fills the parallel
 * tabs and tabTitles lists, then creates fragments or reuses them by tag. It loads the adapter and
 * tab segment, then restores the selected tab from the intent's "tabIndex". currentTab is the
 * shared index into tabs and fragments; selecting a tab updates it first, then the edit button and
 * filter row are redrawn from the current fragment's PagerScrollCallbacks state. Fragments can
 * post bundles with Action "update" to refresh those controls.
 */
package com.rentetia.modulecloudslice.module.printlist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.weight.QMUISmoothTagSegment
import com.didi.drouter.annotation.Router

import java.util.Calendar

import unnamed.AnalyticsTracker
import unnamed.CouponPagerAdapter
import unnamed.DensityUtils2
import unnamed.PagerScrollCallbacks
import com.didi.drouter.api.DRouter
import unnamed.SharePanelPresenter
import unnamed.UserStateManager
import unnamed.SliceLayoutBinding
import unnamed.clickWithTrigger

@Router(path = "/print/history/list")
class ModelPrintHistoryActivity : BaseActivity() {

    /**
     * v is the value looked up through the intent's "tabIndex"; tag is the fragment-manager tag
     * and is also sent to the video list as "tab".
     */
    enum class TAB(val v: Int, val tag: String)  {
        PRINTED(0, "printed"),

        DELAY_VIDEO(1, "delayVideo"),

        PLAY_BACK_VIDEO(2, "playBack")
    }


    /**
     * Lazy, so the binding is inflated on first access by setupContentView and reused by initView.
     */
    val binding by lazy { inflateBinding(this) }

    /**
     * tabs, tabTitles and fragments are filled in the same order, so one pager position indexes
     * all three.
     */
    private val tabs = arrayListOf<TAB>()

    private val tabTitles = ArrayList<Int>()

    private val fragments = arrayListOf<BaseFragment>()

    /**
     * Pager position of the selected tab, not a TAB.v value.
     */
    private var currentTab = 0


    /**
     * Tells the current fragment through onScrollStopped, then redraws the button from the
     * fragment's new state.
     */
    private fun onEditToggleClick(v: AppCompatTextView) {
        val currentFragment = currentFragment
        if (currentFragment is PagerScrollCallbacks) {
            currentFragment.onScrollStopped()
        }
        updateEditButton()
        AnalyticsTracker.instance().track("2")

    }

    /**
     * Maps a TAB.v to its position in tabs; an unknown value, e.g. 2 when the play-back tab was
     * not added, falls back to position 0.
     */
    private fun findTabPosition(indexV: Int) : Int{
        tabs.forEachIndexed { index, tab ->
            if (tab.v == indexV){
                return index
            }
        }
        return 0
    }

    private fun initTitleBar2() {
        initTitleBar()
        // titleBar is expected to be set by initTitleBar just above, hence the non-null assertion.
        titleBar!!.apply {
            setTitle(R.string.text_prints)
            rightBtnText.clickWithTrigger { onEditToggleClick(it) }
            rightBtnText.setTextColor(ContextCompat.getColor(context, com.rentetia.ui.R.color.textNormalColor))
            // Runs before any fragment exists, so currentFragment is null and the button starts
            // hidden with the edit text.
            updateEditButton()
            setLeftClickListener {
                AnalyticsTracker.instance().track("1")
                onBackPressed()
            }
        }
    }

    override fun getLayoutId(): Int = com.rentetia.modulecloudslice.R.layout.m_cs_activity_print_history

    override fun setupContentView() {
        setContentView(binding.root)
    }
    
    /**
     * "update" actions drive the title-bar and filter controls, with "updateEdit" checked before
     * "updateFilter"; other non-blank actions go to postMessage and blank or missing ones to the
     * base class.
     */
    override fun postBundleToFragments(bundle: Bundle) {
        val action = bundle.getString("Action")
        when {
            action == "update" -> {
                if (bundle.containsKey("updateEdit")) {
                    updateEditButton()
                } else if (bundle.containsKey("updateFilter")) {
                    updateFilterState(bundle.getBoolean("updateFilter"))
                } else {
                    postMessage(action, bundle)
                }
            }
            action.isNullOrBlank() -> {
                super.postBundleToFragments(bundle)
            }
            else -> {
                postMessage(action, bundle)
            }
        }
    }

    override fun initView() {
        initTitleBar2()
        // The segment is bound to the pager here, before any tab or fragment is added.
        initTabSegment()
        tabs.add(TAB.PRINTED)
        tabs.add(TAB.DELAY_VIDEO)
        tabTitles.add(com.rentetia.ui.R.string.m_devices_task_title)
        tabTitles.add(R.string.m_devices_title_video_delay)
        
        if (isBeforeDeadline()) {
            tabs.add(TAB.PLAY_BACK_VIDEO)
            tabTitles.add(R.string.m_devices_play_back_video)
        }
        // Keeps every page's fragment alive, e.g. a limit of 3 when the play-back tab is shown.
        binding.viewPager.offscreenPageLimit = tabs.size
        
        val pagerAdapter = CouponPagerAdapter(supportFragmentManager, fragments)
        binding.viewPager.adapter = pagerAdapter
        
        fragments.clear()
        tabs.forEach { tab ->
            when (tab) {
                TAB.PRINTED -> {
                    // A fragment already registered under the tag, e.g. after recreation, is
                    // reused instead of being built again.
                    fragments.add(createPrintedFragment(TAB.PRINTED.tag))
                }
                TAB.DELAY_VIDEO -> {
                    createVideoFragment(TAB.DELAY_VIDEO.tag)?.let {
                        fragments.add(it)
                    }
                }
                TAB.PLAY_BACK_VIDEO -> {
                    createVideoFragment(TAB.PLAY_BACK_VIDEO.tag)?.let {
                        fragments.add(it)
                    }
                }
            }
        }
        pagerAdapter.notifyDataSetChanged()
        tabTitles.forEach {
            binding.tabSegment.addTab(QMUISmoothTagSegment.Tab(getString(it)))
        }
        binding.tabSegment.notifyDataChanged()
        

        // Runs last because findTabPosition and currentFragment read the filled tabs and
        // fragments.
        restoreCurrentTab(intent.extras)
        
        binding.filterView.clickWithTrigger {
            onFilterClick(it)
        }
    }
    
    /**
     * Only the printed-list fragment opens a filter dialog; on other tabs the click is only
     * tracked.
     */
    private fun onFilterClick(it: View) {
        AnalyticsTracker.instance().track("3")
        val currentFragment = currentFragment
        if (currentFragment is ModelPrintedListFragment) {
            currentFragment.showFilterDialog()
        }
    }
    
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A result handled by the share panel is not passed on to the base class.
        if (!SharePanelPresenter.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Null when currentTab is past the end of fragments, e.g. before initView fills them.
     */
    val currentFragment: BaseFragment?
        get() = if (currentTab < fragments.size) fragments[currentTab] else null

    fun createPrintedFragment(
        tag: String
    ): BaseFragment {
        val fragment = supportFragmentManager.findFragmentByTag(tag)
        return (fragment as BaseFragment?) ?: run {
            val extras = intent.getBundleExtra("tabExtraData")
            // Missing extras or a missing key both give filter status 0.
            val filterStatus = extras?.getInt("filterStatus", 0) ?: 0
            ModelPrintedListFragment.newInstance(filterStatus)
        }
    }

    fun createVideoFragment(
        tag: String
    ): BaseFragment? {
        val fragment = supportFragmentManager.findFragmentByTag(tag)
        if (fragment == null) {
            var f: BaseFragment? = null
            // The activity's extras, or an empty bundle, are sent with the tag under "tab".
            val bundle = (intent.extras ?: Bundle()).also { it.putString("tab", tag) }
            // The router hands the created fragment back through the callback
            DRouter.build("/cloud/video/list")
                .putExtras(bundle)
                .start(this) {
                    val f0 = it.fragment as? BaseFragment
                    f = f0
                }
            // f holds whatever BaseFragment the callback assigned, or null if none was delivered,
            // in which case initView adds no page for this tab.
            return f
        } else {
            return fragment as BaseFragment
        }
    }


    private fun restoreCurrentTab(bundle: Bundle?) {
        // An absent bundle or key falls back to the PRINTED value.
        currentTab = findTabPosition(bundle?.getInt("tabIndex", TAB.PRINTED.v) ?: TAB.PRINTED.v)
        updateFilterVisibility()
        binding.tabSegment.selectTab(currentTab)
    }

    // The play-back tab is only offered before 1 August 2025
    fun isBeforeDeadline(): Boolean {
        // Compares the current instant with local midnight of the deadline day, with milliseconds
        // zeroed so the boundary is exact.
        val nowDate: Calendar = Calendar.getInstance()
        val deadline: Calendar = Calendar.getInstance()
        deadline.set(2025, Calendar.AUGUST, 1, 0, 0, 0)
        deadline.set(Calendar.MILLISECOND, 0)
        return nowDate.before(deadline)
    }

    private fun updateEditButton() {
        val currentFragment = currentFragment
        val scr = currentFragment as? PagerScrollCallbacks
        // The button shows only when the fragment can scroll backward, and reads "finish" in the
        // primary colour when it can scroll forward; a fragment without PagerScrollCallbacks hides
        // it.
        val showFinish = scr?.canScrollForward() == true
        val showEdit = scr?.canScrollBackward() == true
        val rightBtn = titleBar?.rightBtnText
        rightBtn?.text = getString(if (showFinish) R.string.finish_text else R.string.text_edit)
        rightBtn?.visibility = if (showEdit) View.VISIBLE else View.GONE
        val textColor = ContextCompat.getColor(
            this,
            if (showFinish) com.rentetia.ui.R.color.dn_btn_primary_color else com.rentetia.ui.R.color.textNormalColor
        )
        rightBtn?.setTextColor(textColor)
        updateFilterVisibility()
    }
    
    fun updateFilterVisibility() {
        // The filter shows on the printed tab only while its fragment can't scroll forward, is
        // hidden on video tabs, and is shown when currentTab is past tabs.
        val shouldShowFilter = if (currentTab < tabs.size) {
            if (tabs[currentTab] == TAB.PRINTED) {
                val currentFragment = currentFragment
                val scr = currentFragment as? PagerScrollCallbacks
                scr?.canScrollForward() != true
            } else {
                false
            }
        } else {
            true
        }
        binding.filterGroup.visibility = if (shouldShowFilter) View.VISIBLE else View.GONE
    }
    
    /**
     * Always shows the row and marks button and label as selected while filtered results are
     * showing.
     */
    fun updateFilterState(showingFilteredResult: Boolean) {
        binding.filterGroup.visibility = View.VISIBLE
        binding.filterBtn.isSelected = showingFilteredResult
        binding.filterTv.isSelected = showingFilteredResult
    }
    
    fun initTabSegment() {
        // Passing false leaves swiping between pages enabled.
        binding.viewPager.setNoScroll(false)
        binding.tabSegment.setupWithViewPager(binding.viewPager, false)
        binding.tabSegment.setHasIndicator(true)
        binding.tabSegment.setMode(0)
        binding.tabSegment.setIndicatorDrawable(ContextCompat.getDrawable(binding.tabSegment.context, R.drawable.bg_indicator_fliter))
        binding.tabSegment.setIndicatorBottomOffset(DensityUtils2.dp(12f))
        binding.tabSegment.setItemSpaceInScrollMode(DensityUtils2.dp(30f))
        binding.tabSegment.setTabTextSize(DensityUtils2.dp(16f))
        binding.tabSegment.setTabSelectTextSize(DensityUtils2.dp(16f))
        binding.tabSegment.setPadding(DensityUtils2.dp(15f), 0, DensityUtils2.dp(15f), 0)
        binding.tabSegment.setDefaultNormalColor(ContextCompat.getColor(this, com.rentetia.ui.R.color.textEmptyColor))
        binding.tabSegment.setDefaultSelectedColor(ContextCompat.getColor(this, com.rentetia.ui.R.color.textNormalColor))

        binding.tabSegment.setTypefaceProvider(TabTypefaceProvider())

        binding.tabSegment.addOnTabSelectedListener(object : QMUISmoothTagSegment.OnTabSelectedListener {
            override fun onTabSelected(index: Int) {
                // The index must be stored first, since both refreshes read currentFragment.
                setCurrentTab(index)
                refreshFilterVisibility()
                refreshEditButton()

                UserStateManager.trackEvent(
                    "personal_print_record_click",
                    tabName = (index + 1).toString()
                )
            }

            override fun onDoubleTap(index: Int) {
            }

            override fun onTabReselected(index: Int) {
            }

            override fun onTabUnselected(index: Int) {
            }

        })
    }

    private fun setCurrentTab(index: Int) {
        currentTab = index
    }

    private fun refreshFilterVisibility() {
        updateFilterVisibility()
    }

    private fun refreshEditButton() {
        updateEditButton()
    }
}

/**
 * Inflates SliceLayoutBinding with an inflater taken from the given context.
 */
private fun inflateBinding(context: Context) = SliceLayoutBinding.inflate(LayoutInflater.from(context))
