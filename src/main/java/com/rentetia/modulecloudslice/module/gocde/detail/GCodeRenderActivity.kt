/*
 * Shows a 3D layer-by-layer preview of a G-code file and lets the user send it on. The G-code
 * comes either from a bean passed in the intent, which loadModel takes from a cache or downloads,
 * or from a local Uri, which onPermissionSkipped and resolveContentUri turn into a file path
 * before loadLocalGcode runs. Successful routes end in showGcodeFile, whose loadFinish callback
 * sets layerCount. The seek bar, the layer guide, the play animation and the layer labels all
 * scale against layerCount. The print button then opens the upload route, returns the chosen
 * G-code to the caller, or opens the slice page, depending on pageCode.
 */
package com.rentetia.modulecloudslice.module.gocde.detail

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import com.rentetia.baselibrary.BaseCameraPermissionActivity
import com.rentetia.iofile.helper.SmallFileDownloader
import com.rentetia.jni.CXJniNative
import com.rentetia.jni.GCodeViewer
import com.rentetia.jni.MultiTouchViewer
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.LogUtils
import com.rentetia.mainjni.IGcodeListener
import com.rentetia.modulecloudslice.R
import com.rentetia.modulecloudslice.model.bean.GcodeInfoBean
import com.rentetia.modulecloudslice.model.bean.GcodeSimpleBean
import com.rentetia.modulecloudslice.module.gocde.detail.view.VerticalSeekBar
import com.didi.drouter.annotation.Router
import java.io.File
import java.io.FileInputStream
import kotlin.math.abs
import org.json.JSONException
import org.json.JSONObject
import unnamed.AccountDeletionDialogManager
import unnamed.AppConfig3
import unnamed.CoroutineLauncher
import unnamed.DefaultTaskListener
import unnamed.DensityUtils2
import unnamed.DownloadNameHelper
import unnamed.EmptyStateBinding
import unnamed.FileUtils
import unnamed.GCodeNavigator
import unnamed.GcodeCache
import unnamed.GcodeRenderBinding
import unnamed.LayerLabelBinding
import unnamed.LoadingStatusView
import unnamed.LoginManager
import unnamed.MessageDialog2
import unnamed.NumberPickerDialog
import unnamed.RelationshipUtil
import unnamed.RouteNavigator
import unnamed.SensorsTracker
import unnamed.TempGzipHelper
import unnamed.UriFileResolver
import kotlinx.coroutines.Dispatchers
import unnamed.clickWithTrigger

/**
 * GCode 预览界面
 */
@Router(path = "/slice/gcode/render")
class GCodeRenderActivity : BaseCameraPermissionActivity() {

    /**
     * Set only when the intent carries model_path_uri. When non-null, the screen works on a local
     * file instead of a downloaded one, and the print button becomes an upload button.
     */
    private var modelPathUri: Uri? = null
    /**
     * Size from the content provider or the local file. It is 0 when the provider gives no value
     * or a non-numeric one.
     */
    private var fileSize = 0L
    /**
     * Its .gcode.gz or .gcode suffix picks the branch in loadLocalGcode. For content Uris it is
     * also the name of the cached copy.
     */
    private var fileName: String = ""
    private lateinit var viewBinding: GcodeRenderBinding
    private lateinit var viewEmptyBinding: EmptyStateBinding
    private var loadingView: LoadingStatusView? = null
    private var gcodeInfo: GcodeInfoBean? = null
    private var gcodeViewer: GCodeViewer? = null
    private var touchViewer: MultiTouchViewer? = null
    private var isPlaying: Boolean = false
    private var progressAnimator: ValueAnimator? = null
    /**
     * Total layer count. It is first taken from the bean and then replaced by the count the native
     * viewer reports. It is the divisor when converting between layers and seek bar percent.
     */
    private var layerCount = 0L
    /**
     * Seconds that a full 0 to 100 percent playback takes. startPlayAnimation scales it by the
     * share still left to play.
     */
    private var durationScale = 0f
    /**
     * Height in pixels of the dot that follows the seek bar. It is used to center the dot on the
     * thumb and to clamp it inside the track.
     */
    private val thumbSize = DensityUtils2.dpToPx(212f)
    /**
     * Decides in onSendClick what the print button does. onAfterCreate overwrites it from the
     * intent and keeps this default when the extra is absent.
     */
    private var pageCode = 39
    /**
     * Decompressed copy kept in upload mode; onDestroy deletes it when it is non-blank.
     */
    private var tempFilePath: String = ""
    /**
     * Path of the local file being shown. loadLocalGcode swaps it for the decompressed path, and
     * the upload route receives it.
     */
    var localPath: String = ""
    /**
     * When true, confirming the device dialog asks for a number through NumberPickerDialog before
     * finishing.
     */
    private var showPrintTimes = true
    /**
     * Passed to the cache lookup. It decides whether a downloaded archive is deleted after
     * decompression or its decompressed copy is kept for deletion on destroy.
     */
    private var isUpload = false
    /**
     * Event properties built on the first recordOpResult call and reused afterwards, so later
     * events share gcode_id and obj_id.
     */
    private var previewLog: JSONObject? = null

