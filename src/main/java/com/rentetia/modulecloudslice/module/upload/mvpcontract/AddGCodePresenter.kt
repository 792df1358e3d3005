/*
 * Collects up to ten G-code files, picked either as local file paths or as content URIs, into an
 * in-memory list that the view displays, then saves them as database entities on submit and
 * reports the joined ids back to the view. Each pick runs an RxJava chain that drops missing,
 * inaccessible or oversized files on the io thread, then merges the survivors into gCodeList on
 * the main thread with duplicate and limit checks. start() must run first: it creates the
 * DraftSaver and loads any saved draft, and until then saveDraft and cancelDraft do nothing.
 * Subscriptions are registered with GCodeDataManager and disposed in onDestroy.
 */
package com.rentetia.modulecloudslice.module.upload.mvpcontract

import android.net.Uri
import android.provider.OpenableColumns
import com.rentetia.filepicker.model.FileItem
import com.rentetia.libdb.bean.GCodeDBEntity
import com.rentetia.libdb.bean.GCodeFileInfoBean
import com.rentetia.modulecloudslice.R
import unnamed.AccountManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import unnamed.DraftSaver
import io.reactivex.disposables.CompositeDisposable
import unnamed.FileHashUtils
import unnamed.FileUtils
import io.reactivex.functions.Function
import unnamed.GCodeDataManager
import unnamed.GCodeUploadContract
import androidx.lifecycle.LifecycleOwner
import unnamed.Logger
import io.reactivex.Observable
import io.reactivex.functions.Predicate
import unnamed.ResultCallback2 as ResultCallback
import io.reactivex.schedulers.Schedulers
import unnamed.UriUtils

/**
 * uploadType is not interpreted here; it is handed back unchanged to onUploadSuccess.
 */
