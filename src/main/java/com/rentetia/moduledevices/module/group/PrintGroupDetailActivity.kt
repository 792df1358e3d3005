/*
 * Shows the detail screen for one device group. It reads the group from the launch intent into
 * DeviceGroupViewModel, then hosts a routed device-box list fragment limited to that group, and
 * lets the user sort, add devices, rename or delete the group. The activity talks to the list only
 * through Bundles passed to receiveMessage on the fragment tagged "devicesList". It reacts to the
 * view model's rename and delete LiveData by showing or hiding a loading dialog, updating the
 * title or closing the screen. Every successful change sets RESULT_OK with a "dataChange" extra so
 * the caller can reload.
 */
package com.rentetia.moduledevices.module.group

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.baselibrary.weight.sort.CircleFilterTypeBean
import com.rentetia.baselibrary.weight.sort.PostShortWindow
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceGroupBean
import com.rentetia.moduledevices.model.bean.DeviceGroupParamsBean
import com.rentetia.moduledevices.module.boxlist.BoxListDataController
import com.rentetia.moduledevices.module.boxlist.DeviceBoxListFragment
import com.rentetia.moduledevices.module.group.window.DeviceFilterDialog
import unnamed.ActivityHomeDeviceDetailBinding
import unnamed.DensityUtils2
import unnamed.DeviceGroupViewModel
import unnamed.GroupEditPopup
import unnamed.LoadingDialog
import unnamed.MessageDialog2
import unnamed.GroupNameDialog
import unnamed.ScreenUtils2
import com.didi.drouter.api.DRouter
import unnamed.StateViewModel
import unnamed.ToastUtils
import unnamed.triggerClick

class PrintGroupDetailActivity : BaseActivity() {

    private lateinit var mBinding: ActivityHomeDeviceDetailBinding

    /**
     * Used both when launching the add-device chooser and when matching its result in
     * onActivityResult, so the two stay paired.
     */
    private var requestCode = 120

    /**
     * Built on the first sort tap. A selection stores the filter in the view model, which fires
     * the filterInfoLive observer that re-sorts the list, and copies the chosen label onto the
     * button.
     */
    private val sortWindow by lazy {
        PostShortWindow(this, DeviceFilterDialog.createStatusItems()).apply {
            setOnSelectListener(object : PostShortWindow.OnSelectListener {
                override fun onSelect(info: CircleFilterTypeBean) {
                    groupViewModel.setFilterInfo(info)
                    mBinding.sortBtn.setText(info.getNameStr(this@PrintGroupDetailActivity))
                }
            })
        }
    }

    val deviceViewModel by lazy { ViewModelProvider(this)[StateViewModel::class.java] }

    val groupViewModel by lazy { ViewModelProvider(this)[DeviceGroupViewModel::class.java] }

    private var moreMenu: GroupEditPopup? = null

    private var loadingDialog: LoadingDialog? = null

    private var renameDialog: GroupNameDialog? = null

    private var deleteDialog: MessageDialog2? = null

    override fun getLayoutId(): Int {
        return R.layout.m_devices_home_device_detail
    }

    override fun setupContentView() {
        mBinding = ActivityHomeDeviceDetailBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
    }

    override fun initView() {
        // A missing extra leaves selectedGroup null, and later id lookups then fall back to "". An
        // extra of another type would throw on this cast.
        groupViewModel.selectedGroup = intent?.getSerializableExtra("data_info") as DeviceGroupBean?
        initTitleBar()
        titleBar?.let {
            it.leftBackIcon.setImageResource(com.rentetia.ui.R.mipmap.ic_back_btn)
            it.leftBackIcon.triggerClick {
                finish()
            }
            it.setTitle(groupViewModel.selectedGroup?.name ?: "")

            val title = resources.getString(com.rentetia.baselibrary.R.string.text_edit)
            it.setRightText(title) { v ->
                //显示编辑
                val location = IntArray(2)
                v.getLocationInWindow(location)
                // Gives the distance from the screen's right edge to the button's centre, less a
                // 16.5dp margin. For example, a 1080px screen, button left at 980 and width 80,
                // with the margin at about 50px, gives 1080-980-40-50 = 10. The popup is cached
                // after its first creation, so only the first offset is used.
                showMoreMenu(v, ScreenUtils2.getScreenWidth() - location[0] - v.measuredWidth / 2 - DensityUtils2.dp2px(16.5f))
            }
            it.rightBtnText.setTextColor(ContextCompat.getColor(this, com.rentetia.ui.R.color.textNormalColor))
            it.setLineVisible(true)
        }
        mBinding.sortBtn.triggerClick {
            // Preselects the current filter so the window opens showing the active choice.
            sortWindow.setSelectedBean(groupViewModel.filterInfoLive.value)
            sortWindow.showAtAnchor(mBinding.sortBtn)
        }
        // Observers are registered before the list fragment is routed in.
        observeViewModels()
        observeBoxListRoute()
    }

