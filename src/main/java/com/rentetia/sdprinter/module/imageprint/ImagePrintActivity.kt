/*
 * Lets the user pick an image from the camera or the album, set the base, up and model values and
 * an optional smoothing level, and submit them through AddImagePresenter, acting as that
 * presenter's view. Picks and field values go to the presenter. Its callbacks close the loading
 * dialog, clear the submitting flag, show the print dialog or open the result screen. Text
 * watchers clamp each field while typing, and focus listeners normalize it on blur. Once a job id
 * is stored, a later submit queries that job instead of uploading, and an OK from the result
 * screen also finishes this activity.
 */
package com.rentetia.sdprinter.module.imageprint

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.Gravity
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import com.rentetia.baselibrary.BaseCameraPermissionActivity
import com.rentetia.imagego.core.utils.RoundType
import com.rentetia.libdialog.bean.LibDialogCommonItemBean
import com.rentetia.libpicture.helper.pickpicture.Glide4Engine
import com.rentetia.iofile.model.bean.PictureInfoBean
import com.rentetia.sdprinter.R
import com.rentetia.sdprinter.module.imageprint.mvpcontract.AddImagePresenter
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.zhihu.matisse.MimeType
import java.io.File
import java.math.BigDecimal
import unnamed.AddImageContract
import unnamed.Cancellable as CancelableTask
import com.zhihu.matisse.internal.entity.CaptureStrategy
import unnamed.DensityUtils
import com.rentetia.imagego.core.strategy.ImageLoader as ImageLoadHelper
import unnamed.ImageCallback as ImageLoadListener
import unnamed.PickerLauncher as ImagePicker
import unnamed.ListSelectDialog
import unnamed.LoadingDialog2
import com.rentetia.libutils.LogUtils
import unnamed.ModelPrintNavigator
import unnamed.BaseView2 as MvpPresenter
import unnamed.OnLazyClickListener
import com.zhihu.matisse.internal.utils.MediaStoreCompat as PhotoCaptureHelper
import unnamed.TipDialog
import unnamed.setOnLazyClick
import unnamed.UriFileResolver as UriUtils

/**
 * Implements AddImageContract.View for the presenter's callbacks and OnLazyClickListener for the
 * three image-pick views and the submit button wired in initView. Permission requests come from
 * BaseCameraPermissionActivity.
 */
class ImagePrintActivity : BaseCameraPermissionActivity(), OnLazyClickListener, AddImageContract.View {
    /**
     * 当前的presenter
     */
    override lateinit var presenter: AddImageContract.Presenter

    /**
     * 当前任务
     */
    private var task: CancelableTask? = null

    /**
     * 提交button
     */
    private var submitButton: AppCompatButton? = null

    /**
     * 进度框
     */
    private var loadingDialog: Dialog? = null

    /**
     * 提示上传后的弹框
     */
    private var printDialog: TipDialog? = null
    /**
     * Each watcher is kept in a field so onDestroy can remove the same instance that
     * initTextWatchers added.
     */
    private var baseTextWatcher: TextWatcher? = null
    private var upTextWatcher: TextWatcher? = null
    private var modelTextWatcher: TextWatcher? = null
    private var smoothTextWatcher: TextWatcher? = null

    //选择图片code
    private val matisseRequestCode = 602
    /**
     * Together with matisseRequestCode, these are the three request codes onActivityResult
     * dispatches on. 604 is passed to every openPrintResult call, so an OK from the result screen
     * finishes this activity as well.
     */
    private val cameraRequestCode = 603
    private val resultRequestCode = 604

    private var timeoutSeconds = 60

    private var maxImageSize = 2000

    //圆角半径
    private val cornerRadius = DensityUtils.dp2px(5F)

    //工具ID
    private var toolId = ""

    //相机拍照
    private var cameraHelper: PhotoCaptureHelper? = null

    override fun getLayoutId() = R.layout.activity_3d_print

    /**
     * Casts the presenter to MvpPresenter, so the object assigned in initView must also be of that
     * type, or the cast throws ClassCastException.
     */
    override fun getBasePresenter() = presenter as MvpPresenter

    override fun getViewContext(): Context {
        return this
    }

