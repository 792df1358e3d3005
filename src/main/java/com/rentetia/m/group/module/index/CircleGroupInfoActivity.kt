/*
 * Shows a circle's detail page as two swipeable tabs, "introduction" and "members", inside a
 * ViewPager, with a tag segment in the title bar. The intent extra "key_params_group_index" holds
 * either a full serialized circle item or a plain string id. For an id, GroupInfoPresenter loads
 * the circle and calls back into showGroupInfo through GroupInfoView. The presenter is created in
 * initView, so initView must run before onAfterCreate. showGroupInfo fills the shared fragments
 * list and the tab labels, and TabAdapter reads both.
 */
package com.rentetia.m.group.module.index

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.model.bean.ClassInfoBean
import com.rentetia.baselibrary.weight.QMUISmoothTagSegment
import com.rentetia.m.group.R
import com.rentetia.m.group.model.CircleItemBean
import com.rentetia.m.group.model.GroupInfoBean
import com.rentetia.m.group.module.index.mvpcontract.CircleInfoFragment
import com.didi.drouter.annotation.Router
import unnamed.AppRouter
import unnamed.DensityUtils2
import unnamed.GroupInfoBinding
import unnamed.GroupInfoContract
import unnamed.GroupInfoPresenter
import unnamed.GroupInfoView
import unnamed.LoadingDialog
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.ui.R as UiR

@Router(path = "/group/info")
class CircleGroupInfoActivity : BaseActivity(), GroupInfoView {

    /**
     * 切换目标
     */
    enum class HomeCrateIndex(val index: Int) {
        /**
         * Each index equals the ViewPager position of that tab and is compared with the
         * "key_params_group_index_tab" extra.
         */
        TAB_ABOUT(0) /* 关于 */, TAB_PEOPLE(1) /* 成员 */
    }

