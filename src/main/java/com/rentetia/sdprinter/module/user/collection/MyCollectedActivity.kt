/*
 * Shows the user's collected items as two pages, models and posts, in a ViewPager driven by a tab
 * segment whose tab titles are added by hand. The two parallel lists tabTitleResIds and tabIndexes
 * fix the page order, so title i labels fragment i. Fragments are reused from the FragmentManager
 * by tag when one is already registered, otherwise built by a factory. The starting page comes
 * from the "subTabIndex" intent extra, matched against CollectedTabIndex.index and turned into a
 * pager position, falling back to the first page.
 */
package com.rentetia.sdprinter.module.user.collection

import android.graphics.Typeface
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.baselibrary.weight.QMUISmoothTagSegment
import com.rentetia.sdprinter.R
import com.rentetia.baselibrary.base.BaseFragment
import unnamed.CouponPagerAdapter
import unnamed.DensityUtils
import unnamed.ModelFragmentFactory
import unnamed.PostFragmentFactory
import androidx.core.content.ContextCompat

/**
 * 我收藏的
 */
class MyCollectedActivity : BaseActivity() {

  private val fragments = ArrayList<BaseFragment>()
  /**
   * Must stay in the same order and size as tabIndexes, because titles and fragments are paired by
   * position.
   */
  private val tabTitleResIds = arrayListOf(
    R.string.title_model_group,
    R.string.text_contents
  )
  private val tabIndexes = arrayListOf(
    CollectedTabIndex.TAB_MODEL,
    CollectedTabIndex.TAB_POST
  )
  /**
   * Pager position of the selected tab, set both by the tab listener and by selectTab.
   */
  private var currentTab = 0

  override fun getLayoutId(): Int = R.layout.activity_my_collected

