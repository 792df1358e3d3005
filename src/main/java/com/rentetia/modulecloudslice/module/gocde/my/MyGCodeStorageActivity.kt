/*
 * Hosts three G-code list pages (cloud, uploads, downloads) in a view pager that cannot be swiped,
 * switched by a tab segment placed in the title bar. onInitData builds the title bar, and that
 * step creates the segment and stores it in tabSegment. initView then wires the pager, creates one
 * list fragment per title and adds the tabs. Because every use of tabSegment is null-safe, tabs
 * are only added and selected if the title bar was built first. The initial tab comes from the
 * "tabIndex" intent extra, and a successful add from the title bar's add button switches to the
 * uploads tab.
 */
package com.rentetia.modulecloudslice.module.gocde.my

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.rentetia.baselibrary.base.BaseConfigActivity
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.weight.NoScrollViewPager
import com.rentetia.baselibrary.weight.QMUISmoothTagSegment
import com.rentetia.modulecloudslice.R
import com.rentetia.modulecloudslice.module.gocde.list.devices.GCodeListFragment
import com.rentetia.modulecloudslice.module.upload.AddGCodeActivity
import unnamed.CouponPagerAdapter
import unnamed.DensityUtils
import unnamed.LoginManager
import unnamed.ScreenUtils
import unnamed.ViewClickUtils
import androidx.core.content.ContextCompat

/**
 * 我的GCode切片列表
 *
 */
class MyGCodeStorageActivity : BaseConfigActivity() {

    /**
     * v is the value carried by the "tabIndex" extra and returned by currentTabValue; a tab's
     * position is set by its order in tabs, not by v.
     */
    enum class TAB(val v: Int,val tag: String) {
        CLOUD(1,"cloud"),
        UPLOAD(2,"upload"),
        DOWNLOAD(3,"download")
    }

    /**
     * Turns a TAB value into its index in tabs, for example 2 (UPLOAD) gives 1; an unknown value
     * falls back to position 0, the cloud tab.
     */
    private fun getTabPosition(value: Int): Int {
        var position = 0
        tabs.forEach {
            if (it.v == value) {
                return position
            }
            position++
        }
        return 0
    }

    /**
     * Lazy so the lookup runs only after the layout has been set.
     */
    private val viewPager: NoScrollViewPager by lazy { findViewById(R.id.viewPager) }

    /**
     * Stays null until createTabSegment runs from setupTitleBar, which is why every use is
     * null-safe.
     */
    private var tabSegment: QMUISmoothTagSegment? = null
    /**
     * 顶部tab 位置
     */
    private var tabIndex = 0

    /**
     * fragment view pagers
     */
    private val fragments = ArrayList<BaseFragment>()

    /**
     * tabs
     */
    private val tabs: ArrayList<TAB> = arrayListOf(TAB.CLOUD,TAB.UPLOAD,TAB.DOWNLOAD)

    /**
     * 列表标题集合
     */
    private val titleResIds: ArrayList<Int> = arrayListOf(
        R.string.m_cs_cloud_g_code,
        R.string.text_my_uploads,
        R.string.text_my_downloads
    )

    /**
     * 活动布局Id
     */
    override fun getLayoutId(): Int {
        return R.layout.m_cs_activity_my_storage
    }


    /**
     * Building the title bar here also creates tabSegment, which initView needs.
     */
    override fun onInitData() {
        setupTitleBar()
    }

    override fun initView() {
        // The limit equals the page count (3), so every list page stays alive while the user
        // switches tabs.
        viewPager.offscreenPageLimit = tabs.size
        // Swiping is turned off, so pages change only through the tab segment.
        viewPager.setNoScroll(true)
        tabSegment?.setupWithViewPager(viewPager, false)
        // The adapter holds the same fragments list that is filled below, which is why
        // notifyDataSetChanged is called after the loop.
        val fragmentAdapter = CouponPagerAdapter(
            this.supportFragmentManager,
            fragments
        )
        viewPager.adapter = fragmentAdapter
        fragments.clear()
        // Pages are built in titleResIds order, matching tabs; every title needs a branch here,
        // because a title that falls through to continue still gets a tab at 114 but no page.
        for (resId in titleResIds) {
            val pageCode = when (resId) {
                R.string.m_cs_cloud_g_code -> 39
                R.string.text_my_downloads -> 46
                R.string.text_my_uploads -> 44
                else -> {
                    continue
                }
            }
            // Each page is the same fragment type and differs only in the "pageCode" argument.
            val fragment = GCodeListFragment.newInstance()
            fragment.arguments = Bundle().apply {
                putInt("pageCode", pageCode)
            }
            fragments.add(fragment)
        }
        fragmentAdapter.notifyDataSetChanged()
        titleResIds.forEach {
            tabSegment?.addTab(QMUISmoothTagSegment.Tab(resources.getString(it)))
        }
        tabSegment?.notifyDataChanged()
        // This runs last so that the tabs to select already exist.
        selectTabFromBundle(intent.extras)
    }


