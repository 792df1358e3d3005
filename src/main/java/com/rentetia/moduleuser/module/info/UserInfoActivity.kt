/*
 * Lets the signed-in user edit their profile: avatar, nickname, sex, birthday and, on overseas
 * builds, introduction, region, QR code and represented works. EditUserInfoPresenter is created in
 * onAfterCreate and must exist before any click handler, result callback or updateUserInfo runs,
 * because all of them read or write through it. Each picker or screen starts with a request code
 * or launcher, and its result comes back to onActivityResult or a callback, which updates a label
 * and sends the change to the presenter. The presenter calls back through the LoginInfoView
 * methods to refill the views and show or hide progress.
 */
package com.rentetia.moduleuser.module.info

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.rentetia.account.model.AdminLoginInfoBeanNew
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.account.model.UserRegionInfo
import com.rentetia.baselibrary.BaseCameraPermissionActivity
import com.rentetia.baselibrary.model.bean.SimpleAreaLocationBean
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.iofile.model.bean.PictureInfoBean
import com.rentetia.libdialog.bean.LibDialogCommonItemBean
import com.rentetia.libpicture.helper.pickpicture.GifSizeFilter
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.KeyboardUtils
import com.rentetia.libutils.LogUtils
import com.rentetia.moduleuser.R
import com.rentetia.account.R as AccountR
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.ui.R as UiR
import com.bigkoo.pickerview.R as PickerR
import com.didi.drouter.annotation.Router
import com.yalantis.ucrop.UCrop
import com.zhihu.matisse.MimeType
import java.io.File
import java.util.Calendar
import unnamed.ActivityUserInfoBinding
import unnamed.AppConfig
import unnamed.BottomListDialog
import unnamed.CoroutineLauncher
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import unnamed.DensityUtils
import unnamed.FileProviderConfig
import unnamed.FileUtils
import unnamed.FormatUtils
import unnamed.ImageLoaderEngine
import unnamed.LanguageHelper
import unnamed.LoadingDialog
import unnamed.LoginInfoView
import unnamed.PhotoLinkView
import unnamed.PickerLauncher
import unnamed.AppConfig3
import unnamed.RouteNavigator
import unnamed.SensorsTracker
import com.didi.drouter.api.DRouter
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import unnamed.TimeUtils
import unnamed.UriFileResolver
import unnamed.clickWithTrigger

/**
 * 用户信息界面
 *
 */
@Router(path = "/user/edit")
class UserInfoActivity : BaseCameraPermissionActivity(), LoginInfoView {
    /**
     * Log tag used when printing the picked avatar Uris.
     */
    private val tag = "UserInfoActivity"

    /**
     * 选择头像
     */
    private val requestCodeChoose = 17

    /**
     * 裁剪结果
     */
    private val requestCodeCrop = 19

    /**
     * 打开相机权限 - 相册类型
     */
    private val requestCodeCamera = 20
    /**
     * 打开相册权限
     */
    private val requestCodeAlbum = 21

    /**
     * Set in setupContentView; every view access below depends on it being inflated first.
     */
    private lateinit var viewBinding: ActivityUserInfoBinding

    /**
     * Built on the first showBirthdayPicker call and reused afterwards, so its styling runs only
     * once.
     */
    private var timePicker: TimePickerView? = null

    /**
     * Loading dialog created on the first showProgress and reused; dismissed by hideProgress and
     * cancelled in onDestroy.
     */
    private var dialog: Dialog? = null

    /**
     * Assigned in onAfterCreate and registered as a lifecycle observer so it follows this
     * activity's lifecycle.
     */
    lateinit var presenter: UserEditContract

    /**
     * Resolved through DRouter on first use only; if no service is found it stays null and every
     * bottomDialog?.call is skipped.
     */
    private val bottomDialog: PhotoLinkView? by lazy {
        DRouter.build(PhotoLinkView::class.java).getService(this@UserInfoActivity)?.apply {
            // The first option asks for permission with requestCodeCamera and the second with
            // requestCodeAlbum; onCameraOpen and handlePictureResult later tell the two apart by
            // that code.
            showPhotoOptions({ requestPicturePermission(requestCodeCamera) }, { requestPicturePermission(requestCodeAlbum) })
            // Keeps the cached user info and the introduction label in step when the dialog
            // reports whether a profile exists.
            setResultCallback { exist ->
                presenter.getUserInfo()?.dataSynthUserInfo?.isExistProfile = exist
                viewBinding.introductionTv.text = if (exist) {
                    getString(UiR.string.text_already_set)
                } else {
                    ""
                }
            }
        }
    }

