/*
 * Shows a pick list of representative works with a search header and a bottom selection bar, and
 * caps new picks so that they and the ids passed in through the "repIds" extra together stay
 * within four. Selection state lives in SelectedMembersViewModel: item taps toggle it,
 * refreshBottomBar repaints the bar from it, and the resultLiveData observer refreshes both the
 * bar and the whole list. The base-class hooks createSearchView, initSearchView and initPickLayout
 * attach lazily inflated bindings. Confirming passes the selected ids to the presenter's
 * deleteByIds. showLoadingView either shows a one-time guest tip dialog or finishes at once,
 * returning the selected count as "importSize".
 */
package com.rentetia.modulemodel.module.modelpick

import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.helper.widget.Layer
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.libutils.KeyboardUtils
import com.rentetia.libutils.SharePreferenceUtils
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.module.modelpick.adapter.FolderModelListAdapter
import unnamed.DensityUtils2
import unnamed.GroupMemberView4
import unnamed.GroupMemberView5
import unnamed.DialogHelper
import unnamed.LoginChecker
import unnamed.ModelPickListBinding
import unnamed.ModelPickPanel
import unnamed.ModelPickSearchBinding
import com.didi.drouter.api.DRouter
import unnamed.SelectedMembersViewModel
import unnamed.StatusBarUtils
import unnamed.TitleBar
import unnamed.clickWithTrigger

class RepWorkPickListActivity : ModelBasePickListActivity() {
    /**
     * Created on first use by getGuideHelper and reused after that; its animations are cancelled
     * in onDestroy.
     */
    private var guideHelper: ModelPickPanel? = null
    /**
     * Holds the running icon bounce so that animateIcon can cancel it before starting a new one,
     * and so that onDestroy can stop it.
     */
    private var scaleAnimator: ValueAnimator? = null

    private val viewModel: SelectedMembersViewModel by viewModels()
    private val searchBinding by lazy { ModelPickSearchBinding.inflate(LayoutInflater.from(this)) }
    private val rootBinding by lazy { ModelPickListBinding.inflate(LayoutInflater.from(this)) }
    /**
     * Null when the extra is absent; every use treats null as having no pinned ids.
     */
    private val repIds by lazy {
        intent.getStringArrayListExtra("repIds")
    }

    private val maxPickCount = 4

    /**
     * Computed once from the extra. With three repIds this gives 1; with five or more it clamps to
     * 0, so any tap on an unselected item is refused.
     */
    private val remainingCount by lazy {
        (maxPickCount - (repIds?.size ?: 0)).coerceAtLeast(0)
    }

    /**
     * The bar is anchored to the bottom of pickModelLayout. refreshBottomBar runs after the view
     * is added so that the bar starts in its empty-selection state. The list's refresh layout gets
     * a 64dp bottom margin.
     */
    override fun initPickLayout(rootView: ViewGroup) {
        val params = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        params.bottomToBottom = R.id.pickModelLayout

        rootBinding.confirmTv.clickWithTrigger { onSubmitClicked(it) }
        rootBinding.pickLayer.clickWithTrigger { onPickLayerClicked(it) }
        // The handler does nothing, but having a click listener makes the bar consume taps so they
        // do not fall through to the views beneath it.
        rootBinding.bottomLayout.clickWithTrigger { ignoreLayoutClick(it) }
        rootBinding.confirmTv.setText(com.rentetia.baselibrary.R.string.text_done_sure)

        rootView.addView(rootBinding.root, params)
        refreshBottomBar()
        val refreshLayout: View? = refreshLayout
        if (refreshLayout != null) {
            (refreshLayout.layoutParams as ConstraintLayout.LayoutParams?)?.bottomMargin =
                DensityUtils2.dp2px(64f)
        }
    }

