/*
 * Shows LCD slicing parameters as a grouped list, with a menu of groups beside the parameter rows.
 * Both lists are filled from the same list that LcdParamsViewModel emits. Construction runs
 * initViews, which registers the observers, attaches both adapters and asks the view model to load
 * parameters. A click on a child view of a row either resets or switches that key's value through
 * the view model's params helper. It then either refreshes the whole list or redraws only that
 * row. Value and state changes coming back from the view model go to the host through the
 * data-change and range-update callbacks, and to rows as keyed notifications.
 */
package com.rentetia.modulecloudslice.module.setting.menupage

import android.content.Context
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.cloudslice.model.ParamsLcdKey
import com.rentetia.modulecloudslice.R
import com.rentetia.modulecloudslice.model.bean.MenuInfoBean
import com.rentetia.modulecloudslice.model.bean.ParamsLcdUiBean
import com.rentetia.modulecloudslice.module.setting.adapter.SliceLcdParamsAdapter
import com.rentetia.modulecloudslice.module.setting.menupage.other.BaseParamsListPage
import unnamed.LcdParamsViewModel
import unnamed.ModelSliceSettingViewModel

class MenuLcdParamsListPage(
    private val fragment: BaseFragment,
    parent: ViewGroup,
    layoutParams: ConstraintLayout.LayoutParams,
    val modelController: ModelSliceSettingViewModel
) : BaseParamsListPage(fragment, parent, layoutParams), DefaultLifecycleObserver {
    /**
     * Scoped to the host fragment and built from modelController through the factory; it is first
     * created when createLayout starts observing it.
     */
    val viewModel: LcdParamsViewModel by fragment.viewModels { LcdParamsViewModel.provideFactory(modelController) }

    /**
     * Lazy, so it is first built when initViews attaches it to the parameter list, after the
     * observers are registered.
     */
    val adapter: SliceLcdParamsAdapter by lazy { createAdapter() }

    init {
        initViews()
    }

    /**
     * Observers are registered and both recycler views get their adapters before loadParams is
     * asked for data.
     */
    private fun initViews() {
        createLayout(getContext2())
        binding.paramsRecyclerView.adapter = adapter
        binding.menuRecyclerView.adapter = groupAdapter
        setupRecyclerView()
        this.viewModel.loadParams(getContext2())
    }

    private fun createAdapter(): SliceLcdParamsAdapter {
        // The adapter starts empty, and its rows arrive later through setListData. The view
        // model's params helper is handed to it.
        return SliceLcdParamsAdapter(getContext2(), arrayListOf(), this.viewModel.paramsHelper()).apply {
            setOnItemChildClickListener { baseAdapter, osView, position ->
                val item = baseAdapter.getItem(position) ?: return@setOnItemChildClickListener
                when (osView.id) {
                    // Any of the five reset icons calls setClampedValue with the key's value and
                    // false. For SUPPORT_ENABLE and ALIASING_ENABLE the whole list is reloaded
                    // through refreshParams, and for any other key only the clicked row is
                    // redrawn.
                    R.id.inputResetIv, R.id.switchResetIv, R.id.xyResetIv, R.id.zResetIv, R.id.grayResetIv -> {
                        if (item is ParamsLcdUiBean) {
                            viewModel.paramsHelper().setClampedValue(item.key.v, false)
                            when (item.key) {
                                ParamsLcdKey.SUPPORT_ENABLE, ParamsLcdKey.ALIASING_ENABLE -> {
                                    viewModel.refreshParams(this.context)
                                }
                                else -> {
                                    baseAdapter.notifyItemChanged(position)
                                }
                            }
                        }
                    }
                    // The unit switch applies lcdChange to the key, then refreshes in the same way
                    // as a reset.
                    R.id.switchUnitIv -> {
                        if (item is ParamsLcdUiBean) {
                            viewModel.paramsHelper().lcdChange(item.key)
                            when (item.key) {
                                ParamsLcdKey.SUPPORT_ENABLE, ParamsLcdKey.ALIASING_ENABLE -> {
                                    viewModel.refreshParams(this.context)
                                }
                                else -> {
                                    baseAdapter.notifyItemChanged(position)
                                }
                            }
                        }
                    }
                    // Opens a dialog titled with the row's string resource and showing the
                    // helper's description for the key value.
                    R.id.descIv -> {
                        if (item is ParamsLcdUiBean) {
                            showDialog(
                                this.context.getString(item.str),
                                viewModel.paramsHelper().getDescription(item.key.v)
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Reloads the parameter list, then tells the data-change callback whether the view model
     * reports changes.
     */
    override fun bindData() {
        viewModel.refreshParams(getContext2())
        getDataChange()?.invoke(viewModel.hasChanged())
    }

    override fun createLayout(context: Context) {
        // The page observes the fragment's lifecycle, and the fragment is the binding's lifecycle
        // owner, so the observers below follow the fragment.
        fragment.lifecycle.addObserver(this@MenuLcdParamsListPage)
        binding.lifecycleOwner = fragment

        viewModel.paramsList().observe(fragment) { list ->
            setListData(list)
        }

        // A group change re-reads the current paramsList value and feeds it only to the menu list;
        // parameter rows are left as they are.
        viewModel.groupChanged().observe(fragment) {
            groupAdapter.setNewData(viewModel.paramsList().value as List<MenuInfoBean>?)
        }

        // Each value change is a pair of key and flag. A SUPPORT_ENABLE change also fires the
        // range-update callback, and every change forwards the flag to the data-change callback.
        viewModel.valueChanged().observe(fragment) {
            if (it.first == ParamsLcdKey.SUPPORT_ENABLE) {
                getRangeUpdate()?.invoke()
            }
            getDataChange()?.invoke(it.second)
        }

        // Each state change is a pair of key and flag: true sends a plain key notification, and
        // false sends one with the "link" payload.
        viewModel.itemStateChanged().observe(fragment) {
            // Only touch the list while it is idle and not laying out; failures are ignored
            runCatching {
                if (binding.paramsRecyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE && !binding.paramsRecyclerView.isComputingLayout) {
                    if (it.second) {
                        adapter.notifyKeyChanged(it.first)
                    } else {
                        adapter.notifyKeyChanged(it.first, "link")
                    }
                }
            }
        }
    }

    /**
     * This position lookup, like findPositionOf, goes through the parameter adapter rather than
     * groupAdapter.
     */
    override fun getItemAt(pos: Int): MenuInfoBean? {
        return adapter.findMenuAt(pos)
    }

    /**
     * Typing the keyword the controller already holds does nothing; only a different keyword
     * updates the controller and reloads the list.
     */
    override fun filterByKeyword(keyword: String) {
        if (modelController.keywordExposed.value != keyword){
            modelController.updateKeyword(keyword)
            viewModel.refreshParams(getContext2())
        }
    }

    override fun findPositionOf(item: MenuInfoBean): Int {
        return adapter.findMenuPosition(item)
    }

    /**
     * The same list instance is handed to both adapters, and each one reads it under its own
     * element type.
     */
    private fun setListData(list: ArrayList<Any>) {
        adapter.setNewData(list as List<MultiItemEntity>)
        groupAdapter.setNewData(list as List<MenuInfoBean>)
    }
}
