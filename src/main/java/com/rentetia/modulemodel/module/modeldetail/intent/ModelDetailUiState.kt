/*
 * Holds the detail screen's load, follow, collection, failure and edit states. The defaults are
 * idle states, no failure and a null collection flag.
 */
package com.rentetia.modulemodel.module.modeldetail.intent

import java.io.Serializable

data class ModelDetailUiState(
    var loadSate: ModelDetailState = ModelDetailState.IdleState,
    var followLoading: FollowLoading = FollowLoading.Idle,
    var collection: Boolean? = null,
    var failMessage: FailMessage = FailMessage.NoFailure,
    var editState: EditState = EditState.Idle
) : Serializable
