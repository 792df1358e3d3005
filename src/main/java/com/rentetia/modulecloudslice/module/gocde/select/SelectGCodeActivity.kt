/*
 * Lets the user pick a print file from tabbed lists: cloud files, official cuts (only when the
 * device supports it) and their own uploads. initView fills the parallel lists tabs and
 * tabTitleIds from the device info in the intent. onAfterCreate then builds one
 * SelectGCodeListFragment per title and one segment tab per title, and restores the selected tab.
 * The view model holds the current tab index. Tab clicks write to it, and getCurrentFragment and
 * onActivityResult read from it. View-model events drive the loading dialog, the filter dialog and
 * closing the page.
 */
package com.rentetia.modulecloudslice.module.gocde.select

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.rentetia.baselibrary.base.BaseConfigActivity
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.weight.QMUISmoothTagSegment
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.modulecloudslice.R
import com.rentetia.modulecloudslice.module.gocde.filter.SelectGcodeFilterDialogFragment
import com.rentetia.modulecloudslice.module.gocde.list.GCodeStorageActivity
import com.didi.drouter.annotation.Router
import unnamed.DensityUtils2
import unnamed.GCodeSelectViewModel
import unnamed.CouponPagerAdapter
import unnamed.LanguageHelper
import unnamed.LoadingDialog
import unnamed.SelectGcodeBinding
import unnamed.click

/**
 * gcode选择页面
 */
@Router(path = "/slice/gcode/select")
class SelectGCodeActivity : BaseConfigActivity() {

    /**
     * JvmName renames the generated getter so that it does not clash with the explicit
     * getBinding() method; the same applies to viewModel below.
     */
    @get:JvmName("bindingValue") private val binding by lazy { createBinding() }
    private val fragments = ArrayList<BaseFragment>()
    /**
     * Holds TAB entries in display order, parallel to tabTitleIds, so position i in both lists and
     * in fragments refers to the same tab.
     */
    private val tabs = ArrayList<TAB>()
    private val tabTitleIds = ArrayList<Int>()
    @get:JvmName("viewModelValue") private val viewModel by viewModels<GCodeSelectViewModel>()
    private var loadingDialog: LoadingDialog? = null

    fun getBinding(): SelectGcodeBinding {
        return binding
    }

    fun getViewModel(): GCodeSelectViewModel {
        return viewModel
    }


    /**
     * 获取当前展示的fragment
     */
    fun getCurrentFragment(): BaseFragment? {
        // Returns null only when no fragments exist yet. An out-of-range index falls back to the
        // first fragment rather than failing.
        if (fragments.isNotEmpty()) {
            return if (getViewModel().currentTabIndex() in fragments.indices) {
                fragments[getViewModel().currentTabIndex()]
            } else {
                fragments[0]
            }
        }
        return null
    }

    private fun getCurrentTabValue(): Int {
        // Converts the current position into the TAB value. If the index is out of range, it falls
        // back to the default tab value.
        return if (viewModel.currentTabIndex() in tabs.indices) {
            tabs[viewModel.currentTabIndex()].v
        } else {
            getDefaultTabValue()
        }
    }

    /**
     * Does a linear search from a TAB value to its position, with 0 returned when the value is
     * absent. With two tabs [CLOUD, UPLOAD], UPLOAD (2) gives 1, while OFFICIAL (3) is missing and
     * gives 0.
     */
    private fun findTabPosition(tab: Int): Int {
        for ((index, t) in tabs.withIndex()) {
            if (t.v == tab) {
                return index
            }
        }
        return 0
    }

    override fun getLayoutId(): Int {
        return R.layout.m_cs_activity_select_gcode
    }

    override fun setupContentView() {
        // Observers are registered before the content is set, so events from the view model reach
        // a page that is already listening.
        observeViewModel()
        setContentView(binding.root)
    }

