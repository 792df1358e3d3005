/*
 * Shows the list of custom device types held by the presenter and lets the user add, edit or
 * delete entries through swipe buttons, a per-row menu and a title-bar add button. Add and edit
 * open EditCustomDeviceActivity through result launchers, and any returned bean is handed to the
 * presenter. The presenter then calls back onCustomDeviceAdded, Edited or Deleted. Each callback
 * refreshes the adapter, records the change in devices and sets the host activity's result. The
 * presenter is built in onCreate, and createAdapter must run before onViewReady, because mAdapter
 * is lateinit.
 */
package com.rentetia.modulecloudslice.module.device

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.baselibrary.module.common.BaseCommonListFragment
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.lib.swipelayout.util.Attributes
import com.rentetia.libdialog.bean.LibDialogCommonItemBean
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.modulecloudslice.R
import com.rentetia.modulecloudslice.module.device.adapter.DeviceListAdapter
import java.io.Serializable
import unnamed.BasePresenter
import unnamed.MessageDialog2 as CommonDialog
import unnamed.DeviceInfoPresenter
import unnamed.DeviceInfoPresenterImpl
import unnamed.FastClickUtils
import unnamed.LazyClickListener
import unnamed.ListDialog
import unnamed.LoadingDialog
import com.rentetia.modulecloudslice.module.setting.custom.EditCustomDeviceActivity
import unnamed.ViewTintUtil

class DeviceInfoListFragment : BaseCommonListFragment(), DeviceInfoPresenter.ListPage {

    /**
     * Assigned in onCreate and registered as a lifecycle observer there; createAdapter and every
     * callback depend on it already being set.
     */
    lateinit var presenter: DeviceInfoPresenter

    private lateinit var mAdapter: DeviceListAdapter

