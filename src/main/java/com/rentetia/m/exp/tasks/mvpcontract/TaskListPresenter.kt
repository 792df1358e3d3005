/*
 * Builds a sectioned task list: fetches tasks by page, groups them by type, sorts each group,
 * orders the groups and flattens them into header and task entries. On the first refresh it also
 * zips the level list and admin profile requests. Once a level is known, later refreshes only
 * reload admin info. completedRequests lets hideLoading run only after both the page-1 task
 * request and the zipped request have reported. Both lazily built models share one
 * CompositeDisposable, which onDestroy clears.
 */
package com.rentetia.m.exp.tasks.mvpcontract

import android.util.SparseArray
import com.rentetia.account.model.AdminInfoBean
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.baselibrary.model.bean.LevelInfoBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.m.exp.R
import com.rentetia.m.exp.model.entity.TaskInfoBean
import com.rentetia.m.exp.model.entity.TaskSectionEntity
import com.rentetia.m.exp.model.entity.TaskSortBean
import unnamed.AccountManager
import io.reactivex.functions.BiFunction
import io.reactivex.disposables.CompositeDisposable
import unnamed.ExpHistoryModel
import androidx.lifecycle.LifecycleOwner
import unnamed.LoginRepository
import io.reactivex.Observable
import unnamed.ResultCallback2 as ResultCallback
import unnamed.TaskListContract
import java.util.concurrent.atomic.AtomicInteger
import kotlin.Lazy
import kotlin.LazyThreadSafetyMode

/**
 * 任务列表的消费者Represent
 */
internal class TaskListPresenter(rootView: TaskListContract.View) : TaskListContract.Presenter {

    /**
     * 视图实例
     */
    private val view = rootView

    /**
     * 数据列表
     */
    private val dataList = ArrayList<TaskSectionEntity>()

    /**
     * Disposables
     */
    private val disposables = CompositeDisposable()

