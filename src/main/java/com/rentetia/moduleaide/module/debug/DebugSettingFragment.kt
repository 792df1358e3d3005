/*
 * Builds a debug screen from three QMUI grouped lists: test-account sign-in shortcuts, function
 * entries with AppConfig2 switches, and log and environment entries. Sign-in runs from
 * loginByPhone or registerTestAccount, which store the returned token. loginByUserId then fetches
 * the profile, saves it into LoginConstant and restarts at the main route. The "生成GIF" entry
 * requests picture permission with code 1009, which onPermissionSkipped turns into the video
 * picker with code 1010. onActivityResult passes that result to handleMediaResult, which copies
 * the video, turns it into a GIF behind the shared progressDialog and saves it to the gallery.
 */
package com.rentetia.moduleaide.module.debug

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.rentetia.account.model.AdminLoginInfoBeanNew
import com.rentetia.account.model.LoginTokenInfoBean
import com.rentetia.baselibrary.BaseCameraPermissionFragment
import com.rentetia.baselibrary.events.LoginAboutEvent
import com.rentetia.baselibrary.events.LoginEvent
import com.rentetia.baselibrary.model.bean.LoginOpenModeEnum
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.AppUtils
import com.rentetia.libutils.SharePreferenceUtils
import com.rentetia.libutils.Utils
import com.rentetia.moduleaide.R
import com.rentetia.moduleaide.settings.language.LanguageSettingActivity
import com.rentetia.ui.CircularProgressView
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView
import com.qmuiteam.qmui.widget.grouplist.setSeparatorDrawableRes
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.tencent.mars.xlog.Log
import com.zhihu.matisse.MimeType
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.Random
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.math.max
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppConfig2
import org.greenrobot.eventbus.EventBus
import unnamed.DialogHelper
import unnamed.FileDownloader
import unnamed.FileProviderConfig
import unnamed.FileUtils
import unnamed.FormatUtils
import unnamed.FragmentDebugSettingBinding
import unnamed.ImageLoaderEngine
import unnamed.LoginManager
import unnamed.PickerLauncher
import unnamed.ResultCallback2
import unnamed.RouteNavigator
import com.didi.drouter.api.DRouter
import unnamed.UmDeviceInfoProvider
import unnamed.UserRepository
import unnamed.VideoDurationFilter
import unnamed.clickWithTrigger
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.model.R as ModelR
import com.qmuiteam.qmui.R as QmuiR
import com.zhihu.matisse.R as MatisseR

/**
 * 调试设置界面：测试账号登录、功能开关与日志相关入口
 *
 */
class DebugSettingFragment : BaseCameraPermissionFragment() {

    /**
     * Set in createContentView; the accountList, functionList and logList containers all come from
     * it, so every init method must run after inflation.
     */
    private lateinit var viewBinding: FragmentDebugSettingBinding

    /**
     * 账号关联的数据仓库
     */
    private lateinit var loginRepository: UserRepository

    private val languageKey = "language"

    /**
     * One shared generator supplying the digits of each phone number built by registerTestAccount.
     */
    private val random = Random()

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        // The list initialisers in onViewReady read this binding, so it has to exist before the
        // base class calls onViewReady.
        viewBinding = FragmentDebugSettingBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun getLayoutId(): Int {
        return R.layout.m_aide_debug_setting
    }

    /**
     * The repository is created before the lists are built because the account click handlers call
     * it; the sections are then added as account, function, log.
     */
    override fun onViewReady(view: View) {
        super.onViewReady(view)
        loginRepository = UserRepository()
        initAccountList()
        initFunctionList()
        initDebugLogList()
        // 将缓存的日志写入文件
        Log.appenderFlush(true)
    }

