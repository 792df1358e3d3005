/*
 * Lists the camera drafts saved on disk and lets the user reopen or delete them. On creation,
 * loadDrafts scans each subfolder of the ImageModelCache directory and builds one draft per
 * non-empty folder from the files inside it. sortAndRefresh then orders the drafts newest first
 * and hands them to the base list. The adapter from createAdapter wraps the same drafts list, so
 * deletions change that list and notify the adapter by position. Tapping a draft opens it in
 * ImageModelActivity, after a confirmation dialog when a nonzero "count" extra was passed.
 */
package com.rentetia.imagemodel.draft

import android.content.DialogInterface
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.module.common.CommonCameraListActivity
import com.rentetia.imagemodel.ImageModelActivity
import com.rentetia.imagemodel.bean.CameraDraftInfoBean
import com.rentetia.imagemodel.bean.CameraDraftItemInfoBean
import com.rentetia.imagemodel.bean.CameraInfoBean
import com.rentetia.libdialog.bean.LibDialogCommonItemBean
import com.didi.drouter.annotation.Router
import unnamed.BasePresenter
import unnamed.BottomMenuDialog
import unnamed.MessageDialog2 as CommonDialog
import unnamed.DensityUtils
import unnamed.FileUtils
import unnamed.ResultListBinding
import unnamed.click
import java.io.File

@Router(path = "/imagemodel/draftlist")
class CameraDraftListActivity : CommonCameraListActivity() {

    /**
     * Backing list given to the adapter in createAdapter, so adding or removing here changes what
     * the list shows.
     */
    val drafts = arrayListOf<CameraDraftInfoBean>()

    lateinit var binding: ResultListBinding

    /**
     * Assigned only in createAdapter; updateEmptyState and showDeleteMenu throw if they run before
     * that.
     */
    lateinit var mAdapter: CameraDraftRvAdapter

    override fun getLayoutId(): Int {
        return com.rentetia.imagemodel.R.layout.m_imagemodel_result_list
    }

    override fun setupContentView() {
        binding = ResultListBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun onAfterCreate() {
        loadDrafts()
    }

    override fun initView() {
        super.initView()
        setupToolbar()
        setupHintView()
    }

    fun setupToolbar() {
        initTitleBar()
        getTitleBar()?.let {
            it.leftBackIv.setImageResource(com.rentetia.ui.R.mipmap.ic_back_btn)
            it.leftBackIv.click { onBackPressed() }
            it.leftBackIv.visibility = View.VISIBLE
            it.setTitle(R.string.draft)
        }
    }

    private fun setupHintView() {
        recyclerView.setAnimation(null)
        setLoadingEnabled(false, false)
        binding.hintView.visibility = View.VISIBLE
        binding.hintText.text = resources.getString(com.rentetia.imagemodel.R.string.m_imagemodel_draft_tip)
        binding.hintClose.click {
            binding.hintView.visibility = View.GONE
        }
    }

    /**
     * Each numbered subfolder name is parsed as the draft time, and each file inside becomes one
     * image of that draft.
     */
    fun loadDrafts() {
        val file = File("${FileUtils.getCacheDirPath(this, "ImageModelCache")}")
        if (file.isDirectory) {
            file.listFiles()?.forEach { folder ->
                if (folder.isDirectory) {
                    val filesArray = folder.listFiles()
                    // Folders that are empty or cannot be listed (null) produce no draft.
                    if (filesArray == null || filesArray.isEmpty()) return@forEach

                    // A non-numeric folder name becomes 0, and a missing "time" extra also
                    // defaults to 0, so such folders are skipped whenever no "time" extra was
                    // passed.
                    val folderTime = folder.name.toLongOrNull() ?: 0L
                    // Leaves out the folder whose time equals the "time" extra.
                    if (intent.getLongExtra("time", 0) == folderTime) {
                        return@forEach
                    }

                    val bean = CameraDraftInfoBean().apply {
                        this.time = folder.name.toLongOrNull() ?: 0
                        this.folderUrl = folder.absolutePath
                    }
                    val files = arrayListOf<CameraDraftItemInfoBean>()

                    // model, gear and url on the draft are overwritten for every file, so the last
                    // file listed decides them and the cover image; File.listFiles gives no
                    // guaranteed order.
                    filesArray.forEach { file1 ->
                        val list: List<String> = file1.name.split("_")
                        var model = 1
                        var gear = 2
                        var angleLatitude = 0
                        var angleLongitude = 0
                        // Names need more than four "_" parts, e.g. "2_3_45_90_x.jpg" gives model
                        // 2, gear 3, angles 45 and 90; shorter names keep the defaults 1, 2, 0, 0,
                        // and a non-numeric part becomes 0.
                        if (list.size > 4) {
                            model = list[0].toIntOrNull() ?: 0
                            gear = list[1].toIntOrNull() ?: 0
                            angleLatitude = list[2].toIntOrNull() ?: 0
                            angleLongitude = list[3].toIntOrNull() ?: 0
                        }
                        bean.model = model
                        bean.gear = gear
                        bean.url = file1.absolutePath
                        val draftItemInfoBean = CameraDraftItemInfoBean().apply {
                            url = file1.absolutePath
                            angle = angleLatitude
                            circleAngle = angleLongitude
                        }
                        files.add(draftItemInfoBean)
                    }
                    bean.imageUrls = files
                    drafts.add(bean)
                }
            }
        }
        // Runs even when the cache directory is missing, which ends in the empty state.
        sortAndRefresh()
    }


    /**
     * position must be the draft's current index in drafts, because the same index is used for
     * removeAt and notifyItemRemoved; id 11 marks the single delete entry.
     */
    fun showDeleteMenu(position: Int, bean: CameraDraftInfoBean) {
        val dataList = mutableListOf<LibDialogCommonItemBean>()
        dataList.add(
            LibDialogCommonItemBean(
                11,
                name = resources.getString(R.string.delete)
            )
        )

        val menuDialog = BottomMenuDialog(
            this,
            com.rentetia.ui.R.color.textNormalColor
        )
        menuDialog.showItems(dataList) { dialog, which ->
            dialog.dismiss()
            if (dataList[which].id == 11) {
                menuDialog.dismiss()
                // Removes the draft folder from disk before dropping it from the list.
                FileUtils.deleteFile(File(bean.folderUrl))
                drafts.removeAt(position)
                mAdapter.notifyItemRemoved(position)
                // After the last draft is deleted, the empty view replaces the list.
                if (drafts.isEmpty()) {
                    updateEmptyState(true)
                }

            }
        }
    }

    /**
     * Formats count into the tip message; confirming opens the draft and closes this screen.
     */
    fun showSelectTip(count: Int, bean: CameraDraftInfoBean) {
        val msg = String.format(
            getString(com.rentetia.imagemodel.R.string.m_imagemodel_draft_select_tip),
            count
        )
        val cancelDialog = CommonDialog(
            this,
            msg,
            leftText = getString(com.rentetia.ui.R.string.cancel_text),
            leftClickListener = DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() },
            rightText = getString(com.rentetia.imagemodel.R.string.m_imagemodel_tip_go),
            rightClickListener = DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
                openDraft(bean)
                finish()
            }
        )
        // Back presses and outside touches do not close the dialog, so only its two buttons can.
        cancelDialog.setCancelable(false)
        cancelDialog.setCanceledOnTouchOutside(false)
        // Centers the message and gives it 23dp above and below.
        cancelDialog.messageView.apply {
            gravity = Gravity.CENTER
            (layoutParams as ViewGroup.MarginLayoutParams).topMargin = DensityUtils.dp(23f)
            (layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = DensityUtils.dp(23f)
        }
        cancelDialog.show()
    }

