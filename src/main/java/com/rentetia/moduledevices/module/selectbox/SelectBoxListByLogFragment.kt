/*
 * Shows a list of device boxes for the user to pick one. The chosen box is returned to the calling
 * activity as JSON under the "info" extra with RESULT_OK, and that activity is then finished.
 * DeviceBoxViewModel is created lazily and acts as the list controller for the base fragment.
 * onLazyLoad subscribes to its box list, which replaces the adapter rows, and to its network
 * state, which leads to finishing the load, an empty view or an error view. The adapter keeps its
 * empty view switched off until the first load result arrives.
 */
package com.rentetia.moduledevices.module.selectbox

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.base.NetListLiveData
import com.rentetia.baselibrary.module.common.CommonListDataBindingFragment
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxType
import com.didi.drouter.annotation.Router
import unnamed.BaseViewModel3 as BaseListViewModel
import unnamed.DensityUtils
import unnamed.BoxInfoParser
import unnamed.DeviceBoxViewModel
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.cloudslice.R as CloudSliceR

/**
 * 查看日志切换打印机
 */
@Router(path = "/device/select/for/log")
class SelectBoxListByLogFragment : CommonListDataBindingFragment() {

    /**
     * Nothing is created when the fragment is constructed; the ViewModel is made on the first read
     * of the viewModel property.
     */
    private val viewModelLazy = lazy { createViewModel() }
    private fun createViewModel(): DeviceBoxViewModel {
        return viewModels<DeviceBoxViewModel>().value
    }

    /**
     * Building the adapter also runs initStatusView, so the status view is set up the first time
     * the adapter property is read, at the latest in createAdapter.
     */
    private val adapterLazy = lazy { createBoxAdapter() }
    private fun createBoxAdapter(): BaseQuickAdapter<DeviceBoxInfoBean, BaseViewHolder> {
        val boxAdapter = object : BaseQuickAdapter<DeviceBoxInfoBean, BaseViewHolder>(BaseR.layout.item_device_selector, ArrayList()) {

            override fun convert(helper: BaseViewHolder, item: DeviceBoxInfoBean?) {
                if (item == null) return

                // Each row gets 15dp left, right and bottom margins, but only row 0 gets a top
                // margin. Row 0 then has 15dp above it and 15dp below it, row 1 has 0 above, so
                // each gap between rows is a single 15dp.
                val dp15 = DensityUtils.dp2px(15f)
                (helper.itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                    leftMargin = dp15
                    rightMargin = dp15
                    bottomMargin = dp15
                    topMargin = if (helper.adapterPosition != 0) 0 else dp15
                }

                helper.itemView.setBackgroundResource(BaseR.drawable.bg_selector_radius5_white_btn)

                // An empty name falls back to a hint string; if the adapter has no context, null
                // is passed instead.
                helper.setText(
                    R.id.boxNameTv,
                    item.name.ifEmpty { context?.getString(BaseR.string.m_devices_blue_add_hint) })
                helper.setText(R.id.boxNumTv, "ID: ${item.deviceName}")

                // The size text is filled for every item, but the branches below decide whether
                // its views are shown.
                helper.setText(R.id.itemModelSizeTv, formatBoxSize(item))

                val imgResId: Int
                // The type value picks the fallback image and the visibility flag for the size
                // views. LASER and SONIC pass false, every other type passes true, and NO_NET_BOX
                // and HIGH_SPEED share one image.
                when (item.type) {
                    DeviceBoxType.LCD_BOX.v -> {
                        helper.setGone(R.id.itemModelSizeIv, true)
                        helper.setGone(R.id.itemModelSizeTv, true)
                        imgResId = BaseR.mipmap.m_devices_ic_box_type_1
                    }

                    DeviceBoxType.NO_NET_BOX.v -> {
                        helper.setGone(R.id.itemModelSizeIv, true)
                        helper.setGone(R.id.itemModelSizeTv, true)
                        imgResId = BaseR.mipmap.m_devices_ic_box_type_2
                    }

                    DeviceBoxType.NEBULA.v -> {
                        helper.setGone(R.id.itemModelSizeIv, true)
                        helper.setGone(R.id.itemModelSizeTv, true)
                        imgResId = BaseR.mipmap.m_devices_ic_box_type_10
                    }

                    DeviceBoxType.PIE.v -> {
                        helper.setGone(R.id.itemModelSizeIv, true)
                        helper.setGone(R.id.itemModelSizeTv, true)
                        imgResId = BaseR.mipmap.m_devices_ic_box_type_5
                    }

                    DeviceBoxType.HIGH_SPEED.v -> {
                        helper.setGone(R.id.itemModelSizeIv, true)
                        helper.setGone(R.id.itemModelSizeTv, true)
                        imgResId = BaseR.mipmap.m_devices_ic_box_type_2
                    }

                    DeviceBoxType.LASER.v -> {
                        helper.setGone(R.id.itemModelSizeIv, false)
                        helper.setGone(R.id.itemModelSizeTv, false)
                        imgResId = BaseR.mipmap.m_laser_link_device
                    }

                    DeviceBoxType.SONIC.v -> {
                        helper.setGone(R.id.itemModelSizeIv, false)
                        helper.setGone(R.id.itemModelSizeTv, false)
                        imgResId = BaseR.mipmap.m_devices_ic_voice_type
                    }

                    else -> {
                        helper.setGone(R.id.itemModelSizeIv, true)
                        helper.setGone(R.id.itemModelSizeTv, true)
                        imgResId = BaseR.mipmap.m_devices_ic_box_type_0
                    }
                }
                helper.setBackgroundRes(
                    R.id.deviceImgIv,
                    BaseR.drawable.bg_shape_gray_4
                )
                // With no thumbnail, the type image is shown directly. Otherwise the thumbnail is
                // loaded with corner radius 4, and the type image is used if loading fails.
                if (item.deviceType?.thumbnail.isNullOrEmpty()) { //没有缩略图，就加载默认
                    helper.setImageResource(R.id.deviceImgIv, imgResId)
                } else {
                    ImageLoader.showRound(
                        item.deviceType?.thumbnail,
                        helper.getView(R.id.deviceImgIv),
                        4,
                        errorHolder = imgResId
                    )
                }
                helper.setText(R.id.deviceTypeTv, item.deviceType?.name)
                // The flag is true only when deviceType exists and its name is not blank.
                helper.setGone(
                    R.id.deviceTypeTv,
                    item.deviceType != null && !item.deviceType?.name.isNullOrBlank()
                )

                helper.setGone(R.id.clearIv, false)

            }
        }

        // The status view has to exist before its view can be attached as the adapter's empty
        // view.
        initStatusView()
        boxAdapter.setEmptyView(statusViewProperty?.getView())

        // A tap on a row that holds a DeviceBoxInfoBean sets the result first and then finishes
        // the activity, so the caller receives the JSON.
        boxAdapter.setOnItemClickListener { baseQuickAdapter, _, p ->
            val item = baseQuickAdapter.getItem(p)
            if (item is DeviceBoxInfoBean) {
                val jsonData = Intent()
                jsonData.putExtra("info", BoxInfoParser.boxToJson(item))
                activity?.setResult(Activity.RESULT_OK, jsonData)
                activity?.finish()
            }
        }

        return boxAdapter
    }

