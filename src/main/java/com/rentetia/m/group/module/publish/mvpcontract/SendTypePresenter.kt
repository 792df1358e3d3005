/*
 * Supplies the list of targets a post can be sent to. That list is either small tools or channels,
 * depending on the type string passed in. Each load clears the shared datalist, then fills it from
 * a repository cache when that cache is non-empty and valid. Otherwise it requests from a lazily
 * created repository and passes the result to the shared listener. The listener refills datalist
 * and reports its size to the view. Call release to cancel requests of any repository that was
 * created.
 */
package com.rentetia.m.group.module.publish.mvpcontract

import com.rentetia.baselibrary.common.ChannelLocationEum
import com.rentetia.baselibrary.helper.PublishFromType
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.baselibrary.model.bean.SmallToolsBean
import com.rentetia.m.group.model.ChannelAndSortListBean
import com.rentetia.m.group.model.ChannelBean
import unnamed.ChannelItem
import unnamed.CircleRepository
import unnamed.ResultCallback2 as ResultCallback
import unnamed.SendTypeContract.Presenter
import unnamed.SendTypeContract.View2
import unnamed.SmallToolsRepository

class SendTypePresenter(rootView: View2, type : String,data : ChannelItem? ): Presenter {

    var rootView: View2
    private val sendType : String
    var datalist: ArrayList<ChannelItem>
    /**
     * Set from the constructor and only returned through getSelected; nothing here changes it.
     */
    private var selected = data
    private var circleModel : CircleRepository? = null
    private var toolModel : SmallToolsRepository? = null

    init {
        this.rootView = rootView
        this.sendType = type
        datalist = arrayListOf<ChannelItem>()
    }

    private val locationType: Int = ChannelLocationEum.PLAY.location

    /**
     * Shared result handler for both network paths. It replaces datalist, skipping muted
     * ChannelBean items, while any other item type is always kept.
     */
    var listener: ResultCallback<List<ChannelItem>> = object : ResultCallback<List<ChannelItem>> {
        override fun onSuccess(data: List<ChannelItem>?) {
            if (data.isNullOrEmpty()) {
                // An empty or null result still counts as a successful load with zero items, so
                // the view shows an empty list rather than an error.
                rootView.onDataLoaded(0, 0, true, false)
            } else {
                datalist.clear()

                data.forEach {
                    if (it is ChannelBean) {
                        if (!it.mute) {
                            datalist.add(it)
                        }
                    } else {
                        datalist.add(it)
                    }
                }
                rootView.onDataLoaded(0, datalist.size, true, false)
            }
        }

        override fun onError(result: Int, msg: String?, t: Throwable?) {
            rootView.onDataError(result, msg ?: "", true)
        }
    }

    override fun start() {
        loadData()
    }

    /**
     * Nothing is done here because results come as one full list without paging.
     */
    override fun loadMore() {
        //没有分页
    }

    override fun refresh() {
        loadData()
    }

    override fun getDataList(): ArrayList<ChannelItem> {
        return datalist
    }

    override fun getSelected(): ChannelItem? {
        return selected
    }

    /**
     * Both repositories are created lazily, so any that was never used is null and skipped.
     */
    override fun release() {
        circleModel?.cancelAll()
        toolModel?.cancelRequests()
    }

    private fun loadData() {
        datalist.clear()
        // Only the TYPE_SMALL tag loads tools; any other type string falls back to channels.
        if (sendType == PublishFromType.TYPE_SMALL.tag) {
            loadSmallTools()
        } else {
            loadChannels()
        }
    }

    private fun loadChannels() {
        var local = CircleRepository.getCachedChannels(locationType)
        // The cache is used only if it has items and is still valid. Otherwise the network is
        // used, with a loading indicator hidden on either outcome.
        if (local.isNullOrEmpty() || !CircleRepository.isChannelCacheValid(locationType)) {
            if (null == circleModel) circleModel = CircleRepository()
            rootView.showLoading()
            circleModel?.requestChannelList(object : ResultCallback<ChannelAndSortListBean> {
                override fun onSuccess(data: ChannelAndSortListBean?) {
                    rootView.hideLoading()
                    listener.onSuccess(data?.list)
                }

                override fun onError(result: Int, msg: String?, t: Throwable?) {
                    rootView.hideLoading()
                    listener.onError(result, msg, t)
                }

            }, locationType)
        } else {
            datalist.clear()
            // Here local is known non-null and non-empty. Muted channels are dropped, so the
            // reported count can be below the cache size.
            local.let {
                it.forEach { item ->
                    if (!item.mute) {
                        datalist.add(item)
                    }
                }
            }
            rootView.onDataLoaded(0, datalist.size, true, false)
        }
    }



    private fun loadSmallTools() {
        val local = SmallToolsRepository.getCachedTools()
        if (local.isNullOrEmpty() || !SmallToolsRepository.isToolCacheValid()) {
            if (null == toolModel) toolModel = SmallToolsRepository()
            rootView.showLoading()
            toolModel?.requestSmallTools(object : ResultCallback<CommonListBean<SmallToolsBean>> {
                override fun onSuccess(data: CommonListBean<SmallToolsBean>?) {
                    rootView.hideLoading()
                    listener.onSuccess(data?.list)
                }

                override fun onError(result: Int, msg: String?, t: Throwable?) {
                    rootView.hideLoading()
                    listener.onError(result, msg, t)
                }

            })
        } else {
            datalist.clear()
            // Cached tools are added without any mute filtering, unlike the channel cache path.
            datalist.addAll(SmallToolsRepository.getCachedTools())
            rootView.onDataLoaded(0, datalist.size, true, false)
        }
    }



}