    override fun onAfterCreate() {
        // Needs tabs and tabTitleIds to be filled already by initView. The page limit equals the
        // tab count, so every page stays alive while the user switches.
        getBinding().viewPager.offscreenPageLimit = tabs.size
        getBinding().viewPager.setNoScroll(false)
        getBinding().tabSegment.setupWithViewPager(getBinding().viewPager, false)

        val pageAdapter = CouponPagerAdapter(supportFragmentManager, fragments)
        getBinding().viewPager.adapter = pageAdapter
        fragments.clear()
        // Each fragment receives the intent extras plus a "tab" int with its TAB value. A title id
        // that matches none of the branches adds no fragment, which would put fragments out of
        // step with tabs.
        for (title in tabTitleIds) {
            when (title) {
                R.string.m_cs_cloud_g_code -> {
                    fragments.add(
                        SelectGCodeListFragment().apply {
                            arguments = (intent.extras ?: Bundle()).apply {
                                putInt("tab", TAB.CLOUD.v)
                            }
                        }
                    )
                }
                com.rentetia.baselibrary.R.string.official_cut -> {
                    fragments.add(
                        SelectGCodeListFragment().apply {
                            arguments = (intent.extras ?: Bundle()).apply {
                                putInt("tab", TAB.OFFICIAL.v)
                            }
                        }
                    )
                }
                com.rentetia.baselibrary.R.string.text_my_uploads -> {
                    fragments.add(
                        SelectGCodeListFragment().apply {
                            arguments = (intent.extras ?: Bundle()).apply {
                                putInt("tab", TAB.UPLOAD.v)
                            }
                        }
                    )
                }
            }
        }
        // The adapter is notified only after the list has been refilled, so the pager sees the
        // final set of pages.
        pageAdapter.notifyDataSetChanged()

        for (title in tabTitleIds) {
            getBinding().tabSegment.addTab(
                QMUISmoothTagSegment.Tab(resources.getString(title))
            )
        }
        getBinding().tabSegment.notifyDataChanged()

        // Selection is restored after both pages and tabs exist, so the selected index points at a
        // real page.
        restoreSelectedTab(intent.extras)
    }

    override fun initView() {
        val deviceTypeBean = intent?.getSerializableExtra("DeviceTypeInfoBean")
        val deviceInfo = deviceTypeBean as? DeviceTypeInfoBean
        // Missing or unreadable device info is treated like a device without LCD cut support,
        // which gives two tabs instead of three.
        if (deviceInfo == null || !deviceInfo.showLcdCut()) {
            tabs.addAll(arrayListOf(TAB.CLOUD, TAB.UPLOAD))
            tabTitleIds.addAll(
                arrayListOf(
                    R.string.m_cs_cloud_g_code,
                    com.rentetia.baselibrary.R.string.text_my_uploads
                )
            )
        } else {
            tabs.addAll(arrayListOf(TAB.CLOUD, TAB.OFFICIAL, TAB.UPLOAD))
            tabTitleIds.addAll(
                arrayListOf(
                    R.string.m_cs_cloud_g_code,
                    com.rentetia.baselibrary.R.string.official_cut,
                    com.rentetia.baselibrary.R.string.text_my_uploads
                )
            )
        }
        // Passes the device info to the view model even when it is null.
        viewModel.initDeviceTypeInfo(deviceInfo)
        setupTitleBar()
        setupSegmentTabs()
    }


    private fun setupTitleBar() {
        initTitleBar()
        titleBar?.apply {
            setTitle(getString(R.string.m_cs_text_choose_print_file))
            leftBackIcon.setImageResource(com.rentetia.ui.R.mipmap.ic_back_btn)
            leftBackIcon.click { finishOnBackClick(it) }
        }
    }

