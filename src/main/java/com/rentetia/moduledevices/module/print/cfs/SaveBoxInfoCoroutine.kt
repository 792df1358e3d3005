/*
 * Saves box info through the page's repository, with isCached 1 for a multi-box page, else 0.
 */
package com.rentetia.moduledevices.module.print.cfs

import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean

/**
 * save box info
 *
 */
internal suspend fun FilamentsSelectionPage.SaveBoxInfoCoroutine(boxInfo: DeviceBoxInfoBean) {
    deviceRepository.saveBoxInfo(boxInfo, isCached = if (isMultiBox()) 1 else 0)
}
