/*
 * Shows a two-row picker of photo frames inside a parent container and tracks which frame is
 * chosen. The activity-scoped ToolsViewModel supplies categories and items. While the activity is
 * started, the first two categories fill the two four-column grids. Tapping an item checks
 * membership, then either starts a download or selects it. A row's selection clears the other
 * row's and makes the header taller. DownloadListener moves each item's progress field through -1,
 * 0 to 99, and 100, and that field decides whether a tap is accepted. Callers use attachView and
 * detachView to show or hide the picker, and getFrameType and getSelectedItem to read the choice.
 */
package com.rentetia.sdprinter.imageprint.frame

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.iofile.helper.SmallFileDownloader
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.sdprinter.imageprint.PhotoFrameType
import com.rentetia.weights.R
import com.rentetia.weights.bean.ToolsItemBean
import com.rentetia.weights.view.CommonToolsAdapter
import java.io.File
import unnamed.DensityUtils
import unnamed.DownloadListener as FileDownloadListener
import unnamed.FileCopyUtils
import unnamed.FileUtils
import unnamed.ImageFrameBinding
import unnamed.LoadingDialog
import unnamed.MoonFileStore
import unnamed.RouteNavigator
import unnamed.ScreenUtils
import unnamed.StatusBarUtils
import unnamed.ToastUtils
import unnamed.ToolsViewModel
import unnamed.clickWithTrigger
import kotlinx.coroutines.launch

/**
 * 图片边框控制器
 */
