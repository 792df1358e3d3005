/*
 * Displays a 3D STL model in a GL surface view inside a frame container. The model comes either
 * from the parent activity's normal loading path or, when the intent carries a nonzero task id,
 * from polling a presenter every second until the task state becomes 3. At that point it sets the
 * url and size and calls loadModel. showModel builds the renderer and one overlay button on its
 * first call, then resets and re-renders on every call. Lifecycle callbacks pause, resume and
 * release the renderer and end the polling subscription. A login result with request code 3
 * repeats the action the overlay button would have taken.
 */
package com.rentetia.modulemodel.module.renderstl

import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.rentetia.baselibrary.model.bean.LoginOpenModeEnum
import com.rentetia.libdb.bean.ModelFileInfoBean
import com.rentetia.libstlfile.ui.PreModelRenderActivity
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.model.bean.ImageModeBean
import com.rentetia.modulemodel.module.addgroup.UploadModelV3Activity as AddGroupModelActivity
import com.rentetia.renderlibrary.shader.bean.Axis
import com.rentetia.renderlibrary.stl.MyGLSurfaceView
import com.rentetia.renderlibrary.stl.STLObject
import java.io.File
import java.util.concurrent.TimeUnit
import unnamed.AccountManager
import unnamed.DensityUtils
import unnamed.FileUtils
import unnamed.LoadingDialog2
import com.rentetia.libutils.LogUtils
import unnamed.LoginHelper
import unnamed.ModelPresenter
import unnamed.ModelRotator
import unnamed.ResultCallback2 as ResultCallback
import unnamed.SliceNavigator
import unnamed.StlRenderController
import unnamed.ViewClickUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate

/**
 * 3d模型渲染
 */
class ModelRenderActivity : PreModelRenderActivity() {

    /**
     * Receives the GL view and one overlay button; its previous children are cleared on the first
     * showModel.
     */
    private lateinit var flContainer: FrameLayout
    /**
     * Created on the first showModel and reused after that; the ?. calls in lifecycle methods do
     * nothing until then.
     */
    private var renderer: StlRenderController? = null

    //生图的任务id
    private var taskId: Int = 0
    /**
     * Only created in the taskId branch of onInitData; otherwise pollImageState has nothing to
     * call.
     */
    private var modelPresenter: ModelPresenter? = null
    private var loadingDialog: LoadingDialog2? = null
    /**
     * Holds the polling interval subscription, which is disposed on state 3, state 4, error, a
     * repeated onInitData and onDestroy.
     */
    private var disposable: Disposable? = null
    private var modelRotator: ModelRotator? = null

    //是否是从图生3D跳转过来的
    private var isImage3D = false

    /**
     * Request code for the add-group screen, matched in onActivityResult to pass RESULT_OK back
     * and close this screen.
     */
    private val requestCodeAddGroup = 32
    /**
     * Forwarded to startForTool; stays empty when the intent has no toolId.
     */
    private var toolId = ""

    //轮询间隔
    private var pollIntervalMs = 1000L
    /**
     * Checked by the filter on every tick; once it is false, ticks pass without querying.
     */
    private var polling = true

    /**
     * Built once, when the activity is constructed, from the current user id; removeDraft resolves
     * it through FileUtils.getDir.
     */
    private var imageDir =
        "${AccountManager.UserSession.getLoginInfo()?.userId}${File.separator}3dimage"

    companion object {}

    override fun initView() {
        flContainer = findViewById(R.id.fl_container)
        initTitleBar()
        val titleBar = getTitleBar()!!
        titleBar.leftBackIv.setOnClickListener {
            finish()
        }
        titleBar.rightBtnIv.setImageResource(R.mipmap.ic_close_black)
        titleBar.rightBtnIv.setOnClickListener {
            finish()
        }
        titleBar.leftTv.visibility = View.GONE
        titleBar.leftBackIv.visibility = View.GONE
        titleBar.rightBtnIv.visibility = View.VISIBLE
        // The parent's setup runs after flContainer is bound and the title bar is configured, with
        // only the close icon visible.
        super.initView()
    }