    /**
     * Builds the log and environment section. Entries with a click lambda open a CommonActivity
     * that hosts a debug fragment under the given title. Switch entries pass null as the click
     * handler and write straight to AppConfig2 on every toggle.
     */
    fun initDebugLogList() {
        // 日志相关的设置项
        val defSection = BaseR.drawable.separator_list_item_bg_single
        val topSection = BaseR.drawable.separator_list_item_bg_top
        val buttonSection = BaseR.drawable.separator_list_item_bg_button
        val normalSection = BaseR.drawable.separator_list_item_bg

        // All three sections use the same four separator drawables, so the lists share one
        // background style.
        val section = QMUIGroupListView.newSection(activity)
            .setSeparatorDrawableRes(
                defSection,
                topSection,
                buttonSection,
                normalSection
            )
        section.addItemView(viewBinding.logList.createItemView("查看日志").apply {
            orientation = QMUICommonListItemView.HORIZONTAL
            accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_NONE
        }) {
            // context is null once the fragment is detached; the click then does nothing.
            val context = context ?: return@addItemView

            CommonActivity.startFromContext(context, "日志列表", DebugLogFragment::class.java)
        }.addItemView(viewBinding.logList.createItemView("打印日志开关").apply {
            orientation = QMUICommonListItemView.HORIZONTAL
            accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_SWITCH
            // Each switch starts from the current AppConfig2 value, and its listener writes every
            // change straight back with no confirmation or restart.
            switch.isChecked = AppConfig2.isPrintLogEnabled
            switch.setOnCheckedChangeListener { _, isChecked ->
                AppConfig2.isPrintLogEnabled = isChecked
            }
        }, null).addItemView(viewBinding.logList.createItemView("广告开关").apply {
            orientation = QMUICommonListItemView.HORIZONTAL
            accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_SWITCH
            switch.isChecked = AppConfig2.isAdEnabled
            switch.setOnCheckedChangeListener { _, isChecked ->
                AppConfig2.isAdEnabled = isChecked
            }
        }, null).addItemView(viewBinding.logList.createItemView("环境地址").apply {
            orientation = QMUICommonListItemView.HORIZONTAL
            accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_NONE
        }) {
            val context = context ?: return@addItemView

            CommonActivity.startFromContext(context, "环境配置", DebugAppNetFragment::class.java)
        }.addItemView(viewBinding.logList.createItemView("配置文件地址").apply {
            orientation = QMUICommonListItemView.HORIZONTAL
            accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_SWITCH
            switch.isChecked = AppConfig2.isConfigUrlEnabled
            switch.setOnCheckedChangeListener { _, isChecked ->
                AppConfig2.isConfigUrlEnabled = isChecked
            }
        }, null).addItemView(viewBinding.logList.createItemView("推送Token").apply {
            orientation = QMUICommonListItemView.HORIZONTAL
            accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_NONE
            // The token is read once when the list is built, so the detail text can fall behind
            // the value copied on click, which is read again.
            detailText = DRouter.build(UmDeviceInfoProvider::class.java).getService().getPushToken()
        }) {
            // requireContext() throws if the fragment is detached at click time.
            FormatUtils.copyToClipboard(requireContext(), DRouter.build(UmDeviceInfoProvider::class.java).getService().getPushToken())
            Toast.makeText(activity, BaseR.string.text_successful_copy, Toast.LENGTH_LONG).show()
        }.setUseTitleViewForSectionSpace(false)
            .addTo(viewBinding.logList)
    }

