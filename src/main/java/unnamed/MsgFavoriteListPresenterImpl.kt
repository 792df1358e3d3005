package unnamed

import com.rentetia.modulemsg.model.bean.MsgTypeLikeBean

/** The favourites messages (msg/collectionMsgList), paged as the likes are. */
class MsgFavoriteListPresenterImpl(rootView: MsgLikeListView) : MsgLikeListPresenterImpl(rootView) {
    override fun request(page: Int, callback: ResultCallback2<MutableList<MsgTypeLikeBean>>) =
        repository.loadFavoriteList(page, callback = callback)
}
