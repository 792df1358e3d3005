/*
 * Wraps the task network calls: claiming an award, loading info for several tasks or one, checking
 * sign-in status, and fetching a page of a task's list. The four callback methods each build a
 * request map, wrap it with createTokenRequestBody, send code 0 results to onSuccess and
 * everything else to onError, then hand the subscription to addDisposable so the inherited
 * CompositeDisposable can cancel it. fetchTaskPage instead blocks on execute() and returns a
 * response object, so it holds up the calling thread. loadTaskRules runs its blocking request on
 * the io scheduler and delivers on the main thread.
 */
package unnamed

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.baselibrary.model.entity.SignCompletedBean
import com.rentetia.baselibrary.model.entity.TaskAwardBean
import com.rentetia.baselibrary.model.entity.TaskInfoBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RetrofitThrowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * 任务功能
 */
class TaskRepository (compositeDisposable: CompositeDisposable = CompositeDisposable()): PrinterTypeViewModel(compositeDisposable) {

    /**
     * 领取任务奖励
     */
    fun claimTaskAward(id: String, taskRuleId: Int, resultCallback: ResultCallback2<TaskAwardBean>?) {
        val requestMap = HashMap<String, Any>()
        // An empty id leaves the key out of the request entirely rather than sending an empty
        // string.
        if (id.isNotEmpty()) {
            requestMap["id"] = id
        }
        requestMap["taskRuleId"] = taskRuleId
        val dis = ExtendedRetrofitClient.applySchedulers(ExtendedRetrofitClient.createService(TaskApi::class.java).award(createTokenRequestBody(requestMap)))
            .subscribe({ simpleResponseBean: SimpleResponseBean<TaskAwardBean> ->
                if (simpleResponseBean.code == 0) {
                    resultCallback?.onSuccess(simpleResponseBean.result)
                } else {
                    // The server's own code and msg reach the callback, with no throwable.
                    resultCallback?.onError(simpleResponseBean.code, simpleResponseBean.msg, null)
                }
            }, { throwable: Throwable ->
                if (throwable is RetrofitThrowable) {
                    // Only a RetrofitThrowable supplies a code and message; any other failure
                    // reports code 0 and an empty message.
                    resultCallback?.onError(throwable.code.v, throwable.message, throwable)
                } else {
                    resultCallback?.onError(0, "", throwable)
                }
            })
        // Registering the subscription lets the shared CompositeDisposable cancel it, which stops
        // later callbacks.
        addDisposable(dis)
    }

    /**
     * 获取任务信息
     */
    fun loadTaskRules(taskRuleIds: Array<Int>, resultCallback: ResultCallback2<List<TaskInfoBean>>?) {
        // Wrapping the array in just moves the blocking request in fetchTaskList onto the io
        // thread; the same array arrives there twice, as ruleIds and as the mapped value.
        val dis = Observable.just(taskRuleIds).subscribeOn(Schedulers.io())
            .map { ints ->
                fetchTaskList(taskRuleIds, ints)
            }.observeOn(AndroidSchedulers.mainThread()).subscribe(
                { list ->
                    resultCallback?.onSuccess(list)
                },
                { throwable ->
                    if (throwable is RetrofitThrowable) {
                        // Exceptions thrown inside map, such as a failing execute(), also end up
                        // here.
                        resultCallback?.onError(throwable.code.v, throwable.message, throwable)
                    } else {
                        resultCallback?.onError(0, "", throwable)
                    }
                },
            )
        addDisposable(dis)
    }

    /**
     * 加载指定任务的信息
     */
    fun loadTaskInfo(ruleId: Int, target: String, resultCallback: ResultCallback2<TaskInfoBean>?) {
        val requestMap = HashMap<String, Any>()
        requestMap["taskRuleId"] = ruleId
        // As with id above, an empty target is left out of the request.
        if (target.isNotEmpty()) {
            requestMap["target"] = target
        }
        // A non-zero response code is delivered to onError with a null throwable.
        val dis = ExtendedRetrofitClient.applySchedulers(ExtendedRetrofitClient.createService(TaskApi::class.java).checkActionTaskSingle(createTokenRequestBody(requestMap)))
            .subscribe({ simpleResponseBean: SimpleResponseBean<TaskInfoBean> ->
                if (simpleResponseBean.code == 0) {
                    resultCallback?.onSuccess(simpleResponseBean.result)
                } else {
                    resultCallback?.onError(simpleResponseBean.code, simpleResponseBean.msg, null)
                }
            }, { throwable: Throwable ->
                if (throwable is RetrofitThrowable) {
                    resultCallback?.onError(throwable.code.v, throwable.message, throwable)
                } else {
                    resultCallback?.onError(0, "", throwable)
                }
            })
        addDisposable(dis)
    }

