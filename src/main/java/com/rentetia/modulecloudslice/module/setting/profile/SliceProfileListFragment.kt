/*
 * Shows a paged list of slice profiles and applies the one the user picks through the
 * activity-scoped ModelSliceSettingViewModel. onCreate creates a fragment-scoped
 * SliceProfileViewModel that shares the controller's repository. onLazyLoad configures it, and
 * refreshData and loadMoreData ask it to load pages. Its listState reaches onLoadSuccess and
 * onLoadFailed, which update the adapter, the filter header bar and the title visibility.
 * Deletions, renames and saves made elsewhere reach this list through the controller's LiveData. A
 * tap on a different profile while changes are unsaved is parked in pendingProfile until a save or
 * the save dialog finishes.
 */
package com.rentetia.modulecloudslice.module.setting.profile

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.base.NetListLiveData
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.baselibrary.module.common.BaseCommonListFragment
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.modulecloudslice.R as ModuleR
import com.rentetia.modulecloudslice.model.bean.SliceProfileBean
import com.rentetia.modulecloudslice.module.setting.SliceParamPanel
import com.rentetia.modulecloudslice.module.setting.adapter.SliceProfileInfoAdapter
import com.rentetia.ui.R as UiR
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlin.jvm.internal.FunctionAdapter
import kotlinx.coroutines.launch
import unnamed.AnalyticsTracker2
import unnamed.BasePresenter
import unnamed.DensityUtils
import unnamed.DeviceMaterialFilterDialog
import unnamed.EventReporter
import unnamed.FilterBarBinding
import unnamed.ModelSliceSettingViewModel
import unnamed.ProfileSaveDialog
import unnamed.ConfigManager
import unnamed.SliceProfileViewModel
import unnamed.clickWithTrigger
import unnamed.isValidClick

class SliceProfileListFragment : BaseCommonListFragment() {

