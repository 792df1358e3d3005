/*
 * Lets the user choose models for slicing from four tabbed model lists or a search overlay, then
 * returns the chosen models to the caller. Two ViewModel flows, one with a group's info and one
 * with its model list, are combined, and a pick check decides whether to open the add-model
 * screen, ask for payment, or offer a partial choice. Each add-model route reports back through
 * resultCallback into resultHandler. In print-server mode the result is passed on as the activity
 * result; otherwise it is copied into the companion's pickedModels. The companion state is static,
 * so it is shared by all instances and outlives this activity.
 */
package com.rentetia.modulemodel.module.slicepick

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatTextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.repeatOnLifecycle
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.base.BaseConfigActivity
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.baselibrary.weight.QMUISmoothTagSegment
import com.rentetia.libutils.KeyboardUtils
import com.rentetia.model.bean.ChildModelInfo2Bean
import com.rentetia.model.bean.CombinationModelInfoBean
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.model.TAB
import com.rentetia.modulemodel.model.bean.ChildModelInfoBean
import com.rentetia.modulemodel.model.bean.GroupModelItemBean
import com.didi.drouter.annotation.Router
import kotlinx.coroutines.launch
import unnamed.CouponPagerAdapter
import unnamed.DialogHelper
import unnamed.DensityUtils2
import unnamed.FormatUtils
import unnamed.MessageDialog2
import unnamed.PickCheckHelper
import unnamed.RouteNavigator
import com.didi.drouter.api.DRouter
import unnamed.SliceModelViewModel
import unnamed.ActivitySliceModelPickBinding
import androidx.activity.result.ActivityResult
import com.didi.drouter.router.RouterCallback
import unnamed.clickWithTrigger
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate

@Router(path = "/model/slice/pick")
class SliceModelPickActivity : BaseConfigActivity() {
    /**
     * Static state shared by every instance. sharedGroup is overwritten by both ViewModel
     * observers. pickedModels is replaced only when a non-print-server result carries a "data"
     * list, so otherwise it keeps whatever an earlier pick left in it.
     */
    companion object SharedStateAccess {
        var sharedGroup: GroupModelSimpleBean<SimpleUserInfo> = GroupModelSimpleBean()
        val pickedModels : ArrayList<ChildModelInfoBean> = ArrayList()

        @JvmStatic
        fun buildCombinationPair(): Pair<CombinationModelInfoBean, List<ChildModelInfo2Bean>>{
            val combination = CombinationModelInfoBean(
                sharedGroup.id,
                sharedGroup.name,
                sharedGroup.modelColor,
                sharedGroup.authorInfo?.userId ?: 0L,
                sharedGroup.authorInfo?.nickName ?: "",
                sharedGroup.authorInfo?.avatarUrl ?: ""
            )

            val children = pickedModels.map { child ->
                ChildModelInfo2Bean(
                    child.id,
                    child.name,
                    child.fileFormat ?: "",
                    child.fileSize,
                    child.downloadUrl.ifEmpty { child.fileKey },
                    child.coverUrl,
                    child.encryptState,
                    child.x,
                    child.y,
                    child.z,
                    child.groupId ?: ""
                )
            }.toList()
            return combination to children
        }
    }

    /**
     * Assigned in setupContentView, so any method that touches the views must run after it.
     */
    lateinit var viewBinding: ActivitySliceModelPickBinding
    private val viewModel: SliceModelViewModel by viewModels()
    private var searchWatcher: TextWatcher? = null
    /**
     * Only ever 0 in this class, so the first tab, HOT, is selected at start.
     */
    private var selectedTabIndex = 0
    /**
     * Set by openAddModel and read by resultHandler to decide how a print-server result is shaped.
     * The pick-check dialog's route does not update it, so that route sees whatever value an
     * earlier call left.
     */
    private var currentTab: TAB? = null
    /**
     * Read from the intent only once and defaults to false when the extra is absent.
     */
    private val printServerFlag: Boolean by lazy { intent.getBooleanExtra("isPrintServer", false) }
    private val tabs = arrayListOf(TAB.HOT, TAB.UPLOAD, TAB.COLLECTION, TAB.PURCHASE)
    /**
     * Titles match tabs by index, so both lists must keep the same order and length.
     */
    private val tabTitleRes = arrayListOf(R.string.m_model_featured, com.rentetia.baselibrary.R.string.text_my_uploads, com.rentetia.baselibrary.R.string.text_my_collection, R.string.m_model_i_bought)
    /**
     * The pager adapter is given this same list, so filling it later requires notifyDataSetChanged
     * on the adapter.
     */
    private val tabFragments = ArrayList<BaseFragment>()

