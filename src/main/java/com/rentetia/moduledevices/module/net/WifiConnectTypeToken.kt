/*
 * Gson type token for WifiConnectBean, used when onMode2Data parses Wi-Fi join replies.
 */
package com.rentetia.moduledevices.module.net

import com.rentetia.moduledevices.model.bean.WifiConnectBean
import com.google.gson.reflect.TypeToken

class WifiConnectTypeToken: TypeToken<WifiConnectBean>()
