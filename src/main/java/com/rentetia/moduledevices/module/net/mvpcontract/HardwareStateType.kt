/*
 * Gives Gson the full HardwareSystemStateResult type for parsing.
 */
package com.rentetia.moduledevices.module.net.mvpcontract

import com.rentetia.moduledevices.model.bean.HardwareSystemStateResult
import com.google.gson.reflect.TypeToken

class HardwareStateType : TypeToken<HardwareSystemStateResult>()
