/*
 * Drives a user-center card that shows the user's boxes as a horizontal list, or an
 * add-first-device prompt when there are none. Construction registers on EventBus, finds the two
 * layout groups and wires the add button. The presenter, RecyclerView and adapter are built only
 * on the first loadDevices call or login event. Presenter callbacks (onLoadSuccess, onLoadFailed,
 * onRefreshComplete) feed updateViews and updateFooter, which switch the groups, the view-all
 * controls, a trailing footer and the pager indicator. Lifecycle callbacks and setVisible flip the
 * shared data controller's active flag, keyed by this object's hash code.
 */
package com.rentetia.sdprinter.module.user

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.baselibrary.events.LoginAboutEvent
import com.rentetia.baselibrary.model.bean.DeviceListType
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.baselibrary.weight.PagerLineIndicator
import com.rentetia.cloudslice.model.bean.DeviceActivityInfoBean
import com.rentetia.moduledevices.module.bluetooth.BlueScanActivity
import com.rentetia.moduledevices.module.boxlist.BoxListDataController
import com.rentetia.moduledevices.module.boxlist.mvpcontract.BoxListContract
import com.rentetia.sdprinter.R
import org.greenrobot.eventbus.ThreadMode
import unnamed.ARouter
import unnamed.AddDeviceDialog
import unnamed.BaseFragment
import unnamed.BoxListAdapter
import unnamed.BoxListPresenter
import androidx.core.content.ContextCompat
import unnamed.DensityUtils
import unnamed.DeviceListFragment
import org.greenrobot.eventbus.EventBus
import com.rentetia.libutils.LogUtils
import unnamed.LogisticsCenter
import unnamed.PermissionUtils
import org.greenrobot.eventbus.Subscribe
import unnamed.TrackManager
import unnamed.click
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import unnamed.rw

/**
 * threshold is the device count at or below which the view-all controls stay hidden and a tap on
 * them does nothing.
 */
