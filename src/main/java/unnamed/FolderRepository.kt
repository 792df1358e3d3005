/*
 * Wraps the folder endpoints of FolderApi as repository calls. Each method puts its arguments into
 * a HashMap, turns it into a request body with a helper from BaseRepository2, creates the service
 * through ExtendedRetrofitClient and sends the request. The suspend methods catch every Throwable
 * and convert it with RetrofitThrowable.transferThrowable. They then return a SimpleResponseBean
 * carrying only the converted code and message, so callers check code instead of catching. The two
 * callback methods instead subscribe an RxJava call after applySchedulers and report through an
 * optional ResultCallback2. They pass each subscription to addDisposable, backed by the
 * CompositeDisposable given to the constructor.
 */
package unnamed

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.modulemodel.model.bean.ModelFolderBean
import com.google.gson.JsonElement
import io.reactivex.disposables.CompositeDisposable
import unnamed.ResultCallback2 as ResultCallback

/**
 * 文件夹
 */
class FolderRepository(disposable: CompositeDisposable = CompositeDisposable()) : BaseRepository2(disposable) {

    suspend fun deleteFolder(id: String): SimpleResponseBean<JsonElement> {
        val param = HashMap<String, Any>()
        param["id"] = id
        return try {
            // The login request body is built from the map, and the id is the only field sent.
            return ExtendedRetrofitClient.createService(FolderApi::class.java).deleteCollectionFolder(createLoginRequestBody(param))
        } catch (t: Throwable) {
            // Failures from creating the service or from the request end up here. The returned
            // bean has code and msg set and leaves result at the bean's default.
            val ex = RetrofitThrowable.transferThrowable(t)
            return SimpleResponseBean<JsonElement>().apply {
                code = ex.code.v
                msg=ex.message ?: ""
            }
        }
    }

    /**
     * 更新文件夹
     */
    suspend fun updateFolder(id: String, name: String, share: Boolean): SimpleResponseBean<ModelFolderBean> {
        val param = HashMap<String, Any>()
        param["id"] = id
        param["name"] = name
        // The share argument is sent under the key isPublic.
        param["isPublic"] = share
        return try {
            return ExtendedRetrofitClient.createService(FolderApi::class.java).updateCollectionFolder(createLoginRequestBody(param))
        } catch (t: Throwable) {
            val ex = RetrofitThrowable.transferThrowable(t)
            return SimpleResponseBean<ModelFolderBean>().apply {
                code = ex.code.v
                msg=ex.message ?: ""
            }
        }
    }

    /**
     * 创建文件夹
     */
    suspend fun createFolder(name: String, share: Boolean): SimpleResponseBean<ModelFolderBean> {
        val param = HashMap<String, Any>()
        param["name"] = name
        param["isPublic"] = share
        return try {
            // Carries the same name and isPublic fields as createRootFolder, but goes to
            // FolderApi.createFolder instead of createCollectionFolder.
            return ExtendedRetrofitClient.createService(FolderApi::class.java).createFolder(createLoginRequestBody(param))
        } catch (t: Throwable) {
            val ex = RetrofitThrowable.transferThrowable(t)
            return SimpleResponseBean<ModelFolderBean>().apply {
                code = ex.code.v
                msg=ex.message ?: ""
            }
        }
    }

    suspend fun getFolderInfo( id: String): SimpleResponseBean<JsonElement>{
        val param = HashMap<String, Any>()
        param["id"] = id
        return try {
            return ExtendedRetrofitClient.createService(FolderApi::class.java).deleteFolder(createLoginRequestBody(param))
        } catch (t: Throwable) {
            val ex = RetrofitThrowable.transferThrowable(t)
            return SimpleResponseBean<JsonElement>().apply {
                code = ex.code.v
                msg=ex.message ?: ""
            }
        }
    }

