/*
 * Runs a two-page screen for uploading a model: a ViewPager2 with swiping turned off shows a file
 * page and a details page. goToStep is the one place that moves between the pages, and it blocks
 * forward moves once the view model reports the model-count limit is exceeded. The view model
 * holds the data, and the activity observes its LiveData to show loading, error, zip-progress,
 * storage-space and limit dialogs. It also passes new file entities to ModelFileManagerService
 * through intents tagged with actions. File picking uses the system document picker on API 26 and
 * above and FilePickerActivity below that; request codes 604, 605, 607 and 608 send results either
 * to the view model or to the path that copies into tempFilePath. After the group model is
 * created, the service is told to delete any old draft and create the group, a result is set, and
 * a reward or success dialog ends the screen.
 */
package com.rentetia.modulemodel.module.addgroup

import android.annotation.TargetApi
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.OpenableColumns
import android.text.Html
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.rentetia.baselibrary.BaseCameraPermissionActivity
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.filepicker.FilePickerActivity
import com.rentetia.filepicker.model.FileItem
import com.rentetia.filepicker.model.FilePickerProperties
import com.rentetia.iofile.utils.EglTypeIndex
import com.rentetia.iofile.utils.SupportFileType
import com.rentetia.libdb.bean.GroupModelDBEntity
import com.rentetia.libdb.bean.ModelFileDBEntity
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.events.GroupModelUploadEvent
import com.rentetia.modulemodel.flieserver.ModelFileManagerService
import com.rentetia.modulemodel.model.bean.PricingType
import com.rentetia.ui.CircularProgressView
import com.rentetia.ui.R as UiR
import com.didi.drouter.annotation.Router
import java.io.File
import java.io.FileOutputStream
import kotlin.math.max
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import unnamed.AddGroupViewModel
import unnamed.AppConfig3
import unnamed.BottomBarBinding
import unnamed.CopyrightDialog
import unnamed.DensityUtils2
import unnamed.DialogHelper
import unnamed.EmptyStateView2
import unnamed.FileUtils
import unnamed.LoadingDialog
import unnamed.MessageDialog
import unnamed.MessageDialog2
import unnamed.ModelActivityBinding
import unnamed.ModelManagerBuilder
import unnamed.ModelTracker
import unnamed.PermissionUtils
import unnamed.RouteNavigator
import unnamed.ToastDialog
import unnamed.TaskRuleApi
import unnamed.ZipArchiveHelper
import unnamed.clickWithTrigger

/**
 * 模型上传页面 V3
 *
 * 两段式：模型文件（UploadModelFileFragment）→ 详情（UploadModelDescFragment）
 * ViewPager2 管理页面切换
 */
@Router(path = "/model/create3")
class UploadModelV3Activity : BaseCameraPermissionActivity() {

    val mainBinding by lazy { ModelActivityBinding.inflate(LayoutInflater.from(this)) }
    /**
     * The step tabs are inflated apart from the main layout, because initToolbar places this root
     * inside the title bar's content area.
     */
    val stepBinding by lazy { BottomBarBinding.inflate(LayoutInflater.from(this)) }
    /**
     * Lazy, so the first access (loadFromIntent in initView, or the observers in setupContentView)
     * creates the activity-scoped view model.
     */
    val viewModel by lazy { ViewModelProvider(this).get(AddGroupViewModel::class.java) }

    /**
     * Built in onAfterCreate; onGroupModelCreated reads rule 2 from it to decide whether the
     * daily-task reward dialog replaces the success dialog.
     */
    private var taskManager: TaskRuleApi? = null
    private var zipDialog: DialogHelper.DialogWrapper? = null
    private var successDialog: ToastDialog? = null
    private var loadingDialog: Dialog? = null
    private var spaceDialog: MessageDialog2? = null
    private var stepTipDialog: CopyrightDialog? = null
    private var errorView: EmptyStateView2? = null

    /**
     * Destination file for single imports from importUri and importFileItems. A copy happens only
     * when the picked file's name equals this file's name and the file does not exist yet;
     * refreshFileFragment then passes the path to the file page.
     */
    var tempFilePath: String? = null
    /**
     * Page index last set by goToStep; handleBack and the save-draft tracking label both read it.
     */
    private var currentStep: Int = 0

