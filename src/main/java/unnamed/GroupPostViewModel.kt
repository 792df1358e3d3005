/*
 * Loads a group's posts page by page on the IO dispatcher, then merges each page into one shared
 * list on the main thread. The results are published through posts, count and listState.
 * setGroupInfo picks the group and resets the list, and replies that arrive after the group has
 * changed are dropped. refresh and loadNextPage both go through loadPage. removePost, updatePost
 * and addPost edit the same list in place and republish it.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.base.NetListLiveData
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.baselibrary.weight.sort.CircleFilterTypeBean
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.m.group.model.PostInfoBean
import com.rentetia.model.bean.GroupModelSimpleBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.LiveData

/**
 *
 * 社区首页帖子ViewModel
 */
class GroupPostViewModel : BaseViewModel3() {
    /*
       圈子信息,根据其id查询该圈子下的帖子.
       */
    private var groupInfo: GroupModelSimpleBean<SimpleUserInfo>? = null

    /**
     * Passed unchanged to every page request.
     */
    var keyword:String?=null
    private val postsLive = MutableLiveData2<ArrayList<PostInfoBean>>()
    val posts: LiveData<ArrayList<PostInfoBean>> = postsLive

    private val signalLive = MutableLiveData2<Any>()
    val signal: LiveData<Any> = signalLive

    private val listStateLive = MutableLiveData2<NetListLiveData>()
    val listState: LiveData<NetListLiveData> = listStateLive
    private val postRepository = CircleRepository()
    /**
     * Last page that loaded successfully; loadNextPage asks for the one after it, and a failed
     * load leaves it unchanged.
     */
    var pageIndex = 1

    private val countLive = MutableLiveData2<Int>()
    val count: LiveData<Int> = countLive
    private val likedItemLive = MutableLiveData2<Pair<PostInfoBean, Int>>()
    val likedItem: LiveData<Pair<PostInfoBean, Int>> = likedItemLive

    var deviceType: DeviceTypeInfoBean? = null
    var filterType: CircleFilterTypeBean? = null


    fun setGroupInfo(groupInfo: GroupModelSimpleBean<SimpleUserInfo>) {
        // Swaps in a new empty list before switching groups, so the old group's posts are neither
        // shown nor extended.
        postsLive.value = ArrayList()
        this.groupInfo = groupInfo
    }

    fun getGroupInfo(): GroupModelSimpleBean<SimpleUserInfo>? = groupInfo

    /**
     * 加载圈子帖子数据
     */
    fun loadPage(pageIndex: Int) {
        // Captured before the request so the reply can be checked against whichever group is
        // current when it arrives.
        val requestGroup = groupInfo
        viewModelScope.launch(Dispatchers.IO) {
            // With no group set, the request goes out with an empty id.
            val postPagesResult: SimpleResponseBean<CommonListBean<PostInfoBean>>? =
                postRepository.fetchPostsByModelDefault(
                    requestGroup?.id ?: "",
                    null,
                    pageIndex,
                    0,
                    filterType?.sort,
                    deviceType?.id,
                    keyword
                )

            withContext(Dispatchers.Main) {
                // Identity check: a reply for a group that setGroupInfo has since replaced is
                // discarded without touching any state.
                if (requestGroup !== groupInfo) return@withContext
                val pagesResult = postPagesResult
                if (pagesResult != null && pagesResult.code == 0 && pagesResult.result != null) {
                    // Page 1 counts as a refresh, so the total count is taken from the reply and
                    // the existing posts are cleared.
                    val isRefresh = pageIndex == 1
                    this@GroupPostViewModel.pageIndex = pageIndex
                    // The same list object is mutated and reassigned, so observers always receive
                    // the whole accumulated list.
                    val postList = postsLive.value ?: ArrayList()
                    if (isRefresh) {
                        val countResult = pagesResult.result?.count ?: 0
                        countLive.value = countResult
                        postList.clear()
                    }
                    val result = pagesResult.result
                    var addCount = 0
                    result?.list?.size?.let { size ->
                        addCount = size
                        if (size > 0) {
                            postList.addAll(result?.list!!)
                        }
                    }
                    postsLive.value = postList

                    // Receives the list size before the page and the page size; a page of 10 after
                    // 20 posts gives 30 - 10 = 20 and 10. An empty page sets hasMoreData to false.
                    val netListLiveData = NetListLiveData.Success(
                        postList.size - addCount, addCount, isRefresh,
                        hasMoreData = addCount > 0
                    )
                    listStateLive.value = netListLiveData
                } else {
                    // A null reply or a nonzero code becomes an Error. A null reply reports code 0
                    // and an empty message, and the flag records whether page 1 was requested.
                    val code = pagesResult?.code ?: 0
                    val msg = pagesResult?.msg ?: ""
                    val netErrorLiveData =
                        NetListLiveData.Error(code, msg, pageIndex == 1)
                    listStateLive.value = netErrorLiveData
                }
            }
        }
    }

    fun removePost(bean: PostInfoBean) {
        // Matches by id and removes only the first match; observers are notified only when
        // something was removed.
        val value = postsLive.value ?: ArrayList()
        val iterator = value.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next.id == bean.id) {
                iterator.remove()
                postsLive.value = value
                break
            }
        }
    }

    fun updatePost(bean: PostInfoBean) {
        val value = postsLive.value
        if (value != null) {
            // indexOf depends on PostInfoBean equality. The found item is updated in place, and
            // the same list is reassigned to notify observers.
            val indexOf = value.indexOf(bean)
            if (indexOf != -1) {
                val item = value[indexOf]
                item.update(bean)
                postsLive.value = postsLive.value
            }
        }
    }

    override fun loadNextPage() {
        this.loadPage(pageIndex + 1)
    }

    override fun refresh() {
        this.loadPage(1)
    }

    fun toggleLike(postInfo: PostInfoBean, position: Int) {
        // Sends 1 when the post is currently liked and 2 otherwise; isLike is not changed here.
        postRepository.updateBlogLike(
            postInfo.id,
            if (postInfo.isLike) 1 else 2,
            object : ResultCallback2<Boolean> {
                override fun onError(code: Int, msg: String?, e: Throwable?) {
                    // Only failure publishes anything: the post and its position go out through
                    // likedItem, and success does nothing.
                    likedItemLive.value = Pair(postInfo, position)

                }

                override fun onSuccess(t: Boolean?) {
                }

            }
        )
    }

    /**
     * 添加到头部
     */
    fun addPost(item: PostInfoBean) {
        // Inserts at the head and raises count by one, treating a missing count as 0.
        val allPosts = postsLive.value ?: ArrayList()
        allPosts.add(0, item)
        countLive.value = (countLive.value ?: 0) + 1
        postsLive.value = allPosts

    }
}
