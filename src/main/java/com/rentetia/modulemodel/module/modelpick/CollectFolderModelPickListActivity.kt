/*
 * Extends ModelBasePickListActivity by supplying the search header, the adapter, the bottom bar
 * and the presenter. Selected models live in SelectedMembersViewModel. The adapter reads that view
 * model to draw its rows, and item taps toggle it and refresh the bottom bar. The confirm button
 * hands the selected ids to presenter.deleteByIds. The nested presenter loads pages and moves
 * models inside coroutines on the activity's lifecycleScope and reports each outcome through
 * ResultCallback2.
 */
package com.rentetia.modulemodel.module.modelpick

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.libutils.KeyboardUtils
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.module.modelpick.adapter.FolderModelListAdapter
import kotlinx.coroutines.launch
import unnamed.FolderRepository
import unnamed.GroupMemberView4
import unnamed.GroupMemberView5
import unnamed.ModelPickListBinding
import unnamed.PickModelListPresenter
import unnamed.ResultCallback2
import unnamed.SelectedMembersViewModel
import unnamed.StatusBarUtils
import unnamed.setOnClickTrigger

/**
 * Picks collected models to put into the collection folder given by the "folderId" extra; the
 * number moved goes back to the caller as "importSize".
 */
open class CollectFolderModelPickListActivity : ModelBasePickListActivity() {

    /**
     * Activity-scoped through viewModels(), so the selection survives configuration changes; the
     * adapter receives this same instance.
     */
    private val viewModel: SelectedMembersViewModel by viewModels()
    /**
     * Lazy, so it is inflated the first time initPickLayout or refreshBottomBar touches it.
     */
    private val rootBinding by lazy { ModelPickListBinding.inflate(LayoutInflater.from(this)) }

    /**
     * Returns the picker type's code, which createAdapter also passes to FolderModelListAdapter.
     */
    override fun getItemCount() = PickModelType.COLLECT_FOLDER.v

    /**
     * A missing extra yields an empty id rather than null.
     */
    override fun getId(): String = intent.getStringExtra("folderId") ?: ""

    override fun createPresenter(view: GroupMemberView5, isPickChildModel: Boolean): GroupMemberView4 =
        CollectFolderPickPresenter(view, isPickChildModel, this)

    override fun createSearchView(): View {
        // Inflated without a parent; its layout params come from wherever the base class attaches
        // it.
        val view = LayoutInflater.from(this).inflate(R.layout.m_model_activity_model_pick_header, null)
        if (StatusBarUtils.hasStatusBar()) {
            // Top padding equal to the status bar height keeps the title row below the status bar.
            view.findViewById<LinearLayout>(R.id.titleLayout).setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0)
        }
        view.findViewById<View>(R.id.back).setOnClickTrigger { finish() }
        view.findViewById<View>(R.id.mViewNoModel).visibility = View.GONE
        return view
    }

    override fun initSearchView(headView: View) {
        editText = headView.findViewById<AppCompatEditText>(com.rentetia.baselibrary.R.id.searchKeywordText)
        editText?.setHint(R.string.m_model_hint_search_model)
        editText?.setOnEditorActionListener { v, actionId, _ ->
            val keyword = v.text.toString().trim()
            // Returning false for any other action lets the editor's default handling run. The
            // text is read before this check but used only after it.
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return@setOnEditorActionListener false
            // A blank keyword leaves the search and shows the whole list again.
            if (keyword.isEmpty()) {
                presenter.onLoadMore()
            } else {
                KeyboardUtils.hideSoftInputFromView(v)
                // The adapter receives the keyword before the search request is made.
                mAdapter.searchKeyword = keyword
                presenter.search(keyword)
            }
            true
        }
    }

    override fun initPickLayout(layout: ViewGroup) {
        // With nothing selected the tap does nothing; refreshBottomBar also disables the button at
        // a count of 0.
        rootBinding.confirmTv.setOnClickTrigger {
            val ids = viewModel.selectedItems.map { it.id }
            if (ids.isNotEmpty()) presenter.deleteByIds(ids)
        }
        layout.addView(rootBinding.root, ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // Draws the bar once from whatever selection the view model already holds.
        refreshBottomBar()
    }

    private fun refreshBottomBar() {
        val count = viewModel.selectedItems.size
        rootBinding.selectedCountTv.text = count.toString()
        // With 0 selected the bar shows "0", the button is disabled and the arrow hidden; with 3
        // selected it shows "3" with the button enabled and the arrow visible.
        rootBinding.confirmTv.isEnabled = count > 0
        rootBinding.arrowIv.visibility = if (count == 0) View.INVISIBLE else View.VISIBLE
    }

    override fun createAdapter(): RecyclerView.Adapter<out RecyclerView.ViewHolder> {
        // The adapter shares the view model, so each row can reflect whether it is selected.
        val adapter = FolderModelListAdapter(presenter.getModelsList(), viewModel, getItemCount())
        initStatusView()
        adapter.setHeaderAndEmpty(true)
        setupEmptyView(adapter)
        adapter.setOnItemChildClickListener { _, view, position ->
            val item = adapter.getItem(position) ?: return@setOnItemChildClickListener
            if (view.id == R.id.modelItemLayout) {
                viewModel.toggleSelection(item)
                refreshBottomBar()
                // The position counts data items only; adding headerLayoutCount converts it to the
                // adapter row. With one header, item 0 is row 1.
                adapter.notifyItemChanged(position + adapter.headerLayoutCount)
            }
        }
        mAdapter = adapter
        // With no item animator, notifyItemChanged redraws the row without the default change
        // animation.
        recyclerView.itemAnimator = null
        mAdapter.bindToRecyclerView(recyclerView)
        return mAdapter
    }

    /** Called once the models are moved: the caller learns how many went into the folder. */
    override fun showLoadingView() {
        setResult(Activity.RESULT_OK, Intent().putExtra("importSize", viewModel.selectedItems.size))
        super.showLoadingView()
    }

    /** Lists the user's collected models and moves the picked ones into the folder. */
    class CollectFolderPickPresenter(
        view: GroupMemberView5,
        isPickChildModel: Boolean,
        private val activity: CollectFolderModelPickListActivity
    ) : PickModelListPresenter(view, isPickChildModel) {

        override fun requestRemoveIds(targetId: String, ids: List<String>, callback: ResultCallback2<Int>) {
            // The coroutine is tied to the activity's lifecycle; if the activity is destroyed
            // first, the callback never fires.
            activity.lifecycleScope.launch {
                val response = FolderRepository().transferModels(targetId, ArrayList(ids))
                // A code of 0 counts as success and reports the number of ids sent, not a number
                // taken from the response.
                if (response.code == 0) callback.onSuccess(ids.size) else callback.onError(response.code, response.msg, null)
            }
        }

        override fun loadPage(
            pageIndex: Int,
            keyword: String,
            targetId: String,
            callback: ResultCallback2<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>
        ) {
            activity.lifecycleScope.launch {
                // Requests 20 per page; the keyword filters the list and enableFolder is false.
                val response = getModelApi().loadFolderPage(pageIndex, "", keyword, null,
                    enableFolder = false, userId = null, pageSize = 20)
                if (response.code == 0) callback.onSuccess(response.result) else callback.onError(response.code, response.msg, null)
            }
        }
    }
}
