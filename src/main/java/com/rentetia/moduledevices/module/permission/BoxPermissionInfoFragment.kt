/*
 * Shows a box's users and their permissions as a list, backed by a BoxPermissionInfoPresenter that
 * holds the box and the rows. onCreate builds the presenter, createAdapter gives the adapter the
 * presenter's row list, and each refresh is passed on to the presenter. The presenter reports back
 * through the contract's view methods: the box for the owner check, new rows, failures, the
 * loading state and the share link. Editing a user goes to BoxEditPermissionFragment for a result,
 * and the returned user is handed back to the presenter.
 */
package com.rentetia.moduledevices.module.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.baselibrary.module.common.BaseCommonListFragment
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.BoxOwnerInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.module.editpm.BoxEditPermissionFragment
import com.rentetia.moduledevices.module.permission.adapter.BoxOwnerPermissionAdapter
import com.rentetia.moduledevices.module.permission.mvpcontract.BoxPermissionInfoPresenter
import unnamed.BasePresenter
import unnamed.BoxPermissionInfoContract

/**
 * A box's users and their permissions, with a button that shares the box's code. Opened with
 * "boxInfo" (the box) or "boxId".
 */
class BoxPermissionInfoFragment : BaseCommonListFragment(), BoxPermissionInfoContract.View {

    private companion object {
        /**
         * The request code for the permission editor; onActivityResult acts only on results that
         * carry it.
         */
        const val EDIT_PERMISSION = 460
    }

    private lateinit var presenter: BoxPermissionInfoPresenter
    private lateinit var adapter: BoxOwnerPermissionAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A box passed whole is used as it is. Otherwise a bean is built that holds only the
        // "boxId" value as its id, with an empty id when that is absent too.
        val box = arguments?.getSerializable("boxInfo") as? DeviceBoxInfoBean
            ?: DeviceBoxInfoBean(id = arguments?.getSerializable("boxId") as? String ?: "")
        // Every later override reads presenter, so it is created here, before the list asks for an
        // adapter, and it follows the fragment's lifecycle as an observer.
        presenter = BoxPermissionInfoPresenter(this, box)
        lifecycle.addObserver(presenter)
    }

    @Suppress("UNCHECKED_CAST")
    override fun createAdapter(): RecyclerView.Adapter<out RecyclerView.ViewHolder> {
        // The adapter is given the presenter's own row list. The cast to BoxOwnerInfoBean is
        // unchecked, which is why the suppression is there.
        adapter = BoxOwnerPermissionAdapter(presenter.getDataList() as MutableList<BoxOwnerInfoBean>)
        adapter.addHeaderView(Button(requireContext()).apply {
            setText(R.string.m_devices_title_share)
            setOnClickListener { presenter.loadShareCode() }
        })
        // The owner opens a shared user's permissions; the first row, the admin's, has none to edit.
        adapter.setOnItemChildClickListener { _, _, position ->
            if (adapter.host && position > 0) {
                CommonActivity.startFromFragment(this, R.string.m_devices_text_permission_manage, BoxEditPermissionFragment::class.java,
                    Bundle().apply {
                        putString("boxId", presenter.getBoxId())
                        // The clicked row is read from the presenter's list at the same position
                        // the adapter reported.
                        putSerializable("boxOwner", presenter.getDataList()[position])
                    }, EDIT_PERMISSION)
            }
        }
        return adapter
    }

    /** The edited user comes back with their permissions, or with none when the owner removed them. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled editor or another request code leaves the list unchanged.
        if (requestCode == EDIT_PERMISSION && resultCode == Activity.RESULT_OK) {
            (data?.getSerializableExtra("boxOwner") as? BoxOwnerInfoBean)?.let { presenter.updateOwnerAuths(it) }
        }
    }

    override fun getListPresenter(): BasePresenter<*> = presenter

    /** The first refresh starts the presenter, which finds the box and then loads its users. */
    override fun refreshData() {
        if (presenter.getBoxId().isEmpty()) presenter.start() else presenter.refresh()
    }

    override fun getViewContext(): Context? = context

    override fun updateBoxInfo(box: DeviceBoxInfoBean) {
        // host is true only when the owner's id equals the logged-in user's id, compared as
        // strings. The click listener above checks host before it opens the editor.
        adapter.host = box.ownerUserId == LoginConstant.userInfo?.profileUserInfo?.base?.userId?.toString()
    }

    override fun notifyDataChanged() {
        adapter.notifyDataSetChanged()
    }

    override fun notifyLoadComplete(positionStart: Int, itemCount: Int, isRefresh: Boolean, hasMore: Boolean) {
        updateListData(positionStart, itemCount, isRefresh, hasMore)
    }

    override fun showLoadFailed(code: Int, message: String, first: Boolean) {
        // The loading state is ended, using the presenter's first flag, before the error view
        // shows the code and message.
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
        // The link is sent as plain text through the system chooser, under the same title as the
        // share button.
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url)
        startActivity(Intent.createChooser(send, getString(R.string.m_devices_title_share)))
    }
}
