/*
 * Holds one picture chosen by the view, uploads it with PictureUploader, and once that upload
 * reports true, sends the print request through ImagePrintModel with the parameters stored by
 * submitImage. Task state queries route their result to either a status check or a print dialog,
 * chosen by the type argument. The current ImagePrintModeBean is kept as a JSON draft in a
 * per-user directory, read back by start() and resumed when it holds a nonzero task id. A picture
 * has to be added before submitImage, because startUpload builds the upload list from it at that
 * moment.
 */
package com.rentetia.sdprinter.module.imageprint.mvpcontract

import android.net.Uri
import com.rentetia.baselibrary.events.WidgetHotEvent
import com.rentetia.iofile.model.bean.PictureInfoBean
import com.rentetia.modulemodel.model.bean.ImageModeBean
import com.rentetia.modulemodel.model.bean.ImagePrintModeBean
import com.rentetia.sdprinter.R
import com.rentetia.sdprinter.module.imageprint.ImagePrintRequestBean
import com.google.gson.Gson
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.math.BigDecimal
import java.nio.charset.Charset
import unnamed.AccountManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus
import unnamed.FileUtils
import io.reactivex.functions.Function
import io.reactivex.functions.Consumer
import unnamed.AddImageContract as ImagePrintContract
import unnamed.ImagePrintModel
import androidx.lifecycle.LifecycleOwner
import unnamed.Logger
import io.reactivex.Observable
import unnamed.PictureUploader
import unnamed.ResultCallback2 as ResultCallback
import io.reactivex.schedulers.Schedulers
import unnamed.IndexedItemListener as UploadCallback

//生成页公共方法
class AddImagePresenter(rootView: ImagePrintContract.View, mToolId: String) : ImagePrintContract.Presenter {
  //View
  private val view = rootView
  private val toolId = mToolId
  private var tag = ""
  private var maxCount = 30
  private var pageSize = 10
  private var timeoutMillis = 2000
  //待上传的图片列表
  private val pictureList = arrayListOf<PictureInfoBean>()
  //模型文件名称
  private var fileName = ""
  /**
   * Kept in step with modeBean.taskId by setJobId, so a saved draft carries the same id.
   */
  private var taskId = 0
  /**
   * Changed only through setSubmitting; within this presenter it is only ever reset to false, on
   * upload, submit or query errors.
   */
  private var uploading = false
  /**
   * Only one picture is held; each add call replaces the previous one.
   */
  private var pictureInfo: PictureInfoBean? = null
  /**
   * Built once at construction from the session's user id, so drafts are separated per user under
   * a 3dimage folder.
   */
  private var draftDir = "${AccountManager.UserSession.getLoginTokenInfo()?.userId}${File.separator}3dimage"
  /**
   * A taskId of 0 means no pending task, which is what loadDraft checks before querying state.
   */
  private var modeBean: ImagePrintModeBean? = ImagePrintModeBean(0, "")

  //上传的Task
  private var uploadTask: PictureUploader? = null

  /**
   * Written by submitImage and read only later in submitPrint, after the upload has succeeded.
   */
  private var requestBean: ImagePrintRequestBean? = null

  // 创建一个用于管理信号的实例。
  private var disposables: ImagePrintModel? = null

  fun getView(): ImagePrintContract.View {
    return view
  }

  fun getToolId(): String {
    return toolId
  }

  /**
   * The model exists only when the view has an application context; otherwise every disposables?.
   * call below, including submit and queryState, does nothing.
   */
  init {
    if (view.getViewContext()?.applicationContext != null) {
      disposables = ImagePrintModel(CompositeDisposable())
    }
  }

  /**
   * 创建时初始化
   */
  override fun start() {
    loadDraft()
  }

  /**
   * 是否在上传或生成中
   * @param isUploading 正在上传中
   */
  override fun setSubmitting(isUploading: Boolean) {
    uploading = isUploading
  }

  override fun isSubmitting(): Boolean {
    return uploading
  }

  /**
   * 设置模型文件名称
   * @param mFileName     文件名称
   */
  override fun setFileName(mFileName: String) {
    // Also written into modeBean so savePrintMode persists it; if modeBean is null only the field
    // changes.
    modeBean?.fileName = mFileName
    fileName = mFileName
  }

  /**
   * 获取模型文件名称
   */
  override fun getTaskName(): String {
    return fileName
  }

  /**
   * 设置TaskId
   * @param mTaskId       任务Id
   */
  override fun setJobId(mTaskId: Int) {
    modeBean?.taskId = mTaskId
    taskId = mTaskId
  }

  /**
   * 获取TaskId
   */
  override fun getJobId(): Int {
    return taskId
  }

