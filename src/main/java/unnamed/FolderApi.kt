/*
 * Declares Retrofit POST endpoints for managing folders and collection folders: create, update,
 * delete, list, visibility and moving or adding models. Every method takes a prebuilt RequestBody,
 * so the caller serializes the parameters. Every response comes wrapped in SimpleResponseBean.
 * Most methods are suspend functions for coroutine callers. Two paths are also exposed as RxJava
 * Observables for callers outside coroutines.
 */
package unnamed

import retrofit2.http.POST
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.modulemodel.model.bean.ModelFolderBean
import com.rentetia.modulemodel.model.bean.ModelUploadItemBean
import com.google.gson.JsonElement
import okhttp3.RequestBody
import io.reactivex.Observable
import retrofit2.http.Body

interface FolderApi {

    @POST("/api/cxy/v3/folder/folderCreate")
    suspend fun createFolder(@Body body: RequestBody): SimpleResponseBean<ModelFolderBean>

    @POST("/api/cxy/v3/folder/folderUpdate")
    suspend fun updateFolder(@Body body: RequestBody): SimpleResponseBean<ModelFolderBean>

    /**
     * The delete, add, remove and move endpoints keep their payload as an untyped JsonElement, so
     * callers must parse it themselves if they need it.
     */
    @POST("/api/cxy/v3/folder/folderDel")
    suspend fun deleteFolder(@Body body: RequestBody): SimpleResponseBean<JsonElement>

    /**
     * Unlike listCollectionFolders, items here are ModelUploadItemBean, not ModelFolderBean.
     */
    @POST("/api/cxy/v3/folder/folderList")
    suspend fun listFolders(@Body body: RequestBody): SimpleResponseBean<CommonListBean<ModelUploadItemBean>>

    @POST("/api/cxy/v3/folder/folderAddModel")
    suspend fun addFolderModel(@Body body: RequestBody): SimpleResponseBean<JsonElement>

    @POST("/api/cxy/v3/folder/folderDelModel")
    suspend fun deleteFolderModel(@Body body: RequestBody): SimpleResponseBean<JsonElement>

    @POST("/api/cxy/v3/folder/folderUpdatePublic")
    suspend fun updateFolderPublic(@Body body: RequestBody): SimpleResponseBean<ModelFolderBean>

    @POST("/api/cxy/v3/model/collection/createCollFolder")
    suspend fun createCollectionFolder(@Body body: RequestBody): SimpleResponseBean<ModelFolderBean>

    @POST("/api/cxy/v3/model/collection/updateCollFolder")
    suspend fun updateCollectionFolder(@Body body: RequestBody): SimpleResponseBean<ModelFolderBean>

    @POST("/api/cxy/v3/model/collection/deleteCollFolder")
    suspend fun deleteCollectionFolder(@Body body: RequestBody): SimpleResponseBean<JsonElement>

    @POST("/api/cxy/v3/model/collection/listCollFolder")
    suspend fun listCollectionFolders(@Body body: RequestBody): SimpleResponseBean<CommonListBean<ModelFolderBean>>

    @POST("/api/cxy/v3/model/collection/moveToCollFolder")
    suspend fun moveToCollectionFolder(@Body body : RequestBody): SimpleResponseBean<JsonElement>

    /**
     * This is the same path as addFolderModel, returned as an Observable. Retrofit's RxJava
     * adapter sends nothing until it is subscribed.
     */
    @POST("/api/cxy/v3/folder/folderAddModel")
    fun addFolderModelCall(@Body body: RequestBody): Observable<SimpleResponseBean<JsonElement>>

    /**
     * This is the same path as moveToCollectionFolder, in the RxJava form for non-coroutine
     * callers.
     */
    @POST("/api/cxy/v3/model/collection/moveToCollFolder")
    fun moveToCollectionFolderCall(@Body body : RequestBody): Observable<SimpleResponseBean<JsonElement>>
}
