/*
 * Shows a list of slice profiles and lets the user rename or delete them, with a multi-select edit
 * mode and a device/material filter bar. List data comes from a fragment-scoped
 * SliceProfileViewModel2: refreshData and loadMoreData call loadProfiles, and listState results go
 * to onListLoaded or onListError, which update the adapter, the empty view, the filter bar and the
 * title's edit button. The edit button puts the adapter into selection mode, swaps the filter bar
 * for a selection bar and disables refresh and load-more until the user leaves edit mode. Delete
 * and single-profile results come back through namesLiveData and profileLiveData, observed in
 * onCreate, and are passed on to the activity-scoped ModelSliceSettingViewModel. profileViewModel
 * is assigned in onCreate, so createAdapter and the observers depend on onCreate having run first.
 */
package com.rentetia.modulecloudslice.module.setting.profile

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.baselibrary.base.NetListLiveData
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.baselibrary.module.common.BaseCommonListFragment
import com.rentetia.libdialog.bean.LibDialogCommonItemBean
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.modulecloudslice.R
import com.rentetia.modulecloudslice.model.bean.SliceProfileBean
import com.rentetia.modulecloudslice.module.setting.SliceParamPanel
import com.rentetia.modulecloudslice.module.setting.adapter.SliceProfileInfoChooseAdapter
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import kotlinx.coroutines.launch
import unnamed.BasePresenter
import unnamed.BottomListDialog
import unnamed.ConfigManager
import unnamed.DeviceMaterialFilterDialog
import unnamed.DensityUtils2
import unnamed.DialogHelper
import unnamed.FilterBarBinding
import unnamed.MessageDialog2
import unnamed.ModelSliceSettingViewModel
import unnamed.SelectionBarBinding
import unnamed.SliceProfileViewModel2
import unnamed.Throttle
import unnamed.clickWithTrigger

/**
 * 模板管理页（Edit 模式）
 *
 * <p>支持多选删除和重命名。</p>
 */
class SliceProfileEditListFragment : BaseCommonListFragment() {

    /**
     * Activity-scoped view model shared with the host; it supplies the repository, device types,
     * materials and level used here. It is resolved lazily on first use, which is in onCreate.
     */
    private val modelController: ModelSliceSettingViewModel by lazy {
        activityViewModels<ModelSliceSettingViewModel>().value
    }
    /**
     * Assigned in onCreate; createAdapter reads its profiles list, so the adapter can only be
     * built after onCreate.
     */
    private lateinit var profileViewModel: SliceProfileViewModel2

    /**
     * Container into which the filter bar and selection bar are inserted and removed; it stays
     * null until onViewReady finds it.
     */
    private var backgroundLayout2: LinearLayout? = null
    /**
     * Inflated once by addFilterBar and reused; it is detached in edit mode and attached again
     * afterwards.
     */
    private var filterBarBinding: FilterBarBinding? = null
    /**
     * Inflated once by showSelectionBar and reused; it is only attached while edit mode is on.
     */
    private var selectionBarBinding: SelectionBarBinding? = null
    /**
     * Created on the first tap on a profile item and reused for later taps.
     */
    private var profilePopup: SliceParamPanel? = null
    /**
     * Built once; its message and confirm action are set again on every deleteProfiles call.
     */
    private var deleteDialog: MessageDialog2? = null

    /**
     * Last hasMore value from a list load; setRefreshEnabled(true) uses it so load-more is turned
     * on again only when more pages exist.
     */
    private var hasMore = true
    private var chooseAdapter: SliceProfileInfoChooseAdapter? = null
    /**
     * Starts at 100 and is replaced by the configured limit once the config fetch in onViewReady
     * returns one.
     */
    private var sliceLimit: Int = 100

    override fun getLayoutId(): Int {
        return R.layout.m_cs_fragment_profile_list
    }

    /**
     * Returns null because loading goes through profileViewModel instead, via refreshData and
     * loadMoreData.
     */
    override fun getListPresenter(): BasePresenter<*>? {
        return null
    }

