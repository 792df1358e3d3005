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
import unnamed.hyj
import unnamed.imm
import unnamed.inr
import unnamed.iof

/**
 * 模型模块网络请求api
 */
interface ModelApiService {

    /**
     * 获取模型推荐列表V2
     */
    @iof(a = "/api/cxy/v2/model/recommend")
    fun getRecommendHomeList(@inr body: RequestBody): hyj<SimpleResponseBean<CommonListBean<HomeRecommendBean>>>

    /**
     * 获取一组模型的子文件信息
     */
    @iof(a = "/api/cxy/v2/model/modelList")
    fun getChildModels(@inr body: RequestBody): hyj<SimpleResponseBean<GroupModelDelBean>>

    /**
     * 获取工具模型列表
     */
    @iof(a = "/api/cxy/v2/model/toolList")
    fun toolModelList(@inr body: RequestBody): hyj<SimpleResponseBean<ModelUploadBean>>

    /**
     * 获取模型信息
     */
    @iof(a = "api/cxy/model/modelGroupInfo")
    fun getModelGroupInfo(@inr body: RequestBody): hyj<SimpleResponseBean<GroupModelInfoBean>>


    /**
     * 获取组模型搜索列表
     */
    @iof(a = "/api/cxy/search/modelSearch")
    fun searchGroupModel(@inr body: RequestBody): hyj<SimpleResponseBean<CommonListBean<GroupModelSimpleBean>>>

    /**
     * 去服务器获取模型推荐列表
     */
    @iof(a = "api/cxy/model/modelGroupIndex")
    fun getGroupRecommend(@inr body: RequestBody): hyj<SimpleResponseBean<CommonListBean<RcGroupModelSimpleBean>>>

    /**
     * 去服务器获取组模型列表
     */
    @iof(a = "/api/cxy/model/modelGroupList")
    fun getGroupModelList(@inr body: RequestBody): hyj<SimpleResponseBean<CommonListBean<GroupModelSimpleBean>>>

    /**
     * 去服务器获取已上传的组模型列表
     */
    @iof(a = "/api/cxy/model/modelGroupList")
    fun getUploadedModelList(@inr body: RequestBody): hyj<SimpleResponseBean<ModelUploadBean>>

    /**
     * 去服务器获取光固化模型列表
     */
    @iof(a = "/api/cxy/v2/model/lightCure")
    fun getLightGroupModelList(@inr body: RequestBody): hyj<SimpleResponseBean<CommonListBean<GroupModelSimpleBean>>>

    /**
     * 向服务器请求收藏操作
     */
    @iof(a = "/api/cxy/model/modelGroupCollection")
    fun requestCollectAction(@inr body: RequestBody): hyj<SimpleResponseBean<Map<String, @JvmSuppressWildcards Any>>>

    /**
     * 向服务器请求点赞操作
     */
    @iof(a = "/api/cxy/model/modelGroupLike")
    fun requestLikeAction(@inr body: RequestBody): hyj<SimpleResponseBean<Map<String, @JvmSuppressWildcards Any>>>

    /**
     * 向服务器请求分享操作
     */
    @iof(a = "/api/cxy/model/modelGroupShare")
    fun shareGroupModel(@inr body: RequestBody): hyj<SimpleResponseBean<Map<String, @JvmSuppressWildcards Any>>>

    /**
     * 向服务器分享完成的请求
     */
    @iof(a = "/api/cxy/model/modelGroupShareIt")
    fun shareModelComplete(@inr body: RequestBody): hyj<SimpleResponseBean<Map<String, @JvmSuppressWildcards Any>>>

    /**
     * 创建上传组模型
     */
    @iof(a = "api/cxy/model/modelGroupCreate")
    fun createGroupModel(@inr body: RequestBody): hyj<SimpleResponseBean<GroupModelInfoBean>>

