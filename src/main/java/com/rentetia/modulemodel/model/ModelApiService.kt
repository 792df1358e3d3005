package com.rentetia.modulemodel.model

import com.rentetia.baselibrary.model.bean.ClassInfoBean
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.baselibrary.model.bean.GroupModelSimpleBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libpicture.model.bean.PreuploadListBean
import com.rentetia.modulemodel.model.bean.ChildModelInfoBean
import com.rentetia.modulemodel.model.bean.GroupModelDelBean
import com.rentetia.modulemodel.model.bean.GroupModelDelSpaceBean
import com.rentetia.modulemodel.model.bean.GroupModelInfoBean
import com.rentetia.modulemodel.model.bean.HomeRecommendBean
import com.rentetia.modulemodel.model.bean.ImageModeBean
import com.rentetia.modulemodel.model.bean.ImagePrintModeBean
import com.rentetia.modulemodel.model.bean.ModelDelResultBean
import com.rentetia.modulemodel.model.bean.ModelEditBean
import com.rentetia.modulemodel.model.bean.ModelInfoBean
import com.rentetia.modulemodel.model.bean.ModelNotifyServerResultBean
import com.rentetia.modulemodel.model.bean.ModelUploadBean
import com.rentetia.modulemodel.model.bean.RcGroupModelSimpleBean
import okhttp3.RequestBody
import io.reactivex.Observable
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 模型模块网络请求api
 */
interface ModelApiService {

