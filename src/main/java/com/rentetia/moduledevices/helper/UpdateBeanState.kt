/*
 * Names four update states: unknown, timed out, settings and success.
 */
package com.rentetia.moduledevices.helper

enum class UpdateBeanState {
    UnKnow,TimeOut,SETTINGS,SUC
}
