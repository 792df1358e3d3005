/*
 * Shows G-code files in a tab pager with cloud, official and upload tabs; the official tab is left
 * out when pageCode is 49. initView fills the parallel tabs and tabTitleIds lists, starts
 * DeviceTypePresenter and sets up the toolbar and tab strip. onAfterCreate then builds one
 * fragment and one tab per title, so it needs initView to run first. currentTabIndex is a position
 * in these lists, while tab extras and findTabPosition use TAB.v values. Add-file results,
 * edit-mode toggles and membership promotion refreshes are routed from here to the fragments.
 */
package com.rentetia.modulecloudslice.module.gocde.list

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.base.BaseConfigActivity
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.helper.VipAbtestEntry
import com.rentetia.baselibrary.weight.QMUISmoothTagSegment
import com.rentetia.cloudslice.model.bean.SimpleDeviceTypeEntity
import com.rentetia.model.bean.SimpleModelInfo
import com.rentetia.modulecloudslice.R
import com.rentetia.modulecloudslice.module.gocde.filter.GcodeRecordFilterDialogFragment
import com.rentetia.modulecloudslice.module.gocde.list.devices.GCodeListFragment
import com.rentetia.modulecloudslice.module.gocde.upload.GCodeUploadListFragment
import com.rentetia.modulecloudslice.module.upload.AddGCodeActivity
import com.didi.drouter.annotation.Router
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import unnamed.ActivityMyStorageBinding
import unnamed.AnalyticsTracker
import unnamed.AppConfig2
import unnamed.CloudPrintHelper
import unnamed.CouponPagerAdapter
import unnamed.DensityUtils2
import unnamed.DeviceFilterViewModel
import unnamed.DeviceStateListener
import unnamed.DeviceTypeView
import unnamed.DeviceTypePresenter
import unnamed.LanguageHelper
import unnamed.LoadingDialog
import unnamed.LoginManager
import unnamed.PageTypeChecks
import unnamed.RouteNavigator
import unnamed.SensorsTracker
import unnamed.VipTipsData
import unnamed.VipTipsHelper
import unnamed.clickWithTrigger

/**
 * DRouter maps this path to the activity.
 */
@Router(path = "/slice/gcode/storage")
class GCodeStorageActivity : BaseConfigActivity(), DeviceTypeView {

    /**
     * Falls back to 39 when the extra or the intent is missing. It decides the tab set (49 drops
     * OFFICIAL), whether the edit icon exists (not canvas or cover), and whether the add button
     * can show (not canvas or template).
     */
    private val pageCode by lazy {
        intent?.getIntExtra("pageCode", 39) ?: 39
    }

    /**
     * Null when no ModelInfo extra was passed; openAddGCode uses its id as the prefix.
     */
    private val modelInfo by lazy {
        intent?.getSerializableExtra("ModelInfo") as SimpleModelInfo<SimpleUserInfo>?
    }

    /**
     * Assigned in initView before the cloudModeLive observer is registered, because that observer
     * reads it.
     */
    override lateinit var presenter: DeviceStateListener

    /**
     * A position in tabs and fragments, not a TAB.v value; it indexes fragments in
     * onActivityResult.
     */
    private var currentTabIndex: Int = 0
    private var loadingDialog: LoadingDialog? = null

    /**
     * Set only when setupToolbar installs the edit icon; without it, updateEditAndAddButtons
     * leaves the right icon alone.
     */
    private var hasEditButton = false
    /**
     * Last tips applied; refreshMembership compares against it to skip repeated refreshes and
     * impressions.
     */
    var membershipPromotion: VipTipsData? = null
        private set
    /**
     * Stored by updateEditAndAddButtons and ANDed into every later updateAddButton call.
     */
    private var showAddButton = true

    /**
     * fragments, tabs and tabTitleIds are parallel: the same index is the same tab in all three.
     */
    private val fragments = ArrayList<BaseFragment>() // 存储 Fragment
    private val tabs = ArrayList<TAB>() // 存储TAB顺序
    private val tabTitleIds = ArrayList<Int>() // 存储TAB标题IDS
    val viewModel: DeviceFilterViewModel by viewModels()
    val binding: ActivityMyStorageBinding by lazy { ActivityMyStorageBinding.inflate(layoutInflater) }
    val newCutGuide: CloudPrintHelper by lazy { CloudPrintHelper() }