    @Suppress("UNCHECKED_CAST")
    override fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // The adapter works directly on profileViewModel.profiles, so changes the view model makes
        // to that list appear once the adapter is notified.
        val adapter = SliceProfileInfoChooseAdapter(
            profileViewModel.profiles, sliceLimit
        )
        initPlaceholderView()
        adapter.setEmptyView(placeholderView?.getView())
        // Item child clicks are dispatched by view id: the menu icon opens rename/delete, and the
        // item body either toggles selection or opens the detail panel.
        adapter.setOnItemChildClickListener { baseAdapter, v, position ->
            val bean = baseAdapter.getItem(position)
            if (bean !is SliceProfileBean) {
                return@setOnItemChildClickListener
            }
            when (v.id) {
                R.id.profileMenuIv -> {
                    // Throttle prevents a quick double tap from opening two menus.
                    if (!Throttle.allowClick()) return@setOnItemChildClickListener
                    showItemMenu(requireActivity(), bean)
                }

                R.id.profileItemIv -> {
                    val sliceAdapter = baseAdapter as SliceProfileInfoChooseAdapter
                    // In edit mode a tap toggles selection instead of opening the panel. The
                    // returned pair is (selected count, all-selected flag), which
                    // updateSelectionBar uses to render the bar.
                    if (sliceAdapter.editMode) {
                        updateSelectionBar(sliceAdapter.toggleSelection(bean, position))
                        return@setOnItemChildClickListener
                    }
                    if (!Throttle.allowClick()) return@setOnItemChildClickListener
                    showProfilePopup(bean)
                }
            }
        }
        // Kept so that the slice limit fetched later in onViewReady can be pushed into the
        // adapter.
        chooseAdapter = adapter
        return adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    override fun onViewReady(view: View) {
        // Returning true consumes every touch that reaches the root view, so touches do not fall
        // through to views behind this fragment.
        view.setOnTouchListener { v, event -> true }
        super.onViewReady(view)
        backgroundLayout2 = view.findViewById<LinearLayout>(R.id.background_layout)

        initTitleBar()
        getTitleBarHelper()?.apply {
            setStatusBarHeight(getStatusBarHeight())
            setTitle(R.string.m_cs_title_manager_profile)
            setLineVisible(true)
            this.leftBackIcon.clickWithTrigger() {
                requireActivity().onBackPressed()
            }
            this.rightBtnText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16F)
            this.rightBtnText.setTextColor(
                ContextCompat.getColor(
                    requireContext(), com.rentetia.ui.R.color.textNormalColor
                )
            )
            this.setRightText(com.rentetia.baselibrary.R.string.text_edit, View.OnClickListener {
                if (!Throttle.allowClick()) return@OnClickListener
                // Taps are ignored while the refresh layout is not idle, meaning a refresh or
                // load-more is running.
                val wasEditMode =
                    refreshLayout?.state != RefreshState.None
                if (wasEditMode) return@OnClickListener
                val adapter = recyclerView.adapter as SliceProfileInfoChooseAdapter
                adapter.setEditMode(!adapter.editMode)
                // Entering edit mode sets the button text to finish, removes the filter bar,
                // appends the selection bar and turns off refresh and load-more so the list cannot
                // change during selection.
                if (adapter.editMode) {
                    adapter.notifyDataSetChanged()
                    (it as AppCompatTextView).setText(com.rentetia.baselibrary.R.string.finish_text)
                    filterBarBinding?.let { backgroundLayout2?.removeView(it.root) }
                    showSelectionBar()
                    setRefreshEnabled(false)
                } else {
                    val adapter = recyclerView.adapter as SliceProfileInfoChooseAdapter
                    // Leaving edit mode clears the selection and resets the bar counter before the
                    // filter bar is put back above the list.
                    updateSelectionBar(adapter.clearSelection())
                    addFilterBar()
                    (it as AppCompatTextView).setText(com.rentetia.baselibrary.R.string.text_edit)
                    selectionBarBinding?.let { backgroundLayout2?.removeView(it.root) }
                    setRefreshEnabled(true)
                }
            })
        }
        // onViewReady can run again on the same RecyclerView, and this check stops the 10dp
        // spacing decoration from being added twice.
        if (recyclerView.itemDecorationCount == 0) {
            val perSize: Int = DensityUtils2.dpToPx(10F)
            recyclerView.addItemDecoration(SliceProfileListFragment.ProfileItemDecoration(0, perSize))
        }
        // Routes paged results to onListLoaded and failures to onListError. Other states are
        // ignored.
        profileViewModel.listState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is NetListLiveData.Success -> onListLoaded(
                    state.index,
                    state.len,
                    state.isRefresh,
                    state.hasMore
                )