class ImageFrameView(
    private val activity: AppCompatActivity,
    private val parentView: ViewGroup, //父容器
) {
    /**
     * Inflated without attaching to parentView, so nothing shows until attachView adds the root.
     */
    private val binding = ImageFrameBinding.inflate(activity.layoutInflater, parentView, false)
    /**
     * In both adapters, selectedPosition -1 means no item in that row is selected.
     */
    private val firstAdapter by lazy { CommonToolsAdapter(R.layout.m_3dprint_frame_item) }
    private val secondAdapter by lazy { CommonToolsAdapter(R.layout.m_3dprint_frame_item) }
    /**
     * Both dimensions are -1, which is MATCH_PARENT, so the picker fills the parent container.
     */
    private val itemLayoutParams by lazy { FrameLayout.LayoutParams(-1,-1) } //父容器上添加的View布局参数
    /**
     * Scoped to the activity, so this is the same ToolsViewModel instance that other users of the
     * activity's viewModels() get.
     */
    private val viewModel: ToolsViewModel by activity.viewModels()

    /**
     * Invoked only when the selection moves to a different item in that row, never on a repeat
     * tap.
     */
    var firstClick: ((ToolsItemBean) -> Unit)? = null //选中第一行点击回调
    var secondClick: ((ToolsItemBean) -> Unit)? = null //选中第二行点击回调

    init {
        // The collapsed header is 44dp plus the status bar. Selecting an item later adds 30% of
        // the screen width, e.g. 324 px on a 1080 px wide screen.
        binding.header.layoutParams.height = DensityUtils.dpToPx(44f)+ StatusBarUtils.getStatusBarHeight(activity)
        viewModel?.loadCombinedData() //加载边框数据
        // Kept hidden until a first category arrives and supplies its name.
        binding.tipText.visibility = View.GONE
        initFirstFrame() //初始化第一行相框
        initSecondFrame() //初始化第二行相框
        activity.lifecycleScope.launch {
            activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Collection stops below STARTED and resumes on return. Non-success results are
                // ignored and leave the grids unchanged.
                viewModel.results.collect { resource ->
                    when(resource) {
                        is NetLiveData.Success -> {
                            resource.data?.let {
                                val toolsClassify = it.first
                                val toolsBean = it.second

                                // Groups items by category id. For example, items with ids a, b, a
                                // become {a: [item1, item3], b: [item2]}.
                                val resultMap = mutableMapOf<String, MutableList<ToolsItemBean>>()
                                toolsBean.list.forEach { item ->
                                    resultMap.getOrPut(item.playClassifyId) { mutableListOf() }.add(item)
                                }
                                // Only the first two categories are shown, in rows one and two. A
                                // third or later category is never displayed.
                                toolsClassify.list.withIndex().forEach {
                                    if (it.index == 0) {
                                        binding.tipText.visibility = View.VISIBLE
                                        binding.tipText.text = it.value.name
                                        val list = resultMap[it.value.id]
                                        list?.forEach {
                                            // Marks items whose extracted folder already exists,
                                            // so tapping them selects at once without downloading.
                                            val directory = MoonFileStore.findModelDirectory(extractFileName(it.originalUrl))
                                            if (!directory.isNullOrEmpty()) {
                                                it.local = directory
                                            }
                                        }
                                        // Reset before new data, because an old position may point
                                        // at a different item in the new list.
                                        firstAdapter.selectedPosition = -1
                                        firstAdapter.setNewData(resultMap[it.value.id])
                                    } else if (it.index == 1) {
                                        // 设置展示名称
                                        binding.secondTitle.text = it.value.name
                                        val list = resultMap[it.value.id]
                                        list?.forEach {
                                            val directory = MoonFileStore.findModelDirectory(extractFileName(it.originalUrl))
                                            if (!directory.isNullOrEmpty()) {
                                                it.local = directory
                                            }
                                        }
                                        secondAdapter.selectedPosition = -1
                                        secondAdapter.setNewData(resultMap[it.value.id])
                                    }
                                }
                            }
                        }
                        else -> {  }
                    }
                }
            }
        }
        // A debounced click shows the loading dialog.
        binding.tipText.clickWithTrigger {
            showLoadingDialog()
        }
    }

    /**
     * 初始化第一行相框
     */
    private fun initFirstFrame() {
        val gridLayoutManager = GridLayoutManager(activity, 4)
        binding.firstRecycler.layoutManager = gridLayoutManager
        binding.firstRecycler.adapter = firstAdapter
        firstAdapter.selectedPosition = -1
        // Only taps on the pictureLayout child are handled. Taps elsewhere in a cell do nothing.
        firstAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position)
            if (item != null) {
                when (view.id) {
                    R.id.pictureLayout -> {
                        val bean = firstAdapter.data[position]
                        // Items with exchangeType above 1 need member level 2 or higher. A missing
                        // user or level counts as 0, which opens the VIP page instead of
                        // selecting.
                        if (bean.exchangeType > 1) {
                            val level = LoginConstant.userInfo?.memberUserInfo?.level?:0
                            if (level <= 1) {
                                RouteNavigator.openVipHome(activity, hashMapOf("level" to 2), type = "9")
                                return@setOnItemChildClickListener
                            }
                        }
                        //未在下载中才响应选择
                        if (bean.progress == -1 || bean.progress == 100) {
                            selectFirstItem(position, firstAdapter.data[position])
                        }
                    }
                }
            }
        }
    }

    /**
     * 初始化第二行相框
     */
    private fun initSecondFrame() {
        // Mirrors initFirstFrame for the second row, with the same membership and progress gates.
        val gridLayoutManager = GridLayoutManager(activity, 4)
        secondAdapter.selectedPosition = -1
        binding.secondRecycler.layoutManager = gridLayoutManager
        binding.secondRecycler.adapter = secondAdapter
        secondAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position)
            if (item != null) {
                when (view.id) {
                    R.id.pictureLayout -> {
                        val bean = secondAdapter.data[position]
                        if (bean.exchangeType > 1) {
                            val level = LoginConstant.userInfo?.memberUserInfo?.level?:0
                            if (level <= 1) {
                                RouteNavigator.openVipHome(activity, hashMapOf("level" to 2), type = "9")
                                return@setOnItemChildClickListener
                            }
                        }
                        //未在下载中才响应选择
                        if (bean.progress == -1 || bean.progress == 100) {
                            selectSecondItem(position, secondAdapter.data[position])
                        }
                    }
                }
            }
        }
    }

    /**
     * 加载数据
     */
    internal fun loadData() {
        // Asks the view model to refresh user data.
        viewModel?.refreshUserData()
    }

    /**
     * 根据当前的状态，获取图片裁剪框的类型。
     */
    internal fun getFrameType(): PhotoFrameType {
        // FRAME_SPE is returned both when the second row is selected and when nothing is selected.
        return if (firstAdapter.selectedPosition != -1) PhotoFrameType.FRAME_NORMAL else PhotoFrameType.FRAME_SPE
    }

    /**
     * The first row is checked first. Selecting in either row resets the other row to -1, so at
     * most one row holds a selection.
     */
    internal fun getSelectedItem(): ToolsItemBean?{
        if (firstAdapter.selectedPosition != -1) {
            return firstAdapter.data[firstAdapter.selectedPosition]
        }
        if (secondAdapter.selectedPosition != -1) {
            return secondAdapter.data[secondAdapter.selectedPosition]
        }
        return null
    }

    /**
     * 选择第一行相框
     */
    private fun selectFirstItem(position: Int, textureBean: ToolsItemBean) {
        val origin = textureBean.originalUrl
        val localPath = textureBean.local
        // A frame with a URL but no local folder needs its file. An empty URL skips straight to
        // selection.
        if (origin.isNotEmpty() && localPath.isBlank()) {
            //本地没有下载直接下载
            val nameDir = MoonFileStore.findModelDirectory(extractFileName(origin))
            // The folder may have appeared since the list loaded, e.g. from an earlier download.
            // In that case it is recorded and selection proceeds.
            if (nameDir != null && nameDir.isNotEmpty()) { //下载过
                textureBean.local = nameDir
            } else {
                // After 50 ms the download starts only if the tapped cell is still bound.
                // Otherwise the tap is dropped. The URL doubles as the download tag.
                binding.firstRecycler.postDelayed(Runnable {
                    if (binding.firstRecycler.findViewHolderForAdapterPosition(position) is BaseViewHolder) {
                        val downloadListener = DownloadListener(textureBean, firstAdapter)
                        SmallFileDownloader.getInstance().downloadToFile(
                            textureBean.originalUrl,
                            downloadListener, textureBean.originalUrl
                        )
                    }
                }, 50)
                // A download tap never selects. Once progress reaches 100, the user must tap again
                // to choose the frame.
                return
            }
        }
        // Tapping the already selected item does nothing, so a selection cannot be cleared by
        // tapping it again.
        if (firstAdapter.selectedPosition != position) {
            // Expands the header to make room for the selected frame, as traced in init.
            binding.header.layoutParams.height = DensityUtils.dpToPx(44f)+ StatusBarUtils.getStatusBarHeight(activity) +(ScreenUtils.screenWidth()*0.3).toInt()
            firstAdapter.selectedPosition = position
            firstAdapter.notifyDataSetChanged()
            secondAdapter.selectedPosition = -1
            secondAdapter.notifyDataSetChanged()
            firstClick?.invoke(firstAdapter.data[position])
        }
    }

    /**
     * 选择第二行相框
     */
    private fun selectSecondItem(position: Int, textureBean: ToolsItemBean) {
        // Same flow as selectFirstItem, with the rows swapped: downloads update secondAdapter, and
        // selection clears the first row.
        val origin = textureBean.originalUrl
        val localPath = textureBean.local
        if (origin.isNotEmpty() && localPath.isBlank()) {
            //本地没有下载直接下载
            val nameDir = MoonFileStore.findModelDirectory(extractFileName(origin))
            if (nameDir != null && nameDir.isNotEmpty()) { //下载过
                textureBean.local = nameDir
            } else {
                binding.secondRecycler.postDelayed(Runnable {
                    if (binding.secondRecycler.findViewHolderForAdapterPosition(position) is BaseViewHolder) {
                        val downloadListener = DownloadListener(textureBean, secondAdapter)
                        SmallFileDownloader.getInstance().downloadToFile(
                            textureBean.originalUrl,
                            downloadListener, textureBean.originalUrl
                        )
                    }
                }, 50)
                return
            }
        }
        if (secondAdapter.selectedPosition != position) {
            binding.header.layoutParams.height = DensityUtils.dpToPx(44f)+ StatusBarUtils.getStatusBarHeight(activity) +(ScreenUtils.screenWidth()*0.3).toInt()
            secondAdapter.selectedPosition = position
            secondAdapter.notifyDataSetChanged()
            firstAdapter.selectedPosition = -1
            firstAdapter.notifyDataSetChanged()
            secondClick?.invoke(secondAdapter.data[position])
        }
    }

    /**
     * Takes the text after the last slash and cuts it at ".zip". For example, "a/b/frame1.zip"
     * becomes "frame1", and "a/b/frame1.png" stays "frame1.png". The result is both the lookup key
     * for MoonFileStore and the extracted folder name.
     */
    fun extractFileName(originalUrl: String): String {
        val url = originalUrl.split("/")
        return if (url.isNotEmpty()) {
            val name = url[url.size - 1].split(".zip")[0];
            name
        } else {
            ""
        }
    }

    /**
     * 添加 View
     */
    internal fun attachView() {
        // Detaching first makes repeat calls safe, because addView throws if the root still has a
        // parent.
        detachView()
        // Inserting at childCount - 1 places the picker below the container's last child. With an
        // empty container the index is -1, which appends.
        parentView.addView(binding.root, parentView.childCount - 1, itemLayoutParams)
    }

    /**
     * 移除 View
     */
    internal fun detachView() {
        if (binding.root.parent != null) {
            val group: ViewGroup = binding.root.parent as ViewGroup
            group.removeView(binding.root)
        }
    }

    /**
     * Inner so that onCompleted can reach extractFileName and copyFileToTarget. Each callback
     * changes bean.progress and redraws the whole adapter so the cell shows the new state.
     */
    inner class DownloadListener(
        private val bean: ToolsItemBean?,
        private val adapter: CommonToolsAdapter?
    ) : FileDownloadListener {
        override fun onCanceled(taskId: Int, tag: String) {
            bean?.progress = -1
            adapter?.notifyDataSetChanged()
        }

        override fun onProgress(taskId: Int, tag: String, progress: Float, totalLength: Long, speed: Int) {
            // A reported 100 is skipped, so 100 is set only after the file has been extracted and
            // found.
            if (progress.toInt() != 100) {
                bean?.progress = progress.toInt()
                adapter?.notifyDataSetChanged()
            }
        }

        override fun onError(taskId: Int, tag: String, e: java.lang.Exception) {
            bean?.progress = -1
            adapter?.notifyDataSetChanged()
        }

        override fun onCompleted(taskId: Int, tag: String, file: File?, fileName: String?) {
            // Held at 99 during copying, so taps stay blocked until the outcome is known.
            bean?.progress = 99
            if (file != null) {
                // Failures thrown by the copy or the deletion are caught here rather than reaching
                // the downloader.
                val result = kotlin.runCatching {// 进行文件操作的代码
                    val src = file.absolutePath
                    val dst =  extractFileName(bean?.originalUrl?:"")
                    copyFileToTarget(src, dst)
                }
                // Success only means nothing threw. copyFileToTarget may still have returned null,
                // so the folder lookup decides between 100 and -1.
                if (result.isSuccess) {
                    val directory = MoonFileStore.findModelDirectory(extractFileName(bean?.originalUrl?:""))
                    if (directory != null) {
                        bean?.progress = 100
                        bean?.local = directory
                    } else {
                        bean?.progress = -1
                        ToastUtils.show("file error") //文件异常稍后重试
                    }
                }
                result.onFailure { exception ->
                    bean?.progress = -1
                    ToastUtils.show("file error") //文件异常稍后重试
                }
            } else {
                bean?.progress = -1
            }
            // One redraw covers every branch above, including a null file.
            adapter?.notifyDataSetChanged()
        }

        override fun onStart(taskId: Int, tag: String) {
            // 0 blocks further taps on this item until the download ends.
            bean?.progress = 0
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * 将文件复制到同目录下的新文件名，并删除源文件
     *
     * @param filePath 源文件路径
     * @param id 目标文件名
     */
    fun copyFileToTarget(filePath: String, id: String): String? {
        // Returns the destination path, or null when the source is not an existing regular file.
        // onCompleted ignores this value and checks the folder lookup instead.
        val srcFile = File(filePath)
        if (srcFile.exists() && srcFile.isFile) {
            // The archive is extracted beside the source into a folder of the extracted name. For
            // example, ".../dl/x.tmp" with id "frame1" becomes the folder ".../dl/frame1".
            val dst = "${srcFile.parent?:""}/${id}"
            FileCopyUtils.copy(srcFile, dst)
            // 删除源文件
            FileUtils.deleteFile(srcFile)
            return dst
        }else {
            return null
        }
    }

    /**
     * Created lazily by showLoadingDialog and kept for the controller's lifetime.
     */
    private var loadingDialog1: LoadingDialog? = null

    private fun showLoadingDialog() {
        // The dialog is created once and reused. Nothing else dismisses it, so back press does;
        // outside touches cannot.
        if (loadingDialog1 == null) {
            loadingDialog1 = LoadingDialog(activity)
            loadingDialog1?.apply {
                setCancelable(true)
                setCanceledOnTouchOutside(false)
            }

        }
        // Prevents a second show() while the dialog is already visible.
        if (loadingDialog1 != null && !loadingDialog1!!.isShowing) {
            loadingDialog1?.show()
        }
    }
}