    override val hostContext: Context
        get() = this

    override fun getLayoutId() = R.layout.m_cs_activity_my_storage

    override fun setupContentView() {
        setContentView(binding.root)
    }

    /**
     * The edit icon starts GONE; updateEditAndAddButtons shows it later. A click sends an
     * editListChange bundle through postBundleToFragments, which matches neither intercepted key,
     * so the base class handles it.
     */
    private fun setupToolbar() {
        initTitleBar()
        titleBar?.run {
            setTitle(com.rentetia.cloudslice.R.string.e_cs_text_print_file)
            leftBackIcon.setImageResource(com.rentetia.ui.R.mipmap.ic_back_btn)
            leftBackIcon.clickWithTrigger { finish() }

            if (!PageTypeChecks.isCanvasPageType(pageCode) && !PageTypeChecks.isCoverPageType(pageCode)) {
                hasEditButton = true
                rightBtnIcon.visibility = View.GONE
                titleBar?.rightBtnIcon?.setImageResource(com.rentetia.ui.R.drawable.ic_edit_icon)
                rightBtnIcon.clickWithTrigger {
                    val bundle = Bundle()
                    bundle.putInt("hashCode", this.hashCode())
                    bundle.putBoolean("editListChange", true)
                    postBundleToFragments(bundle)
                }

            }
        }
    }

    /**
     * setupWithViewPager gets false, and onAfterCreate adds the tabs by hand in tabTitleIds order.
     */
    private fun setupTabSegment() {
        binding.tabSegment.apply {
            setupWithViewPager(binding.viewPager, false)
            setHasIndicator(true)
            setMode(0)
            setIndicatorDrawable(ContextCompat.getDrawable(context, com.rentetia.baselibrary.R.drawable.bg_indicator_fliter))

            // The medium-spacing check runs first and wins over the small one; languages matching
            // neither get 25dp.
            val itemSpace = when {
                LanguageHelper.useMediumTabSpacing() -> 15f
                LanguageHelper.useSmallTabSpacing() -> 12f
                else -> 25f
            }

            setIndicatorBottomOffset(DensityUtils2.dp2px(2f))
            setItemSpaceInScrollMode(DensityUtils2.dp2px(itemSpace))
            setTabTextSize(DensityUtils2.dp2px(15f))
            setTabSelectTextSize(DensityUtils2.dp2px(16f))

            setPadding(DensityUtils2.dp2px(17f), 0, DensityUtils2.dp2px(15f), 0)

            setDefaultNormalColor(ContextCompat.getColor(context, com.rentetia.ui.R.color.textNormalColor))
            // Normal and selected colours are the same, so a selected tab stands out only by the
            // indicator, its 16dp bold text against 15dp regular, and TabTypefaceProvider.
            setDefaultSelectedColor(ContextCompat.getColor(context, com.rentetia.ui.R.color.textNormalColor))
            setTypefaceProvider(TabTypefaceProvider())

            addOnTabSelectedListener(object : QMUISmoothTagSegment.OnTabSelectedListener {
                override fun onDoubleTap(index: Int) {
                }

                override fun onTabReselected(index: Int) {
                }

                // Keeps currentTabIndex in step with taps and swipes, so results reach the
                // fragment on screen.
                override fun onTabSelected(index: Int) {
                    currentTabIndex = index
                }

                override fun onTabUnselected(index: Int) {
                }

            })
        }
    }

    /**
     * isShowAddBtn is stored in showAddButton and isShowEditBtn is passed as the argument, so the
     * add button ends up visible only when both are true.
     */
    fun updateEditAndAddButtons(isShowEditBtn: Boolean, isShowAddBtn: Boolean) {
        if (hasEditButton) {
            titleBar?.rightBtnIcon?.visibility = if (isShowEditBtn) View.VISIBLE else View.GONE
        }

        showAddButton = isShowAddBtn

        updateAddButton(isShowEditBtn)
    }

    /**
     * The config check runs first and hides the button whatever the flags say. Otherwise it shows
     * only outside canvas and template pages, when the argument and the stored showAddButton are
     * both true.
     */
    fun updateAddButton(isShowAddBtn: Boolean) {
        val isGcodeStorageEnable = AppConfig2.isGcodeStorageEnable()
        if (!isGcodeStorageEnable) {
            binding.addButton.visibility = View.GONE
            return
        }

        binding.addButton.visibility = if (
            !PageTypeChecks.isCanvasPageType(pageCode) &&
            !PageTypeChecks.isTemplatePageType(pageCode) &&
            isShowAddBtn &&
            showAddButton
        ) View.VISIBLE else View.GONE
    }

