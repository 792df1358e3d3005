/*
 * Shows a group's stored files in a pager: a group whose type is not NORMAL gets one
 * ChildModelListFragment, and any other group gets a ChildModelListFragment plus a
 * GroupOtherFileListFragment, switched by a tab segment in the title bar. Callers open it through
 * start, which packs the group bean, tab index and other values into intent extras, and every
 * fragment receives those same extras as its arguments. onAfterCreate fills the shared fragments
 * list, builds the tab headers and selects the requested tab, while initView decides whether the
 * title bar shows a fixed title or the tabs. Closing by the back key or the back icon asks the
 * fragments whether anything changed and reports that as the activity result. requestDelete
 * removes the group through the lazily created repository and closes on success.
 */
package com.rentetia.modulemodel.module.childmodel

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.baselibrary.base.BaseConfigActivity
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.weight.QMUISmoothTagSegment
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.model.bean.ModelGroupType
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.model.bean.GroupModelDelSpaceBean
import unnamed.CouponPagerAdapter
import unnamed.DensityUtils2
import unnamed.GroupFileStorageBinding
import unnamed.GroupModelRepository
import unnamed.LanguageHelper
import unnamed.LoadingDialog
import unnamed.ResultCallback2 as ResultCallback
import unnamed.ScreenUtils2
import io.reactivex.disposables.CompositeDisposable

class GroupFileStorageActivity : BaseConfigActivity() {

    companion object {
        fun start(context: BaseActivity, bean: GroupModelSimpleBean<SimpleUserInfo>, pageFrom: Int, objId: String, tabIndex: Int, requestCode: Int, recReqId: String) {
            context.run {
                val intent = Intent(this, GroupFileStorageActivity::class.java).apply {
                    putExtra("groupModel", bean)
                    putExtra("pageFrom", pageFrom)
                    putExtra("objId", objId)
                    putExtra("recReqId", recReqId)
                    putExtra("tabIndex", tabIndex)
                }
                // A requestCode of -1 means the caller wants no result, so a plain startActivity
                // is used.
                if (requestCode != -1) {
                    startActivityForResult(intent, requestCode)
                } else {
                    startActivity(intent)
                }
            }
        }

        private fun computeNotNormalGroup(activity: GroupFileStorageActivity): Boolean {
            val groupModel = activity.intent.getSerializableExtra("groupModel") as? GroupModelSimpleBean<*>
            // Yields true when the extra is missing or not a GroupModelSimpleBean, because the
            // null-safe comparison with NORMAL then fails.
            return !(groupModel?.type == ModelGroupType.NORMAL.v)
        }

        private fun createBinding(activity: GroupFileStorageActivity) : GroupFileStorageBinding {
            return GroupFileStorageBinding.inflate(LayoutInflater.from(activity))
        }

        private fun createViewModel() : GroupModelRepository {
            // Each repository gets its own CompositeDisposable, which onDestroy clears.
            return GroupModelRepository(CompositeDisposable())
        }

        private fun createTabSegment(activity: GroupFileStorageActivity) : QMUISmoothTagSegment {
            return QMUISmoothTagSegment(activity).apply {
                setupWithViewPager(activity.binding.viewPager, false)
                setHasIndicator(true)
                setIndicatorDrawable(ContextCompat.getDrawable(this.context, com.rentetia.baselibrary.R.drawable.bg_indicator_fliter))
                setMode(1)
                // Scales the padding against a 375-wide reference: a 750 px wide screen gives 2,
                // so the padding is 100 px, or 140 px with the large tab style.
                val scaleFraction = (ScreenUtils2.getScreenWidth() / 375f)
                val horizontalPadding = ((if (LanguageHelper.instance.isLargeTabStyle()) 70 else 50) * scaleFraction).toInt()
                setPadding(horizontalPadding, 0, horizontalPadding, 0)
                setIndicatorBottomOffset(DensityUtils2.dp2px(12f))
                setTabTextSize(DensityUtils2.dp2px(
                    if (LanguageHelper.instance.isLargeTabStyle())
                        18f
                    else
                        16f
                ))
                setDefaultNormalColor(ContextCompat.getColor(context, com.rentetia.ui.R.color.textEmptyColor))
                setDefaultSelectedColor(ContextCompat.getColor(context, com.rentetia.ui.R.color.textNormalColor))
                // 选中的tab字体加粗，未选中的不加粗
                setTypefaceProvider(SelectedBoldTypefaceProvider())
            }
        }

        private fun dismissLoadingOf(activity: GroupFileStorageActivity) {
            activity.dismissLoading()
        }

        /**
         * 关闭当前页
         */
        internal fun onCloseClick(activity: GroupFileStorageActivity) {
            activity.finishWithResult()
        }
    }