class MineBoxListHelper(
    val fragment: BaseFragment,
    private val rootView: CardView,
    private val callback: Callback,
    private val threshold: Int
) : BoxListContract.BoxCallback, DefaultLifecycleObserver {

    /**
     * Created on the first add-device tap that has an activity, then reused for later taps.
     */
    private var dialog: AddDeviceDialog? = null
    private var presenter: BoxListPresenter? = null
    private var adapter: BoxListAdapter? = null

    private var deviceLayout: ConstraintLayout? = null
    private var noDeviceLayout: ConstraintLayout? = null
    private var deviceRecyclerView: RecyclerView? = null
    private var pagerIndicator: PagerLineIndicator? = null
    private var viewAllView: View? = null

    private var iconDrawable: Drawable? = null
    /**
     * Written only by setVisible; onResume re-activates the controller only while this is false.
     */
    private var visible: Boolean = false
    /**
     * Starts false, so the initial updateViews(false, false) in initViews changes no visibility
     * and does not fire the callback; the groups keep their layout defaults until data arrives.
     */
    private var groupVisible = false

    //是否首次加载数据
    private var firstLoad = true


    /**
     * Registering here means both event handlers can run before loadDevices; the login handler
     * creates the presenter itself for that reason.
     */
    init {
        EventBus.getDefault().register(this)

        initViews()
    }


    interface Callback {

        fun onVisibleChanged(visible: Boolean)
    }


    /**
     * The controller receives the inverse of the flag: setVisible(true) marks this helper inactive
     * and setVisible(false) marks it active.
     */
    fun setVisible(visible: Boolean) {
        this.visible = visible
        BoxListDataController.getInstance().setActive(hashCode(), !visible)
    }

    override fun onResume(owner: LifecycleOwner) {
        if (!visible) {
            BoxListDataController.getInstance().setActive(hashCode(), true)
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        BoxListDataController.getInstance().setActive(hashCode(), false)
    }

    override fun onStop(owner: LifecycleOwner) {
        BoxListDataController.getInstance().setActive(hashCode(), false)
    }

    /**
     * Balances the registration made in init, so the bus stops delivering events to this helper.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        EventBus.getDefault().unregister(this)
        presenter?.destroy()
    }

    /**
     * Does nothing until the presenter exists.
     */
    fun refreshData() {
        presenter?.getBoxPresenter()?.reload()
    }


    /**
     * The presenter must be assigned before bindViews, because setupRecyclerView dereferences it
     * with !!.
     */
    private fun initPresenter() {
        presenter = BoxListPresenter(fragment, DeviceListType.FromUserCenter, this)
        bindViews()
    }

    private fun initViews() {
        rootView.visibility = View.VISIBLE
        deviceLayout = rootView.findViewById(R.id.deviceGroup)
        noDeviceLayout = rootView.findViewById(R.id.noDeviceGroup)
        bindAddDeviceButton()
        updateViews(false, false)
    }

    private fun bindViews() {

        pagerIndicator = rootView.findViewById(R.id.deviceIndicator)
        deviceRecyclerView = rootView.findViewById(R.id.deviceRv)

        setupRecyclerView()
        rootView.findViewById<View>(R.id.myAllDevicesTv).click {
            if (computeUnderThreshold()) {
                return@click
            }
            TrackManager.instance.track(2)
            openDeviceList()
        }
    }

    /**
     * With threshold 1, one loaded device gives true and two give false; with no presenter the
     * size counts as 0.
     */
    private fun computeUnderThreshold(): Boolean {
        val dataList = presenter?.getBoxPresenter()?.dataList
        val size = dataList?.size ?: 0
        return (size <= threshold)
    }

    /**
     * The adapter wraps the presenter's own dataList, so a notifyDataSetChanged after a load shows
     * the new items without copying them.
     */
    private fun setupRecyclerView() {
        val recyclerView = deviceRecyclerView ?: return
        deviceRecyclerView?.itemAnimator = null
        rw().attachToRecyclerView(recyclerView)
        deviceRecyclerView?.layoutManager =
            LinearLayoutManager(fragment.context, RecyclerView.HORIZONTAL, false)
        adapter = BoxListAdapter(
            presenter!!.getBoxPresenter().dataList, DeviceListType.FromUserCenter
        ).apply {
            setEnterBanMode(presenter!!.getEnterBanMode())
            deviceRecyclerView?.adapter = this
            presenter?.bindAdapter(this)
        }

        deviceRecyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // When scrolling stops on the last adapter item while a footer exists, the user
                // has reached the view-all footer: the list scrolls back to the last real item and
                // the device list page opens.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //获取滚动状态对应的位置
                    val findLastCompletelyVisibleItemPosition =
                        (recyclerView.layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()
                    if (findLastCompletelyVisibleItemPosition == (adapter?.itemCount ?: 0) - 1 && adapter?.footerLayoutCount != 0) {
                        deviceRecyclerView?.smoothScrollToPosition(
                            (adapter?.data?.size ?: 0) - 1
                        )
                        openDeviceList()
                        return
                    }

                    // The indicator index is clamped to 0..2: a position of -1 gives 0, 1 gives 1,
                    // and 5 gives 2.
                    pagerIndicator?.setSelectIndex(if (findLastCompletelyVisibleItemPosition == -1) 0 else if (findLastCompletelyVisibleItemPosition <= 2) findLastCompletelyVisibleItemPosition else 2)
                }
            }


            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

            }
        })
    }

    /**
     * The footer view is built once and cached, so removeFooterView gets the same instance
     * addFooterView received. It returns null while the fragment has no context. The height -1 is
     * MATCH_PARENT.
     */
    private fun getEmptyView(): View? {
        if (viewAllView == null) {
            viewAllView = fragment.context?.let {
                return@let AppCompatTextView(it).apply {

                    gravity = Gravity.CENTER
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13F)
                    setTextColor(
                        ContextCompat.getColor(
                            fragment.requireContext(),
                            R.color.c666666
                        )
                    )
                    setText(R.string.text_view_all)
                    layoutParams = LinearLayout.LayoutParams(DensityUtils.dp2px(30F), -1)
                }
            }
        }

        return viewAllView
    }

    private fun updateViews(hasData: Boolean, animate: Boolean) {
        // Both group visibility and the callback are driven by whether any data is present.
        setGroupVisible(hasData)
        if (hasData) {
            // The view-all text and icon are hidden together whenever the count is at or below the
            // threshold.
            rootView.findViewById<View>(R.id.deviceAllTv).apply {
                visibility =
                    if (computeUnderThreshold()) View.GONE else View.VISIBLE
            }

            rootView.findViewById<View>(R.id.deviceAllIv).apply {
                visibility = if (computeUnderThreshold()) View.GONE else View.VISIBLE
            }
        } else {
            val drawable = iconDrawable
        }
    }

    private fun setGroupVisible(visible: Boolean) {
        // Acts only on a real change, so repeated loads with the same emptiness neither touch the
        // layouts nor notify the callback again.
        if (groupVisible != visible) {
            groupVisible = visible

            deviceLayout?.visibility = if (visible) View.VISIBLE else View.GONE
            noDeviceLayout?.visibility = if (visible) View.GONE else View.VISIBLE

            callback.onVisibleChanged(visible)
        }
    }

    private fun bindAddDeviceButton() {
        rootView.findViewById<LinearLayout>(R.id.addFirstDeviceView).click(block = AddFirstDeviceClickListener())
    }

    /**
     * An inner class so the listener can reach the cached dialog and the fragment.
     */
    private inner class AddFirstDeviceClickListener : (LinearLayout) -> Unit {

        override fun invoke(it: LinearLayout) {
            TrackManager.instance.track(6)
            if (dialog == null) {
                // With no activity attached the dialog stays null, show is skipped and the next
                // tap tries again.
                dialog = fragment.activity?.let {
                    return@let AddDeviceDialog(it, AddDeviceDialogListener(it))
                }
            }

            dialog?.show()
        }

        private inner class AddDeviceDialogListener(private val activity: FragmentActivity) :
            AddDeviceDialog.Listener {

            override fun openScanPage() {
                this@MineBoxListHelper.openScanPage(3)
            }

            override fun openBlueScan() {
                // The Bluetooth scan screen opens only if the permission check passes when the
                // button is tapped.
                if (PermissionUtils.checkPermissions(activity, 3)) {
                    activity.startActivity(Intent(activity, BlueScanActivity::class.java))
                }
            }

            override fun openDeviceList() {
                // Opens DeviceListFragment inside CommonActivity, which is not the route that the
                // outer openDeviceList uses.
                CommonActivity.startFragment(fragment, "", DeviceListFragment::class.java)
            }
        }
    }


    /**
     * The postcard is completed before the Intent is built so that its destination class and
     * extras are filled in. Request code 1 is the one handleActivityResult watches for.
     */
    fun openScanPage(source: Int) {
        if (!PermissionUtils.checkPermissions(fragment, 3)) {
            return
        }

        val bundle = Bundle().apply {
            putBoolean("withNet", true)
            putInt("pageType", source)
        }
        val postcard = ARouter.getInstance().build("/scan/main").with(bundle)
        LogisticsCenter.completion(postcard)
        fragment.startActivityForResult(
            Intent(fragment.activity, postcard.destination).apply {
                putExtras(postcard.extras)
            }, 1
        )
    }

    /**
     * Builds the presenter lazily, then starts the box presenter and asks it to refresh.
     */
    fun loadDevices() {
        if (presenter == null) {
            initPresenter()
        }
        presenter?.getBoxPresenter()?.start()
        presenter?.getBoxPresenter()?.refresh()
    }

    fun handleActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ): Boolean {
        // A successful return from the scan page reloads the devices; the result is still passed
        // on to the presenter.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                loadDevices()
            }
        }

        // Reports false when no presenter exists yet.
        return presenter?.onActivityResult(requestCode, resultCode, data) ?: false
    }

    override fun onLoadSuccess(
        count: Int,
        page: Int,
        endPage: Int,
        isFirstPage: Boolean,
        isLastPage: Boolean
    ) {
        firstLoad = false
        adapter?.notifyDataSetChanged()
        // The list counts as having data whenever the loaded count is non-zero.
        updateViews(count != 0, true)
        updateFooter(count)
    }

    override fun onLoadFailed(count: Int, page: Int, msg: String, isFirstPage: Boolean) {
        adapter?.notifyDataSetChanged()
        updateViews(count != 0, false)
    }

    override fun onRefreshComplete() {
        adapter?.notifyDataSetChanged()
        updateViews((presenter?.getBoxPresenter()?.dataList?.size ?: 0) != 0, false)
    }

    override fun onRefresh() {
        presenter?.getBoxPresenter()?.refresh()
    }

    override fun updateFooter(count: Int) {

        // With more than one item the view-all footer is added once and kept. With one or none the
        // groups are updated and any footer is removed.
        if (count > 1) {
            if (adapter?.footerLayoutCount == 0) {
                adapter?.addFooterView(getEmptyView(), 0, LinearLayout.HORIZONTAL)
                adapter?.notifyDataSetChanged()
            }
        } else {
            updateViews(count != 0, true)

            if (adapter?.footerLayoutCount != 0) {
                adapter?.removeFooterView(getEmptyView())
                adapter?.notifyDataSetChanged()
            }
        }
        // Defaults to 0 when the list has no layout manager, so the indicator then starts at index
        // 0.
        val findLastCompletelyVisibleItemPosition: Int = deviceRecyclerView?.layoutManager?.let {
            (it as LinearLayoutManager).findLastCompletelyVisibleItemPosition()
        } ?: 0

        pagerIndicator?.setData(
            count,
            if (findLastCompletelyVisibleItemPosition == -1) 0 else if (findLastCompletelyVisibleItemPosition <= 2) findLastCompletelyVisibleItemPosition else 2
        )
        // The indicator is shown only when more than one item is present, matching the footer rule
        // above.
        pagerIndicator?.visibility =
            if (count <= 1) View.GONE else View.VISIBLE
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(loginAboutEvent: LoginAboutEvent) {

        // A login can arrive before loadDevices, so the presenter and views are built here if
        // needed.
        if (presenter == null) {
            initPresenter()
        }
        presenter?.getBoxPresenter()?.refresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventBean: DeviceActivityInfoBean) {
        LogUtils.log("deviceActivity", "event DeviceActivityInfoBean")
        // Ignored until the presenter exists.
        presenter?.getBoxPresenter()?.refresh()
    }

    fun openDeviceList() {
        val bundle = Bundle().apply {
            // Passes FromDevice as the page code, although this helper's own presenter runs as
            // FromUserCenter.
            putSerializable("pageCode", DeviceListType.FromDevice)
        }
        CommonActivity.startPage(fragment, "", "/device/devicebox/list", bundle)
    }
}