    /**
     * Swiping is turned off so that only goToStep changes pages, which keeps the limit check and
     * currentStep in step with the pager. With two pages, a limit of 1 keeps the other page's
     * fragment created alongside the visible one.
     */
    fun setupPager() {
        mainBinding.viewPager.isUserInputEnabled = false
        mainBinding.viewPager.offscreenPageLimit = 1
        mainBinding.viewPager.adapter = UploadPagerAdapter()
    }

    /**
     * Has exactly two positions: 0 is the file page and 1 is the details page, matching the step
     * numbers goToStep uses.
     */
    inner class UploadPagerAdapter : FragmentStateAdapter(supportFragmentManager, lifecycle) {
        override fun getItemCount() = 2
        override fun createFragment(position: Int): Fragment {
            return if (position == 0) UploadModelFileFragment() else UploadModelDescFragment()
        }
    }

    override fun postBundleToFragments(bundle: Bundle) {
        super.postBundleToFragments(bundle)
    }

    /**
     * Puts the step tabs into the title bar and wires its back icon to the same handleBack used by
     * the system back key.
     */
    private fun initToolbar() {
        initTitleBar()
        val toolbar = titleBar ?: return
        toolbar.setBackgroundColor(UiR.color.transparent)
        toolbar.leftBackIcon.clickWithTrigger { handleBack() }

        toolbar.contentLayout.visibility = View.VISIBLE
        toolbar.contentLayout.removeAllViews()
        // -2 and -1 are WRAP_CONTENT and MATCH_PARENT: the tab row is as wide as its content and
        // as tall as the bar, and is pinned to the left with a 46dp start margin.
        val stepParams = ConstraintLayout.LayoutParams(-2, -1).apply {
            leftToLeft = toolbar.contentLayout.id
            setMarginStart(DensityUtils2.dpToPx(46f))
        }
        toolbar.contentLayout.addView(stepBinding.root, stepParams)

        stepBinding.stepTab.clickWithTrigger { goToStep(0) }
        // The details tab is ignored until the view model has model files, so a user cannot reach
        // step 1 with nothing to describe.
        stepBinding.descTab.clickWithTrigger {
            if (viewModel.hasModelFiles()) goToStep(1)
        }

        // The save-draft button appears only when no draft id was passed in; its enabled state
        // then follows the file lists through updateSubmitButton.
        if (viewModel.draftId == 0L) {
            toolbar.rightBtnText.visibility = View.VISIBLE
            toolbar.rightBtnText.text = getString(R.string.m_model_save_draft)
            toolbar.rightBtnText.clickWithTrigger { showSaveDraftDialog() }
            updateSubmitButton()
        }
    }

    /**
     * Must run before the observed LiveData emit; setupContentView calls it before setContentView
     * for that reason.
     */
    private fun observeViewModel() {
        mainBinding.setLifecycleOwner(this)
        viewModel.loadResultLive.observe(this) { result ->
            if (result is NetLiveData.Loading || result is NetLiveData.Success) return@observe
            // Loading and Success are ignored here; only an Error replaces the pager with the
            // error view. A null code or message becomes 0 or an empty string, which selects the
            // generic failure text in showLoadError.
            if (result is NetLiveData.Error) {
                showLoadError(result.code ?: 0, result.msg ?: "")
            }
        }
        // Each model entity the view model emits is handed to the service under the model_add_pre
        // action; other-file entities take the other_upload action in the next observer.
        viewModel.modelDbEntityLive.observe(this) { model ->
            startAddPreService(model)
        }
        viewModel.otherDbEntityLive.observe(this) { model ->
            startOtherUploadService(model)
        }
        viewModel.messageObjectLive.observe(this) { showToast(it) }
        // The view model signals through plain strings. CREATE_DRAFT_SUCCESS closes the screen
        // with result code 3; loading and hideLoading toggle the shared loading dialog.
        viewModel.toastMessageLive.observe(this) { msg ->
            when (msg) {
                "CREATE_DRAFT_SUCCESS" -> { setResult(3); finish() }
                "loading" -> showLoadingDialog()
                "hideLoading" -> dismissLoadingDialog()
            }
        }
        viewModel.groupModelResultLive.observe(this) { result -> onGroupModelCreated(result) }
        viewModel.stepData.observe(this) { step -> goToStep(step) }
        // 压缩包处理进度：-2 开始处理，其余负值或满 100 时关闭进度弹窗
        viewModel.messageCodeLive.observe(this) { state ->
            when {
                // Any value not matched by the branches below, for example 0 to 99, goes to
                // updateProgress. So 42 puts 42 on the ring and label, and 100 closes the dialog.
                state >= 100 -> zipDialog?.dismiss()
                state == -1 -> zipDialog?.dismiss()
                state == -2 -> showZipLoading()
                state == -3 -> zipDialog?.dismiss()
                // -4 is the only code that also tells the user that parsing failed before closing
                // the dialog.
                state == -4 -> { showToast(getString(R.string.m_model_parsing_failed)); zipDialog?.dismiss() }
                else -> updateProgress(state)
            }
        }
        viewModel.refreshSignalData.observe(this) { showSpaceNotEnoughDialog() }
        // Either file list changing re-evaluates whether the save-draft button is enabled.
        viewModel.modelListLive.observe(this) { updateSubmitButton() }
        viewModel.otherModelListLive.observe(this) { updateSubmitButton() }
        viewModel.limitReachedLive.observe(this) { showOverStepDialog() }
    }

