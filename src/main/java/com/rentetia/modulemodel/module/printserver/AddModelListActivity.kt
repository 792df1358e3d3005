/*
 * Shows a model group's child models as a checkable list and hands the checked ones on, depending
 * on intent extras: it saves them, opens another instance of this screen, or returns them as the
 * activity result. initView wires the list, the confirm and select-all buttons, the view-model
 * observers, and then starts loading. Two view-model flows are combined into an (isPay, list)
 * pair, deduplicated, and passed to ModelListReceiver, which filters the list into the adapter.
 * updateConfirmState keeps the select-all and confirm controls in step with each bean's isCheck
 * flag.
 */
package com.rentetia.modulemodel.module.printserver

import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.base.BaseConfigActivity
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.modulemodel.model.TAB
import com.rentetia.modulemodel.model.bean.ChildModelInfoBean
import com.didi.drouter.annotation.Router
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import java.io.Serializable
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import unnamed.AddModelListBinding
import unnamed.AddModelViewModel
import unnamed.FormatUtils
import unnamed.LoadingDialog
import unnamed.LoginManager
import unnamed.RouteNavigator
import unnamed.clickWithTrigger

/**
 * 添加模型列表
 */
@Router(path = "/model/addModel")
class AddModelListActivity : BaseConfigActivity() {

    companion object {
    }

    private val modelId by lazy { intent.getStringExtra("modelId") }

    /**
     * Defaults to "next" when the extra is absent; any other value makes confirm return the
     * checked items as a result instead of opening a new screen.
     */
    private val action by lazy { intent.getStringExtra("action") ?: "next" }

    private val freeLazy by lazy {
        intent.getBooleanExtra("isFree", false)
    }

    /**
     * Ids allowed in print-server pay mode; an empty list puts no id restriction on the list.
     */
    private val purchasedList by lazy {
        intent.getCharSequenceArrayListExtra("isPurchased") ?: arrayListOf()
    }
    /**
     * Stays null when the extra is absent, which differs from false: ModelListReceiver only checks
     * null versus non-null.
     */
    private val printServer by lazy {
        if (intent.hasExtra("printServer")) intent.getBooleanExtra("printServer", false) else null
    }
    /**
     * Anything that is not a TAB gives null, which takes the non-purchase paths.
     */
    private val tab by lazy {
        val serializableExtra = intent.getSerializableExtra("tab")
        if (serializableExtra is TAB) {
            serializableExtra
        } else {
            null
        }
    }

    private val viewModel: AddModelViewModel by viewModels()

    private lateinit var dataBind: AddModelListBinding
    override fun setupContentView() {
        dataBind = AddModelListBinding.inflate(layoutInflater)
        setContentView(dataBind.root)
    }

    /**
     * Content comes from the binding inflated in setupContentView, so no layout resource id is
     * supplied.
     */
    override fun getLayoutId() = 0

