/*
 * Holds three integer flags for AI test settings, each defaulting to zero.
 */
package com.rentetia.moduledevices.model.bean

import java.io.Serializable

data class AiTest(
    var enableAITest: Int = 0,
    var enableFaultStop: Int = 0,
    var firstFaultReminder: Int = 0,
) : Serializable