    /**
     * On the details page, back returns to the file page. On the file page it decides between
     * leaving at once and asking about the draft, depending on whether the view model reports
     * edited content, an existing draft id or unsaved changes.
     */
    private fun handleBack() {
        if (currentStep > 0) { goToStep(currentStep - 1); return }
        if (!viewModel.hasEditedContent()) {
            // Re-opening an existing draft with no edits needs no prompt, because nothing new
            // would be lost.
            if (viewModel.draftId != 0L) { finish(); return }
            if (!viewModel.hasUnsavedChanges()) { finish(); return }
            showDraftDialog()
            return
        }
        // With edits and a local save, the delete-draft dialog asks first; otherwise the screen
        // closes and abandon code 1-1 is tracked.
        if (viewModel.isLocalSave()) showDeleteDraftDialog() else { finish(); ModelTracker.instance.trackCreateModelAbandon("1-1") }
    }

    private fun goToStep(step: Int) {
        // Only forward moves are checked. Going to step 0 is always allowed, so a user over the
        // limit can still go back and change files.
        if (step > 0 && viewModel.hasExceededLimit()) { showOverStepDialog(); return }
        currentStep = step
        stepBinding.setStep(step)
        mainBinding.viewPager.setCurrentItem(step, false)
    }

    /**
     * Result for request 604: legacy picker selections go straight to the view model. A cancelled
     * result or an empty list does nothing.
     */
    private fun handlePickedFiles(resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) return
        val files = data?.getParcelableArrayListExtra<FileItem>(FilePickerActivity.resultDataKey)
        if (!files.isNullOrEmpty()) viewModel.importFileItems(files)
    }

    /**
     * Handles document-picker results. type 0 (request 605) passes every returned Uri to the view
     * model. type 1 (request 607) imports only when exactly one Uri came back, so a
     * multi-selection is dropped.
     */
    fun handlePickResult(type: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) return
        val uris = arrayListOf<Uri>()
        if (data?.data != null) {
            val resolver = applicationContext.contentResolver
            // A failure to persist read access is only logged, and the Uri is still added.
            try { resolver.takePersistableUriPermission(data.data!!, Intent.FLAG_GRANT_READ_URI_PERMISSION) } catch (e: Exception) { e.printStackTrace() }
            uris.add(data.data!!)
        } else if (data?.clipData != null) {
            val clip = data.clipData!!
            val resolver = applicationContext.contentResolver
            for (i in 0 until clip.itemCount) {
                val uri = clip.getItemAt(i).uri
                try { resolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION) } catch (e: Exception) { e.printStackTrace() }
                uris.add(uri)
            }
        }
        if (type == 0) {
            if (uris.isNotEmpty()) viewModel.importUris(uris)
        } else {
            if (uris.size == 1) uris.firstOrNull()?.let { importUri(it) }
        }
    }

    fun importUri(uri: Uri) {
        // Any exception thrown in the IO coroutine below ends in the same texture toast on the
        // main thread that the explicit checks show.
        val handler = CoroutineExceptionHandler { _, _ ->
            lifecycleScope.launch(Dispatchers.Main) {
                withContext(Dispatchers.Main) { showToast(getString(R.string.m_model_texture_toast)) }
            }
        }
        lifecycleScope.launch(Dispatchers.IO + handler) {
            contentResolver.query(uri, null, null, null, null, null)?.use { cursor ->
                if (!cursor.moveToFirst()) return@launch
                // If the display-name column is missing, getColumnIndex returns -1 and max falls
                // back to column 0.
                val filename = cursor.getString(max(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME), 0))
                val file = File(tempFilePath ?: "")
                // Guards against the wrong file and against overwriting. A name that differs from
                // the temp file's name, or a temp file that already exists, shows the toast and
                // stops before anything is written.
                if (filename != file.name || file.exists()) {
                    withContext(Dispatchers.Main) { showToast(getString(R.string.m_model_texture_toast)) }
                    return@launch
                }
                contentResolver.openInputStream(uri)?.use { input ->
                    FileOutputStream(file).use { output -> input.copyTo(output) }
                    // After an .mtl file is written, the file page is asked to load its associated
                    // files.
                    if (FileUtils.getFileExtension(file.path) == "mtl") {
                        (supportFragmentManager.fragments.filterIsInstance<UploadModelFileFragment>().firstOrNull())?.loadAssociateFiles()
                    }
                }
                // The selection on the file page is cleared on the main thread before the page is
                // refreshed with the new temp file.
                withContext(Dispatchers.Main) { (supportFragmentManager.fragments.filterIsInstance<UploadModelFileFragment>().firstOrNull())?.clearSelection() }
                refreshFileFragment()
            }
        }
    }

    /**
     * Legacy-picker counterpart of importUri for request 608. Only the first item is used, and the
     * same name and existence checks apply before FileUtils.copyFile writes it to tempFilePath.
     */
    fun importFileItems(files: ArrayList<FileItem>) {
        lifecycleScope.launch(Dispatchers.IO) {
            files.firstOrNull()?.let { item ->
                val file = File(tempFilePath ?: "")
                if (item.filename != file.name || file.exists()) {
                    withContext(Dispatchers.Main) { showToast(getString(R.string.m_model_texture_toast)) }
                    return@launch
                }
                FileUtils.copyFile(item.filePath, file.getAbsolutePath())
                withContext(Dispatchers.Main) { (supportFragmentManager.fragments.filterIsInstance<UploadModelFileFragment>().firstOrNull())?.clearSelection() }
                refreshFileFragment()
            }
        }
    }

    /**
     * Runs when the view model publishes the created group. An edited draft is first sent for
     * deletion by id, then the new group id is sent for creation; both go to
     * ModelFileManagerService.
     */
    fun onGroupModelCreated(groupModelEditBean: GroupModelDBEntity?) {
        if (viewModel.draftId > 0L) {
            val intent = Intent(applicationContext, ModelFileManagerService::class.java).apply {
                action = "group_model_del"
                putExtra("groupId", viewModel.draftId)
            }
            startService(intent)
        }
        val intent = Intent(applicationContext, ModelFileManagerService::class.java).apply {
            action = "group_model_create"
            putExtra("groupId", groupModelEditBean?.id)
        }
        startService(intent)
        dismissLoadingDialog()
        // Callers that opened an existing draft get its id back in the result intent, so they can
        // update their list.
        if (viewModel.draftId > 0L) {
            setResult(Activity.RESULT_OK, Intent().apply { putExtra("draftId", viewModel.draftId) })
        } else {
            setResult(Activity.RESULT_OK)
        }
        // For a screen started with newDraftId, this second call replaces the result with a plain
        // OK that carries no extras.
        if (viewModel.newDraftId > 0) setResult(Activity.RESULT_OK)

        // A null task manager or rule state counts as 0, so no reward is offered.
        val needReward = (taskManager?.getRuleState(2)?:0) > 0
        if (needReward && AppConfig3.shouldShowReward(LoginConstant.getLoginTokenInfo()?.userId ?: "")) {
            showDailyTaskReward()
        } else {
            // The success dialog's callback finishes the screen, so the activity stays open until
            // that dialog is done.
            successDialog = ToastDialog(this, getString(R.string.m_model_3d_tips_create_group_model_succ), {
                finish()
            })
            successDialog?.show()
        }

        val isShared = groupModelEditBean != null && groupModelEditBean.share
        val source = groupModelEditBean?.modelSource ?: 0
        val pricing = groupModelEditBean?.pricingMethod
        // Maps pricing to the tracking code. Free or null gives 0, package gives 1, single gives
        // 2, and any other value falls back to 0. For example, a shared package-priced group is
        // tracked with share flag 0 and pricing 1.
        val pricingValue = when {
            pricing == null || pricing == PricingType.TYPE_FREE.v -> 0
            pricing == PricingType.TYPE_PACKAGE.v -> 1
            pricing == PricingType.TYPE_SINGLE.v -> 2
            else -> 0
        }
        ModelTracker.instance.trackUpload3dModel(
            groupModelEditBean?.modelTaskIds.toString(),
            groupModelEditBean?.id.toString(),
            groupModelEditBean?.categoryId.toString(),
            if (isShared) 0 else 1,
            pricingValue,
            source,
            viewModel.activeId ?: ""
        )
    }

    /**
     * Built once and reused. The user can cancel it with back but not by touching outside it.
     */
    private fun showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this)
            loadingDialog?.setCancelable(true)
            loadingDialog?.setCanceledOnTouchOutside(false)
        }
        loadingDialog?.show()
    }

    private fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
    }

    private fun showLoadError(code: Int, msg: String) {
        // Returns early when the binding's stub is null. Otherwise the stub is inflated only on
        // the first error, and later errors reuse the same EmptyStateView2.
        val stub = mainBinding.errorStub.viewStub ?: return
        if (errorView == null) {
            errorView = EmptyStateView2(stub.inflate())
        }
        showToast(RetrofitThrowable.create(code, msg))
        mainBinding.viewPager.visibility = View.GONE
        errorView?.let {
            // Both branches show the view with its retry button hidden; they differ only in the
            // text. A zero code or empty message shows the generic load-failure string instead of
            // the server message.
            if (code == 0 || msg.isEmpty()) { it.setVisibility(View.VISIBLE); it.setButton(getString(BaseR.string.text_retry), View.GONE); it.showEmpty(BaseR.mipmap.bg_list_not_network, 0, getString(BaseR.string.load_data_failed_text), 0) }
            else { it.setVisibility(View.VISIBLE); it.setButton(getString(BaseR.string.text_retry), View.GONE); it.showEmpty(BaseR.mipmap.bg_list_not_network, 0, msg, 0) }
        }
    }

    fun updateSubmitButton() {
        // The save-draft button is enabled when either the model list or the other-file list has
        // at least one entry; null lists count as empty.
        val hasFiles = !viewModel.modelListLive.value.isNullOrEmpty() || !viewModel.otherModelListLive.value.isNullOrEmpty()
        titleBar?.rightBtnText?.setTextColor(ContextCompat.getColor(this, if (hasFiles) UiR.color.textNormalColor else UiR.color.textEmptyColor))
        titleBar?.rightBtnText?.isEnabled = hasFiles
    }

    fun startAddPreService(model: ModelFileDBEntity) {
        val intent = Intent(applicationContext, ModelFileManagerService::class.java).apply {
            action = "model_add_pre"
            putExtra("model", model)
        }
        startService(intent)
    }

    fun startOtherUploadService(model: ModelFileDBEntity) {
        val intent = Intent(applicationContext, ModelFileManagerService::class.java).apply {
            action = "other_upload"
            putExtra("model", model)
        }
        startService(intent)
    }

    /**
     * Shown when leaving with unsaved changes. Not keeping tracks funnel 2 and abandon 1-2, then
     * closes the screen. Keeping collects the details form, asks the view model to refresh its
     * entity and tracks funnel 1 and abandon 1-3, without closing.
     */
    private fun showDraftDialog() {
        val desc = getString(R.string.m_model_dialog_darft_msg)
        val dialog = MessageDialog2(this, desc, null, getString(BaseR.string.text_not_keep), { d, _ ->
            d.dismiss()
            ModelTracker.instance.trackCreateModelGroupFunnel2("2", viewModel.fromType)
            ModelTracker.instance.trackCreateModelAbandon("1-2")
            finish()
        }, getString(BaseR.string.text_keep), { d, _ ->
            d.dismiss()
            // The details page may not be attached, in which case only the view model's own state
            // is refreshed.
            val descFragment = supportFragmentManager.fragments.filterIsInstance<UploadModelDescFragment>().firstOrNull()
            descFragment?.collectFormData()
            viewModel.refreshEntity()
            ModelTracker.instance.trackCreateModelGroupFunnel2("1", viewModel.fromType)
            ModelTracker.instance.trackCreateModelAbandon("1-3")
        })
        dialog.setCancelable(false)
        dialog.setFooterVisible(true)
        dialog.setCanceledOnTouchOutside(false)
        dialog.messageView.apply {
            gravity = Gravity.CENTER
            (layoutParams as ViewGroup.MarginLayoutParams).topMargin = DensityUtils2.dpToPx(23f)
            (layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = DensityUtils2.dpToPx(23f)
        }
        dialog.show()
    }

    /**
     * Cancel closes the screen without saving. Confirm saves the draft first, and only in the save
     * callback posts a GroupModelUploadEvent with id -1 and type 4 and then closes the screen.
     */
    private fun showDeleteDraftDialog() {
        val dialog = MessageDialog2(this, getString(BaseR.string.delete_draft), "", getString(UiR.string.cancel_text), { d, _ -> d.dismiss(); finish() }, getString(BaseR.string.new_ok), { d, _ ->
            d.dismiss()
            viewModel.saveDraftThen {
                EventBus.getDefault().post(GroupModelUploadEvent(-1L, 4))
                finish()
            }
        })
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * The dialog is built once, with the view model's maxModelCount formatted into an HTML
     * message; later calls only show it again.
     */
    fun showOverStepDialog() {
        if (stepTipDialog == null) {
            val title = getString(R.string.m_model_text_title_hint)
            val content = Html.fromHtml(getString(R.string.m_model_help_over_step, viewModel.maxModelCount))
            stepTipDialog = CopyrightDialog(this, content, title, null, null, null, getString(BaseR.string.text_next_ok), { d, _ -> d.dismiss() })
            stepTipDialog?.setBgImage(R.mipmap.m_model_bg_over_step_count)
            stepTipDialog?.setButtonBackground(BaseR.drawable.bg_selector_btn_gradient_radius_19)
            stepTipDialog?.setTopMargin(DensityUtils2.dpToPx(38f))
            stepTipDialog?.setCancelable(true)
            stepTipDialog?.setTextColor(ContextCompat.getColor(stepTipDialog!!.context, UiR.color.c666666))
            stepTipDialog?.setCanceledOnTouchOutside(true)
            stepTipDialog?.show()
        }
        stepTipDialog?.show()
    }

    /**
     * A new bottom sheet is built on each call: full width, wrap-content height, 80 is bottom
     * gravity, with dim 0.5. Its submit button saves the form state the same way as keeping a
     * draft, and tracks 1-4 on the file page or 2-4 on the details page.
     */
    fun showSaveDraftDialog() {
        val dialog = DialogHelper.create(this).setLayoutRes(R.layout.m_model_dialog_right_darft).setWidthPercent(1.0f).setHeight(-2).setDimAmount(0.5f).setGravity(80).build()
        val submitView = dialog.findView<View>(R.id.submit)
        submitView.clickWithTrigger {
            val descFragment = supportFragmentManager.fragments.filterIsInstance<UploadModelDescFragment>().firstOrNull()
            descFragment?.collectFormData()
            viewModel.refreshEntity()
            ModelTracker.instance.trackCreateModelAbandon(if (currentStep == 0) "1-4" else "2-4")
        }
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * Highlights part 2 of the task text and the mall name with the primary colour. For example,
     * if the mall name starts at index 5 and is 4 characters long, the span covers 5 to 9.
     * Dismissing the dialog closes the screen.
     */
    fun showDailyTaskReward() {
        val taskPart1 = getString(BaseR.string.tip_finish_daily_task_kwbens_1)
        val taskPart2 = getString(BaseR.string.tip_finish_daily_task_kwbens_2)
        val mallText = getString(BaseR.string.text_welfare_mall)
        val highlightColor = resources.getColor(UiR.color.colorPrimary)
        val contentText = getString(BaseR.string.tip_finish_daily_task_kwbens, taskPart1, taskPart2)
        val content = SpannableString(contentText)
        val partStart = contentText.indexOf(taskPart2)
        content.setSpan(ForegroundColorSpan(highlightColor), partStart, taskPart2.length + partStart, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        val tipText = getString(BaseR.string.tip_finish_daily_task_kwbens_4, mallText)
        val tip = SpannableString(tipText)
        val mallStart = tipText.indexOf(mallText)
        // The mall span is applied only when the mall name is found in the formatted tip.
        if (mallStart != -1) {
            tip.setSpan(ForegroundColorSpan(highlightColor), mallStart, mallText.length + mallStart, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        val rewardDialog = MessageDialog(this, getString(BaseR.string.got_it), { d, _ ->
            d.dismiss()
            finish()
        })
        rewardDialog.setCancelable(false)
        rewardDialog.setCanceledOnTouchOutside(false)
        rewardDialog.showContent(getString(BaseR.string.title_finish_daily_task_kwbens), content, tip)
    }

    /**
     * Does nothing when no zip dialog exists. Otherwise it writes the same number to the progress
     * ring and to the label.
     */
    fun updateProgress(progress: Int) {
        val dialog = zipDialog
        dialog?.findView<CircularProgressView>(R.id.progressBar)?.setProgress(progress)
        dialog?.findView<AppCompatTextView>(R.id.m_model_tv_progress)?.setText(progress.toString())
    }

    /**
     * On API 26 and above, the system picker is used under request 605. Below that,
     * FilePickerActivity is limited to the extensions of every SupportFileType and its result
     * comes back as 604.
     */
    private fun openFilePicker() {
        if (Build.VERSION.SDK_INT >= 26) { openDocumentPicker(605); return }
        val filterExtensions = arrayListOf<String>()
        for (type in SupportFileType.entries) filterExtensions.addAll(type.value)
        val properties = FilePickerProperties.Builder().setSelectionMode(1).setSelectionType(0).setExtensions(filterExtensions.toTypedArray()).setLastDirAndSpKey(true, "picker_last_index").build()
        startActivityForResult(FilePickerActivity.createIntent(this, properties), 604)
    }

    /**
     * Same split as openFilePicker, but without an extension filter: API 26 and above uses request
     * 607, and older devices use 608 with the picker's all filter.
     */
    fun openPickerAll() {
        if (Build.VERSION.SDK_INT >= 26) { openDocumentPicker(607); return }
        val properties = FilePickerProperties.Builder().setSelectionMode(0).setSelectionType(0).setExtensions(arrayOf("all")).setLastDirAndSpKey(true, "picker_last_index").build()
        startActivityForResult(FilePickerActivity.createIntent(this, properties), 608)
    }

    @TargetApi(26)
    fun openDocumentPicker(requestCode: Int) {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE); type = "*/*"; flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            // On API 29 and above without storage permission, the picker is given a content query
            // built from the STL type value.
            if (!PermissionUtils.hasStoragePermission() && Build.VERSION.SDK_INT >= 29) putExtra(Intent.EXTRA_CONTENT_QUERY, EglTypeIndex.TYPE_STL.value)
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            // Starts browsing in the app's external Downloads directory when that directory
            // exists.
            getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.let { putExtra("android.provider.extra.INITIAL_URI", Uri.fromFile(it)) }
        }
        // If no activity can handle the intent, the error is only logged and no result arrives.
        try { startActivityForResult(intent, requestCode) } catch (e: Throwable) { e.printStackTrace() }
    }

    /**
     * Hands tempFilePath to the file page's uploadTexture; nothing happens when that page is not
     * attached.
     */
    fun refreshFileFragment() {
        (supportFragmentManager.fragments.filterIsInstance<UploadModelFileFragment>().firstOrNull())?.uploadTexture(tempFilePath)
    }

    /**
     * A full-screen centred dialog (17 is center gravity) is built on each call and replaces the
     * stored reference. Its cancel button asks ZipArchiveHelper to stop the current archive work.
     */
    fun showZipLoading() {
        zipDialog = DialogHelper.create(this).setLayoutRes(R.layout.m_model_dialog_zip).setWidth(-1).setHeight(-1).setStatusBarTransparent(true).setLightStatusBar(true).setGravity(17).build()
        (zipDialog?.findView<View>(R.id.tvCancel))?.let { it.clickWithTrigger { ZipArchiveHelper.cancelProgress() } }
        zipDialog?.show()
    }

    private fun showSpaceNotEnoughDialog() {
        if (spaceDialog == null) {
            // Created once and reused. Its single button opens the buy-space page with source 4
            // and then closes the dialog.
            spaceDialog = MessageDialog2(this, getString(BaseR.string.tip_space_not_enough_msg), getString(BaseR.string.tip_space_not_enough), null, null, getString(BaseR.string.text_buy_space), { _, _ -> RouteNavigator.toBuySpacePage(this, "4"); spaceDialog?.dismiss() })
        }
        spaceDialog?.show()
    }

    /**
     * Result for request 608: the first returned item is imported to the temp file through
     * importFileItems.
     */
    fun handleFileResult(resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) return
        val files = data?.getParcelableArrayListExtra<FileItem>(FilePickerActivity.resultDataKey)
        if (!files.isNullOrEmpty()) importFileItems(files)
    }

    /**
     * When the permission step is skipped, the same request code reopens the matching picker.
     */
    override fun onPermissionSkipped(requestCode: Int) {
        when (requestCode) {
            605 -> openFilePicker()
            607 -> openPickerAll()
        }
    }

    override fun getLayoutId() = R.layout.m_model_activity_add_v3

    /**
     * Rule 2 here is the same rule that onGroupModelCreated checks before offering the reward.
     */
    override fun onAfterCreate() {
        taskManager = ModelManagerBuilder().build()
        taskManager?.showBehaviorDialog(this, 2) {}
    }

    override fun initView() {
        // Must run before initToolbar, which reads draftId to decide whether the save-draft button
        // appears.
        viewModel.loadFromIntent(intent)
        initToolbar()
        setupPager()
        ModelTracker.instance.trackCreateModelStart(viewModel.fromType)
    }

    /**
     * Maps picker request codes to their handlers; any other code goes to the base class.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            604 -> handlePickedFiles(resultCode, data)
            605 -> handlePickResult(0, resultCode, data)
            607 -> handlePickResult(1, resultCode, data)
            608 -> handleFileResult(resultCode, data)
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        handleBack()
        // The funnel event is tracked on every back press, including presses that only return to
        // the file page.
        ModelTracker.instance.trackCreateModelGroupFunnel1("1", viewModel.fromType, viewModel.getCreateSourceId())
    }

    override fun setupContentView() {
        observeViewModel()
        setContentView(mainBinding.root)
    }

    /**
     * Dismisses every dialog the activity holds before the base teardown, so none is left attached
     * to a destroyed window.
     */
    override fun onDestroy() {
        successDialog?.dismissAndNotify()
        loadingDialog?.dismiss()
        spaceDialog?.dismiss()
        zipDialog?.dismiss()
        stepTipDialog?.dismiss()
        super.onDestroy()
    }

    companion object LAUNCHER {
        @JvmStatic
        fun setCountText(view: AppCompatTextView, curCount: Int?, maxCount: Int?) {
            // Builds a count label such as 3/10, where only the current count is coloured; a null
            // count or maximum shows as 0.
            val builder = SpannableStringBuilder()
            val cur = SpannableString((curCount ?: 0).toString())
            cur.setSpan(ForegroundColorSpan(ContextCompat.getColor(view.context, UiR.color.c00C651)), 0, cur.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            builder.append(cur)
            builder.append("/")
            builder.append((maxCount ?: 0).toString())
            view.setText(builder)
        }

        @JvmStatic
        fun startForResult(context: Activity, newDraftId: Long, requestCode: Int, fromType: String) {
            val intent = Intent(context, UploadModelV3Activity::class.java)
            intent.putExtra("newDraftId", newDraftId)
            intent.putExtra("fromType", fromType)
            if (requestCode != -1) context.startActivityForResult(intent, requestCode) else context.startActivity(intent)
        }

        @JvmStatic
        fun start(fragment: BaseFragment, draftId: Long, requestCode: Int, fromType: String) {
            val intent = Intent(fragment.context, UploadModelV3Activity::class.java)
            intent.putExtra("draftId", draftId)
            intent.putExtra("fromType", fromType)
            if (requestCode != -1) fragment.startActivityForResult(intent, requestCode) else fragment.startActivity(intent)
        }

        /** Uploads a model that a tool made (toolId names the tool). */
        @JvmStatic
        fun startForTool(context: Activity, modelFile: com.rentetia.libdb.bean.ModelFileInfoBean, type: Int, requestCode: Int, toolId: String) {
            // Source type comes from the TOOLS entry, and the screen is always started for a
            // result.
            val intent = Intent(context, UploadModelV3Activity::class.java)
            intent.putExtra("modelFile", modelFile)
            intent.putExtra("fromType", com.rentetia.model.bean.ModelCreateSourceEnum.TOOLS.index)
            intent.putExtra("type", type)
            intent.putExtra("toolId", toolId)
            context.startActivityForResult(intent, requestCode)
        }

        /** Uploads a model file picked from outside the app. */
        @JvmStatic
        fun startFromFile(context: Activity, modelFile: com.rentetia.libdb.bean.ModelFileInfoBean, requestCode: Int) {
            // Marks the source as OUT and always expects a result under requestCode.
            val intent = Intent(context, UploadModelV3Activity::class.java)
            intent.putExtra("modelFile", modelFile)
            intent.putExtra("fromType", com.rentetia.model.bean.ModelCreateSourceEnum.OUT.index)
            context.startActivityForResult(intent, requestCode)
        }
    }
}
