/*
 * Shows the user's collected items in four tabs (models, topics, posts, compilations), with one
 * view pager page per tab, one shared search box, and a filter dialog that only affects the model
 * tab. initView builds the title bar, the tab segment and the search box. onInitData then fills
 * the fragment list in tab order, adds the matching titles, and selects the starting tab taken
 * from the launch intent. When a tab is selected, tabPosition, the view model's source type and
 * the search hint all change, and the current keyword is resent to that tab's fragment through
 * receiveMessage. The Launcher companion builds the intent and can carry an optional TAB value.
 */
package com.rentetia.sdprinter.module.collect

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.rentetia.baselibrary.model.bean.FilterPriceType
import com.rentetia.baselibrary.model.bean.FilterPrintType
import com.rentetia.baselibrary.model.bean.FilterSortType
import com.rentetia.baselibrary.weight.QMUISmoothTagSegment
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.KeyboardUtils
import com.rentetia.m.group.model.BlogFromType
import com.rentetia.m.group.module.anthology.AnthologyListFragment
import com.rentetia.m.group.module.anthology.AnthologyListType
import com.rentetia.m.group.module.postlist.PostListFragment
import com.rentetia.model.ModelFromType
import com.rentetia.modulemodel.module.minestorage.collection.ModelCollectedListFragment
import com.rentetia.modulemodel.module.modelstorage.filter.FilterFromType
import com.rentetia.modulemodel.module.modelstorage.filter.ModelFilterDialog
import com.rentetia.modulemodel.module.topic.TopicListFragment
import com.rentetia.sdprinter.R
import unnamed.CouponPagerAdapter
import unnamed.DensityUtils
import unnamed.LanguageHelper
import unnamed.AdViewModel as LikeViewModel
import unnamed.MineAllCollectBinding
import unnamed.ViewClickUtils

//UI--我的收藏

class MineAllCollectActivity : BaseActivity()  {
    /**
     * Lazily inflated on first use, which is setupContentView, so later references in initView and
     * onInitData reuse the same views.
     */
    private val binding: MineAllCollectBinding by lazy {
        inflateBinding()
    }
    /**
     * Lazy so that one instance serves both as the first pager page and as the target of the
     * filter dialog's results.
     */
    private val modelCollectedFragment: ModelCollectedListFragment by lazy { createCollectedFragment() }
    /**
     * Created on the first showFilterDialog call and reused after that.
     */
    private var filterDialog: ModelFilterDialog? = null
    /**
     * Position in tabs, fragments and tabTitleResIds, not a TAB.v value; search checks it against
     * the fragment list before using it.
     */
    private var tabPosition: Int = 0
    private val viewModel: LikeViewModel by viewModels()
    /**
     * Filled in onInitData; the pager adapter holds this same list, so its order decides page
     * order.
     */
    private val fragments = ArrayList<BaseFragment>()

    /**
     * Order here must match tabTitleResIds, and the filter button is shown only for index 0, which
     * therefore has to stay MODEL.
     */
    private val tabs: ArrayList<TAB> = arrayListOf(
        TAB.MODEL,
        TAB.TOPIC,
        TAB.POST,
        TAB.COMPILATION
    )

    /**
     * Titles in the same order as tabs; an entry is also read by position to build the search
     * hint.
     */
    private val tabTitleResIds: ArrayList<Int> = arrayListOf(
        R.string.mine_model,
        R.string.mine_topic,
        R.string.mine_post,
        R.string.anthology,
    )

    override fun getLayoutId(): Int {
        return R.layout.mine_all_collect
    }

    override fun setupContentView() {
        setContentView(binding.root)
    }

    override fun initView() {
        initTitleBar()
        getTitleBar()?.let {
            it.setLineVisible(true)
            it.setTitle(R.string.common_mine_collection)
        }
        initTabSegment()
        initSearchView()
    }

