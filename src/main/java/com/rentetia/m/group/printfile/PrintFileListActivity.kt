/*
 * Hosts two tabs in one fragment container: a native PrintFileListFragment with a sort bar above
 * it, and a 3MF model list fragment fetched asynchronously from
 * RouteNavigator.openFlutterFragment. Both fragments are scoped by the "modelId" intent extra, and
 * the "showTab" extra can hide one tab. Switching detaches the fragment in currentFragment, then
 * shows, adds or attaches the other, and records it as current. initView opens the 3MF tab first.
 * The sort helper is created on the first add of the list fragment, and it forwards sort and
 * device-type choices to that fragment.
 */
package com.rentetia.m.group.printfile

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.rentetia.baselibrary.base.BaseConfigActivity
import com.rentetia.m.group.module.postlist.pick.helper.PrintFileSortHelper
import com.didi.drouter.annotation.Router
import kotlinx.coroutines.launch
import unnamed.PrintFileListBinding
import unnamed.RouteNavigator
import unnamed.SensorsTracker
import unnamed.StatusBarUtils
import unnamed.clickWithTrigger

@Router(path = "/slice/record/printFiles")
class PrintFileListActivity : BaseConfigActivity() {

    /**
     * Assigned in setupContentView, which must run before initView and before sortHelper is first
     * read.
     */
    lateinit var viewBinding: PrintFileListBinding
    private var listFragment: PrintFileListFragment? = null
    /**
     * Stays null until the coroutine in show3mfFragment receives the fragment.
     */
    private var model3mfFragment: Fragment? = null
    /**
     * The last fragment committed to the container; both switch methods use it to skip a repeat
     * switch and to detach the outgoing tab.
     */
    private var currentFragment: Fragment? = null
    /**
     * Falls back to an empty string when the extra is absent.
     */
    private val modelId: String by lazy {
        intent.getStringExtra("modelId").orEmpty()
    }

    /**
     * Tab indices. Only a single-element list has an effect: [0] hides the print-file tab, and any
     * other single value hides the 3MF tab and selects the print-file tab.
     */
    private val showTabs: ArrayList<Int>? by lazy {
        intent.getIntegerArrayListExtra("showTab")
    }

    /**
     * Lazy, so it is first built when showPrintFileList binds the model. The callbacks go through
     * the nullable listFragment and do nothing while it is null.
     */
    private val sortHelper: PrintFileSortHelper by lazy {
        PrintFileSortHelper(this, viewBinding.sortLayout).apply {
            setReportEvent { postsReportName ->
                SensorsTracker.trackEvent(
                    "model_print_picture_file_click",
                    "2",
                    postsReportName
                )
            }
            setSortCallback { circleFilterTypeSort ->
                listFragment?.onSortTypeChanged(circleFilterTypeSort)
            }
            setSortPrintCallBack { deviceTypeInfoBean, selectDeviceTypeCode ->
                listFragment?.onDeviceTypeChanged(deviceTypeInfoBean, selectDeviceTypeCode)
            }
        }
    }

    /**
     * 切换我的打印文件列表
     */
    private fun showPrintFileList() {
        // Tapping the tab that is already active does nothing.
        if (currentFragment != null && currentFragment == listFragment) {
            return
        }
        val transaction = supportFragmentManager.beginTransaction()
        // Reuses a PrintFileListFragment found in the container. The safe cast yields null when
        // the container holds another fragment, and a new list fragment is then created.
        listFragment =
            supportFragmentManager.findFragmentById(viewBinding.fragmentContainer.id) as? PrintFileListFragment
        if (listFragment == null) {
            listFragment = PrintFileListFragment().apply {
                arguments = Bundle().apply {
                    putString("modelId", modelId)
                }
            }
        }
        // Detach keeps the outgoing fragment instance, so show3mfFragment can reattach it later
        // instead of fetching it again.
        currentFragment?.let { transaction.detach(it) }
        listFragment?.let {
            if (it.isAdded) {
                transaction.show(it)
            } else {
                // The sort bar is bound to modelId only when the list fragment is first added.
                transaction.add(viewBinding.fragmentContainer.id, it, "files")
                sortHelper.bindModel(modelId)
            }
            transaction.commit()
            currentFragment = listFragment
        }
    }

