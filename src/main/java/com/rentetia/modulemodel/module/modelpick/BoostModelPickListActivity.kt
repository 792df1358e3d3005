/*
 * Hosts a model-picking list screen reached by route, built by overriding hooks of
 * ModelBasePickListActivity. It supplies the title bar, the search bar, a tip placed above the
 * list, the adapter and a nested presenter subclass. That presenter loads pages through the model
 * API and merges the intent's repIds into submitted ids. The search action label switches between
 * search and cancel, and the current mode is read back from that label. Picked items are kept in
 * SelectedMembersViewModel, whose count is returned by finishWithImportCount. Results coming back
 * from the detail screen remove the affected item from the list.
 */
package com.rentetia.modulemodel.module.modelpick

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.libutils.KeyboardUtils
import com.rentetia.model.ModelFromType
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.module.modelpick.adapter.FolderModelListAdapter
import com.didi.drouter.annotation.Router
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.DensityUtils2
import unnamed.GroupMemberView4
import unnamed.GroupMemberView5
import unnamed.LoginManager
import unnamed.ModelPickPanel
import unnamed.ModelPickSearchBinding
import unnamed.ModelTracker
import unnamed.PickModelListPresenter
import unnamed.ResultCallback2
import unnamed.RouteNavigator
import unnamed.SelectedMembersViewModel
import unnamed.StatusBarUtils
import unnamed.TitleBar
import unnamed.UserProfileNavigator
import unnamed.clickWithTrigger
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.ui.R as UiR

/**
 * Registers the activity with DRouter under the path shown, so it can be opened by route instead
 * of by class.
 */
@Router(
    path = "/model/boostPick"
)
class BoostModelPickListActivity : ModelBasePickListActivity() {

    /**
     * Nothing in this class assigns this field; onDestroy only cancels its animations if it is
     * set.
     */
    var releasableTask: ModelPickPanel? = null

    var animator: ValueAnimator? = null

    private val viewModel: SelectedMembersViewModel by viewModels()

    /**
     * Inflated lazily on first access, so createSearchView and initSearchView work on the same
     * view hierarchy.
     */
    private val binding by lazy {
        ModelPickSearchBinding.inflate(LayoutInflater.from(this))
    }

    /**
     * Read from the launch intent once and null when the extra is missing; requestRemoveIds puts
     * these ids before the ones it is given.
     */
    val repIds: ArrayList<String>? by lazy {
        intent.getStringArrayListExtra("repIds")
    }

    /**
     * Fills binding.titleLayout with a TitleBar that has themed title colour, back icon and title
     * text, then returns the binding root as the search view.
     */
    override fun createSearchView(): View {
        binding.titleLayout
            .apply {
                val titleBar = TitleBar(this@BoostModelPickListActivity, this)
                //这里要注意，手机默认支持沉浸式的时候才需要加
                if (usesTitleBar() && StatusBarUtils.isSupportImmersive()) {
                    titleBar.setStatusBarHeight(StatusBarUtils.getStatusBarHeight(this@BoostModelPickListActivity))
                }
                titleBar.titleText.setTextColor(
                    ContextCompat.getColor(
                        this@BoostModelPickListActivity,
                        UiR.color.textNormalColor
                    )
                )
                titleBar.leftBackIcon.setImageResource(UiR.mipmap.ic_back_btn)
                titleBar.setTitle(getString(BaseR.string.text_print_service_flow_1))
                // 点击返回
                titleBar.setLeftClickListener { finish() }
                setTitleBar(titleBar)
            }
        return binding.root
    }

    override fun createPresenter(view: GroupMemberView5, isPickChildModel: Boolean): GroupMemberView4 {
        return ModelPickDataSource(
            view = view,
            isPickChildModel = isPickChildModel,
            activity = this
        )
    }

