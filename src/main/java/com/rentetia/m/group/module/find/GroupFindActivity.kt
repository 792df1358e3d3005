/*
 * Shows a "/group/find" screen with one tab per category over a ViewPager, each page a
 * GroupListFragment, plus a search mode that overlays results in a separate container. The
 * presenter is created in setupContentView and started in onAfterCreate and on retry. It reports
 * back through hideLoading, which rebuilds the pages and tabs, or through showErrorView, which
 * swaps them for an empty or error view. Tapping the search field enters search mode; a submitted
 * query goes to a result fragment that is reused across searches and detached on close. The title
 * bar's right slot adds a create entry that checks login and account state first.
 */
package com.rentetia.m.group.module.find

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.rentetia.baselibrary.base.BaseConfigActivity
import com.rentetia.baselibrary.model.bean.ClassInfoBean
import com.rentetia.baselibrary.weight.QMUISmoothTagSegment
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.KeyboardUtils
import com.rentetia.m.group.R
import com.rentetia.m.group.module.grouplist.GroupListFragment
import com.didi.drouter.annotation.Router
import unnamed.AccountDeletionDialogManager
import unnamed.ClassInfoListSource as ClassInfoListSourcePresenter
import unnamed.ErrorView as ClassInfoListSourceView
import unnamed.ClassListPresenter
import unnamed.DensityUtils2
import unnamed.EmptyViewHelper
import unnamed.GroupFindBinding
import unnamed.LazyClickListener
import unnamed.LoginManager
import com.didi.drouter.api.DRouter
import unnamed.clickWithTrigger

@Router(path = "/group/find")
class GroupFindActivity : BaseConfigActivity(), ClassInfoListSourceView {

    /**
     * Assigned in setupContentView; initView, hideLoading and the retry handler all read it, so it
     * must be set before any of them run.
     */
    lateinit var presenter: ClassInfoListSourcePresenter

    private lateinit var tabSegment: QMUISmoothTagSegment

    private lateinit var tabAdapter: TabPagerAdapter

    private lateinit var emptyViewHelper: EmptyViewHelper

    /**
     * Written only from the tab segment's onTabSelected callback.
     */
    private var selectedTab = 0
    /**
     * Filled by TabPagerAdapter.getItem as pages are created, and read by hasSearchResults when
     * leaving the screen.
     */
    private val fragmentList = ArrayList<GroupListFragment>()

    /**
     * Installed as dataCallback in initView, so every tab fragment gets a non-null findCallback
     * that does nothing.
     */
    private class NoOpDataCallback : DataCallback {
        override fun onDataChanged() {
            // 默认空实现
        }
    }

    private var dataCallback: DataCallback? = null

    /**
     * True from tapping the search field until it is closed or Back is pressed; it stops repeated
     * taps from redoing setup, and onBackPressed uses it to leave search mode before leaving the
     * screen.
     */
    private var searchMode = false

    /**
     * Inflated on first access in setupContentView; the watcher and every handler below work on
     * this same instance.
     */
    private val binding: GroupFindBinding by lazy { GroupFindBinding.inflate(layoutInflater) }

    /**
     * Last accepted trimmed input of at most 30 characters, written back into the field if
     * truncation throws.
     */
    private var keyword: String = ""

