/*
 * Shows two MineGroupListFragment pages, one per GroupTabIndex entry in tabs, switched by a tab
 * segment bound to a view pager. initView styles the title bar, adding a create action on the
 * right, and configures the tab segment; onAfterCreate builds the fragments with argument 1 or 2,
 * fills TabAdapter and the tabs, and opens the tab matching the tabIndex extra. The fragments list
 * is shared with TabAdapter, which serves pages from it by position. Any OK activity result sends
 * a refresh Action bundle to the page at position 1.
 */
package com.rentetia.m.group.module.minegroup

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.baselibrary.common.GroupTabIndex
import com.rentetia.baselibrary.model.bean.ClassInfoBean
import com.rentetia.baselibrary.weight.QMUISmoothTagSegment
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.m.group.R
import com.didi.drouter.annotation.Router
import unnamed.DensityUtils2
import unnamed.LoginManager
import unnamed.MGroupActivityMyGroupBinding
import unnamed.clickWithTrigger

@Router(path = "/group/myCircle")
class MyGroupActivity : BaseActivity() {
    private val binding by lazy { MGroupActivityMyGroupBinding.inflate(this.layoutInflater) }
    private var currentTabIndex = 0
    lateinit var mTabAdapter: TabAdapter
    /**
     * Filled in tab order by onAfterCreate and passed to TabAdapter, so page i is fragments[i].
     */
    private var fragments = arrayListOf<MineGroupListFragment>()
    override fun setupContentView() {
        setContentView(binding.root)
    }

    override fun getLayoutId() = R.layout.m_group_activity_my_group

    private val tabs = arrayListOf(
        GroupTabIndex.TAB_JOIN,
        GroupTabIndex.TAB_CREATE
    )

    /**
     * Indexed in parallel with tabs in onAfterCreate, so both lists need the same order and
     * length.
     */
    private val tabTitles = arrayListOf(
        R.string.m_group_text_me_joined,
        R.string.m_group_text_me_created
    )

    override fun onAfterCreate() {
        // Without a tabIndex extra the page defaults to TAB_JOIN's index.
        val tabIndex = this.intent.getIntExtra("tabIndex", getDefaultTabIndex())
        val categories = arrayListOf<ClassInfoBean>()
        // Stays 0 when no tab's index equals tabIndex, so an unknown value opens the first page; a
        // tabIndex equal to TAB_CREATE.index gives 1.
        var matchTabIndex = 0
        for ((i, index) in tabs.withIndex()) {
            // Each category's id is the tab's index as text, and its name is the matching title
            // string.
            categories.add(ClassInfoBean(index.index.toString(), getString(tabTitles[i])))
            when (index) {
                GroupTabIndex.TAB_JOIN -> {
                    fragments.add(MineGroupListFragment.newInstance(1))
                }

                GroupTabIndex.TAB_CREATE -> {
                    fragments.add(MineGroupListFragment.newInstance(2))
                }
            }
            if (tabIndex == index.index) {
                matchTabIndex = i
            }
        }
        mTabAdapter = TabAdapter(supportFragmentManager, categories, fragments)
        binding.viewPager.adapter = mTabAdapter
        mTabAdapter.notifyDataSetChanged()
        // With two categories the limit is 2, so neither page is detached when it goes off screen.
        binding.viewPager.offscreenPageLimit = categories.size

        // The segment is cleared and refilled from categories so tab positions match pager
        // positions.
        binding.tabSegment.reset()
        for (beans in categories) {
            val tab = QMUISmoothTagSegment.Tab(beans.name)
            binding.tabSegment.addTab(tab)
        }
        binding.tabSegment.notifyDataChanged()
        binding.tabSegment.selectTab(matchTabIndex)
        // The pager jumps to the same position without a scroll animation.
        binding.viewPager.setCurrentItem(matchTabIndex, false)
    }

