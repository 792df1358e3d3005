package com.rentetia.modulemodel.module.addgroup

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.module.addgroup.view.CategorySwitchDialog
import com.rentetia.modulemodel.module.addgroup.view.ModelUseProtocolDialog
import com.rentetia.ui.CircularProgressView
import unnamed.AddGroupViewModel
import unnamed.DialogHelper
import unnamed.ViewDataBindingBase
import unnamed.setOnClickAvoidRapidly

/**
 * 模型上传第二步：详情页（UploadModelV3Activity 的第二页）
 */
class UploadModelDescFragment : BaseFragment() {

    /** The GIF import progress dialog; the import coroutines update and dismiss it. */
    var progressDialog: DialogHelper.DialogWrapper? = null

    private var protocolDialog: ModelUseProtocolDialog? = null

    private var categorySwitchDialog: CategorySwitchDialog? = null

    val binding by lazy { ViewDataBindingBase.inflate(LayoutInflater.from(requireContext())) }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View = binding.root

    override fun getLayoutId(): Int = R.layout.m_model_fragment_upload_desc

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        binding.lifecycleOwner = this
        binding.setViewModel(getViewModelOf())
        // The category row (categoryFloatCl) opens the category picker, as on the edit page.
        binding.setClickListener { v -> if (v.id == R.id.categoryFloatCl) showCategoryDialog() }
        binding.includeAddSubmit.optionLayout.setOnClickAvoidRapidly { getViewModelOf().toggleOpen() }
        binding.includeAddSubmit.submitBtn.setOnClickAvoidRapidly { getViewModelOf().submitModel(requireContext()) {} }
    }

    /** The view model is scoped to the activity, so both upload pages share one instance. */
    fun getViewModelOf(): AddGroupViewModel =
        ViewModelProvider(requireActivity()).get(AddGroupViewModel::class.java)

    private fun showCategoryDialog() {
        if (categorySwitchDialog == null) {
            categorySwitchDialog = CategorySwitchDialog(requireActivity()).apply {
                confirm = { data -> getViewModelOf().selectCategory(data?.categoryId ?: "") }
            }
        }
        categorySwitchDialog?.apply {
            initData(getViewModelOf().categories, getViewModelOf().category)
            show()
        }
    }

    fun showUseProtocolDialog(type: ModelUseProtocolDialog.Type) {
        if (protocolDialog == null) {
            protocolDialog = ModelUseProtocolDialog(requireContext())
        }
        protocolDialog?.bindType(type, null)
        protocolDialog?.show()
    }

    fun updateProgress(progress: Int) {
        progressDialog?.findView<View>(com.rentetia.model.R.id.m_model_progress)?.visibility = View.VISIBLE
        progressDialog?.findView<CircularProgressView>(R.id.progressBar)?.progress = progress
        progressDialog?.findView<AppCompatTextView>(R.id.m_model_tv_progress)?.text = progress.toString()
    }

    /**
     * Called before the activity saves a draft (refreshEntity). This page keeps no field of its
     * own outside the shared view model, so there is nothing to copy yet.
     */
    fun collectFormData() {
    }
}