    /**
     * Gives each real item a horizontal inset on both sides and a bottom gap. Only adapter
     * position 0 also gets a top gap, so consecutive items are separated by one verticalSpace
     * rather than two. Header, footer, empty and loading views get no offsets.
     */
    class ProfileItemDecoration(
        private val horizontalSpace: Int,
        private val verticalSpace: Int,
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State,
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val childAdapterPosition = parent.getChildAdapterPosition(view)
            // If the adapter is not a BaseQuickAdapter, itemType stays null and the view is
            // treated as a normal item.
            val adapter = parent.adapter as? BaseQuickAdapter<*, *>
            val itemType = adapter?.getItemViewType(childAdapterPosition)

            if (itemType == BaseQuickAdapter.EMPTY_VIEW ||
                itemType == BaseQuickAdapter.FOOTER_VIEW ||
                itemType == BaseQuickAdapter.LOADING_VIEW ||
                itemType == BaseQuickAdapter.HEADER_VIEW
            ) {
                outRect.set(0, 0, 0, 0)
            } else {
                if (childAdapterPosition == 0) {
                    outRect.set(
                        horizontalSpace,
                        verticalSpace,
                        horizontalSpace,
                        verticalSpace
                    )
                } else {
                    outRect.set(
                        horizontalSpace,
                        0,
                        horizontalSpace,
                        verticalSpace
                    )
                }
            }
        }
    }

    /**
     * Shared with the activity and with the other screens that take it (save dialog, param panel).
     * Changes made there come back through its exposed LiveData.
     */
    private val modelController: ModelSliceSettingViewModel by activityViewModels()
    /**
     * Assigned in onCreate. It must be set before onViewReady observes it and before createAdapter
     * reads its profiles list.
     */
    private lateinit var profileViewModel: SliceProfileViewModel

    private var headerBinding: FilterBarBinding? = null
    private var backgroundLayout3: LinearLayout? = null
    private var settingPopup: SliceParamPanel? = null

    /**
     * Built only on first use, which happens only when there are unsaved changes. Its finish
     * callback and onProfileSaved both consume pendingProfile, clearing it before selecting, so
     * the parked profile is applied at most once by whichever fires first.
     */
    private val actionHelper = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ProfileSaveDialog(requireActivity(), modelController).apply {
            setFinishCallback {
                pendingProfile?.let {
                    pendingProfile = null
                    selectProfile(it)
                }
            }
        }
    }
    /**
     * Set only in onItemChildClick when the user taps another profile while changeExposed is true.
     */
    private var pendingProfile: SliceProfileBean? = null
    /**
     * Default limit until the server config arrives. It is handed to the adapter at creation and
     * again through setLimitNum once the config loads.
     */
    private var profileLimit: Int = 100
    private var profileAdapter: SliceProfileInfoAdapter? = null

    private var editFragment: SliceProfileEditListFragment? = null
    private var isEditMode: Boolean = false

    override fun getLayoutId(): Int {
        return ModuleR.layout.m_cs_fragment_profile_list
    }

    /**
     * No presenter is used; loading goes through profileViewModel in refreshData and loadMoreData.
     */
    override fun getListPresenter(): BasePresenter<*>? {
        return null
    }

    override fun onViewReady(view: View) {
        // The root consumes every touch, so taps on empty areas do not reach views lying behind
        // this fragment.
        view.setOnTouchListener(::consumeTouch)
        super.onViewReady(view)
        backgroundLayout3 = view.findViewById(ModuleR.id.background_layout)
        initTitleBar()
        getTitleBarHelper()?.run {
            setStatusBarHeight(getStatusBarHeight())
            setTitle(ModuleR.string.m_cs_title_choose_profile)
            setLineVisible(true)
            leftBackIcon.clickWithTrigger(block = ::onBackClick)
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            titleText.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    UiR.color.textNormalColor
                )
            )
            setRightText(R.string.m_cs_custom_edit, ::onEditClick)
            // The title starts hidden; onLoadSuccess and onLoadFailed decide its visibility after
            // each refresh.
            titleText.visibility = View.INVISIBLE
        }

        // 设置RecyclerView
        if (recyclerView.itemDecorationCount == 0) {
            // The guard keeps repeated onViewReady calls on the same RecyclerView from stacking
            // extra decorations and doubling the gaps.
            val horizontalSpaceDp = DensityUtils.dp(12f)
            val verticalSpaceDp = DensityUtils.dp(10f)
            recyclerView.addItemDecoration(
                ProfileItemDecoration(
                    horizontalSpace = horizontalSpaceDp,
                    verticalSpace = verticalSpaceDp
                )
            )
        }

        // 绑定ViewModel观察
        profileViewModel.listState.observe(viewLifecycleOwner, ProfileObserver(::onListStateChanged))
        // These observers follow the view lifecycle, so they stop when the view is destroyed.
        modelController.profileResultExposed.observe(viewLifecycleOwner, ProfileObserver(::onSelectedProfileChanged))
        modelController.idListExposed.observe(viewLifecycleOwner, ProfileObserver(::onProfilesRemoved))
        modelController.profileExposed.observe(viewLifecycleOwner, ProfileObserver(::onProfileRenamed))
        // This one is tied to the fragment itself rather than viewLifecycleOwner, so it keeps
        // receiving save results until the fragment is destroyed.
        modelController.loadingExposed.observe(this, ProfileObserver(::onProfileSaved))

        // 获取配置
        lifecycleScope.launch {
            // If the config arrives before createAdapter runs, profileAdapter is still null and
            // only the field is updated; createAdapter then picks up the new profileLimit.
            ConfigManager.getInstance().getServerConfig()?.let { config ->
                config.mySliceParamLimit?.let { limitInfo ->
                    profileLimit = limitInfo.limitCount
                    profileAdapter?.setLimitNum(profileLimit)
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // handleBackPressed returns true only when it closed an open param panel.
        addBackPressCallback(this) { handleBackPressed() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The viewModels delegate is read immediately to get the fragment-scoped instance. It
        // shares the controller's repository so both see the same data source.
        profileViewModel = viewModels<SliceProfileViewModel>().value
        profileViewModel.mRepository = modelController.sliceRepository
    }

    override fun onLazyLoad() {
        // Recommended profiles are enabled and their names come from a string array. The
        // controller's current profile and material are passed in before super.onLazyLoad runs.
        profileViewModel.recommendEnabled = true
        profileViewModel.filters = (
            requireContext().resources.getStringArray(
                ModuleR.array.m_cs_profile_recommend_name
            )
        )
        profileViewModel.applyProfileParams(modelController.currentProfile, modelController.currentMaterial)
        super.onLazyLoad()
    }

    override fun onDetach() {
        // Clears the list selection and leaves edit mode so a later attach starts fresh.
        profileViewModel.clearSelection()
        isEditMode = false
        super.onDetach()
    }

    override fun receiveMessage(bundle: Bundle) {
        // The edit page sends this key when it is left with back; a full refresh then shows its
        // changes.
        if (bundle.containsKey("EditOnBackPressed")) {
            refreshLayout?.autoRefresh()
        } else {
            super.receiveMessage(bundle)
        }
    }

    override fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // 初始化adapter
        val adapter = SliceProfileInfoAdapter(
            profileViewModel.profiles,
            profileLimit
        )

        // 设置空视图
        initPlaceholderView()
        // The placeholder must be initialised first; if placeholderView is null the adapter gets a
        // null empty view.
        adapter.setEmptyView(placeholderView?.getView())

        // 设置item点击事件
        adapter.setOnItemChildClickListener(::onItemChildClick)

        // Kept so the config coroutine in onViewReady can update the limit on this same adapter.
        profileAdapter = adapter
        return adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }


    override fun loadMoreData() {
        // true marks a next-page load, and refreshData passes false to reload from the start.
        profileViewModel.loadProfiles(requireContext(), true)
    }

    override fun refreshData() {
        profileViewModel.loadProfiles(requireContext(), false)
    }

    fun showEditFragment() {
        // Attaches the edit page to the activity's content FrameLayout and returns silently if
        // that view is not a FrameLayout. One instance is reused and added only when not already
        // added, so repeated taps do not stack it. The back stack entry lets back pop it.
        val container = requireActivity().findViewById<View>(android.R.id.content) as? FrameLayout ?: return

        if (editFragment == null) {
            editFragment = SliceProfileEditListFragment()
        }
        isEditMode = true
        val fragment = editFragment ?: return
        if (!fragment.isAdded) {
            requireActivity().supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(
                    R.anim.anim_page_enter,
                    R.anim.anim_page_enter,
                    R.anim.anim_page_enter_pop,
                    R.anim.anim_page_exit_pop
                )
                .add(container.id, fragment, "profileManager")
                .addToBackStack(SliceProfileEditListFragment::class.java.simpleName)
                .commit()
        }
    }

    private fun consumeTouch(view: View, event: MotionEvent): Boolean {
        return true
    }

    /**
     * Inflates the filter bar once at full width and 50dp high. It is inserted into
     * backgroundLayout3 just before refreshLayout, so it sits above the list. The parent check
     * stops it being added twice.
     */
    private fun addHeaderView() {
        if (headerBinding == null) {
            headerBinding = FilterBarBinding.inflate(layoutInflater).also {
                it.root.layoutParams = LinearLayout.LayoutParams(-1, DensityUtils.dp(50f))
                it.filterLayer.clickWithTrigger(block = ::onHeaderClick)
            }
        }

        val headerView = headerBinding?.root ?: return
        if (headerView.parent == null) {
            // If refreshLayout is not a child, indexOfChild gives -1, and addView with -1 appends
            // the header at the end.
            val position = backgroundLayout3?.indexOfChild(refreshLayout) ?: 0
            backgroundLayout3?.addView(headerView, position)
        }
    }

    private fun onBackClick(view: View) {
        // The tracker codes are 1 for back, 3 for the filter bar, 2 for edit and 4 for choosing a
        // profile. trackOperate uses 1 for edit and 2 for filter.
        AnalyticsTracker2.getInstance().trackConfigurationFileClick(1)
        requireActivity().onBackPressed()
    }

    private fun onHeaderClick(view: View) {
        AnalyticsTracker2.getInstance().trackConfigurationFileClick(3)
        showFilterDialog()
        trackOperate(requireContext(), 2)
    }

    @SensorsDataInstrumented
    private fun onEditClick(view: View) {
        if (!isValidClick()) return
        AnalyticsTracker2.getInstance().trackConfigurationFileClick(2)
        showEditFragment()
        trackOperate(requireContext(), 1)
    }

    private fun showFilterDialog() {
        // 初始化过滤对话框
        val dialog = DeviceMaterialFilterDialog(requireActivity(), true).apply {
            // The indicator is lit when either filter list is non-empty. The chosen ids are stored
            // in the view model and the list reloads from the first page.
            submitListener = { deviceIds, materialIds ->
                headerBinding?.filterIndicator?.isSelected =
                    deviceIds.isNotEmpty() || materialIds.isNotEmpty()

                profileViewModel.deviceIds = deviceIds
                profileViewModel.materialIds = materialIds
                profileViewModel.loadProfiles(requireActivity(), false)
            }

            // Receives the split device and material id lists for analytics only.
            reportSubmitListener = ::onFilterConfirmed
        }

        // 设置筛选数据
        val deviceList = modelController.getDeviceTypeResult().list
        // Current selections come from the view model, so the dialog reopens with the previous
        // filters checked.
        val selectedDeviceIds = profileViewModel.deviceIds
        val materialList = modelController.getMaterialsForDevice()
        val selectedMaterialIds = profileViewModel.materialIds

        dialog.setFilterData(
            deviceList,
            selectedDeviceIds,
            materialList,
            selectedMaterialIds
        )
        dialog.show()
    }

    private fun onListStateChanged(state: NetListLiveData) {
        // States other than Success and Error are ignored here.
        when (state) {
            is NetListLiveData.Success -> {
                onLoadSuccess(
                    state.index,
                    state.len,
                    state.isRefresh,
                    state.hasMore
                )
            }

            is NetListLiveData.Error -> {
                onLoadFailed(state.errorCode, state.errorMsg, state.isRefresh)
            }
            else -> {}
        }
    }

    private fun onSelectedProfileChanged(pair: Pair<SliceProfileBean?, Boolean>) {
        // Only a non-null profile updates the selection; the Boolean in the pair is not used.
        pair.first?.let(::showProfileInfo)
    }

    private fun onProfilesRemoved(ids: List<String>) {
        // This is the same list the adapter was built with, so removing in place changes what the
        // adapter shows. The iterator allows removal during traversal. For example, ids ["b"] on
        // [a,b,c] leaves [a,c], and then the whole list is redrawn.
        val allList = profileViewModel.profiles
        val iterator = allList.iterator()
        while (iterator.hasNext()) {
            val temp = iterator.next()
            for (delId in ids) {
                if (temp.id == delId) {
                    iterator.remove()
                    break
                }
            }
        }
        recyclerView.adapter?.notifyDataSetChanged()
    }

    private fun onProfileRenamed(bean: SliceProfileBean?) {
        bean ?: return
        var targetPosition = -1
        // The name is updated in place on the first item whose id matches; if none matches,
        // nothing is redrawn.
        for ((index, profileBean) in profileViewModel.profiles.withIndex()) {
            if (profileBean.id == bean.id) {
                profileBean.name = bean.name
                targetPosition = index
                break
            }
        }

        if (targetPosition != -1) {
            (recyclerView.adapter as? SliceProfileInfoAdapter)?.let { adapter ->
                adapter.notifyItemChanged(targetPosition + adapter.headerLayoutCount)
            }
        }
    }

    private fun onProfileSaved(state: NetLiveData<*>) {
        // Only a successful save applies the parked profile; other states leave it pending.
        if (state is NetLiveData.Success<*>) {
            pendingProfile?.let {
                pendingProfile = null
                selectProfile(it)
            }
        }
    }

    private fun onLoadSuccess(
        index: Int,
        len: Int,
        isRefresh: Boolean,
        hasMore: Boolean
    ) {
        // 获取adapter并设置空视图
        val adapter = recyclerView.adapter as SliceProfileInfoAdapter
        // Allows the adapter to show its empty view when the loaded data is empty.
        adapter.isUseEmpty(true)

        // 刷新时更新占位视图
        if (isRefresh) {
            // The empty text mentions filters when device or material ids are selected; otherwise
            // it shows the no-history text.
            updateEmptyView()
        }

        // 更新列表数据
        updateListData(index, len, isRefresh, hasMore)

        if (isRefresh) {
            when {
                len > 0 -> {
                    // Recommended items alone do not earn a header. For example, len 5 with 5
                    // recommended gives 0, so the header is removed and the title is gone; len 5
                    // with 3 recommended gives 2, so the header and title show.
                    val nonRecommendCount = len - profileViewModel.getRecommendItemCount()
                    if (nonRecommendCount > 0) {
                        addHeaderView()
                        getTitleBarHelper()?.titleText?.visibility = View.VISIBLE
                    } else {
                        backgroundLayout3?.removeView(headerBinding?.root)
                        getTitleBarHelper()?.titleText?.visibility = View.GONE
                    }
                }
                else -> {
                    // On an empty page the header stays only while filters are active, so the user
                    // can still change them.
                    if (!profileViewModel.hasSelectedIds()) {
                        backgroundLayout3?.removeView(headerBinding?.root)
                    }
                    getTitleBarHelper()?.titleText?.visibility = if (profileViewModel.hasSelectedIds()) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
            }

            // 刷新时标记当前配置
            if (index == 0 && len > 0) {
                showProfileInfo(
                    modelController.currentProfile
                )
            }
        }
    }

    private fun onLoadFailed(
        errorCode: Int,
        errorMsg: String,
        isRefresh: Boolean
    ) {
        // 获取adapter并设置空视图
        val adapter = recyclerView.adapter as SliceProfileInfoAdapter
        // On failure a toast is always shown. On refresh, the error view is shown too, and if no
        // data is left the header is removed and the title hidden.
        adapter.isUseEmpty(true)

        // 结束加载更新
        finishLoading(isRefresh)

        // 显示错误信息
        showToast(RetrofitThrowable.create(errorCode, errorMsg))

        // 刷新时酌情更新UI
        if (isRefresh) {
            showErrorView(errorCode, errorMsg)
            with(recyclerView.adapter as SliceProfileInfoAdapter) {
                notifyDataSetChanged()
                if (data.size <= 0) {
                    backgroundLayout3?.removeView(headerBinding?.root)
                    getTitleBarHelper()?.titleText?.visibility = View.INVISIBLE
                }
            }
        }
    }

    private fun updateEmptyView() {
        // Chooses the filter-specific empty text when ids are selected.
        val resId = if (profileViewModel.hasSelectedIds()) {
            ModuleR.string.m_cs_text_profile_filter_no_data
        } else {
            ModuleR.string.m_cs_text_no_history
        }
        placeholderView?.showEmpty(R.mipmap.bg_list_empty_post, text = getString(resId))
        placeholderView?.setButton("", 8)
    }

    fun showProfileInfo(profileBean: SliceProfileBean) {
        (recyclerView.adapter as SliceProfileInfoAdapter).selectProfile(profileBean.id)
        if (profileBean.name.isBlank() || profileBean.id.isBlank()) {
            headerBinding?.apply {
                filterLabel.visibility = View.GONE
                filterTv.visibility = View.GONE
            }
        } else {
            headerBinding?.apply {
                filterLabel.visibility = View.VISIBLE
                filterTv.text = profileBean.name
                filterTv.visibility = View.VISIBLE
            }
        }
    }

    fun selectProfile(bean: SliceProfileBean) {
        // Also reached from dialog and LiveData callbacks; once the fragment is no longer added,
        // requireActivity and requireContext below would throw.
        if (!isAdded) return
        // A profile with no parameter or no device does nothing. A supported device is applied
        // with force, reported with its id, and the screen closes with back. An unsupported one
        // shows a message that depends on whether the device is custom.
        val param = bean.parameter
        param?.device?.let { device ->
            if (modelController.isDeviceSupported(device)) {
                modelController.applyProfile(bean, force = true)
                showToast(ModuleR.string.m_cs_toast_choose_profile)

                val infoMap = HashMap<String, Any>()
                infoMap["configfile_id"] = bean.id
                EventReporter.getInstance().reportEvent(
                    requireContext().applicationContext,
                    "chooseparameter_click",
                    infoMap
                )

                requireActivity().onBackPressed()
            } else {
                if (device.custom) {
                    showToast(ModuleR.string.m_cs_toast_profile_custom_device_del)
                } else {
                    showToast(ModuleR.string.m_cs_toast_profile_device_del)
                }
            }
        }
    }

    private fun onItemChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Returns early when isValidClick reports false.
        if (!isValidClick()) return
        // Items that are not SliceProfileBean are ignored.
        val item = adapter.getItem(position) as? SliceProfileBean ?: return

        if (view.id == ModuleR.id.profileItemIv) {
            // Tapping the profile already in use just closes the screen. Another profile is
            // applied at once, or parked in pendingProfile when changeExposed is true, and the
            // save dialog is shown with 3.
            if (item.id != modelController.currentProfile.id) {
                AnalyticsTracker2.getInstance().trackConfigurationFileClick(4)
                val isLayerChange = modelController.changeExposed.value == true
                if (isLayerChange) {
                    pendingProfile = item
                    actionHelper.value.checkAndShowUnsaved(3)
                } else {
                    selectProfile(item)
                }
            } else {
                requireActivity().onBackPressed()
            }
        } else if (view.id == ModuleR.id.profileViewTv) {
            // The other child view opens the parameter panel for that profile.
            showProfilePopup(item)
        }
    }

    private fun showProfilePopup(profileBean: SliceProfileBean) {
        // The panel is created once on the content FrameLayout and reused. Nothing is shown if the
        // content view is not a FrameLayout.
        if (settingPopup == null) {
            val container =
                requireActivity().findViewById<View>(android.R.id.content) as? FrameLayout
                    ?: return
            settingPopup = SliceParamPanel(
                requireActivity(),
                container,
                modelController,
                1
            )
        }
        // Level defaults to 1 when levelExposed has no value yet.
        val level = modelController.levelExposed.value ?: 1
        settingPopup?.showProfile(profileBean, level)
    }

    private fun handleBackPressed(): Boolean {
        // Closes the panel and reports the back press as handled; otherwise returns false so
        // normal back handling continues.
        settingPopup?.takeIf { it.isPanelShown() }?.let {
            it.hideOverlay()
            return true
        }
        return false
    }

    fun trackOperate(context: Context, clickType: Int) {
        val dataMap: HashMap<String, Any> = HashMap()
        dataMap["click_type"] = clickType
        EventReporter.getInstance().reportEvent(
            context.applicationContext,
            "operateparameter_click",
            dataMap
        )
    }

    private fun onFilterConfirmed(
        deviceIds: ArrayList<String>,
        deviceCustomIds: ArrayList<String>,
        materialIds: ArrayList<String>,
        materialCustomIds: ArrayList<String>
    ) {
        trackFilterClick(deviceIds, deviceCustomIds, materialIds, materialCustomIds)
    }

    /**
     * Sends two events: one for device ids and one for material ids.
     */
    fun trackFilterClick(
        deviceIds: ArrayList<String>,
        deviceCustomIds: ArrayList<String>,
        materialIds: ArrayList<String>,
        materialCustomIds: ArrayList<String>
    ) {
        var dataMap = HashMap<String, Any>()
        putIdsIntoMap(dataMap, "device_id", deviceIds)
        putIdsIntoMap(dataMap, "customizedevice_id", deviceCustomIds)
        EventReporter.getInstance().reportEvent(
            requireContext().applicationContext,
            "filterdevice_click",
            dataMap
        )

        // A fresh map is used so device keys do not leak into the material event.
        dataMap = HashMap<String, Any>()
        putIdsIntoMap(dataMap, "consumables_id", materialIds)
        putIdsIntoMap(dataMap, "customize_id", materialCustomIds)
        EventReporter.getInstance().reportEvent(
            requireContext().applicationContext,
            "filterconsumables_click",
            dataMap
        )
    }

    // 每三个 id 拼成一段，第一段用 key，之后的段用 key 加序号
    fun putIdsIntoMap(
        dataMap: HashMap<String, Any>,
        key: String,
        ids: java.util.ArrayList<String>
    ) {
        if (ids.isNotEmpty()) {
            // This is ceiling division. For example, 7 ids give (7+2)/3 = 3 chunks: "a,b,c" under
            // key, "d,e,f" under key1 and "g" under key2. An empty list adds no keys.
            val loopLen = (ids.size + 2) / 3
            val sb = java.lang.StringBuilder()
            for (i in 0 until loopLen) {
                // One builder is reused for all chunks, so it is cleared before each one.
                sb.clear()
                val firstIndex = i * 3
                sb.append(ids[firstIndex])
                val secondIndex = i * 3 + 1
                if (secondIndex < ids.size) {
                    sb.append(",")
                    sb.append(ids[secondIndex])
                }
                val thirdIndex = i * 3 + 2
                if (thirdIndex < ids.size) {
                    sb.append(",")
                    sb.append(ids[thirdIndex])
                }
                if (i == 0) {
                    dataMap[key] = sb.toString()
                } else {
                    dataMap[key + i] = sb.toString()
                }
            }
        }
    }

    /**
     * Wraps a function reference as a LiveData observer and defines equality and hashCode by the
     * wrapped function. LiveData keys observers by equality, so a second observe with an equal
     * wrapper for the same owner is not registered twice.
     */
    private class ProfileObserver<T>(private val function: (T) -> Unit) :
        Observer<T>,
        FunctionAdapter {

        override fun onChanged(value: T) {
            function(value)
        }

        override fun equals(other: Any?): Boolean {
            return if (other is Observer<*> && other is FunctionAdapter) {
                functionDelegate == other.functionDelegate
            } else {
                false
            }
        }

        override fun getFunctionDelegate(): Function<*> = function

        override fun hashCode(): Int = functionDelegate.hashCode()
    }
}
