/*
 * Declares the Retrofit endpoints for model groups, files, folders, orders, downloads,
 * recommendations, search and a few related features. Each one is an HTTP POST whose only
 * parameter is a RequestBody the caller builds. Every result arrives wrapped in
 * SimpleResponseBean, in one of three forms: an RxJava Observable, a suspend result or a Call.
 * Several paths are declared twice, with a different call style or payload type, so the same
 * server response can be used from Rx, coroutine or blocking code. The interface holds no state of
 * its own.
 */
package unnamed

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.ClassInfoBean
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.modulecomment.model.bean.ResponseItemBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libthirty.bean.ShareTextBean
import com.rentetia.model.bean.ChildModelInfo2Bean
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.model.TimeBean
import com.rentetia.modulemodel.model.bean.BoostResultBean
import com.rentetia.modulemodel.model.bean.ChildModelInfoBean
import com.rentetia.modulemodel.model.bean.GroupModelDelSpaceBean
import com.rentetia.modulemodel.model.bean.GroupModelInfoBean
import com.rentetia.modulemodel.model.bean.HomeRecommendBean
import com.rentetia.modulemodel.model.bean.MemberDownloadBean
import com.rentetia.modulemodel.model.bean.ModeDownBean
import com.rentetia.modulemodel.model.bean.ModelAiBean
import com.rentetia.modulemodel.model.bean.ModelBatchResultBean
import com.rentetia.modulemodel.model.bean.ModelEarningsBean
import com.rentetia.modulemodel.model.bean.ModelFileTinyInfo
import com.rentetia.modulemodel.model.bean.ModelInfoListBean
import com.rentetia.modulemodel.model.bean.ModelOrderChildBean
import com.rentetia.modulemodel.model.bean.ModelOrderInfoBean
import com.rentetia.modulemodel.model.bean.ModelOtherFileInfo
import com.rentetia.modulemodel.model.bean.ModelUploadBean
import com.rentetia.modulemodel.model.bean.ModelUploadItemBean
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import io.reactivex.Observable
import retrofit2.Call

/**
 * The three return styles fail differently. An Observable method sends its request on each
 * subscription and reports a non-2xx status or a network error through onError. A suspend method
 * sends when it is called and throws instead. A Call method sends nothing until execute or
 * enqueue, and returns non-2xx responses without an exception. The Retrofit instance that builds
 * this interface needs an RxJava call adapter for the Observable methods, and a converter that can
 * decode each SimpleResponseBean type.
 */
interface ModelApi {
    //获取模型详情(3.0)
    @POST("api/cxy/v3/model/modelGroupDetail")
    fun getModelGroupDetail(@Body body: RequestBody): Observable<SimpleResponseBean<GroupModelInfoBean>>

    //获取模型图片,文件3D预览
    @POST("api/cxy/v3/model/fileTinyInfo")
    fun getFileTinyInfo(@Body body: RequestBody): Observable<SimpleResponseBean<ModelFileTinyInfo>>

    /**
     * 模型会员下载
     */
    @POST("/api/cxy/v3/model/memberDownload")
    suspend fun getMemberDownload(@Body body: RequestBody): SimpleResponseBean<MemberDownloadBean>