    /**
     * The v values are what the "tabIndex" extra carries, and indexOfTab maps them to pager
     * positions.
     */
    enum class TAB constructor(val v: Int, val tag: String) {
        MODEL(1, "model"),
        OTHER(2, "other")
    }

    private var loadingDialog: LoadingDialog? = null
    val binding: GroupFileStorageBinding by lazy {
        createBinding(this)
    }

    /**
     * Kept as a Lazy object, not a delegate, so onDestroy can call isInitialized and avoid
     * creating a repository only to clear it.
     */
    private val viewModel: Lazy<GroupModelRepository> = lazy {
        createViewModel()
    }

    private var groupModel: GroupModelSimpleBean<SimpleUserInfo>? = null

    /**
     * The same list instance is given to the pager adapter and read by finishWithResult and
     * hasSingleItem, so it must be filled in the same order as tabs.
     */
    private val fragments = ArrayList<BaseFragment>()

    private val tabs = arrayListOf(
        TAB.MODEL,
        TAB.OTHER
    )

    private val notNormalGroup: Boolean by lazy {
        computeNotNormalGroup(this)
    }
    private val tabTitles = arrayListOf(
        R.string.m_model_title_detail_info,
        R.string.m_model_illustrate
    )
    private val tabSegment: QMUISmoothTagSegment by lazy {
        createTabSegment(this)
    }

    override fun setupContentView() {
        setContentView(binding.root)
    }

    override fun getLayoutId(): Int {
        return R.layout.m_model_activity_group_file_storage
    }

    override fun onAfterCreate() {
        // Stays null when the extra is absent, in which case requestDelete sends an empty id.
        groupModel = intent?.getSerializableExtra("groupModel") as? GroupModelSimpleBean<SimpleUserInfo>
        // With a limit equal to the tab count (2), the pager keeps both pages instead of
        // destroying the one off screen.
        binding.viewPager.offscreenPageLimit = tabs.size
        binding.viewPager.setNoScroll(false)
        tabSegment.setupWithViewPager(binding.viewPager, false)
        // The adapter holds the list before it is filled, so notifyDataSetChanged below is needed
        // for the pager to see the fragments.
        val pagerAdapter = CouponPagerAdapter(supportFragmentManager, fragments)
        binding.viewPager.adapter = pagerAdapter
        //添加tab对应的fragment
        fragments.clear()
        if (isNotNormalGroup()) {
            val childModelListFragment = ChildModelListFragment()
            val bundle = intent.extras
            childModelListFragment.arguments = bundle
            fragments.add(childModelListFragment)
        } else {
            // Fragments are added in tabTitles order, so pager position 0 is the model list and
            // position 1 is the other-file list, which matches the order of tabs.
            for (item in tabTitles) {
                when (item) {
                    R.string.m_model_title_detail_info -> {
                        val childModelListFragment = ChildModelListFragment()
                        val bundle = intent.extras
                        childModelListFragment.arguments = bundle
                        fragments.add(childModelListFragment)
                    }
                    R.string.m_model_illustrate -> {
                        val mGroupOtherFileListFragment = GroupOtherFileListFragment()
                        val bundle = intent.extras
                        mGroupOtherFileListFragment.arguments = bundle
                        fragments.add(mGroupOtherFileListFragment)
                    }
                    else -> continue
                }
            }
        }

        pagerAdapter.notifyDataSetChanged()
        //tab头
        for (item in tabTitles) {
            tabSegment.addTab(QMUISmoothTagSegment.Tab(resources.getString(item)))
        }
        tabSegment.notifyDataChanged()
        //重新设置选中位置
        restoreTabIndex(intent.extras)
    }

