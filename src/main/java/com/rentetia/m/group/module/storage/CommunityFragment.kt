package com.rentetia.m.group.module.storage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.m.group.model.ChannelBean
import com.rentetia.m.group.module.postlist.print.ChannelPostListFragment

/**
 * One sub-tab of the community page: the post list of one channel ("-3" community, "-2" video),
 * shown as a child fragment; messages for the tab go on to that list.
 */
class CommunityFragment : BaseFragment() {

    companion object {
        private const val KEY_CHANNEL_ID = "channel_id"

        @JvmStatic
        fun newInstance(channelId: String): CommunityFragment {
            return CommunityFragment().apply {
                arguments = Bundle().apply { putString(KEY_CHANNEL_ID, channelId) }
            }
        }
    }

    fun getChannelId(): String = arguments?.getString(KEY_CHANNEL_ID) ?: ""

    override fun getLayoutId(): Int = 0

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return FrameLayout(inflater.context).apply { id = R.id.fl_container }
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        if (childFragmentManager.findFragmentById(R.id.fl_container) == null) {
            val list = ChannelPostListFragment.newInstance(ChannelBean(id = getChannelId()), 0)
            childFragmentManager.beginTransaction().add(R.id.fl_container, list).commit()
        }
    }

    override fun receiveMessage(bundle: Bundle) {
        (childFragmentManager.findFragmentById(R.id.fl_container) as? BaseFragment)?.receiveMessage(bundle)
    }
}
