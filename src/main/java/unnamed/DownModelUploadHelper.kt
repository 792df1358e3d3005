/*
 * Runs count uploads for downloaded models and groups one at a time through a bounded queue.
 * enqueueTask adds an item and starts dispatchNextTask only when the queue was empty.
 * dispatchNextTask peeks the head and routes it by type to uploadModelCount or uploadGroupCount,
 * passing a finish callback. That callback polls the head and dispatches again, so the head stays
 * queued while it runs. A request returning code 0 clears the stored countTag, failures retry
 * until the count runs out, and Rx subscriptions are held in the shared compositeDisposable.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libdb.bean.DownGroupDbInfo
import com.rentetia.libdb.bean.DownModelInfoBean
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.LogUtils
import java.util.concurrent.ArrayBlockingQueue
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.rx2.awaitFirst
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.CompositeDisposable

class DownModelUploadHelper(
    val dBServer: GroupModelDbServer,
    val repository: GroupModelRepository,
    private val compositeDisposable: CompositeDisposable
) {
    /**
     * The head element is the task currently running, because dispatchNextTask peeks and only
     * finish polls.
     */
    val taskQueue: ArrayBlockingQueue<Any> by lazy {
        //队列最多存储100条任务
        ArrayBlockingQueue<Any>(100)
    }

    /**
     * The empty check and the offer share the lock that finish takes, so an item added to an empty
     * queue is always started here, while an item added behind others is reached by the running
     * task's finish.
     */
    fun enqueueTask(info: Any) {
        val waitForSpace = synchronized(taskQueue) {
            if (taskQueue.isEmpty()) {
                //队列为空则直接入队并执行
                taskQueue.offer(info)
                LogUtils.e("DownModelSucUploadHelper startRecording 插入一条任务1 size:${taskQueue.size} info:$info")
                //有新任务准备回调
                dispatchNextTask()
                // This returns from enqueueTask through the inline synchronized block, skipping
                // the second log.
                return
            }
            // With 100 items queued, offer returns false and waitForSpace becomes true. put then
            // blocks outside the lock, since blocking while holding the monitor would stop finish
            // from entering to poll and free space.
            !taskQueue.offer(info)
        }
        //如果队列满了等待队列空间
        if (waitForSpace) {
            //等待插入
            taskQueue.put(info)
        }
        LogUtils.e("DownModelSucUploadHelper startRecording 插入一条任务2 size:${taskQueue.size} info:$info")
    }

    /**
     * Each matching bean is rewritten with the current userId and replaced by insertDownModel's
     * result, and toList gathers them into one emission. The database work runs on the io
     * scheduler, and callbacks run on the main thread.
     */
    fun syncCountTag(info: DownModelInfoBean, finish: (() -> Unit)) {
        LogUtils.e("DownModelSucUploadHelper syncCountTag info:$info")
        // Clears countTag on every stored model of this user with the same tag. Queued models
        // sharing it then finish at the blank-tag check without a request. finish runs on
        // completion or error.
        val disposable = dBServer.findAllDownModelByCountTag(
            LoginConstant.userInfo?.profileUserInfo?.base?.userId.toString(),
            info.countTag
        )
            .flatMap {
                LogUtils.e("DownModelSucUploadHelper syncCountTag  find:${it.size}")
                Observable.fromIterable(it)
                    .flatMap { dbInfo ->
                        Observable.just(dbInfo)
                            .map { bean ->
                                dbInfo.userId =
                                    LoginConstant.userInfo?.profileUserInfo?.base?.userId.toString()
                                // A blank tag is what uploadModelCount and uploadGroupCount read
                                // as "nothing left to upload".
                                dbInfo.countTag = ""
                                dBServer.insertDownModel(dbInfo)
                            }
                    }
                    .toList()
                    .toObservable()
            }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                LogUtils.e("DownModelSucUploadHelper syncCountTag Success")
            }, {
                LogUtils.e("DownModelSucUploadHelper syncCountTag error:${it.message}")
                finish()
            }, {
                LogUtils.e("DownModelSucUploadHelper uploadCount finish-22222")
                finish()
            })
        compositeDisposable.add(disposable)
    }

    /**
     * Each call launches a coroutine on the worker dispatcher in a new scope, with
     * CoroutineErrorHandler in the context to catch thrown exceptions and call finish. A retry
     * re-enters this method with its own new scope.
     */
    fun uploadGroupCount(dbInfo: DownGroupDbInfo, finish: (() -> Unit), retryCount: Int = 3) {
        val scope = ScopeUtils.createScope()
        CoroutineLauncher.launch(
            scope = scope,
            context = CoroutineErrorHandler(CoroutineExceptionHandler, scope, dbInfo, finish) +
                DispatcherProvider.workDispatcher()
        ) {
            // A blank countTag means the group's count was already handled, so finish runs without
            // a request.
            val metadataT: SimpleResponseBean<*>? = if (dbInfo.group.countTag.isNotBlank()) {
                //countTag不为空时请求接口
                repository.fetchPublishedGroups(
                    dbInfo.group.groupId
                ).awaitFirst()
            } else {
                //如果为空直接结束返回
                LogUtils.e("DownModelSucUploadHelper uploadCount finish-3333")
                finish()
                return@launch
            }
            //如果数据的返回为空或失败
            if (metadataT?.code != 0) {
                // With the default of 3, calls run at retryCount 3, 2 and 1, and the last one
                // finishes instead of retrying, giving at most three requests.
                if (retryCount > 1) {
                    uploadGroupCount(dbInfo, finish, retryCount - 1)
                } else {
                    LogUtils.e("DownModelSucUploadHelper uploadCount finish-2222")
                    finish()
                }
                return@launch
            } else {
                // On success, the group is stamped with the current user, its tag is cleared and
                // it is saved, so a later run skips it.
                dbInfo.group.userId =
                    LoginConstant.userInfo?.profileUserInfo?.base?.userId.toString()
                dbInfo.group.countTag = ""
                dBServer.saveDownGroupInfo(dbInfo)
                LogUtils.e("DownModelSucUploadHelper uploadCount finish-1111")
                finish()
                return@launch
            }

        }

    }

    /**
     * Models with a blank groupId finish at once. Otherwise the stored copy is looked up by user,
     * modelId and groupDbId, so the tag check and the request use database values rather than the
     * queued bean.
     */
    fun uploadModelCount(info: DownModelInfoBean, finish: (() -> Unit), retryCount: Int = 3) {
        LogUtils.e("DownModelSucUploadHelper uploadCount start info:${info.name} retryCount:$retryCount")
        if (info.groupId.isNotBlank()) {
            val disposable = dBServer.observeDownModelByIds(
                LoginConstant.userInfo?.profileUserInfo?.base?.userId.toString(),
                info.modelId,
                info.groupDbId
            )
                .filter {
                    LogUtils.e(
                        "DownModelSucUploadHelper uploadCount checkTag info:${it.name} countTag:${it.countTag} "
                    )
                    //如果更新tag不存在则当前修改不再进行
                    if (it.countTag.isBlank()) {
                        LogUtils.e("DownModelSucUploadHelper uploadCount finish-1111111")
                        finish()
                        return@filter false
                    }
                    true
                }
                .flatMap {
                    // The request uses the groupId of the stored record.
                    repository.fetchPublishedGroups(it.groupId)
                }
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    LogUtils.e("DownModelSucUploadHelper uploadCount code:${it.code} msg:${it.msg} retryCount:$retryCount")
                    if (it.code == 0) {
                        // On success, finishing is handed to syncCountTag, which also clears the
                        // tag on other stored models sharing it.
                        syncCountTag(info, finish)
                    } else {
                        if (retryCount > 1) {
                            uploadModelCount(info, finish, retryCount - 1)
                        } else {
                            LogUtils.e("DownModelSucUploadHelper uploadCount finish-3333")
                            finish()
                        }
                    }
                }, {
                    LogUtils.e("DownModelSucUploadHelper uploadCount  error:${it.message}  retryCount:$retryCount")
                    // Thrown errors retry through the same path as non-zero codes, counting down
                    // the same retryCount.
                    if (retryCount > 1) {
                        uploadModelCount(info, finish, retryCount - 1)
                    } else {
                        LogUtils.e("DownModelSucUploadHelper uploadCount finish-44444")
                        finish()
                    }

                })
            compositeDisposable.add(disposable)

        } else {
            finish()
        }
    }

    /**
     * 启动队列中的下一个任务
     */
    fun dispatchNextTask() {
        //先不出队列 任务完成后再出队列
        val info = taskQueue.peek()
        // When the queue is empty, peek returns null and the dispatch chain stops until
        // enqueueTask starts it again.
        info?.let {
            // Polling under the queue lock keeps enqueueTask's empty check consistent with the
            // removal of the finished head.
            val finish = {
                synchronized(taskQueue) {
                    taskQueue.poll()
                    LogUtils.e("DownModelSucUploadHelper 任务执行完成 出站 size:${taskQueue.size}")
                    //启动执行下一个任务
                    dispatchNextTask()
                }
            }
            when (info) {
                is DownModelInfoBean -> {
                    //model模型上传
                    uploadModelCount(info, finish)
                }
                is DownGroupDbInfo -> {
                    //上传
                    uploadGroupCount(info, finish)

                }
                else -> {
                    //错误的情况 直接上传下一个
                    finish.invoke()
                }

            }
        }
    }

    /**
     *网络请求异常处理
     */
    private class CoroutineErrorHandler(
        key: CoroutineContext.Key<*>,
        private val scope: CoroutineScope,
        private val dbInfo: DownGroupDbInfo,
        private val finish: (() -> Unit)
    ) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        /**
         * This element is keyed with CoroutineExceptionHandler's key, so the coroutine context
         * uses it as its exception handler. It relaunches on the callback dispatcher, converts the
         * throwable through RetrofitThrowable to log a code and message, then calls finish without
         * retrying.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            CoroutineLauncher.launch(
                scope = scope,
                context = DispatcherProvider.callbackDispatcher()
            ) {
                val apiErr = RetrofitThrowable.transferThrowable(exception)
                LogUtils.e("DownModelSucUploadHelper  uploadCount info:${dbInfo.group} error code:${apiErr.code} message:${apiErr.message}")
                finish()
            }
        }
    }
}
