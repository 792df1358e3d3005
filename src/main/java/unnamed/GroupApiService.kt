/*
 * Declares the community HTTP endpoints as a Retrofit interface; each method sends its RequestBody
 * as the body of a POST to a fixed path. Replies are wrapped in SimpleResponseBean, with list
 * results inside CommonListBean. Three calling styles are mixed: Observable methods send nothing
 * until subscribed, and Call methods are run by the caller with execute or enqueue. Suspend
 * methods must be called from a coroutine. The JSON inside each body is built by the caller and
 * not checked here.
 */
package unnamed

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.ClassInfoBean
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.group.model.MaterialSortListBean
import com.rentetia.libthirty.bean.ShareTextBean
import com.rentetia.m.group.model.ChannelAndSortListBean
import com.rentetia.m.group.model.ChannelBean
import com.rentetia.m.group.model.CircleColumnInfoBean
import com.rentetia.m.group.model.CircleItemBean
import com.rentetia.m.group.model.CircleResultListBean
import com.rentetia.m.group.model.GroupInfoBean
import com.rentetia.m.group.model.LabelDetailBean
import com.rentetia.m.group.model.PostDetailInfo
import com.rentetia.m.group.model.PostInfoBean
import com.rentetia.m.group.model.PrintFileMakesBean
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The community endpoints (posts, groups, labels, channels) that CircleRepository calls; every
 * call posts a JSON body.
 */
interface GroupApiService {

    /**
     * Paths start with a slash, so Retrofit keeps only the host of the base URL and drops any path
     * the base URL carries.
     */
    @POST("/api/cxy/v2/channel/list")
    fun channelAndSortList(@Body body: RequestBody): Observable<SimpleResponseBean<ChannelAndSortListBean>>