    /**
     * 切换3mf文件列表
     */
    private fun show3mfFragment() {
        if (currentFragment != null && currentFragment == model3mfFragment) {
            return
        }
        val transaction = supportFragmentManager.beginTransaction()
        // This detach stays pending in the transaction until the coroutine below commits it, after
        // the fragment arrives.
        currentFragment?.let { transaction.detach(it) }
        if (model3mfFragment == null) {
            val bundle = HashMap<String, Any>()
            // The Flutter route receives the same modelId under the key "modelGroupId".
            bundle["modelGroupId"] = modelId
            lifecycleScope.launch {
                val fragment = RouteNavigator.openFlutterFragment(
                    this@PrintFileListActivity,
                    bundle,
                    "/view_3mf_model_list",
                    "texture"
                )
                // If another launch already stored a fragment, this result is dropped, so quick
                // repeated taps cannot add two 3MF fragments.
                if (model3mfFragment != null) return@launch
                model3mfFragment = fragment
                transaction.add(viewBinding.fragmentContainer.id, fragment)
                // commitAllowingStateLoss lets this commit go through even if the activity state
                // was saved while the fetch was suspended.
                transaction.commitAllowingStateLoss()
                currentFragment = fragment
            }
        } else {
            // The non-null assertion holds because the branch checked model3mfFragment just above.
            transaction.attach(model3mfFragment!!)
            transaction.commitAllowingStateLoss()
            currentFragment = model3mfFragment
        }
    }

    override fun setupContentView() {
        // The content comes from view binding, so getLayoutId returns 0.
        viewBinding = PrintFileListBinding.inflate(LayoutInflater.from(this))
        setContentView(viewBinding.root)
    }

    override fun getLayoutId() = 0

    override fun initView() {
        initTitleBar()
        findTitleBar()?.apply {
            setTitle("")
            setLineVisible(true)
        }
        // The 3MF tab is the default one when the screen opens.
        show3mfFragment()
        // Both tab labels get a top margin equal to the status bar height, which keeps them below
        // the status bar.
        val statusBarHeight = StatusBarUtils.getStatusBarHeight(this)
        viewBinding.printFile.layoutParams =
            (viewBinding.printFile.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                topMargin = statusBarHeight
            }
        viewBinding.setting.layoutParams =
            (viewBinding.setting.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                topMargin = statusBarHeight
            }
        // The selected tab is bold at 18sp and the other is normal at 16sp. The sort bar is
        // visible only on the print-file tab.
        viewBinding.printFile.clickWithTrigger {
            showPrintFileList()
            viewBinding.sortLayout.root.visibility = View.VISIBLE
            it.typeface = Typeface.DEFAULT_BOLD
            it.textSize = 18f
            viewBinding.setting.typeface = Typeface.DEFAULT
            viewBinding.setting.textSize = 16f
        }
        viewBinding.setting.clickWithTrigger {
            show3mfFragment()
            viewBinding.sortLayout.root.visibility = View.GONE
            it.typeface = Typeface.DEFAULT_BOLD
            it.textSize = 18f
            viewBinding.printFile.typeface = Typeface.DEFAULT
            viewBinding.printFile.textSize = 16f
        }
        // For example, showTab = [1] hides the 3MF tab and switches to the print-file list; [0]
        // only hides the print-file tab; an empty, missing or longer list leaves both tabs.
        if (!showTabs.isNullOrEmpty()) {
            if (showTabs?.size == 1) {
                if (showTabs?.first() == 0) {
                    viewBinding.printFile.visibility = View.GONE
                } else {
                    viewBinding.setting.visibility = View.GONE
                    // performClick runs the print-file handler above, which switches the fragment
                    // and applies the tab styling.
                    viewBinding.printFile.performClick()
                }
            }
        }
    }
}