    companion object {
        /**
         * Launches the preview for a result. any must be a Fragment, whose own
         * startActivityForResult is used, or else an Activity: the else branch casts to Context
         * and then to Activity, and throws ClassCastException for anything else. No model_path_uri
         * is put, so screens opened here take the loadModel path.
         */
        fun start(any: Any?, gcodeInfo: GcodeInfoBean?,pageCode: Int, isUpload: Boolean, isPrintTimes:Boolean, requestCode: Int){
            if (any is Fragment) {
                val intent = Intent(any.context, GCodeRenderActivity::class.java)
                intent.putExtra("gcode_info", gcodeInfo)
                intent.putExtra("Print_Times", isPrintTimes)
                intent.putExtra("pageCode", pageCode)
                intent.putExtra("isUpload", isUpload)
                any.startActivityForResult(intent, requestCode)
            } else {
                val context = any as Context
                val intent = Intent(context, GCodeRenderActivity::class.java)
                intent.putExtra("gcode_info", gcodeInfo)
                intent.putExtra("Print_Times", isPrintTimes)
                intent.putExtra("pageCode", pageCode)
                intent.putExtra("isUpload", isUpload)
                (context as Activity).startActivityForResult(intent, requestCode)
            }
        }
    }

    /**
     * Inflates both bindings. The empty-state binding is not set as content here; onAfterCreate
     * hands it to LoadingStatusView.
     */
    override fun setupContentView() {
        viewBinding = GcodeRenderBinding.inflate(LayoutInflater.from(this))
        viewEmptyBinding = EmptyStateBinding.inflate(LayoutInflater.from(this))
        setContentView(viewBinding.root)
    }

    override fun getLayoutId(): Int = R.layout.m_cs_activity_gcode_render

