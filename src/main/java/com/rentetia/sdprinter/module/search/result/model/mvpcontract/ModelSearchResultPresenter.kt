/*
 * Runs the model search results list. It holds a keyword, an optional picture and an optional
 * category, fetches pages from SearchModel and appends them to models, telling the view which
 * range was inserted. A new keyword or picture clears the results and refreshes the adapter;
 * refresh() or loadMore() then fetches page one or the next page. Likes go to ModelRepository:
 * success dispatches an "update" bundle through the view, and error codes 512 and 513 drop the
 * model. The presenter registers on EventBus when built and unregisters in onDestroy, and like
 * events adjust the matching model's state and count.
 */
package com.rentetia.sdprinter.module.search.result.model.mvpcontract

import android.os.Bundle
import android.text.TextUtils
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.rentetia.iofile.model.bean.PictureInfoBean
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.events.ModelAttrEvent
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import androidx.lifecycle.LifecycleOwner
import unnamed.ModelRepository
import unnamed.ModelSearchResultContract
import unnamed.ResultCallback2 as ResultCallback
import unnamed.SearchModel
import unnamed.EventTracker
import org.greenrobot.eventbus.Subscribe
import java.io.Serializable

/**
 *
 * 用途：模型搜索结果
 * 功能：
 * 1.搜索
 * 2.点赞
 * 3.加载多页
 * 4.数据变化回调
 *
 */
class ModelSearchResultPresenter(private val rootView: ModelSearchResultContract.View) : ModelSearchResultContract.Presenter {
    /**
     * 页码
     */
    private var page = 1

    /**
     * 保存要显示的模型列表
     */
    private val models = ArrayList<GroupModelSimpleBean<SimpleUserInfo>>()

    /**
     * 模型数据仓库
     */
    private val searchModel = SearchModel()

    /**
     * 点赞辅助器
     */
    private val likeModel = ModelRepository()

    /**
     * Empty during an image search, since setSearchParam passes an empty keyword then.
     */
    private var keyword: String = ""

    /**
     * The picture of an image search; a keyword search clears it.
     */
    private var picture: PictureInfoBean? = null

    /**
     * The category the results are narrowed to; the page's own pseudo-categories (negative ids) narrow nothing.
     */
    private var category: CategoryInfoBean? = null

    init {
        // Registration happens at construction, so onDestroy must run to unregister; until then
        // the default bus keeps a reference to this presenter.
        EventBus.getDefault().register(this@ModelSearchResultPresenter)
    }

    /**
     * 获取要显示的模型列表
     *
     * @return 列表
     */
    override fun getDataList(): List<GroupModelSimpleBean<SimpleUserInfo>> = getModelList()

    /**
     * 获取rootView
     *
     * @return rootView
     */
    fun getRootView(): ModelSearchResultContract.View = rootView

    /**
     * 搜索
     *
     * @param keyword 关键字
     */
    override fun search(keyword: String) {
        // Only the state and list are reset here; nothing is fetched until refresh() or start()
        // runs.
        this.keyword = keyword
        if (models.isNotEmpty()) {
            models.clear()
        }
        rootView.refreshAdapter()
    }

    /**
     * 获取搜索时的关键字
     *
     * @return 关键字
     */
    override fun getKeyword(): String = keyword

    /**
     * A String searches by keyword, a PictureInfoBean by picture; both drop the old results.
     */
    override fun setSearchParam(param: Any) {
        // Any other type is turned into text, so an Int 5 searches for "5".
        if (param is PictureInfoBean) {
            picture = param
            search("")
        } else {
            picture = null
            search(param.toString())
        }
    }

    override fun setCategory(category: CategoryInfoBean) {
        // Example: categoryId "-1" stores null, so loadPage sends no category; "12" is kept and
        // sent.
        this.category = category.takeUnless { it.categoryId.startsWith("-") }
    }

    override fun isImageSearch(): Boolean = picture != null

    /**
     * The header appears only for image searches, and getHeaderData supplies the picture as its
     * content.
     */
    override fun isShowHeader(): Boolean = isImageSearch()

    override fun getHeaderData(): Any? = picture

    override fun onModelClick(modelId: String, position: Int, searchABTestId: String) {
        // The event name follows the search kind; the payload joins the values with commas, e.g.
        // "m1,3,abc".
        EventTracker.getInstance().track(if (isImageSearch()) "search_img_model_click" else "search_model_click",
            "$modelId,$position,$searchABTestId")
    }

    /**
     * Returns the live list, so callers see and share later changes.
     */
    fun getModelList(): ArrayList<GroupModelSimpleBean<SimpleUserInfo>> = models

    /**
     * 初始化
     *
     */
    override fun start() {
        refresh()
    }

    /**
     * 刷新
     *
     */
    override fun refresh() {
        loadPage(1)
    }

    /**
     * 加载更多
     *
     */
    override fun loadMore() {
        // page advances only when a response arrives, so a failed loadMore asks for the same
        // number next time.
        loadPage(page + 1)
    }

