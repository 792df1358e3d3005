/*
 * Shows a searchable, paged list of groups from which the user picks one to return to the caller.
 * A presenter owns the item list and loading, and calls back through the view methods here to show
 * the loading dialog, finish pages and show errors. A tap on a joined group that allows posting
 * returns it as the "groupInfo" result extra. An unjoined group first opens a join dialog that
 * hands the group to the presenter. Typing a keyword and pressing search switches the adapter to
 * search mode, and clearing the text reloads the normal list.
 */
package com.rentetia.m.group.module.grouplist.pick

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.baselibrary.module.common.CommonListActivity
import com.rentetia.libutils.KeyboardUtils
import com.rentetia.m.group.R
import com.rentetia.m.group.model.GroupInfoBean
import com.rentetia.m.group.module.grouplist.adapter.GroupListAdapter
import com.rentetia.ui.R as UiR
import com.didi.drouter.annotation.Router
import com.qmuiteam.qmui.widget.QMUILoadingView
import unnamed.BasePresenter
import unnamed.CommonEmptyViewHelper
import unnamed.FormatUtils
import unnamed.GroupItemListener
import unnamed.GroupListPresenter4
import unnamed.GroupListView3
import unnamed.GroupPickBinding
import unnamed.GroupView2
import unnamed.LazyClickListener
import unnamed.LoadingDialog
import unnamed.MessageDialog2
import unnamed.StatusBarUtils
import unnamed.clickWithTrigger

@Router(path = "/group/pick")
class GroupPickListActivity : CommonListActivity(), GroupView2 {
    /**
     * Assigned in initView before super.initView() is called, and must be set before createAdapter
     * runs, since that reads presenter.getItems().
     */
    lateinit var presenter: GroupListView3
    private lateinit var mAdapter: GroupListAdapter

    private var loadingDialog: LoadingDialog? = null
    private var joinDialog: MessageDialog2? = null
    private var searchTextWatcher: TextWatcher? = null
    private var searchEditText: AppCompatEditText? = null

    private val binding: GroupPickBinding by lazy {
        GroupPickBinding.inflate(layoutInflater)
    }
    override fun setupContentView() {
        setContentView(binding.root)
    }

    override fun getLayoutId(): Int = R.layout.m_group_activity_pick
    override fun initView() {
        // The presenter is registered as a lifecycle observer so it follows this activity's
        // lifecycle.
        val groupPresenter = GroupListPresenter4(this)
        addLifecycleObserver(groupPresenter)
        presenter = groupPresenter
        super.initView()
        if (StatusBarUtils.isImmersive()) {
            (binding.statusBarView.layoutParams as ViewGroup.MarginLayoutParams).height = StatusBarUtils.getStatusBarHeight(this)
        }
        initSearchView()
        binding.cancelTv.clickWithTrigger {
            finish()
        }
        setEnableRefreshAndLoadMore(true, true)

    }

    override fun onAfterCreate() {
        presenter.start()
    }

    @Suppress("UNCHECKED_CAST")
    override fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // Type 4 is the plain listing; the search handler switches it to 5 and clearing the text
        // restores 4.
        val groupAdapter = GroupListAdapter(presenter.getItems(),4)
        initStatusView()
        groupAdapter.setEmptyView(statusViewProperty?.getView())
        groupAdapter.listener = object : GroupItemListener {
            override fun onItemClick(position: Int, groupInfoBean: GroupInfoBean) {
                handleGroupPick(groupInfoBean)
            }

            override fun onJoinClick(position: Int, textView: AppCompatTextView, loadingView: QMUILoadingView) {
                // The join callback gets an adapter position, so subtracting the header count
                // yields the data index: position 2 with one header reads item 1.
                handleGroupPick(mAdapter.getItem(position - groupAdapter.headerLayoutCount) as GroupInfoBean)
            }
        }
        mAdapter = groupAdapter

        return groupAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    override fun getPresenter(): BasePresenter<*> {
        return presenter
    }

    fun getContext(): Context = this


    /**
     * A joined group goes straight to showGroupInfo; any other group opens the join confirmation
     * first.
     */
    fun handleGroupPick(groupInfoBean: GroupInfoBean) {
        if (groupInfoBean.isJoined) {
            // 已加入
            showGroupInfo(groupInfoBean)
            return
        }
        // 未加入
        if (joinDialog == null) {
            // The dialog is built once and reused; its left button only dismisses it.
            joinDialog = MessageDialog2(this, getString(R.string.m_group_search_content), getString(R.string.m_group_search_title), getString(com.rentetia.baselibrary.R.string.m_group_text_not_now), { d, _ ->
                d.dismiss()
            }, getString(com.rentetia.baselibrary.R.string.text_join))

        }

        // The right action is replaced on every call so that it acts on the group tapped this time
        // rather than the one captured when the dialog was first built.
        joinDialog?.setRightClickAction { d, _ ->
                d.dismiss()
                presenter.showGroupDetail(groupInfoBean)

        }
        joinDialog?.show()

    }


    /**
     * Re-enables the empty view that showLoading turned off, and on refresh picks the empty
     * message before finishing the page load.
     */
    override fun onPageLoaded(index: Int, len: Int, isRefresh: Boolean, hasMore: Boolean) {
        if (isFinishing) return
        dismissLoadingDialog()
        mAdapter.isUseEmpty(true)
        if (isRefresh) {
            updateEmptyView()
        }
        finishDataLoad(index, len, isRefresh, hasMore)

    }