    /**
     * 列出我的文件夹列表
     */
    suspend fun listFolders( page: Int,  pageSize: Int = 20):SimpleResponseBean<CommonListBean<ModelFolderBean>>{
        val param = HashMap<String, Any>()
        param["page"] = page
        param["pageSize"] = pageSize
        // nodeType is fixed to 2 for this listing, and callers cannot change it.
        param["nodeType"] = 2

        return try {
            val data = ExtendedRetrofitClient.createService(FolderApi::class.java).listFolders(createLoginRequestBody(param))
            // Folders are collected only when the server code is 0. With any other code the
            // returned list is empty even if the server sent items.
            var detail = ArrayList<ModelFolderBean>()
            if (data.code == 0) {
                // Each entry is unwrapped to its folderInfo, and entries without one are dropped.
                // For example, three items with one missing folderInfo give a list of two, while
                // count still comes from the server.
                data.result?.list?.forEach {
                    if (it.folderInfo != null) {
                        detail.add(it.folderInfo)
                    }
                }
            }

            return SimpleResponseBean<CommonListBean<ModelFolderBean>>().apply {
                // The server code and message are passed through unchanged, so the caller still
                // sees non-zero codes.
                code = data.code
                msg = data.msg
                result = CommonListBean<ModelFolderBean>().apply {
                    // Missing paging data falls back to page 1, page size 20, count 0 and an empty
                    // cursor, so result is always non-null on this path.
                    this.page = data.result?.page ?: 1
                    this.pageSize = data.result?.pageSize ?: 20
                    count = data.result?.count?:0
                    nextCursor=data.result?.nextCursor?:""
                    list = detail
                }
            }
        } catch (t: Throwable) {
            val ex = RetrofitThrowable.transferThrowable(t)
            return SimpleResponseBean<CommonListBean<ModelFolderBean>>().apply {
                code = ex.code.v
                msg=ex.message ?: ""
            }
        }
    }

    suspend fun addModelToFolder( folderId: String,  modelId: String): SimpleResponseBean<JsonElement> {
        val param = HashMap<String, Any>()
        param["id"] = folderId
        // The single model id is wrapped in a one-element list under nodeIds.
        param["nodeIds"] = arrayListOf(modelId)
        return try {
            return ExtendedRetrofitClient.createService(FolderApi::class.java).deleteFolderModel( createLoginRequestBody(param))
        } catch (t: Throwable) {
            val ex = RetrofitThrowable.transferThrowable(t)
            return SimpleResponseBean<JsonElement>().apply {
                code = ex.code.v
                msg=ex.message ?: ""
            }
        }
    }

    suspend fun renameFolder(id: String, name: String, share: Boolean): SimpleResponseBean<ModelFolderBean> {
        val param = HashMap<String, Any>()
        param["id"] = id
        param["name"] = name
        param["isPublic"] = share
        return try {
            // Sends the same three fields as updateFolder, but through FolderApi.updateFolder
            // rather than updateCollectionFolder.
            return ExtendedRetrofitClient.createService(FolderApi::class.java).updateFolder(createLoginRequestBody(param))
        } catch (t: Throwable) {
            val ex = RetrofitThrowable.transferThrowable(t)
            return SimpleResponseBean<ModelFolderBean>().apply {
                code = ex.code.v
                msg=ex.message ?: ""
            }
        }
    }

    suspend fun setFolderPublic(id: String, isPublic: Boolean): SimpleResponseBean<ModelFolderBean>{
        val param = HashMap<String, Any>()
        param["id"] = id
        // Only id and isPublic are sent, so the name is not part of this request.
        param["isPublic"] = isPublic
        return try {
            return ExtendedRetrofitClient.createService(FolderApi::class.java).updateFolderPublic( createLoginRequestBody(param))
        } catch (t: Throwable) {
            val ex = RetrofitThrowable.transferThrowable(t)
            return SimpleResponseBean<ModelFolderBean>().apply {
                code = ex.code.v
                msg=ex.message ?: ""
            }
        }
    }


    /**
     * 列出用户文件夹
     */
    suspend fun listUserFolders( userId: Long, page: Int, pageSize: Int = 20): SimpleResponseBean<CommonListBean<ModelFolderBean>>{
        val param = HashMap<String, Any>()
        param["userId"] = userId
        param["page"] = page
        param["pageSize"] = pageSize
        return try {
            // Unlike listFolders, the server response is returned as is, without unwrapping
            // folderInfo or filling in paging defaults.
            return ExtendedRetrofitClient.createService(FolderApi::class.java).listCollectionFolders( createLoginRequestBody(param))
        } catch (t: Throwable) {
            val ex = RetrofitThrowable.transferThrowable(t)
            return SimpleResponseBean<CommonListBean<ModelFolderBean>>().apply {
                code = ex.code.v
                msg=ex.message ?: ""
            }
        }
    }

