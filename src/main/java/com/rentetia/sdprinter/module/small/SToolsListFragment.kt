/*
 * Shows a paged list of small tools and turns taps on each row into navigation, click reports,
 * likes or a share flow. The presenter is built in onCreate from the "sort_type" argument and must
 * exist before createAdapter and onLazyLoad, which both read it. The presenter reports back
 * through onDataLoaded, onLoadError and onToolClick, which update the list or a single visible
 * row. Sharing runs as shareTool, then the share helper loads parameters, then the tools panel
 * opens, then the poster controller shares. The panel and controller are created lazily and kept
 * for reuse.
 */
package com.rentetia.sdprinter.module.small

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.baselibrary.model.bean.SmallToolsBean
import com.rentetia.baselibrary.module.common.BaseCommonListFragment
import com.rentetia.baselibrary.weight.FlutteringLayout
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libshare.ShareParamBean
import com.rentetia.m.group.module.post.PostDetailActivity
import com.rentetia.sdprinter.module.small.adapter.SToolsListAdapter
import com.opensource.svgaplayer.SVGAImageView
import org.json.JSONObject
import unnamed.AnalyticsTracker
import unnamed.BasePresenter
import unnamed.CircleRepository
import unnamed.FormatUtils
import unnamed.JumpRouter
import unnamed.LoginManager
import unnamed.NoopCallback
import unnamed.PosterShareDialog2
import unnamed.ShareActions
import unnamed.SmallToolsCallback
import unnamed.SmallToolsPosterDialog
import unnamed.Throttle
import unnamed.ToolsListPresenter
import unnamed.ToolsPresenter

class SToolsListFragment : BaseCommonListFragment(), SmallToolsCallback {
    /**
     * Assigned in onCreate; reading it earlier throws because it is lateinit.
     */
    lateinit var presenter: ToolsPresenter
    private lateinit var mAdapter: SToolsListAdapter

    /**
     * Falls back to "5" when the argument is missing; sent as the first value of every click
     * report.
     */
    private val source: String by lazy {
        arguments?.getString("source") ?: "5"
    }

    private var shareController: ShareActions<SmallToolsBean>? = null
    private var toolsPanel: ShareToolsDialogHelper? = null
    /**
     * Stays null until onLazyLoad, so shareTool does nothing before the first lazy load.
     */
    private var shareHelper: ShareParamLoader? = null

