/*
 * Lists license choices, pairing each short label v with a url; the six CC entries point to
 * version 4.0 deeds and CC0 to 1.0.
 */
package com.rentetia.modulemodel.model.bean

enum class CopyrightLicense(val v: String, val url: String) {
  CC_BY("CC BY", "https://creativecommons.org/licenses/by/4.0/"),
  CC_BY_SA("CC BY-SA", "https://creativecommons.org/licenses/by-sa/4.0/"),
  CC_BY_NC("CC BY-NC", "https://creativecommons.org/licenses/by-nc/4.0/"),
  CC_BY_NC_SA("CC BY-NC-SA", "https://creativecommons.org/licenses/by-nc-sa/4.0/"),
  CC_BY_ND("CC BY-ND", "https://creativecommons.org/licenses/by-nd/4.0/"),
  CC_BY_NC_ND("CC BY-NC-ND", "https://creativecommons.org/licenses/by-nc-nd/4.0/"),
  CC0("CC0", "https://creativecommons.org/publicdomain/zero/1.0/"),
  /**
   * Only entry whose url is empty.
   */
  CXY_SL("CXY-SL", "")
}
