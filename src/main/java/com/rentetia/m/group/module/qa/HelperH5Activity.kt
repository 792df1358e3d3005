/*
 * Shows a help-centre question screen with a drawer directory of question groups, a search box
 * with its own result list, a web view holding the chosen answer, and two vote buttons. Startup
 * registers observers on four view-model streams. It then requests the question list and,
 * depending on the intent, a question's detail, the search box or the open drawer. Picking a
 * question in the directory or in the search results sets questionId, marks its entry chosen in
 * ExpandableItemAdapter and asks the view model for the detail, whose result fills the web view
 * and the button states. The vote buttons send their own selected state to the view model, and the
 * vote result sets both buttons again through setFilterState.
 */
package com.rentetia.m.group.module.qa

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.text.Editable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.baselibrary.BaseCameraPermissionActivity
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.libutils.KeyboardUtils
import com.rentetia.m.group.R
import com.rentetia.m.group.helper.PostDirectoryHelper
import com.rentetia.m.group.model.QADetailInfoBean
import com.rentetia.m.group.module.post.LongCirclePreWebView
import com.didi.drouter.annotation.Router
import unnamed.FormatUtils
import unnamed.HelperH5Binding
import unnamed.LoadingDialog
import unnamed.QaViewModel
import unnamed.RouteNavigator
import unnamed.clickWithTrigger
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.ui.R as UiR

/**
 * Activity opened through the "/group/qadetail" route; it reads the optional "questionId" and
 * "searchId" extras from its intent.
 */
@Router(path = "/group/qadetail")
class HelperH5Activity : BaseCameraPermissionActivity() {
    /**
     * Inflated lazily on first access; setupContentView uses it, so every later binding access
     * sees the views that are on screen.
     */
    private val binding by lazy { inflateBinding() }
    private val viewModel: QaViewModel by viewModels()
    /**
     * Holds the answer web view once ensurePreWebView has created it.
     */
    private var preWebView: LongCirclePreWebView? = null
    /**
     * Id of the question whose detail is shown or requested; initView replaces it with the intent
     * value, and directory, search or default picks replace it later.
     */
    private var questionId: String? = ""
    private var loadingDialog: Dialog? = null
    /**
     * Non-blank when the screen was opened for searching; it decides whether cancel closes the
     * screen and whether a default question is loaded.
     */
    private val searchId by lazy { readSearchId() }
    private val directoryHelper by lazy { createDirectoryHelper() }
    /**
     * One scroller instance, reused by scrollToPosition for each smooth scroll.
     */
    private val scroller by lazy { createScroller() }
    /**
     * The adapter is built on `items`, which buildItemTree fills before setNewData hands the same
     * list back to it.
     */
    private val expandableAdapter by lazy { createExpandableAdapter() }
    private val searchAdapter by lazy { createSearchAdapter() }
    /**
     * Top-level entries of the directory tree; buildItemTree appends to this list.
     */
    private val items = arrayListOf<MultiItemEntity>()

