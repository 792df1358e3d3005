/*
 * Lets the user edit a print setting's name, description and cover pictures, then submit it and
 * return the updated setting to the caller. initView binds the layout to a shared
 * ModelPicEditViewModel and observes its picture list, toast and status streams. Picker, camera
 * and file results come back through onActivityResult, keyed by request code, and are pushed into
 * the view model. When the view model later reports "ok" as its status, the activity returns the
 * view model's printSetting under "data" and finishes. A picked file is copied into app storage on
 * an IO coroutine, and its progress is shown in a separate full-screen dialog.
 */
package com.rentetia.modulemodel.module.threemf

import android.content.Intent
import android.provider.OpenableColumns
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.rentetia.baselibrary.BaseCameraPermissionActivity
import com.rentetia.cloudslice.model.bean.PrintSettingBean
import com.rentetia.cloudslice.model.bean.ThreeMfBean
import com.rentetia.iofile.model.bean.PictureInfoBean
import com.rentetia.libpicture.helper.pickpicture.GifSizeFilter
import com.rentetia.libutils.Utils
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.module.addgroup.view.UpLoadWebBean
import com.rentetia.ui.CircularProgressView
import com.didi.drouter.annotation.Router
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.Item
import java.io.File
import java.io.FileOutputStream
import java.math.RoundingMode
import kotlin.math.max
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.CoverAdapter
import unnamed.DensityUtils
import unnamed.DescriptionEditDialog
import unnamed.DialogHelper
import unnamed.FileDownloader
import unnamed.FileProviderConfig
import unnamed.FileUtils
import unnamed.FormatUtils
import unnamed.ImageLoaderEngine
import unnamed.LazyClickListener
import unnamed.LoadingDialog
import unnamed.ModelPicEditViewModel
import com.zhihu.matisse.internal.utils.MediaStoreCompat
import unnamed.PickerLauncher
import unnamed.ThreeMfEditBinding
import unnamed.clickWithTrigger

@Router(path = "/model/edit3mf")
class ThreeMFEditActivity : BaseCameraPermissionActivity(), LazyClickListener {

    private lateinit var binding: ThreeMfEditBinding
    /**
     * Created on first access through getViewModel, so the provider lookup happens only after the
     * activity exists.
     */
    private val viewModelLazy = lazy { createViewModel() }
    /**
     * Reads the serializable "bean" extra once; a missing or wrongly typed extra yields null
     * through the safe cast.
     */
    private val printSettingLazy = lazy { getPrintSettingFromIntent() }

    private val pickImageRequestCode = 1111
    private val pickFileRequestCode = 123123

    private var coverAdapter: CoverAdapter? = null

    private var picker: DescriptionEditDialog? = null
    private var cameraHelper: MediaStoreCompat? = null
    private var gifLoadingDialog: DialogHelper.DialogWrapper? = null

    private var waitingDialog: LoadingDialog? = null

