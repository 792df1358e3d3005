/*
 * Holds whether the beta version may be used, with its package URL, update notes and app version.
 */
package com.rentetia.moduleaide.model.bean

import java.io.Serializable

data class BetaTestInfoBean(val betaQualification: Boolean,//true代表可以使用内测版本
                            val packageUrl: String,
                            val updateContent: String,
                            val appVersion: String //app版本号
) : Serializable
