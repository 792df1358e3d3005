/*
 * Presents full search results as one flat list. fetchPage turns a search response into titled
 * sections for users, groups, two-column model rows and posts, keeps them in datas, and records
 * each section's size in counts. The view reads that list through getDataList and is told about
 * each change by its index in datas. Like, follow and join actions call repositories and redraw or
 * sync in their callbacks. Local changes go out through postBundle as "update" or "delete"
 * bundles, while changes from outside arrive through onDataUpdated and onDataDeleted and use the
 * same helpers with isSend false, so they are applied without being sent back out.
 */
package com.rentetia.sdprinter.module.search.result.full.mvpcontract

import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.CommonAdapterItem
import com.rentetia.baselibrary.model.bean.GroupModelSimpleBean
import com.rentetia.m.group.model.GroupInfoBean
import com.rentetia.m.group.model.PostDetailInfo
import com.rentetia.m.group.model.PostInfoBean
import com.rentetia.sdprinter.R
import com.rentetia.sdprinter.module.search.model.bean.SearchResultBean
import com.rentetia.sdprinter.module.search.model.bean.SearchTwoModelBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.CircleRepository
import io.reactivex.disposables.CompositeDisposable
import unnamed.FullSearchContract
import unnamed.LikeRepository
import unnamed.ListItem
import unnamed.RelationRepository
import unnamed.RelationUtils
import unnamed.ResultCallback2 as ResultCallback
import unnamed.SearchRepository
import java.io.Serializable

/**
 * Owns the result list and the section counts, and tells rootView about every change by its index
 * in datas.
 */