    override fun setupContentView() {
        binding = ThreeMfEditBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    /**
     * Returns 0 because the view is set through the binding in setupContentView instead of a
     * layout id.
     */
    override fun getLayoutId(): Int = 0

    private fun createViewModel(): ModelPicEditViewModel {
        return ViewModelProvider(this).get(ModelPicEditViewModel::class.java)
    }

    private fun getPrintSettingFromIntent(): PrintSettingBean? {
        return intent.getSerializableExtra("bean") as? PrintSettingBean
    }

    //<editor-fold desc="Init View">
    override fun initView() {
        initTitleBar()
        getTitleBar()?.apply {
            setTitle(getString(com.rentetia.ui.R.string.t_3mf_editer_print_config))
            setLineVisible(true)
            setLeftClickListener { onBackClick(it) }
            rightBtnText.apply {
                setText(com.rentetia.baselibrary.R.string.text_submit)
                setBackgroundResource(com.rentetia.ui.R.drawable.bg_selector_btn)
                setTextColor(ContextCompat.getColorStateList(context,
                    com.rentetia.ui.R.color.text_primary_white_enable_color))
                setTextSize(13F)
                setVisibility(View.VISIBLE)
                (layoutParams as ViewGroup.MarginLayoutParams).apply {
                    height = DensityUtils.dpToPx(29F)
                    rightMargin = DensityUtils.dpToPx(15F)
                }
                clickWithTrigger(1000L) { onSubmitClick(it) }
            }
        }

        binding.apply {
            this.lifecycleOwner = this@ThreeMFEditActivity
            this.viewModel = getViewModel()
            this.handler = this@ThreeMFEditActivity
            // A missing setting leaves the name empty.
            printSettingName.text = getPrintSetting()?.name
            // A missing setting or size is formatted as 0 bytes.
            printSettingSize.text =
                FormatUtils.formatFileSizeRounded(getPrintSetting()?.size ?: 0L, RoundingMode.DOWN, 1)
            includeClear.clearIcon.clickWithTrigger { onClearTextClick(it) }

            // Each change of the picture list refreshes the cover adapter; see onCoverListChanged.
            getViewModel().picturesData.observe(this@ThreeMFEditActivity) { onCoverListChanged(it) }
            getViewModel().toast.observe(this@ThreeMFEditActivity) { msg -> showToast(msg) }
            // Status strings drive the dialogs and closing of the screen; see handleEvent.
            getViewModel().status.observe(this@ThreeMFEditActivity) { handleEvent(it) }
            getViewModel().threeMfLive.observe(this@ThreeMFEditActivity) { onThreeMfLoaded(it) }

            includeActions.printSettingButton.clickWithTrigger { onPrintSettingClick(it) }
            includeActions.printSettingButtonAlt.clickWithTrigger { onPrintSettingClick(it) }

            // The dialog's photo and link callbacks ask for permission with this screen's own
            // request codes, and the results come back through onPermissionSkipped and
            // onImageResult.
            picker = DescriptionEditDialog(this@ThreeMFEditActivity, 1)
            picker?.takePhoto = { requestPicturePermission(pickImageRequestCode) }
            picker?.toLinkPhotoNeeds = { requestPicturePermission(pickFileRequestCode) }
            picker?.save = { result -> onWebUploadResult(result) }

            // The cover list is set up before the guard below, so it exists even when no setting
            // was passed.
            initCoverList()

            // Without a setting in the intent, initView returns here, and neither the settings nor
            // the detail are loaded.
            getViewModel().loadSettings(getPrintSetting() ?: return)
            getViewModel().refreshDetail()
        }
    }

    fun getPrintSetting(): PrintSettingBean? = printSettingLazy.value

    fun getViewModel(): ModelPicEditViewModel = viewModelLazy.value

    private fun onSubmitClick(it: AppCompatTextView) {
        getViewModel().submit(this)
    }

    private fun onClearTextClick(it: AppCompatImageView) {
        getViewModel().name = ""
    }

    private fun onBackClick(@Suppress("UNUSED_PARAMETER") view: View) {
        finish()
    }

    private fun onPrintSettingClick(@Suppress("UNUSED_PARAMETER") it: View) {
        picker?.show(getViewModel().description)
    }

    private fun onThreeMfLoaded(info: ThreeMfBean<*>?) {}

    private fun onCoverListChanged(list: ArrayList<PictureInfoBean>?) {
        // The adapter is updated for every list, even null or empty; the card background is only
        // set once pictures exist.
        coverAdapter?.updatePictures(list)
        if (!list.isNullOrEmpty()) {
            binding.includeCover.root.setBackgroundResource(R.drawable.m_model_bg_add_card)
        }
    }

    private fun onWebUploadResult(bean: UpLoadWebBean?) {
        // A null result clears the description to an empty string.
        getViewModel().description = bean?.content ?: ""
        // The URL list is replaced only when the result has at least one entry; an empty or
        // missing list keeps the existing URLs, and a null url becomes an empty string.
        bean?.urlList?.takeIf { it.isNotEmpty() }?.let { list ->
            getViewModel().urls.clear()
            getViewModel().urls.addAll(list.map { it.url ?: "" })
        }
    }

    private fun handleEvent(event: String?) {
        // Any status not listed here, null included, is ignored.
        when (event) {
            "ok" -> {
                // The caller receives the view model's current printSetting, not the one read from
                // the intent.
                setResult(RESULT_OK, Intent().apply { putExtra("data", getViewModel().printSetting) })
                finish()
            }
            "cancel" -> finish()
            "loading" -> showLoadingDialog()
            "hideLoading" -> dismissLoadingDialog()
            else -> {}
        }
    }
    //</editor-fold>

    //<editor-fold desc="Cover Picker Logic">
    private fun initCoverList() {
        val rv = binding.includeCover.coverListView
        // Bridges adapter events to the view model: removals and the current list go through it,
        // and pick requests turn into permission requests.
        val callback =
            object : CoverAdapter.Callback {
                override fun onAddClick() { coverAdapter?.openPicker() }
                override fun onRemove(position: Int) { getViewModel().removePicture(position) }
                override fun onCountChanged(count: Int) {}
                override fun onPickRequested(requestCode: Int) {
                    // 603 is also the camera result code handled in onActivityResult, so a photo
                    // taken here ends up in onCameraResult.
                    if (requestCode == 603) {
                        requestCameraPermission(requestCode, null)
                    } else {
                        requestPicturePermission(requestCode)
                    }
                }

                override fun getPictures(): List<PictureInfoBean> {
                    // Before the first value arrives, the adapter sees an empty list.
                    return getViewModel().picturesData.value ?: arrayListOf()
                }
            }

        // The adapter is built with the view model's maxPictures, which limits how many covers can
        // be picked.
        val adapter = CoverAdapter(this, this, rv, callback, getViewModel().maxPictures, true)
        adapter.setup()
        coverAdapter = adapter
        adapter.setOnReadyListener { }
    }

    override fun onPermissionSkipped(requestCode: Int) {
        // Sends each request code to its picker: 1112 goes back to the adapter, whose result
        // onFileChosen handles; the dialog's image code allows up to 20 images; its file code
        // allows one. Any other code picks up to the slots still free.
        when (requestCode) {
            1112 -> coverAdapter?.retryPick(requestCode)
            pickImageRequestCode -> openMatisse(requestCode, 20)
            pickFileRequestCode -> openMatisse(requestCode, 1)
            else -> coverAdapter?.pickImages(requestCode, getViewModel().getRemainingSlots())
        }
    }

    override fun onCameraOpen(requestCodeChoose: Int) {
        // Kept in a field because onCameraResult reads currentPhotoUri from this same helper after
        // the capture returns.
        cameraHelper = MediaStoreCompat(this).apply {
            // The authority is built from the package name and must match a FileProvider authority
            // declared for the app.
            setCaptureStrategy(FileProviderConfig(true, "${packageName}.fileprovider", "ModelStudio"))
            dispatchCaptureIntent(this@ThreeMFEditActivity, requestCodeChoose)
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1608 reaches onImageListResult, but only 1604 appends pictures there.
        when (requestCode) {
            601 -> onGifResult(resultCode, data)
            603 -> onCameraResult(requestCode, resultCode, data)
            1112 -> onFileChosen(requestCode, resultCode, data)
            pickImageRequestCode, pickFileRequestCode -> onImageResult(requestCode, resultCode, data)
            1604, 1608 -> onImageListResult(requestCode, resultCode, data)
        }
    }

    fun onFileChosen(requestCode: Int, resultCode: Int, data: Intent?) {
        if (RESULT_OK == resultCode) {
            val uris = PickerLauncher.getUriResult(data)
            if (requestCode == 1112) {
                showGifLoadingDialog()

                val activity = this

                // Fires for any exception rethrown by getOrThrow below: it shows the failure toast
                // and closes the progress dialog on the main thread.
                val errorHandler = CoroutineExceptionHandler { _, _ ->
                    activity.lifecycleScope.launch(Dispatchers.Main) {
                        withContext(Dispatchers.Main) {
                            activity.showToast(activity.getString(com.rentetia.model.R.string.e_model_create_text_fail))
                            activity.gifLoadingDialog?.dismiss()
                        }
                    }
                }
                lifecycleScope.launch(Dispatchers.IO + errorHandler) {
                    runCatching {
                        // An empty selection aborts through error, which reaches the handler
                        // above.
                        val uri = uris!!.firstOrNull() ?: error("No file selected")
                        val cr = Utils.getApp().contentResolver
                        var name = ""

                        cr.query(uri, null, null, null, null, null)?.use { c ->
                            if (c.moveToFirst()) {
                                // getColumnIndex returns -1 when DISPLAY_NAME is absent, so
                                // max(idx, 0) falls back to column 0.
                                val idx = c.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                                name = c.getString(max(idx, 0))
                            }
                        }

                        (cr.openInputStream(uri) ?: error("Cannot open file")).use { input ->
                            // Only the last path segment of the provider's name is used
                            val fileName = File(name).name.ifEmpty { File(uri.lastPathSegment ?: "").name }
                                .ifEmpty { error("No file name") }
                            // For example, a display name "a/b/model.3mf" gives filesDir +
                            // "/model.3mf"; an existing file with that name is deleted first, so
                            // the copy replaces it.
                            val dest = File(Utils.getApp().filesDir.absolutePath + "/" + fileName)
                            FileUtils.deleteFile(dest)
                            FileOutputStream(dest).use { input.copyTo(it) }
                            dest.absolutePath.let {
                                // Progress callbacks come from this IO coroutine, which is why
                                // onProgressChanged hops to the main thread before touching views.
                                val path = FileDownloader.downloadFile(it, ::onProgressChanged)
                                withContext(Dispatchers.Main) {
                                    // A null path means failure; otherwise the result is appended
                                    // as a picture with no content uri and the returned path.
                                    if (path == null) {
                                        activity.showToast(activity.getString(com.rentetia.model.R.string.e_model_create_text_fail))
                                        gifLoadingDialog?.dismiss()
                                    } else {
                                        gifLoadingDialog?.dismiss()
                                        val list = java.util.ArrayList<PictureInfoBean>()
                                        list.add(PictureInfoBean(null, path))
                                        activity.getViewModel().appendPictures(list)
                                    }
                                }
                            }
                        }
                    }.getOrThrow()
                }
            }
        }
    }

    private fun onProgressChanged(i: Int) {
        // Each progress value launches its own main-thread coroutine tied to the activity
        // lifecycle.
        lifecycleScope.launch(Dispatchers.Main) {
            setGifProgress(i)
        }
    }

    fun setGifProgress(progress: Int) {
        // A negative value hides the progress area; for example, 42 shows the bar at 42 with the
        // text "42".
        if (progress < 0) {
            gifLoadingDialog?.findView<View>(com.rentetia.model.R.id.m_model_progress)?.visibility = View.INVISIBLE
        } else {
            gifLoadingDialog?.findView<View>(com.rentetia.model.R.id.m_model_progress)?.visibility = View.VISIBLE
            gifLoadingDialog?.findView<CircularProgressView>(R.id.progressBar)?.setProgress(progress)
            gifLoadingDialog?.findView<AppCompatTextView>(R.id.m_model_tv_progress)?.text = progress.toString()
        }
    }

    private fun onImageResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK) {
            // Each picked uri becomes a picture with an empty path; with no uris, the method
            // returns before anything changes.
            val uris = PickerLauncher.getUriResult(data).map { PictureInfoBean(it, "") }
            val first = uris.firstOrNull()?.localUri?.toString() ?: return
            if (requestCode == pickImageRequestCode) {
                // The image code inserts every picked uri into the dialog's web view, and a null
                // uri becomes an empty string.
                picker?.webView?.insertPhotoAt(uris.map { it.localUri?.toString() ?: "" })
            } else if (requestCode == pickFileRequestCode) {
                // The file code shows only the first picked image.
                picker?.showImage(first)
            }
        }
    }

