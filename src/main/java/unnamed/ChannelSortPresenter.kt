/*
 * Fetches the channel sort types when start() is called and keeps them in filterTypes, which
 * getSortTypes() returns directly rather than as a copy. requestChannels creates the
 * CircleRepository lazily, uses the loading flag to drop a request while one is in flight, and
 * hands each result to dataCallback. onDestroy clears the repository's disposables.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import com.rentetia.baselibrary.common.ChannelLocationEum
import com.rentetia.baselibrary.weight.sort.CircleFilterTypeBean
import com.rentetia.m.group.model.ChannelAndSortListBean

class ChannelSortPresenter(private val rootView: ChannelSortView) : ChannelSortContract {
    private var loader: CircleRepository? = null
    private var loading = false
    private var filterTypes = ArrayList<CircleFilterTypeBean>()
    private var channelLocation = ChannelLocationEum.PLAY.location

    override fun getSortTypes(): ArrayList<CircleFilterTypeBean> {
        return filterTypes
    }

    override fun onDestroy(owner: LifecycleOwner) {
        loader?.clearDisposables()
    }

    override fun start() {
        requestChannels()
    }

    private val dataCallback = object : NoopCallback<ChannelAndSortListBean>() {
        override fun onError(code: Int, msg: String?, throwable: Throwable?) {
        }

        override fun onSuccess(data: ChannelAndSortListBean?) {
            data?.let { returnData ->
                returnData.sortMap?.let {
                    // Clearing and refilling keeps the same list instance that callers got from
                    // getSortTypes(). A null result or a null sortMap leaves the old entries in
                    // place.
                    filterTypes.clear()
                    filterTypes.addAll(it)
                }
            }
        }
    }

    private fun requestChannels() {
        if (loading) return
        loading = true
        if (loader == null) {
            loader = CircleRepository()
        }
        loader?.loadChannelAndSortList(object : ResultCallback2<ChannelAndSortListBean> {
            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                // The flag is reset before delegating, on both outcomes, so a later start() can
                // request again.
                loading = false
                dataCallback.onError(code, msg, throwable)
            }

            override fun onSuccess(data: ChannelAndSortListBean?) {
                loading = false
                dataCallback.onSuccess(data)
            }
        }, channelLocation)
    }
}