    /**
     * Adds a tip line between headFl and the list by constraining the tip below headFl and the
     * refresh layout below the tip.
     */
    override fun initPickLayout(view: ViewGroup) {
        val lp = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            topToBottom = R.id.headFl
        }
        val tipTv = AppCompatTextView(this).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            setTextColor(ContextCompat.getColor(this@BoostModelPickListActivity, UiR.color.textNormalColor))
            val padding = DensityUtils2.dp2px(10f)
            val paddingV = DensityUtils2.dp2px(12f)
            setPadding(padding, paddingV, padding, paddingV)
            setText(R.string.m_model_only_used_models)
            // A generated id is needed because the refresh layout's topToBottom constraint refers
            // to the tip by id.
            id = View.generateViewId()
        }
        // If refreshLayout is null, the tip is still added, but the list is not moved below
        // it.
        view.addView(tipTv, lp)
        // 列表区域放到提示文字下方
        val refreshLp = refreshLayout?.layoutParams as ConstraintLayout.LayoutParams?
        refreshLp?.topToBottom = tipTv.id
    }

    /**
     * A null or empty folderId both become an empty string, so callers never receive null.
     */
    override fun getId(): String {
        val id = intent.getStringExtra("folderId")
        return if (id.isNullOrEmpty()) {
            ""
        } else {
            id
        }
    }

    /**
     * searchActionTv serves as both the search button and the cancel button, and its label records
     * which mode is active.
     */
    override fun initSearchView(view: View) {
        this.binding.searchActionTv.setText(resources.getString(BaseR.string.m_cs_text_search))
        editText = this.binding.searchBar.searchEt
        editText?.setHint(R.string.m_model_pick_topic_hint)
        this.binding.searchActionTv.clickWithTrigger {
            // When the label equals the search text, a search is submitted. Otherwise the cancel
            // path reloads through presenter.onLoadMore, clears and unfocuses the field, hides the
            // clear icon and restores the search label.
            if (this.binding.searchActionTv.text.toString() == resources.getString(BaseR.string.m_cs_text_search)) {
                submitSearch()
            } else {
                if (presenter.isEditing()) {
                    refreshLayout?.resetNoMoreData()
                }
                presenter.onLoadMore()
                this.binding.searchBar.clearIv.visibility = View.GONE
                this.binding.searchActionTv.text = resources.getString(BaseR.string.m_cs_text_search)
                editText?.setText("")
                editText?.clearFocus()
                editText?.setCursorVisible(false)
            }
        }

        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Text is trimmed before the test, so a field that holds only spaces still hides the
            // clear icon.
            override fun afterTextChanged(s: Editable) {
                if (s.toString().trim().isEmpty()) {
                    this@BoostModelPickListActivity.binding.searchBar.clearIv.visibility = View.GONE
                } else {
                    this@BoostModelPickListActivity.binding.searchBar.clearIv.visibility = View.VISIBLE
                }
            }
        }
        editText?.addTextChangedListener(textWatcher)
        // Returning false lets the EditText handle the touch as usual; the listener only brings
        // back the cursor that cancel hid.
        editText?.setOnTouchListener { v, event ->
            editText?.setCursorVisible(true)
            false
        }

        // Only the keyboard's search action is consumed; other actions return false and keep their
        // default handling.
        editText?.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                submitSearch()
                return@setOnEditorActionListener true
            } else {
                return@setOnEditorActionListener false
            }
        }

        this.binding.searchBar.clearIv.clickWithTrigger {
            editText?.setText("")
        }
    }

    /**
     * Shows the search-empty image and text while the presenter reports editing, and the no-data
     * image otherwise. In both cases the status view button is hidden.
     */
    override fun updateEmptyView() {
        if (presenter.isEditing()) {
            statusViewProperty?.showEmpty(
                BaseR.mipmap.bg_list_empty_search,
                text = getString(BaseR.string.text_search_list_empty)
            )
        } else {
            statusViewProperty?.showEmpty(
                BaseR.mipmap.bg_list_empty_share_model,
                text = getString(R.string.m_model_empty_text_no_data)
            )
        }
        statusViewProperty?.setButton("", View.GONE)
    }

    override fun createAdapter(): RecyclerView.Adapter<out RecyclerView.ViewHolder> {
        // The third argument is getItemCount(), which in this class returns PickModelType.BOOST.v.
        val adapter = FolderModelListAdapter(
            presenter.getModelsList(),
            viewModel,
            getItemCount()
        )
        initStatusView()
        adapter.setHeaderAndEmpty(true)
        setupEmptyView(adapter)
        adapter.setOnItemChildClickListener { baseAdapter, view, position ->
            baseAdapter.getItem(position)?.let {
                // Only GroupModelSimpleBean items react to child clicks. The author type is cast
                // unchecked to SimpleUserInfo.
                if (it is GroupModelSimpleBean<*>) {
                    val model = it as GroupModelSimpleBean<SimpleUserInfo>
                    when (view.id) {
                        R.id.modelLikeActionLayout -> {
                            // The like action runs only when LoginManager.ensureLoggedIn(this, 3)
                            // returns true.
                            if (LoginManager.ensureLoggedIn(this, 3)) {
                                presenter.bindItem(model, position)
                            }
                        }

                        R.id.modelItemLayout -> {
                            // Request code 101 is the code that onActivityResult handles itself.
                            RouteNavigator.openModelDetail(
                                context = this,
                                modelId = model.id,
                                requestCode = 101,
                                fromType = ModelFromType.F_DEFAULT.v
                            )
                        }

                        R.id.m_model_authorAvatar -> {
                            UserProfileNavigator.openUserProfile(this, model.authorInfo as SimpleUserInfo)
                        }

                        else -> {}
                    }
                }
            }
        }

        mAdapter = adapter
        // Clearing the item animator turns off change animations for list updates.
        recyclerView.itemAnimator = null
        mAdapter.bindToRecyclerView(recyclerView)
        return mAdapter
    }

    /**
     * Sets RESULT_OK with importSize equal to the number of selected items before going back, so
     * the result is in place when the activity finishes. For example, 3 selected items give
     * importSize 3.
     */
    fun finishWithImportCount() {
        val result = Intent()
        result.putExtra("importSize", viewModel.selectedItems.size)
        setResult(Activity.RESULT_OK, result)
        onBackPressed()
    }

    /**
     * Returns the PickModelType.BOOST value rather than a count of list items.
     */
    override fun getItemCount(): Int {
        return PickModelType.BOOST.v
    }

    /**
     * For request 101, result code 104 is handled as a delete and 103 as a not-shared case. Any
     * other result code for 101 is dropped without reaching super, and all other requests go to
     * super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 101) {
            if (resultCode == 103 || resultCode == 104) {
                (data?.getSerializableExtra("aRouterModelInfo") as? GroupModelSimpleBean<*>)?.let {
                    onModelActionResult(
                        resultCode == 104,
                        it
                    )
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        releasableTask?.cancelAnimations()
        animator?.cancel()
    }

    /**
     * Shows the toast that matches isDelete, then asks the presenter to drop the model from the
     * list.
     */
    fun onModelActionResult(isDelete: Boolean, model: GroupModelSimpleBean<*>) {
        if (isDelete) {
            showToast(resources.getString(R.string.m_model_has_deleted))
        } else {
            showToast(resources.getString(UiR.string.m_model_has_not_share))
        }
        presenter.removeItem(model)
    }

    /**
     * Resets no-more-data when not editing, even before the keyword is checked. A blank keyword
     * then stops there, so the label stays on search.
     */
    private fun submitSearch() {
        if (!presenter.isEditing()) {
            refreshLayout?.resetNoMoreData()
        }
        val text = editText?.text.toString().trim()
        if (text.isNotEmpty()) {
            ModelTracker.instance.trackEvent(
                "3",
                "301"
            )
            KeyboardUtils.hideSoftInputFromView(editText)
            // The keyword is handed to the adapter before the search starts, and the label then
            // switches to cancel so the next tap clears the search.
            mAdapter.searchKeyword = text
            presenter.search(text)
            binding.searchActionTv.text = resources.getString(UiR.string.cancel_text)
        }
    }

    /**
     * Keeps a reference to the activity so it can read repIds and launch work in the activity's
     * lifecycleScope.
     */
    class ModelPickDataSource(
        view: GroupMemberView5,
        isPickChildModel: Boolean,
        val activity: BoostModelPickListActivity
    ) : PickModelListPresenter(
        view,
        isPickChildModel
    ) {

        override fun requestRemoveIds(targetId: String, ids: List<String>, callback: ResultCallback2<Int>) {
            // Launched in lifecycleScope, so the request is cancelled when the activity is
            // destroyed; the callback is switched to the main dispatcher.
            activity.lifecycleScope.launch {
                // Example: repIds [a] and ids [b, c] give [a, b, c]. With repIds null, ids is used
                // as it is.
                val list = if (activity.repIds == null) ids else ArrayList<String>().apply {
                    activity.repIds?.let { addAll(it) }
                    addAll(ids)
                }
                val response = getModelApiInstance().getModelGroupsByIds(list)
                withContext(Dispatchers.Main) {
                    // A response code of 0 counts as success and always reports 1 to the callback;
                    // any other code is passed to onError with the server message.
                    if (response.code == 0) {
                        callback.onSuccess(1)
                    } else {
                        callback.onError(response.code, response.msg, null)
                    }
                }
            }
        }

        /**
         * Requests a fixed page size of 20 for the given page index and keyword, and the API
         * reports straight to the caller's callback.
         */
        override fun loadPage(
            pageIndex: Int,
            keyword: String,
            targetId: String,
            callback: ResultCallback2<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>
        ) {
            getModelApiInstance().searchUsers(
                page = pageIndex,
                pageSize = 20,
                keyword = keyword,
                callback = callback
            )
        }
    }
}