                is NetListLiveData.Error -> onListError(
                    state.errorCode,
                    state.errorMsg,
                    state.isRefresh
                )
                else -> {}
            }
        }
        // On view setup the selection bar is detached and refresh is enabled, so the screen always
        // starts outside edit mode.
        selectionBarBinding?.let { backgroundLayout2?.removeView(it.root) }
        setRefreshEnabled(true)
        // The launch is tied to the fragment's lifecycle. If the config or its slice limit is
        // null, the default of 100 stays.
        lifecycleScope.launch {
            ConfigManager.getInstance().fetchConfig15().let {
                it?.mySliceParamLimit?.let { limit ->
                    sliceLimit = limit.limitCount
                    chooseAdapter?.setLimitNum(sliceLimit)
                }
            }
        }
    }

    override fun refreshData() {
        // false requests the first page. loadMoreData passes true to request the next page.
        profileViewModel.loadProfiles(requireContext(), false)
    }

    override fun loadMoreData() {
        profileViewModel.loadProfiles(requireContext(), true)
    }

    /**
     * index and len describe the range of rows this load produced, and the base class's
     * updateListData uses them. On a refresh with rows, the filter bar and edit button are shown.
     * On an empty refresh, the filter bar stays only while a filter is active so the user can
     * change it, and the edit button is hidden. For example, len=0 with a device filter set keeps
     * the bar and shows the filter-no-data text.
     */
    private fun onListLoaded(index: Int, len: Int, isRefresh: Boolean, hasMore: Boolean) {
        val adapter: SliceProfileInfoChooseAdapter =
            recyclerView.adapter as SliceProfileInfoChooseAdapter
        adapter.isUseEmpty(true)
        // The empty view text is chosen before updateListData so an empty result shows the right
        // message.
        if (isRefresh) {
            showEmptyState()
        }
        this.hasMore = hasMore
        updateListData(index, len, isRefresh, hasMore)
        if (isRefresh) {
            if (len > 0) {
                addFilterBar()
                getTitleBarHelper()?.rightBtnText?.visibility = View.VISIBLE
            } else {
                if (profileViewModel.hasSelectedIds()) {
                    addFilterBar()
                } else {
                    filterBarBinding?.let { backgroundLayout2?.removeView(it.root) }
                }
                getTitleBarHelper()?.rightBtnText?.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Ends the loading indicator and shows a toast for any failure. Only a failed refresh shows
     * the error view, and it hides the edit button when the list is empty, using the same
     * filter-bar rule as onListLoaded.
     */
    private fun onListError(errorCode: Int, errorMsg: String, isRefresh: Boolean) {
        val adapter = recyclerView.adapter as SliceProfileInfoChooseAdapter
        adapter.isUseEmpty(true)
        finishLoading(isRefresh)
        showToast(RetrofitThrowable.resolveErrorMessage(errorCode, errorMsg))
        if (isRefresh) {
            showErrorView(errorCode, errorMsg)
            val adapter = recyclerView.adapter as SliceProfileInfoChooseAdapter
            adapter.notifyDataSetChanged()
            if (adapter.data.size <= 0) {
                if (profileViewModel.hasSelectedIds()) {
                    addFilterBar()
                } else {
                    filterBarBinding?.let { backgroundLayout2?.removeView(it.root) }
                }
                getTitleBarHelper()?.rightBtnText?.visibility = View.INVISIBLE
            }
        }
    }

    private fun showEmptyState() {
        // When a device or material filter is active, an empty list means the filter matched
        // nothing, not that the user has no profiles.
        val emptyTextRes = if (profileViewModel.hasSelectedIds()) {
            R.string.m_cs_text_profile_filter_no_data
        } else {
            R.string.m_cs_text_no_history
        }
        placeholderView?.showEmpty(
            com.rentetia.baselibrary.R.mipmap.bg_list_empty_post, 0,
            getString(emptyTextRes), 0
        )
        // The placeholder's action button is hidden for both empty texts.
        placeholderView?.setButton("", View.GONE)
    }

    /**
     * Creates the filter bar once and inserts it just above refreshLayout only if it is not
     * already attached, so repeated calls do not add it twice. If refreshLayout is not a child,
     * indexOfChild returns -1 and addView appends the bar at the end.
     */
    fun addFilterBar() {
        if (filterBarBinding == null) {
            val filterBinding = FilterBarBinding.inflate(layoutInflater)
            filterBinding.root.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtils2.dpToPx(50F)
            )
            filterBinding.firstExtraView.visibility = View.GONE
            filterBinding.secondExtraView.visibility = View.GONE
            filterBinding.filterLayer.clickWithTrigger() { showFilterDialog() }
            filterBarBinding = filterBinding
        }
        val binding = filterBarBinding
        if (binding != null) {
            val rootView = binding.root
            if (rootView != null) {
                if (rootView.parent == null) {
                    val indexOfChild = backgroundLayout2?.run {
                        indexOfChild(refreshLayout)
                    } ?: 0
                    backgroundLayout2?.addView(rootView, indexOfChild)
                }
            }
        }
    }

    /**
     * Appends the selection bar at the end of the container, below the list, and resets it to zero
     * selected and select-all unchecked.
     */
    fun showSelectionBar() {
        if (selectionBarBinding == null) {
            val selectionBinding = SelectionBarBinding.inflate(layoutInflater)
            selectionBinding.selectAllLayout.clickWithTrigger() {
                val adapter = recyclerView.adapter as SliceProfileInfoChooseAdapter
                updateSelectionBar(adapter.toggleSelectAll())
            }
            selectionBinding.deleteTv.clickWithTrigger() {
                val adapter = recyclerView.adapter as SliceProfileInfoChooseAdapter
                // Deletion of the selected items still goes through the confirmation dialog in
                // deleteProfiles.
                deleteProfiles(adapter.getSelectedItems())
            }
            selectionBarBinding = selectionBinding
        }
        selectionBarBinding?.let {
            backgroundLayout2?.addView(it.root)
            updateSelectionBar(Pair(0, false))
        }
    }

    private fun showFilterDialog() {
        val dialog = DeviceMaterialFilterDialog(requireActivity(), false)
        // On submit, the filter icon shows as selected when either id list is non-empty, the ids
        // are stored on the view model, and the list reloads from the first page.
        dialog.submitListener = { deviceIds, materialIds ->
            filterBarBinding?.filterIconView?.isSelected = deviceIds.isNotEmpty() || materialIds.isNotEmpty()
            profileViewModel.deviceIds = deviceIds
            profileViewModel.materialIds = materialIds
            profileViewModel.loadProfiles(requireActivity(), false)
        }
        // The dialog opens with the filters currently stored on profileViewModel already selected.
        dialog.setFilterData(
            modelController.getDeviceTypeResult().list,
            profileViewModel.deviceIds,
            modelController.getMaterialsForDevice(),
            profileViewModel.materialIds
        )
        dialog.show()
    }

    /**
     * result.first is the selected count and result.second checks select-all. With three items
     * selected, the delete button is enabled and reads the delete text followed by "(3)". With
     * zero it is disabled and has no count.
     */
    fun updateSelectionBar(result: Pair<Int, Boolean>) {
        selectionBarBinding?.let {
            it.selectAllCheck.setChecked(result.second)
            val delString = getString(com.rentetia.baselibrary.R.string.delete)
            if (result.first != 0) {
                it.deleteTv.setEnabled(true)
                it.deleteTv.setText(delString + "(" + result.first + ")")
            } else {
                it.deleteTv.setEnabled(false)
                it.deleteTv.setText(delString)
            }
        }
    }

    fun showItemMenu(context: Activity, item: SliceProfileBean) {
        val itemList = ArrayList<LibDialogCommonItemBean>()
        var str = requireContext().getString(R.string.m_cs_text_rename_profile)
        // The ids 11 and 22 mark rename and delete. The click handler maps the tapped index
        // `which` back to these ids through itemList.
        itemList.add(LibDialogCommonItemBean(11, 0, str))
        str = context.resources.getString(com.rentetia.baselibrary.R.string.delete)
        itemList.add(LibDialogCommonItemBean(22, 0, str))
        val menuDialog = BottomListDialog(
            context, com.rentetia.ui.R.color.textNormalColor
        )
        menuDialog.setItems(
            itemList,
            DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
                val ldb = itemList[which]
                when (ldb.id) {
                    11 -> {
                        menuDialog.dismiss()
                        showRenameDialog(item)
                    }

                    22 -> {
                        menuDialog.dismiss()
                        deleteProfiles(arrayListOf<SliceProfileBean>(item))
                    }
                }
            })
    }

    fun showRenameDialog(profileBean: SliceProfileBean) {
        // Width is the full percentage, height -2 is WRAP_CONTENT, and the dialog is centred with
        // a 0.5 dim.
        val nameDialog = DialogHelper.create(context as Activity)
            .setLayoutRes(R.layout.m_cs_dialog_profile_name)
            .setWidthPercent(1.0f)
            .setHeight(-2).setDimAmount(0.5f).setGravity(Gravity.CENTER)
            .build()
        val text = nameDialog.findView<AppCompatEditText>(R.id.dInputEt)
        val name = profileBean.name
        text.setText(name)
        // The cursor is moved to the end only when the current name is at most 50 characters. For
        // longer names setSelection is not called.
        if (name.length <= 50) {
            text.setSelection(name.length)
        }
        text.addTextChangedListener(NameLimitWatcher(text))
        nameDialog.findView<View>(R.id.dCancelTv).clickWithTrigger {
            nameDialog.dismiss()
        }
        nameDialog.findView<View>(R.id.dSureTv).clickWithTrigger {
            val str = text.getText()?.toString()
            // A blank name shows a toast and leaves the dialog open. Otherwise the dialog closes
            // and the rename is sent to the view model.
            if (str.isNullOrBlank()) {
                showToast(com.rentetia.baselibrary.R.string.m_cs_text_tips_name_not_empty)
                return@clickWithTrigger
            }
            nameDialog.dismiss()
            profileViewModel.renameProfile(str, profileBean)
        }
        nameDialog.show()
    }

    fun deleteProfiles(list: List<SliceProfileBean>) {
        // The plural message gets the count as text. For example, three items format the
        // multi-delete string with "3".
        val msg: String = if (list.size > 1) {
            String.format(
                getString(R.string.m_cs_text_del_mul_profile), list.size.toString()
            )
        } else {
            getString(R.string.m_cs_text_del_one_profile)
        }
        // The cancel action is set once, when the dialog is created, because it does not depend on
        // the list.
        if (deleteDialog == null) {
            deleteDialog = MessageDialog2(
                requireContext(), "", "", null, null,
                getString(com.rentetia.baselibrary.R.string.text_confirm), null
            )
            deleteDialog?.setLeftClickAction(
                DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                })
        }
        deleteDialog?.setMessageContent(msg)
        // The confirm action is set again on each call so it captures the current list. On
        // confirm, the view model deletes the list and the result arrives through namesLiveData.
        deleteDialog?.setRightClickAction(
            DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
                profileViewModel.deleteProfiles(list)
                SensorsDataAutoTrackHelper.trackDialog(dialog, which)
            })
        deleteDialog?.show()
    }

    fun showProfilePopup(profileBean: SliceProfileBean) {
        if (profilePopup == null) {
            val contentView =
                requireActivity().findViewById<View?>(android.R.id.content) ?: return
            if (contentView !is FrameLayout) return
            profilePopup = SliceParamPanel(
                requireActivity(), contentView, modelController, 2
            )
        }
        // When the shared level LiveData has no value yet, 1 is used.
        profilePopup?.showProfile(
            profileBean, modelController.levelExposed.value ?: 1
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Returning true consumes the back press
        addBackPressCallback(this) {
            // An open detail panel is closed first and the back press is consumed.
            if (profilePopup?.isPanelShown() == true) {
                profilePopup?.hideOverlay()
                return@addBackPressCallback true
            }
            // Otherwise the fragment sends "EditOnBackPressed" to listeners and returns false, so
            // normal back handling continues.
            dispatchMsg(Bundle().apply {
                putBoolean("EditOnBackPressed", true)
            })
            false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to this fragment and takes its repository from the shared
        // activity view model.
        profileViewModel = viewModels<SliceProfileViewModel2>().value
        profileViewModel.mRepository = modelController.sliceRepository
        // These observers use the fragment, not the view, as lifecycle owner. The as? cast yields
        // null when the adapter is not a SliceProfileInfoChooseAdapter, and the list update is
        // then skipped.
        profileViewModel.namesLiveData.observe(this) { state ->
            when (state) {
                is NetLiveData.Loading -> showLoadingDialog()
                is NetLiveData.Success -> {
                    dismissLoadingDialog()
                    val adapter =
                        recyclerView.adapter as? SliceProfileInfoChooseAdapter
                    adapter?.apply {
                        // After a delete the selection count goes back to 0. If no profiles
                        // remain, edit mode is turned off, the empty state and refresh are
                        // restored, the edit button is hidden and a refresh is started.
                        setSelectedCount(0)
                        if (profileViewModel.profiles.isEmpty()) {
                            setEditMode(false)
                            showEmptyState()
                            notifyDataSetChanged()
                            selectionBarBinding?.let {
                                backgroundLayout2?.removeView(it.root)
                            }
                            setRefreshEnabled(true)
                            getTitleBarHelper()?.rightBtnText?.visibility = View.INVISIBLE
                            refreshLayout?.autoRefresh()
                        } else {
                            notifyDataSetChanged()
                        }
                    }
                    // The returned list is passed to the shared view model so that other screens
                    // can update.
                    state.data?.let { list ->
                        modelController.onIdsChanged(list)
                    }
                    // A success on namesLiveData is reported as a successful delete.
                    showToast(com.rentetia.baselibrary.R.string.successfully_deleted)
                }

                is NetLiveData.Error -> {
                    dismissLoadingDialog()
                    val errMsg = state.msg
                    showToast(
                        if (errMsg.isNullOrBlank()) getString(
                            com.rentetia.baselibrary.R.string.text_fail
                        ) else errMsg
                    )
                }
                else -> {}
            }
        }
        profileViewModel.profileLiveData.observe(this) { state ->
            when (state) {
                is NetLiveData.Loading -> showLoadingDialog()
                is NetLiveData.Success -> {
                    dismissLoadingDialog()
                    val adapter =
                        recyclerView.adapter as? SliceProfileInfoChooseAdapter
                    adapter?.let {
                        // The adapter position is the index in the data plus the header count.
                        val index = adapter.data.indexOf(state.data)
                        adapter.notifyItemChanged(index + adapter.headerLayoutCount)
                    }
                    // The changed profile is also handed to the shared view model.
                    state.data?.let { bean ->
                        modelController.updateProfile(bean)
                    }
                }

                is NetLiveData.Error -> {
                    dismissLoadingDialog()
                    val errMsg = state.msg
                    showToast(
                        if (errMsg.isNullOrBlank()) getString(
                            com.rentetia.baselibrary.R.string.text_fail
                        ) else errMsg
                    )
                }
                else -> {}
            }
        }
    }

    /**
     * Disabling turns off both gestures. Enabling always allows refresh but allows load-more only
     * when the last load reported more pages.
     */
    fun setRefreshEnabled(enable: Boolean) {
        if (enable) {
            refreshLayout?.setEnableRefresh(true)
            refreshLayout?.setEnableLoadMore(hasMore)
        } else {
            refreshLayout?.setEnableRefresh(false)
            refreshLayout?.setEnableLoadMore(false)
        }
    }

    override fun onDetach() {
        // The view model's selection is cleared when the fragment detaches.
        profileViewModel.clearSelection()
        super.onDetach()
    }

}