    override fun initView() {
        initToolbar()
        dataBind.recyclerView.layoutManager = LinearLayoutManager(this)
        dataBind.recyclerView.adapter = adapter
        (dataBind.recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        dataBind.confirmTv.clickWithTrigger {
            // The purchase tab saves the checked items under the group id, using "" when modelId
            // is missing.
            if (tab == TAB.PURCHASE) {
                viewModel.saveSelectedModels(adapter.data.filter { it.isCheck }, modelId ?: "")
            } else {
                if (action == "next") {
                    RouteNavigator.openAddModelList(
                        this,
                        -1,
                        null, null,
                        isFree,
                        adapter.data.filter { it.isCheck }
                    )
                } else {
                    val intent = Intent()
                    // Copied into an ArrayList so the checked list can be put as a Serializable
                    // extra.
                    intent.putExtra("data", ArrayList(adapter.data.filter { it.isCheck }))
                    setResult(RESULT_OK, intent)
                    finish()
                }
            }

        }
        dataBind.selectAllLayer.clickWithTrigger {
            // Every item takes the inverse of the current select-all icon: when all are checked
            // the icon is selected, so all get unchecked, otherwise all get checked.
            adapter.data.forEach { it.isCheck = !dataBind.selectAllIv.isSelected }
            adapter.notifyDataSetChanged()
            updateConfirmState()
        }

        // Set before the loads at the end of initView are triggered.
        viewModel.setPrintServerMode(printServer)
        lifecycleScope.launch {
            // Collection runs only while the screen is at least STARTED and restarts when it
            // becomes visible again.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                combine(viewModel.modelListFlow, viewModel.groupInfoFlow) { modelList, groupModelInfo ->
                    var isPay = false
                    // Group status 3, 4, 5 or 6, or an unshared group whose author is not the
                    // current user, is treated as deleted.
                    if (groupModelInfo is NetLiveData.Success) {
                        groupModelInfo.data?.let { groupItem ->
                            if (groupItem.groupItem?.status == 3 || groupItem.groupItem?.status == 4
                                || groupItem.groupItem?.status == 5 || groupItem.groupItem?.status == 6
                                || (groupItem.groupItem?.share == false && !LoginManager.isCurrentUser(groupItem.groupItem?.authorInfo?.userId ?: 0L))
                            ) {
                                showToast(getString(com.rentetia.modulemodel.R.string.m_model_has_deleted))
                                // Cancels the repeatOnLifecycle block so no further combined
                                // values reach the receiver while the activity finishes.
                                cancel()
                                finish()
                            } else {
                                // isPay stays false until group info is a Success for a group that
                                // is kept.
                                isPay = groupItem.groupItem?.isPay ?: false
                            }
                        }
                    }
                    (modelList as? NetLiveData.Success)?.data?.let { list ->
                        list.forEach {
                            it.groupId = modelId ?: ""
                            it.modelColor = (groupModelInfo as? NetLiveData.Success)?.data?.groupItem?.modelColor
                            it.uploadSource = (groupModelInfo as? NetLiveData.Success)?.data?.groupItem?.uploadSource
                            it.groupItem = (groupModelInfo as? NetLiveData.Success)?.data?.groupItem
                        }
                    }
                    // distinctUntilChanged compares both pair parts, so an equal isPay and list do
                    // not reset the adapter again.
                    return@combine Pair(
                        isPay,
                        (modelList as? NetLiveData.Success)?.data
                    )
                }.distinctUntilChanged().collect(ModelListReceiver(this@AddModelListActivity))
            }
        }
        // This observer also sets the list on success, without the receiver's filtering, and shows
        // the error message on failure.
        viewModel.modelListLiveData.observe(this) {
            if (it is NetLiveData.Success) {
                adapter.setNewData(it.data)
            } else if (it is NetLiveData.Error) {
                showToast(it.msg)
            }
        }
        // Loading shows the dialog; Success returns the group info as the "data" extra and
        // finishes; Error only hides the dialog.
        viewModel.groupInfoLiveData.observe(this) {
            if (it is NetLiveData.Loading) {
                showLoading()
            } else if (it is NetLiveData.Success) {
                hideLoading()
                val intent = Intent()
                intent.putExtra("data", it.data as Serializable?)
                // 设置返回值并结束Activity
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else if (it is NetLiveData.Error) {
                hideLoading()
            }
        }
        // Nothing loads when modelId is null; the purchase tab loads only purchased models, the
        // others load the models and the group info.
        if (tab == TAB.PURCHASE) {
            modelId?.let { viewModel.loadPurchasedModels(it) }
        } else {
            modelId?.let {
                viewModel.loadModels(it)
                viewModel.loadGroupModels(it)
            }
        }

    }

    private fun initToolbar() {
        initTitleBar()
        getTitleBar()?.let {
            it.leftBackIcon.setImageResource(com.rentetia.ui.R.mipmap.ic_back_btn)
            it.leftBackIcon.clickWithTrigger {
                finish()
            }
            it.setTitle(getString(com.rentetia.modulemodel.R.string.m_model_select_model))
            it.setLineVisible(true)
        }
    }

    private val adapter by lazy {
        ItemAdapter()
    }

    private val isFree get() = freeLazy
    private var loadingDialog: LoadingDialog? = null