    /**
     * offscreenPageLimit equals the tab count (3, or 2 for pageCode 49), so every page stays
     * alive. fragments is cleared and rebuilt after the adapter is created, then
     * notifyDataSetChanged is called.
     */
    override fun onAfterCreate() {
        binding.viewPager.offscreenPageLimit = tabs.size
        binding.viewPager.setNoScroll(false)
        val adapter = CouponPagerAdapter(supportFragmentManager, fragments)
        binding.viewPager.adapter = adapter
        fragments.clear()
        // Only these three title ids produce a fragment. Each fragment gets a copy of the intent
        // extras; cloud and official differ only by netType 1 or 2, and upload gets no netType.
        tabTitleIds.forEach { tabTitleId ->
            when (tabTitleId) {
                // cloud
                R.string.m_cs_cloud_g_code -> {
                    val _fragment = GCodeListFragment.newInstance().apply {
                        val bundle = Bundle()
                        val extras = intent.extras
                        if (extras != null) bundle.putAll(extras)
                        bundle.putInt("netType", 1)
                        arguments = bundle
                    }
                    fragments.add(_fragment)
                }

                // official
                com.rentetia.baselibrary.R.string.official_cut -> {
                    val _fragment = GCodeListFragment.newInstance().apply {
                        val bundle = Bundle()
                        val extras = intent.extras
                        if (extras != null) bundle.putAll(extras)
                        bundle.putInt("netType", 2)
                        arguments = bundle
                    }
                    fragments.add(_fragment)
                }

                // upload
                com.rentetia.baselibrary.R.string.text_my_uploads -> {
                    val _fragment = GCodeUploadListFragment().apply {
                        val bundle = Bundle()
                        val extras = intent.extras
                        if (extras != null) bundle.putAll(extras)
                        arguments = bundle
                    }
                    fragments.add(_fragment)
                }
            }
        }
        adapter.notifyDataSetChanged()

        // Tabs are added after the fragments and in the same order, so tab position i shows
        // fragments[i].
        tabTitleIds.forEach { tabTitleId ->
            binding.tabSegment.addTab(QMUISmoothTagSegment.Tab(resources.getString(tabTitleId)))
        }
        binding.tabSegment.notifyDataChanged()

        selectTabFromBundle(intent.extras)
    }

    /**
     * tabIndex holds a TAB.v value. With pageCode 49, tabs are [CLOUD, UPLOAD], so tabIndex 2
     * selects position 1, and tabIndex 3 (OFFICIAL, absent) falls back to position 0. A missing
     * bundle or key uses CLOUD's value 1, which is position 0.
     */
    fun selectTabFromBundle(bundle: Bundle?) {
        currentTabIndex = findTabPosition(
            if (bundle != null) bundle.getInt("tabIndex", defaultTabValue()) else defaultTabValue()
        )
        binding.tabSegment.selectTab(currentTabIndex)
    }

    /**
     * gotoAdd and notifyEditBtn are handled here and not forwarded; any other bundle goes to the
     * base implementation.
     */
    override fun postBundleToFragments(bundle: Bundle) {
        if (bundle.containsKey("gotoAdd")) {
            openAddGCode()
            return
        }

        if (bundle.containsKey("notifyEditBtn")) {
            val showEditBtn = bundle.getBoolean("notifyEditBtn")
            // True means the list is in edit mode, so the icon becomes "done"; false restores the
            // edit icon.
            titleBar?.rightBtnIcon?.setImageResource(if (showEditBtn) com.rentetia.ui.R.drawable.ic_done else com.rentetia.ui.R.drawable.ic_edit_icon)
            return
        }

        super.postBundleToFragments(bundle)
    }

