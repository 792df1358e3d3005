/*
 * Shows area codes grouped under letter headers, with a side letter index, and returns the tapped
 * entry to the host activity. The presenter is created in onCreate and started on lazy load. It
 * owns the data list that the adapter wraps and that the side bar searches, and it supplies the
 * side bar letters. A letter header over the list follows the first visible row after each load
 * and scroll-state change. Touching a side letter scrolls to that letter's header.
 */
package com.rentetia.moduleaccount.module.areacode

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.account.model.AreaCodeSectionBean
import com.rentetia.baselibrary.module.common.BaseCommonListFragment
import com.rentetia.baselibrary.weight.SideBar
import com.rentetia.moduleaccount.R
import com.rentetia.moduleaccount.module.areacode.adapter.AreaCodeListAdapter
import java.io.Serializable
import unnamed.AreaCodeListPresenter
import unnamed.AreaCodeListPresenterImpl
import unnamed.AreaCodeListView
import unnamed.BasePresenter
import unnamed.FragmentAreaCodeListBinding
import unnamed.FragmentDefaults
import unnamed.LocationUtils

/**
 * 获取地区列表
 */
class AreaCodeListFragment : BaseCommonListFragment(), AreaCodeListView {
    private lateinit var viewBinding: FragmentAreaCodeListBinding
    lateinit var presenter: AreaCodeListPresenter
    private var adapter: AreaCodeListAdapter? = null

    private fun updateLetterIndex(recyclerview: RecyclerView) {
        // The cast assumes the list uses a LinearLayoutManager and throws otherwise.
        val layoutManager = recyclerview.layoutManager as LinearLayoutManager
        // 获取第一个可见的项目位置
        val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
        // findFirstVisibleItemPosition returns -1 when no row is laid out, for example before the
        // first data arrives.
        if (firstVisiblePosition == -1) { //列表未初始化完成
            viewBinding.letterHeader.letterText.text = "A"
            return
        }
        val item = adapter?.getItem(firstVisiblePosition)
        // A header row shows its header and an item row shows its tag. With no adapter or no item,
        // text is null and the letter view is left empty.
        val text = item?.let {
            if (it.isHeader) {
                it.header
            } else {
                it.t.tag
            }
        }
        viewBinding.letterHeader.letterText.text = text
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        viewBinding = FragmentAreaCodeListBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun loadData(page: Int, pageSize: Int, appendHeader: Boolean, triggerByScroll: Boolean) {
        // Refresh keeps its configured setting and load more is switched on, undoing the all-off
        // state set in onViewReady.
        setListRefreshOrLoadMore(enableRefresh, true) //支持滚动加载更多
        updateListData(page, pageSize, appendHeader, triggerByScroll)
        // Refreshes the letter header at once, so it does not wait for the first scroll.
        updateLetterIndex(recyclerView)

    }

    override fun getLayoutId() = R.layout.m_account_fragment_area_code_list

    override fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // The adapter wraps the presenter's own list, the same one the side bar handler searches,
        // so positions match in both places.
        return AreaCodeListAdapter(presenter.getDataList()).apply {
            setOnItemChildClickListener { adapter, view, position ->
                val item = adapter.getItem(position) as? AreaCodeSectionBean ?: return@setOnItemChildClickListener

                // Rows without a payload are ignored, so only entries that carry t can be picked.
                item.t ?: return@setOnItemChildClickListener
                if (view.id == R.id.areaCodeLayout) {
                    activity?.run {
                        val intent = Intent()
                        // The result extra "areaCode" holds item.t. The Serializable cast throws
                        // if t is not Serializable.
                        intent.putExtra("areaCode", item.t as Serializable)
                        setResult(Activity.RESULT_OK, intent)
                    }
                    // finish runs whenever the activity exists, right after the OK result is set.
                    activity?.finish()
                }
            }
            adapter = this
        } as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    val isRefreshEnabled: Boolean
        get() = FragmentDefaults.isRefreshEnabled(this)

    override fun getListPresenter(): BasePresenter<*> {
        return presenter
    }

    override fun setSideBarLetters(items: List<String>) {
        viewBinding.sideBar.setLetters(items)
    }

    override fun onLoadError(msg: Int, errorMsg: String, isLoadMore: Boolean) {
        // After an error, load more stays enabled so scrolling can retry, and the list is redrawn
        // with whatever it already holds.
        setListRefreshOrLoadMore(enableRefresh, true) //停留在自动加载状态
        adapter?.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created in onCreate so the presenter exists before createAdapter asks it for the data
        // list.
        presenter = AreaCodeListPresenterImpl(this)
        addLifecycleObserver(presenter)
    }

    override fun onPause() {
        super.onPause()
        LocationUtils.release()
    }

    /** The letter touched on the index, shown big over the list while it scrolls there. */
    private fun showSelectedLetter(letter: String) {
        showToast(letter)
    }

    override fun getHostContext(): Context? {
        return context
    }

    override fun onLazyLoad() {
        presenter.start()
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // Refresh and load more both stay off until loadData enables them.
        setListRefreshOrLoadMore(false, false)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The letter header is updated on each scroll-state change, not on every scrolled
                // pixel.
                updateLetterIndex(recyclerView)
            }
        })

        viewBinding.sideBar.type = SideBar.defaultType()

        viewBinding.sideBar.setOnLetterChangedListener(object: SideBar.OnLetterChangedListener {
            override fun onLetterChanged(index: Int, s: String) {
                // 查找字母对应的分组标题位置，找不到时滚动到顶部
                var posi = 0
                for ((i, entry) in presenter.getDataList().withIndex()) {
                    if (entry.isHeader && entry.header == s) {
                        posi = i
                        break
                    }
                }
                // The letter appears as a toast and is written into the letter header at once,
                // before the scroll.
                showSelectedLetter(s)
                viewBinding.letterHeader.letterText.text = s

                val mLayoutManager = (recyclerView.layoutManager as LinearLayoutManager)
                // An offset of 0 puts the matched header flush with the top of the list.
                mLayoutManager.scrollToPositionWithOffset(posi, 0)
            }
        })
    }

}