    /**
     * 获取模型推荐列表V2
     */
    @POST("/api/cxy/v2/model/recommend")
    fun getRecommendHomeList(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<HomeRecommendBean>>>

    /**
     * 获取一组模型的子文件信息
     */
    @POST("/api/cxy/v2/model/modelList")
    fun getChildModels(@Body body: RequestBody): Observable<SimpleResponseBean<GroupModelDelBean>>

    /**
     * 获取工具模型列表
     */
    @POST("/api/cxy/v2/model/toolList")
    fun toolModelList(@Body body: RequestBody): Observable<SimpleResponseBean<ModelUploadBean>>

    /**
     * 获取模型信息
     */
    @POST("api/cxy/model/modelGroupInfo")
    fun getModelGroupInfo(@Body body: RequestBody): Observable<SimpleResponseBean<GroupModelInfoBean>>


    /**
     * 获取组模型搜索列表
     */
    @POST("/api/cxy/search/modelSearch")
    fun searchGroupModel(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<GroupModelSimpleBean>>>

    /**
     * 去服务器获取模型推荐列表
     */
    @POST("api/cxy/model/modelGroupIndex")
    fun getGroupRecommend(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<RcGroupModelSimpleBean>>>

    /**
     * 去服务器获取组模型列表
     */
    @POST("/api/cxy/model/modelGroupList")
    fun getGroupModelList(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<GroupModelSimpleBean>>>

    /**
     * 去服务器获取已上传的组模型列表
     */
    @POST("/api/cxy/model/modelGroupList")
    fun getUploadedModelList(@Body body: RequestBody): Observable<SimpleResponseBean<ModelUploadBean>>

    /**
     * 去服务器获取光固化模型列表
     */
    @POST("/api/cxy/v2/model/lightCure")
    fun getLightGroupModelList(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<GroupModelSimpleBean>>>

    /**
     * 向服务器请求收藏操作
     */
    @POST("/api/cxy/model/modelGroupCollection")
    fun requestCollectAction(@Body body: RequestBody): Observable<SimpleResponseBean<Map<String, @JvmSuppressWildcards Any>>>

    /**
     * 向服务器请求点赞操作
     */
    @POST("/api/cxy/model/modelGroupLike")
    fun requestLikeAction(@Body body: RequestBody): Observable<SimpleResponseBean<Map<String, @JvmSuppressWildcards Any>>>

    /**
     * 向服务器请求分享操作
     */
    @POST("/api/cxy/model/modelGroupShare")
    fun shareGroupModel(@Body body: RequestBody): Observable<SimpleResponseBean<Map<String, @JvmSuppressWildcards Any>>>

    /**
     * 向服务器分享完成的请求
     */
    @POST("/api/cxy/model/modelGroupShareIt")
    fun shareModelComplete(@Body body: RequestBody): Observable<SimpleResponseBean<Map<String, @JvmSuppressWildcards Any>>>

    /**
     * 创建上传组模型
     */
    @POST("api/cxy/model/modelGroupCreate")
    fun createGroupModel(@Body body: RequestBody): Observable<SimpleResponseBean<GroupModelInfoBean>>

    /**
     * 文件预上传
     */
    @POST("api/cxy/common/filePreUpload")
    fun filePreupload(@Body body: RequestBody): Observable<SimpleResponseBean<PreuploadListBean>>

    /**
     * 文件预上传（同步）
     */
    @POST("api/cxy/common/filePreUpload")
    fun filePreuploadSync(@Body body: RequestBody): Call<SimpleResponseBean<PreuploadListBean>>

    /**
     * 上传模型后通知服务器
     */
    @POST("api/model/uploadInfo")
    fun uploadAfterNotifyServer(@Body body: RequestBody): Observable<SimpleResponseBean<ModelInfoBean>>

    /**
     * 上传模型后通知服务器
     */
    @POST("api/model/uploadInfo")
    fun uploadAfterNotifyServerSync(@Body body: RequestBody): Call<SimpleResponseBean<ModelNotifyServerResultBean>>

    /**
     * 编辑工作空间模型
     */
    @POST("api/model/edit")
    fun editModel(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<ModelEditBean>>>

    /**
     * 编辑组模型
     */
    @POST("/api/cxy/model/modelGroupEdit")
    fun editModelGroup(@Body body: RequestBody): Observable<SimpleResponseBean<GroupModelInfoBean>>

    /**
     * 编辑子模型
     */
    @POST("/api/cxy/v2/model/modelEdit")
    fun editChildModel(@Body body: RequestBody): Observable<SimpleResponseBean<Map<String, @JvmSuppressWildcards Any>>>

    /**
     * 删除一组模型
     */
    @POST("/api/cxy/model/modelGroupDelete")
    fun delGroupModel(@Body body: RequestBody): Observable<SimpleResponseBean<GroupModelDelSpaceBean>>

    /**
     * 删除一个文件
     */
    @POST("/api/cxy/v2/model/deleteFile")
    fun deleteSingleModel(@Body body: RequestBody): Observable<SimpleResponseBean<ModelDelResultBean?>>

    /**
     * 删除多个模型
     */
    @POST("api/model/delete")
    fun deleteModel(@Body body: RequestBody): Observable<SimpleResponseBean<ModelDelResultBean?>>

    /**
     * 分享多个模型
     */
    @POST("/api/model/share")
    fun shareMultiModel(@Body body: RequestBody): Observable<SimpleResponseBean<Map<String, @JvmSuppressWildcards Any>>>

    /**
     * 创建单个模型
     */
    @POST("/api/cxy/v2/model/createFile")
    fun createSingleModel(@Body body: RequestBody): Observable<SimpleResponseBean<ChildModelInfoBean>>

    /**
     * 新增一个文件到组模型
     */
    @POST("api/model/addGroupModel")
    fun addChildModel(@Body body: RequestBody): Observable<SimpleResponseBean<GroupModelDelBean>>

    /**
     * 获取分类列表
     */
    @POST("/api/cxy/category/categoryList")
    fun getCategoryList(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<ClassInfoBean>>>

    /**
     * 图片转3d
     */
    @POST("/api/cxy/v2/model/create3dPhoto")
    fun create3dPhoto(@Body body: RequestBody): Observable<SimpleResponseBean<ImagePrintModeBean>>

    /**
     * 查询图片转3d结果
     */
    @POST("/api/cxy/v2/model/query3dPhoto")
    fun query3dPhoto(@Body body: RequestBody): Observable<SimpleResponseBean<ImageModeBean>>

    /**
     * 获取小组件模型列表
     */
    @POST("/api/cxy/v2/model/widgetModels")
    fun widgetModels(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<GroupModelSimpleBean>>>
}
