/*
 * Shows the slicing-parameter profile screen: a summary of the current profile, an LCD or FDM
 * parameter list page picked by device type, a keyword search over that page, and entry points to
 * the profile list, the profile manager and a "more" panel. All data comes from the
 * activity-scoped ModelSliceSettingViewModel, whose LiveData observers refresh the profile name,
 * the summary, the save controls and the page. Edits made in the page call back here to refresh
 * the summary, schedule a local save three seconds later and update the save flag. Result
 * launchers and the back-press handler are registered in onAttach, view clicks in onViewReady, and
 * LiveData observers plus the first page build in onLazyLoad.
 */
package com.rentetia.modulecloudslice.module.setting.profilep

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.rentetia.baselibrary.BaseCameraPermissionFragment
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.cloudslice.model.ParamsFDMKey
import com.rentetia.cloudslice.model.ParamsLcdKey
import com.rentetia.cloudslice.model.bean.Adhesion
import com.rentetia.cloudslice.model.bean.SliceType
import com.rentetia.libutils.KeyboardUtils
import com.rentetia.modulecloudslice.R
import com.rentetia.modulecloudslice.model.bean.MenuItem
import com.rentetia.modulecloudslice.module.setting.SliceParamPanel
import com.rentetia.modulecloudslice.module.setting.menupage.MenuFdmParamsListPage
import com.rentetia.modulecloudslice.module.setting.menupage.MenuLcdParamsListPage
import com.rentetia.modulecloudslice.module.setting.menupage.other.BaseParamsListPage
import com.rentetia.modulecloudslice.module.setting.profile.SliceProfileEditListFragment
import com.rentetia.modulecloudslice.module.setting.profile.SliceProfileListFragment
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.MessageDialog2
import unnamed.ModelSliceSettingViewModel
import unnamed.ProfileSaveDialog
import unnamed.StateViewModel2
import unnamed.AnalyticsTracker2
import unnamed.ParamsDataHelper
import unnamed.PrintParamRules
import unnamed.viewClick
import unnamed.FragmentSliceProfileSetBinding

/**
 * The fragment owns the page, popup and child fragments it creates, and reuses each across calls
 * instead of rebuilding it.
 */
