/*
 * Loads a paged list of recommended models from ModelRepository and flattens it into mixed rows
 * (section titles, one grouped recommend row per run, single model rows) held in dataList, which
 * the view reads through getDataList. Like clicks, view callbacks and EventBus events change those
 * rows in place. The view then gets position-level notifications, and some changes are sent back
 * out as a Bundle keyed "update" or "delete". start() must run first because it creates the
 * repository and registers for events, and onDestroy unregisters and cancels the pending jobs. A
 * login event only sets a flag, which is acted on once the view reports it is ready, on resume or
 * on becoming visible.
 */
package com.rentetia.modulemodel.module.modelstorage.mvpcontract

import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import com.rentetia.baselibrary.events.LoginAboutEvent
import com.rentetia.baselibrary.events.LoginEvent
import com.rentetia.baselibrary.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.events.ModelAttrEvent
import com.rentetia.modulemodel.events.ModelListAttrEvent
import com.rentetia.modulemodel.model.bean.HomeModelGroupTitleBean
import com.rentetia.modulemodel.model.bean.ModelContentType
import com.rentetia.modulemodel.model.bean.RcGroupModelSimpleBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ListCallback as ModelListCallback
import unnamed.ModelListItem
import unnamed.ModelRepository
import unnamed.RecommendModelListContract
import unnamed.ResultCallback2 as ResultCallback

class RecommendModelListPresenter(val rootView: RecommendModelListContract.View) : RecommendModelListContract.Presenter {
    /**
     * Each job field holds the latest coroutine of its kind; a new request cancels the previous
     * one of the same kind before launching, and onDestroy cancels all three.
     */
    private var removeJob: Job? = null
    private var updateJob: Job? = null
    private var likeJob: Job? = null
    /**
     * Assigned in start(), so refresh, loadMore or onLikeClick before start() throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var modelRepository: ModelRepository
    /**
     * Set by a login event and cleared right before refreshAfterLogin is called.
     */
    private var loginPending = false
    /**
     * Rows are HomeModelGroupTitleBean, RcGroupModelSimpleBean or GroupModelSimpleBean; positions
     * reported to the view index into this list.
     */
    private val dataList = ArrayList<ModelListItem?>()
    /**
     * Last page that loaded successfully; a failed request leaves it unchanged.
     */
    private var page = 1

    /**
     * Returns the live list itself, so the view sees every later change made here.
     */
    override fun getDataList(): MutableList<ModelListItem?> = dataList

    override fun start() {
        EventBus.getDefault().register(this)
        modelRepository = ModelRepository()
    }

    override fun refresh() {
        loadPage(1)
    }

    override fun loadMore() {
        // With page at 2 this requests page 3; page only becomes 3 if that request succeeds.
        loadPage(page + 1)
    }

    /**
     * Both this and onResume go through refreshPendingLogin, so a login that arrived while hidden
     * or paused is handled when the screen comes back.
     */
    override fun onVisibleChanged(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            refreshPendingLogin()
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        refreshPendingLogin()
    }

