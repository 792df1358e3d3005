/*
 * Shows the user's filament materials in a list, lets them pick one to apply to the shared slicing
 * settings, and lets them add, edit or delete entries through dialogs. A presenter set in onCreate
 * owns the backing list; the adapter is built over that same list, so dialog callbacks change it
 * in place and then notify the adapter. The activity-scoped view model holds the current profile
 * and an unsaved-changes flag. When that flag is set, choosing or deleting the selected material
 * is parked in finishSave and runs only after the save dialog finishes or a save succeeds.
 */
package com.rentetia.modulecloudslice.module.filament

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.baselibrary.model.bean.CommonAdapterItem
import com.rentetia.baselibrary.module.common.BaseCommonListFragment
import com.rentetia.cloudslice.model.bean.MaterialBean
import com.rentetia.libdialog.bean.LibDialogCommonItemBean
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.modulecloudslice.R
import com.rentetia.modulecloudslice.module.filament.adapter.FilamentListAdapter
import unnamed.BasePresenter
import unnamed.BottomListDialog
import unnamed.CustomFilamentDialog
import unnamed.FilamentListPresenterImpl
import unnamed.FilamentSelector
import unnamed.LazyClickListener
import unnamed.LoadingDialog
import unnamed.MaterialView
import unnamed.MessageDialog2
import unnamed.ModelSliceSettingViewModel
import unnamed.ProfileSaveDialog
import unnamed.Throttle
import unnamed.ToastUtils
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.cloudslice.R as CloudSliceR

class MyFilamentListFragment : BaseCommonListFragment(), MaterialView {

    /**
     * Lateinit, so onCreate must assign it before createAdapter or getListPresenter reads it, or
     * those calls throw.
     */
    private lateinit var presenter: FilamentSelector
    private lateinit var mAdapter: FilamentListAdapter

    /**
     * Scoped to the activity, so the selected material and profile are shared with other screens
     * of that activity. The JvmName keeps this getter from clashing with the explicit
     * getModelController() on the JVM.
     */
    @get:JvmName("modelControllerValue") private val modelController by lazy { activityViewModels<ModelSliceSettingViewModel>().value }