    /**
     * Reads the extras, wires the controls and then starts loading. loadingView is created before
     * loadModel or the local path runs, so their status calls reach it.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onAfterCreate() {
        if (intent.hasExtra("model_path_uri"))
            modelPathUri = intent.getParcelableExtra("model_path_uri")

        // as? leaves gcodeInfo null when the extra is missing or of another type. Later steps then
        // fall back to an empty link and size 0.
        gcodeInfo = intent.getSerializableExtra("gcode_info") as? GcodeInfoBean

        isUpload = intent.getBooleanExtra("isUpload", false)
        showPrintTimes = intent.getBooleanExtra("Print_Times", false)
        pageCode = intent.getIntExtra("pageCode", 39)
        layerCount = gcodeInfo?.content?.layerCount ?: 0
        // Picks an initial playback speed from the bean's count; loadFinish recalculates it with
        // the real count.
        updateDurationScale()

        // 设置播放点击功能
        viewBinding.playBtn.clickWithTrigger {
            // Toggles playback. Stopping cancels the animator, which also runs its cancel
            // listener. Starting at progress 100 first rewinds the bar to 0 so every layer is
            // played again. Either way the reset dot is hidden, since playback moves the bar away
            // from it.
            val wasPlaying = isPlaying
            if (wasPlaying) {
                viewBinding.playBtn.setImageResource(R.mipmap.m_cs_render_stop)
                progressAnimator?.cancel()
            } else {
                viewBinding.playBtn.setImageResource(R.mipmap.m_cs_render_play)
                if (viewBinding.seekBar.progress >= 100)
                    viewBinding.seekBar.progress = 0

                startPlayAnimation()
            }
            viewBinding.resetBtn.visibility = View.GONE
            isPlaying = !wasPlaying
        }
        viewBinding.seekBar.setSeekBarBack(object: VerticalSeekBar.DragListener {
            // Layer last sent to the native viewer. Redraws are skipped until the drag moves more
            // than 5 layers away from it.
            var lastLayer = 0f

            override fun onStart() {
                viewBinding.resetBtn.visibility = View.GONE
            }

            override fun onDragging(progress: Int) {
                // Clamps to 0..100 so the layer and offset calculations below stay inside the
                // model and the track.
                val progressTemp = if (progress < 0) {
                    0
                } else if (progress > 100) {
                    100
                } else {
                    progress
                }
                // Example: at 200 layers and 30 percent, the layer is 60.0. If lastLayer is 57,
                // the change of 3 is ignored; if lastLayer is 66, the view redraws.
                val currentLayer = (layerCount * progressTemp * 0.01).toFloat()
                if (abs(currentLayer - lastLayer) > 5.0f) {
                    gcodeViewer?.setVisLayer(0, currentLayer.toInt())
                    touchViewer?.requestRender()
                    lastLayer = currentLayer
                }
                // 更新小圆点位置
                viewBinding.resetBtn.visibility = View.VISIBLE

                // Places the dot at the thumb: percent of the track height minus half the dot,
                // clamped to 0..trackHeight - thumbSize. With a 1000 px track at 30 percent, the
                // offset is 300 - thumbSize/2.
                var offset = ((viewBinding.trackLayout.height * progressTemp * 0.01).toInt() - thumbSize * 0.5).toInt()
                offset = if (offset < 0) {
                    0
                } else {
                    //如果超出屏幕
                    if (offset > viewBinding.trackLayout.height - thumbSize) {
                        viewBinding.trackLayout.height - thumbSize
                    } else {
                        offset
                    }
                }
                val params = viewBinding.resetIcon.layoutParams as ConstraintLayout.LayoutParams
                params.bottomMargin = offset
                viewBinding.resetIcon.layoutParams = params
                // Keeps the layer guide on the dragged layer within the range 0..layerCount.
                viewBinding.layerGuid.setScaleRange(currentLayer, 0f, layerCount.toFloat(), 5)
            }

            override fun onDragStopped(progress: Int) {}
        })
        // The print button is shown only to logged-in users. For local files its label becomes the
        // upload text.
        viewBinding.printTv.visibility = if (LoginManager.isLoggedIn()) View.VISIBLE else View.GONE

        if (modelPathUri != null)
            viewBinding.printTv.text = getString(R.string.m_cs_text_upload)

        viewBinding.printTv.clickWithTrigger {
            // When ensureLoggedIn returns false, the click stops. A local file goes to the upload
            // route with localPath. Otherwise a revoked account gets the account deletion dialog
            // instead of sending.
            if (!LoginManager.ensureLoggedIn(this, 3)) return@clickWithTrigger
            if (modelPathUri != null) {
                RouteNavigator.openSliceUpload(this, -1, localPath)
            } else {
                val user = LoginConstant.getUserInfo()
                if (user != null && user.isRevoke) {
                    AccountDeletionDialogManager.showFromComponent(this)
                    return@clickWithTrigger
                }
                onSendClick()
            }
        }

        // Returning true consumes every touch on the reset button, so any touch just hides it.
        viewBinding.resetBtn.setOnTouchListener { _, _ ->
            // 隐藏小圆点
            viewBinding.resetBtn.visibility = View.GONE
            true
        }

        // Consumes touches on the dot so they don't reach the views beneath it.
        viewBinding.resetIcon.setOnTouchListener { _, _ -> true }

        viewBinding.layerGuid.setValueChangeListener { value ->
            viewBinding.seekBar.progress = (100 * value / layerCount).toInt()
            // A value picked on the layer guide moves the bar and the viewer. Example: 150 of 300
            // layers sets the bar to 50 and shows layer 150.
            gcodeViewer?.setVisLayer(0, value.toInt())
            touchViewer?.requestRender()
        }

        val loadingVue = viewBinding.loadFl.let {
            LoadingStatusView(it, viewEmptyBinding)
        }
        // Retry runs the remote load path.
        loadingVue.setRetryCallback { loadModel() }
        loadingView = loadingVue

        // Local files skip loadModel and go through toReadLocalStorage. onPermissionSkipped is
        // where modelPathUri is turned into a path.
        if (modelPathUri != null) {
            toReadLocalStorage(0)
            return
        }
        loadModel()
    }

    override fun initView() {
        initTitleBar()
        initToolbar()
    }

    /**
     * 初始化头部信息
     */
    private fun initToolbar() {
        // Does nothing when the base class provides no title bar.
        val toolbar = titleBar ?: return
        toolbar.titleText.setText(R.string.m_cs_profile_view)
        toolbar.titleText.visibility = View.VISIBLE
        toolbar.leftBackIcon.visibility = View.VISIBLE
        toolbar.leftBackIcon.clickWithTrigger {
            finish()
        }
        toolbar.setLineVisible(true)
    }

