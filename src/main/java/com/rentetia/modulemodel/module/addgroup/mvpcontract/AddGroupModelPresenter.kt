/*
 * Collects the parts of a new model group (model files, cover pictures, category, color, name,
 * description, share flag and source or license) and saves them as a GroupModelDBEntity through
 * ModelRepository. start() makes sure categories are loaded, from the cache or the server, before
 * startUploadFlow builds the form and a ModelGroupUploader whose callback can restore an earlier
 * entity into this state. Files from the picker or from URIs are checked on an IO thread with
 * RxJava and merged into modelFiles on the main thread, with at most ten entries and no
 * duplicates. A content URI added by addModelFile is copied to local storage in a coroutine. The
 * copying and submitPending flags delay saveNewGroup until that copy ends.
 */
package com.rentetia.modulemodel.module.addgroup.mvpcontract

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.rentetia.filepicker.model.FileItem
import com.rentetia.libdb.bean.GroupModelDBEntity
import com.rentetia.libdb.bean.ModelFileInfoBean
import com.rentetia.libpicture.model.bean.PictureInfoBean
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.model.bean.ModelCategoryAndFilterListBean
import java.io.FileInputStream
import unnamed.AccountManager
import unnamed.AccountSession
import unnamed.AddGroupModelContract
import unnamed.AppStorage
import unnamed.CategoryLoader
import unnamed.FileUtils
import unnamed.LicenseParser
import unnamed.LocalFileValidator
import unnamed.Logger
import unnamed.ModelGroupUploader
import unnamed.ModelRepository
import unnamed.ModelSource
import unnamed.PathUtils
import unnamed.ResultCallback2 as ResultCallback
import unnamed.UriUtils
import kotlinx.coroutines.withContext
import kotlinx.coroutines.launch
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import androidx.lifecycle.LifecycleOwner

