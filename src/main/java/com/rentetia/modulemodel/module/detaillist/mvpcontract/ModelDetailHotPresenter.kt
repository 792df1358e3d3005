/*
 * Shows a paged list of hot models related to one model, fetched four per page through ModelApi
 * into modelList, which the view reads directly through getDataList. Each load tells the view the
 * start offset and item count so it can update only those rows. Likes, removals and updates change
 * modelList and report the model to the view as a Bundle under "update" or "delete". The presenter
 * subscribes to EventBus when constructed and needs onDestroy to cancel requests and unsubscribe.
 * Like events from elsewhere change the like state and count of a matching item in place.
 */
package com.rentetia.modulemodel.module.detaillist.mvpcontract

import android.os.Bundle
import android.text.TextUtils
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.baselibrary.model.bean.GroupModelSimpleBean
import unnamed.ResultCallback2 as ResultCallback
import unnamed.ModelApi
import unnamed.ModelDetailContract
import com.rentetia.modulemodel.events.ModelAttrEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import androidx.lifecycle.LifecycleOwner

/**
 *@description 详情页热ma list展示
 */
class ModelDetailHotPresenter(
    val rootView: ModelDetailContract.View,
    var modelInfo: GroupModelSimpleBean
) : ModelDetailContract.Presenter {

    /**
     * 分页加载当前页数
     */
    private var page = 1

    /**
     * list data, 存在的热ma
     */
    var modelList = ArrayList<GroupModelSimpleBean>()

    /**
     * 网络请求委托
     */
    private var modelApi = ModelApi()

    /**
     * Subscription starts at construction, so each instance keeps receiving events until onDestroy
     * unregisters it.
     */
    init {
        // 点赞数改变时，需要刷新数据
        EventBus.getDefault().register(this)
    }

    /**
     * Returns the live list and not a copy, so the view reads the same items this presenter
     * changes.
     */
    override fun getDataList(): MutableList<GroupModelSimpleBean> {
        return modelList
    }

    override fun start() {
        refresh()
    }

    override fun refresh() {
        loadPage(1)
    }

    /**
     * Asks for the page after the last one that loaded, because page is only updated in onSuccess.
     */
    override fun loadMore() {
        loadPage(page + 1)
    }

    /**
     * 加载相关页面
     *
     * @param pageNum 默认从第一页开始，则对应有page+1
     */
    private fun loadPage(pageNum: Int) {
        // 热ma list 默认是一页四个
        modelApi.getHotModelList(modelInfo.id, modelInfo.categoryId, pageNum, 4, object : ResultCallback<CommonListBean<GroupModelSimpleBean>?> {
            override fun onSuccess(bean: CommonListBean<GroupModelSimpleBean>?) {
                // The page number is stored only when a list arrives, so a failed loadMore leaves it
                // unchanged and the next loadMore asks for the same page again (page stays 1 after
                // page 2 fails, so 2 is requested again).
                val refreshAll = pageNum == 1
                val list = bean?.list
                if (list != null) {
                    page = pageNum
                    if (refreshAll) {
                        modelList.clear()
                    }
                    // The offset is taken before appending, so a refresh gives 0 after the clear,
                    // while page 2 after a full first page gives start 4 and count 4.
                    val start = modelList.size
                    val count = list.size
                    if (count > 0) {
                        modelList.addAll(list)
                    }
                    // Any non-empty page counts as possibly having more, so paging stops only
                    // after a request returns zero items.
                    val hasMore = (count >= 1)
                    rootView.onLoadSuccess(start, count, refreshAll, hasMore)
                } else {
                    // A response without a list is reported as a failure with code 0 and an empty
                    // message.
                    rootView.onLoadFailed(0, "", refreshAll)
                }
            }

            override fun onError(code: Int, msg: String?, error: Throwable?) {
                // The refresh flag comes from pageNum, so the view can tell a failed first page
                // from a failed next page.
                rootView.onLoadFailed(code, msg ?: "", pageNum == 1)
            }
        })
    }


    /**
     * Sends the model's current isLike to the API, and on success reports the same model object to
     * the view as an "update" bundle.
     */
    override fun likeModel(model: GroupModelSimpleBean, position: Int) {
        modelApi.likeModel(
            model.id,
            model.isLike,
            object : ResultCallback<Int?> {
                override fun onSuccess(bean: Int?) {
                    sendModelBundle(model, true)
                }

                override fun onError(code: Int, msg: String?, error: Throwable?) {
                    rootView.onLikeFailed(model, position)
                    // For error codes 512 or 513 the item is also dropped from the list, which
                    // sends a "delete" bundle first.
                    if (code == 512 || code == 513) {
                        removeModel(model)
                    }
                    if (!TextUtils.isEmpty(msg)) {
                        rootView.showMessage(msg!!)
                    }
                }
            })
    }

    override fun removeModel(model: GroupModelSimpleBean) {
        removeModel(model, true)
    }

    /**
     * Matching uses indexOf and so the bean's equals. A model not in the list is ignored with no
     * notification, and callback false skips the bundle.
     */
    override fun removeModel(model: GroupModelSimpleBean, callback: Boolean) {
        val index = modelList.indexOf(model)
        if (index == -1) {
            return
        }
        if (callback) {
            sendModelBundle(model, false)
        }
        modelList.removeAt(index)
        rootView.notifyItemRangeRemoved(index, 1)
    }

    /**
     * 发送修改模型信息的bundle
     */
    private fun sendModelBundle(bean: GroupModelSimpleBean, isUpdate: Boolean) {
        // The key is chosen by isUpdate, and the bean is stored as a Serializable value.
        val bundle = Bundle()
        bundle.putSerializable(if (isUpdate) "update" else "delete", bean)
        rootView.onModelChanged(bundle)
    }

    override fun updateModel(model: GroupModelSimpleBean) {
        updateModel(model, true)
    }

    /**
     * Puts the given object in place of the matched element, so new field values on an equal bean
     * replace the old one in the list.
     */
    override fun updateModel(model: GroupModelSimpleBean, callback: Boolean) {
        val index = modelList.indexOf(model)
        if (index == -1) {
            return
        }
        if (callback) {
            sendModelBundle(model, true)
        }
        modelList[index] = model
        rootView.notifyItemRangeChanged(index, 1)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        modelApi.cancelRequests()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread and handles only actionType 1. The first bean with the event's id
     * gets isLike set and likeNum moved by one, with a floor of 0, so unliking at 0 stays 0. The
     * whole list is then redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ModelAttrEvent) {
        // 目前只有点赞后需要刷新数据
        if (event.actionType == 1) {
            for (bean in modelList) {
                if (bean.id == event.modelId) {
                    bean.isLike = event.isPositive
                    if (event.isPositive) {
                        bean.likeNum++
                    } else {
                        bean.likeNum--
                        if (bean.likeNum < 0) {
                            bean.likeNum = 0
                        }
                    }
                    rootView.notifyDataSetChanged()
                    break
                }
            }
        }
    }
}