    /**
     * 文件预上传
     */
    @iof(a = "api/cxy/common/filePreUpload")
    fun filePreupload(@inr body: RequestBody): hyj<SimpleResponseBean<PreuploadListBean>>

    /**
     * 文件预上传（同步）
     */
    @iof(a = "api/cxy/common/filePreUpload")
    fun filePreuploadSync(@inr body: RequestBody): imm<SimpleResponseBean<PreuploadListBean>>

    /**
     * 上传模型后通知服务器
     */
    @iof(a = "api/model/uploadInfo")
    fun uploadAfterNotifyServer(@inr body: RequestBody): hyj<SimpleResponseBean<ModelInfoBean>>

    /**
     * 上传模型后通知服务器
     */
    @iof(a = "api/model/uploadInfo")
    fun uploadAfterNotifyServerSync(@inr body: RequestBody): imm<SimpleResponseBean<ModelNotifyServerResultBean>>

    /**
     * 编辑工作空间模型
     */
    @iof(a = "api/model/edit")
    fun editModel(@inr body: RequestBody): hyj<SimpleResponseBean<CommonListBean<ModelEditBean>>>

    /**
     * 编辑组模型
     */
    @iof(a = "/api/cxy/model/modelGroupEdit")
    fun editModelGroup(@inr body: RequestBody): hyj<SimpleResponseBean<GroupModelInfoBean>>

    /**
     * 编辑子模型
     */
    @iof(a = "/api/cxy/v2/model/modelEdit")
    fun editChildModel(@inr body: RequestBody): hyj<SimpleResponseBean<Map<String, @JvmSuppressWildcards Any>>>

    /**
     * 删除一组模型
     */
    @iof(a = "/api/cxy/model/modelGroupDelete")
    fun delGroupModel(@inr body: RequestBody): hyj<SimpleResponseBean<GroupModelDelSpaceBean>>

    /**
     * 删除一个文件
     */
    @iof(a = "/api/cxy/v2/model/deleteFile")
    fun deleteSingleModel(@inr body: RequestBody): hyj<SimpleResponseBean<ModelDelResultBean?>>

    /**
     * 删除多个模型
     */
    @iof(a = "api/model/delete")
    fun deleteModel(@inr body: RequestBody): hyj<SimpleResponseBean<ModelDelResultBean?>>

    /**
     * 分享多个模型
     */
    @iof(a = "/api/model/share")
    fun shareMultiModel(@inr body: RequestBody): hyj<SimpleResponseBean<Map<String, @JvmSuppressWildcards Any>>>

    /**
     * 创建单个模型
     */
    @iof(a = "/api/cxy/v2/model/createFile")
    fun createSingleModel(@inr body: RequestBody): hyj<SimpleResponseBean<ChildModelInfoBean>>

    /**
     * 新增一个文件到组模型
     */
    @iof(a = "api/model/addGroupModel")
    fun addChildModel(@inr body: RequestBody): hyj<SimpleResponseBean<GroupModelDelBean>>

    /**
     * 获取分类列表
     */
    @iof(a = "/api/cxy/category/categoryList")
    fun getCategoryList(@inr body: RequestBody): hyj<SimpleResponseBean<CommonListBean<ClassInfoBean>>>

    /**
     * 图片转3d
     */
    @iof(a = "/api/cxy/v2/model/create3dPhoto")
    fun create3dPhoto(@inr body: RequestBody): hyj<SimpleResponseBean<ImagePrintModeBean>>

    /**
     * 查询图片转3d结果
     */
    @iof(a = "/api/cxy/v2/model/query3dPhoto")
    fun query3dPhoto(@inr body: RequestBody): hyj<SimpleResponseBean<ImageModeBean>>

    /**
     * 获取小组件模型列表
     */
    @iof(a = "/api/cxy/v2/model/widgetModels")
    fun widgetModels(@inr body: RequestBody): hyj<SimpleResponseBean<CommonListBean<GroupModelSimpleBean>>>
}
