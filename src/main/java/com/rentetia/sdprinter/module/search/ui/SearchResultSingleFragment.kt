/*
 * Hosts one search result tab at a time inside a FrameLayout it builds in code, and routes keyword
 * searches to that child. On lazy load it reads the keyword and tab from its arguments and calls
 * showSearchTab. Later searches arrive through search, which maps an integer to a tab.
 * showSearchTab reuses a child found by the tab's label tag, or builds a new one and replaces the
 * container's content. Visibility changes and other messages are forwarded to whichever child
 * currently sits in the container.
 */
package com.rentetia.sdprinter.module.search.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.rentetia.libutils.LogUtils
import com.rentetia.m.group.model.BlogFromType
import com.rentetia.modulemodel.module.modelstorage.HomeBaseFilterFragment
import com.rentetia.sdprinter.R
import com.rentetia.sdprinter.module.search.model.bean.SearchResultTab
import com.rentetia.sdprinter.module.search.result.user.UserSearchResultFragment
import kotlin.jvm.JvmStatic
import unnamed.GroupRouter
import unnamed.EventTracker
import unnamed.SearchPage

class SearchResultSingleFragment : BaseFragment() , SearchPage{

    /**
     * Read from the arguments once, on first access; false when no "key_modeler" entry was stored.
     */
    private val modeler: Boolean by lazy {
        getModelerArgument(this)
    }
    companion object {

        @JvmStatic
        fun newInstance(keyword: String, tabIndex: SearchResultTab, modeler:Boolean? = null): SearchResultSingleFragment {
            val fragment = SearchResultSingleFragment()
            fragment.arguments =  Bundle().apply {
                putString("keyword", keyword)
                putSerializable("tab_index",tabIndex)
                // Stored only when a value is given, so a null leaves the entry absent and modeler
                // later reads false.
                modeler?.let { putSerializable("key_modeler", it) }

            }

            return fragment
        }
    }

    /**
     * 通知当前子页面可见性变化
     */
    private fun notifyPageVisible(isVisible: Boolean) {
        // Looks up whatever child currently sits in the container; if it is not a BaseFragment,
        // nothing is sent.
        val currentFragment: Fragment? = childFragmentManager.findFragmentById(R.id.root_layout)
        if (currentFragment is BaseFragment) {
            val bundle = Bundle()
            bundle.apply {
                putBoolean("pageVisible", isVisible)
            }
            currentFragment.receiveMessage(bundle)
        }
    }

    private fun isModeler(): Boolean {
        return modeler
    }

    private fun getModelerArgument(fragment: SearchResultSingleFragment):Boolean {
            val bundle = fragment.arguments
            return bundle?.getBoolean("key_modeler") ?: false
    }