class SliceProfileSetFragment : BaseCameraPermissionFragment() {
    /**
     * Shared with the host activity and passed to every page, panel and dialog built here, so they
     * all read and write the same current profile.
     */
    private val mModelController: ModelSliceSettingViewModel by lazy { activityViewModels<ModelSliceSettingViewModel>().value }//切片基础参数设置ViewModel
    /**
     * Built on first use, from the activity and the shared view model; the save control calls
     * checkAndShowUnsaved(1) on it.
     */
    private val menuController: ProfileSaveDialog by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ProfileSaveDialog(requireActivity(), mModelController) }
    /**
     * Assigned in onCreate, where its state is set to the shared view model's sliceRepository.
     */
    private lateinit var profileSetViewModel: StateViewModel2
    private lateinit var viewBinding: FragmentSliceProfileSetBinding // 页面布局Binding
    /**
     * Null until updateMenuPage runs, and replaced only when the device type needs the other page
     * class; every use is a safe call, so calls made before then do nothing.
     */
    private var currentPage: BaseParamsListPage? = null // 当前 Lcd/Fdm 参数菜单页
    /**
     * Set in onLazyLoad; onDestroyView unregisters the keyboard listener only when this is
     * non-null.
     */
    private var keyboardListener: KeyboardUtils.OnSoftInputChangedListener? = null // 当前键盘是否弹起监听
    /**
     * Acts as a throttle: while this job is active, scheduleRefresh ignores new calls instead of
     * restarting the timer.
     */
    private var refreshJob: Job? = null//参数变化时节流处理
    /**
     * Acts as a debounce: each text change cancels and replaces this job, so only the last edit
     * within the delay runs a filter.
     */
    private var searchJob: Job? = null// 搜索参数时节流处理
    /**
     * Created once and reused; it is only added to the activity again when it is not already
     * added.
     */
    private var profileListFragment: SliceProfileListFragment? = null//配置文件列表
    /**
     * Created on the first showMenuPopup call; the back-press handler hides it when its panel is
     * shown.
     */
    private var profilePopupMenu: SliceParamPanel? = null//参数更多菜单弹框
    private var profileEditFragment: SliceProfileEditListFragment? = null//配置文件管理器
    /**
     * Both launchers are registered in onAttach; their results go to currentPage with request code
     * 2 for this one and 1 for the list launcher. The getters are public, the setters private.
     */
    var profileEditLauncher: ActivityResultLauncher<Intent>? = null
        private set
    var profileListLauncher: ActivityResultLauncher<Intent>? = null
        private set
    /**
     * Index 0 holds level 1 (normal tab) and index 1 holds level 2 (height tab); these are
     * compared with levelExposed and passed to setLevel.
     */
    private val tabTypes: ArrayList<Int> = arrayListOf(1 , 2)//参数 tab 类型

    override fun createContentView(inflater: LayoutInflater,container: ViewGroup?): View {
        // viewBinding is lateinit, so any view access before this inflation throws.
        viewBinding = FragmentSliceProfileSetBinding.inflate(inflater,container, false)
        return viewBinding.root
    }

    override fun getLayoutId(): Int = R.layout.m_cs_fragment_profile_set_layout

    /**
     * 页面View已经准备好之后调用
     */
    override fun onViewReady(view: View) {
        super.onViewReady(view)
        initToolbar()
        viewClick(viewBinding.root){
            //根布局消费点击事件
        }
        viewClick(viewBinding.profileListCl){//配置文件列表入口
            // The numbers passed to trackSliceParametersClick identify the control: 1 back, 2
            // more, 3 profile list, 4 save, 6 and 7 tabs, 8 search.
            AnalyticsTracker2.getInstance().trackSliceParametersClick(3)
            showProfileList()
        }
        viewClick(viewBinding.saveLayout){//保存
            AnalyticsTracker2.getInstance().trackSliceParametersClick(4)
            menuController.checkAndShowUnsaved(1)
        }
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        // The page receives true when the listener reports a value of zero or less, and false for
        // any positive value.
        keyboardListener = KeyboardUtils.OnSoftInputChangedListener {
            currentPage?.onVisibilityChanged(it <= 0)
        }
        KeyboardUtils.registerSoftInputChangedListener(requireActivity(), keyboardListener)
        // Error code 539 opens the profile-limit dialog, which offers the profile manager. Other
        // errors show their message, or the generic failure text when the message is null. Loading
        // shows the dialog, and success dismisses it and shows the saved toast. Other states are
        // ignored.
        mModelController.loadingExposed.observe(this) {
            when (it) {
                is NetLiveData.Error -> {
                    dismissLoadingDialog()
                    if (it.code == 539){
                        showProfileLimitDialog()
                    }else{
                        showToast(it.msg ?: requireContext().getString(com.rentetia.baselibrary.R.string.text_fail))
                    }
                }
                is NetLiveData.Loading -> showLoadingDialog()
                is NetLiveData.Success -> {
                    dismissLoadingDialog()
                    showToast(com.rentetia.baselibrary.R.string.text_tip_save_successful)
                }
                else -> {}
            }
        }
        mModelController.profileExposed.observe(this){
            // A null profile clears the displayed name.
            viewBinding.currentProfileNameTv.text = it?.name
        }
        // After a profile result, the page is rebuilt only when its class no longer fits the
        // device type. For example, an LCD page with an FDM device leads updateMenuPage to create
        // an FDM page. A device type that is neither DLP nor FDM leaves an FDM page in place,
        // because updateMenuPage treats every non-DLP type as FDM.
        mModelController.profileResultExposed.observe(this){
            viewBinding.currentProfileNameTv.text = mModelController.currentProfile.name
            updateProfileInfo()
            if (currentPage is MenuLcdParamsListPage && mModelController.getDeviceType() != SliceType.DLP.v){//lcd
                updateMenuPage()
            }else if (currentPage is MenuFdmParamsListPage && mModelController.getDeviceType() != SliceType.FDM.v){//fdm
                updateMenuPage()
            }
            // isLocateSupport is a one-shot flag that is cleared before use. It opens the page at
            // its support section, using LCD_SUPPORT for the LCD page and SUPPORT otherwise; when
            // the flag is not set, the page simply shows.
            if (mModelController.isLocateSupport){
                mModelController.isLocateSupport = false
                if (currentPage is MenuLcdParamsListPage){
                    (currentPage as MenuLcdParamsListPage).show(MenuItem.LCD_SUPPORT)
                }else{
                    currentPage?.show(MenuItem.SUPPORT)
                }
            }else{
                currentPage?.show()
            }
            // Runs after any page swap, so the new page is bound to the current profile.
            currentPage?.bindData()
        }
        mModelController.flagExposed.observe(this){
            // The container, icon and label are enabled or disabled together, so the save control
            // never looks active while disabled.
            viewBinding.saveLayout.isEnabled = it
            viewBinding.saveIconIv.isEnabled = it
            viewBinding.saveTextTv.isEnabled = it
        }
        // Initial fill, done after the observers are registered. updateMenuPage runs first so that
        // later calls on currentPage reach a real page.
        viewBinding.currentProfileNameTv.text = mModelController.currentProfile.name
        updateMenuPage()
        bindSearchListeners()
        updateProfileInfo()
        bindTabClicks()
    }

    /**
     * 修改 base菜单数据展示
     */
    fun updateProfileInfo(){
        val name = mModelController.currentProfile.name
        val unit = if (name.isNullOrEmpty()) "%smm" else " - %smm"
        // DLP devices have no infill or adhesion rows, so those views are hidden, and only the
        // name, layer height and support are filled.
        if (mModelController.getDeviceType() == SliceType.DLP.v) {//lcd
            viewBinding.profileInfillIv.visibility = View.GONE
            viewBinding.profileInfillTv.visibility = View.GONE
            viewBinding.profileAttachTv.visibility = View.GONE
            viewBinding.profileAttachIv.visibility = View.GONE
            viewBinding.profileNameTv.text = name
            viewBinding.profileLayerHeightTv.text = String.format(
                unit,
                PrintParamRules.instance.lcdFormat(ParamsLcdKey.LAYER_HEIGHT).format(
                    ParamsDataHelper.getLcdValueFromController(
                        ParamsLcdKey.LAYER_HEIGHT,
                        mModelController
                    ).toFloatOrNull() ?: 0f
                )
            )
            // Support reads "open" only when the stored value equals "true", ignoring case; any
            // other value, including an empty one, reads "close".
            viewBinding.profileSupportTv.setText(
                    if (ParamsDataHelper.getLcdValueFromController(
                            ParamsLcdKey.SUPPORT_ENABLE,
                            mModelController
                        ).toBoolean()
                    ) {
                        getString(R.string.m_cs_open)
                    } else {
                        getString(R.string.m_cs_close)
                    }
            )
        }else{
            // These views are made visible again because an earlier DLP pass may have hidden them.
            viewBinding.profileInfillIv.visibility = View.VISIBLE
            viewBinding.profileInfillTv.visibility = View.VISIBLE
            viewBinding.profileAttachTv.visibility = View.VISIBLE
            viewBinding.profileAttachIv.visibility = View.VISIBLE
            viewBinding.profileNameTv.text = name
            viewBinding.profileLayerHeightTv.text = String.format(
                unit,
                PrintParamRules.instance.fdmFormat(ParamsFDMKey.LAYER_HEIGHT).format(
                    ParamsDataHelper.getFdmValueFromController(
                        ParamsFDMKey.LAYER_HEIGHT,
                        mModelController
                    ).toFloatOrNull() ?: 0f
                )
            )
            // The raw stored value is shown with a percent sign and is not parsed, so "20" becomes
            // "20%".
            viewBinding.profileInfillTv.text =
                "${ParamsDataHelper.getFdmValueFromController(ParamsFDMKey.INFILL_DENSITY,mModelController)}%"
            viewBinding.profileSupportTv.setText(
                if (ParamsDataHelper.getFdmValueFromController(
                        ParamsFDMKey.SUPPORT_ENABLE,
                        mModelController
                    ).toBoolean()
                ) {
                    getString(R.string.m_cs_open)
                } else {
                    getString(R.string.m_cs_close)
                }
            )
            // Adhesion reads "close" only when the stored type equals Adhesion.None.v once spaces
            // are ignored; any other type reads "open".
            viewBinding.profileAttachTv.setText(
                    if (ParamsDataHelper.isSameIgnoringSpaces(
                            ParamsDataHelper.getFdmValueFromController(
                                ParamsFDMKey.ADHESION_TYPE,
                                mModelController
                            ), Adhesion.None.v
                        )
                    ) {
                        getString(R.string.m_cs_close)
                    } else {
                        getString(R.string.m_cs_open)
                    }
            )
        }
        // Sent at the end of both branches, so every summary refresh also sends a "profileChange"
        // message.
        dispatchMsg(Bundle().apply {
            putBoolean("profileChange",true)
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // On a first attach currentPage is still null, so this call only has an effect when the
        // fragment is attached again with an existing page.
        currentPage?.show()
        mModelController.levelExposed.observe(this){
            updateTabVisibility()
        }
        // Submitted levels are applied only to the FDM page; the LCD page ignores them.
        mModelController.submitLevelExposed.observe(this) {
            if (currentPage is MenuFdmParamsListPage){
                (currentPage as MenuFdmParamsListPage).applyLevel(it)
            }
        }
        // Activity-result registration has to happen before the fragment is created, which is why
        // the launchers are registered here and not in a click handler.
        profileEditLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            currentPage?.onActivityResult(2, it.resultCode, it.data)
        }
        profileListLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){
            currentPage?.onActivityResult(1, it.resultCode, it.data)
        }
        // Returning true consumes the back press and only closes the open panel; returning false
        // lets the normal back handling go on.
        addBackPressCallback(this) {
            if (profilePopupMenu?.isPanelShown() == true){
                profilePopupMenu?.hideOverlay()
                return@addBackPressCallback true
            }
            return@addBackPressCallback false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        profileSetViewModel = viewModels<StateViewModel2>().value
        // Gives the fragment-scoped StateViewModel2 the same repository that the shared view model
        // holds.
        profileSetViewModel.state = mModelController.sliceRepository
    }

    override fun onDestroyView() {
        // Unregisters the keyboard listener only when onLazyLoad has registered it.
        if (this.keyboardListener != null) {
            KeyboardUtils.unregisterSoftInputChangedListener(requireActivity())
        }
        // Saves the current profile locally whenever the view is torn down, so edits made within
        // the scheduleRefresh delay are saved as well.
        mModelController.saveLocalProfile(mModelController.currentProfile, false)
        super.onDestroyView()
    }

    /**
     * 管理弹框
     */
    fun showMenuPopup(){
        if (profilePopupMenu == null){
            val view = requireActivity().findViewById<View>(android.R.id.content)
            if (view == null || view !is FrameLayout) {
                return
            }
            profilePopupMenu = SliceParamPanel(requireActivity(),view,mModelController,1)
        }
        profilePopupMenu?.showProfile(mModelController.currentProfile,mModelController.levelExposed.value ?:1)
    }

    /**
     * 更新当前是 Lcd/Fdm 参数
     */
    fun updateMenuPage(){
        val contentId = R.id.topLayoutSpace
        val layoutParams = ConstraintLayout.LayoutParams(-1, 0)
        layoutParams.topToBottom = contentId
        layoutParams.startToStart = 0
        layoutParams.bottomToBottom = 0
        val isLcdMenu = mModelController.getDeviceType() == SliceType.DLP.v
        // The level tabs apply to FDM parameters only, so they are hidden for DLP devices.
        viewBinding.tabSegment.visibility = if (isLcdMenu) View.GONE else View.VISIBLE
        if (!isLcdMenu) {
            if (currentPage == null || currentPage !is MenuFdmParamsListPage){
                currentPage = MenuFdmParamsListPage(this,viewBinding.root as ConstraintLayout,layoutParams, mModelController).apply {
                    setDataChange { updateFdmParamsToggle(it) }
                    setRangeUpdate { updateFdmRange() }
                    setAngleUpdate { updateFdmAngle() }
                }
            }
        }else{
            if (currentPage == null || currentPage !is MenuLcdParamsListPage){
                currentPage = MenuLcdParamsListPage(this,viewBinding.root as ConstraintLayout,layoutParams, mModelController).apply {
                    setDataChange { updateLcdParamsToggle(it) }
                    setRangeUpdate { updateLcdRange() }
                    setAngleUpdate { updateLcdAngle() }
                }
            }
        }
    }

    /**
     * 展示配置文件管理器
     */
    private fun showProfileEditList(){
        val view = requireActivity().findViewById<View>(android.R.id.content)
        if (view == null || view !is FrameLayout) {
            return
        }
        if (profileEditFragment == null) {
            profileEditFragment = SliceProfileEditListFragment()
        }
        if (profileEditFragment != null && !profileEditFragment!!.isAdded) {
            val transaction = requireActivity().supportFragmentManager.beginTransaction()
            transaction.setCustomAnimations(
                com.rentetia.baselibrary.R.anim.anim_page_enter,
                com.rentetia.baselibrary.R.anim.anim_page_enter,
                com.rentetia.baselibrary.R.anim.anim_page_enter_pop,
                com.rentetia.baselibrary.R.anim.anim_page_exit_pop
            )
            transaction.add(view.id, profileEditFragment!!, "profileManager")
            transaction.addToBackStack(SliceProfileEditListFragment::class.java.simpleName)
            transaction.commit()
        }
    }

    /**
     * 展示配置文件列表
     */
    fun showProfileList(){
        val view = requireActivity().findViewById<View>(android.R.id.content)
        if (view == null || view !is FrameLayout) {
            return
        }
        if (profileListFragment == null) {
            profileListFragment = SliceProfileListFragment()
        }

        if (profileListFragment != null && !profileListFragment!!.isAdded) {
            val transaction = requireActivity().supportFragmentManager.beginTransaction()
            transaction.setCustomAnimations(
                com.rentetia.baselibrary.R.anim.anim_page_enter,
                com.rentetia.baselibrary.R.anim.anim_page_enter,
                com.rentetia.baselibrary.R.anim.anim_page_enter_pop,
                com.rentetia.baselibrary.R.anim.anim_page_exit_pop
            )
            transaction.add(view.id, profileListFragment!!, "profileList")
            transaction.addToBackStack(SliceProfileListFragment::class.java.simpleName)
            transaction.commit()
        }
    }

    /**
     * A null level counts as 1. Level 1 shows only the normal background, level 2 only the height
     * background, and any other value hides both.
     */
    fun updateTabVisibility() {
        val tabType = mModelController.levelExposed.value ?: 1
        viewBinding.tabNormalBg.visibility = if (tabType == tabTypes[0]) View.VISIBLE else View.GONE
        viewBinding.tabHeightBg.visibility = if (tabType == tabTypes[1]) View.VISIBLE else View.GONE
    }

    /**
     * Both buttons dismiss the dialog before reporting to analytics. The right button also opens
     * the profile manager so the user can delete profiles.
     */
    fun showProfileLimitDialog() {
        val dialog = MessageDialog2(
            requireActivity(),
            requireContext().getString(R.string.m_cs_toast_profile_count_max_limit),
            leftText = requireContext().getString(com.rentetia.ui.R.string.cancel_text),
            rightText = requireContext().getString(R.string.m_cs_to_del),
            leftClickListener = { dialog , which ->
                dialog.dismiss()
                SensorsDataAutoTrackHelper.trackDialog(dialog, which)
            },
            rightClickListener = { dialog, which ->
                dialog.dismiss()
                showProfileEditList()
                SensorsDataAutoTrackHelper.trackDialog(dialog, which)
            }
        )
        dialog.show()
    }

    /**
     * Lcd/Fdm 参数菜单页回调
     */
    private fun updateLcdParamsToggle(changed: Boolean) {
        updateProfileInfo()
        scheduleRefresh()
        mModelController.updateFlag(changed)
    }
    private fun updateLcdRange() {
        // Range and angle changes only pass the "range" or "angle" key to updateParamString.
        mModelController.updateParamString("range")
    }
    private fun updateLcdAngle() {
        mModelController.updateParamString("angle")
    }
    private fun updateFdmParamsToggle(changed: Boolean) {
        updateProfileInfo()
        scheduleRefresh()
        mModelController.updateFlag(changed)
    }
    private fun updateFdmRange() {
        mModelController.updateParamString("range")
    }
    private fun updateFdmAngle() {
        mModelController.updateParamString("angle")
    }

    /**
     * There are four search triggers. The search button filters at once with the untrimmed text.
     * Typing filters three seconds after the last edit, and only while the search panel is
     * visible. The keyboard search action trims the text and ignores empty input. The clear button
     * resets the text and the filter.
     */
    private fun bindSearchListeners() {
        viewClick(viewBinding.searchTv) {
            currentPage?.filterByKeyword(viewBinding.searchKeywordText.text.toString())
            AnalyticsTracker2.getInstance().trackSliceParametersClick(8)
        }
        viewBinding.searchKeywordText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                viewBinding.clearTextIv.visibility = if (s.toString().isNotEmpty()) View.VISIBLE else View.GONE
                searchJob?.cancel()
                // The delay runs off the main thread, and the filter and view access switch back
                // to Main. The Editable is read after the delay, so the filter uses the text as it
                // is at that moment.
                searchJob = lifecycleScope.launch(Dispatchers.IO) {
                    delay(3_000)
                    withContext(Dispatchers.Main) {
                        if (viewBinding.searchContentCl.visibility == View.VISIBLE) {
                            currentPage?.filterByKeyword(s.toString())
                            AnalyticsTracker2.getInstance().trackSliceParametersClick(8)
                        }
                    }
                }
            }
        })
        viewBinding.searchKeywordText.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val content = v.text.toString().trim()
                if (!TextUtils.isEmpty(content)) {
                    KeyboardUtils.hideSoftInputFromView(v)
                    currentPage?.filterByKeyword(content)
                    AnalyticsTracker2.getInstance().trackSliceParametersClick(8)
                }
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        viewClick(viewBinding.clearTextIv) {
            viewBinding.searchKeywordText.setText("")
            currentPage?.filterByKeyword("")
        }
        // Two hundred milliseconds after binding, the field and filter are reset. This setText
        // also fires the watcher, which schedules another filter three seconds later.
        lifecycleScope.launch(Dispatchers.IO) {
            delay(200)
            withContext(Dispatchers.Main) {
                viewBinding.searchKeywordText.setText("")
                currentPage?.filterByKeyword("")
            }
        }
    }

    /**
     * 初始化switch 和 监听
     */
    fun bindTabClicks() {
        // Each tab sets its level with the flag true and redraws the backgrounds at once, without
        // waiting for levelExposed to emit.
        viewClick(viewBinding.tabNormalLayer) {
            AnalyticsTracker2.getInstance().trackSliceParametersClick(6)
            mModelController.setLevel(tabTypes[0], true)
            updateTabVisibility()
        }
        viewClick(viewBinding.tabHeightLayer) {
            AnalyticsTracker2.getInstance().trackSliceParametersClick(7)
            mModelController.setLevel(tabTypes[1], true)
            updateTabVisibility()
        }
        // Syncs the backgrounds with the level that is current when the tabs are bound.
        updateTabVisibility()
    }

    /**
     * 初始化自定义titlebar
     */
    fun initToolbar() {
        initTitleBar()
        getTitleBarHelper()?.also {
            it.leftBackIv.setImageResource(com.rentetia.ui.R.mipmap.ic_back_btn)
            // The back icon sends the click through the activity's onBackPressed, so it behaves
            // like the system back action.
            viewClick(it.leftBackIv) {
                AnalyticsTracker2.getInstance().trackSliceParametersClick(1)
                requireActivity().onBackPressed()
            }
            it.setTitle(R.string.m_cs_slice_profile_name_text)
            it.setStatusBarHeight(getStatusBarHeight())
            it.rootView.fitsSystemWindows = true
            // The right title button is shown with the full-parameters label and opens the "more"
            // panel.
            it.rightBtnTv.also { tv ->
                tv.visibility = View.VISIBLE
                tv.setText(R.string.m_cs_tall_params)
                tv.setTextColor(ContextCompat.getColor(tv.context, com.rentetia.ui.R.color.textNormalColor))
                viewClick(tv) {
                    AnalyticsTracker2.getInstance().trackSliceParametersClick(2)
                    showMenuPopup()
                }
            }
        }
    }

    /**
     * 参数变化时节流处理
     */
    fun scheduleRefresh() {
        if (refreshJob?.isActive == true) return
        refreshJob = lifecycleScope.launch(Dispatchers.IO) {
            delay(3000)
            mModelController.saveLocalProfile(mModelController.currentProfile,false)
        }
    }
}
