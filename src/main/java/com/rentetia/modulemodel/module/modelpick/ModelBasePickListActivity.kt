/*
 * Shows a two-column staggered list of models to pick from, with a search view and pick layout
 * that subclasses supply. initView reads the "isChild" extra, builds the presenter, registers it
 * as a lifecycle observer and then runs the base list setup, and onAfterCreate starts loading. The
 * presenter reports back through the view callbacks, which refresh the adapter, the loading dialog
 * and the status view that serves as the empty view. Picking an item either returns it to the
 * caller with RESULT_OK or, in child mode, opens a child list under request code 601, whose OK
 * result is passed back the same way.
 */
package com.rentetia.modulemodel.module.modelpick

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.baselibrary.module.common.CommonListActivity
import com.rentetia.baselibrary.weight.CustomStaggeredGridLayoutManager
import com.rentetia.baselibrary.weight.LikeIndex
import com.rentetia.baselibrary.weight.SVGLikeView
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.model.bean.SimpleChildModelBean
import com.rentetia.model.bean.SimpleModelInfo
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.module.childmodel.ChildModelListFragment
import com.rentetia.modulemodel.module.modelpick.adapter.PickModelListAdapter
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import unnamed.BasePresenter
import unnamed.DensityUtils
import unnamed.FormatUtils
import unnamed.GroupMemberView4
import unnamed.GroupMemberView5
import unnamed.LazyClickListener
import unnamed.LoadingDialog
import unnamed.LoginManager
import unnamed.ModelPickBinding
import unnamed.PickModelListPresenter
import unnamed.RelationshipUtil
import unnamed.StaggeredGridItemDecoration
import unnamed.Throttle

/**
 * Subclasses provide only the search view and the pick layout contents; loading, empty states,
 * likes and result handling are shared here.
 */
abstract class ModelBasePickListActivity : CommonListActivity(), GroupMemberView5 {
    /**
     * Assigned in initView before super.initView(), so base setup that reaches createAdapter or
     * the callbacks finds it; being lateinit, reading it earlier throws.
     */
    open lateinit var presenter: GroupMemberView4

    /**
     * Set in createAdapter; every load callback dereferences it, so they assume the adapter has
     * been created.
     */
    lateinit var mAdapter: PickModelListAdapter
    private var loadingDialog: LoadingDialog? = null
    /**
     * If set, this watcher and the editor action listener on editText are detached in onDestroy.
     */
    var textWatcher: TextWatcher? = null
    var editText: AppCompatEditText? = null
    /**
     * Read from the "isChild" extra in initView; decides whether a pick returns at once or opens a
     * child list.
     */
    private var isChild = false

    lateinit var mDataBind: ModelPickBinding

    /**
     * Called once in initView; the view goes through initSearchView and is then added to
     * searchContainer.
     */
    abstract fun createSearchView(): View

    abstract fun initSearchView(searchView: View)

    /**
     * Receives the view with id pickModelLayout, looked up after the content view is set.
     */
    abstract fun initPickLayout(layout: ViewGroup)