    /**
     * Builds the test-account section. Each fixed-account item first empties the in-memory user
     * info and token, persists that empty state and posts a LOGIN_OUT event in SPECIAL mode on
     * EventBus. Only after that does it call loginByPhone with a number that already carries the
     * 86 prefix.
     */
    fun initAccountList() {
        val defSection = BaseR.drawable.separator_list_item_bg_single
        val topSection = BaseR.drawable.separator_list_item_bg_top
        val buttonSection = BaseR.drawable.separator_list_item_bg_button
        val normalSection = BaseR.drawable.separator_list_item_bg
        val section = QMUIGroupListView.newSection(activity)
            .setSeparatorDrawableRes(
                defSection,
                topSection,
                buttonSection,
                normalSection
            )
        section.addItemView(viewBinding.accountList.createItemView("一键注册").apply {
            orientation = QMUICommonListItemView.HORIZONTAL
            accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_NONE
        }) {
            // Clearing userInfo first matters: loginByUserId assigns a fresh profile only when
            // userInfo is null and otherwise merges into the old one.
            LoginConstant.userInfo = null
            LoginConstant.setLoginTokenInfo(null)
            LoginConstant.saveUserInfo()
            EventBus.getDefault().post(LoginAboutEvent(LoginEvent.LOGIN_OUT, LoginOpenModeEnum.SPECIAL))
            // 注册随机账号
            registerTestAccount()
        }.addItemView(viewBinding.accountList.createItemView("测试帐号1(测试员甲）").apply {
            orientation = QMUICommonListItemView.HORIZONTAL
            accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_NONE
        }) {
            LoginConstant.userInfo = null
            LoginConstant.setLoginTokenInfo(null)
            LoginConstant.saveUserInfo()
            EventBus.getDefault().post(LoginAboutEvent(LoginEvent.LOGIN_OUT, LoginOpenModeEnum.SPECIAL))
            // The number is passed with its country prefix already in place, unlike the dialog
            // path, which adds "86" itself.
            loginByPhone("8613800000001")
        }.addItemView(viewBinding.accountList.createItemView("测试帐号2(测试员乙）").apply {
            orientation = QMUICommonListItemView.HORIZONTAL
            accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_NONE
        }) {
            LoginConstant.userInfo = null
            LoginConstant.setLoginTokenInfo(null)
            LoginConstant.saveUserInfo()
            EventBus.getDefault().post(LoginAboutEvent(LoginEvent.LOGIN_OUT, LoginOpenModeEnum.SPECIAL))
            loginByPhone("8613800000002")
        }.addItemView(viewBinding.accountList.createItemView("测试帐号2(测试员乙小号）").apply {
            orientation = QMUICommonListItemView.HORIZONTAL
            accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_NONE
        }) {
            LoginConstant.userInfo = null
            LoginConstant.setLoginTokenInfo(null)
            LoginConstant.saveUserInfo()
            EventBus.getDefault().post(LoginAboutEvent(LoginEvent.LOGIN_OUT, LoginOpenModeEnum.SPECIAL))
            loginByPhone("8613800000003")
        }.addItemView(viewBinding.accountList.createItemView("测试帐号6(测试员丙）-账号一").apply {
            orientation = QMUICommonListItemView.HORIZONTAL
            accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_NONE
        }) {
            LoginConstant.userInfo = null
            LoginConstant.setLoginTokenInfo(null)
            LoginConstant.saveUserInfo()
            EventBus.getDefault().post(LoginAboutEvent(LoginEvent.LOGIN_OUT, LoginOpenModeEnum.SPECIAL))
            loginByPhone("8613800000004")
        }.addItemView(viewBinding.accountList.createItemView("测试帐号5(测试员丙）-账号二").apply {
            orientation = QMUICommonListItemView.HORIZONTAL
            accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_NONE
        }) {
            LoginConstant.userInfo = null
            LoginConstant.setLoginTokenInfo(null)
            LoginConstant.saveUserInfo()
            EventBus.getDefault().post(LoginAboutEvent(LoginEvent.LOGIN_OUT, LoginOpenModeEnum.SPECIAL))
            loginByPhone("8613800000005")
        }.addItemView(viewBinding.accountList.createItemView("测试帐号4(测试员丁）").apply {
            orientation = QMUICommonListItemView.HORIZONTAL
            accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_NONE
        }) {
            LoginConstant.userInfo = null
            LoginConstant.setLoginTokenInfo(null)
            LoginConstant.saveUserInfo()
            EventBus.getDefault().post(LoginAboutEvent(LoginEvent.LOGIN_OUT, LoginOpenModeEnum.SPECIAL))
            loginByPhone("8613800000006")
        }.addItemView(viewBinding.accountList.createItemView("测试帐号5(测试员戊）").apply {
            orientation = QMUICommonListItemView.HORIZONTAL
            accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_NONE
        }) {
            LoginConstant.userInfo = null
            LoginConstant.setLoginTokenInfo(null)
            LoginConstant.saveUserInfo()
            EventBus.getDefault().post(LoginAboutEvent(LoginEvent.LOGIN_OUT, LoginOpenModeEnum.SPECIAL))
            loginByPhone("8613800000007")
        }.addItemView(viewBinding.accountList.createItemView("测试帐号7(测试员己）").apply {
            orientation = QMUICommonListItemView.HORIZONTAL
            accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_NONE
        }) {
            LoginConstant.userInfo = null
            LoginConstant.setLoginTokenInfo(null)
            LoginConstant.saveUserInfo()
            EventBus.getDefault().post(LoginAboutEvent(LoginEvent.LOGIN_OUT, LoginOpenModeEnum.SPECIAL))
            loginByPhone("8613800000008")
        }.addItemView(viewBinding.accountList.createItemView("测试帐号8(测试员庚）").apply {
            orientation = QMUICommonListItemView.HORIZONTAL
            accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_NONE
        }) {
            LoginConstant.userInfo = null
            LoginConstant.setLoginTokenInfo(null)
            LoginConstant.saveUserInfo()
            EventBus.getDefault().post(LoginAboutEvent(LoginEvent.LOGIN_OUT, LoginOpenModeEnum.SPECIAL))
            loginByPhone("8613800000009")
        }.addItemView(viewBinding.accountList.createItemView("测试帐号9(测试员辛）").apply {
            orientation = QMUICommonListItemView.HORIZONTAL
            accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_NONE
        }) {
            LoginConstant.userInfo = null
            LoginConstant.setLoginTokenInfo(null)
            LoginConstant.saveUserInfo()
            EventBus.getDefault().post(LoginAboutEvent(LoginEvent.LOGIN_OUT, LoginOpenModeEnum.SPECIAL))
            loginByPhone("8613800000010")
        }.addItemView(viewBinding.accountList.createItemView("手机号登录").apply {
            orientation = QMUICommonListItemView.HORIZONTAL
            accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_NONE
        }) {
            // 手机号登录
            showPhoneInputDialog("")
        }.addItemView(viewBinding.accountList.createItemView("退出登录").apply {
            orientation = QMUICommonListItemView.HORIZONTAL
            accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_NONE
        }) {
            // Logout runs while the activity is still alive, and the host activity is finished
            // afterwards.
            activity?.let { LoginManager.logout(it, LoginOpenModeEnum.LAUNCH) }
            activity?.finish()
        }.setUseTitleViewForSectionSpace(false)
            .addTo(viewBinding.accountList)
    }

