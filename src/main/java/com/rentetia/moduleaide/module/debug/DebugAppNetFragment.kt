/*
 * Builds a debug screen that lists server environments as rows, each holding a URL text and a
 * switch. Turning on a switch stores that row's integer code in the "appnet" preference and clears
 * the "appConfig" preference file through applyEnvUrl, which also sets the app base URL. Most rows
 * also set the tbiot base URL, the host-in-dev flag and a server type. Every path then clears
 * login info and common headers and relaunches the main route in a fresh task. getEnvType decides
 * which switch starts checked, and createContentView must fill viewBinding before onViewReady
 * builds the list.
 */
package com.rentetia.moduleaide.module.debug

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.rentetia.baselibrary.R.drawable
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libutils.SharePreferenceUtils
import com.rentetia.libutils.Utils
import com.rentetia.moduleaide.R.layout
import com.qmuiteam.qmui.R
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView
import com.qmuiteam.qmui.widget.grouplist.setSeparatorDrawableRes
import unnamed.AccountService
import unnamed.ApiUrlConfig
import unnamed.AppConfig2
import unnamed.DebugAppNetBinding
import unnamed.EnvInputItemBinding
import com.didi.drouter.api.DRouter

class DebugAppNetFragment : BaseFragment() {
    /**
     * Assigned in createContentView; buildSettingsList reads groupListView from it, so the list
     * can only be built after the content view exists.
     */
    lateinit var viewBinding: DebugAppNetBinding

    /**
     * Adds one section with eleven rows, each with its own code, so a single stored code checks at
     * most one switch when the screen opens. Every row is built the same way: a list item, a
     * custom accessory inflated from EnvInputItemBinding, a preset URL and a switch listener.
     */
    private fun buildSettingsList() {
        // These four drawables are passed by position to setSeparatorDrawableRes below, so the
        // argument order there must match them.
        val res = drawable.separator_list_item_bg_single
        val resId = drawable.separator_list_item_bg_top
        val data = drawable.separator_list_item_bg_button
        val color = drawable.separator_list_item_bg
        // Read once while the list is built; the switches are not refreshed after a toggle because
        // every toggle that gets past its checks ends in restartToMain, which rebuilds the screen.
        val env: Int = getEnvType()

        val listSection = QMUIGroupListView.newSection(activity)
                .setSeparatorDrawableRes(res, resId, data, color)

        // CN official 1
        val officialDomain1 = viewBinding.groupListView.createItemView("国内正式环境1")
        // Every row uses this same orientation value and custom accessory type so the inflated
        // switch layout can sit inside the item.
        officialDomain1.setOrientation(1)
        officialDomain1.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CUSTOM)
        // Inflated without a parent; addAccessoryCustomView below is what attaches it to the item.
        val bindingOfficial1 = EnvInputItemBinding.inflate(LayoutInflater.from(officialDomain1.getContext()))
        bindingOfficial1.envUrlText.setText("https://api.printhub-cn.example")
        // The initial state is set before the listener is registered, so checking the active row
        // here does not run the switch logic and restart the app.
        bindingOfficial1.envSwitch.setChecked(env == 1)
        bindingOfficial1.envSwitch.setOnCheckedChangeListener { _, isChecked ->
            ApiUrlConfig.instance.setHostInDev(!isChecked)
            AppConfig2.instance.setServerType(2)
            saveEnvType(1)
            applyEnvUrl("https://api.printhub-cn.example")
            // The tbiot base URL is the same host as the app URL, with a trailing slash added.
            ApiUrlConfig.instance.setTbiotBaseUrl(requireContext(), "https://api.printhub-cn.example/")

            // getService can return null, in which case the safe call skips clearing login info
            // and the rest still runs.
            DRouter.build(AccountService::class.java).getService()?.clearLoginInfo()
            ExtendedRetrofitClient.addCommonHeaders(null)
            // Must stay last because it finishes the hosting activity; each switch listener calls
            // it after all config writes.
            restartToMain()
        }
        officialDomain1.addAccessoryCustomView(bindingOfficial1.root)
        listSection.addItemView(officialDomain1) {

        }

