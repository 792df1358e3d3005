/*
 * Gson type token for WifiScanResult, used when parsing access-point list replies.
 */
package com.rentetia.moduledevices.module.net

import com.rentetia.moduledevices.model.bean.WifiScanResult
import com.google.gson.reflect.TypeToken

class WifiScanTypeToken: TypeToken<WifiScanResult>()