    override fun createContentView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val contentView = FrameLayout(inflater.context)
        // Every child lookup and transaction in this class targets R.id.root_layout, so the
        // container must carry this id.
        contentView.id = R.id.root_layout
        contentView.layoutParams =
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return contentView
    }

    fun removeChildFragment() {
        val tempFragment = childFragmentManager.findFragmentById(R.id.root_layout)
        if (tempFragment != null && tempFragment is BaseFragment && !tempFragment.isDetached) {
            // commitAllowingStateLoss lets the removal run even after state is saved, but the
            // removal may then be lost on restore.
            childFragmentManager.beginTransaction().remove(tempFragment).commitAllowingStateLoss()
        }
    }

    override fun getLayoutId(): Int {
        return 0
    }

    override fun receiveMessage(args: Bundle) {
        super.receiveMessage(args)
        val fragment = childFragmentManager.findFragmentById(R.id.root_layout)
        // Skips forwarding when the bundle's "hashCode" matches the current child, so a message
        // that child sent up is not echoed back to it; a missing key reads as 0.
        if (fragment?.hashCode() != args.getInt("hashCode")) {
            if (fragment is BaseFragment) {
                fragment.receiveMessage(args)
            }
        }
    }

    /**
     * 切换到指定标签页并传入新的搜索内容
     */
    fun showSearchTab(keyword: String, tabIndex: SearchResultTab) {
        // 上报当前搜索结果标签
        EventTracker.getInstance().trackSearchResultTab((tabIndex.v + 1).toString())
        // Every tab's fragment is committed with its label as tag, so a tab shown before is found
        // again here.
        val tagFragment: Fragment? = childFragmentManager.findFragmentByTag(tabIndex.label)

        if (tagFragment != null && tagFragment is BaseFragment) {
            // Not added means add, detached means attach, and hidden means show; an already
            // visible child needs no transaction.
            if (!tagFragment.isAdded) {
                childFragmentManager.beginTransaction().add(R.id.root_layout, tagFragment, tabIndex.label).commitAllowingStateLoss()

            } else if (tagFragment.isDetached) {
                childFragmentManager.beginTransaction().attach(tagFragment).commitAllowingStateLoss()
            } else {
                if (tagFragment.isHidden) {
                    childFragmentManager.beginTransaction().show(tagFragment).commitAllowingStateLoss()
                }
            }
            val argument = Bundle()
            argument.putString("keyword", keyword)
            // An existing child learns the new keyword only through this message.
            tagFragment.receiveMessage(argument)
            // The model tab takes a new keyword only through refreshSearch.
            (tagFragment as? HomeBaseFilterFragment)?.refreshSearch(keyword)
        } else {
          // No child carries this tab's label yet, so a fresh one is built; any tab other than
          // post or user gets the model fragment.
          val fragment = when (tabIndex) {
                SearchResultTab.TAB_INDEX_POST -> // 贴子
                    GroupRouter.createGroupPostListFragment(activity, BlogFromType.FromSearch, keyword)
                SearchResultTab.TAB_INDEX_USER ->
                    // 用户
                   UserSearchResultFragment.newInstance(keyword,isModeler())
                else -> {
                    // 模型
                    HomeBaseFilterFragment.Companion.newInstance(
                        CategoryInfoBean("-12", "", false)
                    ).apply {
                        // Adds the keyword to the arguments newInstance already set; if those
                        // arguments are null, the keyword is dropped.
                        this.arguments?.putString("keyword", keyword)
                    }
                }
            }
            // replace drops whatever child is in the container, so only this tab remains there.
            // Unlike the other transactions here, commit throws if state is already saved.
            childFragmentManager.beginTransaction().replace(R.id.root_layout, fragment, tabIndex.label)
                .commit()
        }
    }

    override fun search(keyword: String, tabIndexValue: Int?) {
        // Matches the integer against each tab's v; for example, null or a value matching neither
        // post nor user picks TAB_INDEX_MODEL.
        val tabIndex =
            SearchResultTab.TAB_INDEX_POST.takeIf { it.v == tabIndexValue }
                ?: SearchResultTab.TAB_INDEX_USER.takeIf { it.v == tabIndexValue } ?: SearchResultTab.TAB_INDEX_MODEL
        showSearchTab(keyword,tabIndex)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        LogUtils.d("### Search onHiddenChanged")
        // The child receives "pageVisible" true when this fragment is shown and false when it is
        // hidden.
        notifyPageVisible(!hidden)
    }

    override fun onPause() {
        super.onPause()
        LogUtils.d("### Search onPause")
    }

    override fun onResume() {
        super.onResume()
        LogUtils.d("### Search onResume")
    }
    override fun onLazyLoad() {
        super.onLazyLoad()
        val keyword:String = arguments?.getString("keyword","" ) ?: ""
        // A missing or non-tab argument falls back to the model tab, the same default that search
        // uses.
        val tabIndex = arguments?.getSerializable("tab_index") as? SearchResultTab ?: SearchResultTab.TAB_INDEX_MODEL
        showSearchTab(keyword,tabIndex )
    }

    override fun onViewReady(contentView: View) {
        super.onViewReady(contentView)
    }
}