    /**
     * file Uris are used directly as paths and loaded when non-blank. content Uris are resolved
     * off the main thread. A null Uri or another scheme loads nothing.
     */
    override fun onPermissionSkipped(requestCode: Int) {
        super.onPermissionSkipped(requestCode)
        val fileUri = modelPathUri ?: return
        if (fileUri.scheme == "file") {
            localPath = fileUri.path ?: ""
            if (localPath.isBlank()) return
            fileName = File(localPath).name
            loadLocalGcode()
        } else if (fileUri.scheme == "content") {
            resolveContentUri(fileUri)
        }
    }

    /**
     * Turns a content Uri into a readable path on the IO dispatcher, then loads it on Main. Before
     * Android O it first tries to resolve a real path. Failing that, it reads name and size from
     * the provider and copies the stream into the G-code cache directory, reusing an earlier copy
     * whose length matches the descriptor's statSize. Only a thrown exception shows the no-preview
     * message.
     */
    private fun resolveContentUri(fileUri: Uri) {
        CoroutineLauncher.launch(lifecycle.coroutineScope, Dispatchers.IO) {
            // 将content://转成缓存的文件后加载
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // 可以尝试直接获取到path
                val path = UriFileResolver.resolve(applicationContext, fileUri) ?: ""
                localPath = path
            }
            var readFailed = false
            if (localPath.isEmpty()) {
                var descriptor: ParcelFileDescriptor? = null
                try {
                    applicationContext.contentResolver.query(fileUri, null, null, null, null, null)?.use { cursor ->
                        if (cursor.moveToFirst()) {
                            // 读取文件名
                            val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                            // The display name is preferred; when it is missing or blank,
                            // DownloadNameHelper derives one. File(...).name strips any directory
                            // parts.
                            val name =
                                if (nameIndex >= 0) cursor.getString(nameIndex) else null
                            fileName = File(
                                if (!name.isNullOrBlank()) name else
                                    DownloadNameHelper.resolveName(fileUri)
                            ).name
                            // 读取文件大小
                            val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                            // SIZE may be null in the provider row. toLongOrNull then maps empty
                            // or non-numeric text to 0.
                            val size = if (!cursor.isNull(sizeIndex)) {
                                cursor.getString(sizeIndex)
                            } else ""
                            fileSize = size.toLongOrNull() ?: 0
                        }
                    }
                    val fd = applicationContext.contentResolver.openFileDescriptor(fileUri, "r")
                    descriptor = fd
                    fd?.let { fileDescriptor ->
                        val cacheDir = GcodeCache.getCacheDir()
                        val cacheFile = File(cacheDir, fileName)
                        // Skips the copy when the name would resolve outside the cache directory,
                        // for example through .. segments. localPath then stays empty.
                        if (cacheFile.canonicalFile.parentFile != cacheFile.parentFile?.canonicalFile) {
                            return@let
                        }
                        // An earlier copy is reused only when its length equals the provider's
                        // size. A 10 MB source with a 9 MB leftover copy is deleted and copied
                        // again.
                        if (!cacheFile.exists() || cacheFile.length() != fileDescriptor.statSize) {
                            if (cacheFile.exists()) {
                                cacheFile.delete()
                            }
                            val dirCreated = FileUtils.createOrExistsDir(cacheFile.parentFile)
                            // If the directory can't be created or the copy fails, localPath stays
                            // empty.
                            if (!dirCreated ||
                                !FileUtils.writeFileFromStream(
                                    cacheFile,
                                    FileInputStream(fileDescriptor.fileDescriptor)
                                )
                            ) {
                                return@let
                            }
                        }
                        localPath = cacheFile.absolutePath
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                    readFailed = true
                } finally {
                    // Closing in finally releases the descriptor on success, early return and
                    // exception alike.
                    descriptor?.close()
                }
            } else {
                // A path resolved before Android O is read directly for its name and size.
                val localFile = File(localPath)
                if (localFile.exists()) {
                    fileName = localFile.name
                    fileSize = localFile.length()
                }
            }
            // The UI calls below run on Main.
            CoroutineLauncher.withContext(Dispatchers.Main) {
                if (readFailed) {
                    loadingView?.showMessage(
                        getString(com.rentetia.ui.R.string.m_cs_tip_gcode_no_preview),
                        false
                    )
                } else {
                    loadLocalGcode()
                }
            }
        }
    }

