/*
 * A five-tab screen whose tab segment drives a view pager of list fragments for uploaded, liked,
 * purchased, downloaded and designed models. The fragment list is built in the order of tabs,
 * titles come from tabTitleResIds by matching position, and the first selection comes from the
 * intent extras. Each tab selection records the position, sends an analytics event and calls
 * viewModel.changeFromType with the ModelFromType for that tab. Results from the model-create
 * screen opened by startModelCreate come back through onActivityResult and are posted on EventBus
 * as GroupModelUploadEvent.
 */
package com.rentetia.modulemodel.module.mine

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.weight.QMUISmoothTagSegment
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.model.ModelFromType
import com.rentetia.model.bean.ModelCreateSourceEnum
import com.rentetia.modulemodel.R as ModelR
import com.rentetia.modulemodel.events.GroupModelUploadEvent
import com.rentetia.modulemodel.model.TAB
import com.rentetia.modulemodel.module.download.DownGroupListFragment
import com.rentetia.modulemodel.module.minestorage.upload.ModelUploadedListV2Fragment
import com.rentetia.modulemodel.module.modellist.base.LikeModelListFragment
import com.rentetia.modulemodel.module.modellist.work.WorkModelListFragment
import com.rentetia.modulemodel.module.order.ModelOrderListFragment
import com.rentetia.ui.R as UiR
import com.didi.drouter.annotation.Router
import org.json.JSONObject
import unnamed.AdViewModel
import unnamed.CouponPagerAdapter
import unnamed.DensityUtils
import unnamed.LanguageHelper
import unnamed.MineAllModelActivityBinding
import unnamed.RouteNavigator
import unnamed.SensorsTracker
import org.greenrobot.eventbus.EventBus

/**
 * 我的模型
 */
@Router(path = "/model/mine/all")
class MineAllModelActivity : BaseActivity() {

    companion object {
    }

    /**
     * Assigned in setupContentView, so any use before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mBinding : MineAllModelActivityBinding
    /**
     * Activity-scoped through viewModels(), so the same instance outlives configuration changes.
     */
    private val viewModel : AdViewModel by viewModels()

    /**
     * A position in tabs, not a TAB.v value; written by onTabSelected and restoreSelectedTab.
     */
    private var currentTabIndex = 0

    /**
     * 创建模型的请求码
     */
    val uploadRequestCode = 100

    /**
     * 根据 TAB 的值查找其在列表中的位置，找不到时返回 0
     */
    private fun findTabPosition(indexV : Int) : Int {
        // Linear search by TAB.v, e.g. the v of TAB.LIKE gives 1; a value not in tabs falls
        // through to 0, the UPLOAD page.
        tabs.forEachIndexed { index, tab ->
            if (tab.v == indexV) {
                return index
            }
        }
        return 0
    }

