/*
 * Lets the signed-in user view and edit their profile: avatar, gender, birthday, nickname,
 * introduction and region, plus a screen showing their QR code. The presenter is created in
 * initPresenter and pushes data back through the view callbacks showUserInfo, loadAvatar,
 * showRegion and the loading dialog. Edits made on this screen go straight to the presenter. The
 * avatar, region and image steps run through onActivityResult, keyed by request codes 17 (album),
 * 18 (camera), 19 (crop) and 1123 (region). A soft-input listener is held only while the activity
 * is resumed, so the introduction field can scroll into view above the keyboard.
 */
package com.rentetia.sdprinter.module.user

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.ScrollView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.rentetia.account.model.AdminBaseInfoBean
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.account.model.UserRegionInfo
import com.rentetia.baselibrary.BaseCameraPermissionActivity
import com.rentetia.baselibrary.model.bean.SimpleAreaLocationBean
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.libdialog.bean.LibDialogCommonItemBean
import com.rentetia.libpicture.helper.pickpicture.Glide4Engine
import com.rentetia.scan.qrcode.MineQRCodeActivity
import com.rentetia.sdprinter.R
import com.rentetia.sdprinter.module.user.mvpcontact.UserInfoPresenter
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout
import com.yalantis.ucrop.UCrop
import com.zhihu.matisse.MimeType

import java.io.File
import java.util.Calendar

import unnamed.AccountManager
import unnamed.AppConfig
import unnamed.BasePresenter
import unnamed.BottomListDialog
import unnamed.CameraConfig
import unnamed.CameraHelper
import unnamed.DateFormatter
import unnamed.DensityUtils
import unnamed.EditUserInfoFragment
import unnamed.FileUtils
import unnamed.ImageEngine
import unnamed.ImageLoadCallback
import unnamed.ImageLoader
import unnamed.ImagePicker
import com.rentetia.libutils.LogUtils
import unnamed.LoadingDialog2
import unnamed.MvpPresenter
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import unnamed.QrCodeGenerator
import unnamed.SoftInputUtils
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import unnamed.UserInfoContract
import unnamed.setClickListener

class UserInfoActivity: BaseCameraPermissionActivity(),UserInfoContract.View {
    private val tag = "UserInfoActivity"

    /**
     * Assigned in initPresenter; reading it earlier (for example through getBasePresenter) throws,
     * because it is lateinit.
     */
    lateinit var presenter: UserInfoContract.Presenter
    /**
     * Kept after openCamera so the capture result can read its outputUri; if it is null when code
     * 18 returns, the photo is ignored.
     */
    private var cameraHelper: CameraHelper? = null
    /**
     * Built lazily on the first birthday tap and reused afterwards, so its styling runs only once.
     */
    private var timePicker: TimePickerView? = null
    /**
     * Guards registerSoftInputListener so repeated onResume calls register only one listener until
     * onPause clears it.
     */
    private var softInputListening = false


    override fun getLayoutId()  = R.layout.activity_user_info
    override fun isTitleBarEnabled() = true
    override fun isFullScreen() = false

    /**
     * Created on first showLoading and reused; it is cancelled in onDestroy.
     */
    private var loadingDialog: Dialog? = null

    override fun getBasePresenter() = presenter as MvpPresenter

    override fun getActivityContext(): Context = this

    override fun onResume() {
        super.onResume()
        registerSoftInputListener()
    }

    override fun onPause() {
        super.onPause()
        unregisterSoftInputListener()
    }

