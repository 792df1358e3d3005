/*
 * typeList is shared by the adapter and the network callback. refreshData replaces the whole list
 * in a single request and shows an error view on failure. openList picks a list fragment by
 * msgType, clears the row's count and opens that fragment in CommonActivity.
 */
package com.rentetia.modulemsg.module.main

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.baselibrary.module.common.BaseCommonListFragment
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RequestBodies
import com.rentetia.modulemsg.model.MsgApiService
import com.rentetia.modulemsg.model.bean.MsgTypeBean
import com.rentetia.modulemsg.module.comment.MsgCommentFragment
import com.rentetia.modulemsg.module.fans.MsgFollowFragment
import com.rentetia.modulemsg.module.favorite.MsgFavoriteListFragment
import com.rentetia.modulemsg.module.like.MsgLikeListFragment
import com.rentetia.modulemsg.module.main.adapter.MsgTypeAdapter
import com.rentetia.modulemsg.module.notice.MsgShareListFragment
import com.rentetia.modulemsg.module.system.MsgSystemListFragment
import io.reactivex.disposables.CompositeDisposable

/**
 * 消息中心: one row a message type (msg/newCount) with its unread count; a row opens that type's list.
 */
class MsgMainFragment : BaseCommonListFragment() {

    /**
     * The adapter holds this same list instance, so clear and addAll show up once updateListData
     * runs.
     */
    private val typeList = mutableListOf<MsgTypeBean>()
    /**
     * Holds each count request so onDestroy can drop it.
     */
    private val disposables = CompositeDisposable()

    override fun createAdapter(): RecyclerView.Adapter<out RecyclerView.ViewHolder> {
        val adapter = MsgTypeAdapter(typeList)
        initPlaceholderView()  // where showErrorView says why the list is empty
        adapter.setEmptyView(placeholderView?.getView())
        adapter.setOnItemChildClickListener { _, _, position ->
            typeList.getOrNull(position)?.let { openList(it) }
        }
        // The whole list arrives in one request, so refresh is enabled and load-more is not.
        setListRefreshOrLoadMore(enableRefresh = true, enableLoadMore = false)
        return adapter
    }

    override fun refreshData() {
        // A new service is created on every refresh.
        val service = ExtendedRetrofitClient.createService(MsgApiService::class.java)
        disposables.add(
            ExtendedRetrofitClient.applySchedulers(service.getAllNewMsgCount(RequestBodies.toJsonBody(hashMapOf())))
                .subscribe({ response ->
                    val list = response.result?.list
                    // A code of 0 with a null list is treated as a failure.
                    if (response.code == 0 && list != null) {
                        typeList.clear()
                        typeList.addAll(list)
                        // Reports the list as index 0, its full size, a refresh and no more pages.
                        updateListData(0, typeList.size, true, false)
                    } else {
                        finishLoading(true)
                        showErrorView(response.code, response.msg ?: "")
                    }
                }, { e ->
                    finishLoading(true)
                    // Thrown errors show code 0 with the exception's message, or blank text when
                    // there is none.
                    showErrorView(0, e.message ?: "")
                })
        )
    }

    /** Opens the list of the row's type; reading it marks its messages read, so the badge clears. */
    private fun openList(item: MsgTypeBean) {
        // msgType 5 opens the follow list. Any unlisted value, such as 4 or 6, falls through to
        // the system list.
        val fragment: Class<*> = when (item.msgType) {
            MSG_COMMENT -> MsgCommentFragment::class.java
            MSG_LIKE -> MsgLikeListFragment::class.java
            MSG_COLLECT -> MsgFavoriteListFragment::class.java
            MSG_FOLLOW -> MsgFollowFragment::class.java
            MSG_SHARE -> MsgShareListFragment::class.java
            else -> MsgSystemListFragment::class.java
        }
        // The title is the row's name, otherwise its string resource, otherwise blank.
        val title = item.name.ifBlank { if (item.msgNameId != 0) getString(item.msgNameId) else "" }
        // The local badge is cleared before the list opens, without waiting on the server.
        item.newCount = 0
        recyclerView.adapter?.notifyDataSetChanged()
        // The opened fragment receives the row's type under "msgType".
        CommonActivity.startFromFragment(this, title, fragment, Bundle().apply { putInt("msgType", item.msgType) })
    }

    override fun onDestroy() {
        // Drops any pending request before the fragment is torn down.
        disposables.clear()
        super.onDestroy()
    }

    companion object {
        const val MSG_COMMENT = 1
        const val MSG_LIKE = 2
        const val MSG_COLLECT = 3
        const val MSG_FOLLOW = 5
        const val MSG_SHARE = 7
    }
}
