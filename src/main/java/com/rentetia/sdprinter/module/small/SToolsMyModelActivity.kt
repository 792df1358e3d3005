/*
 * Shows the user's models as swipeable tabs: a fixed model-library tab first, then one tab per
 * small-tools entry loaded through SmallToolsViewModel. onAfterCreate observes the cached tools
 * data and then starts the load. Each successful result builds the fragments and tabs in matching
 * order, then refreshTabSelection picks the tab named by the intent's "tabId" and sends every
 * fragment a refresh bundle. tabIndex is shared by the tab listener, the title-bar action and
 * refreshTabSelection, and any index n above 0 maps to getSmallTools()[n - 1]. A new intent
 * reselects a tab without reloading.
 */
package com.rentetia.sdprinter.module.small

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.baselibrary.model.bean.SmallToolsBean
import com.rentetia.baselibrary.weight.QMUISmoothTagSegment
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.model.bean.ModelCreateSourceEnum
import com.rentetia.modulemodel.events.GroupModelUploadEvent
import com.rentetia.modulemodel.module.modellist.work.ModelImageUploadedFragment
import com.rentetia.modulemodel.module.modellist.work.WorkModelListFragment
import com.rentetia.sdprinter.R
import com.didi.drouter.annotation.Router
import org.json.JSONObject
import unnamed.ActivitySToolsMyModelBinding
import unnamed.CouponPagerAdapter
import unnamed.JumpRouter
import unnamed.LanguageHelper
import unnamed.RouteNavigator
import unnamed.SmallToolsViewModel
import unnamed.Throttle
import unnamed.WidgetMaterialRepository
import unnamed.dpToPx
import org.greenrobot.eventbus.EventBus

/**
 * 我的模型
 */
@Router(path = "/mine/model")
class SToolsMyModelActivity : BaseActivity() {

    private lateinit var binding: ActivitySToolsMyModelBinding
    /**
     * 0 means the fixed model-library tab; any higher value is offset by one into
     * WidgetMaterialRepository.getSmallTools().
     */
    private var tabIndex = 0
    /**
     * Handed to CouponPagerAdapter and cleared and refilled on each successful load, so its order
     * must match the order in which tabs are added.
     */
    private val fragments = ArrayList<BaseFragment>()

    /**
     * Only results carrying this code are handled in onActivityResult; all others go to the
     * superclass.
     */
    private val requestCode = 100

    private val viewModel: SmallToolsViewModel by viewModels()

    /**
     * 外部跳转到指定页面id. Read from the current intent, so an intent given to onNewIntent
     * selects its own tab.
     */
    private val tabId: String?
        get() = intent.getStringExtra("tabId")
    /**
     * Lazy, so it is read once from the creating intent, and unlike tabId a later onNewIntent does
     * not change it.
     */
    private val isFromTools: Boolean by lazy {
        intent.getBooleanExtra("fromTools", false)
    }
    /**
     * Also read once; it is an empty string when the extra is absent.
     */
    private val fromType: String by lazy {
        intent.getStringExtra("fromType") ?: ""
    }

