/*
 * Shows remix models in a two-column staggered list, with a title bar that first shows a plain
 * label and later adds a count. The group info comes from the "info" argument and is stored on the
 * view model. LiveData observers are registered in createContentView before the base view is
 * built. They route new items into the adapter, page results into the base list's load handling,
 * and counts into the title. Liking a card flips the bean and its row at once, then asks the view
 * model to do the same; a later toggleState value flips that item again, without animation.
 */
package com.rentetia.modulemodel.module.modeldetail.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.base.NetListLiveData
import com.rentetia.baselibrary.module.common.CommonListDataBindingFragment
import com.rentetia.baselibrary.weight.LikeIndex
import com.rentetia.baselibrary.weight.SVGLikeView
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.model.ModelFromType
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.model.bean.GroupModelInfoBean
import com.rentetia.modulemodel.module.modelstorage.adapter.ModelNormalListAdapter2
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import unnamed.BaseViewModel3 as BaseListViewModel
import unnamed.FormatUtils
import unnamed.GroupModelListViewModel
import unnamed.LoginManager
import unnamed.RelationshipUtil
import unnamed.RouteNavigator
import unnamed.StaggeredGridItemDecoration
import unnamed.Throttle
import unnamed.ToastUtils
import unnamed.UserProfileNavigator

/**
 * DES：模型二创
 */
