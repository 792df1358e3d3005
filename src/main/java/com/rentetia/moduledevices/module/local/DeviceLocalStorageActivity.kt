/*
 * Hosts a title-bar tab strip over a pager of file-list pages, with one page for local files and
 * one for USB files, or only the local page when the launching intent's "type" is the
 * space-manager form. Creating the tab strip from initView fills tabSegment, and onAfterCreate
 * then builds one DeviceLocalFileLIstFragment per entry in tabs. It adds the tab titles in the
 * same order and selects the tab named by the "tabIndex" extra. Each tab change or manage tap
 * calls updateActionState, which sets the right title-bar button's visibility and its batch-delete
 * or cancel label.
 */
package com.rentetia.moduledevices.module.local

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.rentetia.baselibrary.base.BaseConfigActivity
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.weight.QMUISmoothTagSegment
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import unnamed.CouponPagerAdapter
import unnamed.DensityUtils2
import unnamed.MDevicesActivityLocalStorageBinding
import unnamed.clickWithTrigger

/**
 * content:本地设备-本地&USB文件
 */
class DeviceLocalStorageActivity : BaseConfigActivity() {

    lateinit var mDataBind: MDevicesActivityLocalStorageBinding

    /**
     * One page per entry in tabs, in the same order, so a tab position doubles as an index into
     * this list.
     */
    private val fragments = ArrayList<BaseFragment>()
    /**
     * Order here sets the tab positions, and space-manager mode cuts the list down to LOCAL alone.
     */
    private val tabs = arrayListOf(TAB.LOCAL, TAB.USB)
    private val tabTitles = arrayListOf(R.string.m_devices_text_loacl, R.string.m_devices_text_usb)
    /**
     * Position in tabs, not a TAB.v value; tab selection and showTabByValue keep it current.
     */
    private var currentTabIndex = 0
    /**
     * Stays null until createTabSegment runs; every use goes through ?. so calls made before then
     * do nothing.
     */
    private var tabSegment: QMUISmoothTagSegment? = null
    /**
     * Read from the "data" extra; it stays null when the extra is missing or of another type.
     */
    private var deviceBoxInfo:DeviceBoxInfoBean? = null

    companion object{
        @JvmStatic
        fun getDefaultTabValue(): Int {
            // Returns a TAB.v value (1), not a tab position.
            return TAB.LOCAL.v
        }
    }
    override fun setupContentView() {
        mDataBind = MDevicesActivityLocalStorageBinding.inflate(layoutInflater)
        setContentView(mDataBind.root)
    }

    override fun getLayoutId(): Int {
        return R.layout.m_devices_activity_local_storage
    }

    override fun onAfterCreate() {
        val intent = this.intent
        deviceBoxInfo = intent?.getSerializableExtra("data") as? DeviceBoxInfoBean
        // 初始化当前页面
        mDataBind.viewPager.offscreenPageLimit = tabs.size
        mDataBind.viewPager.setNoScroll(true)
        tabSegment?.setupWithViewPager(mDataBind.viewPager,false)
        val adapter = CouponPagerAdapter(supportFragmentManager, fragments)
        mDataBind.viewPager.adapter = adapter
        fragments.clear()
        // Space-manager mode offers only the local tab, so the tab list and the title list are
        // trimmed together to keep them aligned.
        if (isSpaceManagerMode()){
            tabs.clear()
            tabs.add(TAB.LOCAL)
            tabTitles.clear()
            tabTitles.add(R.string.m_devices_text_loacl)
        }
        // 初始化DeviceLocalFileLIstFragment
        tabs.forEach { tab ->
            val fragment = DeviceLocalFileLIstFragment().apply {
                arguments = intent.extras
                arguments?.putString("tab",tab.tag)
            }
            fragments.add(fragment)
        }

        adapter.notifyDataSetChanged()
        // Titles are added in tab order so segment index i shows fragments[i].
        tabTitles.forEach {
            tabSegment?.addTab(QMUISmoothTagSegment.Tab(resources.getString(it)))
        }
        tabSegment?.notifyDataChanged()
        restoreTabSelection(intent.extras)

    }

    private fun restoreTabSelection(bundle: Bundle?) {
        // The "tabIndex" extra carries a TAB.v value; a missing bundle or key falls back to LOCAL
        // (1).
        val tabValue = bundle?.getInt("tabIndex", getDefaultTabValue()) ?: getDefaultTabValue()
        showTabByValue(tabValue)
    }
    private fun showTabByValue(tabValue: Int) {
        // Maps the value to a position; value 2 gives index 1 normally, but in space-manager mode
        // tabs is [LOCAL], the lookup returns -1, and the index becomes 0.
        currentTabIndex = tabs.indexOfFirst { tab -> tab.v == tabValue }.takeIf { inde ->
            inde!= -1
        }?:0
        tabSegment?.selectTab(currentTabIndex)
    }
    override fun initView() {
        initTopBar()
    }

