/*
 * Holds a paged topic list for one of three page kinds and publishes it through LiveData, along
 * with a matching load state. refresh and loadMore choose the repository call by topicType. Every
 * result passes through a per-page callback that clears or appends to the single shared list and
 * records the page that loaded. The view model registers on EventBus when it is built and
 * unregisters in onCleared; in between, collect pages insert or drop topics as collect events
 * arrive on the main thread.
 */
package com.rentetia.modulemodel.module.topic

import com.rentetia.baselibrary.base.NetListLiveData
import com.rentetia.model.bean.TopicEventBean
import com.rentetia.modulemodel.model.bean.TopicInfoBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.greenrobot.eventbus.ThreadMode
import unnamed.BaseViewModel3
import androidx.lifecycle.LiveData
import unnamed.MutableLiveData2
import unnamed.ResultCallback2
import unnamed.TopicRepository
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class TopicListViewModel : BaseViewModel3() {

    val topicApi: TopicRepository by lazy {createTopicApi()}
    private val _topicListData = MutableLiveData2<ArrayList<TopicInfoBean>>()
    val topicList: LiveData<ArrayList<TopicInfoBean>> get() = _topicListData

    private val _netStateData = MutableLiveData2<NetListLiveData>()
    val netState: LiveData<NetListLiveData> get() = _netStateData

    /**
     * Last page that loaded successfully, and loadMore asks for the next one. It changes only in
     * onSuccess, so after a failed page the next loadMore requests that same page again.
     */
    private var pageIndex = 1
    var keyword: String = ""
    var userId: Long = 0
    var topicType: String = TopicListFragment.TYPE.COLLECT.v

    private fun createTopicApi():TopicRepository{
        return TopicRepository()
    }

    init {
        EventBus.getDefault().register(this)
    }

    override fun loadMore() {
        loadTopics(pageIndex + 1)
    }

    override fun refresh() {
        loadTopics(1)
    }

    private fun loadTopics(pageIndex: Int) {
        if (topicType == TopicListFragment.TYPE.COLLECT.v) {
            topicApi.loadTopics(
                pageIndex,
                keyword = keyword,
                callback = createPageCallback(pageIndex)
            )
        } else if(topicType == TopicListFragment.TYPE.USERINFO.v) {
            topicApi.loadUserTopics(
                pageIndex,
                userId,
                keyword = keyword,
                callback = createPageCallback(pageIndex)
            )
        } else if(topicType == TopicListFragment.TYPE.SEARCH.v) {
            // Search sends only the keyword, so it has one page; pageIndex reaches the callback
            // alone, where 1 still clears the list and later pages add nothing.
            if (pageIndex > 1) {
                createPageCallback(pageIndex).onSuccess(null)
                return
            }
            topicApi.searchTopics(
                keyword,
                createPageCallback(pageIndex)
            )
        }
    }

    fun createPageCallback(pageIndex: Int): ResultCallback2<ArrayList<TopicInfoBean>>{
        return  object : ResultCallback2<ArrayList<TopicInfoBean>> {
            override fun onSuccess(t: ArrayList<TopicInfoBean>?) {
                var isFresh = false
                if (pageIndex == 1) isFresh = true // 当加载第一页时需要刷新列表
                this@TopicListViewModel.pageIndex = pageIndex
                // Once a list is stored, it is changed in place and posted again, so observers get
                // the same ArrayList. For example, page 2 with 10 items on top of 20 gives
                // previousSize 20 and itemCount 10.
                val currentList = _topicListData.value ?: arrayListOf()
                if (isFresh) {
                    currentList.clear()
                }
                val previousSize = currentList.size
                val itemCount = t?.size ?: 0
                if (t != null && itemCount > 0) {
                    currentList.addAll(t)
                }

                _topicListData.value = currentList
                // Success receives the offset and count of the new rows and the reset flag. An
                // empty later page reports itemCount 0.
                _netStateData.value = NetListLiveData.Success(previousSize, itemCount, isFresh, false)
            }

            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                // The error flag is true only for page 1. Neither the list nor pageIndex changes,
                // so the rows already shown stay.
                _netStateData.value = NetListLiveData.Error(code, msg ?: "", pageIndex == 1)
            }
        }
    }

    override fun onCleared() {
        EventBus.getDefault().unregister(this)
        topicApi.clearDisposables()
        super.onCleared()
    }

    // 定义 TypeToken
    class TopicInfoTypeToken : TypeToken<TopicInfoBean>()

    /**
     * The event json is parsed into a TopicInfoBean, and a parse failure gives null, so the event
     * is ignored. isCollect false removes the bean. Any other value, true or null, inserts it at
     * the top unless the list already holds an equal bean.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: TopicEventBean) {
        if (topicType == TopicListFragment.TYPE.COLLECT.v) {  // 只操作Collect页
            val topicBean: TopicInfoBean? = runCatching {
                // 定义 TypeToken
                val type = TopicInfoTypeToken().type

                // 使用 TypeToken 进行转换
                Gson().fromJson<TopicInfoBean>(event.json, type)
            }.getOrNull()
            if (topicBean != null) {
                if (topicBean.isCollect == false) {
                    val list = _topicListData.value
                    // remove and contains match by TopicInfoBean's equals. LiveData is posted
                    // again only when something was actually removed.
                    if (list?.remove(topicBean) == true) {
                        _topicListData.value = list
                    }
                } else {
                    val list = _topicListData.value
                    if (list == null || !list.contains(topicBean)) {
                        val currentList = _topicListData.value
                        if (currentList != null) {
                            currentList.add(0, topicBean)
                            _topicListData.value = currentList
                        } else {
                            _topicListData.value = arrayListOf(topicBean)
                        }
                    }
                }
            }
        }
    }
}
