/*
 * Shows one of the user's group lists, picked by the "pGroupPage" argument read in onCreate, and
 * ties it to a GroupListPresenter2 that holds groupList. Filter parameters for loading are set in
 * onLazyLoad. The presenter reports back through the MineGroupListView callbacks (onDataLoaded,
 * notifyItemChanged, notifyItemMoved, onLoadError), which drive a MineGroupAdapter built over the
 * presenter's own list, so both see the same items. Item taps open a bottom menu for pinning or
 * leaving, and results from the create, group home and find screens are merged back in
 * onActivityResult. A GroupInfoEvent only marks the list stale; refreshIfNeeded reloads it once
 * the fragment is resumed, not hidden and user-visible, and the showLoading override adds or
 * removes a pinned-groups hint bar.
 */
package com.rentetia.m.group.module.minegroup

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.baselibrary.module.common.BaseCommonListFragment
import com.rentetia.libdialog.bean.LibDialogCommonItemBean
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.m.group.R
import com.rentetia.m.group.model.GroupInfoBean
import com.rentetia.m.group.model.GroupInfoEvent
import com.rentetia.m.group.module.minegroup.adapter.MineGroupAdapter
import com.rentetia.ui.R as ResR
import org.greenrobot.eventbus.ThreadMode
import unnamed.BasePresenter
import unnamed.BottomListDialog
import unnamed.CommonEmptyViewHelper
import unnamed.CopyrightDialog
import unnamed.DensityUtils2
import unnamed.GroupExitDialogHelper
import unnamed.GroupListPresenter2
import unnamed.GroupRouter
import unnamed.LazyClickListener
import unnamed.LoginManager
import unnamed.GroupListContract3 as MineGroupListPresenter
import unnamed.MineGroupListView
import unnamed.RouteNavigator
import unnamed.clickWithTrigger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class MineGroupListFragment : BaseCommonListFragment(), MineGroupListView {

    /**
     * Created in createAdapter over presenter.groupList; as a lateinit, any method here that reads
     * it before createAdapter has run throws.
     */
    private lateinit var mAdapter: MineGroupAdapter
    /**
     * Assigned in onCreate; receiveMessage checks isInitialized before touching it because
     * messages may arrive earlier.
     */
    lateinit var presenter: MineGroupListPresenter
    /**
     * Set by any GroupInfoEvent and cleared only after refreshIfNeeded actually calls
     * presenter.refresh, so a change seen while hidden is reloaded later.
     */
    private var needRefresh = false
    /**
     * Read from "pGroupPage": 1 sends isNotCreated, 2 filters by the current user as author, 3
     * gets the pin menu and create button; other values fall to the else branches.
     */
    private var pageType = 0
    /**
     * Cached by getStickHintView so showLoading always adds and removes the same view instance.
     */
    private var stickHintView: View? = null
    /**
     * Built on the first exit confirmation, reused after that, and dismissed in onDestroyView.
     */
    private var dialog: GroupExitDialogHelper? = null

    override fun showMessage(msg: Any) {
        showToast(msg)
    }

    /**
     * Page 2 shows the "no created group" text with the button hidden; every other page shows "not
     * joined yet" with a join button that createAdapter wires to the group find screen.
     */
    private fun showEmptyView() {
        placeholderView?.run {
            if (pageType == 2) {
                showEmpty(
                    com.rentetia.baselibrary.R.mipmap.bg_list_empty_group_list,
                    text = getString(R.string.m_group_text_no_create_group)
                )
                setButton("", View.GONE)
            } else {
                showEmpty(
                    com.rentetia.baselibrary.R.mipmap.bg_list_empty_group_list,
                    text = getString(R.string.m_group_text_yet_join_circle)
                )
                setButton(this@MineGroupListFragment.context?.getString(R.string.m_group_text_go_to_join) ?: "", View.VISIBLE)
            }
        }
    }

    /**
     * Sets the presenter's extra params for this page type before handing over to the base lazy
     * load.
     */
    override fun onLazyLoad() {
        when (pageType) {
            1 -> {
                presenter.setExtraParams(HashMap<String, Any?>().apply {
                    put("isNotCreated", true)
                })
            }
            2 -> {
                val params = HashMap<String, Any?>().apply {
                    // Holds null when no login token info exists.
                    put("authorUserId", LoginConstant.getLoginTokenInfo()?.userId)
                }
                mAdapter.hasMoreAction = false
                presenter.setExtraParams(params)
            }
            else -> {
                // Any page type other than 1 and 2, including 3 and the default 0, shows top
                // labels and sends no extra params.
                mAdapter.hasTopLabel = true
                presenter.setExtraParams(null)
            }
        }
        super.onLazyLoad()
    }

    /**
     * Called only for page 3 from onViewReady; returns without change when there is no title bar
     * host or title bar. Builds an icon plus label in the right area of the title bar.
     */
    private fun addCreateButton() {
        val baseActivity = titleBarHost
        if (baseActivity == null) {
            return
        }
        val toolbarHost = baseActivity.titleBar
            ?: return
        toolbarHost.rightBtnText.setText(ResR.string.m_group_text_create)
        val createView = LinearLayout(context)
        createView.orientation = LinearLayout.HORIZONTAL
        createView.gravity = Gravity.CENTER_VERTICAL
        val iconIv = context?.let {
            AppCompatImageView(it).apply {
                setImageResource(ResR.drawable.ic_add_48)
                scaleType = ImageView.ScaleType.CENTER
            }
        }
        createView.addView(iconIv, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        val rightTitleTv = context?.let {
            AppCompatTextView(it).apply {
                setText(ResR.string.m_group_text_create)
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                setTextColor(ContextCompat.getColor(context, ResR.color.colorPrimary))
            }
        }
        createView.addView(rightTitleTv, android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
            setMargins(DensityUtils2.dip2px(3f), 0, DensityUtils2.dip2px(15f), 0)
        })
        toolbarHost.rightLayout.addView(createView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT))
        toolbarHost.rightLayout.visibility = View.VISIBLE
        toolbarHost.rightLayout.clickWithTrigger {
            // The tap does nothing further unless ensureLoggedIn returns true.
            if (LoginManager.ensureLoggedIn(this@MineGroupListFragment, 3)) {
                // A missing user info counts as allowed to create.
                val isCanCreateCircle = LoginConstant.getUserInfo()?.isCanCreateCircle() ?: true
                if (isCanCreateCircle) {
                    // Request code 1178 comes back to onActivityResult, which inserts the new
                    // group.
                    GroupRouter.openGroupCreate(this@MineGroupListFragment, 1178)
                } else {
                    showToast(R.string.m_group_text_circle_dialog_tip_more)
                }
            }
        }
    }

    fun getStickHintView(): View? {
        // Built on the first call that has a context; until then this returns null and showLoading
        // does nothing.
        if (stickHintView == null) {
            stickHintView = context?.let {
                AppCompatTextView(it).apply {
                    val padding = DensityUtils2.dip2px(15f)
                    setPadding(padding, 0, padding, 0)
                    setText(R.string.m_group_hint_stick_group)
                    textSize = 13f
                    setTextColor(ContextCompat.getColor(context, ResR.color.cffb642))
                    setBackgroundResource(ResR.color.c_FEF4DE)
                    ellipsize = TextUtils.TruncateAt.END
                    setLines(1)
                    // setCompoundDrawables uses the drawable's own bounds, so they are set from
                    // its minimum size first or the icon would draw with empty bounds.
                    val imageDrawable: Drawable? = ContextCompat.getDrawable(context, ResR.mipmap.ic_prompt)
                    imageDrawable?.setBounds(
                        0,
                        0,
                        imageDrawable.minimumWidth,
                        imageDrawable.minimumHeight
                    )
                    compoundDrawablePadding = DensityUtils2.dip2px(8f)
                    setCompoundDrawables(imageDrawable, null, null, null)
                    gravity = Gravity.CENTER_VERTICAL
                    height = DensityUtils2.dip2px(35f)
                }
            }
        }
        return stickHintView
    }

    override fun onDataLoaded(
        count: Int,
        totalCount: Int,
        isFirstPage: Boolean,
        hasNextPage: Boolean
    ) {
        // Re-enables the adapter's empty view, which onViewReady turned off, now that a result
        // exists.
        mAdapter.isUseEmpty(true)
        if (isFirstPage) {
            showEmptyView()
            // An empty first page also hides the pinned hint bar.
            if (presenter.groupList.isEmpty()) {
                showLoading(false)
            }
        }
        updateListData(count, totalCount, isFirstPage, hasNextPage)
    }

    override fun getListPresenter(): BasePresenter<*>? {
        return presenter
    }

    override fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // The placeholder must be a CommonEmptyViewHelper for the cast on the next line to
        // succeed.
        initPlaceholderView()
        (placeholderView as CommonEmptyViewHelper).getButtonView()?.setBackgroundResource(com.rentetia.baselibrary.R.drawable.bg_selector_blue_btn)
        placeholderView?.setButtonClickListener(object : LazyClickListener {
            override fun onLazyClick(v: View) {
                // Request 1112 returns to onActivityResult, which reloads the whole list on
                // RESULT_OK.
                RouteNavigator.openGroupFind(this@MineGroupListFragment, 1112)
            }
        })
        // The adapter wraps presenter.groupList directly, so presenter edits followed by the
        // notify callbacks below keep the rows in step.
        mAdapter = MineGroupAdapter(presenter.groupList)
        mAdapter.setEmptyView(placeholderView?.getView())
        mAdapter.setOnItemChildClickListener { baseQuickAdapter, view, i ->
            val itemBean = baseQuickAdapter.getItem(i)
            if (itemBean != null && itemBean is GroupInfoBean) {
                // A group with status 1 blocks every child click and shows a non-cancelable audit
                // dialog instead.
                if (itemBean.status == 1) {
                    context?.let {
                        val dialogTip = resources.getString(R.string.m_group_text_circle_tip)
                        val dialogTitle = resources.getString(com.rentetia.baselibrary.R.string.m_group_text_status_audit)
                        CopyrightDialog(
                            context = it,
                            describe = dialogTip,
                            title = dialogTitle,
                            iconRes = ResR.mipmap.ic_warning_dialog,
                            okText = resources.getString(com.rentetia.baselibrary.R.string.text_next_ok),
                            confirmListener = { dialog, _ -> dialog!!.dismiss() }
                        ).apply {
                            setButtonBackground(R.drawable.bg_00c651)
                            setCancelable(false)
                            setCanceledOnTouchOutside(false)
                        }.show()
                    }
                } else {
                    when (view.id) {
                        R.id.menuBtn -> {
                            showItemMenu(itemBean)
                        }
                        R.id.circleGroupLayout -> {
                            // Request 1109 returns removal or update data from the group home,
                            // handled in onActivityResult.
                            GroupRouter.openGroupIndexForResult(this@MineGroupListFragment, itemBean.id, 1109)
                        }
                        else -> {}
                    }
                }
            }
        }
        return mAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    /**
     * Builds the menu so list positions match the handler below: on page 3, index 0 is always pin
     * or unpin and index 1 is exit, present only when the user joined, is not the author and the
     * group type is not 2. Page 1 has a single exit item; other pages show no menu.
     */
    fun showItemMenu(groupInfoBean: GroupInfoBean) {
        val bottomMenuList: MutableList<LibDialogCommonItemBean> = ArrayList()
        when (pageType) {
            1 -> {
                bottomMenuList.add(
                    LibDialogCommonItemBean(
                        name = resources.getString(R.string.m_group_text_exit_circle)
                    )
                )
            }
            3 -> {
                val topPost = groupInfoBean.isTop
                val joinBySelf =
                    groupInfoBean.isJoined && groupInfoBean.authorUserId != LoginConstant.getLoginTokenInfo()?.userId // 参加并且不是创建的圈子
                if (topPost) {
                    val title: String = resources.getString(com.rentetia.baselibrary.R.string.m_group_text_to_cancel_stick)
                    bottomMenuList.add(
                        LibDialogCommonItemBean(
                            name = title
                        )
                    )
                } else {
                    bottomMenuList.add(
                        LibDialogCommonItemBean(
                            name = resources.getString(
                                com.rentetia.baselibrary.R.string.m_group_text_to_stick
                            )
                        )
                    )
                }
                if (joinBySelf && (groupInfoBean.type != 2)) {
                    bottomMenuList.add(
                        LibDialogCommonItemBean(
                            name = resources.getString(
                                R.string.m_group_text_exit_circle
                            )
                        )
                    )
                }
            }
            else -> return
        }
        BottomListDialog(requireActivity()).showItems(bottomMenuList, { dialog: DialogInterface?, which: Int ->
            dialog?.dismiss()
            // Page 1 has one item, so any tap there means exit.
            if (pageType == 3) {
                when (which) {
                    0 -> {
                        if (!groupInfoBean.isTop) {
                            val topCircles: List<Any> =
                                presenter.groupList.filter {
                                    it.isTop == true
                                }.toList()
                            // Pinning is capped at five: with five already pinned the size is 5,
                            // which is above 4, so a toast shows and nothing changes; with four
                            // pinned, the toggle runs and makes five. Unpinning skips this check.
                            if (topCircles.size > 4) {
                                showToast(getString(R.string.m_group_top_5_count))
                                return@showItems
                            }
                        }
                        presenter.toggleTop(groupInfoBean)
                    }
                    1 -> {
                        showDeleteDialog(groupInfoBean)
                    }
                    else -> {}
                }
            } else if (pageType == 1) {
                showDeleteDialog(groupInfoBean)
            }
        })
    }

    fun showDeleteDialog(groupInfoBean: GroupInfoBean) {
        if (dialog == null) {
            dialog = GroupExitDialogHelper(requireActivity())
        }
        // Leaving happens only after the dialog's confirm callback, through presenter.toggleJoin.
        dialog?.showDialog(DialogInterface.OnClickListener { _: DialogInterface, _: Int ->
            presenter.toggleJoin(groupInfoBean)
        })
    }

    /**
     *  加载可能存在的数据请求 *
     */
    fun refreshIfNeeded(isVisibleToUser: Boolean) {
        // When the fragment is not visible the flag stays set, so a later visibility change can
        // still trigger the reload.
        if (isVisibleToUser && needRefresh) {
            presenter.refresh()
            needRefresh = false
        }
    }

    /**
     * [Fragment.onHiddenChanged]该方法调用时相应的Fragment的isHidden属性已经改变了；
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // onHiddenChanged, setUserVisibleHint and onResume each supply one visibility signal and
        // check the other two, so refresh runs only when resumed, not hidden and user-visible
        // together.
        if (isResumed && userVisibleHint) {
            refreshIfNeeded(!hidden)
        }
    }

    override val hostContext: Context?
        get() = context

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isResumed && !isHidden) {
            refreshIfNeeded(isVisibleToUser)
        }
    }

    override fun onViewReady(view: View) {
        if (pageType == 3) {
            addCreateButton()
        }
        super.onViewReady(view)
        // Keeps the empty view off after the base setup until onDataLoaded or onLoadError turns it
        // back on.
        mAdapter.isUseEmpty(false)
    }

    override fun receiveMessage(bundle: Bundle) {
        // Messages arriving after the view is destroyed or before onCreate assigned the presenter
        // are ignored.
        if (isViewDestroyed() || !this::presenter.isInitialized) {
            return
        }
        if (bundle.containsKey("Action")) {
            if (bundle.getString("Action") == "onBackPressed") {
                // On back press the host gets RESULT_OK only when the presenter reports a reload
                // is needed, then the activity finishes either way.
                if (presenter.isReloadNeeded) {
                    val result = activity
                    result?.setResult(Activity.RESULT_OK)
                }
                activity?.finish()
            } else if (bundle.getString("Action") == "refresh") {
                presenter.refresh()
            }
        } else if (bundle.containsKey("openCreate")) {
            // Only the fragment whose page type equals "openCreate" opens the create screen; a
            // missing int value reads as 1.
            if (bundle.getInt("openCreate", 1) == pageType) {
                GroupRouter.openGroupCreate(this, 1178)
            }
        }
    }

    override fun notifyRangeChanged(positionStart: Int, itemCount: Int) {
        // Redraws the whole list whatever range is reported.
        mAdapter.notifyDataSetChanged()
    }

    override fun notifyItemChanged(position: Int) {
        // Presenter positions do not count adapter headers, so headerLayoutCount is added; the
        // reported position is applied as a row removal.
        mAdapter.notifyItemRemoved(position + mAdapter.headerLayoutCount)
        if (mAdapter.data.isEmpty()) {
            showLoading(false)
        } else {
            if (pageType == 3) {
                // On page 3 the hint bar shows only when the new first item is not pinned.
                showLoading(!((presenter.groupList.get(0) as GroupInfoBean).isTop))
            }
        }
    }

    override fun notifyItemMoved(fromPosition: Int, toPosition: Int) {
        // Both positions are shifted past headers, and the moved row is then rebound so its new
        // state is drawn.
        mAdapter.notifyItemMoved(
            fromPosition + mAdapter.headerLayoutCount,
            toPosition + mAdapter.headerLayoutCount
        )
        mAdapter.notifyItemChanged(toPosition + mAdapter.headerLayoutCount)
        if (toPosition == 0) {
            // A move to the first position scrolls the list back to the top.
            recyclerView.smoothScrollToPosition(0)
        }
    }

    override fun onLoadError(errorCode: Int, errorMsg: String, isFirstPage: Boolean) {
        // Errors also re-enable the empty view; the full error view and a redraw happen only for a
        // failed first page.
        mAdapter.isUseEmpty(true)
        this.finishLoading(isFirstPage)
        showToast(RetrofitThrowable.resolveErrorMessage(errorCode, errorMsg))
        if (isFirstPage) {
            this.showErrorView(errorCode, errorMsg)
            mAdapter.notifyDataSetChanged()
        }
    }

    // 显示或隐藏置顶提示条
    override fun showLoading(isShow: Boolean) {
        // Adding happens only when the bar is detached, backgroundLayout is a LinearLayout and the
        // list has data, and removal only when attached, so repeated calls with the same flag
        // change nothing.
        val view = getStickHintView()
        if (view != null) {
            if (isShow) {
                if (view.parent == null && (backgroundLayout) is LinearLayout && mAdapter.data.isNotEmpty()) {
                    (backgroundLayout as LinearLayout).addView(view, 0)
                }
            } else {
                if (view.parent != null && (backgroundLayout) is LinearLayout) {
                    (backgroundLayout as LinearLayout).removeView(view)
                }
            }
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Results other than RESULT_OK are ignored; each request code matches a screen opened
        // elsewhere in this class.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1178 -> {
                    val bean = data?.getSerializableExtra("createSuccess")
                    if (bean is GroupInfoBean) {
                        presenter.addGroup(bean)
                    }
                }
                1109 -> {
                    //圈子首页返回数据
                    val isRemove =
                        data?.getBooleanExtra("key_params_group_remove", false)
                            ?: false
                    // A removal is applied by the returned group id; otherwise the returned
                    // GroupInfoBean, if any, replaces the stored one.
                    if (isRemove) {
                        data?.getStringExtra("key_params_group_index")
                            ?.let { presenter.removeGroupById(it) }
                    } else {
                        val info = data?.getSerializableExtra("key_params_group_info")
                        if (info != null && info is GroupInfoBean) presenter.updateGroup(info)
                    }
                }
                1112 -> {
                    presenter.refresh()
                }
                else -> {}
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (userVisibleHint && !isHidden) {
            refreshIfNeeded(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here is paired with unregister in onDestroy, so events are received even
        // while the view is gone.
        EventBus.getDefault().register(this)
        // pageType must be read before the presenter is built because GroupListPresenter2 takes
        // it; a missing argument gives 0.
        pageType = arguments?.getInt("pGroupPage") ?: 0
        val participate = GroupListPresenter2(this, pageType)
        // Registered as a lifecycle observer before it is stored as the presenter.
        addLifecycleObserver(participate)
        presenter = participate
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: GroupInfoEvent) {
        // The event content is not read; it only marks the list stale for refreshIfNeeded.
        needRefresh = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes the exit dialog so it is not left showing once the view is destroyed.
        dialog?.dismissDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * 获取列表样式的fragment
         */
        @JvmStatic
        fun newInstance(pageCode: Int): MineGroupListFragment {
            // Stores the page code under "pGroupPage", the key onCreate reads to set pageType.
            return MineGroupListFragment().apply {
                arguments = Bundle().apply {
                    putInt("pGroupPage", pageCode)
                }
            }
        }

    }
}