    private fun setupTabSegment() {
        val tabSegment = binding.tabSegment
        tabSegment.setupWithViewPager(binding.viewPager, false)
        tabSegment.setHasIndicator(true)
        tabSegment.setIndicatorExtraWidth(DensityUtils2.dp2px(20.0f))
        tabSegment.setIndicatorDrawable(
            ContextCompat.getDrawable(
                tabSegment.context,
                com.rentetia.baselibrary.R.drawable.bg_indicator
            )
        )
        tabSegment.mode = 1

        val offset = DensityUtils2.dp2px(15.0f)
        tabSegment.setTabTextSize(DensityUtils2.dp2px(16.0f))
        tabSegment.setPadding(DensityUtils2.dp2px(5.0f), 0, offset, 0)
        tabSegment.setDefaultNormalColor(ContextCompat.getColor(
            tabSegment.context,
            com.rentetia.ui.R.color.textEmptyColor
        ))
        tabSegment.setDefaultSelectedColor(ContextCompat.getColor(
            tabSegment.context,
            com.rentetia.ui.R.color.textNormalColor
        ))
        // Selecting a tab only records its index through setCurrentTab; the other callbacks do
        // nothing.
        tabSegment.addOnTabSelectedListener(object : QMUISmoothTagSegment.OnTabSelectedListener {
            override fun onDoubleTap(index: Int) {

            }

            override fun onTabReselected(index: Int) {

            }

            override fun onTabSelected(index: Int) {
                setCurrentTab(index)
            }

            override fun onTabUnselected(index: Int) {

            }
        })
        tabSegment.setTypefaceProvider(TagTypefaceProvider())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any OK result, whatever the request code, refreshes the page at position 1, the list
        // built for TAB_CREATE.
        if (resultCode == RESULT_OK) {
            // Between startUpdate and finishUpdate, instantiateItem returns the fragment already
            // added for that position or creates one via getItem, so the message reaches the live
            // page.
            mTabAdapter.startUpdate(binding.viewPager)
            val fragment = mTabAdapter.instantiateItem(binding.viewPager, 1) as MineGroupListFragment
            mTabAdapter.finishUpdate(binding.viewPager)
            val bundle = Bundle()
            bundle.putString("Action", "refresh")
            fragment.receiveMessage(bundle)
        }
    }

    private fun setCurrentTab(index: Int) {
        currentTabIndex = index
    }

    /**
     * getCount reads categories while getItem reads fragmentList, so both must hold the same
     * number of entries; onAfterCreate builds them together.
     */
    class TabAdapter(fragmentManager: FragmentManager, categoryList: List<ClassInfoBean>,
                     private var fragmentList: ArrayList<MineGroupListFragment>) : FragmentPagerAdapter(fragmentManager) {
        private val categories: List<ClassInfoBean> = categoryList

        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }

        override fun getCount(): Int {
            return categories.size
        }
    }

    override fun initView() {
        initTitleBar()
        titleBar?.apply {
            setTitle(com.rentetia.baselibrary.R.string.text_my_group)
            // Builds an icon and a create label in a horizontal row and places the row in the
            // title bar's right layout.
            val layout = LinearLayout(this@MyGroupActivity).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
            }
            AppCompatImageView(this@MyGroupActivity).apply {
                setImageResource(com.rentetia.ui.R.drawable.ic_add_48)
                scaleType = ImageView.ScaleType.CENTER
                layout.addView(this, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
            AppCompatTextView(this@MyGroupActivity).apply {
                setText(com.rentetia.ui.R.string.m_group_text_create)
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                setTextColor(ContextCompat.getColor(context, com.rentetia.ui.R.color.c00C651))
                layout.addView(this, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    setMargins(DensityUtils2.dp2px(3.0f), 0, DensityUtils2.dp2px(15.0f), 0)
                })
            }
            rightLayout.addView(layout, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
            rightLayout.setVisibility(View.VISIBLE)
            rightLayout.clickWithTrigger {
                // Nothing happens unless ensureLoggedIn returns true; a user whose info reports
                // isCanCreateCircle as false gets a toast instead, while null user info passes the
                // check.
                if (LoginManager.instance.ensureLoggedIn(this@MyGroupActivity, 3)) {
                    val userInfo = LoginConstant.getUserInfo()
                    if(userInfo != null && !userInfo.isCanCreateCircle()){
                        showToast(R.string.m_group_text_circle_dialog_tip_more)
                        return@clickWithTrigger
                    }
                    val bundle = Bundle()
                    // openCreate carries FROM_CREATE (2) to postBundleToFragments.
                    bundle.putInt("openCreate", FROM_CREATE)
                    postBundleToFragments(bundle)
                }
            }
        }
        // Tab segment styling and its selection listener are set up last, after the title bar.
        setupTabSegment()
    }

    companion object {
        const val FROM_CREATE = 2

        @JvmStatic
        fun getDefaultTabIndex(): Int {
            return GroupTabIndex.TAB_JOIN.index
        }

    }
}