    /**
     * Uses only an OK result for request 2222 that carries a GcodeInfoBean under gCodeInfo. The
     * bean is merged into gcodeInfo, and the same data becomes this screen's result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK)
            return

        if (requestCode != 2222)
            return

        if (data == null)
            return

        val gCodeInfo = data.getSerializableExtra("gCodeInfo") as? GcodeInfoBean ?: return
        gcodeInfo?.update(gCodeInfo)
        setResult(Activity.RESULT_OK, data)
    }

    /**
     * A cache hit is shown directly, or in upload mode first decompressed into a temp file that
     * onDestroy deletes. A miss downloads from downloadLink, decompresses on IO and shows the file
     * on Main. In non-upload mode the downloaded archive is deleted after decompression.
     */
    private fun loadModel() {
        loadingView?.showLoading()
        val cache = GcodeCache
        val filename = gcodeInfo?.downloadLink ?: ""
        val cachedFile =
            cache.getCachedFile(filename, gcodeInfo?.size ?: 0L, isUpload)
        if (cachedFile != null) {
            if (isUpload) {
                // Example: /cache/a.gcode.gz becomes /cache/a.gcode. This replace is
                // case-sensitive, unlike the one in loadLocalGcode.
                val uncompressFile = cachedFile.absolutePath.replace(".gcode.gz", ".gcode")
                CoroutineLauncher.launch(lifecycleScope, Dispatchers.IO) {
                    TempGzipHelper.decompressFile(cachedFile, File(uncompressFile))
                    CoroutineLauncher.withContext(Dispatchers.Main) {
                        showGcodeFile(uncompressFile)
                        tempFilePath = uncompressFile
                    }
                }
            } else {
                showGcodeFile(cachedFile.absolutePath)
            }
        } else {
            SmallFileDownloader.getInstance().downloadByUrl(gcodeInfo?.downloadLink ?: "",
                object : DefaultTaskListener() {
                    override fun onStart(taskId: Int, tag: String) {
                        LogUtils.e("Gcode", "down__$taskId")
                    }

                    override fun onProgress(
                        taskId: Int,
                        tag: String,
                        progress: Float,
                        totalLength: Long,
                        speed: Int
                    ) {
                        LogUtils.e("Gcode", "down__$progress")
                        // Progress shows with two decimals, but values whose integer part is 100
                        // are skipped. 99.9 still shows as 99.90, and after that onCompleted
                        // switches to the parsing status.
                        if (progress.toInt() != 100) {
                            loadingView?.showDownloadProgress(String.format("%.2f", progress))
                        }
                    }

                    override fun onCompleted(
                        taskId: Int,
                        tag: String,
                        file: File?,
                        filename: String?
                    ) {
                        // An empty path leaves the loading view as it was.
                        val path = file?.absolutePath ?: ""
                        LogUtils.e("Gcode", "down__completed__${taskId}__$path")
                        if (path.isNotEmpty()) {
                            loadingView?.showParsing("")
                            CoroutineLauncher.launch(lifecycleScope, Dispatchers.IO) {
                                // 解压缩文件，动态解析
                                val uncompressFile = path.replace(".gcode.gz", ".gcode")
                                TempGzipHelper.decompressFile(File(path), File(uncompressFile))
                                // 删除被解压的文件
                                if (!isUpload) {
                                    FileUtils.deleteFile(path)
                                } else {
                                    tempFilePath = uncompressFile
                                }
                                CoroutineLauncher.withContext(Dispatchers.Main) {
                                    showGcodeFile(uncompressFile)
                                }
                            }
                        }
                    }

                    override fun onError(
                        taskId: Int, tag: String, e: Exception
                    ) {
                        LogUtils.e("Gcode", "down__error__$taskId")
                        // The task tag is what the status view shows as the error.
                        loadingView?.showMessage(tag)
                    }

                    override fun onCanceled(taskId: Int, tag: String) {
                        LogUtils.e("Gcode", "down__canceled__$taskId")
                    }
                })
        }
    }

