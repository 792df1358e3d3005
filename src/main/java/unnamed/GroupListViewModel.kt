/*
 * Holds one paged list of groups for a screen and loads it from ModelRepository according to the
 * selected tab. loadPage routes each request to one loader per tab. Cursor tabs page by the
 * server's nextCursor string, while the search tab pages by pageIndex. Each loader clears the
 * shared groups list on its first page, appends later pages, and posts a NetListLiveData success
 * or error to listState. toggleLike reports like progress and can report join state or a toast on
 * failure. switchTab must be called before any load, and onCleared releases the repository.
 */
package unnamed

import androidx.lifecycle.ViewModel
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.base.NetListLiveData
import com.rentetia.baselibrary.base.ToastMsg
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.model.TAB
import com.rentetia.modulemodel.model.bean.ModelOrderInfoBean
import com.rentetia.modulemodel.model.bean.ModelUploadBean
import androidx.lifecycle.LiveData

class GroupListViewModel : ViewModel() {

    /**
     * The single backing list for every tab; the loaders mutate it in place, and groupList exposes
     * it read-only.
     */
    private val groups = arrayListOf<GroupModelSimpleBean<SimpleUserInfo>>()
    val groupList: List<GroupModelSimpleBean<SimpleUserInfo>>
        get() = groups

    private val groupApi = ModelRepository()

    /**
     * Success carries the insert start, the number added, whether it was a first page and whether
     * more exist, so the UI can update only the new range.
     */
    private val _listStateLive = MutableLiveData2<NetListLiveData>()
    val listState: LiveData<NetListLiveData> = _listStateLive

    /**
     * The item, its position, and true while a like request is in flight or false once it has
     * failed.
     */
    private val _likeStateLive = MutableLiveData2<Triple<GroupModelSimpleBean<SimpleUserInfo>,Int,Boolean>>()
    val likeState: LiveData<Triple<GroupModelSimpleBean<SimpleUserInfo>,Int,Boolean>> = _likeStateLive

    private val _toastLive = MutableLiveData2<ToastMsg>()
    val toast: LiveData<ToastMsg> = _toastLive

    /**
     * Cursor for HOT, PURCHASE, COLLECTION and the default tab; an empty string requests the first
     * page.
     */
    private var nextCursor = ""
    /**
     * Page number used only by the search tab, and stored only when a search response arrives.
     */
    private var pageIndex = 1
    var keyword = ""
    /**
     * lateinit, so calling loadPage before switchTab throws UninitializedPropertyAccessException.
     */
    lateinit var tab:TAB
    private val _joinStateLive = MutableLiveData2<Pair<Boolean, GroupModelSimpleBean<SimpleUserInfo>>>()
    val joinState: LiveData<Pair<Boolean, GroupModelSimpleBean<SimpleUserInfo>>> = _joinStateLive

    /**
     * An empty cursor and page 1 both count as a first page, so this clears the list whatever the
     * tab.
     */
    fun reloadFirstPage(){
        loadPage("",1)
    }

    /**
     * For example, after search page 3 has loaded this asks for page 4; cursor tabs ignore the
     * number and use nextCursor.
     */
    fun loadNextPage() {
        loadPage(nextCursor,pageIndex + 1)
    }

