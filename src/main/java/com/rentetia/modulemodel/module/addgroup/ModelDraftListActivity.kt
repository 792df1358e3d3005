/*
 * Shows saved group-model drafts in a two-column staggered grid, reloading them from
 * GroupDraftViewModel on every resume and closing the screen when a load returns an empty list.
 * Tapping a card opens UploadModelV3Activity for that draft with request code 101, and an OK
 * result from it also closes this screen. Single and batch deletion go through confirmation
 * dialogs that call deleteGroup and then edit the adapter directly. Each successful save result is
 * broadcast as a GroupModelUploadEvent on the EventBus.
 */
package com.rentetia.modulemodel.module.addgroup

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.R as BaselibraryR
import com.rentetia.baselibrary.base.BaseConfigActivity
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.baselibrary.weight.CustomStaggeredGridLayoutManager
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.imagego.core.utils.RoundType
import com.rentetia.libdb.bean.GroupModelDBEntity
import com.rentetia.model.bean.ModelCreateSourceEnum
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.events.GroupModelUploadEvent
import com.rentetia.ui.R as UiR
import com.didi.drouter.annotation.Router
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.DensityUtils
import unnamed.GroupDraftViewModel
import unnamed.MModelActivityModelDraftListBinding
import unnamed.MessageDialog2
import unnamed.StaggeredGridItemDecoration
import unnamed.clickWithTrigger
import org.greenrobot.eventbus.EventBus

/**
 * 草稿箱列表
 */
@Router(path = "/model/modelDraft")
class ModelDraftListActivity : BaseConfigActivity() {

    lateinit var mDataBind: MModelActivityModelDraftListBinding
    val viewModel by viewModels<GroupDraftViewModel>()

    val adapter by lazy { MyAdapter() }
    /**
     * Formats each draft's upDateTime as two-digit month and day with no year, using the device's
     * default locale.
     */
    val dateFormat = SimpleDateFormat("MM-dd", Locale.getDefault())

    override fun setupContentView() {
        mDataBind = MModelActivityModelDraftListBinding.inflate(layoutInflater)
        setContentView(mDataBind.root)
    }

    override fun getLayoutId(): Int {
        return R.layout.m_model_activity_model_draft_list
    }

    override fun initView() {
        initToolbar()
        // Two columns that stack vertically, so cards of different heights pack into a masonry
        // layout.
        val layoutManager = CustomStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        mDataBind.recyclerView.layoutManager = layoutManager
        // Spacing of 5dp and 7dp is converted to pixels once, when the view is set up.
        mDataBind.recyclerView.addItemDecoration(
            StaggeredGridItemDecoration(
                QMUIDisplayHelper.dpToPx(5),
                QMUIDisplayHelper.dpToPx(7)
            )
        )
        mDataBind.recyclerView.adapter = adapter

        // Only the delete button is registered as a child click view in convert, so this listener
        // only ever sees that id.
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.m_model_delete) {
                val dialog = MessageDialog2(
                    this,
                    getString(BaselibraryR.string.delete_draft),
                    "",
                    getString(UiR.string.cancel_text),
                    { d, _ -> d.dismiss() },
                    getString(BaselibraryR.string.new_ok),
                    { d, _ ->
                        d.dismiss()
                        // The position was captured when the dialog opened, so the list may have
                        // changed by the time OK is pressed. The check stops an out-of-range
                        // index, and the entity is read before adapter.remove so the index still
                        // points at it.
                        if (adapter.data.isNotEmpty() && position < adapter.data.size) {
                            //删除草稿
                            viewModel.deleteGroup(this, adapter.data[position])
                            adapter.remove(position)
                        }
                    })
                // The dialog can be closed only through its two buttons, never by back or an
                // outside tap.
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
                dialog.show()
            }
        }

        // Non-success states are ignored. Only a loaded empty list closes the screen; deleting the
        // last card here empties the adapter without calling finish, so the screen stays open
        // until the next load.
        viewModel.draftsLiveData.observe(this, Observer {
            if (it is NetLiveData.Success) {
                adapter.setNewData(it.data)
                if (adapter.data.isEmpty()) {
                    finish()
                }

            }
        })

        // Each successful save result is forwarded to EventBus subscribers as a
        // GroupModelUploadEvent built with -1L and 4.
        viewModel.saveResultLiveData.observe(this, Observer {
            if (it is NetLiveData.Success) {
                EventBus.getDefault()
                    .post(
                        GroupModelUploadEvent(
                            -1L,
                            4
                        )
                    )
            }
        })
    }

    inner class MyAdapter :
        BaseQuickAdapter<GroupModelDBEntity, BaseViewHolder>(R.layout.m_model_item_model_draft) {
        /**
         * Binds one draft card: rounded thumbnail with a default image, name, date and click
         * handlers.
         */
        override fun convert(helper: BaseViewHolder, item: GroupModelDBEntity) {

            ImageLoader.showRound(
                item.thumbnail,
                helper.getView(R.id.m_model_modelThumbnailIv),
                DensityUtils.dp(4),
                RoundType.TOP,
                com.rentetia.baselibrary.R.drawable.bg_model_default
            )
            // A blank or whitespace-only name shows the untitled-draft string instead.
            helper.getView<AppCompatTextView>(R.id.m_model_modelName)?.text =
                item.name.ifBlank { getString(BaselibraryR.string.untitled_draft) }
            // Request code 101 must match the check in onActivityResult, or returning from the
            // editor will not close this screen.
            helper.itemView.clickWithTrigger {
                UploadModelV3Activity.LAUNCHER.startForResult(
                    this@ModelDraftListActivity,
                    item.draftId,
                    101,
                    ModelCreateSourceEnum.DRAFT.index
                )
            }
            // Routes delete taps to the adapter's item child listener instead of the card's click
            // handler.
            helper.addOnClickListener(R.id.m_model_delete)
            helper.setText(
                R.id.m_model_authorNickName,
                dateFormat.format(Date().apply { setTime(item.upDateTime) })
            )
        }
    }

    /**
     * Only an OK result from the editor closes the list; any other result returns here, and
     * onResume reloads the drafts.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so drafts changed in the editor appear when the user comes
        // back.
        viewModel.loadDrafts(this)
    }

    /**
     * 初始化头
     */
    private fun initToolbar() {
        initTitleBar()
        getTitleBar()?.let {
            it.leftBackIcon.setImageResource(com.rentetia.ui.R.mipmap.ic_back_btn)
            it.leftBackIcon.clickWithTrigger {
                finish()
            }
            //标题
            it.setTitle(resources.getString(BaselibraryR.string.draft))
            it.setLineVisible(true)
            it.setRightText(
                resources.getString(BaselibraryR.string.batch_delete)
            ) {
                showDeleteAllDialog()
            }
            it.rightBtnText.setTextColor(
                resources.getColor(com.rentetia.ui.R.color.dn_black_EEEEEE)
            )
        }

    }

    /**
     * Confirms and then deletes every draft currently in the adapter.
     */
    fun showDeleteAllDialog() {
        val dialog = MessageDialog2(
            this,
            getString(BaselibraryR.string.delete_all),
            "",
            getString(com.rentetia.ui.R.string.cancel_text),
            { d, _ ->
                d.dismiss()
            },
            getString(BaselibraryR.string.new_ok),
            { d, _ ->
                d.dismiss()
                // Every current entry is passed to deleteGroup before the adapter is emptied.
                // Clearing first would leave nothing to iterate.
                adapter.data.forEach { viewModel.deleteGroup(this, it) }
                // Empties the grid without finishing; the screen closes only after a later load
                // returns no drafts.
                adapter.setNewData(null)
            })
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }
}