    override fun setupContentView() {
        binding = ActivitySToolsMyModelBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun getLayoutId(): Int = R.layout.activity_s_tools_my_model

    /**
     * The observer is registered before loadTools, so the load result reaches handleModelsResult.
     */
    override fun onAfterCreate() {
        viewModel.getCachedToolsLive().observe(this) { data ->
            handleModelsResult(data)
        }
        viewModel.loadTools()
    }
    override fun initView() {
        initTitleBar()
        getTitleBar()?.apply {
            setLineVisible(true)
            setTitle(R.string.my_models_title)
            // What this button does depends on the selected tab; see onBackOrActionClick.
            setRightText(R.string.my_models_action) {
                onBackOrActionClick(it)
            }
            rightBtnText.setTextColor(ContextCompat.getColor(this@SToolsMyModelActivity, R.color.font_primary_1))
        }
        setupTabSegment()
    }

    private fun setupTabSegment() {
        binding.viewPager.setNoScroll(false)
        binding.tabSegment.apply {
            setupWithViewPager(binding.viewPager, false)
            setHasIndicator(true)
            setMode(0)
            setIndicatorDrawable(
                ContextCompat.getDrawable(
                    binding.tabSegment.context,
                    R.drawable.qmuidemo_tab_line_indicator
                )
            )
            // Spacing between tabs in scroll mode follows the font setting: 15dp for large font,
            // 12dp for small font, otherwise 25dp.
            var size = if (LanguageHelper.instance.isLargeFont) {
                15F
            } else if (LanguageHelper.instance.isSmallFont) {
                12F
            } else {
                25F
            }
            setIndicatorBottomOffset(15F.dpToPx())
            setItemSpaceInScrollMode(size.dpToPx())
            setTabTextSize(15F.dpToPx())
            setTabSelectTextSize(16F.dpToPx())
            setPadding(15F.dpToPx(), 0, 15F.dpToPx(), 0)
            setDefaultNormalColor(ContextCompat.getColor(binding.tabSegment.context, R.color.font_primary_1))
            setDefaultSelectedColor(ContextCompat.getColor(binding.tabSegment.context, R.color.font_primary_1))
            setTypefaceProvider(TabTypefaceProvider())
        }

        binding.tabSegment.addOnTabSelectedListener(object : QMUISmoothTagSegment.OnTabSelectedListener {
            override fun onTabSelected(index: Int) {
                tabIndex = index
                // The button's visibility is only changed for a tool tab whose list is cached for
                // the current user. For example, tab 2 reads getSmallTools()[1]. Otherwise
                // visibility stays as it was.
                if (WidgetMaterialRepository.getSmallTools().isNotEmpty()
                    && WidgetMaterialRepository.isCachedUserCurrent()
                    && tabIndex != 0
                ) {
                    val bean = WidgetMaterialRepository.getSmallTools()[tabIndex - 1]
                    if (bean.widgetType == 7) {
                        titleBar?.rightBtnText?.visibility = View.GONE
                    } else {
                        titleBar?.rightBtnText?.visibility = View.VISIBLE
                    }
                }
            }

            override fun onTabUnselected(index: Int) {
            }

            override fun onTabReselected(index: Int) {
            }

            override fun onDoubleTap(index: Int) {
            }
        })
    }

    /**
     * Uses the default typeface by returning null, and makes only the selected tab bold.
     */
    class TabTypefaceProvider : QMUISmoothTagSegment.TypefaceProvider {
        override fun getTypeface(): Typeface? {
            return null
        }

        override fun isNormalTabBold(): Boolean {
            return false
        }

        override fun isSelectedTabBold(): Boolean {
            return true
        }
    }

    /**
     * On the fixed tab the button leaves: it finishes when the screen was opened from tools and
     * opens the main screen otherwise. On a tool tab it follows that tool's link.
     */
    private fun onBackOrActionClick(view: View) {
        if (tabIndex == 0) {
            if (isFromTools) {
                finish()
            } else {
                RouteNavigator.instance.openMain(this)
            }
        } else {
            // A tap is ignored when the throttle refuses it, so rapid repeated taps do not trigger
            // repeated jumps.
            if (!Throttle.instance.tryAcquire()) {
                return
            }
            if (WidgetMaterialRepository.getSmallTools().isNotEmpty()
                && WidgetMaterialRepository.isCachedUserCurrent()
            ) {
                val bean = WidgetMaterialRepository.getSmallTools()[tabIndex - 1]
                // Type 7 tools have no action here; the tab listener also hides the button for
                // them.
                if (bean.widgetType == 7) {
                    return
                }
                val linkType = bean.linkType
                // For these link types the link is replaced by a JSON object holding only the id,
                // so an id "a1" becomes {"id":"a1"}. This overwrites linkUrl on the bean returned
                // by the repository.
                if (linkType == 30 || linkType == 41
                    || linkType == 76 || linkType == 77
                ) {
                    val jsonObject = JSONObject()
                    jsonObject.put("id", bean.id)
                    bean.linkUrl = jsonObject.toString()
                }
                JumpRouter.jumpByUrl(this, bean.linkType, bean.linkUrl, -1, false, "2")
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun handleModelsResult(result: NetLiveData<List<SmallToolsBean?>?>) {
        // A Success with null data changes nothing; an Error only shows its message.
        if (result is NetLiveData.Success) {
            result.data?.let {
                // There are size + 1 pages counting the fixed tab, so a limit of size keeps every
                // page attached while paging.
                binding.viewPager.offscreenPageLimit = it.size
                // The adapter is attached before the list is refilled; notifyDataSetChanged below
                // tells it about the new contents.
                val adapter = CouponPagerAdapter(supportFragmentManager, fragments)
                binding.viewPager.adapter = adapter
                fragments.clear()
                fragments.add(
                    WorkModelListFragment.newInstance(
                        LoginConstant.getUserInfo()?.profileUserInfo?.base?.userId ?: 0L
                    )
                )
                val defaultTab = resources.getString(R.string.model_library)
                // The fixed tab is added first so that tab positions line up with fragment
                // positions.
                binding.tabSegment.addTab(QMUISmoothTagSegment.Tab(defaultTab))
                // This cast drops the nullable element type; the annotation above exists for it.
                for (bean in it as List<SmallToolsBean>) {
                    // If no user is logged in, 0 is used as the user id.
                    val userId = LoginConstant.getUserInfo()?.profileUserInfo?.base?.userId ?: 0L
                    // Type 7 tools get the uploaded-images fragment; every other tool gets a model
                    // list filtered by the tool's id.
                    if (bean.widgetType == 7) {
                        val uploadedFragment = ModelImageUploadedFragment.newInstance(true, bean.id, userId)
                        fragments.add(uploadedFragment)
                    } else {
                        fragments.add(
                            WorkModelListFragment.newInstance(
                                userId,
                                bean.id
                            )
                        )
                    }
                    binding.tabSegment.addTab(QMUISmoothTagSegment.Tab(bean.name))
                }
                adapter.notifyDataSetChanged()
                binding.tabSegment.notifyDataChanged()
                // Selection runs only after the tabs exist, so the tabId lookup can select one of
                // them.
                refreshTabSelection()
                // The upload-completed toast is shown only when the screen was opened from the
                // TASK source.
                if (fromType == ModelCreateSourceEnum.TASK.index) {
                    showToast(R.string.upload_completed)
                }
            }
        } else if (result is NetLiveData.Error) {
            showToast(result.error?.message)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == this.requestCode) {
            // For this request code, RESULT_OK posts an upload event with 1 and result 3 posts one
            // with 3. Any other result is dropped and not passed to super.
            when (resultCode) {
                RESULT_OK -> {
                    EventBus.getDefault().post(
                        GroupModelUploadEvent(
                            -1,
                            1
                        )
                    )
                }
                3 -> {
                    EventBus.getDefault().post(
                        GroupModelUploadEvent(
                            -1,
                            3
                        )
                    )
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onNewIntent(intent: Intent) { // 设置intent，这样才能getIntent获取到新的Intent
        super.onNewIntent(intent)
        // Without this, the tabId getter would still read the old intent's extras.
        setIntent(intent)
        refreshTabSelection()
    }

    /**
     * 选中tabId对应的标签，并通知各页面刷新
     */
    fun refreshTabSelection() {
        if (intent != null) {
            // Takes the first tool whose id equals tabId; with no match or an empty list index
            // stays -1 and the fixed tab 0 is selected. A match at i = 2 gives tabIndex 3.
            var index = -1
            if (WidgetMaterialRepository.getSmallTools().isNotEmpty()) {
                // 在内存缓存中找到要跳转到的标签
                WidgetMaterialRepository.getSmallTools().forEachIndexed { i, s ->
                   if (index == -1 && s.id == tabId) index = i
                }
            }
            tabIndex = index + 1
            val bundle = Bundle()
            // Every fragment gets this Action=refresh bundle, whether or not its tab changed.
            bundle.putString("Action", "refresh")
            binding.tabSegment.selectTab(tabIndex)
            fragments.forEach {
                it.receiveMessage(bundle)
            }
        }
    }
}
