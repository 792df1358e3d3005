package com.rentetia.sdprinter.module.setting

import android.app.AlertDialog
import android.content.Context
import com.rentetia.baselibrary.common.HomeTabIndex
import com.rentetia.sdprinter.R

/**
 * Asked once on the print page: open the app on the print tab? The answer is stored as the default
 * tab (the one MainPageSettingActivity sets), so the stored value is no longer -1 and it is not asked again.
 */
class SettingDialog(context: Context) : AlertDialog(context) {
    init {
        val homeIndexPref = MainPageSettingActivity.createHomeIndexPref(-1)
        setMessage(context.getString(R.string.select_setting_default_tab))
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok)) { _, _ -> homeIndexPref.setValue(HomeTabIndex.TAB_PRINT.index) }
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel)) { _, _ -> homeIndexPref.setValue(HomeTabIndex.TAB_HOME.index) }
    }
}
