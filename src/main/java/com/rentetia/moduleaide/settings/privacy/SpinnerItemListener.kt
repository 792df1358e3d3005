/*
 * Passes each item picked in the profile-page spinner to the activity's view model as the selected
 * tab.
 */
package com.rentetia.moduleaide.settings.privacy

import com.rentetia.baselibrary.model.bean.CommonAdapterItem
import com.rentetia.baselibrary.weight.spinner.SpinnerPopWindow

class SpinnerItemListener(private val activity: PrivacySettingActivity) : SpinnerPopWindow.OnItemClickListener {
    override fun onItemClick(info: CommonAdapterItem) {
        activity.viewModel.selectTab(info)
    }
}
