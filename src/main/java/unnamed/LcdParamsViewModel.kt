/*
 * Keeps the five LCD parameter groups and publishes the filtered list a menu shows, with change
 * events. buildMenu fills menuList with every group and its rows; refreshParams reads the keyword
 * and the two switch values and posts filtered copies to paramsList. Edits come back through the
 * lazily created ParamsDataHelper's changeLcdData callback, which sets the group's changed flag in
 * menuList and in the posted copies, then signals groupChanged, valueChanged and itemStateChanged
 * in that order. Until the menu is built, hasChanged reports false.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.rentetia.cloudslice.model.ParamsLcdKey
import com.rentetia.modulecloudslice.R
import com.rentetia.modulecloudslice.model.bean.MenuInfoBean
import com.rentetia.modulecloudslice.model.bean.MenuItem
import com.rentetia.modulecloudslice.model.bean.ParamsLcdUiBean

/**
 * LCD参数菜单viewModel: the resin counterpart of CloudSliceMenuViewModel. It builds the LCD groups
 * (thickness, XY, Z, aliasing, support), filters them by the keyword and by the two switches, and
 * reports value changes from the shared ParamsDataHelper.
 */
class LcdParamsViewModel(private val modelController: ModelSliceSettingViewModel) : ViewModel() {

    companion object {
        /**
         * create returns an LcdParamsViewModel for any modelClass, so the factory fits only
         * requests for this class; each call builds a new instance around the same controller.
         */
        fun provideFactory(controller: ModelSliceSettingViewModel): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return LcdParamsViewModel(controller) as T
                }
            }
        }
    }

    private val menuList = arrayListOf<MenuInfoBean>()

    private val mParamsList = MutableLiveData2<ArrayList<Any>>()
    private val mGroupChanged = MutableLiveData2<Boolean>()
    private val mValueChanged = MutableLiveData2<Pair<ParamsLcdKey, Boolean>>()
    private val mItemStateChanged = MutableLiveData2<Pair<ParamsLcdKey, Boolean>>()

    /**
     * Created on first use; building the menu does not trigger it, since the syncChange lambdas
     * read helper only when invoked, but refreshParams does through getLcdValue.
     */
    private val helper: ParamsDataHelper by lazy {
        ParamsDataHelper(modelController, false).apply {
            // The group flag is updated first, then hasChanged is recomputed from every group's
            // syncChange, then the key is paired with isLimit.
            changeLcdData = { key, menuInfo, isLimit ->
                this@LcdParamsViewModel.updateMenuItem(menuInfo)
                mValueChanged.value = Pair(key, this@LcdParamsViewModel.hasChanged())
                mItemStateChanged.value = Pair(key, isLimit)
            }
        }
    }

    fun paramsHelper(): ParamsDataHelper = helper

    fun paramsList(): LiveData<ArrayList<Any>> = mParamsList

    fun groupChanged(): LiveData<Boolean> = mGroupChanged

    fun valueChanged(): LiveData<Pair<ParamsLcdKey, Boolean>> = mValueChanged

    fun itemStateChanged(): LiveData<Pair<ParamsLcdKey, Boolean>> = mItemStateChanged

    fun loadParams(context: Context) {
        // buildMenu clears and rebuilds menuList, so a repeat call resets each group's isChange
        // until refreshParams recomputes it.
        buildMenu()
        refreshParams(context)
    }

    private fun buildMenu() {
        menuList.clear()
        menuList.add(MenuInfoBean(MenuItem.LCD_THICK, R.string.m_cs_text_lcd_thickness, R.drawable.m_cs_bg_other_lcd_thick_selector,
            lcdChildList = arrayListOf(ParamsLcdUiBean(ParamsLcdKey.LAYER_HEIGHT, R.string.m_cs_text_layer_height, ParamsLcdUiBean.INPUT, "mm")),
            syncChange = { helper.isLcdLayerHeightChanged() }))
        menuList.add(MenuInfoBean(MenuItem.LCD_XY, R.string.m_cs_text_lcd_xy, R.drawable.m_cs_bg_other_lcd_xy_selector,
            lcdChildList = arrayListOf(ParamsLcdUiBean(ParamsLcdKey.XY_OFFSET, R.string.m_cs_lcd_enable_xy, ParamsLcdUiBean.TIP_INPUT, "mm")),
            syncChange = { helper.isLcdXyOffsetChanged() }))
        menuList.add(MenuInfoBean(MenuItem.LCD_Z, R.string.m_cs_text_lcd_z, R.drawable.m_cs_bg_other_lcd_z_selector,
            lcdChildList = arrayListOf(ParamsLcdUiBean(ParamsLcdKey.Z_OFFSET, R.string.m_cs_lcd_enable_z, ParamsLcdUiBean.TIP_INPUT)),
            syncChange = { helper.isLcdZOffsetChanged() }))
        menuList.add(MenuInfoBean(MenuItem.LCD_ALIA, R.string.m_cs_text_lcd_alia, R.drawable.m_cs_bg_other_lcd_alia_selector,
            lcdChildList = arrayListOf(
                ParamsLcdUiBean(ParamsLcdKey.ALIASING_ENABLE, R.string.m_cs_lcd_enable_aliasing, ParamsLcdUiBean.SWITCH),
                ParamsLcdUiBean(ParamsLcdKey.MIN_GRAY, R.string.m_cs_lcd_gray_min_max, ParamsLcdUiBean.GRAY_RANGE)
            ),
            syncChange = { helper.isLcdAliasingChanged() }))
        menuList.add(MenuInfoBean(MenuItem.LCD_SUPPORT, R.string.m_cs_text_lcd_support, R.drawable.m_cs_bg_other_support_selector,
            lcdChildList = arrayListOf(
                ParamsLcdUiBean(ParamsLcdKey.SUPPORT_ENABLE, R.string.m_cs_text_support_lcd, ParamsLcdUiBean.SWITCH),
                ParamsLcdUiBean(ParamsLcdKey.SUPPORT_DENSITY, R.string.m_cs_lcd_density_support, ParamsLcdUiBean.INPUT, "%"),
                ParamsLcdUiBean(ParamsLcdKey.PAD_ENABLE, R.string.m_cs_lcd_add_bottom, ParamsLcdUiBean.SWITCH)
            ),
            syncChange = { helper.isLcdSupportChanged() }))
    }

    /**
     * Rows under a switch that is off are left out (the support rows after SUPPORT_ENABLE, the gray
     * range after ALIASING_ENABLE); a group with no row matching the keyword is left out.
     */
    fun refreshParams(context: Context) {
        // Lets refreshParams work even if loadParams was never called.
        if (menuList.isEmpty()) buildMenu()
        val key = modelController.keywordExposed.value ?: ""
        // toBoolean yields true only for the text true in any letter case, so any other value
        // hides the dependent rows.
        val supportOn = helper.getLcdValue(ParamsLcdKey.SUPPORT_ENABLE).toBoolean()
        val aliasingOn = helper.getLcdValue(ParamsLcdKey.ALIASING_ENABLE).toBoolean()
        val items = arrayListOf<Any>()
        menuList.forEach { menu ->
            menu.isChange = menu.syncChange?.invoke() == true
            // && binds tighter than ||, so the density and pad rows hide when support is off and
            // the gray range hides when aliasing is off. Example: support off, aliasing on, no
            // keyword leaves the support group only its SUPPORT_ENABLE row and the aliasing group
            // both rows.
            val rows = menu.lcdChildList.filter { row ->
                val hidden = (row.key == ParamsLcdKey.SUPPORT_DENSITY || row.key == ParamsLcdKey.PAD_ENABLE) && !supportOn ||
                    row.key == ParamsLcdKey.MIN_GRAY && !aliasingOn
                !hidden && context.getString(row.str).contains(key, true)
            }
            if (rows.isNotEmpty()) {
                // The copy gets the filtered rows in a new list but no syncChange argument, so
                // hasChanged works only on menuList.
                items.add(MenuInfoBean(menu.id, menu.name, menu.iconId, isChange = menu.isChange, lcdChildList = ArrayList(rows)))
            }
        }
        mParamsList.value = items
    }

    /**
     * Invokes every group's syncChange now instead of reading the cached isChange; false on an
     * empty menuList.
     */
    fun hasChanged(): Boolean = menuList.any { it.syncChange?.invoke() == true }

    private fun updateMenuItem(menuInfo: MenuInfoBean) {
        // Matched by id; a group id not in menuList is ignored.
        menuList.firstOrNull { it.id == menuInfo.id }?.isChange = menuInfo.isChange
        // The posted copies are separate objects from menuList, so their isChange is set here too;
        // a null value skips this step.
        mParamsList.value?.forEach {
            if (it is MenuInfoBean && it.id == menuInfo.id) {
                it.isChange = menuInfo.isChange
            }
        }
        mGroupChanged.value = true
    }
}