    /**
     * getCount follows categories but never exceeds fragments, since getItem indexes fragments.
     */
    class TabAdapter(
        fm: FragmentManager,
        val categories: List<ClassInfoBean>,
        val fragments: ArrayList<BaseFragment>,
    ) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            // For example, two categories and one fragment give a count of 1, so the members tab
            // is not paged to.
            return minOf(categories.size, fragments.size)
        }
    }

    class TypefaceProvider : QMUISmoothTagSegment.TypefaceProvider {
        override fun getTypeface(): Typeface? {
            return null
        }

        override fun isSelectedTabBold(): Boolean {
            return true
        }

        override fun isNormalTabBold(): Boolean {
            return false
        }
    }

    private lateinit var tabAdapter: TabAdapter

    private var currentTab = 0

    /**
     * 分类tab
     */
    private var tagSegment: QMUISmoothTagSegment? = null

    /**
     * view binding
     */
    private val binding: GroupInfoBinding by lazy {
        // The binding is inflated on first access, which happens in setupContentView.
        GroupInfoBinding.inflate(layoutInflater)
    }

    /**
     * presenter
     */
    private lateinit var presenter: GroupInfoContract

    override fun setupContentView() {
        setContentView(binding.root)
    }

    override fun getLayoutId(): Int {
        return R.layout.m_group_activity_group_info
    }

    private var loadingDialog: LoadingDialog? = null

    private var fragments: ArrayList<BaseFragment> = ArrayList()

    override fun onAfterCreate() {
        // The same key is tried first as a Serializable and then as a String, so either form of
        // caller is accepted.
        val groupItemBean = intent?.getSerializableExtra(
            "key_params_group_index",
        ) as? CircleItemBean<GroupInfoBean, List<SimpleUserInfo>, SimpleUserInfo>
        if (groupItemBean != null) {
            showGroupInfo(groupItemBean)
        } else {
            intent.getStringExtra("key_params_group_index")?.let {
                // A string id starts an async load, and the dialog methods below show progress
                // while it runs. With neither form present, the activity closes.
                presenter.loadGroupInfo(it)
            } ?: finish()
        }
    }

    override fun initView() {
        // The presenter is registered as a lifecycle observer so it can follow the activity's
        // lifecycle.
        presenter = GroupInfoPresenter(this).also { addLifecycleObserver(it) }

        // 设置分类展示
        initTitleBar()
        titleBar?.apply {
            tagSegment =
                QMUISmoothTagSegment(this@CircleGroupInfoActivity)
            val childParams =
                ConstraintLayout.LayoutParams(
                    FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                    ),
                )
            // Constraining both sides to the parent centres the tag segment horizontally in the
            // title bar's content layout.
            childParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            childParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            contentLayout.addView(tagSegment, childParams)
            contentLayout.visibility = View.VISIBLE
            setLineVisible(true)
            // The title text is cleared so that only the tab segment shows.
            setTitle("")
        }
        tagSegment?.run { setupTabSegment(this) }
    }

    override fun showGroupInfo(info: CircleItemBean<GroupInfoBean, List<SimpleUserInfo>, SimpleUserInfo>) {
        // Defaults to the about tab when the extra is absent.
        val targetFragment = intent?.getIntExtra(
            "key_params_group_index_tab",
            HomeCrateIndex.TAB_ABOUT.index,
        )

        // 数据源
        val categoryList: ArrayList<ClassInfoBean> = ArrayList()
        categoryList.add(
            ClassInfoBean("1", resources.getString(BaseR.string.text_circle_introduction)),
        )
        categoryList.add(
            ClassInfoBean("2", resources.getString(R.string.m_group_text_circle_info_people)),
        )
        // Fragments are appended to the same list that the adapter reads. Index 0 is always the
        // introduction fragment.
        fragments.add(CircleInfoFragment.newInstance(circleInFo = info))

        // 成员列表
        val bundle = Bundle()
        // A missing circle item gives an empty user id.
        bundle.putString("user_id", info.item?.id ?: "")
        bundle.putBoolean("is_follow", false)
        bundle.putInt("pageCode", 42)
        var followFragment: BaseFragment? = null
        AppRouter.build("/follow/list").putExtras(bundle).start(this) { rs ->
            followFragment = rs.fragment as? BaseFragment
        }
        // The member list is added only if the router callback has set followFragment by the time
        // start returns. Otherwise the adapter has one page and the members label has no page
        // behind it.
        followFragment?.let { fragments.add(it) }

        // 设置tab标签
        tabAdapter = TabAdapter(supportFragmentManager, categoryList, fragments)
        binding.vpSection.adapter = tabAdapter
        tabAdapter.notifyDataSetChanged()
        // With two categories the limit is 2, which keeps both pages alive instead of recreating
        // them on each swipe.
        binding.vpSection.offscreenPageLimit = categoryList.size
        tagSegment?.apply {
            // The segment's tabs are cleared and rebuilt from categoryList, so their order matches
            // the pager positions.
            reset()
            categoryList.forEach { item ->
                val tab = QMUISmoothTagSegment.Tab(item.name)
                addTab(tab)
            }
            notifyDataChanged()
        }
        if (targetFragment == HomeCrateIndex.TAB_PEOPLE.index) {
            // The jump to the members page happens without a scroll animation. Any other tab value
            // leaves the pager on page 0.
            binding.vpSection.setCurrentItem(1, false)
        }
    }

    override fun showLoading() {
        // The dialog is built once and reused. It can be cancelled with back but not by touching
        // outside it.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this).apply {
                setCancelable(true)
                setCanceledOnTouchOutside(false)
            }
        }
        loadingDialog?.show()
    }

    override fun dismissLoading() {
        loadingDialog?.dismiss()
    }

    override fun getHostContext(): Context {
        return this
    }

    override fun onDestroy() {
        // Dismissing before the base onDestroy keeps a showing dialog from outliving its activity
        // window.
        dismissLoading()
        super.onDestroy()
    }

    /**
     * 初始化分类
     */
    private fun setupTabSegment(tabSegment: QMUISmoothTagSegment) {
        // Binds the segment to the pager so that tab taps and page swipes stay in step.
        tabSegment.setupWithViewPager(binding.vpSection, false)
        tabSegment.setHasIndicator(false)
        tabSegment.setMode(0)
        tabSegment.setItemSpaceInScrollMode(DensityUtils2.dp2px(60f))
        tabSegment.setTabTextSize(DensityUtils2.dp2px(18f))
        tabSegment.setDefaultNormalColor(
            ContextCompat.getColor(
                tabSegment.context,
                UiR.color.textEmptyColor,
            ),
        )
        tabSegment.setDefaultSelectedColor(
            ContextCompat.getColor(
                tabSegment.context,
                UiR.color.textNormalColor,
            ),
        )
        tabSegment.addOnTabSelectedListener(object : QMUISmoothTagSegment.OnTabSelectedListener {
            override fun onTabSelected(index: Int) {
                // Records the index of the last selected tab.
                currentTab = index
            }

            override fun onTabUnselected(index: Int) {
            }

            override fun onTabReselected(index: Int) {
            }

            override fun onDoubleTap(index: Int) {
            }
        })
        // A null typeface keeps the default font, and only the selected tab is drawn bold.
        tabSegment.setTypefaceProvider(TypefaceProvider())
    }
}
