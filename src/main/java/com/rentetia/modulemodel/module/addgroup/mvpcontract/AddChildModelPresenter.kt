/*
 * Holds and edits the list of model files that will be added to the group `groupId`, and uploads
 * them. Files arrive either as picker items (through `addFileItems` and `addModelFiles`) or as
 * content URIs (through `addUriFiles`). Both paths check the files on the IO scheduler, then merge
 * them into `modelFiles` on the main thread, keeping at most `maxFileCount` entries and skipping
 * duplicates. `renameFile` and `removeFile` edit that same list and report changes to the view by
 * index. `submit` checks account storage and sends the list through `ModelUploader`, which also
 * keeps every Rx subscription this presenter starts.
 */
package com.rentetia.modulemodel.module.addgroup.mvpcontract

import android.net.Uri
import android.provider.OpenableColumns
import com.rentetia.filepicker.model.FileItem
import com.rentetia.libdb.bean.ModelFileInfoBean
import com.rentetia.modulemodel.R
import unnamed.AccountManager
import unnamed.AddChildModelContract
import io.reactivex.disposables.CompositeDisposable
import unnamed.LocalFileChecker
import unnamed.ModelUploader
import unnamed.ResultCallback2 as ResultCallback
import unnamed.UriFileChecker
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class AddChildModelPresenter(
    val rootView: AddChildModelContract.View,
    val groupId: String
) : AddChildModelContract.Presenter {

    /**
     * Backing list that the view reads through `getFileList`, so the view's item indices match
     * positions here.
     */
    private val modelFiles = ArrayList<ModelFileInfoBean>()
    private val maxFileCount = 10
    /**
     * Stays null when the view has no context at construction; then `submit` uploads nothing and
     * subscriptions are not tracked.
     */
    private var requestModel:ModelUploader? = null

    init {
        rootView.getViewContext()?.applicationContext?.apply {
            requestModel =  ModelUploader(this, CompositeDisposable())
        }
    }

    override fun start() {}
    override fun getFileList() = modelFiles

    /**
     * Only the upper bound is checked, so a negative index still throws.
     */
    override fun renameFile(i: Int, text: String) {
        if (i < modelFiles.size) {
            modelFiles[i].name = text
            rootView.notifyItemChanged(i)
            rootView.updateFileCount(modelFiles.size)
        }
    }

    override fun removeFile(i: Int) {
        if (i < modelFiles.size) {
            modelFiles.removeAt(i)
            rootView.notifyItemRemoved(i)
            rootView.updateFileCount(modelFiles.size)
        }
    }

    /**
     * Picker items go through the local-path branch of `addModelFiles`, because `isContentUri`
     * keeps its default of false.
     */
    override fun addFileItems(files: ArrayList<FileItem>) {
        val models = ArrayList<ModelFileInfoBean>()
        files.forEach {
            models.add(
                ModelFileInfoBean(it.filename, it.size, it.filePath)
            )
        }
        if (models.isEmpty()) return
        addModelFiles(models)
    }

    /**
     * The total is the sum of each bean's recorded size. For content URIs with no size column,
     * that size is 0.
     */
    override fun submit() {
        //判断文件内存
        var size = 0L
        modelFiles.forEach {
            size += it.size
        }
        if (!AccountManager.hasEnoughStorage(size)) {
            rootView.showToast(R.string.m_model_text_upload_storage_low_tip)
            return
        }
        rootView.showLoading()
        // The list is sent in reverse order. On success, loading is not hidden here; the view is
        // expected to handle that in `onAddSuccess`.
        requestModel?.uploadToGroup(groupId, modelFiles.reversed(), object : ResultCallback<Boolean> {
                override fun onSuccess(r: Boolean?) {
                    if (r == true) {
                        rootView.onAddSuccess(groupId)
                    } else {
                        // A false or null result is reported through the same error path, with
                        // code 0.
                        onError(0, "", null)
                    }
                }

                override fun onError(code: Int, msg: String?, t: Throwable?) {
                    rootView.hideLoading()
                    rootView.showToast(R.string.text_fail)
                }

            })
    }

    /**
     * Reads each URI's display name and size on the IO thread, drops URIs that are unnamed or
     * inaccessible, and then merges the rest on the main thread.
     */
    override fun addUriFiles(uriList: ArrayList<Uri>) {
        rootView.showLoading()
        // Set only when a non-empty list reaches `onNext`. If both filters empty the stream,
        // completion shows the invalid-file toast instead.
        var noValidResult = true
        val dis = Observable.just(uriList)
            .subscribeOn(Schedulers.io())
            .map({ uris: ArrayList<Uri> ->
                val list = ArrayList<ModelFileInfoBean>()
                rootView.getViewContext()!!.contentResolver.apply {
                    for (uri in uriList) {
                        val localPath = uri.toString()
                        val modelFile = ModelFileInfoBean(localPath = localPath)
                        query(uri, null, null, null, null, null)?.use{
                            if (it.moveToFirst()) {
                                // A null display name falls back to the current time in
                                // milliseconds.
                                var name = it.getString(it.getColumnIndex(OpenableColumns.DISPLAY_NAME)) ?: System.currentTimeMillis().toString()
                                // Strips the extension without regard to case. For example,
                                // "part.STL" becomes "part".
                                if (name.endsWith(".stl", true)) {
                                    name = name.substring(0, name.length - 4)
                                }
                                modelFile.name = name
                                // The size column is read as a string and parsed. If it is null or
                                // not numeric, the size becomes 0.
                                modelFile.size = it.getColumnIndex(OpenableColumns.SIZE).let { index ->
                                    if (!it.isNull(index)) { it.getString(index) } else "" }.toLongOrNull() ?: 0
                            }
                            it.close()
                        }
                        // A URI whose query returned no row keeps an empty name and is skipped.
                        if (modelFile.name.isNotEmpty()) {
                            list.add(modelFile)
                        }
                    }
                }
                list
            })
            .filter({ result: ArrayList<ModelFileInfoBean> ->
                result.isNotEmpty()
            })
            .map({
                //过滤不可访问的uri
                val iterator = it.iterator()
                while (iterator.hasNext()) {
                    val model = iterator.next()
                    val uri = Uri.parse(model.localPath)
                    if (!UriFileChecker.isAccessible(rootView.getViewContext()!!.applicationContext, uri)) {
                        iterator.remove()
                    }
                }
                it
            })
            .filter({
                it.isNotEmpty()
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                noValidResult = false
                // Compared with the original URI count, so dropping any entry in either filtering
                // step triggers this hint.
                if (it.size != uriList.size) {
                    //提醒用户存在过滤的文件
                    rootView.showToast(R.string.m_model_hint_valite_model_file)
                }
                if (it.isNotEmpty()) {
                    var contain = false
                    val oldCount = modelFiles.size
                    for (model in it) {
                        // Adding stops once the list holds `maxFileCount` entries. Any later
                        // entries are ignored, even ones that would be duplicates.
                        if (modelFiles.size >= maxFileCount) {
                            break
                        }
                        // Duplicates are found with `contains`, which depends on the bean's
                        // `equals`.
                        if (!modelFiles.contains(model)) {
                            modelFiles.add(model)
                        } else {
                            contain = true
                        }
                    }
                    rootView.hideLoading()
                    val count = modelFiles.size - oldCount
                    if (count > 0) {
                        rootView.notifyItemsInserted(oldCount, count)
                        rootView.updateFileCount(modelFiles.size)
                    }
                    // Uses the incoming count, not the added count. For example, with 8 existing
                    // files and 5 incoming, 2 are added and 13 > 10 shows the limit toast. That
                    // toast replaces the duplicate toast.
                    if (it.size + oldCount > maxFileCount) {
                        rootView.showToast(R.string.m_model_group_model_limit)
                    } else if (contain) {
                        rootView.showToast(R.string.m_model_text_duplicate_select_file)
                    }
                } else {
                    rootView.hideLoading()
                }
            }, Consumer {
                rootView.hideLoading()
                rootView.showToast(R.string.m_model_hint_valite_model_file)
            }, Action {
                // `onComplete` also runs after a successful `onNext`, so loading is hidden again
                // here in both cases.
                if (noValidResult) {
                    rootView.showToast(R.string.m_model_hint_valite_model_file)
                }
                rootView.hideLoading()
            })
        requestModel?.addDisposable(dis)
    }

    /**
     * The checks remove entries from the passed list itself, so the caller's list is changed.
     */
    private fun addModelFiles(list: List<ModelFileInfoBean>, isContentUri: Boolean = false) {
        rootView.showLoading()
        //过滤会直接修改 list，先记录原数量
        val inputCount = list.size
        val dis = Observable.just(list)
            .subscribeOn(Schedulers.io())
            .map({
                // The cast requires the caller to pass an `ArrayList`. `addFileItems` does so.
                val iterator = (it as ArrayList<ModelFileInfoBean>).iterator()
                while (iterator.hasNext()) {
                    val model = iterator.next()
                    if (isContentUri) {
                        val uri = Uri.parse(model.localPath)
                        if (!UriFileChecker.isAccessible(rootView.getViewContext()!!.applicationContext, uri)) {
                            iterator.remove()
                        }
                    } else {
                        // With the default flag, every entry is checked as a filesystem path.
                        if (!LocalFileChecker.exists(model.localPath)) {
                            iterator.remove()
                        }
                    }
                }
                it
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                // `inputCount` was taken before filtering. Comparing against it shows whether any
                // entry was removed.
                if (it.size != inputCount) {
                    //提醒用户存在过滤的文件
                    rootView.showToast(R.string.m_file_text_tips_pick_file_remove)
                }
                if (it.isNotEmpty()) {
                    var contain = false
                    val oldCount = modelFiles.size
                    for (modelFile in it) {
                        if (modelFiles.size >= maxFileCount) {
                            break
                        }
                        if (!modelFiles.contains(modelFile)) {
                            modelFiles.add(modelFile)
                        } else {
                            contain = true
                        }
                    }
                    rootView.hideLoading()
                    val count = modelFiles.size - oldCount
                    if (count > 0) {
                        rootView.notifyItemsInserted(oldCount, count)
                        rootView.updateFileCount(modelFiles.size)
                    }
                    // Same rule as in `addUriFiles`: when the incoming count plus the old count
                    // exceeds the limit, the limit toast is shown and the duplicate toast is not.
                    if (it.size + oldCount > maxFileCount) {
                        rootView.showToast(R.string.m_model_group_model_limit)
                    } else if (contain) {
                        rootView.showToast(R.string.m_model_text_duplicate_select_file)
                    }
                } else {
                    rootView.hideLoading()
                }
            }, Consumer { rootView.hideLoading() })
        requestModel?.addDisposable(dis)
    }


}
