/*
 * Lists people to share a link or content with, shows a paged friend list and a separate paged
 * search-result list, and sends a share request when a row's share button is tapped. Each of the
 * two refresh layouts drives a view model load (loadMembers for friends, searchPeople for search),
 * and the observers in onAfterCreate fill the matching adapter and advance that list's page
 * counter. The searching flag decides which list is visible and how the search button looks, and
 * updateSearchUi must be called after it changes. Share parameters come from intent extras; on
 * share success the activity finishes, returning RESULT_OK for share types 8 and 1.
 */
package com.rentetia.baselibrary.menu

import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.SectionEntity
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.base.BaseConfigActivity
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.imagego.core.R as ImageR
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.libutils.KeyboardUtils
import com.rentetia.ui.R as UiR
import com.didi.drouter.annotation.Router
import unnamed.ActivityPeopleShareBinding
import unnamed.CommonEmptyViewHelper
import unnamed.DensityUtils
import unnamed.FormatUtils
import unnamed.PeopleViewModel
import unnamed.clickWithTrigger

@Router(path = "/lib/sharePeople")
class PeopleShareActivity : BaseConfigActivity() {
    lateinit var binding: ActivityPeopleShareBinding
    /**
     * True while the search-result list is shown and the search button acts as cancel; every
     * change is followed by updateSearchUi so the screen matches it.
     */
    var searching: Boolean = false
    val viewModel by viewModels<PeopleViewModel>()
    /**
     * Two separate MyAdapter instances, so the friend list and the search results keep their own
     * data; only the friend adapter gets section headers inserted.
     */
    val adapter by lazy { MyAdapter() }
    val searchAdapter by lazy { MyAdapter() }
    /**
     * Next friend-list page to request. Refresh resets it to 1 and it is incremented only when a
     * non-empty page arrives, so after an empty page the next load-more asks for the same page
     * number again.
     */
    private var pageNum: Int = 1
    private var searchPageNum: Int = 1

    /**
     * Read lazily from the "id" extra and may be null; it is passed unchanged to shareToPeople.
     */
    private val shareId by lazy { intent.getStringExtra("id")  }
    val id get() = shareId
    val linkUrl by lazy { intent.getStringExtra("linkUrl") }
    val content by lazy { intent.getStringExtra("content") }
    val imgUrl by lazy { intent.getStringExtra("imgUrl") }
    /**
     * Defaults to -1 when the extra is absent; the values 8 and 1 make a successful share return
     * RESULT_OK instead of showing a toast.
     */
    val shareType by lazy { intent.getIntExtra("shareType", -1) }
    val title by lazy { intent.getStringExtra("title") }