    override fun onDestroy() {
        // Closes the loading dialog and birthday picker before the window goes away, and detaches
        // the nickname editor listener so it no longer points at this activity.
        loadingDialog?.cancel()
        timePicker?.dismiss()
        findViewById<AppCompatTextView>(R.id.nickNameEdit)?.setOnEditorActionListener(null)

        Handler(Looper.myLooper()!!).removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Wires every profile row to its editor. Nickname and introduction open a separate page,
     * region opens a picker whose result comes back as request 1123, and the other rows edit in
     * place through dialogs.
     */
    override fun initClickListeners() {
        initTopBar()
        findViewById<QMUIRoundFrameLayout>(R.id.userAvatarBgIv).setClickListener {
            //选择头像渠道
            showAvatarSourceDialog()
        }

        findViewById<ConstraintLayout>(R.id.sexLayout).setClickListener {
            //选择性别
            showSexDialog()
        }


        findViewById<ConstraintLayout>(R.id.birthdayLayout).setClickListener {
            //选择生日
            val birthdayStr = findViewById<AppCompatTextView>(R.id.birthdayTv)
            // The current birthday text is passed along so the picker opens on the saved date.
            showBirthdayPicker(it, birthdayStr.text.toString())
        }


        findViewById<ConstraintLayout>(R.id.nickNameLayout).setClickListener {
            //修改昵称
            val title = resources.getString(R.string.text_edit_nick_name)
            openEditPage(0, title)
        }


        findViewById<ConstraintLayout>(R.id.introductionLayout).setClickListener {
            //修改个人简介
            val title = resources.getString(R.string.brief_introduction)
            openEditPage(1, title)
        }
        findViewById<ConstraintLayout>(R.id.areaLayout).setClickListener {
            //修改地区
            val title = resources.getString(R.string.m_account_region)
            CommonActivity.startWithPath(this, title,"/location/area", requestCode = 1123)
        }


        findViewById<ConstraintLayout>(R.id.qrCodeLayout).setClickListener {

            // Nothing happens unless both the admin info and its base record exist; the QR payload
            // is the user id as a string.
            val userInfo = AccountManager.getAdminInfo() ?: return@setClickListener
            val userInfoSimple = userInfo.base
            if (userInfoSimple != null) {
                MineQRCodeActivity.start(this, QrCodeGenerator.generate(userInfoSimple.userId.toString()), SimpleUserInfo(userId = userInfoSimple.userId, nickName = userInfoSimple.nickName, avatarUrl = userInfoSimple.avatarUrl))
            }

        }
    }

    /**
     * The type tells the hosted EditUserInfoFragment which field to edit: 0 is the nickname and 1
     * is the introduction, passed under the key "editType".
     */
    private fun openEditPage(type: Int, title: String) {
        val context = this
        val bundle = Bundle().apply {
            putInt("editType", type)
        }
        CommonActivity.startWithFragment(context, title, EditUserInfoFragment::class.java, bundle)
    }

    /**
     * Shows a year/month/day picker anchored to the tapped row. The end of the range is the moment
     * the picker is first built, so later dates cannot be chosen.
     */
    private fun showBirthdayPicker(parentView: ConstraintLayout, birthday: String) {
        if (timePicker == null) {
            val endDate = Calendar.getInstance()

            val listener = OnTimeSelectListener { date, view ->
                findViewById<AppCompatTextView>(R.id.birthdayTv)?.text = DateFormatter.format(date, "yyyy-MM-dd")
                // Sends the text just written to birthdayTv, so the presenter receives the same
                // yyyy-MM-dd string the user sees.
                presenter.updateUserInfo(birthday = findViewById<AppCompatTextView>(R.id.birthdayTv).text.toString())
            }
            val themeId = R.style.picker_view_slide_anim
            val context = this
            timePicker = TimePickerBuilder(context, listener)
                .isCyclic(true)
                .setItemVisibleCount(5)
                .setRangDate(null, endDate)
                .setType(booleanArrayOf(true, true, true, false, false, false)) //false则不显示
                .setLabel("", "", "", "", "", "") //设置空字符串以隐藏单位提示   hide label
                .setLineSpacingMultiplier(2.8f)
                .setContentTextSize(16)
                .setTitleSize(20)
                .setCancelText(getString(R.string.cancel_text))
                .setSubmitText(getString(R.string.text_confirm))
                .setTextXOffset(0, 0, 0, 0, 0, 0)
                .isDialog(true)
                .setTextColorCenter(ContextCompat.getColor(context, R.color.textEmptyColor))
                .build()

            // Restyles the dialog form of the picker: full-width content pinned to the bottom, a
            // slide animation, a 0.6 background dim and a 50dp top bar.
            timePicker?.dialog?.let {
                val view = timePicker!!.dialogContainerLayout
                val params = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
                )
                params.leftMargin = 0
                params.rightMargin = 0
                view?.layoutParams = params
                val dialog = timePicker!!.dialog
                dialog?.window?.let { window ->
                    window.setWindowAnimations(themeId)
                    window.setGravity(Gravity.BOTTOM)
                    window.setDimAmount(0.6f)
                }
                view?.findViewById<RelativeLayout>(R.id.rv_topbar)?.let { topBar ->
                    topBar.layoutParams.height = DensityUtils.dpToPx(50f)
                    topBar.setBackgroundResource(R.drawable.bg_line_white)
                }
            }
        }
        // An empty birthday leaves the picker on its current date. A value such as "1990-05-12" is
        // parsed with the same yyyy-MM-dd pattern the listener writes, so the wheels open on that
        // date.
        if (!TextUtils.isEmpty(birthday)) {
            val date = Calendar.getInstance()
            date.time = DateFormatter.parse(birthday, "yyyy-MM-dd")
            timePicker?.setDate(date)
        }
        timePicker?.show(parentView)
    }

