/*
 * Shows the list of model files still being uploaded and lets the user delete or retry each one.
 * In onCreate it builds a ModelUploadManagerPresenter, attaches it as a lifecycle observer and
 * keeps it as the presenter. createAdapter then wraps the presenter's own data list, so the
 * presenter changes that list and reports positions back through notifyItemUpdated,
 * notifyItemRemoved and refreshItems. Each of those three also passes the adapter's current row
 * count to the change callback. A ModelFileTaskEvent posted on EventBus makes the presenter start
 * again, just as the first lazy load does.
 */
package com.rentetia.modulemodel.module.localupload

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.baselibrary.module.common.BaseCommonListFragment
import com.rentetia.libdb.bean.ModelFileDBEntity
import com.rentetia.libutils.LogUtils
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.events.ModelFileTaskEvent
import com.rentetia.modulemodel.module.localupload.adapter.ModelUploadingAdapter2
import com.rentetia.modulemodel.module.localupload.mvpcontract.ModelUploadManagerPresenter
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppConfig3
import unnamed.BasePresenter
import org.greenrobot.eventbus.EventBus
import unnamed.MessageDialog2
import unnamed.ModelUploadManagerContract
import org.greenrobot.eventbus.Subscribe

internal class ModelUploadingFragment : BaseCommonListFragment(), ModelUploadManagerContract.View {
    /**
     * Optional listener that receives the adapter's row count after every update, removal or
     * refresh. When it is null, nobody is told.
     */
    var change: ((size: Int) -> Unit)? = null

    fun setOnChangeListener(listener: (size: Int) -> Unit) { change = listener }

    //presenter
    lateinit var presenter: ModelUploadManagerContract.Presenter

    //adapter
    lateinit var mAdapter: ModelUploadingAdapter2

    companion object {
        @JvmStatic
        fun newInstance(): ModelUploadingFragment {
            return ModelUploadingFragment()
        }
    }

    override fun notifyItemUpdated(pos: Int) {
        mAdapter.notifyItemChanged(pos)
        change?.invoke(mAdapter.data.size)
    }

    override fun onLazyLoad() {
        presenter.start()
    }

    override fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // The adapter shares the presenter's list instead of copying it. So presenter must already
        // be assigned in onCreate before this runs, or the lateinit access throws.
        mAdapter = ModelUploadingAdapter2(presenter.getDataList())
        mAdapter.setOnItemChildClickListener { ad, view, position ->
            val item = ad.getItem(position)
            if (item is ModelFileDBEntity) {
                when (view.id) {
                    R.id.closeBtnIv -> {
                        confirmDelete(item)
                    }
                    R.id.retryBtnTv -> {
                        // Retry goes to the presenter only while the network is connected.
                        // Offline, it shows a toast and leaves the item as it is.
                        if (AppConfig3.isNetworkConnected()) {
                            presenter.onModelAction(item)
                        } else {
                            showToast(com.rentetia.baselibrary.R.string.load_text_network_no_connect)
                        }
                    }
                    else -> {}
                }
            }
        }
        @Suppress("UNCHECKED_CAST")
        return mAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    override fun getListPresenter(): BasePresenter<*> {
        return presenter
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        setListRefreshOrLoadMore(enableRefresh = false, enableLoadMore = false)
    }

    override fun notifyItemRemoved(pos: Int) {
        mAdapter.notifyItemRemoved(pos)
        change?.invoke(mAdapter.data.size)
    }

    override fun getLayoutId(): Int {
        return R.layout.m_model_fragment_uploading
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val observer = ModelUploadManagerPresenter(this)
        addLifecycleObserver(observer)
        presenter = observer
        // The check avoids registering twice, which EventBus rejects with an exception. The
        // matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * The event is delivered on the main thread, so presenter.start() is called on the UI thread
     * no matter which thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ModelFileTaskEvent) {

        LogUtils.d("YYYY", "Page receive event: load")
        presenter.start()
    }

    override fun viewContext(): Context? {
        return context
    }

    override fun refreshItems(index: Int, len: Int, isRefresh: Boolean) {
        LogUtils.d("YYYY", "Page onSuccessView: $len")
        updateListData(index, len, isRefresh, false)
        change?.invoke(mAdapter.data.size)
    }

    /*** Delete */
    fun confirmDelete(item: ModelFileDBEntity) {
        showDeleteDialog(item)
    }

    fun showDeleteDialog(modelUploadInfoBean: ModelFileDBEntity) {
        // Neither back nor an outside touch can dismiss the dialog, so only its buttons close it.
        // This callback dismisses the dialog and asks the presenter to cancel the item's upload.
        MessageDialog2(activity!!, resources.getString(R.string.m_model_text_msg_del), getString(R.string.m_model_text_title_hint)) { dialog, which ->
            dialog.dismiss()
            presenter.cancelUpload(modelUploadInfoBean)
        }.apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            show()
        }
    }

}
