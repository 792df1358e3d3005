/*
 * Shows a post preview as two pager pages, a list preview and a detail preview, both built from
 * the same EditPostInfoBean, under a row of custom text tabs and a title bar. Neither the close
 * icon nor the publish button acts here: each posts a Bundle to the host BaseActivity's fragments,
 * with "ke_pre" set to "back" or "send". onLazyLoad relies on onViewReady having already read the
 * "data" argument into postInfo and linked the tabs to the pager. Tab highlighting works by
 * setting isSelected on the views kept in tabViews.
 */
package com.rentetia.m.group.module.publish.preview

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.rentetia.baselibrary.BaseCameraPermissionFragment
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.weight.QMUISmoothTagSegment
import com.rentetia.m.group.R
import com.rentetia.m.group.model.EditPostInfoBean
import kotlin.jvm.JvmStatic
import unnamed.DensityUtils
import unnamed.FastClickUtils
import unnamed.CouponPagerAdapter
import unnamed.PreviewBinding
import unnamed.clickWithTrigger

class PostPreViewFragment : BaseCameraPermissionFragment() {
    enum class TAB(val v: Int, val tag: String) {
        UPLOAD(1, "list"), COLLECTION(2, "detail"),
    }

    /**
     * Child pages, filled by onLazyLoad in tabs order: index 0 is the list preview and index 1 is
     * the detail preview.
     */
    private val fragments: ArrayList<BaseFragment> = arrayListOf()
    private val tabs: ArrayList<TAB> = arrayListOf(
        TAB.UPLOAD, TAB.COLLECTION
    )

    private var postInfo: EditPostInfoBean? = null

    /**
     * Inflated on first access; createContentView returns its root, so the screen's views come
     * from this binding.
     */
    private val binding by lazy {
        createBinding()
    }

    private fun createBinding() = PreviewBinding.inflate(layoutInflater)

    /**
     * Parallel to tabs, so the title at index i labels page i.
     */
    private val tabTitleIds: ArrayList<Int> = arrayListOf(
        R.string.m_group_text_review_list, R.string.m_group_text_review_detail
    )
    /**
     * Views from createTabItem, appended in creation order so that their index matches the index
     * passed to onTabSelected.
     */
    private val tabViews: ArrayList<AppCompatTextView> = arrayListOf()

    /**
     * 选中的索引
     */
    private var selectedIndex = 0
    private fun initTabSegment() {
        binding.viewPager.setNoScroll(false)
        binding.tabSegment.setupWithViewPager(binding.viewPager, false)
        binding.tabSegment.setHasIndicator(false)
        binding.tabSegment.setMode(0)

        binding.tabSegment.addOnTabSelectedListener(object : QMUISmoothTagSegment.OnTabSelectedListener {

            override fun onTabSelected(index: Int) {
                selectedIndex = index
                // This lambda's index is the view's position, not the selected one. For example,
                // selecting 1 sets tabViews[1].isSelected to true and tabViews[0].isSelected to
                // false.
                tabViews.forEachIndexed { index, appCompatTextView ->
                    appCompatTextView.isSelected = index == selectedIndex
                }
            }

            override fun onTabUnselected(index: Int) {}

            override fun onTabReselected(index: Int) {}

            override fun onDoubleTap(index: Int) {}
        })
    }

