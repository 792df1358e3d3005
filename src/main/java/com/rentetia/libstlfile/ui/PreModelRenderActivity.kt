/*
 * Previews an STL model taken from one of three intent sources: a SimpleModelInfo carrying a
 * remote url, a local file path, or a content Uri. onInitData picks the source and calls
 * loadModel, which applies a 50 MB limit, creates a single ModelRenderHelper, shows the loading
 * animation and starts the load. The helper's callback then drives the progress, error and content
 * views. Subclasses supply onRenderStart and showModel, and may override onLoadPrepared and
 * onModelLoaded. The retry button either reloads through the existing helper or runs loadModel
 * again, and onDestroy stops the animation and releases the helper.
 */
package com.rentetia.libstlfile.ui

import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.rentetia.baselibrary.base.BaseConfigActivity
import com.rentetia.baselibrary.model.bean.SimpleModelInfo
import com.rentetia.libstlfile.R
import com.rentetia.renderlibrary.stl.STLObject
import java.io.File
import unnamed.Logger as LogUtil
import unnamed.ModelRenderHelper

abstract class PreModelRenderActivity : BaseConfigActivity() {

    private var modelInfo:SimpleModelInfo?=null
    protected fun getModelInfo(): SimpleModelInfo? = modelInfo
    protected fun setModelInfo(modelInfo: SimpleModelInfo?) { this.modelInfo = modelInfo }
    private var url: String? = null
    fun setUrl(url: String?) { this.url = url }
    private var fileSize: Long = 0
    fun setFileSize(fileSize: Long) { this.fileSize = fileSize }
    protected fun getFileSize(): Long = fileSize

    private var modelName:String=""

    protected fun setModelName(name: String) { this.modelName = name }
    protected fun getModelName(): String = modelName
    private var localFilePath: String?=null
    private var modelUri:Uri?=null
    protected fun getModelUri(): Uri? = modelUri

    /**
     * Starts at 0 and is set to 1 only by showErrorObject, which handles type 3 errors; the retry
     * button reads it to choose between reload and a full loadModel.
     */
    private var errorState:Int=0
    companion object

    /**
     * Created on the first loadModel call and reused by every later call, including retries.
     */
    @get:JvmName("renderHelperValue") private var renderHelper: ModelRenderHelper?=null
    protected fun getRenderHelper(): ModelRenderHelper? = renderHelper
    private var loadingLayout: View?=null
    fun getLoadingLayout() = loadingLayout

    override fun getLayoutId() = R.layout.l_stlfile_activity_pre_render

    override fun initView() {
        findViewById<ConstraintLayout>(R.id.container_layout).setBackgroundResource(R.color.c_EEEEEE)
        loadingLayout = findViewById(R.id.loading_layout)

        findViewById<AppCompatButton>(R.id.retryBtn).setOnClickListener {
            it.visibility = View.GONE
            // With no helper yet, the path falls back to an empty string, so the exists check
            // fails and the click runs loadModel.
            val filePath: String = getRenderHelper()?.getFilePath() ?: ""
            val file = File(filePath)

            // reload is used only after a type 3 error and only while the helper's file is still
            // on disk; any other case restarts from the original source.
            if (errorState == 1 && file.exists()) {
                restartLoadingAnim()
                getRenderHelper()?.reload()
            } else {
                loadModel()
            }
        }
    }

    override fun onInitData() {
        super.onInitData()
        // The extras are checked in this order and the first one present decides the source. A
        // blank url or an empty local path finishes the activity without loading.
        if (intent.hasExtra("modelInfo")) {
            modelInfo = intent.getSerializableExtra("modelInfo") as SimpleModelInfo
            url =  modelInfo?.let { it.url }
            // A missing size becomes 0, which the Uri branch of loadModel treats as unknown.
            fileSize =  modelInfo?.let { it.fileSize } ?: 0
            modelName =  modelInfo?.let { it.name } ?: ""
            if (url.isNullOrBlank()) {
                finish()
                return
            }
        } else if (intent.hasExtra("fileLocalPath")) {
            val path = intent.getStringExtra("fileLocalPath")
            if (path != null) {
                localFilePath = path
            }
            if(localFilePath.isNullOrEmpty()) {
                finish()
                return
            }
        } else if (intent.hasExtra("model_path_uri")) {
            modelUri = intent.getParcelableExtra("model_path_uri")
        } else {
            finish()
            return
        }
        loadModel()
    }

