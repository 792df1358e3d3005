package com.rentetia.sdprinter.module.homepage

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.ad.model.entities.AdInfoBean
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.common.HomeTabIndex
import com.rentetia.baselibrary.events.LoginAboutEvent
import com.rentetia.baselibrary.events.LoginEvent
import com.rentetia.baselibrary.events.TabMsgEvent
import com.rentetia.baselibrary.model.bean.HomeHeaderBean
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.libutils.SharePreferenceUtils
import com.rentetia.libutils.Utils
import com.rentetia.modulemsg.model.bean.MsgTypeBean
import com.rentetia.modulemsg.module.main.MsgMainFragment
import com.rentetia.sdprinter.R
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityHelper
import unnamed.ClickUtils
import unnamed.DensityUtils
import unnamed.DimenUtils
import org.greenrobot.eventbus.EventBus
import unnamed.EventTracker
import unnamed.FixedUrls
import unnamed.HomePageBinding
import unnamed.LanguageHelper
import unnamed.JumpRouter
import unnamed.LoginChecker
import unnamed.LoginStateCleaner
import androidx.lifecycle.Observer
import unnamed.ResultCallback
import unnamed.RobotViewModel
import unnamed.RouterNavigator
import unnamed.ScreenUtils
import com.didi.drouter.api.DRouter
import org.greenrobot.eventbus.Subscribe
import unnamed.click
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope

class HomeHeadHelper(
    val fragment: BaseFragment,
    val binding: HomePageBinding,
    private val initialTab: Int
) {
    /**
     * This is first used inside init through initView, so the fragment must already be attached
     * when the helper is built, because requireContext throws otherwise.
     */
    private val viewModel by lazy {
        RobotViewModel(fragment.requireContext(), fragment.lifecycle, true)
    }
    private val showPreference by lazy {
        SharePreferenceUtils<Boolean>(
            Utils.getApp(),
            "sp_home_robot_show",
            true,
            "home"
        )
    }
    private var recyclerAdapter : BaseQuickAdapter<HomeHeaderBean, BaseViewHolder>? =null
    var onTabTypeSelect:((Int)->Unit)? = null
    /**
     * initView runs before registration, so no bus event reaches this helper while views are still
     * being set up. The first message-type load forces a refresh.
     */
    init {
        initView()
        EventBus.getDefault().register(this)
        refreshTabState(true)
    }
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) : Boolean {
        return when (requestCode) {
            // Returning true tells the caller that this request code was consumed here.
            100123 -> {
                viewModel.refreshHeaderList()
                true
            }
            else -> false
        }
    }
    private fun openScan() {
        // When the login check fails, nothing opens.
        if(LoginChecker.checkLogin(fragment, 3)){
            val scanData = Bundle()
            scanData.putBoolean("withNet",true)
            scanData.putInt("pageType",9)
            val request = DRouter.build("/scan/main").putExtras(scanData)
            RouterNavigator.navigateForResult(fragment, request, 1)

        }
    }
    /** Reloads the message types (and so the unread dot) when the home page shows again. */
    fun refresh() = refreshTabState(true)

    private fun refreshTabState(isRefresh: Boolean = false){
        val callback : ResultCallback = object :ResultCallback{
            override fun onResult(any: Any?, code: Int) {
                // The loaded list is ignored, and the dot reflects only hasUnreadMsg().
                setMineTabVisible(LoginStateCleaner.hasUnreadMsg())
            }
        }
        LoginStateCleaner.loadMsgTypes(callback,isRefresh)
    }
    private fun setMineTabVisible(visible: Boolean) {
        binding.msgRedDot.isVisible = visible
    }

    private fun initView() {
        binding.statusBarView.layoutParams.height = ActivityHelper.getStatusBarHeight(fragment.requireContext())
        binding.scanIv.click {
            openScan()
            EventTracker.getInstance().trackHomeClick(1);
        }
        // Only 0 selects the diamond tab, and any other value selects the work tab.
        // onTabTypeSelect is not invoked for this initial tab, only on clicks.
        switchTabStyle(initialTab)
        binding.diamondTabTv.click {
            EventTracker.getInstance().trackHomeClick(14)
            switchTabStyle(0)
            onTabTypeSelect?.invoke(0)
            binding.appBarLayout.setExpanded(true)

        }
        binding.workTabTv.click {
            EventTracker.getInstance().trackHomeClick(15)
            switchTabStyle(1)
            binding.appBarLayout.setExpanded(true)
            onTabTypeSelect?.invoke(1)

        }

        binding.adBanner.setIndicator(CircleIndicator(fragment.requireContext()))
            .setIndicatorWidth(
                DimenUtils.dp2px(6),
                DimenUtils.dp2px(6)
            )
            .setIndicatorNormalColor(Color.parseColor("#59000000"))
            .setIndicatorSelectedColor(
                ContextCompat.getColor(
                    fragment.requireContext(),
                    R.color.c_ffffff
                )
            )
        //AI
        binding.aiLayout.click {
            RouterNavigator.openByType(
                fragment.requireActivity(), "model"
            )
            EventTracker.getInstance().trackHomeClick(2)
            EventTracker.getInstance().setAiSource("1")
        }
        binding.aiIV.isVisible = FixedUrls.isAiEnabled()
        binding.searchCameraIv.isVisible = FixedUrls.isAiEnabled()
        binding.searchBarLayout.click {
            DRouter.build("/app/search").start(fragment.context)
        }
        binding.searchCameraIv.click {
            if (LoginChecker.checkLogin(fragment, 3)){
                val data = Bundle()
                data.putBoolean("openPicture",true)
                DRouter.build("/app/search").putExtras(data).start(fragment.context)
            }
        }
        binding.msgIv.click {
        CommonActivity.startFromFragment(
                fragment,
                fragment.getString(R.string.home_msg),
                MsgMainFragment::class.java,

                )
            EventTracker.getInstance().trackHomeClick(4)
        }
        initRecycleView()
        viewModel.getHeaderListData().observe(fragment,
            Observer { list->
                recyclerAdapter?.setNewData(list)
            }
        )
        viewModel.loadHeaderList()
        fragment.lifecycleScope.launch{
           viewModel.loadWorkAds()
        }
    }
    private fun initRecycleView() {
        // A horizontal grid with a span count of 1 lays the items out in a single row.
        val layoutManager = GridLayoutManager(fragment.requireContext(),1, LinearLayoutManager.HORIZONTAL,false)
        binding.homeItemRv.layoutManager = layoutManager
        // A fractional item count leaves a partly visible item at the edge. On a 1080 px wide
        // screen, items are about 308 px wide for non-Chinese locales and 240 px for Chinese.
        val itemWidth = if(!LanguageHelper.isChinese()){
            ScreenUtils.getScreenWidth() /3.5
        }else{
            ScreenUtils.getScreenWidth() /4.5
        }
        val itemColumnBottom = if(!LanguageHelper.isChinese()){
            DensityUtils.dp2px(72F)
        } else {
            DensityUtils.dp2px(48F)
        }
        val list = ArrayList<HomeHeaderBean>()
        val adapter = object : BaseQuickAdapter<HomeHeaderBean, BaseViewHolder>(R.layout.item_home_componet,list) {
            override fun convert(helper: BaseViewHolder, item: HomeHeaderBean) {
                helper.itemView.layoutParams = helper.itemView.layoutParams.apply {
                    width = itemWidth.toInt()
                }
                // This sets the card width, not a bottom margin: 72 dp for non-Chinese locales and
                // 48 dp for Chinese.
                helper.getView<CardView>(R.id.cd_home_item).layoutParams.width = itemColumnBottom
                bindItem(helper, item)
            }

        }.also {
            recyclerAdapter = it
        }
        binding.homeItemRv.adapter = adapter
        // Sync the progress bar with the horizontal scroll position of the item list
        binding.itemScrollView.setScrollViewListener { _, scrollX, _, _, _ ->
            val moveProgress =
                scrollX.toFloat() / (binding.homeItemRv.measuredWidth - binding.itemScrollView.measuredWidth) * 100
            // With the two example widths of 1200 and 900 and scrollX 150, this gives 150 / 300 *
            // 100 = 50. If both widths are equal the float division yields NaN or Infinity, which
            // toInt turns into 0 or Int.MAX_VALUE.
            binding.scrollProgressView.setProgressSum(moveProgress.toInt())
        }
    }
    private fun bindItem(helper: BaseViewHolder, item: HomeHeaderBean){
        val flBg = helper.getView<View>(R.id.fl_home_item_bg)
        // The badge shows only while the item is new and its per-item preference still holds its
        // default of true. Clicking the item writes false, so it stays hidden after restarts.
        flBg?.visibility = if (item.isNew && getShowPreference(item).value==true) View.VISIBLE else View.GONE
        val title: TextView? = helper.getView<AppCompatTextView>(R.id.tv_title)
        title?.text = item.name
        val icon = helper.getView<AppCompatImageView>(R.id.iv_icon)
        if (icon != null){
           if (item.iconId != 0){
               icon.setImageResource(item.iconId)
           }else{
               val errorIconId = R.drawable.shape_ffffff_8
               ImageLoader.loadImage(
                   item.advancedIcon,
                   icon,
                   errorIconId,
                   errorIconId
               )
           }
        }
        helper.itemView.click {
            if (item.isNew){
                val flNewLabel = helper.getView<View>(R.id.fl_home_item_bg)
                flNewLabel?.isVisible = false
                getShowPreference(item).value = false

            }
            // The new badge and its preference are cleared before the click throttle check, so a
            // throttled tap still dismisses the badge.
            if (ClickUtils.isValidClick()) {
                viewModel.onHeaderItemClick(fragment, item, helper.adapterPosition)
            }
        }
    }
    /**
     * This builds a new preference wrapper on every call, keyed by the item's sensorId in the
     * "home" file with default true. Items that share a sensorId share one badge state.
     */
    private fun getShowPreference(item: HomeHeaderBean) : SharePreferenceUtils<Boolean>{
        return SharePreferenceUtils<Boolean>(
            Utils.getApp(),
            item.sensorId,
            true,
            "home"
        )
    }
    /**
     * Both handlers touch views, so they must run on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: TabMsgEvent){
        when(event.type){
            HomeTabIndex.TAB_MY ->{
                setMineTabVisible(LoginStateCleaner.hasUnreadMsg())
            }
            else -> {}
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginAboutEvent){
        when(event.eventType){
            // Logging in or out changes whose messages are counted, so the types are reloaded with
            // a refresh.
            LoginEvent.LOGIN,LoginEvent.LOGIN_OUT ->{
                refreshTabState(true)
            }
            else -> {}
        }
    }
    private fun switchTabStyle(type: Int){
        val selectedTab: AppCompatTextView
        val normalTab: AppCompatTextView
        if (type == 0){
            selectedTab = binding.diamondTabTv
            normalTab = binding.workTabTv
        }else{
            normalTab = binding.diamondTabTv
            selectedTab = binding.workTabTv
        }
        selectedTab.setTypeface(Typeface.DEFAULT,Typeface.BOLD)
        normalTab.setTypeface(Typeface.DEFAULT,Typeface.NORMAL)
        selectedTab.setBackgroundResource(R.drawable.shape_262626_22)
        // A resource id of 0 removes the background.
        normalTab.setBackgroundResource(0)
        selectedTab.setTextColor(ContextCompat.getColor(fragment.requireContext(),R.color.c_43101010))
        normalTab.setTextColor(ContextCompat.getColor(fragment.requireContext(),R.color.c_shallow_8_textColor))

        if (type == 0){
            binding.flDiamond.isVisible = true
            binding.workItemLayout.isVisible = false
        }else{
            binding.flDiamond.isVisible = false
            fragment.lifecycleScope.launch {
                val list = viewModel.loadWorkAds()
                if (list.isNotEmpty()){
                    binding.workItemLayout.isVisible = true
                    // The banner adapter is attached only once. Later calls on the work tab reuse
                    // the first ad list, and an empty list leaves the layout's visibility
                    // unchanged.
                    if (binding.adBanner.adapter == null) {
                        binding.adBanner.setAdapter(AdBannerAdapter(list, this@HomeHeadHelper))
                    }
                }
            }
        }
    }
    class AdBannerAdapter(data: List<AdInfoBean>, private val helper: HomeHeadHelper) :
        BannerImageAdapter<AdInfoBean>(data) {
        override fun onBindView(holder: BannerImageHolder?, data: AdInfoBean?, position: Int, size: Int) {
            holder?.imageView?.click {
                EventTracker.getInstance().trackHomeClick(16)
                val context = helper.fragment.requireContext()
                // The click is tracked even when data is null, but only non-null data opens a
                // link.
                data?.let {
                    JumpRouter.openLink(context, it.linkType, it.linkUrl, -1)
                }
            }
            ImageLoader.loadImage(
                data?.pictureUrl,
                holder?.imageView,
                R.drawable.ic_ad_placeholder
            )
        }

    }
}