    /**
     * Overwrites the item's own name with the stripEmTags result, so both the child list title and
     * the returned item carry the stripped name.
     */
    fun selectModel(item: GroupModelSimpleBean<SimpleUserInfo>) {
        item.name = FormatUtils.stripEmTags(item.name).toString()
        // Child mode opens the child list with the item and an isPick flag; its result arrives in
        // onActivityResult under 601.
        if (isChild) {
            val bundle = Bundle()
            bundle.putSerializable("groupModel", item)
            bundle.putBoolean("isPick", true)
            CommonActivity.startFromActivity(
                this,
                item.name,
                ChildModelListFragment::class.java,
                bundle,
                601,
                true
            )
            return
        }
        val intent = Intent()
        intent.putExtra("modelInfo", item)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Runs at the end of initView; when a child-mode screen receives both extras it opens the
     * child list at once, and a missing or wrong-typed extra makes it return silently.
     */
    fun openChildModelList() {
        if (!isChild) {
            return
        }
        val groupModel = intent.getSerializableExtra("groupModel") as? SimpleModelInfo<*> ?: return
        val childModel = intent.getSerializableExtra("childModel") as? SimpleChildModelBean ?: return
        val bundle = Bundle()
        // Re-wraps the generic SimpleModelInfo as a GroupModelSimpleBean with id, author, name and
        // model count, the type the child list reads.
        bundle.putSerializable(
            "groupModel",
            GroupModelSimpleBean<SimpleUserInfo>(
                groupModel.id,
                authorInfo = groupModel.authorInfo as SimpleUserInfo?,
                name = groupModel.name,
                modelCount = groupModel.modelCount
            )
        )
        bundle.putSerializable("childModel", childModel)
        bundle.putBoolean("isPick", true)
        CommonActivity.startFromActivity(
            this,
            groupModel.name,
            ChildModelListFragment::class.java,
            bundle,
            601,
            true
        )
    }

    /**
     * Overridable factory; the default presenter gets this view and the child-mode flag.
     */
    open fun createPresenter(
        view: GroupMemberView5,
        isPickChildModel: Boolean
    ): GroupMemberView4 {
        return PickModelListPresenter(view, isPickChildModel)
    }

    /**
     * Chooses the search empty image and text while the presenter reports editing, and the
     * pick-list ones otherwise.
     */
    open fun updateEmptyView() {
        val emptyStateView = statusViewProperty
        if (presenter.isEditing()) {
            emptyStateView?.showEmpty(
                com.rentetia.baselibrary.R.mipmap.bg_list_empty_search,
                text = getString(com.rentetia.baselibrary.R.string.text_search_list_empty)
            )
        } else {
            emptyStateView?.showEmpty(
                com.rentetia.baselibrary.R.mipmap.bg_list_empty_share_model,
                text = getString(R.string.m_model_text_pick_list_empty)
            )
        }
        emptyStateView?.setButton("", 8)
    }

    /**
     * The status view becomes the adapter's empty view; its height is set in a posted task so the
     * RecyclerView has a height by then.
     */
    fun setupEmptyView(adapter: PickModelListAdapter) {
        adapter.emptyView = statusViewProperty?.getView()
        recyclerView.post { adjustEmptyViewHeight(adapter, this) }
    }

    override fun setupContentView() {
        mDataBind = ModelPickBinding.inflate(layoutInflater)
        setContentView(mDataBind.root)
    }

    /**
     * Does nothing once the activity is finishing; the empty view is enabled here and its text
     * refreshed only on a refresh, before the base class finishes the load.
     */
    override fun onLoadSuccess(index: Int, len: Int, isRefresh: Boolean, hasMore: Boolean) {
        if (isFinishing) {
            return
        }
        dismissLoading()
        mAdapter.searching = presenter.isEditing()
        mAdapter.isUseEmpty(true)
        if (isRefresh) {
            updateEmptyView()
        }
        finishDataLoad(index, len, isRefresh, hasMore)
    }

    /**
     * Turns the empty view off, redraws all rows and then calls showEmptyView, which shows the
     * loading dialog.
     */
    override fun onLoadFinished() {
        if (isFinishing) {
            return
        }
        mAdapter.isUseEmpty(false)
        mAdapter.searching = presenter.isEditing()
        mAdapter.notifyDataSetChanged()
        showEmptyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.m_model_activity_model_pick
    }

    /**
     * Returns the "activeId" extra, or an empty string when it is absent or empty.
     */
    override fun getId(): String {
        val activeId = intent.getStringExtra("activeId")
        if (activeId.isNullOrEmpty()) {
            return ""
        }
        return activeId
    }

    /**
     * Reports the range as removed, shifted by the header count; with one header, presenter
     * position 3 becomes adapter row 4.
     */
    override fun notifyItemRangeChanged(positionStart: Int, itemCount: Int) {
        mAdapter.isUseEmpty(true)
        if (presenter.getModelsList().isEmpty()) {
            updateEmptyView()
        }
        mAdapter.notifyItemRangeRemoved(positionStart + mAdapter.headerLayoutCount, itemCount)
    }

    override fun onAfterCreate() {
        presenter.start()
    }

    /**
     * Creates the loading dialog on first use and reuses it; dismissLoading closes the same
     * instance.
     */
    override fun showEmptyView() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this)
        }
        loadingDialog?.show()
    }

    /**
     * The presenter must exist before super.initView(), since adapter creation reads its model
     * list.
     */
    override fun initView() {
        isChild = intent.getBooleanExtra("isChild", false)
        val pickPresenter = createPresenter(this, isChild)
        addLifecycleObserver(pickPresenter)
        presenter = pickPresenter
        super.initView()
        val searchView = createSearchView()
        initSearchView(searchView)
        setEnableRefreshAndLoadMore(enableRefresh = true, enableLoadMore = true)
        mDataBind.searchContainer.addView(searchView)
        val pickLayout = findViewById<ViewGroup>(R.id.pickModelLayout)
        initPickLayout(pickLayout)
        // Runs last so the list UI is set up before a child list may be launched on top.
        openChildModelList()
    }

    /**
     * Shows the success tip as a toast through showError and then goes back.
     */
    override fun showLoadingView() {
        showError(getString(R.string.m_model_pick_topic_success_tip))
        onBackPressed()
    }

    override fun onRefreshComplete() {
        updateEmptyView()
        mAdapter.searching = presenter.isEditing()
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Adds the spacing decoration each time it is called, then returns a vertical two-column
     * layout.
     */
    override fun createLayoutManager(): RecyclerView.LayoutManager {
        recyclerView.addItemDecoration(
            StaggeredGridItemDecoration(
                QMUIDisplayHelper.dpToPx(5),
                QMUIDisplayHelper.dpToPx(7)
            )
        )
        return CustomStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
    }

    /**
     * An OK result from the child list is forwarded unchanged to this screen's caller and closes
     * it; every result still reaches super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 601 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        editText?.removeTextChangedListener(textWatcher)
        editText?.setOnEditorActionListener(null)
        super.onDestroy()
    }

    open fun dismissLoading() {
        loadingDialog?.dismiss()
    }

    /**
     * Order matters: the status view is set up before it becomes the empty view, and binding to
     * the RecyclerView lets getViewByPosition in removeMember find row views.
     */
    override fun createAdapter(): RecyclerView.Adapter<out RecyclerView.ViewHolder> {
        val adapter = PickModelListAdapter(presenter.getModelsList(), getItemCount())
        initStatusView()
        // Keeps the header shown together with the empty view.
        adapter.setHeaderAndEmpty(true)
        setupEmptyView(adapter)
        adapter.setOnItemChildClickListener { clickedAdapter, view, position ->
            handleItemChildClick(this, clickedAdapter, view, position)
        }
        mAdapter = adapter
        recyclerView.itemAnimator = null
        mAdapter.bindToRecyclerView(recyclerView)
        return mAdapter
    }

    /**
     * Toggles the like on the model itself: a liked item loses one like, clamped at 0, and an
     * unliked one gains one; the visible row is then redrawn.
     */
    override fun addMember(model: GroupModelSimpleBean<SimpleUserInfo>, position: Int, isAnim: Boolean) {
        if (model.isLike) {
            model.isLike = false
            model.likeNum = model.likeNum - 1
            if (model.likeNum < 0) model.likeNum = 0
        } else {
            model.isLike = true
            model.likeNum = model.likeNum + 1
        }
        // Adapter rows sit after the headers; if the row is not on screen the method stops, and
        // the changed model shows on the next bind.
        val holder: RecyclerView.ViewHolder = recyclerView.findViewHolderForAdapterPosition(position + mAdapter.headerLayoutCount) ?: return
        val v: View? = holder.itemView
        if (v != null) {
            val like = v.findViewById<SVGLikeView?>(R.id.m_model_modelLike)
            if (like != null) {
                like.setLikeState(model.isLike, isAnim, LikeIndex.LIKE_COMMENT)
            }
            val likeNum = v.findViewById<TextView>(R.id.m_model_modelLikeNum)
            // A count of zero shows blank text rather than "0".
            if (model.likeNum == 0) {
                likeNum.text = ""
            } else {
                likeNum.text = FormatUtils.formatCountNullable(model.likeNum)
            }
            likeNum.setTextColor(
                ContextCompat.getColor(
                    this,
                    if (model.isLike) com.rentetia.ui.R.color.c_FF3764 else com.rentetia.ui.R.color.dn_black_999999
                )
            )
        }
    }

    /**
     * Hands the presenter to the base class.
     */
    override fun getPresenter(): BasePresenter<*> {
        return presenter
    }

    /**
     * Ignores errors while finishing; otherwise shows the message as a toast.
     */
    override fun showError(errorMsg: String) {
        if (isFinishing) {
            return
        }
        showToast(errorMsg)
    }

    override fun getViewContext(): Context {
        return this
    }

    /**
     * After a failed load the error is toasted; on a refresh with no data the status view shows
     * the network image, the server message or a default text, and a retry button that restarts
     * the presenter.
     */
    override fun onLoadFailed(errorCode: Int, errorMsg: String, isRefresh: Boolean) {
        if (isFinishing) {
            return
        }
        dismissLoading()
        mAdapter.isUseEmpty(true)
        mAdapter.searching = presenter.isEditing()
        finishRefreshOrLoad(isRefresh)
        showToast(RetrofitThrowable.resolveErrorMessage(errorCode, errorMsg))
        if (isRefresh && mAdapter.data.isEmpty()) {
            val resId = com.rentetia.baselibrary.R.mipmap.bg_list_not_network
            val content =
                errorMsg.ifEmpty { getString(com.rentetia.baselibrary.R.string.load_text_network_no_connect) }
            statusViewProperty?.showEmpty(resId, text = content)
            statusViewProperty?.setButton(getString(com.rentetia.baselibrary.R.string.text_retry))
            statusViewProperty?.setButtonClickListener(object : LazyClickListener {
                override fun onLazyClick(v: View) {
                    presenter.start()
                }
            })
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Redraws the collection count and icon of the row from the model; getViewByPosition gives
     * null for rows that are not bound, so those are skipped.
     */
    override fun removeMember(model: GroupModelSimpleBean<SimpleUserInfo>, position: Int) {
        val likeNum = mAdapter.getViewByPosition(
            position + mAdapter.headerLayoutCount,
            R.id.m_model_modelLikeNum
        ) as? TextView
        if (likeNum != null) {
            // Zero collections shows blank text.
            if (model.collectionNum == 0) {
                likeNum.text = ""
            } else {
                likeNum.text = FormatUtils.formatCountNullable(model.collectionNum)
            }
        }
        val collectIv = mAdapter.getViewByPosition(
            position + mAdapter.headerLayoutCount,
            R.id.collectIv
        ) as? ImageView
        if (collectIv != null) {
            val iconRes: Int = if (model.isCollection) {
                R.mipmap.m_model_ic_collect_done_32x32
            } else {
                R.mipmap.m_model_item_collect
            }
            collectIv.setImageResource(iconRes)
        }
    }

    private companion object {
        /**
         * 列表项子控件点击：选择模型或点赞
         */
        private fun handleItemChildClick(activity: ModelBasePickListActivity, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            val modelInfo = adapter.getItem(position)
            // Items that are not GroupModelSimpleBean are ignored.
            if (modelInfo is GroupModelSimpleBean<*>) {
                val item = modelInfo as? GroupModelSimpleBean<SimpleUserInfo>
                if (item == null) {
                    return
                }
                // The click is dropped when Throttle.tryAcquire returns false.
                if (!Throttle.tryAcquire()) {
                    return
                }
                when (view.id) {
                    R.id.modelItemLayout -> activity.selectModel(item)
                    R.id.modelLikeActionLayout -> {
                        // The like action goes on only when ensureLoggedIn returns true.
                        if (LoginManager.ensureLoggedIn(activity, 3)) {
                            // While the presenter reports editing, the like area opens the group
                            // detail instead.
                            if (activity.presenter.isEditing()) {
                                activity.presenter.showGroupDetail(item)
                                return
                            }
                            val authorInfo = item.authorInfo
                            // A missing author or relationship counts as 0; a blocked relation
                            // shows a toast and stops.
                            val relation = authorInfo?.blackRelationship ?: 0
                            if (RelationshipUtil.isBlockRelation(relation)) {
                                activity.showToast(com.rentetia.libuser.R.string.lib_user_tips_have_been_blocked)
                                return
                            }
                            // Passes the item and its data position to the presenter; the result
                            // comes back through addMember or removeMember.
                            activity.presenter.bindItem(item, position)
                        }
                    }
                }
            }
        }

        /**
         * Sets the empty view's height to the list height minus 68dp; a 1200px list at density 3
         * leaves 1200 - 204 = 996px.
         */
        private fun adjustEmptyViewHeight(adapter: PickModelListAdapter, activity: ModelBasePickListActivity) {
            val layoutParams = adapter.emptyView.layoutParams
            layoutParams.height = activity.recyclerView.height - DensityUtils.dpToPx(68F)
            adapter.emptyView.layoutParams = layoutParams
        }
    }
}