class FullSearchResultPresenter(val rootView: FullSearchContract.View
,private val mCircleRepository: CircleRepository): FullSearchContract.Presenter {

    /**
     * Holds the most recent restoreModel coroutine; the next restore and onDestroy both cancel it.
     */
    private var coroutineJob: Job?=null
    /**
     * Each section's title item sits directly before that section's first item, so the remove
     * helpers can drop the title at index-1 once a section empties.
     */
    private val datas= arrayListOf<ListItem>()
    private val searchRepository= SearchRepository()
    private val relationRepository= RelationRepository(CompositeDisposable())
    private val likeRepository= LikeRepository()

    /**
     * Set only when a fetch succeeds, so a failed loadMore leaves it unchanged.
     */
    private var page=1
    private var keyword=""
    /**
     * Slots are users, groups, model rows and posts; slot 2 counts two-column rows, not models.
     */
    private val counts= IntArray(4)

    /**
     * Releases every repository and cancels a pending restore job when the owner is destroyed.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        searchRepository.destroy()
        mCircleRepository.destroy()
        relationRepository.destroy()
        likeRepository.destroy()
        coroutineJob?.let { it.cancel() }
    }

    override fun start() {

    }

    /**
     * Returns the live array, so callers see later decrements and clearData's zeroing.
     */
    override fun getTypeCounts(): IntArray {
        return counts
    }

    /**
     * 首次查询或改关键词
     * @param keyword 关键词
     */
    override fun changeKeyword(keyword: String) {
        // Only resets state and notifies the view; nothing is fetched until refresh or loadMore is
        // called.
        this.keyword=keyword
        clearData()
    }

    /**
     * 清除数据
     */
    private fun clearData() {
        // onDataCleared is still sent when the list was already empty.
        if(datas.isNotEmpty()) datas.clear()
        for(i in counts.indices) counts[i]=0
        rootView.onDataCleared()
    }

    override fun likePost(postInfoBean: PostInfoBean, position: Int, adapterPosition: Int) {
        // On success only a sync bundle is posted; the view's like state is updated here only on
        // failure.
        mCircleRepository.likePost(postInfoBean.id,position,object: ResultCallback<Boolean>{
            override fun onSuccess(data: Boolean?) {
                //处理完点赞后需要更新数据到activity
                postBundle(postInfoBean,true)
            }

            // Resets the button through updateLikeState with false and shows the message when
            // there is one.
            override fun onFailure(code: Int, msg: String?, e: Throwable?) {
                //更新按钮状态
                rootView.updateLikeState(postInfoBean,false,adapterPosition,false)
                //加载失败
                if(!TextUtils.isEmpty(msg)) rootView.showMessage(msg!!)
            }
        })
    }

    override fun getSearchKeyword(): String {
        return keyword
    }

    /**
     * Returns the backing list itself, so clears and removals made here show through to the
     * caller.
     */
    override fun getDataList(): MutableList<ListItem> {
        return datas
    }

    override fun refresh() {
        reloadPage(1)
    }

    /**
     * reloadPage clears the list first, so the next page replaces the current results instead of
     * adding to them.
     */
    override fun loadMore() {
        reloadPage(page+1)
    }

    /**
     * 重载指定页数数据
     * @param pageIndex 页数
     */
    private fun reloadPage(pageIndex: Int) {
        clearData()
        fetchPage(pageIndex)
    }

    /**
     * 搜索数据
     * @param pageIndex page对象为当前页
     */
    private fun fetchPage(pageIndex: Int){
        // The search call receives only keyword; pageIndex matters only in that it becomes page
        // after a non-null result.
        searchRepository.search(keyword,object: ResultCallback<SearchResultBean>{
            override fun onSuccess(data: SearchResultBean?) {
                if(data==null){
                    // A null result counts as a failure with code 0 and an empty message.
                    rootView.onLoadFailed(0,"",true)
                }else{
                    page=pageIndex
                    // Clears again so the list is rebuilt from this response alone.
                    datas.clear()
                    //添加用户类信息
                    data.itemUser?.list?.let { list->
                        if(list.isNotEmpty()){
                            counts[0]=list.size
                            // Throws if the view has no context at this point; the same holds for
                            // each section title below.
                            val userTitle= CommonAdapterItem(4,0,rootView.getViewContext()!!.getString(R.string.text_user),5)
                            datas.add(userTitle)
                            list.forEach {
                                it.itemViewType=3
                            }
                            datas.addAll(list)
                        }
                    }
                    //添加群组类信息
                    data.itemGroup?.list?.let { list->
                        if(list.isNotEmpty()){
                            counts[1]=list.size
                            val groupTitle= CommonAdapterItem(2,0,rootView.getViewContext()!!.getString(R.string.title_group),5)
                            datas.add(groupTitle)
                            list.forEach {
                                it.itemViewType=6
                            }
                            datas.addAll(list)
                        }
                    }
                    //添加模型类信息(两列显示)
                    data.itemModel?.list?.let { list->
                        if(list.isNotEmpty()){
                            val modelTitle= CommonAdapterItem(1,0,rootView.getViewContext()!!.getString(R.string.title_shared_model),5)
                            datas.add(modelTitle)
                            // Rounds up so an odd count still gets a row, for example 5 models
                            // give (5+1)/2 = 3 rows: [0,1], [2,3], [4,null].
                            val size=(list.size+1)/2
                            counts[2]=size
                            for(i in IntRange(0,size-1)){
                                val left=list[i*2]
                                var right: GroupModelSimpleBean?=null
                                // The last row of an odd-sized list keeps a null right model.
                                if(i*2+1<list.size) right=list[i*2+1]
                                val twoModel=SearchTwoModelBean(left,right,4)
                                datas.add(twoModel)
                            }
                        }
                    }
                    //添加动态类信息
                    data.itemPost?.list?.let { list->
                        if(list.isNotEmpty()){
                            counts[3]=list.size
                            val postTitle= CommonAdapterItem(3,0,rootView.getViewContext()!!.getString(R.string.text_contents),5)
                            datas.add(postTitle)
                            datas.addAll(list)
                        }
                    }
                    // Reports the whole list size, since the list was rebuilt rather than
                    // appended.
                    rootView.onLoadSuccess(0,datas.size,true,false)
                }
            }

            override fun onFailure(code: Int, msg: String?, e: Throwable?) {
                rootView.onLoadFailed(code,msg?:"",true)
            }

        })
    }

    override fun followUser(index: Int, user: SimpleUserInfo) {
        // The repository works on a copy; the shown user object changes only in the callbacks
        // below.
        val tempM= user.copy()
        relationRepository.follow(tempM,!RelationUtils.isFollowing(tempM.relationship),object: ResultCallback<Int>{
            override fun onSuccess(data: Int?) {
                // Throws if the repository reports success with a null relationship.
                user.relationship= data!!
                rootView.notifyItemsChanged(index,1)
            }

            override fun onFailure(code: Int, msg: String?, e: Throwable?) {
                // Only codes 508 and 509 change the stored relationship before the redraw; other
                // codes just redraw it unchanged.
                when(code){
                    508-> user.relationship= RelationUtils.markFollowed(user.relationship)
                    509-> user.relationship= RelationUtils.markUnfollowed(user.relationship)
                }
                rootView.notifyItemsChanged(index,1)
                // content is either the R.string.text_fail resource id or the message text, so
                // showMessage gets one or the other.
                val content= if(msg.isNullOrEmpty()) R.string.text_fail else msg
                rootView.showMessage(content)
            }
        })
    }

    /**
     * 发送信息给activity用
     * @param data 更新或删除的数据
     * @param isUpdate 是更新或删除标志
     */
    private fun postBundle(data: Serializable, isUpdate: Boolean){
        val bundle=Bundle()
        // The key tells the receiver whether data was changed or removed.
        if(isUpdate) bundle.putSerializable("update",data) else bundle.putSerializable("delete",data)
        rootView.syncData(bundle)
    }

    override fun joinGroup(index: Int, circle: GroupInfoBean) {
        // Asks for the opposite of the current membership; the local flag flips only after
        // success.
        mCircleRepository.joinGroup(circle.id,!circle.isJoined,object: ResultCallback<Boolean>{
            override fun onSuccess(data: Boolean?) {
                // Toggles locally instead of reading a value from the repository, then redraws and
                // syncs.
                circle.isJoined=!circle.isJoined
                rootView.notifyItemsChanged(index,1)
                postBundle(circle,true)
            }

            override fun onFailure(code: Int, msg: String?, e: Throwable?) {
                // Redraws the row with its unchanged state so the view can undo any optimistic
                // change.
                rootView.notifyItemsChanged(index,1)
                val content= if(msg.isNullOrEmpty()) R.string.text_fail else msg
                rootView.showMessage(content)
            }

        })
    }

    override fun likeModel(model: GroupModelSimpleBean, isModify: Boolean, adapterPosition: Int) {
        // Passes the model's current isLike to the repository as it stands.
        likeRepository.likeModel(model.id,model.isLike,object: ResultCallback<Int>{
            override fun onSuccess(data: Int?) {
                //处理完点赞后需要更新数据到activity
                postBundle(model,true)
            }

            override fun onFailure(code: Int, msg: String?, e: Throwable?) {
                //更新点赞按钮状态
                rootView.updateLikeState(model,isModify,adapterPosition,false)
                // For codes 512 and 513 the model is also taken out of the list, and deleteModel
                // sends a delete sync.
                if(code==512|| code==513) deleteModel(model)
                //加载失败
                if(!TextUtils.isEmpty(msg)) rootView.showMessage(msg!!)
            }
        })
    }

    override fun deleteModel(model: GroupModelSimpleBean) {
        // Local deletions always send the delete sync; incoming ones go through removeModel with
        // isSend false.
        removeModel(model,true)
    }

    /**
     * 删除模型
     * @param model 模型结构体
     * @param isSend 是否发送同步信息
     */
    private fun removeModel(model: GroupModelSimpleBean, isSend: Boolean){
        var index= 0
        // First pass: every post that shows this model loses its model link and is redrawn in
        // place.
        datas.forEach {
            if(it is PostDetailInfo){
                if(it.modelGroup?.id== model.id){
                    it.modelGroup=null
                    rootView.notifyItemsChanged(index,1)
                }
            }
            index++
        }
        index= 0
        var found=false
        var isDel=false
        // Second pass: only the first row holding the model is changed, because both branches
        // break.
        for(item in datas){
            if(item is SearchTwoModelBean){
                if(item.rightModel?.id== model.id){
                    item.rightModel=null
                    found=true
                    break
                }else if(item.leftModel?.id== model.id){
                    // Shifts the right model left so rows stay packed, for example [A,B] with A
                    // deleted becomes [B,null] and is redrawn, not removed.
                    if(item.rightModel!=null){
                        item.leftModel=item.rightModel
                        item.rightModel=null
                    }else{
                        // Removing while iterating is followed by an immediate break, so the loop
                        // never advances past the change.
                        datas.removeAt(index)
                        counts[2]--
                        isDel = true
                    }
                    found=true
                    break
                }
            }
            index++
        }
        // Keeps index at -1 when no row matched, so no row removal or redraw is reported.
        if(!found) index= -1
        if(index!= -1){
            // When the row just removed was the section's last one, index-1 is now its title. Both
            // go in one removal starting at the title.
            if(isDel&& counts[2]==0){
                //最后一行被删除时同时删除分组标题
                datas.removeAt(index-1)
                rootView.notifyItemsRemoved(index-1,2)
            }else if(isDel){
                rootView.notifyItemsRemoved(index,1)
            }else{
                rootView.notifyItemsChanged(index,1)
            }
        }
        // The delete sync is sent even when no row matched.
        if(isSend) postBundle(model,false)
    }

    /**
     * 更新列表中的模型数据
     */
    private fun restoreModel(model: GroupModelSimpleBean, isSend: Boolean){
        // Cancelling before the launch keeps an older scan from overwriting a newer model.
        coroutineJob?.cancel()
        // The scan runs on the main thread. The previous job is cancelled first, so only the
        // latest restore notifies the view.
        coroutineJob= GlobalScope.launch(Dispatchers.Main) {
            val indexList=ArrayList<Int>()
            var index=0
            for(item in datas){
                if(item is SearchTwoModelBean){
                    if(item.rightModel?.id==model.id){
                        item.rightModel=model
                        indexList.add(index)
                    }else if(item.leftModel?.id==model.id){
                        indexList.add(index)
                        item.leftModel=model
                    }
                }else if(item is PostDetailInfo){
                    // Post items match with ==, i.e. equals on the whole model, while rows match
                    // by id.
                    if(item.modelGroup==model){
                        item.modelGroup=model
                        indexList.add(index)
                    }
                }
                index++
            }
            withContext(Dispatchers.Main){
                indexList.forEach {
                    rootView.notifyItemsChanged(it,1)
                    // With isSend true the update bundle would go out once per matched index;
                    // every current caller passes false.
                    if(isSend) postBundle(model,true)
                }
            }
        }
    }

    override fun deletePost(id: String) {
        removePost(id,true)
    }

    private fun removePost(id: String, isSend: Boolean){
        // The loop does not break, so if ids repeat the last matching post is the one removed.
        var index=-1
        var data:PostDetailInfo?=null
        var i=0
        for(item in datas){
            if(item is PostDetailInfo){
                if(TextUtils.equals(item.post?.id,id)){
                    index=i
                    data=item
                }
            }
            i++
        }
        if(index!= -1){
            datas.removeAt(index)
            // When the post count reaches 0 the removed post was the only one, so index-1 is the
            // post title.
            counts[3]--
            if(counts[3]==0){
                //没有剩余动态时同时删除分组标题
                datas.removeAt(index-1)
                rootView.notifyItemsRemoved(index-1,2)
            }else{
                rootView.notifyItemsRemoved(index,1)
            }
            if(isSend&& data!= null) postBundle(data,false)
        }
    }

    override fun onGroupUpdated(bean: GroupInfoBean) {
        updateGroup(bean,true)
    }

    /**
     * Matches with equals, updates the first match in place, then stops.
     */
    private fun updateGroup(group: GroupInfoBean, isSend: Boolean){
        var index= -1
        var datalen=0
        for(item in datas){
            if(item is GroupInfoBean){
                if(item==group){
                    item.update(group)
                    index=datalen
                    break
                }
            }
            datalen++
        }
        if(index!=-1){
            if(isSend) postBundle(group,true)
            rootView.notifyItemsChanged(index,1)
        }
    }

    override fun onPostUpdated(bean: PostInfoBean) {
        updatePost(bean,true)
    }

    private fun updatePost(post: PostInfoBean, isSend: Boolean){
        // Builds a temporary wrapper just to search with indexOf, so the match depends on
        // PostDetailInfo's equals.
        val temData=PostDetailInfo(post)
        val index=datas.indexOf(temData)
        if(index!=-1) (datas[index] as? PostDetailInfo)?.let {
            it.post?.update(post)
            if(isSend) postBundle(it,true)
            rootView.notifyItemsChanged(index,1)
        }
    }

    /**
     * Every post with this id has its share count raised by one, but only the last match is synced
     * and redrawn.
     */
    override fun onPostShared(id: String) {
        var index=-1
        var data:PostDetailInfo?=null
        var i=0
        for(item in datas){
            if(item is PostDetailInfo){
                if(TextUtils.equals(item.post?.id,id)){
                    index=i
                    data=item
                    item.post?.let { it.sharedNumber=it.sharedNumber+1 }
                }
            }
            i++
        }
        if(index!= -1){
            if(data!=null) postBundle(data,true)
            rootView.notifyItemsChanged(index,1)
        }
    }

    /**
     * Like removePost, the last match wins; here the delete sync is posted before the item leaves
     * the list.
     */
    private fun removeGroup(group: GroupInfoBean, isSend: Boolean){
        var index=-1
        var data:GroupInfoBean?=null
        var i=0
        for(item in datas){
            if(item is GroupInfoBean){
                if(item==group){
                    index=i
                    data=item
                }
            }
            i++
        }
        if(index!= -1){
            if(isSend&& data!= null) postBundle(data,false)
            datas.removeAt(index)
            counts[1]--
            if(counts[1]==0){
                datas.removeAt(index-1)
                rootView.notifyItemsRemoved(index-1,2)
            }else{
                rootView.notifyItemsRemoved(index,1)
            }
        }
    }

    /**
     * A null or unlisted type is ignored; isSend false keeps incoming changes from being sent back
     * out.
     */
    override fun onDataUpdated(data: Serializable?) {
        when(data){
            is PostInfoBean ->updatePost(data,false)
            is PostDetailInfo -> data.post?.let{updatePost(it,false)}
            is GroupInfoBean -> updateGroup(data,false)
            is GroupModelSimpleBean -> restoreModel(data,false)
        }
    }

    /**
     * Maps each incoming deleted type to its remove helper, again with isSend false; other types
     * and null are ignored.
     */
    override fun onDataDeleted(data: Serializable?) {
        when(data){
            is PostInfoBean ->removePost(data.id,false)
            is PostDetailInfo -> data.post?.let { removePost(it.id,false) }
            is GroupInfoBean -> removeGroup(data,false)
            is GroupModelSimpleBean -> removeModel(data,false)
        }
    }
}