  /**
   * 生命周期
   * 销毁时释放订阅
   *
   * @param lifecycleOwner 生命周期
   */
  override fun onDestroy(lifecycleOwner: LifecycleOwner) {
    // Releases the draft load and save subscriptions registered through addDisposable, plus
    // whatever the model itself holds.
    disposables?.dispose()
  }

  /**
   * 设置图片
   *
   * @param uri       图片Uri路径
   * @param path      图片路径
   */
  override fun addCapturedPicture(uri: Uri, path: String) {
    pictureInfo = PictureInfoBean(uri, path)
    this.view.handleImageSelected()
  }

  /**
   * 设置图片
   *
   * @param info the picture info
   */
  override fun addPicture(info: PictureInfoBean) {
    pictureInfo = info
    this.view.handleImageSelected()
  }

  /**
   * 获取图片
   * @return 返回图片信息
   */
  override fun getPicture(): PictureInfoBean? {
    return pictureInfo
  }

  /**
   * 提交上传
   */
  override fun submitImage(
    base: String?,
    up: String?,
    model: String?,
    smooth: String?,
    isSmooth: Boolean,
    isBack: Boolean,
  ) {
    // The parameters are captured before the upload starts, because they are needed only once the
    // upload callback succeeds.
    this.requestBean = ImagePrintRequestBean(base, up, model, smooth, isSmooth, isBack)
    //开始上传
    startUpload()
  }


  /**
   * 开始上传
   */
  private fun startUpload() {
    // Rebuilt on every submit so the list holds at most the current picture; with no picture it
    // stays empty.
    pictureList.clear()
    pictureInfo?.let {
      pictureList.add(it)
    }
    createUploadTask()
    uploadTask?.startUploadPipeline()
  }

  /**
   * 生成上传任务
   */
  private fun createUploadTask() {
    // The uploader and its callback are created once and then reused by later submits.
    if (uploadTask == null) {
      val callback = object : UploadCallback<Boolean> {
        override fun notifyItemChanged(progress: Int) {}

        override fun onError(errorCode: Int, error: String?, throwable: Throwable?) {
          setSubmitting(false)
          view.showToast(R.string.text_tips_fail_upload_picture)
        }

        // Only true continues to submitPrint; false shows the failure toast and null is ignored.
        override fun onSuccess(ok: Boolean?) {
          if (ok != null) {
            if (ok) {
              submitPrint()
            } else {
              view.showToast(R.string.text_tips_fail_upload_picture)
            }
          }
        }
      }
      // The !! means a missing view context throws a NullPointerException here.
      uploadTask = PictureUploader(
          view.getViewContext()!!,
          0,
          pictureList, callback
      )
    }
  }

  private fun submitPrint() {
    var ossKey = ""
    // If several pictures were present, the last one with a preupload result wins; with none, an
    // empty key is sent.
    for (picInfo in pictureList) {
      if (picInfo.preuploadBean != null) {
        ossKey = picInfo.preuploadBean?.filePath ?: ""
      }
    }
    // base, up and model are parsed as doubles and rounded half-up to two decimals, e.g. "3"
    // becomes "3.00" and "2.345" becomes "2.35"; a null value stays null, and the flags default to
    // true when no request was stored.
    disposables?.submit(
        ossKey,
        requestBean?.base?.let { BigDecimal.valueOf(it.toDouble()).setScale(2, BigDecimal.ROUND_HALF_UP) }
            ?.toString(),
        requestBean?.up?.let { BigDecimal.valueOf(it.toDouble()).setScale(2, BigDecimal.ROUND_HALF_UP) }
            ?.toString(),
        requestBean?.model?.let { BigDecimal.valueOf(it.toDouble()).setScale(2, BigDecimal.ROUND_HALF_UP) }
            ?.toString(),
        requestBean?.smooth,
        requestBean?.isSmooth ?: true,
        requestBean?.isBack ?: true,
        object : ResultCallback<Int> {
          override fun onError(errorCode: Int, error: String?, throwable: Throwable?) {
            setSubmitting(false)
            view.showToast(error ?: "")
          }

          override fun onSuccess(data: Int?) {
            // Subscribers are told about this tool before the view receives the returned task id.
            EventBus.getDefault().post(WidgetHotEvent(toolId))
            view.onImageSubmitted(data)
          }
        }
    )
  }

  /**
   * A type of 1 routes the state to onTaskStateChecked; null or any other value, including the 0
   * passed by loadDraft, opens the print dialog. A missing state is reported as 0.
   */
  override fun queryTaskState(mTaskId: Int, type: Int?) {
    disposables?.queryState(mTaskId, object : ResultCallback<ImageModeBean> {
      override fun onError(errorCode: Int, error: String?, throwable: Throwable?) {
        setSubmitting(false)
        view.showError(error ?: R.string.m_model_text_image_error)
      }

      override fun onSuccess(data: ImageModeBean?) {
        val result = data?.state
        if (type != null && type == 1) {
          view.onTaskStateChecked(result ?: 0)
        } else {
          view.showPrintDialog(result ?: 0)
        }
      }
    })
  }