    /**
     * Builds the function section: language screen, data clearing, page and app information,
     * switches, the H5 debug page, two monitor entries, a Sensors Data flush, the medal page and
     * GIF generation.
     */
    fun initFunctionList() {
        val defSection = BaseR.drawable.separator_list_item_bg_single
        val topSection = BaseR.drawable.separator_list_item_bg_top
        val buttonSection = BaseR.drawable.separator_list_item_bg_button
        val normalSection = BaseR.drawable.separator_list_item_bg

        val section = QMUIGroupListView.newSection(activity)
            .setSeparatorDrawableRes(
                defSection,
                topSection,
                buttonSection,
                normalSection
            )
        section.addItemView(viewBinding.functionList.createItemView("切换语言").apply {
            orientation = QMUICommonListItemView.HORIZONTAL
            accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_NONE
        }) {
            startActivity(Intent(activity, LanguageSettingActivity::class.java))
        }.addItemView(viewBinding.functionList.createItemView("清除数据").apply {
            orientation = QMUICommonListItemView.HORIZONTAL
            accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_NONE
        }) {
            // Database files are deleted first; AppUtils.clearAppData(true) runs afterwards
            // whether or not an activity was available.
            activity?.let { clearDatabases(it) }
            AppUtils.clearAppData(true)
        }.addItemView(viewBinding.functionList.createItemView("App 信息").apply {
            orientation = QMUICommonListItemView.HORIZONTAL
            accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_NONE
        }) {
            val context = context ?: return@addItemView

            CommonActivity.startFromContext(context, "App 信息", DebugAppInfoFragment::class.java)
        }.addItemView(viewBinding.functionList.createItemView("当前页面信息").apply {
            orientation = QMUICommonListItemView.HORIZONTAL
            accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_NONE
        }) {
            val context = context ?: return@addItemView
            // 最上层的非 CommonActivity 页面
            val activity = Utils.getActivityList()!!.findLast { it !is CommonActivity }

            // If no non-CommonActivity page is found, nothing is shown.
            if (activity != null) {
                val sb = StringBuilder()
                sb.append(activity.componentName.className)

                // The cast requires the found page to be a FragmentActivity. The toast text is its
                // class name followed by each fragment's simple name, each on its own line after a
                // blank line.
                val fragmentManager = (activity as FragmentActivity).supportFragmentManager
                val fragmentList = fragmentManager.fragments
                for (fragment in fragmentList) {
                    sb.append("\n")
                        .append("\n")
                        .append(fragment.javaClass.simpleName)
                }
                Toast.makeText(context, sb.toString(), Toast.LENGTH_LONG).show()
            }
        }.addItemView(viewBinding.functionList.createItemView("拍照建模 相册开关").apply {
            orientation = QMUICommonListItemView.HORIZONTAL
            accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_SWITCH
            // The switch carries the behaviour, so the click lambda is left empty.
            switch.isChecked = AppConfig2.isCameraAlbumEnabled
            switch.setOnCheckedChangeListener { _, checked ->
                AppConfig2.isCameraAlbumEnabled = checked
            }
        }) {
        }.addItemView(viewBinding.functionList.createItemView("回到首页").apply {
            orientation = QMUICommonListItemView.HORIZONTAL
            accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_NONE
        }) {
            // 跳转到首页
            navigateToMain()
        }.addItemView(viewBinding.functionList.createItemView("H5 链接调试").apply {
            orientation = QMUICommonListItemView.HORIZONTAL
            accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_NONE
        }) {
            // The fragment itself is passed here rather than a context, unlike the other
            // CommonActivity entries.
            CommonActivity.startFromFragment(this, "H5 链接调试", H5DebugFragment::class.java)
        }.addItemView(viewBinding.accountList.createItemView("摄像头监控弹窗 尚云")) {
            onCameraMonitorClicked()
        }.addItemView(viewBinding.accountList.createItemView("摄像头监控弹窗 webrtc")) {
            onWebrtcMonitorClicked()
        }.addItemView(viewBinding.accountList.createItemView("webrtc 调试信息开关").apply {
            orientation = QMUICommonListItemView.HORIZONTAL
            accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_SWITCH
            switch.isChecked = AppConfig2.isWebrtcDebugEnabled
            switch.setOnCheckedChangeListener { _, isChecked ->
                AppConfig2.isWebrtcDebugEnabled = isChecked
            }
        }, null).addItemView(viewBinding.accountList.createItemView("神策埋点立即上报")) {
            // Asks the Sensors Data SDK to send its queued events now instead of waiting for its
            // own schedule.
            SensorsDataAPI.sharedInstance().flush()
        }.addItemView(viewBinding.accountList.createItemView("勋章获得")) {
            RouteNavigator.openMedal(requireActivity(), null)
        }.addItemView(viewBinding.accountList.createItemView("生成GIF")) {
            // Request code 1009 is matched in onPermissionSkipped, which opens the video picker.
            requestPicturePermission(1009)
        }.setUseTitleViewForSectionSpace(false)
            .addTo(viewBinding.functionList)
    }

