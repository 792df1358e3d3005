/*
 * Lets the user edit a G-code entry's dimensions, layer count, name, cover image and device type,
 * then hands the result back to the caller. The activity is the view side of a presenter built
 * from the launch extra. The presenter fills the form through fillGCodeInfo and later receives the
 * user's picks and the submitted values. Cover images go through a chain of steps: permission
 * request, picker, square crop, then the presenter. Device and model picks return through
 * onActivityResult. Text watchers clamp the numeric fields as the user types, and they are
 * detached in onDestroy.
 */
package com.rentetia.modulecloudslice.module.upload

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.BaseCameraPermissionActivity
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.cloudslice.model.bean.MaterialBean
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.imagego.core.utils.RoundType
import com.rentetia.libpicture.helper.pickpicture.GifSizeFilter
import com.rentetia.model.bean.SimpleChildModelBean
import com.rentetia.model.bean.SimpleModelInfo
import com.rentetia.modulecloudslice.R
import com.rentetia.modulecloudslice.model.bean.GcodeInfoBean
import com.rentetia.modulecloudslice.model.bean.GcodeSimpleBean
import com.yalantis.ucrop.UCrop
import com.zhihu.matisse.MimeType
import java.io.File
import java.util.ArrayList
import unnamed.ActivityEditGcodeBinding
import unnamed.DensityUtils2
import unnamed.FileProviderConfig
import unnamed.FileUtils
import unnamed.ImageLoaderEngine
import unnamed.LazyClickListener
import unnamed.LoadingDialog
import unnamed.MaterialPopup
import unnamed.PickerLauncher
import unnamed.ResultCallback
import unnamed.ScreenUtils2
import com.didi.drouter.api.DRouter
import unnamed.SliceGcodePresenter
import unnamed.SliceView
import unnamed.SoftKeyboardObserver
import unnamed.CloudSliceView
import unnamed.GcodeFileTypes

class EditGCodeActivity : BaseCameraPermissionActivity(), SliceView, LazyClickListener {

    companion object {
        /**
         * The request codes keep apart the four results handled in onActivityResult; any other
         * code falls through to the base class.
         */
        private const val REQUEST_CODE_CROP_IMAGE = 802
        private const val REQUEST_CODE_PICK_IMAGE = 803
        private const val REQUEST_CODE_PICK_MODEL = 1118
        private const val REQUEST_CODE_PICK_DEVICE_TYPE = 1200
        /**
         * The float limit is used to compare and to reset the X/Y/Z text, so a reset writes
         * "1000.0". The int twin only feeds the "1~1000" range label.
         */
        private const val MAX_INPUT_MODEL_DIMENSION = 1000f
        private const val MAX_INPUT_MODEL_DIMENSION_INT = 1000
        /**
         * Upper bound for the layer count field, compared as an Int.
         */
        private const val MAX_INPUT_DIGIT = 10000

        /**
         * 启动编辑GCode页面
         *
         * @param context Fragment、Activity或Context，用于启动Activity
         * @param info GCode信息
         * @param requestCode 请求码，如果为null则使用启动模式，否则使用结果模式
         */
        fun start2(context: Any, info: GcodeSimpleBean, requestCode: Int?) {
            // Fragment is tested before Activity, and Activity before Context, because an Activity
            // is also a Context. A plain Context can only start the screen, so requestCode is
            // ignored in that branch.
            when (context) {
                is Fragment -> {
                    val intent = Intent(context.context, EditGCodeActivity::class.java).apply {
                        putExtra("gcode_info", info)
                    }
                    if (requestCode != null) {
                        context.startActivityForResult(intent, requestCode)
                    } else {
                        context.startActivity(intent)
                    }
                }
                is Activity -> {
                    val intent = Intent(context, EditGCodeActivity::class.java).apply {
                        putExtra("gcode_info", info)
                    }
                    if (requestCode != null) {
                        context.startActivityForResult(intent, requestCode)
                    } else {
                        context.startActivity(intent)
                    }
                }
                is Context -> {
                    val intent = Intent(context, EditGCodeActivity::class.java).apply {
                        putExtra("gcode_info", info)
                    }
                    context.startActivity(intent)
                }
            }
        }
    }