    private fun initTopBar() {
        initTitleBar()
        getTitleBar()?.apply {
            titleView.setText(R.string.m_user_text_edit_information)
            setBackVisible(true)
        }
    }

    /**
     * Creates the presenter, registers it with the base activity and starts it. Every later
     * presenter call relies on this having run.
     */
    override fun initPresenter() {
        super.initPresenter()
        presenter = UserInfoPresenter(this)
        addPresenter(presenter as BasePresenter<*, *>)
        presenter.start()
    }

    /**
     * 弹出头像来源选择dialog
     */
    private fun showAvatarSourceDialog() {
        val strCamera = resources.getString(R.string.text_camera)
        val strChooseFromAlbum = resources.getString(R.string.text_choose_from_album)
        val list = ArrayList<LibDialogCommonItemBean>().apply {
            add(LibDialogCommonItemBean(name = strCamera))
            add(LibDialogCommonItemBean(name = strChooseFromAlbum))
        }

        val context = this
        // Item 0 (camera) asks for camera permission and continues in onCameraPermissionGranted.
        // Item 1 (album) asks for album permission with rationale, denied and ask-again texts, and
        // continues in onAlbumPermissionGranted.
        BottomListDialog(context).showItems(list) { dialog, which ->
            dialog.dismiss()
            when (which) {
                0 -> {//拍照
                    requestCameraPermission(0, null)
                }
                1 -> {//从相册中选择
                    val requestCode = 1
                    val strArray = arrayOf(
                        resources.getString(R.string.text_per_picture_rationale), resources.getString(R.string.text_per_picture_denied), resources.getString(R.string.text_per_picture_ask_again)
                    )
                    requestAlbumPermission(requestCode, strArray)
                }
            }
        }
    }

    /**
     * Request code the image picker result returns under; it is handled in onActivityResult.
     */
    private val chooseImageRequestCode = 17
    override fun onCameraPermissionGranted(requestCode: Int) {
        //使用系统相机拍照
        openCamera()
    }

    /**
     * 以系统相机方式拍照
     */
    private val captureRequestCode = 18

    /**
     * Reached only after album permission is granted; the granted request code is not used.
     */
    override fun onAlbumPermissionGranted(requestCode: Int) {
        //打开相册
        openImagePicker()
    }

