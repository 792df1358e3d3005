/*
 * Shows up to two of a user's anthologies as a horizontally scrolling header in a home list,
 * followed by a trailing entry that opens the full compilation list. searchAnthology queries on a
 * background dispatcher. Back on the main thread, it fills the shared items list behind the lazily
 * built adapter and then attaches or refreshes the header view. Item clicks and the list's
 * right-edge open callback lead either to the detail screen or to the compilation list, and the
 * compilation list needs getUserId to resolve an id.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.lifecycleScope
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.model.bean.CommonAdapterItem
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.baselibrary.view.recyclerview.RightOpenRecycleView
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.m.group.adapter.AnthologyHorizontalAdapter
import com.rentetia.m.group.adapter.BaseHomeAdapter
import com.rentetia.m.group.model.AnthologyBean
import com.rentetia.m.group.model.BlogFromType
import com.rentetia.m.group.module.anthology.AnthologyDetailActivity
import com.rentetia.m.group.module.anthology.AnthologyListFragment
import com.rentetia.m.group.module.anthology.AnthologyListType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.awaitFirstOrNull
import kotlinx.coroutines.withContext

class AnthologyHeaderController(
    private val fragment: BaseFragment,
    private val blogType: BlogFromType, private val userId: String?
) : DefaultLifecycleObserver {
    init {
        fragment.lifecycle.addObserver(this)//生命周期感知
    }

    private var listView: RightOpenRecycleView? = null
    /**
     * Lazy so requireContext runs only on first use; it throws if the fragment is not attached by
     * then.
     */
    private val context by lazy { fragment.requireContext() }
    private val dataSource: AnthologyRepository by lazy { AnthologyRepository() }
    /**
     * The adapter is built over this same list instance, so searchAnthology changes it in place
     * and then notifies.
     */
    private val items: ArrayList<MultiItemEntity> = arrayListOf()
    private val adapter: AnthologyHorizontalAdapter by lazy {
        AnthologyHorizontalAdapter(items).apply {
            setOnItemClickListener { adapter, _, position: Int ->
                when (val item = adapter.getItem(position)) {
                    is AnthologyBean -> {
                        openDetail(item)
                    }

                    is CommonAdapterItem -> {
                        openCompilationList()
                    }
                }
            }
        }
    }

    private fun getUserId(): Long? {
        // FromMINE parses the constructor's userId, and a non-numeric string yields null.
        // FromUserCenter takes the logged-in user's id. Any other type yields null, which makes
        // both search and the compilation list do nothing.
        return when (this.blogType) {
            BlogFromType.FromMINE -> userId?.toLongOrNull()
            BlogFromType.FromUserCenter -> LoginConstant.getUserInfo()?.profileUserInfo?.base?.userId
            else -> null
        }
    }

    fun getUserIdText(): String? {
        return this.userId
    }

    private fun openDetail(bean: AnthologyBean) {
        fragment.startActivity(Intent(context, AnthologyDetailActivity::class.java).apply {
            putExtra("data", bean)
        })
    }

    private fun openCompilationList() {
        getUserId()?.let {
            CommonActivity.Launcher.startFromFragment(
                f = fragment,
                title = R.string.text_compilation,
                fragment = AnthologyListFragment::class.java,
                bundle = Bundle().apply {
                    putString("pageType", AnthologyListType.LIST.v)
                    putLong("userId", it)
                }
            )
        }
    }


    private fun onRightOpen() {
        // The list opens only when the last entry is the trailing CommonAdapterItem that
        // searchAnthology appends.
        val commonAdapterItem = adapter.anthologyList.last() as? CommonAdapterItem
        if (commonAdapterItem != null) {
            openCompilationList()
        }
    }

    private fun createListView(): View {
        // Each call builds a new view and replaces listView, so the old view is no longer
        // refreshed.
        listView = RightOpenRecycleView(context).apply {
            val padding = DensityUtils.dp(8f)
            setPadding(0, padding, 0, padding)
            rightOpen = { this@AnthologyHeaderController.onRightOpen() }
            adapter = this@AnthologyHeaderController.adapter
        }
        return listView!!
    }

    /**
     * 搜索专辑
     */
    @SuppressLint("NotifyDataSetChanged")
    fun searchAnthology(adapter: BaseHomeAdapter, keyWord: String?) {
        if (getUserId() == null) return
        fragment.lifecycleScope.launch(Dispatchers.Default) {
            // runCatching swallows any query or network failure and leaves the current header
            // unchanged.
            kotlin.runCatching {
                // The query uses the id resolved by getUserId. pageSize 2 loads
                // at most two anthologies for the header.
                val getAnthologyList = dataSource.queryAnthologies(
                    page = 1,
                    pageSize = 2,
                    userId = getUserId(),
                    keyword = keyWord
                )
                val result: SimpleResponseBean<CommonListBean<AnthologyBean>>? =
                    getAnthologyList.awaitFirstOrNull()
                withContext(Dispatchers.Main) {
                    // A null result, a non-zero code or an empty list leaves items and the header
                    // untouched.
                    if (result != null && result.code == 0 && result.result?.list
                            .isNullOrEmpty().not()
                    ) {

                        result.result?.let {
                            val list = it.list
                            if (list != null) {
                                items.clear()
                                items.addAll(list)
                                // Appends the trailing entry with id 0 and view type 1; clicking
                                // it or swiping past the end opens the compilation list. For
                                // example, two anthologies give three items.
                                items.add(CommonAdapterItem(0, itemViewType = 1))
                            }
                        }

                        // If the list view exists and is attached, a refresh is enough. Otherwise
                        // (never built, or detached from its parent) every header view is removed
                        // and a newly built list view is added.
                        if (listView != null) {
                            if (listView?.parent != null) {
                                listView?.adapter?.notifyDataSetChanged()
                            } else {
                                adapter.removeAllHeaderView()
                                adapter.addHeaderView(createListView())
                            }
                        } else {
                            adapter.removeAllHeaderView()
                            adapter.addHeaderView(createListView())
                        }

                    }
                }
            }
        }
    }
}
