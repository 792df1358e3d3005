/*
 * Shows a paged list of camera model records from CameraListViewModel and lets the user open,
 * edit, collect or delete each one. onAfterCreate subscribes to the view model's list, delete and
 * status results and then starts the first refresh. Each result mutates viewModel.items before the
 * adapter is notified, and that same list is handed to CameraRvAdapter in createAdapter. Adapter
 * callbacks route back into this activity, which either navigates away or asks the view model for
 * a delete or collect, and the outcome returns through the observers.
 */
package com.rentetia.imagemodel.list

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.baselibrary.module.common.CommonCameraListActivity
import com.rentetia.imagemodel.ImageModelActivity
import com.rentetia.imagemodel.R
import com.rentetia.imagemodel.bean.CameraInfoBean
import com.rentetia.imagemodel.bean.CameraModelInfoBean
import com.rentetia.libdialog.bean.LibDialogCommonItemBean
import com.rentetia.model.ModelFromType
import com.didi.drouter.annotation.Router
import unnamed.CameraListViewModel
import unnamed.ListBottomDialog
import unnamed.LoadResult
import unnamed.LoadingDialog
import unnamed.ResultListBinding
import unnamed.RouterNavigator
import unnamed.BasePresenter
import unnamed.click
import unnamed.isClickAllowed

/**
 * Registered with DRouter under this path so other screens can open it by route instead of by
 * class.
 */
@Router(path = "/imagemodel/list")
class CameraListActivity : CommonCameraListActivity() {

    val viewModel: CameraListViewModel by viewModels()
    private lateinit var binding: ResultListBinding
    private var loadingDialog: LoadingDialog? = null
    /**
     * Declared alongside usedViewType but not assigned to any item in this activity.
     */
    private val placeholderViewType: Int = 4369
    /**
     * View type given to items whose status is 1 and whose qindex is non-zero, so the adapter can
     * render them differently from other status-1 items.
     */
    private val usedViewType: Int = 999

    /**
     * Assigned only in createAdapter, so the result handlers that call notify methods depend on
     * the base class having created the adapter before the first result arrives.
     */
    lateinit var mAdapter: CameraRvAdapter

