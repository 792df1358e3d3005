/*
 * Declares Retrofit POST endpoints for the task feature. Each endpoint sends a RequestBody built
 * by the caller and wraps its result in SimpleResponseBean. doTask, award and
 * checkActionTaskSingle return RxJava Observables. taskRelationList and checkActionTask return
 * Retrofit Calls, which send nothing until the caller executes or enqueues them.
 */
package unnamed

import retrofit2.Call
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.baselibrary.model.entity.SignCompletedBean
import com.rentetia.baselibrary.model.entity.TaskAwardBean
import com.rentetia.baselibrary.model.entity.TaskInfoBean
import com.rentetia.entity.SimpleResponseBean
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import io.reactivex.Observable

interface TaskApi {


    /**
     * 完成任务
     */
    @POST("/api/cxy/v2/task/doTaskNew")
    fun doTask(@Body requestBody: RequestBody): Observable<SimpleResponseBean<SignCompletedBean>>

    @POST("/api/cxy/v2/task/taskRelationList")
    fun taskRelationList(@Body requestBody: RequestBody): Call<SimpleResponseBean<CommonListBean<TaskInfoBean>>>

    @POST("/api/cxy/v2/task/award")
    fun award(@Body requestBody: RequestBody): Observable<SimpleResponseBean<TaskAwardBean>>

    @POST("/api/cxy/v2/task/checkActionTask")
    fun checkActionTask(@Body requestBody: RequestBody): Call<SimpleResponseBean<CommonListBean<TaskInfoBean>>>

    @POST("/api/cxy/v2/task/checkActionTaskSingle")
    fun checkActionTaskSingle(@Body requestBody: RequestBody): Observable<SimpleResponseBean<TaskInfoBean>>
}
