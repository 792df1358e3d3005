/*
 * Lets the user pick one tool from a two-column grid whose tools are grouped under category
 * headers, with a separate category list kept in step with the grid. The view model's pages flow
 * feeds ToolsResultCollector, which fills both adapters. Category taps smooth-scroll the grid to
 * the matching header, and grid scrolling moves the category highlight back unless userScrolling
 * blocks it. Tapping a tool that has no local file starts a download, and ToolDownloadListener
 * writes progress and the found path into the shared ToolsItemBean. With a tool selected, next
 * opens ParkingSignMainActivity with its path, and a RESULT_OK reply closes this screen.
 */
package com.rentetia.sdpriter.parkingsign

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.SectionEntity
import com.rentetia.baselibrary.base.BaseConfigActivity
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.baselibrary.model.bean.Classify
import com.rentetia.baselibrary.model.bean.ClassifyBean
import com.rentetia.iofile.helper.SmallFileDownloader
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.ui.CircularProgressView
import com.rentetia.ui.R as UiR
import com.rentetia.weights.bean.ToolsBean
import com.rentetia.weights.bean.ToolsItemBean
import com.didi.drouter.annotation.Router
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import unnamed.ClassifyToolsViewModel
import unnamed.DownloadListener
import unnamed.FileCopyUtils
import unnamed.FileUtils
import unnamed.MoonFileStore
import unnamed.ParkingSignMainListBinding
import unnamed.SensorsTracker2
import unnamed.StatusBarUtils
import unnamed.clickWithTrigger
import java.io.File
import java.io.IOException

@Router(path = "/parkingsign/mainlist")
class ParkingSignMainListActivity : BaseConfigActivity() {
    private val viewModel: ClassifyToolsViewModel by viewModels()

    private lateinit var mDataBind: ParkingSignMainListBinding

    /**
     * Read once from the launching intent; a missing extra becomes an empty string, which is still
     * passed to the tracker calls.
     */
    private val toolsIdLazy: String by lazy {
        intent.getStringExtra("toolsId") ?: ""
    }

    /**
     * One scroller is reused for every category tap; scrollToPosition only resets its target
     * before starting it.
     */
    private val snapScrollerLazy: TopSnapScroller by lazy {
        TopSnapScroller(this)
    }
    private val typeAdapterLazy: TypeAdapter by lazy {
        TypeAdapter()
    }
    private val sectionAdapterLazy: MyAdapter by lazy {
        MyAdapter()
    }
    /**
     * When true, the grid's onScrolled leaves the category highlight alone. scrollToPosition sets
     * it, and it stays true after that scroll ends until the user starts a drag.
     */
    var userScrolling = false

    override fun setupContentView() {
        mDataBind = ParkingSignMainListBinding.inflate(layoutInflater)
        setContentView(mDataBind.root)
    }

    override fun getLayoutId(): Int = 0