//新增模型组 ，presenter
class AddGroupModelPresenter(
    val rootView: AddGroupModelContract.View,
    val groupId: Long,
    private var typeFrom: Int,
    private val sourceView: ModelSource,
    var toolId: String
) : AddGroupModelContract.Presenter {

    /**
     * Set in init only when the view returns a context with an application context. If it stays
     * null, every call made through it (createGroup, addDisposable, dispose) is skipped.
     */
    private var modelRepository: ModelRepository? = null

    /**
     * 组名字
     * */
    private var groupName = ""

    /**
     * 组描述
     * */
    private var groupDesc = ""

    /**
     * 是否分享
     * */
    private var share = true

    //模型文件集合
    private val modelFiles = ArrayList<ModelFileInfoBean>()

    /**
     * Working entity that selectCategory, selectColor and saveGroup fill in before it goes to the
     * uploader through updateEntity. saveNewGroup does not use it and builds a fresh entity
     * instead.
     */
    private var groupEntity: GroupModelDBEntity = GroupModelDBEntity()

    //模型最大数量
    private val maxModelFiles = 10

    //模型图片路径集合
    private val pictures = ArrayList<PictureInfoBean>()

    //模型最大图片数量
    private val maxPictures = 9

    //模型剩余图片可选数量
    private var remainingPictures = maxPictures

    private val maxNameLength = 30

    private val maxTagCount = 10

    private val maxDescLength = 2000

    //模型分类
    private val categories = ArrayList<CategoryInfoBean>()

    /**
     * Index into categories, or -1 when none is chosen. submit rejects -1, and hasChanged counts
     * it as no change.
     */
    private var categoryIndex = -1

    //可选颜色
    private val colors = ArrayList<String>()

    /**
     * Index into colors, or -1 when none is chosen. Saved entities store it plus one, so 0 means
     * no color: index 2 ("#009900") is saved as 3, and restoreFromEntity reads it back as 3 - 1 =
     * 2.
     */
    private var colorIndex = -1

    //上次提交时间戳，作为防抖依据
    private var lastSubmitTime = 0L

    /**
     * copying stays true while the coroutine started by cacheUriToLocal runs. submitPending
     * records a submit made during that time, so replaceFileUri can call saveNewGroup once the
     * copy ends.
     */
    private var copying = false
    private var submitPending = false
    /**
     * Held so that a newer copy or onDestroy can cancel the running copy.
     */
    private var copyJob: Job? = null

    init {
        val context = rootView.getViewContext()
        if (context != null) {
            context.applicationContext?.let {
                modelRepository = ModelRepository(it, CompositeDisposable())
            }
        }
    }

    override fun getModelList(): List<ModelFileInfoBean> {
        return modelFiles
    }

    override fun getPictureList(): List<PictureInfoBean> {
        return pictures
    }

    override fun getColorList(): List<String> {
        return colors
    }

    /**
     * Refuses, and shows the limit message, once the list already holds maxModelFiles (10)
     * entries.
     */
    override fun canAddModel(): Boolean {
        if (modelFiles.size >= maxModelFiles) {
            rootView.showMessage(R.string.m_model_group_model_limit)
            return false
        }
        return true
    }

    /**
     * The form needs categories first. With a non-empty cache the flow starts at once; otherwise
     * loadCategoriesFromServer starts it after a load that fills the cache.
     */
    override fun start() {
        if (hasCategoryCache()) {
            startUploadFlow()
        } else {
            loadCategoriesFromServer()
        }
    }

    /**
     * Colors and categories are loaded before the uploader is created. restoreFromEntity, reached
     * through the uploader callback, calls selectColor and looks up the saved categoryId in
     * categories, so both lists must already be filled.
     */
    private fun startUploadFlow() {
        rootView.showUploadProgress()
        refreshPictureCount()
        loadColors()
        loadCategories()
        rootView.setShare(true)
        this.uploader = ModelGroupUploader(groupId, rootView, modelRepository, object : ModelGroupUploader.Callback {
            override fun onModelData(modelData: GroupModelDBEntity, isSaved: Boolean) {
                // isSaved marks an entity restored from an earlier save. Only then is uploading
                // set, which lets pauseUpload and a successful createGroup pause the uploader.
                if (isSaved) {
                    uploading = true
                }
                restoreFromEntity(modelData, isSaved)
            }
        })
        // With typeFrom 2 the uploader is created but not started here, and the source selector is
        // left unchanged.
        if (typeFrom != 2) {
            sourceView.setSource(null, 0)
            uploader?.start()
        }
        rootView.hideUploadProgress()
    }

    /**
     * Copies the cached categories. The stored categoryIndex is shown only if it is still in
     * range; otherwise the view gets null.
     */
    private fun loadCategories() {
        categories.clear()
        categories.addAll(CategoryLoader.Cache.cached())
        val category = if (categoryIndex in 0 until categories.size)
            categories[categoryIndex] else null
        rootView.showCategory(category)
    }

    /**
     * Cancelling copyJob stops a running copy, so its replaceFileUri may never run. Disposing the
     * repository ends the Rx subscriptions added by addFilesFromUris and addModelFilesFiltered.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        copying = false
        copyJob?.cancel()
        modelRepository?.dispose()
    }

    override fun getCategoryList(): ArrayList<CategoryInfoBean> {
        return categories
    }

    override fun getMaxModelCount(): Int {
        return maxModelFiles
    }

    override fun getMaxPictureCount(): Int {
        return maxPictures
    }

    override fun getSelectedCategoryIndex(): Int {
        return categoryIndex
    }

    /**
     * True as soon as any choice differs from the empty starting state. The source selector counts
     * only outside typeFrom 2, where startUploadFlow resets it to type 0. Name and description are
     * not checked.
     */
    override fun hasChanged(): Boolean {
        return categoryIndex != -1 || modelFiles.isNotEmpty() || colorIndex != -1 || pictures.isNotEmpty() ||
                (typeFrom != 2 && sourceView.sourceType() != 0)
    }

    /**
     * Out-of-range positions leave the previous choice in place. This includes the -1 that
     * restoreFromEntity passes when no category matches. Choosing the same position again still
     * writes the categoryId and refreshes the view.
     */
    override fun selectCategory(position: Int) {
        if (position < 0 || position >= categories.size) return
        if (position != categoryIndex) {
            categoryIndex = position
        }
        groupEntity.categoryId = categories[categoryIndex].categoryId
        rootView.showCategory(categories[categoryIndex])
    }

    override fun getRemainingPictureCount(): Int {
        return remainingPictures
    }

    /**
     * The order of these five colors fixes the meaning of colorIndex and of the stored color value
     * (index + 1).
     */
    private fun loadColors() {
        colors.add("#0066CC")
        colors.add("#45BAAB")
        colors.add("#009900")
        colors.add("#FF9933")
        colors.add("#CC6699")
        rootView.selectColorIndex(colorIndex)
    }

    /**
     * The position is not range-checked. restoreFromEntity passes color - 1, so an entity saved
     * with color 0 comes back as -1. groupEntity gets the raw index here, and saveGroup later
     * replaces it with index + 1.
     */
    override fun selectColor(position: Int) {
        val old = colorIndex
        colorIndex = position
        groupEntity.color = colorIndex
        rootView.updateColorSelection(old, colorIndex)
    }

    /**
     * The shown count is derived, not stored: after three pictures remainingPictures is 6, so 9 -
     * 6 = 3 is displayed.
     */
    private fun refreshPictureCount() {
        rootView.refreshPictures()
        rootView.showPictureCount(maxPictures - remainingPictures)
    }

    /**
     * Positions out of range are ignored. Removing a picture frees one slot in remainingPictures.
     */
    override fun removePicture(position: Int) {
        if (position in 0 until pictures.size) {
            pictures.removeAt(position)
            ++remainingPictures
            rootView.refreshPictures()
            rootView.showPictureCount(maxPictures - remainingPictures)
        }
    }

    /**
     * Replaces the whole list. The counter comes from the argument: with 4 incoming pictures
     * remainingPictures becomes 9 - 4 = 5, and the view shows 4.
     */
    override fun setPictures(pictures: ArrayList<PictureInfoBean>) {
        this.pictures.clear()
        remainingPictures = maxPictures - pictures.size
        this.pictures.addAll(pictures)
        rootView.refreshPictures()
        rootView.showPictureCount(maxPictures - remainingPictures)
    }

    /**
     * Wraps the single picture in a list so that appendPictures does the counting and the view
     * refresh.
     */
    override fun addPicture(uri: Uri, path: String) {
        val paths = ArrayList<PictureInfoBean>()
        paths.add(PictureInfoBean(uri, path))
        appendPictures(paths)
    }

    /**
     * An empty list returns before any refresh. Otherwise the counter drops by the number of
     * pictures added.
     */
    override fun appendPictures(pictures: ArrayList<PictureInfoBean>) {
        if (pictures.isEmpty()) return
        remainingPictures -= pictures.size
        this.pictures.addAll(pictures)
        rootView.refreshPictures()
        rootView.showPictureCount(maxPictures - remainingPictures)
    }

    /**
     * Builds beans from the picker items, taking each suffix from the file path. It stops only
     * when no items were given; the file checks happen later in addModelFilesFiltered.
     */
    override fun addFiles(files: ArrayList<FileItem>) {
        val filters = ArrayList<ModelFileInfoBean>()
        files.forEach {
            filters.add(
                ModelFileInfoBean(
                    it.filename, it.size, it.filePath, PathUtils.suffixOf(it.filePath)
                )
            )
        }
        if (filters.isEmpty()) {
            return
        }
        addModelFilesFiltered(filters)
    }

    /**
     * On an IO thread, each URI is queried for its display name and size, and then URIs that
     * UriUtils.isAccessible rejects are removed. On the main thread the survivors are merged into
     * modelFiles. If the subscriber never receives a list, isNoSupportFile stays true, and the
     * completion action shows the invalid-file hint.
     */
    override fun addFilesFromUris(uriList: ArrayList<Uri>) {
        rootView.showLoading()
        var isNoSupportFile = true
        val disposable = Observable.just(uriList)
            .map(Function<ArrayList<Uri>, ArrayList<ModelFileInfoBean>> { uris ->
                val files = ArrayList<ModelFileInfoBean>()
                // This runs on the IO thread. A null view context makes the !! throw, which
                // reaches the error consumer and only hides the loading state.
                val cursor = rootView.getViewContext()!!.contentResolver
                uris.forEach { uri ->
                    val bean = ModelFileInfoBean("", 0L, uri.toString(), PathUtils.suffixOf(uri.toString()))
                    cursor.query(uri, null, null, null, null, null)?.use {
                        if (it.moveToFirst()) {
                            // A missing display name becomes the current time in milliseconds. A
                            // trailing ".stl" is removed without regard to case, so "part.STL"
                            // becomes "part".
                            var name = it.getString(it.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                                ?: System.currentTimeMillis().toString()
                            if (name.endsWith(".stl", true)) {
                                name = name.substring(0, name.length - 4)
                            }
                            bean.name = name

                            val sizeIndex = it.getColumnIndex(OpenableColumns.SIZE)
                            // The size is read as text. A null or non-numeric value becomes 0.
                            val size = if (!it.isNull(sizeIndex)) it.getString(sizeIndex) else "0"
                            bean.size = if (size.toLongOrNull() != null) size.toLong() else 0
                        }
                        it.close()
                    }
                    // A URI whose query returned no row keeps an empty name and is dropped here.
                    // The list can therefore end up shorter than uriList.
                    if (bean.name.isNotEmpty()) {
                        files.add(bean)
                    }
                }
                files
            })
            .a(NonEmptyFilesPredicate)
            .map(Function<ArrayList<ModelFileInfoBean>, ArrayList<ModelFileInfoBean>> { files ->
                // 去掉无法打开的文件
                val iterator = files.iterator()
                while (iterator.hasNext()) {
                    val infoBean = iterator.next()
                    val context = rootView.getViewContext()!!.applicationContext
                    val uri = Uri.parse(infoBean.localPath)
                    if (!UriUtils.isAccessible(context, uri)) {
                        iterator.remove()
                    }
                }
                files
            })
            .a(NonEmptyFilesFilter)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<ArrayList<ModelFileInfoBean>> {
                isNoSupportFile = false
                // If any URI was lost in either step the sizes differ, and the hint is shown even
                // though the rest are added.
                if(it.size != uriList.size){
                    rootView.showMessage(R.string.m_model_hint_valite_model_file)
                }
                if (it.isNotEmpty()) {
                    var isdelete = false
                    val oldSize = modelFiles.size
                    // Merge rule: stop at maxModelFiles and skip any bean already in the list
                    // (contains, so equality of ModelFileInfoBean). For example, with 8 files
                    // present and 4 new ones, 2 are added and inserted(8, 2) is sent. Because 4 +
                    // 8 > 10, the limit message is shown and the duplicate message is skipped.
                    for (file in it) {
                        if (modelFiles.size >= maxModelFiles) {
                            break
                        }
                        if (!modelFiles.contains(file)) {
                            modelFiles.add(file)
                            continue
                        }
                        isdelete = true
                    }
                    rootView.hideLoading()
                    val newSize = modelFiles.size - oldSize
                    if (newSize > 0) {
                        rootView.notifyModelFilesInserted(oldSize, newSize)
                        rootView.updateModelCount(modelFiles.size)
                    }
                    if(it.size+oldSize > maxModelFiles){
                        rootView.showMessage(R.string.m_model_group_model_limit)
                        return@Consumer
                    }
                    if(isdelete){
                        rootView.showMessage(R.string.m_model_text_duplicate_select_file)
                    }
                    return@Consumer
                }
                rootView.hideLoading()
            }, Consumer<Throwable> {
                rootView.hideLoading()
            }, Action {
                if(isNoSupportFile) rootView.showMessage(R.string.m_model_hint_valite_model_file)
                rootView.hideLoading()
            })
        // Registered with the repository so that onDestroy can dispose it.
        modelRepository?.addDisposable(disposable)
    }

    /**
     * Positions out of range are ignored. The view is told which row went and how many remain.
     */
    override fun removeModelFile(position: Int) {
        if (position in 0 until modelFiles.size) {
            modelFiles.removeAt(position)
            rootView.notifyModelFileRemoved(position)
            rootView.updateModelCount(modelFiles.size)
        }
    }

    /**
     * Consulted by submit only when the group is not shared.
     */
    private fun isStorageEnough(size: Long): Boolean {
        return AccountSession.hasEnoughStorage(size)
    }

    /**
     * Changes only the bean's name, and only for a position in range.
     */
    override fun renameModelFile(position: Int, text: String) {
        if (position in 0 until modelFiles.size) {
            modelFiles[position].name = text
            rootView.notifyModelFileRenamed(position)
        }
    }

    /**
     * Fills groupEntity for the uploader. The id is set to -1, and the color is index + 1 (0 when
     * none). Cover keys come only from pictures with a localUri, so path-only pictures are left
     * out, and the first key also becomes the thumbnail.
     */
    override fun saveGroup(name: String?, desc: String?, share: Boolean) {
        groupEntity.id = -1
        groupEntity.name = name ?: ""
        groupEntity.desc = desc ?: ""
        groupEntity.share = share
        groupEntity.modelCount = modelFiles.size
        groupEntity.modelFiles = modelFiles
        groupEntity.typeFrom = typeFrom
        groupEntity.color = if (colorIndex in 0 until colors.size) colorIndex + 1 else 0
        groupEntity.sourceType = sourceView.sourceType()
        groupEntity.license = sourceView.license()?.v?:""
        val keys = ArrayList<String>()
        pictures.forEach {
            if (it.localUri != null) {
                keys.add(it.localUri.toString())
            }
        }
        groupEntity.coversFileKey = keys
        groupEntity.thumbnail = if (keys.isNotEmpty()) keys[0] else ""
        uploader?.updateEntity(groupEntity)
    }

    /**
     * Acts only after a saved entity was restored, since only that sets uploading.
     */
    override fun pauseUpload() {
        if (uploading) {
            uploader?.pause()
        }
    }

    /**
     * Calls within 1500 ms of the last accepted call are dropped. lastSubmitTime is set before the
     * checks below, so a rejected attempt also starts a new 1500 ms window. The one exception is
     * opening the source picker, which resets it to 0 so the user can submit again right away.
     */
    override fun submit(name: String?, desc: String?, share: Boolean) {
        if (System.currentTimeMillis() - lastSubmitTime <= 1500) {
            return
        }
        val time = "AddGroupModelActivity   \u5f00\u59cb\u63d0\u4ea4   \u65f6\u95f4 = " +  System.currentTimeMillis()
        // Logs the start of a submit together with the current time.
        Logger.log(time)
        lastSubmitTime = System.currentTimeMillis()
        // 模型文件是空的情况下
        if (modelFiles.isEmpty()) {
            rootView.showMessage(R.string.m_model_tips_no_model_files)
            return
        }
        // 文件数量大于限制
        if (modelFiles.size > maxModelFiles) {
            rootView.showMessage(R.string.m_model_group_model_limit)
            return
        }
        // 组名称为空
        if (name.isNullOrEmpty()) {
            rootView.showMessage(R.string.m_model_text_tips_name_not_empty)
            return
        }
        // 没有选择 category
        if (categoryIndex < 0) {
            rootView.showMessage(R.string.m_model_text_title_pick_category_info)
            return
        }

        // 是否本地存储空间不足
        var fsize = 0L
        // Total size of the model files, checked against storage only when the group is not
        // shared.
        modelFiles.forEach { file ->
            fsize += file.size
        }
        if (!share && !isStorageEnough(fsize)) {
            rootView.showMessage(R.string.m_model_text_upload_storage_low_tip)
            return
        }

        // Kept in fields so that a later requestSubmit, for example after the source picker, still
        // builds the entity from them.
        groupName = name
        groupDesc = desc?:""
        this.share = share
        // Source rules outside typeFrom 2: type 0 shows a message, any type other than 2 opens the
        // picker instead of submitting, and type 2 needs a chosen license.
        if (typeFrom != 2) {
            if (sourceView.sourceType() == 0) {
                rootView.showMessage(R.string.m_model_source_no_select)
                return
            }
            if (sourceView.sourceType() != 2) {
                lastSubmitTime = 0
                rootView.openSourcePicker()
                return
            }
            if (sourceView.sourceType() == 2 && sourceView.license() == null) {
                rootView.showMessage(R.string.m_model_source_license_no_select)
                return
            }
        }
        requestSubmit()
    }

    /**
     * Shows loading and marks the submit as pending. While a copy is running, this returns early,
     * and replaceFileUri calls saveNewGroup after the copy so the saved path can already be the
     * local file.
     */
    override fun requestSubmit() {
        rootView.showLoading()
        submitPending = true
        if (copying) return
        saveNewGroup()
    }

    /**
     * Clearing submitPending first stops replaceFileUri from saving a second time. The entity is
     * built from the presenter fields, not from groupEntity. The color is stored as index + 1 and
     * the category as 0 when none is chosen. The !! on the view context throws if the view has no
     * context.
     */
    private fun saveNewGroup() {
        submitPending = false
        AccountManager.getInstance().clear(rootView.getViewContext()!!)
        val dbEntity = GroupModelDBEntity()
        dbEntity.type = typeFrom
        dbEntity.userId = AccountSession.loginToken()?.userId ?: ""
        dbEntity.name = groupName
        dbEntity.desc = groupDesc
        dbEntity.color = if (colorIndex in 0 until colors.size) colorIndex + 1 else 0
        dbEntity.categoryId = if (categoryIndex in 0 until categories.size)
            categories[categoryIndex].categoryId else 0
        dbEntity.modelCount = modelFiles.size
        dbEntity.modelFiles = modelFiles
        dbEntity.license = sourceView.license()?.v?:""
        dbEntity.sourceType = sourceView.sourceType()
        dbEntity.widgetId = toolId
        val keys = ArrayList<String>()
        pictures.forEach {
            if (it.localUri != null) {
                keys.add(it.localUri.toString())
            }
        }
        dbEntity.coversFileKey = keys
        dbEntity.thumbnail = if (keys.isNotEmpty()) keys[0] else ""
        dbEntity.share = share
        modelRepository?.createGroup(dbEntity, object : ResultCallback<GroupModelDBEntity> {
            // On success the view gets the presenter's groupId along with the new id and category.
            // Loading is not hidden on this path, and a null entity makes the !! throw.
            override fun onSuccess(entity: GroupModelDBEntity?) {
                rootView.onGroupCreated(groupId, entity!!.id, entity.categoryId)
                if (uploading) uploader?.pause()
            }

            override fun onError(code: Int, msg: String?, e: Throwable?) {
                rootView.hideLoading()
                rootView.showMessage(R.string.m_model_tips_create_group_model_fail)
            }
        })
    }

    /**
     * Created in startUploadFlow. Until then it is null, so saveGroup and pauseUpload do nothing.
     */
    private var uploader: ModelGroupUploader? = null
    private var uploading = false

    /**
     * With retryUp, covers and model files are taken directly from the entity. Otherwise they are
     * rebuilt from fileTaskList: fileType 2 entries become pictures (content paths parsed as a
     * Uri, others kept as a plain path), and the rest become model files with fileMd5 as the
     * fourth argument. Items are added to the existing lists. The category is matched by id, and a
     * miss leaves -1, which selectCategory ignores.
     */
    private fun restoreFromEntity(dbEntity: GroupModelDBEntity, retryUp: Boolean) {
        typeFrom = dbEntity.typeFrom
        rootView.showTypeFrom(typeFrom)
        toolId = dbEntity.widgetId
        val paths = ArrayList<PictureInfoBean>()
        // Title
        rootView.showNameAndDesc(dbEntity.name, dbEntity.desc)
        // 颜色选择
        selectColor(dbEntity.color - 1)
        // type
        if (retryUp) {
            dbEntity.coversFileKey.forEach {
                paths.add(PictureInfoBean(Uri.parse(it), null))
            }
            modelFiles.addAll(dbEntity.modelFiles)
        } else {
            dbEntity.fileTaskList.forEach {
                if (it.fileType != 2) {
                    modelFiles.add(ModelFileInfoBean(it.name, it.fileSize, it.localPath, it.fileMd5))
                } else {
                    if (it.localPath.startsWith("content")) {
                        paths.add(PictureInfoBean(Uri.parse(it.localPath), null))
                    } else {
                        paths.add(PictureInfoBean(null, it.localPath))
                    }
                }
            }
        }
        rootView.notifyModelFilesInserted(0, modelFiles.size)
        rootView.updateModelCount(modelFiles.size)
        // Picture
        appendPictures(paths)
        // Category
        var index = -1
        for ((i, category) in categories.withIndex()) {
            if (category.categoryId == dbEntity.categoryId) {
                index = i
                break
            }
        }
        selectCategory(index)

        rootView.setShare(dbEntity.share)
        // The saved license text is parsed back and restored only outside typeFrom 2.
        if (typeFrom != 2) {
            sourceView.setSource(LicenseParser.parse(dbEntity.license), dbEntity.sourceType)
        }
    }

    /**
     * Each file's localPath is checked by FileMapper on an IO thread. The survivors are then
     * merged with the same limit and duplicate rules as addFilesFromUris. There is no completion
     * handler, so an empty result only hides the loading state.
     */
    private fun addModelFilesFiltered(files: List<ModelFileInfoBean>) {
        rootView.showLoading()
        val disposable = Observable.just(files)
            .subscribeOn(Schedulers.io())
            .map(FileMapper)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<ArrayList<ModelFileInfoBean>> {
                if(it.size != files.size){
                    rootView.showMessage(R.string.m_file_text_tips_pick_file_remove)
                }
                if (it.isNotEmpty()) {
                    val oldSize = modelFiles.size
                    var isdelete = false
                    for (file in it) {
                        if (modelFiles.size >= maxModelFiles) {
                            break
                        }
                        if (!modelFiles.contains(file)) {
                            modelFiles.add(file)
                            continue
                        }
                        isdelete = true
                    }
                    rootView.hideLoading()
                    val newSize = modelFiles.size - oldSize
                    if (newSize > 0) {
                        rootView.notifyModelFilesInserted(oldSize, newSize)
                        rootView.updateModelCount(modelFiles.size)
                    }
                    if(it.size+oldSize > maxModelFiles){
                        rootView.showMessage(R.string.m_model_group_model_limit)
                        return@Consumer
                    }
                    if(isdelete){
                        rootView.showMessage(R.string.m_model_text_duplicate_select_file)
                    }
                    return@Consumer
                }
                rootView.hideLoading()
            }, Consumer<Throwable> {
                rootView.hideLoading()
            })
        modelRepository?.addDisposable(disposable)
    }

    /**
     * Adds the file unless an equal one is already present, with no limit check. The copy of its
     * localPath to the local cache starts in every case, including duplicates.
     */
    override fun addModelFile(file: ModelFileInfoBean) {
        val oldSize = modelFiles.size
        if (!modelFiles.contains(file)) {
            modelFiles.add(file)
        }
        val newSize = modelFiles.size - oldSize
        if (newSize > 0) {
            rootView.notifyModelFilesInserted(oldSize, newSize)
            rootView.updateModelCount(modelFiles.size)
        }
        cacheUriToLocal(
            rootView.getViewContext()!!,
            Uri.parse(file.localPath)
        )
    }

    /**
     * Lets only non-empty lists through.
     */
    private object NonEmptyFilesPredicate : Predicate<ArrayList<ModelFileInfoBean>> {
        override fun test(t: ArrayList<ModelFileInfoBean>): Boolean {
            return t.isNotEmpty()
        }
    }

    /**
     * Same test as NonEmptyFilesPredicate: true only for a non-empty list.
     */
    private object NonEmptyFilesFilter : Predicate<ArrayList<ModelFileInfoBean>> {
        override fun test(files: ArrayList<ModelFileInfoBean>): Boolean {
            if (files.isEmpty()) {
                return false
            }
            return true
        }
    }

    /**
     * Removes invalid entries in place from the list it receives. That list must be an ArrayList,
     * or the cast throws.
     */
    private object FileMapper : Function<List<ModelFileInfoBean>, ArrayList<ModelFileInfoBean>> {
        override fun apply(t: List<ModelFileInfoBean>): ArrayList<ModelFileInfoBean> {
            val files = t as ArrayList<ModelFileInfoBean>
            val iterator = files.iterator()
            while (iterator.hasNext()) {
                val infoBean = iterator.next()
                val isValid = LocalFileValidator.isValid(infoBean.localPath)
                if (!isValid) {
                    iterator.remove()
                }
            }
            return files
        }

    }

    private fun hasCategoryCache(): Boolean {
        return CategoryLoader.Cache.cached().isNotEmpty()
    }

    /**
     * On success the flow starts only if the cache is now non-empty. An empty result goes to
     * onError with code 0 and an empty message.
     */
    private fun loadCategoriesFromServer() {
        rootView.showLoading()
        CategoryLoader().load(object : ResultCallback<ModelCategoryAndFilterListBean> {
            override fun onSuccess(result: ModelCategoryAndFilterListBean?) {
                if (hasCategoryCache()) {
                    rootView.hideLoading()
                    startUploadFlow()
                } else {
                    onError(0, "", null)
                }
            }

            override fun onError(code: Int, msg: String?, e: Throwable?) {
                rootView.hideLoading()
                rootView.showError(code, msg ?: "")
            }
        })
    }

    // 将 content uri 指向的文件复制到本地缓存，完成后替换模型文件的路径
    private fun cacheUriToLocal(context: Context, uri: Uri) {
        // Below API 26 nothing is copied and copying stays false, so requestSubmit saves at once
        // with the content URI.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        // Starting a new copy cancels the previous one. The cancelled job may never reach
        // replaceFileUri, so that earlier file can keep its content URI.
        copyJob?.cancel()
        copying = true
        copyJob = GlobalScope.launch(Dispatchers.IO) {
            var dst: Uri? = null
            var fd: ParcelFileDescriptor? = null
            try {
                fd = context.contentResolver.openFileDescriptor(uri, "r")
                fd?.let {
                    // The cache file is named "local" plus the URI's key. An existing file whose
                    // length equals statSize is reused without copying. Any other length,
                    // including -1 when the provider does not report a size, deletes it and copies
                    // again.
                    val key = PathUtils.keyOf(uri.toString())
                    val file = (AppStorage.Dir.file("local$key"))
                    if (file.exists()) {
                        if (file.length() == it.statSize) {
                            dst = Uri.fromFile(file)
                            return@let
                        } else {
                            file.delete()
                        }
                    }
                    if (FileUtils.createOrExistsDir(file.parentFile)) {
                        val stream = FileInputStream(it.fileDescriptor)
                        // If opening, creating or writing fails, dst stays null. replaceFileUri
                        // then keeps the content path but still clears copying and runs a pending
                        // submit.
                        if (FileUtils.writeFileFromStream(file, stream)) dst = Uri.fromFile(file)
                    }
                }
            } catch (ithr: Throwable) {
                ithr.printStackTrace()
            } finally {
                fd?.close()
            }
            // Switches to the main thread, because modelFiles and the view are used there.
            withContext(Dispatchers.Main) { replaceFileUri(uri, dst) }
        }
    }

    /**
     * Each bean whose localPath equals the source URI string is pointed at the local file. After
     * that, a submit made during the copy is carried out.
     */
    private fun replaceFileUri(src: Uri, dst: Uri?) {
        copying = false
        if (dst != null) {
            modelFiles.forEach {
                if (it.localPath == src.toString()) it.setLocalPath(dst.toString())
            }
        }
        if (submitPending) saveNewGroup()
    }
}
