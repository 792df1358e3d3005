/*
 * Loads the profile introduction, lets the user edit it in a dialog, uploads any pictures in the
 * edit, and saves the rewritten HTML. show() calls loadIntro, which fetches on IO and opens the
 * lazily built panel on Main. The panel's save callback calls upload, which runs under a mutex,
 * blocks on a latch until PictureUploader reports, swaps local picture URIs for uploaded paths,
 * then calls updateIntroduction. The pictures list and the success/error listeners are shared
 * between uploadPictures and the single uploader instance. Each run ends by dismissing the loading
 * dialog, showing any message and calling completedListener.
 */
package unnamed

import android.net.Uri
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.rentetia.baselibrary.R
import com.rentetia.iofile.model.bean.PictureInfoBean
import com.rentetia.modulemodel.module.addgroup.view.UpLoadWebBean
import com.didi.drouter.annotation.Service
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.util.concurrent.CountDownLatch

/**
 * 统一承载编辑面板交互、图片上传与加载提示的协调者。
 */
@Service(function = [PhotoLinkView::class])
class PicUploadService(val activity: FragmentActivity) : PhotoLinkView {

    /**
     * This is the list passed to the uploader's constructor. After the upload, upload reads it
     * back to map each local URI to its uploaded path.
     */
    private val pictures = arrayListOf<PictureInfoBean>()
    private var takePhoto: (() -> Unit)? = null
    private var toLinkPhotoNeeds: (() -> Unit)? = null
    /**
     * Passed to the panel as enableOutDismiss each time it is shown.
     */
    var editable: Boolean = true
    var completedListener: (() -> Unit)? = null
    private var editResult: ((edited: Boolean) -> Unit)? = null
    private var uploader: PictureUploader? = null
    private var loadingDialog: LoadingDialog? = null
    /**
     * Replaced on every uploadPictures call. The uploader's listener forwards to whichever pair is
     * current, so each upload's latch is released.
     */
    private var successListener: (() -> Unit)? = null
    private var errorListener: ((code: Int, msg: String?, e: Throwable?) -> Unit)? = null
    private val apiServiceDelegate = lazy { RemoteIntroductionRepository() }
    private val uploadLock = Mutex()
    private val panelDelegate = lazy { buildPanel() }

    /**
     * 远程接口仓库，懒加载。
     */
    private val apiService: RemoteIntroductionRepository by apiServiceDelegate
    /**
     * 懒加载初始化的编辑面板。
     */
    private val panel: DescriptionEditDialog by panelDelegate

    /**
     * 构建并配置编辑面板，处理拍照、关联图片需求和保存事件。
     */
    private fun buildPanel(): DescriptionEditDialog {
        return DescriptionEditDialog(activity, 2).apply {
            // These lambdas read the fields when they run, so showPhotoOptions may be called
            // before or after the panel is built.
            takePhoto = { this@PicUploadService.takePhoto?.invoke() }
            toLinkPhotoNeeds = { this@PicUploadService.toLinkPhotoNeeds?.invoke() }
            // A null bean means there is nothing to save, so editing ends at once without any
            // request.
            save = { bean ->
                bean?.run {
                    upload(this@apply.activity, this)
                } ?: run {
                    completedListener?.invoke()
                }
            }
        }
    }