    override fun onInitData() {
        // Setting the limit to the tab count keeps all four pages alive, so a fragment addressed
        // by search is not recreated when switching tabs.
        binding.viewPager.offscreenPageLimit = tabs.size
        // The adapter gets the list before it is filled; the notifyDataSetChanged call after the
        // loop reports the new contents.
        val tabAdapter = CouponPagerAdapter(supportFragmentManager, fragments)
        binding.viewPager.adapter = tabAdapter
        // Clearing first means a repeated call rebuilds the list instead of appending duplicates.
        fragments.clear()
        tabs.forEach {
            when ( it) {
                TAB.MODEL -> {
                    fragments.add(modelCollectedFragment)
                }
                TAB.TOPIC -> {
                    // Each obtain helper first reuses a fragment already registered under the
                    // tab's tag and only creates a new one when none exists.
                    fragments.add(obtainTopicFragment(TAB.TOPIC.tag))
                }
                TAB.POST -> {
                    fragments.add(obtainPostFragment(TAB.POST.tag))
                }
                TAB.COMPILATION -> {
                    fragments.add(obtainCompilationFragment(TAB.COMPILATION.tag))
                }
            }
        }
        tabAdapter.notifyDataSetChanged()
        // Titles are added after the pages so that tab index i lines up with fragment i.
        tabTitleResIds.forEach {
            binding.tabSegment.addTab(QMUISmoothTagSegment.Tab(getString(it)))
        }
        binding.tabSegment.notifyDataChanged()
        // Runs last so the chosen tab is selected only after both the pages and the titles exist.
        restoreTabIndex(intent.extras)
    }

    private fun inflateBinding() : MineAllCollectBinding {
        return MineAllCollectBinding.inflate(layoutInflater)
    }

    /**
     * Only the fragment of the current tab gets the keyword, under the key "keyword"; an empty
     * string is sent when the box is cleared.
     */
    private fun search(keyword : String){
        if(tabPosition < 0 || tabPosition >= fragments.size){
            return
        }
        val bundle = Bundle()
        bundle.putString("keyword",keyword)
        fragments[tabPosition].receiveMessage(bundle)
    }

    /**
     * Maps a TAB.v value to its list position: value 3 gives index 2 (POST), and an unknown value
     * such as 9 falls back to 0 (MODEL).
     */
    private fun indexOfTabValue(value: Int): Int {
        tabs.forEachIndexed { index, tab ->
            if (tab.v == value) {
                return index
            }
        }
        return 0
    }

    /**
     * The bundle marking the source as collect is attached only when a new PostListFragment is
     * created, not to a fragment found by tag.
     */
    fun obtainPostFragment(tag: String): BaseFragment {
        val bundle = Bundle()
        bundle.putSerializable("key_params_from", BlogFromType.FromCollect)
        return supportFragmentManager.findFragmentByTag(tag) as BaseFragment?
            ?: PostListFragment().apply {
                arguments = bundle
            }
    }

    fun obtainTopicFragment(tag: String): BaseFragment {
        return supportFragmentManager.findFragmentByTag(tag) as BaseFragment?
            ?: TopicListFragment.newInstance(
                TopicListFragment.TYPE.COLLECT.v,
            )
    }

    fun obtainCompilationFragment(tag: String): BaseFragment {
        return supportFragmentManager.findFragmentByTag(tag) as BaseFragment?
            ?: AnthologyListFragment.newInstance(AnthologyListType.COLLECT)
    }

    /**
     * True when any field differs from its default, which is star score 0, ALL price, ALL print
     * type, TIME sort, and empty end, sources and licenses. For example, a bean that changes only
     * the sort type still returns true.
     */
    private fun hasActiveFilter(bean: CategoryInfoBean): Boolean {
        return bean.starScore != 0f
                || bean.priceSortType.get() != FilterPriceType.ALL
                || bean.printType.get() != FilterPrintType.ALL
                || bean.sortType.get() != FilterSortType.TIME
                || !bean.end.isNullOrEmpty()
                || !bean.modelSources.isNullOrEmpty()
                || !bean.licenses.isNullOrEmpty()
    }

    /**
     * Marks both the icon and the label as selected, so the filter button shows when a non-default
     * filter is applied.
     */
    private fun updateFilterIndicator(active: Boolean) {
        binding.searchFilter.filterIv.isSelected = active
        binding.searchFilter.filterTv.isSelected = active
    }

