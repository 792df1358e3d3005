/*
 * Shows a paged list of one user's models, built on ModelUploadedListFragment, with a presenter
 * created from the "userId" and "widgetId" arguments. createPresenter also records userId, and
 * isMyWork compares that value with the logged-in user. That comparison decides the list source
 * type and whether an item gets the owner menu or a report-only menu. Only pages opened with
 * pageFrom 3 attach the search bar. There, a keyword triggers a refresh, and the bar's clear
 * action opens a filter dialog that writes a time range and tag back into the presenter.
 * receiveMessage lets other components trigger refresh, search or search cancellation.
 */
package com.rentetia.modulemodel.module.modellist.work

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.libdialog.bean.LibDialogCommonItemBean
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.model.ModelFromType
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.model.bean.ModelGroupType
import com.rentetia.moduleaide.model.bean.ReportType
import com.rentetia.modulebase.R
import com.rentetia.modulemodel.module.minestorage.upload.ModelUploadedListFragment
import unnamed.BottomListDialog
import unnamed.ContextProvider
import unnamed.DensityUtils2
import unnamed.DraftModelManager
import unnamed.GroupModelListPresenter
import unnamed.GroupModelRepository
import unnamed.LoginManager
import unnamed.ModelGroupPresenter2
import unnamed.ReportHelper
import unnamed.SearchBarBinding
import unnamed.SearchHelper
import unnamed.TimeUtils
import unnamed.clickWithTrigger
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.modulemodel.R as ModelR

open class WorkModelListFragment : ModelUploadedListFragment(), ContextProvider {

    /**
     * Stays 0 until createPresenter reads the arguments, so isMyWork is only meaningful after the
     * presenter exists.
     */
    private var userId: Long = 0L

    /**
     * Created on first access, which happens in initScrollContent on share-list pages. The keyword
     * callback goes to search, and the clear callback opens the filter dialog.
     */
    private val searchBarHelper by lazy {
        val binding = SearchBarBinding.bind(findBackgroundLayout().findViewById<View>(R.id.searchbarBinding))!!
        SearchHelper(requireContext(), binding, ::onSearchKeyword, ::onSearchClear)
    }

    /**
     * 页面来源，默认 1
     * */
    private val pageFrom by lazy {
        // Falls back to 1 when there are no arguments or the key is missing.
        arguments?.getInt("pageFrom", 1) ?: 1
    }

    override fun getListType() = pageFrom

    override fun getLayoutId(): Int = R.layout.layout_list_and_searchbar

    override fun initDraftHelper() {// not support
    }

    override fun isLazyLoadEnabled(): Boolean = true

    override fun getModelFromType(): ModelFromType {
        return if (isMyWork()) ModelFromType.F_TOOL_MINE else ModelFromType.F_TOOLS
    }

    /**
     * Other users' items must be GroupModelSimpleBean, because the cast throws for any other
     * entity type.
     */
    override fun showItemMenu(pos: Int, item: MultiItemEntity) {
        if (isMyWork()) {
            super.showItemMenu(pos, item)
            return
        }

        val data = item as GroupModelSimpleBean<*>
        val user = data.authorInfo as? SimpleUserInfo
        if (LoginManager.isLoggedIn()) {
            // Compares both ids as strings, e.g. author 42 becomes "42" and matches a token id of
            // "42". A matching logged-in author gets the owner menu even on someone else's list.
            if (user?.userId.toString() == LoginConstant.loginTokenInfo?.userId) {
                super.showItemMenu(pos, item)
                return
            }
        }
        showReportMenu(data)
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // Only the share list keeps the search bar; every other source hides it.
        if (pageFrom == FROM_SHARE_LIST) {
            val contentLayout = view.findViewById<LinearLayout>(R.id.scrollContentLayout)
            initScrollContent(contentLayout)
        } else {
            val searchBar = view.findViewById<View>(R.id.searchbarBinding)
            searchBar.visibility = View.GONE
        }
    }