    private fun setupTabSegment() {
        mBinding.viewPager.setNoScroll(false)
        mBinding.tabSegment.setupWithViewPager(mBinding.viewPager,false)
        mBinding.tabSegment.setHasIndicator(true)
        mBinding.tabSegment.setMode(0)
        mBinding.tabSegment.setIndicatorDrawable(ContextCompat.getDrawable(mBinding.tabSegment.context,R.drawable.bg_indicator_fliter))
        // Branches are checked in order, so a locale that passes both checks gets 15dp; locales
        // passing neither get 25dp.
        val itemSpace = when {
            LanguageHelper.isMediumSpacingLocale() -> 15f
            LanguageHelper.isNarrowSpacingLocale() -> 12f
            else -> 25f
        }
        // Sizes are given in dp and converted to pixels so they scale with screen density.
        mBinding.tabSegment.setIndicatorBottomOffset(DensityUtils.dpToPx(2f))
        mBinding.tabSegment.setItemSpaceInScrollMode(DensityUtils.dpToPx(itemSpace))
        mBinding.tabSegment.setTabTextSize(DensityUtils.dpToPx(15f))
        mBinding.tabSegment.setTabSelectTextSize(DensityUtils.dpToPx(16f))
        mBinding.tabSegment.setPadding(DensityUtils.dpToPx(15f),0,DensityUtils.dpToPx(15f),0)
        mBinding.tabSegment.setDefaultNormalColor(ContextCompat.getColor(mBinding.tabSegment.context,UiR.color.textNormalColor))
        // Normal and selected colours are the same, so the selected tab stands out only through
        // the bold typeface, the 16 vs 15 text size and the indicator.
        mBinding.tabSegment.setDefaultSelectedColor(ContextCompat.getColor(mBinding.tabSegment.context,UiR.color.textNormalColor))
        mBinding.tabSegment.setTypefaceProvider(BoldSelectedTypefaceProvider())
        mBinding.tabSegment.addOnTabSelectedListener(object : QMUISmoothTagSegment.OnTabSelectedListener {
            override fun onDoubleTap(index: Int) {}

            override fun onTabReselected(index: Int) {}

            override fun onTabSelected(index: Int) {
                currentTabIndex = index

                val obj     = JSONObject()
                // model_type is the 1-based position in tabs, e.g. LIKE at index 1 reports 2, so
                // reordering tabs changes the reported values.
                obj.putOpt("model_type",index + 1)
                SensorsTracker.trackEventWithProps("personal_model_tab_click",obj)

                // Any TAB value outside these five leaves the view model's from-type unchanged.
                when(tabs[currentTabIndex]) {
                    TAB.UPLOAD    -> viewModel.changeFromType(ModelFromType.F_UPLOADED)
                    TAB.PURCHASE  -> viewModel.changeFromType(ModelFromType.F_PURCHASED)
                    TAB.DOWNLOAD  -> viewModel.changeFromType(ModelFromType.F_DOWNLOAD)
                    TAB.DESIGNS   -> viewModel.changeFromType(ModelFromType.F_DEFAULT)
                    TAB.LIKE      -> viewModel.changeFromType(ModelFromType.F_LIKE_HISTORY)
                    else -> {}
                }

            }

            override fun onTabUnselected(index: Int) {}

        })


    }

    private fun restoreSelectedTab(savedInstanceState: Bundle?) {
        // The tabIndex extra holds a TAB.v value, not a position; a null bundle or missing key
        // falls back to UPLOAD, and an unknown value maps to position 0.
        val tabIndex = findTabPosition(savedInstanceState?.getInt("tabIndex", TAB.UPLOAD.v) ?: TAB.UPLOAD.v)
        currentTabIndex = tabIndex
        mBinding.tabSegment.selectTab(currentTabIndex)
    }

    /**
     * 需要显示的页面
     */
    private val tabs : ArrayList<TAB> = arrayListOf(TAB.UPLOAD,TAB.LIKE,TAB.PURCHASE,TAB.DOWNLOAD,TAB.DESIGNS)

    /**
     * 需要显示的页面标题
     */
    private val tabTitleResIds : ArrayList<Int> = arrayListOf(
        R.string.text_my_uploads,
        ModelR.string.m_model_my_like,
        ModelR.string.m_model_i_bought,
        R.string.text_my_downloads,
        ModelR.string.m_model_mine_designs
    )

    /**
     * Handed to the adapter while still empty and filled afterwards in onAfterCreate, which is why
     * notifyDataSetChanged follows the filling.
     */
    private val fragments: ArrayList<BaseFragment> = ArrayList()

    override fun setupContentView() {
        mBinding =  MineAllModelActivityBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
    }

    override fun getLayoutId(): Int {
        return ModelR.layout.m_model_activity_mine_all_model
    }

