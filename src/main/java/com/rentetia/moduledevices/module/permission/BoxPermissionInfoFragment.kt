package com.rentetia.moduledevices.module.permission

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.baselibrary.module.common.BaseCommonListFragment
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.BoxOwnerInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.module.permission.adapter.BoxOwnerPermissionAdapter
import com.rentetia.moduledevices.module.permission.mvpcontract.BoxPermissionInfoPresenter
import unnamed.BasePresenter
import unnamed.BoxPermissionInfoContract

/**
 * A box's users and their permissions, with a button that shares the box's code. Opened with
 * "boxInfo" (the box) or "boxId".
 */
class BoxPermissionInfoFragment : BaseCommonListFragment(), BoxPermissionInfoContract.View {

    private lateinit var presenter: BoxPermissionInfoPresenter
    private lateinit var adapter: BoxOwnerPermissionAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val box = arguments?.getSerializable("boxInfo") as? DeviceBoxInfoBean
            ?: DeviceBoxInfoBean(id = arguments?.getSerializable("boxId") as? String ?: "")
        presenter = BoxPermissionInfoPresenter(this, box)
        lifecycle.addObserver(presenter)
    }

    @Suppress("UNCHECKED_CAST")
    override fun createAdapter(): RecyclerView.Adapter<out RecyclerView.ViewHolder> {
        adapter = BoxOwnerPermissionAdapter(presenter.getDataList() as MutableList<BoxOwnerInfoBean>)
        adapter.addHeaderView(Button(requireContext()).apply {
            setText(R.string.m_devices_title_share)
            setOnClickListener { presenter.loadShareCode() }
        })
        return adapter
    }

    override fun getListPresenter(): BasePresenter<*> = presenter

    /** The first refresh starts the presenter, which finds the box and then loads its users. */
    override fun refreshData() {
        if (presenter.getBoxId().isEmpty()) presenter.start() else presenter.refresh()
    }

    override fun getViewContext(): Context? = context

    override fun updateBoxInfo(box: DeviceBoxInfoBean) {
        adapter.host = box.ownerUserId == LoginConstant.userInfo?.profileUserInfo?.base?.userId?.toString()
    }

    override fun notifyDataChanged() {
        adapter.notifyDataSetChanged()
    }

    override fun notifyLoadComplete(positionStart: Int, itemCount: Int, isRefresh: Boolean, hasMore: Boolean) {
        updateListData(positionStart, itemCount, isRefresh, hasMore)
    }

    override fun showLoadFailed(code: Int, message: String, first: Boolean) {
        finishLoading(first)
        showErrorView(code, message)
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun hideLoading() {
        dismissLoadingDialog()
    }

    override fun showShareCode(url: String) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url)
        startActivity(Intent.createChooser(send, getString(R.string.m_devices_title_share)))
    }
}
