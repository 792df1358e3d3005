/*
 * Keeps a cursor-paged list of group models for a view, loading hot groups when type is 2 and
 * upload collections otherwise. refresh clears the cursor and reloads from the start, while
 * loadMore continues from the cursor stored by the last successful page. Updates and removals edit
 * the list in place, tell the view which index changed, and can send a Bundle through dispatchMsg.
 * Both repositories clear their disposables when the lifecycle owner is destroyed.
 */
package unnamed

import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.model.bean.GroupModelSimpleBean

class GroupListPresenter3(
    private val type: Int,
    private val rootView: GroupListView2
) : GroupListContract, DefaultLifecycleObserver {

    companion object

    /**
     * 群组list
     */
    private val items = ArrayList<GroupModelSimpleBean<SimpleUserInfo>>()

    private val repository: ModelRepository by lazy { ModelRepository() }

    /**
     * 当前加载到的cursor，上拉加载更多的cursor
     */
    private var cursor = ""

    private var apiRepository = ModelRepository()


    fun getRootView(): GroupListView2 {
        return rootView
    }
    /***
     * 发送操作更新、删除资料消息
     */
    private fun sendResultBroadcast(info: GroupModelSimpleBean<SimpleUserInfo>, isUpate:Boolean)
    {
        Bundle().apply {
            // The key is "update" or "delete" and the value is the item itself, so receivers must
            // read the key that matches the action.
            putSerializable(if(isUpate){"update"}else{"delete"},info)
        }.apply {
            rootView.dispatchMsg(this)
        }
    }

    private fun loadList(cursor:String)
    {
        //请求回调
        val listener = object : ResultCallback2<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>{
            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                rootView.onLoadFailed(code,msg?:"",cursor.isEmpty())
            }

            override fun onSuccess(t: CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>?) {
                // The stored cursor is only overwritten once the response has been checked.
                // This reads the request cursor, not the stored field.
                val firstLoad = cursor.isEmpty()
                val list = t?.list
                if(t == null || list == null){
                    rootView.onLoadFailed(0, "", firstLoad)
                    return
                }
                // A null nextCursor becomes an empty string, so the next loadMore acts as a first
                // load and clears items.
                this@GroupListPresenter3.cursor = t.nextCursor?: ""
                if(firstLoad){
                    items.clear()
                }
                // prePosition is the size before appending. For example, with 20 existing items
                // and 10 new ones, the view is told about the range starting at 20 with count 10.
                val prePosition = items.size
                val count = list.size
                list.forEach {
                    it.type = 0
                    items.add(it)
                }

                // Here cursor is the loadList parameter, so the third argument is the first-load
                // flag. The last argument is true when nextCursor is not blank.
                rootView.onLoadSucceeded(prePosition, count, cursor.isEmpty(), !t.nextCursor.isBlank())

            }

        }
        when(type)
        {
            // getHotGroups gets only the cursor, while the other call also passes a page size of
            // 20 and an empty string.
            2 -> repository.getHotGroups(cursor, callback = listener)
            else -> repository.getUploadCollect(cursor, 20, "", callback = listener)
        }
    }

    override fun loadMore() {
        loadList(cursor)
    }

    override fun refresh() {
        cursor = ""
        loadList("")
    }

    override fun updateItem(info: GroupModelSimpleBean<SimpleUserInfo>, postUpdateMsg: Boolean) {
        info.type = 0
        // indexOf uses the model's equals, so info replaces whichever stored item equals it, and
        // nothing happens when none matches.
        val index = items.indexOf(info)
        if(index != -1){
            items.set(index, info)
            rootView.notifyItemRangeChanged(index,1)
            if(postUpdateMsg){
                sendResultBroadcast(info,true)
            }
        }
    }

    override fun removeItem(info: GroupModelSimpleBean<SimpleUserInfo>, postDeleteMsg: Boolean) {
        val index = items.indexOf(info)
        if(index != -1){
            items.removeAt(index)
            rootView.notifyItemRangeRemoved(index,1)
            if(postDeleteMsg){
                sendResultBroadcast(info,false)
            }
        }
    }
    override fun toggleLike(model: GroupModelSimpleBean<SimpleUserInfo>, index: Int) {
        apiRepository.updateModelLike(model.id,model.isLike,object : ResultCallback2<Int>{
            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                rootView.updateLikeState(model, index,false)
                // On a removed-item error the like state is reverted and the item is dropped,
                // which also sends a delete Bundle.
                if(ErrorCodes.isRemovedError(code)){
                    //从列表中删除
                    deleteItem(model)
                }
                TextUtils.isEmpty(msg)
            }

            override fun onSuccess(t: Int?) {
                sendResultBroadcast(model,true)
            }
        })
    }

    fun deleteItem(model: GroupModelSimpleBean<SimpleUserInfo>) {
        removeFromList(model, true)
    }

    fun removeFromList(model: GroupModelSimpleBean<SimpleUserInfo>, postMsg: Boolean) {
        // The delete message is dispatched before the item is removed from the list.
        if(items.indexOf(model) != -1){
            if(postMsg){
                sendResultBroadcast(model,false)
            }
            val index = items.indexOf(model)
            if(index != -1){
                items.removeAt(index)
                rootView.notifyItemRangeRemoved(index,1)
            }
        }
    }

    override fun getItems(): List<GroupModelSimpleBean<SimpleUserInfo>> {
        return items
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        apiRepository.clearDisposables()
        repository.clearDisposables()
    }
}