  override fun getPrintMode(): ImagePrintModeBean? {
    return modeBean
  }

  //读取本地草稿
  private fun loadDraft() {
    // The file is read and parsed on the io scheduler, and the result is applied to modeBean on
    // the main thread.
    val disposable = Observable.just("draft")
        .map(object : Function<String, String> {
          override fun apply(it: String): String {
            val stringBuffer = StringBuffer()
            val userDir = FileUtils.getDir(
                view.getViewContext()?.applicationContext,
                draftDir
            )
            val file = File(userDir, it)
            try {
              // A missing file or a read error leaves the buffer empty, which DraftModeParser
              // turns into null, so the default modeBean is kept.
              if (FileUtils.isFileExists(file)) {
                val fis = FileInputStream(file)
                val bis = BufferedInputStream(fis)
                try {
                  val charset = Charset.forName("utf-8")
                  stringBuffer.append(String(bis.readBytes(), charset))
                } finally {
                  bis.close()
                  fis.close()
                }
              }
            } catch (e: Exception) {
              e.printStackTrace()
            }
            return stringBuffer.toString()
          }
        })
        .map(DraftModeParser)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(Consumer<ImagePrintModeBean?> {
          if (null != it) {
            modeBean = it
            // Only a saved nonzero task id is resumed, and type 0 sends its state to the print
            // dialog.
            if (modeBean?.taskId != 0) {
              queryTaskState(modeBean!!.taskId, 0)
            }
          }
        },
            ThrowableIgnorer)
    disposables?.addDisposable(disposable)
  }

  /**
   * Errors in the draft pipeline are discarded without any view feedback.
   */
  private object ThrowableIgnorer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
      //ignore
    }
  }

  private object DraftModeParser : Function<String, ImagePrintModeBean?> {
    override fun apply(it: String): ImagePrintModeBean? {
      var result: ImagePrintModeBean? = null
      try {
        if (it.isNotEmpty()) {
          // Malformed JSON is caught below and yields null, which the subscriber ignores.
          result = Gson().fromJson(it, ImagePrintModeBean::class.java)
        }
      } catch (e: Exception) {
        e.printStackTrace()
      }
      return result
    }
  }

  //保存草稿到本地
  override fun savePrintMode(modeBeanSave: ImagePrintModeBean) {
    // The bean is serialized to JSON, and the draft file is replaced with that text off the main
    // thread.
    val disposable = Observable.just(modeBeanSave)
        .map(ModeJsonSerializer)
        .map(object : Function<String, Boolean> {
          override fun apply(it: String): Boolean {
            var result = true
            val userDir = FileUtils.getDir(
                view.getViewContext()?.applicationContext,
                draftDir
            )
            val file = File(userDir, "draft")
            try {
              // Any existing draft is deleted and recreated, so the file holds only the newest
              // JSON.
              if (file.exists()) {
                file.delete()
              }
              FileUtils.createFile(file)
              val fos = FileOutputStream(file)
              val bos = BufferedOutputStream(fos)
              try {
                val charset = Charset.forName("utf-8")
                bos.write(it.toByteArray(charset))
              } finally {
                bos.close()
                fos.close()
              }
            } catch (e: Exception) {
              // A write failure only turns the result to false, and ResultIgnorer discards that
              // value.
              result = false
            }
            return result
          }
        })
        .subscribeOn(Schedulers.io())
        .subscribeOn(AndroidSchedulers.mainThread())
        .subscribe(
            ResultIgnorer, ThrowableIgnorer2
        )

    disposables?.addDisposable(disposable)
  }


  private object ResultIgnorer :
      Consumer<Boolean> {
    override fun accept(t: Boolean?) {
      //ignore
    }
  }

  private object ThrowableIgnorer2 :
      Consumer<Throwable> {
    override fun accept(t: Throwable) {
      //ignore
    }
  }

  private object ModeJsonSerializer : Function<ImagePrintModeBean, String> {
    override fun apply(it: ImagePrintModeBean): String {
      return Gson().toJson(it)
    }
  }
  /**
   * Only the draft file is removed; the in-memory modeBean and task id stay as they are, so only a
   * later loadDraft finds no draft.
   */
  override fun retry() {
    try {
      val userDir = FileUtils.getDir(
          view.getViewContext()?.applicationContext,
          draftDir
      )
      val file = File(userDir, "draft")
      if (file.exists()) {
        file.delete()
      }
    } catch (e: Exception) {
      e.printStackTrace()
      Logger.logError("removeDraft", e)
    }
  }

}