    @POST("/api/cxy/v2/channel/listWithContent")
    fun channelList(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<ChannelBean>>>

    /**
     * Each subscription to an Observable sends a fresh request, so subscribing twice posts twice.
     */
    @POST("/api/cxy/v2/ugc/squareRecommendList")
    fun squareRecommendList(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<PostDetailInfo>>>

    @POST("/api/cxy/v2/ugc/squareList")
    fun squareList(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<PostDetailInfo>>>

    @POST("/api/cxy/group/homeList")
    fun groupHomeList(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<PostDetailInfo>>>

    @POST("/api/cxy/v2/ugc/list")
    fun postList(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<PostDetailInfo>>>

    @POST("/api/cxy/v2/ugc/queryList")
    fun queryPostList(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<PostDetailInfo>>>

    @POST("/api/cxy/v2/ugc/filterList")
    fun filterPostList(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<PostDetailInfo>>>

    @POST("/api/cxy/v2/ugc/keywordList")
    fun keywordPostList(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<PostDetailInfo>>>

    /**
     * Post and group search both live under /api/cxy/search, but they return different item types:
     * PostDetailInfo here, GroupInfoBean for groups.
     */
    @POST("/api/cxy/search/postSearch")
    fun searchPostList(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<PostDetailInfo>>>

    @POST("/api/cxy/v2/ugc/relatedList")
    fun postRelatedList(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<PostDetailInfo>>>

    @POST("/api/cxy/v2/anthology/postList")
    fun anthologyPostList(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<PostDetailInfo>>>

    /**
     * A Call runs once; retrying needs clone(), and execute blocks the calling thread.
     */
    @POST("/api/cxy/v2/ugc/listByIds")
    fun postListByIds(@Body body: RequestBody): Call<SimpleResponseBean<CommonListBean<PostDetailInfo>>>

    @POST("/api/cxy/v2/ugc/modelPostList")
    fun modelPostList(@Body body: RequestBody): Call<SimpleResponseBean<CommonListBean<PostInfoBean>>>

    /**
     * The suspend form returns the decoded body directly and throws on a non-2xx status or a
     * network failure instead of returning an error value.
     */
    @POST("/api/cxy/v2/ugc/printFileMakes")
    suspend fun printFileMakesList(@Body body: RequestBody): SimpleResponseBean<CommonListBean<PrintFileMakesBean>>

    @POST("/api/cxy/v2/ugc/detail")
    fun postDetail(@Body body: RequestBody): Observable<SimpleResponseBean<PostDetailInfo>>

    /**
     * Create, edit and editMedia all answer with the resulting PostDetailInfo, so callers can
     * refresh a post from the reply.
     */
    @POST("/api/cxy/v2/ugc/create")
    fun addPost(@Body body: RequestBody): Observable<SimpleResponseBean<PostDetailInfo>>

    @POST("/api/cxy/v2/ugc/edit")
    fun editPost(@Body body: RequestBody): Observable<SimpleResponseBean<PostDetailInfo>>

    @POST("/api/cxy/v2/ugc/editMedia")
    fun editMediaPost(@Body body: RequestBody): Observable<SimpleResponseBean<PostDetailInfo>>

    /**
     * Any as the data type means callers get only the wrapper's outcome, not a typed payload; the
     * same holds for the operating endpoints below.
     */
    @POST("/api/cxy/v2/ugc/delete")
    fun deletePost(@Body body: RequestBody): Observable<SimpleResponseBean<Any>>

    @POST("/api/cxy/post/operating")
    fun postAction(@Body body: RequestBody): Observable<SimpleResponseBean<Any>>

    /**
     * Data comes back as a loose string-keyed map, so fields are read by key and cast by the
     * caller.
     */
    @POST("/api/cxy/v2/post/collectPost")
    fun collectPost(@Body body: RequestBody): Observable<SimpleResponseBean<Map<String, Any>>>

    @POST("/api/cxy/activity/operating")
    fun activityAction(@Body body: RequestBody): Observable<SimpleResponseBean<Any>>

    @POST("/api/cxy/group/operating")
    fun groupAction(@Body body: RequestBody): Observable<SimpleResponseBean<Any>>

    @POST("/api/cxy/group/groupList")
    fun groupList(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<GroupInfoBean>>>

    @POST("/api/cxy/search/groupSearch")
    fun searchGroupList(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<GroupInfoBean>>>

    /**
     * Unlike the other group lists, the reply here is a CircleResultListBean rather than a
     * CommonListBean.
     */
    @POST("/api/cxy/group/ownerList")
    fun circleList(@Body body: RequestBody): Observable<SimpleResponseBean<CircleResultListBean>>

    /**
     * The three type arguments tell the converter what to decode for CircleItemBean's generic
     * parts: a group, a list of users and a single user.
     */
    @POST("/api/cxy/group/groupInfo")
    fun circleDetail(@Body body: RequestBody): Observable<SimpleResponseBean<CircleItemBean<GroupInfoBean, List<SimpleUserInfo>, SimpleUserInfo>>>

    @POST("/api/cxy/group/createGroup")
    fun createGroup(@Body body: RequestBody): Observable<SimpleResponseBean<GroupInfoBean>>

    @POST("/api/cxy/v2/group/listColumn")
    fun columnList(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<CircleColumnInfoBean>>>

    @POST("/api/cxy/category/categoryList")
    fun classInfoList(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<ClassInfoBean>>>

    @POST("/api/cxy/v2/tag/detail")
    fun labelDetail(@Body body: RequestBody): Observable<SimpleResponseBean<LabelDetailBean>>

    @POST("/api/cxy/v2/tag/list")
    fun labelList(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<LabelDetailBean>>>

    @POST("/api/cxy/v2/tag/follow")
    fun labelAction(@Body body: RequestBody): Observable<SimpleResponseBean<Any>>

    /**
     * Like listByIds, this returns a Call, so the caller chooses between a blocking and an
     * asynchronous run.
     */
    @POST("/api/cxy/v2/share/textList")
    fun shareTextList(@Body body: RequestBody): Call<SimpleResponseBean<CommonListBean<ShareTextBean>>>

    @POST("/api/cxy/v2/device/deviceTypeList")
    suspend fun deviceTypeList(@Body body: RequestBody): SimpleResponseBean<CommonListBean<DeviceTypeInfoBean>>

    @POST("/api/cxy/v2/material/sortList")
    suspend fun materialSortList(@Body body: RequestBody): SimpleResponseBean<CommonListBean<MaterialSortListBean>>
}
