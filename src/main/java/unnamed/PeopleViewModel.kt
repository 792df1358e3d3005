/*
 * Turns three repository calls into LiveData streams: each request first posts Loading, then
 * Success or Error from its callback. searchPeople fills membersLiveData and loadMembers fills
 * friendsLiveData. The caller's type is not sent to the repository; it is echoed back in the Pair
 * so an observer can tell which request a result answers. onCleared releases the repository along
 * with the ViewModel.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.baselibrary.menu.PeopleBean
import com.rentetia.baselibrary.model.bean.CommonListBean

class PeopleViewModel : ViewModel() {
    private val repository = PeopleRepository()

    val friendsLiveData = MutableLiveData<NetLiveData<Pair<CommonListBean<PeopleBean>?,Int>>>()

    val membersLiveData = MutableLiveData<NetLiveData<Pair<CommonListBean<PeopleBean>?,Int>>>()

    val shareLiveData = MutableLiveData<NetLiveData<Any>>()

    fun searchPeople(keyWord: String,type: Int,page: Int){
        // setValue must run on the main thread, so the repository callbacks are expected to arrive
        // there.
        membersLiveData.setValue(NetLiveData.Loading)
        repository.searchUsers(keyWord,page,object : ResultCallback2<CommonListBean<PeopleBean>> {
            override fun onSuccess(result: CommonListBean<PeopleBean>?) {
                membersLiveData.setValue(NetLiveData.Success(Pair(result,type)))
            }

            override fun onError(errorCode: Int, msg: String?, throwable: Throwable?) {
                // Error keeps the throwable, code and message so the observer can choose what to
                // show.
                membersLiveData.setValue(NetLiveData.Error(throwable,errorCode,msg))
            }
        })
    }

    fun loadMembers(type: Int,page: Int){
        friendsLiveData.setValue(NetLiveData.Loading)
        repository.loadPeople(page,object : ResultCallback2<CommonListBean<PeopleBean>> {
            override fun onSuccess(result: CommonListBean<PeopleBean>?) {
                friendsLiveData.setValue(NetLiveData.Success(Pair(result,type)))
            }

            override fun onError(errorCode: Int, msg: String?, throwable: Throwable?) {
               friendsLiveData.setValue(NetLiveData.Error(throwable,errorCode,msg))
            }
        })
    }

    /**
     * The id is passed after the callback, and a successful share posts the raw result, which may
     * be null.
     */
    fun shareToPeople(shareUserId: Long, shareUrl: String, shareTitle: String,content: String, imgUrl: String, shareType: Int, id: String?){
        shareLiveData.setValue(NetLiveData.Loading)
        repository.shareToUser(shareUserId,shareUrl,shareTitle,content,imgUrl,shareType,object : ResultCallback2<Any> {
            override fun onSuccess(result: Any?) {
                shareLiveData.setValue(NetLiveData.Success(result))
            }

            override fun onError(errorCode: Int, msg: String?, throwable: Throwable?) {
                shareLiveData.setValue(NetLiveData.Error(throwable,errorCode,msg))
            }
        },id)
    }

    override fun onCleared() {
        super.onCleared()
        repository.clear()
    }
}