    private fun setupSegmentTabs() {
        val segmentTabs = getBinding().tabSegment
        segmentTabs.setupWithViewPager(getBinding().viewPager, false)
        segmentTabs.setHasIndicator(true)
        segmentTabs.setMode(0)
        segmentTabs.setIndicatorDrawable(
            ContextCompat.getDrawable(
                segmentTabs.context,
                com.rentetia.baselibrary.R.drawable.bg_indicator_fliter
            )
        )
        // Tab spacing in dp depends on the language: 15 for English, 12 for Spanish and 25
        // otherwise.
        val offset = when {
            LanguageHelper.isEnglish() -> {
                15
            }

            LanguageHelper.isSpanish() -> {
                12
            }

            else -> {
                25
            }
        }.toFloat()
        segmentTabs.setIndicatorBottomOffset(DensityUtils2.dp2px(2.0f))
        segmentTabs.setItemSpaceInScrollMode(DensityUtils2.dp2px(offset))
        segmentTabs.setTabTextSize(DensityUtils2.dp2px(15.0f))
        segmentTabs.setTabSelectTextSize(DensityUtils2.dp2px(16.0f))
        segmentTabs.setPadding(
            DensityUtils2.dp2px(17.0f),
            0,
            DensityUtils2.dp2px(15.0f),
            0
        )
        segmentTabs.setDefaultNormalColor(
            ContextCompat.getColor(
                segmentTabs.context,
                com.rentetia.ui.R.color.textNormalColor
            )
        )
        segmentTabs.setDefaultSelectedColor(
            ContextCompat.getColor(
                segmentTabs.context,
                com.rentetia.ui.R.color.textNormalColor
            )
        )
        // A null typeface keeps the default font; only the selected tab is drawn bold.
        segmentTabs.setTypefaceProvider(object : QMUISmoothTagSegment.TypefaceProvider {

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

        segmentTabs.addOnTabSelectedListener(object : QMUISmoothTagSegment.OnTabSelectedListener {
            override fun onTabSelected(index: Int) {
                // The view model's tab index follows each tab selection, and this is the state
                // that getCurrentFragment and getCurrentTabValue read.
                getViewModel().selectTab(index)
            }

            override fun onTabReselected(index: Int) {
            }

            override fun onDoubleTap(index: Int) {
            }

            override fun onTabUnselected(index: Int) {
            }
        })
    }

    private fun restoreSelectedTab(bundle: Bundle?) {
        // The "tabIndex" extra holds a TAB value, not a position, and findTabPosition converts it.
        // For example, 2 selects UPLOAD at position 1, and a missing extra selects the default
        // cloud tab.
        val tabIndex = (bundle?.getInt("tabIndex", getDefaultTabValue())
            ?: getDefaultTabValue())
        getViewModel().selectTab(findTabPosition(tabIndex))
        getBinding().tabSegment.selectTab(getViewModel().currentTabIndex())
    }


    private fun showFilterDialog() {
        SelectGcodeFilterDialogFragment().show(supportFragmentManager, "filter")
    }

    private fun observeViewModel() {
        // A true value shows the loading dialog and a false value hides it.
        getViewModel().loadingEvent().observe(this) {
            if (it) {
                showLoading()
            } else {
                hideLoading()
            }
        }
        getViewModel().pairEvent().observe(this) { }
        // Any action event closes the page, whatever value it carries.
        getViewModel().actionEvent().observe(this) { handleAction(this) }
        getViewModel().showFilterEvent().observe(this) { showFilterDialog() }
    }

    private fun showLoading() {
        // The loading dialog is created once and then reused. It can be dismissed with back, but
        // not by tapping outside.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this)
            loadingDialog?.apply {
                setCancelable(true)
                setCanceledOnTouchOutside(false)
            }
        }
        loadingDialog?.show()
    }

    private fun hideLoading() {
        loadingDialog?.dismiss()
    }

    /** An action the view model asks of the page: the pick is done and the page closes. */
    private fun handleAction(activity: Activity) {
        activity.finish()
    }

    private fun createBinding(): SelectGcodeBinding {
        return SelectGcodeBinding.inflate(layoutInflater)
    }

    private fun finishOnBackClick(it: AppCompatImageView) {
        finish()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that are not RESULT_OK are dropped and never reach a fragment.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        // For this request the pager first switches to the upload tab, unless it is already
        // current, and then forwards the result.
        if (requestCode == 1123) {
            if (getCurrentTabValue() != TAB.UPLOAD.v) {
                viewModel.selectTab(findTabPosition(TAB.UPLOAD.v))
                getBinding().tabSegment.selectTab(getViewModel().currentTabIndex())
                getBinding().tabSegment.notifyDataChanged()
            }
            getCurrentFragment()?.onActivityResult(requestCode, resultCode, data)
        } else {
            // Other request codes go to whichever fragment is current, without changing the tab.
            getCurrentFragment()?.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroy() {
        // Dismisses any loading dialog that is still showing before the activity is torn down.
        hideLoading()
        super.onDestroy()
    }

    /**
     * The v values 1 to 3 are the ints passed as the "tab" fragment argument and read from the
     * "tabIndex" extra.
     */
    enum class TAB(val v: Int, val tag: String) {
        CLOUD(1, "cloud"),
        UPLOAD(2, "upload"),
        OFFICIAL(3, "official")
    }

    companion object {
        @JvmStatic
        fun getDefaultTabValue() = GCodeStorageActivity.TAB.CLOUD.v
    }

}
