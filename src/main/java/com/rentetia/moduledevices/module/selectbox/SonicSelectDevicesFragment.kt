/*
 * Shows a list of device boxes from which the user picks one to print a file on. On lazy load it
 * passes the device and file from the arguments to the view model, then observes the model's
 * LiveData for rows, paging outcomes, toast messages and loading state. Tapping a box opens the
 * info editor when the box has no type, or lets the view model check the box and then asks for
 * print confirmation. Confirming either opens the device main screen or hands the converted G-code
 * back as this activity's result. Returning from the editor with RESULT_OK refreshes the list.
 */
package com.rentetia.moduledevices.module.selectbox

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.baselibrary.base.NetListLiveData
import com.rentetia.baselibrary.model.bean.DeviceListType
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.baselibrary.module.common.CommonListDataBindingFragment
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.FileBean
import com.rentetia.moduledevices.module.boxedit.BoxEditInfoFragment
import com.rentetia.moduledevices.module.boxlist.adapter.BoxListAdapter
import com.rentetia.moduledevices.module.print.DeviceMainFragment
import unnamed.BaseViewModel3 as BaseListViewModel
import unnamed.DensityUtils
import unnamed.DeviceSelectViewModel
import unnamed.LoadingDialog
import unnamed.MessageDialog2
import unnamed.Throttle
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.ui.R as UiR

class SonicSelectDevicesFragment : CommonListDataBindingFragment() {
    /**
     * Passed to the editor launch in openEditInfo and matched in onActivityResult, so the refresh
     * only follows that editor's result.
     */
    private val editRequestCode = 10018

    /**
     * Both are created on first access. Building the adapter also calls initStatusView and reads
     * statusViewProperty for the empty view, so that first access decides when those run.
     */
    private val viewModelDelegate = lazy { createViewModel(this) }
    private val adapterDelegate = lazy { createAdapter(this) }

    val viewModel: DeviceSelectViewModel get() = viewModelDelegate.value
    val adapter by adapterDelegate

    override fun createAdapter() = adapter

    override fun getController(): BaseListViewModel = viewModel