    private fun setupTitleBar() {
        this.initTitleBar()
        this.getTitleBar()?.let { titleBar ->
            titleBar.setBackgroundColor(R.color.white)
            titleBar.leftBackIv.setImageResource(R.mipmap.icon_back_black)
            // The back icon simply closes the activity.
            ViewClickUtils.setOnClick(titleBar.leftBackIv, onClick = {
                finish()
            })
            // 添加按钮右边添加
            val ivConfirm: ImageView = titleBar.rightBtnIv
            ivConfirm.visibility = View.VISIBLE
            ivConfirm.setImageResource(R.mipmap.icon_black_add)

            // 添加按钮点击事件
            ViewClickUtils.setOnClick(titleBar.rightBtnIv, onClick = { view ->
                if (LoginManager.checkLogin(this, 3)) {
                    AddGCodeActivity.start(this, 1, 1123)
                }
            })

            //设置标题栏中间的容器
            val mTabView: ViewGroup = titleBar.contentLayout
            mTabView.visibility = View.VISIBLE
            // createTabSegment also assigns tabSegment as a side effect; the returned view is
            // added to the title bar's centre container.
            val view = createTabSegment(mTabView)
            if (view != null) {
                mTabView.setBackgroundResource(R.color.transparent)
                mTabView.addView(view)
            }
        }
    }



    /**
     * 从Bundle加载选择Tab 位置
     */
    private fun selectTabFromBundle(bundle: Bundle?) {
        // The extra holds a TAB value, not a position: an extra of 3 gives position 2 (downloads),
        // while a missing extra or a null bundle uses CLOUD's value 1, giving position 0.
        tabIndex = getTabPosition(
            bundle?.getInt(
                "tabIndex",
                getDefaultTabValue()
            ) ?: getDefaultTabValue()
        )
        tabSegment?.selectTab(tabIndex)
    }

    /**
     * 创建顶部tabs
     */
    private fun createTabSegment(mTabView: View): View? {
        // The segment is constrained to both edges of the container with 50dp side margins, and
        // constrainedWidth keeps a wrap-content width from overflowing those bounds.
        val ctx: Context = this
        val qmuiSmoothTagSegment = QMUISmoothTagSegment(ctx)
        val layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        layoutParams.setMargins(DensityUtils.dp(50f), 0, DensityUtils.dp(50f), 0)
        layoutParams.constrainedWidth = true
        layoutParams.startToStart = mTabView.id
        layoutParams.endToEnd = mTabView.id
        qmuiSmoothTagSegment.setBackgroundResource(R.color.transparent)
        qmuiSmoothTagSegment.setHasIndicator(true)
        qmuiSmoothTagSegment.setMode(0)
        qmuiSmoothTagSegment.setLayoutParams(layoutParams)
        // Tablets get wider spacing between tabs.
        if (ScreenUtils.isPad(ctx)) {
            qmuiSmoothTagSegment.setItemSpaceInScrollMode(DensityUtils.dp(28f))
        }
        qmuiSmoothTagSegment.setIndicatorBottomOffset(DensityUtils.dp(12f))
        qmuiSmoothTagSegment.setIndicatorDrawable(ContextCompat.getDrawable(ctx, R.drawable.bg_indicator_fliter))
        qmuiSmoothTagSegment.setHasIndicator(true)
        qmuiSmoothTagSegment.setTabTextSize(DensityUtils.dp(16f))
        qmuiSmoothTagSegment.setDefaultNormalColor(ContextCompat.getColor(ctx, R.color.textEmptyColor))
        qmuiSmoothTagSegment.setDefaultSelectedColor(ContextCompat.getColor(ctx, R.color.textNormalColor))
        qmuiSmoothTagSegment.setTypefaceProvider(TypefaceProvider())
        // The listener only records the selected index, which currentTabValue reads later.
        qmuiSmoothTagSegment.addOnTabSelectedListener(object: QMUISmoothTagSegment.OnTabSelectedListener {
            override fun onTabSelected(i: Int) {
                tabIndex = i
            }

            override fun onTabUnselected(i: Int) {
            }

            override fun onTabReselected(i: Int) {
            }

            override fun onDoubleTap(i: Int) {
            }
        })
        // Stored so initView and selectTabFromBundle can reach the segment.
        tabSegment = qmuiSmoothTagSegment
        return qmuiSmoothTagSegment
    }

    /**
     * 获取当前选中按钮的value
     */
    private val currentTabValue: Int
        get() = if (tabIndex >= 0 && tabIndex < tabs.size) {
            // Maps the index back to a TAB value; an out-of-range index reports CLOUD.
            tabs[tabIndex].v
        } else {
            getDefaultTabValue()
        }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After a successful add, the uploads tab is selected unless it is already showing.
        if(requestCode == 1123 && resultCode == Activity.RESULT_OK) {
            // 选中上传页卡
            if (currentTabValue != TAB.UPLOAD.v) {
                tabIndex = getTabPosition(TAB.UPLOAD.v)
                tabSegment?.selectTab(tabIndex)
                tabSegment?.notifyDataChanged()
            }
        }
    }

    companion object {

        /**
         * 默认选中的tab值
         */
        @JvmStatic
        fun getDefaultTabValue(): Int {
            // CLOUD's value 1 is used whenever no tab value is given or the index is out of range.
            return TAB.CLOUD.v
        }
    }

}
