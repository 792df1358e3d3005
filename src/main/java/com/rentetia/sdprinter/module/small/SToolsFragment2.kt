/*
 * Shows a small-tools screen: a horizontal carousel of tool cards on top, a two-page pager of tool
 * lists below, and a title-bar action that routes to another page. onViewReady maps the fromType
 * argument to sourceType, then builds the carousel and the pager. The pager's child fragments
 * receive that sourceType, so the mapping has to come first. The carousel adapter reads the view
 * model's tools list and reports a huge item count, folding positions back onto the real items
 * with modulo. onLazyLoad requests the tools, appends the results, moves the carousel deep into
 * its range and attaches a snap helper; card taps pass a throttle and are routed by link type.
 */
package com.rentetia.sdprinter.module.small

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.base.DataBindBaseViewHolder
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.baselibrary.model.bean.SmallToolsBean
import com.rentetia.sdprinter.R
import com.didi.drouter.annotation.Router
import org.json.JSONObject
import unnamed.AnalyticsTracker
import unnamed.CarouselSnapHelper
import unnamed.CouponPagerAdapter
import unnamed.DensityUtils2
import unnamed.JumpRouter
import unnamed.LazyClickListener
import unnamed.RouteNavigator
import unnamed.ScreenUtils2
import com.didi.drouter.api.DRouter
import unnamed.SmallToolsViewModel
import unnamed.Throttle
import unnamed.ToolItemBinding
import unnamed.ToolsFragmentBinding

@Router(path = "/mine/tools")
class SToolsFragment2: BaseFragment() {

  companion object {
    @JvmStatic
    fun createInstance() = SToolsFragment2()
  }

  /**
   * Lateinit: assigned in createContentView, so that must run before onViewReady or onLazyLoad
   * touch any view.
   */
  lateinit var binding: ToolsFragmentBinding
  /**
   * Card width in pixels, set in setupRecyclerView and reused by each bound card and by the snap
   * helper.
   */
  var itemWidth = 0
  var itemSpacing = 0
  private val viewModel by viewModels<SmallToolsViewModel>()

  var sourceType = "5" //来源，由 fromType 参数决定，默认 5

  override fun onViewReady(view: View) {
    super.onViewReady(view)
    (activity as? BaseActivity)?.let { titleHost ->
      titleHost.getTitleBar()?.setRightText(R.string.common_open_home) { view ->
        AnalyticsTracker.getInstance().trackCreativeTools(sourceType, null, "6")
        // Opens the works page with an empty parameter object, serialized as "{}".
        val data = Bundle().apply {
          putString("pagePath", "/model/works")
          putString("pageParams", JSONObject(hashMapOf<String, Any>()).toString())
        }
        val request = DRouter.build("/main/crealityCloud")
          .putExtras(data)
        RouteNavigator.route(requireActivity(), request, -1, true)
      }
      titleHost.getTitleBar()?.rightBtnText?.apply {
        this.setTextColor(ContextCompat.getColor(this@SToolsFragment2.requireContext(), R.color.Slate_500))
      }
    }
    // Any fromType outside the four known values, including a missing argument, falls back to "5".
    sourceType = when (arguments?.get("fromType") ?: "") {
      "head" -> "1"
      "2" -> "2"
      "pull" -> "3"
      "SystemMsg" -> "4"
      else -> "5"
    }
    setupRecyclerView()
    setupViewPager()
  }