    /**
     * Only 1010, the code used by openVideoPicker, goes on to GIF processing; every other code is
     * left to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1010) {
            handleMediaResult(requestCode, resultCode, data)
        }
    }

    /**
     * defaultUrl pre-fills the input box. The entry is trimmed and prefixed with 86, so typing "
     * 13800000001 " logs in as "8613800000001". Blank input only shows a toast.
     */
    fun showPhoneInputDialog(defaultUrl: String) {
        QMUIDialog.EditTextDialogBuilder(activity)
            .setPlaceholder("请输入手机号")
            .setDefaultText(defaultUrl)
            .addAction("确定") { dialog, index ->
                val myPhone = dialog.findViewById<EditText>(QmuiR.id.qmui_dialog_edit_input)!!.text.toString().trim()
                if (!myPhone.isBlank()) {
                    // This is the same clearing sequence the fixed-account items run, so the new
                    // profile replaces the stored one instead of merging into it.
                    LoginConstant.userInfo = null
                    LoginConstant.setLoginTokenInfo(null)
                    LoginConstant.saveUserInfo()
                    EventBus.getDefault().post(LoginAboutEvent(LoginEvent.LOGIN_OUT, LoginOpenModeEnum.SPECIAL))
                    loginByPhone("86$myPhone")
                } else {
                    showToast("请输入手机号")
                }
            }
            .create()
            .show()
    }