class ModelRemixesListFragment : CommonListDataBindingFragment() {
    /**
     * Resolved on first use, which observeViewModel triggers from createContentView.
     */
    private val viewModel: GroupModelListViewModel by lazy { createViewModel() }
    /**
     * One adapter instance serves createAdapter and every later data update; its child click
     * listener is attached when it is built.
     */
    private val adapter: ModelNormalListAdapter2 by lazy { buildAdapter() }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // The decoration is added on each call, before the two-column vertical layout manager is
        // returned.
        getRecyclerView().addItemDecoration(StaggeredGridItemDecoration(QMUIDisplayHelper.dpToPx(5), QMUIDisplayHelper.dpToPx(7)))
        return StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
    }

    override fun createAdapter(): RecyclerView.Adapter<*> {
        return adapter
    }

    override fun getController(): BaseListViewModel {
        return viewModel
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // Sets the bare label here; updateTitleCount replaces it with the label and a count once
        // countState emits.
        host?.findTitleBar()?.let {
            it.titleText.text = getString(R.string.m_model_secondary_creation)
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        // Observers use the fragment itself as lifecycle owner, not viewLifecycleOwner, so they
        // stay active until the fragment is destroyed.
        observeViewModel()
        return super.createContentView(inflater, container)
    }

    private fun observeViewModel() {
        with(viewModel) {
            models.observe(this@ModelRemixesListFragment) { setListData(it) }
            listState.observe(this@ModelRemixesListFragment) { handleListState(it) }
            toggleState.observe(this@ModelRemixesListFragment) { handleLikeChanged(it) }
            messageState.observe(this@ModelRemixesListFragment) {
                showToast(it)
            }
            countState.observe(this@ModelRemixesListFragment) { updateTitleCount(it) }
        }
        // The safe cast leaves groupInfo null when the argument is missing or of another type.
        viewModel.groupInfo = arguments?.getSerializable("info") as? GroupModelInfoBean
    }

    private fun updateTitleCount(count: Int?) {
        host?.let {
            // A count of 12 yields the label followed by "(12)"; how null is rendered is left to
            // FormatUtils.
            it.findTitleBar()?.titleText?.text = String.format("%s(%s)", getString(R.string.m_model_secondary_creation), FormatUtils.formatCountNullable(count))
        }
    }

    private fun setListData(items: ArrayList<GroupModelSimpleBean<SimpleUserInfo>>) {
        // Elements are assumed to be MultiItemEntity; the generic cast does not check them at
        // runtime.
        @Suppress("UNCHECKED_CAST")
        adapter.setNewData(items as MutableList<com.chad.library.adapter.base.entity.MultiItemEntity>)
    }

    private fun handleListState(data: NetListLiveData) {
        // States other than Success and Error are ignored.
        when (data) {
            is NetListLiveData.Success -> {
                onListLoaded(data.index, data.len, data.isRefresh, data.hasMore)
            }
            is NetListLiveData.Error -> {
                showLoadError(data.errorCode, data.errorMsg, data.isRefresh)
            }
            else -> {}
        }
    }

    private fun onListLoaded(index: Int, len: Int, refresh: Boolean, hasMore: Boolean) {
        // The empty view is enabled only when the loaded page returned zero items.
        adapter.isUseEmpty(len == 0)
        setEmptyState()
        finishDataLoad(index, len, refresh, hasMore)
    }

    private fun setEmptyState() {
        statusViewProperty?.let {
            it.showEmpty(com.rentetia.baselibrary.R.mipmap.m_group_ic_circle_no, text = getString(com.rentetia.baselibrary.R.string.empty_text_no_data))
        }
        // The status view button is hidden with empty text.
        statusViewProperty?.setButton("", View.GONE)
    }

    private fun handleLikeChanged(data: Pair<GroupModelSimpleBean<*>, Int>) {
        // Passes animation false, so an emitted pair flips that item's like state again without
        // the heart animation.
        data.let { toggleLike(it.first, it.second, false) }
    }

    private fun toggleLike(item: GroupModelSimpleBean<*>, position: Int, animation: Boolean) {
        // Liked with 1 like becomes unliked with 0; the clamp keeps a count already at 0 from
        // going to -1.
        if (item.isLike) {
            item.isLike = false
            item.likeNum = item.likeNum - 1
            if (item.likeNum < 0) {
                item.likeNum = 0
            }
        } else {
            item.isLike = true
            item.likeNum = item.likeNum + 1
        }

        // Adapter positions include header rows, hence the offset. The holder is null when the row
        // is not laid out, and then only the bean changes.
        val childView = getRecyclerView().findViewHolderForAdapterPosition(position + adapter.headerLayoutCount)
        childView?.itemView?.let {
            it.findViewById<SVGLikeView>(R.id.m_model_modelLike)?.setLikeState(item.isLike, animation, LikeIndex.LIKE_COMMENT)
            val likeNum: AppCompatTextView = it.findViewById(R.id.m_model_modelLikeNum)
            // Zero likes shows blank text rather than "0".
            if (item.likeNum == 0) {
                likeNum.text = ""
            } else {
                likeNum.text = FormatUtils.formatCountNullable(item.likeNum)
            }
            likeNum.setTextColor(if (item.isLike) ContextCompat.getColor(requireContext(), com.rentetia.ui.R.color.c_FF3764) else ContextCompat.getColor(requireContext(), com.rentetia.ui.R.color.dn_black_999999))
        }
    }

    private fun showLoadError(code: Int, message: String, isRefresh: Boolean) {
        // On any failure the empty view is enabled, the loading indicator is finished and an error
        // toast shows. The error view appears only for a refresh.
        adapter.isUseEmpty(true)
        finishRefreshOrLoad(isRefresh)
        ToastUtils.showError(RetrofitThrowable.create(code, message))
        if (isRefresh) {
            showErrorView(code, message)
            // A full redraw lets the adapter apply the empty-view flag set above.
            adapter.notifyDataSetChanged()
        }
    }

    private fun createViewModel(): GroupModelListViewModel {
        // Reads the fragment-scoped viewModels() delegate directly.
        return this.viewModels<GroupModelListViewModel>().value
    }

    private fun buildAdapter(): ModelNormalListAdapter2 {
        return ModelNormalListAdapter2(ArrayList()).apply {
            this.setOnItemChildClickListener { adp, view, position ->
                onItemChildClick(adp, view, position)
            }
        }
    }

    private fun onItemChildClick(adp: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The type check skips null or non-model items.
        val item = adp.getItem(position)
        if (item is GroupModelSimpleBean<*>) {
            // One throttle gates all three click targets.
            if (Throttle.tryAcquire()) {
                when (view.id) {
                    R.id.modelItemLayout -> {
                        // The request code 100 and the remix origin type go to the detail screen.
                        RouteNavigator.openModelDetail(this@ModelRemixesListFragment, item.id, requestCode = 100, fromType = ModelFromType.F_REMIXES.v)
                    }
                    R.id.m_model_authorAvatar -> {
                        UserProfileNavigator.openUserProfile(context, item.authorInfo as? SimpleUserInfo)
                    }
                    R.id.modelLikeActionLayout -> {
                        //点赞
                        if (LoginManager.ensureLoggedIn(this, 3)) {
                            //屏蔽用户不可点赞
                            if (RelationshipUtil.isBlockRelation((item.authorInfo as? SimpleUserInfo)?.blackRelationship ?: 0)) {
                                showToast(com.rentetia.libuser.R.string.lib_user_tips_have_been_blocked)
                            } else {
                                // The row updates with animation before the view model request;
                                // position is the data index, and toggleLike adds the header
                                // offset.
                                toggleLike(item, position, true)
                                viewModel.toggleLike(item, position)
                            }
                        }
                    }
                }
            }
        }
    }
}
