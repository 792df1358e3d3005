/*
 * Runs ID-card verification: inflates the data-binding layout, hands it the view model, then
 * follows the view model's LiveData to request picture permission, toggle a loading dialog, show
 * toasts and close on success. Photos are picked through a single-image picker with camera
 * capture, launched with the request code it is given. onActivityResult accepts only codes equal
 * to an IDCardImage value and passes the first returned Uri, with that code, back to the view
 * model.
 */
package com.rentetia.moduleuser.module.id

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.activity.viewModels
import com.rentetia.baselibrary.BaseCameraPermissionActivity
import com.rentetia.moduleuser.R
import com.rentetia.moduleuser.module.id.viewmodel.IDCardImage
import com.didi.drouter.annotation.Router
import com.zhihu.matisse.MimeType
import unnamed.FileProviderConfig
import unnamed.IdCardVerifyBinding
import unnamed.ImageLoaderEngine
import unnamed.LoadingDialog
import unnamed.PickerLauncher
import unnamed.VerifyIdViewModel

@Router(path = "/account/id/card")
class IdCardVerifyActivity : BaseCameraPermissionActivity() {
    /**
     * Resolved on first access through the activity-scoped viewModels delegate, so every caller
     * shares one instance.
     */
    val viewModel: VerifyIdViewModel by lazy {
        val viewModel: VerifyIdViewModel by viewModels()
        viewModel
    }
    private var binding: IdCardVerifyBinding? = null
    private var loadingDialog : LoadingDialog? = null

    override fun setupContentView() {
        // The binding must exist before setupBinding and setContentView; observers are registered
        // first, tied to this activity's lifecycle.
        binding = IdCardVerifyBinding.inflate(layoutInflater)
        bindViewModelObservers()
        binding?.let {
            setupBinding(it)
            setContentView(it.root)
        }
    }

    fun setupBinding(binding: IdCardVerifyBinding) {
        binding.viewModel = viewModel
    }

    private fun bindViewModelObservers() {
        // Verification info is requested as soon as observers are set up, so loading and toast
        // events from this call are not missed.
        viewModel.loadVerifyInfo()

        // The emitted type's integer code becomes the permission request code, which later returns
        // as the picker's request code.
        viewModel.typeData.observe(this) { type ->
            requestPicturePermission(type.v)
        }

        viewModel.loadingData.observe(this) { isLoading ->
            if(isLoading) {
               showLoading()
            } else {
                hideLoading()
            }
        }

        viewModel.toastData.observe(this) { strId ->
            showToast(strId)
        }
        viewModel.successData.observe(this) {
            finish()
        }
    }

    private fun showLoading() {
        // The dialog is created once and reused; back can cancel it, but touching outside cannot.
        if(loadingDialog == null) {
            loadingDialog =  LoadingDialog(this).apply {
                setCancelable(true)
                setCanceledOnTouchOutside(false)
            }
        }

        loadingDialog?.show()
    }

    private fun hideLoading() {
        loadingDialog?.dismiss()
    }

    override fun getLayoutId() = R.layout.m_user_activity_id_card

    override fun initView() {
        initTitleBar()
        getTitleBar()!!.apply {
            setTitle(getString(R.string.m_user_verified))
            setLineVisible(true)
        }

        // Does nothing if the binding is not inflated yet; otherwise joins two strings, the second
        // tinted across its full length.
        binding?.tipText?.apply {
            val builder = SpannableStringBuilder()
            builder.append(getString(R.string.m_user_verified_tip1))
            val span = SpannableString(getString(R.string.m_user_verified_tip2))
            span.setSpan(ForegroundColorSpan(Color.parseColor("#FFFF7200")), 0, span.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            builder.append(span)
            text = builder
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only codes 1, 2 and 3 (FRONT, REVERSE, HAND) are handled; e.g. code 2 stores the picked
        // Uri as the REVERSE photo.
        when(requestCode) {
            IDCardImage.FRONT.v,
            IDCardImage.REVERSE.v,
            IDCardImage.HAND.v -> {
                // Cancelled picks are ignored, and an empty result list leaves the stored picture
                // unchanged.
                if(resultCode == Activity.RESULT_OK) {
                    PickerLauncher.getUriResult(data)!!.let {
                        if(it.isNotEmpty()) {
                            viewModel.setPictureUri(it[0],requestCode)
                        }
                    }
                }
            }
        }
    }

    override fun onPermissionSkipped(requestCodeChoose: Int) {
        // One image only, camera capture saved through the "<package>.fileprovider" authority,
        // portrait, four grid columns; the caller's request code is returned in onActivityResult.
        PickerLauncher.ofActivity(this).choose(MimeType.ofOnlyImage()).showSingleMediaType(true)
            .theme(com.zhihu.matisse.R.style.Matisse_Zhihu)
            .countable(true)
            .capture(true)
            .captureStrategy(FileProviderConfig(true,
                "${packageName}.fileprovider",
                "ExampleMedia")
            )
            .maxSelectable(1)
            .spanCount(4)
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .thumbnailScale(0.85f)
            .imageEngine(ImageLoaderEngine())
            .autoHideToolbarOnSingleTap(true)
            .maxOriginalSize(20)
            .originalEnable(true)
            .forResult(requestCodeChoose)
    }

    override fun onDestroy() {
        // Dismissing before super keeps the dialog from staying attached to the destroyed window.
        hideLoading()
        super.onDestroy()
    }
 }