    override fun setupContentView() {
        binding = ResultListBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun initView() {
        super.initView()
        setupToolbar()
        setupTipClose()
    }

    override fun onAfterCreate() {
        // These observers are tied to the activity lifecycle, so the callbacks run only while the
        // activity is started and are removed when it is destroyed.
        viewModel.listResult.observe(this) {
            onListChanged(it)
        }
        viewModel.deleteResult.observe(this) {
            onDeleteResult(it)
        }
        viewModel.statusResult.observe(this) {
            onStatusResult(it)
        }
        // The loading dialog is shown right after the request starts, and the Loading branch of
        // onListChanged shows the same reused instance again.
        viewModel.refresh()
        getLoadingDialog()?.show()
    }

    private fun onListChanged(result: LoadResult<CommonListBean<CameraModelInfoBean>>) {
        when (result) {
            is LoadResult.Loading -> {
                getLoadingDialog()?.show()
            }

            is LoadResult.Success -> {
                dismissLoading()
                // A null response or a null list is handled the same as an empty page.
                val children = result.data?.list
                if (children.isNullOrEmpty()) {
                    // Only the first page replaces the existing items; an empty later page leaves
                    // what was already loaded and reports zero additions.
                    if (viewModel.pageIndex == 1) viewModel.items.clear()
                    onDataLoaded(0, 0, viewModel.pageIndex == 1, false)
                    updateEmptyState(viewModel.pageIndex == 1)
                } else {
                    // 处理列表项变换
                    val start = viewModel.items.size
                    val added = result.data?.list!!.size
                    if (viewModel.pageIndex == 1) viewModel.items.clear()
                    var startCount = 0
                    result.data?.list?.forEach {
                        // For example, statuses [1, 1, 0] with qindex [0, 2, 0] give view types
                        // [1, 999, 0] and a startCount of 2, which makes the tip visible with a
                        // plural text for 2.
                        it.itemViewType = it.status
                        if (it.qindex != 0) {
                            if (it.status == 1) {
                                it.itemViewType = usedViewType
                            }
                        }
                        viewModel.items.add(it)
                        if (it.status == 1) {
                            startCount++
                        }
                    }
                    // 根据status控制tip
                    binding.tipLayout.visibility = if (startCount == 0) View.GONE else View.VISIBLE
                    binding.statusTip.text = resources.getQuantityString(R.plurals.m_imagemodel_status_tip, startCount, startCount)
                    onDataLoaded(
                        start, added,
                        viewModel.pageIndex == 1,
                        result.data?.nextCursor?.isNotBlank() == true
                    )
                }
            }

            is LoadResult.Error -> {
                dismissLoading()
                showToast(result.error?.message)
                // After an error on page 1, the empty view appears only if the adapter holds no
                // data; later-page errors leave the list as it is.
                updateEmptyState(viewModel.pageIndex == 1)
            }
            else -> {}
        }
    }

    private fun onDeleteResult(result: LoadResult<CameraModelInfoBean>) {
        if (result is LoadResult.Success) {
            result.data?.let {
                // The position is looked up by equality against the returned object, and the
                // adapter is told about the removal before the item leaves the shared list.
                val pos = viewModel.items.indexOf(it)
                mAdapter.notifyItemRemoved(pos)
                viewModel.items.remove(it)
            }
        } else if (result is LoadResult.Error) {
            showToast(result.error?.message)
        }
    }

    private fun onStatusResult(result: LoadResult<CameraModelInfoBean>) {
        if (result is LoadResult.Success) {
            result.data?.let {
                // A successful status change forces status 4 onto the returned object and copies
                // it into itemViewType so the row rebinds with the matching layout.
                it.status = 4
                it.itemViewType = it.status
                val pos = viewModel.items.indexOf(it)
                mAdapter.notifyItemChanged(pos)
            }
        } else if (result is LoadResult.Error) {
            showToast(result.error?.message)
        }
    }

    /**
     * tipClose隐藏tipLayout
     */
    private fun setupTipClose() {
        // Clearing the RecyclerView animation and enabling loading on the base list are grouped
        // here with the tip close button, which only hides the tip until the next load sets its
        // visibility again.
        recyclerView.animation = null
        setLoadingEnabled(true, true)
        binding.tipClose.click {
            binding.tipLayout.visibility = View.GONE
        }
    }


    private fun setupToolbar() {
        initTitleBar()
        getTitleBar()?.apply {
            // Holds a color resource id used below for the right-hand button text.
            val dp = com.rentetia.ui.R.color.textNormalColor
            leftBackIv.setImageResource(com.rentetia.ui.R.mipmap.ic_back_btn)
            leftBackIv.click {
                onBackPressed()
            }
            leftBackIv.visibility = View.VISIBLE
            setTitle(com.rentetia.baselibrary.R.string.m_model_image_title_2)
            setRightText(com.rentetia.baselibrary.R.string.text_to_use) {
                // The new screen is launched only when isClickAllowed returns true.
                if (isClickAllowed()) {
                    ImageModelActivity.start(this@CameraListActivity)
                }
            }
            rightBtnText.setTextColor(ContextCompat.getColor(this@CameraListActivity, dp))
        }
    }

    private fun updateEmptyState(isEmpty: Boolean) {
        // The refresh indicator is always stopped, even when the empty view is not shown.
        refreshLayout?.finishRefresh()
        mAdapter.isUseEmpty(true)
        if (isEmpty && mAdapter.data.isEmpty()) {
            val img = com.rentetia.baselibrary.R.mipmap.bg_list_empty_post
            val text = resources.getString(com.rentetia.baselibrary.R.string.empty_text_no_data)
            // The empty image and text are set through listHelper, which createAdapter creates
            // before attaching its view as the adapter's empty view.
            listHelper?.let { it.showEmpty(img, text = text) }
            mAdapter.notifyDataSetChanged()
        }
    }

    fun showBackConfirm() {
        viewModel.refresh()
    }

    fun onBackKeepClicked() {
        // Requests page 0 and then a refresh.
        viewModel.loadPage(0)
        viewModel.refresh()
    }

    private fun dismissLoading() {
        loadingDialog?.dismiss()
    }

    private fun openEditPage(item: CameraModelInfoBean, i: Int) {
        // 打开选择照片并且编辑界面
        val bundle = Bundle()
        // Bundle keys and values here must match what the route opened by openWithBundle reads.
        bundle.putInt("key_data_position", 4)
        val editList = ArrayList<CameraInfoBean>()
        // The first CameraInfoBean argument tags each photo with its list: 0 for high, 1 for
        // middle, 2 for low; calibration becomes the angle.
        item.highPhotoList?.forEach {
            editList.add(CameraInfoBean(0, tempAngle = it.calibration.toFloat(), url = it.photoUrl))
        }
        item.middlePhotoList?.forEach {
            editList.add(CameraInfoBean(1, tempAngle = it.calibration.toFloat(), url = it.photoUrl))
        }
        item.lowPhotoList?.forEach {
            editList.add(CameraInfoBean(2, tempAngle = it.calibration.toFloat(), url = it.photoUrl))
        }
        bundle.putString("key_data_id", item.id)
        // 判断编辑挡位数据是否为空
        if (editList.isEmpty()) {
            // 设置默认挡位为2个
            bundle.putInt("key_data_model", 2)
            bundle.putInt("key_data_gear", 2)
            // 如果为空就添加中挡图片
            item.pictures?.forEach {
                editList.add(CameraInfoBean(1, tempAngle = 0f, url = it))
            }
        } else {
            // 设置模式和挡位
            bundle.putInt("key_data_model", item.model ?: 1)
            bundle.putInt("key_data_gear", item.gear ?: 2)
        }
        bundle.putSerializable("key_data_list", editList)
        // This activity is finished right after the edit route is opened.
        RouterNavigator.openWithBundle(this, bundle, -1)
        // 结束页面
        finish()
    }

    private fun openModelGroup(item: CameraModelInfoBean, i: Int) {
        // 打开模型组
        item.modelGroupId?.let {
            RouterNavigator.openModelDetail(
                this@CameraListActivity,
                it,
                0,
                ModelFromType.F_TOOLS.v
            )
        }
    }

    private fun onDeleteClicked(item: CameraModelInfoBean, i: Int) {
        showDeleteDialog(item)
    }

    private fun onCollectClicked(item: CameraModelInfoBean, i: Int) {
        viewModel.collectItem(item)
    }

    private fun getLoadingDialog(): LoadingDialog? {
        // Created on first use and reused afterwards; dismissLoading does nothing if the dialog
        // was never created.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(mContext = this)
        }
        return loadingDialog
    }