    /**
     * Span over the whole feedback-link text in feedbackTv; a tap opens the feedback screen
     * through RouteNavigator.
     */
    private val linkSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            RouteNavigator.openFeedback(
                this@HelperH5Activity,
                -1,
                1,
                0,
                null,
                "7",
                null
            )
        }

        // Draws the link in the c00C651 colour without the default underline.
        override fun updateDrawState(ds: TextPaint) {
            ds.color = ContextCompat.getColor(this@HelperH5Activity, UiR.color.c00C651)
            ds.isUnderlineText = false
        }
    }

    /**
     * With a searchId set, cancel leaves the screen. Otherwise it only drops focus, which hides
     * the result list through onSearchFocusChange.
     */
    private fun onSearchCancelClick(view: AppCompatTextView) {
        if (searchId.isBlank()) {
            binding.etSearch.clearFocus()
        } else {
            finish()
        }
    }

    /**
     * Dropping focus first swaps the result list out before the text is cleared; the text watcher
     * then hides the clear icon.
     */
    private fun onSearchClearClick(view: AppCompatImageView) {
        binding.etSearch.clearFocus()
        binding.etSearch.setText("")
    }

    /**
     * Sends false for this button together with its current selected state, so the view model can
     * tell a new vote from undoing one; onUsefulChanged reads the same pair back.
     */
    private fun onUnsolvedFilterClick(view: AppCompatTextView) {
        if (view.isSelected) {
            viewModel.vote(false, true)
        } else {
            viewModel.vote(false, false)
        }
    }

    /**
     * Works like the unsolved button but passes true as the first argument; a selected button
     * means its vote is being undone.
     */
    private fun onSolvedFilterClick(view: AppCompatTextView) {
        if (view.isSelected) {
            viewModel.vote(true, true)
        } else {
            viewModel.vote(true, false)
        }
    }

    private fun onDirectoryToggleClick(view: AppCompatImageView) {
        if (binding.drawerLayout.isDrawerOpen(binding.directoryRecyclerView)) {
            binding.drawerLayout.closeDrawer(binding.directoryRecyclerView)
        } else {
            binding.drawerLayout.openDrawer(binding.directoryRecyclerView)
        }
    }

    /**
     * A missing extra becomes an empty string, so later checks only need isBlank.
     */
    private fun readSearchId() = this.intent.getStringExtra("searchId") ?: ""

    private fun createSearchAdapter() = SearchAdapter()

    private fun createScroller() = TargetScroller(this)

    private fun createDirectoryHelper() = PostDirectoryHelper(this, binding.directoryFrameLayout)

    private fun inflateBinding() = HelperH5Binding.inflate(LayoutInflater.from(this))

    private fun createExpandableAdapter() = ExpandableItemAdapter(items)

    /**
     * Because it is lazy, the block runs once; every later access returns the same view stored in
     * preWebView, so each detail reuses one web view.
     */
    private val ensurePreWebView by lazy {
        if (preWebView == null) {
            LongCirclePreWebView(this)
                .apply {
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    preWebView = this
                }
        } else {
            preWebView
        }
    }

    /**
     * The list is taken only when the payload is a FaqBean; a null or empty list shows the empty
     * layout, and any other list hides it.
     */
    private fun onSearchResultChanged(data: NetLiveData<*>) {
        when (data) {
            is NetLiveData.Loading -> showLoading()
            is NetLiveData.Success<*> -> {
                dismissLoading()
                searchAdapter.setNewData((data.data as? FaqBean)?.list)
                binding.emptyLayout.root.visibility =
                    if ((data.data as? FaqBean)?.list.isNullOrEmpty()) View.VISIBLE else View.GONE
            }

            is NetLiveData.Error -> {
                this.dismissLoading()
            }

            is NetLiveData.Completion -> {}
        }
    }

    /**
     * The vote result is expected as a Pair: first says which button voted (true for solved),
     * second says whether it was already selected. Example: (true, false) selects solved and
     * disables unsolved; (true, true) or (false, true) returns both to state 0; (false, false)
     * selects unsolved and disables solved.
     */
    private fun onUsefulChanged(data: NetLiveData<*>) {
        when (data) {
            is NetLiveData.Loading -> showLoading()
            is NetLiveData.Success<*> -> {
                dismissLoading()
                if ((data.data as? Pair<Boolean, Boolean>)?.first == true) {
                    if (data.data.second == true) {
                        setFilterState(0, binding.solvedBtn)
                        setFilterState(0, binding.unsolvedBtn)
                    } else {
                        setFilterState(-1, binding.solvedBtn)
                        setFilterState(1, binding.unsolvedBtn)
                    }
                } else {
                    if ((data.data as? Pair<Boolean, Boolean>)?.second == true) {
                        setFilterState(0, binding.solvedBtn)
                        setFilterState(0, binding.unsolvedBtn)
                    } else {
                        setFilterState(1, binding.solvedBtn)
                        setFilterState(-1, binding.unsolvedBtn)
                    }
                }
            }

            is NetLiveData.Error -> {
                this.dismissLoading()
                // Without a server message, the generic HTTP error string resource is shown.
                val message = data.msg ?: BaseR.string.error_text_http
                this.showToast(message)
            }

            is NetLiveData.Completion -> {}
        }
    }

    private fun dismissLoading() {
        loadingDialog?.dismiss()
    }

    /**
     * The dialog is created once and then reused; the back key can cancel it, but touches outside
     * cannot.
     */
    private fun showLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this).apply {
                this.setCancelable(true)
                this.setCanceledOnTouchOutside(false)
            }
        }
        loadingDialog?.show()
    }

    /**
     * When the payload is a QADetailInfoBean, the bottom vote bar appears, the buttons follow
     * useState and the content goes to the web view. A payload of another type only hides the
     * loading dialog.
     */
    private fun onDetailChanged(data: NetLiveData<*>) {
        when (data) {
            is NetLiveData.Loading -> {
                this.showLoading()
            }

            is NetLiveData.Success<*> -> {
                this.dismissLoading()
                val detail = data.data as? QADetailInfoBean
                if (detail != null) {
                    binding.bottomLayout.visibility = View.VISIBLE
                    val useful = if (detail.usefulCount > 0) detail.usefulCount else 0
                    val useless = if (detail.uselessCount > 0) detail.uselessCount else 0
                    // useState 1 gives the same buttons as a successful solved vote (solved
                    // selected, unsolved disabled); 2 gives the reverse; any other value leaves
                    // both enabled and unselected.
                    if (detail.useState != 1) {
                        when (detail.useState) {
                            2 -> {
                                setFilterState(1, binding.solvedBtn)
                                setFilterState(-1, binding.unsolvedBtn)
                            }

                            else -> {
                                setFilterState(0, binding.solvedBtn)
                                setFilterState(0, binding.unsolvedBtn)
                            }
                        }
                    } else {
                        setFilterState(-1, binding.solvedBtn)
                        setFilterState(1, binding.unsolvedBtn)
                    }
                    // The first detail adds the web view to webContainer before sending content.
                    // Later details find it attached and only send new content; a null content is
                    // sent as an empty string.
                    if (ensurePreWebView?.parent != null) {
                        ensurePreWebView?.sendInitData(data.data.content ?: "")
                    } else {
                        binding.webContainer.addView(ensurePreWebView)
                        ensurePreWebView?.sendInitData(data.data.content ?: "")
                    }
                }
            }

            is NetLiveData.Error -> {
                this.dismissLoading()
                val message = data.msg ?: BaseR.string.error_text_http
                this.showToast(message)
            }

            is NetLiveData.Completion -> {}
        }
    }

    override fun setupContentView() {
        setContentView(binding.root)
    }

    /**
     * Returns 0; the content view comes from setupContentView, which sets the binding root.
     */
    override fun getLayoutId(): Int {
        return 0
    }

    /**
     * Clearing focus hides the result list. The tapped result becomes chosenBean, then
     * selectCurrentItem finds the entry with the same id in the directory tree, marks it chosen,
     * expands its groups and scrolls to it.
     */
    private fun onSearchItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        binding.etSearch.clearFocus()
        searchAdapter.data.getOrNull(i)?.let { searchItem ->
            questionId = searchItem.id
            expandableAdapter.chosenBean?.choose = false
            searchItem.choose = true
            expandableAdapter.chosenBean = searchItem
            expandableAdapter.notifyDataSetChanged()
            viewModel.loadDetail(questionId)
            selectCurrentItem()
        }
    }

    /**
     * Gaining focus switches to search mode: the result list and cancel replace the menu icon, and
     * the drawer closes. Losing focus reverses this. The empty layout is hidden either way until a
     * new result arrives.
     */
    private fun onSearchFocusChange(view: View, z: Boolean) {
        if (z) {
            binding.recyclerView.visibility = View.VISIBLE
            binding.mGroupIvMenu.visibility = View.GONE
            binding.tvCancel.visibility = View.VISIBLE
            binding.drawerLayout.closeDrawer(binding.directoryRecyclerView)
            binding.emptyLayout.root.visibility = View.GONE
        } else {
            binding.recyclerView.visibility = View.GONE
            binding.mGroupIvMenu.visibility = View.VISIBLE
            binding.tvCancel.visibility = View.GONE
            binding.emptyLayout.root.visibility = View.GONE
        }
    }

    /**
     * Only the IME search action is consumed. It is consumed even for a blank query, which sends
     * no request. Other actions return false, so the default handling runs.
     */
    private fun onSearchEditorAction(view: TextView, actionId: Int, keyEvent: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            view.text.toString().trim().also {
                if (!TextUtils.isEmpty(it)) {
                    KeyboardUtils.hideSoftInputFromView(view)
                    viewModel.searchFaq(it)
                }
            }
            return true
        }
        return false
    }

    /**
     * questionId here is the value initView read from the intent, so initView must already have
     * run. A given question loads at once; otherwise a searchId focuses the search box; otherwise
     * the directory drawer opens.
     */
    override fun onAfterCreate() {
        viewModel.detailLiveData.observe(this) { onDetailChanged(it) }
        viewModel.faqLiveData.observe(this) { onSearchResultChanged(it) }
        viewModel.voteLiveData.observe(this) { onUsefulChanged(it) }
        viewModel.faqListLiveData.observe(this) { onFaqChanged(it) }
        viewModel.loadFaqList()
        if (!questionId.isNullOrBlank()) {
            viewModel.loadDetail(questionId)
        } else if (searchId.isNotBlank()) {
            binding.etSearch.requestFocus()
        } else {
            binding.drawerLayout.openDrawer(binding.directoryRecyclerView)
        }
    }

    /**
     * Reads questionId from the intent, sets the title, wires the vote buttons and the drawer
     * toggle, attaches the directory adapter, builds the feedback line and then configures search.
     */
    override fun initView() {
        this.questionId = intent.getStringExtra("questionId")
        this.initTitleBar()
        findTitleBar()?.setTitle(getString(UiR.string.title_help_center))

        binding.solvedBtn.clickWithTrigger {
            onSolvedFilterClick(it)
        }
        binding.mGroupIvMenu.clickWithTrigger {
            onDirectoryToggleClick(it)
        }
        (binding.directoryRecyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        binding.directoryRecyclerView.setLayoutManager(LinearLayoutManager(this))
        binding.directoryRecyclerView.setAdapter(expandableAdapter)
        binding.unsolvedBtn.clickWithTrigger {
            onUnsolvedFilterClick(it)
        }
        val defaultString = getString(R.string.m_group_to_send_feedback)
        val spanString = SpannableString(defaultString)
        // The span covers the whole link string. Because it is appended after the no-answer text,
        // only that tail is clickable.
        spanString.setSpan(linkSpan, 0, defaultString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        val defaultStringBuilder = SpannableStringBuilder()
        defaultStringBuilder.append(getString(R.string.m_group_text_question_no_answer))
        defaultStringBuilder.append(spanString)
        // LinkMovementMethod forwards taps to the ClickableSpan; without it the link text would
        // not react.
        binding.feedbackTv.movementMethod = LinkMovementMethod.getInstance()
        binding.feedbackTv.text = defaultStringBuilder
        setupSearchView()
    }

    /**
     * Status -1 selects and enables the button. 0 unselects and enables it. 1 only disables it and
     * leaves its selected flag unchanged. Any other value changes nothing.
     */
    fun setFilterState(status: Int, textView: AppCompatTextView) {
        when (status) {
            -1 -> {
                textView.setSelected(true)
                textView.setEnabled(true)
            }

            0 -> {
                textView.setSelected(false)
                textView.setEnabled(true)
            }

            1 -> {
                textView.setEnabled(false)
            }
        }
    }

    // Marks the current question as chosen, expands its parent groups and scrolls to it.
    fun selectCurrentItem() {
        // Without a question there is nothing to mark or scroll to.
        if (questionId.isNullOrBlank()) return
        var target: MultiItemEntity? = null
        // Only top-level Level0Item entries are searched. The labelled break leaves all loops at
        // the first match, so iteration stops right after expand changes the adapter data.
        loop@ for ((index, multiItemEntity) in expandableAdapter.data.withIndex()) {
            if (multiItemEntity is Level0Item) {
                for (subItem in multiItemEntity.subItems.orEmpty()) {
                    if (subItem is Level1Item) {
                        if (subItem.info.id == questionId) {
                            subItem.info.choose = true
                            expandableAdapter.chosenBean = subItem.info
                            // Expands the group at its index, with no animation and no
                            // notification.
                            expandableAdapter.expand(index, false, false)
                            target = subItem
                            break@loop
                        }
                    } else if (subItem is Level2Item) {
                        for (it in subItem.subItems.orEmpty()) {
                            if (it is Level3Item) {
                                if (it.info.id == questionId) {
                                    it.info.choose = true
                                    expandableAdapter.chosenBean = it.info
                                    expandableAdapter.expand(index, false, false)
                                    expandableAdapter.expand(
                                        expandableAdapter.data.indexOf(
                                            subItem
                                        ), false, false
                                    )
                                    // The sub-group header is the scroll target, not the question,
                                    // so the header lands at the top with its questions below it.
                                    target = subItem
                                    break@loop
                                }
                            }
                        }
                    }
                }
            }
        }
        // Scrolls only when a match was found.
        target?.let {
            scrollToPosition(expandableAdapter.data.indexOf(it))
        }
    }

    /**
     * Handles only successful list results; a payload that isn't a FaqListBean is ignored.
     */
    private fun onFaqChanged(data: NetLiveData<*>) {
        if (data is NetLiveData.Success<*>) {
            val faqValue = data.data as? FaqListBean ?: return
            this.buildItemTree(faqValue)
            expandableAdapter.setNewData(items)
            // Without a search or a given question, open the first question of the tree.
            if (this.searchId.isBlank() && questionId.isNullOrBlank()) {
                // Walks the groups in tree order. Because buildItemTree adds sub-groups before
                // direct questions, the first question of a sub-group wins over the group's direct
                // questions. Example: a group holding sub-group A with q1 and the direct question
                // q2 picks q1.
                loop@ for (item in items) {
                    if (item !is Level0Item) {
                        continue
                    }
                    for (subItem in item.subItems.orEmpty()) {
                        if (subItem is Level1Item) {
                            questionId = subItem.info.id
                            break@loop
                        } else if (subItem is Level2Item) {
                            val first = subItem.subItems.orEmpty().firstOrNull { it is Level3Item }
                            if (first != null) {
                                questionId = (first as Level3Item).info.id
                                break@loop
                            }
                        }
                    }
                }
                this.viewModel.loadDetail(questionId)
            }
            // Marks and scrolls to whichever question is now current: one from the intent, an
            // earlier click or the default pick.
            this.selectCurrentItem()
        }
    }

    /**
     * Each list entry becomes a Level0Item. Its childs become Level2Item headers, each holding one
     * Level3Item per question, and its own list adds Level1Item entries after those headers. A
     * null childs or list adds nothing, and entries already in items stay.
     */
    fun buildItemTree(list: FaqListBean) {
        list.list.forEach {
            items.add(Level0Item(it.name).apply {
                it.childs?.forEach {
                    addSubItem(Level2Item(it.name).apply {
                        it.list?.forEach {
                            addSubItem(Level3Item(it))
                        }
                    })
                }
                it.list?.forEach {
                    addSubItem(Level1Item(it))
                }
            })
        }
    }

    override fun onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window does not outlive the
        // activity.
        loadingDialog?.dismiss()
        super.onDestroy()
        KeyboardUtils.unregisterSoftInputChangedListener(this)
    }

    /**
     * The search list uses SearchAdapter with the shared empty layout. Listeners route taps,
     * focus, typing, the IME action, cancel and clear to the handlers above.
     */
    fun setupSearchView() {
        binding.recyclerView.layoutManager =
            LinearLayoutManager(this)
        binding.recyclerView.adapter = searchAdapter
        binding.emptyLayout.emptyIv.setImageResource(BaseR.mipmap.bg_list_empty_post)
        binding.emptyLayout.emptyTv.text = getString(BaseR.string.empty_text_no_data)
        searchAdapter.setOnItemClickListener { adapter, view, i ->
            onSearchItemClick(adapter, view, i)
        }
        binding.etSearch.onFocusChangeListener =
            View.OnFocusChangeListener { view, z ->
                onSearchFocusChange(view, z)
            }
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // The clear icon shows only while there is text.
                binding.clearIv.visibility = if ((s?.length ?: 0) > 0) View.VISIBLE else View.GONE
            }

        })
        binding.etSearch.setOnEditorActionListener { view, actionId, keyEvent ->
            onSearchEditorAction(view, actionId, keyEvent)
        }
        binding.tvCancel.clickWithTrigger {
            onSearchCancelClick(it)
        }
        binding.clearIv.clickWithTrigger {
            onSearchClearClick(it)
        }
    }

    /**
     * chosenBean points at the question info currently marked chosen, so a new choice can unmark
     * it before marking the next one.
     */
    inner class ExpandableItemAdapter(data: List<MultiItemEntity>) :
        BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
        var chosenBean: QADetailInfoBean? = null

        /**
         * View types 0 to 3 match the getItemType values of Level0Item to Level3Item, so each
         * level gets its own layout.
         */
        init {
            addItemType(0, R.layout.m_group_item_helper_title)
            addItemType(1, R.layout.m_group_item_helper_content1)
            addItemType(2, R.layout.m_group_item_helper_title2)
            addItemType(3, R.layout.m_group_item_helper_content)
        }

        override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
            when (helper.itemViewType) {
                // In header rows, the arrow is turned -90 degrees while collapsed and 0 once
                // expanded. The click reads adapterPosition at tap time, because positions shift
                // as other groups expand or collapse.
                0, 2 -> {
                    val title = item as? Level0Item ?: (item as? Level2Item)
                    val significant =
                        if (title != null && !title.isExpanded) -90.0f else 0.0f
                    helper.getView<View>(R.id.m_group_imageview).rotation = significant
                    helper.setText(
                        R.id.title,
                        (title as? Level0Item)?.name ?: (title as? Level2Item)?.name
                    )
                    helper.itemView.setOnClickListener {
                        val position = helper.adapterPosition
                        if (((title) as? AbstractExpandableItem<*>)?.isExpanded == true) {
                            this.collapse(position)
                        } else {
                            this.expand(position)
                        }
                    }
                }

                // A tap on a question row moves the chosen mark to that question, redraws the
                // whole list, loads its detail and closes the drawer.
                1, 3 -> {
                    val info =
                        (item as? Level1Item)?.info ?: (item as? Level3Item)?.info
                    val title = helper.getView<AppCompatTextView>(R.id.title)
                    val icon = helper.getView<AppCompatImageView>(R.id.m_group_icon)
                    helper.setText(R.id.title,
                        info?.title
                    )
                    helper.itemView.setOnClickListener {
                        chosenBean?.choose = false
                        info?.choose = true
                        chosenBean = info
                        expandableAdapter.notifyDataSetChanged()
                        questionId = info?.id.toString()
                        viewModel.loadDetail(questionId)
                        binding.drawerLayout.closeDrawer(binding.directoryRecyclerView)
                    }
                    val resources = this@HelperH5Activity.resources
                    // The chosen question uses colorPrimary for its text and icon tint plus the
                    // selected background; the other questions get the plain colours and no
                    // background.
                    if (info?.choose == true) {
                        title.setTextColor(resources.getColor(UiR.color.colorPrimary))
                        helper.itemView.setBackgroundResource(R.drawable.m_group_qa_seleted_bg)
                        icon.imageTintList =
                            ColorStateList.valueOf(resources.getColor(UiR.color.colorPrimary))
                    } else {
                        title.setTextColor(resources.getColor(UiR.color.dn_black_EEEEEE))
                        helper.itemView.setBackgroundResource(0)
                        icon.imageTintList =
                            ColorStateList.valueOf(resources.getColor(UiR.color.c_FF999999))
                    }
                }
            }
        }
    }

    /**
     * Top-level group; its item type and level are both 0, matching the adapter's title layout.
     */
    class Level0Item(val name: String) : AbstractExpandableItem<MultiItemEntity>(), MultiItemEntity {
        override fun getItemType(): Int {
            return 0
        }

        override fun getLevel(): Int {
            return 0
        }

    }

    /**
     * Question directly under a top group; its type and level are both 1.
     */
    class Level1Item(val info: QADetailInfoBean) :
        AbstractExpandableItem<MultiItemEntity>(), MultiItemEntity {
        override fun getItemType(): Int {
            return 1
        }

        override fun getLevel(): Int {
            return 1
        }

    }

    /**
     * Sub-group header inside a top group; its type and level are both 2.
     */
    class Level2Item(val name: String) : AbstractExpandableItem<MultiItemEntity>(), MultiItemEntity {
        override fun getItemType(): Int {
            return 2
        }

        override fun getLevel(): Int {
            return 2
        }

    }

    /**
     * Question inside a sub-group; its type and level are both 3.
     */
    class Level3Item(val info: QADetailInfoBean) :
        AbstractExpandableItem<MultiItemEntity>(), MultiItemEntity {
        override fun getItemType(): Int {
            return 3
        }

        override fun getLevel(): Int {
            return 3
        }

    }

    /**
     * Each title, or an empty string when it is null, goes through FormatUtils.highlightKeywords
     * before display.
     */
    inner class SearchAdapter :
        BaseQuickAdapter<QADetailInfoBean, BaseViewHolder>(R.layout.m_group_item_helper_content_search) {
        override fun convert(helper: BaseViewHolder, item: QADetailInfoBean) {
            helper.setText(
                R.id.title,
                FormatUtils.highlightKeywords(item.title ?: "")
            )
        }
    }

    // Snaps the target item to the start of the list.
    inner class TargetScroller(context: Context) : LinearSmoothScroller(context) {
        override fun getHorizontalSnapPreference(): Int {
            return LinearSmoothScroller.SNAP_TO_START
        }

        override fun getVerticalSnapPreference(): Int {
            return LinearSmoothScroller.SNAP_TO_START
        }
    }

    /**
     * Sets the target on the shared TargetScroller and starts it, so the item ends at the top of
     * the directory list. Nothing happens if the layout manager isn't a LinearLayoutManager.
     */
    fun scrollToPosition(pos: Int) {
        scroller.targetPosition = pos
        (binding.directoryRecyclerView.layoutManager as? LinearLayoutManager)?.startSmoothScroll(scroller)
    }


}