    /**
     * Rebuilds the camera images from the draft items, mapping angle to angle and circleAngle to
     * realAngle, and passes the folder time as the draft id.
     */
    fun openDraft(bean: CameraDraftInfoBean) {
        val images = arrayListOf<CameraInfoBean>()
        bean.imageUrls.forEach { item ->
            val cameraBean = CameraInfoBean(
                angle = item.angle,
                realAngle = item.circleAngle,
                url = item.url
            )
            images.add(cameraBean)
        }
        ImageModelActivity.startWithOptions(
            this,
            bean.model,
            bean.gear,
            images,
            draftId = bean.time.toString()
        )
        finish()
    }

    fun sortAndRefresh() {
        // Sorts descending by time, e.g. times 5 and 9 end up as 9 then 5.
        drafts.sortWith(Comparator { a, b ->
            if (a.time > b.time) -1 else if (a.time < b.time) 1 else 0
        })
        if (drafts.isNotEmpty()) {
            onDataLoaded(0, drafts.size, true, true)
        } else {
            onDataLoaded(0, 0, true, false)
            updateEmptyState(true)
        }
    }

    /**
     * Does nothing unless error is true and the adapter holds no data; in that case it shows the
     * empty image and text through listHelper.
     */
    fun updateEmptyState(error: Boolean) {
        refreshLayout?.finishRefresh()
        mAdapter.isUseEmpty(true)
        if (error) {
            if (mAdapter.data.isEmpty()) {
                val bgResId: Int = R.mipmap.bg_list_empty_post
                val emptyText: String = resources.getString(R.string.empty_text_no_data)
                listHelper?.let {
                    it.showEmpty(bgResId, text = emptyText)
                }
                // Redraws the adapter so the empty view set in createAdapter appears.
                mAdapter.notifyDataSetChanged()
            }
        }

    }


    override fun createAdapter(): RecyclerView.Adapter<out RecyclerView.ViewHolder> {
        // Must run before setEmptyView, which takes listHelper's view.
        createListHelper()
        mAdapter = CameraDraftRvAdapter(drafts)
        mAdapter.setEmptyView(listHelper?.getView())
        mAdapter.setMoreClickListener { item, position ->
            showDeleteMenu(position, item)
        }
        mAdapter.setItemClickListener { item, position ->
            val count = intent.getIntExtra("count", 0)
            if (count != 0) {
                showSelectTip(count, item)
            } else {
                openDraft(item)
            }
        }
        return mAdapter
    }

    /**
     * Drafts are read only once, from onAfterCreate, so a refresh does not rescan the folders.
     */
    override fun refreshData() {
    }

    override fun onLoadMore() {
    }

    override fun createDataSource(): BasePresenter<*>? {
        return null
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        refreshLayout?.autoRefresh()
    }
}