    override fun onInitData() {
        isImage3D = intent.getBooleanExtra("is3DImage", false)
        //如果是生图过来的，这里先显示进度对话框
        if (intent.hasExtra("taskId")) {
            modelPresenter = ModelPresenter(CompositeDisposable())
            taskId = intent.getIntExtra("taskId", 0)
            toolId = intent.getStringExtra("toolId") ?: ""
            setModelName(intent.getStringExtra("fileName") ?: "")
            // An extra present with value 0 runs neither the polling nor super.onInitData.
            if (taskId != 0) {
                // The parent's loading layout is hidden while the dialog shows; it is made visible
                // again on state 3.
                getLoadingLayout()?.visibility = View.GONE
                val msg = resources.getString(R.string.m_model_text_image_ing)
                showLoadingDialog(msg)
                // Disposing first keeps a repeated call from leaving two pollers running.
                disposable?.dispose()
                // An initial delay of 0 queries at once, then every 1000 ms; results go to the
                // main thread because the callbacks touch views and dialogs.
                disposable = Observable.interval(0, pollIntervalMs, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter(Predicate { return@Predicate polling })
                    .subscribe(Consumer {
                        pollImageState()
                    })
            }
        } else {
            super.onInitData()
        }
    }

    /**
     * 视图加载成功
     */
    override fun onLoadPrepared() {
        getTitleBar()?.setTitle(getModelName())
    }

    /**
     * 显示3D模型
     */
    override fun showModel(stlObject: STLObject) {
        // Generated models drop their stored draft once they are displayed.
        if (taskId != 0) {
            removeDraft()
        }
        if (renderer == null) {
            val glView = MyGLSurfaceView(this, null)
            flContainer.removeAllViews()
            // -1 for both sizes is MATCH_PARENT, so the GL view fills the container.
            flContainer.addView(glView, FrameLayout.LayoutParams(-1, -1))
            //添加创建工具的按钮
            if (hasModelSource()) {
                val addButton = createAddButton(flContainer)
                val p = addButton.layoutParams as FrameLayout.LayoutParams
                p.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                p.bottomMargin = DensityUtils.dp2px(50f)
                flContainer.addView(addButton)
            } else {
                val sliceButton = createSliceButton(flContainer)
                val p = sliceButton.layoutParams as FrameLayout.LayoutParams
                p.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                p.bottomMargin = DensityUtils.dp2px(55f)
                flContainer.addView(sliceButton)
            }
            renderer = StlRenderController(
                1, this@ModelRenderActivity, glView
            ).also {
                //图生三维绕X轴旋转30度
                if (taskId != 0 || isImage3D) {
                    modelRotator = ModelRotator()
                    val fsRotate = modelRotator!!.rotate(
                        Axis.X, 30.0f
                    )
                    it.setRotation(fsRotate)
                }
            }
        }
        // Runs on every call, so a later model replaces the earlier one in the same renderer.
        renderer?.apply {
            reset()
            render(stlObject)
        }
    }

    override fun onResume() {
        super.onResume()
        // The parent's cancelRender runs before the renderer is resumed.
        cancelRender()
        renderer?.resume()
    }

    override fun onPause() {
        super.onPause()
        // The renderer is paused on every pause, resumed by onResume and released in onDestroy.
        renderer?.apply {
            pause()
        }
    }


    override fun onDestroy() {
        // Renderer, dialog, presenter and polling are all released before the parent's teardown.
        renderer?.release()
        dismissLoadingDialog()
        modelPresenter?.release()
        disposable?.dispose()
        disposable = null
        super.onDestroy()
    }

    /**
     * 显示添加分组
     */
    private fun createAddButton(group: ViewGroup): View {
        // Inflating with the container as root but not attaching gives FrameLayout params, which
        // showModel casts and adjusts.
        val view = LayoutInflater.from(this)
            .inflate(R.layout.m_model_stl_create_layout, group, false)
        ViewClickUtils.setOnSingleClick(view) {
            // Request code 3: if login is needed, onActivityResult calls goToAddGroup after a
            // successful login.
            if (LoginHelper.checkLogin(this, 3, openMode = LoginOpenModeEnum.SPECIAL)) {
                goToAddGroup()
            }
        }
        return view
    }

    /**
     * 显示生成切片
     */
    private fun createSliceButton(group: ViewGroup): View {
        val view = LayoutInflater.from(this)
            .inflate(R.layout.m_model_stl_slice_layout, group, false)
        ViewClickUtils.setOnSingleClick(view) {
            if (LoginHelper.checkLogin(this, 3)) {
                showTooLarge()
            }
        }
        return view
    }

    /**
     * Opens the slice screen with the model info and closes this one; when the info is null,
     * nothing happens.
     */
    private fun showTooLarge() {
        val modelFileInfoBean = getModelInfo()
        if (modelFileInfoBean != null) {
            SliceNavigator.start(this, modelFileInfoBean)
            finish()
        }
    }

    /**
     * 跳转到添加分组
     */
    private fun goToAddGroup() {
        val fileSize = getFileSize()
        // Stops with a toast when the account's storage cannot hold the file size.
        if (!AccountManager.UserSession.hasEnoughStorage(fileSize)) {
            showToast(R.string.m_model_text_upload_storage_low_tip)
            return
        }
        if (!getRenderHelper()?.getFilePath().isNullOrEmpty()) {
            AddGroupModelActivity.startForTool(
                this, ModelFileInfoBean(
                    getModelName(),
                    getFileSize(),
                    "file://${getRenderHelper()?.getFilePath()}"
                ), 2, requestCodeAddGroup, toolId
            )
        } else {
            val uri = getModelUri()
            if (uri != null) {
                AddGroupModelActivity.startFromFile(
                    this, ModelFileInfoBean(
                        getModelName(),
                        getFileSize(),
                        uri.toString()
                    ), requestCodeAddGroup
                )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Login result: on success it repeats the action chosen by the same hasModelSource test
        // that picked the button.
        if (requestCode == 3) {//登录
            if (resultCode == Activity.RESULT_OK && LoginHelper.isLogin()) {
                if (hasModelSource()) {
                    goToAddGroup()
                } else {
                    showTooLarge()
                }
            }
        } else if (requestCode == requestCodeAddGroup) {
            if (resultCode == Activity.RESULT_OK) {
                // Passes the add-group success back to the caller and closes.
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 是否有添加分组的数据源
     */
    private fun hasModelSource(): Boolean {
        // True for a model opened from a uri or produced by a generation task.
        return getModelUri() != null || taskId != 0
    }

    /**
     * 查询生图进度
     */
    private fun pollImageState() {
        modelPresenter?.apply {
            queryImageState(taskId, object : ResultCallback<ImageModeBean> {
                override fun onSuccess(data: ImageModeBean?) {
                    val state = data?.state
                    when (state) {
                        // Besides states 3 and 4, any other state, including a null bean, leaves
                        // polling running for the next tick.
                        3 -> {//生图完成
                            //停止轮询
                            disposable?.dispose()
                            val loadingView = getLoadingLayout()
                            loadingView?.visibility = View.VISIBLE
                            //隐藏加载框
                            dismissLoadingDialog()
                            //加载模型
                            setUrl(data?.stlFileUrl)
                            // loadModel starts the parent's loading from the url and size set just
                            // before it.
                            setFileSize(data!!.stlFileSize)
                            loadModel()
                        }
                        // The error text reuses the loading dialog, which stays open until the
                        // user cancels it.
                        4 -> {//生图失败
                            disposable?.dispose()
                            polling = false
                            val errorTip = resources.getString(R.string.m_model_text_image_error)
                            showLoadingDialog(errorTip)
                        }
                    }
                }

                // Any query error stops polling for good; there is no retry.
                override fun onError(code: Int, error: String?, throwable: Throwable?) {
                    disposable?.dispose()
                    polling = false
                    // Falls back to the generic generation-error string when no message is given.
                    showToast(error ?: R.string.m_model_text_image_error)
                }

            })
        }
    }

    /**
     * One dialog is reused: later calls only change its text and show it if hidden; back cancels
     * it, outside touches do not.
     */
    private fun showLoadingDialog(message: String) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog2(this).also {
                it.setCancelable(true)
                it.setCanceledOnTouchOutside(false)
            }
        }
        loadingDialog!!.setLoadingText(message)
        if (!loadingDialog!!.isShowing) {
            loadingDialog?.show()
        }
    }

    /**
     * 隐藏加载框
     */
    private fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
    }

    /**
     * 移除当前生图草稿
     */
    private fun removeDraft() {
        // Deletes the "draft" file inside the user's 3dimage directory; any exception is printed
        // and logged instead of thrown.
        try {
            val file = FileUtils.getDir(this, imageDir)
            val draft = File(file, "draft")
            if (draft.exists()) {
                draft.delete()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.e("removeDraft", e)
        }
    }

    /**
     * Left empty, so render start needs no action here.
     */
    override fun onRenderStart() {

    }
}