    /**
     * 打开图片选择器
     */
    private fun openImagePicker() {
        // Allows at most one image and hides the picker's own camera button, since the camera has
        // its own menu entry.
        val selector = ImagePicker.from(this).setMimeTypes(MimeType.ofOnlyImage()).setCountable(true).setPreview(false).setCapture(false)//是否显示照相按钮
            .setMaxSelectable(1).setGridSize(4).setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT).setThumbnailScale(0.85f)
            .setImageEngine(Glide4Engine() as ImageEngine).setAllowRotate(true).setMaxImages(10).setCenterCrop(true)
        selector.startForResult(chooseImageRequestCode)
    }

    /**
     * 选择性别
     */
    private fun showSexDialog() {
        val man = resources.getString(R.string.e_account_sex_men)
        val woman = resources.getString(R.string.e_account_sex_women)
        val beans = ArrayList<LibDialogCommonItemBean>()
        beans.add(LibDialogCommonItemBean(name = man))
        beans.add(LibDialogCommonItemBean(name = woman))
        val context = this
        BottomListDialog(context).showItems(beans) { dialog, which ->
            dialog.dismiss()
            val gender = when (which) {
                1 -> 1
                else -> 2
            }
            presenter.setGender(gender)
            findViewById<AppCompatTextView>(R.id.sexTv).text = beans[which].name
        }
    }

    /**
     * A new helper is made per capture and stored in cameraHelper, so the result handler reads the
     * output URI of the latest capture. The FileProvider authority is built from the package name.
     */
    private fun openCamera() {
        val helper = CameraHelper(this)
        helper.setConfig(CameraConfig(true, "${packageName}.fileprovider", "ExampleVendor"))
        helper.start(this, captureRequestCode)
        cameraHelper = helper
    }

    private val cropRequestCode = 19
    /**
     * Every source image goes through this crop step before upload. The output is a square PNG of
     * at most 400x400, written to a cache file whose name includes the current time, so each crop
     * gets its own file.
     */
    private fun cropImage(uri: Uri) {
        //打开裁剪界面并设置裁剪说明

        val destFile = File(
            FileUtils.getCacheDir(this, "ImageCache"), "avatar_crop_${System.currentTimeMillis()}"
        )

        val destinationUri = Uri.fromFile(destFile)
        val options = UCrop.Options()
        options.setCompressionFormat(Bitmap.CompressFormat.PNG)

        UCrop.of(uri, destinationUri).withOptions(options).withAspectRatio(1f, 1f).withMaxResultSize(400, 400).start(this, cropRequestCode)
    }

    /********************************* 触发处理 STARTED ********************************/
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Album and camera results both lead into cropImage, and only the crop result goes to the
        // presenter. Any result other than RESULT_OK is ignored.
        when (requestCode) {
            chooseImageRequestCode -> {
                if (resultCode == Activity.RESULT_OK) {
                    val uriPaths = ImagePicker.obtainResult(data)
                    LogUtils.info(tag, "REQUEST_CODE_CHOOSE = ${uriPaths.toString()}")
                    // Only the first selected URI is used; an empty result does nothing.
                    if (uriPaths.isNotEmpty()) {
                        val uri = uriPaths[0]
                        cropImage(uri)
                    }
                }
            }
            captureRequestCode -> {
                if (resultCode == Activity.RESULT_OK) {
                    val uri = cameraHelper?.outputUri
                    LogUtils.info(tag, "REQUEST_CODE_CAPTURE = $uri ")
                    if (uri != null) {
                        cropImage(uri)
                    }
                }
            }
            cropRequestCode -> {
                if (resultCode == Activity.RESULT_OK) {
                    // The cropped file's URI is uploaded through the presenter as the new avatar.
                    val uri = UCrop.getOutput(data!!)
                    if (uri != null) {
                        //更新用户头像
                        presenter.updateAvatar(uri)
                    }
                }
            }
            // Area picker result: builds a space-separated label from country, state and city,
            // each in Chinese or English according to AppConfig.isChinese().
            1123 ->{
                if (resultCode == Activity.RESULT_OK) {
                    val countryAreaBean = data?.getSerializableExtra("countryAreaBean") as? SimpleAreaLocationBean
                    val stateAreaBean = data?.getSerializableExtra("stateAreaBean") as? SimpleAreaLocationBean
                    val cityAreaBean = data?.getSerializableExtra("cityAreaBean") as? SimpleAreaLocationBean
                    val cn = AppConfig.isChinese()
                    val result = StringBuffer()

                    val country = countryAreaBean?.nameCn
                    val countryEn = countryAreaBean?.nameEn

                    var countryName = ""
                    var state = ""
                    var city = ""

                    // A level counts only when both its Chinese and English names are non-empty,
                    // and state and city are considered only if the country qualifies. City does
                    // not depend on state: English names Canada, no state, Toronto give "Canada
                    // Toronto" with state sent as "".
                    if (countryAreaBean != null && (country != null && country.isNotEmpty()) && (countryEn != null && countryEn.isNotEmpty())) {

                        countryName = if (cn) country else countryEn
                        result.append(countryName)

                        val stateNameCn = stateAreaBean?.nameCn
                        val stateNameEn = stateAreaBean?.nameEn
                        if (stateAreaBean != null && (stateNameCn != null && stateNameCn.isNotEmpty()) && (stateNameEn != null && stateNameEn.isNotEmpty())) {
                            result.append(" ")
                            state = if (cn) stateNameCn else stateNameEn
                            result.append(state)
                        }

                        val cityNameCn = cityAreaBean?.nameCn
                        val cityNameEn = cityAreaBean?.nameEn

                        if (cityAreaBean != null && (cityNameCn != null && cityNameCn.isNotEmpty()) && (cityNameEn != null && cityNameEn.isNotEmpty())) {
                            result.append(" ")
                            city = if (cn) cityNameCn else cityNameEn
                            result.append(city)
                        }
                    }

                    // If the country did not qualify, nothing is shown or sent.
                    if (result.isNotEmpty()) {
                        showRegion(result.toString())
                        presenter.updateUserInfo(region = UserRegionInfo(country = countryName, state = state, city = city))
                    }
                }
            }
        }
    }

    /**
     * Called by the presenter with fresh profile data; it closes the loading dialog first. The
     * avatar is reloaded only when showAvatar is true.
     */
    override fun showUserInfo(userInfo: AdminBaseInfoBean, showAvatar: Boolean) {
        //显示用户信息
        hideLoading()

        if (showAvatar) {
            loadAvatar(userInfo.avatarUrl)
        }

        // nickNameTv is filled with the numeric user id, and the nickname goes into nickNameEdit.
        findViewById<AppCompatTextView>(R.id.nickNameTv)?.text = userInfo.userId.toString()//顾客id
        findViewById<AppCompatTextView>(R.id.nickNameEdit)?.text = userInfo.nickName.trim()//昵称
        findViewById<AppCompatTextView>(R.id.sexTv)?.text = userInfo.sexStr//性别
        findViewById<AppCompatTextView>(R.id.birthdayTv)?.text = presenter.formatBirthday(userInfo.birthday)//生日

        findViewById<AppCompatTextView>(R.id.introductionEditText)?.text = userInfo.introduction?.trim()//个人简介
    }

    /**
     * Back can cancel the dialog, but a touch outside cannot.
     */
    override fun showLoading() {
        if (loadingDialog == null) {
            val context = this
            loadingDialog = LoadingDialog2(context).apply {
                setCancelable(true)
                setCanceledOnTouchOutside(false)
            }
        }
        loadingDialog?.let {
            it.show()
        }
    }

    override fun hideLoading() {
        loadingDialog?.dismiss()
    }

    override fun showMessage(message: Any) {
        showToast(message)
    }

    /**
     * Loads the avatar into userAvatarIv with the default icon as placeholder and sets the loaded
     * bitmap on the view. This callback does nothing on failure.
     */
    override fun loadAvatar(sourceStr: String) {
        ImageLoader.loadImage(sourceStr, findViewById(R.id.userAvatarIv), R.mipmap.icon_avatar_default, callback = object : ImageLoadCallback {
            override fun onLoadResource(resource: Bitmap?) {
                findViewById<QMUIRadiusImageView>(R.id.userAvatarIv).setImageBitmap(resource)
            }

            override fun onLoadFailed(e: String) {

            }

        })
    }

    override fun showRegion(region: String) {
        findViewById<AppCompatTextView>(R.id.areaTv).text = region
    }

    /**
     * register softe input listener
     */
    private fun registerSoftInputListener() {
        // An early return keeps a second onResume from registering a duplicate listener.
        if (softInputListening) {
            return
        }
        softInputListening = true
        val listener = SoftInputUtils.OnSoftInputChangedListener {
            val currentFocus = currentFocus
            // Scrolls to the bottom of the scroll view only when the introduction field has focus
            // and the listener reports a positive value, so the field is not hidden behind the
            // keyboard.
            if (currentFocus != null && (currentFocus.id == R.id.introductionEditText) && it > 0) {
                findViewById<ScrollView>(R.id.scrollView).smoothScrollTo(0, findViewById<ScrollView>(R.id.scrollView).measuredHeight)
            }
        }
        SoftInputUtils.register(this, listener)
    }

    /**
     * unRegister softInput listener
     */
    private fun unregisterSoftInputListener() {
        // The flag is cleared first so the next onResume registers again.
        softInputListening = false
        SoftInputUtils.unregister(this)
    }

    companion object
}