  override fun initView() {
    // initTitleBar runs first so getTitleBar has a bar to return; the !! below throws if it still
    // returns null.
    this.initTitleBar()
    val titleBar = this.getTitleBar()
    titleBar!!.leftBackIv.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View) {
        this@MyCollectedActivity.finish()
      }
    })
    titleBar.titleText.setText(R.string.m_msg_title_favorite)

    setupTabSegment()
    setupViewPager()
  }

  private fun setupTabSegment() {
    // Tabs are not taken from the adapter here; they are added one by one in setupViewPager.
    this.findViewById<QMUISmoothTagSegment>(
      R.id.tabCollectedSegment
    ).setupWithViewPager(this.findViewById<ViewPager>(R.id.viewPager), false)
    this.findViewById<QMUISmoothTagSegment>(
      R.id.tabCollectedSegment
    ).setIndicatorExtraWidth(DensityUtils.dpToPx(20.0f))
    this.findViewById<QMUISmoothTagSegment>(
      R.id.tabCollectedSegment
    ).setHasIndicator(true)
    this.findViewById<QMUISmoothTagSegment>(
      R.id.tabCollectedSegment
    ).setTabTextSize(DensityUtils.dpToPx(16.0f))
    this.findViewById<QMUISmoothTagSegment>(
      R.id.tabCollectedSegment
    ).setIndicatorDrawable(
      ContextCompat.getDrawable(
        this.findViewById<QMUISmoothTagSegment>(
          R.id.tabCollectedSegment
        ).getContext()!!, R.drawable.bg_indicator
      )
    )
    this.findViewById<QMUISmoothTagSegment>(
      R.id.tabCollectedSegment
    ).setDefaultNormalColor(
      ContextCompat.getColor(
        this.findViewById<QMUISmoothTagSegment>(
          R.id.tabCollectedSegment
        ).getContext()!!, R.color.textEmptyColor
      )
    )
    this.findViewById<QMUISmoothTagSegment>(
      R.id.tabCollectedSegment
    ).setDefaultSelectedColor(
      ContextCompat.getColor(
        this.findViewById<QMUISmoothTagSegment>(
          R.id.tabCollectedSegment
        ).getContext()!!, R.color.textNormalColor
      )
    )
    // Unselected tabs are drawn bold and the selected one is not, using the default typeface.
    this.findViewById<QMUISmoothTagSegment>(
      R.id.tabCollectedSegment
    ).setTypefaceProvider(CollectedTypefaceProvider())
    this.findViewById<QMUISmoothTagSegment>(
      R.id.tabCollectedSegment
    ).addOnTabSelectedListener(object : QMUISmoothTagSegment.OnTabSelectedListener {
      override fun onTabSelected(index: Int) {
        this@MyCollectedActivity.currentTab = index
      }

      override fun onTabUnselected(index: Int) {
      }

      override fun onTabReselected(index: Int) {
      }

      override fun onDoubleTap(index: Int) {
      }
    })
  }

  private fun setupViewPager() {
    // The adapter is attached before the fragment list is filled, so notifyDataSetChanged is
    // called once the fragments are in place.
    val adapter = CouponPagerAdapter(this.getSupportFragmentManager(), this.fragments)
    this.findViewById<ViewPager>(R.id.viewPager).setAdapter(adapter)
    this.fragments.clear()
    for (index in this.tabIndexes) {
      // Identity comparison is enough because each enum constant is a single instance.
      if (index === CollectedTabIndex.TAB_MODEL) {
        this.fragments.add(this.getModelFragment(CollectedTabIndex.TAB_MODEL.tag))
      } else if (index === CollectedTabIndex.TAB_POST) {
        this.fragments.add(this.getPostFragment(CollectedTabIndex.TAB_POST.tag))
      }
    }
    adapter.notifyDataSetChanged()

    for (resId in this.tabTitleResIds) {
      // One tab per title resource, in list order, matching the fragment added at the same
      // position.
      val builder = QMUISmoothTagSegment.Tab(this.getResources().getString(resId) as CharSequence)
      this.findViewById<QMUISmoothTagSegment>(
        R.id.tabCollectedSegment
      ).addTab(builder)
    }
    this.findViewById<QMUISmoothTagSegment>(
      R.id.tabCollectedSegment
    ).notifyDataChanged()

    val intent = this.getIntent()
    // A missing intent or missing extra both yield defaultIndex, the model page.
    val subTabIndex = intent?.getIntExtra("subTabIndex", defaultIndex) ?: defaultIndex
    this.selectTab(subTabIndex)
  }

  private fun selectTab(index: Int) {
    // Converts the external index to a pager position before selecting, for example subTabIndex 1
    // becomes position 1 (TAB_POST).
    this.currentTab = this.indexOfTab(index)
    this.findViewById<QMUISmoothTagSegment>(
      R.id.tabCollectedSegment
    ).selectTab(this.currentTab)
  }

  /**
   * Linear search over tabIndexes returning the position whose index matches; an unknown value
   * such as 5 returns 0, the first page.
   */
  private fun indexOfTab(index: Int): Int {
    var order = 0
    for (tabIndex in this.tabIndexes) {
      if (tabIndex.index == index) {
        return order
      }
      ++order
    }
    return 0
  }

  private fun getPostFragment(tag: String): BaseFragment {
    // Reuses a fragment already registered under the tag, otherwise creates a new one; the cast
    // throws if the found fragment is not a BaseFragment.
    var f = this.getSupportFragmentManager().findFragmentByTag(tag)
    if (f == null) {
      f = PostFragmentFactory.createFragment(this)
    }
    return f as BaseFragment
  }

  private fun getModelFragment(tag: String): BaseFragment {
    var f = this.getSupportFragmentManager().findFragmentByTag(tag)
    if (f == null) {
      f = ModelFragmentFactory.createFragment(this)
    }
    return f as BaseFragment
  }

  /**
   * index is the value read from the intent extra and tag is the FragmentManager lookup key.
   */
  enum class CollectedTabIndex private constructor(val index: Int, val tag: String) {

    TAB_MODEL(
      0,
      "tag_model"
    ),
    TAB_POST(
      1,
      "tag_post"
    );

  }

  private class CollectedTypefaceProvider : QMUISmoothTagSegment.TypefaceProvider {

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

  companion object {

    @JvmStatic
    val defaultIndex: Int
      get() = CollectedTabIndex.TAB_MODEL.index
  }
}