    /**
     * 懒加载的加载指示器。
     */
    private fun obtainLoadingDialog(): LoadingDialog? {
        // Created once and reused. Back can cancel it, but a touch outside cannot.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(activity).also {
                it.setCancelable(true)
                it.setCanceledOnTouchOutside(false)
            }
        }
        return loadingDialog
    }

    /**
     * 展示加载指示器。
     */
    private fun showLoading() {
        obtainLoadingDialog()?.show()
    }

    /**
     * 收起已创建的加载指示器并展示提示。
     */
    private fun notifyResult(message: Any?) {
        // Only dismisses a dialog that already exists. A null message hides the loader without a
        // toast.
        loadingDialog?.dismiss()
        message?.let { showMessage(it) }
    }

    /**
     * 触发编辑完成回调。
     */
    private fun notifyCompleted() {
        completedListener?.invoke()
    }

    /**
     * 发起 IO 请求加载简介内容，并在主线程更新面板。
     */
    private fun loadIntro() {
        showLoading()
        activity.lifecycleScope.launch(Dispatchers.IO) {
            val resp = apiService.fetchProfileInfo()
            withContext(Dispatchers.Main) {
                // If the activity is going away, neither the toast nor completedListener fires.
                if (activity.isDestroyed || activity.isFinishing) {
                    return@withContext
                }
                if (resp.code == 0) {
                    notifyResult(null)
                    panel.show(resp.result?.introduction, enableOutDismiss = editable) {
                        notifyCompleted()
                    }
                } else {
                    // A null or blank server message falls back to a string resource id, which
                    // showMessage resolves.
                    notifyResult(resp.msg?.takeIf { it.isNotBlank() } ?: R.string.text_fail)
                    notifyCompleted()
                }
            }
        }
    }

    /**
     * 将输入的富文本与图片进行上传，最后调用接口更新线上内容。
     */
    private fun upload(context: android.content.Context, bean: UpLoadWebBean) {
        // Shown on the calling thread before the work moves to IO.
        showLoading()
        activity.lifecycleScope.launch(Dispatchers.IO) {
            // Uploads run one at a time because they share the picture list and listeners.
            uploadLock.withLock {
            try {
                // A null content becomes empty text, so a save with no pictures still sends "".
                var htmlContent = bean.content ?: ""
                val pathUrl = arrayListOf<String>()
                // Null or empty URLs are skipped. For example, three items with one null url lead
                // to two uploads.
                bean.urlList?.forEach { pic ->
                    if (!pic.url.isNullOrEmpty()) {
                        pathUrl.add(pic.url ?: "")
                    }
                }
                // Holds either a String message or an Int resource id, which is why its type is
                // Any.
                var err: Any? = null
                // Cleared so that a save with no pictures does not rewrite HTML using the previous
                // save's pictures.
                pictures.clear()
                if (pathUrl.isNotEmpty()) {
                    // The latch turns the uploader's callbacks into a blocking wait on this IO
                    // thread. Either callback counts it down once.
                    val finished = CountDownLatch(1)
                    uploadPictures(context, pathUrl, success = {
                        finished.countDown()
                    }, error = { _, msg, _ ->
                        err = msg ?: R.string.text_tips_fail_upload_picture
                        finished.countDown()
                    })
                    finished.await()
                }
                if (err != null) {
                    withContext(Dispatchers.Main) {
                        if (activity.isDestroyed || activity.isFinishing) {
                            return@withContext
                        }
                        notifyResult(err)
                        notifyCompleted()
                    }
                    // withLock is inline, so this return leaves the coroutine and still releases
                    // the mutex.
                    return@launch
                }
                // Every occurrence of a picture's local URI text becomes its uploaded filePath. If
                // filePath is null, the URI is removed.
                pictures.forEach { item ->
                    val localUrl = item.localUri.toString()
                    if (localUrl.isNotEmpty()) {
                        htmlContent = htmlContent.replace(localUrl, item.preuploadBean?.filePath ?: "")
                    }
                }
                val response = apiService.updateIntroduction(htmlContent)
                withContext(Dispatchers.Main) {
                    if (activity.isDestroyed || activity.isFinishing) {
                        return@withContext
                    }
                    if (response.code == 0) {
                        // Reports true only when the saved HTML is non-empty.
                        editResult?.invoke(htmlContent.isNotEmpty())
                    } else {
                        err = response.msg?.takeIf { it.isNotBlank() } ?: R.string.text_fail
                    }
                    // On success err is still null, so this only dismisses the loader.
                    notifyResult(err)
                    notifyCompleted()
                }
            } catch (e: Exception) {
                // Any exception from the upload or the request ends in a generic failure message
                // and completion, again unless the activity is closing.
                withContext(Dispatchers.Main) {
                    if (activity.isDestroyed || activity.isFinishing) {
                        return@withContext
                    }
                    notifyResult(R.string.text_fail)
                    notifyCompleted()
                }
            }
            }
        }
    }

    /**
     * 按需创建上传器，集中管理图片上传流程。
     */
    private fun setUploader(context: android.content.Context) {
        // Built once. Context arguments on later calls are ignored.
        if (uploader != null) {
            return
        }
        val listener = object : IndexedItemListener<Boolean> {
            override fun onSuccess(result: Boolean?) {
                successListener?.invoke()
            }

            override fun notifyItemChanged(position: Int) {
            }

            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                errorListener?.invoke(code, msg, throwable)
            }
        }
        // Receives the shared pictures list, so refilling that list before startUploadPipeline
        // sets what is uploaded.
        uploader = PictureUploader(context, 1, pictures, listener, false)
    }

    /**
     * 显示提示消息，根据参数类型选择文本或资源 ID。
     */
    private fun showMessage(message: Any?) {
        if (message == null) {
            return
        }
        // Initialised lazily from the application. If ToastUtil still has no application
        // afterwards, plain Toast is used.
        if (ToastUtil.application == null) {
            ToastUtil.init(activity.application)
        }
        if (ToastUtil.application == null) {
            when (message) {
                is Int -> {
                    // Resource id 0 shows nothing.
                    if (message != 0) {
                        Toast.makeText(activity, activity.getString(message), Toast.LENGTH_SHORT).show()
                    }
                }
                else -> {
                    val text = if (message is String) {
                        message
                    } else {
                        // Values that are not strings are shown through toString().
                        message.toString()
                    }
                    Toast.makeText(activity, text, Toast.LENGTH_SHORT).show()
                }
            }
        } else {
            when (message) {
                is Int -> {
                    if (message != 0) {
                        ToastUtil.showString(activity.getString(message))
                    }
                }
                else -> ToastUtil.show(message)
            }
        }
    }

    /**
     * 将本地路径列表封装为 [PictureInfoBean] 并交给上传器处理。
     */
    private fun uploadPictures(context: android.content.Context,
                               pathUrl: ArrayList<String>,
                               success: () -> Unit,
                               error: (code: Int, msg: String?, e: Throwable?) -> Unit) {
        // Each path is parsed as a Uri. That Uri's string form is what upload later searches for
        // in the HTML.
        pictures.clear()
        pictures.addAll(pathUrl.map { PictureInfoBean(Uri.parse(it)) })
        // These must be set before the pipeline starts so its callbacks reach this call's latch.
        successListener = success
        errorListener = error
        setUploader(context)
        uploader?.startUploadPipeline()
    }

    override fun openUrl(url: String) {
        // Reading panel here builds the dialog on first use.
        panel.showImage(url)
    }

    override fun setResultCallback(action: (edited: Boolean) -> Unit) {
        this.editResult = action
    }

    override fun showPhotoOptions(takePhoto: () -> Unit, toLinkPhotoNeeds: () -> Unit) {
        this.takePhoto = takePhoto
        this.toLinkPhotoNeeds = toLinkPhotoNeeds
    }

    override fun previewUrl(url: String) {
        // Does nothing if the panel has no webView.
        panel.webView?.insertPhoto3(url)
    }

    override fun show() {
        // Each call fetches the introduction again before the panel opens.
        loadIntro()
    }
}
