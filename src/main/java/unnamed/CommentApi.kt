package unnamed

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.modulecomment.model.bean.CommentBean
import okhttp3.RequestBody
import io.reactivex.Observable

interface CommentApi {

    /**
     * postComment and postCommentRx hit the same endpoint and differ only in the returned wrapper
     * type.
     */
    @vfe("api/cxy/comment/postComment")
    fun postComment(@oy0 body: RequestBody): Observable<SimpleResponseBean<CommentBean>>


    @vfe("api/cxy/comment/commentList")
    fun listComments(@oy0 requestBody: RequestBody): Observable<SimpleResponseBean<CommonListBean<CommentBean>>>

    @vfe("api/cxy/comment/postComment")
    fun postCommentRx(@oy0 body: RequestBody): tg1<SimpleResponseBean<CommentBean>>


    @vfe("api/cxy/comment/commentOprating")
    fun operateComment(@oy0 requestBody: RequestBody): Observable<SimpleResponseBean<Map<String, @JvmSuppressWildcards Any?>>>

    /**
     * Unlike the other paths, the commentTop paths start with "/". The same endpoint is exposed as
     * a suspend call and as an a5e.
     */
    @vfe("/api/cxy/comment/commentTop")
    suspend fun commentTop(@oy0 body: RequestBody): SimpleResponseBean<Map<String, @JvmSuppressWildcards Any?>>

    @vfe("/api/cxy/comment/commentTop")
    fun commentTopCall(@oy0 requestBody: RequestBody): Observable<SimpleResponseBean<Map<String, @JvmSuppressWildcards Any?>>>
    @vfe("api/cxy/comment/commentInfo")
    suspend fun getCommentInfo(@oy0 body: RequestBody): SimpleResponseBean<CommentBean>

}