    inner class ItemAdapter : BaseQuickAdapter<ChildModelInfoBean, BaseViewHolder>(com.rentetia.modulemodel.R.layout.m_model_item_add_model_list) {

        /**
         * Each bind restores the check icon from item.isCheck, so recycled rows show the bean's
         * state rather than the last row's.
         */
        override fun convert(helper: BaseViewHolder, item: ChildModelInfoBean) {
            val chooseTv = helper.getView<ImageView>(com.rentetia.modulemodel.R.id.m_devices_file_choose)
            val backgroundIv = helper.getView<QMUIRadiusImageView2>(com.rentetia.modulemodel.R.id.itemGCodeModelIv)
            val modelFileSizeTv = helper.getView<TextView>(com.rentetia.modulemodel.R.id.modelFileSizeTv)
            val modelNameTv = helper.getView<TextView>(com.rentetia.modulemodel.R.id.childModelNameTv)
            modelFileSizeTv.text = FormatUtils.formatFileSize(item.fileSize)
            // Name and file format are joined with no separator.
            modelNameTv.text = String.format("%s%s", item.name, item.fileFormat)
            ImageLoader.display(item.coverUrl, backgroundIv, com.rentetia.baselibrary.R.mipmap.m_model_ic_placeholder_215x215)
            chooseTv.isSelected = item.isCheck
            // A tap flips the icon, copies that state into the bean, redraws the row, and rechecks
            // the confirm and select-all state.
            helper.itemView.clickWithTrigger {
                chooseTv.isSelected = !chooseTv.isSelected
                item.isCheck = chooseTv.isSelected
                notifyItemChanged(helper.adapterPosition)
                updateConfirmState()
            }
        }
    }

    private fun showLoading() {
        // The dialog is created once and reused; back can cancel it, a touch outside cannot.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this).apply {
                setCancelable(true)
                setCanceledOnTouchOutside(false)
            }
        }
        loadingDialog?.show()
    }

    private fun hideLoading() {
        loadingDialog?.dismiss()
    }

    /**
     * 检查选择模型列表，更新选择按钮状态
     */
    fun updateConfirmState() {
        // With no unchecked item, including an empty list, the icon shows selected and the label
        // offers to cancel all.
        val any = adapter.data.firstOrNull { !it.isCheck }
        if (any == null) {
            dataBind.selectAllIv.isSelected = true
            dataBind.selectAllTv.text = getString(com.rentetia.modulemodel.R.string.m_model_cancle_all)
        } else {
            dataBind.selectAllIv.isSelected = false
            dataBind.selectAllTv.text = getString(com.rentetia.modulemodel.R.string.m_model_all_select_text)
        }
        // With 3 items checked the button reads the confirm text followed by "(3)" and is enabled;
        // with 0 it is disabled and shows the plain text.
        val sum = adapter.data.count { it.isCheck; }
        if (sum > 0) {
            dataBind.confirmTv.text = getString(com.rentetia.modulemodel.R.string.m_model_confirm) + "($sum" + ")"
            dataBind.confirmTv.isEnabled = true
        } else {
            dataBind.confirmTv.isEnabled = false
            dataBind.confirmTv.text = getString(com.rentetia.modulemodel.R.string.m_model_confirm)
        }
    }
    /**
     * Gets each deduplicated (isPay, list) pair from the combined flow and writes the filtered
     * list into the activity's adapter.
     */
    class ModelListReceiver(private val activity: AddModelListActivity):FlowCollector<Pair<Boolean, ArrayList<ChildModelInfoBean>?>>{

        override suspend fun emit(value: Pair<Boolean, ArrayList<ChildModelInfoBean>?>) {
           handleResult(value)
        }

        private suspend fun handleResult(pair: Pair<Boolean, ArrayList<ChildModelInfoBean>?>) {
            // In pay mode with printServer set, ids in purchasedList are kept (all if it is
            // empty); in pay mode without it, only purchased items are kept; otherwise all are
            // kept; encrypt-error items are always dropped.
            if (pair.first) {
                if (activity.printServer != null) {
                    activity.adapter.setNewData(pair.second?.filter {
                        (activity.purchasedList.isEmpty() || activity.purchasedList.contains(it.id)) && !it.isEncryptError()
                    })
                } else {
                    activity.adapter.setNewData(pair.second?.filter {
                        it.isPurchased && !it.isEncryptError()
                    })
                }
            } else {
                activity.adapter.setNewData(pair.second?.filter { !it.isEncryptError() })
            }
            // Runs after every new list so the controls match it, even when the list is null.
            activity.updateConfirmState()
        }

    }
}
