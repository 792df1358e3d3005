/*
 * Shared base for home list presenters. It keeps the item list and a page counter, and drives
 * refresh and loadMore through loadPage. Join, follow and like actions call a repository, then
 * update or redraw the affected row in the view. Results meant for other screens leave through
 * sendResultBundle as a Bundle, and onDestroy releases both repositories.
 */
package com.rentetia.m.group.module.home.mvpcontract

import android.os.Bundle
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.m.group.R
import com.rentetia.m.group.model.BlogFromType
import com.rentetia.m.group.model.GroupInfoBean
import com.rentetia.m.group.model.PostInfoBean
import java.io.Serializable
import unnamed.CircleRepository
import unnamed.ListContract
import androidx.lifecycle.LifecycleOwner
import unnamed.LoginRepository
import unnamed.RelationshipHelper
import unnamed.ResultCallback2 as ResultCallback

abstract class BaseHomeListPresenter<T>(
    view: ListContract.View<T>,
    val repository: CircleRepository,
    val pageType: BlogFromType,
    ownerId: String?,
    keyword: String?
) : ListContract.Presenter<T> {
    var view = view
        private set
    var ownerId = ownerId
        private set
    var keyword = keyword
        private set

    private val userRepository = LoginRepository()

    val items = ArrayList<T>()
    /**
     * Starts at 1. refresh resets it, and loadMore advances it before the request, so a failed
     * load still leaves it advanced.
     */
    private var page = 1

    override fun getDataList(): MutableList<T> {
        return items
    }

    override fun setKeyword(keyword: String?) {
        this.keyword = keyword
    }

    override fun refresh() {
        // View items are cleared before the request so that the first page replaces the old list.
        view.clearItems()
        page = 1
        loadPage(page)
    }

    override fun loadMore() {
        page++
        loadPage(page)
    }

    override fun start() {
        refresh()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        repository.dispose()
        userRepository.release()
    }

    override fun joinGroup(position: Int, group: GroupInfoBean) {
        // The request asks for the opposite of the current joined state; isJoined is flipped only
        // after success.
        repository.joinGroup(group.id, !(group.isJoined), object : ResultCallback<Boolean> {
            override fun onSuccess(data: Boolean?) {
                group.isJoined = !(group.isJoined)
                view.notifyItemChanged(position, 1)
            }

            override fun onError(code: Int, msg: String?, e: Throwable?) {
                // The row is redrawn on failure too, from the unchanged isJoined value.
                view.notifyItemChanged(position, 1)
                // The generic failure string is used when the server gives no message.
                view.showErrorMessage(if (msg.isNullOrEmpty()) R.string.text_fail else msg)
            }
        })
    }

    override fun followUser(position: Int, user: SimpleUserInfo) {
        userRepository.followUser(user, !RelationshipHelper.isFollowed(user.relationship), object :
            ResultCallback<Int> {
            override fun onSuccess(data: Int?) {
                // The server returns the new relationship value, which replaces the stored one.
                user.relationship = data!!
                view.notifyItemChanged(position, 1)
            }

            override fun onError(code: Int, msg: String?, e: Throwable?) {
                // Only codes 508 and 509 change the stored relationship before the redraw; any
                // other code just redraws the row.
                when(code) {
                    508 -> user.relationship = RelationshipHelper.cancelFollow(user.relationship)
                    509 -> user.relationship = RelationshipHelper.markFollow(user.relationship)
                }
                view.notifyItemChanged(position, 1)
                view.showErrorMessage(if (msg.isNullOrEmpty()) R.string.text_fail else msg)
            }
        })
    }

    override fun likePost(post: PostInfoBean, position: Int) {
        // Sends 1 when the post is currently liked and 2 otherwise; isLike itself is not changed
        // here.
        repository.likePost(post.id, if (post.isLike) 1 else 2, object : ResultCallback<Boolean> {
            override fun onSuccess(data: Boolean?) {
                sendResultBundle(post, true)
            }

            override fun onError(code: Int, msg: String?, e: Throwable?) {
                // On failure the view re-renders the post from its current fields.
                view.updateItem(post, position)
                view.showErrorMessage(msg ?: "")
            }
        })
    }

    fun sendResultBundle(info: Serializable, isUpdate: Boolean) {
        val bundle = Bundle()
        // The key tells the receiver whether info was updated or deleted; likePost always uses
        // update.
        bundle.putSerializable(if (isUpdate) "update" else "delete", info)
        view.sendResult(bundle)
    }
}