    /**
     * 根据手机号登录
     */
    fun loginByPhone(phone: String) {
        // Logs in through the repository with a fixed verification value and area code "86". A
        // non-null token is stored and the profile fetch starts. A null token is routed to
        // onFailure(0, "", null), so both failure cases share one toast.
        loginRepository.sendPhoneVerifyLogin(
            phone,
            "<verify-code>",
            "86",
            "",
            object : ResultCallback2<LoginTokenInfoBean> {
                override fun onSuccess(loginTokenInfoBean: LoginTokenInfoBean?) {
                    if (loginTokenInfoBean != null) {
                        LoginConstant.setLoginTokenInfo(loginTokenInfoBean)
                        LoginConstant.loginTokenInfo?.let {
                            // A userId that does not parse as a Long falls back to 0: "abc"
                            // becomes getUserInfo(0).
                            loginByUserId(it.userId.toLongOrNull() ?: 0)
                        }
                        // This toast appears as soon as the profile request is sent, before
                        // loginByUserId has any result.
                        showToast("登录成功")
                    } else {
                        onFailure(0, "", null)
                    }
                }

                override fun onFailure(code: Int, msg: String?, throwable: Throwable?) {
                    showToast("登录失败")
                }
            })
    }

    /**
     * Builds 15 random digits (0..14 inclusive, each 0–9, leading zeros allowed), so the account
     * string is "86" plus 15 digits, 17 characters in all. It then goes through loginByAccount
     * with the same success and failure handling as loginByPhone.
     */
    private fun registerTestAccount() {
        val myPhone = StringBuilder()
        for (i in 0..14) {
            myPhone.append(random.nextInt(10))
        }

        loginRepository.loginByAccount("86$myPhone", "<verify-code>",  "<password>", "86", 1, "", object : ResultCallback2<LoginTokenInfoBean> {
            override fun onSuccess(loginTokenInfoBean: LoginTokenInfoBean?) {
                if (loginTokenInfoBean != null) {
                    LoginConstant.setLoginTokenInfo(loginTokenInfoBean)
                    LoginConstant.loginTokenInfo?.let {
                        loginByUserId(it.userId.toLongOrNull() ?: 0)
                    }
                    showToast("注册成功")
                } else {
                    onFailure(0, "", null)
                }
            }

            override fun onFailure(code: Int, msg: String?, throwable: Throwable?) {
                showToast("注册失败")
            }
        })
    }

    /**
     * Completes sign-in from a stored token. A non-null profile is assigned if no user is stored,
     * or merged through updateUserInfo otherwise. It is then persisted, the AppConfig2 login-check
     * and phone-bind flags are turned off, "86" is saved under the area-code preference, and the
     * app restarts at the main route. A null profile changes nothing.
     */
    fun loginByUserId(userId: Long) {
        loginRepository.getUserInfo(userId, object : ResultCallback2<AdminLoginInfoBeanNew> {
            override fun onSuccess(userInfo: AdminLoginInfoBeanNew?) {
                if (userInfo != null) {
                    val userInfoTemp = LoginConstant.userInfo
                    if (userInfoTemp == null) {
                        LoginConstant.userInfo = userInfo
                    } else {
                        LoginConstant.userInfo?.updateUserInfo(userInfo)
                    }
                    LoginConstant.saveUserInfo()
                    val config = AppConfig2
                    config.isNeedLoginCheck = false
                    config.isNeedPhoneBind = false

                    activity?.let {
                        val sharePreference =
                            SharePreferenceUtils(it, "login_user_account_area_code", "")
                        sharePreference.value = "86"
                    }
                    navigateToMain()
                }
            }

            override fun onFailure(code: Int, msg: String?, throwable: Throwable?) {
                // A failed profile fetch leaves no token in LoginConstant, even though the login
                // call itself succeeded.
                LoginConstant.setLoginTokenInfo(null)
            }

        })
    }

    fun onCameraPermissionGranted() {

    }