    override fun setupContentView() {
        viewBinding = ActivitySliceModelPickBinding.inflate(LayoutInflater.from(this))
        setContentView(viewBinding.root)
    }
    /**
     * Returns 0 because the content view comes from the view binding, not from a layout id.
     */
    override fun getLayoutId(): Int = 0

    /**
     * Observers are attached first. The adapter receives the list while it is still empty, and the
     * list is filled and the adapter notified afterwards. Setting offscreenPageLimit to the tab
     * count, four, keeps every tab page alive.
     */
    override fun onAfterCreate() {
        observeViewModel()
        viewBinding.viewPager.apply {
            offscreenPageLimit = tabs.size
            adapter = CouponPagerAdapter(supportFragmentManager, tabFragments)
        }
        tabFragments.clear()
        // getTabFragment reuses fragments already registered under a tab's tag, so a recreated
        // activity does not stack duplicate fragments.
        tabs.forEach { tabFragments.add(getTabFragment(it)) }
        (viewBinding.viewPager.adapter as CouponPagerAdapter).notifyDataSetChanged()
        for (title in tabTitleRes) {
            viewBinding.tabSegment.addTab(QMUISmoothTagSegment.Tab(getString(title)))
        }
        viewBinding.tabSegment.notifyDataChanged()
        viewBinding.tabSegment.selectTab(selectedTabIndex)
    }

    override fun initView() {
        setupToolbar()
        bindSearchBar()
        setupTabSegment()
    }

    private fun setupToolbar() {
        initTitleBar()
        titleBar?.apply {
            leftBackIcon.setImageResource(com.rentetia.ui.R.mipmap.ic_back_btn)
            leftBackIcon.clickWithTrigger { finish() }
            setTitle(getString(com.rentetia.model.R.string.e_model_add_model))
        }
    }

    private fun setupTabSegment() {
        viewBinding.viewPager.apply {
            // Passing false lets the user swipe between pages.
            setNoScroll(false)
        }
        viewBinding.tabSegment.setupWithViewPager(viewBinding.viewPager, false)
        viewBinding.tabSegment.setHasIndicator(true)
        viewBinding.tabSegment.setMode(1)
        viewBinding.tabSegment.setIndicatorDrawable(ContextCompat.getDrawable(this, com.rentetia.baselibrary.R.drawable.bg_indicator_fliter))
        viewBinding.tabSegment.setIndicatorBottomOffset(DensityUtils2.dpToPx(12f))
        viewBinding.tabSegment.setItemSpaceInScrollMode(DensityUtils2.dpToPx(25f))
        viewBinding.tabSegment.setTabTextSize(DensityUtils2.dpToPx(15f))
        viewBinding.tabSegment.setTabSelectTextSize(DensityUtils2.dpToPx(16f))
        viewBinding.tabSegment.setDefaultNormalColor(ContextCompat.getColor(viewBinding.tabSegment.context, com.rentetia.ui.R.color.textNormalColor))
        // Normal and selected tabs share one color, so selected tabs are told apart only by the
        // bold setting in the typeface provider below.
        viewBinding.tabSegment.setDefaultSelectedColor(ContextCompat.getColor(viewBinding.tabSegment.context, com.rentetia.ui.R.color.textNormalColor))
        viewBinding.tabSegment.setTypefaceProvider(object: QMUISmoothTagSegment.TypefaceProvider {
            override fun getTypeface(): Typeface? = null

            override fun isNormalTabBold(): Boolean = false

            override fun isSelectedTabBold(): Boolean = true
        })
        // Every callback is empty; page switching relies on the setupWithViewPager link above.
        viewBinding.tabSegment.addOnTabSelectedListener(object: QMUISmoothTagSegment.OnTabSelectedListener {
            override fun onDoubleTap(index: Int) {}

            override fun onTabReselected(index: Int) {}

            override fun onTabSelected(index: Int) {}

            override fun onTabUnselected(index: Int) {}
        })
    }

