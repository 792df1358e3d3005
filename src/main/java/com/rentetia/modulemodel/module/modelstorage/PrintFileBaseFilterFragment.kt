/*
 * Shows a filter bar built by a sort helper above a child print-file model list, and keeps that
 * list's printer-name filter in step with device selections. The lazily built helper's confirm
 * callback sends the selected devices' internal names to the existing child list and scrolls it to
 * the top. Selection results observed after lazy load either create the child with those names or
 * update it, then show or attach it. The category argument read in onViewReady must be present for
 * any child to appear.
 */
package com.rentetia.modulemodel.module.modelstorage

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.model.ModelFromType
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.module.modellist.base.GroupModelListFragment
import com.rentetia.modulemodel.module.modelstorage.filter.PrintFileModelListSortHelper
import unnamed.DensityUtils
import unnamed.FragmentFilterBinding

/**
 * 云打印文件过滤Fragment
 */
@Deprecated(
    message = "不用了"
)
class PrintFileBaseFilterFragment : BaseFragment() {

    lateinit var viewBinding: FragmentFilterBinding

    private var categoryInfo: CategoryInfoBean? = null

    /**
     * Lazy, so the device-list observer and confirm callback are registered once, on first access
     * from initFilterBar or onLazyLoad, with this fragment as lifecycle owner.
     */
    val sortHelper: PrintFileModelListSortHelper by lazy {
        val helper = PrintFileModelListSortHelper(this)
        helper.getViewModel().available.observe(this) { deviceInfoList ->
            onDeviceListChanged(deviceInfoList)
        }
        helper.setConfirmSelect { deviceInfoList ->
            val printInNameList = deviceInfoList.map {
                it.internalName
            }
            applyPrintNamesToChild(ArrayList(printInNameList))
        }
        helper
    }
    /**
     * Tab index from arguments, 0 when arguments are missing.
     */
    val position: Int by lazy { arguments?.getInt("position") ?: 0 }


    override fun onLazyLoad() {
        super.onLazyLoad()
        sortHelper.observeSelectionResult { deviceInfoList ->
            handlePrinters(deviceInfoList)
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.m_model_fragment_filter;
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // While this stays null, handlePrinters creates and shows nothing.
        categoryInfo = arguments?.getSerializable("category") as CategoryInfoBean?
        initFilterBar()
    }


    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View  {
        // Inflates with the fragment's own layoutInflater, not the passed one, and with no parent.
        viewBinding = FragmentFilterBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    /**
     * The helper's views are initialised first, then its view is placed at the parent's top-start,
     * 50dp high, stretching up to the left edge of filterBtn.
     */
    private fun initFilterBar() {
        sortHelper.initViews()
        val view = sortHelper.createContentView()
        // 创建 ConstraintLayout.LayoutParams
        val layoutParams = ConstraintLayout.LayoutParams(
            0, // 宽为0dp，约束会拉伸
            DensityUtils.dp2px(50f) // 高度50dp转px
        ).apply {
            startToStart = ConstraintSet.PARENT_ID  // 左边约束到父布局
            topToTop = ConstraintSet.PARENT_ID      // 顶部约束到父布局
            endToStart = R.id.filterBtn         // 右边约束到 filterBtn 的左边
        }
        viewBinding.filterLayout.addView(view,layoutParams)

    }

     fun handlePrinters(deviceInfoList: ArrayList<DeviceTypeInfoBean>) {
        val printInNameList = ArrayList(deviceInfoList.map {
            it.internalName
        })
        if (categoryInfo != null) {
            // Reusing the child found by tag means repeated results update the filter instead of
            // adding another list.
            var fragment = childFragmentManager.findFragmentByTag("printFile") as? GroupModelListFragment
            if (fragment == null) {
                fragment = GroupModelListFragment.newInstance(
                    categoryInfo!!,
                    ModelFromType.F_PRINT_FILE.v,
                    true,
                    true,
                    printInNameList
                )
            } else {
                fragment.applyPrintInNames(printInNameList)
            }
            // Applied on both the new and the reused path.
            fragment.setTabIndex(position)
            val transaction = childFragmentManager.beginTransaction()
            // An added child is only shown; otherwise replace attaches it to R.id.content under
            // the "printFile" tag so later calls find it.
            if (fragment.isAdded) {
                transaction.show(fragment)
            } else {
                transaction.replace(R.id.content, fragment, "printFile")
            }
            transaction.commit()
        }

    }

    open fun  applyPrintNamesToChild(printInNameList: ArrayList<String>){
        // Only the first print-file list child is updated; return leaves the whole method.
        childFragmentManager.fragments.forEach { f ->
            if (f is GroupModelListFragment && f.getListTypeValue() == ModelFromType.F_PRINT_FILE.v) {
                f.applyPrintInNames(printInNameList)
                f.refreshToTop()
                return
            }
        }
    }
    /**
     * Empty hook for subclasses, called each time the helper's available device list changes.
     */
    open fun onDeviceListChanged(deviceInfoList: ArrayList<DeviceTypeInfoBean> ){

    }

    companion object
}
