/*
 * Shows the download center as two pages, models and slices, in a NoScrollViewPager that cannot be
 * swiped and changes only through the tab segment. initView styles the segment and binds it to the
 * pager. onInitData builds the tab data as ClassInfoBean entries and a parallel list of two
 * fragments, hands both to DownloadPagerAdapter, and then adds one tab per entry. The adapter
 * counts pages from the tab data and takes each page from the fragment list by position, so the
 * two lists must line up.
 */
package com.rentetia.sdprinter.module.user.download

import android.graphics.Typeface
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.baselibrary.model.bean.ClassInfoBean
import com.rentetia.baselibrary.weight.NoScrollViewPager
import com.rentetia.baselibrary.weight.QMUISmoothTagSegment
import com.rentetia.sdprinter.R
import unnamed.DensityUtils
import unnamed.ModelDownloadTabs
import unnamed.PostDownloadTabs
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentPagerAdapter

/**
 * 下载中心
 */
class MineDownLoadActivity : BaseActivity() {

  private var fragments: ArrayList<Fragment> = arrayListOf()
  private var currentTab: Int = 0

  /**
   * Assigned only in onInitData; reading it earlier throws UninitializedPropertyAccessException.
   */
  lateinit var adapter: DownloadPagerAdapter

  override fun getLayoutId(): Int {
    return R.layout.activity_my_download
  }

  override fun initView() {

    this.initTitleBar()

    // The safe call leaves the title unset when there is no title bar.
    this.getTitleBar()?.setTitle(R.string.text_my_download)

    setupTabSegment()

  }

  override fun onInitData() {
    val dataList:ArrayList<ClassInfoBean> = arrayListOf()

    // Ids and titles are paired by position with the fragments added below: entry 0 goes with the
    // model fragment and entry 1 with the post fragment.
    dataList.add(ClassInfoBean("1", getString(R.string.title_model_group)))
    dataList.add(ClassInfoBean("2", getString(R.string.m_model_text_slice)))

    fragments.add(ModelDownloadTabs.createFragment())
    fragments.add(PostDownloadTabs.createFragment())

    adapter = DownloadPagerAdapter(this@MineDownLoadActivity.getSupportFragmentManager(), dataList, fragments)
    this.findViewById<NoScrollViewPager>(
      R.id.viewPager
    ).setAdapter(adapter)
    // Disables swiping, so page changes come only from tab selection.
    this.findViewById<NoScrollViewPager>(
      R.id.viewPager
    ).setNoScroll(true)
    adapter.notifyDataSetChanged()

    // The limit equals the number of pages (2), so neither page is destroyed when the other is
    // shown.
    this.findViewById<NoScrollViewPager>(
      R.id.viewPager
    ).setOffscreenPageLimit(dataList.size)
    // The segment is reset before the tabs are added, and one tab is then added per bean in
    // dataList order.
    this.findViewById<QMUISmoothTagSegment>(
      R.id.tabSegment
    ).reset()

    for (bean in dataList) {
      val builder = QMUISmoothTagSegment.Tab(
        bean.name as CharSequence
      )
      this.findViewById<QMUISmoothTagSegment>(
        R.id.tabSegment
      ).addTab(builder)
    }

    this.findViewById<QMUISmoothTagSegment>(
      R.id.tabSegment
    ).notifyDataChanged()
  }

  private fun setupTabSegment() {
    // Binds the segment to the same pager that onInitData fills, so selecting a tab changes the
    // page.
    this.findViewById<QMUISmoothTagSegment>(
      R.id.tabSegment
    ).setupWithViewPager(this.findViewById<NoScrollViewPager>(R.id.viewPager), false)
    this.findViewById<QMUISmoothTagSegment>(
      R.id.tabSegment
    ).setHasIndicator(true)
    this.findViewById<QMUISmoothTagSegment>(
      R.id.tabSegment
    ).setIndicatorExtraWidth(DensityUtils.dpToPx(20.0f))
    this.findViewById<QMUISmoothTagSegment>(
      R.id.tabSegment
    ).setIndicatorDrawable(
      ContextCompat.getDrawable(
        this.findViewById<QMUISmoothTagSegment>(
          R.id.tabSegment
        ).getContext(), R.drawable.bg_indicator
      )
    )
    this.findViewById<QMUISmoothTagSegment>(
      R.id.tabSegment
    ).setMode(1)

    val hSpace = DensityUtils.dpToPx(15.0f)
    this.findViewById<QMUISmoothTagSegment>(
      R.id.tabSegment
    ).setTabTextSize(DensityUtils.dpToPx(16.0f))
    // Padding is 5dp on the left and 15dp on the right, with none at the top or bottom.
    this.findViewById<QMUISmoothTagSegment>(
      R.id.tabSegment
    ).setPadding(DensityUtils.dpToPx(5.0f), 0, hSpace, 0)

    this.findViewById<QMUISmoothTagSegment>(
      R.id.tabSegment
    ).setDefaultNormalColor(
      ContextCompat.getColor(
        this.findViewById<QMUISmoothTagSegment>(
          R.id.tabSegment
        ).getContext()!!, R.color.textEmptyColor
      )
    )
    this.findViewById<QMUISmoothTagSegment>(
      R.id.tabSegment
    ).setDefaultSelectedColor(
      ContextCompat.getColor(
        this.findViewById<QMUISmoothTagSegment>(
          R.id.tabSegment
        ).getContext()!!, R.color.textNormalColor
      )
    )
    this.findViewById<QMUISmoothTagSegment>(
      R.id.tabSegment
    ).addOnTabSelectedListener(object : QMUISmoothTagSegment.OnTabSelectedListener {
      override fun onTabSelected(index: Int) {
        // Tracks the selected pager position; nothing is done on unselect, reselect or double tap.
        this@MineDownLoadActivity.currentTab = index
      }

      override fun onTabUnselected(index: Int) {
      }

      override fun onTabReselected(index: Int) {
      }

      override fun onDoubleTap(index: Int) {
      }
    })
    this.findViewById<QMUISmoothTagSegment>(
      R.id.tabSegment
    ).setTypefaceProvider(DownloadTypefaceProvider())
  }

  /**
   * Unselected tabs are bold and the selected one is not; a null typeface keeps the default font.
   */
  private class DownloadTypefaceProvider : QMUISmoothTagSegment.TypefaceProvider {

    override fun isSelectedTabBold(): Boolean {
      return false
    }

    override fun isNormalTabBold(): Boolean {
      return true
    }

    override fun getTypeface(): Typeface? {
      return null
    }

  }

  /**
   * The page count comes from categoryList, so fragmentList must have at least that many entries
   * or getItem throws IndexOutOfBoundsException.
   */
  class DownloadPagerAdapter(fragmentManager: FragmentManager, private val categoryList: List<ClassInfoBean>, private val fragmentList: ArrayList<Fragment>) : FragmentPagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment {
      return fragmentList[position]
    }

    override fun getCount(): Int {
      return categoryList.size
    }

  }
}