    /**
     * Picks the load by suffix. A .gcode.gz is decompressed beside itself unless that copy already
     * exists, and localPath then points at the copy. A plain .gcode is shown directly. Any other
     * suffix loads nothing.
     */
    private fun loadLocalGcode() {
        if (fileName.endsWith(".gcode.gz", ignoreCase = true)) {
            // 解压缩，显示
            val uncompressFile = localPath.replace(".gcode.gz", ".gcode", ignoreCase = true)
            CoroutineLauncher.launch(lifecycleScope, Dispatchers.IO) {
                if (!File(uncompressFile).exists()) {
                    TempGzipHelper.decompressFile(File(localPath), File(uncompressFile))
                }
                CoroutineLauncher.withContext(Dispatchers.Main) {
                    loadingView?.showLoading()
                    localPath = uncompressFile
                    showGcodeFile(localPath)
                }
            }
        } else if (fileName.endsWith(".gcode", ignoreCase = true)) {
            loadingView?.showLoading()
            showGcodeFile(localPath)
        }
    }

    /**
     * Loads the native library, then adds a new touch viewer to renderContainer on every call and
     * starts parsing. Results arrive through the listener.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun showGcodeFile(localPath: String) {
        // 加载模型
        loadingView?.showParsing("")
        // Records op_result 1 when parsing starts; loadFinish records 2.
        recordOpResult(1)
        CXJniNative.loadNativeLib(this, AppConfig3.isDebug)
        touchViewer = MultiTouchViewer(this)
        touchViewer?.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        viewBinding.renderContainer.addView(touchViewer)
        viewBinding.seekBar.progress = 0
        // Counts loadUpdate calls for this load only.
        var loadCount = 0
        gcodeViewer = GCodeViewer(touchViewer, object : IGcodeListener {

            override fun loadFinish(errCode: Int, layerCount: Int) {
                // Success needs error code 0 and at least one layer. The reported count then
                // replaces the bean's count and resets the playback speed.
                if (errCode == 0 && layerCount > 0) {
                    this@GCodeRenderActivity.layerCount = layerCount.toLong()
                    updateDurationScale()
                    viewBinding.afterRenderGroup.visibility = View.VISIBLE
                    // Posted so the labels are built after layout, because their spacing uses
                    // trackLayout's height.
                    viewBinding.renderLayout.post {
                        loadingView?.clear()
                        buildLayerLabelViews()
                        viewBinding.seekBar.progress = 100
                    }
                } else {
                    loadingView?.showMessage(
                        getString(com.rentetia.ui.R.string.m_cs_tip_gcode_no_preview),
                        false
                    )
                    viewBinding.afterRenderGroup.visibility = View.GONE
                }
                recordOpResult(2)
            }

            override fun loadUpdate() {
                // Advances only while the render group is visible. Each update adds 100/27 percent
                // in integer math, so 27 updates reach 100.
                if (viewBinding.afterRenderGroup.visibility == View.VISIBLE) {
                    loadCount++
                    viewBinding.seekBar.progress = loadCount * 100 / 27
                }
            }
        })
        gcodeViewer?.showFromGCode(localPath)
    }

    /**
     * The animator is cancelled before the native objects are released, since its update listener
     * calls into gcodeViewer and touchViewer. The upload temp copy is then deleted.
     */
    override fun onDestroy() {
        progressAnimator?.cancel()
        gcodeViewer?.nativeRelease()
        touchViewer?.nativeRelease()
        loadingView?.clear()
        tempFilePath.takeIf { it.isNotBlank() }?.let { FileUtils.deleteFile(it) }
        super.onDestroy()
    }