    private fun loadPage(target: Int) {
        modelRepository.loadRecommendList(target, callback = object : ModelListCallback<List<GroupModelSimpleBean>> {
            override fun onCache(list: List<GroupModelSimpleBean>?) {
                // Cached data only fills an empty list; once rows exist it is ignored so it cannot
                // duplicate them, and a null or empty cache does nothing.
                if (!dataList.isEmpty() || list == null || list.isEmpty()) {
                    return
                }
                val data = buildDataList(list)
                val count = data.size
                dataList.addAll(data)
                // The count is of built rows, titles and group rows included, not of raw models.
                rootView.onDataAppended(count, count >= 1)
            }

            override fun onSuccess(list: List<GroupModelSimpleBean>?) {
                // Page advances only on success, so a failed loadMore asks for the same page again
                // next time.
                // Page 1 replaces the list; any other page appends, and oldSize tells the view
                // where the new rows start.
                val isReset = target == 1
                // A null list counts as a failure with code 0 and an empty message.
                if (list != null) {
                    page = target
                    if (isReset) {
                        dataList.clear()
                    }
                    val oldSize = dataList.size
                    val data = buildDataList(list)
                    val size = data.size
                    dataList.addAll(data)
                    // With 20 rows already shown and page 2 building 15 rows, this calls
                    // onDataLoaded(20, 15, false, true).
                    rootView.onDataLoaded(oldSize, size, isReset, size >= 1)
                } else {
                    rootView.onLoadFailed(0, "", isReset)
                }
            }

            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                // The last argument tells the view whether the failed request was a refresh.
                rootView.onLoadFailed(code, msg ?: "", target == 1)
            }
        })
    }

    override fun onLikeClick(model: GroupModelSimpleBean, position: Int) {
        // The current isLike is passed as is and the list is not changed here; success only
        // broadcasts an "update" bundle.
        modelRepository.updateLike(model.getId(), model.isLike, object : ResultCallback<Int?> {
            override fun onSuccess(t: Int?) {
                sendBundle(model, true)
            }

            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                // The row at position is redrawn so the view matches the unchanged model; codes
                // 512 and 513 also remove the model and broadcast a "delete" bundle.
                rootView.notifyLikeChanged(model, position)
                if (code == 512 || code == 513) {
                    onModelRemoved(model)
                }
                if (msg != null && !TextUtils.isEmpty(msg)) {
                    rootView.showMessage(msg)
                }
            }
        })
    }

    /**
     * onModelRemoved and onModelUpdated broadcast their change through sendBundle, while
     * onModelDeleted and onModelChanged only change the local list.
     */
    override fun onModelRemoved(model: GroupModelSimpleBean) {
        removeModel(model, true)
    }

    override fun onModelChanged(info: GroupModelSimpleBean) {
        updateModel(info, false)
    }

    override fun onModelUpdated(model: GroupModelSimpleBean) {
        updateModel(model, true)
    }

    override fun onModelDeleted(info: GroupModelSimpleBean) {
        removeModel(info, false)
    }

    private fun updateModel(info: GroupModelSimpleBean, sync: Boolean) {
        updateJob?.cancel()
        // Runs on Main, the same thread the EventBus handlers here use, so these scans do not
        // overlap with them.
        updateJob = GlobalScope.launch(Dispatchers.Main) {
            val updateList = updateInList(info)
            val updateRcList = updateInRecommend(info)
            // The list is scanned and the view notified on Main.
            for (position in updateList) {
                if (position != -1) {
                    rootView.notifyItemChanged(position, 1)
                }
            }
            for (position in updateRcList) {
                if (position != -1) {
                    rootView.notifyItemRecommended(position)
                }
            }
            if (sync) {
                sendBundle(info, true)
            }
        }
    }

    /**
     * Every top-level row equal to info is updated in place, and their indices are returned.
     */
    private suspend fun updateInList(info: GroupModelSimpleBean): ArrayList<Int> {
        val result = ArrayList<Int>()
        for (i in dataList.indices) {
            val bean = dataList[i]
            if (bean is GroupModelSimpleBean) {
                if (bean == info) {
                    val data = dataList[i] as GroupModelSimpleBean
                    data.update(info)
                    result.add(i)
                }
            }
        }
        return result
    }

    /**
     * Inside each group only the first equal entry is updated, and the returned index is the group
     * row's position in dataList, not the position inside the group.
     */
    private suspend fun updateInRecommend(info: GroupModelSimpleBean): ArrayList<Int> {
        val result = ArrayList<Int>()
        for (i in dataList.indices) {
            val bean = dataList[i]
            if (bean is RcGroupModelSimpleBean) {
                val list = bean.list
                if (list != null) {
                    val index = list.indexOf(info)
                    if (index != -1) {
                        list[index].update(info)
                        result.add(i)
                    }
                }
            }
        }
        return result
    }

    /**
     * The whole list is reported changed because removals can shift several positions; nothing is
     * broadcast or redrawn if no match was found.
     */
    private fun removeModel(info: GroupModelSimpleBean, sync: Boolean) {
        removeJob?.cancel()
        removeJob = GlobalScope.launch(Dispatchers.Main) {
            val isRemoved = removeFromDataList(info)
            if (isRemoved) {
                if (sync) {
                    sendBundle(info, false)
                }
                rootView.notifyListChanged()
            }
        }
    }

    /**
     * Iterator removal allows deleting while walking; every match is removed, both top-level rows
     * and group entries, but a group row stays even if its list becomes empty.
     */
    private fun removeFromDataList(info: GroupModelSimpleBean): Boolean {
        val iterator = dataList.iterator()
        var isRemoved = false
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next is GroupModelSimpleBean) {
                if (next == info) {
                    iterator.remove()
                    isRemoved = true
                }
                continue
            }
            if (next is RcGroupModelSimpleBean) {
                val list = next.list
                if (list != null) {
                    val rcIterator = list.iterator()
                    while (rcIterator.hasNext()) {
                        if (rcIterator.next() == info) {
                            rcIterator.remove()
                            isRemoved = true
                        }
                    }
                }
            }
        }
        return isRemoved
    }

    /**
     * 构建recycler数据列表
     *
     * @param dataList 数据
     * @return 列表数据
     */
    private fun buildDataList(dataList: List<GroupModelSimpleBean>): ArrayList<ModelListItem?> {
        val result = ArrayList<ModelListItem?>()
        // A title row is added whenever the recommend type differs from the last row built so far;
        // result starts empty on every call, so a page that starts with the same type as the
        // previous page ends with still gets its own title.
        for (index in dataList.indices) {
            val item = dataList[index]
            // Consecutive recommend items share one group row. Items [R, R, L] build [Rc(R1, R2),
            // Title(R), Title(L, also-like text), L]: the second R finds a title of its own type
            // last, so it joins the group, and L gets a new title.
            if (item.recommendType == ModelContentType.TYPE_RECOMMEND.v) {
                if (needsTitle(item.recommendType, result)) {
                    if (index != 0) {
                        result.add(HomeModelGroupTitleBean(item.recommendType, "", 4))
                    }
                    val simpleBeans = ArrayList<GroupModelSimpleBean>()
                    simpleBeans.add(item)
                    result.add(RcGroupModelSimpleBean(item.recommendType, simpleBeans, 3))
                    result.add(HomeModelGroupTitleBean(item.recommendType, "", 4))
                } else {
                    val bean = findLastRecommendGroup(result)
                    // The item is added to the group found nearest the end of the rows built so
                    // far.
                    bean?.list?.add(item)
                }
                continue
            }
            if (item.recommendType == ModelContentType.TYPE_ALSO_LIKE.v) {
                if (needsTitle(item.recommendType, result)) {
                    // The !! throws if the view currently has no context; the same holds for the
                    // other section titles below.
                    result.add(HomeModelGroupTitleBean(item.recommendType, rootView.getViewContext()!!.getString(R.string.m_model_also_like), 2))
                }

                //喜欢的数据
                result.add(item)
            } else if (item.recommendType == ModelContentType.TYPE_OFFICIAL.v) {
                if (needsTitle(item.recommendType, result)) {
                    result.add(HomeModelGroupTitleBean(item.recommendType, rootView.getViewContext()!!.getString(R.string.m_model_official_model), 2))
                }

                //官方模型
                item.type = 0
                result.add(item)
            } else if (item.recommendType == ModelContentType.TYPE_HOT.v) {
                if (needsTitle(item.recommendType, result)) {
                    //追加热点推荐
                    result.add(HomeModelGroupTitleBean(item.recommendType, rootView.getViewContext()!!.getString(R.string.m_model_hot_recommend), 2))
                }
                item.type = 0
                result.add(item)
            } else if (item.recommendType == ModelContentType.TYPE_PUSH_NEW.v) {
                if (needsTitle(item.recommendType, result)) {
                    //追加今日新模型
                    result.add(HomeModelGroupTitleBean(item.recommendType, rootView.getViewContext()!!.getString(R.string.m_model_new_today), 2))
                }
                item.type = 0
                result.add(item)
            } else {
                item.type = 0
                result.add(item)
            }
        }
        return result
    }

    private fun findLastRecommendGroup(dataList: ArrayList<ModelListItem?>): RcGroupModelSimpleBean? {
        // Searches from the end so items join the newest group.
        for (modelListItem in dataList.reversed()) {
            if (modelListItem is RcGroupModelSimpleBean) {
                return modelListItem
            }
        }
        return null
    }

    // A title is needed unless the last item already belongs to the same recommend type
    private fun needsTitle(type: Int, dataList: ArrayList<ModelListItem?>): Boolean {
        // An empty list or a last row of any other class needs a title.
        val item = lastItem(dataList)
        var result = true
        if (item is GroupModelSimpleBean) {
            result = item.recommendType != type
        } else if (item is HomeModelGroupTitleBean) {
            result = item.recommendType != type
        }
        return result
    }

    private fun lastItem(dataList: ArrayList<ModelListItem?>): ModelListItem? {
        return if (dataList.isEmpty()) null else dataList[dataList.size - 1]
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginAboutEvent) {
        // The refresh is tried right away; if the view is not ready, the flag waits for onResume
        // or visibility.
        if (event.eventType == LoginEvent.LOGIN) {
            loginPending = true
            refreshPendingLogin()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ModelAttrEvent) {
        // Only actionType 1 changes the like state; other values are ignored.
        if (event.actionType != 1) {
            return
        }
        updateLikeState(event.modelId, event.isPositive)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ModelListAttrEvent) {
        updateLikeState(event.modelId, event.isPositive)
    }

    private fun updateLikeState(modelId: String, isPositive: Boolean) {
        likeJob?.cancel()
        likeJob = GlobalScope.launch(Dispatchers.Main) {
            val updateList = ArrayList<Int>()
            for (i in dataList.indices) {
                val item = dataList[i]
                if (item is GroupModelSimpleBean) {
                    // The isLike check stops a repeated event for the same state from counting
                    // twice. Only top-level rows are touched, not models inside groups.
                    if (item.getId() == modelId && item.isLike != isPositive) {
                        item.isLike = isPositive
                        if (isPositive) {
                            item.likeNum++
                        } else {
                            item.likeNum--
                            if (item.likeNum < 0) {
                                item.likeNum = 0
                            }
                        }
                        updateList.add(i)
                    }
                }
            }
            for (position in updateList) {
                if (position != -1) {
                    rootView.notifyItemChanged(position, 1)
                }
            }
        }
    }

    private fun refreshPendingLogin() {
        if (loginPending && rootView.isReadyForRefresh()) {
            // Cleared before the call so each login triggers refreshAfterLogin only once.
            loginPending = false
            rootView.refreshAfterLogin()
        }
    }

    /**
     * 发送修改模型的通知
     *
     * @param model    模型信息
     * @param isUpdate 是否更新
     */
    private fun sendBundle(model: GroupModelSimpleBean, isUpdate: Boolean) {
        val mBundle = Bundle()
        // The key tells the receiver whether the model was changed or removed.
        mBundle.putSerializable(if (isUpdate) "update" else "delete", model)
        rootView.sendBundle(mBundle)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Pairs with the register call in start().
        EventBus.getDefault().unregister(this)
        updateJob?.cancel()
        removeJob?.cancel()
        likeJob?.cancel()
    }
}