    /**
     * Registered as a field initializer so the launcher exists before the fragment is created. A
     * result is used only when it is RESULT_OK and carries a DeviceTypeInfoBean under "data";
     * anything else is ignored.
     */
    private val editLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                val data = it?.data?.extras?.getSerializable("data")
                if (data is DeviceTypeInfoBean) {
                    presenter.editCustomDevice(data)
                }
            }
        }

    /**
     * Same result check as editLauncher, but a valid bean is passed to addCustomDevice instead of
     * editCustomDevice.
     */
    private val addLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                val data = it?.data?.extras?.getSerializable("data")
                if (data is DeviceTypeInfoBean) {
                    presenter.addCustomDevice(data)
                }
            }
        }
    /**
     * Change log for this screen, sent in full as the "data" extra each time the activity result
     * is set.
     */
    private val devices = arrayListOf<Device>()

    /**
     * The dialog cannot be dismissed by back or an outside touch, so the user must pick a button.
     * Both buttons close any open swipe row; only the right button asks the presenter to delete.
     */
    fun showDeleteDialog(deviceTypeInfoBean: DeviceTypeInfoBean) {
        CommonDialog(
            requireContext(),
            requireContext().getString(R.string.m_cs_delete_jx_hint),
            leftClickListener = { dialog, _ ->
                dialog.dismiss()
                mAdapter.getSwipeItemManager().closeAllItems()
            },
            rightText = requireContext().getString(com.rentetia.baselibrary.R.string.text_del),
            rightClickListener = { dialog, _ ->
                dialog.dismiss()
                mAdapter.getSwipeItemManager().closeAllItems()
                presenter.deleteCustomDevice(deviceTypeInfoBean)
            }
        ).apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }.show()
    }

    /**
     * Menu index 0 is edit and 1 is delete, matching the order of the items built below. The
     * position is resolved against mAdapter.data only when an item is chosen.
     */
    fun showItemMenu(position: Int) {
        ListDialog(requireActivity())
            .show(
                arrayListOf(
                    LibDialogCommonItemBean(name = resources.getString(com.rentetia.baselibrary.R.string.text_edit)),
                    LibDialogCommonItemBean(name = resources.getString(com.rentetia.baselibrary.R.string.text_del)),
                )
            ) { dialog, which ->
                dialog.dismiss()
                when (which) {
                    0 -> {
                        val bundle = Bundle()
                        bundle.putSerializable(
                            "data",
                            mAdapter.data[position] as Serializable?
                        )
                        editLauncher.launch(Intent(requireContext(), EditCustomDeviceActivity::class.java).putExtras(bundle))
                    }

                    1 -> {
                        val item = mAdapter.data[position]
                        showDeleteDialog(item as DeviceTypeInfoBean)
                    }
                }
            }
    }

    override fun getListPresenter(): BasePresenter<*> = presenter

    override fun getHostContext(): Context? = context

    /**
     * initPlaceholderView runs first so placeholderView exists when it is set as the empty view.
     * Single mode lets only one row stay swiped open at a time.
     */
    override fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        initPlaceholderView()
        mAdapter = DeviceListAdapter(presenter.getDeviceList()).apply {
            setEmptyView(placeholderView?.getView())
            getSwipeItemManager().mode = Attributes.Mode.Single
            // Clicks that FastClickUtils rejects are dropped, and only DeviceTypeInfoBean rows are
            // handled.
            setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>, view, position ->
                if (!FastClickUtils.isValidClick()) {
                    return@setOnItemChildClickListener
                }
                val item = adapter.getItem(position)
                if (item is DeviceTypeInfoBean) {
                    when (view.id) {
                        R.id.swipeEditBtn -> {
                            mAdapter.getSwipeItemManager().closeAllItems()
                            val bundle = Bundle()
                            bundle.putSerializable("data", item)
                            editLauncher.launch(Intent(requireContext(), EditCustomDeviceActivity::class.java).putExtras(bundle))
                        }

                        R.id.swipeDelBtn -> {
                            showDeleteDialog(item)
                        }

                        R.id.mIvMore -> {
                            showItemMenu(position)
                        }
                    }
                }
            }
        }
        // DeviceListAdapter is exposed under the generic adapter type that the base list fragment
        // expects.
        @Suppress("UNCHECKED_CAST")
        return mAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    /**
     * Refresh is enabled and load-more is disabled. The empty view stays off until the first load
     * result so it does not show before data arrives. The add icon stays hidden until
     * setupRightAction runs.
     */
    override fun onViewReady(view: View) {
        super.onViewReady(view)
        setListRefreshOrLoadMore(true, false)
        mAdapter.isUseEmpty(false)
        host?.findTitleBar()?.let {
            it.setTitle(R.string.m_cs_text_jx_gl)
            it.rightBtnIcon.isInvisible = true
        }
        // The listener is removed before it is added, so a repeated onViewReady never registers it
        // twice.
        recyclerView.removeOnScrollListener(scrollListener)
        recyclerView.addOnScrollListener(scrollListener)
    }

    override fun onCustomDeviceAdded(position: Int, customDevice: DeviceTypeInfoBean) {
        mAdapter.notifyDataSetChanged()
        // Each add appends a new ADD entry. The "type" extra names only this latest action, while
        // "data" carries the whole log.
        devices.add(Device("ADD", customDevice))
        val intent = Intent().apply {
            putExtra("type", "ADD")
            putExtra("data", devices)
        }
        requireActivity().setResult(Activity.RESULT_OK, intent)
    }

    override fun onCustomDeviceEdited(position: Int, customDevice: DeviceTypeInfoBean) {
        mAdapter.notifyDataSetChanged()
        // If an entry's bean equals the edited bean, only its bean is replaced and its type is
        // kept. For example, a device added and then edited in this session stays one ADD entry.
        // Otherwise a new EDIT entry is appended.
        devices.find { it.custom == customDevice }?.run {
            custom = customDevice
        } ?: kotlin.run {
            devices.add(Device("EDIT", customDevice))
        }
        val intent = Intent().apply {
            putExtra("type", "EDIT")
            putExtra("data", devices)
        }
        requireActivity().setResult(Activity.RESULT_OK, intent)
    }

    override fun onCustomDeviceDeleted(position: Int, customDevice: DeviceTypeInfoBean) {
        mAdapter.notifyDataSetChanged()
        val intent = Intent()
        // If the deleted bean already has an entry, that entry is removed and no DELETE is
        // recorded. For example, adding and then deleting a device leaves no trace of it.
        // Otherwise a DELETE entry is appended.
        devices.find { it.custom == customDevice }?.run {
            devices.remove(this)
        } ?: kotlin.run {
            devices.add(Device("DELETE", customDevice))
        }
        intent.putExtra("type", "DELETE")
        intent.putExtra("data", devices)
        requireActivity().setResult(Activity.RESULT_OK, intent)
    }

    /**
     * The dialog is created lazily and reused. The early return keeps a second show call from
     * running while it is already visible.
     */
    override fun showLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(requireActivity())
        }
        loadingDialog?.takeIf { it.isShowing }?.run {
            return
        }
        loadingDialog?.show()
    }

    override fun hideLoading() {
        loadingDialog?.dismiss()
    }

    private fun showEmptyDeviceView() {
        placeholderView?.run {
            showEmpty(
                com.rentetia.cloudslice.R.mipmap.e_cs_ic_empty_device_type,
                text = getString(R.string.m_cs_text_no_jx)
            )
            // The empty state shows no action button.
            setButton("", View.GONE)
        }
    }

    /**
     * Results that arrive after the fragment is detached are dropped. A refresh sets the
     * placeholder to the no-device empty state before the list is updated.
     */
    override fun onDataLoaded(index: Int, len: Int, isRefresh: Boolean, isLoadMore: Boolean) {
        if (isDetached) {
            return
        }
        mAdapter.isUseEmpty(true)
        if (isRefresh) {
            showEmptyDeviceView()
        }
        updateListData(index, len, isRefresh, isLoadMore)
    }

    override fun onLoadError(errorCode: Int, errorMsg: String, isRefresh: Boolean) {
        if (isDetached) {
            return
        }
        mAdapter.isUseEmpty(true)
        // Loading indicators are stopped before the toast. Only a refresh failure replaces the
        // list with the error view.
        finishLoading(isRefresh)
        showToast(RetrofitThrowable.resolveErrorMessage(errorCode, errorMsg))
        if (isRefresh) {
            showErrorView(errorCode, errorMsg)
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun onMessage(msg: Any) {
        showToast(msg)
    }

    /**
     * Makes the add icon visible and tints it with textNormalColor.
     */
    override fun setupRightAction() {
        if (isDetached) {
            return
        }
        host?.findTitleBar()?.also {
            val btn = it.rightBtnIcon
            btn.isVisible = true
            ViewTintUtil.setTint(
                btn,
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        requireContext(),
                        com.rentetia.ui.R.color.textNormalColor
                    )
                )
            )
            it.setRightIcon(com.rentetia.ui.R.drawable.ic_add_white_48, object : LazyClickListener {
                override fun onLazyClick(v: View) {
                    // The cap is 100 entries: with 99 devices the editor opens, and at 100 or more
                    // only a toast is shown.
                    if (presenter.getDeviceList().size >= 100) {
                        showToast(R.string.m_cs_text_more_jx)
                        return
                    }
                    mAdapter.getSwipeItemManager().closeAllItems()
                    addLauncher.launch(Intent(requireContext(), EditCustomDeviceActivity::class.java))
                }
            })
        }
    }

    /**
     * Closes any open swipe row as soon as scrolling starts, whether by dragging or settling.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                mAdapter.getSwipeItemManager().closeAllItems()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = DeviceInfoPresenterImpl(this).apply {
            lifecycle.addObserver(this)
        }
    }

    companion object

    /**
     * Serializable so the ArrayList of entries can be passed as an Intent extra. custom is var so
     * an edit can replace the bean in place.
     */
    data class Device(val type: String, var custom: DeviceTypeInfoBean) : Serializable
}