    /**
     * Animates the bar from the current position to 100 and shows the matching layer on each
     * frame. It starts from the dot's layer converted to percent when the dot is shown, otherwise
     * from the bar. Example: with 300 layers (13 s), starting at 40 percent runs 13 × 0.6 × 1000 =
     * 7800 ms.
     */
    private fun startPlayAnimation() {
        progressAnimator?.cancel()
        val progress = if (viewBinding.resetBtn.visibility == View.VISIBLE) {//小圆点可见
            (viewBinding.layerGuid.getCurrentValue() * 100 / layerCount)
        } else {
            viewBinding.seekBar.progress.toFloat()
        }

        progressAnimator = ValueAnimator.ofFloat(progress, 100f)
        progressAnimator?.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            viewBinding.seekBar.progress = value.toInt()
            gcodeViewer?.setVisLayer(0, (layerCount * value * 0.01).toInt())
            touchViewer?.requestRender()
        }
        progressAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            // Both end and cancel reset the play state and icon, so the next click starts
            // playback. Only a natural end forces one more render.
            override fun onAnimationEnd(animation: Animator) {
                isPlaying = false
                viewBinding.playBtn.setImageResource(R.mipmap.m_cs_render_stop)
                touchViewer?.requestRender()
            }

            override fun onAnimationCancel(animation: Animator) {
                isPlaying = false
                viewBinding.playBtn.setImageResource(R.mipmap.m_cs_render_stop)
            }

