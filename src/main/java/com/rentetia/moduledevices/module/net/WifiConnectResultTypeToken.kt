/*
 * Gson type token for WifiConnectBean, used when onMode4Data parses wired setup replies.
 */
package com.rentetia.moduledevices.module.net

import com.rentetia.moduledevices.model.bean.WifiConnectBean
import com.google.gson.reflect.TypeToken

class WifiConnectResultTypeToken: TypeToken<WifiConnectBean>()