    fun onTabSelected(position: Int) {}

    override fun createDataSource(): BasePresenter<*>? {
        return null
    }

    fun showDeleteDialog(item: CameraModelInfoBean) {
        val menuList = ArrayList<LibDialogCommonItemBean>()
        val deleteName = resources.getString(com.rentetia.baselibrary.R.string.delete)
        // The menu holds one entry with id 11, and the click handler checks that id through the
        // clicked index before asking the view model to delete.
        menuList.add(
            LibDialogCommonItemBean(
                11, name = deleteName
            )
        )
        val deleteDialog = ListBottomDialog(this, com.rentetia.ui.R.color.textNormalColor)
        deleteDialog.showItems(menuList) { dialog, which ->
            dialog.dismiss()
            if (menuList[which].id == 11) {
                deleteDialog.dismiss()
                viewModel.deleteItem(item)
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // When the activity receives a new intent, autoRefresh on refreshLayout is called, if that
        // layout is present, to reload the list.
        refreshLayout?.autoRefresh()
    }

    override fun getLayoutId(): Int = R.layout.m_imagemodel_result_list

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun createAdapter(): RecyclerView.Adapter<out RecyclerView.ViewHolder> {
        // createListHelper runs first so listHelper can supply the empty view set on the adapter.
        createListHelper()
        val data = viewModel.items
        mAdapter = CameraRvAdapter(data).apply {
            setEmptyView(listHelper?.getView())
            // Row callbacks map as follows: success layout opens the model group, image opens the
            // delete dialog, waiting text collects, and detail opens the edit page.
            setSuccessLayoutListener { it, i ->
                openModelGroup(it, i)
            }
            setImageClickListener { it, i ->
                onDeleteClicked(it, i)
            }
            setWaitingTextListener { it, i ->
                onCollectClicked(it, i)
            }
            setDetailClickListener { it, i ->
                openEditPage(it, i)
            }
        }
        return mAdapter
    }

}