    override fun showEmptyView2() {
        placeholderView?.let { holder ->
            val icon = if (presenter.hasKeyword()) {
                BaseR.mipmap.bg_list_empty_search
            } else {
                BaseR.mipmap.bg_list_empty_share_model
            }
            val message = getString(
                if (presenter.hasKeyword()) BaseR.string.text_search_list_empty else ModelR.string.m_model_empty_text_no_data)
            holder.showEmpty(icon, text = message)
        }
        // Hides the empty-view button that showLoginEmptyView may have turned into a login button.
        placeholderView?.setButton("", View.GONE)
    }

    override fun receiveMessage(bundle: Bundle) {
        // Messages that arrive before the presenter exists are dropped entirely.
        if (!isPresenterInitialized()) {
            return
        }
        // A refresh does not return, so the same bundle can also carry a keyword. Without
        // "keyword" or "cancelSearch", it also reaches the parent handler.
        if (bundle.containsKey("Action") && bundle.getString("Action") == "refresh") {
            recyclerView.scrollToPosition(0)
            refreshLayout?.autoRefresh()
        }
        // "keyword" takes precedence over "cancelSearch". A null keyword value is ignored.
        if (bundle.containsKey("keyword")) {
            bundle.getString("keyword")?.let {
                search(it)
            }
        } else if (bundle.containsKey("cancelSearch")) {
            // Only clears the keyword and does not trigger a reload here.
            presenter.clearKeyword()
        } else {
            super.receiveMessage(bundle)
        }
    }

    override fun provideContext(): Context? {
        return context
    }

    /**
     * Marks the page as needing login and empties the list before restyling the empty-view button
     * into a login button.
     */
    override fun showLoginEmptyView() {
        setNeedLogin(true)
        clearData()
        val tip = getString(ModelR.string.m_model_text_work_tip)
        placeholderView?.showEmpty(ModelR.mipmap.m_model_bg_empty_work, text = tip)
        placeholderView?.getView()?.findViewById<AppCompatButton>(BaseR.id.emptyViewBtn)?.let { button ->
            button.text = getString(BaseR.string.text_go_to_login)
            // Sizes are given in dp and converted to pixels.
            button.minWidth = DensityUtils2.dp2px(110f)
            val params = button.layoutParams as ConstraintLayout.LayoutParams
            params.height = DensityUtils2.dp2px(35f)
            button.layoutParams = params
            button.setBackgroundResource(BaseR.drawable.bg_shape_radius_4_blue)
            button.clickWithTrigger {
                LoginManager.ensureLoggedIn(requireContext(), 3)
            }
        }
    }

    /**
     * Created on the first report, then reused and released in onDestroyView.
     */
    private var reportHelper: ReportHelper? = null

    private fun showReportMenu(modelBean: GroupModelSimpleBean<*>) {
        val data = arrayListOf(LibDialogCommonItemBean(name = resources.getString(BaseR.string.m_comment_report)))
        val dialog = BottomListDialog(requireActivity())
        // The dialog has one entry, so index 0 is the report action. Reporting only proceeds when
        // ensureLoggedIn returns true.
        dialog.showItems(data) { d, i ->
            d.dismiss()
            if (i == 0) {
                if (LoginManager.ensureLoggedIn(requireContext(), 3)) {
                    reportModel(modelBean)
                }
            }
        }
    }

    private fun reportModel(modelBean: GroupModelSimpleBean<*>) {
        if (reportHelper == null) {
            reportHelper = ReportHelper(requireActivity(), false)
        }

        reportHelper?.report(ReportType.MODEL, modelBean.id, object : ReportHelper.ReportCallback {
            override fun onError(error: String) {
                showToast(error)
            }

            override fun onSuccess(msg: String) {
                showToast(msg)
            }
        })
    }

    /**
     * Built once and reused. Its confirm listener writes into the presenter and refreshes the
     * list.
     */
    private var filterDialog: ModelFilterWorkDialog? = null