    //关注的人动态列表(最后创建的模型)
    @POST("/api/cxy/v3/model/listTrend")
    fun listTrend(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>>

    /**
     * 获取用户试用权益
     */
    @POST("/api/cxy/v2/member/trialRights")
    fun getTrialRights(@Body body: RequestBody): Call<SimpleResponseBean<Map<String, Any>>>

    //获取文件官方材质类型
    @POST("/api/cxy/v2/slice/profile/official/material/typeList")
    fun listOfficialMaterialTypes(@Body body: RequestBody): Observable<SimpleResponseBean<ArrayList<String>>>

    //获取我的模型购买详情(3.0)
    @POST("/api/cxy/v3/model/modelOrderDetailList")
    fun listModelOrderDetails(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<ModelOrderChildBean>>>

    /**
     * 我的模型首页列表(3.0)
     */
    @POST("/api/cxy/v3/model/listUpload")
    suspend fun listUploads(@Body body: RequestBody): SimpleResponseBean<ModelUploadBean>

    //删除我的模型详情(3.0)
    @POST("/api/cxy/v3/model/modelGroupDeleteMany")
    fun deleteModelGroups(@Body body: RequestBody): Observable<SimpleResponseBean<ModelBatchResultBean>>

    //获取他人我的模型详情(3.0)
    @POST("/api/cxy/v3/model/listSharePage")
    fun listSharePage(@Body body: RequestBody): Observable<SimpleResponseBean<ModelInfoListBean<GroupModelSimpleBean<SimpleUserInfo>>>>

    //模型打印自用列表(3.0)
    @POST("/api/cxy/v3/model/listUploadCollect")
    fun listUploadCollect(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>>

    //删除模型代表(3.0)
    @POST("/api/cxy/v3/model/representDel")
    fun deleteRepresent(@Body body: RequestBody): Observable<SimpleResponseBean<Map<String, Any>>>

    //删除文件(3.0)
    @POST("/api/cxy/v3/model/fileDel")
    fun deleteFile(@Body requestBody: RequestBody): Observable<SimpleResponseBean<GroupModelInfoBean>>

    //获取新文件上传授权(3.0)
    @POST("/api/cxy/v3/model/inNewTime")
    suspend fun getInNewTime(@Body body: RequestBody): SimpleResponseBean<TimeBean>

    //3D小部件接口(3.0)
    @POST("/api/cxy/v3/model/listWidget")
    fun listWidget(@Body body: RequestBody): Observable<SimpleResponseBean<ModelUploadBean>>

    /**
     * 购买/商城/打印自用 上报下载成功
     */
    @POST("/api/cxy/v3/model/downloadSuccess")
    fun reportDownloadSuccess(@Body body: RequestBody): Observable<SimpleResponseBean<JsonObject>>

    //无限分类列表接口(3.0)
    @POST("/api/cxy/v3/model/fileList")
    fun listFiles(@Body requestBody: RequestBody): Observable<SimpleResponseBean<CommonListBean<ChildModelInfoBean>>>

    //他人文件夹详情(3.0)
    @POST("/api/cxy/v3/model/listUploadPage")
    fun listUploadPage(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>>

    /**
     * As with every method here, the RequestBody is sent unchanged and skips the converter, so the
     * caller must encode the content and set its media type before passing it in. The response is
     * decoded into a CommonListBean of GroupModelSimpleBean items carrying SimpleUserInfo. That is
     * the same shape listUploadCollect returns, though that method posts to the path without the
     * Print suffix.
     */
    @POST("/api/cxy/v3/model/listUploadCollectPrint")
    fun listUploadCollectPrint(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>>

    //我的模型下本地文件材质(3.0)
    @POST("/api/cxy/v3/model/fileTextureAdd")
    fun addFileTexture(@Body body: RequestBody): Call<SimpleResponseBean<Map<String, Any>>>

    /**
     * AI对话
     */
    @POST("/api/cxy/v2/ai/modelCreateAssistant")
    suspend fun createModelAssistant(@Body body: RequestBody): SimpleResponseBean<ModelAiBean>

    //新建我的模型(3.0)
    @POST("api/cxy/v3/model/modelGroupCreate")
    fun createModelGroup(@Body body: RequestBody): Observable<SimpleResponseBean<GroupModelInfoBean>>

    /**
     * 添加其它文件
     */
    @POST("/api/cxy/v3/model/fileOtherAdd")
    fun addOtherFile(@Body body: RequestBody): Observable<SimpleResponseBean<GroupModelInfoBean>>

    //获取订单bin（刀模）(3.0)
    @POST("api/cxy/v3/model/orderFileCXBin")
    fun getOrderFileCxBin(@Body body: RequestBody): Observable<SimpleResponseBean<ModeDownBean>>

    /**
     * 获取多个文件3D预览文件
     */
    @POST("api/cxy/v3/model/multiFilePreview")
    fun previewMultipleFiles(@Body body: RequestBody): Call<SimpleResponseBean<CommonListBean<ChildModelInfo2Bean>>>

    //收藏点赞我的模型(3.0)
    @POST("/api/cxy/v3/model/modelGroupLike")
    fun likeModelGroup(@Body body: RequestBody): Observable<SimpleResponseBean<Map<String, Any>>>

    /**
     * Returning a Call means nothing is sent until execute or enqueue runs it. A Call can run only
     * once, so a retry needs clone(). A non-2xx status still comes back as a Response rather than
     * an exception, so the caller must check isSuccessful before reading body, which is null in
     * that case. Unlike most endpoints here, it sits under the v2 share path and decodes
     * ShareTextBean items.
     */
    @POST("/api/cxy/v2/share/list")
    fun listShares(@Body body: RequestBody): Call<SimpleResponseBean<CommonListBean<ShareTextBean>>>

    /**
     * Shares the othersFolderList path with listOthersFolderPage, but decodes the data into
     * CommonListBean of ModelUploadItemBean instead of ModelInfoListBean. Fields that only one
     * wrapper type declares are therefore not read by the other. As a suspend function it must be
     * called from a coroutine. It throws HttpException on a non-2xx status and IOException on a
     * network failure, and otherwise returns the decoded SimpleResponseBean as is.
     */
    @POST("/api/cxy/v3/folder/othersFolderList")
    suspend fun listOthersFolders(@Body requestBody: RequestBody): SimpleResponseBean<CommonListBean<ModelUploadItemBean>>

    //收藏我的模型(3.0)
    @POST("/api/cxy/v3/model/modelGroupCollection")
    fun collectModelGroup(@Body body: RequestBody): Observable<SimpleResponseBean<Map<String, Any>>>

    /**
     * Calling this only builds the stream; each subscribe sends a separate POST. Subscribing
     * twice, for example once for a list and once for a count, therefore costs two requests unless
     * the caller shares the stream. Which thread performs the request depends on how the call
     * adapter was created and on any subscribeOn the caller applies.
     */
    @POST("/api/cxy/v3/model/listPickPrint")
    fun listPickPrint(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>>

    /**
     * 购买的项目 模型下载接口
     */
    @POST("/api/cxy/v3/model/orderFileDownload")
    fun downloadOrderFile(@Body body: RequestBody): Observable<SimpleResponseBean<ModeDownBean>>

    /**
     * Suspends until the response is decoded, then returns the wrapper. Cancelling the calling
     * coroutine also cancels the underlying HTTP call. The result has the same list type as
     * listRepresents and listModelsByIds, so the same element handling applies to all three.
     */
    @POST("/api/cxy/v3/model/listOrigin")
    suspend fun listOrigin(@Body requestBody: RequestBody): SimpleResponseBean<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>

    //已参与的专题投稿
    @POST("api/cxy/v2/thematic/importModel")
    fun importThematicModel(@Body body: RequestBody): Observable<SimpleResponseBean<Map<String, Any>>>

    /**
     * 获取模型代表列表
     */
    @POST("/api/cxy/v3/model/representList")
    suspend fun listRepresents(@Body requestBody: RequestBody): SimpleResponseBean<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>

    /**
     * Same endpoint as getModelGroupDetail, in suspend form. Its path has no leading slash, so
     * Retrofit resolves it relative to the base URL's path, while a path that starts with a slash
     * replaces that path. For a base URL whose path is /a/, this method posts to
     * /a/api/cxy/v3/model/modelGroupDetail, whereas listTrend posts to
     * /api/cxy/v3/model/listTrend. The two forms reach the same address only when the base URL has
     * no path beyond the root.
     */
    @POST("api/cxy/v3/model/modelGroupDetail")
    suspend fun fetchModelGroupDetail(@Body requestBody: RequestBody): SimpleResponseBean<GroupModelInfoBean>

    //打印自用点赞列表(自己)(3.0)
    @POST("/api/cxy/v3/model/likeListPage")
    fun listLikePage(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>>

    /**
     * Posts to the same multiFilePreview path as previewMultipleFiles and differs only in the
     * element type the list is decoded into: ChildModelInfoBean here, ChildModelInfo2Bean there.
     * Choosing one method decides which set of fields the caller reads from the same response.
     * Like the other Call methods, it does nothing until executed. Because execute blocks the
     * calling thread, running it on the Android main thread raises NetworkOnMainThreadException.
     */
    @POST("api/cxy/v3/model/multiFilePreview")
    fun previewMultipleChildFiles(@Body body: RequestBody): Call<SimpleResponseBean<CommonListBean<ChildModelInfoBean>>>

    /**
     * (获取模型文件cxbin)
     */
    @POST("api/cxy/v3/model/fileCXBin")
    fun getFileCxBin(@Body body: RequestBody): Observable<SimpleResponseBean<ModeDownBean>>

    /**
     * 更新我的模型描述
     */
    @POST("/api/cxy/v3/model/modelGroupEditDesc")
    suspend fun editModelGroupDesc(@Body body: RequestBody): SimpleResponseBean<JsonElement>

    /**
     * 模型收益
     */
    @POST("/api/cxy/v2/coin/modelEarnings")
    suspend fun getModelEarnings(@Body body: RequestBody): SimpleResponseBean<ModelEarningsBean>

    //我的模型下本地文件dmodel(3.0)
    @POST("/api/cxy/v3/model/fileAdd")
    fun addFile(@Body requestBody: RequestBody): Observable<SimpleResponseBean<GroupModelInfoBean>>

    //获取分类(3.0)
    @POST("/api/cxy/v2/common/categoryList")
    fun listCategories(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<ClassInfoBean>>>

    //模型搜索(上传者信息)(3.0)
    @POST("/api/cxy/smart_search/v1/model")
    fun searchModels(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>>

    //3D小部件列表
    @POST("/api/cxy/v3/model/listWidget")
    fun listWidgetGroups(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>>

    //他人文件夹分页(3.0)
    @POST("/api/cxy/v3/folder/othersFolderList")
    fun listOthersFolderPage(@Body body: RequestBody): Observable<SimpleResponseBean<ModelInfoListBean<ModelUploadItemBean>>>

    //获取文件夹列表(3.0)
    @POST("/api/cxy/v3/folder/folderList")
    fun listFolders(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<ModelUploadItemBean>>>

    //修改模型文件(3.0)
    @POST("/api/cxy/v3/model/fileEdit")
    fun editFile(@Body body: RequestBody): Observable<SimpleResponseBean<Map<String, Any>>>

    /**
     * 小册推推广模型
     */
    @POST("/api/cxy/v2/boost/boost")
    suspend fun boostModel(@Body body: RequestBody): SimpleResponseBean<BoostResultBean>

    //删除我的模型(3.0)
    @POST("/api/cxy/v3/model/modelGroupDelete")
    fun deleteModelGroup(@Body requestBody: RequestBody): Observable<SimpleResponseBean<GroupModelDelSpaceBean>>

    /**
     * 模型下载
     */
    @POST("/api/cxy/v3/model/fileDownload")
    fun downloadFile(@Body body: RequestBody): Observable<SimpleResponseBean<ModeDownBean>>

    /**
     * 创建宣传模型
     */
    @POST("/api/cxy/v2/promo/modelCreate")
    suspend fun createPromoModel(@Body body: RequestBody): SimpleResponseBean<Any>

    //编辑模型代表(3.0)
    @POST("/api/cxy/v3/model/representEdit")
    fun editRepresent(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>>

    /**
     * 云端上传我的模型打印自用收费
     */
    @POST("/api/cxy/v3/model/updatePrice")
    fun updatePrice(@Body body: RequestBody): Observable<SimpleResponseBean<Map<String, Any>>>

    //删除当前其他文件(3.0)
    @POST("/api/cxy/v3/model/fileOtherDel")
    fun deleteOtherFile(@Body body: RequestBody): Call<SimpleResponseBean<Map<String, Any>>>

    //模型订单(我购买的)(3.0)
    @POST("/api/cxy/v3/model/modelOrderList")
    fun listModelOrders(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<ModelOrderInfoBean>>>

    //模型分享(3.0)
    @POST("/api/cxy/v3/model/modelGroupShare")
    fun shareModelGroup(@Body body: RequestBody): Observable<SimpleResponseBean<Map<String, Any>>>

    //模型分享使用(3.0)
    @POST("/api/cxy/v3/model/modelGroupShareIt")
    fun shareModelGroupIt(@Body body: RequestBody): Observable<SimpleResponseBean<Map<String, Any>>>

    //打印自用非点赞列表(自己)(3.0)
    @POST("/api/cxy/v3/model/listPrivatePage")
    fun listPrivatePage(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>>

    //编辑我的模型(3.0)
    @POST("/api/cxy/v3/model/modelGroupEdit")
    fun editModelGroup(@Body requestBody: RequestBody): Observable<SimpleResponseBean<GroupModelInfoBean>>

    /**
     * 无限分类列表接口(3.0)
     */
    @POST("/api/cxy/v3/model/fileList")
    suspend fun listFileItems(@Body requestBody: RequestBody): SimpleResponseBean<CommonListBean<ChildModelInfoBean>>

    /**
     * 文件夹分页(3.0)
     */
    @POST("/api/cxy/v3/folder/folderList")
    suspend fun listFolderPage(@Body requestBody: RequestBody): SimpleResponseBean<CommonListBean<ModelUploadItemBean>>

    /**
     * 收藏点赞列表(自己)(3.0)
     */
    @POST("/api/cxy/v3/model/listCollectPageV2")
    suspend fun listCollectPage(@Body requestBody: RequestBody): SimpleResponseBean<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>

    /**
     * 收藏点赞列表(自己)(3.0)
     */
    @POST("/api/cxy/v3/model/listCollectV2")
    fun listCollects(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>>

    /**
     * 转换其它文件
     */
    @POST("/api/cxy/v3/model/fileExchange")
    fun exchangeFile(@Body body: RequestBody): Call<SimpleResponseBean<Map<String, Any>>>

    //模型搜索(上传者信息)(3.0)
    @POST("/api/cxy/smart_search/v1/model")
    suspend fun searchModelsSuspend(@Body requestBody: RequestBody): SimpleResponseBean<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>

    /**
     * 模型大赛上传赛事
     */
    @POST("/api/cxy/v2/regularActivity/uploadPrize")
    fun uploadPrize(@Body body: RequestBody): Observable<SimpleResponseBean<Map<String, Any>>>

    /**
     * CG推荐
     */
    @POST("/api/cxy/v3/model/listCgRecommend")
    fun listCgRecommend(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>>

    /**
     * DLP推荐
     */
    @POST("/api/cxy/v3/model/dlpRecommend")
    fun listDlpRecommend(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<HomeRecommendBean>>>

    /**
     * 获取推荐
     */
    @POST("/api/cxy/v3/model/recommendv4")
    fun listRecommendations(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<HomeRecommendBean>>>

    //我的模型首页列表(3.0)
    @POST("/api/cxy/v3/model/listUpload")
    fun listUploadsPage(@Body body: RequestBody): Observable<SimpleResponseBean<ModelUploadBean>>

    //使用的模型(3.0)
    @POST("/api/cxy/v3/model/listUsed")
    fun listUsedModels(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>>

    //根据订单文件uuid获取模型(3.0)
    @POST("api/cxy/v3/model/orderFileTinyInfo")
    fun getOrderFileTinyInfo(@Body body: RequestBody): Observable<SimpleResponseBean<ResponseItemBean<ModelOrderChildBean>>>

    /**
     * 我的模型其他文件分页(3.0)
     */
    @POST("/api/cxy/v3/model/fileOtherListPage")
    suspend fun listOtherFilePage(@Body body: RequestBody): SimpleResponseBean<CommonListBean<ModelOtherFileInfo>>

    //优惠券模型管理列表(3.0)
    @POST("/api/cxy/v3/model/couponModelList")
    fun listCouponModels(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>>

    //模型点赞列表(自己)(3.0)
    @POST("/api/cxy/v3/model/listCollectPageV2")
    fun listCollectPageV2(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>>

    /**
     * 更新我的模型标签
     */
    @POST("/api/cxy/v3/model/modelGroupEditTags")
    suspend fun editModelGroupTags(@Body body: RequestBody): SimpleResponseBean<JsonElement>

    //活动参与用户列表
    @POST("/api/cxy/v3/model/activityUsers")
    fun listActivityUsers(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>>

    //按模型ID分页查询
    @POST("/api/cxy/v3/model/listByIds")
    suspend fun listModelsByIds(@Body body: RequestBody): SimpleResponseBean<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>

    //按游标分页获取模型列表
    @POST("/api/cxy/v3/model/listByCursor")
    fun listModelsByCursor(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>>

    //按模型组ID批量查询
    @POST("/api/cxy/v3/model/listByGroupIds")
    fun listModelGroupsByIds(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>>

    //素材类型列表
    @POST("/api/cxy/v2/slice/profile/official/material/typeList")
    fun listMaterialTypes(@Body body: RequestBody): Observable<SimpleResponseBean<ArrayList<String>>>
}
