/*
 * Shows one purchased model order as a list of its child models, under a header that gives the
 * child count and total price. A presenter built in onCreate from the fragment arguments holds the
 * order info and child list that the adapter and the actions read. Load callbacks add the header
 * once, re-enable the empty view and refresh the list. Item taps open model detail, a file
 * preview, slicing or printing, or start a download. For a download, the file size is checked,
 * then the presenter's startDownload runs, and showSignedUrl saves a download record off the main
 * thread. On success it starts the download service and opens the downloading list.
 */
package com.rentetia.modulemodel.module.order

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.baselibrary.module.common.BaseCommonListFragment
import com.rentetia.libdb.bean.DownModelInfoBean
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.Utils
import com.rentetia.model.ModelFromType
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.flieserver.DownModelManagerService
import com.rentetia.modulemodel.helper.FilePreviewHelper
import com.rentetia.modulemodel.model.bean.ModelOrderChildBean
import com.rentetia.modulemodel.model.bean.ModelOrderInfoBean
import com.rentetia.modulemodel.module.addgroup.view.ModelUseProtocolDialog
import com.rentetia.modulemodel.module.download.DownloadingListActivity
import com.rentetia.modulemodel.module.order.adapter.ModelOrderDetailAdapter
import com.didi.drouter.annotation.Router
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppDatabaseProvider
import unnamed.BasePresenter
import unnamed.DensityUtils2
import unnamed.DownloadGroupHelper
import unnamed.FormatUtils
import unnamed.LoadingDialog
import unnamed.LoginManager
import unnamed.ModelChildPresenter
import unnamed.ModelOrderPresenter
import unnamed.ModelOrderSignView
import unnamed.RouteNavigator
import unnamed.UserProfileNavigator

/**
 * 模型购买类型，子model列表
 */
@Router(path = "/model/modelOrderDetail")
class ModelOrderDetailFragment : BaseCommonListFragment(), ModelOrderSignView {
    companion object

    private var orderDetailAdapter: ModelOrderDetailAdapter? = null
    /**
     * Local download repository, built from the application context on first use; showSignedUrl
     * saves new download records through it.
     */
    private val downloadManager by lazy { AppDatabaseProvider.getContentRepository(Utils.getApp()) }
    private val dataSource by lazy {
        // Used only to check the model file size before a download starts; its callback passes an
        // Int size on to createModelDownload.
        DownloadGroupHelper(this, lifecycle)
    }
    /**
     * Assigned in onCreate, so any use before onCreate (including getListPresenter) throws.
     */
    lateinit var presenter: ModelOrderPresenter

    override fun getListPresenter() = presenter
    private var protocolDialog: ModelUseProtocolDialog? = null
    /**
     * Lazy because requireActivity needs an attached activity; toast messages from the helper are
     * forwarded to this fragment's showToast.
     */
    private val filePreviewHelper by lazy {
        FilePreviewHelper(requireActivity(), lifecycle).apply {
            this.shoToast = {
                showToast(it)
            }
        }
    }

    /**
     * The local path is the presenter's folderName with fileKey appended. The success callback
     * yields a string that onRenameConfirmed acts on only when it is not blank. The purchase
     * callback does nothing here.
     */
    fun openFilePreview(data: ModelOrderChildBean) {
        filePreviewHelper.purchaseModel(data.id, data.fileKey, data.orderId,
                "${presenter.folderName}${data.fileKey}",
                checkSuc = {
                    onRenameConfirmed(data, it)
                },
                purBack = {})
    }

    /**
     * Inflated without a parent and added as an adapter header. Its text reflects childList and
     * totalPrice at the moment of inflation, with the price falling back to 0 when orderInfo is
     * null.
     */
    private fun createHeaderView(): View {
        val view = LayoutInflater.from(
                requireContext()
        ).inflate(R.layout.m_model_view_order_detail_header, null)
        val childCount = presenter.childList.size
        // Plural resource chosen by count, with the count also passed as the format argument; for
        // example, 1 child selects the singular form.
        view.findViewById<AppCompatTextView>(R.id.orderHeaderTitle).text = resources.getQuantityString(
                R.plurals.m_model_total_child,
                childCount,
                childCount
        )
        view.findViewById<AppCompatTextView>(
                R.id.orderHeaderPriceTv
        ).text = FormatUtils.formatCount(presenter.orderInfo?.totalPrice ?: 0L)

        return view
    }

