/*
 * Shows a list of languages with the selected one checked, and switches the app locale when a row
 * is tapped. initView creates and starts the presenter, which supplies the list data, the selected
 * position and the switch result. A tap marks the new row, shows a loading dialog, sets the locale
 * and clears LanguageStore after a delay. The clicking flag blocks further taps until
 * onSwitchSuccess, the 10 s reset timer or onDestroy clears it.
 */
package com.rentetia.sdprinter.module.setting

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.rentetia.baselibrary.module.common.CommonListActivity
import com.rentetia.sdprinter.R
import com.rentetia.sdprinter.module.setting.bean.LanguageBean
import com.rentetia.sdprinter.module.setting.mvpcontract.LanguagePresenter

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

import unnamed.CoroutineLauncher
import unnamed.EventTracker
import unnamed.ItemAdapter
import unnamed.ItemHolder
import unnamed.LanguageContract
import unnamed.LanguageManager
import unnamed.LanguageStore
import unnamed.ListContract
import unnamed.ListPage
import unnamed.LoadingDialog2
import unnamed.MvpPresenter
import unnamed.PageTracker

class LanguageSettingActivity : CommonListActivity(), ListPage, LanguageContract.View {

    /**
     * Assigned in initView. Reading it earlier throws, and createAdapter, getListPresenter and
     * getListContract all read it.
     */
    lateinit var presenter: LanguageContract.Presenter

    private var adapter: ItemAdapter<LanguageBean, ItemHolder>? = null
    private var loadingDialog: LoadingDialog2? = null
    /**
     * Guards against overlapping language switches. It is set on a tap and cleared by
     * onSwitchSuccess, the reset timer or onDestroy.
     */
    private var clicking = false
    /**
     * The pending fallback job, kept so a later timer start or onDestroy can cancel it.
     */
    private var resetJob: Job? = null

    override fun getContext(): Context = this

    override fun initView() {
        initStatusBar()
        titleBar!!.also {
            it.backView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    finish()

                }
            })
            it.titleView.setText(R.string.text_mulit_language)
            it.setBackVisible(true)
        }
        // Created before super.initView, so the lateinit field is set before anything that reads
        // it.
        presenter = LanguagePresenter(this)
        presenter.start()
        super.initView()
    }

    override fun getLayoutId(): Int = R.layout.activity_setting_language

    override fun getListPresenter(): MvpPresenter = presenter

    override fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        LanguageListAdapter(R.layout.item_setting_language, presenter.getDataList()).also { adapter ->
            adapter.setOnItemClickListener(object : ItemAdapter.OnItemClickListener {
                override fun onItemClick(
                    parent: ItemAdapter<*, ItemHolder>,
                    v: View,
                    position: Int
                ) {
                    // Taps are ignored while a switch is still pending.
                    if (!clicking) {
                        clicking = true
                        // The old index is read before refreshSelection overwrites it, so both the
                        // old and new rows can be redrawn.
                        val preIndex = presenter.getSelectedPosition()
                        refreshSelection(preIndex, position)
                        showLoadingDialog()
                        startResetTimer()
                        LanguageManager.setLocale(adapter.getItem(position)?.locale, false)
                        // The inner launch only waits 500 ms. Its job is handed to the outer
                        // launch, whose block clears LanguageStore.
                        CoroutineLauncher.launch(CoroutineLauncher.launch(this@LanguageSettingActivity) {
                            delay(500)
                        }) {
                            LanguageStore.get().clear()
                        }
                        EventTracker.logSelection()
                        PageTracker.report()
                    }
                }
            })
            this@LanguageSettingActivity.adapter = adapter
        }
        return adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    // Fallback: after 10 s hide the loading dialog and accept clicks again
    private fun startResetTimer() {
        resetJob?.cancel()
        // This uses the same nested launch as the tap handler. The outer job is the one stored for
        // cancelling.
        resetJob = CoroutineLauncher.launch(CoroutineLauncher.launch(this) {
            delay(10000)
        }) {
            dismissLoadingDialog()
            clicking = false
        }
    }

    /**
     * The position is stored first because convert reads getSelectedPosition to decide the check
     * mark. For example, moving from 2 to 5 redraws row 2 unchecked and row 5 checked.
     */
    private fun refreshSelection(preIndex: Int, position: Int) {
        presenter.setSelectedPosition(position)
        adapter?.notifyItemChanged(preIndex)
        adapter?.notifyItemChanged(position)
    }

    override fun getListContract(): ListContract<*> = presenter

    /**
     * Left empty, so load errors and paging results cause no action here.
     */
    override fun onRequestError(code: Int, errorMsg: String, isLoadMoreFlag: Boolean) {

    }

    override fun onLoadComplete(
        page: Int,
        total: Int,
        hasMore: Boolean,
        firstPage: Boolean
    ) {

    }

    /**
     * Re-enables taps, hides the dialog, restarts the activity, then reloads the list and resets
     * the title text.
     */
    override fun onSwitchSuccess() {
        clicking = false
        dismissLoadingDialog()
        LanguageManager.restartActivity(this)
        presenter.refresh()
        titleBar!!.titleView.setText(R.string.text_mulit_language)
    }

    /**
     * The timer is cancelled so its block cannot run against the dialog after the activity is
     * gone.
     */
    override fun onDestroy() {
        resetJob?.cancel()
        clicking = false
        dismissLoadingDialog()
        super.onDestroy()
    }

    override fun refreshList() {
        adapter?.notifyDataSetChanged()
    }

    fun showLoadingDialog() {
        // The dialog is created once and reused for later taps.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog2(this)
        }
        loadingDialog?.show()
    }

    private fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
    }

    inner class LanguageListAdapter(layoutId: Int, data: MutableList<LanguageBean>) : ItemAdapter<LanguageBean, ItemHolder>(layoutId, data) {

        override fun convert(holder: ItemHolder?, item: LanguageBean?) {
            if (item == null) return
            val preIndex = presenter.getSelectedPosition()
            // The check mark comes from comparing the holder's position with the presenter's
            // selection, not from the bean.
            val isSelect = holder?.adapterPosition == preIndex
            holder?.setText(R.id.itemSetLanguageTv, item.name)
            holder?.setChecked(R.id.itemSetLanguageIv, isSelect)
        }

    }

}