    fun loadModel() {
        // A non-empty url selects the remote branch below, and the 50 MB check uses the size
        // passed in the intent (50 * 1024 * 1024 = 52,428,800 bytes).
        val filePath = url

        // files larger than 50 MB are not previewed
        if (!filePath.isNullOrEmpty() && fileSize > 50 * 1024 * 1024) {
            showTooLarge()
            return
        }

        val localFilePath = localFilePath
        // File.length returns 0 for a file that does not exist, so a missing local file passes
        // this check and is left to the helper.
        if(!localFilePath.isNullOrEmpty() && File(localFilePath).length() > 50 * 1024 * 1024){
            showTooLarge()
            return
        }

        if (renderHelper == null) {
            // The callback is bound to this activity's views. Every callback that touches the UI
            // first returns early if the activity is finishing.
            renderHelper = ModelRenderHelper(object : ModelRenderHelper.RenderCallback {

                override fun onFileInfo(name: String, size: Long) {
                    setModelName(name)
                    setFileSize(size)
                    // A size reported by the helper above the same limit releases the helper,
                    // stops the animation and shows the too-large view instead of calling
                    // onLoadPrepared.
                    if (size > 50 * 1024 * 1024) {
                        renderHelper?.release()
                        stopLoadingAnim()
                        showTooLarge()
                        return
                    }
                    onLoadPrepared()
                }

                override fun onStart() {
                    LogUtil.debug("#### PreModelRenderHelper - start")
                }

                override fun onProgress(progress: Int, done: Boolean) {
                    if (isFinishing) return
                    findViewById<TextView>(R.id.loadingProgressTv).text="$progress%"
                }

                override fun onCompleted(stlObject: STLObject, filePath: String) {
                    LogUtil.debug("#### PreModelRenderHelper - completed")
                    if (isFinishing) return
                    onModelLoaded(stlObject)
                }

                override fun onError(error: Any, type: Int) {
                    LogUtil.debug("#### PreModelRenderHelper - error")
                    if (isFinishing) return
                    // Type 1 shows the string resource and a generic failure toast. Types 2 and 3
                    // cast the error to a string resource id and toast it, and type 3 also sets
                    // errorState. Any other type is ignored.
                    when(type){
                        1->showErrorText(error as Int)
                        2->showErrorMessage(error)
                        3->showErrorObject(error)
                    }
                }
            })
        }

        findViewById<AppCompatImageView>(R.id.loadingProgressBar).setBackgroundResource(R.drawable.l_stlfile_loading_anim)
        loadingLayout?.visibility = View.VISIBLE
        val loadingTextView = findViewById<TextView>(R.id.loadingText)
        loadingTextView.setText(resources.getString(R.string.model_loading_text))
        val loadingAnim = findViewById<AppCompatImageView>(R.id.loadingProgressBar)
        // The plain cast relies on the background set just above being an AnimationDrawable. The
        // restart and stop helpers check the type instead.
        val anim = loadingAnim.background as AnimationDrawable
        anim.setOneShot(false)
        anim.start()

        onRenderStart()

        // The url branch calls onLoadPrepared at once because its size is already known. The
        // local-file branch leaves that call to the helper. For a Uri with no size or name, the
        // querying variant is used.
        if (!filePath.isNullOrEmpty()) {
            onLoadPrepared()
            renderHelper?.loadFromUrl(filePath,fileSize)
        } else if(!localFilePath.isNullOrEmpty()){
            LogUtil.debug("##### previewModelFile start")
            renderHelper?.loadFromFile(localFilePath)
        } else {
            if(fileSize==0L||modelName.isEmpty()){
                // This branch is reached only when neither a url nor a local path was set, which
                // is the model_path_uri source.
                renderHelper?.loadFromUriQueryingInfo(getModelUri()!!,this)
            }else{
                renderHelper?.loadFromUri(getModelUri()!!,this)
            }
        }
    }