        // CN official 2
        val officialDomain2 = viewBinding.groupListView.createItemView("国内正式环境2")
        officialDomain2.setOrientation(1)
        officialDomain2.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CUSTOM)

        val bindingOfficial2 = EnvInputItemBinding.inflate(LayoutInflater.from(officialDomain2.getContext()))
        bindingOfficial2.envUrlText.setText("https://api.printhub-cn.example")
        bindingOfficial2.envSwitch.setChecked(env == 2)
        // Same steps as the first row, in a different order, but stores code 2 so this row is the
        // one shown checked afterwards.
        bindingOfficial2.envSwitch.setOnCheckedChangeListener { _, isChecked ->
            saveEnvType(2)
            applyEnvUrl("https://api.printhub-cn.example")
            ApiUrlConfig.instance.setTbiotBaseUrl(requireContext(), "https://api.printhub-cn.example/")
            ApiUrlConfig.instance.setHostInDev(!isChecked)
            AppConfig2.instance.setServerType(2)

            DRouter.build(AccountService::class.java).getService()?.clearLoginInfo()
            ExtendedRetrofitClient.addCommonHeaders(null)
            restartToMain()
        }
        officialDomain2.addAccessoryCustomView(bindingOfficial2.root)
        listSection.addItemView(officialDomain2) {

        }

        // Overseas official 1
        val oceanDomain1 = viewBinding.groupListView.createItemView("海外正式环境1")
        oceanDomain1.setOrientation(1)
        oceanDomain1.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CUSTOM)

        val bindingOcean1 = EnvInputItemBinding.inflate(LayoutInflater.from(oceanDomain1.getContext()))
        bindingOcean1.envUrlText.setText("https://api.printhub.example")
        // Overseas production rows use codes 3 and 4 and server type 3, unlike the domestic rows,
        // which use server type 2.
        bindingOcean1.envSwitch.setChecked(env == 3)
        bindingOcean1.envSwitch.setOnCheckedChangeListener { _, isChecked ->
            saveEnvType(3)
            applyEnvUrl("https://api.printhub.example")
            AppConfig2.instance.setServerType(3)
            ApiUrlConfig.instance.setHostInDev(!isChecked)

            DRouter.build(AccountService::class.java).getService()?.clearLoginInfo()
            ExtendedRetrofitClient.addCommonHeaders(null)
            ApiUrlConfig.instance.setTbiotBaseUrl(requireContext(), "https://api.printhub.example/")
            restartToMain()
        }
        oceanDomain1.addAccessoryCustomView(bindingOcean1.root)
        listSection.addItemView(oceanDomain1) {

        }

        // Overseas official 2
        val oceanDomain2 = viewBinding.groupListView.createItemView("海外正式环境2")
        oceanDomain2.setOrientation(1)
        oceanDomain2.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CUSTOM)
        val bindingOcean2 = EnvInputItemBinding.inflate(LayoutInflater.from(oceanDomain2.getContext()))
        bindingOcean2.envUrlText.setText("https://api.printhub.example")
        bindingOcean2.envSwitch.setChecked(env == 4)
        bindingOcean2.envSwitch.setOnCheckedChangeListener { _, isChecked ->
            saveEnvType(4)
            applyEnvUrl("https://api.printhub.example")
            ApiUrlConfig.instance.setHostInDev(!isChecked)
            AppConfig2.instance.setServerType(3)

            DRouter.build(AccountService::class.java).getService()?.clearLoginInfo()
            ExtendedRetrofitClient.addCommonHeaders(null)
            ApiUrlConfig.instance.setTbiotBaseUrl(requireContext(), "https://api.printhub.example/")
            restartToMain()
        }
        oceanDomain2.addAccessoryCustomView(bindingOcean2.root)
        listSection.addItemView(oceanDomain2) {

        }

        // Test env
        val testEnv = viewBinding.groupListView.createItemView("测试环境")
        testEnv.setOrientation(1)
        testEnv.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CUSTOM)
        val bindingTestEnv = EnvInputItemBinding.inflate(LayoutInflater.from(testEnv.getContext()))
        // The test row shows whatever getDevHost returns, while its tbiot URL below is a fixed
        // literal set independently of it.
        bindingTestEnv.envUrlText.setText(ApiUrlConfig.instance.getDevHost())
        bindingTestEnv.envSwitch.setChecked(env == 5)
        bindingTestEnv.envSwitch.setOnCheckedChangeListener { _, isChecked ->
            saveEnvType(5)
            applyEnvUrl(ApiUrlConfig.instance.getDevHost())
            AppConfig2.instance.setServerType(1)
            // Dev, internal and pre-release rows pass isChecked straight through, so turning them
            // on sets host-in-dev to true.
            ApiUrlConfig.instance.setHostInDev(isChecked)

            DRouter.build(AccountService::class.java).getService()?.clearLoginInfo()
            ApiUrlConfig.instance.setTbiotBaseUrl(requireContext(), "http://api-dev.printhub-cn.example/")
            ExtendedRetrofitClient.addCommonHeaders(null)
            restartToMain()
        }
        testEnv.addAccessoryCustomView(bindingTestEnv.root)
        listSection.addItemView(testEnv) {

        }

        // Internal test 188
        val interLine1 = viewBinding.groupListView.createItemView("内测环境188")
        interLine1.setOrientation(1)
        interLine1.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CUSTOM)
        val bindingInterLine1 = EnvInputItemBinding.inflate(LayoutInflater.from(interLine1.getContext()))
        bindingInterLine1.envUrlText.setText("http://172.29.99.188:4020")
        bindingInterLine1.envSwitch.setChecked(env == 6)
        // Internal rows share server type 6; for each one the tbiot URL uses the same host as the
        // app URL but a different port.
        bindingInterLine1.envSwitch.setOnCheckedChangeListener { _, isChecked ->
            saveEnvType(6)
            ApiUrlConfig.instance.setHostInDev(isChecked)
            applyEnvUrl("http://172.29.99.188:4020")
            ApiUrlConfig.instance.setTbiotBaseUrl(requireContext(), "http://172.29.99.188:8056/")
            AppConfig2.instance.setServerType(6)

            DRouter.build(AccountService::class.java).getService()?.clearLoginInfo()
            ExtendedRetrofitClient.addCommonHeaders(null)
            restartToMain()
        }
        interLine1.addAccessoryCustomView(bindingInterLine1.root)
        listSection.addItemView(interLine1) {

        }

        // Internal test 187
        val interLine2 = viewBinding.groupListView.createItemView("内测环境187")
        interLine2.setOrientation(1)
        interLine2.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CUSTOM)
        val bindingInterLine2 = EnvInputItemBinding.inflate(LayoutInflater.from(interLine2.getContext()))
        bindingInterLine2.envUrlText.setText("http://172.29.99.187:4020")
        // This row's code is 11, not 7; code 7 belongs to the overseas pre-release row.
        bindingInterLine2.envSwitch.setChecked(env == 11)
        bindingInterLine2.envSwitch.setOnCheckedChangeListener { _, isChecked ->
            saveEnvType(11)
            ApiUrlConfig.instance.setHostInDev(isChecked)
            applyEnvUrl("http://172.29.99.187:4020")
            ApiUrlConfig.instance.setTbiotBaseUrl(requireContext(), "http://172.29.99.187:8056/")
            AppConfig2.instance.setServerType(6)

            DRouter.build(AccountService::class.java).getService()?.clearLoginInfo()
            ExtendedRetrofitClient.addCommonHeaders(null)
            restartToMain()
        }
        interLine2.addAccessoryCustomView(bindingInterLine2.root)
        listSection.addItemView(interLine2) {

        }

        // Internal test 166
        val interLine3 = viewBinding.groupListView.createItemView("内测环境166")
        interLine3.setOrientation(1)
        interLine3.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CUSTOM)
        val bindingInterLine3 = EnvInputItemBinding.inflate(LayoutInflater.from(interLine3.getContext()))
        bindingInterLine3.envUrlText.setText("http://172.23.88.166:4020")
        bindingInterLine3.envSwitch.setChecked(env == 12)
        bindingInterLine3.envSwitch.setOnCheckedChangeListener { _, isChecked ->
            saveEnvType(12)
            ApiUrlConfig.instance.setHostInDev(isChecked)
            applyEnvUrl("http://172.23.88.166:4020")
            ApiUrlConfig.instance.setTbiotBaseUrl(requireContext(), "http://172.23.88.166:8056/")
            AppConfig2.instance.setServerType(6)

            DRouter.build(AccountService::class.java).getService()?.clearLoginInfo()
            ExtendedRetrofitClient.addCommonHeaders(null)
            restartToMain()
        }
        interLine3.addAccessoryCustomView(bindingInterLine3.root)
        listSection.addItemView(interLine3) {

        }

        // Overseas pre-release
        val oceanPreLine = viewBinding.groupListView.createItemView("海外预发布环境")
        oceanPreLine.setOrientation(1)
        oceanPreLine.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CUSTOM)
        val bindingOceanPreLine = EnvInputItemBinding.inflate(LayoutInflater.from(oceanPreLine.getContext()))
        bindingOceanPreLine.envUrlText.setText("http://admin-pre.printhub.example")
        bindingOceanPreLine.envSwitch.setChecked(env == 7)
        bindingOceanPreLine.envSwitch.setOnCheckedChangeListener { _, isChecked ->
            SharePreferenceUtils(Utils.getApp().getApplicationContext(), "appnet", -1, "appConfig").clearAll()
            saveEnvType(7)
            applyEnvUrl("http://admin-pre.printhub.example")
            ApiUrlConfig.instance.setTbiotBaseUrl(requireContext(), "http://admin-pre.printhub.example/")
            ApiUrlConfig.instance.setHostInDev(isChecked)
            AppConfig2.instance.setServerType(5)

            DRouter.build(AccountService::class.java).getService()?.clearLoginInfo()
            ExtendedRetrofitClient.addCommonHeaders(null)
            restartToMain()
        }
        oceanPreLine.addAccessoryCustomView(bindingOceanPreLine.root)
        listSection.addItemView(oceanPreLine) {

        }

        // CN pre-release
        val cnPreLine = viewBinding.groupListView.createItemView("国内预发布环境")
        cnPreLine.setOrientation(1)
        cnPreLine.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CUSTOM)
        val bindingCnPreLine = EnvInputItemBinding.inflate(LayoutInflater.from(cnPreLine.getContext()))
        bindingCnPreLine.envUrlText.setText("https://admin-pre.printhub-cn.example")
        bindingCnPreLine.envSwitch.setChecked(env == 8)
        bindingCnPreLine.envSwitch.setOnCheckedChangeListener { _, isChecked ->
            saveEnvType(8)
            applyEnvUrl("https://admin-pre.printhub-cn.example")
            ApiUrlConfig.instance.setTbiotBaseUrl(requireContext(), "https://admin-pre.printhub-cn.example/")
            ApiUrlConfig.instance.setHostInDev(isChecked)
            AppConfig2.instance.setServerType(4)

            DRouter.build(AccountService::class.java).getService()?.clearLoginInfo()
            ExtendedRetrofitClient.addCommonHeaders(null)
            restartToMain()
        }
        cnPreLine.addAccessoryCustomView(bindingCnPreLine.root)
        listSection.addItemView(cnPreLine) {

        }

        //添加环境
        val addEnvItem = viewBinding.groupListView.createItemView("添加环境")
        addEnvItem.setOrientation(1)
        addEnvItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CUSTOM)
        val bindingAddEnv = EnvInputItemBinding.inflate(LayoutInflater.from(addEnvItem.getContext()))
        // Code 10 marks a custom URL; the field is prefilled with the current appBaseUrl only when
        // that code is active and stays empty otherwise.
        bindingAddEnv.envSwitch.setChecked(env == 10)
        if (env == 10) {
            bindingAddEnv.envUrlText.setText(ApiUrlConfig.instance.appBaseUrl)
        }
        bindingAddEnv.envSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (bindingAddEnv.envUrlText.getText().isEmpty()) {
                showToast("请输入格式正确的环境地址")
                bindingAddEnv.envSwitch.setChecked(false)
                return@setOnCheckedChangeListener
            }
            if (!bindingAddEnv.envUrlText.getText().startsWith("http://") && !bindingAddEnv.envUrlText.getText().startsWith("https://")) {
                showToast("请输入格式正确的环境地址")
                bindingAddEnv.envSwitch.setChecked(false)
                return@setOnCheckedChangeListener
            }
            // The custom path sets only the env code and base URL; the tbiot URL, host-in-dev and
            // server type keep their previous values.
            saveEnvType(10)
            applyEnvUrl(bindingAddEnv.envUrlText.getText().toString())

            DRouter.build(AccountService::class.java).getService()?.clearLoginInfo()
            ExtendedRetrofitClient.addCommonHeaders(null)
            restartToMain()
        }
        addEnvItem.addAccessoryCustomView(bindingAddEnv.root)
        // Tapping this row opens the URL dialog, prefilled with the current base URL when the
        // custom code is active and empty otherwise.
        listSection.addItemView(addEnvItem) {
            showHeaderDialog(if (env == 10) ApiUrlConfig.instance.appBaseUrl else "")
        }

        // The section is only shown once addTo attaches it, after all rows have been added.
        listSection.setUseTitleViewForSectionSpace(false)
                .addTo(viewBinding.groupListView)
    }

    /**
     * Returns the stored env code, with -1 meaning no environment has been picked yet. In that
     * case the code is derived: 5 if host-in-dev is set, otherwise 1 in the China region,
     * otherwise 3. For example, a first run outside China with host-in-dev off gives 3, which
     * checks the first overseas production row.
     */
    fun getEnvType(): Int {
        val epVal = SharePreferenceUtils(Utils.getApp().getApplicationContext(), "appnet", -1)
        // The preference value comes back untyped, so it is cast to Number and converted, which
        // works whether it was stored as an Int or a Long.
        if ((epVal.getValue() as Number).toInt() == -1) {
            return if (ApiUrlConfig.instance.isHostInDev) {
                5
            } else if (AppConfig2.isChinaRegion) {
                1
            } else {
                3
            }
        }
        return (epVal.getValue() as Number).toInt()
    }

    /**
     * Runs after createContentView, so viewBinding is ready when the list is built here.
     */
    override fun onViewReady(view: View) {
        super.onViewReady(view)
        buildSettingsList()
    }

    override fun getLayoutId(): Int {
        return layout.m_aide_debug_log_setting
    }

    /**
     * Clears the whole appConfig preference file before setting the new base URL, so values saved
     * there while another environment was active are dropped.
     */
    fun applyEnvUrl(url: String) {
        SharePreferenceUtils(Utils.getApp().getApplicationContext(), "appnet", -1, "appConfig").clearAll()
        ApiUrlConfig.instance.setAppBaseUrl(url)
    }

    /**
     * Writes the code under the same "appnet" preference that getEnvType reads, so the matching
     * switch is checked after the restart.
     */
    fun saveEnvType(type: Int) {
        val epVal = SharePreferenceUtils(Utils.getApp().getApplicationContext(), "appnet", -1)
        epVal.setValue(type)
    }

    /**
     * Inflates the binding without attaching it to the container and keeps it in viewBinding for
     * buildSettingsList.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        viewBinding = DebugAppNetBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    private fun showHeaderDialog(defaultUrl: String) {
        val builder = QMUIDialog.EditTextDialogBuilder(activity)
        builder.setPlaceholder("请输入请求头")
                .setDefaultText(defaultUrl)
                .addAction("确定") { dialog, index ->
                    val content = dialog.findViewById<EditText>(R.id.qmui_dialog_edit_input)!!.text.toString().trim()
                    if (!content.startsWith("http://") && !content.startsWith("https://") && content.isNotEmpty()) {
                        showToast("请输入格式正确的链接")
                        return@addAction
                    }
                    // Dismissed before the config writes and restart, so the dialog does not
                    // outlive the activity that restartToMain finishes.
                    dialog.dismiss()
                    saveEnvType(10)
                    applyEnvUrl(content)

                    DRouter.build(AccountService::class.java).getService()?.clearLoginInfo()
                    ExtendedRetrofitClient.addCommonHeaders(null)
                    restartToMain()
                }
                .create()
                .show()
    }

    /**
     * Finishes the current activity and starts the main home route with NEW_TASK and CLEAR_TASK,
     * passed through the router's start-flags extra, so the old back stack is cleared and the app
     * reloads with the new config.
     */
    private fun restartToMain() {
        activity?.finish()
        DRouter.build("/main/home")
                .putExtra("router_start_activity_flags", Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .start(requireActivity())
    }
}
