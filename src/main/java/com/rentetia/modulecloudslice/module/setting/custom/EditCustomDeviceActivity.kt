/*
 * Provides the screen for creating a new custom device type or editing an existing one. The intent
 * extra "data" decides which mode applies. In new mode, an unsaved draft kept as JSON in shared
 * preferences is restored into the form. CustomDevicePresenter owns the form fields and the picked
 * picture, and reports back through two callbacks. onAdd writes the draft. onSave uploads any
 * pending picture, then calls the view model's add or edit. The observers in initView show
 * loading, return the saved bean as RESULT_OK and finish. initHelper must create the presenter
 * before anything else touches it.
 */
package com.rentetia.modulecloudslice.module.setting.custom

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import androidx.activity.viewModels
import com.rentetia.baselibrary.BaseCameraPermissionActivity
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.iofile.model.bean.PictureInfoBean
import com.rentetia.libutils.SharePreferenceUtils
import com.didi.drouter.annotation.Router
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.R
import java.io.Serializable
import unnamed.CustomDeviceBinding
import unnamed.DeviceTypeViewModel
import unnamed.FileProviderConfig
import unnamed.ImageLoaderEngine
import unnamed.IndexedItemListener
import unnamed.LoadingDialog
import unnamed.PickerLauncher
import unnamed.PictureUploader
import unnamed.clickWithTrigger

@Router(path = "/slice/editCustom")
class EditCustomDeviceActivity : BaseCameraPermissionActivity() {

    private val viewModel: DeviceTypeViewModel by viewModels()
    private val gson: Gson by lazy { Gson() }
    /**
     * Preferences are keyed by this class's name and hold the JSON draft of a new device between
     * visits; the draft is removed once an add succeeds.
     */
    private val cacheUtils: SharePreferenceUtils<String> by lazy {
        SharePreferenceUtils<String>(this, javaClass.name, "")
    }

    lateinit var mDataBind: CustomDeviceBinding
    private lateinit var customDeviceHelper: CustomDevicePresenter
    /**
     * Set in initHelper. It chooses add versus edit in saveDeviceInfo and decides whether a cached
     * draft is restored.
     */
    var isNewDevice = true

    override fun getLayoutId(): Int {
        return 0
    }

    override fun setupContentView() {
        mDataBind = CustomDeviceBinding.inflate(layoutInflater)
        setContentView(mDataBind.root)
    }

    override fun usesTitleBar(): Boolean {
        return false
    }

    private fun initHelper() {
        initTitleBar()
        customDeviceHelper = CustomDevicePresenter(mDataBind, this, object : CustomDevicePresenter.CustomDeviceCallback{
            override fun onSave(custom: DeviceTypeInfoBean) {
                saveDeviceInfo(custom)
            }

            override fun onAdd(custom: DeviceTypeInfoBean) {
                // Stores the picked picture's local URI string as the thumbnail, so a restored
                // draft can show it again, then overwrites any earlier draft with the whole bean
                // as JSON.
                custom.thumbnail = customDeviceHelper.getPicture()?.localUri?.toString()
                cacheUtils.value = gson.toJson(custom)
            }

        })
        (intent.getSerializableExtra("data") as? DeviceTypeInfoBean)?.also {
            isNewDevice = false
            setDeviceInfo(it)
        } ?: also {
            isNewDevice = true
            customDeviceHelper.reset()
        }
        customDeviceHelper.setupTitleBar(isNewDevice)
        customDeviceHelper.ensureLoaded()


        mDataBind.thumbnailLayout.clickWithTrigger {
            requestPicturePermission(111)
        }

        if (isNewDevice) {
            // A draft is restored only for new devices, so editing an existing device never picks
            // up cached values.
            loadCachedDevice()
        }
    }

    override fun initView() {
        initHelper()

        // On add success the draft is cleared, the saved bean is returned under "data" with
        // RESULT_OK, and the screen finishes; errors show the message and keep the form open.
        viewModel.getAddResult().observe(this) {
            when (it) {
                is NetLiveData.Success -> {
                    hideLoading()
                    customDeviceHelper.reset()
                    cacheUtils.remove()
                    val intent = Intent()
                    intent.putExtra("data", it.data as Serializable)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }

                is NetLiveData.Error -> {
                    showToast(it.error?.message)
                    hideLoading()
                }

                is NetLiveData.Loading -> {
                    showLoading()
                }

                else -> {}
            }

        }

        // Edit success returns the bean the same way but leaves the cached draft alone; errors
        // only hide the loading dialog.
        viewModel.getEditResult().observe(this) {
            when (it) {
                is NetLiveData.Success -> {
                    hideLoading()
                    customDeviceHelper.reset()
                    val intent = Intent()
                    intent.putExtra("data", it.data as Serializable)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }

                is NetLiveData.Error -> {
                    hideLoading()
                }

                is NetLiveData.Loading -> {
                    showLoading()
                }

                else -> {}
            }
        }
    }