    private fun initSearchView() {
        ViewClickUtils.setOnClick(binding.searchFilter.filterLayout) {
            showFilterDialog()
        }
        binding.searchFilter.searchLayout.mCsPrintEtSearch.apply{
            isSingleLine = true
            imeOptions = EditorInfo.IME_ACTION_SEARCH
        }
        // Clearing also searches with an empty keyword, so the current tab goes back to its
        // unfiltered list.
        ViewClickUtils.setOnClick(binding.searchFilter.searchLayout.clearIv) {
            binding.searchFilter.searchLayout.mCsPrintEtSearch.setText("")
            search("")
        }
        binding.searchFilter.searchLayout.mCsPrintEtSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // The clear button is visible only while there is text, and the search button's state
            // is refreshed on every edit.
            override fun afterTextChanged(s: Editable?) {
                binding.searchFilter.searchLayout.clearIv.apply {
                    val isAfter = !s.toString().isNullOrEmpty()
                    visibility = if (isAfter) View.VISIBLE else View.GONE
                }
                updateSearchButton()
            }
        })
        // The keyword is trimmed, so text made only of spaces enables the button but searches with
        // an empty string.
        ViewClickUtils.setOnClick(binding.searchFilter.searchLayout.searchBtn) {
            val keyword = binding.searchFilter.searchLayout.mCsPrintEtSearch.text.toString().trim()
            KeyboardUtils.hideSoftInputFromView(binding.searchFilter.searchLayout.mCsPrintEtSearch)
            search(keyword)
        }

        // Returning true consumes the keyboard's search action; any other action is left to the
        // default handling.
        binding.searchFilter.searchLayout.mCsPrintEtSearch.setOnEditorActionListener { view, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    val keyword = view.text.toString().trim()
                    KeyboardUtils.hideSoftInputFromView(view)
                    search(keyword)
                    true
                }
                else -> false
            }
        }
        // Sets the starting state, which is disabled and grey for an empty box.
        updateSearchButton()
    }

    /**
     * The button is enabled and uses the primary color only when the box has text; otherwise it is
     * disabled and grey.
     */
    private fun updateSearchButton() {
        val enable = !binding.searchFilter.searchLayout.mCsPrintEtSearch.text.isNullOrEmpty()
        binding.searchFilter.searchLayout.searchBtn.isEnabled = enable
        binding.searchFilter.searchLayout.searchBtn.setTextColor(ContextCompat.getColor(this,
            if(enable){
                R.color.primary_color
            }else{
                R.color.gray300
            }))
    }

    private fun initTabSegment() {
        // Separator between "search" and the tab name in the hint: none for CJK languages, a space
        // for the others.
        val spacing = if (LanguageHelper.isCjkLanguage()) "" else " "
        binding.viewPager.setNoScroll(false)
        binding.tabSegment.apply {
            setupWithViewPager(binding.viewPager, false)
            setHasIndicator(true)
            setMode(1)
            setIndicatorDrawable(
                ContextCompat.getDrawable(context, R.drawable.model_store_tab_sel_bg))
            val indicatorBottomOffset: Float = 15.0f
            // Spacing defaults to 25dp, with 15dp or 12dp for some languages; the medium check
            // runs first, so it wins if both checks return true.
            var itemSpacing = 25.0f
            if (LanguageHelper.usesMediumTabSpacing()) {
                itemSpacing = 15.0f
            } else if (LanguageHelper.usesNarrowTabSpacing()) {
                itemSpacing = 12.0f
            }
            val normalTextSize: Float = 15.0f
            val selectedTextSize: Float = 16.0f
            // All sizes here are in dp and converted to pixels.
            setIndicatorBottomOffset(DensityUtils.dp2px(indicatorBottomOffset))
            setItemSpaceInScrollMode(DensityUtils.dp2px(itemSpacing))
            setTabTextSize(DensityUtils.dp2px(normalTextSize))
            setTabSelectTextSize(DensityUtils.dp2px(selectedTextSize))
            setDefaultNormalColor(ContextCompat.getColor(context, R.color.primary_style_color))
            setDefaultSelectedColor(ContextCompat.getColor(context, R.color.primary_style_color))
            // Only the selected tab's text is bold.
            setTypefaceProvider(
                object : QMUISmoothTagSegment.TypefaceProvider {
                    override fun getTypeface(): Typeface? {
                        return null
                    }

                    override fun isNormalTabBold(): Boolean {
                        return false
                    }

                    override fun isSelectedTabBold(): Boolean {
                        return true
                    }
                })
            addOnTabSelectedListener(object : QMUISmoothTagSegment.OnTabSelectedListener {
                override fun onTabSelected(index: Int) {
                    // Only the model tab sets the view model's source to F_COLLECT; every other
                    // tab resets it to F_DEFAULT.
                    tabPosition = index
                    if(tabs[tabPosition] == TAB.MODEL){
                        viewModel.setFromType(ModelFromType.F_COLLECT)
                    }else{
                        viewModel.setFromType(ModelFromType.F_DEFAULT)
                    }
                    // For example, a non-CJK language on the post tab gives the search string, a
                    // space, then the post title; for CJK the two strings are joined with no
                    // space.
                    binding.searchFilter.searchLayout.mCsPrintEtSearch.hint = String.format(
                        "%s%s%s",
                        getString(R.string.common_search),
                        spacing,
                        getString(tabTitleResIds[tabPosition])
                    )
                    // Resends the text in the box to the newly selected tab, so each tab is
                    // filtered by the same keyword.
                    val keyWord = binding.searchFilter.searchLayout.mCsPrintEtSearch.text?.toString().orEmpty()
                    search(keyWord)
                    // The filter only applies to the model list, so it is shown on tab 0 alone.
                    binding.searchFilter.filterLayout.visibility = if (index == 0) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
                override fun onTabUnselected(index: Int) {

                }
                override fun onTabReselected(index: Int) {}
                override fun onDoubleTap(index: Int) {}
            })
        }
    }

    /**
     * Passes the logged-in user's simple info, or null when LoginConstant.userInfo is null.
     */
    private fun createCollectedFragment(): ModelCollectedListFragment {
        val user = LoginConstant.userInfo
        val fragment = ModelCollectedListFragment.newInstance(
            user?.getSimpleUserInfo(),
        )
        return fragment
    }

    /**
     * The extra holds a TAB.v value, not a position; with no extras or no key it uses MODEL.v (1),
     * which maps to index 0.
     */
    private fun restoreTabIndex(bundle: Bundle?) {
        tabPosition = indexOfTabValue(
            bundle?.getInt(KEY_TAB_INDEX, defaultTabValue())
                ?: defaultTabValue()
        )
        binding.tabSegment.selectTab(tabPosition)
    }

    /**
     * The dialog is reused, but its result callback is set again on each show. A null result is
     * ignored. A non-null result is stored on the model fragment, updates the filter indicator,
     * and sends a "refresh" message. The dialog is pre-filled with the fragment's current filter,
     * tagged as coming from favourites.
     */
    private fun showFilterDialog() {
        if (filterDialog == null) {
            filterDialog = ModelFilterDialog(this, 3)
        }
        filterDialog?.setOnFilterResult { bean ->
            if(bean != null){
                modelCollectedFragment.setFilter(bean)
                updateFilterIndicator(hasActiveFilter(bean))
                modelCollectedFragment.receiveMessage(Bundle().apply {
                    putString("refresh","refresh")
                })
            }
        }
        val criteria = modelCollectedFragment.getFilter()
        if (criteria != null) {
            filterDialog?.setCriteria(
                criteria,
                FilterFromType.FAV
            )
        }
        filterDialog?.show()
    }

    /**
     * v is the value callers pass to launch as type and that restoreTabIndex resolves; tag is the
     * fragment manager lookup key used by the obtain helpers.
     */
    enum class TAB(val v: Int, val tag: String) {
        MODEL(1, "Model"),
        TOPIC(2, "Topic"),
        POST(3, "Post"),
        COMPILATION(4, "Compilation"),
    }

    companion object Launcher {
        /**
         * Intent extra carrying a TAB.v value.
         */
        private const val KEY_TAB_INDEX = "tabIndex"

        @JvmStatic
        fun defaultTabValue(): Int {
            return TAB.MODEL.v
        }

        /**
         * Activity is checked before Context because an Activity is also a Context, and only the
         * Activity and Fragment branches can start for a result. A plain Context ignores
         * requestCode, any other type starts nothing, and a null type adds no extra, so the MODEL
         * tab is shown.
         */
        fun launch(context: Any, type: Int? = null, requestCode: Int? = null) {
            when (context) {
                is Activity -> {
                    val intent = Intent(context, MineAllCollectActivity::class.java)
                    type?.let { intent.putExtra(KEY_TAB_INDEX, it) }
                    if (requestCode != null) {
                        context.startActivityForResult(intent, requestCode)
                    } else {
                        context.startActivity(intent)
                    }
                }
                is Fragment -> {
                    val intent = Intent(context.requireContext(), MineAllCollectActivity::class.java)
                    type?.let { intent.putExtra(KEY_TAB_INDEX, it) }
                    if (requestCode != null) {
                        context.startActivityForResult(intent, requestCode)
                    } else {
                        context.startActivity(intent)
                    }
                }
                is Context -> {
                    val intent = Intent(context, MineAllCollectActivity::class.java)
                    type?.let { intent.putExtra(KEY_TAB_INDEX, it) }
                    context.startActivity(intent)
                }
            }
        }
    }
}
