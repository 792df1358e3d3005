/*
 * Hosts the editor for an existing model group as a two-page ViewPager2: a file page at position 0
 * and a description page at position 1. initView reads the "groupModel" extra, closing the screen
 * if it is absent, builds the pager on page 1 and asks EditGroupViewModel to load the edit data.
 * The view model then drives steps, toasts, loading, error and out-of-space dialogs through the
 * LiveData observed in observeViewModel. Saving runs through checkTextureTaskState, which the view
 * model invokes via toCheckTextureTask, and a loaded result is handed back to the caller through
 * the done dialog.
 */
package com.rentetia.modulemodel.module.editgroup

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.rentetia.baselibrary.BaseCameraPermissionActivity
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.modulemodel.model.bean.GroupModelEditBean
import com.rentetia.modulemodel.model.bean.GroupModelItemBean
import com.rentetia.modulemodel.module.editgroup.viewmodel.EditGroupViewModel
import com.didi.drouter.annotation.Router
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import unnamed.BottomBarBinding
import unnamed.DensityUtils2
import unnamed.EmptyStateView3
import unnamed.LoadingDialog
import unnamed.MessageDialog2
import unnamed.ModelActivityBinding
import unnamed.ModelListHelper
import unnamed.RouteNavigator
import unnamed.ToastDialog
import unnamed.clickWithTrigger

@Router(path = "/model/edit")
class EditModelV3Activity : BaseCameraPermissionActivity() {
    /**
     * Scoped to this activity and created lazily on first access, which happens in
     * observeViewModel during setupContentView.
     */
    val viewModel: EditGroupViewModel by lazy {
        ViewModelProvider(this).get(EditGroupViewModel::class.java)
    }
    private val binding: ModelActivityBinding by lazy {
        ModelActivityBinding.inflate(LayoutInflater.from(this))
    }
    /**
     * Holds the step tabs; it is not part of the main layout but is inserted into the title bar's
     * content layout in initView.
     */
    private val bottomBinding: BottomBarBinding by lazy {
        BottomBarBinding.inflate(LayoutInflater.from(this))
    }

    /**
     * Mirrors the pager index, is kept in sync by moveToStep, and lets onBackPressed decide
     * whether to step back or close.
     */
    private var currentStep = 0
    private var doneDialog: ToastDialog? = null
    private var loadingDialog: LoadingDialog? = null
    private var spaceDialog: MessageDialog2? = null
    private var errorView: EmptyStateView3? = null

    private fun observeViewModel() {
        viewModel.stepData.observe(this) { moveToStep(it) }
        viewModel.messageObjectLive.observe(this) {
            showToast(it)
        }
        // 加载分类数据
        viewModel.loadingStateLive.observe(this) { state->
            state?.let {
                // Only these three strings have an effect; any other state value is ignored. A
                // category load failure shows a toast and closes the screen.
                when(state) {
                    "loading"-> showLoading()
                    "hideLoading"->hideLoading()
                    "requestCategoryFailed"-> {
                        showToast(R.string.load_data_failed_text)
                        finish()
                    }
                }
            }
        }
        // 空间不足
        viewModel.refreshSignalData.observe(this) { showSpaceDialog() }
        // 请求新状态
        viewModel.netStateLive.observe(this) { data->
            if (data is NetLiveData.Loading){

            } else if (data is NetLiveData.Success<*>) {

            } else if (data is NetLiveData.Error) {
                // A missing code becomes 0 and a missing message becomes empty, which sends
                // showErrorState to its generic-failure branch.
                showErrorState(data.code ?: 0, data.msg ?: "")
            }
        }
        // 通过回调检查模型纹理子任务的状态
        viewModel.toCheckTextureTask = { checkTextureTaskState() }
    }

    override fun setupContentView() {
        // Observers are attached here, before initView starts loading, so the view model's first
        // emissions reach this screen.
        observeViewModel()
        binding.setLifecycleOwner(this)
        setContentView(binding.root)
    }

    override fun initView() {
        initTitleBar()
        // 初始化自定义标题布局
        getTitleBar()?.let {
            it.contentLayout.visibility = View.VISIBLE
            it.contentLayout.removeAllViews()
            val params = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
            )
            // Leaves 46dp on each side of the tab bar inside the title bar.
            params.marginStart = DensityUtils2.dp2px(46f)
            params.marginEnd = DensityUtils2.dp2px(46f)
            it.contentLayout.addView(bottomBinding.root, params)
            bottomBinding.modelLayer.clickWithTrigger { moveToStep(0) }
            bottomBinding.descLayer.clickWithTrigger { moveToStep(1) }

        }

        // launch puts a bean and launchFromFragment puts a String id under the same key, so both
        // arrive here as Serializable. modelCount is 0 when the extra is absent and null only when
        // there is no intent.
        val serializable = intent?.getSerializableExtra("groupModel")
        val modelCount = intent?.getIntExtra("modelCount", 0)
        if (serializable == null) {
            finish()
            return
        }

