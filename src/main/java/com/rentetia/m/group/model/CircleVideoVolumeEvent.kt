/*
 * Carries one flag telling whether circle video sound is muted.
 */
package com.rentetia.m.group.model

import java.io.Serializable

data class CircleVideoVolumeEvent(
    val isMute: Boolean,
) : Serializable