    fun onImageListResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK) {
            val uris = PickerLauncher.getUriResult(data).map { PictureInfoBean(it, "") }
            if (requestCode == 1604) {
                getViewModel().appendPictures(ArrayList(uris))
            }
        }
    }

    fun onCameraResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK) {
            // Uses the uri that cameraHelper set up in onCameraOpen; without that helper the
            // result is dropped.
            val uri = cameraHelper?.currentPhotoUri ?: return
            getViewModel().addPicture(uri, "")
        }
    }

    private fun onGifResult(
        resultCode: Int,
        data: Intent?,
    ) {
        // The selection is read from the "state_selection" list inside the "extra_result_bundle"
        // bundle.
        if (RESULT_OK == resultCode && data != null) {
            val pList = arrayListOf<PictureInfoBean>()
            val result = data.getBundleExtra("extra_result_bundle")
            if (result != null) {
                val selected: ArrayList<Item> = result.getParcelableArrayList("state_selection")!!
                selected.forEach {
                    pList.add(PictureInfoBean(it.uri, it.localPath))
                }
                // Hands the whole selection to setPictures, whereas the other result paths call
                // appendPictures or addPicture.
                getViewModel().setPictures(pList)
            }
        }
    }

    override fun onLazyClick(v: View) {
        // Only the add-cover view is handled; clicks on other ids do nothing.
        when (v.id) {
            R.id.coverAddFl -> {
                coverAdapter?.openPicker()
            }
        }
    }

    /**
     * code is the request code that onActivityResult later receives, and max limits the selection
     * count.
     */
    fun openMatisse(
        code: Int,
        max: Int,
    ) {
        PickerLauncher.ofActivity(this).choose(MimeType.ofImage()) // 选择 mime 的类型
            .showSingleMediaType(true) // 是否只显示选择的类型的缩略图，就不会把所有图片视频都放在一起，而是需要的单独类型的图片视频
            .theme(com.zhihu.matisse.R.style.Matisse_Zhihu)
            .countable(true)
            .capture(true) // 是否提供拍照功能，兼容7.0系统需要下面的配置
            .addFilter(GifSizeFilter())
            .captureStrategy(FileProviderConfig(true,
                "${packageName}.fileprovider",
                "ModelStudio"))
            .maxSelectable(max) // 最大选择图片数量
            .spanCount(4) // 图片显示表格的行数
            .restrictOrientation(1)
            .thumbnailScale(0.85f) // 条目中items的缩放比例
            .imageEngine(ImageLoaderEngine()) // 加载方式
            .showPreview(true)
            .maxOriginalSize(20)
            .autoHideToolbarOnSingleTap(true)
            .forResult(code)
    }

    private fun showLoadingDialog() {
        // Created once and reused; the back key can cancel it, but touching outside cannot.
        if (waitingDialog == null) {
            waitingDialog = LoadingDialog(this)
            waitingDialog?.setCancelable(true)
            waitingDialog?.setCanceledOnTouchOutside(false)
        }
        waitingDialog?.show()
    }

    private fun dismissLoadingDialog() {
        waitingDialog?.dismiss()
    }

    fun showGifLoadingDialog() {
        // Builds a new dialog on each call and replaces the stored reference; -1 for width and
        // height is the value of MATCH_PARENT.
        gifLoadingDialog =
            DialogHelper
                .create(this)
                .setLayoutRes(com.rentetia.model.R.layout.e_model_dialog_gif)
                .setWidth(-1)
                .setHeight(-1)
                .setStatusBarTransparent(true)
                .setLightStatusBar(true)
                .setGravity(Gravity.CENTER)
                .build()
        gifLoadingDialog?.apply {
            val cancelView = findView<View>(R.id.tvCancel)
            // The cancel view is looked up in the inflated layout, and the listener is attached
            // only when it is found.
            if (cancelView != null) {
                cancelView.clickWithTrigger { onGifCancelClick(it) }
            }
        }
        gifLoadingDialog?.show()
    }

    private fun onGifCancelClick(view: View) {
        // Calls FileDownloader.cancel and does not close the dialog itself.
        FileDownloader.cancel()
    }

    //</editor-fold>
}
