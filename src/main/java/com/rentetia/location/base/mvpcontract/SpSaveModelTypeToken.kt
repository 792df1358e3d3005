/*
 * Gson type token that keeps the generic SpSaveModel<String?> type, so fromJson can rebuild it.
 */
package com.rentetia.location.base.mvpcontract

import com.rentetia.location.base.model.SpSaveModel
import com.google.gson.reflect.TypeToken

class SpSaveModelTypeToken : TypeToken<SpSaveModel<String?>?>()