    override fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // The adapter is built from the presenter's orderInfo and childList, so it must be created
        // after onCreate has assigned the presenter.
        orderDetailAdapter = ModelOrderDetailAdapter(
                presenter.orderInfo, presenter.childList
        ).apply {
            initPlaceholderView()
            setEmptyView(placeholderView?.getView())
            // Taps on rows that are not ModelOrderChildBean are ignored; otherwise the tapped view
            // id picks the action.
            setOnItemChildClickListener { adapter, view, position ->
                val data = adapter.getItem(position)
                if (data is ModelOrderChildBean) {
                    when (view.id) {
                        R.id.childModelLayout -> {
                            openModelDetail()
                        }
                        R.id.modelThumbnailIv -> {
                            openFilePreview(data)
                        }
                        R.id.downloadBtn -> {
                            // Download needs a logged-in user. After login, checkModelSize with
                            // the child's fileSize decides whether the callback runs.
                            if (LoginManager.ensureLoggedIn(
                                            requireActivity(),
                                            3
                                    )
                            ) {
                                dataSource.checkModelSize(data.fileSize) {
                                    createModelDownload(data, it)
                                }
                            }
                        }
                        R.id.sliceBtn -> {
                            // Login is checked here against the fragment, and openSliceEditor
                            // checks it again before it does anything.
                            if (LoginManager.ensureLoggedIn(
                                            this@ModelOrderDetailFragment,
                                            3
                                    )
                            ) {
                                openSliceEditor(data)
                            }
                        }
                        R.id.printBtn -> {
                            printModel(data)
                        }
                        else -> {

                        }
                    }
                }
            }
        }
        recyclerView.itemAnimator = null
        // Binds the adapter so the header and empty view it manages are attached to this
        // RecyclerView.
        orderDetailAdapter?.bindToRecyclerView(recyclerView)
        return orderDetailAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        recyclerView.addItemDecoration(ItemSpacingDecoration())
        // Plain vertical list, not reversed.
        return LinearLayoutManager(
                requireContext(),
                RecyclerView.VERTICAL,
                false
        )
    }

    private fun printModel(data: ModelOrderChildBean) {
        // Built from the same folderName plus fileKey path as the preview flow. Missing order info
        // falls back to 0 for color and type and an empty string for id and group name.
        val printModel = data.createSimpleModel(
            "${presenter.folderName}${data.fileKey}",
            presenter.orderInfo?.modelColor ?: 0,
            presenter.orderInfo?.type ?: 0,
            presenter.orderInfo?.modelId ?: "",
            presenter.orderInfo?.groupName ?: ""
        )
        RouteNavigator.openModelInfo(requireContext(), printModel)

    }

    /**
     * Same purchase check as openFilePreview, but a non-blank result string goes to
     * onShareConfirmed, which opens the model preview instead of downloading.
     */
    fun openSliceEditor(data: ModelOrderChildBean) {
        if (LoginManager.ensureLoggedIn(
                        this,
                        3
                )
        ) {
            filePreviewHelper.purchaseModel(data.id, data.fileKey, data.orderId,
                    "${presenter.folderName}${data.fileKey}",
                    checkSuc = {
                        onShareConfirmed(data, it)
                    },
                    purBack = {})
        }
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // Hides the empty view until the first load result, so the placeholder does not appear
        // before any data arrives. onDataLoaded and onLoadError both turn it back on.
        orderDetailAdapter?.isUseEmpty(false)
    }

    override fun onDataLoaded(
            index: Int,
            len: Int,
            isRefresh: Boolean,
            hasMore: Boolean
    ) {
        orderDetailAdapter?.isUseEmpty(true)
        // Adds the header only when none exists, so repeated loads or page appends do not stack
        // headers.
        if (orderDetailAdapter?.headerLayoutCount == 0) {
            orderDetailAdapter?.addHeaderView(createHeaderView())
        }
        // On refresh, the placeholder is set to the empty image and text before the list data is
        // updated.
        if (isRefresh) {
            showEmptyState()
        }
        updateListData(index, len, isRefresh, hasMore)
    }

    private fun showEmptyState() {
        placeholderView?.showEmpty(
                BaseR.mipmap.bg_list_empty_share_model,
                text = getString(BaseR.string.empty_text_no_data)
        )
    }

    /**
     * One dialog is created and reused. The back key can cancel it, but a touch outside cannot.
     */
    override fun showLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(requireActivity()).apply {
                setCancelable(true)
                setCanceledOnTouchOutside(false)
            }
        }
        loadingDialog?.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Order info comes from the Serializable "orderInfo" argument. When that is absent or of
        // another type, it is parsed with Gson from the "bean" string argument.
        presenter = ModelChildPresenter(
                this,
                arguments?.getSerializable("orderInfo") as? ModelOrderInfoBean ?: Gson().fromJson(
                        arguments?.getString("bean") ?: "", object : TypeToken<ModelOrderInfoBean>() {}.type
                )
        ).apply {
            // The presenter is started right after construction and then registered as a lifecycle
            // observer of this fragment.
            start()
        }
        addLifecycleObserver(presenter)
    }

    fun createPresenter(): BasePresenter<*> {
        return presenter
    }

    override fun onDestroyView() {
        super.onDestroyView()
        protocolDialog?.dismiss()
    }

    override fun hostContext(): Context? {
        return context
    }

    /**
     * Enables lazy loading in the base list fragment.
     */
    override fun isLazyLoadEnabled(): Boolean {
        return true
    }

    /**
     * Re-enables the empty view, ends the loading state and shows the error as a toast. Only a
     * refresh failure swaps in the error view and redraws the list.
     */
    override fun onLoadError(errorCode: Int, errorMsg: String, isRefresh: Boolean) {
        orderDetailAdapter?.isUseEmpty(true)
        finishLoading(isRefresh)
        showToast(RetrofitThrowable.create(errorCode, errorMsg))
        if (isRefresh) {
            showErrorView(errorCode, errorMsg)
            orderDetailAdapter?.notifyDataSetChanged()
        }
    }

    override fun hideLoading() {
        loadingDialog?.dismiss()
    }

    /**
     * 创建资源下载
     */
    override fun showSignedUrl(
        signUrl: String,
        expire: Long,
        model: ModelOrderChildBean,
        groupId: String?,
        trailType: Int
    ) {
        // Runs on the IO dispatcher because it writes to the local database; the UI work
        // afterwards switches back to Main.
        lifecycleScope.launch(
            Dispatchers.IO
        ) {
            // With no user info, the null-safe chain ends in Kotlin's nullable toString, which
            // yields the text "null" as the id.
            val me = LoginConstant.getUserInfo()?.profileUserInfo?.base?.userId.toString()
            val createTasks = arrayListOf<DownModelInfoBean>()
            val jsonIds = JsonArray()

            // Exactly one task is created from the order info, groupId (or an empty string),
            // expire and trailType. It is stamped with the user id, and its id is added to the
            // JSON array sent to the service.
            model.createDownload(presenter.orderInfo, groupId ?: "", "", expire, trailType).let {
                it.userId = me
                createTasks.add(it)
                jsonIds.add(it.id)
            }

            // The result decides between starting the download and showing a failure toast.
            val success = downloadManager.saveDownModels(me, createTasks)
            withContext(Dispatchers.Main) {
                if (success) {
                    // The service receives action "model_down_add" and the saved ids as a JSON
                    // array string, for example ["id1"].
                    val intent = Intent(context, DownModelManagerService::class.java)
                    intent.action = "model_down_add"
                    intent.putExtra("ids", jsonIds.toString())
                    activity?.startService(intent)

                    //弹出下载列表
                    startActivity(
                            Intent(
                                    context,
                                    DownloadingListActivity::class.java
                            )
                    )
                } else {
                    showToast(BaseR.string.load_data_failed_text)
                }
            }
        }
    }

    private fun onRenameConfirmed(data: ModelOrderChildBean, str: String) {
        if (str.isNotBlank()) {
            // Blank strings are ignored, so the presenter only downloads with a usable result from
            // the preview helper.
            presenter.downloadModel(data, str)
        }
    }

    /**
     * 下载模型
     */
    private fun createModelDownload(data: ModelOrderChildBean, size: Int) {
        // modelId is passed as-is and may be null when orderInfo is missing; size is the value
        // produced by checkModelSize.
        presenter.startDownload(data, presenter.orderInfo?.modelId, size)
    }

    private fun onShareConfirmed(data: ModelOrderChildBean, str: String) {
        if (str.isNotBlank()) {
            val uploadModel = data.createSimpleModel(
                    str,
                    presenter.orderInfo?.modelColor ?: 0,
                    presenter.orderInfo?.type ?: 0,
                    presenter.orderInfo?.modelId ?: "",
                    presenter.orderInfo?.groupName ?: ""
            )
            RouteNavigator.openModelPreview(requireActivity(), uploadModel)
        }
    }

    fun openModelDetail() {
        // Does nothing when order info is missing; opens the detail with request code -1, marked
        // as coming from the purchased list.
        val orderInfo = presenter.orderInfo ?: return
        RouteNavigator.openModelDetailWithId(this, orderInfo.modelId,
                requestCode = -1,
                from = ModelFromType.F_PURCHASED.v
        )
    }

    /**
     * Spacing values are converted from dp to pixels once, when the decoration is constructed.
     */
    class ItemSpacingDecoration : RecyclerView.ItemDecoration() {
        private val horizontalSpacing =
                DensityUtils2.dp2px(12f)
        private val verticalSpacing = DensityUtils2.dp2px(10f)

        override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
        ) {
            var top = 0
            val right = horizontalSpacing
            // Only adapter position 0 gets top spacing. When a header is present, that is the
            // header. Every item gets 12dp left and right, and every item but the last gets 10dp at
            // the bottom.
            if (parent.getChildAdapterPosition(view) == 0) {
                top = verticalSpacing
            }

            val left = horizontalSpacing
            val adapter = parent.adapter
            var bottom = verticalSpacing
            // With a header and 3 children, itemCount is 4, so only position 3 loses its bottom
            // spacing. With no adapter, every item keeps 10dp at the bottom.
            if (adapter != null && parent.getChildAdapterPosition(view) == adapter.itemCount - 1) {
                bottom = 0
            }
            outRect.set(left, top, right, bottom)
        }
    }

}
