package com.rentetia.m.group.model

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.ClassInfoBean
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import io.reactivex.Flowable
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 圈子 相关网络接口
 */
interface CircleApiService {

    /**
     * 圈子操作
     */
    @POST("/api/cxy/group/operating")
    fun groupOperation(@Body body: RequestBody): Observable<SimpleResponseBean<Map<String, Any>>>

    /**
     * 圈子分享
     */
    @POST("/api/cxy/v2/group/share")
    fun circleShared(@Body body: RequestBody): Observable<SimpleResponseBean<Map<String, Any>>>

    /**
     * 帖子操作
     */
    @POST("/api/cxy/post/operating")
    fun blogOperation(@Body body: RequestBody): Observable<SimpleResponseBean<Map<String, Any>>>

    /**
     * 查询类别列表
     */
    @POST("/api/cxy/category/categoryList")
    fun getCircleClass(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<ClassInfoBean>>>

    /**
     * 获取圈子列表
     */
    @POST("/api/cxy/group/groupList")
    fun getCircleGroupList(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<GroupInfoBean>>>

    /**
     * 帖子列表
     */
    @POST("/api/cxy/post/postList")
    fun getCirclePostList(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<PostDetailInfo>>>

    /**
     * 查询收藏夹列表
     */
    @POST("/api/cxy/v2/post/collectionPostList")
    fun getCollectPostList(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<PostDetailInfo>>>

    /**
     * 获取帖子处理状态
     */
    @POST("/api/cxy/post/processList")
    fun getBlogProcessingList(@Body body: RequestBody): Flowable<SimpleResponseBean<CommonListBean<PostDetailInfo>>>

    /**
     * 获取标签列表
     */
    @POST("/api/cxy/tag/tagGroupCategory")
    fun getTagList(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<ClassLabelBean>>>

    /**
     * 创建圈子
     */
    @POST("/api/cxy/group/createGroup")
    fun createCircle(@Body body: RequestBody): Observable<SimpleResponseBean<GroupInfoBean>>

    /**
     * 获取圈子信息详情
     */
    @POST("/api/cxy/group/groupInfo")
    fun getGroupInfoDetail(@Body body: RequestBody):
            Observable<SimpleResponseBean<CircleItemBean<GroupInfoBean, MutableList<SimpleUserInfo>, SimpleUserInfo?>>>

    /**
     * 推荐帖子列表
     */
    @POST("/api/cxy/post/recommendPostList")
    fun getDetailPostList(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<PostDetailInfo>>>

    /**
     * 查找 圈子列表
     */
    @POST("/api/cxy/search/groupSearch")
    fun getSearchCircleGroupList(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<GroupInfoBean>>>

    /**
     * 查找 帖子
     */
    @POST("/api/cxy/search/postSearch")
    fun getSearchPostList(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<PostDetailInfo>>>

    /**
     * 获取 云班级的 分类列表
     */
    @POST("/api/cxy/v2/channel/list")
    fun getCategoryList(@Body body: RequestBody): Observable<SimpleResponseBean<ChannelAndSortListBean>>

    /**
     * 获取 云班级的 展示列表
     */
    @POST("/api/cxy/v2/channel/listWithContent")
    fun getCloudClassList(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<ChannelBean>>>

    /**
     * 圈子中 我的圈子列表
     */
    @POST("/api/cxy/group/ownerList")
    fun ownerGroupList(@Body body: RequestBody): Observable<SimpleResponseBean<CircleResultListBean>>

    /**
     * 圈子栏目列表
     */
    @POST("/api/cxy/v2/group/listColumn")
    fun groupColumnList(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<CircleColumnInfoBean>>>

    /**
     * 帖子列表
     */
    @POST("/api/cxy/v2/ugc/list")
    fun getPostList(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<PostDetailInfo>>>

    /**
     * 发帖
     */
    @POST("/api/cxy/v2/ugc/create")
    fun sendPost(@Body body: RequestBody): Observable<SimpleResponseBean<PostDetailInfo>>

    /**
     * 推荐列表
     */
    @POST("/api/cxy/home/recommendList")
    fun getRecommendList(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<FollowItemBean>>>

    /**
     * 收藏、取消收藏
     */
    @POST("/api/cxy/v2/post/collectPost")
    fun requestCollectAction(@Body body: RequestBody): Observable<SimpleResponseBean<Map<String, Any>>>

    /**
     * 首页 帖子列表
     */
    @POST("/api/cxy/v2/ugc/homeList")
    fun getHomePostList(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<PostDetailInfo>>>

    /**
     * 关注列表
     */
    @POST("/api/cxy/home/followedList")
    fun getFollowedList(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<FollowItemBean>>>

    /**
     * 帖子详情
     */
    @POST("/api/cxy/v2/ugc/detail")
    fun getPostInfoDetail(@Body body: RequestBody): Observable<SimpleResponseBean<PostDetailInfo>>

    /**
     * 推荐帖子列表
     */
    @POST("/api/cxy/v2/ugc/recommendList")
    fun getRecPostList(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<PostDetailInfo>>>

}
