/*
 * Declares the Retrofit endpoints for tasks, sign-in and exp records, each sent as a POST whose
 * body the caller builds as a ready RequestBody. Every reply is wrapped in SimpleResponseBean and
 * returned as an RxJava Observable.
 */
package com.rentetia.m.exp.model

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.m.exp.model.entity.DayExpInfoBean
import com.rentetia.m.exp.model.entity.ExpHistoryInfoBean
import com.rentetia.m.exp.model.entity.SignInfoResultBean
import com.rentetia.m.exp.model.entity.TaskInfoBean
import okhttp3.RequestBody
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Paged lists come back as CommonListBean, and checkTask and doTask return an untyped map.
 */
interface ExpApiService {

    /***
     *@描述：获取当前可做任务列表及任务状态
     */
    @POST("/api/cxy/v2/task/taskResponse")
    fun getTaskList(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<TaskInfoBean>>>

    /***
     *@描述：获取当前任务进行验证
     */
    @POST("/api/cxy/v2/task/checkTask")
    fun checkTask(@Body body: RequestBody): Observable<SimpleResponseBean<Map<String, Any>>>

    /***
     *@描述：完成任务
     */
    @POST("/api/cxy/v2/task/doTask")
    fun doTask(@Body body: RequestBody): Observable<SimpleResponseBean<Map<String, Any>>>


    /***
     *@描述：获取签到信息
     */
    @POST("/api/cxy/v2/task/signInInfo")
    fun getSignInInfo(@Body body: RequestBody): Observable<SimpleResponseBean<SignInfoResultBean>>

    /**
     * 积分历史记录列表
     */
    @POST("/api/cxy/v2/exp/recordList")
    fun expHistoryList(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<ExpHistoryInfoBean>>>

    /**
     * 获取 今日经验值数量
     */
    @POST("/api/cxy/v2/exp/todayExpPoints")
    fun getDayExp(@Body body: RequestBody): Observable<SimpleResponseBean<DayExpInfoBean>>

}