    private class DeviceTypeInfoTypeToken : TypeToken<DeviceTypeInfoBean>()

    /**
     * The thumbnail is detached before setDevice, so the presenter receives the bean without it.
     * The saved URI is instead restored as the pending picture, which makes it upload again on the
     * next save. A null or blank URI restores no picture.
     */
    private fun loadCachedDevice() {
        gson.fromJson<DeviceTypeInfoBean>(cacheUtils.value, DeviceTypeInfoTypeToken().type)?.also {
            val url = it.thumbnail
            it.thumbnail = null
            customDeviceHelper.setDevice(it)
            customDeviceHelper.ensureLoaded()
            url?.takeIf { it.isNullOrBlank().not() }?.also {
                customDeviceHelper.setPicture(PictureInfoBean(Uri.parse(it)))
                customDeviceHelper.showThumbnail(customDeviceHelper.getPicture()?.localUri?.toString())
            }
        }

    }


    private var loadingDialog: LoadingDialog? = null
    /**
     * The dialog is created once and reused; the back key dismisses it, but touches outside it do
     * not.
     */
    private fun showLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this).also { dialog ->
                dialog.setCancelable(true)//点击返回消失
                dialog.setCanceledOnTouchOutside(false)
            }
        }
        loadingDialog?.show()
    }

    private fun hideLoading() {
        loadingDialog?.dismiss()
    }


    /**
     * The picker allows a single image only and offers camera capture stored through the
     * "$packageName.fileprovider" authority. It stays in portrait, and the picker compresses the
     * image at quality 20.
     */
    private fun startImagePicker(requestCode: Int) {
        PickerLauncher.ofActivity(this)
            .choose(MimeType.ofOnlyImage())
            .showSingleMediaType(true)
            .theme(R.style.Matisse_Zhihu)
            .countable(true)
            .capture(true)
            .captureStrategy(
                FileProviderConfig(true, "$packageName.fileprovider", "PrintStudio")
            )
            .maxSelectable(1)
            .spanCount(4)
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .thumbnailScale(0.85f)
            .imageEngine(ImageLoaderEngine())
            .showPreview(true)
            .setCompressQuality(20)//压缩质量
            .autoHideToolbarOnSingleTap(true)
            .forResult(requestCode)
    }

    override fun onPermissionSkipped(requestCode: Int) {
        // Opens the picker with the same request code that was passed to requestPicturePermission.
        startImagePicker(requestCode)
    }


    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only OK results are used. The first returned Uri becomes the pending picture; an empty
        // list sets it to null, which clears the selection.
        if (resultCode == Activity.RESULT_OK) {
            val imageUri = PickerLauncher.getUriResult(data)
            customDeviceHelper.setPicture(imageUri.map {
                PictureInfoBean(it, "")
            }.firstOrNull())
            customDeviceHelper.showThumbnail(customDeviceHelper.getPicture()?.localUri?.toString())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        customDeviceHelper.removeWatchers()
    }

    fun setDeviceInfo(deviceTypeInfoBean: DeviceTypeInfoBean) {
        this.customDeviceHelper.setDevice(deviceTypeInfoBean)
    }

    //保存自定义的设备信息
    private fun saveDeviceInfo(custom: DeviceTypeInfoBean) {
        // A pending picture is uploaded first, and the bean's thumbnail becomes the returned file
        // path. The picture is then cleared so a later save does not upload it again. With no
        // pending picture, the bean's existing thumbnail is sent unchanged.
        customDeviceHelper.getPicture()?.also {
            uploadThumbnail(it) { url ->
                custom.thumbnail = url
                customDeviceHelper.setPicture(null)
                if (isNewDevice) {
                    viewModel.addCustomDevice(custom)
                } else {
                    viewModel.editDevice(custom)
                }
            }
        } ?: also {
            if (isNewDevice) {
                viewModel.addCustomDevice(custom)
            } else {
                viewModel.editDevice(custom)
            }
        }
    }

    /**
     * Upload callbacks are posted to the UI thread before touching views or the view model. A
     * success whose value is not true does nothing, and an error only shows a toast, so in both
     * cases no add or edit request is sent. A missing file path is passed on as an empty string.
     */
    private fun uploadThumbnail(thumbnail: PictureInfoBean, onUploaded: (String) -> Unit) {
        PictureUploader(
            context = this,
            fileType = 10,
            pictureList = arrayListOf(thumbnail),
            callback = object : IndexedItemListener<Boolean> {
                override fun onSuccess(t: Boolean?) {
                    runOnUiThread {
                        if (t == true) {
                            onUploaded.invoke(thumbnail.preuploadBean?.filePath.orEmpty())
                        }
                    }
                }

                override fun onError(code: Int, msg: String?, t: Throwable?) {
                    runOnUiThread {
                        showToast(msg)
                    }
                }

                override fun notifyItemChanged(index: Int) {
                }
            }
        ).startUploadPipeline()
    }
}
