/*
 * Builds the slicing-parameter menu, filters it by a search keyword and publishes it through
 * LiveData. buildMenu fills menuList with fixed categories. Each category holds child parameter
 * rows and a syncChange lambda that asks paramsController whether that category's values have
 * changed, and syncChanges stores the answers in isChange. filterMenu then makes new category
 * beans that keep only the matching children and posts them to menuItems, so loadMenu must build
 * before it filters. Edits reported by paramsController come back through updateMenuItem, which
 * patches both lists and emits changed, paramChange and paramSwitch.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.rentetia.cloudslice.model.ParamsFDMKey
import com.rentetia.model.bean.ModelGroupType
import com.rentetia.modulecloudslice.R
import com.rentetia.modulecloudslice.model.bean.MenuInfoBean
import com.rentetia.modulecloudslice.model.bean.MenuItem
import com.rentetia.modulecloudslice.model.bean.ParamsUiBean
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.cloudslice.R as CloudSliceR
import androidx.lifecycle.LiveData

/**
 * 参数菜单viewModel
 */
class CloudSliceMenuViewModel constructor(private val modelController: ModelSliceSettingViewModel) : ObservableViewModel() {

    /**
     * The factory builds a CloudSliceMenuViewModel around the given controller whatever modelClass
     * is requested, because the class argument is never checked.
     */
    companion object {
        fun createFactory(controller: ModelSliceSettingViewModel): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return CloudSliceMenuViewModel(controller) as T
                }
            }
        }
    }

    /**
     * The full, unfiltered menu, rebuilt by buildMenu. filterMenu only reads it and copies its
     * beans, so isChange is stored here and separately in each posted bean.
     */
    private val menuList = arrayListOf<MenuInfoBean>()
    /**
     * filterMenu posts a fresh list here on each call, while updateMenuItem changes the isChange
     * flags of the posted beans in place without posting again.
     */
    private val mMenuItems = MutableLiveData2<ArrayList<MenuInfoBean>>()
    val menuItems: LiveData<ArrayList<MenuInfoBean>> = mMenuItems

    /**
     * updateMenuItem sets this to true after every edit, and nothing in this class sets it back to
     * false.
     */
    private val mChanged = MutableLiveData2<Boolean>()
    val changed: LiveData<Boolean> = mChanged

    /**
     * The key is null when the emission comes from buildMenu, which marks a level-only check. The
     * Boolean is the result of isLevelChanged.
     */
    private val mParamChange = MutableLiveData2<Pair<ParamsFDMKey?, Boolean>>()
    val paramChange: LiveData<Pair<ParamsFDMKey?, Boolean>> = mParamChange

    /**
     * Pairs the edited key with the isLimit flag that paramsController passes to changeData.
     */
    private val mParamSwitch = MutableLiveData2<Pair<ParamsFDMKey, Boolean>>()
    val paramSwitch: LiveData<Pair<ParamsFDMKey, Boolean>> = mParamSwitch

    /**
     * Holds the key that paramsController asks the view to show, received through notifyItemView.
     */
    private val mSelectedKey = MutableLiveData2<ParamsFDMKey>()
    val selectedKey: LiveData<ParamsFDMKey> = mSelectedKey

    /**
     * Created on first access, which often happens inside syncChanges during buildMenu.
     * isVaseModeEnabled is evaluated once at creation, so the helper keeps that value even if the
     * config changes later.
     */
    val paramsController : ParamsDataHelper by lazy {
        ParamsDataHelper(modelController,isVaseModeEnabled()).apply {
            // updateMenuItem runs first so that isLevelChanged, called next, reads the category's
            // new isChange from menuList.
            changeData = { key, menuInfo, isLimit ->
                this@CloudSliceMenuViewModel.updateMenuItem(menuInfo)
                mParamChange.value = Pair(key,this@CloudSliceMenuViewModel.isLevelChanged())
                mParamSwitch.value = Pair(key,isLimit)
            }
            // Only forwards the key to selectedKey; the menu lists are left unchanged.
            notifyItemView = { key ->
                mSelectedKey.value = key
            }
        }
    }

    /**
     * The speed category has no childList, because filterMenu takes its rows from PrintParamRules.
     * isChange is computed only when a level is given; without one it keeps its default until
     * syncChanges runs.
     */
    fun createSpeedMenu(level:Int?=null):MenuInfoBean{
        val menuInfoBean = MenuInfoBean(
            id = MenuItem.SPEED,
            name = R.string
                .m_cs_text_speed,
            iconId = R.drawable.m_cs_bg_other_speed_selector,
            syncChange = {
                paramsController.hasChangedParams()
            }
        )
        // Passes the level to hasChangedParams, so the changed state is judged against that level
        // rather than the current one.
        level?.let {
            menuInfoBean.isChange = paramsController.hasChangedParams(it)
        }
        return menuInfoBean
    }

    /**
     * Folds any level into two buckets: 2 stays 2 and every other value, including 0 or 3, becomes
     * 1.
     */
    fun mapLevel(level:Int):Int{
        return if(level==2) 2 else 1
    }

    /**
     * Returns true as soon as the given level differs from the mapped current level. For example,
     * currentLevel 3 maps to 1, so a value of 2 gives true. Otherwise the result is true only if
     * some category in menuList has isChange set.
     */
    fun isLevelChanged(value:Int= modelController.getCurrentLevelValue()):Boolean{
        var isChanged=false
        if(value!=mapLevel(modelController.currentLevel)){
            return true
        }
        menuList.forEach { menuItem ->
            if(menuItem.isChange){
                isChanged=true
                // return@forEach only moves on to the next item and does not stop the loop; the
                // result is the same because isChanged is never reset.
                return@forEach
            }
        }
        return isChanged
    }

    fun loadMenu(context: Context) {
        // 构建菜单列表
        buildMenu(context)
        // 筛选菜单
        filterMenu(context)
    }

    /**
     * The order of the adds sets the display order, because filterMenu keeps menuList's order.
     */
    fun buildMenu(context: Context) {
        menuList.clear()

        // 质量
        menuList.add(MenuInfoBean(
            MenuItem.QUALITY, R.string.m_cs_text_quality,
            R.drawable.m_cs_bg_other_quality_selector,
            childList = arrayListOf(
                ParamsUiBean(key = ParamsFDMKey.LAYER_HEIGHT, str = R.string.m_cs_text_layer_height_2, type = 1, unit = "mm"),
                ParamsUiBean(key = ParamsFDMKey.LINE_WIDTH, str = R.string.m_cs_text_line_width, type = 1, unit = "mm")
            ),
            syncChange = {
                paramsController.isLayerHeightChanged()
            }
        ))

        // 填充
        menuList.add(MenuInfoBean(
            MenuItem.INFILL, R.string.m_cs_text_infill,
            R.drawable.m_cs_bg_other_infill_selector,
            childList = arrayListOf(
                ParamsUiBean(key = ParamsFDMKey.INFILL_PATTERN, str = CloudSliceR.string.e_cs_text_infill_pattern, type = 2),
                ParamsUiBean(key = ParamsFDMKey.INFILL_DENSITY, str = BaseR.string.m_cs_text_infill_density, type = 1, unit = "%")
            ),
            syncChange = {
                paramsController.isInfillChanged()
            }
        ))

        // 支撑
        val supportChild = arrayListOf<ParamsUiBean>()
        supportChild.add(ParamsUiBean(key = ParamsFDMKey.SUPPORT_ENABLE, str = CloudSliceR.string.e_cs_text_support_switch, type = 3))
        // The tree-support row is added only when the current device reports engine support for
        // it, so the support children differ between devices.
        if (modelController.getCurrentDevice().engineSupportTree()) { // 机型支持的才显示树状支撑
            supportChild.add(ParamsUiBean(key = ParamsFDMKey.SUPPORT_STRUCTURE, str = R.string.m_cs_text_support_structure, type = 7))
        }
        supportChild.add(ParamsUiBean(key = ParamsFDMKey.SUPPORT_TYPE, str = CloudSliceR.string.e_cs_text_support_placement, type = 4))
        supportChild.add(ParamsUiBean(key = ParamsFDMKey.SUPPORT_PATTERN, str = CloudSliceR.string.e_cs_text_support_pattern, type = 2))
        supportChild.add(ParamsUiBean(key = ParamsFDMKey.SUPPORT_ANGLE, str = CloudSliceR.string.e_cs_text_support_overhang_angle, type = 1, unit = "\u00b0"))
        supportChild.add(ParamsUiBean(key = ParamsFDMKey.SUPPORT_INFILL_RATE, str = R.string.m_cs_text_support_density, type = 1, unit = "%"))
        menuList.add(MenuInfoBean(
            MenuItem.SUPPORT, R.string.m_cs_text_support,
            R.drawable.m_cs_bg_other_support_selector,
            childList = supportChild,
            syncChange = {
                paramsController.isSupportChanged()
            }
        ))

        // 热床
        menuList.add(MenuInfoBean(
            MenuItem.PLATE, R.string.m_cs_text_plate,
            R.drawable.m_cs_bg_other_plat_selector,
            childList = arrayListOf(
                ParamsUiBean(key = ParamsFDMKey.ADHESION_TYPE, str = R.string.m_cs_text_plate, type = 5),
            ),
            syncChange = {
                paramsController.isAdhesionChanged()
            }
        ))

        // 外壳
        val shellChild = arrayListOf<ParamsUiBean>()
        // Z seam uses type 3, the same row type as the support and retraction switches.
        shellChild.add(
            ParamsUiBean(key = ParamsFDMKey.Z_SEAM_TYPE, str = CloudSliceR.string.e_cs_text_shell_z, type = 3)
        )
        shellChild.add(ParamsUiBean(key = ParamsFDMKey.WALL_THICKNESS, str = CloudSliceR.string.e_cs_text_shell_wall_thickness, type = 1, unit = "mm"))
        shellChild.add(ParamsUiBean(key = ParamsFDMKey.TB_THICKNESS, str = CloudSliceR.string.e_cs_text_shell_tb_thickness, type = 1, unit = "mm"))
        menuList.add(MenuInfoBean(
            MenuItem.SHELL, R.string.m_cs_text_shell,
            R.drawable.m_cs_bg_other_shell_selector,
            childList = shellChild,
            syncChange = {
                paramsController.isZSeamChanged()
            }
        ))

        // 速度控制
        menuList.add(createSpeedMenu())

        // 回抽
        val travelChild = arrayListOf<ParamsUiBean>()
        // RETRACTION_ENABLE has to stay in this list, because filterMenu always keeps it visible
        // so the user can turn retraction back on.
        travelChild.add(ParamsUiBean(key = ParamsFDMKey.RETRACTION_ENABLE, str = CloudSliceR.string.e_cs_text_retraction_switch, type = 3))
        travelChild.add(ParamsUiBean(key = ParamsFDMKey.RETRACTION_AMOUNT, str = CloudSliceR.string.e_cs_text_retraction_distance, type = 1, unit = "mm"))
        travelChild.add(ParamsUiBean(key = ParamsFDMKey.RETRACTION_SPEED, str = CloudSliceR.string.e_cs_text_retraction_speed, type = 1, unit = "mm/s"))
        menuList.add(MenuInfoBean(
            MenuItem.TRAVEL, R.string.m_cs_text_travel,
            R.drawable.m_cs_bg_other_travel_selector,
            childList = travelChild,
            syncChange = {
                paramsController.isRetractionChanged()
            }))


        // 温度
        menuList.add(MenuInfoBean(
            MenuItem.MATERIAL, BaseR.string.m_cs_text_temp,
            R.drawable.m_cs_bg_other_temp_selector,
            childList = arrayListOf(
                ParamsUiBean(key = ParamsFDMKey.PRINT_TEMPE, type = 1, str = BaseR.string.m_devices_text_nozzle_temperature, unit = "\u00b0c"),
                ParamsUiBean(key = ParamsFDMKey.BED_TEMPE, type = 1, str = BaseR.string.m_devices_text_hot_bed_temperature,
                    unit = "\u00b0c")
            ),
            syncChange = {
                paramsController.isTempChanged()
            }
        ))

        // For these rows the unit field holds a tip text resolved right away with the context, not
        // a unit symbol.
        menuList.add(MenuInfoBean(
            MenuItem.CONTROL, R.string.m_cs_item_control,
            R.drawable.m_cs_bg_other_control,
            childList = arrayListOf(
                ParamsUiBean(key = ParamsFDMKey.MAGIC_VASE, str = R.string.m_cs_text_vase_mode, type = 6, unit = context.getString(R.string.m_cs_text_vase_tips)),
                ParamsUiBean(key = ParamsFDMKey.IRONING, str = R.string.m_cs_text_flat, type = 6, unit = context.getString(R.string.m_cs_text_flat_tip))
            ),
            syncChange = {
                paramsController.isIroningChanged()
            }
        ))

        // Must run before the emission below, because isLevelChanged reads the isChange flags that
        // syncChanges has just refreshed.
        syncChanges()

        //变化的是级别
        mParamChange.value = Pair(null, isLevelChanged())
    }

    /**
     * Items without a syncChange keep their current isChange. A lambda that returns anything but
     * true sets isChange to false.
     */
    fun syncChanges(){
        menuList.forEach {
            if (it.syncChange != null) {
                it.isChange = it.syncChange?.invoke() == true
            }
        }
    }

    /**
     * A null keyword becomes an empty string. An empty string is contained in every label, so
     * every child then passes the text test and only the switch, level and vase gates remove rows.
     * Matching ignores case and uses the localized label.
     */
    fun filterMenu(context: Context, level:Int=modelController.getCurrentLevelValue()) {

        val key = modelController.keywordExposed.value?: ""
        val menuItems = arrayListOf<MenuInfoBean>()
        menuList.forEach {
            var simpleItem: MenuInfoBean? = null
            when (it.id) {
                // The copied beans carry no syncChange. A category whose children all fail the
                // filter is dropped entirely.
                MenuItem.QUALITY, MenuItem.INFILL, MenuItem.PLATE, MenuItem.SHELL, MenuItem.MATERIAL -> {
                    val childrenFilter = arrayListOf<ParamsUiBean>()
                    it.childList.forEach { child ->
                        val str = context.getString(child.str)
                        if (str.contains(key, true)) {
                            childrenFilter.add(child)
                        }
                    }
                    simpleItem = if (childrenFilter.isNotEmpty()) {
                        MenuInfoBean(it.id, it.name, it.iconId, isChange = it.isChange, childList = childrenFilter)
                    } else {
                        null
                    }

                }
                // While support is off, only the SUPPORT_ENABLE row can appear. With an empty
                // keyword and support off, this category shows exactly one child.
                MenuItem.SUPPORT -> {
                    val childrenFilter = arrayListOf<ParamsUiBean>()
                    //仅打开（支撑开关）才判断
                    val isOpenSupport = paramsController.getFdmValue(ParamsFDMKey.SUPPORT_ENABLE).toBoolean()
                    it.childList.forEach { child ->
                        val str = context.getString(child.str)
                        if (str.contains(key, true)&&(child.key== ParamsFDMKey.SUPPORT_ENABLE||isOpenSupport)) {
                            childrenFilter.add(child)
                        }
                    }
                    simpleItem = if (childrenFilter.isNotEmpty()) {
                        MenuInfoBean(it.id, it.name, it.iconId, isChange = it.isChange, childList = childrenFilter)
                    } else {
                        null
                    }
                }
                // The speed category ignores its own childList. Print-speed rows are always
                // checked, speed rows are added only at level 2, and acceleration rows are added
                // only at level 2 while ACC_ENABLED is on.
                MenuItem.SPEED -> {
                    val childrenFilter = arrayListOf<ParamsUiBean>()
                    PrintParamRules.instance.printSpeedUiBeans().forEach { child ->
                        val str = context.getString(child.str)
                        if (str.contains(key, true)) {
                            childrenFilter.add(child)
                        }
                    }
                    if(level==2){
                        PrintParamRules.instance.speedUiBeans().forEach { child ->
                            val str = context.getString(child.str)
                            if (str.contains(key, true)) {
                                childrenFilter.add(child)
                            }
                        }
                        val isAccOpen = paramsController.getFdmValue(ParamsFDMKey.ACC_ENABLED).toBoolean()
                        if(isAccOpen){
                            PrintParamRules.instance.accelUiBeans().forEach { child ->
                                val str = context.getString(child.str)
                                if (str.contains(key, true)) {
                                    childrenFilter.add(child)
                                }
                            }
                        }
                    }
                    simpleItem = if (childrenFilter.isNotEmpty()) {
                        MenuInfoBean(it.id, it.name, it.iconId, isChange = it.isChange, childList = childrenFilter)
                    } else {
                        null
                    }
                }
                // Works like support: while retraction is off, only the RETRACTION_ENABLE row can
                // remain.
                MenuItem.TRAVEL->{
                    val childrenFilter = arrayListOf<ParamsUiBean>()
                    //仅打开（回抽开关）才判断
                    val isOpen = paramsController.getFdmValue(ParamsFDMKey.RETRACTION_ENABLE).toBoolean()
                    it.childList.forEach { child ->
                        val str = context.getString(child.str)
                        if (str.contains(key, true)&&(child.key== ParamsFDMKey.RETRACTION_ENABLE||isOpen)) {
                            childrenFilter.add(child)
                        }
                    }
                    simpleItem = if (childrenFilter.isNotEmpty()) {
                        MenuInfoBean(it.id, it.name, it.iconId, isChange = it.isChange, childList = childrenFilter)
                    } else {
                        null
                    }
                }
                // The vase-mode row is dropped whenever isVaseModeEnabled is false, and that check
                // runs fresh on each filter call. The ironing row depends only on the keyword.
                MenuItem.CONTROL-> {
                    val childrenFilter = arrayListOf<ParamsUiBean>()
                    it.childList.forEach { child ->
                        val str = context.getString(child.str)
                        // 花瓶模式仅在可用时显示
                        if (str.contains(key, true)&&(child.key!= ParamsFDMKey.MAGIC_VASE||isVaseModeEnabled())) {
                            childrenFilter.add(child)
                        }
                    }
                    simpleItem = if (childrenFilter.isNotEmpty()) {
                        MenuInfoBean(it.id, it.name, it.iconId, isChange = it.isChange, childList = childrenFilter)
                    } else {
                        null
                    }
                }
                else -> {}
            }
            // Categories that built no bean (null), including any id without a branch, are left
            // out of the posted list.
            simpleItem?.let { item ->
                menuItems.add(item)
            }
        }
        mMenuItems.value = menuItems
    }

    /**
     * Updates the first bean in menuList with a matching id, then every posted bean with that id.
     * If no id matches, nothing is updated, but changed is still emitted.
     */
    fun updateMenuItem(menuInfo: MenuInfoBean) {
        menuList.firstOrNull {
            it.id == menuInfo.id
        }?.apply {
            isChange = menuInfo.isChange
        }
        mMenuItems.value?.forEach {
            if (it.id == menuInfo.id) {
                it.isChange = menuInfo.isChange
            }
        }

        // The posted list was changed in place rather than posted again, so observers learn of the
        // edit through this flag.
        mChanged.value = true
    }

    /**
     * Needs the config flag to equal 1 and the model type to differ from MOON. If modelInfo is
     * null, the type is null and differs from MOON, so only the config flag decides.
     */
    fun isVaseModeEnabled(): Boolean {
        return AppConfig3.config().isOpenVaseMode == 1&&modelController.modelInfo?.type != ModelGroupType.MOON.v
    }

}
