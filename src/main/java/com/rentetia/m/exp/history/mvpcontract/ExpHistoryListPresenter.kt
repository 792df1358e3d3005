/*
 * Loads a paged exp income and expense history and today's exp totals through the model, and keeps
 * them in a list and a shared DayExpInfoBean that the view reads back by reference. start shows
 * loading, resets an atomic counter and fires both requests. Each callback bumps the counter on
 * first-page or today results, success or failure, and loading is hidden once both have reported.
 * onDestroy disposes the CompositeDisposable that the model was given.
 */
package com.rentetia.m.exp.history.mvpcontract

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.m.exp.model.entity.DayExpInfoBean
import com.rentetia.m.exp.model.entity.ExpHistoryInfoBean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.LazyThreadSafetyMode
import io.reactivex.disposables.CompositeDisposable
import unnamed.ExpHistoryContract
import unnamed.ExpHistoryModel
import unnamed.ResultCallback2 as ResultCallback
import androidx.lifecycle.LifecycleOwner

/***
 *@类描述： 经验值 收入 支出 历史记录
 */
class ExpHistoryListPresenter(
    private val view: ExpHistoryContract.ExpHistoryView
) : ExpHistoryContract.ExpHistoryPresenter {
    private val dataList = arrayListOf<ExpHistoryInfoBean>()
    private val todayExp = DayExpInfoBean()
    private val dataSource: CompositeDisposable = CompositeDisposable()
    /**
     * Built on first request, handing the model the same composite that onDestroy disposes.
     */
    private val model by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ExpHistoryModel(dataSource) }

    override fun getDataList(): List<ExpHistoryInfoBean> {
        return dataList
    }

    override fun getTodayExp(): DayExpInfoBean {
        return todayExp
    }


    //页码
    private var pageIndex = 1

    //原子计数器
    private val requestCount = AtomicInteger(0)

    override fun refresh() {
        loadExpHistory(1)
    }

    /**
     * pageIndex changes only on success, so after a failed loadMore the same next page is
     * requested again.
     */
    override fun loadMore() {
        loadExpHistory(pageIndex + 1)
    }

    override fun start() {
        view.showLoading()
        // Reset so loading hides only after both startup requests report back.
        requestCount.set(0)
        refresh()
        loadTodayExp()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        dataSource.dispose()
    }

    private fun loadExpHistory(page: Int) {
        model.getExpHistoryList(page, callback = object : ResultCallback<CommonListBean<ExpHistoryInfoBean>> {
            override fun onSuccess(t: CommonListBean<ExpHistoryInfoBean>?) {
                // A null body or list is routed to onError so the counter still advances and the
                // view hears of the failure.
                if (t?.list == null) {
                    onError(0, "", null)
                } else {
                    pageIndex = page
                    // Page 1 replaces the list; other pages append to it.
                    val isRefresh = page == 1
                    if (isRefresh) {
                        //原子计数器叠加
                        requestCount.incrementAndGet()
                        //清除数据
                        dataList.clear()
                    }
                    // E.g. with 20 rows held and 10 returned, startPos is 20 and addSize is 10.
                    // hasMore is false only when a page comes back empty.
                    val startPos = dataList.size
                    val addSize = t.list!!.size
                    dataList.addAll(t.list!!)
                    val isEnd = addSize < 1
                    view.onLoadSuccess(startPos, addSize, isRefresh, !isEnd)
                    hideLoadingIfDone()
                }
            }

            override fun onError(code: Int, msg: String?, ex: Throwable?) {
                //原子计数器叠加
                if (page == 1)
                    requestCount.incrementAndGet()
                view.onLoadFailed(code, msg ?: "", page == 1)
                hideLoadingIfDone()
            }
        })
    }


    private fun loadTodayExp() {
        model.getDayExp(object : ResultCallback<DayExpInfoBean> {
            override fun onSuccess(t: DayExpInfoBean?) {
                if (t == null) {
                    onError(0, "", null)
                } else {
                    //原子计数器叠加
                    requestCount.incrementAndGet()
                    // Fields are copied into the existing object so a view holding getTodayExp's
                    // reference sees the new values.
                    todayExp.todayExpPoints = t.todayExpPoints
                    todayExp.todayLimit = t.todayLimit
                    view.showTodayExp(todayExp)
                    hideLoadingIfDone()
                }
            }

            override fun onError(code: Int, msg: String?, ex: Throwable?) {
                //原子计数器叠加
                requestCount.incrementAndGet()
                view.showTodayExp(todayExp)
                hideLoadingIfDone()
            }
        })
    }

    private fun hideLoadingIfDone() {
        // Two means one first-page history result plus one today result. Later refreshes push the
        // count past 2 and call hideLoading again.
        if (requestCount.get() >= 2) {
            view.hideLoading()
        }
    }

}