    /**
     * 任一fragment有数据变更时通知上一页刷新，然后关闭当前页
     */
    private fun finishWithResult() {
        // The first fragment that reports a change sets RESULT_OK with "updateModel" true and
        // stops the loop; if none does, RESULT_CANCELED is set.
        var finishFlag = false
        for (fragment in fragments) {
            var hasChanged = false
            if (fragment is ChildModelListFragment) {
                hasChanged = fragment.isModelChanged()
            } else if (fragment is GroupOtherFileListFragment) {
                // For the other-file list, being in selection mode is what counts as a change.
                hasChanged = fragment.isSelectionMode()
            }
            if (hasChanged) {
                val intent = Intent()
                intent.putExtra("updateModel", true)
                setResult(Activity.RESULT_OK, intent)
                finishFlag = true
                break
            }
        }
        if (!finishFlag) {
            setResult(Activity.RESULT_CANCELED)
        }
        finish()
    }

    override fun initView() {
        initTitleBar()
        // Reading tabSegment here creates it, which binds it to binding.viewPager and so also
        // inflates the binding.
        if (isNotNormalGroup()) {
            titleBar?.titleText?.setText(R.string.m_model_title_detail_info)
        } else {
            titleBar?.contentLayout?.apply {
                addView(tabSegment)
                visibility = View.VISIBLE
            }
        }
        // Both the back icon and the system back key go through finishWithResult, so the result is
        // set the same way on either path.
        titleBar?.leftBackIcon?.setOnClickListener {
            onCloseClick(this)
        }
        titleBar?.setLineVisible(true)
    }

    override fun onBackPressed() {
        finishWithResult()
    }

    /**
     * 按传入的tabIndex选中对应的tab
     */
    private fun restoreTabIndex(bundle: Bundle?) {
        // Falls back to TAB.MODEL.v (1) when the bundle or key is missing; for example tabIndex 2
        // selects OTHER at position 1.
        val groupModelTabIndex = bundle?.getInt("tabIndex", TAB.MODEL.v) ?: TAB.MODEL.v
        tabSegment.selectTab(indexOfTab(groupModelTabIndex))
    }

    /**
     * Returns the list position of the first tab whose v matches; an unknown value such as 5 gives
     * position 0.
     */
    private fun indexOfTab(indexV: Int): Int {
        var index = 0
        tabs.forEach { tab ->
            if (tab.v == indexV) {
                return index
            }
            index++
        }
        return 0
    }

    private fun showLoading() {
        // The dialog is built once and reused; the back key can cancel it, but touching outside it
        // cannot.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this).apply {
                setCancelable(true)
                setCanceledOnTouchOutside(false)
            }
        }
        loadingDialog?.show()
    }

    private fun dismissLoading() {
        loadingDialog?.dismiss()
    }

    override fun onDestroy() {
        dismissLoading()
        if (viewModel.isInitialized()) {
            getViewModel().clearDisposables()
        }
        super.onDestroy()
    }

    /**
     * Shows loading, then deletes by group id: a non-null result sets RESULT_OK with "updateModel"
     * and finishes, while a null result or an error only shows a toast and keeps the page open.
     */
    fun requestDelete() {
        showLoading()
        getViewModel().deleteGroupModel(groupModel?.id ?: "",
            object : ResultCallback<GroupModelDelSpaceBean> {
                override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                    dismissLoadingOf(this@GroupFileStorageActivity)
                    // Shows the returned message when it is non-empty, otherwise the default
                    // delete-failed text.
                    showToast(if (msg != null && msg.isNotEmpty()) msg else getString(R.string.m_model_info_del_failed_text))
                }

                override fun onSuccess(t: GroupModelDelSpaceBean?) {
                    dismissLoadingOf(this@GroupFileStorageActivity)
                    if (t != null) {
                        setResult(Activity.RESULT_OK, Intent().apply {
                            putExtra("updateModel", true)
                        })
                        finish()
                    } else {
                        showToast(getString(R.string.m_model_info_del_failed_text))
                    }
                }
            })
    }

    private fun getViewModel() : GroupModelRepository {
        return viewModel.value
    }

    /**
     * Adds the model counts of the model lists to the selected counts of the other-file lists and
     * is true only for a total of exactly 1; for example, 1 model and 0 selected gives true, and 1
     * and 1 gives false.
     */
    fun hasSingleItem(): Boolean {
        var selected: Int = 0
        fragments.forEach { fragment ->
            if (fragment is ChildModelListFragment) {
                selected += fragment.getModelCount()
            } else if (fragment is GroupOtherFileListFragment) {
                selected += fragment.getSelectedCount()
            }
        }
        return selected == 1
    }

    fun isNotNormalGroup(): Boolean {
        return notNormalGroup
    }
}