    /**
     * 数据模型
     */
    private val model: Lazy<ExpHistoryModel> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // Both models are handed the same disposables, so one clear cancels pending work from
        // either.
        ExpHistoryModel(disposables)
    }

    private val adminModel: Lazy<LoginRepository> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        LoginRepository(disposables)
    }

    /**
     * 当前的等级信息
     */
    private var lastLevel: LevelInfoBean? = null

    /**
     * 等级信息
     */
    private val levelList = ArrayList<LevelInfoBean>()

    /**
     * 当前已加载的页码
     */
    private var page = 1

    // 追踪完成的请求数（任务列表 + 等级/用户信息）
    private val completedRequests = AtomicInteger(0)

    override fun getDataList(): MutableList<TaskSectionEntity> = dataList

    override fun getLastLevel(): LevelInfoBean? = lastLevel

    override fun getLevelList(): MutableList<LevelInfoBean> = levelList

    override fun start() {
        view.showLoading()
        // The counter is reset only here, so refreshes after start find it already at 2 and hide
        // loading as soon as a request finishes.
        completedRequests.set(0)
        refresh()
    }

    override fun refresh() {
        // lastLevel stays null until a non-empty level list arrives, so each refresh retries the
        // zipped request until then.
        if (lastLevel == null) {
            loadLevelsAndProfile()
        } else {
            refreshAdminInfo()
        }
        loadTasks(1)
    }

    override fun loadMore() {
        // page advances only on a successful response, so a failed load more retries the same page
        // number.
        loadTasks(page + 1)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        disposables.clear()
    }

    /**
     * 加载任务列表
     *
     * @param pageNum 页码
     */
    private fun loadTasks(pageNum: Int) {
        // Requests up to 100 tasks per page.
        model.value.getTaskList(
            pageNum,
            100,
            object : ResultCallback<CommonListBean<TaskInfoBean>> {
                override fun onSuccess(bean: CommonListBean<TaskInfoBean>?) {
                    // A null list is routed to onError, which also counts toward
                    // completedRequests.
                    val tasks = bean?.list ?: run {
                        onError(0, "", null)
                        return
                    }
                    page = pageNum
                    val isRefresh = pageNum == 1
                    if (isRefresh) {
                        // Only a successful page-1 load counts as a finished request.
                        completedRequests.incrementAndGet()
                    }
                    val taskSortBeans = ArrayList<TaskSortBean>()
                    val taskMap = SparseArray<MutableList<TaskInfoBean>>()

                    // 将任务按类型分类
                    tasks.forEach {
                        // Tasks are bucketed by type in a SparseArray, with a new list created on
                        // the first task of each type.
                        val list = if (taskMap.indexOfKey(it.type) >= 0) {
                            taskMap.get(it.type)
                        } else {
                            val item = ArrayList<TaskInfoBean>()
                            taskMap.put(it.type, item)
                            item
                        }
                        // A task equal to one already in the bucket, by TaskInfoBean's equals,
                        // replaces it in place instead of being added twice.
                        val index = list.indexOf(it)
                        if (index != -1) {
                            list[index] = it
                        } else {
                            list.add(it)
                        }
                    }

                    // 对每种类型的任务进行排序
                    val size = taskMap.size()
                    for (i in 0 until size) {
                        val type = taskMap.keyAt(i)
                        val taskList = taskMap.get(type)

                        val sortedTasks = taskList.sortedWith(TaskInfoComparator)
                        if (sortedTasks.isNotEmpty()) {
                            // Each group is represented by its first sorted task. A finished
                            // type-1 group is keyed as finishTime 1, so under TaskSortComparator
                            // it sorts after every other finished group, for example after a
                            // type-2 group finished at 1700.
                            taskSortBeans.add(TaskSortBean(sortedTasks[0].type, sortedTasks[0].let {
                                if (it.type == 1 && it.finishTime > 0) 1L else it.finishTime
                            }))
                        }
                        // The sorted copy replaces the bucket so the flattening below emits tasks
                        // in comparator order.
                        taskMap.put(type, sortedTasks.toMutableList())
                    }

                    // 遍历一遍列表
                    if (isRefresh) {
                        // On load more the list is not cleared, and every group from the new page
                        // is appended with its own header. old is 0 on refresh and the previous
                        // size on load more.
                        dataList.clear()
                    }
                    val old = dataList.size

                    taskSortBeans.sortWith(TaskSortComparator)

                    taskSortBeans.forEach {
                        // Types 1 and 3 have their own titles; every other type shares the group 2
                        // title.
                        val title = when (it.type) {
                            1 -> {
                                R.string.m_exp_text_task_group_1
                            }

                            3 -> {
                                R.string.m_exp_text_task_group_3
                            }

                            else -> {
                                R.string.m_exp_text_task_group_2
                            }
                        }

                        // A header entry precedes its tasks. If viewContext is null, the header
                        // text is empty.
                        dataList.add(TaskSectionEntity(true, view.viewContext?.getString(title) ?: ""))

                        val taskList = taskMap.get(it.type)
                        taskList.forEach { task ->
                            dataList.add(TaskSectionEntity(task))
                        }
                    }

                    val new = dataList.size
                    view.notifyDataChanged(old, new, isRefresh, false)
                    hideLoadingWhenDone()
                }

                override fun onError(code: Int, message: String?, tr: Throwable?) {
                    // Errors count toward completedRequests on any page, including load more.
                    completedRequests.incrementAndGet()
                    view.showError(code, message ?: "", pageNum == 1)
                    hideLoadingWhenDone()
                }
            })
    }

    /**
     * 加载等级信息和用户个人信息 - 并发执行并合并请求
     */
    private fun loadLevelsAndProfile() {
        // zip emits only when both requests succeed, and a failure of either ends the whole call
        // in the error handler.
        val combinedDisposable = Observable.zip(
            model.value.getLevelObservable(),
            adminModel.value.getAdminObservable(),
            BiFunction { levelData: CommonListBean<LevelInfoBean>, adminData: SimpleResponseBean<AdminInfoBean> ->
                levelData.list?.let { levels ->
                    if (levels.isNotEmpty()) {
                        // The last level in the list is taken as the current one.
                        lastLevel = levels.last()
                        levelList.clear()
                        levelList.addAll(levels)
                    }
                }
                // The session is updated and then clearAdminInfo is called, but only when it
                // already holds admin info.
                adminData.result?.let { adminInfo ->
                    if (AccountManager.userSession.adminInfo != null) {
                        AccountManager.userSession.adminInfo?.updateAdminInfo(adminInfo)
                        AccountManager.userSession.clearAdminInfo()
                    }
                }
                true
            }
        ).subscribe(
            {
                // Success and failure both count the request and call onProfileLoaded, so loading
                // can end even when the profile fails.
                completedRequests.incrementAndGet()
                view.onProfileLoaded()
                hideLoadingWhenDone()
            },
            {
                completedRequests.incrementAndGet()
                view.onProfileLoaded()
                hideLoadingWhenDone()
            }
        )

        disposables.add(combinedDisposable)
    }

    /**
     * 刷新用户信息
     */
    private fun refreshAdminInfo() {
        // This request is not counted in completedRequests, and its errors are dropped.
        adminModel.value.getAdminInfo(object : ResultCallback<AdminInfoBean> {
            override fun onSuccess(bean: AdminInfoBean?) {
                bean?.run {
                    if (AccountManager.userSession.adminInfo != null) {
                        AccountManager.userSession.adminInfo?.updateAdminInfo(this)
                        AccountManager.userSession.clearAdminInfo()
                    }
                    view.onAdminInfoUpdated()
                }
            }

            override fun onError(code: Int, message: String?, tr: Throwable?) {
                // 静默错误
            }
        })
    }

    /**
     * 当所有请求完成时隐藏加载指示器
     */
    private fun hideLoadingWhenDone() {
        // The threshold of 2 is one page-1 task reply plus one zipped profile reply. After start,
        // a task success alone brings the count to 1, and loading stays until the zip reports.
        if (completedRequests.get() >= 2) {
            view.hideLoading()
        }
    }

    /**
     * Only a true result reaches onTaskCompleted. False or null is handled as an error with code
     * 0.
     */
    override fun completeTask(task: TaskInfoBean) {

        view.showLoading()
        model.value.completeTask(task.id, object : ResultCallback<Boolean> {
            override fun onSuccess(result: Boolean?) {
                if (result == true) {
                    view.hideProgress()
                    view.onTaskCompleted(task)
                } else {
                    onError(0, "", null)
                }
            }

            override fun onError(code: Int, message: String?, tr: Throwable?) {
                view.hideProgress()
                // An empty or null message falls back to the generic load failure text. This needs
                // a non-null viewContext, since the !! throws otherwise.
                view.showError(message.takeIf { !it.isNullOrEmpty() } ?: view.viewContext!!.getString(R.string.load_data_failed_text))
            }
        })
    }
}