    /**
     * Maps request codes from the base permission flow: 1 goes to onCameraPermissionGranted and
     * 1009 to openVideoPicker; any other code is ignored.
     */
    override fun onPermissionSkipped(requestCode: Int) {
        when(requestCode) {
            1 -> {
                onCameraPermissionGranted()
            }
            1009 -> {
                openVideoPicker()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * 摄像头监控弹窗（尚云）入口，暂无实现
     */
    fun onCameraMonitorClicked() {
    }

    /**
     * 摄像头监控弹窗（webrtc）入口，暂无实现
     */
    fun onWebrtcMonitorClicked() {
    }

    /**
     * Builds the path /data/data/<package>/databases and hands it to deleteFiles.
     */
    fun clearDatabases(context: Context) {
        deleteFiles(File("/data/data/" + context.packageName + "/databases"))
    }

    /**
     * Returns silently for a null, missing or non-directory path. File.delete returns false for a
     * non-empty subdirectory and that result is not checked, so such entries stay.
     */
    fun deleteFiles(dir: File?) {
        if (dir == null || !dir.exists() || !dir.isDirectory) {
            return
        }
        for (file in dir.listFiles()!!) {
            file.delete() // 只删除目录下的文件，不递归
        }
    }

    /**
     * finish() only schedules the activity's end, so requireActivity() below still returns it. The
     * CLEAR_TASK and NEW_TASK flags go to DRouter as an extra and start /main/home in a fresh
     * task.
     */
    fun navigateToMain() {
        activity?.finish()
        DRouter
            .build("/main/home")
            .putExtra("router_start_activity_flags", Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .start(requireActivity())
    }

    /**
     * Created by showProgressDialog, updated by updateProgress and dismissed by every completion
     * path in handleMediaResult; all calls through it are no-ops while it is null.
     */
    private var progressDialog: DialogHelper.DialogWrapper? = null

    /**
     * Opens the picker for a single video, with camera capture through the
     * "<package>.fileprovider" authority, the VideoDurationFilter(3L, 60L) filter, a
     * portrait-only, four-column grid and original files off. Result code 1010 matches
     * onActivityResult. If PickerLauncher.ofFragment returns null, nothing opens.
     */
    private fun openVideoPicker() {
        PickerLauncher.ofFragment(this)?.let {
            it.choose(MimeType.ofVideo())
                .countable(true)
                .theme(MatisseR.style.Matisse_Zhihu)
                .capture(true)
                .captureStrategy(
                    FileProviderConfig(
                        true,
                        "${requireContext().packageName}.fileprovider",
                        "ExampleMaker3D",
                        60
                    )
                )
                .maxSelectable(1)
                .addFilter(
                    VideoDurationFilter(3L, 60L)
                )
                .spanCount(4)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(ImageLoaderEngine())
                .originalEnable(false)
                .autoHideToolbarOnSingleTap(true)
                .forResult(1010)
        }
    }

    /**
     * A value of 0 or more shows the progress group and writes it to both the circle and the
     * label: 42 gives a circle at 42 and the text "42". A negative value hides the group with
     * INVISIBLE, which keeps its layout space.
     */
    private fun updateProgress(progress: Int) {
        if (progress >= 0) {
            progressDialog?.findView<View>(ModelR.id.m_model_progress)?.visibility = View.VISIBLE
            progressDialog?.findView<CircularProgressView>(R.id.progressBar)?.progress = progress
            progressDialog?.findView<AppCompatTextView>(ModelR.id.m_model_tv_progress)?.text = progress.toString()
        } else {
            progressDialog?.findView<View>(ModelR.id.m_model_progress)?.visibility = View.INVISIBLE
        }
    }

    /**
     * Each call builds a new full-screen dialog and replaces the previous reference. Its cancel
     * view only calls FileDownloader.cancel(); dismissing is left to the result handling in
     * handleMediaResult.
     */
    private fun showProgressDialog() {
        progressDialog = DialogHelper.create(requireActivity())
            .setLayoutRes(ModelR.layout.e_model_dialog_gif)
            .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
            .setStatusBarTransparent(true)
            .setLightStatusBar(true)
            .setGravity(Gravity.CENTER)
            .build()
        progressDialog?.findView<View>(ModelR.id.tvCancel)?.let {
            it.clickWithTrigger {
                FileDownloader.cancel()
            }
        }
        progressDialog?.show()
    }

    /**
     * Ignores any result other than RESULT_OK. Work runs on Dispatchers.IO inside lifecycleScope,
     * so it is cancelled when the fragment's lifecycle is destroyed. UI changes go back to
     * Dispatchers.Main.
     */
    private fun handleMediaResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            val uris = PickerLauncher.getUriResult(data)
            when(requestCode) {
                1010 -> {
                    showProgressDialog()
                    // Most errors are swallowed by runCatching below. This handler covers
                    // exceptions escaping the coroutine outside it, such as from the fallback
                    // withContext block.
                    val coroutineExceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {
                        //回调执行该方法的协程的上下文，用于打印调试信息或更详细的错误分析；exception参数：捕获的异常
                        override fun handleException(context: CoroutineContext, exception: Throwable) {
                            showToast(getString(ModelR.string.e_model_create_text_fail))
                            progressDialog?.dismiss()
                        }
                    }
                    lifecycleScope.launch(coroutineExceptionHandler + Dispatchers.IO) {
                        // Set only when the main-thread result block is reached. An early return
                        // or an exception inside runCatching leaves it false, so the check after
                        // runCatching shows the failure toast and closes the dialog.
                        var finished = false
                        runCatching {
                            // A null uri list makes !! throw inside runCatching, which ends in the
                            // fallback; an empty list returns at once.
                            val uri = uris!!.firstOrNull() ?: return@runCatching
                            val contentResolver = Utils.getApp().contentResolver
                            var fileName = ""

                            // 主动查询文件名
                            contentResolver.query(uri, null, null, null, null, null)?.use { cursor ->
                                if (cursor.moveToFirst()) {
                                    // getColumnIndex returns -1 when DISPLAY_NAME is absent, and
                                    // max(index, 0) then reads column 0. If the query returns null
                                    // or no row, fileName stays "".
                                    val index = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)
                                    fileName = cursor.getString(max(index, 0))
                                }
                            }

                            // 复制文件
                            contentResolver.openInputStream(uri)?.use { inputStream ->
                                val baseDir = Utils.getApp().filesDir
                                // File(fileName).name keeps only the last path part. The parent
                                // check stops anything that would resolve outside filesDir: an
                                // empty name makes the target filesDir itself, whose parent
                                // differs, so the coroutine ends early and reports failure.
                                val file = File(baseDir, File(fileName).name)
                                if (file.canonicalFile.parentFile != baseDir.canonicalFile) {
                                    return@runCatching
                                }
                                // Any earlier copy with the same name is removed before the picked
                                // content is streamed in.
                                FileUtils.deleteFile(file)
                                FileOutputStream(file).use { inputStream.copyTo(it) }

                                // 生成 GIF，进度在主线程更新
                                var gifPath: String? = FileDownloader.downloadFile(file.absolutePath) { progress ->
                                    lifecycleScope.launch(Dispatchers.Main) {
                                        // The progress callback may fire off the main thread, so
                                        // each value is posted as its own main-thread coroutine.
                                        updateProgress(progress)
                                    }
                                }

                                // 转存相册
                                if (gifPath != null) {
                                    // A null gifPath counts as failure from here on.
                                    val gifFile = File(gifPath)
                                    // On Android 10 and later the GIF is inserted as a MediaStore
                                    // image under DCIM, and a failed insert or copy sets gifPath
                                    // to null. On older versions the existing file is handed to
                                    // the media scanner, its outcome is not checked, and gifPath
                                    // stays non-null.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        // Android 10+ 使用 MediaStore
                                        val values = ContentValues().apply {
                                            put(MediaStore.Images.Media.DISPLAY_NAME, gifFile.name)
                                            put(MediaStore.Images.Media.MIME_TYPE, "image/gif") // 明确 MIME 类型
                                            put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM)
                                        }
                                        // requireContext() throws on this IO thread if the
                                        // fragment has been detached; runCatching catches it and
                                        // the fallback reports failure.
                                        val insertUri = requireContext().contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                                        if (insertUri != null) {
                                            runCatching {
                                                requireContext().contentResolver.openOutputStream(insertUri)?.use { outputStream ->
                                                    FileInputStream(gifFile).use { it.copyTo(outputStream) }
                                                }
                                            }.onFailure { gifPath = null }
                                        } else {
                                            gifPath = null
                                        }
                                    } else {
                                        // Android 9- 使用媒体扫描
                                        MediaScannerConnection.scanFile(context, arrayOf(gifPath.toString()), null, null)
                                    }
                                }

                                // 回到主线程执行 UI 操作
                                withContext(Dispatchers.Main) {
                                    // Marked before the toast so the fallback after runCatching
                                    // does not show a second message.
                                    finished = true
                                    if (gifPath == null) {
                                        showToast(getString(ModelR.string.e_model_create_text_fail))
                                        progressDialog?.dismiss()
                                    } else {
                                        showToast(getString(BaseR.string.matisse_save_success))
                                        progressDialog?.dismiss()
                                    }
                                }
                            }
                        }
                        // Covers every path that never reached the result block: no uri, a
                        // rejected file name, a null input stream or a caught exception.
                        if (!finished) {
                            withContext(Dispatchers.Main) {
                                showToast(getString(ModelR.string.e_model_create_text_fail))
                                progressDialog?.dismiss()
                            }
                        }
                    }
                }
            }
        }
    }
}