    /**
     * Works only on a row that currently has a bound holder; rows scrolled off screen are skipped
     * silently. Called before a like is handled, so the light animation and favor layout start
     * from rest.
     */
    fun stopItemAnimations(position: Int) {
        val holder = recyclerView.findViewHolderForAdapterPosition(position)
        holder ?: return
        val view = holder.itemView ?: return
        view.findViewById<SVGAImageView>(com.rentetia.sdprinter.R.id.view_light).stopAnimation()
        view.findViewById<FlutteringLayout>(com.rentetia.sdprinter.R.id.favorView).resetCart()
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        presenter.start()
        // Each lazy load replaces the helper with a new one and clears its share flag.
        shareHelper = ShareParamLoader(requireContext(), CircleRepository()).also {
            it.clearShareFlag()
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // The adapter is built on the list returned by getToolList, and click positions index that
        // list.
        mAdapter = SToolsListAdapter(presenter.getToolList(), lifecycleScope)
        initPlaceholderView()
        mAdapter.setEmptyView(placeholderView?.getView())

        // Positions index presenter.getToolList(), the same list the adapter was built on.
        mAdapter.setOnItemChildClickListener { _, view, position ->
            val bean = presenter.getToolList()[position]
            when (view.id) {
                com.rentetia.sdprinter.R.id.iv_play -> {
                    // The post detail screen opens only when the play item and its id are
                    // non-null, but the "3" report is sent either way.
                    val playItem = bean.playItem
                    val tmpId = playItem?.id

                    tmpId?.let {
                        PostDetailActivity.launch(requireContext(), it, 1111, fromPage = 1, senSorType = "99")
                    }

                    AnalyticsTracker.getInstance().reportClick(source, bean.id, "3")
                }
                com.rentetia.sdprinter.R.id.tv_share -> {
                    shareTool(bean)
                    AnalyticsTracker.getInstance().reportClick(source, bean.id, "2")
                }
                com.rentetia.sdprinter.R.id.view_favor -> {
                    AnalyticsTracker.getInstance().reportClick(source, bean.id, "1")
                    // The "1" report is sent before any check. Logged-out users are also
                    // throttled; logged-in users skip the throttle. The like proceeds when
                    // ensureLoggedIn returns true or null, and stops only on false.
                    if (!LoginManager.isLoggedIn() && !Throttle.tryAcquire()) return@setOnItemChildClickListener
                    if (LoginManager.ensureLoggedIn(requireContext(), 3) != false) {
                        stopItemAnimations(position)
                        presenter.onLikeClick(position, bean)
                    }
                }
                com.rentetia.sdprinter.R.id.tv_desc, com.rentetia.sdprinter.R.id.iv_cover -> {
                    // Unlike the favor case, this throttle applies whether or not the user is
                    // logged in.
                    if (!Throttle.tryAcquire()) return@setOnItemChildClickListener

                    AnalyticsTracker.getInstance().reportClick(source, bean.id, "4")

                    // These link types expect a JSON payload carrying the tool id
                    if (bean.linkType == 30 ||
                            bean.linkType == 41 ||
                            bean.linkType == 89 ||
                            bean.linkType == 76 ||
                            bean.linkType == 77) bean.linkUrl = JSONObject().run {
                        // The bean's own linkUrl is overwritten, so the JSON payload replaces the
                        // original URL on the bean for later clicks too.
                        put("id", bean.id)
                        toString()
                    }
                    JumpRouter.jumpByUrl(requireContext(), bean.linkType, bean.linkUrl, -1, fromType = "2")
                }
            }
        }

        // The cast needs the unchecked suppression on createAdapter because the adapter's holder
        // type differs from ViewHolder.
        return mAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    override fun getListPresenter(): BasePresenter<*> {
        return presenter
    }

    override fun onDataLoaded(index: Int, len: Int, isRefresh: Boolean, hasMore: Boolean) {
        // The empty view is enabled only once a result arrives, so the placeholder is not shown
        // before the first load finishes.
        mAdapter.isUseEmpty(true)
        // Only a refresh that returns zero items shows the empty state; an empty load-more page
        // leaves the current list as it is.
        if (isRefresh && len <= 0) {
            showEmptyState()
        }
        updateListData(index, len, isRefresh, hasMore)
    }

    private fun showEmptyState() {
        placeholderView?.run { showEmpty(com.rentetia.sdprinter.R.mipmap.ic_empty_printer_tools_list, text = getString(com.rentetia.sdprinter.R.string.str_empty_tools)) }
        placeholderView?.setButton("", View.GONE)
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // Disables the empty view until onDataLoaded or onLoadError turns it back on.
        mAdapter.isUseEmpty(false)
        recyclerView.animation = null
    }

    override fun getHostContext(): Context? {
        return context
    }

    /**
     * Every error finishes loading and shows a toast; only a refresh also shows the error view and
     * rebinds the whole list.
     */
    override fun onLoadError(errorCode: Int, errorMsg: String, isRefresh: Boolean) {
        mAdapter.isUseEmpty(true)
        finishLoading(isRefresh)
        showToast(RetrofitThrowable.create(errorCode, errorMsg))
        if (isRefresh) {
            showErrorView(errorCode, errorMsg)
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun onPermissionSkipped(requestCode: Int) {
        // When no controller exists the code compares against -1, and the safe call below then
        // does nothing. A matching skip is handled as if the permission had been granted.
        if (requestCode == (shareController?.getRequestCode() ?: -1)) {
            shareController?.onPermissionGranted()
        }
    }

    /**
     * Refreshes only the like-count text of a visible row instead of rebinding it; rows off screen
     * keep their old text until they are bound again.
     */
    override fun onToolClick(position: Int, toolsBean: SmallToolsBean) {
        val holder = recyclerView.findViewHolderForAdapterPosition(position)
        holder ?: return
        val view = holder.itemView ?: return
        view.findViewById<AppCompatTextView?>(com.rentetia.sdprinter.R.id.tv_favor_num)?.run {
            text = FormatUtils.formatCountNullable(toolsBean.likeShow)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing "sort_type" argument gives sort type 0.
        val tmpType = arguments?.getInt("sort_type") ?: 0
        presenter = ToolsListPresenter(tmpType, this@SToolsListFragment).also { presenter ->
            addLifecycleObserver(presenter)
        }
    }

    fun getShareController(): ShareActions<SmallToolsBean>? {
        if (shareController == null) {
            requireActivity().lifecycleScope
            // The dialog's permission request is forwarded to requestCameraPermission with the
            // dialog's own request code, which onPermissionSkipped later matches.
            shareController = SmallToolsPosterDialog(
                requireActivity(), this@SToolsListFragment.run {
                    object : PosterShareDialog2.PermissionCallback {
                        override fun onRequest(requestCode: Int) {
                            requestCameraPermission(requestCode)
                        }
                    }
                }
            )
        }
        return shareController
    }

    fun getToolsPanel(): ShareToolsDialogHelper? {
        if (toolsPanel == null) {
            // The panel is built once and registered as a lifecycle observer; only
            // onShareRequested acts, passing the share to the controller and creating it on first
            // use.
            toolsPanel = ShareToolsDialogHelper(this@SToolsListFragment).also {
                addLifecycleObserver(it)
                it.setOnStateChangeListener(object : ShareToolsDialogHelper.OnStateChangeListener {
                    override fun onToolSelected(toolsBean: SmallToolsBean?) {
                        // nothing
                    }

                    override fun onShareRequested(shareParam: ShareParamBean, tools: SmallToolsBean) {
                        getShareController()?.sharePoster(shareParam, tools)
                    }

                })
            }
        }
        return toolsPanel
    }

    fun shareTool(tool: SmallToolsBean) {
        // The callback is asynchronous; a null result drops the share without showing anything.
        shareHelper?.loadShareInfo(tool, object : NoopCallback<ShareParamBean>() {
            override fun onSuccess(t: ShareParamBean?) {
                if (t == null) return
                // The panel receives the options 0, 6, 1 and 2, in that order.
                getToolsPanel()?.showTools(tool, arrayListOf<Int>(0, 6, 1).also { list ->
                    list.add(2)
                }, share = t)
            }
        })
    }

    companion object Factory {

        /**
         * 创建一个List
         */
        fun newInstance(sortType: Int, source: String): SToolsListFragment {
            // Stores sort type and source as arguments, which onCreate and the source delegate
            // read.
            return SToolsListFragment().also {
                it.arguments = Bundle().also { b ->
                    b.putInt("sort_type", sortType)
                    b.putString("source", source)
                }
            }
        }

    }
}