    abstract fun onRenderStart()

    open fun onLoadPrepared() {}

    abstract fun showModel(obj: STLObject)

    /**
     * The default hides the loading layout and sets the content background before handing the
     * model to showModel; an override that skips showContent leaves the loading layout visible.
     */
    open fun onModelLoaded(obj: STLObject) {
        showContent(R.color.l_stlfile_cd3dae0)
        showModel(obj)
    }

    fun cancelRender() {
        renderHelper?.cancel()
    }

    /**
     * Keeps the loading layout on screen with a different image and message and hides the
     * percentage. It does not stop the animation, so the onFileInfo path stops it first.
     */
    private fun showTooLarge() {
        val progress = findViewById<TextView>(R.id.loadingProgressTv)
        progress.visibility = View.GONE
        findViewById<AppCompatImageView>(R.id.loadingProgressBar).setImageResource(R.mipmap.bg_list_empty_share_model)
        val loadingTextView = findViewById<TextView>(R.id.loadingText)
        loadingTextView.setText(resources.getString(R.string.l_stlfile_file_preview_count))
    }

    fun restartLoadingAnim() {
        val loadingTextView = findViewById<TextView>(R.id.loadingText)
        loadingTextView.setText(resources.getString(R.string.model_loading_text))
        val loadingAnim = findViewById<AppCompatImageView>(R.id.loadingProgressBar)
        val anim = loadingAnim.background
        if (anim is AnimationDrawable) {
            anim.setOneShot(false)
            anim.start()
        }
    }

    fun stopLoadingAnim() {
        val loadingAnim = findViewById<AppCompatImageView>(R.id.loadingProgressBar)
        val anim = loadingAnim.background
        if (anim is AnimationDrawable) {
            anim.stop()
        }
    }

    private fun showErrorText(i: Int) {
        stopLoadingAnim()
        val loadingTextView = findViewById<TextView>(R.id.loadingText)
        loadingTextView.setText(resources.getString(i))
        val button: AppCompatButton = findViewById<AppCompatButton>(R.id.retryBtn)
        button.visibility = View.VISIBLE
        showToast(R.string.l_stlfile_file_preview_failed)
    }

    /**
     * Both this and showErrorMessage treat the error value as a string resource id, used for both
     * the label and the toast.
     */
    private fun showErrorObject(o: Any) {
        errorState = 1
        stopLoadingAnim()
        val loadingTextView = findViewById<TextView>(R.id.loadingText)
        loadingTextView.setText(resources.getString(o as Int))
        val button: AppCompatButton = findViewById<AppCompatButton>(R.id.retryBtn)
        button.visibility = View.VISIBLE
        showToast(o)
    }

    private fun showErrorMessage(o: Any) {
        stopLoadingAnim()
        val loadingTextView = findViewById<TextView>(R.id.loadingText)
        loadingTextView.setText(resources.getString(o as Int))
        val button: AppCompatButton = findViewById<AppCompatButton>(R.id.retryBtn)
        button.visibility = View.VISIBLE
        showToast(o)
    }

    /**
     * Ends loading by stopping the animation, hiding the loading layout and applying the given
     * background resource to the container.
     */
    fun showContent(i: Int) {
        stopLoadingAnim()
        loadingLayout?.visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.container_layout).setBackgroundResource(i)
    }

    /**
     * The helper is released before super.onDestroy so no further load work runs after the views
     * are torn down.
     */
    override fun onDestroy() {
        stopLoadingAnim()
        renderHelper?.release()
        super.onDestroy()
    }

    override fun onBackPressed() {
        finish()
    }
}
