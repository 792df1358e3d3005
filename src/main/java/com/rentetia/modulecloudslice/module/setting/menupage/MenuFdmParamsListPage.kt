/*
 * Shows FDM slicing parameters as a group list plus a detailed parameter list, turns taps on rows
 * into writes on the view model's params controller, and redraws only what each write affects.
 * Construction builds the layout, attaches both adapters and asks the view model to load the menu.
 * createLayout registers this page as a lifecycle observer and subscribes to the view model's
 * LiveData and to the device/material pair, which triggers a menu rebuild. Pattern choices are
 * made in a separate activity and come back through onActivityResult, while the base class
 * callbacks getDataChange, getRangeUpdate and getAngleUpdate report changes outward.
 */
package com.rentetia.modulecloudslice.module.setting.menupage

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.cloudslice.model.ParamsFDMKey
import com.rentetia.cloudslice.model.bean.SupportPlacement
import com.rentetia.cloudslice.model.bean.SupportStructure
import com.rentetia.modulecloudslice.R
import com.rentetia.modulecloudslice.model.bean.MenuInfoBean
import com.rentetia.modulecloudslice.model.bean.MenuItem
import com.rentetia.modulecloudslice.model.bean.ParamsUiBean
import com.rentetia.modulecloudslice.module.setting.PatternListFragment
import com.rentetia.modulecloudslice.module.setting.adapter.SliceParamsAdapter
import com.rentetia.modulecloudslice.module.setting.menupage.other.BaseParamsListPage
import com.rentetia.modulecloudslice.module.setting.profilep.SliceProfileSetFragment
import com.google.gson.Gson
import unnamed.CloudSliceMenuViewModel
import unnamed.ModelSliceSettingViewModel
import unnamed.ParamsDataHelper

/**
 * 打印机-FDM参数列表页
 */
