/*
 * Shows a horizontal, tappable list of device types for a filter fragment and reports the current
 * selection to a callback. It registers itself as a lifecycle observer and an EventBus subscriber
 * on construction, and undoes the EventBus registration and hides the loading dialog when the
 * fragment is destroyed. A fragment-scoped view model supplies the available items, a loading
 * flag, the live selection and an initial selection. Row binding reads the selection back from the
 * view model, so the list always reflects the view model's state. initViews must run before
 * createContentView, because the RecyclerView field stays null until initViews creates it.
 */
package com.rentetia.modulemodel.module.modelstorage.filter

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.events.LoginAboutEvent
import com.rentetia.baselibrary.events.LoginEvent
import com.rentetia.baselibrary.weight.NestedScrollableHost
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.module.modelstorage.PrintFileBaseFilterFragment
import com.rentetia.ui.R.color
import org.greenrobot.eventbus.ThreadMode
import unnamed.DeviceTypeViewModel2
import unnamed.LoadingDialog
import unnamed.Throttle
import unnamed.ViewModelDelegates
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class PrintFileModelListSortHelper(private val fragment: PrintFileBaseFilterFragment) :
    DefaultLifecycleObserver {

    /**
     * Built on the first getViewModel call, so every observer and toggle in this helper shares one
     * view model instance.
     */
    private val viewModelLazy: Lazy<DeviceTypeViewModel2> =
        lazy { createViewModel() }

    private var loadingDialog: LoadingDialog? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: BaseQuickAdapter<DeviceTypeInfoBean, BaseViewHolder>? = null
    private var confirmSelect: ((ArrayList<DeviceTypeInfoBean>) -> Unit)? = null

    init {
        fragment.lifecycle.addObserver(this)
        // EventBus throws when a subscriber registers twice, so registration happens only if this
        // object is not registered yet.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    // Fragment-scoped view model, resolved the same way as viewModels()
    private fun createViewModel(): DeviceTypeViewModel2 {
        val ownerProducer = { fragment }
        val owner: Lazy<ViewModelStoreOwner> = lazy(LazyThreadSafetyMode.NONE) { ownerProducer() }
        // The fragment's view model store is used; creation extras fall back to
        // CreationExtras.Empty and the factory to the fragment's default factory when the owner
        // lacks HasDefaultViewModelProviderFactory.
        return ViewModelDelegates.createViewModelLazy(
            fragment,
            DeviceTypeViewModel2::class,
            { ViewModelDelegates.resolveOwner(owner).viewModelStore },
            {
                (ViewModelDelegates.resolveOwner(owner) as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: CreationExtras.Empty
            },
            {
                (ViewModelDelegates.resolveOwner(owner) as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: fragment.defaultViewModelProviderFactory
            }
        ).value
    }

    fun getViewModel(): DeviceTypeViewModel2 = viewModelLazy.value


    fun createContentView(): View {
        return NestedScrollableHost(fragment.requireContext()).apply {
            addView(recyclerView, FrameLayout.LayoutParams(-1, -1))
        }
    }

    fun setConfirmSelect(confirmSelect: ((ArrayList<DeviceTypeInfoBean>) -> Unit)?) {
        this.confirmSelect = confirmSelect
    }

    fun observeSelectionResult(finish: (ArrayList<DeviceTypeInfoBean>) -> Unit) {
        // The observer is tied to the fragment's lifecycle and is attached before load is
        // triggered; it expects the posted selection to be non-null.
        getViewModel().initialSelection.observe(fragment, Observer { finish(it!!) })
        getViewModel().load()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        dismissLoading()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginAboutEvent) {
        // Only login and logout reload the device types; every other event type is ignored.
        when (event.eventType) {
            LoginEvent.LOGIN,
            LoginEvent.LOGIN_OUT -> getViewModel().reload()
            else -> {}
        }
    }

    fun initViews() {
        recyclerView = RecyclerView(fragment.requireContext())
        adapter = object :
            BaseQuickAdapter<DeviceTypeInfoBean, BaseViewHolder>(
                R.layout.m_model_item_sort_printer,
                arrayListOf()
            ) {
            override fun convert(helper: BaseViewHolder, item: DeviceTypeInfoBean?) {
                if (item == null) return
                helper.setText(R.id.itemView, item.name)
                // Selection is read from the view model on each bind rather than stored in the
                // row, which is why a toggle must refresh the adapter to recolor rows.
                val selected = isBeanSelected(item)
                val textView = helper.getView<AppCompatTextView>(R.id.itemView)
                textView.isSelected = selected
                textView.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        if (selected) color.c00C651 else color.textNormalColor
                    )
                )
            }
        }.apply {
            // Taps that are not on a DeviceTypeInfoBean item, or that Throttle rejects as too
            // frequent, are dropped.
            setOnItemClickListener { adapter, _, position ->
                val item = adapter.getItem(position)
                if (item is DeviceTypeInfoBean) {
                    if (Throttle.isClickAllowed()) {
                        toggleItemSelection(item)
                    }
                }
            }
        }

        recyclerView?.layoutManager = LinearLayoutManager(
            fragment.requireContext(),
            LinearLayoutManager.HORIZONTAL,
            false
        )
        recyclerView?.adapter = adapter

        // Each emitted list replaces the adapter's data wholesale.
        getViewModel().available.observe(fragment, Observer { list ->
            adapter?.setNewData(list)
        })

        getViewModel().loading.observe(fragment, Observer { loading ->
            if (loading) showLoading() else dismissLoading()
        })

    }

    /**
     * After the view model flips the item, all rows are redrawn and the callback receives the new
     * selection, or an empty list when the view model holds none.
     */
    fun toggleItemSelection(item: DeviceTypeInfoBean) {
        getViewModel().toggleSelection(item)
        adapter?.notifyDataSetChanged()
        confirmSelect?.invoke(getViewModel().selected.value ?: arrayListOf())
    }

    fun isBeanSelected(item: DeviceTypeInfoBean): Boolean =
        getViewModel().selected.value?.contains(item) == true

    private fun showLoading() {
        // The dialog is created once and reused; the back key can cancel it but touches outside
        // cannot.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(fragment.requireContext()).apply {
                setCancelable(true)
                setCanceledOnTouchOutside(false)
            }
        }
        loadingDialog?.show()
    }

    private fun dismissLoading() {
        // Does nothing when no dialog was ever created, so onDestroy can call it unconditionally.
        loadingDialog?.dismiss()
    }

}
