/*
 * Hosts a seven-page search result screen: a tab segment bound to a view pager whose pages are
 * built in setupTabs from the keyword and starting tab found in the arguments. onViewCreated must
 * run first, since it styles the segment and creates the pager adapter that setupTabs attaches.
 * The adapter reads the same fragments list that setupTabs clears and refills. Keyword changes,
 * visibility and other argument bundles go out to every page through applyArguments, while tab
 * selections go to an activity-scoped view model and are reported to the event tracker.
 */
package com.rentetia.sdprinter.module.search.ui

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.i
import androidx.lifecycle.ViewModelLazy
import com.rentetia.active.module.search.SearchActiveFragment
import com.rentetia.baselibrary.base.AbsArouterFragment
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.rentetia.baselibrary.weight.QMUISmoothTagSegment
import com.rentetia.libutils.LogUtils
import com.rentetia.m.group.model.BlogFromType
import com.rentetia.modulemodel.module.modelstorage.HomeBaseFilterFragment
import com.rentetia.modulemodel.module.topic.TopicListFragment
import com.rentetia.sdprinter.R
import com.rentetia.sdprinter.module.search.model.bean.SearchResultTab
import com.rentetia.sdprinter.module.search.result.full.FullSearchResultFragment
import com.rentetia.sdprinter.module.search.result.user.UserSearchResultFragment
import unnamed.BlogFragmentFactory
import unnamed.DensityUtils
import unnamed.EventTracker
import unnamed.LanguageHelper
import unnamed.RoutePostcard
import unnamed.SearchKeywordListener
import unnamed.SearchResultBinding
import unnamed.SearchResultViewModel
import com.didi.drouter.api.DRouter

class SearchResultFragment : BaseFragment(), SearchKeywordListener {

    /**
     * Titles in tab order; index i labels fragments[i], so both lists must be filled in the same
     * order.
     */
    private val tabTitles = ArrayList<String>()
    private lateinit var mTabAdapter: SearchResultPagerAdapter
    /**
     * Pages in tab order; this same list instance is handed to the pager adapter, so its contents
     * show up there after notifyDataSetChanged.
     */
    private val fragments = ArrayList<BaseFragment>()
    private var keyword = ""
    /**
     * Set in onViewCreated and null before that, so selectTab calls made through it earlier do
     * nothing.
     */
    private var tagSegment: QMUISmoothTagSegment? = null
    private lateinit var viewBinding: SearchResultBinding
    private var isFirstVisible = true