    /**
     * Built on first use only; its finish callback runs any parked action, the same way a
     * successful save does in onViewReady.
     */
    @get:JvmName("actionDialogValue") private val actionDialog by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ProfileSaveDialog(requireActivity(), getModelController()).apply {
            setFinishCallback {
                // The field is cleared before the action is invoked, so the action runs at most
                // once even if both the dialog callback and the save observer fire.
                finishSave?.let { finishSave = null; it() }
            }
        }
    }

    /**
     * The one action waiting for the unsaved profile to be handled; a new runAfterSave call
     * replaces any earlier pending action.
     */
    private var finishSave: (() -> Unit)? = null

    override fun getListPresenter(): BasePresenter<*> {
        return presenter
    }

    override fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        initPlaceholderView()
        // The adapter wraps the presenter's own list object, so later in-place edits to that list
        // show up after a notify call.
        mAdapter = FilamentListAdapter(presenter.getFilaments(), modelController).apply {
            setEmptyView(placeholderView?.getView())
            setOnItemChildClickListener { _, view, position ->
                if (Throttle.isAllowed()) {
                    when (view.id) {
                        R.id.filamentAddLayer, R.id.filamentAddBtnCl -> {
                            //添加耗材
                            if (getPresenter9().getSelectedIndex() >= 100) {
                                showToast(R.string.m_cs_text_more_hc)
                                return@setOnItemChildClickListener
                            }
                            showFilamentDialog(true)
                        }

                        R.id.mIvMore -> {
                            showItemMenu(position)
                        }
                    }
                }
            }
            setOnItemClickListener { _, view, position ->
                val item = getItem(position)
                if (item is MaterialBean) {
                    // Picking a material may change the profile, so any unsaved changes are
                    // handled first.
                    runAfterSave {
                        //选择耗材
                        selectAndExit(item)
                    }
                }
            }
        }
        @Suppress("UNCHECKED_CAST")
        return mAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    override fun getLayoutId(): Int {
        return BaseR.layout.fragment_common_list3
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        this.setListRefreshOrLoadMore(true, false)
        // Keeps the empty placeholder hidden until the first load or error turns it back on.
        mAdapter.isUseEmpty(false)

        initTitleBar()
        getTitleBarHelper()?.apply {
            setStatusBarHeight(this@MyFilamentListFragment.getStatusBarHeight())
            setTitle(R.string.m_cs_text_supplies)
            setLeftClickListener(object : LazyClickListener {
                override fun onLazyClick(v: View) {
                    activity?.onBackPressed()
                }
            })
        }

        // Any save that reports Success releases the parked action, even when the dialog is not
        // the source of the save.
        modelController.loadingExposed.observe(viewLifecycleOwner) {
            if (it is NetLiveData.Success) {
                finishSave?.let { action -> finishSave = null; action() }
            }
        }
    }

    private fun selectAndExit(service: MaterialBean) {
        // Applies and saves the choice before leaving, so the previous screen sees the new
        // material.
        setMaterial(service)
        activity?.onBackPressed()
    }

    override fun loadData(index: Int, len: Int, isRefresh: Boolean, hasMore: Boolean) {
        mAdapter.isUseEmpty(true)
        // The empty placeholder is set only on refresh; it shows only if the refreshed list turns
        // out empty.
        if (isRefresh) {
            showEmptyView()
        }
        updateListData(index, len, isRefresh, hasMore)
    }

    private fun showEmptyView() {
        placeholderView?.apply {
            showEmpty(CloudSliceR.mipmap.e_cs_ic_empty_device_type, text = getString(R.string.m_cs_text_no_hc))
            setButton("", 8)
        }
    }

    override fun getMaterialName(): String {
        // Falls back to an empty string when the current device has no name.
        return modelController.getCurrentDevice().name ?: ""
    }

    override fun getMaterial(): MaterialBean? {
        return mAdapter.getSelectedMaterial()
    }

    override fun setMaterial(material: MaterialBean?) {
        // A null material changes nothing in the view model, but the list is still redrawn.
        material?.also {
            modelController.onMaterialSelected(it, true)
            // Saves the profile right away, so the selection persists without the save dialog.
            modelController.saveLocalProfile(modelController.currentProfile)
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun provideContext(): Context? {
        return context
    }

    override fun onLoadError(errorCode: Int, errorMsg: String, isRefresh: Boolean) {
        mAdapter.isUseEmpty(true)
        finishLoading(isRefresh)
        // A toast is shown for every failure; the error view replaces the list only on refresh.
        showToast(RetrofitThrowable.resolveErrorMessage(errorCode, errorMsg))
        if (isRefresh) {
            showErrorView(errorCode, errorMsg)
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun showMessage(msg: Any) {
        showToast(msg)
    }

    override fun hideLoading() {
        loadingDialog?.dismiss()
    }

    override fun showLoading() {
        // The dialog is created once and reused; the check below stops a second show while it is
        // visible.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(requireActivity())
        }
        if (loadingDialog?.isShowing == true) return
        loadingDialog?.show()
    }

    override fun onItemDelete(position: Int) {
        // Positions from the presenter count only data rows, so header rows are added. With one
        // header, data row 3 is adapter row 4.
        mAdapter.notifyItemRemoved(mAdapter.headerLayoutCount + position)
    }

    override fun onItemChanged(position: Int) {
        mAdapter.notifyItemChanged(mAdapter.headerLayoutCount + position)
    }

    fun refreshAdapter(position: Int) {
        // Redraws the whole list; the position argument does not narrow the update.
        mAdapter.notifyDataSetChanged()
    }

    override fun refreshList() {
        mAdapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val presenter = FilamentListPresenterImpl(this)
        // Registered as a lifecycle observer so the presenter follows this fragment's lifecycle.
        addLifecycleObserver(presenter)
        setPresenter(presenter)
    }

    fun setPresenter(x: FilamentSelector) {
        presenter = x
    }

    fun getPresenter9(): FilamentSelector {
        return presenter
    }

    fun showFilamentDialog(add: Boolean, f: MaterialBean? = null, position: Int? = null) {
        if (this.isViewDestroyed()) return
        CustomFilamentDialog(requireActivity(), add)
            .apply {
                this.setSuccessCallback { bean, type ->
                    when (type) {
                        2 -> {
                            //修改耗材
                            val index = getPresenter9().getFilaments().indexOf(bean)
                            if (index != -1) {
                                @Suppress("UNCHECKED_CAST")
                                (getPresenter9().getFilaments() as? ArrayList<MultiItemEntity>)?.set(index, bean)
                                onItemChanged(index)
                                ToastUtils.showToast(R.string.m_cs_text_success_to_edit)
                            }
                        }
                        else -> {
                            //添加耗材
                            if (!getPresenter9().getFilaments().contains(bean)) {
                                @Suppress("UNCHECKED_CAST")
                                val position22 =
                                    (getPresenter9().getFilaments() as? ArrayList<MultiItemEntity>)?.indexOf(
                                        CommonAdapterItem()
                                    ) ?: 0
                                @Suppress("UNCHECKED_CAST")
                                (getPresenter9().getFilaments() as? ArrayList<MultiItemEntity>)?.add(
                                    position22 + 1,
                                    bean
                                )
                                refreshAdapter(position22 + 1)
                                ToastUtils.showToast(R.string.m_cs_text_success_to_custom)
                            }
                        }
                    }
                }
            }
            .showWithMaterial(f)
    }

    fun showDeleteDialog(pos: Int, material: MaterialBean) {
        // Left button only closes; right button closes, then passes the material to the
        // presenter's setFilament.
        val dialog = MessageDialog2(requireContext(),
            requireContext().getString(R.string.m_cs_delete_hc_hint),
            leftClickListener = { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
            },
            rightText = requireContext().getString(BaseR.string.text_del),
            rightClickListener = { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
                getPresenter9().setFilament(material)
            }
        )
        // Both flags stop the dialog from closing except through its two buttons.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    fun showItemMenu(position: Int) {
        val menus: MutableList<LibDialogCommonItemBean?> = ArrayList<LibDialogCommonItemBean?>()
        menus.add(LibDialogCommonItemBean(name = resources.getString(BaseR.string.text_edit)))
        menus.add(LibDialogCommonItemBean(name = resources.getString(BaseR.string.text_del)))

        // Menu index 0 is edit and 1 is delete, matching the order the items were added above.
        BottomListDialog(requireActivity()).showItems(menus) { dialog, itemIndex ->
            dialog.dismiss()
            when (itemIndex) {
                0 -> {
                    // The position is read directly from adapter.data, so non-material rows are
                    // ignored by the safe cast.
                    val material = mAdapter.data[position] as? MaterialBean
                    if (material != null) {
                        showFilamentDialog(false, material, position)
                    }
                }

                1 -> {
                    val material = mAdapter.data[position] as? MaterialBean
                    material?.also {
                        // Only deleting the selected material waits for unsaved changes to be
                        // handled; other entries go straight to the confirmation dialog.
                        if (it == mAdapter.getSelectedMaterial()) {
                            runAfterSave {
                                showDeleteDialog(position, it)
                            }
                        } else {
                            showDeleteDialog(position, it)
                        }
                    }
                }
            }
        }
    }

    fun runAfterSave(finish: () -> Unit) {
        // A null flag counts as no unsaved changes, so the action runs at once.
        if (getModelController().flagExposed.value == true) {
            finishSave = finish
            // The action waits in finishSave until the save dialog's finish callback or a
            // successful save runs it.
            getActionDialog().checkAndShowUnsaved(2)
        } else {
            finish()
        }
    }

    fun getModelController(): ModelSliceSettingViewModel {
        return modelController
    }

    fun getActionDialog(): ProfileSaveDialog {
        return actionDialog
    }
}