            override fun onAnimationRepeat(animation: Animator) {}
        })
        progressAnimator?.duration = (durationScale * ((100 - progress.toInt())
                * 0.01) * 1000).toLong()
        progressAnimator?.start()
    }

    /**
     * Playback seconds by layer count: up to 100 layers gives 5, 101 to 499 gives 13, and 500 or
     * more gives 20.
     */
    private fun updateDurationScale() {
        //准备资源是 这样的写死
        durationScale = when {
            layerCount <= 100 -> 5f
            layerCount in 101..499 -> 13f
            else -> 20f
        }
    }

    /**
     * Adds seven labels beside the track, reading top to bottom from layerCount down to 0, and
     * returns early if labels already exist. With cell height c and track height H, label i sits
     * at ((H - 7c)/6 + c) × i, and the last is pinned at H - c. For 300 layers the labels read
     * 300, 250, 200, 150, 100, 50, 0.
     */
    private fun buildLayerLabelViews() {
        if (viewBinding.valueContainer.childCount > 0)
            return
        val cellHeight = DensityUtils2.dpToPx(11f)
        val spaceHeight = (viewBinding.trackLayout.height - cellHeight * 7) / 6
        for (i in 0..6) {
            val item = LayerLabelBinding.inflate(LayoutInflater.from(this@GCodeRenderActivity))
            val params = ConstraintLayout.LayoutParams(DensityUtils2.dpToPx(25f), cellHeight)
            params.topToTop = R.id.sliceLi
            params.topMargin = when (i) {
                0 -> {
                    0
                }

                6 -> {
                    viewBinding.trackLayout.height - cellHeight
                }

                else -> {
                    (spaceHeight + cellHeight) * i
                }
            }
            item.titleTv.text = (layerCount * (6 - i) / 6).toString()
            viewBinding.valueContainer.addView(item.root, params)
        }
    }

    /**
     * A blocked author ends with a toast. Otherwise pageCode 41 asks for device confirmation, 47
     * returns the G-code straight to the caller, and any other value opens the slice page.
     */
    private fun onSendClick() {
        if (RelationshipUtil.isBlockRelation(gcodeInfo?.authorInfo?.blackRelationship ?: 0)) {
            showToast(com.rentetia.libuser.R.string.lib_user_tips_have_been_blocked)
            return
        }
        when (pageCode) {
            41 -> showMatchDeviceDialog()
            47 -> finishWithResult(gcodeInfo.toSimpleBean(), null)
            else -> openSlicePage(gcodeInfo.toSimpleBean())
        }
    }

    private fun openSlicePage(gCodeInfoBean: GcodeSimpleBean) {
        GCodeNavigator.openSlicePage(this, gCodeInfoBean, false)
    }

    /**
     * A null receiver yields an empty bean rather than null.
     */
    private fun GcodeInfoBean?.toSimpleBean(): GcodeSimpleBean = GcodeSimpleBean().also { dest ->
        this?.let { dest.update(it) }
    }

    /**
     * Sends a gcode_file_preview event. The first call builds the properties from gcodeInfo and
     * keeps them; later calls only overwrite op_result on the same object. With no gcodeInfo and
     * no earlier log, nothing is sent.
     */
    fun recordOpResult(opResult: Int) {
        try {
            val log = previewLog
            if (log != null) {
                log.put("op_result", opResult.toString())
                SensorsTracker.trackEventWithProps("gcode_file_preview", log)
            } else {
                val info = gcodeInfo ?: return
                val newLog = JSONObject()
                newLog.put("gcode_id", info.id)
                newLog.put("obj_id", info.downloadLink)
                newLog.put("op_result", opResult.toString())
                previewLog = newLog
                SensorsTracker.trackEventWithProps("gcode_file_preview", newLog)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Back and outside touches don't dismiss the dialog, so the user must choose. Confirming goes
     * to the times picker when showPrintTimes is set; otherwise it finishes without a count.
     */
    private fun showMatchDeviceDialog() {
        val dialog = MessageDialog2(
            this,
            getString(R.string.m_cs_text_match_devices),
            leftClickListener = DialogInterface.OnClickListener { dialogInterface, _ ->
                dialogInterface.dismiss()
            },
            rightClickListener = DialogInterface.OnClickListener { dialogInterface, _ ->
                dialogInterface.dismiss()
                val simpleBean = gcodeInfo.toSimpleBean()
                if (showPrintTimes) {
                    showTimesPicker(simpleBean)
                } else {
                    finishWithResult(simpleBean, null)
                }
            }
        )
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * Finishes only when a number is confirmed.
     */
    private fun showTimesPicker(simpleBean: GcodeSimpleBean) {
        val picker = NumberPickerDialog(this)
        picker.setListener(object : NumberPickerDialog.NumberConfirmListener {
            override fun onNumberConfirmed(currentTimes: Int) {
                finishWithResult(simpleBean, currentTimes)
            }
        })
        picker.show()
    }

    /**
     * Returns result code 121 with the simple bean. The print count extra is added only when a
     * number was picked.
     */
    private fun finishWithResult(
        simpleBean: GcodeSimpleBean,
        currentTimes: Int?
    ) {
        val intent = Intent()
        intent.putExtra("gcode_info", simpleBean)
        if (currentTimes != null)
            intent.putExtra("gcode_info_print_times", currentTimes)
        setResult(121, intent)
        finish()
    }
}
