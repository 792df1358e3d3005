/*
 * A refreshable list built on BaseCommonListFragment. FirmwareListPresenter loads the firmware of
 * the device passed in the arguments and reports through notifyDataLoaded and onLoadFailed, and a
 * pull to refresh calls start again. The adapter is built from presenter.getFirmwareList(). Taps
 * on a row either toggle its details or hand the item to UpgradeDialogController. When the
 * controller reports that an upgrade has started, the host activity finishes with RESULT_OK.
 */
package com.rentetia.moduledevices.module.firmware

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.baselibrary.module.common.BaseCommonListFragment
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.FirmwareItem
import com.rentetia.moduledevices.R
import unnamed.BasePresenter
import unnamed.FirmwareListPresenter
import unnamed.FirmwareRootView
import unnamed.LoadingDialog
import unnamed.UpgradeDialogController

/**
 * 固件升级列表: the firmware of one device (box, printer, screen) with its current and newest
 * version; an item with a newer version is upgraded from here. The device comes under "boxInfo".
 */
class FirmwareListFragment : BaseCommonListFragment(), FirmwareRootView {

    private val device: DeviceBoxInfoBean by lazy {
        // requireArguments throws when there are no arguments, and the cast fails when "boxInfo"
        // is missing or of another type.
        requireArguments().getSerializable("boxInfo") as DeviceBoxInfoBean
    }

    /**
     * Lazy, so the device is read and the presenter built on first use.
     */
    private val firmwarePresenter: FirmwareListPresenter by lazy { FirmwareListPresenter(this, device) }

    override fun getListPresenter(): BasePresenter<*>? = firmwarePresenter

    /**
     * Built from the presenter's firmware list.
     */
    private val adapter: FirmwareInfoAdapter by lazy { FirmwareInfoAdapter(firmwarePresenter.getFirmwareList()) }


    private val upgradeController: UpgradeDialogController by lazy {
        // The controller receives this fragment's loading and toast functions as callbacks.
        UpgradeDialogController(this, { showLoading(it) }, { showToast(it) })
    }

    override fun createAdapter(): RecyclerView.Adapter<out RecyclerView.ViewHolder>? = adapter

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // Firmware comes in one load, so only pull to refresh is enabled.
        setListRefreshOrLoadMore(enableRefresh = true, enableLoadMore = false)
        lifecycle.addObserver(firmwarePresenter)
        adapter.setOnItemChildClickListener { _, v, position ->
            val item = adapter.getItem(position) ?: return@setOnItemChildClickListener
            when (v.id) {
                R.id.expandBtnLayout -> {
                    item.isExpand = !item.isExpand
                    // Adapter rows include headers; with one header, for example, item 2 is
                    // redrawn at row 3.
                    adapter.notifyItemChanged(position + adapter.headerLayoutCount)
                }
                R.id.upgradeNowBtn -> upgrade(item, v)
            }
        }
    }

    // A pull reloads the device first, so the current versions are fresh.
    override fun refreshData() {
        firmwarePresenter.start()
    }

    private fun upgrade(item: FirmwareItem, actionView: View) {
        // presenter.refresh is handed to the controller, and the last lambda receives whether the
        // upgrade started.
        upgradeController.startUpgradeCheck(device, item, actionView, { firmwarePresenter.refresh() }) { started ->
            // The upgrade runs on the device; the screen that opened this list reloads the device.
            if (started) {
                // The activity closes only when the upgrade started; otherwise the list stays
                // open.
                activity?.setResult(Activity.RESULT_OK)
                activity?.finish()
            }
        }
    }

    private fun showLoading(show: Boolean) {
        if (show) {
            // The dialog is created on the first show and reused afterwards.
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog(requireActivity())
            }
            loadingDialog?.show()
        } else {
            loadingDialog?.dismiss()
        }
    }

    override fun notifyDataLoaded(positionStart: Int, itemCount: Int, isRefresh: Boolean, hasMore: Boolean) {
        updateListData(positionStart, itemCount, isRefresh, hasMore)
    }

    override fun onLoadFailed(code: Int, msg: String, isRefresh: Boolean) {
        // The refresh indicator is stopped first, whatever the outcome.
        finishLoading(isRefresh)
        // With nothing loaded, the full error view replaces the list; with items already shown, a
        // toast keeps them visible.
        if (firmwarePresenter.getFirmwareList().isEmpty()) {
            showErrorView(code, msg)
        } else {
            showToast(msg)
        }
    }

    override fun getViewContext(): Context? = context

    override fun onStop() {
        super.onStop()
        firmwarePresenter.onStop()
    }
}
