/*
 * Hosts two web-page tabs inside a non-swipeable pager, with the tab strip placed in the title
 * bar. initView must call initHeader first, because the pager binding, tab adding and selection
 * all go through tagSegment with safe calls and do nothing while it is null. Each selection is
 * stored in selectedIndex and reported to the event tracker. One activity result is forwarded to
 * the first tab's web page presenter.
 */
package com.rentetia.sdprinter.module.user

import android.content.Intent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.rentetia.baselibrary.base.BaseConfigActivity
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.weight.QMUISmoothTagSegment
import com.rentetia.m.h5.normal.H5Fragment
import com.rentetia.sdprinter.R
import com.didi.drouter.annotation.Router
import unnamed.DensityUtils
import unnamed.CouponPagerAdapter
import unnamed.MyOrderBinding
import unnamed.PrivacyUrlConfigHolder
import unnamed.EventTracker
import unnamed.clicks

@Router(path = "/user/order")
class MyOrderActivity : BaseConfigActivity() {

    private lateinit var mDataBind: MyOrderBinding
    private var tagSegment: QMUISmoothTagSegment? = null
    private var selectedIndex = 0
    /**
     * The order of these ids is the tab order: initView gives index 0 the page from
     * getIntegralOrderUrl and every other index the page from getSdkOrderUrl.
     */
    private val titleResIds: ArrayList<Int> = arrayListOf<Int>(
        R.string.user_integral_order, R.string.user_sdk_order
    )
    /**
     * Passed to CouponPagerAdapter while still empty and filled afterwards, which is why initView
     * calls notifyDataSetChanged once the pages are added.
     */
    private val fragments = ArrayList<BaseFragment>()

    private fun createTagSegment(headerLayout: View): View {
        return QMUISmoothTagSegment(this).apply {

            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
            ).apply {
                // The 50dp margins on both sides, with constrainedWidth on a wrap_content width,
                // keep the strip inside the header; on a 360dp header it can be at most 260dp
                // wide.
                val offset = DensityUtils.dp2px(50f)
                setMargins(offset, 0, offset, 0)
                constrainedWidth = true
                startToStart = headerLayout.id
                endToEnd = headerLayout.id
            }

            setBackgroundResource(R.color.white_ffffffff)
            setHasIndicator(true)
            mode = 0
            setItemSpaceInScrollMode(DensityUtils.dp2px(60f))

            setIndicatorBottomOffset(DensityUtils.dp2px(12f))
            setIndicatorDrawable(ContextCompat.getDrawable(this@MyOrderActivity, R.drawable.tag_segment_indicator))
            setHasIndicator(true)

            setTabTextSize(DensityUtils.dp2px(16f))
            setDefaultNormalColor(ContextCompat.getColor(this@MyOrderActivity, R.color.user_text_999999))
            setDefaultSelectedColor(ContextCompat.getColor(this@MyOrderActivity, R.color.white_text_ffffff))
            setTypefaceProvider(TabTypefaceProvider())
            addOnTabSelectedListener(object : QMUISmoothTagSegment.OnTabSelectedListener {

                override fun onTabSelected(index: Int) {
                    // selectedIndex is what initView later passes to selectTab; indexes other than
                    // 0 and 1 are stored but not tracked.
                    this@MyOrderActivity.selectedIndex = index
                    when(index) {
                        0 -> EventTracker.provide().trackTabClick("1")
                        1 -> EventTracker.provide().trackTabClick("16")
                    }
                }

                override fun onTabUnselected(index: Int) {  }

                override fun onTabReselected(index: Int) { }

                override fun onDoubleTap(index: Int) { }
            })
            // Stored so initView can bind the pager and add tabs; until initHeader runs, this
            // field is null.
            tagSegment = this
        }
    }

    private fun initHeader() {
        initTitleBar()
        getTitleBar()?.apply {
            leftBackIv.setImageResource(2131689537)
            leftBackIv.clicks {
                finish()
                // The tracking call still runs after finish, since finish only schedules the
                // activity to close.
                EventTracker.provide().trackBackClick("3")
            }
            contentLayout.visibility = View.VISIBLE
            setLineVisible(true)
            val segment = createTagSegment(contentLayout)
            if (null != segment) {
                contentLayout.setBackgroundResource(R.color.white_ffffffff)
                contentLayout.addView(segment)
            }
        }
    }

    override fun setupContentView() {
        mDataBind = MyOrderBinding.inflate(layoutInflater)
        setContentView(mDataBind.root)
    }

    override fun getLayoutId(): Int = 0

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only this request and result code pair is handled. The recordStr extra, or an empty
        // string when the intent or extra is missing, goes to the first page's presenter if that
        // page is an H5Fragment with one.
        if (requestCode == 1000 && resultCode == 9002) {
            (fragments.firstOrNull() as? H5Fragment)?.let { fragment ->
                fragment.getPresenter()?.also { bridge ->
                    val recordStr = data?.getStringExtra("recordStr") ?: ""
                    bridge.setRecordData2(recordStr)
                }
            }
        };
    }

    override fun initView() {
        initHeader()
        // With two titles the limit is 2, so neither page is destroyed when the other is shown.
        mDataBind.viewPager.offscreenPageLimit = titleResIds.size
        // 禁用加载界面滑动
        mDataBind.viewPager.setNoScroll(true)
        tagSegment?.setupWithViewPager(mDataBind.viewPager, false)
        val fragmentAdapter = CouponPagerAdapter(supportFragmentManager, fragments)
        mDataBind.viewPager.adapter = fragmentAdapter
        // 添加Fragment
        fragments.clear()
        titleResIds.forEachIndexed { index, id ->
            if (0 == index) {
                fragments.add(H5Fragment.newInstance("", PrivacyUrlConfigHolder.getIntegralOrderUrl()))
            } else {
                fragments.add(H5Fragment.newInstance("", PrivacyUrlConfigHolder.getSdkOrderUrl()))
            }
            tagSegment?.addTab(QMUISmoothTagSegment.Tab(resources.getString(id)))
        }
        
        // The adapter and tab strip are notified after filling, because the pages and tabs were
        // added after both were bound.
        fragmentAdapter.notifyDataSetChanged()
        tagSegment?.notifyDataChanged()
        // 设置当前选中项
        tagSegment?.selectTab(selectedIndex)
    }
}