        initPager()
        // Null results are ignored rather than opening the done dialog.
        viewModel.groupItemResultLive.observe(this) { onGroupLoaded(it ?: return@observe) }
        viewModel.loadEditData(serializable, modelCount)
    }

    override fun onPermissionSkipped(requestCode: Int) {
        // Forwards the request code to the first file fragment; if that fragment does not exist
        // yet, nothing happens.
        supportFragmentManager.fragments.filterIsInstance<EditModelFileFragment>().firstOrNull()?.launchFilePicker(requestCode)
    }

    override fun getLayoutId(): Int = com.rentetia.modulemodel.R.layout.m_model_activity_add_v3

    /**
     * 切换到指定步骤的页面
     */
    fun moveToStep(step: Int){
        currentStep = step
        bottomBinding.setStep(step)
        binding.viewPager.setCurrentItem(step, false)
    }

    override fun onBackPressed() {
        // Because the pager starts on step 1, the first back press shows the file page (step 0)
        // and the next one closes the screen.
        if (currentStep>0){
            moveToStep(currentStep - 1)
        } else {
            finish()
        }
    }

    /**
     * 编辑结果返回后关闭加载并提示完成
     */
    private fun onGroupLoaded(bean: GroupModelItemBean){
        // Closes the loading dialog and then shows the done dialog.
        hideLoading()
        showDoneDialog(bean)
    }

    /**
     * 初始化ViewPager，上传文件页面和填写信息页面整合在同一个Activity中
     */
    private fun initPager(){
        // 禁止滑动
        binding.viewPager.isUserInputEnabled = false
        // 预加载相邻页面
        binding.viewPager.offscreenPageLimit = 1

        val adapter = StepPagerAdapter()
        binding.viewPager.adapter = adapter
        // Opens on the description page; with offscreenPageLimit 1 the file page next to it is
        // created as well.
        moveToStep(1)
    }

    fun showDoneDialog(groupInfo: GroupModelItemBean) {
        val message = resources.getString(com.rentetia.modulemodel.R.string.m_model_text_tips_edit_done)
        // The dialog's callback sends the result back and closes the screen.
        doneDialog = ToastDialog(this, message, { dialog ->
            returnResultAndFinish(groupInfo, dialog)
        })
        doneDialog?.show()
    }

    private fun returnResultAndFinish(groupInfo: GroupModelItemBean, dialog: DialogInterface) {
        val resultIntent = Intent()
        // Uses the same key as the input extra, but carries the loaded GroupModelItemBean.
        resultIntent.putExtra("groupModel", groupInfo)
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    private fun showErrorState(errorCode: Int, errorMsg: String) {
        val stub = binding.emptyStub.viewStub
        // The binding's stub reference goes null once it has been inflated, so the stub is
        // inflated only the first time and the stored errorView is reused after that.
        if (stub != null || errorView != null) {
            if (errorView == null && stub != null) {
                val view = stub.inflate()
                errorView = EmptyStateView3(view)
            }

            val message = RetrofitThrowable.resolveErrorMessage(errorCode, errorMsg)
            showToast(message)

            // Hides both pages so that only the error view shows.
            binding.viewPager.visibility = View.GONE

            // The server's message is shown only when both a nonzero code and a non-empty message
            // are present. For example, Error(code=null, msg="x") becomes code 0 and shows the
            // generic load-failed text.
            errorView?.let { view ->
                if (errorCode != 0 && errorMsg.isNotEmpty()) {
                    // 服务端返回错误信息
                    view.setVisibility(View.VISIBLE)
                    view.setButton(getString(R.string.text_retry), View.GONE)
                    view.showEmpty(R.mipmap.bg_list_not_network, 0, errorMsg, 0)
                } else {
                    // 后台服务请求失败
                    view.setVisibility(View.VISIBLE)
                    view.setButton(getString(R.string.text_retry), View.GONE)
                    val resid = R.mipmap.bg_list_not_network
                    val string = getString(R.string.load_data_failed_text)
                    view.showEmpty(resid, 0, string, 0)
                }
            }
        }
    }

    fun checkTextureTaskState() {
        // The summary is used as a triple: first is the nullable "all done" flag, second is the
        // failure count, and third is a model name for the dialog text.
        val modelFragments = supportFragmentManager.fragments.filterIsInstance<EditModelFileFragment>()
        val modelPresenter = modelFragments.firstOrNull()?.modelPresenter
        val states = modelPresenter?.getDownloadSummary()

        // With no file fragment, no summary or an unknown done flag, the edit is saved without any
        // texture entities.
        if (modelPresenter==null || states==null || states.first==null) {
            viewModel.saveWithTextures(this,null, null)
            return
        }

        // 纹理任务尚未完成
        if (states.first!! == false) {
            // Textures are still running: the loading dialog is shown and the presenter is told
            // that a save is waiting.
            showLoading()
            modelPresenter.markWaitingTask()
        } else {
            // 存在失败的纹理任务，提示用户
            if (states.second > 0) {
                hideLoading()
                // The view model's checkPending value decides the positive action of the dialog.
                showTextureFailDialog(modelPresenter, viewModel.checkPending, states.second, states.third)
                return
            }
            // 纹理任务全部成功，提交编辑
            val pair = modelPresenter.collectUploadEntities()
            viewModel.saveWithTextures(this, pair.first, pair.second)
        }
    }

    /**
     * 根据失败数量给出不同提示的弹窗
     */
    fun showTextureFailDialog(
        modelPresenter: ModelListHelper,
        toPrice:Boolean,
        errorCount:Int,
        modelName:String?
    ){
        // More than one failure selects the plural text and exactly one selects the singular text,
        // both formatted with modelName.
        val content = if (errorCount>1) getString(com.rentetia.modulemodel.R.string.m_model_edit_add_texture_fail_text_2, modelName)
        else getString(com.rentetia.modulemodel.R.string.m_model_edit_add_texture_fail_text_1, modelName)
        // When toPrice is true, the positive button uses the cancel label; otherwise it uses the
        // "next" label.
        val notifySure = if (toPrice) com.rentetia.ui.R.string.cancel_text else com.rentetia.modulemodel.R.string.m_model_edit_add_texture_next_text
        MessageDialog2(this, content, "", getString(notifySure), { dialog, which ->
            dialog.dismiss()
            if (toPrice) {
                // When toPrice is true, the group is submitted directly; otherwise it is saved
                // with whatever upload entities the presenter collects.
                viewModel.buildAndSubmit(this)
            } else {
                val pair = modelPresenter.collectUploadEntities()
                viewModel.saveWithTextures(this, pair.first, pair.second)
            }
            SensorsDataAutoTrackHelper.trackDialog(dialog, which)
        }, getString(com.rentetia.modulemodel.R.string.m_model_edit_add_texture_retry_text), { dialog, which ->
            dialog.dismiss()
            // The loading dialog is shown only when the presenter reports that a retry actually
            // started.
            if (modelPresenter.checkAndRetry()) showLoading()
            SensorsDataAutoTrackHelper.trackDialog(dialog, which)
        }).apply {
            // Back and outside touches are blocked, so the user has to pick continue or retry.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }.show()
    }

    private fun showLoading(){
        // Created once and reused. Back can dismiss it, but an outside touch cannot.
        if (loadingDialog==null) {
            loadingDialog =LoadingDialog(this)
            loadingDialog?.setCancelable(true)
            loadingDialog?.setCanceledOnTouchOutside(false)
        }
        loadingDialog?.show()
    }

    private fun hideLoading(){
        loadingDialog?.dismiss()
    }

    /**
     * 空间不足提示弹窗
     */
    private fun showSpaceDialog() {
        // Built once and reused on later out-of-space signals.
        if (spaceDialog==null){
            val content = getString(R.string.tip_space_not_enough_msg)
            val title = getString(R.string.tip_space_not_enough)
            val status = getString(R.string.text_buy_space)
            spaceDialog = MessageDialog2(this, content,
                    title, null, null,
                    status) { dialog, which -> onSpaceBuyClick(dialog, which) }
        }
        spaceDialog?.show()
    }

    /**
     * 点击购买
     */
    private fun onSpaceBuyClick(dialog: DialogInterface, which: Int) {
        RouteNavigator.openBuySpace(this, "12")
        // Dismisses the dialog after opening the buy-space page.
        spaceDialog?.dismiss()
        SensorsDataAutoTrackHelper.trackDialog(dialog, which)
    }

    override fun onDestroy() {
        // Dismisses the stored dialogs so that none stays attached to a destroyed window.
        doneDialog?.dismiss()
        loadingDialog?.dismiss()
        spaceDialog?.dismiss()
        super.onDestroy()
    }

    inner class StepPagerAdapter : FragmentStateAdapter(
        supportFragmentManager, lifecycle
    ) {
        override fun createFragment(position: Int): Fragment {
            // Position 0 is the file page and every other position is the description page.
            return if (position == 0) EditModelFileFragment() else EditModelDescFragment()
        }

        override fun getItemCount(): Int = 2
    }

    companion object{
        /**
         * 编辑一个已有的模型组
         */
        fun launch(activity: Activity, bean:GroupModelEditBean, modeCount:Int?, requestCode:Int) {
            val intent = Intent(activity, EditModelV3Activity::class.java)
            intent.putExtra("groupModel", bean)
            if (modeCount != null) {
                intent.putExtra("modelCount", modeCount)
            }
            // A requestCode of -1 starts the activity without expecting a result, so the RESULT_OK
            // set by the done dialog goes nowhere.
            if (requestCode != -1) activity.startActivityForResult(intent, requestCode)
            else activity.startActivity(intent)
        }

        /**
         * 从fragment通过模型组的id跳转到编辑
         */
        fun launchFromFragment(fragment: Fragment, id:String, modeCount:Int?, requestCode:Int) {
            val intent = Intent(fragment.requireContext(), EditModelV3Activity::class.java)
            // Passes only the group id; initView hands either form to loadEditData unchanged.
            intent.putExtra("groupModel", id)
            if (modeCount != null) {
                intent.putExtra("modelCount", modeCount)
            }
            if (requestCode != -1) fragment.startActivityForResult(intent, requestCode)
            else fragment.startActivity(intent)
        }
    }
}