    override fun onAfterCreate() {
        // A limit equal to the tab count keeps every page alive while switching tabs.
        mBinding.viewPager.offscreenPageLimit = tabs.size
        val adapter = CouponPagerAdapter(supportFragmentManager,fragments)
        mBinding.viewPager.adapter = adapter
        // Clearing first keeps a repeated call from adding a second set of pages.
        fragments.clear()
        // Each getter first reuses a fragment already registered under the tab's tag in
        // supportFragmentManager and only creates a new one when none is found.
        tabs.forEach { type ->
            when(type) {
                TAB.UPLOAD   -> { fragments.add(getUploadedFragment(TAB.UPLOAD.tag)) }
                TAB.DOWNLOAD -> { fragments.add(getDownloadFragment(TAB.DOWNLOAD.tag)) }
                TAB.PURCHASE -> { fragments.add(getPurchaseFragment(TAB.PURCHASE.tag)) }
                TAB.DESIGNS  -> { fragments.add(getDesignsFragment(TAB.DESIGNS.tag)) }
                TAB.LIKE     -> { fragments.add(getLikeFragment(TAB.LIKE.tag)) }
                else -> {}
            }
        }
        adapter.notifyDataSetChanged()
        // Titles are added by list order, so tabTitleResIds must stay in the same order as tabs or
        // titles will sit over the wrong pages.
        tabTitleResIds.forEachIndexed { index, titleResId ->
            mBinding.tabSegment.addTab(QMUISmoothTagSegment.Tab(getString(titleResId)))
        }
        mBinding.tabSegment.notifyDataChanged()
        // The start tab is read from the launching intent's extras, not from saved instance state.
        restoreSelectedTab(intent.extras)
    }

    override fun initView() {
        initTitleBar()
        titleBar?.run {
            setTitle(R.string.title_model_group)
        }
        setupTabSegment()
    }

    override fun postMessage(action: String, obj: Bundle?) {
        super.postMessage(action, obj)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only results for the request made in startModelCreate are handled here.
        if (requestCode == uploadRequestCode) {
            when(resultCode){
                RESULT_OK -> {
                    // RESULT_OK is posted with 1 and result code 3 with 3, both with -1L; every
                    // other result code is dropped.
                    EventBus.getDefault().post(GroupModelUploadEvent(-1L, 1))
                }
                3 -> {
                    EventBus.getDefault().post(GroupModelUploadEvent(-1L, 3))
                }
                else -> {}
            }
        } else {
            // Other request codes go to the base class unchanged.
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /*********************下载*******************************************/

    fun getDownloadFragment(fragmentTag : String) : BaseFragment {
        // A fragment found under this tag is cast to BaseFragment, so the tag must not be shared
        // with any other fragment type; the same holds for the four getters below.
        var fragment = supportFragmentManager.findFragmentByTag(fragmentTag)
        return if (null != fragment) fragment as BaseFragment
        else DownGroupListFragment.newInstance()
    }

    /*********************点赞*******************************************/

    fun getLikeFragment(fragmentTag : String) : BaseFragment {
        var fragment = supportFragmentManager.findFragmentByTag(fragmentTag)
        return if (null != fragment) fragment as BaseFragment
        else LikeModelListFragment()
    }

    /*********************购入*******************************************/

    fun getPurchaseFragment(fragmentTag : String) : BaseFragment{
        var fragment = supportFragmentManager.findFragmentByTag(fragmentTag)
        return if (null != fragment) fragment as BaseFragment
        else ModelOrderListFragment.create()
    }

    /*********************上传*******************************************/

    fun getUploadedFragment(fragmentTag : String) : BaseFragment {
        var fragment = supportFragmentManager.findFragmentByTag(fragmentTag)
        return if (null != fragment) fragment as BaseFragment
        else ModelUploadedListV2Fragment.newInstance()
    }

    /*********************设计*******************************************/

    fun getDesignsFragment(fragmentTag : String) : BaseFragment {
        var fragment = supportFragmentManager.findFragmentByTag(fragmentTag)
        return if (null != fragment) fragment as BaseFragment
        else {
            // The user id comes from the logged-in profile and falls back to 0L when any link in
            // that chain is null.
            WorkModelListFragment.newInstance(LoginConstant.userInfo?.profileUserInfo?.base?.userId ?: 0L, pageFrom = 3)
        }
    }

    /**
     * Uses uploadRequestCode so the create screen's result reaches onActivityResult above.
     */
    fun startModelCreate() {
        RouteNavigator.toModelCreate(
            this,
            uploadRequestCode,
            source = ModelCreateSourceEnum.MINE.index.toInt()
        )
    }

}
