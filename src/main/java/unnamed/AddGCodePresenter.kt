/*
 * Keeps the list of G-code files a user picks for upload and drives the view that shows it. Files
 * come in as content URIs through addUris, as picker items through addFiles, or from a saved draft
 * loaded in start; each path checks the format on an IO thread and then merges results into
 * gCodeFiles on the main thread. All Rx subscriptions are handed to the GCodeRepository, which
 * onDestroy clears. submit turns the list into database entities, saves them through the
 * repository and passes the joined ids to the view.
 */
package unnamed

import android.net.Uri
import android.provider.OpenableColumns
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.rentetia.baselibrary.R
import com.rentetia.filepicker.model.FileItem
import com.rentetia.libdb.bean.GCodeDBEntity
import com.rentetia.libdb.bean.GCodeFileInfoBean
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.EglGCodeTypeIndex
import com.rentetia.libutils.LogUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Presenter that is also a lifecycle observer, so it must be registered with a lifecycle for
 * onDestroy to run; fromType and modelId are only carried through to navigation and to the saved
 * entities.
 */
class AddGCodePresenter(
    val rootView: AddGCodeView,
    private val fromType: Int,
    private val modelId: String?
) : AddGCodeContract, DefaultLifecycleObserver {

    /**
     * Single source of truth for the adapter; every change to it is followed by the matching
     * notify call on rootView so list positions stay in step.
     */
    private val gCodeFiles = ArrayList<GCodeFileInfoBean>()
    /**
     * Stays null when the view has no context at construction; then subscriptions are not tracked
     * and submit does nothing after showing loading.
     */
    private var uploader: GCodeRepository? = null
    private var draftPresenter: DraftRepository? = null
    /**
     * Set by validateAndFilterLocalFiles when a loaded draft yields at least one readable file;
     * submit then removes the draft after a successful save.
     */
    private var hasLocalFiles = false
    /**
     * Time of the last accepted submit in milliseconds, used to drop repeated taps.
     */
    private var lastSubmitTime: Long = 0

    /**
     * Read once from the base config on first use; falls back to 10 files when the config or its
     * field is missing.
     */
    private val maxSliceNum: Int by lazy {
        ConfigManager.getInstance().getBaseConfig()?.uploadNum?.sliceNum ?: 10
    }

    /**
     * Falls back to 500 * 1024 * 1024 = 524,288,000 bytes when no configured limit exists.
     */
    private val maxSliceSize: Long by lazy {
        ConfigManager.getInstance().getBaseConfig()?.uploadSize?.sliceSize ?: (500 * 1024 * 1024L)
    }

    init {
        rootView.context?.applicationContext?.let { appContext ->
            uploader = GCodeRepository(appContext, CompositeDisposable())
        }
    }

    override fun addUris(uriList: ArrayList<Uri>) {
        rootView.showLoading()
        // Cleared only when a non-empty list reaches onNext; if either filter drops everything the
        // stream completes with it still true and onQueryComplete shows the error toast.
        var hasError = true
        // Querying, format detection and size checks run on the IO scheduler; only the merge into
        // gCodeFiles happens on the main thread.
        val disposable = Observable.just(uriList)
            .map { queryFileInfos(uriList) }
            .filter { it.isNotEmpty() }
            .map { validateAndFilterFiles(it) }
            .filter { it.isNotEmpty() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { fileInfos ->
                    hasError = false
                    processQueriedFiles(uriList, fileInfos)
                },
                { error -> onQueryError(error) },
                { onQueryComplete(hasError) }
            )
        // Tracked by the repository so onDestroy can dispose it while work is still pending.
        uploader?.addDisposable(disposable)
    }

    override fun addFiles(fileItems: ArrayList<FileItem>) {
        val fileInfos = ArrayList<GCodeFileInfoBean>()
        for (item in fileItems) {
            val name = item.filename
            val path = item.filePath
            val size = item.size
            val fileInfo = GCodeFileInfoBean(name = name, size = size, localPath = path)
            fileInfos.add(fileInfo)
        }
        // An empty picker result shows no loading and starts no work.
        if (fileInfos.isEmpty()) return
        addFileInfos(fileInfos)
    }

    override fun renameFile(pos: Int, text: String) {
        // Positions outside the list are ignored, so a stale adapter position cannot throw.
        if (pos in gCodeFiles.indices) {
            gCodeFiles[pos].name = text
            rootView.notifyItemChanged(pos)
        }
    }

    override fun removeFile(pos: Int) {
        if (pos in gCodeFiles.indices) {
            gCodeFiles.removeAt(pos)
            rootView.notifyItemRemoved(pos)
            // Count is refreshed after removal so the view can show, for example, 3/10 again after
            // dropping from 4.
            rootView.updateCount(gCodeFiles.size, getMaxFileCount())
        }
    }

    /**
     * Converts every current file with createDbBean and hands the batch to the draft repository;
     * nothing happens before start has created it.
     */
    override fun saveDraft() {
        val entities = ArrayList<GCodeDBEntity>()
        for (file in gCodeFiles) {
            val entity = file.createDbBean()
            entities.add(entity)
        }
        draftPresenter?.saveGCodeDraft(entities)
    }

    /**
     * Returns the live list rather than a copy, so callers see later additions and removals.
     */
    override fun getFiles(): List<GCodeFileInfoBean> = gCodeFiles

    override fun hasFiles(): Boolean = gCodeFiles.isNotEmpty()

    fun getMaxFileCount(): Int = maxSliceNum

    fun getMaxFileSize(): Long = maxSliceSize

    override fun onDestroy(owner: LifecycleOwner) {
        uploader?.clearDisposables()
        super.onDestroy(owner)
    }

    override fun start() {
        // The callback ties draft loading to this presenter: a loaded draft replaces the list
        // through uploadGCodes, and a successful save closes the screen.
        val presenter = DraftRepository(uploader, object : DraftRepository.DraftCallback {
            override fun onLoadStart() {
                rootView.showLoading()
            }

            override fun onLoadFinish() {
                rootView.hideLoading()
            }

            override fun onGCodeLoaded(gCodeList: ArrayList<GCodeDBEntity>, isLocal: Boolean) {
                uploadGCodes(gCodeList)
            }

            override fun onSaveResult(isSuc: Boolean) {
                if (isSuc) {
                    // Reuses onLoadFinish to hide the loading view before finishing.
                    onLoadFinish()
                    rootView.finish()
                } else {
                    rootView.showToast(R.string.text_save_draft_fail)
                }
            }
        })
        presenter.loadDraft()
        draftPresenter = presenter
    }

    override fun pause() {
        draftPresenter?.removeDraft()
    }

    private fun queryFileInfos(uriList: ArrayList<Uri>): ArrayList<GCodeFileInfoBean> {
        val result = ArrayList<GCodeFileInfoBean>()
        // Requires a context at call time; runs on the IO thread inside addUris.
        val resolver = rootView.context!!.contentResolver
        for (uri in uriList) {
            val path = uri.toString()
            val md5 = FileMd5Utils.getMd5(uri.toString())
            val fileInfo = GCodeFileInfoBean(fileMd5 = md5, localPath = path)
            // use closes the cursor even when reading a column throws.
            resolver.query(uri, null, null, null, null, null).use { cursor ->
                if (cursor?.moveToFirst() == true) {
                    val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    var name = if (nameIndex >= 0) cursor.getString(nameIndex) else null
                    if (name == null) {
                        // A missing display name becomes the current time in milliseconds, then
                        // gets a G-code extension added by ensureGcodeExtension when needed.
                        name = System.currentTimeMillis().toString()
                    }
                    fileInfo.name = GcodeFileTypes.ensureGcodeExtension(name)
                    val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                    val sizeString =
                        if (!cursor.isNull(sizeIndex)) cursor.getString(sizeIndex)!! else ""
                    fileInfo.size = sizeString.toLongOrNull() ?: 0L
                }
            }
            // The name is set only when the query returns a row, so only entries with a non-empty
            // name are kept.
            if (fileInfo.name.isNotEmpty()) {
                result.add(fileInfo)
            }
        }
        return result
    }

    /**
     * Removes entries from the given list in place: first unknown formats, then files larger than
     * getMaxFileSize.
     */
    private fun validateAndFilterFiles(fileInfos: ArrayList<GCodeFileInfoBean>): ArrayList<GCodeFileInfoBean> {
        val iterator = fileInfos.iterator()
        while (iterator.hasNext()) {
            val fileInfo = iterator.next()
            val format = GCodeFileDetector.detectGCodeFormat(
                rootView.context!!.applicationContext, Uri.parse(fileInfo.localPath)
            )
            if (format == EglGCodeTypeIndex.UNKNOWN.index) {
                iterator.remove()
            } else if (fileInfo.size > getMaxFileSize()) {
                iterator.remove()
            }
        }
        return fileInfos
    }

    private fun processQueriedFiles(
        uriList: ArrayList<Uri>,
        fileInfos: ArrayList<GCodeFileInfoBean>
    ) {
        // Any URI dropped by query or validation shows the error toast, even when others were
        // added.
        if (fileInfos.size != uriList.size) {
            rootView.showToast(R.string.m_cs_g_code_file_error)
        }
        if (fileInfos.isNotEmpty()) {
            val originalSize = gCodeFiles.size
            var foundDuplicate = false
            for (fileInfo in fileInfos) {
                // Stops at the limit; with a limit of 10, 8 files present and 5 new, two are added
                // and three are skipped.
                if (gCodeFiles.size >= getMaxFileCount()) {
                    break
                }
                // Duplicates are found with contains, so equality follows GCodeFileInfoBean's
                // equals.
                if (!gCodeFiles.contains(fileInfo)) {
                    gCodeFiles.add(fileInfo)
                } else {
                    foundDuplicate = true
                }
            }
            rootView.hideLoading()
            val addedCount = gCodeFiles.size - originalSize
            if (addedCount > 0) {
                rootView.notifyItemRangeInserted(originalSize, addedCount)
                rootView.updateCount(gCodeFiles.size, getMaxFileCount())
            }
            // Uses the count offered, not the count added: 8 present plus 5 offered is 13 > 10, so
            // the limit toast wins over the duplicate toast.
            if (fileInfos.size + originalSize > getMaxFileCount()) {
                // Falls back to a bare "%d" when there is no context, so the toast still shows the
                // number.
                val maxText = rootView.context?.getString(R.string.m_cs_max_upload_tip) ?: "%d"
                val formattedText = String.format(maxText, getMaxFileCount())
                rootView.showToast(formattedText)
            } else if (foundDuplicate) {
                rootView.showToast(com.rentetia.modulecloudslice.R.string.m_cs_same_g_code_file_tip)
            }
        } else {
            rootView.hideLoading()
        }
    }

    private fun onQueryError(error: Throwable) {
        rootView.showToast(rootView.context?.getString(R.string.m_cs_g_code_file_error))
        rootView.hideLoading()
    }

    private fun onQueryComplete(hasError: Boolean) {
        if (hasError) {
            rootView.showToast(rootView.context?.getString(R.string.m_cs_g_code_file_error))
        }
        rootView.hideLoading()
    }

    /**
     * Public entry for picker files; unlike addUris it has no size check and computes the MD5 only
     * after format detection.
     */
    fun addFileInfos(addList: List<GCodeFileInfoBean>) {
        rootView.showLoading()
        val disposable = Observable.just(addList)
            .subscribeOn(Schedulers.io())
            .map { processLocalFiles(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { filteredList -> handleAddedFiles(addList, filteredList) },
                { error -> handleAddFilesError(error) }
            )
        uploader?.addDisposable(disposable)
    }

    private fun processLocalFiles(fileInfos: List<GCodeFileInfoBean>): ArrayList<GCodeFileInfoBean> {
        // Unknown-format entries are removed from a copy, so the caller's list keeps its size.
        val list = ArrayList(fileInfos)
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val fileInfo = iterator.next()
            val format = GCodeFileDetector.detectGCodeFormat(
                rootView.context!!.applicationContext, Uri.parse(fileInfo.localPath)
            )
            if (format == EglGCodeTypeIndex.UNKNOWN.index) {
                iterator.remove()
            } else {
                // MD5 is computed from the local path only for entries that passed detection.
                fileInfo.fileMd5 = FileMd5Utils.getMd5(fileInfo.localPath)
            }
        }
        return list
    }

    private fun handleAddedFiles(
        originalList: List<GCodeFileInfoBean>,
        filteredList: ArrayList<GCodeFileInfoBean>
    ) {
        // A smaller filtered list means some files had an unknown format, which shows the error
        // toast.
        if (filteredList.size != originalList.size) {
            rootView.showToast(R.string.m_cs_g_code_file_error)
        }
        if (filteredList.isNotEmpty()) {
            val originalSize = gCodeFiles.size
            var foundDuplicate = false
            for (fileInfo in filteredList) {
                if (gCodeFiles.size >= getMaxFileCount()) {
                    break
                }
                if (!gCodeFiles.contains(fileInfo)) {
                    gCodeFiles.add(fileInfo)
                } else {
                    foundDuplicate = true
                }
            }
            rootView.hideLoading()
            val addedCount = gCodeFiles.size - originalSize
            if (addedCount > 0) {
                rootView.notifyItemRangeInserted(originalSize, addedCount)
                rootView.updateCount(gCodeFiles.size, getMaxFileCount())
            }
            // Same rule as processQueriedFiles: the limit toast is based on filtered plus existing
            // count and suppresses the duplicate toast.
            if (filteredList.size + originalSize > getMaxFileCount()) {
                val maxText = rootView.context?.getString(R.string.m_cs_max_upload_tip) ?: "%d"
                val formattedText = String.format(maxText, getMaxFileCount())
                rootView.showToast(formattedText)
            } else if (foundDuplicate) {
                rootView.showToast(com.rentetia.modulecloudslice.R.string.m_cs_same_g_code_file_tip)
            }
        } else {
            rootView.hideLoading()
        }
    }

    /**
     * Only hides loading; the list and the error are left as they are.
     */
    private fun handleAddFilesError(error: Throwable) {
        rootView.hideLoading()
    }

    /**
     * Called from the draft callback; the result replaces the whole list rather than merging.
     */
    fun uploadGCodes(gCodeList: ArrayList<GCodeDBEntity>) {
        val disposable = Observable.just(gCodeList)
            .map { validateAndFilterLocalFiles(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { fileInfos -> replaceAllFiles(fileInfos) },
                { error -> logUploadError(error) }
            )
        uploader?.addDisposable(disposable)
    }

    /**
     * Keeps only draft entities whose local file still has a known format and records whether any
     * remained in hasLocalFiles.
     */
    private fun validateAndFilterLocalFiles(gCodeList: ArrayList<GCodeDBEntity>): ArrayList<GCodeFileInfoBean> {
        val result = ArrayList<GCodeFileInfoBean>()
        for (entity in gCodeList) {
            val format = GCodeFileDetector.detectGCodeFormat(
                rootView.context!!.applicationContext, Uri.parse(entity.localPath)
            )
            if (format != EglGCodeTypeIndex.UNKNOWN.index) {
                result.add(entity.createFileInfoBean())
            }
        }
        hasLocalFiles = result.isNotEmpty()
        return result
    }

    private fun replaceAllFiles(fileInfos: ArrayList<GCodeFileInfoBean>) {
        // Clears before adding so the draft fully replaces earlier entries, then refreshList
        // redraws everything.
        gCodeFiles.clear()
        gCodeFiles.addAll(fileInfos)
        rootView.refreshList()
    }

    private fun logUploadError(error: Throwable) {
        // Errors are ignored; the current list stays unchanged.
    }

    override fun submit() {
        // Taps within 1500 ms of the last accepted one are dropped: accepted at 1000, a tap at
        // 2400 is ignored, one at 2600 goes through.
        if (System.currentTimeMillis() - lastSubmitTime <= 1500) return
        LogUtils.d("AddGCodePresenter   开始提交   时间 = ${System.currentTimeMillis()}")
        // Stamped before the empty check, so an empty-list attempt also starts a new 1500 ms
        // window.
        lastSubmitTime = System.currentTimeMillis()

        if (gCodeFiles.isEmpty()) {
            val message = rootView.context?.getString(com.rentetia.modulecloudslice.R.string.m_cs_tips_no_g_code_files)
            rootView.showToast(message)
            return
        }

        // 计算文件总大小
        var totalSize = 0L
        for (file in gCodeFiles) {
            // Sizes are summed in bytes; files whose size was unknown add 0.
            totalSize += file.size
        }
        // 检查存储空间
        if (!LoginConstant.isModelStorageAviliable(totalSize)) {
            rootView.showStorageNotEnough()
            return
        }
        rootView.showLoading()
        val entityList = ArrayList<GCodeDBEntity>()
        for (fileInfo in gCodeFiles) {
            val entity = GCodeDBEntity().apply {
                // A null modelId is stored as an empty string, and a missing login token gives an
                // empty userId.
                this.modelId = this@AddGCodePresenter.modelId ?: ""
                this.userId = com.rentetia.libuser.common.LoginConstant.getLoginTokenInfo()?.userId.orEmpty()
                this.update(fileInfo)
            }
            entityList.add(entity)
        }
        // The repository saves the entities; success with a non-empty result navigates, anything
        // else ends in onError.
        uploader?.saveGCodeList(entityList, object : ResultCallback2<ArrayList<GCodeDBEntity>> {
            override fun onSuccess(result: ArrayList<GCodeDBEntity>?) {
                if (result != null && result.isNotEmpty()) {
                    rootView.hideLoading()
                    // 拼接id
                    val idBuilder = StringBuilder("")
                    // Ids are joined with commas and no trailing comma: ids 3, 7 and 9 give
                    // "3,7,9".
                    for ((index, entity) in result.withIndex()) {
                        if (index != 0) {
                            idBuilder.append(",")
                        }
                        idBuilder.append(entity.id)
                    }
                    rootView.navigateToResult(idBuilder.toString(), getFromType())
                    // The draft is removed only when the list came from a draft that still had
                    // readable files.
                    if (hasLocalFiles) {
                        draftPresenter?.removeDraft()
                    }
                } else {
                    // A null or empty result is treated as a failure with code 0.
                    onError(0, "", null)
                }
            }

            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                rootView.hideLoading()
                rootView.showToast(com.rentetia.modulecloudslice.R.string.m_cs_g_code_upload_fail_try_again)
            }
        })
    }

    fun getFromType(): Int = fromType
}
