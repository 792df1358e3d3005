/*
 * Gives Gson the LongCircleBean type through TypeToken's type property.
 */
package com.rentetia.m.group.module.publish

import com.rentetia.m.group.model.LongCircleBean
import com.google.gson.reflect.TypeToken

class LongCircleBeanType : TypeToken<LongCircleBean>()
