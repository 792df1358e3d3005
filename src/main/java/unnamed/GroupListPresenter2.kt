/*
 * Presents a paged list of groups, loading pages of ten from the repository into a local list that
 * the view reads and refreshes by position. pageCode 2 loads the group list, while any other value
 * loads circle results, which unpin entries past the fifth and may show a loading indicator. Join,
 * pin, add, update and remove operations change the shared list and then notify the view with the
 * affected positions. currentPage changes only after a successful response, so a failed next-page
 * load asks for the same page again.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.m.group.model.CircleResultListBean
import com.rentetia.m.group.model.GroupInfoBean
import org.greenrobot.eventbus.EventBus

class GroupListPresenter2(
    private val rootView: (MineGroupListView),
    val pageCode: Int
): GroupListContract3{
    /**
     * Returned to the view by getGroupList, so every change here is followed by the matching
     * notify call to keep positions in step.
     */
    private val groups = ArrayList<GroupInfoBean>()
    private val repository = CircleRepository()
    private var currentPage = 1
    private var extraParams : HashMap<String,Any>? = null
    private  var isReloadNeeded: Boolean = true
    private fun loadPage(page:Int){
        val params = HashMap<String,Any?>()
        params["page"] = page
        params["pageSize"] = 10
        params["isHome"] = false
        // Merged after the defaults, so an extra entry with the same key replaces page, pageSize
        // or isHome.
        extraParams?.let {
            params.putAll(it)
        }
        if(pageCode == 2){
            repository.loadGroupList(params,object : ResultCallback2<CommonListBean<GroupInfoBean>>{
                override fun onSuccess(t: CommonListBean<GroupInfoBean>?) {
                    if(t?.list != null){
                        currentPage = page
                        // A first page replaces the list; later pages are appended.
                        if(currentPage == 1){
                            groups.clear()
                        }
                        val beforSize = groups.size
                        val newList = t.list!!
                        val currentSize = newList.size
                        if(currentSize > 0){
                            groups.addAll(newList)
                        }
                        // Another page is offered whenever this one returned at least one item, so
                        // paging stops only after an empty page.
                        var isNextEnable = currentSize >= 1
                        rootView.onDataLoaded(beforSize,currentSize,currentPage == 1,isNextEnable)
                    }else{
                        // A missing list is reported as a failure with code 0 and an empty
                        // message.
                        onFailure(0, "",null)
                    }
                }
                override fun onFailure(code: Int, er: String?, t: Throwable?) {
                    rootView.onLoadError(code,er ?: "",page == 1)
                }
            })
        }else{
            repository.loadCircleResultList(params,object : ResultCallback2<CircleResultListBean>{
                override fun onSuccess(t: CircleResultListBean?) {
                    if(t?.list != null){
                        currentPage = page
                        if(currentPage == 1){
                            groups.clear()
                        }
                        val beforeSize = groups.size
                        val list = t.list
                        var isTop: Boolean = false
                        var isNextEnable = false
                        if(list != null){
                            if(list.size > 0){
                                // The pin state of the first returned item decides whether page
                                // code 3 shows the loading indicator after a first-page load.
                                isTop = list[0].isTop
                                groups.addAll(list)
                            }
                            isNextEnable = list.size > 0
                        }
                        // Only the first five groups may stay pinned
                        groups.forEachIndexed { index, groupInfoBean ->
                            if(index > 4){
                                groupInfoBean.isTop = false
                            }
                        }
                        // Equals the number of items appended, 0 for an empty page.
                        val currentSize = groups.size - beforeSize
                        rootView.onDataLoaded(beforeSize,currentSize,currentPage == 1,isNextEnable)
                        if(currentPage == 1 && !isTop && pageCode == 3){
                            rootView.showLoading(true)
                        }
                    }else{
                        onFailure(0, "",null)
                    }
                }

                override fun onFailure(code: Int, er: String?, t: Throwable?) {
                    rootView.onLoadError(code,er ?: "",page == 1)
                }
            })
        }

    }
    override fun loadNextPage() {
        loadPage(currentPage+1)
    }

    override fun refresh() {
        loadPage(1)
    }

    override fun toggleJoin(circle: GroupInfoBean) {
        repository.joinGroup(circle.id,false,object : ResultCallback2<Boolean>{
            override fun onSuccess(t: Boolean?) {
                circle.isJoined = !circle.isJoined
                // If the group is no longer in the list the index is -1, and removeGroup then does
                // nothing.
                val currentIndex = groups.indexOf(circle)
                removeGroup(currentIndex)
            }

            override fun onFailure(code: Int, er: String?, t: Throwable?) {
                rootView.showMessage(if (er.isNullOrEmpty()) R.string.text_fail else er)
            }
        })
    }

    override fun toggleTop(circle: GroupInfoBean) {
        // Set before the request, so the flag is raised even when pinning fails.
        isReloadNeeded = true
        repository.stickGroup(circle.id,!circle.isTop,object : ResultCallback2<Boolean>{
            override fun onSuccess(t: Boolean?) {
                circle.isTop = !circle.isTop
                val currentIndex = groups.indexOf(circle)
                if (currentIndex != -1) {
                    groups.removeAt(currentIndex)
                    if (circle.isTop) {
                        // Goes before the first pinned group that joined earlier, or else before
                        // the first unpinned one; e.g. pinned joinTimes [50, 30] followed by
                        // unpinned groups, with joinTime 40, gives index 1.
                        val insertIndex =
                            groups.indexOfFirst { (it.isTop && circle.joinTime > it.joinTime) || !it.isTop }
                                .let { if (it == -1) 0 else it }
                        groups.add(insertIndex,circle)
                        rootView.notifyItemMoved(currentIndex, insertIndex)
                        rootView.showLoading(false)
                    } else {
                        // Defaults to the end; the loop stops at the first unpinned group whose
                        // status is at least the circle's and whose joinTime is earlier, and
                        // isLoading stays true only if no pinned group comes before that point.
                        var insertIndex = groups.size
                        var isLoading = true
                        for ((index, groupInfoBean) in groups.withIndex()) {
                            if(groupInfoBean.isTop){
                                isLoading = false
                            } else if(circle.status <= groupInfoBean.status && circle.joinTime > groupInfoBean.joinTime){
                                insertIndex = index
                                break
                            }

                        }
                        groups.add(insertIndex,circle)
                        rootView.notifyItemMoved(currentIndex, insertIndex)
                        if(isLoading && pageCode == 3) rootView.showLoading(true)
                    }
                }
            }

            override fun onFailure(code: Int, er: String?, t: Throwable?) {
                rootView.showMessage(if (er.isNullOrEmpty()) R.string.text_fail else er)
            }
        })
    }

    // Page code 1 ignores new groups, page code 2 puts them first,
    // others insert before the first older group that is not pinned
    override fun addGroup(addBean: GroupInfoBean) {
        if (pageCode == 1) return
        if (pageCode == 2) {
            insertGroup(0, addBean)
        } else {
            val addIndex =
                groups.indexOfFirst { !it.isTop && (addBean.createTime > it.createTime) }
            if (addIndex != -1) {
                insertGroup(addIndex, addBean)
            } else {
                insertGroup(groups.size, addBean)
            }
        }
    }

    override fun updateGroup(info: GroupInfoBean) {
        // Copies the new fields into the stored object with the same id and refreshes that single
        // row; unknown ids are ignored.
        groups.indexOfFirst { it.id == info.id }.also { if(it != -1) {
            groups[it].update(info)
            rootView.notifyRangeChanged(it, 1)
        } }
    }

    override fun removeGroupById(id: String?) {
        // An unknown id gives -1, which removeGroup ignores.
        val ridx = groups.indexOfFirst { it.id == id }
        removeGroup(ridx)
    }

    // Marks the group as left, announces it and drops it from the list
    fun removeGroup(removeIndex:Int){
        if(removeIndex == -1) return
        isReloadNeeded = true
        // The flag is cleared on the stored object before posting, so subscribers receive it as
        // not joined.
        groups[removeIndex].isJoined = false
        EventBus.getDefault().post(groups[removeIndex])
        groups.removeAt(removeIndex)
        rootView.notifyItemChanged(removeIndex)
    }

    fun insertGroup(addIndex:Int,addBean: GroupInfoBean){
        // addIndex must lie within 0..size, or add throws.
        groups.add(addIndex, addBean)
        rootView.notifyRangeChanged(addIndex, 1)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Releases the repository's pending work when the lifecycle owner is destroyed.
        repository.clearDisposables()
    }

    override fun isReloadNeeded() : Boolean{
        // Set by pin, join and removal changes; nothing in this class resets it.
        return isReloadNeeded
    }


    override fun setExtraParams(params: HashMap<String, Any>?) {
        extraParams = params
    }

    override fun getGroupList(): List<GroupInfoBean> {
        // Returns the live list, so callers see later changes.
        return groups
    }

}