    /**
     * Joins the three sizes of the device type, so xSize 100, ySize 200 and zSize 50 give
     * "100*200*50mm". A null bean or a null deviceType gives "".
     */
    private fun formatBoxSize(infoBean: DeviceBoxInfoBean?): String {
        return infoBean?.deviceType?.let { typeInfoBean ->
            String.format(
                "%s*%s*%smm",
                typeInfoBean.xSize.toString(),
                typeInfoBean.ySize.toString(),
                typeInfoBean.zSize.toString()
            )
        } ?: ""
    }


    /**
     * Both observers use the fragment as lifecycle owner and are added every time onLazyLoad runs.
     */
    override fun onLazyLoad() {
        super.onLazyLoad()
        viewModel.deviceBoxes.observe(this, { onInitBoxList(it) })
        (viewModel.netState.observe(this, { onListStateChanged(it) }))
    }


    /**
     * The base list fragment drives loading and paging through this controller.
     */
    override fun getController(): BaseListViewModel {
        return viewModel
    }

    override fun createAdapter(): RecyclerView.Adapter<out RecyclerView.ViewHolder> {
        // The empty view stays off until the first result, so it does not show before any data
        // arrives; onLoadSuccess and onLoadError turn it back on.
        adapter.isUseEmpty(false)
        return adapter
    }


    override fun onViewReady(view: View) {
        super.onViewReady(view)
        titleBarHost?.getTitleBar()?.setTitle(BaseR.string.text_add_box)
    }

    val viewModel: DeviceBoxViewModel
        get() = viewModelLazy.value
    private val adapter: BaseQuickAdapter<DeviceBoxInfoBean, BaseViewHolder>
        get() = adapterLazy.value

    private fun onInitBoxList(data: ArrayList<DeviceBoxInfoBean>?) {
        adapter.setNewData(data)
    }

    private fun onListStateChanged(data: NetListLiveData) {
        when (data) {
            is NetListLiveData.Success -> onLoadSuccess(data)
            is NetListLiveData.Error -> onLoadError(data)
            else -> {}
        }
    }

    /**
     * Emptiness is checked against the ViewModel's list, not the adapter's rows.
     */
    private fun onLoadSuccess(data: NetListLiveData.Success) {
        adapter.isUseEmpty(true)
        with(viewModel.deviceBoxes.value) {
            if (isNullOrEmpty()) {
                showEmptyView()
            }
        }
        // Passes the paging values from the success state to the base fragment so it can end the
        // refresh or load-more.
        finishDataLoad(data.index, data.len, data.isRefresh, data.hasMore)
    }

    /**
     * A toast is shown for every error. The error view replaces the list only on a refresh with no
     * rows, so rows that are already shown stay after a failed load.
     */
    private fun onLoadError(data: NetListLiveData.Error) {
        adapter.isUseEmpty(true)
        finishRefreshOrLoad(data.isRefresh)

        showToast(RetrofitThrowable.create(data.errorCode, data.errorMsg))

        if (data.isRefresh && adapter.data.isNullOrEmpty()) {
            showErrorView(data.errorCode, data.errorMsg)
            // Redraws the adapter so the empty view, now showing the error, is displayed.
            adapter.notifyDataSetChanged()
        }
    }

    private fun showEmptyView() {
        statusViewProperty?.showEmpty(
            CloudSliceR.mipmap.e_cs_ic_empty_device_type,
            text = getString(R.string.m_devices_tips_select_no_match2)
        )
        statusViewProperty?.setButton("", 8)
    }
}
