/*
 * Loads print parameters for the connected printer and publishes them to the shared data holder. A
 * refresh clears the published value when the printer is disconnected or has no device id. It
 * skips a repeat call for the same device unless forced. Otherwise it fetches through the
 * repository, which also keeps the subscription. On success, each item in the first parameter set
 * gets a display name chosen by language before the set is published.
 */
package unnamed

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.cloudslice.model.bean.PrintParamBean
import io.reactivex.functions.Consumer

class PrintParamPresenter(
    private val repository: DeviceBoxRepository,
    private val dataControl: DataControl
) {
    private var lastDeviceId = ""

    fun refreshPrintParams(forceReload: Boolean) {
        if (!dataControl.isConnected()) {
            clearParams()
            return
        }
        val deviceId = dataControl.boxInfo.deviceType?.printerDeviceId
        if (deviceId.isNullOrBlank()) {
            clearParams()
            return
        }
        if (lastDeviceId == deviceId) {
            if (forceReload) {
                // A forced reload for the same device reassigns the held value instead of fetching
                // again.
                dataControl.paramList.value = dataControl.paramList.value
            } else {
                return
            }
        }
        // Fetches only for a new device.
        if (lastDeviceId != deviceId) {
            val pg = repository.getPrintParams(deviceId)
                .subscribe(
                    Consumer {
                        // Recorded only on success, so after a failed fetch the next call fetches
                        // again.
                        lastDeviceId = deviceId
                        handlerParamData(it)
                    }, Consumer {
                        // ignore
                    }
                )
            repository.addDisposable(pg)
        }
    }

    private fun clearParams() {
        lastDeviceId = ""
        if (dataControl.paramList.value != null) {
            dataControl.paramList.value = null
        }
    }

    private fun handlerParamData(paramListBean: CommonListBean<PrintParamBean>?) {
        val param = paramListBean?.list?.firstOrNull()
        selectParamNames(param)
    }

    private fun selectParamNames(paramBean: PrintParamBean?) {
        paramBean?.paramsList?.forEach { paramsItem ->
            paramsItem.names?.forEachIndexed { i, name ->
                // 默认第一个
                if (i == 0) paramsItem.nameLanguage = name
                // Later rules override earlier ones. For example, with names in langs 0, 1 and 2,
                // a domestic build and current lang 2, the pick goes from lang 0 to lang 1 to lang
                // 2. The current-language match also stops the scan for that item.
                if (AppConfig2.isDomestic) {
                    if(name.lang == 1)  paramsItem.nameLanguage = name
                } else {
                    if(name.lang == 0) paramsItem.nameLanguage = name
                }
                // 匹配当前语言
                if (name.lang == LanguageHelper.getCurrentLang()) {
                    paramsItem.nameLanguage = name
                    return@forEach
                }
            }
        }
        dataControl.paramList.value = paramBean
    }
}
