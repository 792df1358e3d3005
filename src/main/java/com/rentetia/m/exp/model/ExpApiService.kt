package com.rentetia.m.exp.model

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.m.exp.model.entity.DayExpInfoBean
import com.rentetia.m.exp.model.entity.ExpHistoryInfoBean
import com.rentetia.m.exp.model.entity.SignInfoResultBean
import com.rentetia.m.exp.model.entity.TaskInfoBean
import okhttp3.RequestBody
import unnamed.hyj
import unnamed.inr
import unnamed.iof

/**
 * Every call takes its parameters as one request body and returns its reply wrapped in
 * SimpleResponseBean; the two list calls nest the items in CommonListBean.
 */
interface ExpApiService {

    /***
     *@描述：获取当前可做任务列表及任务状态
     */
    @iof(a = "/api/cxy/v2/task/taskResponse")
    fun getTaskList(@inr body: RequestBody): hyj<SimpleResponseBean<CommonListBean<TaskInfoBean>>>

    /***
     *@描述：获取当前任务进行验证
     */
    @iof(a = "/api/cxy/v2/task/checkTask")
    fun checkTask(@inr body: RequestBody): hyj<SimpleResponseBean<Map<String, Any>>>

    /***
     *@描述：完成任务
     */
    @iof(a = "/api/cxy/v2/task/doTask")
    fun doTask(@inr body: RequestBody): hyj<SimpleResponseBean<Map<String, Any>>>


    /***
     *@描述：获取签到信息
     */
    @iof(a = "/api/cxy/v2/task/signInInfo")
    fun getSignInInfo(@inr body: RequestBody): hyj<SimpleResponseBean<SignInfoResultBean>>

    /**
     * 积分历史记录列表
     */
    @iof(a = "/api/cxy/v2/exp/recordList")
    fun expHistoryList(@inr body: RequestBody): hyj<SimpleResponseBean<CommonListBean<ExpHistoryInfoBean>>>

    /**
     * 获取 今日经验值数量
     */
    @iof(a = "/api/cxy/v2/exp/todayExpPoints")
    fun getDayExp(@inr body: RequestBody): hyj<SimpleResponseBean<DayExpInfoBean>>

}