    // 定义搜索输入的监听器
    private val searchWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        // Input is trimmed before any check, so a field with only spaces hides the clear button
        // and stores "" as keyword. For example, 35 typed characters exceed 30; setText then
        // writes the first 30. That re-enters this watcher with 30 characters, and the else branch
        // stores them as keyword.
        override fun afterTextChanged(s: Editable) {
            val input = s.toString().trim()
            val hideClear = input.isEmpty()
            binding.searchBar.clearButton.visibility =
                if (hideClear) View.GONE else View.VISIBLE
            if (input.length > 30) {
                try {
                    val maxValue = input.trim().substring(0, 30)
                    binding.searchBar.searchEdit.setText(maxValue)
                    // Moves the cursor to the end of the shortened text.
                    binding.searchBar.searchEdit.setSelection(maxValue.length)
                } catch (e: Exception) {
                    binding.searchBar.searchEdit.setText(keyword)
                }
            } else {
                keyword = input
            }
        }
    }

    /**
     * The content comes from the binding; the presenter gets this activity as its view and follows
     * the activity lifecycle.
     */
    override fun setupContentView() {
        setContentView(binding.root)
        presenter = ClassListPresenter(this)
        addLifecycleObserver(presenter)
    }

    override fun getLayoutId(): Int {
        return R.layout.m_group_fragment_group_find
    }

    override fun onAfterCreate() {
        // Results arrive later through hideLoading or showErrorView.
        super.onAfterCreate()
        presenter.start()
    }

    override fun initView() {
        // 初始化搜索模块
        binding.apply {
            val hint: CharSequence = resources.getText(R.string.m_group_text_search_group)
            searchBar.searchEdit.apply {
                setHint(hint)
                // Left non-focusable so the first tap reaches the click handler instead of opening
                // the keyboard; that handler makes the field focusable and enters search mode.
                isFocusable = false

                // The IME search key runs performSearch and consumes the event; other actions
                // return false so default handling goes on.
                setOnEditorActionListener { _, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        performSearch()
                        return@setOnEditorActionListener true
                    }
                    false
                }
                addTextChangedListener(searchWatcher)

                clickWithTrigger {
                    if (searchMode) return@clickWithTrigger
                    isFocusable = true
                    requestFocus()
                    KeyboardUtils.showSoftInput(this)
                    searchMode = true
                    setSearchMode(true)
                }
            }
            searchBar.clearButton.clickWithTrigger {
                // The watcher then hides the clear button and resets keyword to "".
                searchBar.searchEdit.setText(null)
            }

            searchBar.searchButton.clickWithTrigger { performSearch() }

            searchBar.closeSearchButton.clickWithTrigger {
                searchMode = false
                setSearchMode(false)
            }
        }

        setupToolbar()
        // 拦截搜索结果容器上的触摸事件
        binding.searchResultContainer.setOnTouchListener { _, _ ->
            // 返回true表示我们已经处理了这个触摸事件，阻止其继续传递
            true
        }

        setupTabSegment()
        // 初始化数据回调（默认空实现）
        dataCallback = NoOpDataCallback()
        // The adapter keeps the list returned by getClassInfoList now, so later page counts
        // reflect loaded data only if the presenter fills that same list.
        tabAdapter = TabPagerAdapter(
            supportFragmentManager,
            presenter.getClassInfoList(),
            fragmentList,
            dataCallback
        )
        binding.viewPager.adapter = tabAdapter

        emptyViewHelper = EmptyViewHelper(binding.emptyLayout.root)
        // Hidden until showErrorView; the retry handler undoes that method's changes, shows
        // loading and restarts the presenter.
        emptyViewHelper.setVisibility(View.GONE)
        emptyViewHelper.setRetryListener(object : LazyClickListener {
            override fun onLazyClick(v: View) {
                emptyViewHelper.setLoading(true)
                binding.tabContainer.visibility = View.VISIBLE
                binding.viewPager.visibility = View.VISIBLE
                emptyViewHelper.setVisibility(View.GONE)
                presenter.start()
            }
        })
    }

    /**
     * Links the tab strip to the pager, styles the indicator, spacing, text size and colours, and
     * records the selected index.
     */
    private fun setupTabSegment() {
        tabSegment = binding.tabSegment
        tabSegment.setupWithViewPager(binding.viewPager, false)
        tabSegment.setHasIndicator(true)
        tabSegment.setIndicatorExtraWidth(DensityUtils2.dp2px(16f))
        tabSegment.setIndicatorDrawable(ContextCompat.getDrawable(tabSegment.context, com.rentetia.baselibrary.R.drawable.bg_indicator))
        tabSegment.setItemSpaceInScrollMode(0)
        tabSegment.setItemSpaceInScrollMode(DensityUtils2.dp2px(22f))
        val padding = DensityUtils2.dp2px(15f)
        tabSegment.setTabTextSize(DensityUtils2.dp2px(16f))
        tabSegment.setPadding(DensityUtils2.dp2px(5f), 0, padding, 0)
        tabSegment.setDefaultNormalColor(ContextCompat.getColor(this, com.rentetia.ui.R.color.textNormalColor))
        tabSegment.setDefaultSelectedColor(ContextCompat.getColor(this, com.rentetia.ui.R.color.c00C651))
        tabSegment.addOnTabSelectedListener(object : QMUISmoothTagSegment.OnTabSelectedListener {
            override fun onTabReselected(index: Int) {
            }

            override fun onTabSelected(index: Int) {
                selectedTab = index
            }

            override fun onTabUnselected(index: Int) {
            }

            override fun onDoubleTap(index: Int) {
            }
        })
        tabSegment.setTypefaceProvider(TypefaceProvider())
    }

    /**
     * Called when data has loaded. The pager limit equals the category count, so with 5 categories
     * all 5 pages stay alive. A ViewPager limit below 1, as with an empty list, falls back to 1.
     * The tabs are then cleared and re-added, one per category name, and redrawn once at the end.
     */
    override fun hideLoading() {
        tabAdapter.notifyDataSetChanged()
        binding.viewPager.offscreenPageLimit = presenter.getClassInfoList().size

        tabSegment.reset()
        presenter.getClassInfoList().forEach {
            val tab = QMUISmoothTagSegment.Tab(it.name)
            tabSegment.addTab(tab)
        }
        tabSegment.notifyDataChanged()
    }

    private fun setupToolbar() {
        initTitleBar()
        // If the base class finds no title bar, none of the customisation below, including the
        // title, is applied.
        val titleBar = findTitleBar() ?: return

        titleBar.setLineVisible(false)
        titleBar.setLeftClickListener { onBackPressed() }
        // Builds a horizontal row with the add icon and the create label, using 3dp between them
        // and 15dp on the right. The row fills the slot's height.
        titleBar.rightLayout.apply {
            val textContainer = LinearLayout(this@GroupFindActivity).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
            }
            // add 图标
            val addIcon = AppCompatImageView(this@GroupFindActivity).apply {
                setImageResource(com.rentetia.ui.R.drawable.ic_add_48)
                scaleType = ImageView.ScaleType.CENTER
            }
            val addIconParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            textContainer.addView(addIcon, addIconParams)

            // 文本
            val textView = AppCompatTextView(this@GroupFindActivity).apply {
                setText(com.rentetia.ui.R.string.m_group_text_create)
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                setTextColor(ContextCompat.getColor(context, com.rentetia.ui.R.color.c00C651))
            }
            val textParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(
                    DensityUtils2.dp2px(3f),
                    0,
                    DensityUtils2.dp2px(15f),
                    0
                )
            }
            textContainer.addView(textView, textParams)

            val containerParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            addView(textContainer, containerParams)
            visibility = View.VISIBLE

            // Nothing happens unless ensureLoggedIn returns true. A revoked account gets the
            // deletion dialog and stops there. When userInfo is null, isCanCreateCircle is not
            // called and the ?: true fallback opens "/group/create"; when it returns false, a
            // toast is shown instead.
            clickWithTrigger {
                if (LoginManager.ensureLoggedIn(this@GroupFindActivity, 3)) {
                    if (LoginConstant.userInfo?.isRevoke == true) {
                        // 账号已被销毁
                        AccountDeletionDialogManager.showFromComponent(this@GroupFindActivity)
                        return@clickWithTrigger
                    }
                    if (LoginConstant.userInfo?.isCanCreateCircle() ?: true) {
                        DRouter.build("/group/create")
                            .start(this@GroupFindActivity)
                    } else {
                        showToast(R.string.m_group_text_circle_dialog_tip_more)
                    }
                }
            }
        }

        titleBar.setTitle(R.string.m_group_title_find_group)
    }

    /**
     * Replaces tabs and pager with the empty view. When isShowEmptyView is true, the no-data image
     * and text are shown and msg is ignored. Otherwise the network image is shown with msg, or a
     * default no-connection text when msg is empty.
     */
    override fun showErrorView(code: Int, msg: String, isShowEmptyView: Boolean) {
        binding.tabContainer.visibility = View.GONE
        binding.viewPager.visibility = View.GONE
        emptyViewHelper.setVisibility(View.VISIBLE)
        val emptyRes: Int
        val text: String
        if (isShowEmptyView) {
            emptyRes = com.rentetia.baselibrary.R.mipmap.bg_list_empty_group_list
            text = resources.getString(com.rentetia.baselibrary.R.string.empty_text_no_data)
        } else {
            emptyRes = com.rentetia.baselibrary.R.mipmap.bg_list_not_network
            text = if (TextUtils.isEmpty(msg)) {
                resources.getString(com.rentetia.baselibrary.R.string.load_text_network_no_connect)
            } else {
                msg
            }
        }
        emptyViewHelper.showEmptyState(emptyRes, text = text)
        emptyViewHelper.setRetryText(resources.getString(com.rentetia.baselibrary.R.string.text_retry), 0)
    }

    override fun getViewContext(): Context {
        return this
    }

    /**
     * One page per category. FragmentPagerAdapter calls getItem only for positions whose fragment
     * it has not already created. Position 0 is built with type 4 and every other position with
     * type 3.
     */
    class TabPagerAdapter(
        fragmentManager: FragmentManager,
        private val categoryList: List<ClassInfoBean>,
        private val fragmentList: ArrayList<GroupListFragment>,
        private val dataCallback: DataCallback?
    ) : FragmentPagerAdapter(fragmentManager) {

        override fun getCount(): Int {
            return categoryList.size
        }

        override fun getItem(position: Int): Fragment {
            val type: Int = if (position == 0) {
                4
            } else {
                3
            }
            val fragment = GroupListFragment.newInstance(categoryList[position], type, null)
            fragment.findCallback = dataCallback
            // ArrayList.add(index, ...) inserts and shifts later entries, and it requires index to
            // be at most the current size.
            fragmentList.add(position, fragment)
            return fragment
        }
    }

    /**
     * Entering search mode re-anchors the search layout to the title layout's top with a 45dp
     * start margin, so it sits in the title row. It also shows the close and search buttons and
     * the result overlay. Leaving search mode puts the layout back below the title and hides them.
     * It also detaches the result fragment.
     */
    fun setSearchMode(isShow: Boolean) {
        if (isShow) {
            // 搜索模式：调整搜索栏布局
            val editTextParams = binding.searchLayout.layoutParams as ConstraintLayout.LayoutParams
            // A value of -1 clears that constraint, ConstraintLayout's unset value.
            editTextParams.topToBottom = -1
            editTextParams.topToTop = binding.titleLayout.root.id
            editTextParams.marginStart = DensityUtils2.dp2px(45f)
            binding.searchLayout.layoutParams = editTextParams
            val padding = DensityUtils2.dp2px(15f)
            binding.searchLayout.setPadding(0, 0, padding, 0)

            binding.searchBar.closeSearchButton.visibility = View.VISIBLE
            // 显示搜索按钮和搜索结果容器
            binding.searchBar.searchButton.visibility = View.VISIBLE
            binding.searchResultContainer.visibility = View.VISIBLE
        } else {
            // 退出搜索模式：恢复原来的布局
            binding.searchBar.searchEdit.apply {
                // Only true if search mode was entered by tapping; clearing the text also resets
                // keyword through the watcher.
                if (isFocusable) {
                    isFocusable = false
                    setText(null)
                    KeyboardUtils.hideSoftInputFromView(binding.searchBar.searchEdit)
                }
            }
            val editTextParams = binding.searchLayout.layoutParams as ConstraintLayout.LayoutParams
            editTextParams.topToBottom = binding.titleLayout.root.id
            editTextParams.topToTop = -1
            editTextParams.marginStart = 0
            binding.searchLayout.layoutParams = editTextParams
            val padding = DensityUtils2.dp2px(15f)
            binding.searchLayout.setPadding(padding, 0, padding, 0)

            // 隐藏关闭搜索按钮、搜索按钮和搜索结果容器
            binding.searchBar.closeSearchButton.visibility = View.GONE
            binding.searchBar.searchButton.visibility = View.GONE
            binding.searchResultContainer.visibility = View.GONE
            val fragment = supportFragmentManager.findFragmentById(binding.searchResultContainer.id)
            // Detached rather than removed, so showSearchResult can reattach the same fragment and
            // pass it a new keyword.
            if (fragment != null && fragment is GroupListFragment && !fragment.isDetached) {
                supportFragmentManager.beginTransaction()
                    .detach(fragment)
                    .commit()
            }
        }
    }

    fun performSearch() {
        // A blank query, after trimming, does nothing; runCatching discards any exception thrown
        // while showing results.
        val query = binding.searchBar.searchEdit.text.toString().trim()
        if (!TextUtils.isEmpty(query)) {
            KeyboardUtils.hideSoftInputFromView(binding.searchBar.searchEdit)
            // 显示搜索结果
            runCatching {
                showSearchResult(query)
            }
        }
    }

    private fun hasSearchResults(): Boolean {
        // True if any created tab fragment reports a current page other than 0; onBackPressed uses
        // it to set the result.
        return fragmentList.any { it.getCurrentPage() != 0 }
    }

    private fun showSearchResult(keyword: String) {
        // An existing result fragment is reattached if detached, or shown if hidden, and then
        // receives the query under the "keyword" key. Otherwise a new fragment of type 2 carrying
        // the query replaces the container's content.
        val fragment = supportFragmentManager.findFragmentById(binding.searchResultContainer.id)
        if (fragment != null && fragment is GroupListFragment) {
            when {
                fragment.isDetached -> {
                    supportFragmentManager.beginTransaction().attach(fragment).commit()
                }

                fragment.isHidden -> {
                    supportFragmentManager.beginTransaction().show(fragment).commit()
                }
            }
            val bundle = Bundle().apply {
                putString("keyword", keyword)
            }
            fragment.receiveMessage(bundle)
        } else {
            supportFragmentManager.beginTransaction()
                .replace(
                    binding.searchResultContainer.id,
                    GroupListFragment.newInstance(null, 2, keyword)
                )
                .commit()
        }
    }

    /**
     * Returns no custom typeface and draws both selected and unselected tabs in bold.
     */
    class TypefaceProvider : QMUISmoothTagSegment.TypefaceProvider {

        override fun getTypeface(): Typeface? {
            return null
        }

        override fun isSelectedTabBold(): Boolean {
            return true
        }

        override fun isNormalTabBold(): Boolean {
            return true
        }
    }

    override fun onBackPressed() {
        // In search mode Back only closes search and keeps the screen open; otherwise it sets
        // RESULT_OK when hasSearchResults is true and then finishes normally.
        if (searchMode) {
            searchMode = false
            setSearchMode(false)
            return
        }
        if (hasSearchResults()) {
            setResult(Activity.RESULT_OK)
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Detaches the watcher and editor listener from the field before the base class tears
        // down.
        binding.searchBar.searchEdit.removeTextChangedListener(searchWatcher)
        binding.searchBar.searchEdit.setOnEditorActionListener(null)
        super.onDestroy()
    }

}