    override fun initView() {

        mDataBind.statusBarView.layoutParams.height = StatusBarUtils.getStatusBarHeight(this)
        mDataBind.rvType.layoutManager = LinearLayoutManager(this)
        mDataBind.rvType.adapter = typeAdapterLazy

        mDataBind.rvModel.layoutManager = GridLayoutManager(this, 2)
        mDataBind.rvModel.adapter = sectionAdapterLazy
        mDataBind.rvModel.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Skips syncing after a category-triggered scroll (see userScrolling).
                if (userScrolling) return
                val layoutManager = recyclerView.layoutManager as? GridLayoutManager
                val pos = layoutManager?.findFirstVisibleItemPosition() ?: 0
                if (pos == RecyclerView.NO_POSITION) return
                val firstVisibleItem = sectionAdapterLazy.data.getOrNull(pos)
                // Only header entries carry mGroup, so the highlight changes only when a header is
                // the first visible item. With sections [header A, x, z, header B, y], bringing
                // position 3 to the top selects B, while x or z at the top leaves it unchanged. A
                // header with no matching category id selects index 0.
                firstVisibleItem?.mGroup?.let {
                    val selectedIndex =
                        typeAdapterLazy.data.withIndex().firstOrNull { cls -> cls.value.id == it.id }?.index ?: 0
                    if (selectedIndex != typeAdapterLazy.selectedPosition) {
                        typeAdapterLazy.selectedPosition = selectedIndex
                        typeAdapterLazy.notifyDataSetChanged()
                    }
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // 用户主动滚动时，解除锁定
                    userScrolling = false
                }
            }
        })
        mDataBind.tvBack.clickWithTrigger {
            onBackPressed()
            SensorsTracker2.getInstance().trackCreativeToolsFunnel1(toolsIdLazy, "1")
        }
        mDataBind.tvNext.clickWithTrigger {
            // -1 in the section adapter means no tool is picked.
            if (sectionAdapterLazy.selectedPosition < 0) {
                showToast("")
            } else {
                val intent = Intent(this@ParkingSignMainListActivity, ParkingSignMainActivity::class.java)
                // onItemClick only selects a tool with a non-blank local path, so this passes the
                // path of a file already on the device.
                intent.putExtra(
                    "fileUrl",
                    sectionAdapterLazy.data[sectionAdapterLazy.selectedPosition].t.local
                )
                // Taken straight from the launching intent, so it can be null here even though
                // toolsIdLazy falls back to an empty string.
                intent.putExtra("toolsId", getIntent().getStringExtra("toolsId"))
                startActivityForResult(intent, 1000)
                SensorsTracker2.getInstance().trackCreativeToolsFunnel1(toolsIdLazy, "2")
            }
        }
        // The load is requested before collection starts. The collector subscribes again each time
        // the activity reaches STARTED and stops when it drops below that state.
        viewModel.load()
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.pages.collect(ToolsResultCollector(this@ParkingSignMainListActivity))
            }
        }
    }

    /**
     * Any OK result closes this list too, whatever the request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            finish()
        }
    }

    /**
     * SNAP_TO_START puts the target item at the top edge instead of scrolling only until it is
     * visible, so a tapped category's header lands first.
     */
    inner class TopSnapScroller(context: Context?) : LinearSmoothScroller(context) {
        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }

        override fun getHorizontalSnapPreference(): Int {
            return SNAP_TO_START
        }
    }

    /**
     * Only Success values with non-null data have any effect, and each such value replaces the
     * data in both adapters.
     */
    class ToolsResultCollector(
        private val activity: ParkingSignMainListActivity
    ) : FlowCollector<NetLiveData<Pair<ClassifyBean, ToolsBean>>> {
        override suspend fun emit(value: NetLiveData<Pair<ClassifyBean, ToolsBean>>) {
            if (value is NetLiveData.Success) {
                val data = value.data ?: return
                val classifyBean = data.first
                val toolsBean = data.second
                val typeAdapter = activity.typeAdapterLazy
                val sectionAdapter = activity.sectionAdapterLazy

                typeAdapter.setNewData(classifyBean.list)

                // Tools are bucketed by category id. A tool whose playClassifyId matches no
                // category is never added.
                val grouped = toolsBean.list
                    .groupBy { it.playClassifyId }

                val sections = mutableListOf<MySectionEntity>()
                // Sections follow the category order: each header, then its tools in arrival
                // order. Categories A(id 1) and B(id 2) with tools x(1), y(2) and z(1) give
                // [header A, x, z, header B, y]. A category with no tools gets a header only.
                for (classify in classifyBean.list) {
                    sections.add(activity.MySectionEntity(classify))
                    grouped[classify.id]?.map { toolsBean ->
                        MoonFileStore.instance.findModelDirectory(toolsBean.id)?.let {
                            if (it.isNotEmpty()) {
                                toolsBean.local = it
                            }
                        }
                        activity.MySectionEntity(toolsBean)
                    }?.let {
                        sections.addAll(it)
                    }
                }
                sectionAdapter.setNewData(sections)
            }
        }
    }

    inner class TypeAdapter : BaseQuickAdapter<Classify, BaseViewHolder>(R.layout.m_ps_item_stl_list_type) {
        var selectedPosition = 0

        override fun convert(helper: BaseViewHolder, item: Classify) {
            val tvDeviceName = helper.getView<TextView>(R.id.m_ps_tv_device_name)
            tvDeviceName.text = item.name
            // 选中状态
            val adapterPosition = helper.adapterPosition
            val currentSelect = selectedPosition
            // Branches are tried in order, so the selected row always takes the highlight. With
            // selectedPosition 2, row 2 is highlighted, row 1 gets m_ps_bg_bottom_list_8, row 3
            // gets m_ps_bg_top_list_8 and the rest are transparent. With selectedPosition 0, the
            // row-above branch never matches.
            when (adapterPosition) {
                currentSelect -> {
                    helper.itemView.setBackgroundResource(UiR.color.dn_white_0A0B0D)
                    tvDeviceName.setTextColor(resources.getColor(UiR.color.colorPrimary))
                    tvDeviceName.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
                }

                currentSelect - 1 -> {
                    helper.itemView.setBackgroundResource(R.drawable.m_ps_bg_bottom_list_8)
                    tvDeviceName.setTextColor(resources.getColor(UiR.color.dn_black_EEEEEE))
                    tvDeviceName.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
                }

                currentSelect + 1 -> {
                    helper.itemView.setBackgroundResource(R.drawable.m_ps_bg_top_list_8)
                    tvDeviceName.setTextColor(resources.getColor(UiR.color.dn_black_EEEEEE))
                    tvDeviceName.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
                }

                else -> {
                    helper.itemView.setBackgroundColor(resources.getColor(UiR.color.transparent))
                    tvDeviceName.setTextColor(resources.getColor(UiR.color.dn_black_EEEEEE))
                    tvDeviceName.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
                }
            }
            // A tap moves the highlight to this row and scrolls the grid to the first entry whose
            // group id equals this category's id, which is its header. If there is no such entry,
            // the grid scrolls to position 0.
            helper.itemView.clickWithTrigger {
                selectedPosition = helper.adapterPosition
                notifyDataSetChanged()
                val indexedValue =
                    sectionAdapterLazy.data.withIndex().firstOrNull { it.value.mGroup?.id == item.id }
                scrollToPosition(indexedValue?.index ?: 0)
            }
        }
    }

    /**
     * The header form stores the Classify in mGroup and shows its name. The tool form wraps a
     * ToolsItemBean as t and leaves mGroup null.
     */
    inner class MySectionEntity : SectionEntity<ToolsItemBean>{

        var mGroup: Classify? = null

        constructor(group: Classify) : super(true, group.name) {
            mGroup = group
        }

        constructor(str: ToolsItemBean) : super(str)
    }

    /**
     * A tool with a URL but no local path is first looked up in the store and used at once if
     * found. Otherwise a download starts and the tap selects nothing. A local tool toggles
     * selection: tapping the selected one clears it and disables next.
     */
    private fun onItemClick(position: Int, item: ToolsItemBean) {
        if (item.originalUrl.isNotEmpty() && item.local.isBlank()) {
            val local = MoonFileStore.instance.findModelDirectory(item.id)
            if (local != null && local.isNotEmpty()) {
                item.local = local
            } else {
                // Starts the download 50 ms later, and only if a BaseViewHolder is then bound at
                // this position. Otherwise nothing starts.
                mDataBind.rvModel.postDelayed({
                    val viewHolderForAdapterPosition =
                        mDataBind.rvModel.findViewHolderForAdapterPosition(position)
                    if (viewHolderForAdapterPosition is BaseViewHolder) {
                        val progressBar =
                            viewHolderForAdapterPosition.getView<CircularProgressView>(R.id.progressBar)
                        // The URL also serves as the task tag.
                        SmallFileDownloader.Companion.getInstance().downloadToFile(item.originalUrl,
                            ToolDownloadListener(item, sectionAdapterLazy), item.originalUrl)
                        return@postDelayed
                    }
                }, 50)
                return
            }
        }
        // A tool with neither a local path nor a URL cannot be selected.
        if (item.local.isBlank()) {
            return
        }
        // Selection is an adapter position, which counts headers too. The whole grid is redrawn so
        // the previous choice loses its frame.
        if (sectionAdapterLazy.selectedPosition == position) {
            sectionAdapterLazy.selectedPosition = -1
            mDataBind.tvNext.isEnabled = false
        } else {
            sectionAdapterLazy.selectedPosition = position
            mDataBind.tvNext.isEnabled = true
        }
        sectionAdapterLazy.notifyDataSetChanged()
    }

    /**
     * Item progress doubles as a state: -1 and 100 are idle, and 0 to 99 mean a download is
     * running.
     */
    inner class MyAdapter : BaseSectionQuickAdapter<MySectionEntity, BaseViewHolder>(
        R.layout.m_ps_item_model_list,
        R.layout.m_ps_item_head_list, null) {
        var selectedPosition = -1

        init {
            setOnItemChildClickListener { adapter, view, position ->
                adapter.getItem(position) ?: return@setOnItemChildClickListener
                when (view.id) {
                    R.id.pictureLayout -> {
                        val item = data[position]
                        // Taps are ignored while progress is between 0 and 99, so a running
                        // download cannot be started again from here.
                        if (item.t.progress == -1 || item.t.progress == 100) {
                            this@ParkingSignMainListActivity.onItemClick(
                                position, data[position].t)
                        }
                    }
                }
            }
        }

        override fun convert(helper: BaseViewHolder, item: MySectionEntity) {
            val select = selectedPosition == helper.adapterPosition
            // With this BaseViewHolder, setGone shows the view when the flag is true, so the check
            // mark appears only on the selected tool.
            helper.setGone(R.id.imageSelect, select)
            if (select) {
                helper.setBackgroundRes(R.id.fl_content, R.drawable.m_ps_bg_choose_stl)
            } else {
                helper.setBackgroundColor(R.id.fl_content, resources.getColor(UiR.color.dn_white_0A0B0D))
            }
            // The download icon shows for a tool that has a URL but no local file.
            helper.setGone(R.id.imageDown, item.t.local.isEmpty() && item.t.originalUrl.length > 0)
            val view: AppCompatImageView = helper.getView(R.id.image)
            view.setTag(com.rentetia.imagego.core.R.id.load_image_size, "w_500,h_320")
            ImageLoader.loadImage(item.t.coverUrl, view, UiR.color.transparent)

            helper.setText(R.id.titleTv, item.t.name)

            val progressBar = helper.getView<CircularProgressView>(R.id.progressBar)
            progressBar?.let {
                // -1 and 100 hide the ring; any other value shows it at that percentage.
                when (item.t.progress) {
                    -1, 100 -> progressBar.visibility = View.GONE
                    else -> {
                        progressBar.visibility = View.VISIBLE
                        progressBar.setProgress(item.t.progress)
                    }
                }
            }
            helper.addOnClickListener(R.id.pictureLayout)
        }

        override fun convertHead(helper: BaseViewHolder, item: MySectionEntity) {
            helper.setText(R.id.m_ps_tv_head_title, item.header)
        }
    }

    /**
     * Copies download events into the bean's progress and local fields and redraws the grid after
     * each change. Both arguments are nullable, and each use guards against null.
     */
    inner class ToolDownloadListener(
        private val bean: ToolsItemBean?,
        private val adapter: MyAdapter?
    ) : DownloadListener {

        override fun onStart(taskId: Int, tag: String) {
            bean?.progress = 0
            adapter?.notifyDataSetChanged()
        }

        override fun onProgress(
            taskId: Int,
            tag: String,
            progress: Float,
            totalLength: Long,
            speed: Int
        ) {
            // 100 is skipped here so that only onCompleted can mark the item done. That
            // happens after the file has been renamed and found in the store.
            val p = progress.toInt()
            // Skipping 100 here leaves the finished state to onCompleted alone.
            if (p != 100) {
                bean?.progress = p
                adapter?.notifyDataSetChanged()
            }
        }

        override fun onCompleted(taskId: Int, tag: String, file: File?, fileName: String?) {
            // 99 keeps the ring visible while the file is renamed and looked up. Only a directory
            // found in the store raises it to 100.
            bean?.progress = 99
            if (file != null) {
                // runCatching is inline, so the ?: return inside it leaves onCompleted entirely
                // when bean or its id is null, and the final notify is skipped too. An IOException
                // from moveFileToId goes to onFailure.
                runCatching {
                    val filePath = file.absolutePath
                    // rename the downloaded file to the tool id
                    moveFileToId(filePath, bean?.id ?: return)
                }.onSuccess {
                    val id = bean?.id.orEmpty()
                    val filePath = if (id.isNotEmpty()) {
                        MoonFileStore.instance.findModelDirectory(id)
                    } else {
                        null
                    }
                    // Success is decided by the store lookup, not by moveFileToId's return value.
                    if (filePath != null) {
                        bean?.progress = 100
                        bean?.local = filePath
                    } else {
                        bean?.progress = -1
                        this@ParkingSignMainListActivity.showToast("file error")
                    }
                }.onFailure {
                    bean?.progress = -1
                    this@ParkingSignMainListActivity.showToast("file error")
                }
            } else {
                // A null file marks the download as failed, with no toast.
                bean?.progress = -1
            }
            adapter?.notifyDataSetChanged()
        }

        override fun onError(taskId: Int, tag: String, e: Exception) {
            bean?.progress = -1
            adapter?.notifyDataSetChanged()
        }

        override fun onPaused(taskId: Int, tag: String) {}

        /**
         * Like an error, a cancel resets the progress to -1, so the item can be tapped again.
         */
        override fun onCanceled(taskId: Int, tag: String) {
            bean?.progress = -1
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Copies the file to a new file named after id in the same directory, then deletes the source.
     * For /dir/a.tmp and id 42, the result is /dir/42. When the path is not an existing regular
     * file, nothing is copied and null is returned.
     */
    @Throws(IOException::class)
    fun moveFileToId(filePath: String, id: String): String? {
        val sourceFile = File(filePath)
        var targetName: String? = null
        if (sourceFile.exists() && sourceFile.isFile()) {
            targetName = "${sourceFile.parent ?: ""}/${id}"
            FileCopyUtils.copyFile(sourceFile, targetName)
            FileUtils.deleteFile(sourceFile)
            return targetName
        }
        return targetName
    }

    /**
     * Sets the flag before scrolling, so onScrolled cannot move the highlight that the category
     * tap already set.
     */
    private fun scrollToPosition(pos: Int) {
        userScrolling = true // 阻止 onScrolled 干扰
        snapScrollerLazy.targetPosition = pos
        (mDataBind.rvModel.layoutManager as? GridLayoutManager)
            ?.startSmoothScroll(snapScrollerLazy)
    }
}
