/*
 * Declares Retrofit endpoints for posting, listing, operating on, pinning and fetching comments.
 * Each one is a POST whose RequestBody is passed through as given. Results come back as RxJava
 * Observables, a Retrofit Call, or plain values from suspend functions.
 */
package unnamed

import retrofit2.Call
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.modulecomment.model.bean.CommentBean
import okhttp3.RequestBody
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface CommentApi {

    @POST("api/cxy/comment/postComment")
    fun postComment(@Body body: RequestBody): Observable<SimpleResponseBean<CommentBean>>


    @POST("api/cxy/comment/commentList")
    fun listComments(@Body requestBody: RequestBody): Observable<SimpleResponseBean<CommonListBean<CommentBean>>>

    /**
     * Same path as postComment, but it returns a Call, so the caller runs it with execute or
     * enqueue instead of subscribing.
     */
    @POST("api/cxy/comment/postComment")
    fun postCommentRx(@Body body: RequestBody): Call<SimpleResponseBean<CommentBean>>


    @POST("api/cxy/comment/commentOprating")
    fun operateComment(@Body requestBody: RequestBody): Observable<SimpleResponseBean<Map<String, @JvmSuppressWildcards Any?>>>

    /**
     * The leading slash resolves this path from the host root, not relative to the base URL's
     * path; commentTopCall uses the same path.
     */
    @POST("/api/cxy/comment/commentTop")
    suspend fun commentTop(@Body body: RequestBody): SimpleResponseBean<Map<String, @JvmSuppressWildcards Any?>>

    @POST("/api/cxy/comment/commentTop")
    fun commentTopCall(@Body requestBody: RequestBody): Observable<SimpleResponseBean<Map<String, @JvmSuppressWildcards Any?>>>
    @POST("api/cxy/comment/commentInfo")
    suspend fun getCommentInfo(@Body body: RequestBody): SimpleResponseBean<CommentBean>

}