    /**
     * The first refreshMembership uses tips already available. The IO job then loads the AB-test
     * content for the current tier and refreshes again on the main thread; that call does nothing
     * if the tips did not change.
     */
    override fun initView() {
        // 显示会员优惠条
        refreshMembership()
        lifecycleScope.launch(Dispatchers.IO) {
            val tier = VipTipsHelper.getVipTierIndex()
            VipTipsHelper.loadVipAbtestContent(tier)
            withContext(Dispatchers.Main) { refreshMembership() }
        }

        // The order here sets tab positions: CLOUD 0, OFFICIAL 1, UPLOAD 2, although their v
        // values are 1, 3 and 2.
        if (pageCode != 49) {
            tabs.addAll(arrayListOf(TAB.CLOUD, TAB.OFFICIAL, TAB.UPLOAD))
            tabTitleIds.addAll(arrayListOf(R.string.m_cs_cloud_g_code, com.rentetia.baselibrary.R.string.official_cut, com.rentetia.baselibrary.R.string.text_my_uploads))
        }
        else {
            tabs.addAll(arrayListOf(TAB.CLOUD, TAB.UPLOAD))
            tabTitleIds.addAll(arrayListOf(R.string.m_cs_cloud_g_code, com.rentetia.baselibrary.R.string.text_my_uploads))
        }

        // The presenter is added as a lifecycle observer and started before it is stored in
        // presenter.
        val _presenter = DeviceTypePresenter(this, pageCode, modelInfo)
        addLifecycleObserver(_presenter)
        _presenter.start()

        presenter = _presenter

        // 初始化 view
        setupToolbar()
        setupTabSegment()

        // 导入 gcode
        binding.addButton.clickWithTrigger { openAddGCode() }

        // Position 1 is OFFICIAL in the three-tab layout but UPLOAD when pageCode is 49. Selecting
        // it passes false to updateDeviceState; any other position passes true.
        viewModel.cloudModeLive.observe(this) {
            if (binding.tabSegment.getSelectedIndex() == 1){
                presenter.updateDeviceState(false)
            }else{
                presenter.updateDeviceState(true)
            }
        }

        // Shown only when savedState is null and cut_new_count is exactly 5. Events are reported
        // as "0" when shown, "2" on close and "1" on the action button.
        if (null == savedState && intent.getIntExtra("cut_new_count", 0) == 5) {
            AnalyticsTracker.getInstance().reportNewCutGuide("0")
            newCutGuide.show("", this)
            newCutGuide.titleView()?.text = getString(R.string.m_cs_new_cut_is_good)
            newCutGuide.closeButton()
                ?.let {
                    it.text = it.context.getString(R.string.m_cs_new_cut_good)
                    it.clickWithTrigger {
                        newCutGuide.dialog()?.dismiss()
                        AnalyticsTracker.getInstance().reportNewCutGuide("2")
                    }
                }
            newCutGuide.actionButton()?.clickWithTrigger {
                newCutGuide.dialog()?.dismiss()
                // The dialog is dismissed before navigating to the slice page, then the action is
                // reported.
                RouteNavigator.toSlicePage(this@GCodeStorageActivity, -1, 1, 100, null, null)
                AnalyticsTracker.getInstance().reportNewCutGuide("1")
            }
            newCutGuide.contentView()?.text = getString(R.string.m_cs_new_cut_content)
        }
    }

    /**
     * Created once and reused. Back can cancel it, but a touch outside cannot.
     */
    override fun showLoadingDialog() {
        if (loadingDialog == null) loadingDialog = LoadingDialog(this).apply {
            setCancelable(true)
            setCanceledOnTouchOutside(false)
        }
        loadingDialog?.show()
    }

