package com.rentetia.m.group.printfile

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.didi.drouter.api.DRouter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.rentetia.baselibrary.base.NetListLiveData
import com.rentetia.baselibrary.module.common.CommonListDataBindingFragment
import com.rentetia.baselibrary.weight.sort.CircleFilterTypeBean
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.imagego.core.utils.RoundType
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.m.group.R
import com.rentetia.m.group.model.PrintFileMakesBean
import unnamed.BaseViewModel3
import unnamed.DensityUtils
import unnamed.PrintFileViewModel
import unnamed.RouteNavigator

/**
 * 模型的打印文件列表：每个打印文件和用它打印出的作品。
 * The list is paged from the print-file makes of the model given as "modelId"; the sort bar's sort,
 * printer and filament choices reload it from the first page.
 */
class PrintFileListFragment : CommonListDataBindingFragment() {

    private val viewModel: PrintFileViewModel by viewModels()
    private val modelId: String by lazy { arguments?.getString("modelId").orEmpty() }
    private val cornerRadius = DensityUtils.dp2px(8F)

    /**
     * The list base drives its refresh and load-more through a controller; here they load the
     * first and the next page.
     */
    private val controller = object : BaseViewModel3() {
        override fun refresh() = viewModel.loadFirstPage()
        override fun loadMore() = viewModel.loadNextPage()
    }

    private val listAdapter = object : BaseQuickAdapter<PrintFileMakesBean, BaseViewHolder>(
        R.layout.m_group_item_print_file_with_post, ArrayList()
    ) {
        override fun convert(helper: BaseViewHolder, item: PrintFileMakesBean?) {
            item ?: return
            val gcode = item.explicitGcodeInfo
            helper.setText(R.id.printFileNameTv, gcode?.gcodeName ?: "")
            helper.setText(R.id.printFileTitleTv, gcode?.printer?.name ?: "")
            ImageLoader.showRound(
                gcode?.thumbnail,
                helper.getView<AppCompatImageView>(R.id.printFileIv),
                cornerRadius,
                RoundType.ALL,
                com.rentetia.cloudslice.R.mipmap.e_cs_ic_placeholder_184x184,
            )
            helper.getView<View>(R.id.printFileLayout).setOnClickListener { gcode?.let { openGcode(it.gcodeId, it.gcodeName) } }
            // 该打印文件的作品
            val makes = helper.getView<RecyclerView>(R.id.recyclerView)
            makes.layoutManager = LinearLayoutManager(helper.itemView.context, RecyclerView.HORIZONTAL, false)
            makes.adapter = PrintFileMakesItemAdapter(ArrayList(item.blogList ?: arrayListOf())).apply {
                setListener { postId -> RouteNavigator.openPostDetail(this@PrintFileListFragment, postId, false, -1, 0) }
            }
        }
    }

    override fun getController(): BaseViewModel3 = controller

    override fun createAdapter(): RecyclerView.Adapter<out RecyclerView.ViewHolder> = listAdapter

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        viewModel.setModelId(modelId)
        viewModel.netListLiveData.observe(viewLifecycleOwner) { onListStateChanged(it) }
    }

    /**
     * 排序改变
     */
    fun onSortTypeChanged(sort: CircleFilterTypeBean) {
        viewModel.setSortFilter(sort)
        viewModel.loadFirstPage()
    }

    /**
     * 打印机或耗材改变；耗材为空时不按耗材筛选
     */
    fun onDeviceTypeChanged(deviceType: DeviceTypeInfoBean?, material: String?) {
        viewModel.setDeviceType(deviceType)
        viewModel.setMaterial(material)
        viewModel.loadFirstPage()
    }

    private fun openGcode(gcodeId: String, gcodeName: String) {
        DRouter.build("/slice/record/gcodeView")
            .putExtra("gcodeId", gcodeId)
            .putExtra("gcodeName", gcodeName)
            .start(requireContext()) {
                (it.getFragment() as? BottomSheetDialogFragment)?.show(childFragmentManager, "gcode")
            }
    }

    private fun onListStateChanged(data: NetListLiveData) {
        when (data) {
            is NetListLiveData.Success -> {
                listAdapter.setNewData(ArrayList(viewModel.printFileList))
                finishDataLoad(data.index, data.len, data.isRefresh, data.hasMore)
            }
            is NetListLiveData.Error -> {
                finishRefreshOrLoad(data.isRefresh)
                showToast(RetrofitThrowable.create(data.errorCode, data.errorMsg))
            }
            else -> {}
        }
    }
}
