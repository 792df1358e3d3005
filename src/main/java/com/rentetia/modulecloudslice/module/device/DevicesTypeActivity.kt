/*
 * Lets the user pick one device type from lists grouped by series and returns it to the caller as
 * an activity result. initView creates the presenter and sets up the title bar, and onAfterCreate
 * then starts the presenter, which delivers the devices to onDevicesLoaded. That callback builds
 * one DeviceSeriesView per series and then applies any device preselected through the launch
 * Intent. All selection changes pass through applySelectedDevice, which keeps selectedDevice and
 * the series views in step until the confirm button returns the choice.
 */
package com.rentetia.modulecloudslice.module.device

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.SparseArray
import android.view.View
import android.widget.LinearLayout

import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.cloudslice.model.bean.DeviceSeriesBean
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.modulecloudslice.R
import com.rentetia.modulecloudslice.module.device.mvpcontract.DevicesTypePresenter

import java.io.Serializable

import unnamed.BaseView2
import unnamed.DeviceSeriesView
import unnamed.DevicesTypeContract
import unnamed.LoadingDialog2
import unnamed.throttleClick

internal class DevicesTypeActivity: BaseActivity(), DevicesTypeContract.View {
    companion object{
        /**
         * The bean is stored under "deviceTypeBean" only when it is non-null. onDevicesLoaded
         * reads the preselection back under that same key, and the result is returned under it
         * too.
         */
        fun start2(context: Activity, requestCode : Int, bean : DeviceTypeInfoBean?) {
            val intent = Intent(context, DevicesTypeActivity::class.java)
            if (bean != null) intent.putExtra("deviceTypeBean",bean as Serializable)
            context.startActivityForResult(intent,requestCode)
        }
    }
    /**
     * This is assigned in initView, so calling getMvpPresenter before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter : DevicesTypeContract.Presenter
    private var loadingDialog: LoadingDialog2? = null
    private var viewCache : HashMap<Int,View>? = null
    /**
     * Keyed by the series keys from onDevicesLoaded. applySelectedDevice looks views up by
     * seriesId.toInt(), so a device finds its view only when the two values match.
     */
    private val seriesViews = SparseArray<DeviceSeriesView?>()
    private var selectedDevice : DeviceTypeInfoBean? = null
    fun getMvpPresenter(): BaseView2? {
        return presenter
    }

    override fun getLayoutId(): Int {
        return R.layout.m_cs_activity_devices_type_list
    }

    override fun initView() {
        presenter = DevicesTypePresenter(this)
        addLifecycleObserver(presenter)
        initTitleBar()

        with(getTitleBar()!!) {
            titleText.setText(R.string.m_cs_menu_text_device)
            // INVISIBLE keeps the button's space but hides it until onDevicesLoaded shows it, so
            // it cannot be confirmed before the lists exist.
            rightBtnText.visibility = View.INVISIBLE
            rightBtnText.setText(R.string.text_confirm)
            leftBackIv.visibility = View.VISIBLE
            // Returns RESULT_OK even when nothing is selected; the result Intent then carries no
            // "deviceTypeBean" extra.
            rightBtnText.throttleClick {
                val intent = Intent()
                selectedDevice?.let { intent.putExtra("deviceTypeBean", it) }
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    override fun onAfterCreate() {
        super.onAfterCreate()
        presenter.start()
    }

    override fun hideLoading() {
        loadingDialog?.dismiss()
    }

    override fun onDestroy() {
        loadingDialog?.dismiss()
        super.onDestroy()
    }

    /**
     * SparseArray iterates in ascending key order, so with keys 3 and 1, series 1 is added above
     * series 3 in the layout.
     */
    override fun onDevicesLoaded(devicesList: SparseArray<ArrayList<DeviceTypeInfoBean>>) {
        getTitleBar()?.rightBtnText?.visibility = View.VISIBLE

        for (index in 0 until devicesList.size()) {
            val key = devicesList.keyAt(index)
            val deviceSeriesBeans = devicesList.valueAt(index)
            val seriesView = createSeriesView(presenter.getSeries(key), deviceSeriesBeans)
            seriesViews.put(key, seriesView)
            (findCachedViewById(R.id.devicesDeviceTypeLl) as LinearLayout).addView(seriesView.getContentView())
            (findCachedViewById(R.id.devicesDeviceTypeLl) as LinearLayout).requestLayout()
        }
        // The preselection is applied only after every series view is registered, because
        // applySelectedDevice needs seriesViews to find the view to highlight.
        val serializableExtra = intent.getSerializableExtra("deviceTypeBean")
        applySelectedDevice(if (serializableExtra != null && serializableExtra is DeviceTypeInfoBean) serializableExtra else null)
    }

    private fun applySelectedDevice(device : DeviceTypeInfoBean?) {
        // A null device, or one equal to the current choice, changes nothing. Otherwise the old
        // series view is cleared before the new one is marked. For example, moving from a device
        // in series 2 to one in series 5 clears view 2 and then selects in view 5.
        if (device != null && device != selectedDevice) {
            selectedDevice?.let {
                    val seriesId = it.seriesId
                    val seriesView = seriesViews[seriesId.toInt()]
                    seriesView?.setSelectedDevice(null)
            }
            val seriesView1 = seriesViews[device.seriesId.toInt()]
            seriesView1?.setSelectedDevice(device)
            // This is updated even when no view exists for the device's series.
            selectedDevice = device
        }
    }

    private fun createSeriesView(bean: DeviceSeriesBean, list: ArrayList<DeviceTypeInfoBean>) : DeviceSeriesView {
        return DeviceSeriesView(this, bean
            , list
            , false
            , object : DeviceSeriesView.Listener {
                // A pick inside any series view goes through the shared selection logic, so only
                // one device is selected across all series.
                override fun onDeviceSelected(bean: DeviceTypeInfoBean) {
                    applySelectedDevice(bean)
                }

                override fun onItemClick(view: View, index: Int, bean: DeviceTypeInfoBean) {

                }

            },true)
    }

    override fun getViewContext(): Context {
        return this
    }

    // Looks up a view once and keeps it for later calls
    fun findCachedViewById(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A failed lookup stores null, which this check treats as not cached, so a missing id is
        // searched for again on each call.
        if (viewCache!![resId] == null) {
            viewCache!![resId] = findViewById(resId)
        }
        return viewCache!![resId]
    }

}