    override fun setupContentView() {
        binding = ActivityPeopleShareBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    /**
     * Builds the search empty state: a search-empty image and text with the button hidden, sized
     * MATCH_PARENT (-1) in both directions.
     */
    private fun createEmptyView(): View {
        return CommonEmptyViewHelper(this)
            .apply {
                this.showEmpty(
                    R.mipmap.bg_list_empty_search,
                    text = getString(R.string.text_search_list_empty)
                )
                this.setButton("", View.GONE)
                this.getView().layoutParams = ViewGroup.LayoutParams(-1, -1)
            }.getView()
    }

    private fun initToolbar() {
        initTitleBar()
        titleBar?.let { bar ->
            bar.leftBackIcon.setImageResource(UiR.mipmap.ic_back_btn)
            bar.leftBackIcon.clickWithTrigger {
                finish()
            }
            bar.setTitle(getString(R.string.text_friend_list))
            bar.setLineVisible(true)
        }
    }

    /**
     * In search mode the button reads cancel in green and the search list is shown, with isEnabled
     * left as it is; otherwise the button reads search and is enabled and green only when the
     * trimmed query is non-empty, and the friend list is shown.
     */
    fun updateSearchUi() {
        if(searching){
            binding.searchLayout.searchBtn.setText(UiR.string.cancel_text)
            binding.searchLayout.searchBtn.setTextColor(Color.parseColor("#00C651"))
            binding.smartRefreshLayout.visibility = View.GONE
            binding.smartRefreshLayout2.visibility = View.VISIBLE
        }else{
            binding.searchLayout.searchBtn.setText(R.string.m_cs_text_search)
            if(binding.searchLayout.mCsPrintEtSearch.text.toString().trim().isNotEmpty()){
                binding.searchLayout.searchBtn.setTextColor(Color.parseColor("#00C651"))
                binding.searchLayout.searchBtn.isEnabled = true
            }else{
                binding.searchLayout.searchBtn.setTextColor(resources.getColor(UiR.color.c_FF999999))
                binding.searchLayout.searchBtn.isEnabled = false
            }
            binding.smartRefreshLayout.visibility = View.VISIBLE
            binding.smartRefreshLayout2.visibility = View.GONE
        }
    }

    /**
     * The content view comes from the binding in setupContentView, so no layout id is given here.
     */
    override fun getLayoutId(): Int {
        return 0
    }

    override fun onAfterCreate() {
        super.onAfterCreate()
        // The Success payload destructures into (data, type); type 0 is a refresh result and any
        // other value a load-more, matching the 0 and 1 passed to loadMembers. A null payload
        // stops both indicators and leaves the list untouched.
        viewModel.friendsLiveData.observe(this){
            when(it){
                is NetLiveData.Success->{
                    val (data, type) = it.data?: run {
                        binding.smartRefreshLayout.finishRefresh()
                        binding.smartRefreshLayout.finishLoadMore()
                        return@observe
                    }
                    // A missing or empty page becomes null, so an empty page is treated the same
                    // as no data.
                    val list = data?.list?.takeIf { l->l.isNotEmpty() }
                    // On refresh the list is cleared first, so an empty first page leaves no rows
                    // and no headers at all.
                    if(type == 0){
                        binding.smartRefreshLayout.finishRefresh()
                        adapter.data.clear()
                        if(list!=null){
                            adapter.data.add(
                                MySectionEntity(
                                    isHeader = true,
                                    header = getString(R.string.text_recent_share)
                                )
                            )
                            adapter.data.addAll(list.map { MySectionEntity(t = it) })
                            // The second header goes before the first person not shared with recently
                            val firstNotShare = adapter.data.withIndex().firstOrNull { (index, share) ->
                                share.t != null && !share.t.isShare && adapter.data.getOrNull(index-1)?.t?.isShare == true
                            }
                            firstNotShare?.let {
                                adapter.data.add(
                                    it.index,
                                    MySectionEntity(
                                        isHeader = true,
                                        header = getString(R.string.text_all_friend)
                                    )
                                )
                            }
                            // Only a non-empty first page moves the counter to 2.
                            pageNum++
                        }
                    }else{
                        binding.smartRefreshLayout.finishLoadMore()
                        if(list == null){
                            return@observe
                        }
                        // Load-more pages are appended without headers, so the "all friends"
                        // header can only appear within the first page.
                        adapter.data.addAll(list.map { MySectionEntity(t = it) })
                        pageNum++
                    }
                    // The adapter's data list is changed directly above, so a full redraw is
                    // needed for the rows to show.
                    adapter.notifyDataSetChanged()
                }
                is NetLiveData.Error-> {
                    // On failure both indicators stop, the current rows stay, and the error
                    // message is shown.
                    binding.smartRefreshLayout.finishRefresh()
                    binding.smartRefreshLayout.finishLoadMore()
                    showToast(it.msg)
                }
                else -> {}
            }
        }
        // Same refresh/load-more handling as the friend list, applied to the search adapter and
        // searchPageNum, without section headers.
        viewModel.membersLiveData.observe(this){
            when(it){
                is NetLiveData.Success->{
                    val (data, type) = it.data?: run {
                        binding.smartRefreshLayout2.finishRefresh()
                        return@observe
                    }
                    val list = data?.list?.takeIf { l->l.isNotEmpty() }
                    if(type == 0){
                        binding.smartRefreshLayout2.finishRefresh()
                        // Cleared before the list is checked, so a search with no hits leaves the
                        // adapter empty and its empty view from initView appears.
                        searchAdapter.data.clear()
                        if(list!=null){
                            searchAdapter.data.addAll(list.map { MySectionEntity(t = it) })
                            searchPageNum++
                        }
                    }else{
                        binding.smartRefreshLayout2.finishLoadMore()
                        if(list == null){
                            return@observe
                        }
                        searchAdapter.data.addAll(list.map { MySectionEntity(t = it) })
                        searchPageNum++
                    }
                    searchAdapter.notifyDataSetChanged()
                }
                is NetLiveData.Error-> {
                    binding.smartRefreshLayout2.finishRefresh()
                    binding.smartRefreshLayout2.finishLoadMore()
                    showToast(it.msg)
                }
                else -> {}
            }
        }
        viewModel.shareLiveData.observe(this){
            when(it){
                is NetLiveData.Success -> {
                    // Share types 8 and 1 report success to the caller through the result; other
                    // types show a success toast. The activity finishes in both cases, while an
                    // error keeps it open with a toast.
                    if(shareType==8 || shareType==1){
                        setResult(RESULT_OK)
                    }else{
                        showToast(getString(R.string.l_thirty_text_share_success))
                    }
                    finish()
                }
                is NetLiveData.Error -> {
                    showToast(it.msg)
                }
                else -> {}
            }
        }
        // Fires the refresh listener set in initView, which requests friend page 1 with type 0.
        binding.smartRefreshLayout.autoRefresh()
    }

    override fun initView() {
        initToolbar()
        binding.smartRefreshLayout.setEnableAutoLoadMore(true)
        // A pull-to-refresh restarts from page 1 and sends type 0 so the observer replaces the
        // list.
        binding.smartRefreshLayout.setOnRefreshListener {
            pageNum = 1
            viewModel.loadMembers(0, pageNum)
        }
        binding.smartRefreshLayout.setOnLoadMoreListener {
            // Uses the current pageNum and type 1 so the observer appends.
            viewModel.loadMembers(1, pageNum)
        }
        binding.smartRefreshLayout2.setEnableAutoLoadMore(true)
        binding.smartRefreshLayout2.setOnRefreshListener {
            searchPageNum = 1
            // The query is re-read from the field on every refresh or load-more, so later pages
            // use whatever text is in the box at that moment.
            viewModel.searchPeople(binding.searchLayout.mCsPrintEtSearch.text.toString().trim(), 0, searchPageNum)
        }
        binding.smartRefreshLayout2.setOnLoadMoreListener {
            viewModel.searchPeople(binding.searchLayout.mCsPrintEtSearch.text.toString().trim(), 1, searchPageNum)
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter

        binding.recyclerView2.layoutManager = LinearLayoutManager(this)
        binding.recyclerView2.adapter = searchAdapter

        binding.searchLayout.mCsPrintEtSearch.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Outside search mode the button is enabled and green only while there is text; in
            // search mode the button is left alone so it stays a cancel button. The clear icon
            // shows whenever the field has text.
            override fun afterTextChanged(s: Editable?) {
                if ((s?.length?:0) > 0) {
                    if(!searching){
                        binding.searchLayout.searchBtn.setTextColor(Color.parseColor("#00C651"))
                        binding.searchLayout.searchBtn.isEnabled = true
                    }
                    binding.searchLayout.clearIv.visibility = View.VISIBLE
                } else {
                    if(!searching){
                        binding.searchLayout.searchBtn.setTextColor(resources.getColor(UiR.color.c_FF999999))
                        binding.searchLayout.searchBtn.isEnabled = false
                    }
                    binding.searchLayout.clearIv.visibility = View.GONE
                }
            }
        })
        // The keyboard's search action enters search mode and loads result page 1 for the trimmed
        // text; it returns true for that action even when the text is blank, and false for other
        // actions so they get default handling.
        binding.searchLayout.mCsPrintEtSearch.setOnEditorActionListener { view, actionId, event ->
            if(actionId == EditorInfo.IME_ACTION_SEARCH){
                val key = view.text.toString().trim()
                if(!TextUtils.isEmpty(key)){
                    KeyboardUtils.hideSoftInputFromView(view)
                    searching = true
                    updateSearchUi()
                    searchPageNum = 1
                    viewModel.searchPeople(key, 0, searchPageNum)
                }
                true
            }else false
        }
        // Toggles modes. Outside search it starts a search only for non-empty text. In search
        // mode, setText("") first runs afterTextChanged while searching is still true, so the
        // button is untouched there; searching then becomes false and updateSearchUi sets the
        // grey, disabled search button.
        binding.searchLayout.searchBtn.clickWithTrigger {
            if(!searching){
                val key = binding.searchLayout.mCsPrintEtSearch.text.toString().trim()
                if(!TextUtils.isEmpty(key)){
                    searching = true
                    updateSearchUi()
                    searchPageNum = 1
                    viewModel.searchPeople(key, 0, searchPageNum)
                }
            }else{
                binding.searchLayout.mCsPrintEtSearch.setText("")
                searching = !searching
                updateSearchUi()
            }
        }
        // Clears the query and leaves search mode whichever mode is active.
        binding.searchLayout.clearIv.clickWithTrigger {
            binding.searchLayout.mCsPrintEtSearch.setText("")
            searching = false
            updateSearchUi()
        }
        binding.searchLayout.mCsPrintEtSearch.clickWithTrigger {
            // Tapping an already focused field re-requests focus and shows the keyboard; an
            // unfocused field is left to normal focus handling.
            if(binding.searchLayout.mCsPrintEtSearch.hasFocus()){
                binding.searchLayout.mCsPrintEtSearch.clearFocus()
                binding.searchLayout.mCsPrintEtSearch.requestFocus()
                KeyboardUtils.showSoftInput(it)
            }
        }
        // A fixed "search results" label, 13dp text, wrap-content size (-2) with a 15dp start
        // margin, shown above the search rows.
        searchAdapter.addHeaderView(AppCompatTextView(this).apply {
            text = getString(R.string.m_cs_text_search_result)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f)
            setTextColor(resources.getColor(UiR.color.black))
            layoutParams = ViewGroup.MarginLayoutParams(-2,-2).apply {
                marginStart = DensityUtils.dp2px(15)
            }
        })
        searchAdapter.setEmptyView(createEmptyView().rootView)
    }

    /**
     * Null extras are sent as empty strings; id is passed as it is, possibly null, together with
     * shareType.
     */
    fun requestShare(userId: Long){
        viewModel.shareToPeople(userId, linkUrl?:"", title?:"", content?:"", imgUrl?:"", shareType, id)
    }

    /**
     * Header entries carry only header text and leave t null; people entries carry a PeopleBean.
     * The friend observer relies on that null t to tell headers apart.
     */
    inner class MySectionEntity: SectionEntity<PeopleBean>{
        constructor(isHeader: Boolean, header: String?) : super(isHeader, header)
        constructor(t: PeopleBean?): super(t)
    }

    /**
     * Inflates item_share_people for people rows and item_share_people_title for headers. A tap on
     * a row's tv_share sends a share to that row's userId.
     */
    inner class MyAdapter: BaseSectionQuickAdapter<MySectionEntity, BaseViewHolder>(R.layout.item_share_people, R.layout.item_share_people_title, null) {
        init {
            this.setOnItemChildClickListener { _, view, position ->
                if(view.id == R.id.tv_share){
                    requestShare((data[position] as MySectionEntity).t.userId)
                }
            }
        }
        override fun convert(helper: BaseViewHolder, item: MySectionEntity) {
            helper.setText(R.id.tv_name, item.t.nickName)
            val headView = helper.getView<AppCompatImageView>(R.id.iv_head)
            // Tags the avatar view with a requested size for the image loader before it loads,
            // with a default avatar as placeholder.
            headView.setTag(ImageR.id.load_image_size, "w_150,h_150")
            ImageLoader.showBorder(item.t.avatar, headView, placeHolder = R.mipmap.icon_avatar_default)

            helper.setText(R.id.tv_name, FormatUtils.highlightKeywords(item.t.nickName))

            // Registers tv_share as a clickable child so the listener set in init receives its
            // clicks.
            helper.addOnClickListener(R.id.tv_share)
        }

        override fun convertHead(helper: BaseViewHolder, item: MySectionEntity) {
            // Header rows show only the section title stored in the entity.
            helper.setText(R.id.tv_title, item.header)
        }
    }

}