    private fun initTopBar() {
        this.initTitleBar()
        this.titleBar?.run {
            this.leftBackIcon.setImageResource(com.rentetia.ui.R.mipmap.ic_back_btn)
            this.leftBackIcon.clickWithTrigger { onBackClicked() }
            this.contentLayout.visibility = View.VISIBLE
            // The tab strip replaces the title text in the bar's content area on a transparent
            // background.
            val view = this@DeviceLocalStorageActivity.createTabSegment(this.contentLayout)
            if (view != null) {
                this.contentLayout.setBackgroundResource(com.rentetia.ui.R.color.transparent)
                this.contentLayout.addView(view)
            }
            this.rightBtnText.setTextColor(ContextCompat.getColor(this@DeviceLocalStorageActivity, com.rentetia.ui.R.color.textNormalColor))
            // The right button toggles batch-delete mode on the current page.
            this.rightBtnText.clickWithTrigger { onManageClicked() }
            updateActionState()
        }
    }

    /**
     * Returns null when the index is past the page list or the page is of another type.
     */
    fun getCurrentFileListFragment(): DeviceLocalFileLIstFragment? {
        if (currentTabIndex < fragments.size) {
            return fragments[currentTabIndex] as? DeviceLocalFileLIstFragment
        }
        return null
    }

    private fun onBackClicked() {
        finish()
    }
    private fun isSpaceManagerMode(): Boolean {
        // The default is SETTING, so only an explicit SPACE_MANAGER value (3) turns this mode on.
        return intent.getIntExtra("type", DevicesLocalFileForm.SETTING.v) == DevicesLocalFileForm.SPACE_MANAGER.v
    }
    fun updateActionState() {
        // An index outside tabs is treated as the LOCAL tab.
        val currentTab = if (tabs.size > currentTabIndex && currentTabIndex >= 0) {
            tabs[currentTabIndex]
        } else {
            TAB.LOCAL
        }
        this.titleBar?.rightBtnText?.run {
            var showManage = false
            // Manage is offered only on a non-USB tab whose device box info is present and reports
            // isHighSpeed or isNebula; otherwise the button is hidden.
            if (currentTab != TAB.USB) {
                deviceBoxInfo?.let {
                    showManage = it.isHighSpeed()||it.isNebula()
                }
            }
            this.visibility = if (showManage) View.VISIBLE else View.GONE
        }
        this.titleBar?.rightBtnText?.run {
            val currentFileListFragment = getCurrentFileListFragment()
            // The label shows cancel while the current page is editing, otherwise batch delete.
            val cancelText = if(currentFileListFragment?.isEditing() == true) {
                getString(com.rentetia.ui.R.string.cancel_text)
            }else{
                getString(com.rentetia.baselibrary.R.string.batch_delete)
            }
            this.text = cancelText
        }

    }

    private fun onManageClicked() {
        // The page toggles its own state first, so the label refresh that follows reads the new
        // isEditing value.
        this.getCurrentFileListFragment()?.updateRefreshState()
        updateActionState()
    }

    private fun notifyTabChanged() {
        updateActionState()
    }

    fun createTabSegment(parent: View): View {
        tabSegment = QMUISmoothTagSegment(this).apply {

            // Wraps its width (-2) and matches the parent's height (-1), is centred between the
            // parent's start and end, and has 50dp side margins; constrainedWidth keeps wide tabs
            // within those margins.
            val params = ConstraintLayout.LayoutParams(-2, -1).apply {
                val horizontalMargin = DensityUtils2.dp2px(50f)
                this.setMargins(horizontalMargin,0,horizontalMargin,0)
                this.constrainedWidth = true
                this.startToStart = parent.id
                this.endToEnd = parent.id
            }

            this.setBackgroundResource(com.rentetia.ui.R.color.transparent)
            this.setHasIndicator(true)
            this.setMode(0)
            this.setLayoutParams(params)
            this.setItemSpaceInScrollMode(DensityUtils2.dp2px(20f))
            this.setIndicatorBottomOffset(DensityUtils2.dp2px(12f))
            this.setIndicatorDrawable(ContextCompat.getDrawable(this@DeviceLocalStorageActivity, com.rentetia.baselibrary.R.drawable.bg_indicator_fliter))
            this.setHasIndicator(true)
            //设置字体大小
            this.setTabTextSize(DensityUtils2.dp2px(16f))
            //设置默认色
            this.setDefaultNormalColor(ContextCompat.getColor(this@DeviceLocalStorageActivity, com.rentetia.ui.R.color.textEmptyColor))
            // 设置选中色
            this.setDefaultSelectedColor(ContextCompat.getColor(this@DeviceLocalStorageActivity, com.rentetia.ui.R.color.textNormalColor))
            //设置字体粗细
            this.setTypefaceProvider(TabTypefaceProvider())
            // 修改tab
            this.addOnTabSelectedListener(object : QMUISmoothTagSegment.OnTabSelectedListener {
                override fun onDoubleTap(index: Int) {}
                override fun onTabReselected(index: Int) {}
                override fun onTabSelected(index: Int) {
                    // Stores the new position before refreshing, because updateActionState reads
                    // currentTabIndex.
                    currentTabIndex = index
                    notifyTabChanged()
                }

                override fun onTabUnselected(index: Int) {}

            })
        }


        return tabSegment!!
    }

    /**
     * v is the value expected in the "tabIndex" extra, and tag is passed to each page as its "tab"
     * argument.
     */
    enum class TAB(val v: Int, val tag: String) {
        LOCAL(1, "pFileList"),
        USB(2, "uFileList")
    }
}