    /**
     * Read once from the launching intent; when true the birthday picker opens straight after the
     * presenter starts.
     */
    private val setBirthDayFlag: Boolean by lazy {
        intent.getBooleanExtra("setBirthDay", false)
    }

    /**
     * Read once from the launching intent; when true the introduction dialog opens on launch, the
     * same as tapping the introduction row.
     */
    private val editProfileFlag: Boolean by lazy {
        intent.getBooleanExtra("editProfile", false)
    }

    /**
     * 键盘监听
     */
    private var keyboardListening = false

    /**
     * Registered when the field is initialised, before the activity is started, because the
     * Activity Result API rejects registration after that point.
     */
    private val repWorkLauncher = registerForActivityResult(StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            // A missing extra counts as 0, which clears the label. For example, a count of 3
            // writes 3 into the cached info and shows the "set" text with 3.
            val repWorkCount = result.data?.getIntExtra("repWorkCount", 0) ?: 0
            presenter.getUserInfo()?.dataSynthUserInfo?.representCount = repWorkCount
            viewBinding.repWorkTv.text = if (repWorkCount > 0) {
                getString(UiR.string.text_already_set_num, repWorkCount)
            } else {
                ""
            }
        }
    }

    override fun setupContentView() {
        viewBinding = ActivityUserInfoBinding.inflate(LayoutInflater.from(this))
        setContentView(viewBinding.root)
    }

    /**
     * Starts the presenter first, so the birthday label it fills is available to the picker when
     * setBirthDayFlag is set.
     */
    override fun onAfterCreate() {
        super.onAfterCreate()
        presenter = EditUserInfoPresenter(this).also {
            addLifecycleObserver(it)
        }
        presenter.start()
        if (setBirthDayFlag) {
            showBirthdayPicker(viewBinding.birthdayLayout, viewBinding.birthdayTv.text.toString())
        }

        // The dialog is shown inside a coroutine on lifecycleScope, so it runs only while the
        // activity's lifecycle is alive.
        CoroutineLauncher.launch(lifecycleScope) {
            if (editProfileFlag) {
                trackClick("1")
                bottomDialog?.show()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.m_user_activity_user_info

    override fun initView() {
        setupTitleBar()
        viewBinding.avatarLayout.clickWithTrigger { requestPicturePermission(requestCodeChoose) }
        viewBinding.sexLayout.clickWithTrigger { showSexPicker() }
        // A user with no member info counts as level 1, so the extra birthday hint appears only
        // for level 2 and above.
        val level = LoginConstant.getUserInfo()?.memberUserInfo?.level ?: 1
        if (level > 1) {
            viewBinding.birthdayTv.hint = getString(R.string.m_user_text_set_birthday_hint)
        }
        viewBinding.birthdayLayout.clickWithTrigger {
            showBirthdayPicker(viewBinding.birthdayLayout, viewBinding.birthdayTv.text.toString())
        }
        viewBinding.nickNameLayout.clickWithTrigger {
            // Edit type 0 opens UserEditFragment in nickname mode.
            openEditFragment(0, resources.getString(R.string.m_user_text_edit_nick_name))
        }
        viewBinding.introductionLayout.visibility = if (AppConfig.isOverseas) View.VISIBLE else View.GONE
        viewBinding.introductionLayout.clickWithTrigger {
            trackClick("1")
            bottomDialog?.show()
        }
        viewBinding.areaLayout.visibility = if (AppConfig.isOverseas) View.VISIBLE else View.GONE
        // Request code 1123 is matched in onActivityResult, where the chosen country, state and
        // city are read back.
        viewBinding.areaLayout.clickWithTrigger {
            CommonActivity.startFromActivity(
                this@UserInfoActivity,
                resources.getString(UiR.string.m_account_region),
                "/location/area",
                requestCode = 1123
            )
        }
        viewBinding.qrCodeLayout.visibility = if (AppConfig.isOverseas) View.VISIBLE else View.GONE
        viewBinding.qrCodeLayout.clickWithTrigger {
            // Does nothing when no login info is cached; otherwise passes the share URL and a
            // SimpleUserInfo built from the cached profile to the QR code screen.
            LoginConstant.getUserInfo()?.apply {
                RouteNavigator.openShowMineCode(
                    this@UserInfoActivity,
                    AppConfig3.getUserMakeShareUrl(profileUserInfo.base.userId.toString()),
                    SimpleUserInfo(
                        profileUserInfo.base.userId,
                        profileUserInfo.base.nickName,
                        profileUserInfo.base.avatar,
                        modelerLevel = dataSynthUserInfo.modelerStatus,
                        level = profileUserInfo.level,
                        memberLevel = memberUserInfo.level
                    ),
                    -1
                )
            }
        }
        viewBinding.userIdTv.clickWithTrigger { // 点击复制用户ID
            // Copies an empty string when no user id is cached.
            FormatUtils.copyToClipboard(this@UserInfoActivity, LoginConstant.getUserInfo()?.profileUserInfo?.base?.userId?.toString() ?: "") // 复制用户ID到剪切板
            Toast.makeText(this@UserInfoActivity, BaseR.string.text_successful_copy, Toast.LENGTH_LONG).show() // 提示“复制成功”
        }
        viewBinding.repWorkLayout.clickWithTrigger {
            trackClick("2")
            // Builds a CommonActivity intent for the "/model/repwork" route; its result comes back
            // to repWorkLauncher, which updates the count label.
            val intent = CommonActivity.buildIntent("", "/model/repwork", null, true)
            intent.setClass(this@UserInfoActivity, CommonActivity::class.java)
            repWorkLauncher.launch(intent)
        }
    }

    override fun onPermissionSkipped(requestCode: Int) {
    }

    /**
     * Called by the presenter with fresh data; it hides the loading dialog first, then rewrites
     * every label from userInfo.
     */
    override fun updateUserInfo(userInfo: AdminLoginInfoBeanNew, updateArea: Boolean) {
        hideProgress()
        if (updateArea) {
            // Only when updateArea is true is the avatar path from userInfo reloaded into
            // avatarIv.
            onFileSelected(userInfo.profileUserInfo.base.avatar)
        }
        viewBinding.run {
            userIdTv.text = userInfo.profileUserInfo.base.userId.toString()
            nickNameEt.setText(userInfo.profileUserInfo.base.nickName.trim())
            sexTv.setText(userInfo.getSexStr())
            // The presenter turns the raw birthday value into the text shown, which is also what
            // showBirthdayPicker later parses as yyyy-MM-dd.
            birthdayTv.text = presenter.formatBirthday(userInfo.profileUserInfo.base.birthday)
            introductionTv.text = if (userInfo.dataSynthUserInfo.isExistProfile) {
                getString(UiR.string.text_already_set)
            } else {
                ""
            }
            repWorkTv.text = if (userInfo.dataSynthUserInfo.representCount > 0) {
                getString(UiR.string.text_already_set_num, userInfo.dataSynthUserInfo.representCount)
            } else {
                ""
            }
        }
    }

    /**
     * Closes the loading dialog and birthday picker and detaches the nickname editor listener
     * before the base class tears down.
     */
    override fun onDestroy() {
        dialog?.cancel()
        timePicker?.dismiss()
        viewBinding.nickNameEt.setOnEditorActionListener(null)
        Handler(Looper.myLooper()!!).removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Keyboard listening is active only between onResume and onPause.
        registerKeyboardListener()
    }

    override fun onPause() {
        super.onPause()
        unregisterKeyboardListener()
    }

    override fun showProgress() {
        dialog.apply {
            // The dialog can be cancelled with the back key but not by touching outside it.
            if (dialog == null) {
                dialog = LoadingDialog(this@UserInfoActivity)
                dialog?.setCancelable(true)
                dialog?.setCanceledOnTouchOutside(false)
            }
            dialog?.show()
        }
    }

    override fun hideProgress() {
        dialog?.dismiss()
    }

    override fun showAlert(message: Any) {
        showToast(message)
    }

    /**
     * Each permission request code opens the single-image picker with that same code, so
     * onActivityResult can route the result: the avatar code goes to cropping, the camera and
     * album codes go to the introduction dialog.
     */
    override fun onCameraOpen(requestCode: Int) {
        when (requestCode) {
            requestCodeChoose -> openImagePicker(requestCodeChoose)
            requestCodeCamera -> openImagePicker(requestCodeCamera)
            requestCodeAlbum -> openImagePicker(requestCodeAlbum)
            else -> {
            }
        }
    }

    override fun onFileSelected(path: String) {
        ImageLoader.loadImage(path, viewBinding.avatarIv, BaseR.mipmap.icon_avatar_default)
    }

    override fun getViewContext(): Context {
        return this
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            requestCodeChoose -> {
                if (resultCode == RESULT_OK) {
                    val uris = PickerLauncher.getUriResult(data)
                    LogUtils.d(tag, "REQUEST_CODE_CHOOSE = $uris")
                    // Only the first Uri is used; an empty result does nothing.
                    if (uris.isNotEmpty()) {
                        startCrop(uris[0])
                    }
                    return
                }
            }
            requestCodeCrop -> {
                if (resultCode == RESULT_OK) {
                    // When the crop succeeds the output Uri is sent to the presenter; any other
                    // outcome falls through and does nothing.
                    val cropUri = UCrop.getOutput(data!!)
                    if (cropUri != null) {
                        presenter.editAvatar(cropUri)
                        return
                    }
                }
            }
            // 选择地区
            1123 -> {
                if (resultCode == RESULT_OK) {
                    // Each extra becomes null unless it holds a SimpleAreaLocationBean.
                    val argsCountry: SimpleAreaLocationBean? = if (data?.getSerializableExtra("countryAreaBean") is SimpleAreaLocationBean && data.getSerializableExtra("countryAreaBean") != null) {
                        data.getSerializableExtra("countryAreaBean") as? SimpleAreaLocationBean
                    } else {
                        null
                    }

                    val argsState: SimpleAreaLocationBean? = if (data?.getSerializableExtra("stateAreaBean") is SimpleAreaLocationBean && data.getSerializableExtra("stateAreaBean") != null) {
                        data.getSerializableExtra("stateAreaBean") as? SimpleAreaLocationBean
                    } else {
                        null
                    }

                    val argsCity: SimpleAreaLocationBean? = if (data?.getSerializableExtra("cityAreaBean") is SimpleAreaLocationBean && data.getSerializableExtra("cityAreaBean") != null) {
                        data.getSerializableExtra("cityAreaBean") as? SimpleAreaLocationBean
                    } else {
                        null
                    }

                    // Chooses the Chinese or English name for every part of the region.
                    val chinese = LanguageHelper.isChinese()

                    val location = StringBuffer()
                    var country = ""
                    var state = ""
                    var city = ""

                    // The region is built only when a country with both names exists; state and
                    // city are appended after it, each only if it also has both names. For
                    // example, country A, no state and city C give "A C", and the region sent is
                    // (A, "", C).
                    if (argsCountry != null && !argsCountry.nameCn.isNullOrEmpty() && !argsCountry.nameEn.isNullOrEmpty()) {
                        country = if (chinese) {
                            argsCountry.nameCn.orEmpty()
                        } else {
                            argsCountry.nameEn.orEmpty()
                        }
                        location.append(country)

                        if (argsState != null && !argsState.nameCn.isNullOrEmpty() && !argsState.nameEn.isNullOrEmpty()) {
                            state = if (chinese) {
                                argsState.nameCn.orEmpty()
                            } else {
                                argsState.nameEn.orEmpty()
                            }
                            location.append(" ").append(state)
                        }

                        if (argsCity != null && !argsCity.nameCn.isNullOrEmpty() && !argsCity.nameEn.isNullOrEmpty()) {
                            city = if (chinese) {
                                argsCity.nameCn.orEmpty()
                            } else {
                                argsCity.nameEn.orEmpty()
                            }
                            location.append(" ").append(city)
                        }
                    }

                    // With no usable country, the label and the server are left unchanged.
                    if (location.isNotEmpty()) {
                        setRegionText(location.toString())
                        presenter.editUserInfo(region = UserRegionInfo(country, state, city))
                    }
                    return
                }
            }
            // Results from the introduction dialog's picture options are handled apart from the
            // avatar flow.
            requestCodeCamera, requestCodeAlbum -> {
                handlePictureResult(requestCode, resultCode, data)
                return
            }
            else -> {
            }
        }
    }

    private fun handlePictureResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (RESULT_OK == resultCode) {
            val uris = PickerLauncher.getUriResult(data)
            val pictures = uris.map {
                PictureInfoBean(it, "")
            }
            // Only the first picked picture counts: the camera code sends it to previewUrl, the
            // album code to openUrl.
            pictures.firstOrNull()?.localUri?.toString()?.let { pic ->
                if (requestCode == requestCodeCamera) {
                    bottomDialog?.previewUrl(pic)
                } else if (requestCode == requestCodeAlbum) {
                    bottomDialog?.openUrl(pic)
                }
            }
        }
    }

    /**
     * Opens a single-image picker with in-picker capture through the app's file provider, GIF size
     * filtering and originals up to 10. The result comes back to onActivityResult with the given
     * request code.
     */
    private fun openImagePicker(requestCode: Int) {
        PickerLauncher.ofActivity(this)
            .choose(MimeType.ofImage())
            .showSingleMediaType(true)
            .countable(false)
            .capture(true)
            .captureStrategy(FileProviderConfig(true, "$packageName.fileprovider", "ExampleVendor"))
            .maxSelectable(1)
            .spanCount(4)
            .restrictOrientation(1)
            .thumbnailScale(0.85f)
            .addFilter(GifSizeFilter())
            .imageEngine(ImageLoaderEngine())
            .originalEnable(true)
            .maxOriginalSize(10)
            .autoHideToolbarOnSingleTap(true)
            .forResult(requestCode)
    }

    /**
     * 注册键盘监听
     */
    private fun registerKeyboardListener() {
        // Guards against registering twice when onResume runs again without an onPause in between.
        if (keyboardListening) return
        keyboardListening = true
        KeyboardUtils.registerSoftInputChangedListener(this) { height -> // 获取编辑框焦点
            val currentViewId = currentFocus?.id
            // Scrolls only when the introduction editor has focus and the keyboard is showing
            // (height above 0).
            if (currentViewId == R.id.introductionEditText && height > 0) {
                viewBinding.scrollView.smoothScrollTo(0, viewBinding.scrollView.measuredHeight)
            }
        }
    }

    /**
     * 反注册键盘监听
     */
    private fun unregisterKeyboardListener() {
        keyboardListening = false
        KeyboardUtils.unregisterSoftInputChangedListener(this)
    }

    /**
     * Called by the presenter and by the region result, so both update the same label.
     */
    override fun setRegionText(regionText: String) {
        viewBinding.areaTv.text = regionText
    }

    /**
     * Clicks are tagged by type: "1" for the introduction dialog and "2" for represented works.
     */
    private fun trackClick(clickType: String?) {
        SensorsTracker.trackEvent("personal_info_edit", clickType = clickType)
    }

    private fun startCrop(sourceUri: Uri) {
        // GIFs skip cropping and go to the presenter unchanged. A null path is treated as not a
        // GIF and is cropped.
        val path: String? = UriFileResolver.getPath(sourceUri, applicationContext)
        if (path != null && path.endsWith(".gif", ignoreCase = true)) {
            presenter.editAvatar(sourceUri)
            return
        }
        // A timestamp in the file name gives each crop its own file in the ImageCache folder of
        // the disk cache.
        val destinationUri = Uri.fromFile(File(FileUtils.getDiskCacheDir(this, "ImageCache"), "avatar_crop_" + System.currentTimeMillis()))
        val options = UCrop.Options()
        options.setCompressionFormat(Bitmap.CompressFormat.PNG)
        // Crops to a square PNG of at most 400 by 400; the result returns with requestCodeCrop.
        UCrop
            .of(sourceUri, destinationUri)
            .withOptions(options)
            .withAspectRatio(1f, 1f)
            .withMaxResultSize(400, 400)
            .start(this, requestCodeCrop)
    }

    private fun setupTitleBar() {
        initTitleBar()
        titleBar?.run {
            titleText.setText(R.string.m_user_text_edit_information)
            setLineVisible(true)
        }
    }

    private fun showBirthdayPicker(view: ConstraintLayout, birthday: String) {
        // The builder runs only once, and the saved picker is reused with its confirm callback
        // still in place.
        if (timePicker == null) {
            val selectedDate = Calendar.getInstance()
            timePicker = TimePickerBuilder(
                this
            ) { date, _ ->
                viewBinding.birthdayTv.text = TimeUtils.formatDate(date, "yyyy-MM-dd")
                // The same yyyy-MM-dd text that is shown is sent to the presenter.
                presenter.editUserInfo(birthday = viewBinding.birthdayTv.text.toString())
            }.isCyclic(true)
                .setItemVisibleCount(5)
                .setRangDate(null, selectedDate)
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setLabel("", "", "", "", "", "") // 设置空字符串以隐藏单位提示   hide label
                .setLineSpacingMultiplier(2.8f) // 设置两条线间隔
                .setContentTextSize(16)
                .setTitleSize(20)
                .setCancelText(getString(UiR.string.cancel_text))
                .setSubmitText(getString(BaseR.string.text_confirm))
                .setTextXOffset(0, 0, 0, 0, 0, 0)
                .isDialog(true)
                .setBgColor(ContextCompat.getColor(this, UiR.color.dn_white_32353E))
                .setTitleBgColor(ContextCompat.getColor(this, UiR.color.dn_white_32353E))
                .setTextColorCenter(ContextCompat.getColor(this, UiR.color.textNormalColor))
                .setTextColorOut(ContextCompat.getColor(this, UiR.color.textEmptyColor))
                .setDividerColor(ContextCompat.getColor(this, UiR.color.textEmptyColor))
                .setSubmitColor(ContextCompat.getColor(this, UiR.color.dn_btn_primary_color))
                .build()
            // Restyles the picker's dialog: full width, at the bottom of the screen, sliding in
            // with a 0.6 dim and a 50dp top bar.
            val dialog = timePicker?.getDialog()
            if (dialog != null) {
                val params = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM
                )
                params.leftMargin = 0
                params.rightMargin = 0
                timePicker?.getDialogContainerLayout()?.layoutParams = params
                dialog.window?.apply {
                    setWindowAnimations(PickerR.style.picker_view_slide_anim)
                    setGravity(Gravity.BOTTOM)
                    setDimAmount(0.6f)
                }
                val root = timePicker?.getDialogContainerLayout()?.findViewById<RelativeLayout>(PickerR.id.rv_topbar)
                root?.let {
                    it.layoutParams.height = DensityUtils.dp2px(50f)
                }
            }
        }
        // Runs on every call so the wheels start at the current birthday, for example
        // "1990-05-20"; with an empty label the picker keeps its last position.
        if (!TextUtils.isEmpty(birthday)) {
            val selectedDate = Calendar.getInstance()
            selectedDate.time = TimeUtils.parseDate(birthday, "yyyy-MM-dd")
            timePicker?.setDate(selectedDate)
        }
        timePicker?.show(view)
    }

    private fun showSexPicker() {
        val sexes: MutableList<LibDialogCommonItemBean?> = arrayListOf(
            LibDialogCommonItemBean(
                name = resources.getString(AccountR.string.e_account_sex_men)
            ),
            LibDialogCommonItemBean(
                name = resources.getString(AccountR.string.e_account_sex_women)
            )
        )
        // Maps the list position to the value sent to the presenter: position 1 (second entry)
        // sends 1, and any other position, including 0, sends 2. The label then shows the chosen
        // entry's name.
        BottomListDialog(this).showList(sexes) { dialog, which ->
            dialog.dismiss()
            presenter.updateSex(if (which == 1) 1 else 2)
            findViewById<AppCompatTextView>(R.id.sexTv).text = sexes[which]!!.name
        }
    }

    /**
     * The edit type goes in the bundle so UserEditFragment knows which field it edits.
     */
    private fun openEditFragment(editType: Int, title: String) {
        val bundle = Bundle()
        bundle.putInt("editType", editType)
        CommonActivity.startFromActivity(this, title, UserEditFragment::class.java, bundle)
    }

    companion object
}