    fun loadPurchasePage(nextCursor:String){
        groupApi.queryOrderInfoList(nextCursor, 20, "", -1L, -1L, callback = object :
            ResultCallback2<CommonListBean<ModelOrderInfoBean>> {

            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                _listStateLive.setValue(
                    NetListLiveData.Error(code, msg ?: "", nextCursor.isBlank())
                )
            }

            override fun onSuccess(result: CommonListBean<ModelOrderInfoBean>?) {
                // The parameter shadows the property, so "first" means the request was made with a
                // blank cursor.
                val isFirst = nextCursor.isBlank()
                if (result == null){
                    if (isFirst){
                        this@GroupListViewModel.nextCursor = ""
                    }
                    _listStateLive.setValue(NetListLiveData.Error(0,"",isFirst))
                    return
                }

                // A null cursor is stored as "", so the next loadNextPage reloads from the start
                // and clears the list.
                this@GroupListViewModel.nextCursor = result.nextCursor ?: ""
                if (isFirst) {
                    this@GroupListViewModel.groups.clear()
                }

                // For example, with 20 held and 20 returned this posts Success(20, 20, false,
                // hasMore), where hasMore is true only while the server returns a non-blank
                // cursor.
                val oldDataSize = this@GroupListViewModel.groups.size
                val newSize = result.list?.size ?: 0
                if (newSize > 0) {
                    result.list?.forEach {
                        // Order rows are copied field by field into group beans so that every tab
                        // shares one list type.
                        this@GroupListViewModel.groups.add(GroupModelSimpleBean<SimpleUserInfo>().apply {
                            id = it.modelId
                            authorInfo = it.modelUserInfo
                            name = it.groupName
                            modelColor = it.modelColor
                            totalPrice = it.totalPrice
                            pricingMethod = it.pricingMethod
                            type = it.type
                            modelCount = it.modelCount
                            covers = it.covers
                            orderId = it.orderId
                        })
                    }
                }
                _listStateLive.setValue(NetListLiveData.Success(oldDataSize, newSize, isFirst, !result.nextCursor.isNullOrBlank()))
            }
        })
    }

    fun loadCollectionPage(nextCursor:String){
        groupApi.getCollectGroups(nextCursor, "", callback = object :
            ResultCallback2<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>> {

            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                _listStateLive.setValue(
                    NetListLiveData.Error(code, msg ?: "", nextCursor.isBlank())
                )
            }

            override fun onSuccess(result: CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>?) {
                val isFirst = nextCursor.isBlank()
                if (result == null){
                    if (isFirst){
                        this@GroupListViewModel.nextCursor = ""
                    }
                    _listStateLive.setValue(NetListLiveData.Error(0,"",isFirst))
                    return
                }

                this@GroupListViewModel.nextCursor = result.nextCursor ?: ""
                if (isFirst) {
                    this@GroupListViewModel.groups.clear()
                }

                val oldDataSize = this@GroupListViewModel.groups.size
                // A null list counts as an empty page, which still posts Success with zero items
                // added.
                val list = result.list.orEmpty()
                val newSize = list.size
                if (newSize > 0) {
                    this@GroupListViewModel.groups.addAll(list)
                }
                _listStateLive.setValue(NetListLiveData.Success(oldDataSize, newSize, isFirst, !result.nextCursor.isNullOrBlank()))
            }
        })
    }

    fun loadSearchPage(nextCursor: Int){
        // Here the parameter is a page number, not a cursor; the request asks for 20 items.
        groupApi.searchGroupModels(0, keyword = keyword, page = nextCursor, activeId = "", pageSize = 20, hasPromo = null, priceMin = null, priceMax = null, callback = object :
            ResultCallback2<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>> {

            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                _listStateLive.setValue(
                    NetListLiveData.Error(code, msg ?: "", nextCursor == 1)
                )
            }

            override fun onSuccess(result: CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>?) {
                // Page 1 is the first page for search; a failed or null response leaves pageIndex
                // unchanged.
                val isFirst = nextCursor == 1
                if (result == null){
                    if (isFirst){
                        this@GroupListViewModel.pageIndex = nextCursor
                    }
                    _listStateLive.setValue(NetListLiveData.Error(0,"",isFirst))
                    return
                }

                this@GroupListViewModel.pageIndex = nextCursor
                if (isFirst) {
                    this@GroupListViewModel.groups.clear()
                }

                val oldDataSize = this@GroupListViewModel.groups.size
                val list = result.list.orEmpty()
                val newSize = list.size
                if (newSize > 0) {
                    this@GroupListViewModel.groups.addAll(list)
                }
                // Unlike the cursor tabs, more pages are assumed whenever this page was non-empty,
                // so paging ends after one empty page.
                _listStateLive.setValue(NetListLiveData.Success(oldDataSize, newSize, isFirst, !result.list.isNullOrEmpty()))
            }
        })
    }

    fun loadHotPage(nextCursor:String){
        groupApi.getHotGroups(nextCursor, callback = object : ResultCallback2<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>> {

            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                _listStateLive.setValue(
                    NetListLiveData.Error(code, msg ?: "", nextCursor.isBlank())
                )
            }

            override fun onSuccess(result: CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>?) {
                // The cursor is stored before the null check, so a null response also resets it to
                // "".
                this@GroupListViewModel.nextCursor = result?.nextCursor ?: ""
                // Here nextCursor is the requested parameter, not the value just stored.
                val isFirst = nextCursor.isEmpty()
                val resultList = result?.list
                if (resultList != null) {
                    if (isFirst) {
                        this@GroupListViewModel.groups.clear()
                    }
                    val oldDataSize = this@GroupListViewModel.groups.size
                    val newSize = resultList.size
                    resultList.forEach {
                        // Every hot item is given type 0 before it is added.
                        it.type = 0
                        this@GroupListViewModel.groups.add(it)
                    }
                    _listStateLive.setValue(
                        NetListLiveData.Success(
                            oldDataSize,
                            newSize,
                            isFirst,
                            !result?.nextCursor.isNullOrBlank()
                        )
                    )
                } else {
                    _listStateLive.setValue(NetListLiveData.Error(0, "", isFirst))
                }
            }
        })
    }

    fun loadDefaultPage(nextCursor:String){
        // HOT, SEARCH, PURCHASE and COLLECTION have their own loaders; this one serves every other
        // tab and requests pages of 20.
        groupApi.getUploadPage(nextCursor, 20, "", -1L, -1L, null, null, callback = object :
            ResultCallback2<ModelUploadBean> {

            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                _listStateLive.setValue(
                    NetListLiveData.Error(code, msg ?: "", nextCursor.isBlank())
                )
            }

            override fun onSuccess(result: ModelUploadBean?) {
                val isFirst = nextCursor.isBlank()
                if (result == null){
                    if (isFirst){
                        this@GroupListViewModel.nextCursor = ""
                    }
                    _listStateLive.setValue(NetListLiveData.Error(0,"",isFirst))
                    return
                }

                this@GroupListViewModel.nextCursor = result.nextCursor ?: ""
                if (isFirst) {
                    this@GroupListViewModel.groups.clear()
                }

                val oldDataSize = this@GroupListViewModel.groups.size
                val list = result.list.orEmpty()
                val newSize = list.size
                if (newSize > 0) {
                    this@GroupListViewModel.groups.addAll(list)
                }
                _listStateLive.setValue(NetListLiveData.Success(oldDataSize, newSize, isFirst, !result.nextCursor.isNullOrBlank()))
            }
        })
    }

    fun toggleLike(position:Int){
        // Out-of-range positions are ignored with no request and no state posted.
        if (position > -1 && position < groups.size) {
            val item = groups[position]
            // Posted before the request so the UI can reflect the change at once; nothing is
            // posted on success.
            _likeStateLive.setValue(Triple(item,position,true))
            // The current isLike value is passed as it stands, unchanged.
            groupApi.updateModelLike(item.id, item.isLike, object : ResultCallback2<Int> {

                override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                    _likeStateLive.setValue(Triple(item,position,false))
                    // Join errors post join state instead of a toast; the flag is true only for
                    // code 512, with the item read again from groups at that moment.
                    if (ErrorCodes.isJoinError(code)){
                        if (position > -1) {
                            _joinStateLive.setValue(Pair(code == 512,
                                groups[position]))
                        }
                        return
                    }
                    _toastLive.setValue(ToastMsg(msg ?: ""))
                }

                override fun onSuccess(result: Int?) {
                }
            })
        }
    }

    fun loadPage(nextCursor: String,pageIndex : Int) {
        when(tab){
            TAB.HOT -> {
                loadHotPage(nextCursor)
            }
            TAB.SEARCH -> {
                loadSearchPage(pageIndex)
            }
            TAB.PURCHASE -> {
                loadPurchasePage(nextCursor)
            }
            TAB.COLLECTION -> {
                loadCollectionPage(nextCursor)
            }
            else -> {
                loadDefaultPage(nextCursor)
            }
        }


    }

    fun switchTab(tab:TAB){
        this.tab = tab
    }

    /**
     * 关键字更新，所有数据过期
     */
    fun updateKeyword(keyword:String){
        // Clearing the list emits nothing and keeps the cursor and page index, so the caller must
        // then request the first page.
        this.keyword = keyword
        groups.clear()
    }

    override fun onCleared() {
        super.onCleared()
        // Releases the repository so requests still running are dropped when the screen goes away.
        groupApi.release()
    }
}