    /**
     * Sends a "refresh" action along with this activity's hashCode. The safe cast makes this a
     * no-op when no fragment holds the tag.
     */
    private fun refreshDeviceList() {
        val bundle = Bundle()
        bundle.putInt("hashCode", hashCode())
        bundle.putString("Action", "refresh")
        val mFragment =
            supportFragmentManager.findFragmentByTag("devicesList") as? BaseFragment
        mFragment?.receiveMessage(bundle)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from the add-device chooser started with this screen's code marks the
        // data changed and reloads the list.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            setResultChanged()
            refreshDeviceList()
        }
    }

    private fun observeBoxListRoute() {
        // The route callback gets the resolved fragment and puts it in frameLayout under the
        // "devicesList" tag that the other methods look up. Its arguments are set before commit:
        // DEVICE_GROUP page type plus the group id, or "" when no group was passed.
        DRouter.build("/device/devicebox/list").start(this) {
            supportFragmentManager.beginTransaction().apply {
                replace(R.id.frameLayout, it.fragment, "devicesList")
                val bundle = Bundle()
                bundle.putSerializable(
                    "params", DeviceGroupParamsBean(
                        BoxListDataController.DeviceListPageType.DEVICE_GROUP,
                        groupId = groupViewModel.selectedGroup?.id ?: ""
                    )
                )
                it.fragment.arguments = bundle
            }.commit()
        }
    }

    private fun observeViewModels() {

        groupViewModel.renameStateLive.observe(this, Observer {
            when (it) {
                //成功
                is NetLiveData.Success -> {
                    setResultChanged()
                    //更新组名
                    groupViewModel.selectedGroup?.let { gp -> gp.name = it.data ?: "" }
                    titleBar?.setTitle(groupViewModel.selectedGroup?.name ?: "")
                    hideLoading()
                }
                //加载中
                is NetLiveData.Loading -> {
                    showLoading()
                }
                //失败
                is NetLiveData.Error -> {
                    hideLoading()
                    ToastUtils.show(it.msg ?: "")
                }
                else -> {}
            }
        })

        groupViewModel.deleteStateLive.observe(this, Observer {
            when (it) {
                //成功
                is NetLiveData.Success -> {
                    setResultChanged()
                    hideLoading()
                    // Deletion leaves the screen only after the result flag is set, so the caller
                    // sees dataChange.
                    onBackPressed()
                }
                //加载中
                is NetLiveData.Loading -> {
                    showLoading()
                }
                //失败
                is NetLiveData.Error -> {
                    hideLoading()
                    ToastUtils.show(it.msg ?: "")
                }
                else -> {}
            }
        })

        // Every filter change sends ACTION_SORT with the Sort value as text. For example, Sort 2
        // sends "2", while -99 or a null filter sends "".
        groupViewModel.filterInfoLive.observe(this, Observer {
            val main = supportFragmentManager.findFragmentByTag("devicesList") as BaseFragment
            main.receiveMessage(Bundle().apply {
                putString(
                    "Action", DeviceBoxListFragment.ActionType.ACTION_SORT.value
                )
                putString(
                    "action_data",
                    if (groupViewModel.filterInfoLive.value?.Sort == -99) "" else (groupViewModel.filterInfoLive.value?.Sort ?: "").toString()
                )
            })
        })
        deviceViewModel.statusLive.observe(this, Observer {
            // A status of 1 hides the sort button. Any other value, including null, shows it.
            mBinding.sortBtn.visibility = if (it == 1) View.GONE else View.VISIBLE
        })
        // Called last so the observers above are already attached when results arrive.
        groupViewModel.refresh()
    }

    /**
     * The dialog is built once. Its message and confirm action are reset on each call, so after a
     * rename they use the current name and id.
     */
    fun showDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = MessageDialog2(
                this, "", "",
                rightText = getString(com.rentetia.baselibrary.R.string.text_confirm)
            ).apply {
                setLeftClickAction { dialog, _ ->
                    dialog.dismiss()
                }
            }
        }
        deleteDialog?.setMessageContent(
            String.format(
                getString(R.string.m_devices_group_del_tip),
                groupViewModel.selectedGroup?.name ?: ""
            )
        )
        // Confirming deletes by the selected group's id. The outcome comes back through
        // deleteStateLive.
        deleteDialog?.setRightClickAction { dialog, _ ->
            dialog.dismiss()
            groupViewModel.deleteGroup(groupViewModel.selectedGroup?.id ?: "")
        }
        deleteDialog?.show()
    }

    /**
     * An empty Intent is not enough here: callers read the "dataChange" flag from this extra.
     */
    fun setResultChanged() {
        setResult(Activity.RESULT_OK, Intent().apply {
            putExtra("dataChange", true)
        })
    }

    private fun showLoading() {
        if (loadingDialog == null) {
            // A zero delay shows the dialog at once. Back can cancel it, but touching outside
            // cannot.
            loadingDialog = LoadingDialog(this, delayMillis = 0L)
            loadingDialog?.setCancelable(true)
            loadingDialog?.setCanceledOnTouchOutside(false)
        }

        loadingDialog?.show()
    }

    override fun onDestroy() {
        // Dismissed here so their windows are not left attached to a destroyed activity.
        deleteDialog?.dismiss()
        loadingDialog?.dismiss()
        renameDialog?.dismiss()
        super.onDestroy()
    }

    private fun hideLoading() {
        loadingDialog?.dismiss()
    }

    /**
     * Created once and reused, so its actions and offset are fixed on the first call.
     */
    fun showMoreMenu(v: View, xOffset: Int) {
        if (moreMenu == null) {
            moreMenu = GroupEditPopup(this, xOffset).apply {
                setAddAction {
                    //添加设备
                    CommonActivity.startFromActivity(
                        this@PrintGroupDetailActivity,
                        resources.getString(com.rentetia.moduledevices.R.string.m_devices_title_choose_device),
                        PrintGroupBoxListFragment::class.java,
                        Bundle().apply {
                            // The chooser gets the group id. Its OK result returns through
                            // requestCode to onActivityResult, which refreshes the list.
                            putString("groupId", groupViewModel.selectedGroup?.id)
                        }, requestCode
                    )
                }
                setEditAction {
                    //编辑名称
                    showRenameDialog()
                }

                setDelAction {
                    //删除分组
                    showDeleteDialog()
                }
            }
        }
        moreMenu?.showAsDropDown(v, 0, 0, Gravity.END)
    }

    /**
     * The dialog is created once. Each call refills it with the current name, and confirming sends
     * the id and the typed name to renameGroup, whose state is handled by renameStateLive.
     */
    fun showRenameDialog() {
        if (renameDialog == null) {
            //重命名弹窗
            val mDialog = GroupNameDialog(this).apply {
                setOnConfirm { name ->
                    groupViewModel.renameGroup(
                        groupViewModel.selectedGroup?.id ?: "",
                        name
                    )
                }
            }
            renameDialog = mDialog
        }
        renameDialog?.setCurrentName(groupViewModel.selectedGroup?.name ?: "")
        renameDialog?.show()
    }

    companion object Launcher {

        /**
         * Activity and Fragment callers start for result unless requestCode is -1, which means a
         * plain start. A bare Context always starts plainly and ignores requestCode. Any other
         * type starts nothing.
         */
        fun start(
            context: Any,
            data: DeviceGroupBean,
            requestCode: Int,
        ) {
            if (context is Activity) {
                Intent(context, PrintGroupDetailActivity::class.java).apply {
                    putExtra("data_info", data)
                }.let {
                    // startActivityForResult returns Unit, not null, so the elvis branch runs only
                    // when takeIf rejected -1.
                    requestCode.takeIf { it != -1 }?.let { code ->
                        context.startActivityForResult(it, code)
                    } ?: context.startActivity(it)
                }
            } else if (context is Fragment) {
                Intent(
                    context.context, PrintGroupDetailActivity::class.java
                ).apply {
                    putExtra("data_info", data)
                }.let {
                    requestCode.takeIf { it != -1 }?.let { code ->
                        context.startActivityForResult(it, code)
                    } ?: context.startActivity(it)
                }
            } else if (context is Context) {
                // A non-activity Context cannot receive results, so only a plain start is made
                // here.
                Intent(context, PrintGroupDetailActivity::class.java).apply {
                    putExtra("data_info", data)
                }.let {
                    context.startActivity(it)
                }
            }
        }
    }
}
