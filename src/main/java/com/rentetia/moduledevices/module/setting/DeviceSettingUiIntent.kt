/*
 * Names the settings screen's UI intents; only DISTRIBUTION_OPEN is declared.
 */
package com.rentetia.moduledevices.module.setting

enum class DeviceSettingUiIntent { DISTRIBUTION_OPEN }
