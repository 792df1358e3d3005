/*
 * Gson type token for HardwareSystemStateResult, used when parsing system state replies.
 */
package com.rentetia.moduledevices.module.net

import com.rentetia.moduledevices.model.bean.HardwareSystemStateResult
import com.google.gson.reflect.TypeToken

class HardwareStateTypeToken: TypeToken<HardwareSystemStateResult>()
