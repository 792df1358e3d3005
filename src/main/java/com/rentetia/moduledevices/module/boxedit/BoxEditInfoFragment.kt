/*
 * Edits a device box's name and, for some connected devices, its device type. onCreate builds a
 * BoxEditPresenter from the serialized "boxInfo" argument. onViewReady wires a length-capping text
 * watcher, the save button and a type picker, and onLazyLoad starts the presenter, which can fill
 * the fields through showBoxInfo. Saving goes either to the local database (laser devices) or to
 * the presenter. updateBoxName ends in setChanged, whose dialog, once dismissed, returns the box
 * data to the calling activity with RESULT_OK.
 */
package com.rentetia.moduledevices.module.boxedit

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libutils.KeyboardUtils
import com.rentetia.libutils.LogUtils
import com.rentetia.libutils.Utils
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.module.boxedit.mvpcontract.BoxEditPresenter
import com.rentetia.ui.R as ToolR
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import unnamed.AppDatabaseProvider
import unnamed.DeviceBoxView3
import unnamed.DeviceInfoView
import unnamed.FormatUtils
import unnamed.MDevicesFragmentEditInfoBinding
import unnamed.ResultCallback
import com.didi.drouter.api.DRouter
import unnamed.ToastDialog
import kotlinx.coroutines.Dispatchers
import unnamed.clickWithTrigger
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BoxEditInfoFragment: BaseFragment(), DeviceBoxView3 {
    override lateinit var presenter: DeviceInfoView

    private lateinit var viewBinding: MDevicesFragmentEditInfoBinding

    /**
     * Upper bound for the trimmed name's weighted length, checked after every edit.
     */
    private var maxLength = 20

    /**
     * Set only from the picker result in onActivityResult; while null, showDeviceInfo receives
     * null as the type.
     */
    private var selectedDeviceType: DeviceTypeInfoBean? = null

    /**
     * Kept so onDestroy can remove this same listener instance.
     */
    private var textWatcher: TextWatcher? = null

    private var dialog: ToastDialog? = null

    /**
     * Created on first use, which is updateBoxName on the IO dispatcher, from the application
     * context.
     */
    private val viewModel by lazy {
        val application = Utils.getApp()
        AppDatabaseProvider.getAdRepository(application)
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // Any edit, even one that empties the field, enables the title bar's confirm
                // button.
                this@BoxEditInfoFragment.enableConfirmButton()
                //截取
                if(FormatUtils.getWeightedLength(s.toString().trim(), 1) > maxLength) {
                    viewBinding.etName.setText(FormatUtils.truncateWeighted(s.toString().trim(), maxLength, 1))
                    // The new text is already trimmed, so this places the cursor at its end.
                    viewBinding.etName.setSelection(viewBinding.etName.text.toString().trim().length)
                }
            }

        }
        viewBinding.etName.addTextChangedListener(textWatcher)
        viewBinding.etDeviceType.clearFocus()
        // The type field cannot be typed into; a tap opens the picker instead.
        viewBinding.etDeviceType.setFocusableInTouchMode(false)
        viewBinding.tvSave.clickWithTrigger {
            // A blank name falls back to a hint string rather than blocking the save.
            val name = viewBinding.etName.text.toString().trim().ifEmpty {
                getString(BaseR.string.m_devices_blue_add_hint)
            }
            // Laser devices are saved locally, with addTime as the record id (0 if absent); other
            // devices go through the presenter with the picked type.
            if(presenter.getData()?.isLaser() == true) {
                this@BoxEditInfoFragment.updateBoxName(name, presenter.getData()?.addTime?: 0L)
            } else {
                presenter.showDeviceInfo(name, selectedDeviceType)
            }
        }
        viewBinding.etDeviceType.clickWithTrigger {
            val callback = DRouter.build(ResultCallback::class.java).getService()
            // The picker's answer comes back in onActivityResult under this request code.
            callback.onResult(this@BoxEditInfoFragment, REQUEST_CODE_SELECT_DEVICE)
        }
        val data = presenter.getData()
        // The type row appears only for connected devices that are not laser, smart or sonic pad,
        // and whose type id is blank or whose type has isGiven set.
        if (data != null && !data.isLaser() && !data.isSmart()  && !data.isSonicPad() && data.isConnect() &&
            (data.deviceType?.id.isNullOrBlank() || data.deviceType?.isGiven == true)) {
            viewBinding.layoutDeviceType.visibility = View.VISIBLE
            viewBinding.tvDeviceSize.text = data.deviceType?.let {
                resources.getString(R.string.m_devices_title_size).format(this.formatSize(it))
            } ?: ""
            viewBinding.etDeviceType.setText(data.deviceType?.name?: "")
        }
        this.enableConfirmButton()
    }
    override fun onLazyLoad() {
        super.onLazyLoad()
        presenter.start()
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        viewBinding = MDevicesFragmentEditInfoBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun getLayoutId(): Int {
        return R.layout.m_devices_fragment_edit_info
    }

    override fun getHostContext(): Context? {
        return context
    }

    override fun onFail(msg: Any?) {
        showToast(msg)
    }

    override fun showBoxInfo(info: DeviceBoxInfoBean) {
        viewBinding.tvDeviceName.text = info.deviceName
        viewBinding.etName.setText(info.name)
        KeyboardUtils.showSoftInputDelayed(viewBinding.etName, 300L)
    }

    /**
     * Nothing in this fragment disables the button again.
     */
    private fun enableConfirmButton() {
        host?.findTitleBar()?.apply {
            rightBtnText?.let {
                it.isEnabled = true
                it.setTextColor(ContextCompat.getColor(requireContext(), ToolR.color.c00C651))
            }
        }
    }

    /**
     * isChange is ignored; the call does nothing after the view is destroyed.
     */
    override fun setChanged(isChange: Boolean) {
        if(isViewDestroyed()) {
            return
        }
        context?.let {
            dialog = ToastDialog(it, resources.getString(R.string.m_devices_tips_edit_box_success), DialogInterface.OnDismissListener { _ ->
                activity?.apply {
                    val result = Intent()
                    // Passes the presenter's current data under "boxInfo".
                    result.putExtra("boxInfo", presenter.getData())
                    setResult(Activity.RESULT_OK, result)
                }
                activity?.finish()
            })
            dialog?.show()
        }
    }

    fun formatSize(infoBean: DeviceTypeInfoBean):String {
        // For example, sizes 200, 200 and 250 give "200*200*250mm".
        return String.format("%s*%s*%smm", infoBean.xSize.toString(), infoBean.ySize.toString(), infoBean.zSize.toString())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results other than RESULT_OK are dropped, without reaching super.
        if(resultCode == Activity.RESULT_OK) {
            if(requestCode == REQUEST_CODE_SELECT_DEVICE) {
                (data?.getSerializableExtra("device_info") as? DeviceTypeInfoBean)?.let {
                    selectedDeviceType = it
                    viewBinding.tvDeviceSize.text = String.format(resources.getString(R.string.m_devices_title_size), formatSize(it))
                    viewBinding.etDeviceType.setText(it.name)
                }
            } else {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any other type, or no argument at all, leaves data null for the presenter.
        val data = this.arguments?.getSerializable("boxInfo").takeIf { it is DeviceBoxInfoBean } as? DeviceBoxInfoBean

        val presenter = BoxEditPresenter(this, data).apply {
            // Inside apply, this is the presenter, so it is the presenter that gets added as the
            // lifecycle observer.
            addLifecycleObserver(this)
        }
        this.presenter = presenter
    }

    // 根据id，修改盒子名称
    fun updateBoxName(name: String, id: Long) {
        val scope = lifecycleScope
        // If findDevice returns null nothing is written, yet setChanged still runs. A thrown
        // exception goes to EditErrorHandler and skips setChanged.
        scope.launch(EditErrorHandler(this)+Dispatchers.IO) {
            viewModel.findDevice(id)?.apply {
                this.name = name
                this@BoxEditInfoFragment.viewModel.updateDevice(this)
            }
            // setChanged builds and shows a dialog, so it must run on the main thread.
            withContext(Dispatchers.Main) {
                this@BoxEditInfoFragment.setChanged(true)
            }
        }
    }

    override fun onDestroy() {
        // dismissAndNotify runs before the watcher is removed, while the binding is still held.
        dialog?.dismissAndNotify()
        viewBinding.etName.removeTextChangedListener(textWatcher)
        super.onDestroy()
    }

    /**
     * Turns a failure from updateBoxName into a toast. The exception is converted by
     * RetrofitThrowable for logging, and onFail receives the string resource id, which goes on to
     * showToast.
     */
    private class EditErrorHandler(private val fragment: BoxEditInfoFragment): AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            val throwable = RetrofitThrowable.transferThrowable(exception)
            LogUtils.d("YYYY","startRecycleWorking ${throwable.code}, ${throwable.message}")
            fragment.onFail(R.string.m_devices_tips_edit_fail)
        }

    }

    companion object {
        /**
         * Shared by the picker request and the check in onActivityResult.
         */
        const val REQUEST_CODE_SELECT_DEVICE = 998
    }
}
