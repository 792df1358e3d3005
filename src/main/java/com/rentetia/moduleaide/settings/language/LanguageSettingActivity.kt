/*
 * Shows the list of languages from the presenter, puts a check icon on the row whose position
 * equals the presenter's selected index, and reacts to a tap by saving that language's locale and
 * then refreshing device data. The selection lives only in the presenter. Both convert and
 * changeSelection read or write it there, so the adapter holds no selection of its own. initView
 * must assign presenter before createAdapter runs, because the adapter's data comes from
 * presenter.getLanguages().
 */
package com.rentetia.moduleaide.settings.language

import android.content.Context
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.module.common.CommonListActivity
import com.rentetia.sdprinter.module.setting.bean.LanguageBean
import com.rentetia.moduleaide.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.BasePresenter
import unnamed.DeviceTypeManager
import unnamed.LanguageListPresenter
import unnamed.LanguageSelector
import unnamed.LanguageManager
import unnamed.LoadingDialog
import com.didi.drouter.api.DRouter
import unnamed.SliceContract
import unnamed.AnalyticsTracker as TrackHelper
import unnamed.UmDeviceInfoProvider

class LanguageSettingActivity : CommonListActivity(), SliceContract.V {

    /**
     * This is lateinit, so reading it before initView assigns it throws. createAdapter, convert
     * and getPresenter all read it.
     */
    lateinit var presenter: LanguageSelector
    private var dialog: LoadingDialog? = null
    private var job: Job? = null

    private var adapter: BaseQuickAdapter<LanguageBean, BaseViewHolder>? = null
    /**
     * This guard is set by the first row tap. Only onDestroy resets it, so it stays true for the
     * rest of the screen's life.
     */
    private var itemClicking: Boolean = false

    /**
     * Writes the new index to the presenter, then rebinds only the old and new rows. For example,
     * a move from 0 to 3 rebinds rows 0 and 3, and each row re-reads the selection in convert.
     */
    fun changeSelection(old: Int, to: Int) {
        presenter.setSelectedIndex(to)
        adapter?.notifyItemChanged(old)
        adapter?.notifyItemChanged(to)
    }

    /**
     * A full rebind. Every row compares its position with the presenter's current selected index
     * again.
     */
    override fun refreshUi() {
        adapter?.notifyDataSetChanged()
    }

    override fun getLayoutId(): Int {
        return R.layout.m_aide_activity_setting_language
    }

    override fun initView() {
        initTitleBar()
        val view = titleBar!!
        val activity = this
        view.leftBackIcon.setOnClickListener {
            activity.finish()
        }
        view.titleText.setText(R.string.m_aide_text_mulit_language)
        view.setLineVisible(true)
        // Built and started before super.initView(), so presenter is assigned before the base list
        // setup runs.
        presenter = LanguageListPresenter(this)
        presenter.start()
        super.initView()
    }

    override fun onDestroy() {
        job?.cancel()
        itemClicking = false
        dismissDialog()
        super.onDestroy()
    }

    private fun dismissDialog() {
        dialog?.dismiss()
    }

    override fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        val adapter = object : BaseQuickAdapter<LanguageBean, BaseViewHolder>(R.layout.m_aide_item_setting_language, presenter.getLanguages()) {

            override fun convert(helper: BaseViewHolder, item: LanguageBean?) {
                if (item == null) return
                // Selection is decided by the row's current adapter position, not by anything
                // stored in the LanguageBean.
                val selected = presenter.getSelectedIndex() == helper.adapterPosition
                helper.setText(R.id.itemSetLanguageTv, item.name)
                helper.setVisible(R.id.itemSetLanguageIv, selected)
            }
        }

        val activity: LanguageSettingActivity = this
        adapter.setOnItemClickListener { _, _, position ->
            // Only the first pick is handled; later clicks are ignored
            if (activity.itemClicking.not()) {
                activity.itemClicking = true
                TrackHelper.instance.trackEvent("", "", "")

                // The old index is read from the presenter before changeSelection overwrites it.
                // Without that, the previous row would keep its check icon.
                activity.changeSelection(activity.presenter.getSelectedIndex(), position)

                // getItem gives null for a position outside the data, in which case null is passed
                // to saveLocale.
                val data = adapter.getItem(position)

                LanguageManager.saveLocale(data?.locale)

                // This coroutine is tied to the activity's lifecycle. If the activity is destroyed
                // within the 500 ms delay, the update and refresh below never run.
                lifecycleScope.launch {

                    delay(500)

                    DeviceTypeManager.update()

                    // getService() can return null when no implementation is registered, and the
                    // safe call then skips the refresh.
                    DRouter.build(UmDeviceInfoProvider::class.java).getService()?.refresh()
                }
            }
        }

        // Stored so that changeSelection and refreshUi can notify the same instance that the list
        // displays.
        this.adapter = adapter
        // The cast is unchecked and erased at runtime. It works because BaseViewHolder is a
        // RecyclerView.ViewHolder.
        @Suppress("UNCHECKED_CAST")
        return adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    override fun getPresenter(): BasePresenter<*> {
        return presenter
    }

    override fun getViewContext(): Context {
        return this
    }
}