class MenuFdmParamsListPage(
    private val fragment: BaseFragment,
    parent: ViewGroup,
    layoutParams: ConstraintLayout.LayoutParams,
    private val modelController: ModelSliceSettingViewModel
) : BaseParamsListPage(fragment, parent, layoutParams), DefaultLifecycleObserver {

    /**
     * 参数设置模块ViewModel
     */
    private val viewModel by fragment.viewModels<CloudSliceMenuViewModel>(
        factoryProducer = { CloudSliceMenuViewModel.createFactory(modelController) }
    )

    /**
     * FDM参数列表适配器
     */
    private val adapter: SliceParamsAdapter by lazy {
        // Starts with an empty list; rows arrive later when menuItems emits and updateList
        // replaces the data. Being lazy, it is first created when init assigns it to the
        // RecyclerView.
        val adapter = SliceParamsAdapter(getContext2(), arrayListOf(), viewModel.paramsController)

        //添加点击事件
        adapter.setOnItemChildClickListener { quickAdapter, view, position ->
            val data = quickAdapter.getItem(position)
            // A click whose position yields no item is ignored.
            if (data != null) {
                when (view.id) {
                    // Reset buttons of every row type restore the row's own key through
                    // setClampedValue.
                    R.id.inputResetIv,
                    R.id.typeResetIv,
                    R.id.switchResetIv,
                    R.id.tipSwitchResetIv,
                    R.id.placementResetIv,
                    R.id.structureResetIv -> {
                        if (data is ParamsUiBean) {
                            viewModel.paramsController.setClampedValue(data.key.v, true)
                            // These three keys are on/off switches that decide which other rows
                            // are visible, so the whole menu is filtered again instead of
                            // redrawing the one row.
                            when (data.key) {
                                ParamsFDMKey.SUPPORT_ENABLE,
                                ParamsFDMKey.RETRACTION_ENABLE,
                                ParamsFDMKey.ACC_ENABLED -> {
                                    viewModel.filterMenu(adapter.context())
                                }
                                else -> {
                                    quickAdapter.notifyItemChanged(position)
                                }
                            }
                        }
                    }
                    R.id.titleResetIv -> {
                        // The plate title row has no key of its own; its reset acts on
                        // ADHESION_TYPE and redraws both the title and the row after it.
                        if (data is MenuInfoBean && data.id == MenuItem.PLATE) {
                            viewModel.paramsController.setClampedValue(ParamsFDMKey.ADHESION_TYPE.v, true)
                            //更新当前项
                            quickAdapter.notifyItemChanged(position)
                            //更新附加项
                            quickAdapter.notifyItemChanged(position + 1)
                        }
                    }
                    R.id.typeClickView -> {
                        if (data is ParamsUiBean) {
                            openPatternList(data)
                        }
                    }
                    // Toggles flip the key via change() and then follow the same refresh rule as
                    // the reset buttons above.
                    R.id.switchUnitIv,
                    R.id.tipSwitchUnitIv -> {
                        if (data is ParamsUiBean) {
                            viewModel.paramsController.change(data.key)
                            when (data.key) {
                                ParamsFDMKey.SUPPORT_ENABLE,
                                ParamsFDMKey.RETRACTION_ENABLE,
                                ParamsFDMKey.ACC_ENABLED -> {
                                    viewModel.filterMenu(adapter.context())
                                }
                                else -> {
                                    quickAdapter.notifyItemChanged(position)
                                }
                            }
                        }
                    }
                    // Placement buttons write SUPPORT_TYPE; the row is redrawn only when
                    // setFdmValueIfChanged returns true, so tapping the option already chosen does
                    // nothing.
                    R.id.pAllTv -> {
                        if (viewModel.paramsController.setFdmValueIfChanged(ParamsFDMKey.SUPPORT_TYPE, SupportPlacement.All.v, true)) {
                            quickAdapter.notifyItemChanged(position)
                        }
                    }
                    R.id.pBuildTv -> {
                        if (viewModel.paramsController.setFdmValueIfChanged(ParamsFDMKey.SUPPORT_TYPE, SupportPlacement.Build.v, true)) {
                            quickAdapter.notifyItemChanged(position)
                        }
                    }
                    // Structure buttons follow the same rule for SUPPORT_STRUCTURE.
                    R.id.normalTv -> {
                        if (viewModel.paramsController.setFdmValueIfChanged(ParamsFDMKey.SUPPORT_STRUCTURE, SupportStructure.Normal.v, true)) {
                            quickAdapter.notifyItemChanged(position)
                        }
                    }
                    R.id.thomasTreeTv -> {
                        if (viewModel.paramsController.setFdmValueIfChanged(ParamsFDMKey.SUPPORT_STRUCTURE, SupportStructure.ThomasTree.v, true)) {
                            quickAdapter.notifyItemChanged(position)
                        }
                    }
                    R.id.treeTv -> {
                        if (viewModel.paramsController.setFdmValueIfChanged(ParamsFDMKey.SUPPORT_STRUCTURE, SupportStructure.Tree.v, true)) {
                            quickAdapter.notifyItemChanged(position)
                        }
                    }
                    // The plate title shows the ADHESION_TYPE description under the menu name; a
                    // parameter row shows its own key's description under its own label.
                    R.id.descIv -> {
                        if (data is MenuInfoBean && data.id == MenuItem.PLATE) {
                            showDialog(adapter.context().getString(data.name), viewModel.paramsController.getDescription(ParamsFDMKey.ADHESION_TYPE.v))
                        } else if (data is ParamsUiBean) {
                            showDialog(adapter.context().getString(data.str), viewModel.paramsController.getDescription(data.key.v))
                        }
                    }
                }
            }
        }
        return@lazy adapter
    }

    /**
     * Layout, observers and adapters are set up before loadMenu, so menu data published to
     * menuItems is routed through updateList into both attached adapters.
     */
    init {
        //创建布局
        createLayout(getContext2())
        binding.groupRecyclerView.adapter = groupAdapter
        binding.paramsRecyclerView.adapter = adapter
        setupRecyclerView()

        //加载配置列表
        viewModel.loadMenu(getContext2())
    }

    override fun createLayout(context: Context) {
        // Registering here lets onDestroy dismiss any open dialog when the fragment is destroyed.
        fragment.lifecycle.addObserver(this)

        //绑定生命周期
        binding.setLifecycleOwner(fragment)

        //观察数据刷新
        viewModel.menuItems.observe(fragment) { t -> updateList(t as ArrayList<Any>) }

        //观察变化, 刷新分组列表
        viewModel.changed.observe(fragment) { t -> onUnitsChanged(t) }

        //观察选择数据刷新
        viewModel.paramChange.observe(fragment) { t -> onParamChanged(t as Pair<ParamsFDMKey, Any?>) }

        //观察打开开关
        viewModel.paramSwitch.observe(fragment) { t -> onItemStateChanged(t as Pair<ParamsFDMKey, Any?>) }

        //观察key刷新
        viewModel.selectedKey.observe(fragment) { t -> onKeyChanged(t as ParamsFDMKey) }

        //监听机型变化, 重建菜单
        modelController.deviceMaterialPairExposed.observe(fragment) { t -> onContextChanged(context, t as Pair<String, String>) }
    }

    /**
     * 设置档位
     */
    fun applyLevel(level: Int?) {
        // A null level reapplies the current one: applyLevel(null) reads getCurrentLevelValue,
        // sets it again, rebuilds the speed menu item, filters with that level and reports
        // isLevelChanged through the data-change callback.
        val apply = level ?: modelController.getCurrentLevelValue()
        modelController.setLevel(apply)
        //刷新档位项
        viewModel.updateMenuItem(viewModel.createSpeedMenu(apply))
        //更新显示的参数项
        viewModel.filterMenu(getContext2(), apply)
        getDataChange()?.invoke(viewModel.isLevelChanged(apply))
    }

    /**
     * Position lookups between menu headers and the parameter list are delegated to the adapter.
     */
    override fun findPositionOf(item: MenuInfoBean): Int {
        return adapter.indexOfMenu(item)
    }

    override fun getItemAt(pos: Int): MenuInfoBean? {
        return adapter.findMenuAt(pos) ?: return null
    }

    /**
     * Hiding the page runs the adapter's pending submit action; showing it does nothing here.
     */
    override fun onVisibilityChanged(hide: Boolean) {
        if (hide) {
            adapter.runSubmitAction()
        }
    }

    /**
     * The menu is filtered again only when the keyword differs from the stored one, so a repeated
     * keyword costs nothing.
     */
    override fun filterByKeyword(keyword: String) {
        if (modelController.keywordExposed.value != keyword) {
            modelController.updateKeyword(keyword)
            viewModel.filterMenu(getContext2())
        }
    }

    /**
     * Pending changes are synced before filtering so the refreshed list reflects them, then the
     * level-changed state is reported.
     */
    override fun bindData() {
        //同步数据
        viewModel.syncChanges()

        //刷新数据
        viewModel.filterMenu(getContext2())

        getDataChange()?.invoke(viewModel.isLevelChanged())
    }

    /**
     * The chosen pattern comes back in the "default" extra; a missing or blank value, a non-OK
     * result or any form code other than 1 or 2 is ignored. Code 2 targets INFILL_PATTERN and code
     * 1 SUPPORT_PATTERN, and the row is redrawn only when setSupportPattern returns true.
     */
    override fun onActivityResult(form: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK) {
            var value = data?.getStringExtra("default")
            if (!value.isNullOrBlank()) {
                when (form) {
                    2 -> {
                        if (viewModel.paramsController.setSupportPattern(ParamsFDMKey.INFILL_PATTERN, value)) {
                            adapter.notifyParamChanged(ParamsFDMKey.INFILL_PATTERN)
                        }
                    }
                    1 -> {
                        if (viewModel.paramsController.setSupportPattern(ParamsFDMKey.SUPPORT_PATTERN, value)) {
                            adapter.notifyParamChanged(ParamsFDMKey.SUPPORT_PATTERN)
                        }
                    }
                }
            }
        }
    }

    /**
     * 打开下拉，跳转参数类型列表
     */
    private fun openPatternList(data: ParamsUiBean) {
        // SUPPORT_PATTERN rows mark the request as support; every other pattern row is sent with
        // isSupport false.
        val isSupport = data.key == ParamsFDMKey.SUPPORT_PATTERN
        val args = Bundle()
        args.putBoolean("isSupport", isSupport)
        args.putString("default", viewModel.paramsController.getFdmValueOrDefault(data.key))
        // The allowed range is passed as JSON so the pattern list can show the valid choices next
        // to the current value.
        args.putString("rangeBean", Gson().toJson(viewModel.paramsController.getFdmRange(data.key)))
        // The intent is built for PatternListFragment and then pointed at CommonActivity with this
        // page's context.
        val i = CommonActivity.buildIntent("", PatternListFragment::class.java, args)
        i.setClass(getContext2(), CommonActivity::class.java)
        (fragment as? SliceProfileSetFragment)?.let {
            val launcher = if (isSupport) {
                it.profileListLauncher
            } else {
                it.profileEditLauncher
            }
            launcher?.launch(i)
        }
    }

    /**
     * 当设置打开或关闭观察者
     */
    private fun onItemStateChanged(pair: Pair<ParamsFDMKey, Any?>) {
        // Any exception thrown while notifying is swallowed.
        runCatching {
            // The update is dropped while the list scrolls or computes layout, avoiding notify
            // calls during a layout pass. A true value rebinds the row fully, false rebinds it
            // with the "link" payload.
            if (!(binding.paramsRecyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE || binding.paramsRecyclerView.isComputingLayout)) {
                if (pair.second as Boolean) {
                    adapter.notifyParamChanged(pair.first)
                } else {
                    adapter.notifyParamChanged(pair.first, "link")
                }
            }
        }
    }

    /**
     * 当选项数据变化时观察者
     */
    private fun onParamChanged(pair: Pair<ParamsFDMKey, Any?>) {
        // Adhesion changes ask the host to update ranges and support angle changes ask it to
        // update the angle; every change forwards its Boolean through the data-change callback.
        if (pair.first == ParamsFDMKey.ADHESION_TYPE) {
            getRangeUpdate()?.invoke()
        }
        if (pair.first == ParamsFDMKey.SUPPORT_ANGLE) {
            getAngleUpdate()?.invoke()
        }
        getDataChange()?.invoke(pair.second as Boolean)
    }

    /**
     * 当条目刷新时观察者
     */
    private fun updateList(list: ArrayList<Any>) {
        // The same list feeds both adapters: the parameter list shows all entries, the group list
        // treats them as menu headers.
        adapter.setNewData(list as List<MultiItemEntity>)
        groupAdapter.setNewData(list as List<MenuInfoBean>)
    }

    /**
     * Dismissing the dialog here keeps it from outliving the fragment.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        getDialog()?.dismiss()
        super<DefaultLifecycleObserver>.onDestroy(owner)
    }

    /**
     * 当更换机型时观察者
     */
    private fun onContextChanged(context: Context, pair: Pair<String, String>) {
        // The device/material pair itself is unused; any change rebuilds the menu for the context.
        viewModel.buildMenu(context)
    }

    /**
     * 当单位发生变化时观察者
     */
    private fun onUnitsChanged(isMetric: Boolean?) {
        // Unit changes only re-send the current menu items to the group list; the parameter rows
        // are not touched here.
        groupAdapter.setNewData(viewModel.menuItems.value)
    }

    /**
     * 当需要刷新固定参数时
     */
    private fun onKeyChanged(key: ParamsFDMKey) {
        // Redraws the row bound to the given key.
        adapter.notifyParamChanged(key)
    }

}