    /**
     * Inflated on first access, which happens in setupContentView, so every later binding use
     * shares one view tree.
     */
    private val binding: ActivityEditGcodeBinding by lazy { ActivityEditGcodeBinding.inflate(layoutInflater) }

    /**
     * Assigned in initView. It must be set before onAfterCreate calls start, or the lateinit
     * access throws.
     */
    lateinit var presenter: CloudSliceView
    private var loadingDialog: LoadingDialog? = null
    private var pictureView: AppCompatImageView? = null

    private var keyboardHelper: SoftKeyboardObserver? = null
    private var keyboardListener: SoftKeyboardObserver.KeyboardListener? = null
    private var xWatcher: TextWatcher? = null
    private var yWatcher: TextWatcher? = null
    private var zWatcher: TextWatcher? = null
    private var layerWatcher: TextWatcher? = null
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var materialPopup: MaterialPopup? = null

    override fun setupContentView() {
        setContentView(binding.root)
    }

    override fun getLayoutId(): Int {
        return R.layout.m_cs_activity_edit_g_code
    }

    override fun initView() {
        // The caller may pass either the slim or the full bean under the same key. A slim bean is
        // copied into a new full bean, and anything else gives the presenter null.
        val info = when (val ser = intent.getSerializableExtra("gcode_info")) {
            is GcodeSimpleBean -> GcodeInfoBean().apply { update(ser) }
            is GcodeInfoBean -> ser
            else -> null
        }
        // Registered as a lifecycle observer so the presenter follows this activity's lifecycle.
        presenter = SliceGcodePresenter(this, info).also { addLifecycleObserver(it) }
        // The cover image view comes from the picture library's layout id rather than from the
        // binding.
        pictureView = findViewById(com.rentetia.libpicture.R.id.pictureIv)
        initToolbar()
        initInputWatchers()
        bindClickListeners()
    }

    override fun onAfterCreate() {
        super.onAfterCreate()
        presenter.start()
    }

    override fun fillGCodeInfo(gCodeInfo: GcodeInfoBean, deviceType: DeviceTypeInfoBean?) {
        // Only positive dimensions are written, so a 0 from the server leaves the field empty
        // instead of showing "0.0".
        gCodeInfo.content?.let { content ->
            if (content.x > 0) {
                binding.editGCodeXEt.setText(content.x.toString())
            }
            if (content.y > 0) {
                binding.editGCodeYEt.setText(content.y.toString())
            }
            if (content.z > 0) {
                binding.editGCodeZEt.setText(content.z.toString())
            }
        }
        // A layer count of 0 is treated the same as no value and leaves the field empty.
        gCodeInfo.content?.layerCount?.let {
            if (it != 0L) {
                binding.editGCodeLayerEt.setText(it.toString())
            }
        }
        // An empty or null thumbnail path shows the empty-cover layout instead.
        gCodeInfo.thumbnail.takeIf { !it.isNullOrEmpty() }?.let { showThumbnail(it) } ?: showThumbnailPlaceholder()
        setDeviceName(deviceType?.name)
        
        // 设置文件名（去除扩展名）
        gCodeInfo.name?.takeIf { it.isNotBlank() }?.let {
            // The name field shows the name without its extension. submit adds the original
            // extension back, so the user never edits it.
            val fileNameWithoutExtension = GcodeFileTypes.stripExtension(gCodeInfo.getName())
            binding.editGCodeNameEt.setText(fileNameWithoutExtension)
        }
    }

    override fun getContext3(): Context = this