    /**
     * Assigns the base-class editText and textWatcher fields. The clear icon follows the trimmed
     * text, so input made only of spaces keeps it hidden.
     */
    override fun initSearchView(searchViewStub: View) {
        searchBinding.searchActionTv.text = resources.getString(com.rentetia.baselibrary.R.string.m_cs_text_search)
        editText = searchBinding.searchBar.searchEt
        editText?.setHint(com.rentetia.modulemodel.R.string.m_model_pick_topic_hint)

        searchBinding.searchActionTv.clickWithTrigger { onSearchClicked(it) }
        textWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (s.toString().trim().isEmpty()) {
                    searchBinding.searchBar.clearIv.visibility = View.GONE
                } else {
                    searchBinding.searchBar.clearIv.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

            }
        }
        editText?.addTextChangedListener(textWatcher)

        // Returns false so the EditText still receives the touch for focus and cursor placement;
        // this only re-shows the cursor that cancelling a search hides.
        editText?.setOnTouchListener { v, event -> onSearchTouch(v, event) }

        editText?.setOnEditorActionListener { v, actionId, event ->
            onSearchEditorAction(
                v,
                actionId,
                event
            )
        }

        searchBinding.searchBar.clearIv.clickWithTrigger {
            onSearchClearClicked(
                it
            )
        }
    }

    /**
     * The status bar height is applied only when the title bar is in use and immersive mode is
     * supported.
     */
    override fun createSearchView(): View {
        val binding = searchBinding
        val delegate = TitleBar(this, binding.titleLayout)
        if (usesTitleBar() && StatusBarUtils.isSupportImmersive()) {
            delegate.setStatusBarHeight(StatusBarUtils.getStatusBarHeight(this))
        }

        delegate.titleText.setTextColor(
            ContextCompat.getColor(
                this,
                com.rentetia.ui.R.color.textNormalColor
            )
        )
        delegate.leftBackIcon.setImageResource(com.rentetia.ui.R.mipmap.ic_back_btn)
        delegate.setTitle(getString(com.rentetia.modulemodel.R.string.m_model_text_choose_work))
        delegate.setLeftClickListener { onBackClicked(it) }

        setTitleBar(delegate)
        return binding.root
    }

    /**
     * Returns "" when the folderId extra is missing or empty.
     */
    override fun getId(): String {
        val id = intent.getStringExtra("folderId")
        if (id.isNullOrEmpty()) {
            return ""
        }
        return id
    }

    override fun onAfterCreate() {
        super.onAfterCreate()
        viewModel.resultLiveData.observe(this) { onDataChanged(it) }
    }

    /**
     * The empty view depends on the presenter's isEditing state: one message while a search is
     * active and another for an empty list.
     */
    override fun updateEmptyView() {
        if (presenter.isEditing()) {
            statusViewProperty?.showEmpty(
                com.rentetia.baselibrary.R.mipmap.bg_list_empty_search,
                text = getString(com.rentetia.baselibrary.R.string.text_search_list_empty)
            )
        } else {
            statusViewProperty?.showEmpty(
                com.rentetia.baselibrary.R.mipmap.bg_list_empty_share_model,
                text = getString(com.rentetia.modulemodel.R.string.m_model_empty_text_no_data)
            )
        }
        // Hides the empty view's action button in both cases.
        statusViewProperty?.setButton("", View.GONE)
    }

    override fun createPresenter(
        view: GroupMemberView5,
        isPickChildModel: Boolean
    ): GroupMemberView4 {
        return PickPresenter(view, isPickChildModel, this)
    }

    /**
     * The adapter gets the selection view model, the REP_WORK item count and repIds so that rows
     * can be drawn against the current selection. initStatusView runs before setupEmptyView.
     */
    override fun createAdapter(): RecyclerView.Adapter<out RecyclerView.ViewHolder> {
        val adapter = FolderModelListAdapter(
            presenter.getModelsList(), viewModel, getItemCount(), repIds)
        initStatusView()
        adapter.setHeaderAndEmpty(true)
        setupEmptyView(adapter)

        adapter.setOnItemChildClickListener { adapter, child, position ->
            onItemChildClicked(adapter, child, position)
        }
        mAdapter = adapter
        // With no item animator, the notifyItemChanged calls made by selection taps redraw rows
        // without change animations.
        recyclerView?.itemAnimator = null
        mAdapter?.bindToRecyclerView(recyclerView)

        return mAdapter!!
    }

    override fun getItemCount(): Int {
        return PickModelType.REP_WORK.v
    }

    /**
     * The payload is ignored: any emission repaints the bar and rebinds every row.
     */
    private fun onDataChanged(data: NetLiveData<Boolean>) {
        refreshBottomBar()
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * The action label also serves as state. While it reads "search", a tap runs performSearch.
     * Otherwise it reads cancel, and a tap clears the search: no-more-data is reset only if a
     * search was active, the presenter reloads through onLoadMore, and the field is emptied,
     * unfocused and loses its cursor.
     */
    private fun onSearchClicked(it: AppCompatTextView) {
        if (searchBinding.searchActionTv.text.toString() == resources.getString(com.rentetia.baselibrary.R.string.m_cs_text_search)) {
            performSearch()
        } else {
            if (presenter.isEditing()) {
                refreshLayout?.resetNoMoreData()
            }
            presenter.onLoadMore()
            searchBinding.searchBar.clearIv.visibility = View.GONE
            searchBinding.searchActionTv.text = resources.getString(com.rentetia.baselibrary.R.string.m_cs_text_search)
            editText?.setText("")
            editText?.clearFocus()
            editText?.isCursorVisible = false
        }
    }

    private fun onSearchTouch(v: View, event: MotionEvent): Boolean {
        editText?.isCursorVisible = true
        return false
    }

    /**
     * Only the keyboard's search action is handled and consumed; for any other action it returns
     * false so that default handling applies.
     */
    private fun onSearchEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            performSearch()
            return true
        }
        return false
    }

    private fun onSearchClearClicked(it: AppCompatImageView) {
        editText?.setText("")
    }

    /**
     * No-more-data is reset only when no search is active yet. A blank trimmed keyword stops after
     * that reset. Otherwise the keyboard is hidden, the adapter is given the keyword, the
     * presenter searches, and the label switches to cancel.
     */
    private fun performSearch() {
        if (!presenter.isEditing()) {
            refreshLayout?.resetNoMoreData()
        }
        val keyword = editText?.text.toString().trim()
        if (keyword.isNotEmpty()) {
            KeyboardUtils.hideSoftInputFromView(editText)
            mAdapter.searchKeyword = keyword
            presenter.search(keyword)
            searchBinding.searchActionTv.text = resources.getString(com.rentetia.ui.R.string.cancel_text)
        }
    }


    /**
     * Stops the panel and icon animations so they do not keep running against a destroyed
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        guideHelper?.cancelAnimations()
        scaleAnimator?.cancel()
    }


    /**
     * The dialog cannot be cancelled by a tap outside or by back, so only its two buttons close
     * it. Each button dismisses the dialog before calling onConfirm: the right one passes true and
     * the left one passes false. The message and the subtitle are filled with resource strings.
     */
    fun showGuestTipDialog(onConfirm: (Boolean) -> Unit) {

        val dialog = DialogHelper.create(this)
            .setLayoutRes(R.layout.m_model_guest_tip_dialog_layout)
            .setWidthPercent(1.0f)
            .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setDimAmount(0.5f)
            .setGravity(Gravity.CENTER)
            .build()
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        fun onConfirmYes(view: View) {
            dialog.dismiss()
            onConfirm.invoke(true)
        }

        dialog.findView<View>(R.id.tv_right).clickWithTrigger { view ->
            onConfirmYes(view)
        }

        fun onConfirmNo(v: View) {
            dialog.dismiss()
            onConfirm.invoke(false)
        }

        dialog.findView<View>(R.id.tv_left).clickWithTrigger { v ->
            onConfirmNo(v)
        }
        val textMsg = dialog.findView<TextView>(R.id.m_devices_tv_msg)
        textMsg.text = getString(R.string.m_model_guest_page_dialog_msg,
            getString(com.rentetia.ui.R.string.title_representative_work),
            getString(com.rentetia.ui.R.string.text_izone_home_tab),
            getString(com.rentetia.ui.R.string.text_izone_home_tab)
        )

        val textSubTitle = dialog.findView<TextView>(R.id.m_devices_textview14)
        textSubTitle.text =
            getString(R.string.m_model_guest_page_setting_path,
                getString(com.rentetia.baselibrary.R.string.title_my),
                getString(com.rentetia.baselibrary.R.string.setting_text),
                getString(com.rentetia.ui.R.string.m_aide_text_privacy_setting)
            )
        dialog.show()
    }

    /**
     * Either way the activity finishes with the import result; true first opens the privacy
     * settings route.
     */
    private fun onPrivacySettingResult(ok: Boolean) {
        if (ok) {
            DRouter.build("aide/privacySetting").start(this)
        }
        finishWithImportResult()
    }


    /**
     * Empty selection: the count shows 0 in normal weight and gray, the icon shows its unpicked
     * image, confirm is disabled and the arrow becomes invisible but keeps its space. Any
     * selection gives a bold green count, the picked icon, an enabled confirm and a visible arrow.
     */
    private fun refreshBottomBar() {
        val isEmpty = viewModel.selectedItems.isEmpty()

        rootBinding.selectedCountTv.text = viewModel.selectedItems.size.toString()
        rootBinding.selectedCountTv.setTypeface(Typeface.DEFAULT, if (isEmpty) Typeface.NORMAL else Typeface.BOLD)
        rootBinding.iconIv.setImageResource(if (isEmpty) R.mipmap.m_model_un_pick_bottom_icon else R.mipmap.m_model_pick_bottom_icon)
        rootBinding.selectedCountTv.setTextColor(
            ContextCompat.getColor(
                this,
                if (isEmpty) com.rentetia.ui.R.color.dn_666666_999999 else com.rentetia.ui.R.color.c00C651
            )
        )

        rootBinding.confirmTv.isEnabled = !isEmpty
        rootBinding.arrowIv.visibility = if (isEmpty) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Collects the id of each selected item in iteration order and hands the list to deleteByIds.
     * Nothing happens when the selection is empty, which is also the state in which confirm is
     * disabled.
     */
    private fun onSubmitClicked(it: AppCompatTextView) {
        val selectedMap = viewModel.selectedItems

        if (selectedMap.isNotEmpty()) {
            val selectedList = ArrayList<String>()
            for (selected in selectedMap) {
                selectedList.add(selected.id)
            }
            presenter.deleteByIds(selectedList)
        }
    }

    /**
     * The panel is shown only while something is selected. It is anchored to the arrow icon.
     */
    private fun onPickLayerClicked(it: Layer) {
        if (viewModel.selectedItems.isNotEmpty()) {
            getGuideHelper(rootBinding.arrowIv).show()
        }
    }

    private fun getGuideHelper(iv: AppCompatImageView): ModelPickPanel {
        if (guideHelper == null) {
            guideHelper = ModelPickPanel(
                this, viewModel,
                rootBinding.root as ViewGroup, iv
            )
        }
        return guideHelper!!
    }

    /**
     * Cancelling first means a rapid second tap restarts the bounce. The scale runs 0.6, 1.0, 1.4,
     * 1.0 over 500 ms, so it ends at natural size.
     */
    private fun animateIcon(iconIv: View) {
        scaleAnimator?.cancel()

        scaleAnimator = ValueAnimator.ofFloat(0.6f, 1.0f, 1.4f, 1.0f).apply {
            duration = 500
            addUpdateListener { animator -> applyAnimatedScale(iconIv, animator) }
            addListener(IconAnimatorListener(iconIv))
            start()
        }
    }

    /**
     * The same animated value is written to both axes, which keeps the scaling uniform.
     */
    private fun applyAnimatedScale(view: View, animator: ValueAnimator) {
        view.scaleX = animator.animatedValue as Float
        view.scaleY = animator.animatedValue as Float
    }

    private fun ignoreLayoutClick(it: ConstraintLayout) {

    }

    /**
     * Returns the remaining slots rather than the cap of four, so the limit check and the toast
     * both use four minus the pinned count.
     */
    fun getMaxPickCount(): Int {
        return remainingCount
    }

    private fun onItemChildClicked(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.getItem(position)

        if (item is GroupModelSimpleBean<*>) {
            // The cast is unchecked; only the raw type was tested.
            val modelBean = item as GroupModelSimpleBean<SimpleUserInfo>

            when (view.id) {
                // Checks run in this order: pinned ids are refused first, then the capacity limit,
                // then the name is recorded and the selection toggled. Example: with one remaining
                // slot and one item already selected, tapping a different item shows the limit
                // toast, while tapping the selected item passes the check and toggles it off.
                R.id.modelItemLayout -> {
                    // 【核心防御逻辑】：检查选中的模型是否已经存在于预先传入的 repIds 中
                    if (repIds != null && repIds!!.contains(modelBean.id)) {
                        // 若存在，拦截后续逻辑，并弹出提示
                        showToast(getString(R.string.m_model_already_pinned_model))
                        return
                    }

                    // 若未达到最大数量限制，或点击的是已经选中的模型，允许执行选择/取消选择操作
                    if (viewModel.selectedItems.size >= getMaxPickCount() && !viewModel.selectedItems
                            .contains(modelBean)) {
                        showToast(
                            getString(
                                R.string.m_model_pick_topic_toast_3, getMaxPickCount())
                        )
                        return
                    }
                    // The row's displayed name is stored under the model id on every toggle,
                    // including deselection, so the entry stays in the map afterwards.
                    viewModel.idNameMap[modelBean.id] =
                        view.findViewById<AppCompatTextView>(R.id.modelNameTv).text.toString()

                    // The bar icon bounces only when toggleSelection returns true.
                    if (viewModel.toggleSelection(modelBean)) {
                        animateIcon(rootBinding.iconIv)
                    }

                    // 刷新底部操作栏状态及列表视图
                    refreshBottomBar()
                    // Only the tapped row is rebound, not the whole list.
                    mAdapter?.notifyItemChanged(position)
                }

                R.id.modelLikeActionLayout -> {
                    // The like action runs only after ensureLoggedIn passes; the row and its
                    // position go to the presenter's bindItem.
                    if (LoginChecker.ensureLoggedIn(this, 3)) {
                        //点赞逻辑
                        presenter.bindItem(modelBean, position)
                    }
                }
            }

        }
    }

    private fun onBackClicked(it: View) {
        finish()
    }

    /**
     * Reads the "guestPageTip" flag, which defaults to false. On the first call it stores true
     * before showing the tip dialog, so the dialog appears at most once even if the app is closed
     * while it is open. Every later call finishes straight away.
     */
    override fun showLoadingView() {
        val guestSettingManager = SharePreferenceUtils(applicationContext, "guestPageTip", false, "model")
        val isFirstEnter:Boolean = guestSettingManager.getValue()
        if (!isFirstEnter) {
            guestSettingManager.setValue(true)
            showGuestTipDialog { onPrivacySettingResult(it) }
        } else {
            finishWithImportResult()
        }
    }

    /**
     * The result carries the number of selected items under "importSize". onBackPressed then
     * closes the activity.
     */
    private fun finishWithImportResult() {
        val intent = Intent().apply {
            putExtra("importSize", viewModel.selectedItems.size)
        }
        setResult(RESULT_OK, intent)
        onBackPressed()
    }
}