    fun bindSearchBar() {
        val searchBar = viewBinding.searchBar
        searchWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // The clear icon shows only when the trimmed text is non-empty. Text longer than 30
            // characters is replaced by truncateWeighted's result, and the cursor is moved to the
            // end. For example, pasting 35 characters triggers the replacement, and setText runs
            // this watcher again on the new text.
            override fun afterTextChanged(s: Editable) {
                if (s.toString().trim().isEmpty()) {
                    searchBar.clearIv.visibility = View.GONE
                } else {
                    searchBar.clearIv.visibility = View.VISIBLE
                }
                if (s.toString().length > 30) {
                    searchBar.searchEt.setText(FormatUtils.truncateWeighted(s.toString(), 30, 1))
                    searchBar.searchEt.setSelection(searchBar.searchEt.text.toString().length)
                }
            }
        }
        searchBar.apply {
            searchEt.setHint(R.string.m_model_hint_search_model)
            searchEt.addTextChangedListener(searchWatcher)
            // The search action is always consumed, but only non-empty trimmed text reaches the
            // fragment in the search container, as a "keyword" bundle. If no BaseFragment sits
            // there yet, the safe cast yields null and nothing is sent.
            searchEt.setOnEditorActionListener { v, actionId, _ ->
                return@setOnEditorActionListener when (actionId) {
                    EditorInfo.IME_ACTION_SEARCH -> {
                        val words = v.text.toString().trim()
                        if (words.isNotEmpty()) {
                            KeyboardUtils.hideSoftInputFromView(v)
                            (supportFragmentManager.findFragmentById(viewBinding.searchFragmentContainer.id
                                ) as? BaseFragment)?.receiveMessage(Bundle().apply { putString("keyword", words) })
                        }
                        true
                    }
                    else -> false
                }
            }
            clearIv.clickWithTrigger  { searchEt.setText("") }
            // Search mode is entered only while the cancel button is hidden, so regaining focus
            // during a search does not run showSearchFragment again.
            searchEt.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus && viewBinding.cancelSearchTv.visibility == View.GONE) {
                    viewBinding.cancelSearchTv.visibility = View.VISIBLE
                    viewBinding.searchFragmentContainer.visibility = View.VISIBLE
                    viewBinding.normalTitleContainer.visibility = View.GONE
                    showSearchFragment()
                    KeyboardUtils.showSoftInput(viewBinding.searchBar.searchEt)
                }
            }
            // Drops any initial focus so the screen does not open in search mode.
            searchEt.clearFocus()
        }
        // Leaving search mode hides the container but keeps the search fragment. Clearing the text
        // makes the watcher hide the clear icon, and hiding the cancel button lets the next focus
        // re-enter search mode.
        viewBinding.cancelSearchTv.clickWithTrigger {
            viewBinding.cancelSearchTv.visibility = View.GONE
            viewBinding.searchBar.searchEt.setText("")
            KeyboardUtils.hideSoftInputFromView(viewBinding.searchBar.searchEt)
            viewBinding.searchBar.searchEt.clearFocus()
            viewBinding.searchFragmentContainer.visibility = View.GONE
            viewBinding.normalTitleContainer.visibility = View.VISIBLE
        }
    }

    fun observeViewModel() {
        // A shared group from the ViewModel becomes the shared state and opens the add-model
        // screen on the purchase tab. That tab is what later makes resultHandler attach group data
        // to print-server results.
        viewModel.sharedGroupLiveData().observe(this) { bean ->
            sharedGroup = bean
            openAddModel(bean.id, TAB.PURCHASE)
        }

        lifecycle.coroutineScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // combine runs the block with the latest value of both flows whenever either
                // emits. A Loading state on either side skips the emission. When both succeed and
                // the group has an item, checkPick's code selects the step: 1 opens add-model, 0
                // shows the pay dialog, 2 shows the pick-check dialog, and any other code does
                // nothing. Null data on either side also skips the emission.
                combine(
                    viewModel.modelListFlow(),
                    viewModel.groupInfoFlow(),
                ) { modelList, groupInfo ->
                    val listData = modelList

                    if (groupInfo is NetLiveData.Loading || listData is NetLiveData.Loading) {
                        return@combine
                    }

                    if (groupInfo is NetLiveData.Success && listData is NetLiveData.Success) {
                        val group = groupInfo.data?.groupItem
                        if (group != null) {
                            sharedGroup = group.getGroupModelSimpleBean()

                            val pickCheckHelper = PickCheckHelper()
                            when (pickCheckHelper.checkPick(
                                context = this@SliceModelPickActivity,
                                groupInfo = groupInfo.data ?: return@combine,
                                modelList = listData.data ?: return@combine,
                                enableStrictCheck = true
                            )) {
                                1 -> openAddModel(group.id)
                                0 -> showPayConfirmDialog(group)
                                2 -> showPickCheckDialog(group, listData.data as ArrayList<ChildModelInfoBean>)
                            }
                        }
                    } else if (groupInfo is NetLiveData.Error) {
                        showToast(groupInfo.msg)
                    } else if (listData is NetLiveData.Error) {
                        showToast(listData.msg)
                    }
                }.conflate().collect { }
            }
        }
    }

    /**
     * Forwards DRouter's activity result to resultHandler. resultHandler is read only when a
     * result arrives, by which time both properties are initialized.
     */
    private val resultCallback = object : RouterCallback.ActivityCallback() {
        override fun onActivityResult(resultCode: Int, data: Intent?) = resultHandler(ActivityResult(resultCode, data))
    }

    /**
     * Only RESULT_OK is handled; any other result leaves this activity open.
     */
    private val resultHandler: (ActivityResult) -> Unit = { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // In print-server mode the result always finishes this activity. For the purchase tab,
            // each returned model gets a groupItem built from sharedGroup, and the returned intent
            // has no "data" extra when none came back. Other tabs pass the result data through
            // unchanged.
            if (isPrintServer()) {
                if (currentTab == TAB.PURCHASE) {
                    val list = result.data?.getSerializableExtra("data") as? ArrayList<*>
                    list?.forEach {
                        (it as ChildModelInfoBean).groupItem = GroupModelItemBean(id = sharedGroup.id, name = sharedGroup.name, covers = sharedGroup.covers)
                    }
                    val data = Intent().apply {
                        if (list != null) {
                            putExtra("data", list)
                        }
                    }
                    setResult(result.resultCode, data)
                } else {
                    setResult(result.resultCode, result.data)
                }
                finish()
            } else {
                // Outside print-server mode, only ChildModelInfoBean items are kept. The result
                // intent carries no data, so callers get the picks only through the companion
                // state.
                val modelList =
                    result.data?.getSerializableExtra("data") as? List<*>
                if (modelList != null) {
                    pickedModels.clear()
                    modelList.forEach {
                        if (it is ChildModelInfoBean) {
                            pickedModels.add(it)
                        }
                    }
                }
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    /**
     * Stores the tab for resultHandler, and adds "tab" to the bundle only when it is non-null.
     * "action" is set to "finish" on every call.
     */
    fun openAddModel(groupId: String?, tab: TAB? = null) {
        currentTab = tab
        val bundle = Bundle().apply {
            putSerializable("modelId", groupId)
            putString("action", "finish")
            putBoolean("printServer", isPrintServer())
            if (tab != null) {
                putSerializable("tab", tab)
            }
        }
        DRouter
            .build("/model/addModel")
            .putExtras(bundle)
            .start(this, resultCallback)
    }

    fun isPrintServer() : Boolean = printServerFlag

    fun getTabFragment(tab: TAB) : BaseFragment {
        // Reuses a fragment already registered under the tab's tag, or creates a new one.
        return supportFragmentManager.findFragmentByTag(tab.tag) as BaseFragment? ?: TabModelListFragment.createInstance(tab)
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap, so the user must choose.
     * Confirming opens the order screen for the group and leaves this activity open.
     */
    fun showPayConfirmDialog(g: GroupModelItemBean) {
        MessageDialog2(this,
            message = getString(R.string.m_model_model_need_pay),
            leftText = getString(com.rentetia.ui.R.string.cancel_text),
            leftClickListener = { dialog, _ -> dialog.dismiss() },
            rightText = getString(com.rentetia.baselibrary.R.string.m_cs_text_toast_43),
            rightClickListener = { dialog, _ ->
                dialog.dismiss()
                val bundle = Bundle().apply {
                    putSerializable("group", g.createSimple())
                }
                DRouter.build("/model/purchase/confirmOrder").putExtras(bundle).also {
                    RouteNavigator.instance.navigate(this, it, -1)
                }
            }
        ).apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            messageView?.gravity = Gravity.CENTER
        }.show()
    }

    /**
     * Offers two paths for a group the user only partly owns. to_slice_tv opens add-model with the
     * ids of purchased models under "isPurchased"; for example, three models with two purchased
     * send two ids. to_buy_tv opens the order screen instead. Neither path changes currentTab.
     */
    fun showPickCheckDialog(g: GroupModelItemBean, list: ArrayList<ChildModelInfoBean>) {
        val dialog = DialogHelper.builderFactory.create(this)
            .setLayoutRes(R.layout.m_model_dialog_pick_check)
            .setWidthPercent(1f)
            .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setDimAmount(0.5f)
            .setGravity(Gravity.CENTER)
            .build()
            .apply {
                setCancelable(false)
                setCanceledOnTouchOutside(false)
            }

        dialog.findView<AppCompatTextView>(R.id.dTitleTv).text = g.name
        dialog.findView<AppCompatTextView>(R.id.to_slice_tv).clickWithTrigger {
            dialog.dismiss()
            val modelIds = list.mapNotNull {
                if (it.isPurchased)
                    it
                else null
            }
            val purchaseIds = modelIds.map { it.id }
            val bundle = Bundle().apply {
                putSerializable("modelId", g.id)
                putString("action", "finish")
                putBoolean("printServer", isPrintServer())
                putCharSequenceArrayList("isPurchased", ArrayList(purchaseIds))
            }
            DRouter
                .build("/model/addModel")
                .putExtras(bundle)
                .start(this, resultCallback)
        }
        dialog.findView<AppCompatTextView>(R.id.to_buy_tv).clickWithTrigger {
            dialog.dismiss()
            val bundle = Bundle().apply {
                putSerializable("group", g.createSimple())
            }
            DRouter.build("/model/purchase/confirmOrder").putExtras(bundle).also {
                RouteNavigator.instance.navigate(this, it, -1)
            }
        }
        dialog.findView<AppCompatTextView>(R.id.cancelTv).clickWithTrigger { dialog.dismiss() }

        dialog.show()
    }

    /**
     * Reuses the fragment already in the search container: if it is added it is shown, otherwise
     * it is added under the SEARCH tag. An existing fragment is then sent an empty keyword to
     * reset its previous search, while a newly created one gets no message.
     */
    fun showSearchFragment() {
        val existingFragment = supportFragmentManager.findFragmentById(viewBinding.searchFragmentContainer.id) as? BaseFragment
        val searchFragment = existingFragment ?: TabModelListFragment.createInstance(TAB.SEARCH)

        if (searchFragment.isAdded) {
            supportFragmentManager.beginTransaction().setReorderingAllowed(true).show(searchFragment).commit()
        } else {
            supportFragmentManager.beginTransaction().setReorderingAllowed(true).add(viewBinding.searchFragmentContainer.id, searchFragment, TAB.SEARCH.tag).commit()
        }
        if (existingFragment is BaseFragment)
            existingFragment.receiveMessage(Bundle().apply { putString("keyword", "") })
    }
}
