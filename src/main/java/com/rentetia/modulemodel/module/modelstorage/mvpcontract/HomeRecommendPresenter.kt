/*
 * Presents the home recommendation feed. fetchRecommend pages through HomeRecommendBean items by
 * cursor, shows cached data while the list is empty, and logs each page load with a running page
 * number. The instance registers with EventBus when built and unregisters in onDestroy, so
 * onDestroy must be called to stop event delivery. A login event only sets a pending flag, and the
 * refresh is handed to the view once it can refresh. Like, collection and removal changes update
 * recommendList and the view, and are reported through a Bundle keyed update or delete.
 */
package com.rentetia.modulemodel.module.modelstorage.mvpcontract

import android.os.Bundle
import android.text.TextUtils
import com.rentetia.baselibrary.events.LoginAboutEvent
import com.rentetia.baselibrary.events.LoginEvent
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.baselibrary.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.events.ModelAttrEvent
import com.rentetia.modulemodel.events.ModelListAttrEvent
import com.rentetia.modulemodel.model.bean.HomeRecommendBean
import org.greenrobot.eventbus.ThreadMode
import unnamed.AccountSession
import unnamed.ListCallback as CacheRequestCallback
import org.greenrobot.eventbus.EventBus
import unnamed.EventSubscriber
import unnamed.HomeRecommendContract
import androidx.lifecycle.LifecycleOwner
import unnamed.ModelRepository
import unnamed.ResultCallback2 as RequestCallback

class HomeRecommendPresenter(rootView: HomeRecommendContract.View) : HomeRecommendContract.Presenter {

    val view: HomeRecommendContract.View = rootView

    private var api: ModelRepository? = ModelRepository()

    private var recommendList: ArrayList<HomeRecommendBean> = ArrayList()

    /**
     * Only feeds the analytics log. refresh resets it to 1, and every fetch raises it by one
     * whether or not the fetch succeeds.
     */
    private var page: Int = 1

    /**
     * Cursor returned by the last successful page. It is null before any load, and a blank value
     * marks the end of the feed.
     */
    var nextCursor: String? = null

    /**
     * Set by a login event and cleared only when the refresh is actually handed to the view.
     */
    private var pendingLogin = false

    init {
        EventBus.getDefault().register(this)
    }

    override fun getDataList(): List<HomeRecommendBean> {
        return recommendList
    }

    override fun start() {
        refresh()
    }

    override fun refresh() {
        page = 1;
        fetchRecommend(null);
    }

    override fun loadMore() {
        // Before the first success nextCursor is null, so loadMore acts as a first-page fetch,
        // except that page is not reset.
        fetchRecommend(nextCursor);
    }

    override fun toggleLike(model: GroupModelSimpleBean,position: Int) {
        api?.likeModel(model.getId(), model.isLike(), object : RequestCallback<Int> {
            // On success, other screens get a ModelListAttrEvent and the view gets an update
            // bundle; recommendList itself is not changed here.
            override fun onSuccess(data: Int?) {
                EventBus.getDefault().post(ModelListAttrEvent(model.id, model.isLike))
                notifyModelChanged(model, true)
            }

            override fun onFailure(code: Int, msg: String?, exception: Throwable?) {
                // On failure the view is told to update the like state. Codes 512 and 513 also
                // remove the model and dispatch a delete bundle.
                view.updateLikeState(model, position)
                if (code == 512 || code == 513) {
                    removeModel(model)
                }
                if (!TextUtils.isEmpty(msg)) {
                    view.showMessage(msg!!)
                }
            }
        })
    }

    override fun removeModel(model: GroupModelSimpleBean) {
        removeModel(model, true)
    }

    /**
     * 收藏模型
     * @param model  GroupModelSimpleBean
     */
    override fun toggleCollection(model: GroupModelSimpleBean) {
        // Handled locally by updateModel, which replaces the matching entry's model, notifies the
        // view and dispatches an update bundle.
        updateModel(model, true);
    }