    override fun onLazyLoad() {
        super.onLazyLoad()
        // Both extras are read with a safe cast, so a missing or wrong-typed argument reaches
        // setSelection as null rather than throwing.
        val deviceInfo = arguments?.getSerializable("data") as? DeviceBoxInfoBean
        val fileInfo = arguments?.getSerializable("fileBean") as? FileBean
        viewModel.setSelection(deviceInfo, fileInfo)

        // Observers are registered after setSelection and use the fragment as lifecycle owner.
        viewModel.devicesData.observe(this) { updateList(it) }
        viewModel.netListData.observe(this) { onNetListChanged(it) }
        viewModel.messageData.observe(this) { showMessage(it) }
        viewModel.loadingData.observe(this) { onLoadingChanged(it) }
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // The empty view stays off until the first success or error turns it back on, so the
        // placeholder does not show before any data has arrived.
        adapter.isUseEmpty(false)
        host?.findTitleBar()?.let {
            it.setTitle(R.string.m_devices_title_choose_device)
            it.leftBackIcon.visibility = View.VISIBLE
        }
        setBackgroundResource2(UiR.color.dn_bg_secondary_color)

        val padding = DensityUtils.dp2px(11f)
        val topPadding = DensityUtils.dp2px(7f)
        // With no item animator, setNewData swaps rows without change animations.
        getRecyclerView().itemAnimator = null
        getRecyclerView().addItemDecoration(object: RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // The adapter's empty view gets no offset. Every other row gets 11dp on each side,
                // 7dp on top and nothing below, converted to pixels once above.
                when (parent.adapter?.getItemViewType(parent.getChildAdapterPosition(view))) {
                    // view type of the adapter's empty view
                    1365 -> {
                        outRect.set(0,0,0, 0)
                    }

                    else -> {
                        outRect.set(padding, topPadding, padding, 0)
                    }
                }
            }
        })
    }

    private fun createViewModel(fragment: SonicSelectDevicesFragment) =
        fragment.viewModels<DeviceSelectViewModel>().value

    private fun createAdapter(fragment: SonicSelectDevicesFragment) = BoxListAdapter(ArrayList<DeviceBoxInfoBean>(), DeviceListType.FromGcode).apply {
        fragment.initStatusView()
        setOnItemChildClickListener { adapter, view, position ->
            adapter.getItem(position)?.let { data ->
                val bean = data as DeviceBoxInfoBean
                // Taps that Throttle rejects are ignored, which keeps a fast double tap from
                // opening the editor or the dialog twice.
                if (Throttle.canClick()) {
                    when(view.id) {
                        R.id.boxLayout -> {
                            // A missing or blank type id sends the user to the editor with a tip.
                            // Otherwise the view model checks the box and, through its callback,
                            // supplies the info and file for the confirmation dialog.
                            if(bean.deviceType?.id.isNullOrBlank()) {
                                fragment.showToast(R.string.m_devices_item_type_tip2)
                                fragment.openEditInfo(bean)
                            } else {
                                fragment.viewModel.checkDeviceState3(bean) { info, file ->
                                    fragment.showPrintConfirmDialog(info, file)
                                }
                            }
                        }
                        else -> {}
                    }
                }
            }
        }

        // The empty view is whatever view the status helper holds, and may be null.
        setEmptyView(fragment.statusViewProperty?.getView())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when(requestCode) {
            editRequestCode -> {
                // Only RESULT_OK from the editor triggers a refresh; a cancelled edit leaves the
                // list as it is.
                if(resultCode == Activity.RESULT_OK) getRefreshLayout()?.autoRefresh()
            }

            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onDestroyView() {
        // Dismissed before the view goes away so the loading dialog does not outlive it.
        dismissLoading()
        super.onDestroyView()
    }

    private fun updateList(list: ArrayList<DeviceBoxInfoBean>) {
        adapter.setNewData(list)
    }

    private fun onNetListChanged(data: NetListLiveData) {
        when(data) {
            is NetListLiveData.Success -> {
                handleListSuccess(data.index, data.len, data.isRefresh, data.hasMore)
            }

            is NetListLiveData.Error -> {
                handleListError(data.errorCode, data.errorMsg, data.isRefresh)
            }

            else -> {}
        }
    }

    private fun handleListSuccess(index: Int, len: Int, isRefresh: Boolean, hasMore: Boolean) {
        adapter.isUseEmpty(true)
        // The check is true when the value is null or the list is empty. A null value gives null
        // != false, which is true; an empty list gives true != false; a non-empty list gives false
        // and skips the empty state.
        if(viewModel.devicesData.value?.isNullOrEmpty() != false) showEmptyState()
        finishDataLoad(index, len, isRefresh, hasMore)
    }

    private fun showMessage(message: Any) {
        showToast(message)
    }

    private fun onLoadingChanged(show: Boolean) {
        if(show) showLoading() else dismissLoading()
    }

    private fun handleListError(errorCode: Int, errorMsg: String, isRefresh: Boolean) {
        adapter.isUseEmpty(true)
        finishRefreshOrLoad(isRefresh)
        showToast(RetrofitThrowable.resolveErrorMessage(errorCode, errorMsg))
        // The error view replaces the list only on a refresh that leaves no rows. A failed
        // load-more keeps the existing rows and shows just the toast.
        if(isRefresh && adapter.data.isEmpty()) {
            showErrorView(errorCode, errorMsg)
        }
    }

    private fun showEmptyState() {
        statusViewProperty?.showEmpty(R.mipmap.m_devices_bg_box_list_empty, text = getString(R.string.m_devices_sonic_tips_select_no_match))
        // The status view's button is hidden for this empty state.
        statusViewProperty?.setButton("", View.GONE)
    }

    private fun showLoading() {
        // One dialog is created and then reused. The back key can cancel it, but touching outside
        // cannot.
        if(loadingDialog == null) {
            loadingDialog = LoadingDialog(requireContext()).also {
                it.setCancelable(true)
                it.setCanceledOnTouchOutside(false)
            }
        }

        loadingDialog?.show()
    }

    private fun dismissLoading() {
        loadingDialog?.dismiss()
    }

    private fun openEditInfo(data: DeviceBoxInfoBean) {
        val arguments = Bundle()
        arguments.putSerializable("boxInfo", data)
        CommonActivity.startFromFragment(this, R.string.m_devices_title_edit_info, BoxEditInfoFragment::class.java, arguments, editRequestCode)
    }

    private fun showPrintConfirmDialog(data: DeviceBoxInfoBean, fileInfo: FileBean) {
        val message1 = getString(BaseR.string.tip_dlp_print_before_check_1)
        val message2 = getString(BaseR.string.tip_dlp_print_before_check_2)
        val message3 = getString(BaseR.string.tip_dlp_print_before_check_3)
        val message = SpannableString(message1 + message2 + message3)
        // The color span covers only message2. With part lengths 5, 3 and 4, the span runs from 5
        // to 8, so just the middle part is tinted.
        message.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), UiR.color.c_F7190D)), message1.length, message1.length + message2.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        MessageDialog2(
            context = requireContext(),
            message = message,
            leftClickListener = { dialog, _ ->
                dialog.dismiss()
            },
            rightText = getString(BaseR.string.text_confirm_print),
            rightClickListener = { dialog, _ ->
                dialog.dismiss()
                returnResult(data, fileInfo)
            }
        ).also {
            // The dialog can only be closed through its buttons, so the user must either cancel or
            // confirm printing.
            it.setCanceledOnTouchOutside(false)
            it.setCancelable(false)
        }.show()
    }

    fun returnResult(data: DeviceBoxInfoBean, fileInfo: FileBean) {
        // When selectedDevice is null or is not a Sonic Pad, the code falls through to the result
        // path. When it is a Sonic Pad, the device main screen opens with the box and G-code, this
        // activity finishes, and no result is set.
        if(viewModel.selectedDevice?.isSonicPad() == true) {
            val args = Bundle()
            args.putSerializable("box_model", data)
            args.putSerializable("gCode", fileInfo.convertSimpleGCode())
            CommonActivity.startFromFragment(this, data.name, DeviceMainFragment::class.java, args, -1, false)
            requireActivity().finish()
            return
        }
        Intent().also {
            // The caller receives the converted G-code under "gCode" with RESULT_OK.
            it.putExtra("gCode", fileInfo.convertSimpleGCode())
            requireActivity().setResult(Activity.RESULT_OK, it)
            requireActivity().finish()
        }
    }
}