    override fun showLoading() {
        // The dialog is built once and reused. Back can cancel it, but a touch outside cannot.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this).apply {
                setCancelable(true)
                setCanceledOnTouchOutside(false)
            }
        }
        loadingDialog?.show()
    }

    override fun hideLoading() {
        loadingDialog?.dismiss()
    }

    override fun onPermissionSkipped(requestCode: Int) {
        // The base permission flow reports this with the request code, which is then used as the
        // picker's result code.
        selectPicture(requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CODE_PICK_DEVICE_TYPE -> {
                if (resultCode == RESULT_OK) {
                    val deviceInfo =
                        data?.getSerializableExtra("device_info") as? DeviceTypeInfoBean
                    if (deviceInfo != null) {
                        presenter.onDeviceSelected(deviceInfo)
                    }
                }
            }
            REQUEST_CODE_PICK_MODEL -> {
                if (resultCode == RESULT_OK) {
                    val group = data?.getSerializableExtra("groupModel") as? SimpleModelInfo<*>
                    val child = data?.getSerializableExtra("childModel") as? SimpleChildModelBean
                    // The group extra is read with a wildcard type and cast to SimpleUserInfo
                    // before going to the presenter.
                    @Suppress("UNCHECKED_CAST")
                    presenter.onModelSelected(group as SimpleModelInfo<SimpleUserInfo>, child)
                }
            }
            REQUEST_CODE_PICK_IMAGE -> {
                if (resultCode == RESULT_OK) {
                    val pictureList = PickerLauncher.getUriResult(data)
                    // Only the first picked URI is cropped. Its result arrives under
                    // REQUEST_CODE_CROP_IMAGE.
                    if (pictureList.size > 0) {
                        cropImage(pictureList[0])
                    }
                }
            }
            REQUEST_CODE_CROP_IMAGE -> {
                if (resultCode == RESULT_OK) {
                    val uri = UCrop.getOutput(data!!)
                    if (uri != null) {
                        // The presenter receives the cropped file's URI as a string, not the
                        // original pick.
                        presenter.onFileSelected(uri.toString())
                    }
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun showThumbnail(path: String) {
        // The image and empty layouts are shown one at a time, and this method and
        // showThumbnailPlaceholder swap them.
        binding.editGCodeCoverImageLayout.visibility = View.VISIBLE
        binding.editGCodeCoverEmptyLayout.visibility = View.GONE
        pictureView?.let {
            // Drawn with 5 dp rounded corners on every side. The gray drawable is passed as the
            // placeholder.
            ImageLoader.showRound(
                path,
                it,
                DensityUtils2.dp2px(5f),
                RoundType.ALL,
                com.rentetia.baselibrary.R.drawable.bg_radius5_gray
            )
        }
    }

    override fun showThumbnailPlaceholder() {
        binding.editGCodeCoverImageLayout.visibility = View.GONE
        binding.editGCodeCoverEmptyLayout.visibility = View.VISIBLE
    }

    override fun setDeviceName(deviceName: String?) {
        // A null name clears the field rather than leaving the previous device shown.
        binding.editGCodeDeviceTypeLl.setText(deviceName ?: "")
    }

    override fun showMaterialList(list: ArrayList<MaterialBean>) {
        // The popup, its list and the current material are set up only when it is first created.
        // Later calls show the same popup with that first list.
        if (materialPopup == null) {
            materialPopup = MaterialPopup(this, object : MaterialPopup.Listener {
                override fun onMaterialSelected(bean: MaterialBean) {
                    presenter.applyMaterial(bean)
                }
            })
            materialPopup?.setMaterials(list, presenter.getMaterial())
        }
        materialPopup?.show()
    }

    private fun initToolbar() {
        initTitleBar()
        getTitleBar()!!.apply {
            setLineVisible(true)
            leftBackIcon.setImageResource(com.rentetia.ui.R.mipmap.ic_back_btn)
            titleText.setText(R.string.m_cs_edit_g_code)
        }
    }

    private fun initInputWatchers() {
        // With touch-mode focus off, a tap on the device field fires its click listener (the
        // device picker) instead of focusing it for typing.
        binding.editGCodeDeviceTypeLl.clearFocus()
        binding.editGCodeDeviceTypeLl.isFocusableInTouchMode = false
        // The label shows the allowed range built from the int limit, giving "1~1000".
        binding.editGCodeDimensionTv.text = getString(
            R.string.m_cs_text_device_dimension_range,
            "1~${MAX_INPUT_MODEL_DIMENSION_INT}"
        )
        
        // 初始化SoftKeyboardObserver
        keyboardHelper = SoftKeyboardObserver(binding.editGroupLayout)
        keyboardListener = object : SoftKeyboardObserver.KeyboardListener {
            override fun onKeyboardShown(keyboardHeightInPx: Int) {
            }

            override fun onKeyboardHidden() {
                // 键盘隐藏时，将布局滚动复位
                binding.editGroupLayout.scrollTo(0, 0)
            }
        }
        keyboardHelper?.addListener(keyboardListener)
        
        layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            // OnGlobalLayoutListener 仅作占位，不执行任何操作
        }

        // The X, Y and Z watchers are identical except for their field. Each keeps at most two
        // decimals and caps the value at 1000.
        xWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable) {
                var limited = s.toString()

                // Only the first dot counts. For "12.345" the dot is at 2 and 6-1-2=3 > 2, so the
                // text is cut to index 5, giving "12.34".
                if (limited.contains(".")) {
                    val index = limited.indexOf(".")
                    if (s.length - 1 - index > 2) {
                        limited = limited.subSequence(0, index + 3).toString()
                    }
                }

                // setText fires this watcher again. The loop ends because "1000.0" is not above
                // the limit and "12.34" no longer changes, so no further setText happens.
                limited.toFloatOrNull()?.takeIf { it > MAX_INPUT_MODEL_DIMENSION }?.let {
                    binding.editGCodeXEt.setText(MAX_INPUT_MODEL_DIMENSION.toString())
                    // Moving the cursor to the end keeps typing at the end after the text is
                    // replaced.
                    binding.editGCodeXEt.setSelection(binding.editGCodeXEt.text.toString().length)
                } ?: run {
                    // setText runs only when truncation changed something, which prevents endless
                    // recursion when the text is already valid.
                    if (limited != s.toString()) {
                        binding.editGCodeXEt.setText(limited)
                        binding.editGCodeXEt.setSelection(binding.editGCodeXEt.text.toString().length)
                    }
                }
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        }.also { binding.editGCodeXEt.addTextChangedListener(it) }

        // Same rules as the X watcher, applied to the Y field.
        yWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable) {
                var limited = s.toString()

                if (limited.contains(".")) {
                    val index = limited.indexOf(".")
                    if (s.length - 1 - index > 2) {
                        limited = limited.subSequence(0, index + 3).toString()
                    }
                }

                limited.toFloatOrNull()?.takeIf { it > MAX_INPUT_MODEL_DIMENSION }?.let {
                    binding.editGCodeYEt.setText(MAX_INPUT_MODEL_DIMENSION.toString())
                    binding.editGCodeYEt.setSelection(binding.editGCodeYEt.text.toString().length)
                } ?: run {
                    if (limited != s.toString()) {
                        binding.editGCodeYEt.setText(limited)
                        binding.editGCodeYEt.setSelection(binding.editGCodeYEt.text.toString().length)
                    }
                }
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        }.also { binding.editGCodeYEt.addTextChangedListener(it) }

        // Same rules as the X watcher, applied to the Z field.
        zWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable) {
                var limited = s.toString()

                if (limited.contains(".")) {
                    val index = limited.indexOf(".")
                    if (s.length - 1 - index > 2) {
                        limited = limited.subSequence(0, index + 3).toString()
                    }
                }

                limited.toFloatOrNull()?.takeIf { it > MAX_INPUT_MODEL_DIMENSION }?.let {
                    binding.editGCodeZEt.setText(MAX_INPUT_MODEL_DIMENSION.toString())
                    binding.editGCodeZEt.setSelection(binding.editGCodeZEt.text.toString().length)
                } ?: run {
                    if (limited != s.toString()) {
                        binding.editGCodeZEt.setText(limited)
                        binding.editGCodeZEt.setSelection(binding.editGCodeZEt.text.toString().length)
                    }
                }
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        }.also { binding.editGCodeZEt.addTextChangedListener(it) }

        layerWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable) {
                // Text that is not an integer, such as an empty field, is left alone. "10001"
                // becomes "10000", and the re-fired watcher then stops because 10000 is not above
                // the limit.
                s.toString().toIntOrNull()?.takeIf { it > MAX_INPUT_DIGIT }?.let {
                    binding.editGCodeLayerEt.setText(MAX_INPUT_DIGIT.toString())
                    binding.editGCodeLayerEt.setSelection(binding.editGCodeLayerEt.text.toString().length)
                }
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        }.also { binding.editGCodeLayerEt.addTextChangedListener(it) }
    }

    private fun bindClickListeners() {
        binding.editGCodeCoverLayout.setOnClickListener(this)
        // The remove icon sits in the picture library's included layout, so it is looked up by id
        // rather than through the binding.
        findViewById<AppCompatImageView>(com.rentetia.libpicture.R.id.removeIv).setOnClickListener(this)
        binding.editGCodeDeviceTypeLl.setOnClickListener(this)
        binding.editGroupSubmitBtn.setOnClickListener(this)
    }

    override fun onLazyClick(v: View) {
        when (v.id) {
            // Starts the permission step. The picker itself opens from onPermissionSkipped with
            // this same code.
            R.id.editGCodeCoverLayout -> requestPicturePermission(REQUEST_CODE_PICK_IMAGE)
            // Clearing is left to the presenter, which is expected to call
            // showThumbnailPlaceholder back.
            com.rentetia.libpicture.R.id.removeIv -> presenter.clearSelection()
            R.id.editGCodeDeviceTypeLl -> {
                // The device picker is reached through a DRouter service. Its result comes back as
                // "device_info" under REQUEST_CODE_PICK_DEVICE_TYPE.
                val resultCallback = DRouter.build(ResultCallback::class.java).getService() as ResultCallback
                resultCallback.onResult(this, REQUEST_CODE_PICK_DEVICE_TYPE)
            }
            R.id.editGroupSubmitBtn -> submit()
        }
    }

    private fun selectPicture(requestCode: Int, maxSelection: Int = 1) {
        // Images only, one by default, with camera capture saved through the app's
        // "<package>.fileprovider" authority. GIFs are filtered by GifSizeFilter and the
        // maxGifSize limit.
        PickerLauncher
            .ofActivity(this)
            .choose(MimeType.ofImage())
            .countable(false)
            .capture(true)
            .addFilter(GifSizeFilter())
            .autoHideToolbarOnSingleTap(true)
            .captureStrategy(FileProviderConfig(true, "$packageName.fileprovider", "ExampleApp"))
            .maxSelectable(maxSelection)
            .spanCount(4)
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .thumbnailScale(0.85f)
            .imageEngine(ImageLoaderEngine())
            .showPreview(true)
            .maxGifSize(10)
            .originalEnable(true)
            .forResult(requestCode)
    }

    private fun cropImage(uri: Uri) {
        val maxWidth = ScreenUtils2.getScreenWidth()
        // The timestamp gives each crop its own file in the "ImageCache" cache folder, so earlier
        // crops are not overwritten.
        val destFile = File(FileUtils.getCacheDir(this@EditGCodeActivity, "ImageCache"), "avatar_crop_${System.currentTimeMillis()}")
        val destinationUri = Uri.fromFile(destFile)
        val options = UCrop.Options().apply {
            setCompressionFormat(Bitmap.CompressFormat.PNG)
        }
        // The crop is square (1:1) and capped at the screen width on both sides, and it is saved
        // as PNG.
        UCrop.of(uri, destinationUri)
            .withOptions(options)
            .withAspectRatio(1f, 1f)
            .withMaxResultSize(maxWidth, maxWidth)
            .start(this, REQUEST_CODE_CROP_IMAGE)
    }

    private fun submit() {
        // 获取用户输入的值，为空时为 null
        val x = binding.editGCodeXEt.text?.toString()?.toFloatOrNull()
        // An empty or unparsable field becomes null, so the presenter can tell "not entered" apart
        // from a number.
        val y = binding.editGCodeYEt.text?.toString()?.toFloatOrNull()
        val z = binding.editGCodeZEt.text?.toString()?.toFloatOrNull()
        // The layer count has no null case. An empty or invalid value is sent as 0, the same value
        // fillGCodeInfo hides.
        val layerCount = binding.editGCodeLayerEt.text?.toString()?.toLongOrNull() ?: 0L
        // 获取用户输入的文件名
        var fileName = binding.editGCodeNameEt.text.toString().trim()
        
        // 保持原文件扩展名
        val currentGcodeInfo = presenter.getGcodeInfo()
        // The extension is added back only when there is existing info and a non-blank name. A
        // blank name reaches the check below unchanged.
        if (currentGcodeInfo != null && fileName.isNotBlank()) {
            val originalFileName = currentGcodeInfo.name
            // 计算原文件扩展名并追加到新文件名
            val extension = GcodeFileTypes.getExtension(originalFileName ?: "")
            // The original name's extension is appended to the trimmed input, reversing the strip
            // done in fillGCodeInfo.
            fileName += extension
        }

        // 验证：如果文件名为空，提示用户输入
        if (fileName.isBlank()) {
            // The method returns without calling the presenter, so nothing is submitted.
            showToast(R.string.m_cs_text_device_name_hint)
            return
        }

        // 如果输入框为空，传递 null
        presenter.addModel(
            fileName,
            x,
            y,
            z,
            layerCount
        )
    }

    /**
     * Called by the presenter after a save. RESULT_OK is always set, even with null info, in which
     * case the intent carries no extras.
     */
    override fun finishWithResult(gCodeInfo: GcodeInfoBean?) {
        val result = Intent().apply {
            if (gCodeInfo != null) {
                // 转换为简化对象,将简化对象传递给上一个页面
                val gCodeSimpleBean = GcodeSimpleBean().apply {
                    update(gCodeInfo)
                }
                // The slim bean uses the same "gcode_info" key this screen reads at launch. The
                // full bean goes under "gCodeInfo" for callers that need every field.
                putExtra("gcode_info", gCodeSimpleBean)
                // 同时传递完整对象
                putExtra("gCodeInfo", gCodeInfo)
            }
        }
        setResult(RESULT_OK, result)
        finish()
    }

    override fun onClick(view: View?) {
        // Picks the LazyClickListener implementation explicitly. Clicks from every listener set in
        // bindClickListeners pass through it to onLazyClick.
        super<LazyClickListener>.onClick(view)
    }

    override fun onDestroy() {
        // The watchers are removed before teardown so they stop holding this activity through the
        // EditTexts.
        layerWatcher?.let { binding.editGCodeLayerEt.removeTextChangedListener(it) }
        xWatcher?.let { binding.editGCodeXEt.removeTextChangedListener(it) }
        yWatcher?.let { binding.editGCodeYEt.removeTextChangedListener(it) }
        zWatcher?.let { binding.editGCodeZEt.removeTextChangedListener(it) }
        // The popup and loading dialog are dismissed before super.onDestroy so no window outlives
        // the activity.
        materialPopup?.dismiss()
        
        // 清理键盘监听器
        keyboardHelper?.removeListener(keyboardListener)
        
        loadingDialog?.dismiss()
        super.onDestroy()
    }

}