    /**
     * Reads the optional toolId extra, falling back to an empty string, then builds the presenter
     * with it and registers it as a lifecycle observer before any view is wired. presenter is
     * lateinit, so any access before this assignment throws UninitializedPropertyAccessException.
     */
    override fun initView() {
        //获取数据
        toolId = intent.getStringExtra("toolId") ?: ""
        //初始化presenter
        presenter = AddImagePresenter(this, toolId).also { addLifecycleObserver(it) }
        //初始化toolbar控件
        initToolbar()
        //初始化控件
        submitButton = findViewById(R.id.addGroupSubmitBtn)
        // The empty add area, the shown image and the extra button all open the same source dialog
        // through onLazyClick.
        findViewById<FrameLayout>(R.id.imageAddLayout).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.imageShow).setOnClickListener(this)
        findViewById<AppCompatButton>(R.id.button).setOnClickListener(this)
        submitButton?.setOnClickListener(this)
        submitButton?.text = resources.getString(R.string.text_tab_upload)
        //隐藏平底平滑度布局
        findViewById<ConstraintLayout>(R.id.smoothValueCl).visibility = View.GONE
    }

    /**
     * Starts the presenter, then installs the field watchers. The checkbox listener below shows
     * smoothValueCl again after initView hid it, whether the box is checked by hand or by
     * fillDefaultValues.
     */
    override fun onAfterCreate() {
        presenter.start()
        initTextWatchers()
        //平底
        findViewById<CheckBox>(R.id.smoothCheckBox).setOnCheckedChangeListener { button, z ->
            findViewById<ConstraintLayout>(R.id.smoothValueCl).visibility =
                if (z) View.VISIBLE else View.GONE
        }
    }

    /**
     * 初始化文本监听器
     */
    private fun initTextWatchers() {
        //基座厚度0.01～1000
        baseTextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Clamps while typing: any value that parses to 1000 or more becomes 999.99, with the
            // cursor at index 6, the end of that text. setText runs this watcher again, but 999.99
            // is below 1000, so it stops there. Text that does not parse, such as a lone ".",
            // counts as 0 and is left alone. For example, typing "1000" yields "999.99".
            override fun afterTextChanged(s: Editable) {
                if (s.toString().toFloatOrNull() ?: 0f >= 1000) {
                    findViewById<AppCompatEditText>(R.id.baseEditView)?.setText("999.99")
                    findViewById<AppCompatEditText>(R.id.baseEditView)?.setSelection(6)
                }
            }
        }
        findViewById<AppCompatEditText>(R.id.baseEditView).addTextChangedListener(baseTextWatcher)
        // On blur the field is normalized in three steps, each reading the text left by the step
        // before. Empty text becomes the default 0.35. Text that parses to at most 0.01, or does
        // not parse, becomes 0.01. Then more than two decimals are rounded. For example, "0.004"
        // becomes "0.01" and "3.14159" becomes "3.14".
        findViewById<AppCompatEditText>(R.id.baseEditView).onFocusChangeListener =
            object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View?, hasFocus: Boolean) {
                    if (!hasFocus) {
                        if (findViewById<AppCompatEditText>(R.id.baseEditView).text.toString().isEmpty()) {
                            findViewById<AppCompatEditText>(R.id.baseEditView)?.setText("0.35")
                            findViewById<AppCompatEditText>(R.id.baseEditView)?.setSelection(4)
                        } else if (findViewById<AppCompatEditText>(R.id.baseEditView)?.text.toString()
                                .toFloatOrNull() ?: 0f <= 0.01f
                        ) {
                            //not pass
                            findViewById<AppCompatEditText>(R.id.baseEditView)?.setText("0.01")
                            findViewById<AppCompatEditText>(R.id.baseEditView)?.setSelection(4)
                        }
                        //限制两位小数
                        val  value = findViewById<AppCompatEditText>(R.id.baseEditView).text.toString()
                        // A value without a dot has no decimals and is kept as it is.
                        // "1.235" becomes "1.24" with half-up rounding.
                        // The text checked here is what remains after the replacements above, so
                        // non-empty text that does not parse has already become "0.01".
                        if (countDecimals(value) > 2) {
                            // The rounded text passes through baseTextWatcher again. For example,
                            // "999.999" is below 1000 while typing, rounds here to "1000.00", and
                            // the watcher then turns it into "999.99".
                            findViewById<AppCompatEditText>(R.id.baseEditView).setText(BigDecimal(findViewById<AppCompatEditText>(R.id.baseEditView).text.toString()).setScale(
                                2,
                                BigDecimal.ROUND_HALF_UP
                            ).toString())
                        }
                    }
                }

            }
        //向上拉伸0.01～1000
        upTextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // This is the same clamp as the base field: 1000 or more becomes 999.99, with the
            // cursor at its end.
            override fun afterTextChanged(s: Editable) {
                if (s.toString().toFloatOrNull() ?: 0f >= 1000) {
                    findViewById<AppCompatEditText>(R.id.upEditView)?.setText("999.99")
                    findViewById<AppCompatEditText>(R.id.upEditView)?.setSelection(6)
                }
            }
        }
        findViewById<AppCompatEditText>(R.id.upEditView).addTextChangedListener(upTextWatcher)
        // The blur rules match the base field, except that the empty default is 2.2, with the
        // cursor at 3, its length.
        findViewById<AppCompatEditText>(R.id.upEditView).onFocusChangeListener =
            object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View?, hasFocus: Boolean) {
                    if (!hasFocus) {
                        if (findViewById<AppCompatEditText>(R.id.upEditView).text.toString().isEmpty()) {
                            findViewById<AppCompatEditText>(R.id.upEditView)?.setText("2.2")
                            findViewById<AppCompatEditText>(R.id.upEditView)?.setSelection(3)
                        } else if (findViewById<AppCompatEditText>(R.id.upEditView)?.text.toString()
                                .toFloatOrNull() ?: 0f <= 0.01f
                        ) {
                            //not pass
                            findViewById<AppCompatEditText>(R.id.upEditView)?.setText("0.01")
                            findViewById<AppCompatEditText>(R.id.upEditView)?.setSelection(4)
                        }
                        //限制两位小数
                        val  value = findViewById<AppCompatEditText>(R.id.upEditView).text.toString()
                        // This is the same two-decimal rounding as the base field. BigDecimal
                        // works on the typed digits rather than a float, so "2.255" becomes
                        // "2.26".
                        if (countDecimals(value) > 2) {
                            findViewById<AppCompatEditText>(R.id.upEditView).setText(BigDecimal(findViewById<AppCompatEditText>(R.id.upEditView).text.toString()).setScale(
                                2,
                                BigDecimal.ROUND_HALF_UP
                            ).toString())
                        }
                    }
                }

            }
        //模型厚度0.01～1000
        modelTextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // This is the same clamp to 999.99 as the other two decimal fields.
            override fun afterTextChanged(s: Editable) {
                if (s.toString().toFloatOrNull() ?: 0f >= 1000) {
                    findViewById<AppCompatEditText>(R.id.modelEditView)?.setText("999.99")
                    findViewById<AppCompatEditText>(R.id.modelEditView)?.setSelection(6)
                }
            }
        }
        findViewById<AppCompatEditText>(R.id.modelEditView).addTextChangedListener(modelTextWatcher)
        // The empty default here is 140. The 0.01 lower bound and the two-decimal rounding match
        // the base and up fields.
        findViewById<AppCompatEditText>(R.id.modelEditView).onFocusChangeListener =
            object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View?, hasFocus: Boolean) {
                    if (!hasFocus) {
                        if (findViewById<AppCompatEditText>(R.id.modelEditView).text.toString().isEmpty()) {
                            findViewById<AppCompatEditText>(R.id.modelEditView)?.setText("140")
                            findViewById<AppCompatEditText>(R.id.modelEditView)?.setSelection(3)
                        } else if (findViewById<AppCompatEditText>(R.id.modelEditView)?.text.toString()
                                .toFloatOrNull() ?: 0f <= 0.01f
                        ) {
                            //not pass
                            findViewById<AppCompatEditText>(R.id.modelEditView)?.setText("0.01")
                            findViewById<AppCompatEditText>(R.id.modelEditView)?.setSelection(4)
                        }
                        //限制两位小数
                        val  value = findViewById<AppCompatEditText>(R.id.modelEditView).text.toString()
                        if (countDecimals(value) > 2) {
                            findViewById<AppCompatEditText>(R.id.modelEditView).setText(BigDecimal(findViewById<AppCompatEditText>(R.id.modelEditView).text.toString()).setScale(
                                2,
                                BigDecimal.ROUND_HALF_UP
                            ).toString())
                        }
                    }
                }

            }
        //平滑度1～19
        smoothTextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // The smoothing field is read as an integer. toIntOrNull rejects "5.5" or a number
            // beyond Int range, which then counts as 0 and is not clamped, while 20 or more
            // becomes 19 with the cursor at 2.
            override fun afterTextChanged(s: Editable) {
                if (s.toString().toIntOrNull() ?: 0 >= 20) {
                    findViewById<AppCompatEditText>(R.id.smoothValueEditView)?.setText("19")
                    findViewById<AppCompatEditText>(R.id.smoothValueEditView)?.setSelection(2)
                }
            }
        }
        findViewById<AppCompatEditText>(R.id.smoothValueEditView).addTextChangedListener(
            smoothTextWatcher
        )
        // On blur, empty text becomes 9, and anything that is not a positive integer, negative or
        // unparsable, becomes 1. Together with the watcher, a blurred field holds 1 to 19. No
        // decimal rounding step exists here.
        findViewById<AppCompatEditText>(R.id.smoothValueEditView).onFocusChangeListener =
            object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View?, hasFocus: Boolean) {
                    if (!hasFocus) {
                        if (findViewById<AppCompatEditText>(R.id.smoothValueEditView).text.toString()
                                .isEmpty()
                        ) {
                            findViewById<AppCompatEditText>(R.id.smoothValueEditView)?.setText("9")
                            findViewById<AppCompatEditText>(R.id.smoothValueEditView)?.setSelection(1)
                        } else if (findViewById<AppCompatEditText>(R.id.smoothValueEditView)?.text.toString()
                                .toIntOrNull() ?: 0 <= 0
                        ) {
                            //not pass
                            findViewById<AppCompatEditText>(R.id.smoothValueEditView)?.setText("1")
                            findViewById<AppCompatEditText>(R.id.smoothValueEditView)?.setSelection(1)
                        }
                    }
                }

            }
    }

    /**
     * 初始化toolbar控件
     */
    private fun initToolbar() {
        initTitleBar()
        // The block runs only when getTitleBar returns a bar.
        getTitleBar()?.let {
            // The back arrow, like the system back key, calls exit, which finishes without setting
            // a result.
            it.leftBackIv.setOnLazyClick {
                exit()
            }
            it.setTitle(R.string.text_3D_activity_title)
            it.titleTv.gravity = Gravity.CENTER
            it.rightLayout.visibility = View.GONE
            it.setBackgroundColor(R.color.white)
        }
    }

    /**
     * 关闭当前的activity
     */
    private fun exit() {
        finish()
    }


    /********************************
     *事件
     ********************************/
    override fun onLazyClick(v: View) {
        // The three image views open the source dialog, and the submit button runs the submit flow
        // below.
        when (v.id) {
            //图片选择
            R.id.imageAddLayout, R.id.button, R.id.imageShow -> {
                showImageSourceDialog()
            }
            R.id.addGroupSubmitBtn -> {
                /**
                 * 提交图片进行分析选择图片
                 */
                if (presenter.getPicture() == null) {
                    showToast(R.string.text_image_tip)
                    return
                }

                // Empty fields get the same defaults as on blur (0.35, 2.2, 140 and 9), so
                // submitImage and the stored field texts never hold empty strings on this path.
                // The smoothing value is filled even while its row is hidden.
                if (findViewById<AppCompatEditText>(R.id.baseEditView).text.toString().isEmpty()) {
                    findViewById<AppCompatEditText>(R.id.baseEditView)?.setText("0.35")
                }

                if (findViewById<AppCompatEditText>(R.id.upEditView).text.toString().isEmpty()) {
                    findViewById<AppCompatEditText>(R.id.upEditView)?.setText("2.2")
                }

                if (findViewById<AppCompatEditText>(R.id.modelEditView).text.toString().isEmpty()) {
                    findViewById<AppCompatEditText>(R.id.modelEditView)?.setText("140")
                }

                if (findViewById<AppCompatEditText>(R.id.smoothValueEditView).text.toString()
                        .isEmpty()
                ) {
                    findViewById<AppCompatEditText>(R.id.smoothValueEditView)?.setText("9")
                }

                // The dialog is shown before the submitting check, so a tap during a pending
                // request shows the same dialog and returns without a second request.
                showLoadingDialog()

                if (presenter.isSubmitting()) {
                    return
                }
                // The flag is cleared in onImageSubmitted, onTaskStateChecked, showFailure and
                // showError. State 3 leaves it set while the image is submitted again.
                presenter.setSubmitting(true)


                //已有任务时查询任务状态
                if (presenter.getJobId() != 0) {
                    // The reply arrives in onTaskStateChecked, which either shows the print dialog
                    // or submits again with the current fields.
                    presenter.queryTaskState(presenter.getJobId(), 1)
                    return
                }

                // The six arguments are passed in this order: base, up, model and smoothing texts,
                // then the smoothing and back checkbox states. State 3 in onTaskStateChecked sends
                // the same six.
                presenter.submitImage(
                    findViewById<AppCompatEditText>(R.id.baseEditView).text.toString(),
                    findViewById<AppCompatEditText>(R.id.upEditView).text.toString(),
                    findViewById<AppCompatEditText>(R.id.modelEditView).text.toString(),
                    findViewById<AppCompatEditText>(R.id.smoothValueEditView).text.toString(),
                    findViewById<CheckBox>(R.id.smoothCheckBox).isChecked,
                    findViewById<CheckBox>(R.id.backCheckBox).isChecked
                )
            }
        }
    }

    /**
     * 选择图片来源dialog
     */
    fun showImageSourceDialog() {
        //选项列表数据项
        val items = arrayListOf(
            LibDialogCommonItemBean(
                name = resources.getString(R.string.text_camera)
            ),
            LibDialogCommonItemBean(
                name = resources.getString(R.string.text_choose_from_album)
            )
        )

        //点击列表
        val onClick = object : DialogInterface.OnClickListener {
            // which is the position of the tapped entry in items, so 0 is the camera entry and 1
            // the album entry. The list dialog is dismissed before any permission request starts.
            override fun onClick(dialog: DialogInterface, which: Int) {
                dialog.dismiss()
                when (which) {
                    0 -> {
                        //相机拍照
                        requestCameraPermission(0, null)
                    }

                    1 -> {
                        //打开相册
                        val permissionsRationale = arrayOf(
                            resources.getString(R.string.text_per_picture_rationale),
                            resources.getString(R.string.text_per_picture_denied),
                            resources.getString(R.string.text_per_picture_ask_again)
                        )
                        // Passes request code 1 and the three permission texts in the order the
                        // array lists them.
                        toReadLocalStorage(
                            1,
                            permissionsRationale
                        )
                    }
                }
            }
        }

        //显示选择框
        ListSelectDialog(this).showItems(items, onClick)
    }

    /**
     * 打开相册
     */
    private fun openMatisse() {
        // If ofActivity returns null, nothing opens. The picker allows one image, offers no camera
        // inside it, and returns the pick to onActivityResult under matisseRequestCode.
        ImagePicker.ofActivity(this)?.let {
            it
                .choose(MimeType.ofOnlyImage())
                .showSingleMediaType(true)
                .theme(R.style.Matisse_Zhihu)
                .countable(true)
                .capture(false)
                .maxSelectable(1)
                .spanCount(4)
                .restrictOrientation(1)
                .thumbnailScale(0.85f)
                .imageEngine(Glide4Engine())
                .originalEnable(true)
                .maxOriginalSize(10)
                .autoHideToolbarOnSingleTap(true)
                .forResult(matisseRequestCode)

        }
    }


    /********************************
     *加载loading框
     ********************************/
    override fun showLoadingDialog() {
        // The dialog is built once and reused by later calls. Back can cancel it, but a touch
        // outside cannot.
        if (loadingDialog == null) {
            val dialog = LoadingDialog2(this)
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(false)
            loadingDialog = dialog
        }
        loadingDialog?.show()
    }

    override fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
    }


    /*******************
     *mvp模式 view的方法回调
     ********************/
    override fun onImageSubmitted(jobId: Int?) {
        dismissLoadingDialog()
        presenter.setSubmitting(false)

        // A null job id only closes the loading dialog and clears the flag. With an id, the print mode is saved and
        // the id is stored, so the next tap on submit queries this job instead of uploading again.
        jobId?.let {
            val printModeBean = presenter.getPrintMode()
            printModeBean?.let { imagePrintModeBean ->
                presenter.savePrintMode(imagePrintModeBean)
            }
            presenter.setJobId(jobId)
            presenter.setSubmitting(false)
            // The result screen is started for a result. When it returns RESULT_OK,
            // onActivityResult finishes this activity as well.
            ModelPrintNavigator.openPrintResult(
                context = this,
                jobId = jobId,
                taskName = presenter.getTaskName(),
                toolId = toolId,
                requestCode = resultRequestCode
            )
        }
    }

    /**
     * Both failure callbacks end a submit attempt the same way: they close the dialog, clear the
     * flag so submit works again, and show the message.
     */
    override fun showFailure(msg: Any) {
        dismissLoadingDialog()
        presenter.setSubmitting(false)
        showToast(msg)
    }

    override fun showError(message: Any) {
        dismissLoadingDialog()
        presenter.setSubmitting(false)
        showToast(message)
    }

    /**
     * The helper is kept in cameraHelper because handleCameraResult later reads its
     * currentPhotoUri. The capture uses a file provider authority built from the package name and
     * answers under cameraRequestCode. The argument i is not used.
     */
    override fun onCameraOpen(i: Int) {
        cameraHelper = PhotoCaptureHelper(this).apply {
            val fileProviderConfig =
                CaptureStrategy(true, "$packageName.fileprovider", "ExampleApp")
            this.setCaptureStrategy(fileProviderConfig)
            this.dispatchCaptureIntent(this@ImagePrintActivity, cameraRequestCode)
        }
    }

    /**
     * This override opens the album picker.
     */
    override fun onPermissionSkipped(i: Int) {
        openMatisse()
    }

    /**
     * Handled codes never reach super. An OK from the result screen is passed on with setResult
     * before finishing, so this screen's caller also sees RESULT_OK. Any other result from that
     * screen leaves this one open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            //相册
            matisseRequestCode -> {
                handleMatisseResult(resultCode, data)
            }

            //相机
            cameraRequestCode -> {
                handleCameraResult(resultCode, data)
            }
            //结果页返回
            resultRequestCode -> {
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }

            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }


    }

    /**
     * Counts the characters after the first dot. Without a dot, 0 is returned. For example,
     * "1.234" gives 5 - 2 = 3, "2.2" gives 1 and "140" gives 0.
     */
    private fun countDecimals(str: String): Int {
        // indexOf gives -1 without a dot, so adding 1 turns that case into 0, which the next line
        // treats as no decimals.
        val decimalIndex = str.indexOf(".") + 1
        if (decimalIndex == 0) return 0
        return str.length - decimalIndex
    }

    /**
     * 处理相册选择结果
     */
    private fun handleMatisseResult(resultCode: Int, data: Intent?) {
        // Only RESULT_OK adds pictures. Each returned Uri becomes a PictureInfoBean with an empty
        // localPath, and handleImageSelected reads localUri first.
        if (resultCode == Activity.RESULT_OK) {
            val selected = ImagePicker.getUriResult(data)
            val count = selected.size
            for (index in 0 until count) {
                presenter.addPicture(
                    PictureInfoBean(
                        localUri = selected[index],
                        localPath = ""
                    )
                )
            }
        }
    }

    /**
     * 处理相机拍照结果
     */
    private fun handleCameraResult(resultCode: Int, data: Intent?) {
        // A cancelled capture or a null helper adds nothing. The Uri is taken from the helper, not
        // from data.
        if (resultCode == Activity.RESULT_OK) {
            cameraHelper?.currentPhotoUri?.let { image ->
                //拍照
                presenter.addCapturedPicture(image, "")
            }
        }
    }


    override fun onTaskStateChecked(i: Int) {
        // Handles the state query started from the submit button. For 1 and 2 the loading dialog
        // is closed and the shared print dialog, created through showPrintDialog if needed, is
        // reconfigured and shown. For 3 the image is submitted again with the current field
        // values. Any other value only clears the submitting flag.
        when (i) {
            1, 2 -> {
                presenter.setSubmitting(false)
                dismissLoadingDialog()
                // If no dialog exists yet, showPrintDialog creates and shows it. The lines below
                // then replace its confirm listener, so it opens the result with getJobId and
                // getTaskName instead of the print mode's values.
                if (printDialog == null) showPrintDialog(i)
                printDialog?.setMessage(getString(R.string.text_3D_dialog_title_ing))
                printDialog?.setConfirmText(getString(R.string.text_3D_dialog_go))
                printDialog?.setCancelText("")
                printDialog?.setConfirmListener(object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        dialog.dismiss()
                        ModelPrintNavigator.openPrintResult(
                            context = this@ImagePrintActivity,
                            jobId = presenter.getJobId(),
                            taskName = presenter.getTaskName(),
                            toolId = toolId,
                            requestCode = resultRequestCode
                        )
                    }
                })
                printDialog?.show()
            }

            3 -> {
                // The submitting flag set by the submit tap stays set, and the loading dialog
                // stays open for this second request.
                presenter.submitImage(
                    findViewById<AppCompatEditText>(R.id.baseEditView).text.toString(),
                    findViewById<AppCompatEditText>(R.id.upEditView).text.toString(),
                    findViewById<AppCompatEditText>(R.id.modelEditView).text.toString(),
                    findViewById<AppCompatEditText>(R.id.smoothValueEditView).text.toString(),
                    findViewById<CheckBox>(R.id.smoothCheckBox).isChecked,
                    findViewById<CheckBox>(R.id.backCheckBox).isChecked
                )
            }

            else -> {
                presenter.setSubmitting(false)
            }
        }


    }


    /**
     * Back closes the screen through exit, with no result set.
     */
    override fun onBackPressed() {
        exit()
    }

    /**
     * Creates the shared TipDialog once, not cancelable by back or an outside touch, with
     * listeners that only dismiss. Each state then rewrites the message, button texts and
     * listeners. States 1 and 2 open the result for the print mode's taskId and fileName, falling
     * back to 0 and an empty name. State 3 offers the result or a retry, and state 4 offers a
     * retry or closing. Any other value creates the dialog without showing it.
     */
    override fun showPrintDialog(i: Int) {
        if (printDialog == null) {
            printDialog = TipDialog(
                this,
                getString(R.string.text_3D_dialog_title),
                confirmListener = DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() },
                cancelListener = DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
            )
            printDialog?.setCancelable(false)
            printDialog?.setCanceledOnTouchOutside(false)
        }

        when (i) {
            1, 2 -> {
                printDialog?.setMessage(getString(R.string.text_3D_dialog_title_ing))
                printDialog?.setConfirmText(getString(R.string.text_3D_dialog_go))
                // The dialog is reused, so an empty cancel text leaves in place any cancel
                // listener set by an earlier state 3 or 4.
                printDialog?.setCancelText("")
                printDialog?.setConfirmListener(object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        dialog.dismiss()
                        ModelPrintNavigator.openPrintResult(
                            context = this@ImagePrintActivity,
                            jobId = presenter.getPrintMode()?.taskId ?: 0,
                            taskName = presenter.getPrintMode()?.fileName ?: "",
                            toolId = toolId,
                            requestCode = resultRequestCode
                        )
                    }
                })

                printDialog?.show()
            }

            3 -> {
                printDialog?.setMessage(getString(R.string.text_3D_dialog_title))
                printDialog?.setConfirmText(getString(R.string.text_3D_dialog_go))
                printDialog?.setCancelText(getString(R.string.text_3D_dialog_give_up))
                printDialog?.setConfirmListener(object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        dialog.dismiss()
                        ModelPrintNavigator.openPrintResult(
                            context = this@ImagePrintActivity,
                            jobId = presenter.getPrintMode()?.taskId ?: 0,
                            taskName = presenter.getPrintMode()?.fileName ?: "",
                            toolId = toolId,
                            requestCode = resultRequestCode
                        )
                    }
                })
                // Giving up dismisses the dialog and then calls presenter.retry.
                printDialog?.setCancelListener(object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        dialog.dismiss()
                        presenter.retry()
                    }
                })

                printDialog?.show()
            }

            4 -> {
                printDialog?.setMessage(getString(R.string.text_3D_dialog_title_error))
                printDialog?.setConfirmText(getString(R.string.text_3D_dialog_title_error_left))
                printDialog?.setCancelText(getString(R.string.text_3D_dialog_title_error_right))
                // In the error state, confirm retries and cancel only closes the dialog.
                printDialog?.setConfirmListener(object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        dialog.dismiss()
                        presenter.retry()
                    }
                })

                printDialog?.setCancelListener(DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })


                printDialog?.show()
            }
        }

    }

    /**
     * Refreshes the screen from presenter.getPicture(). With a picture, the fields and checkboxes
     * are reset to defaults, the file name without its last extension goes to the presenter, and
     * the image replaces the add area. Without one, the add area comes back.
     */
    override fun handleImageSelected() {
        if (presenter.getPicture() != null) {
            fillDefaultValues()
            // If getPath throws, the fallback uses the Uri text itself, so file.name becomes its
            // last path segment.
            val file: File = try {
                File(
                    UriUtils.getPath(
                        this,
                        presenter.getPicture()?.localUri
                    )
                )
            } catch (e: Exception) {
                File(
                    presenter.getPicture()?.localUri.toString()
                )
            }
            val fileName: String = file.name
            // Cuts at the last dot: "a.b.jpg" gives "a.b" and "photo" stays "photo". A name whose
            // only dot comes first, such as ".png", gives an empty name.
            val dot: Int = fileName.lastIndexOf(".")
            if (dot > -1) {
                presenter.setFileName(fileName.substring(0, dot))
            } else {
                presenter.setFileName(fileName)
            }
            findViewById<FrameLayout>(R.id.imageAddLayout).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.imageShow).visibility = View.VISIBLE
            // localUri is used when present, with localPath as the fallback source. A load failure
            // is only logged.
            ImageLoadHelper.showRound(
                source = presenter.getPicture()?.localUri ?: presenter.getPicture()?.localPath,
                view = findViewById<QMUIRadiusImageView>(R.id.pictureIv),
                roundRadius = cornerRadius,
                roundType = RoundType.ALL,
                placeHolder = R.drawable.bg_radius5_gray,
                listener = object : ImageLoadListener {
                    override fun onSuccess(bitmap: Drawable?) {
                        // A null drawable leaves the view as it is.
                        bitmap?.let {
                            findViewById<QMUIRadiusImageView>(R.id.pictureIv).setImageDrawable(bitmap)
                        }
                    }

                    override fun onError(msg: String) {
                        LogUtils.e("load image fail: $msg")
                    }
                }
            )
        } else {
            findViewById<ConstraintLayout>(R.id.imageShow).visibility = View.GONE
            findViewById<FrameLayout>(R.id.imageAddLayout).visibility = View.VISIBLE
        }
    }

    /**
     * Resets the four fields to 0.35, 2.2, 140 and 9, the same defaults the blur listeners and the
     * submit button use for empty text. Each setSelection puts the cursor at the end of the new
     * text.
     */
    private fun fillDefaultValues() {
        findViewById<AppCompatEditText>(R.id.baseEditView).setText("0.35")
        findViewById<AppCompatEditText>(R.id.baseEditView)
            .setSelection(findViewById<AppCompatEditText>(R.id.baseEditView).text.toString().length)

        findViewById<AppCompatEditText>(R.id.upEditView).setText("2.2")
        findViewById<AppCompatEditText>(R.id.upEditView)
            .setSelection(findViewById<AppCompatEditText>(R.id.upEditView).text.toString().length)

        findViewById<AppCompatEditText>(R.id.modelEditView).setText("140")
        findViewById<AppCompatEditText>(R.id.modelEditView)
            .setSelection(findViewById<AppCompatEditText>(R.id.modelEditView).text.toString().length)

        findViewById<AppCompatEditText>(R.id.smoothValueEditView).setText("9")
        findViewById<AppCompatEditText>(R.id.smoothValueEditView)
            .setSelection(findViewById<AppCompatEditText>(R.id.smoothValueEditView).text.toString().length)

        // Checking smoothCheckBox runs the listener set in onAfterCreate, so the smoothing row
        // becomes visible.
        findViewById<CheckBox>(R.id.smoothCheckBox).isChecked = true
        findViewById<CheckBox>(R.id.backCheckBox).isChecked = true
    }

    override fun onDestroy() {
        // Cancels any pending task and closes the loading dialog. It then detaches the four
        // watchers, using the instances kept in their fields, before super.onDestroy runs.
        task?.cancel()
        loadingDialog?.dismiss()
        //移除edit的listener
        findViewById<AppCompatEditText>(R.id.baseEditView)?.removeTextChangedListener(baseTextWatcher)
        findViewById<AppCompatEditText>(R.id.upEditView)?.removeTextChangedListener(upTextWatcher)
        findViewById<AppCompatEditText>(R.id.modelEditView)?.removeTextChangedListener(
            modelTextWatcher
        )
        findViewById<AppCompatEditText>(R.id.smoothValueEditView)?.removeTextChangedListener(
            smoothTextWatcher
        )
        super.onDestroy()
    }

    companion object

}