    private fun showFilterDialog() {
        // The dialog reads presenter state, so it cannot open before the presenter exists.
        if (!isPresenterInitialized()) {
            return
        }
        val timeMillis = presenter.getTimeRange()
        if (filterDialog == null) {
            filterDialog = ModelFilterWorkDialog(requireActivity()).apply {
                setOnConfirmListener { tag, startTime, endTime ->
                    val startTimeMillis = if (startTime.isNotBlank()) {
                        TimeUtils.parseToMillis(startTime, "yyyy-MM-dd", true)
                    } else {
                        -1L
                    }
                    val endTimeMillis = if (endTime.isNotBlank()) {
                        TimeUtils.parseToMillis(endTime, "yyyy-MM-dd", false)
                    } else {
                        -1L
                    }
                    presenter.updateTimeRange(startTimeMillis, endTimeMillis)
                    // An empty tag clears the tag filter by passing null; otherwise the filter is
                    // a one-element list.
                    presenter.onFilterChanged(if (!tag.isNullOrEmpty()) arrayListOf(tag) else null)
                    // The active marker follows hasSearchFilter, which counts only the time range,
                    // not the tag.
                    searchBarHelper.setFilterActive(hasSearchFilter())
                    refreshLayout?.autoRefresh()
                }
            }
        }

        // Re-seeded from the presenter before every show, so a reused dialog reflects the current
        // filters. Only the first selected tag is shown.
        filterDialog?.setSelectedTimeRange(timeMillis.first, timeMillis.second)
        filterDialog?.setSelectedTag(presenter.getSelectedFilters()?.getOrNull(0))

        filterDialog?.show()
    }

    override fun onDestroyView() {
        // Closes the dialog and releases the report helper before the parent tears down the view.
        filterDialog?.dismiss()
        reportHelper?.release()
        super.onDestroyView()
    }

    private fun isMyWork(): Boolean {
        // Returns false when no profile user is loaded, since a non-null Long never equals null.
        return userId == LoginConstant.userInfo?.profileUserInfo?.base?.userId
    }

    override fun createPresenter(type: ModelGroupType, groupModelRepository: GroupModelRepository, helper: DraftModelManager?): ModelGroupPresenter2 {
        // Side effect: sets the userId field that isMyWork reads. A missing argument gives 0.
        userId = arguments?.getLong("userId") ?: 0
        val widgetId = arguments?.getString("widgetId")
        // Registered as a lifecycle observer so the presenter follows this fragment's lifecycle.
        return GroupModelListPresenter(this, userId, widgetId, groupModelRepository, type, helper).also {
            addLifecycleObserver(it)
        }
    }

    //------------------------------ 搜索逻辑 -----------------------------------
    private fun initScrollContent(contentLayout: LinearLayout) {
        searchBarHelper.attach()
    }

    /**
     * Returns false before the presenter exists. Only a time range counts as an active filter.
     */
    fun hasSearchFilter(): Boolean {
        if (!isPresenterInitialized()) {
            return false
        }
        return presenter.hasTimeRange()
    }

    private fun onSearchKeyword(keyword: String) {
        search(keyword)
    }

    /**
     * Sets the keyword, reloads, and jumps back to the top so results start at the first item.
     */
    private fun search(keyword: String) {
        presenter.updateKeyword(keyword)
        refreshLayout?.autoRefresh()
        recyclerView.scrollToPosition(0)
    }

    /**
     * The search bar's clear action is routed to the filter dialog, not to clearing the keyword.
     */
    private fun onSearchClear() {
        showFilterDialog()
    }

    companion object {

        /**
         * pageFrom value for which the search bar is shown.
         */
        const val FROM_SHARE_LIST = 3

        @JvmStatic
        fun newInstance(userId: Long, widgetId: String? = null, pageFrom: Int = 1): WorkModelListFragment {
            val bundle = Bundle()
            bundle.putLong("userId", userId)
            bundle.putInt("pageFrom", pageFrom)
            if (widgetId != null) {
                bundle.putString("widgetId", widgetId)
            }
            return WorkModelListFragment().apply {
                arguments = bundle
            }
        }
    }
}