    private fun initTopBar() {
        initTitleBar()
        getTitleBarHelper()?.apply {
            setLineVisible(true)
            setLeftIcon(com.rentetia.ui.R.mipmap.ic_close_black) {
                onBackPressed()
            }

            setTitle(com.zhihu.matisse.R.string.button_preview)
            rightBtnText.apply {
                setText(com.rentetia.baselibrary.R.string.text_publish)
                setTextColor(
                    ContextCompat.getColorStateList(
                        this.context, com.rentetia.ui.R.color.text_primary_white_enable_color
                    )
                )
                setBackgroundResource(com.rentetia.ui.R.drawable.bg_selector_btn)
                textSize = 13f
                visibility = View.VISIBLE

                // Sizes are dp converted to pixels: 29 dp high with a 15 dp right margin. The cast
                // requires the button's parent to supply margin params.
                val params = this.layoutParams as ViewGroup.MarginLayoutParams
                params.height = DensityUtils.dp2px(29f)
                params.rightMargin = DensityUtils.dp2px(15f)
                // Taps are dropped when FastClickUtils reports a fast click, on top of the 1000L
                // interval given to clickWithTrigger.
                clickWithTrigger(1000L) {
                    if (!FastClickUtils.isNotFastClick()) {
                        return@clickWithTrigger
                    }

                    (requireActivity() as BaseActivity).postBundleToFragments(Bundle().apply {
                        putString("ke_pre", "send") // 发布
                    })
                }
            }
        }
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        binding.viewPager.offscreenPageLimit = fragments.size
        val pagerAdapter = CouponPagerAdapter(childFragmentManager, fragments)
        binding.viewPager.setAdapter(pagerAdapter)
        // Clearing before refilling keeps a repeated call from adding duplicate pages. The adapter
        // is notified only after both pages are added.
        fragments.clear()
        tabs.forEach { tab ->
            when (tab) {
                TAB.UPLOAD -> fragments.add(PostListPreViewFragment.newInstance(postInfo))
                TAB.COLLECTION -> fragments.add(PostDetailPreViewFragment.newInstance(postInfo))
            }
        }
        pagerAdapter.notifyDataSetChanged()
        // Tabs are added in tabTitleIds order, so createTabItem stores their views in tabViews in
        // that same order.
        tabTitleIds.forEachIndexed { index, stringId ->
            binding.tabSegment.addTab(createTabItem(index, stringId))
        }
        binding.tabSegment.notifyDataChanged()
    }

    /**
     * Returns a tab with empty text whose visible label is a 26 dp high, single-line TextView. The
     * label ends in an ellipsis, has 19 dp of padding on each side and is centered in a
     * RelativeLayout parent.
     */
    fun createTabItem(index: Int, nameId: Int): QMUISmoothTagSegment.Tab {
        val tabItem = QMUISmoothTagSegment.Tab("")
        val tabView = AppCompatTextView(requireActivity())
        tabView.setTextColor(
            ContextCompat.getColorStateList(
                requireActivity(), R.color.m_group_preview_tab_item_text
            )
        )
        tabView.setBackgroundResource(R.drawable.m_group_preview_tab_item)
        tabView.height = DensityUtils.dp2px(26f)
        tabView.textSize = 13f
        tabView.text = getString(nameId)
        val padding = DensityUtils.dp2px(19f)
        tabView.setPadding(padding, 0, padding, 0)
        tabView.includeFontPadding = false
        tabView.maxLines = 1
        tabView.ellipsize = TextUtils.TruncateAt.END
        tabView.gravity = Gravity.CENTER
        tabItem.setGravity(Gravity.CENTER)

        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        params.addRule(RelativeLayout.CENTER_IN_PARENT)
        tabView.layoutParams = params
        tabViews.add(tabView)
        tabItem.setCustomView(tabView)
        return tabItem
    }

    override fun onViewReady(view: View) {
        initTopBar()
        arguments?.apply {
            // Only a non-null argument is cast, so postInfo stays null when newInstance was given
            // null, and both pages then receive null.
            if (getSerializable("data") != null) {
                postInfo = getSerializable("data") as EditPostInfoBean
            }
        }

        initTabSegment()
    }

    override fun getLayoutId(): Int {
        return R.layout.m_group_activity_preview
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return binding.root
    }

    companion object {
        @JvmStatic
        fun newInstance(postInfo: EditPostInfoBean?): PostPreViewFragment {
            val fragment = PostPreViewFragment()
            val args = Bundle()
            args.putSerializable("data", postInfo)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Back is handed to the host as "ke_pre" = "back" rather than closing this fragment; the title
     * bar's close icon also routes here.
     */
    override fun onBackPressed() {
        (requireActivity() as BaseActivity).postBundleToFragments(Bundle().apply {
            putString("ke_pre", "back")
        })
    }
}