class AddGCodePresenter(
    val rootView: GCodeUploadContract.View,
    val uploadType: Int
): GCodeUploadContract.Presenter {

    /**
     * The view reads this same list through getGCodeList, so its positions are the adapter
     * positions and every change is followed by a notify call on rootView.
     */
    private val gCodeList = ArrayList<GCodeFileInfoBean>()

    private val maxFileCount = 10

    /**
     * Stays null if the view has no context at construction; every use goes through ?., so saving
     * and subscription tracking are then skipped silently.
     */
    private var disposables: GCodeDataManager? = null

    private var draftSaver: DraftSaver? = null

    private var lastSubmitTime = 0L
    /**
     * True only when a loaded draft still had at least one accessible file; a successful submit
     * then cancels that draft.
     */
    private var draftAvailable = false

    init {
        rootView.getViewContext()?.applicationContext?.let {
            disposables = GCodeDataManager(it, CompositeDisposable())
        }
    }

    /**
     * 提交
     */
    override fun submit() {
        // Debounce: a submit within 1500 ms of the last accepted one is dropped, e.g. taps at 1000
        // and 2400 ms keep only the first.
        if (System.currentTimeMillis() - lastSubmitTime <= 1500) {
            return
        }
        Logger.log("AddGCodePresenter   开始提交   时间 = ${System.currentTimeMillis()}")
        // Stamped before the empty check, so a tap on an empty list also opens a new 1500 ms
        // window.
        lastSubmitTime = System.currentTimeMillis()

        if (gCodeList.isEmpty()) {
            rootView.showToast(R.string.m_cs_tips_no_g_code_files)
            return
        }
        rootView.showLoading()

        val list = ArrayList<GCodeDBEntity>()
        gCodeList.forEach {
            val dbBean = GCodeDBEntity()
            // Each entity gets the current user's id, or an empty string when no login token is
            // available.
            dbBean.userId = AccountManager.UserSession.getLoginTokenInfo()?.userId ?: ""
            dbBean.update(it)
            list.add(dbBean)
        }

        disposables?.saveGCodes(list, object: ResultCallback<ArrayList<GCodeDBEntity>> {

            override fun onSuccess(t: ArrayList<GCodeDBEntity>?) {
                // A null or empty save result is routed to onFailure, so the user sees the retry
                // toast.
                if (t.isNullOrEmpty()) {
                    onFailure(0, "", null)
                } else {
                    rootView.hideLoading()
                    var i = 0
                    // Ids are joined with commas in the returned order, e.g. entities 3, 7 and 9
                    // give "3,7,9".
                    val idBuilder = StringBuilder("")
                    t?.forEach {
                        if (i != 0)
                            idBuilder.append(",")
                        idBuilder.append(it.id)
                        i++
                    }
                    rootView.onUploadSuccess(idBuilder.toString(), uploadType)
                    if (draftAvailable)
                        draftSaver?.cancel()
                }
            }

            override fun onFailure(code: Int, message: String?, error: Throwable?) {
                rootView.hideLoading()
                rootView.showToast(R.string.m_cs_g_code_upload_fail_try_again)
            }
        })
    }

    /**
     * 添加文件
     */
    override fun addFiles(fileItems: ArrayList<FileItem>) {
        val files = ArrayList<GCodeFileInfoBean>()
        fileItems.forEach {
            // The hash is computed synchronously on the caller's thread for every item, before the
            // Rx chain starts.
            files.add(GCodeFileInfoBean(it.filename, it.size, it.filePath, FileHashUtils.getFileHash(it.filePath)))
        }
        // An empty pick returns before showLoading, so no loading state is left open.
        if (files.isEmpty())
            return
        addGCodeFiles(files)
    }

    private fun addGCodeFiles(fileInfo: List<GCodeFileInfoBean>) {
        rootView.showLoading()
        // Captured before mapping because LocalFileExistenceMapper removes entries from this same
        // list in place, so fileInfo.size afterwards would already be the reduced count.
        val inputSize = fileInfo.size
        val subscription = Observable.just(fileInfo)
            .subscribeOn(Schedulers.io())
            .map(LocalFileExistenceMapper)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.size != inputSize) {
                    rootView.showToast(R.string.m_cs_g_code_file_error)
                }
                if (it.isNotEmpty()) {
                    val startPos = gCodeList.size
                    var repeat = false
                    it.forEach {
                        // Once the list holds maxFileCount items, return@forEach only skips the
                        // current element; the remaining ones fail the same check and are skipped
                        // too.
                        if (gCodeList.size < maxFileCount) {
                            if (gCodeList.contains(it).not())
                                gCodeList.add(it)
                            else
                                repeat = true
                        } else
                            return@forEach
                    }
                    rootView.hideLoading()
                    // count is the number actually appended after duplicates and the limit, which
                    // is the range the adapter must insert.
                    val count = gCodeList.size - startPos
                    if (count > 0) {
                        rootView.notifyItemRangeInserted(startPos, count)
                        rootView.updateCount(gCodeList.size, maxFileCount)
                    }
                    // Uses the number picked, not the number added, and takes priority over the
                    // duplicate toast: with 8 listed and 4 picked (one a duplicate), two are added
                    // and the limit toast still shows because 4 + 8 > 10.
                    if (it.size + startPos > maxFileCount) {
                        rootView.showToast(R.string.m_cs_max_upload_tip)
                    }else if(repeat){
                        rootView.showToast(R.string.m_cs_same_g_code_file_tip)
                    }
                } else {
                    rootView.hideLoading()
                }

            },{
                // A failure only ends the loading state; no toast is shown.
                rootView.hideLoading()
            })
        disposables?.addDisposable(subscription)
    }

    /**
     * 添加文件
     */
    override fun addUris(uriList: ArrayList<Uri>) {
        rootView.showLoading()
        // Stays true unless onNext runs; if either filter drops the list, the chain completes
        // without emitting and onComplete shows the file error toast.
        var containsUnknownFile = true
        val subscription = Observable.just(uriList)
            .map {
                val files = ArrayList<GCodeFileInfoBean>()
                // If the view has no context, the NullPointerException from !! goes to the error
                // handler, which only hides loading.
                val contentResolver = rootView.getViewContext()!!.contentResolver
                it.forEach { uri ->
                    val bean =
                        GCodeFileInfoBean("", 0L, uri.toString(), FileHashUtils.getFileHash( uri.toString()))
                    val cursor = contentResolver.query(uri, null, null, null, null, null)
                    cursor?.use { cur ->
                        if (cur.moveToFirst()) {
                            val nameIndex = cur.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                            var name = cur.getString(nameIndex)
                            if (name == null)
                                // A missing display name falls back to the current time in
                                // milliseconds.
                                name = System.currentTimeMillis().toString()
                            // Strips the extension case-insensitively, e.g. "Part.GCODE" becomes
                            // "Part".
                            if (name.endsWith(".gcode", true))
                                name = name.substring(0, name.length - 6)
                            bean.name = name

                            val sizeIndex = cur.getColumnIndex(OpenableColumns.SIZE)
                            val value = if (cur.isNull(sizeIndex)) "" else cur.getString(sizeIndex)
                            // A null or non-numeric size becomes 0, which always passes the size
                            // limit below.
                            bean.size = value.toLongOrNull() ?: 0L
                        }
                        cur.close()
                    }
                    
                    if(bean.name.isNotEmpty())
                        files.add(bean)
                }
                files
            }
            .filter(NonEmptyBeanListFilter)
            .map {
                //移除无法访问或超过50MB的文件
                val iterator = it.iterator()
                while (iterator.hasNext()) {
                    val bean = iterator.next()
                    val context = rootView.getViewContext()!!.applicationContext
                    val uri = Uri.parse(bean.localPath)
                    if (!UriUtils.isUriAccessible(context, uri)) {
                        iterator.remove()
                        continue
                    }
                    // 52428800 bytes is 50 × 1024 × 1024.
                    if(bean.size > 52428800L)
                        iterator.remove()
                }
                it
            }
            .filter(NonEmptyValidBeanListFilter)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                containsUnknownFile = false
                // Compared with the original URI count, so a drop at any stage shows this toast.
                if (it.size != uriList.size) {
                    rootView.showToast(R.string.m_file_text_tips_pick_file_remove)
                }
                if (it.isNotEmpty()) {
                    val startPos = gCodeList.size
                    var repeat = false
                    it.forEach {
                        if (gCodeList.size < maxFileCount) {
                            if (gCodeList.contains(it).not())
                                gCodeList.add(it)
                            else
                                repeat = true
                        } else
                            return@forEach
                    }
                    rootView.hideLoading()
                    val count = gCodeList.size - startPos
                    if (count > 0) {
                        rootView.notifyItemRangeInserted(startPos, count)
                        rootView.updateCount(gCodeList.size, maxFileCount)
                    }
                    if (it.size + startPos > maxFileCount) {
                        rootView.showToast(R.string.m_cs_max_upload_tip)
                    }else if(repeat){
                        rootView.showToast(R.string.m_cs_same_g_code_file_tip)
                    }
                } else {
                    rootView.hideLoading()
                }

            },{
                rootView.hideLoading()
            },{
                // onComplete also runs after a successful emission, but the flag is false by then,
                // so only a fully filtered pick shows this toast.
                if(containsUnknownFile) {
                    rootView.showToast(R.string.m_cs_g_code_file_error)
                }
                rootView.hideLoading()
            })
        disposables?.addDisposable(subscription)
    }

    /**
     * Returns the live list rather than a copy, so external changes bypass the limit and duplicate
     * checks.
     */
    override fun getGCodeList(): MutableList<GCodeFileInfoBean> = gCodeList

    override fun renameGCode(position: Int, newName: String) {
        // Out-of-range positions are ignored without feedback.
        if (position < 0 || position >= gCodeList.size) {
            return
        }
        val item = gCodeList[position]
        item.name = newName
        rootView.notifyItemChanged(position)
    }

    override fun removeGCode(position: Int) {
        if (position < 0 || position >= gCodeList.size) {
            return
        }
        gCodeList.removeAt(position)
        rootView.notifyItemRemoved(position)
        rootView.updateCount(gCodeList.size, maxFileCount)
    }

    override fun cancelDraft() {
        draftSaver?.cancel()
    }

    /**
     * Does nothing before start(); on a successful save the DraftSaver callback finishes the view.
     */
    override fun saveDraft() {
        val tempList = ArrayList<GCodeDBEntity>()
        gCodeList.forEach {
            tempList.add(it.createDbBean())
        }

        draftSaver?.saveDraft(tempList)
    }

    override fun hasGCodeFiles(): Boolean = !gCodeList.isNullOrEmpty()

    override fun start() {
        draftSaver = DraftSaver(disposables, object: DraftSaver.Callback {
            override fun onDraftLoaded(list: ArrayList<GCodeDBEntity>, error: Boolean) {
                // The error flag is ignored; whatever list arrives is loaded.
                loadFromDatabase(list)
            }

            override fun onSaveResult(success: Boolean) {
                if (success) {
                    // Calls the callback's own hideLoading, which forwards to rootView.
                    hideLoading()
                    rootView.finish()
                } else {
                    rootView.showToast(R.string.text_save_draft_fail)
                }
            }

            override fun showLoading() {
                rootView.showLoading()
            }

            override fun hideLoading() {
                rootView.hideLoading()
            }
        }).apply {
            load()
        }
    }

    private fun loadFromDatabase(list: ArrayList<GCodeDBEntity>) {
        val subscription = Observable.just(list)
            .map {
                val dbItem = ArrayList<GCodeFileInfoBean>()
                it?.forEach{ item ->
                    val context = rootView.getViewContext()!!.applicationContext
                    val uri = Uri.parse(item.localPath)
                    if (UriUtils.isUriAccessible(context, uri)) {
                        dbItem.add(item.createFileInfoBean())
                    }
                }
                // Written on the io thread inside map and read later by submit on the main thread.
                draftAvailable = dbItem.isEmpty().not()
                return@map dbItem
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The draft replaces the whole list, so a full refresh is used instead of a ranged
                // insert.
                gCodeList.clear()
                gCodeList.addAll(it)
                rootView.refreshList()
            },IgnoreErrorConsumer)
        disposables?.addDisposable(subscription)
    }

    private object IgnoreErrorConsumer: Consumer<Throwable>{
        override fun accept(t: Throwable) {
            //Ignored;
        }
    }

    /**
     * Ends the URI chain early when no URI produced a named bean.
     */
    private object NonEmptyBeanListFilter: Predicate<ArrayList<GCodeFileInfoBean>>{
        override fun test(t: ArrayList<GCodeFileInfoBean>): Boolean = t.isNotEmpty()
    }

    /**
     * Ends the URI chain when access and size checks removed every bean.
     */
    private object NonEmptyValidBeanListFilter: Predicate<ArrayList<GCodeFileInfoBean>>{
        override fun test(t: ArrayList<GCodeFileInfoBean>): Boolean = t.isNotEmpty()
    }

    /**
     * The cast requires an ArrayList, which holds for the list built in addFiles; removal mutates
     * that caller-owned list.
     */
    private object LocalFileExistenceMapper: Function<List<GCodeFileInfoBean>, ArrayList<GCodeFileInfoBean>> {
        override fun apply(files: List<GCodeFileInfoBean>): ArrayList<GCodeFileInfoBean> {
            return removeMissingFiles(files)
        }

        // 直接在传入的列表上移除本地不存在的文件
        private fun removeMissingFiles(files: List<GCodeFileInfoBean>): ArrayList<GCodeFileInfoBean> {
            val fileList = files as ArrayList<GCodeFileInfoBean>
            val iterator = fileList.iterator()
            while (iterator.hasNext()) {
                val bean = iterator.next()
                if (!FileUtils.isFileExists(bean.localPath)) {
                    iterator.remove()
                }
            }
            return fileList
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Disposes all registered subscriptions before the lifecycle callback completes.
        disposables?.dispose()
        super.onDestroy(owner)
    }

}