    private fun fetchRecommend(cursor: String?) {
        // Example: after a last page with an empty nextCursor, loadMore returns here with no
        // request and no view callback.
        if (cursor != null && cursor.isBlank()) {
            return // 全部加载完成
        }

        val context = view.getViewContext()
        if (context != null) {
            val map = HashMap<String, Any>()
            map["type"] = 5
            map["tab_id"] = 0
            map["page"] = "$page"
            AccountSession.getInstance().logEvent(context,
                    "homepage_page_loaded",
                    map)
        }

        page++

        val callback = object : CacheRequestCallback<CommonListBean<HomeRecommendBean>> {
            override fun onSuccess(t: CommonListBean<HomeRecommendBean>?) {
                // A null cursor means the first page, so results replace the list instead of being
                // appended.
                val isRefresh = cursor == null
                if (t != null) {
                    if (isRefresh) {
                        recommendList.clear()
                    }
                    val position = recommendList.size
                    val size = t.list?.size ?: 0

                    recommendList.addAll(t.list ?: ArrayList())

                    // More data is reported only when the new cursor is non-blank. nextCursor is
                    // stored after the view has been notified.
                    view.onLoadSuccess(
                            position, size, isRefresh,
                            !t.nextCursor.isBlank()

                    )
                    nextCursor = t.nextCursor
                } else {
                    view.onLoadFailed(0, "", isRefresh)
                }
            }


            override fun onFailure(code: Int, msg: String?, exception: Throwable?) {
                view.onLoadFailed(code, msg ?: "", cursor == null)
            }

            override fun onCache(t: CommonListBean<HomeRecommendBean>?) {
                // Cached items are shown only while nothing is listed. A later successful first
                // page clears them before adding fresh data.
                if (recommendList.isEmpty() && t != null && !t.list.isNullOrEmpty()) {
                    //显示历史缓存的数据
                    val position = t.list?.size ?: 0
                    recommendList.addAll(t.list ?: ArrayList())
                    view.showCacheData(position, false)
                }
            }
        }

        api?.getRecommendList(cursor, 20, callback)
    }

    override fun onVisibilityChanged(visible: Boolean) {
        if (visible) {
            refreshOnLogin()
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        refreshOnLogin()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        api?.cancelAll()
        EventBus.getDefault().unregister(this)
    }

    @EventSubscriber(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ModelAttrEvent) {
        if (event.getActionType()==1) {
            for (item in recommendList) {
            }
        }
    }

    @EventSubscriber(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginAboutEvent) {
        // Tries to refresh at once. If the view cannot refresh yet, the pending flag waits for
        // onResume or a change to visible.
        if (event.eventType == LoginEvent.LOGIN) {
            pendingLogin = true;
            refreshOnLogin();
        }
    }

    /**
     * 登录导致需要刷新
     */
    private fun refreshOnLogin() {
        if (pendingLogin && view.canRefresh()) {
            pendingLogin = false;
            view.autoRefresh();
        }
    }
/*-------------------------------private-----------------------------------------------*/

    private fun removeModel(model: GroupModelSimpleBean, dispatchEvent: Boolean) {
        // Matches on the wrapped model by equality and removes only the first match.
        val position = recommendList.indexOfFirst { it.model == model }
        if (position == -1) {
            return;
        }
        recommendList.removeAt(position)
        view.notifyItemRemoved(position, 1);
        if (dispatchEvent) {
            notifyModelChanged(model, false);
        }
    }

    private fun updateModel(model: GroupModelSimpleBean, dispatchEvent: Boolean) {
        val list = recommendList.listIterator()
        var position = -1
        // The loop has no break, so when several entries hold an equal model, the last match is
        // the one replaced.
        for ((_index,item) in list.withIndex()) {
            val model2 = item.model
            if (model2!=null && model2!!.equals(model)) {
                position = _index
            }
        }
        if (position == -1) {
            return;
        }
        recommendList[position].model = model;
        view.notifyItemChanged(position, 1)
        if (dispatchEvent) {
            notifyModelChanged(model, true);
        }
    }

    /**
     * The view reads the model from the Bundle under the key update or delete, and putSerializable
     * requires the model to be Serializable.
     */
    private fun notifyModelChanged(model: GroupModelSimpleBean, isUpdate: Boolean) {
        val bundle = Bundle()
        if (isUpdate) {
            bundle.putSerializable("update",model)
        } else {
            bundle.putSerializable("delete",model)
        }
        view.onModelChanged(bundle);
    }
}