    /**
     * 回调可为空，结果码 0 时回调成功
     */
    fun moveModelsToFolder( folderId: String, modelIds: ArrayList<String>,callback: ResultCallback<Int>?): io.reactivex.disposables.Disposable {
        val param = HashMap<String, Any>()
        param["folderId"] = folderId
        param["targetIds"] = modelIds
        // The body comes from createTokenRequestBody, not the login body used by the suspend
        // methods, and the call goes through applySchedulers before subscribing.
        val disposable =
            ExtendedRetrofitClient.applySchedulers(ExtendedRetrofitClient.createService(FolderApi::class.java).moveToCollectionFolderCall(createTokenRequestBody(param)))
                .subscribe({
                    // A response with code 0 is reported as onSuccess(0). Any other code goes to
                    // onError with the server code and message and a null throwable.
                    if (it.code == 0) {
                        callback?.onSuccess(0)
                    } else {
                        callback?.onError(it.code, it.msg,null)
                    }
                }, {
                    // Errors that are already RetrofitThrowable keep their code and message.
                    // Anything else is reported with code 0 and an empty message, so code 0 in
                    // onError does not mean success.
                    if (it is RetrofitThrowable) {
                        callback?.onError(it.code.v,it.message,it)
                    }else{
                        callback?.onError(0,"",it)
                    }
                })
        // The disposable is both handed to addDisposable and returned, so a caller can cancel this
        // one request on its own.
        addDisposable(disposable)
        return disposable
    }

    /**
     * Suspend counterpart of moveModelsToFolder with the same folderId and targetIds fields. It
     * uses the login body and returns errors in the bean instead of through a callback.
     */
    suspend fun transferModels(folderId: String, modelIds: ArrayList<String>):SimpleResponseBean<JsonElement>{
        val param = HashMap<String, Any>()
        param["folderId"] = folderId
        param["targetIds"] = modelIds
        return try {
            return ExtendedRetrofitClient.createService(FolderApi::class.java).moveToCollectionFolder(createLoginRequestBody(param))
        } catch (t: Throwable) {
            val ex = RetrofitThrowable.transferThrowable(t)
            return SimpleResponseBean<JsonElement>().apply {
                code = ex.code.v
                msg=ex.message ?: ""
            }
        }
    }

    /**
     * Sends id, nodeType and nodeIds with the same callback rules as moveModelsToFolder. A null
     * callback still performs the request and just drops the outcome.
     */
    fun relocateNodesAsync( folderId: String,  nodeType: Int, nodeIds: ArrayList<String>,  callback: ResultCallback<Int>?):io.reactivex.disposables.Disposable{
        val param = HashMap<String, Any>()
        param["id"] = folderId
        param["nodeType"] = nodeType
        param["nodeIds"] = nodeIds
        val disposable =
            ExtendedRetrofitClient.applySchedulers(ExtendedRetrofitClient.createService(FolderApi::class.java).addFolderModelCall(createTokenRequestBody(param)))
                .subscribe({
                    if (it.code == 0) {
                        callback?.onSuccess(0)
                    } else {
                        callback?.onError(it.code, it.msg,null)
                    }
                }, {
                    if (it is RetrofitThrowable) {
                        callback?.onError(it.code.v,it.message,it)
                    }else{
                        callback?.onError(0,"",it)
                    }
                })
        addDisposable(disposable)
        return disposable
    }

    /**
     * Takes the same fields as relocateNodesAsync, but sends them with the login body through the
     * suspend call and maps errors into the returned bean.
     */
    suspend fun relocateNodes( folderId: String,  nodeType: Int, nodeIds: ArrayList<String>): SimpleResponseBean<JsonElement>{
        val param = HashMap<String, Any>()
        param["id"] = folderId
        param["nodeType"] = nodeType
        param["nodeIds"] = nodeIds
        return try {
            return ExtendedRetrofitClient.createService(FolderApi::class.java).addFolderModel( createLoginRequestBody(param))
        } catch (t: Throwable) {
            val ex = RetrofitThrowable.transferThrowable(t)
            return SimpleResponseBean<JsonElement>().apply {
                code = ex.code.v
                msg=ex.message ?: ""
            }
        }
    }

    /**
     * 新建根目录
     */
    suspend fun createRootFolder(  name: String,  share: Boolean):SimpleResponseBean<ModelFolderBean>{
        val param = HashMap<String, Any>()
        param["name"] = name
        param["isPublic"] = share
        return try {
            // Carries the same name and isPublic fields as createFolder, but goes to
            // createCollectionFolder instead.
            return ExtendedRetrofitClient.createService(FolderApi::class.java).createCollectionFolder(createLoginRequestBody(param))
        } catch (t: Throwable) {
            val ex = RetrofitThrowable.transferThrowable(t)
            return SimpleResponseBean<ModelFolderBean>().apply {
                code = ex.code.v
                msg=ex.message ?: ""
            }
        }
    }
}
