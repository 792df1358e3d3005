/*
 * Empty marker for detail-screen intents; @Keep protects it from shrinking.
 */
package com.rentetia.modulemodel.module.modeldetail.intent

import androidx.annotation.Keep

@Keep
interface BaseModelDetailUiIntent
