package unnamed

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.base.NetListLiveData
import com.rentetia.baselibrary.base.ToastMsg
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RetrofitThrowable
import io.reactivex.disposables.CompositeDisposable

/**
 * The users a follow task ([searchId], its task rule id) asks to follow, a page at a time, and
 * following or unfollowing one of them. Pages start at 1; page 1 replaces the list.
 */
class FollowUserViewModel : ViewModel() {

    var searchId = ""
    val users: MutableList<SimpleUserInfo> = ArrayList()
    private var page = 1
    private val repository = FollowRepository(CompositeDisposable())
    private val _netListLiveData = MutableLiveData<NetListLiveData>()
    private val _toastLiveData = MutableLiveData<ToastMsg>()
    private val _positionLiveData = MutableLiveData<Int?>()
    val netListLiveData: LiveData<NetListLiveData> get() = _netListLiveData
    val toastLiveData: LiveData<ToastMsg> get() = _toastLiveData
    /** The row to redraw, null for the whole list. */
    val positionLiveData: LiveData<Int?> get() = _positionLiveData

    fun loadFirstPage() = load(1)

    fun loadNextPage() = load(page + 1)

    private fun load(pageNum: Int) {
        val isRefresh = pageNum == 1
        val body = repository.createRequestBody(mapOf("searchId" to searchId, "page" to pageNum, "pageSize" to 20))
        repository.addDisposable(ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(UserApi::class.java).searchUsers(body)
        ).subscribe({
            val list = it.result?.list
            if (it.code != 0 || list == null) {
                _netListLiveData.value = NetListLiveData.Error(it.code, it.msg.orEmpty(), isRefresh)
                return@subscribe
            }
            page = pageNum
            if (isRefresh) users.clear()
            val start = users.size
            users.addAll(list)
            // An empty page ends paging.
            _netListLiveData.value = NetListLiveData.Success(start, list.size, isRefresh, list.isNotEmpty())
        }, {
            val e = RetrofitThrowable.transferThrowable(it)
            _netListLiveData.value = NetListLiveData.Error(e.code.v, e.message.orEmpty(), isRefresh)
        }))
    }

    /** Follows the user at [position], or unfollows one already followed. */
    @Suppress("UNUSED_PARAMETER")
    fun toggleFollow(context: Context, position: Int) {
        val user = users.getOrNull(position) ?: return
        repository.followUser(user, !RelationshipUtil.isLeftRelation(user.relationship), object : ResultCallback2<Int> {
            override fun onSuccess(result: Int?) {
                _positionLiveData.value = position
            }

            override fun onError(code: Int, errorInfo: String?, throwable: Throwable?) {
                // 508 and 509: the server already had the other state, so the row takes it.
                when (code) {
                    508 -> user.relationship = RelationshipUtil.toBackward(user.relationship)
                    509 -> user.relationship = RelationshipUtil.toForward(user.relationship)
                }
                _positionLiveData.value = position
                _toastLiveData.value = ToastMsg(if (errorInfo.isNullOrEmpty()) R.string.text_fail else errorInfo)
            }
        })
    }

    override fun onCleared() {
        repository.clearDisposables()
    }
}