    /**
     * 检查签到是否完成
     */
    fun checkSignCompleted(ruleId: Int, targetId: String, resultCallback: ResultCallback2<SignCompletedBean>?) {
        val requestMap = HashMap<String, Any>()
        requestMap["taskRuleId"] = ruleId
        requestMap["targetId"] = targetId
        val dis = ExtendedRetrofitClient.applySchedulers(ExtendedRetrofitClient.createService(TaskApi::class.java).doTask(createTokenRequestBody(requestMap)))
            .subscribe({ simpleResponseBean: SimpleResponseBean<SignCompletedBean> ->
                val signStatusBean = simpleResponseBean.result
                // Success needs code 0, a non-null result and isCompleted false; for example, code
                // 0 with isCompleted true goes to onError with code 0, the server msg and a null
                // throwable.
                if (simpleResponseBean.code == 0 && signStatusBean != null && !signStatusBean.isCompleted) {
                    resultCallback?.onSuccess(simpleResponseBean.result)
                } else {
                    resultCallback?.onError(simpleResponseBean.code, simpleResponseBean.msg, null)
                }
            }, { throwable: Throwable ->
                if (throwable is RetrofitThrowable) {
                    resultCallback?.onError(throwable.code.v, throwable.message, throwable)
                } else {
                    resultCallback?.onError(0, "", throwable)
                }
            })
        addDisposable(dis)
    }

    /**
     * 根据id分页获取任务信息
     */
    fun fetchTaskPage(ruleId: Int, page: Int): SimpleResponseBean<CommonListBean<TaskInfoBean>> {
        val requestMap = HashMap<String, Any>()
        requestMap["taskRuleId"] = ruleId
        requestMap["page"] = page
        // Page size is fixed at 20; page is sent exactly as the caller passes it.
        requestMap["pageSize"] = 20
        val responseCall = ExtendedRetrofitClient.createService(TaskApi::class.java).taskRelationList(createTokenRequestBody(requestMap))
        return runCatching {
            // body() is null for a non-2xx status or an empty body. That case carries the HTTP
            // status code and message with a null result.
            responseCall.execute()
        }.fold(onSuccess = {
            it.body() ?: SimpleResponseBean<CommonListBean<TaskInfoBean>>().apply {
                // For example, a 404 reply with no parsed body yields code 404 and the HTTP status
                // message.
                code = it.code()
                msg = it.message()
                result = null
            }
        }, onFailure = {
            val throwable = RetrofitThrowable.transferThrowable(it)
            SimpleResponseBean<CommonListBean<TaskInfoBean>>().apply {
                // transferThrowable may return null here, which leaves code 0 and an empty msg.
                code = throwable?.code?.v ?: 0
                msg = throwable?.message ?: ""
                result = null
            }
        })
    }

    // Runs synchronously on the io scheduler; an empty id array yields an empty list without a request
    private fun fetchTaskList(ruleIds: Array<Int>, list: Array<Int>): ArrayList<TaskInfoBean> {
        // Emptiness is checked on list while ruleIds is what gets serialized; from loadTaskRules
        // both are the same array.
        if (list.isNotEmpty()) {
            val requestMap = HashMap<String, Any>()
            // The ids are sent as a JSON array built by the inherited gson instance.
            requestMap["taskRuleIds"] = gson.toJsonTree(ruleIds).asJsonArray
            val simpleResponseBean = ExtendedRetrofitClient.createService(TaskApi::class.java).checkActionTask(createTokenRequestBody(requestMap)).execute().body()
            // A null body, a non-zero code or a null result all become an empty list, so
            // loadTaskRules reports onSuccess with nothing instead of onError.
            return if (simpleResponseBean != null && simpleResponseBean.code == 0) simpleResponseBean.result?.list ?: ArrayList() else ArrayList()
        }
        return ArrayList()
    }
}
