/*
 * Shows a home page whose header switches between two child ModelStorageFragment panes in
 * R.id.container, tagged "home1" for index 0 and "home2" for any other index. onViewReady reads
 * the "index" argument and builds HomeHeadHelper, whose tab callback stores the index and calls
 * selectTab, which calls showFragment to hide the other panes and add or show the chosen one.
 * onResume, onPause, onHiddenChanged and setUserVisibleHint all feed trackVisibility, which stamps
 * a start time on show and reports the elapsed milliseconds on hide. receiveMessage passes delete
 * and update bundles to callChildFragments and forwards every other bundle to the second pane.
 */
package com.rentetia.sdprinter.module.homepage

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.modulemodel.module.modelstorage.ModelStorageFragment
import com.rentetia.sdprinter.R
import com.google.android.material.appbar.AppBarLayout
import kotlin.jvm.JvmStatic
import unnamed.DensityUtils
import unnamed.EventTracker
import unnamed.HomePageBinding

/**
 * 首页
 */
public class HomePageFragment3 : BaseFragment() {
    private lateinit var binding: HomePageBinding
    private var headHelper: HomeHeadHelper? = null
    private var firstFragment: ModelStorageFragment? = null
    private var secondFragment: ModelStorageFragment? = null
    private var offsetListener: AppBarLayout.OnOffsetChangedListener? = null

    //页面一级可见性的开始时间
    private var visibleStartTime: Long = 0
    /**
     * Selects the pane: 0 means "home1" and any other value "home2"; it is read from the "index"
     * argument and saved under the same key.
     */
    private var currentIndex: Int = 0
    public override fun getLayoutId(): Int {
        return R.layout.home_page
    }

    /**
     * 跟踪当前可见状态
     *
     * @param visible
     */
    private fun trackVisibility(visible: Boolean) {
        // On show, stamps the start time and refreshes the header; on hide, reports the
        // milliseconds since the last stamp, as a string, under event "1".
        if (visible) {
            visibleStartTime = System.currentTimeMillis()
            headHelper?.refresh()
        } else {
            val duration = System.currentTimeMillis() - visibleStartTime
            EventTracker.getInstance().trackDuration("1", duration.toString())
        }
    }

    private fun showFragment(fragment: Fragment, tag: String) {
        val fragmentTransaction = childFragmentManager.beginTransaction()
        val fragmentList = childFragmentManager.fragments
        for (f in fragmentList) {
            // Hides every added child whose tag differs from the target and is not already hidden,
            // so only the target pane stays visible.
            if ((f != null) && !TextUtils.equals(f.tag, tag) && !f.isHidden) {
                fragmentTransaction.hide(f)
            }
        }
        // The first show adds the fragment under its tag, which lets selectTab find it later
        // through findFragmentByTag; after that it is only shown.
        if (!fragment.isAdded) {
            fragmentTransaction.add(R.id.container, fragment, tag)
        } else {
            fragmentTransaction.show(fragment)
        }
        // commitNow applies the change at once, so isAdded and the tag lookup are already current
        // when selectTab runs again.
        fragmentTransaction.commitNow()
    }

    public override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = HomePageBinding.inflate(layoutInflater)
        return binding.root
    }

    fun initHeadHelper() {
        // The tab callback updates currentIndex before switching, so the index saved in
        // onSaveInstanceState matches the visible pane.
        headHelper = HomeHeadHelper(this, binding, currentIndex).apply {
            onTabTypeSelect = {
                currentIndex = it
                selectTab(it)
            }
        }
        selectTab(currentIndex)
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        if (arguments != null)  {
            // A missing "index" key falls back to 0, the first pane.
            currentIndex = arguments?.getInt("index") ?: 0
        }
        initHeadHelper()
        DensityUtils.dip2px(30f)

        // Any earlier listener is removed before a new one is added, so views that are created
        // again do not stack listeners; onDestroyView removes it as well.
        binding.appBarLayout.removeOnOffsetChangedListener(offsetListener)
        // 偏移变化时不做处理
        offsetListener = AppBarLayout.OnOffsetChangedListener { _, _ -> }
        binding.appBarLayout.addOnOffsetChangedListener(offsetListener)
    }

    public override fun receiveMessage(data: Bundle) {
        super.receiveMessage(data)

        // Messages that arrive before the view exists are dropped, because binding is not yet set.
        if(!isViewCreated()) return
        if (data.containsKey("delete") || data.containsKey("update")) {
            callChildFragments(data)
        } else {
            // Only Action "refresh" expands the app bar, with animation, and refreshes the header;
            // the bundle still goes to secondFragment, which is null until tab "home2" has been
            // selected once.
            if (data.containsKey("Action") && data.getString("Action") == "refresh") {
                binding.appBarLayout.setExpanded(true, true)
                headHelper?.refresh()
            }
            secondFragment?.receiveMessage(data)
        }


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The header helper gets the result first; super sees it only when the helper is null or
        // does not handle it.
        val headHandled = headHelper?.handleActivityResult(requestCode, resultCode, data) ?: false
        if (!headHandled) {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }
    override fun onDestroyView() {
        super.onDestroyView()
        offsetListener?.let {
            binding.appBarLayout.removeOnOffsetChangedListener(it)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Tracking needs three things at once: resumed, the user-visible hint and not hidden; each
        // of the four callbacks checks the two it does not change.
        if(isResumed && userVisibleHint) {
            trackVisibility(!hidden)
        }
    }
    override fun onPause() {
        super.onPause()
        if(userVisibleHint && !isHidden) {
            trackVisibility(false)
        }
    }

    override fun onResume() {
        super.onResume()
        if(userVisibleHint && !isHidden) {
            trackVisibility(true)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        //预留保存
        outState.putInt("index", currentIndex)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isResumed && !isHidden) {
            trackVisibility(isVisibleToUser)
        }
    }

    /**
     * 选择二级导航
     *
     * @param index
     */
    fun selectTab(index: Int) {
         // Reuses the pane found under its tag, for example after state restore, and creates one
         // with this index only when none exists.
         if (index == 0) {
            firstFragment =
                (childFragmentManager.findFragmentByTag("home1") as? ModelStorageFragment)
                    ?: run {
                        ModelStorageFragment.newInstance(index = index)
                    }
            firstFragment?.let { showFragment(it, "home1") }
        } else {
            secondFragment =
                (childFragmentManager.findFragmentByTag("home2") as? ModelStorageFragment)
                    ?: run {
                        ModelStorageFragment.newInstance(index = index)
                    }
            secondFragment?.let { showFragment(it, "home2") }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): HomePageFragment3 {
            return HomePageFragment3()
        }
    }
}
