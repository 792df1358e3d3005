/*
 * Shows a device's AI detection settings as a list driven by DeviceAiViewModel. onLazyLoad reads
 * the device bean from the arguments, registers the LiveData observers and then asks the view
 * model to load. resultState switches between a loading dialog, the list and a default page; a
 * result with no list keeps the loading dialog up for at least 800 ms. Edits from list rows or
 * from the bottom single-choice dialog go to viewModel.updateItem, and each updateTriggers event
 * then submits the settings with the same device info. loadStartTime and delayJob are shared
 * between the Loading and Success branches.
 */
package com.rentetia.moduledevices.module.setting

import android.annotation.SuppressLint
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.base.DataBindBaseViewHolder
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.AIDetectionItemBean
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import unnamed.AiSettingBinding
import unnamed.AiSingleDialogBinding
import unnamed.ItemDialogAiSingleBinding
import kotlinx.coroutines.Job
import unnamed.DeviceAiViewModel
import unnamed.DialogHelper
import unnamed.LoadingDialog
import unnamed.clickWithTrigger
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DeviceAiSettingFragment : BaseFragment() {

    /** 创建viewModel */
    val viewModel : DeviceAiViewModel by lazy { ViewModelProvider(this)[DeviceAiViewModel::class.java] }
    private val binding: AiSettingBinding by lazy { AiSettingBinding.inflate(layoutInflater) }
    private var loadingDialog: LoadingDialog? = null
    private var deviceInfo: DeviceBoxInfoBean? = null
    /**
     * Set on each Loading state and read when a success without a list arrives, to work out how
     * long loading has been visible.
     */
    private var loadStartTime: Long = 0
    /**
     * Pending coroutine that reveals the default page. It is cancelled on a new Loading or a list
     * result so that an old timer cannot hide a newer list.
     */
    private var delayJob: Job? = null

    override fun getLayoutId(): Int = R.layout.m_devices_setting_ai_v2

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return binding.root
    }

    @Suppress("DEPRECATION")
    override fun onLazyLoad() {
        // API 33 and later use the typed getSerializable; older versions use the untyped call with
        // a safe cast. A missing or wrong-typed "data" gives null, and that null still reaches
        // initData and submitAiTest.
        deviceInfo =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                arguments?.getSerializable("data", DeviceBoxInfoBean::class.java)
            else arguments?.getSerializable("data") as? DeviceBoxInfoBean
        /** 初始化事件 */
        observeViewModel()
        viewModel.initData(deviceInfo)
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        val host = this.host
        host?.findTitleBar()?.setLineVisible(true)
        // Attaching the view model and lifecycle owner lets the layout's LiveData bindings update
        // themselves.
        binding.setViewModel(viewModel)
        binding.setLifecycleOwner(this)
    }

    /** 展示AI设置列表 */
    fun showAiSettingPage(list: ArrayList<AIDetectionItemBean>){
        // Rows whose itemType is -1 are dropped, and a new adapter replaces any earlier one on
        // every call. Row clicks open the single-choice dialog, and inline value changes go
        // straight to updateItem.
        binding.recyclerView.adapter = AiSettingPageAdapter(list.filter { it.itemType != -1 }.toMutableList(), 0,
            object : AiSettingPageAdapter.OnStateChangeListener {
                override fun onItemClick(bean: AIDetectionItemBean) {
                    showSingleDialog(bean)
                }

                override fun onValueChange(bean: AIDetectionItemBean, value: Any) {
                    viewModel.updateItem(bean, value)
                }
            })
    }

    /** 展示单选弹框 */
    private fun showSingleDialog(parentData: AIDetectionItemBean){
        val view = AiSingleDialogBinding.inflate(LayoutInflater.from(requireContext()))
        val dialog = DialogHelper.create(requireActivity())
            .setLayoutView(view.root)
            .setWidthPercent(1f)
            .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setDimAmount(0.5f)
            .setGravity(Gravity.BOTTOM)
            .build()
        view.setParentData(parentData)
        view.ivClose.clickWithTrigger { dialog.dismiss() }
        // The choices come from the parent's options; null options give an empty list.
        view.recyclerView.adapter = object :BaseQuickAdapter<AIDetectionItemBean,DataBindBaseViewHolder>(R.layout.m_devices_item_dialog_ai_single, parentData.options ?: arrayListOf()) {
            override fun convert(holder: DataBindBaseViewHolder, item: AIDetectionItemBean?) {
                item?:return
                (holder.binding as? ItemDialogAiSingleBinding)?.let {
                    it.setItem(item)
                    // A choice shows as selected when its key equals the parent's current value.
                    it.selectView?.isSelected = parentData.value == item.key
                    it.executePendingBindings()
                }
            }
        }.apply {
            // The dialog closes before the update, and the chosen key is passed with the extra
            // true flag.
            setOnItemClickListener { adapter, _, position ->
                dialog.dismiss()
                (adapter.getItem(position) as? AIDetectionItemBean)?.let {
                    viewModel.updateItem(parentData, it.key, true)
                }
            }
        }
        dialog.show()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun observeViewModel(){
        viewModel.messageState.observe(viewLifecycleOwner){
            showToast(it)
        }
        viewModel.updateTriggers.observe(viewLifecycleOwner){ 
            viewModel.submitAiTest(deviceInfo)
        }
        viewModel.loadingState.observe(viewLifecycleOwner){
            if(it){
                showLoading()
            }else{
                dismissLoading()
            }
        }
        viewModel.finishedSignals.observe(viewLifecycleOwner){
            // Redraws the current adapter in place instead of building a new list.
            binding.recyclerView.adapter?.notifyDataSetChanged()
        }
        viewModel.resultState.observe(viewLifecycleOwner){
            // Both views are hidden while loading, and the start time is recorded for the
            // minimum-display rule below.
            if (it is NetLiveData.Loading) {
                delayJob?.cancel()
                binding.defaultPage.visibility = View.GONE
                binding.recyclerView.visibility = View.GONE
                showLoading()
                loadStartTime = System.currentTimeMillis()
                return@observe
            }
            if (it is NetLiveData.Success) {
                // 无结果时保留加载过程至少800ms后再显示缺省页，避免连续切换
                val data = it.data
                // Only a SimpleResponseBean result shows the list, taken from
                // viewModel.detectionItems. Any other result, including null data, is treated as
                // empty.
                when (data?.result) {
                    is SimpleResponseBean<*> -> {
                        dismissLoading()
                        delayJob?.cancel()
                        binding.defaultPage.visibility = View.GONE
                        binding.recyclerView.visibility = View.VISIBLE
                        showAiSettingPage(viewModel.detectionItems?: arrayListOf())
                    }

                    else -> {
                        val elapsed = System.currentTimeMillis() - loadStartTime
                        // For example, Loading at 0 ms and success at 300 ms waits 500 ms more; a
                        // success at 900 ms shows the default page at once.
                        if (elapsed <= 800) {
                            val delayTime = 800 - elapsed
                            delayJob = lifecycleScope.launch {
                                delay(delayTime)
                                dismissLoading()
                                binding.defaultPage.visibility = View.VISIBLE
                                binding.recyclerView.visibility = View.GONE
                            }
                        } else {
                            dismissLoading()
                            binding.defaultPage.visibility = View.VISIBLE
                            binding.recyclerView.visibility = View.GONE
                        }
                    }
                }
                return@observe
            }
            if (it is NetLiveData.Error) {
                // 请求失败，显示缺省页
                dismissLoading()
                binding.defaultPage.visibility = View.VISIBLE
                binding.recyclerView.visibility = View.GONE
            }
        }
    }

    private fun showLoading() {
        // The dialog is created once and reused, and it shows with no delay.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(requireContext(), delayMillis = 0L)
        }
        loadingDialog?.show()
    }

    private fun dismissLoading() {
        loadingDialog?.dismiss()
    }

    override fun onDestroy() {
        // Closes a dialog that may still be showing before the fragment goes away.
        dismissLoading() // 清理资源
        super.onDestroy()
    }

}