    /**
     * 点赞
     *
     */
    override fun like(model: GroupModelSimpleBean<SimpleUserInfo>, position: Int) {
        likeModel.updateModelLike(model.id, model.isLike, object : ResultCallback<Int> {
            /**
             * 成功回调
             *
             * @param data 泛型对象
             */
            override fun onSuccess(data: Int?) {
                //发布数据变化通知
                postModelEvent(model, true)
            }

            /**
             * 错误回调
             *
             * @param code 错误码
             * @param message 错误信息
             * @param e 错误异常对象
             */
            override fun onError(code: Int, message: String?, e: Throwable?) {
                //还原数据
                rootView.updateLikeState(model, position, false)
                // deleteModel removes the entry from the list and dispatches a "delete" bundle for
                // it.
                if (code == 512 || code == 513) {
                    //模型不存在，则删除
                    deleteModel(model)
                }
                if (!TextUtils.isEmpty(message)) {
                    // Only a non-empty server message is shown.
                    rootView.showErrorMessage(message!!)
                }
            }

        })
    }

    /**
     * 加载指定页数据
     *
     * @param page 目标页码
     */
    private fun loadPage(page: Int) {
        // Category and picture path are read at call time; a picture without a preuploadBean sends
        // a null imageUrl.
        searchModel.searchModels(keyword, page, categoryId = category?.categoryId, imageUrl = picture?.preuploadBean?.filePath, callback = object : ResultCallback<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>> {
            /**
             * 成功回调
             *
             * @param data 泛型对象
             */
            override fun onSuccess(data: CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>?) {
                // The page number is recorded as soon as a response arrives, even when its list is
                // null.
                this@ModelSearchResultPresenter.page = page
                val firstLoad = page == 1
                data!!.list?.let {
                    if (firstLoad) {
                        //清空数据
                        models.clear()
                    }
                    // Example: with 20 models, page 2 returning 20 reports start 20, count 20 and
                    // more data. An empty page reports count 0 and no more data.
                    val startIndex = models.size
                    val newDataSize = it.size
                    models.addAll(it)
                    rootView.onLoadData(startIndex, newDataSize, firstLoad, newDataSize >= 1)
                } ?: let {
                    // A response without a list is reported as a failure with code 0 and an empty
                    // message.
                    rootView.onLoadFailed(0, "", firstLoad)
                }
            }

            /**
             * 错误回调
             *
             * @param code 错误码
             * @param message 错误信息
             * @param e 错误异常对象
             */
            override fun onError(code: Int, message: String?, e: Throwable?) {
                rootView.onLoadFailed(code, message ?: "", page == 1)
            }

        })
    }

    /**
     * 删除指定模型
     *
     * @param model 目标模型
     */
    override fun deleteModel(model: GroupModelSimpleBean<SimpleUserInfo>) {
        removeModel(model, true)
    }

    /**
     * 移除指定模型
     *
     * @param model 目标模型
     */
    override fun removeModel(model: GroupModelSimpleBean<SimpleUserInfo>, postEvent: Boolean) {
        // Lookup uses GroupModelSimpleBean.equals; a model not in the list is ignored without
        // notifying the view.
        val index = models.indexOf(model)
        if (index == -1) {
            return
        }
        // The event is dispatched before the entry is removed.
        if (postEvent) {
            //发布数据变化通知
            postModelEvent(model, false)
        }
        models.removeAt(index)
        rootView.onItemsRemoved(index, 1)
    }

    /**
     * The key tells receivers whether the bundled model changed or was deleted.
     */
    private fun postModelEvent(bean: GroupModelSimpleBean<SimpleUserInfo>, isUpdate: Boolean) {
        val key: String = if (isUpdate) {
            "update"
        } else {
            "delete"
        }
        val data = Bundle().apply {
            putSerializable(key, bean as Serializable)
        }
        rootView.dispatchMsg(data)
    }

    /**
     * 刷新指定模型
     *
     * @param model 新模型信息
     */
    override fun updateModel(model: GroupModelSimpleBean<SimpleUserInfo>, postEvent: Boolean) {
        val index = models.indexOf(model)
        if (index == -1) {
            return
        }
        if (postEvent) {
            //发布数据变化通知
            postModelEvent(model, true)
        }
        // The list now holds the new instance at the old position.
        models[index] = model
        rootView.notifyItemsChanged(index, 1)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Both repositories are released before the bus registration is dropped.
        searchModel.release()
        likeModel.release()
        EventBus.getDefault().unregister(this@ModelSearchResultPresenter)
    }

    /**
     * 窗口内模型操作变化监听器
     *
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ModelAttrEvent) {
        // Only action type 1, a like change, is handled; all others are ignored.
        when (event.actionType) {
            //点赞
            1 -> {
                // The first model with the event's id is updated; with no match the view is not
                // notified.
                val model = models.firstOrNull { it.id == event.modelId } ?: return
                model.isLike = event.isPositive

                if (!event.isPositive) {
                    // Unliking at a count of 0 gives -1, which is clamped back to 0.
                    model.likeNum = model.likeNum - 1
                    if (model.likeNum < 0) model.likeNum = 0
                } else model.likeNum = model.likeNum + 1
                // The whole data set is reported as changed, not just the one item.
                rootView.onDataSetChanged()
            }
            else -> {}
        }
    }
}