    private fun updateEmptyView() {
        // When presenter.hasMore() is true the search empty art and text are shown, otherwise the
        // empty group list art and text.
        if (presenter.hasMore()) {
            statusViewProperty?.showEmpty(
                    emptyIcon = com.rentetia.baselibrary.R.mipmap.bg_list_empty_search,
                    text = getString(com.rentetia.baselibrary.R.string.text_search_list_empty)
            )
        } else {
            statusViewProperty?.showEmpty(
                    emptyIcon = com.rentetia.baselibrary.R.mipmap.bg_list_empty_group_list,
                    text = getString(R.string.m_group_text_yet_circle)
            )
        }
        (statusViewProperty as? CommonEmptyViewHelper)?.setDescription("", View.GONE)

    }



    /**
     * Turns the adapter's empty view off so it doesn't show while data loads, redraws the list,
     * then opens the loading dialog through showEmpty.
     */
    override fun showLoading() {
        if (isFinishing) return
        mAdapter.isUseEmpty(false)
        mAdapter.notifyDataSetChanged()
        showEmpty()
    }

    override fun notifyItemRangeChanged(index: Int, len: Int) {
        // Presenter indices are data-based, so the header count shifts them to adapter positions.
        mAdapter.notifyItemRangeChanged(mAdapter.headerLayoutCount + index, len)
    }

    /**
     * Despite the name, this only creates the loading dialog on first use and shows it.
     */
    override fun showEmpty() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this)
        }
        loadingDialog?.show()
    }

    override fun showError() {
        updateEmptyView()
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Listeners are detached and both dialogs dismissed before the activity is torn down, so no
     * dialog is left showing on a finished activity.
     */
    override fun onDestroy() {
        searchEditText?.removeTextChangedListener(searchTextWatcher)
        searchEditText?.setOnEditorActionListener(null)
        loadingDialog?.dismiss()
        joinDialog?.dismiss()
        super.onDestroy()
    }

    override fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
    }

    /**
     * A failed refresh with no data shows a full error view whose button calls presenter.start()
     * again. A failed refresh with data already shown, or a failed load-more, only shows a toast.
     * An empty errorMsg falls back to a stock message.
     */
    override fun showRequestError(errorCode: Int, errorMsg: String, isRefresh: Boolean) {
        if (isFinishing) return
        dismissLoadingDialog()
        mAdapter.isUseEmpty(true)
        finishRefreshOrLoad(isRefresh)
        if (isRefresh) {
            if (mAdapter.getData().isEmpty()) {
                statusViewProperty?.showEmpty(
                        emptyIcon = com.rentetia.baselibrary.R.mipmap.bg_list_not_network,
                        text = errorMsg?.takeIf { it.isNotEmpty() }
                                ?: (getString(com.rentetia.baselibrary.R.string.load_text_network_no_connect))
                )
                statusViewProperty?.setButton(getString(com.rentetia.baselibrary.R.string.text_refresh))
                statusViewProperty?.setButtonClickListener(object : LazyClickListener {
                    override fun onLazyClick(v: View) {
                        presenter.start()
                    }
                })
                mAdapter.notifyDataSetChanged()
            } else {
                showToast((errorMsg?.takeIf { it.isNotEmpty() } ?: (getString(com.rentetia.baselibrary.R.string.load_data_failed_text))))
            }
        } else {
            showToast((errorMsg?.takeIf { it.isNotEmpty() } ?: (getString(com.rentetia.baselibrary.R.string.load_data_failed_text))))
        }
    }

    /**
     * Groups that don't allow posting are rejected with a toast and the page stays open.
     */
    override fun showGroupInfo(circle: GroupInfoBean) {
        if (!circle.isAllowComment) {
            // 不可发帖
            showToast(getString(R.string.m_group_send_no_tip))
            return
        }
        // Removes em tags from the name before returning it; this changes the bean in place, the
        // same object the list holds.
        circle.name = FormatUtils.stripEmTags(circle.name).toString()
        setResult(Activity.RESULT_OK, Intent().apply {
            putExtra("groupInfo", circle)
        })
        finish()
    }


    private fun initSearchView() {
        val clearButton = findViewById<AppCompatImageView>(com.rentetia.baselibrary.R.id.clearTextIv)
        searchEditText = findViewById(com.rentetia.baselibrary.R.id.searchKeywordText)
        searchTextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Any non-blank text shows the clear button. Blank text restores type 4 and reloads
            // the normal list with refresh2, so clearing the field returns to the full list.
            override fun afterTextChanged(s: Editable) {
                if ("${s}".trim().isNotEmpty()) {
                    clearButton.visibility = View.VISIBLE
                } else {
                    mAdapter.type=4
                    presenter?.refresh2()
                    clearButton.visibility = View.GONE
                }
                // Keyword is limited to 30 characters
                if ("${s}".trim().length > 30) {
                    searchEditText?.run {
                        setText(FormatUtils.truncateWeighted("$s".trim(), 30, 1))
                        setSelection(text.toString().trim().length)
                    }
                }

            }

        }
        searchEditText?.run {
            setHintTextColor(ContextCompat.getColor(this@GroupPickListActivity, UiR.color.caaaaaa))
            setHint(R.string.m_group_text_search_group)
            addTextChangedListener(searchTextWatcher)
            // Only the IME search action is handled. Blank keywords still consume the action but
            // start no search.
            setOnEditorActionListener { textView, i, keyEvent ->
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    val keyWords = textView.text.toString().trim()
                    if (keyWords.isNotEmpty()) {
                        KeyboardUtils.hideSoftInputFromView(textView)
                        // The key and type 5 are set on the adapter before the search is started.
                        mAdapter.key = keyWords
                        mAdapter.type=5
                        presenter?.searchGroups(keyWords)
                    }
                    return@setOnEditorActionListener true
                }
                return@setOnEditorActionListener false
            }
        }

        // Emptying the text runs the watcher's blank branch, which hides this button and reloads
        // the list.
        clearButton.clickWithTrigger {
            searchEditText?.setText("")
        }
    }
}