    override fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
    }

    /**
     * Dismissing before super.onDestroy keeps a showing dialog from outliving its window.
     */
    override fun onDestroy() {
        dismissLoadingDialog()
        super.onDestroy()
    }


    /**
     * Only RESULT_OK results are forwarded, and always to the fragment at currentTabIndex.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // 1123 is the request code passed by openAddGCode. The result is forwarded to the
            // UPLOAD tab, switching to it first when another tab is current.
            if (requestCode == 1123) {
                // Compares TAB values, not positions. From CLOUD (position 0) in the three-tab
                // layout, findTabPosition(2) gives 2, so UPLOAD is selected and fragments[2] gets
                // the result.
                if (currentTabValue != TAB.UPLOAD.v) {
                    currentTabIndex = findTabPosition(TAB.UPLOAD.v)
                    binding.tabSegment.selectTab(currentTabIndex)
                    binding.tabSegment.notifyDataChanged()
                }
                fragments[currentTabIndex].onActivityResult(requestCode, resultCode, data)
            } else {
                // Other request codes go to whichever tab is current, with no tab switch.
                fragments[currentTabIndex].onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * v is the value carried in tabIndex and matched by findTabPosition; it is not the tab's
     * position.
     */
    enum class TAB(val v: Int, val tag: String) {
        CLOUD(1, "cloud"),
        OFFICIAL(3, "official"),
        UPLOAD(2, "upload");
    }

    /**
     * Returns the first position whose v matches. Values not in tabs give 0, so callers get a
     * usable index whenever tabs is non-empty.
     */
    fun findTabPosition(value: Int) : Int {
        for ((index, it) in tabs.withIndex()) {
            if (it.v == value) return index
        }
        return 0
    }

    /**
     * Falls back to CLOUD's value while currentTabIndex is out of range, for example before
     * initView fills tabs.
     */
    val currentTabValue : Int get() {
        if (currentTabIndex in tabs.indices) {
            return tabs[currentTabIndex].v
        }

        return defaultTabValue()
    }

    /**
     * Nothing opens unless LoginManager.checkLogin returns true. The prefix is empty when no
     * ModelInfo was passed, and 1123 is the request code onActivityResult checks for.
     */
    fun openAddGCode() {
        if (LoginManager.checkLogin(this, 3)) {
            val prefix = modelInfo?.id ?: ""
            AddGCodeActivity.start(this, 1, prefix, 1123)
        }
    }

    /**
     * Only GCodeListFragment instances (the cloud and official tabs) are refreshed; the upload
     * fragment is skipped.
     */
    fun refreshFragments() {
        fragments.forEach {
            if (it is GCodeListFragment) {
                it.refreshIfReady()
            }
        }
    }

    /**
     * A new dialog is built on every call. haveDevice goes through its arguments, the device list
     * through addDevices, and it is shown with the "filter" tag.
     */
    override fun showDeviceFilter(devicesList: ArrayList<SimpleDeviceTypeEntity>, haveDevice: Boolean) {
        val filterDialog = GcodeRecordFilterDialogFragment()
        val bundle = Bundle()
        bundle.putBoolean("haveDevice", haveDevice)
        filterDialog.arguments = bundle
        filterDialog.addDevices(devicesList)
        filterDialog.show(supportFragmentManager, "filter")
    }

    /**
     * Returns early when the tips equal the stored ones. Otherwise it stores them (null included),
     * refreshes the list fragments, and sends an impression only when markTipsShown returns true.
     */
    fun refreshMembership() {
        val tips = VipTipsHelper.getTips(VipAbtestEntry.CLASSIC_PRINT_FILES, VipTipsHelper.getVipTierIndex())
        if (tips == membershipPromotion) return
        membershipPromotion = tips
        refreshFragments()
        // 打出曝光埋点
        membershipPromotion?.let {
            if (VipTipsHelper.markTipsShown(VipAbtestEntry.CLASSIC_PRINT_FILES, it)) {
                trackEvent("membership_promotion_impression")
            }
        }
    }

    /**
     * Every event goes out as cxy_event; event_key tells them apart, and fields missing from the
     * tips are sent as empty strings.
     */
    fun trackEvent(eventKey: String) {
        val tips = membershipPromotion
        val props = JSONObject().apply {
            put("event_key", eventKey)
            put("entry", VipAbtestEntry.CLASSIC_PRINT_FILES.value)
            put("main_txt", tips?.tipDesc ?: "")
            put("button_txt", tips?.buttonDesc ?: "")
            put("group_name", tips?.groupName ?: "")
            put("content_id", tips?.contentId ?: "")
        }
        SensorsTracker.trackEventWithProps("cxy_event", props)
    }

    fun onPromotionClick() {
        trackEvent("membership_promotion_click")
    }

    companion object {
        @JvmStatic
        fun defaultTabValue(): Int = TAB.CLOUD.v
    }

    /**
     * A null typeface keeps the segment's default font; only the selected tab is drawn bold.
     */
    private class TabTypefaceProvider : QMUISmoothTagSegment.TypefaceProvider {
        override fun getTypeface(): Typeface? = null
        override fun isSelectedTabBold(): Boolean = true
        override fun isNormalTabBold(): Boolean = false
    }
}
