/*
 * Holds the list and detail load states, both starting Idle, as a Serializable value.
 */
package com.rentetia.m.group.module.media.intent

import java.io.Serializable

data class MakesSceneUiState(
    var loadSate: LoadState = LoadState.Idle,
    var loadDetailSate: LoadDetailResult = LoadDetailResult.Idle
) : Serializable