  private fun setupRecyclerView() {
    binding.toolsList.let {
      it.itemAnimator = null
      // Each card spans two thirds of the screen, e.g. 1080 px wide gives 720 px.
      itemWidth = (ScreenUtils2.getScreenWidth() / 1.5).toInt()
      itemSpacing = DensityUtils2.dp2px(12f)
      it.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
      it.addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
          outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
        ) {
          super.getItemOffsets(outRect, view, parent, state)
          // Only a left gap is added, so every card, the first included, sits 12 dp right of its
          // neighbour.
          outRect.set(itemSpacing, 0, 0, 0)
        }
      })
      val adapter =
        object : BaseQuickAdapter<SmallToolsBean, DataBindBaseViewHolder>(
          R.layout.tool_item, viewModel.tools
        ) {
          override fun convert(
            helper: DataBindBaseViewHolder, item: SmallToolsBean
          ) {
            val binding = helper.binding as? ToolItemBinding
            binding?.setBean(item)
            (helper.itemView.layoutParams as ViewGroup.MarginLayoutParams).width = itemWidth
            helper.addOnClickListener(R.id.toolItemCl)
            binding?.executePendingBindings()
          }

          // 无限循环滚动
          override fun getItemCount(): Int {
            // Reports Integer.MAX_VALUE items so the list can scroll on and on; real positions
            // come from the modulo below.
            return Integer.MAX_VALUE
          }

          override fun getItemViewType(position: Int): Int {
            // Guards against dividing by zero before any data arrives by treating the size as 1.
            val size = data.size.takeIf { it > 0 } ?: 1
            return super.getItemViewType(position % size)
          }

          override fun getItem(position: Int): SmallToolsBean? {
            return data[position % data.size]
          }
        }
      adapter.setOnItemChildClickListener { adapter, view, position ->
        val item = adapter.getItem(position)
        if (item != null) {
          val bean = item as SmallToolsBean
          if (Throttle.canClick()) {
            when (view.id) {
              R.id.toolItemCl -> {
                when (bean.linkType) {
                  // For these link types the tool's id, wrapped as a JSON object, replaces linkUrl
                  // on the bean before routing.
                  30, 41, 76 -> {
                    bean.linkUrl = JSONObject().apply {
                      put("id", bean.id)
                    }.toString()
                  }
                }
                JumpRouter.jumpByUrl(
                  requireContext(),
                  bean.linkType,
                  bean.linkUrl,
                  -1,
                  fromType = "2"
                )
              }
            }
          }
        }
      }
      it.adapter = adapter
    }
  }

  private fun setupViewPager() {
    val fragments = mutableListOf<BaseFragment>()
    // With only two pages, a limit of 1 keeps both pages alive while either is shown.
    binding.toolsPager.offscreenPageLimit = 1
    val adapter = CouponPagerAdapter(getChildFragmentManager(), fragments)
    binding.toolsPager.adapter = adapter
    fragments.clear()
    fragments.add(SToolsListFragment.newInstance(0, sourceType))
    fragments.add(SToolsListFragment.newInstance(1, sourceType))
    // The adapter was created over the still-empty list, so it must be told the two pages were
    // added.
    adapter.notifyDataSetChanged()
    // The first tab starts selected to match the pager's initial page 0.
    binding.firstTab.isSelected = true
    binding.setFirstTabClick(object : LazyClickListener {
      override fun onLazyClick(v: View) {
        binding.toolsPager.currentItem = 0
      }
    })
    binding.setSecondTabClick(object : LazyClickListener {
      override fun onLazyClick(v: View) {
        binding.toolsPager.currentItem = 1
      }
    })
    binding.toolsPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
      override fun onPageScrolled(
        position: Int, positionOffset: Float, positionOffsetPixels: Int
      ) {
      }

      // Keeps the two tab states in step with the page, including swipes, and logs "5" for the
      // first page and "6" for the second.
      override fun onPageSelected(position: Int) {
        binding.firstTab.isSelected = position == 0
        binding.secondTab.isSelected = position == 1
        if (position == 0) {
          AnalyticsTracker.getInstance().trackCreativeTools(sourceType, null, "5")
        } else {
          AnalyticsTracker.getInstance().trackCreativeTools(sourceType, null, "6")
        }
      }

      override fun onPageScrollStateChanged(state: Int) {}
    })
  }

  override fun onLazyLoad() {
    super.onLazyLoad()
    viewModel.getToolsLive().observe(viewLifecycleOwner) {
      when (it) {
        is NetLiveData.Success -> {
          val data = it.data
          if (data != null && data.list?.isNotEmpty() == true) {
            // Appends to the same list the carousel adapter was built over, so a refresh of the
            // adapter shows the new items.
            viewModel.tools.addAll(it.data?.list!!)
            binding.toolsList.visibility = View.VISIBLE
            binding.toolsList.adapter?.notifyDataSetChanged()
            // Starts at a multiple of the item count so the first tool is shown with plenty of
            // room to scroll back, e.g. 5 tools gives position 500, and 500 % 5 = 0.
            binding.toolsList.scrollToPosition(viewModel.tools.size * 100)
            // The snap helper is given the same start position and card width so its snapping
            // lines up with the jump above.
            CarouselSnapHelper(itemWidth.toFloat(), null, 0).apply {
              this.setSideScale(1.0f)
              this.setCurrentPosition(viewModel.tools.size * 100)
              this.attachToRecyclerView(binding.toolsList)
            }
          }

        }
        is NetLiveData.Loading -> {

        }
        is NetLiveData.Error -> {
          showToast(it.error?.message)
        }
        is NetLiveData.Completion -> {}
      }
    }
    // Starts the request whose states the observer above handles.
    viewModel.refreshTools()
  }

  override fun getLayoutId() = R.layout.tools_fragment

  override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
    binding = ToolsFragmentBinding.inflate(layoutInflater)
    return binding.root
  }
}