    /**
     * Read from the arguments once, on first use; false when there are no arguments or no
     * key_modeler entry.
     */
    private val modelerFlag = lazy {
        arguments?.getBoolean("key_modeler") ?: false
    }
    private val isModeler: Boolean
        get() = modelerFlag.value
    /**
     * Scoped to the host activity's store, so every fragment of that activity asking for this
     * class gets one shared instance; first access needs the fragment attached, since
     * requireActivity throws otherwise.
     */
    private val viewModelLazy = lazy {
        val activity = requireActivity()
        ViewModelLazy(
            SearchResultViewModel::class,
            storeProducer = { activity.viewModelStore },
            factoryProducer = { activity.defaultViewModelProviderFactory },
            extrasProducer = { activity.defaultViewModelCreationExtras }
        ).value
    }
    private val viewModel: SearchResultViewModel
        get() = viewModelLazy.value

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): View {
        viewBinding = SearchResultBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun getLayoutId(): Int {
        return 2131494232
    }

    /**
     * Passes the bundle to each page except the one whose hashCode equals the bundle's hashCode
     * entry, so the page that sent an update does not get it back. With no hashCode entry getInt
     * yields 0 and every page is reached, unless a page's hashCode is itself 0.
     */
    override fun applyArguments(args: Bundle) {
        super.applyArguments(args)
        for (item in fragments) {
            if (item.hashCode() != args.getInt("hashCode")) {
                item.applyArguments(args)
            }
        }
    }

    /**
     * Each page gets its own fresh bundle holding only pageVisible.
     */
    fun setChildrenVisible(visible: Boolean) {
        for (item in fragments) {
            item.applyArguments(Bundle().apply {
                putBoolean("pageVisible", visible)
            })
        }
    }

    /**
     * A null tabIndex keeps the current tab. The keyword then reaches pages twice: directly
     * through applyArguments and as the keyword fragment result on the child fragment manager, for
     * children that listen that way.
     */
    override fun updateKeyword(keyword: String, tabIndex: Int?) {
        tabIndex?.let { tagSegment?.selectTab(it) }
        for (item in fragments) {
            item.applyArguments(Bundle().apply {
                putString("keyword", keyword)
            })
        }
        childFragmentManager.setFragmentResult("keyword", Bundle().apply {
            putString("keyword", keyword)
        })
    }

    interface OnSearchResultInteractionListener

    private var listener: OnSearchResultInteractionListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement the listener; any other host makes attaching throw.
        if (context is OnSearchResultInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnSearchResultInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        LogUtils.d("### Search onHiddenChanged")
        // Hidden means not visible, so pages receive pageVisible false while this fragment is
        // hidden and true when it is shown again.
        setChildrenVisible(!hidden)
    }

    override fun onPause() {
        super.onPause()
        LogUtils.d("### Search onPause")
    }

    override fun onResume() {
        super.onResume()
        LogUtils.d("### Search onResume")
    }

    /**
     * 设置tab
     */
    override fun setupTabs() {
        super.setupTabs()
        // Titles are rebuilt from scratch on each call, so repeated setup adds no duplicate tabs.
        tabTitles.clear()
        tabTitles.add(requireContext().getString(2131890550))
        tabTitles.add(requireContext().getString(2131890753))
        tabTitles.add(requireContext().getString(2131890662))
        tabTitles.add(requireContext().getString(2131890118))
        tabTitles.add(requireContext().getString(2131890419))
        tabTitles.add(requireContext().getString(2131890742))
        tabTitles.add(requireContext().getString(2131890680))
        // The segment is reset before refilling, so it ends with exactly one tab per title, seven
        // in all.
        viewBinding.tabSegment.run {
            reset()
            for (title in tabTitles) {
                addTab(QMUISmoothTagSegment.Tab(title))
            }
            notifyDataChanged()
        }
        // Keeps up to five pages alive on each side of the current one; with seven pages, from the
        // first tab the seventh is six away and may be released.
        viewBinding.viewPager.setOffscreenPageLimit(5)
        // mTabAdapter is created in onViewCreated; calling this method before that throws because
        // the lateinit field is still unset.
        viewBinding.viewPager.adapter = mTabAdapter
        fragments.clear()

        val arguments = arguments
        keyword = arguments?.getString("keyword", "") ?: ""
        // Falls back to the All tab when tab_index is missing or not a SearchResultTab; its
        // ordinal is the tab selected at the end.
        val tabIndex = (arguments?.getSerializable("tab_index") as? SearchResultTab)
            ?: SearchResultTab.TAB_INDEX_ALL

        FullSearchResultFragment.newInstance(keyword).apply {
            // The full results page can ask for a tab switch; a bundle without tab_index selects
            // the All tab.
            setResultCallback(object : AbsArouterFragment.ResultCallback {
                override fun onResult(args: Bundle) {
                    tagSegment?.selectTab(
                        args.getInt(
                            "tab_index",
                            SearchResultTab.TAB_INDEX_ALL.ordinal
                        )
                    )
                }
            })
            fragments.add(this)
        }
        fragments.add(
            HomeBaseFilterFragment.newInstance(
                CategoryInfoBean("-12", "", false)
            ).apply {
                // Only takes effect when newInstance gave the fragment an arguments bundle;
                // otherwise the keyword is not passed this way.
                arguments?.putString("keyword", keyword)
            }
        )
        // Arguments for the routed group page: the keyword under pKeyword and pGroupPage set to 2.
        val groupArgument = Bundle().apply {
            putString("pKeyword", keyword)
            putInt("pGroupPage", 2)
        }
        fragments.add(
            TopicListFragment.newInstance(
                TopicListFragment.TYPE.SEARCH.v,
                keyword
            )
        )
        fragments.add(SearchActiveFragment.newInstance(keyword))
        fragments.add(
            BlogFragmentFactory.createBlogListFragment(
                activity, BlogFromType.FromSearch, keyword
            )
        )
        // The group page is resolved through the router; a placeholder page takes its place when
        // the router supplies no BaseFragment, so each tab keeps its page
        var groupFragment: BaseFragment? = null
        (DRouter.build("/group/circle/list")
            .putExtras(groupArgument) as RoutePostcard)
            .navigate(context, {
                // groupFragment is read right after navigate returns. The router's page is only
                // used if this callback has run by then and the result is a BaseFragment.
                groupFragment = it.getFragment() as? BaseFragment
            })
        fragments.add(groupFragment ?: object : BaseFragment() {
            override fun getLayoutId(): Int = R.layout.yt_base_fragment
        })

        // Last page; isModeler is passed so the user results receive the modeler flag from this
        // fragment's arguments.
        UserSearchResultFragment.newInstance(keyword, isModeler).let(fragments::add)
        // Pages were added to the list the adapter already holds, so this refresh brings the pager
        // to seven pages before the starting tab is selected.
        mTabAdapter.notifyDataSetChanged()
        tabIndex.ordinal.let { tagSegment?.selectTab(it) }
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        val scroll = false
        // The no-scroll flag is false, so swiping between pages stays enabled.
        viewBinding.viewPager.setNoScroll(scroll)

        tagSegment = viewBinding.tabSegment
        viewBinding.tabSegment.run {
            setupWithViewPager(viewBinding.viewPager, false)
            setHasIndicator(true)
            setIndicatorWidthAdjustContent(true)
            val horPadding = DensityUtils.dp2px(15.0f)
            // Language types 1 and 2 use mode 1 with no padding; every other type uses mode 0 with
            // 15 dp of padding on each side.
            if (LanguageHelper.getLanguageType() == 1 || LanguageHelper.getLanguageType() == 2) {
                setMode(1)
                setPadding(0, 0, 0, 0)
            } else {
                setMode(0)
                setPadding(horPadding, 0, horPadding, 0)
            }
            setIndicatorBottomOffset(DensityUtils.dp2px(15.0f))
            setIndicatorDrawable(ContextCompat.getDrawable(context, 2131230918))
            setTabTextSize(DensityUtils.dp2px(15.0f))
            setTabSelectTextSize(DensityUtils.dp2px(16.0f))
            setDefaultNormalColor(ContextCompat.getColor(context, 2131101526))
            // Normal and selected tabs share one color, so selection shows through the larger 16
            // dp text, the bold face and the indicator.
            setDefaultSelectedColor(ContextCompat.getColor(context, 2131101526))
            setItemSpaceInScrollMode(DensityUtils.dp2px(15.0f))
            addOnTabSelectedListener(object : QMUISmoothTagSegment.OnTabSelectedListener {
                override fun onTabSelected(index: Int) {
                    // The view model is told first, so the tab read back right after is the new
                    // selection; its v is reported one-based, e.g. v 0 is sent as "1". Nothing is
                    // reported while the value is null.
                    viewModel.onTabSelected(index)
                    viewModel.getSelectedTab().getValue()?.let {
                        EventTracker.getInstance().reportSearchTab((it.v + 1).toString())
                    }
                }

                override fun onTabUnselected(index: Int) {

                }

                override fun onTabReselected(index: Int) {

                }

                override fun onDoubleTap(index: Int) {

                }
            })
            setTypefaceProvider(TypefaceProvider())
        }
        // Created after the segment is wired; it keeps the fragments list itself, which stays
        // empty here until setupTabs fills it.
        mTabAdapter = SearchResultPagerAdapter(
            childFragmentManager, fragments
        )
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        LogUtils.d("### Search setUserVisibleHint")
    }

    /**
     * Maps pager positions straight onto the shared fragments list, and the page count follows
     * that list's size.
     */
    class SearchResultPagerAdapter(
        fm: FragmentManager,
        fl: ArrayList<BaseFragment>
    ) :
        i(fm) {
        private val fragments = fl

        override fun a(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }
    }

    /**
     * Selected tabs are bold and normal ones are not; no typeface is supplied.
     */
    class TypefaceProvider : QMUISmoothTagSegment.TypefaceProvider {
        override fun isNormalTabBold(): Boolean {
            return false
        }

        override fun isSelectedTabBold(): Boolean {
            return true
        }

        override fun getTypeface(): Typeface? {
            return null
        }
    }

    companion object
}
