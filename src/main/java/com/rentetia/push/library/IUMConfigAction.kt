package com.rentetia.push.library

/**
 *
 * Class: IUMConfigAction
 */
interface IUMConfigAction {
    /** 0: deviceId, 1: mac */
    fun getUmDeviceInfo(): Array<String?>
}
